/*
 * Groups RecyclerView item decorations that each set per-item spacing from the item's layout
 * position, converting dp values through ViewUtil.dpToPx. Most of them alternate insets by even or
 * odd position, giving one side a wide outer margin and the other a narrow inner one, so two
 * adjacent items share a gap twice the narrow value; the search and gift decorations add only
 * vertical spacing. Every offset is computed in getItemOffsets, which RecyclerView calls for each
 * child, and nothing is stored between calls.
 */
package com.pritatra.lksmall.baseyu.dcoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pritatra.lksmall.baseyu.weight.util.ViewUtil

object Decoration {

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The cast throws ClassCastException if the child's layout params are not
            // RecyclerView.LayoutParams.
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val dividerSize = ViewUtil.dpToPx(3f)
            val leftSize = ViewUtil.dpToPx(6f)
            val rightSize = ViewUtil.dpToPx(5f)

            // Rect.set takes left, top, right, bottom: an even position gets 5dp left and 3dp
            // right, and an odd one gets 3dp left and 5dp right, so an even item next to an odd
            // one meets across 6dp; all of them get 6dp on top.
            if (itemPosition % 2 == 0) {
                outRect.set(rightSize, leftSize, dividerSize, 0)
            } else {
                outRect.set(dividerSize, leftSize, rightSize, 0)
            }
        }
    }
    class GridItemDecoration2 : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val dividerSize = ViewUtil.dpToPx(5f)

            val leftSize = ViewUtil.dpToPx(8f)
            val rightSize = ViewUtil.dpToPx(5f)

            // A position of -1, such as RecyclerView.NO_POSITION, gives -1 % 2 == -1 in Kotlin and
            // is handled like an even position. Because dividerSize and rightSize are both 5dp,
            // every branch yields 5dp on each side, no top inset and 8dp below.
            when (itemPosition % 2) {
                -1 -> {
                    outRect.set(dividerSize, 0, rightSize, leftSize)
                }

                0 -> {
                    outRect.set(dividerSize, 0, rightSize, leftSize)
                }

                else -> {
                    outRect.set(rightSize, 0, dividerSize, leftSize)
                }
            }
        }
    }

    class GridItemDecoration_Head : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val dividerSize = ViewUtil.dpToPx(2.5f)
            val leftSize = ViewUtil.dpToPx(5f)
            val rightSize = ViewUtil.dpToPx(6f)

            // Even positions get 6dp left and 2.5dp right, odd ones the reverse, so neighbours
            // share 5dp; all of them get 5dp on top.
            if (itemPosition % 2 == 0) {
                outRect.set(rightSize, leftSize, dividerSize, 0)
            } else {
                outRect.set(dividerSize, leftSize, rightSize, 0)
            }
        }
    }


    class GuideItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val dividerSize = ViewUtil.dpToPx(4f)
            val leftSize = ViewUtil.dpToPx(10f)
            val rightSize = ViewUtil.dpToPx(10f)


            // Even positions get 10dp left and odd ones 10dp right, with 4dp on the inner side for
            // an 8dp shared gap, and 10dp above each item.
            if (itemPosition % 2 == 0) {
                outRect.set(rightSize, rightSize, dividerSize, 0)
            } else {
                outRect.set(dividerSize, rightSize, leftSize, 0)
            }

        }


    }

    class FollowItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val dividerSize = ViewUtil.dpToPx(3f)
            val leftSize = ViewUtil.dpToPx(5f)
            val rightSize = ViewUtil.dpToPx(6f)

            if (itemPosition % 2 == 0) {
                outRect.set(leftSize, rightSize, dividerSize, 0)
            } else {
                outRect.set(dividerSize, rightSize, leftSize, 0)
            }
        }
    }

    class SearchItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

            val rightSize = ViewUtil.dpToPx(10f)


            // Only the first item gets no top inset; later items get 10dp above and below, so
            // consecutive items after the first are 20dp apart.
            if (itemPosition  == 0) {
                outRect.set(0, 0, 0,rightSize)
            } else {
                outRect.set(0, rightSize, 0,rightSize)
            }
        }
    }
    class GiftItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val rightSize = ViewUtil.dpToPx(30f)
            outRect.set(0, 0, 0,rightSize)

        }
    }
}
