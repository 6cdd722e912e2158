package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.basebean.bean.RoomRedpackOpenResult
import com.example.module_fangroup.R
import com.quararen.renovace2.RenovaceCode
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class GetRedDialogFragment() : BaseDialogFragment() {

    var code = 0
    lateinit var result: RoomRedpackOpenResult
    var type = 0

    // Kept in the arguments and read back in init, so a dialog recreated by the system has them too.
    constructor(code:Int, result: RoomRedpackOpenResult, type: Int) : this() {
        arguments = Bundle().apply { putInt("code", code); putSerializable("result", result); putInt("type", type) }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_getcoin

    override fun init() {
        requireArguments().run { code = getInt("code"); result = getSerializable("result") as RoomRedpackOpenResult; type = getInt("type") }
        // 101: the packet still has shares left
        if (code == 101){
            showRemaining()
        }else if (code == RenovaceCode.SUCCESS && result.coin != "0") {
            showCoin(result.coin)
        } else {
            showFailed()
        }

        view!!.findViewById<ImageView>(R.id.img_rob).setOnClickListener {
            onRobClick(it)
        }
    }


    private fun onRobClick(view: View) {
        dismiss()
    }

    fun showCoin(coin: String) {
        view!!.findViewById<TextView>(R.id.tvTitle).let {
            it.text = "恭喜您获得"
            it.visibility = View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.tvState).text = "${coin}"
    }

    fun showFailed() {
        // Type 2 keeps a title for the follow packet; other types hide the title entirely.
        if (type == 2) {
            view!!.findViewById<TextView>(R.id.tvTitle).let {
                it.text = "关注红包"
                it.visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tvState).text = "手慢了，红包已领完"
    }

    fun showRemaining() {
        if (type == 2) {
            view!!.findViewById<TextView>(R.id.tvTitle).let {
                it.text = "关注红包"
                it.visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        // showFailed rewrites the title and state, so the state text must be set after this call
        // or it would read as failed.
        showFailed()
        view!!.findViewById<TextView>(R.id.tvState).text = "红包还有，快叫小伙伴来"
    }

}
