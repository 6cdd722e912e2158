/*
 * Shows a centered, cancelable dialog with a message and two buttons, configured by a nested
 * Build. The secondary constructor copies the Build into the arguments. If the field is unset,
 * init() rebuilds it from those arguments, so the text and flags come back after the system
 * recreates the fragment. The text is shown at 12dp when content is set, or at 18dp from
 * contentInfor. sureAtRight decides which of tvBtn1 and tvBtn2 acts as confirm. Clicks are
 * forwarded to mDefaultListener and do not dismiss the dialog.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The Build is also kept in the arguments, so it is restored if the fragment is recreated by the
 * system; the listener is not.
 */
class CommonDialog3() : BaseDialogFragment() {

    /**
     * This is set either by the secondary constructor or in init() from the arguments; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var build: Build

    constructor(build: Build) : this() {
        this.build = build
        // These keys must match the ones read back in init().
        arguments = Bundle().apply {
            putString("cancelInfor", build.cancelInfor)
            putString("sureInfor", build.sureInfor)
            putString("contentInfor", build.contentInfor)
            putBoolean("sureAtRight", build.sureAtRight)
            putBoolean("showTwoBtn", build.showTwoBtn)
            putCharSequence("content", build.content)
        }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common3
    }

    override fun init() {
        // Recreated by the system: the Build comes back from the arguments.
        if (!::build.isInitialized) build = requireArguments().run {
            // Missing strings fall back to "" and missing booleans to false. The content is
            // rewrapped as a SpannableString, or is null when absent, in which case contentInfor
            // is shown.
            Build(getString("cancelInfor", ""), getString("sureInfor", ""), getString("contentInfor", ""),
                getBoolean("sureAtRight"), getBoolean("showTwoBtn"), getCharSequence("content")?.let { SpannableString(it) })
        }

        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        // A non-null content wins over contentInfor. For example, with content "Hi" and
        // contentInfor "Text", "Hi" is shown at 12dp.
        if (build.content != null) {
            requireView().findViewById<TextView>(R.id.tv_content).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            requireView().findViewById<TextView>(R.id.tv_content).text = build.content!!
        } else {
            requireView().findViewById<TextView>(R.id.tv_content).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            requireView().findViewById<TextView>(R.id.tv_content).text = build.contentInfor
        }

        // With sureAtRight true, tvBtn2 becomes the confirm view and tvBtn1 the cancel view; with
        // false it is the reverse.
        if (build.sureAtRight) {
            val tv2 = requireView().findViewById<TextView>(R.id.tvBtn2)
            val tv1 = requireView().findViewById<TextView>(R.id.tvBtn1)
            initView(tv2, tv1)
        } else {
            val tv1 = requireView().findViewById<TextView>(R.id.tvBtn1)
            val tv2 = requireView().findViewById<TextView>(R.id.tvBtn2)
            initView(tv1, tv2)
        }
    }

    private fun initView(sureView: TextView, cancelView: TextView) {
        // With showTwoBtn false, the cancel view and img2 are both hidden, leaving only the
        // confirm view.
        if (!build.showTwoBtn) {
            cancelView.visibility = View.GONE
            requireView().findViewById<View>(R.id.img2).visibility = View.GONE
        }
        sureView.let {
            it.text = build.sureInfor
            it.setTextColor(
                context?.resources!!.getColor(
                    R.color.color_fff3455b
                )
            )
        }
        cancelView.let {
            it.text = build.cancelInfor
            it.setTextColor(
                requireContext().resources.getColor(
                    R.color.color_ff9b9b9b
                )
            )
        }

        // Confirm reports onDialogPositiveClick and cancel reports onDismiss, both with "" as
        // data. If no listener is set, the taps do nothing and the dialog stays open.
        sureView.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, "")
        }

        cancelView.setOnClickListener {
            mDefaultListener?.onDismiss(this, "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the texts and flags that init() applies. Default arguments give two buttons and no
     * styled content.
     */
    class Build constructor(
        var cancelInfor: String,
        var sureInfor: String,
        var contentInfor: String,//内容
        var sureAtRight: Boolean,//是否显示在右边
        var showTwoBtn: Boolean = true,
        var content: SpannableString? = null//内容
    )
}
