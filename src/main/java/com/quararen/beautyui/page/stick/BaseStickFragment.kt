/*
 * Abstract base for sticker tab pages. It inflates the shared fragment_stick layout, holds the
 * selected and previous index and the renderer taken from BeautifyManager.cameraDisplay, and
 * forwards selection events to one optional listener. Subclasses supply an engine tag and a reset
 * routine. They read views through a lazily built id-to-view cache that is emptied when the view
 * is destroyed.
 */
package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import java.util.HashMap
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread

/**
 * 贴纸Fragment基类
 */
abstract class BaseStickFragment : Fragment() {
    
    // 选中回调
    private var onSelectListener: ((Boolean) -> Unit)? = null
    
    // 索引相关
    val tabIndex: Int by lazy { arguments?.getInt(TAB_INDEX) ?: 0 }
    /**
     * -1 marks that no item is selected, and the subclasses reset to it.
     */
    private var selectedIndex = -1
    private var previousIndex = -1
    
    // 显示渲染器
    private var displayRenderer: CameraDisplayDoubleInputMultithread? = 
        BeautifyManager.cameraDisplay
    
    // View缓存
    private var cachedViews: HashMap<Int, View?>? = null
    
    // Getter/Setter方法
    fun setSelectedIndex(value: Int) {
        selectedIndex = value
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setPreviousIndex(value: Int) {
        previousIndex = value
    }

    fun getPreviousIndex(): Int {
        return previousIndex
    }

    fun setDisplayRenderer(value: CameraDisplayDoubleInputMultithread?) {
        displayRenderer = value
    }

    fun getDisplayRenderer(): CameraDisplayDoubleInputMultithread? {
        return displayRenderer
    }

    fun setOnSelectListener(listener: ((Boolean) -> Unit)?) {
        onSelectListener = listener
    }

    fun getOnSelectListener(): ((Boolean) -> Unit)? {
        return onSelectListener
    }

    // 初始化方法
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stick, container, false)
    }
    
    // 抽象方法 - 子类必须实现
    abstract fun getEngineTag(): String
    
    /**
     * Overrides inherit the default false. Passing true asks for the full reset in subclasses that
     * check the flag.
     */
    abstract fun onResetAdapterSelect(isDefaultSelected: Boolean = false)
    
    // 工具方法
    fun dispatchSelectChanged(selected: Boolean) {
        onSelectListener?.invoke(selected)
    }
    
    open fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }

        // Returns the cached view, or else looks it up in the current view and stores the result.
        // A null lookup is stored too, but the elvis treats it as a miss, so it is retried on the
        // next call.
        return cachedViews!![id] ?: view?.findViewById<View>(id).also {
            cachedViews!![id] = it
        }
    }

    open fun clearViewCache() {
        cachedViews?.clear()
    }
    
    companion object {
        const val TAB_INDEX = "tabIndex"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
