package com.quararen.moment.dynamic

import android.widget.ImageView
import com.quararen.moment.R

/**
 * Same reset behaviour as FaceIconResetterOne, kept as a separate callable instance.
 */
class FaceIconResetterTwo(private val fragment: DynamicCommentFragment) : () -> Unit {
    /**
     * Resets the ivFaceEmoji icon to its default state.
     */
    override fun invoke() {
        resetFaceIcon()
    }

    /**
     * Implementation: Resets the face icon image.
     */
    private fun resetFaceIcon() {
        // Throws via requireView() when called before the view exists or after it is destroyed.
        val ivFaceEmoji = fragment.requireView().findViewById<ImageView>(R.id.ivFaceEmoji)
        ivFaceEmoji.setImageResource(R.drawable.ic_face_input)
    }
}
