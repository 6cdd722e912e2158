/*
 * Shows a centered dialog where the user picks how many of one mail prop to send. It takes the
 * prop from its arguments, shows its picture, name and owned count, and seeds the count field with
 * 1 or the earlier choice. The add and minus buttons read the field, keep it between 0 and the
 * owned num, and write it back. Send checks the field again, stores the count in selectNum and,
 * when the source is a SendMailFragment, passes the prop back to it.
 */
package com.galmeto.live.room.mailbox.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.basebean.bean.MailPropMsgBean
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.isFastDoubleClick
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.fragment.SendMailFragment
import kotlinx.android.synthetic.main.dialog_mail_sendprop_num.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class MailSendPropNumDialog : BaseDialogFragment(), CoroutineScope by MainScope() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    private var sendNum = 1
    private lateinit var propMsgBean: MailPropMsgBean
    /**
     * Only a SendMailFragment receives the chosen prop; with any other value, send just closes the
     * dialog.
     */
    var sourceFragment: Fragment? = null
    /**
     * Read in init, so it must be set before that runs; when true, the field starts at the prop's
     * earlier selectNum.
     */
    var isSelectNumEnabled = false

    companion object {
        fun newInstance(propMsgBean: MailPropMsgBean): MailSendPropNumDialog {
            val args = Bundle()
            // This key must match the one read back in init.
            args.putSerializable("argument_mailprop", propMsgBean)
            val fragment = MailSendPropNumDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mail_sendprop_num
    }

    override fun init() {
        propMsgBean = arguments?.getSerializable("argument_mailprop") as MailPropMsgBean
        ImageLoader.with(context)
            .load(propMsgBean.img)
            .into(iv_propgift)
        // A prop with num 5 shows its name followed by x5.
        tv_propgift_content.text = "${propMsgBean.name}x${propMsgBean.num}"
        var defaultNum = "1"
        if (isSelectNumEnabled) {
            defaultNum = "${propMsgBean.selectNum}"
        }
        et_propgift_num.setText(defaultNum)
        et_propgift_num.setSelection(defaultNum.length)
        iv_mailbox_prop_add.setOnClickListener {
            // An empty field counts as 0, so pressing add turns it into 1.
            sendNum = if (et_propgift_num.text.toString().isEmpty()) {
                0
            } else {
                et_propgift_num.text.toString().toInt()
            }
            // With num 3, a field of 3 stops here and shows the shortage toast, while a field of 2
            // becomes 3. The toast is skipped on fast repeated clicks.
            if (sendNum >= propMsgBean.num) {
                if (!isFastDoubleClick())
                    ToastUtil.show(context, "礼物或道具数量不足~")
                return@setOnClickListener
            }
            et_propgift_num.setText("${++sendNum}")
            et_propgift_num.setSelection(et_propgift_num.text.length)
        }
        iv_mailbox_prop_reduce.setOnClickListener {
            sendNum = if (et_propgift_num.text.toString().isEmpty()) {
                0
            } else {
                et_propgift_num.text.toString().toInt()
            }
            // This button never takes the count below 0.
            if (sendNum <= 0) {
                return@setOnClickListener
            }
            et_propgift_num.setText("${--sendNum}")
            et_propgift_num.setSelection(et_propgift_num.text.length)
        }
        tv_propgift_send.setOnClickListener {
            // Send accepts any count up to and including num. Empty or larger input only shows the
            // toast and leaves the dialog open.
            if (et_propgift_num.text.toString().isEmpty() ||
                (et_propgift_num.text.toString().isNotEmpty()
                        && et_propgift_num.text.toString().toInt() > propMsgBean.num)
            ) {
                ToastUtil.show(context, "礼物或道具数量不足~")
            } else {
                dismiss()
                // The count is written into the same bean that is passed to onPropSelected, so the
                // receiver reads it from there.
                propMsgBean.selectNum = et_propgift_num
                    .text.toString().toInt()
                if (sourceFragment is SendMailFragment)
                    (sourceFragment as SendMailFragment).onPropSelected(propMsgBean)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
