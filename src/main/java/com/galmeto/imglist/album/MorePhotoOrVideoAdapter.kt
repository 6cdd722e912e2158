/*
 * Binds photo or video items to grid cells and sets each cell's overlays from its review status
 * and upload status: cover, verify label, upload ring, resend button and play icon. The same type
 * has two click modes. In manager mode clicks toggle a selection kept in selectedItems, and
 * otherwise they go to itemClickAction. Because rows are recycled, every bind sets each
 * state-dependent view explicitly and installs fresh listeners that capture the current item.
 */
package com.galmeto.imglist.album

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AlbumType
import com.example.basebean.bean.PhotoOrVideoBeen
import com.example.basebean.bean.UploadStatus
import com.quararen.imageloader.ImageLoader
import com.galmeto.imglist.R

class MorePhotoOrVideoAdapter(
    val mediaType: AlbumType,
    val actionType: String
) : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(
    R.layout.item_more_photo_video, ArrayList<PhotoOrVideoBeen>()
) {
    /**
     * Changing this only stores the flag, and cells take on the new mode at their next bind.
     */
    private var managing = false

    /**
     * Keyed by the item object, so lookups depend on PhotoOrVideoBeen's equals and hashCode. Only
     * selected items are kept, each mapped to true.
     */
    val selectedItems: HashMap<PhotoOrVideoBeen, Boolean> = hashMapOf()
    var itemClickAction: ((View, PhotoOrVideoBeen) -> Unit)? = null
    var resendListener: ((PhotoOrVideoBeen) -> Unit)? = null
    var isManageMode: Boolean
        get() {
            return managing
        }
        set(value) {
            this.managing = value
        }


    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        this.bindItem(helper, item)
    }

    private fun updateCoverVisibility(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        // The dimming cover is shown for status "1" and for any upload that is pending, running or
        // failed.
        if (item.status == "1" || item.uploadStatus == UploadStatus.Uploading
            || item.uploadStatus == UploadStatus.Waiting || item.uploadStatus == UploadStatus.Fail
        ) {
            helper.itemView.findViewById<View>(R.id.viewCover).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<View>(R.id.viewCover).visibility = View.GONE
        }
    }

    protected fun bindItem(viewHolder: BaseViewHolder, item: PhotoOrVideoBeen) {

        // mediaType is fixed for the adapter, so all cells take the same branch here and for the
        // cover source below.
        if (mediaType == AlbumType.TypeVideo) {
            viewHolder.itemView.findViewById<AlbumItemContainerView>(R.id.container).setRatio(1.3103448f)
            viewHolder.itemView.findViewById<AlbumItemFragment>(R.id.containerFram).setRatio(1.3103448f)
            viewHolder.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
        }
        updateCoverVisibility(viewHolder, item)

        // Only the verify label's result stands here, because the upload-status check below makes
        // the final choice on the progress ring.
        if (item.status == "-1" && item.uploadStatus == UploadStatus.Idle) {
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.ivVerify).visibility = View.GONE
        } else if (item.status == "1") {
            viewHolder.itemView.findViewById<TextView>(R.id.ivVerify).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.ivVerify).visibility = View.GONE
        }

        if(item.uploadStatus == UploadStatus.Fail) {
            viewHolder.itemView.findViewById<TextView>(R.id.resendBtn).visibility = View.VISIBLE
        }else {
            viewHolder.itemView.findViewById<TextView>(R.id.resendBtn).visibility = View.GONE
        }
        // Set on every bind so a recycled row resends its current item and not a previous one.
        viewHolder.itemView.findViewById<TextView>(R.id.resendBtn).setOnClickListener() {
            resendListener?.invoke(item)
        }

        if (mediaType == AlbumType.TypeVideo) {
            ImageLoader.with(mContext).load(item.cover_path).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
                .into(viewHolder.itemView.findViewById<ImageView>(R.id.ivCover))
        } else {
            ImageLoader.with(mContext).load(item.path).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
                .into(viewHolder.itemView.findViewById<ImageView>(R.id.ivCover))
        }
        // The ring is shown only while uploading or waiting, and its value is clamped by
        // CircleProgress.progressValue.
        if (item.uploadStatus == UploadStatus.Uploading || item.uploadStatus == UploadStatus.Waiting) {
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).progressValue = item.upLoadProcess
        } else {
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).visibility = View.GONE
        }

        // Selection is applied after the status logic, so a selected item always shows the cover
        // whatever its status.
        var selected = selectedItems.get(item) ?: false
        viewHolder.itemView.isSelected = selected
        if (selected) {
            viewHolder.itemView.findViewById<View>(R.id.viewCover).visibility = View.VISIBLE
        }
        // The mode is checked at click time, so this listener follows later changes to
        // isManageMode even before the row is rebound.
        viewHolder.itemView.setOnClickListener() {
            if (actionType == "ACTION_TYPE_MANAGER" && isManageMode) {
                //如果是管理模式   点击事件是用来管理
                if (item.uploadStatus != UploadStatus.Waiting && item.uploadStatus != UploadStatus.Uploading) {
                    //已经进入上传池的不允许操作
                    var selected = selectedItems.get(item) ?: false
                    // The view's selected state holds the toggled value, which then decides the
                    // cover and whether the map entry is removed or added.
                    viewHolder.itemView.isSelected = !selected
                    if (viewHolder.itemView.isSelected) {
                        viewHolder.itemView.findViewById<View>(R.id.viewCover).visibility = View.VISIBLE
                    } else {
                        // Deselecting does not simply hide the cover; it returns to what the
                        // item's status calls for.
                        updateCoverVisibility(viewHolder, item)
                    }
                    if (viewHolder.itemView.isSelected == false) {
                        selectedItems.remove(item)
                    } else {
                        selectedItems.put(item, true)
                    }
                }
            } else {
                //如果是其他模式   点击事件是用来传递值
                itemClickAction?.invoke(viewHolder.itemView, item)
            }
        }
        // The check mark marks cells as selectable only in manager mode, the same condition the
        // click handler uses.
        if (actionType == "ACTION_TYPE_MANAGER" && isManageMode) {
            viewHolder.itemView.findViewById<ImageView>(R.id.ivCheck).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<ImageView>(R.id.ivCheck).visibility = View.GONE
        }
    }

    /**
     * Appends to the end and refreshes the whole list, not only the new row.
     */
    fun addItem(bean: PhotoOrVideoBeen) {
        mData.add(bean)
        notifyDataSetChanged()
    }

}
