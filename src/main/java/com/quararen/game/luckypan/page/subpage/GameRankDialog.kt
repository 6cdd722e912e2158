/*
 * Shows a cancelable, bottom-anchored dialog whose content is a child WebFragment opened at
 * WebUrlConfig.txzz. init builds the child and adds it into the fmroot container, and
 * onDestroyView removes it again before the dialog's own view goes away.
 */
package com.quararen.game.luckypan.page.subpage

import android.app.Activity
import com.example.basebean.bean.WebTransportModel
import com.quararen.game.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import kotlinx.android.synthetic.main.game_dialog_rank.*
import web.WebFragment

class GameRankDialog : BaseDialogFragment() {
    /**
     * Set only in initWebFragment, and onDestroyView reads it, so init must have run first.
     */
    lateinit var webFragment: WebFragment

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_rank
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun init() {
        initWebFragment()
    }

    fun initWebFragment() {
        val childFm = childFragmentManager
        webFragment = WebFragment()
        val webTransportModel = WebTransportModel()
        webTransportModel.url = WebUrlConfig.txzz
        webFragment.setTransportModel(webTransportModel)
        // Gives the container the same id that the transaction below adds into.
        fmroot.id = R.id.fmroot
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost that it may not be restored.
        childFm.beginTransaction()
            .add(R.id.fmroot, webFragment, "webFragment")
            .addToBackStack(null)
            .show(webFragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        childFragmentManager
            .beginTransaction()
            .remove(webFragment)
            .commitAllowingStateLoss()
        super.onDestroyView()
    }

}
