/*
 * Sticker grid page for the new sticker engine. On activity creation it sets a six-column grid
 * and, if the list is empty, loads sticker files in a coroutine; then, on the main thread, it
 * wires the click handler, attaches the adapter and highlights item 0. A click records the
 * position, notifies the listener and makes the renderer show that item's path. A reset clears
 * both indexes, removes all stickers and clears the highlight. The page keeps its own view cache,
 * separate from the base class one.
 */
package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.beautyui.R
import com.quararen.beautyui.page.StickDialog
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.StickerItem

/**
 * 贴纸页面Fragment
 */
class NativeStickPageFragment : BaseStickFragment() {

    // 引擎标签
    private var engineTag: String = "sticker_new_engine"

    // 数据相关
    private var stickerItems: ArrayList<StickerItem> = ArrayList()
    /**
     * Lazy, so the adapter is built on first use with the list held at that moment; a list swapped
     * in later through setStickerItems does not reach the adapter.
     */
    val mNativeStickerAdapter by lazy { NativeStickerAdapter(stickerItems, context) }

    // View缓存
    private var cachedViews: HashMap<Int, View?>? = null

    override fun getEngineTag(): String = engineTag

    fun setEngineTag(value: String) {
        engineTag = value
    }

    fun setStickerItems(value: ArrayList<StickerItem>) {
        stickerItems = value
    }

    fun getStickerItems() = stickerItems

    override fun onResetAdapterSelect(isDefaultSelected: Boolean) {
        setSelectedIndex(-1)
        setPreviousIndex(-1)
        getDisplayRenderer()?.removeAllStickers()
        mNativeStickerAdapter.setSelectedPosition(-1)
        mNativeStickerAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // 初始化RecyclerView和数据
        findCachedView(R.id.rv_sticker_icons)!!.let { recyclerView ->
            (recyclerView as RecyclerView).layoutManager = GridLayoutManager(context, 6)
            recyclerView.addItemDecoration(StickDialog.SpaceItemDecoration(0))
            
            // The file scan runs off the main thread on the default dispatcher. The grid has no
            // adapter until the scan returns and the main-thread block runs.
            GlobalScope.launch{
                if (stickerItems.isEmpty()) {
                    stickerItems.addAll(FileUtils.getStickerFiles(context, "newEngine"))
                }
                
                withContext(Dispatchers.Main) {
                    // 设置点击监听器
                    setupClickListener()
                    
                    // Looks the RecyclerView up again and leaves the block quietly if no
                    // RecyclerView is found by the time the scan ends.
                    val rv = findCachedView(R.id.rv_sticker_icons) as? RecyclerView ?: return@withContext
                    rv.adapter = mNativeStickerAdapter
                    mNativeStickerAdapter.setSelectedPosition(0) // 设置默认选中
                    mNativeStickerAdapter.notifyDataSetChanged()
                }
            }

        }
    }
    
    private fun setupClickListener() {
        mNativeStickerAdapter.setItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dispatchSelectChanged(true)
                
                // The clicked view's tag is expected to hold the item position as text, e.g. tag
                // "3" selects stickerItems[3].
                val position = v.tag.toString().toInt()
                setPreviousIndex(tabIndex)
                setSelectedIndex(position)
                
                mNativeStickerAdapter.setSelectedPosition(position)
                // Both renderer calls here assert non-null, while the reset path skips a null
                // renderer.
                getDisplayRenderer()!!.enableSticker(true)
                getDisplayRenderer()!!.setShowSticker(stickerItems[position].path)
                mNativeStickerAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }

        return cachedViews!![id] ?: view?.findViewById<View>(id).also {
            cachedViews!![id] = it
        }

    }

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun newInstance(tabIndex: Int): NativeStickPageFragment {
            return NativeStickPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_INDEX, tabIndex)
                }
            }
        }
    }
}
