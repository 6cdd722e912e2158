/*
 * Lists the user's lucky pan records in a paged, pull-to-refresh list. SmartRefreshHelper asks for
 * data through loadRecord, and the view model fetches a page. The LiveData observer then hands the
 * result back to the helper. The npi of each response is the next page to ask for, and -1 ends
 * paging.
 */
package com.quararen.game.luckypan.page.subpage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.bean.LuckyRecord
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.game_dialog_record.*

class GameRecordDialog : BaseDialogFragment() {
    private lateinit var viewModel: LuckyPanViewModel
    // Holds the last response's npi, where -1 means there is no further page.
    var nextPageIndex = 0
    private val adapter by lazy { LuckyRecordAdapter() }
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LuckyRecord>

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(activity!!.application, arguments)
        )[LuckyPanViewModel::class.java]
        // A null value signals a failed fetch. The observer uses smartRefreshHelper, which is set
        // in init.
        viewModel.getTurnplateRecordLogLiveData.observe(this) {
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                nextPageIndex = it.npi
                smartRefreshHelper.onFetchDataFinish(it.data)
                if (nextPageIndex == -1) {
                    adapter.loadMoreEnd()
                }
            }
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_record
    }

    override fun init() {
        recycler_view.layoutManager =
            LinearLayoutManager(context)
        recycler_view.adapter = adapter
        smartRefreshHelper =
            SmartRefreshHelper<LuckyRecord>(
                adapter,
                recycler_view,
                refresh_layout,
                emptyView,
                10,
                0,
                true
            ) {
                // An argument of 0 is taken as a refresh, and anything else as loading more.
                loadRecord(it == 0)
            }
        // Starts the first load as soon as the list is wired up.
        smartRefreshHelper.refresh()
    }

    private fun loadRecord(isRefresh: Boolean) {
        // a refresh starts again from the first page
        if (isRefresh) {
            viewModel.loadTurnplateRecord(1)
        } else {
            // Continues from the page the last response reported.
            viewModel.loadTurnplateRecord(nextPageIndex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
