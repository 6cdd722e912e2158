/*
 * Object-tracking picker page. It fills a six-column grid from FileUtils.getObjectList once, and a
 * tap either toggles the current item off or selects a new one. Selecting enables object tracking
 * on the renderer, restarts tracking, decodes the item's drawable into
 * DrawOverlapHelper.overlayBitmap and dismisses a parent BaseDialogFragment. Deselecting, or a
 * reset with the flag set, disables tracking and clears that bitmap. The base index fields and a
 * local selectedPosition are updated together, and views come from a separate cache.
 */
package com.quararen.beautyui.page.stick

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.beautify.DrawOverlapHelper
import com.quararen.beautyui.R
import com.quararen.beautyui.page.StickDialog
import com.quararen.idialog.BaseDialogFragment
import java.util.ArrayList
import java.util.HashMap
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.ObjectItem

/**
 * 物体追踪Fragment
 */
class ObjStickFragment : BaseStickFragment() {

    // 引擎标签
    private var engineTag: String = "object_track"
    
    // 物体追踪项目列表
    private var objectItems: ArrayList<ObjectItem> = ArrayList()
    /**
     * Local copy of the chosen position, kept equal to the base selected index in every path in
     * this class that changes either one.
     */
    private var selectedPosition = -1
    private val mObjectAdapter by lazy { ObjectAdapter(objectItems, context) }

    // View缓存
    private var cachedViews2: HashMap<Int, View?>? = null

    override fun getEngineTag(): String = engineTag

    fun setEngineTag(value: String) {
        engineTag = value
    }

    override fun onResetAdapterSelect(isDefaultSelected: Boolean) {
        // Only a reset with the flag true clears anything; the plain call leaves the current
        // object selected and tracked.
        if (isDefaultSelected) {
            setSelectedIndex(-1)
            mObjectAdapter.setSelectedPosition(-1)
            mObjectAdapter.notifyDataSetChanged()
            getDisplayRenderer()?.enableObject(false)
            setPreviousIndex(-1)
            selectedPosition = -1
            DrawOverlapHelper.overlayBitmap = null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 初始化RecyclerView和数据
        findCachedView(R.id.rv_sticker_icons).let { recyclerView ->
            (recyclerView as RecyclerView).layoutManager = GridLayoutManager(getContext(), 6)
            recyclerView.addItemDecoration(StickDialog.SpaceItemDecoration(0))
            
            if (objectItems.isEmpty()) {
                objectItems.addAll(FileUtils.getObjectList())
            }
            // Starts with nothing highlighted, unlike the sticker page, which highlights item 0.
            mObjectAdapter.setSelectedPosition(-1)
            recyclerView.adapter = mObjectAdapter

            mObjectAdapter.setItemClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = v.tag.toString().toInt()

                    // Tapping the item that is already selected works as a toggle: with item 2
                    // selected, tapping 2 returns every index to -1, turns tracking off and clears
                    // the overlay.
                    if (position == getSelectedIndex()) {
                        //取消选中
                        setSelectedIndex(-1)
                        mObjectAdapter.setSelectedPosition(-1)
                        mObjectAdapter.notifyDataSetChanged()
                        getDisplayRenderer()?.enableObject(false)
                        setPreviousIndex(-1)
                        selectedPosition = -1
                        DrawOverlapHelper.overlayBitmap = null
                        return
                    } else {
                        setSelectedIndex(position)
                        setPreviousIndex(tabIndex)
                        getDisplayRenderer()?.enableObject(true)
                        mObjectAdapter.setSelectedPosition(position)
                        // Tracking is reset on every new selection, including a direct switch from
                        // one object to another.
                        getDisplayRenderer()?.resetObjectTrack()
                        mObjectAdapter.notifyDataSetChanged()
                        // The overlay image is the item's drawable resource decoded to a full
                        // bitmap.
                        val bitmap = BitmapFactory.decodeResource(context?.resources, objectItems[position].drawableId)
                        DrawOverlapHelper.overlayBitmap = bitmap
                        selectedPosition = position

                        // 点击物体贴纸后关闭弹窗
                        val parent = parentFragment
                        // Only a parent of BaseDialogFragment type is dismissed, and only on
                        // selection; deselection keeps the dialog open.
                        if (parent is BaseDialogFragment) {
                            parent.dismiss()
                        }
                    }
               }
            })
        }
    }

    override fun findCachedView(id: Int): View? {
        if (cachedViews2 == null) {
            cachedViews2 = HashMap()
        }

        return cachedViews2!![id] ?: view?.findViewById<View>(id).also {
            cachedViews2!![id] = it
        }

    }

    override fun clearViewCache() {
        cachedViews2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun newInstance(tabIndex: Int): ObjStickFragment {
            return ObjStickFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_INDEX, tabIndex)
                }
            }
        }
    }
}
