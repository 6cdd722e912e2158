/*
 * Collects a red packet count and coin amount for a room, checks them against fixed limits and the
 * user's coin balance, then sends them through RedEnvelopesReposity. The target auid and nick come
 * lazily from the arguments. The callback given to newInstance receives the dialog and the
 * returned RedpacketModel. onActivityCreated calls bindInputs after the view exists; bindInputs
 * links the two text fields to the send button's enabled state and attaches throttled click
 * handlers. The dialog does not dismiss itself after a send, so closing it is left to the callback
 * or the close button.
 */
package com.galmeto.module.redenvelopes

import com.galmeto.module.R

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment

import com.example.basebean.bean.RedpacketModel
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxViewUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class RedpackRoomSendDialog : DialogFragment() {

    /**
     * Read on first use in sendRedPack; arguments!! throws if the fragment was built without
     * arguments.
     */
    private val auid: String? by lazy {
        arguments!!.getString("auid")
    }

    private val nick: String? by lazy {
        arguments!!.getString("nick")
    }

    /**
     * Set only through newInstance; while it is null, a successful send changes nothing on screen.
     */
    private var callback: ((DialogFragment, RedpacketModel) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(this.activity!!, R.style.TranslucentDialog)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On API 21 and above, content transitions are requested here, before the inflated view
        // becomes the dialog content, because a window feature must be requested before its
        // content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) dialog!!.window!!.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        return inflater.inflate(R.layout.redpack_room_send_dialog, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindInputs()
    }

    override fun onStart() {
        super.onStart()
        val params = dialog!!.window!!.attributes;
        params.gravity = Gravity.CENTER
        params.width = ViewUtil.dp2px(300.0F)
        params.height = ViewUtil.dp2px(378.0F)
        dialog!!.window!!.attributes = params

    }

    private fun bindInputs() {

        val redpackCountEt = requireView().findViewById<EditText>(R.id.redpackCountEt)
        val redpackAmountEt = requireView().findViewById<EditText>(R.id.redpackAmountEt)

        // textChanges emits the current text on subscription, so combineLatest fires at once and
        // the send button state is correct before any typing.
        val set1 = RxTextView.textChanges(redpackCountEt).map {
            !TextUtils.isEmpty(it)
        }

        val set2 = RxTextView.textChanges(redpackAmountEt).map {
            !TextUtils.isEmpty(it)
        }

        // the send button is enabled only while both fields are filled in
        Observable.combineLatest(set1, set2, BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
            t1 && t2
        }).subscribe {
            this@RedpackRoomSendDialog.requireView().findViewById<Button>(R.id.sendBtn).isEnabled = it
        }

        RxViewUtil.throttleClicks(requireView().findViewById<Button>(R.id.sendBtn)) {

            // The count is checked first, so with both values out of range only the count toast
            // appears.
            val count = this@RedpackRoomSendDialog.requireView().findViewById<EditText>(R.id.redpackCountEt).text.toString().trim().toLong()
            if (count < 5) {
                ToastUtil.show(activity, "红包个数最少5个")
                return@throttleClicks
            }

            val amount = this@RedpackRoomSendDialog.requireView().findViewById<EditText>(R.id.redpackAmountEt).text.toString().trim().toLong()

            // Accepted amounts run from 1000 to 10000000 inclusive.
            if (amount < 1000) {
                ToastUtil.show(activity, "红包金额最少1000")
                return@throttleClicks
            } else if (amount > 10000000) {
                ToastUtil.show(activity, "红包金额不超过1千万~")
                return@throttleClicks
            }

            // With no user info or no coin value, the balance counts as 0.0, so every amount that
            // reached this point, being at least 1000, gets the top-up toast.
            if (amount > UserInfoManager.userInfo?.coin?.toDouble() ?: 0.0) {
                ToastUtil.show(activity, "金币不足，请先充值！")
                return@throttleClicks
            }


            // Integer division: amount 1000 with count 11 gives 90, below 100, and is rejected;
            // count 10 gives 100 and passes. Count is at least 5 here, so the division never
            // divides by zero.
            if (amount / count < minPerPacket) {
                ToastUtil.show(activity, "单个红包金额不能少于${minPerPacket}")
                return@throttleClicks
            }

            // Passes the trimmed, parsed values as plain decimal strings.
            sendRedPack(amount.toString(), count.toString())

        }

        RxViewUtil.throttleClicks(requireView().findViewById<ImageButton>(R.id.closeBtn)) {
            this.dismiss()
        }
    }


    private fun sendRedPack(amount: String, count: String) {
        // The repository is looked up by class. On success the model goes to the callback together
        // with this dialog; on error the throwable's message is shown as a toast, and the dialog
        // stays open.
        ReposityManager.getInstance()
                .getReposity(RedEnvelopesReposity::class.java)
                .sendRoomRedPack(UserInfoManager.userId, auid!!, nick!!, amount, count, "0", 15)
                .subscribe(
                        {
                            callback?.invoke(this, it)
                        },
                        {
                            ToastUtil.show(context, it.message)
                        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Private, so only newInstance can attach a callback.
     */
    private fun setCallback(callback: ((DialogFragment, RedpacketModel) -> Unit)?) {
        this.callback = callback
    }

    companion object {

        /**
         * The callback is not stored in the Bundle, so only the instance returned here carries it.
         */
        fun newInstance(auid: String, nick: String, function: ((DialogFragment, RedpacketModel) -> Unit)?): RedpackRoomSendDialog {
            val redpackSendDialog = RedpackRoomSendDialog()
            val data = Bundle()

            data.putString("auid", auid)
            data.putString("nick", nick)
            redpackSendDialog.arguments = data
            redpackSendDialog.setCallback(function)

            return redpackSendDialog
        }

        // minimum coins per single red packet
        private var minPerPacket = 100

    }
}
