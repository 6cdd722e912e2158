/*
 * Test screen backed by LuckyPanViewModel: it shows the game test layout and wires one button to a
 * click handler that does nothing; no LiveData is observed.
 */
package com.quararen.game

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.quararen.game.luckypan.LuckyPanViewModel
import com.galmeto.base.BaseActivity

class GameTestActivity : BaseActivity<LuckyPanViewModel>() {


    override fun requestLayoutId() = R.layout.activity_game_test

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.button).setOnClickListener {
            onButtonClick(it)
        }
    }

    private fun onButtonClick(it: View?) {

    }

}
