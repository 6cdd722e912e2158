package com.quararen.moment.dynamic

import android.widget.ImageView
import com.effective.android.panel.view.panel.IPanelView
import com.quararen.moment.R

/**
 * Swaps the emoji button to the keyboard icon so the next tap switches back to typing.
 */
class FaceIconKeyboardSetter(private val fragment: DynamicCommentFragment) : (IPanelView?) -> Unit {
    /**
     * Called with the panel view.
     * @param v The panel view.
     */
    override fun invoke(v: IPanelView?) {
        showKeyboardFaceIcon(v)
    }

    /**
     * Implementation: Sets the ivFaceEmoji icon to keyboard state.
     */
    private fun showKeyboardFaceIcon(v: IPanelView?) {
        // The panel argument is ignored, so the icon changes for any panel passed in;
        // requireView() throws without a view.
        val faceEmojiIcon = fragment.requireView().findViewById<ImageView>(R.id.ivFaceEmoji)
        faceEmojiIcon.setImageResource(R.drawable.chat_btn_expression_keyboard_n)
    }
}
