/*
 * Shows the magic prop from a ShowMagicPropInfoBean, its image and prop text, in a centered
 * cancelable dialog that closes itself about five seconds after init. newInstance parcels the bean
 * into the arguments under ARG_MAGICBOX. init reads it back, binds the views and starts a
 * countdown coroutine, and onDestroyView cancels that coroutine's Job.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.example.basebean.bean.ShowMagicPropInfoBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_get_magic_lucky.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyMagicDialog: BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    private var magicBox: ShowMagicPropInfoBean? = null
    private var autoDismissJob: Job? = null

    companion object {
        fun newInstance(magicBoxBean: ShowMagicPropInfoBean): LuckyMagicDialog {
            val fragment = LuckyMagicDialog()
            val args = Bundle()
            args.putParcelable("ARG_MAGICBOX", magicBoxBean)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_get_magic_lucky

    /**
     * Routed to dismissAllowingStateLoss so the timer's dismiss does not throw if the host's state
     * has already been saved.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun init() {
        arguments?.let {
            val bean = it.getParcelable("ARG_MAGICBOX") as ShowMagicPropInfoBean?
            magicBox = bean
            bean?.let { box ->
                ImageLoader.with(context).load(box.img).into(iv_luck_magic)
                tv_luck_magic.text = box.prop
            }
        }
        // 5秒自己dismiss
        autoDismissJob = lifecycleScope.launch(Dispatchers.Main) {
            // count reaches 0 on the fifth pass, so dismiss runs only after that pass's 1000 ms
            // delay, about 5 s after init.
            var count = 5
            repeat(5){
                count--
                delay(1000)
                if (count == 0) dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope follows the fragment, not its view, so the countdown is cancelled here to
        // stop it calling dismiss after the view is gone.
        autoDismissJob?.let {
            it.cancel()
        }
    }
}
