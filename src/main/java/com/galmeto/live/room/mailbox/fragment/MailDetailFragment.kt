/*
 * Shows one mail's details: sender, recipient, date, expiry, message and attached gifts in a
 * four-column grid. Arguments from newInstance are read in initData, initView sets up the layout
 * for inbox or outbox mode, and setViewData asks MailBoxViewModel for the detail. The loaded
 * detail comes back through mailDetailLiveData to bindMailDetail, which fills the views. Claiming
 * the mail and navigating away go through the view model, backCallback or an EventBus post.
 */
package com.galmeto.live.room.mailbox.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.example.basebean.bean.MailDetailBean
import com.example.basebean.bean.event.MessageEvent
import com.galmeto.base.BaseFragment
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.base.widget.GridSpacingItemDecoration
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailBoxViewModel
import com.galmeto.live.room.mailbox.MailUtils
import com.galmeto.live.room.mailbox.adapter.MailDetailGiftAdapter
import kotlinx.android.synthetic.main.fragment_mail_inbox_detail.*
import org.greenrobot.eventbus.EventBus

class MailDetailFragment : BaseFragment<MailBoxViewModel>() {

    companion object {
        /**
         * The bundle keys must match the ones initData reads, or the fields keep their 0 defaults.
         */
        fun newInstance(mailId: Int, status: Int, mailType: Int): MailDetailFragment {
            val args = MailDetailFragment()
            val bundle = Bundle()
            bundle.putInt("mailId", mailId)
            bundle.putInt("mailStatus", status)
            bundle.putInt("detailType", mailType)
            args.arguments = bundle
            return args
        }
    }

    private var mailId: Int = 0
    private var mailStatus: Int = 0
    private lateinit var giftAdapter: MailDetailGiftAdapter
    private var detailType: Int = 0    //0收件箱，1发件箱

    /**
     * Stays null until a detail has been bound, so an earlier tap on tvSendNew posts a null user.
     */
    private var receiverUser: MailDetailBean.UserDataBean? = null

    /**
     * Defaults to a no-op, so back taps do nothing until the host assigns it.
     */
    var backCallback: () -> Unit = {}

    override fun observeLiveData() {
        viewModel.mailDetailLiveData.observe(this, Observer {
            bindMailDetail(it)
        })
    }

    private fun bindMailDetail(mailDetail: MailDetailBean?) {
        // A null detail leaves every view as it was.
        if (mailDetail == null) {
            return
        }
        // The status from the loaded detail replaces the one passed in the arguments.
        mailStatus = mailDetail.status
        receiverUser = mailDetail.r_user_data
        tvSender.text = String.format(getString(R.string.mail_sender_name), mailDetail.s_user_data.nickname)
        tvAddCon.text = mailDetail.r_user_data.nickname
        // A sender id of 0 shows the iv_offcial badge.
        iv_offcial.visibility = if (mailDetail.s_user_data.id == 0) View.VISIBLE else View.GONE
        tvDeadTime.text = mailDetail.expire_time
        // Scrolls back to the top, since the same view can show a different mail after reload.
        svMailDetail.scrollTo(0, 0)
        val mailDate = MailUtils.parseDate(mailDetail.init_time)
        tvMailDate.text = MailUtils.formatDate(mailDate)
        tvMailMessage.visibility = if (TextUtils.isEmpty(mailDetail.msg)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(mailDetail.msg)) {
            // Two tabs are prefixed to indent the message's first line.
            tvMailMessage.text = "\t\t" + mailDetail.msg
        }
        // The status is set before the items, so the adapter has it when it binds the new gifts.
        giftAdapter.status = mailStatus
        giftAdapter.setNewData(mailDetail.items)
    }

    override fun requestLayoutId(): Int = R.layout.fragment_mail_inbox_detail

    override fun initData(argments: Bundle?) {
        if (argments != null) {
            mailId = argments.getInt("mailId")
            mailStatus = argments.getInt("mailStatus")
            detailType = argments.getInt("detailType")
        }
    }

    override fun initView(rootView: View) {
        // status 0: not yet received, 1: expired, 2: received
        tvGetMail.isEnabled = mailStatus == 0
        tvGetMail.text = if (mailStatus == 1) {
            "已过期"
        } else if (mailStatus == 2) {
            "已领取"
        } else
            "全部领取"

        tvGetMail.setOnClickListener(this::onGetMailClick)
        tvback.setOnClickListener(this::onBackClick)
        tvSendBack.setOnClickListener(this::onSendBackClick)
        tvSendNew.setOnClickListener(this::onSendNewClick)
        // detailType 1 shows the outbox views (recipient line, seal and outbox bottom bar); any
        // other value shows the inbox bottom bar.
        if (detailType == 1) {
            tvReceive.visibility = View.VISIBLE
            llSendoverBottom.visibility = View.VISIBLE
            llInboxBottom.visibility = View.GONE
            ivMailSeal.visibility = View.VISIBLE
            tvAddCon.visibility = View.VISIBLE
        } else {
            tvReceive.visibility = View.GONE
            llSendoverBottom.visibility = View.GONE
            ivMailSeal.visibility = View.GONE
            llInboxBottom.visibility = View.VISIBLE
            tvAddCon.visibility = View.GONE
        }
        // bindMailDetail uses this lateinit adapter, so a detail bound before this line would
        // throw.
        giftAdapter = MailDetailGiftAdapter()
        rvMailGift.adapter = giftAdapter
        rvMailGift.layoutManager = GridLayoutManager(rvMailGift.context, 4)
        rvMailGift.isNestedScrollingEnabled = false
        rvMailGift.setHasFixedSize(true)
        // The first argument matches the grid's four columns.
        rvMailGift.addItemDecoration(GridSpacingItemDecoration(4, 28, false))
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The result arrives asynchronously in bindMailDetail via the observer.
        viewModel.loadMailDetail(mailId)
    }

    private fun onGetMailClick(view: View) {
        // The success callback is bound to this fragment's lifecycle. On success, the button is
        // disabled and its text changed to the received label.
        viewModel.receiveMail(mailId, LifeCircleCallBack<Unit>(lifecycle, successCall = {
            tvGetMail.isEnabled = false
            tvGetMail.text = "已领取"
        }))
    }

    private fun onBackClick(view: View) {
        backCallback()
    }

    private fun onSendBackClick(view: View) {
        backCallback()
    }

    private fun onSendNewClick(view: View) {
        // The receiver stored by bindMailDetail travels with the event.
        EventBus.getDefault().post(MessageEvent("MAIL_SKIPSENDVIEW", receiverUser))
    }

    /**
     * Loads the given id. The status argument is stored in detailType.
     */
    fun reload(mailId: Int,status: Int) {
        viewModel.loadMailDetail(mailId)
        detailType = status
    }
}
