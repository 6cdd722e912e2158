/*
 * Shows a bottom dialog that lists the props that can be sent with mail, spread over the pages of
 * a pager. When the view model is created, it asks MailBoxViewModel for the sendable props. An
 * empty result shows the empty image. Otherwise the list is cut into pages of eight, and each page
 * becomes its own four-column RecyclerView with its own adapter inside the pager, with an
 * indicator below. Tapping a prop hands it to showPropNumDialogCallback, which the host assigns to
 * open the count dialog.
 */
package com.galmeto.live.room.mailbox.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MailPropMsgBean
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.base.widget.GridSpacingItemDecoration
import com.galmeto.live.R
import com.galmeto.live.room.adapter.ViewPagerAdapter
import com.galmeto.live.room.mailbox.MailBoxViewModel
import com.galmeto.live.room.mailbox.adapter.MailSendPropAdapter
import kotlinx.android.synthetic.main.dialog_mail_sendprop.*

class MailSendPropDialog : BaseDialogFragment() {
    // Created in createViewModelAndObserveLiveData with a factory that is given the fragment
    // arguments, so it cannot be used before that method runs.
    private lateinit var mailVm: MailBoxViewModel

    private var propAdapter: MailSendPropAdapter? = null
    private val pageViews = arrayListOf<RecyclerView>()
    // Eight props per page fill two rows of the four-column grid that each page uses.
    private val pageSize = 8
    // Reassigned for each page in turn, so after loading it holds only the last page's props.
    private var propList: List<MailPropMsgBean>? = null

    // Defaults to a no-op, so taps do nothing until the host assigns a handler.
    var showPropNumDialogCallback: ((mData: MailPropMsgBean) -> Unit) = {}

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        mailVm = ViewModelProviders
            .of(
                this,
                ViewModelFactory(requireActivity().application, arguments)
            )[MailBoxViewModel::class.java]

        mailVm.loadCanSendMailProps(LifeCircleCallBack<List<MailPropMsgBean>>(
            lifecycle = lifecycle, successCall = callBack@{ mList ->
                if (mList.isEmpty()) {
                    ivEmptyData.visibility = View.VISIBLE
                    vpPropPage.visibility = View.GONE
                } else {
                    ivEmptyData.visibility = View.GONE
                    vpPropPage.visibility = View.VISIBLE
                    // Clearing first keeps a repeated load from adding pages after the old ones.
                    pageViews.clear()
                    val pageCount = calcPageCount(mList)

                    for (i in 0 until pageCount) {
                        propList = subPropsForPage(i, mList)
                        val gridView =
                            LayoutInflater.from(context)
                                .inflate(
                                    R.layout.layout_mailbox_props_list,
                                    vpPropPage,
                                    false
                                ) as RecyclerView

                        // A fresh adapter is made per page, so after the loop this field points at
                        // the last page's adapter.
                        propAdapter = MailSendPropAdapter()

                        gridView.adapter = propAdapter
                        gridView.layoutManager = GridLayoutManager(gridView.context, 4)
                        gridView.addItemDecoration(GridSpacingItemDecoration(4, 15, false))
                        propAdapter!!.setNewData(propList)
                        pageViews.add(gridView)

                        mViewpagerIndicator.setViewPager(vpPropPage, pageCount)
                        vpPropPage.adapter = ViewPagerAdapter(pageViews)

                        // The listener reads the item from the adapter it is given, so each page
                        // resolves a tap against its own props.
                        propAdapter!!.setOnItemClickListener { adapter, _, position ->
                            val mData = adapter.getItem(position) as MailPropMsgBean
                            showPropNumDialogCallback(mData)
                        }
                    }
                }
            }
        ))
    }

    // Ceiling division: 16 props give 16 / 8 = 2 pages, while 17 give 17 / 8 + 1 = 3.
    private fun calcPageCount(list: List<MailPropMsgBean>): Int {
        val pageCount: Int =
            if (list.size % pageSize == 0) (list.size / pageSize) else (list.size / pageSize + 1)
        return pageCount
    }

    private fun subPropsForPage(i: Int, list: List<MailPropMsgBean>): List<MailPropMsgBean> {
        // Every page but the last takes a full slice. With 17 props, page 1 covers indices 8 until
        // 16 and the last page covers 16 until 17, so a short final page stops at the list's end.
        return if (i < calcPageCount(list) - 1) {
            list.subList(pageSize * i, pageSize * i + pageSize)
        } else {
            list.subList(pageSize * i, list.size)
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mail_sendprop
    }

    override fun init() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
