package com.quararen.moment.dynamic

import android.widget.LinearLayout
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.quararen.moment.R
import com.galmeto.emoji.EmotionKindViewPager

/**
 * Only the last Int parameter is used; the flag and the other three Ints are passed through
 * unread.
 */
class PanelHeightUpdater(private val fragment: DynamicCommentFragment) : (IPanelView?, Boolean, Int, Int, Int, Int) -> Unit {
    /**
     * Implementation: For the emotion panel, gives the emotion pager the panel height
     * and sets the pager up for the input field.
     * @param view The panel view.
     * @param height The new panel height.
     */
    override fun invoke(view: IPanelView?, flag: Boolean, i: Int, j: Int, k: Int, height: Int) {
        updatePanelHeight(view, flag, i, j, k, height)
    }

    private fun updatePanelHeight(view: IPanelView?, flag: Boolean, i: Int, j: Int, k: Int, height: Int) {
        // Other panel view types and ids are left untouched.
        if (view is PanelView) {
            if (view.id == R.id.panel_emotion) {
                val vp = fragment.requireView().findViewById<EmotionKindViewPager>(R.id.emotion)
                // Cast assumes the pager's parent is a LinearLayout; any other parent type throws
                // ClassCastException.
                val params = vp.layoutParams as LinearLayout.LayoutParams
                params.height = height
                // Reassigning the params triggers a relayout, so the new height takes effect.
                vp.layoutParams = params

                // Runs on every height change for the emotion panel, so the pager is set up again
                // each time.
                fragment.requireView().findViewById<EmotionKindViewPager>(R.id.emotion)
                    .setupPager(fragment.childFragmentManager, fragment.requireView().findViewById(R.id.etInput))
            }
        }
    }
}
