/*
 * Shows a paged list of sent mails. SmartRefreshHelper asks the view model for pages through
 * loadSendMailList, and the sendMailListLiveData observer passes each result back to it through
 * onFetchDataFinish. A tap hands the mail's id and status to the skipDetailFragment callback,
 * which the host sets. A long press opens a popup that deletes one mail, and the bottom bar
 * deletes all mails after a confirmation. A "refreshSendList" EventBus message reloads the list
 * from the first page.
 */
package com.galmeto.live.room.mailbox.fragment

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.SendMailOverBean
import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.live.R
import com.galmeto.live.room.adapter.SendOverMailAdapter
import com.galmeto.live.room.mailbox.MailBoxViewModel
import kotlinx.android.synthetic.main.fragment_send_over_mail.*
import org.greenrobot.eventbus.Subscribe

class SendOverMailListFragment : BaseFragment<MailBoxViewModel>() {

    /**
     * Assigned in initData; the LiveData observer and refreshList both read it, so either one
     * running before initData hits an uninitialized lateinit property.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<SendMailOverBean>

    /**
     * The default does nothing, so taps have no effect until a host assigns this callback.
     */
    var skipDetailFragment: (mailId: Int, mailStatus: Int, sendType: Int) -> Unit = { _, _, _ -> }

    override fun observeLiveData() {
        viewModel.sendMailListLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataFinish(it)
            // The delete-all bar shows only while the list holds items, so an empty list hides it.
            if (sendOverMailAdapter.data.isEmpty()) {
                ll_bottom_delete.visibility = View.GONE
            } else {
                ll_bottom_delete.visibility = View.VISIBLE
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_send_over_mail
    }

    override fun initView(rootView: View) {
    }

    /**
     * Created lazily on first use, so its click and long-click listeners are attached exactly
     * once.
     */
    private val sendOverMailAdapter by lazy {
        SendOverMailAdapter().apply {
            setOnItemClickListener { _, view, position ->
                val item = getItem(position)
                // The id and status are converted with toInt before being forwarded, with 1 as the
                // last argument.
                skipDetailFragment.invoke(item!!.id.toInt(), item.status.toInt(), 1)
            }
            setOnItemLongClickListener { adapter, view, position ->
                showDeleteMenu(view, getItem(position))
                // Returning true reports the long press as handled.
                true
            }
        }
    }

    override fun initData(argments: Bundle?) {

        rcvMailList.layoutManager = LinearLayoutManager(context)
        rcvMailList.adapter = sendOverMailAdapter
        rcvMailList.addItemDecoration(LineItemDecoration())

        emptyView.setEmptyIcon(R.drawable.img_mail_moments_nodata)
        emptyView.setEmptyTips("还未发送邮件~")
        emptyView.setCustomEmptyBackground(emptyView.resources.getColor(R.color.color_f5f5f5))
        emptyView.setErrorType(2)

        // Pages of 20 items, with preLoadNumber 20 and load-more on. Each page index is fetched
        // through loadSendMailList, and the data comes back through the observer in
        // observeLiveData.
        smartRefreshHelper = SmartRefreshHelper(
                sendOverMailAdapter,
                rcvMailList,
                refreshView,
                emptyView,
                20,
                preLoadNumber = 20,
                isNeedLoadMore = true,
                fetcherFuc = { pageIndex ->
                    viewModel.loadSendMailList(pageIndex)
                })
        // Set before the first refresh, so the initial request asks for page 1.
        smartRefreshHelper.startPage = 1
        refreshList()

        tvAllDelete.setOnClickListener {
            CommonTipDialog.newInstance("", "确认删除所有已发送邮件吗？", true, "确认", "取消")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            // The callback is bound to this fragment's lifecycle. On success the
                            // list reloads from the first page.
                            viewModel.deleteAllMail(1, LifeCircleCallBack<Unit>(this@SendOverMailListFragment.lifecycle, successCall = {
                                smartRefreshHelper.refresh()
                            }))
                        }
                    }).show(childFragmentManager)
        }
    }

    fun refreshList() {
        smartRefreshHelper.refresh()
    }

    /**
     * Puts 10dp above every row and 100dp below the last one. For example, with 5 items, position
     * 4 gets 10dp on top and 100dp at the bottom.
     */
    class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val count = parent.adapter!!.itemCount
            if (position == count - 1) {
                outRect.bottom = ViewUtil.dp2px(100F)
            }
            outRect.top = ViewUtil.dp2px(10F)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showDeleteMenu(view: View, selectItem: SendMailOverBean?) {
        val contentView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_menu_delete, null
        )
        val mPopWindow = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        mPopWindow.setBackgroundDrawable(ColorDrawable(0))
        // Measuring with zero specs, which are UNSPECIFIED, gives the content its natural size
        // before the popup is shown. The height is then used in the vertical offset.
        contentView.measure(0, 0)
        val width = contentView.measuredWidth
        val height = contentView.measuredHeight

        val location = IntArray(2)
        view.getLocationOnScreen(location)

        // Both positions are screen-based; the vertical one uses the view's screen top plus the
        // popup height and 30dp.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.width / 2, location[1] + height + ViewUtil.dp2px(30f))
        mPopWindow.update()

        contentView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {

            // A null item sends no request, but the popup is still dismissed.
            selectItem?.let {
                // On success the mail is removed from the adapter's local data and the whole list
                // is redrawn, with no refetch.
                viewModel.deleteMail(it.id.toInt(), 1, LifeCircleCallBack<Unit>(lifecycle, successCall = {
                    val mailAdapter = sendOverMailAdapter
                    mailAdapter.data.remove(selectItem)
                    mailAdapter.notifyDataSetChanged()
                }))
            }
            mPopWindow.dismiss()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription lasts from onCreate to onDestroy, which is longer than the view's
        // lifetime.
        registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only the "refreshSendList" message is handled; any other message is ignored.
        when (messageEvent.message) {
            "refreshSendList" -> {
                LogUtil.info("收到刷新发送消息")
                refreshList()
            }
        }
    }
}
