/*
 * Shows a centered dialog, closable only through its close icon, that pages through gift records
 * for one period number passed in the arguments. newInstance stores the number; init reads it,
 * builds a paging helper whose loader asks the view model for data, and starts the first refresh.
 * The observer hands each live-data result back to that same helper, turning null into an error.
 */
package com.galmeto.live.room.maotai.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MtGrabFlowBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtGrabRecordAdapter

/**
 * 送礼记录
 */
class MtSendGiftRecordDialog : BaseDialogFragment() {
    private val mAdapter: MtGrabRecordAdapter by lazy { MtGrabRecordAdapter(1) }
    private val viewModel: WinMaotaiViewModel by lazy {
        ViewModelProviders.of(this).get(
            WinMaotaiViewModel::class.java
        )
    }
    private lateinit var smartRefreshHelper: SmartRefreshHelper<Any>

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_mt_sendgift_record

    override fun init() {
        // If there is no argument bundle, init returns before any view is configured; a bundle
        // without the key reads as 0.
        val flag = arguments?.getInt(MT_FLAG_ARG_KEY) ?: return
        //设置空布局
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).apply {
            setEmptyTipTextColor(R.color.white, 16)
            setEmptyTips("\"干杯\"走起来！！")
            setEmptyIcon(0)
            setCustomEmptyBackground(resources.getColor(R.color.transparent))
        }
        // Page size 20 must match the full-page check in the observer; the loader forwards the
        // helper's argument together with the period flag.
        smartRefreshHelper = SmartRefreshHelper<Any>(
            adapter,
            requireView().findViewById(R.id.recycler_view),
            requireView().findViewById(R.id.refresh_layout),
            requireView().findViewById(R.id.emptyView),
            20,
            0,
            true
        ) {
            viewModel.loadGrabFlow(it, flag = flag)
        }

        requireView().findViewById<TextView>(R.id.tv_send_recordhead).text = "第${flag}期送礼记录"
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this.dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@MtSendGiftRecordDialog.adapter
            layoutManager = LinearLayoutManager(context)
        }
        // Set before refresh so the first request starts from page 1.
        smartRefreshHelper.startPage = 1
        //初始获取数据
        smartRefreshHelper.refresh()
    }

    /**
     * Returns the lazy adapter, so the helper and the RecyclerView share one instance.
     */
    private val adapter get() = mAdapter
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel.grabFlowLiveData.observe(this) { data ->
            if (data == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                // More pages are expected only after a full page: 20 items keeps loading, 13 marks
                // the end, and an empty list finishes rather than errors.
                smartRefreshHelper.onFetchDataFinish(
                    data,
                    !data.isNullOrEmpty() && data.size >= 20
                )
            }
        }
    }

    companion object {
        const val MT_FLAG_ARG_KEY = "ARGS_MT_FLAG"
        /**
         * The flag goes into the arguments so that it survives fragment recreation.
         */
        fun newInstance(flag: Int): MtSendGiftRecordDialog {
            val f = MtSendGiftRecordDialog()
            val args = Bundle().apply {
                putInt(MT_FLAG_ARG_KEY, flag)
            }
            f.arguments = args
            return f
        }
    }
}
