/*
 * Builds a bottom-aligned, cancelable action menu for a live room whose entries pass taps on to
 * callbacks that the caller assigns. The caller sets the dot flags, source and isLinkMicEnabled
 * before the view exists, because init reads them only once. From them it shows the message and
 * mail dots and decides whether the link-mic entry appears. Every entry except the red-pack one
 * dismisses the menu after running its callback. Share and message taps also fire a statistics
 * request whose result is never looked at.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.live.R

class RoomMoreDialog : BaseDialogFragment() {
    var onShareClick: (() -> Unit)? = null
    var onRedPackClick: (() -> Unit)? = null
    var onLinkMicClick: (() -> Unit)? = null
    var onPending: (() -> Unit)? = null
    var onMessageClick: (() -> Unit)? = null
    var onMailBoxClick: (() -> Unit)? = null
    var onPropsClick: (() -> Unit)? = null
    /**
     * Read only in init, so changing these flags after the view is built does not update the dots.
     */
    private var showMsgPot: Boolean = false
    private var showMailPot: Boolean = false
    var isLinkMicEnabled: Boolean = true
    var source: String  = ""

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        source = ""
        isLinkMicEnabled = true
    }

    fun isMsgPotShown() = showMsgPot

    /**
     * Has the same effect as setMsgPotShown. Both only store the flag for init to read.
     */
    fun setMsgPotFlag(isShown: Boolean) {
        showMsgPot = isShown
    }

    fun setMsgPotShown(isShown: Boolean) {
        showMsgPot = isShown
    }

    fun setMailPotShown(isShown: Boolean) {
        showMailPot = isShown
    }

    fun isMailPotShown() = showMailPot

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.apply {
            val params: WindowManager.LayoutParams = attributes
            params.dimAmount = 0f
            attributes = params
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_room_more

    override fun init() {
        val view = requireView()
        // The dots are only ever made visible here. When a flag is false, the dot keeps whatever
        // visibility the layout gives it.
        if (showMsgPot)
            view.findViewById<TextView>(R.id.tvMsgPot).visibility = View.VISIBLE
        // only the "gz" source lets the enabled flag hide the link-mic entry
        if (source == "gz") {
            if (isLinkMicEnabled){
                view.findViewById<LinearLayout>(R.id.llLinkMic).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.llLinkMic).visibility = View.GONE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.llLinkMic).visibility = View.VISIBLE
        }
        if (showMailPot)
            view.findViewById<ImageView>(R.id.ivMailPot).visibility = View.VISIBLE

        view.findViewById<LinearLayout>(R.id.llShare)
            .setOnClickListener { shareClick(it) }
        view.findViewById<RelativeLayout>(R.id.rlMessage)
            .setOnClickListener { msgClick(it) }
        view.findViewById<RelativeLayout>(R.id.rlMailBox)
            .setOnClickListener { mailBoxClick(it) }
        view.findViewById<LinearLayout>(R.id.llLinkMic)
            .setOnClickListener { linkMicClick(it) }
        view.findViewById<LinearLayout>(R.id.llrreasure_of_props)
            .setOnClickListener { propsClick(it) }
        view.findViewById<LinearLayout>(R.id.llRedPack)
            .setOnClickListener { redPackClick(it) }
    }

    private fun shareClick(v: View) {
        // The statistics request is subscribed with no handlers, so neither a success nor a
        // failure changes what the menu does next.
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "4", "fxnn")
            .subscribe()
        onShareClick?.invoke()
        dismiss()
    }

    private fun msgClick(v: View) {
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "4", "sxnn").subscribe()
        onMessageClick?.invoke()
        dismiss()
    }

    private fun mailBoxClick(v: View) {
        // Clears the mail dot on tap. showMailPot itself stays unchanged, so a later init would
        // show the dot again.
        requireView().findViewById<ImageView>(R.id.ivMailPot).visibility = View.GONE
        onMailBoxClick?.invoke()
        dismiss()
    }

    private fun linkMicClick(v: View) {
        onLinkMicClick?.invoke()
        dismiss()
    }

    private fun propsClick(v: View) {
        onPropsClick?.invoke()
        dismiss()
    }

    /**
     * Unlike every other entry, this one leaves the menu open after its callback runs.
     */
    private fun redPackClick(v: View) {
        onRedPackClick?.invoke()
    }

    /**
     * The menu uses no view model, so there is nothing to create or observe.
     */
    override fun createViewModelAndObserveLiveData() {
    }

}
