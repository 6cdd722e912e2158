/*
 * Shows up to two prizes from a PinganResultBean's otherPrArr in a centered cancelable dialog and
 * closes it about five seconds after init. newInstance stores the bean under ARG_PINGAN_OTHERARR.
 * init reads it back, fills the gift slots and starts a countdown coroutine kept in
 * autoDismissJob, which onDestroyView cancels.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.basebean.bean.PinganResultBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_luckymagic_pingan.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyPinganMagicDialog(): BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    private var pinganResult: PinganResultBean? = null
    private var autoDismissJob: Job? = null

    companion object {
        fun newInstance(pinganResult: PinganResultBean): LuckyPinganMagicDialog {
            val fragment = LuckyPinganMagicDialog()
            val args = Bundle()
            args.putParcelable("ARG_PINGAN_OTHERARR", pinganResult)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_luckymagic_pingan

    override fun init() {
        arguments?.let {
            val bean = it.getParcelable("ARG_PINGAN_OTHERARR") as PinganResultBean?
            pinganResult = bean
            bean?.let { bean->
                if (bean.otherPrArr.size == 1){
                    iv_gift1.visibility = View.GONE
                    tv_gift1.visibility = View.GONE
                    ImageLoader.with(context).load(bean.otherPrArr[0].img)
                        .into(iv_gift2)
                    tv_gift2.text = bean.otherPrArr[0].prop

                }else if (bean.otherPrArr.size == 2){
                    ImageLoader.with(context).load(bean.otherPrArr[0].img)
                        .into(iv_gift1)
                    tv_gift1.text = bean.otherPrArr[0].prop

                    ImageLoader.with(context).load(bean.otherPrArr[1].img)
                        .into(iv_gift2)
                    tv_gift2.text = bean.otherPrArr[1].prop

                }
            }
        }
        // 5秒自己dismiss
        autoDismissJob = lifecycleScope.launch(Dispatchers.Main) {
            // Same countdown as the five-pass loop: count reaches 0 on the fifth pass and dismiss
            // fires after that pass's 1000 ms delay, about 5 s in. Here dismiss is the base class
            // version and is not routed through dismissAllowingStateLoss.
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
        // lifecycleScope outlives the view, so without this cancel the timer could still call
        // dismiss after the view is destroyed.
        autoDismissJob?.let {
            it.cancel()
        }
    }
}
