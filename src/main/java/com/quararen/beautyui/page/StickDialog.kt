/*
 * Shows a row of sticker categories above a pager that holds one sticker page per category, with
 * the background left undimmed. The pages are built from optionsItems in the same order, so an
 * item's index in that list is also its pager position. Tapping a category moves the highlight,
 * tells every page that index and switches the pager. When any page reports a selection change,
 * the close button's drawable is swapped and every page's adapter selection is reset. The close
 * button also resets all pages.
 */
package com.quararen.beautyui.page

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.beautyui.R
import com.quararen.beautyui.page.stick.BaseStickFragment
import com.quararen.beautyui.page.stick.NativeStickPageFragment
import com.quararen.beautyui.page.stick.ObjStickFragment
import com.quararen.beautyui.page.stick.StickerQuickOptionsAdapter
import com.quararen.beautyui.page.stick.SticksPageFragment
import com.galmeto.base.widget.NoScrollViewPager
import com.quararen.idialog.BaseDialogFragment
import sensetime.senseme.com.effects.view.StickerOptionsItem

class StickDialog : BaseDialogFragment() {


    /**
     * These hold the currently highlighted category's holder and item, so the next tap can redraw
     * the previous one as unselected. Both are set together in the click handler.
     */
    private var selectedHolder: BaseViewHolder? = null
    private var selectedItem: StickerOptionsItem? = null
    /**
     * This is lazy, so optionsItems, declared further down, is already filled when it runs. It
     * builds one fragment per options item and passes the item's index. The two literal names get
     * their own fragment types, and every id-named item becomes a SticksPageFragment that also
     * receives the id.
     */
    private val stickPage by lazy {
        ArrayList<BaseStickFragment>().apply {
            optionsItems.forEachIndexed { index, stickerOptionsItem ->
                val item = when (stickerOptionsItem.name) {
                    "sticker_new_engine" -> {
                        NativeStickPageFragment.newInstance(index)
                    }
                    "object_track" -> {
                        ObjStickFragment.newInstance(index)
                    }
                    else -> {
                        SticksPageFragment.newInstance(index, stickerOptionsItem.name)
                    }
                }
                add(item)
                // Highlight the close button while a sticker is selected
                item.setOnSelectListener { isSelected ->
                    if (isSelected) {
                        requireView().findViewById<ImageView>(R.id.iv_close_sticker).background =
                            resources.getDrawable(R.drawable.close_sticker_selected)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_close_sticker).background =
                            resources.getDrawable(R.drawable.close_sticker)
                    }
                    // This runs on every page, including the one that fired the listener. Here it
                    // is called without an argument, while the close button's handler passes true.
                    forEach {
                        it.onResetAdapterSelect()
                    }
                }

            }

        }

    }

    private val mStickerOptionsAdapter by lazy {
        StickerQuickOptionsAdapter()
    }

    /**
     * These ids are the names of the SticksPageFragment categories below. Any name other than the
     * two literal ones is routed to that fragment type.
     */
    val twoDStickerId = "3cd2dae0f6c211e8877702f2beb67403"

    val threeDStickerId = "4e869010f6c211e888ea020d88863a42"

    val handActionStickerId = "5aea6840f6c211e899f602f2be7c2171"

    val bgSegmentStickerId = "65365cf0f6c211e8877702f2beb67403"

    val deformationStickerId = "6d036ef0f6c211e899f602f2be7c2171"

    val avatarStickerId = "46028a20f6c211e888ea020d88863a42"

    val faceMorphStickerId = "73bffb50f6c211e899f602f2be7c2171"

    val particlesStickerId = "7c6089f0f6c211e8877702f2beb67403"


    /**
     * The order fixes the pager positions: "sticker_new_engine" is page 0, which the post in
     * initView selects first, and "object_track" is the last of the ten, page 9.
     */
    private val optionsItems =
        arrayListOf(
            StickerOptionsItem(
                "sticker_new_engine",
                R.drawable.sticker_local_unselected,
                R.drawable.sticker_local_selected
            ),
            StickerOptionsItem(
                twoDStickerId,
                R.drawable.sticker_2d_unselected,
                R.drawable.sticker_2d_selected
            ),
            StickerOptionsItem(
                threeDStickerId,
                R.drawable.sticker_3d_unselected,
                R.drawable.sticker_3d_selected
            ),
            StickerOptionsItem(
                handActionStickerId,
                R.drawable.sticker_hand_action_unselected,
                R.drawable.sticker_hand_action_selected
            ),
            StickerOptionsItem(
                bgSegmentStickerId,
                R.drawable.sticker_bg_segment_unselected,
                R.drawable.sticker_bg_segment_selected
            ),
            StickerOptionsItem(
                deformationStickerId,
                R.drawable.sticker_dedormation_unselected,
                R.drawable.sticker_dedormation_selected
            ),
            StickerOptionsItem(
                avatarStickerId,
                R.drawable.sticker_avatar_unselected,
                R.drawable.sticker_avatar_selected
            ),
            StickerOptionsItem(
                faceMorphStickerId,
                R.drawable.sticker_face_morph_unselected,
                R.drawable.sticker_face_morph_selected
            ),
            StickerOptionsItem(
                particlesStickerId,
                R.drawable.particles_unselected,
                R.drawable.particles_selected
            ),
            StickerOptionsItem(
                "object_track",
                R.drawable.object_track_unselected,
                R.drawable.object_track_selected
            )
        )

    override fun onStart() {
        super.onStart()
        // A dim amount of 0 leaves the content behind the dialog undimmed. The !! throws if no
        // dialog exists.
        dialog?.window!!.let {
            val layoutParams = it.attributes
            layoutParams.dimAmount = 0.0f
            it.attributes = layoutParams
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_stick
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close_sticker).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_close_sticker).background =
                resources.getDrawable(R.drawable.close_sticker)
            // Every page gets the reset with true, and nothing else is changed.
            stickPage.forEach {
                it.onResetAdapterSelect(true)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_sticker_options).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.rv_sticker_options)
            .addItemDecoration(SpaceItemDecoration(0))
        requireView().findViewById<RecyclerView>(R.id.rv_sticker_options).apply {
            adapter = mStickerOptionsAdapter
        }
        // optionsItems outlives the view, so a flag set during an earlier view would otherwise
        // show as still highlighted.
        optionsItems.forEach {
            it.isSelected = false
        }
        mStickerOptionsAdapter.setNewData(optionsItems)
        requireView().findViewById<NoScrollViewPager>(R.id.vpStick).apply {
            adapter = MyFragmentPagerAdapter(childFragmentManager, stickPage)
        }

        // For example, tapping the third item gives indexOf 2. Every page receives
        // setPreviousIndex(2), the old holder is redrawn unselected, the pager moves to page 2,
        // and the tapped holder is redrawn selected. On the first tap selectedHolder is null, so
        // the redraw of the old holder is skipped.
        mStickerOptionsAdapter.setClickHandler { helper, item ->
            val indexOf = optionsItems.indexOf(item)
            stickPage.forEach {
                it.setPreviousIndex(indexOf)
            }
            selectedItem?.isSelected = false
            selectedHolder?.run {
                // selectedItem is never null here, because it is assigned in the same pass as
                // selectedHolder.
                mStickerOptionsAdapter.updateItemView(this, selectedItem!!)
            }
            requireView().findViewById<NoScrollViewPager>(R.id.vpStick).setCurrentItem(indexOf)
            selectedItem = item
            selectedHolder = helper
            selectedItem?.isSelected = true
            mStickerOptionsAdapter.updateItemView(selectedHolder!!, selectedItem!!)
        }

        // This is posted so it runs after the list has been laid out, when position 0 has a
        // holder. If no holder exists yet, the safe call skips the click, and no category starts
        // selected.
        requireView().findViewById<RecyclerView>(R.id.rv_sticker_options).post {
            val firstHolder =
                requireView().findViewById<RecyclerView>(R.id.rv_sticker_options).findViewHolderForLayoutPosition(
                    0
                )
            firstHolder?.itemView?.performClick()
        }

    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gives every item except adapter position 0 a top offset of spacing. This dialog builds it
     * with 0, so no offset is added.
     */
    class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = spacing
            }
        }
    }
}
