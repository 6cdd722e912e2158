/*
 * Base fragment for a horizontal list of beauty items supplied by a subclass, with one seek bar
 * that edits the selected item. onViewCreated takes the display and parameters from
 * BeautifyManager and wires the list and listeners, so it must run before the rest is used.
 * Tapping an item selects it and shows its stored progress; moving the bar stores the progress in
 * that item and sends progress/100 to the display. initPage rebuilds every item's progress from
 * BeautifyManager.beautifyParams.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import com.quararen.beautyui.page.BeautySettingDialog
import com.quararen.beautyui.page.adj.adapt.BeautyItemAdapter

import kotlinx.android.synthetic.main.fragment_base_beauty.*

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.glutils.STUtils
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * 美颜：支持sdk中的美颜参数
 */
abstract class EntityBeauty : BeautyPage() {

    /** sdk中的美颜参数 */
    protected lateinit var beautifyParams: MutableList<Float>
    /**
     * Null until onViewCreated; every use is a safe call, so updates made before then are skipped
     * rather than failing.
     */
    protected var display: CameraDisplayDoubleInputMultithread? = null

    /** 美颜项，由子类提供 */
    abstract val beautyItems:ArrayList<BeautyItem>

    /**
     * Built on first access from the current context and the subclass's items, so it must not be
     * touched before the fragment is attached.
     */
    val beautyBaseAdapter: BeautyItemAdapter by lazy {
        BeautyItemAdapter(context, beautyItems)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_base_beauty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        display = BeautifyManager.cameraDisplay
        beautifyParams = BeautifyManager.loadBeautifyParams()

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rv_beauty_base.layoutManager = layoutManager
        val space = STUtils.dip2px(context!!, 15f)
        rv_beauty_base.addItemDecoration(BeautySettingDialog.BeautyItemDecoration(space), 0)

        rv_beauty_base.adapter = beautyBaseAdapter

        beautyBaseAdapter.setClickListener(View.OnClickListener {
            // Each item view's tag holds its adapter position as text; a non-integer tag throws
            // here.
            val position = it.tag.toString().toInt()
            beautyBaseAdapter.setSelectedPosition(position)
            beautyBaseAdapter.notifyDataSetChanged()
            updateSeekBar()

        })

        // Runs before the listener below is registered, so the initial sync sends nothing to the
        // display.
        updateSeekBar()

        beauty_item_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                beauty_item_seekbar.updateIndicator(progress)
                val position = beautyBaseAdapter.selectedPosition
                // -1 means no item is selected, so the change is ignored.
                if (position == -1) return
                val type = beautyItems[position].beautyType
                beautyItems[position].beautyProgress = progress

                /* 去高光类型，不直接使用progress配置美颜 */
                if (!beautyItems[position].getName().equals("去高光")) {
                        // Progress 0..100 becomes 0.0..1.0, for example 35 gives 0.35f.
                        display?.setBeautyParam(type, progress / 100.0f)
                }
                beautyBaseAdapter.notifyDataSetChanged()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * SeekBar展示或隐藏
     */
    private fun updateSeekBar() {
        val selectedPosition = beautyBaseAdapter.selectedPosition
        if (selectedPosition >= 0) {
            beauty_item_seekbar.visibility = View.VISIBLE
            val sf = beautyItems[selectedPosition].beautyProgress
            beauty_item_seekbar.updateIndicator(sf)
            // Once the listener exists, a changed progress fires onProgressChanged, which writes
            // the same value back to the item and the display.
            beauty_item_seekbar.seekBar.progress = sf
        } else {
            beauty_item_seekbar.visibility = View.GONE
        }
    }

    override fun initPage() {
        for (beautyItem in beautyItems) {
            // Stored values are fractions indexed by beautyType; 0.425 times 100 is 42.5,
            // truncated to 42.
            beautyItem.beautyProgress = ((BeautifyManager.beautifyParams.get(beautyItem.beautyType).toFloat()) * 100f).toInt()
            display?.setBeautyParam(beautyItem.beautyType, beautyItem.beautyProgress / 100f)
        }
        beauty_item_seekbar.visibility = View.GONE
        beautyBaseAdapter.notifyDataSetChanged();
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
