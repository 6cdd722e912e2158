/*
 * A dialog with three mailbox pages (inbox, compose, sent) in a ViewPager, with a tab strip built
 * by a MagicIndicator CommonNavigator and bound to that pager. The explain icon opens a web page
 * in a child dialog. The dialog is registered on EventBus from onCreate until onDestroy. While
 * registered, a "MAIL_SKIPSENDVIEW" event that carries a user moves the pager to the compose page
 * and passes that user to sendMailFragment as the selected recipient.
 */
package com.galmeto.live.room.mailbox

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import com.example.basebean.bean.MailDetailBean
import com.example.basebean.bean.MailSearchUserBean
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.fragment.InBoxMainFragment
import com.galmeto.live.room.mailbox.fragment.SendMailFragment
import com.galmeto.live.room.mailbox.fragment.SendOverMainFragment
import kotlinx.android.synthetic.main.dialog_mailbox_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebDialogFragment

class MailboxMainDialog : BaseDialogFragment() {

    /**
     * The order must match pageList, because tab index i selects page i and getCount reads
     * titles.size while the pager uses pageList.size.
     */
    val titles by lazy {
        listOf("收件箱", "发送", "已发送邮件")
    }

    /**
     * Kept as a field so that onEvent reaches the same instance that sits at index 1 of pageList,
     * which is the page the user sees after the switch.
     */
    private var sendMailFragment = SendMailFragment()

    /**
     * The order is inbox, compose, sent. onEvent relies on compose being index 1.
     */
    private val pageList by lazy {
        listOf<BaseFragment<out BaseViewModel>>(
            InBoxMainFragment(),
            sendMailFragment,
            SendOverMainFragment()
        )
    }

    /**
     * Each title view built by getTitleView is appended here.
     */
    var titleViews = arrayListOf<ScaleTransitionPagerTitleView>()


    override fun getViewLayoutId() = R.layout.dialog_mailbox_main

    /**
     * The pager and tabs are wired before the explain icon gets its click handler.
     */
    override fun init() {
        initViews()
        iv_explain.setOnClickListener {
            showMailDescription()
        }
    }

    /**
     * Shown through childFragmentManager, so the web dialog is nested under this dialog.
     */
    private fun showMailDescription() {

        val transportModel = WebTransportModel().apply {
            url = WebUrlConfig.MailDesc//邮件说明
        }

        WebDialogFragment.newInstance().apply {
            setTransportModel(transportModel)
        }.show(childFragmentManager)
    }

    /**
     * Builds one scaling title per entry of titles, plus one gradient line indicator. Tapping a
     * title sets the pager item directly, and ViewPagerHelper.bind keeps the highlight in step
     * when the user swipes.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount() = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
            val titleView = ScaleTransitionPagerTitleView(context).also {
                it.text = titles[index]
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Adds 3dp of horizontal padding on each side of the title text.
                val padding = ViewUtil.dp2px(3f)
                it.setPadding(padding, 0, padding, 0)
                titleViews.add(it)
            }
            titleView.setNormalColor(Color.parseColor("#A6191919"))
            titleView.setSelectedColor(Color.parseColor("#191919"))
            titleView.setOnClickListener {
                vpMailBox.currentItem = index
            }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = LinePagerIndicator(context)
            // The 6dp value serves as the x offset, and halved to 3dp it serves as the corner
            // radius. MODE_EXACTLY keeps the line at 27dp whatever the title's width.
            val padding: Int = ViewUtil.dp2px(6f)
            indicator.setXOffset(padding.toFloat())
            indicator.setLineWidth(ViewUtil.dp2px(27f).toFloat())
            indicator.setRoundRadius((padding / 2).toFloat())
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
            indicator.setColors(
                Color.parseColor("#F3455B"), Color.parseColor("#FA9D70")
            )
            return indicator
        }


    }


    private fun initViews() {
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not tear
        // down the compose page before setSearchUser reaches it.
        vpMailBox.offscreenPageLimit = pageList.size
        // Uses childFragmentManager so the pages belong to this dialog's fragment lifecycle.
        vpMailBox.adapter = CommonPagerAdapter(pageList, childFragmentManager)
        val commonNavigator = CommonNavigator(context).also {
            it.setScrollPivotX(0.7f)
            it.setAdapter(commonNavigatorAdapter)
        }

        // The navigator must be set on the tabs before bind links them to the pager.
        mailboxTabs.setNavigator(commonNavigator)
        ViewPagerHelper.bind(mailboxTabs, vpMailBox)

    }

    /**
     * Delivered only while registered (onCreate to onDestroy). Any other message, or a model that
     * is not a MailDetailBean.UserDataBean, is ignored. The id is converted to a string and
     * isLocal is set to true before the bean is handed to the compose page.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        val model = messageEvent.model
        when (messageEvent.message) {
            "MAIL_SKIPSENDVIEW" -> {
                if (model is MailDetailBean.UserDataBean) {
                    val userBean = model
                    vpMailBox.currentItem = 1
                    MailSearchUserBean().also {
                        it.id = userBean.id.toString()
                        it.nickname = userBean.nickname
                        it.avatar = userBean.avatar
                        it.isLocal = true
                        sendMailFragment.setSearchUser(it)
                    }

                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here mirrors the registration in onCreate, so no events arrive once the
        // dialog is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
