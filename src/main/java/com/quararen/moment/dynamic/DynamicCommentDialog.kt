/*
 * Shows a bottom-anchored dialog, stretched to full screen in `onStart`, that hosts
 * `DynamicCommentFragment` for the given `authid` and `type`. `init` reuses the child fragment
 * restored under its tag or creates one, then wires it. Its close callback dismisses the dialog.
 * Its `countListener` passes each new comment count to a `DynamicActivity` or
 * `DynamicVideoActivity` host, then to `commentCallback`. `onDestroyView` resets the shared
 * `EmotionAdapter.nightBackground` flag.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quararen.moment.R
import com.quararen.moment.dynamic.baidu.DynamicActivity
import com.quararen.moment.dynamic.baidu.DynamicVideoActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.emoji.EmotionAdapter

class DynamicCommentDialog : BaseDialogFragment() {
    /**
     * Receives (position, count) after the host activity has been updated; when null, only the
     * activity is told.
     */
    var commentCallback: ((Int, Int) -> Unit) ?=null

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // The window is forced to match the parent in both directions; `window!!` throws if
            // the dialog has none.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    companion object {
        fun newInstance(authid: String, type:String): DynamicCommentDialog {

            val args = Bundle()
            args.putString("authid", authid)
            args.putString("type", type)

            val fragment = DynamicCommentDialog()
            fragment.arguments = args

            return fragment
        }
    }


    /**
     * Set in the constructor, so gravity, cancelability and animation are fixed before the dialog
     * is created.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
        setAnimationStyle(R.style.anim_chat_link_pup)
    }


    private var authid = ""
    private var type = ""
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_comment
    }

    override fun init() {

        arguments?.let {
            // The defaults "0" and "1" apply only when the keys are missing.
            authid = it.getString("authid", "0")
            type = it.getString("type", "1")
        }

        // Recreated by the system, the thread comes back on its own: it gets the callbacks, not a twin.
        val restored = childFragmentManager.findFragmentByTag("dynamicCommentFragment") as DynamicCommentFragment?
        val dynamicCommentFragment = restored ?: DynamicCommentFragment.newInstance(authid, type)
        // Set on restored and new fragments alike, because a fragment recreated from saved state
        // comes back without these lambdas.
        dynamicCommentFragment.setCloseCallback {
            dismiss()
        }

        dynamicCommentFragment.run {
            countListener = { position, count ->

                this@DynamicCommentDialog.activity?.let {
                    if (it is DynamicActivity) {
                        it.updateCommentNum(count)
                    }

                    if (it is DynamicVideoActivity) {
                        it.updateCommentCount(count)
                    }
                }


                commentCallback?.invoke(position, count)
            }
        }

        // Only a new fragment is added; a restored one already sits in `fmRoot`, and adding it
        // again would create a second copy. The tag must match the lookup tag above.
        if (restored == null) childFragmentManager.beginTransaction().run {

            addToBackStack("")
            add(R.id.fmRoot, dynamicCommentFragment, "dynamicCommentFragment")
            show(dynamicCommentFragment)
            // Unlike `commit`, this does not throw if state has already been saved, but the
            // transaction can then be lost.
            commitAllowingStateLoss()
        }


        // A tap on the outer root area closes the dialog.
        requireView().findViewById<LinearLayout>(R.id.rlRoot).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Static flag shared with the emoji adapter, cleared before the view is torn down.
        EmotionAdapter.nightBackground = false
        super.onDestroyView()
    }
}
