/*
 * Page for picking a portrait filter and setting its strength on the camera display. Position 0
 * means no filter: the effect is disabled and the seek bar hidden, while any other position
 * applies that item's path. The chosen index and a strength of 0..100 are kept in the
 * "BeautityManager" preferences under two keys; onViewCreated restores them and initPage resets
 * both to 0. onViewCreated must run before initPage or any selection, because both dereference
 * display with !!.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.SpUtil
import com.quararen.beautyui.R

import kotlinx.android.synthetic.main.filter_page.*

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.FilterItem

class FiltersPage : BeautyPage() {

    /**
     * Loaded once on first access, so context must be available; selectFilter indexes straight
     * into this list.
     */
    private val filterItems:ArrayList<FilterItem> by lazy {
        val result = ArrayList<FilterItem>()
        result.addAll(FileUtils.getFilterFiles(
            context,
            "filter_portrait"
        ))
        result
    }
    private val filterAdapter: FilterAdapter by lazy {
        FilterAdapter(filterItems, context)
    }
    private var display: CameraDisplayDoubleInputMultithread? = null
    private lateinit var beautifyParams: MutableList<Float>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.filter_page, container, false);
    }

    /**
     * Returns to the no-filter state and saves index 0 and strength 0, so the next restore starts
     * from no filter.
     */
    override fun initPage() {
        filterAdapter.setSelectedPosition(0)
        filterAdapter.notifyDataSetChanged()
        beauty_item_seekbar.visibility = View.GONE
        beauty_item_seekbar.updateIndicator(0)

        display!!.enableFilter(false)

        // 保存滤镜sdk中的索引
        SpUtil.getInstance(
            "BeautityManager",
            BeautifyManager.appContext
        ).putInt("mBeautifyParam_filter",0)

        //保存滤镜效果值,用于下次启动时恢复
        SpUtil.getInstance(
            "BeautityManager",
            BeautifyManager.appContext
        ).putInt("mBeautifyParam_filter_progress", 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        display = BeautifyManager.cameraDisplay
        beautifyParams = BeautifyManager.loadBeautifyParams()

        // One row that scrolls horizontally.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_filter_icons.layoutManager = staggeredGridLayoutManager
        rv_filter_icons.adapter = filterAdapter

        filterAdapter.setClickListener(View.OnClickListener {
            // The tag carries the item's position as text.
            val index = it.tag.toString().toInt()
            selectFilter(index)
        })

        // 恢复原效果
        val index = SpUtil.getInstance(
            "BeautityManager",
            BeautifyManager.appContext
        ).getInt("mBeautifyParam_filter", 0)

        val filterProgress = SpUtil.getInstance(
            "BeautityManager",
            BeautifyManager.appContext
        ).getInt("mBeautifyParam_filter_progress", 0)

        // Hidden first; selectFilter shows it again when the restored index is not 0.
        beauty_item_seekbar.visibility = View.GONE
        beauty_item_seekbar.updateIndicator(filterProgress)
        // Set before the listener is registered below, so restoring does not fire
        // onProgressChanged; the strength is applied explicitly after selectFilter instead.
        beauty_item_seekbar.seekBar.progress = filterProgress

        selectFilter(index)
        // A saved progress of 60 becomes strength 0.6f.
        display!!.setFilterStrength(filterProgress.toFloat() / 100)

        beauty_item_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Applied on every change, but saved only when a touch on the bar ends.
                display!!.setFilterStrength(progress.toFloat() / 100)
                beauty_item_seekbar.updateIndicator(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SpUtil.getInstance("BeautityManager", BeautifyManager.appContext).putInt(
                    "mBeautifyParam_filter_progress",
                    seekBar.progress
                )
            }
        })

    }

    /**
     * 根据索引选择滤镜
     */
    private fun selectFilter(index: Int) {
        // Saved first, so the same index is restored the next time the view is created.
        SpUtil.getInstance(
            "BeautityManager",
            BeautifyManager.appContext
        ).putInt("mBeautifyParam_filter",index)

        if (index == 0) {
            beauty_item_seekbar.visibility = View.GONE
            display!!.enableFilter(false)
        } else {
            beauty_item_seekbar.visibility = View.VISIBLE
            // The style path is set before the filter is enabled; index must lie within
            // filterItems.
            display!!.setFilterStyle(filterItems[index].path)
            display!!.enableFilter(true)
        }
        filterAdapter.setSelectedPosition(index)
        filterAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
