/*
 * Shows a paged list of lucky users loaded through WinMaotaiViewModel. SmartRefreshHelper asks the
 * view model for each page number, and the LiveData observer passes the results back to the
 * helper. Tapping a row opens a gift-record dialog for that user's flag.
 */
package com.galmeto.live.room.maotai.dialog

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.bean.MtLuckyUserBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtLuckyuserAdapter
import com.galmeto.live.room.view.MtDivideItemDecoration
import kotlinx.android.synthetic.main.dialog_mt_luckyuser.*

class MtLuckyUserDialog : BaseDialogFragment() {

    private lateinit var smartRefreshHelper: SmartRefreshHelper<Any>
    private val viewModel by lazy { ViewModelProviders.of(this).get(WinMaotaiViewModel::class.java) }

    init {
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_mt_luckyuser

    override fun init() {
        iv_mt_lucky_close.setOnClickListener { dismiss() }

        // The lambda receives the page number the helper wants and only triggers a load; results
        // return through luckyUserLiveData.
        smartRefreshHelper = SmartRefreshHelper(
            adapter, rv_luckyuser, refresh_layout, emptyView as IEmptyView, 20,
            0, true
        ) { pn ->
            viewModel.loadLuckyUsers(pn)
        }

        rv_luckyuser.adapter = adapter
        rv_luckyuser.layoutManager = LinearLayoutManager(rv_luckyuser.context)
        rv_luckyuser.addItemDecoration(MtDivideItemDecoration())

        // Pages are numbered from 1 for this list, set before the first refresh.
        smartRefreshHelper.startPage = 1
        smartRefreshHelper.refresh()
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // A null result counts as a load error. Otherwise it passes true only when the batch has
        // 20 or more items, the same 20 given to the helper.
        viewModel.luckyUserLiveData.observe(this) { bean ->
            bean?.let { smartRefreshHelper.onFetchDataFinish(bean, bean.isNotEmpty() && bean.size >= 20) }
                ?: smartRefreshHelper.onFetchDataError()
        }
    }

    private val adapter by lazy {
        MtLuckyuserAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as MtLuckyUserBean
                // The flag is converted to Int as the parameter for the gift-record dialog.
                val dailog = MtSendGiftRecordDialog.newInstance(bean.flag.toInt())
                dailog.show(childFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
