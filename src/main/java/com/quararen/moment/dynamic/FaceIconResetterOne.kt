package com.quararen.moment.dynamic

import android.widget.ImageView
import com.quararen.moment.R

/**
 * Holds the fragment so the icon lookup happens at call time against the current view.
 */
class FaceIconResetterOne(private val fragment: DynamicCommentFragment) : () -> Unit {
    /**
     * Resets the comment box face icon to default.
     */
    override fun invoke() {
        resetFaceIcon()
    }

    /**
     * Implementation: Resets the face icon image.
     */
    private fun resetFaceIcon() {
        // requireView() throws if the fragment has no view, so this must run between onCreateView
        // and onDestroyView.
        val faceEmojiIcon = fragment.requireView().findViewById<ImageView>(R.id.ivFaceEmoji)
        faceEmojiIcon.setImageResource(R.drawable.ic_face_input)
    }
}
