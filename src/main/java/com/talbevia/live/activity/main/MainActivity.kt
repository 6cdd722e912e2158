/*
 * Hosts the app's main screen: a five-page ViewPager (live home, moments, guild root,
 * conversations, me) driven by a bottom tab bar, plus startup work done once per creation.
 * Creation starts several SDKs and logs in to IM; the login callback sends the user back to the
 * login route when the IM account and the logged-in uid differ. The observers in observeLiveData
 * turn MainViewModel results into dialogs and into global flags held on ConstantCacha. Tab styling
 * comes either from bundled Lottie assets or, when SkinConfig.skin has skin == 1, from a
 * downloaded skin. The broadcast receiver and onNewIntent both resolve a room through the view
 * model and then navigate to the viewer room route.
 */
package com.talbevia.live.activity.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.example.basebean.AbnirmityListenerImp
import com.example.basebean.AbnormityListener
import com.example.basebean.ConstantCacha
import com.example.basebean.SkinConfig
import com.example.basebean.UserType
import com.example.basebean.bean.InLocalAccountBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.event.MessageEvent
import com.fenrinor.player.video.list.ListEngineManager
import com.im.libim.IMManagerUser
import com.im.libim.SdkConfig
import com.im.libim.UserinfoProvider
import com.im.libim.iminterface.IMTIMCallBack
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.MomentFragment
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.GameImManager
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.GoldAnchorHelper
import com.galmeto.base.utils.NotificationsUtil
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.conv.ConversationListFragment
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment
import com.galmeto.moudule.user.vip.ViewPagerSlide
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.rtmp.TXLiveBase
import com.tencent.tauth.Tencent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.OpenLiveRoomReceiver
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Also serves as a BaseDialogFragment.BaseDialogListener, but its own onDialogPositiveClick is
 * empty.
 */
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * These three lateinit pages are assigned in initView; any read before that throws.
     * roomFragment is used again by getOrganizeUserTypeData, which onResume and the refreshGuild
     * event both call.
     */
    lateinit var fmHome: HomeFragment
    lateinit var roomFragment: RootFragment
    lateinit var momentFragment: MomentFragment


    /**
     * Set only through the home page's refresh listener. While true, tapping the home tab
     * refreshes the current home page instead of only switching to it.
     */
    var isRefreshing = false
    /**
     * Every use goes through ?.cancel(), so each call is a no-op while it is null. It is cancelled
     * on the non-home tab clicks, at the end of a home refresh, and on the "stopRotation" event.
     */
    var rotationAnimator: ObjectAnimator? = null

    // Views already looked up, keyed by id
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Built in initView from fragments and the fragment manager, then set as the pager's adapter.
     */
    private lateinit var pageAdapter: CommonPagerAdapter
    /**
     * The list order is the tab index used everywhere else: 0 home, 1 moments, 2 root, 3
     * conversations, 4 me. updateTabSelection, the click handlers and the pager checks all assume
     * this order.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Obtained lazily, scoped to this activity. onPageSelected tells it on every page change
     * whether page 1 (moments) is the one now showing.
     */
    private val mDynamicPageVm: DynamicPageVm by lazy {
        ViewModelProviders.of(this).get(DynamicPageVm::class.java)
    }


    /**
     * Handles "com.openlive" broadcasts registered in setViewData. A uid is used only if it is
     * non-empty, is not the literal "undefined", and is all digits; for example "10086" passes and
     * "12a" is dropped. If a viewer room activity already exists, that activity switches rooms
     * itself. Otherwise the room is resolved here and then opened.
     */
    var openLiveRoomReceiver: OpenLiveRoomReceiver = OpenLiveRoomReceiver().apply {
        callBack = { uid: String ->
            if (ActivityManager.getInstance()
                    .isActivityExist(Class.forName("com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity"))
            ) {
                if (!TextUtils.isEmpty(uid) && uid != "undefined" && isNumeric(uid)) {
                    (ActivityManager.findActivity(ViewerLiveRoomActivity::class.java) as ViewerLiveRoomActivity)
                        .enterRoomById(uid)
                }
            } else if (!TextUtils.isEmpty(uid) && uid != "undefined" && isNumeric(uid)) {
                // Converts the digit string with toInt before resolving. The LifeCircleCall ties
                // the callback to this activity, and the callback opens the room with an empty
                // ROOM_LIST.
                viewModel.enterLive(
                    uid.toInt(),
                    LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this@MainActivity) { enterRoomWrap ->
                        PRouter.navigate(
                            this@MainActivity,
                            ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                                .withParcelable("liveModel", enterRoomWrap.liveModel as Parcelable)
                                .withSerializable("entenModel", enterRoomWrap.entenModel as Serializable)
                                .withSerializable("ROOM_LIST", ArrayList<LiveModel>() as Serializable),
                            null
                        )
                    }
                )
            }
        }
    }

    /**
     * Ordered SDK setup done while the activity is being created. Customer service starts with
     * both configured keys only when both are non-empty; otherwise it starts with a null receiver.
     * The IM SDK config and user-info provider are set, then the login callback is registered, and
     * only then is login called, so neither a success nor an error result is missed.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.debug("MainActivity --- onActivityCreateStart")
        EmotionHelper.getInstance().init()
        if (!TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY) && !TextUtils.isEmpty(EnvironmentConfig.ZHICHI_GROUP_ID)) {
            CustomerserviceManager.getInstance().initWithKeys(
                AppCache.getContext(),
                EnvironmentConfig.ZHICHI_APP_KEY,
                EnvironmentConfig.ZHICHI_GROUP_ID
            )
        } else {
            CustomerserviceManager.getInstance().initWithReceiver(AppCache.getContext(), null)
        }

        MediaManager.init(AppCache.getContext())

        TXLiveBase.getInstance()
            .setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)

        // These must be set before login below, which relies on this configuration.
        IMManagerUser.setSdkConfig(MainImSdkConfig())
        IMManagerUser.setUserinfoProvider(MainUserinfoProvider())
        LogUtil.debug("im--- 开始登录")
        // The second argument true registers the callback; onDestroy passes false with the same
        // object to remove it.
        IMManager.getInstance().registerCallBack(imLoginCallback, true)
        IMManager.getInstance().login()

        initAbnormalListener()
    }

    /**
     * Assigns a single static field, so a new call replaces whatever listener was set before.
     */
    fun initAbnormalListener() {
        // 系统消息中的异常通知(封号、日志上传、强制下线、福利动画)交给 MainAbnormalListener
        AbnirmityListenerImp.listener = MainAbnormalListener()
    }

    /**
     * IM服务登录回调
     */
    private val imLoginCallback = object : IMTIMCallBack {
        // Joins the configured big group first, then checks that IM logged in as the same account
        // as the app.
        override fun onSuccess() {
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
            // 与当前登录账号不一致时重新登录
            val imAccount = UserInfoManager.getLoginModel()?.uid.toString()
            val account = IMManagerUser.messageOperator?.getCurrentUserId()
            LogUtil.debug("im---success login 账号对比--> $imAccount---$account")
            // On a mismatch, cached per-user values are reset to their starting values. The user
            // is then sent to the login route with a tip, and the session is logged out.
            if (imAccount != account) {

                MaotaiHelper.reset()
                ConstantCacha.configDuration = 0
                ConstantCacha.configDurationState = -1
                ConstantCacha.paymentLoaded = false
                ConstantCacha.paymentNumber = 1

                PRouter.navigate(
                    this@MainActivity,
                    ARouter.getInstance().build("/login/login").withString("tip", "IM登录异常，请重新登录")
                )
                EnvironmentConfig.onLogout(1)
            }
        }

        // Any IM login failure shows the message together with its code in a toast. It then opens
        // the login route and closes this screen.
        override fun onError(p0: Int, p1: String) {
            LogUtil.debug("im--- login onError--> $p0---$p1")
            ToastUtil.show(AppCache.getContext(), "$p1\n错误码： $p0")
            PRouter.navigate(this@MainActivity, "/login/login")
            finish()
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle. Several of them only copy server
     * switches into ConstantCacha, and other screens read those values.
     */
    override fun observeLiveData() {
        viewModel.updataLiveData.observe(this, Observer {
            if (it != null) {
                // Runs the update check only for a non-null result, using the file provider
                // authority packageName + ".fileProvider".
                UpdateHelper.create(this, packageName + ".fileProvider").checkUpdate(it, false)
            }
        })

        // Each value opens a fresh SecretDialog. Entry is attempted only when the positive click
        // delivers a String, and that string is passed as the last argument of enterLiveRoom.
        // Negative clicks and dismissals do nothing.
        viewModel.secretLiveModelLiveData.observe(this, Observer { liveModel ->
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (any is String) {
                        viewModel.enterLiveRoom(
                            liveModel,
                            LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this@MainActivity) { enterRoomWrap ->
                                PRouter.navigate(
                                    this@MainActivity,
                                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                                        .withParcelable("liveModel", enterRoomWrap.liveModel as Parcelable)
                                        .withSerializable("entenModel", enterRoomWrap.entenModel as Serializable)
                                        .withSerializable("ROOM_LIST", ArrayList<LiveModel>() as Serializable),
                                    null
                                )
                            },
                            any
                        )
                    }
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                }
            })
            secretDialog.show(supportFragmentManager)
        })

        // Any emitted value, null included, shows a tip with no cancel button.
        viewModel.blacklistResultLiveData.observe(this, Observer {
            CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(supportFragmentManager)
        })

        viewModel.xiaobaoSwitchLiveData.observe(this, Observer {
            if (it != null) {
                ConstantCacha.isGuildEnabled = it.isSwitchs
            }
        })

        // showStartupDialogs runs in both branches, so each emission of this result shows at most
        // one startup dialog, as chosen there. When the guide is enabled, the stored JSON list of
        // accounts that have already seen it is read back. The guide is shown only if the current
        // user id is not in that list and maotaiBuy is 0.
        viewModel.isMaotaiGuideLiveData.observe(this, Observer {
            if (it != null) {
                ConstantCacha.isMaotaiTune = it.isMaotaiTune
                ConstantCacha.maotaiBuy = it.isBuy
                showStartupDialogs()
                if (ConstantCacha.isMaotaiTune) {
                    // A missing or unparsable list leaves list null; the ?: false below then
                    // counts the guide as not yet shown.
                    val list: List<InLocalAccountBean>? = JSONArray.parseArray(
                        SpUtil.getInstance(SPConstant.MaoTai.spName).getString(SPConstant.MaoTai.KEY_HAS_SHOW),
                        InLocalAccountBean::class.java
                    )
                    // 当前账号是否已经展示过引导
                    val hasShown = list?.any { bean ->
                        bean.account == UserInfoManager.getUserId().toString()
                    } ?: false
                    if (!hasShown && ConstantCacha.maotaiBuy == 0) {
                        // launchWhenStarted pauses while the activity is below STARTED. The dialog
                        // therefore appears 4000 ms after start and never while the activity is in
                        // the background.
                        lifecycleScope.launchWhenStarted {
                            delay(4000)
                            GuideMaotaiDialog().show(supportFragmentManager, "guideMaotaiDialog")
                        }
                    }
                }
            } else {
                showStartupDialogs()
            }
        })

        viewModel.isRechargeLiveData.observe(this, Observer {
            if (it != null) {
                ConstantCacha.isBlockEnabled = it.isRecharge
            }
        })

        viewModel.singListLiveData.observe(this, Observer {
            if (it != null) {
                SignDialog.newInstance(it).show(supportFM)
            }
        })

        viewModel.activeModel.observe(this, Observer {
            if (it != null) {
                ActiveDialog.newInstance(it).show(supportFM)
            }
        })

        // The !! means a null count throws; a count of 1 or more shows the red dot, and 0 hides
        // it.
        viewModel.unreadCountLiveData.observe(this, Observer {
            findViewCached<View>(R.id.vUnReadMsg).visibility = if (it!! > 0) View.VISIBLE else View.GONE
        })

        // The value is stored even when no socket is opened. Types 1 and 2 open the socket with
        // the user id as a string and the token, but only when the socket is not already authed,
        // so repeated emissions do not open it twice.
        viewModel.giftTypeLiveData.observe(this, Observer {
            LogUtil.debug("ws socket是否需要使用：$it")
            ConstantCacha.socketType = it!!
            if ((it == 1 || it == 2) && !SocketIOUtilsNew.getInstance().authed) {
                SocketIOUtilsNew.getInstance()
                    .onCreateSocket("" + UserInfoManager.getUserId(), UserInfoManager.getUserToken())
            }
        })
        // Runs only when the flag is false and the device is detected as an emulator. The dialog
        // has no cancel button; confirming opens login, logs out and closes this screen.
        viewModel.selfCameraLiveData.observe(this, Observer {
            if (!it && EmulatorDetectUtil.isEmulator(this)) {
                CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            PRouter.navigate(ActivityManager.getInstance().currentActivity(), "/login/login")
                            EnvironmentConfig.onLogout(1)
                            finish()
                        }
                    })
                    .show(supportFM)
            }
        })
    }

    /**
     * Sets up the screen in order: skin, status bar, notification prompt, privacy dialog, remote
     * switches, then the pages and tab bar. The order of the page setup matters, because the
     * pager's initial item is chosen before its change listener is attached.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        loadViewStyleFromNet()
        /**
         * 将图片填充到状态栏下面去
         */
        StatusBarUtil.transparentStatusBar(this)
        // The translucent navigation flag is cleared only on devices that report a navigation bar.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
        }

        showAlarmTiXing()

        // The accept button stores the current privacy update time and clears the pending flag.
        // The decline button opens a second dialog. Declining there finishes the first dialog's
        // activity, and accepting there does nothing.
        if (EnvironmentConfig.privacyDialogShow) {
            ProtocolTipDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    SpUtil.getInstance(SPConstant.Protocol.spName)
                        .putString(
                            SPConstant.Protocol.KEY_PROTOCAL,
                            EnvironmentConfig.privacysc_update_time
                        )
                    EnvironmentConfig.privacyDialogShow = false
                    EnvironmentConfig.privacysc_update_time = "0"
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    ProtocolAgainTipDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(againDialog: DialogFragment, any: Any) {
                        }

                        override fun onDialogNegativeClick(againDialog: DialogFragment, any: Any) {
                            dialog.activity?.finish()
                        }
                    }).build().show(supportFM)
                }

            }).build().show(supportFM)
        }

        viewModel.fetchLimitGameLv()
        viewModel.fetchImShowLastSwitch()
        viewModel.fetchRemoteResources()
        viewModel.fetchFirstRechargeSwitch()
        viewModel.fetchApppaySwitch()

        window.setBackgroundDrawable(null)

        GameImManager.init()


        fmHome = HomeFragment()
        roomFragment = RootFragment()
        momentFragment = MomentFragment()
        // Reacts only while page 0 is current and only when the state actually changes. Two true
        // calls in a row therefore reload once. A true call shows the refresh icon, switches the
        // label and reloads the hot page. A false call hides the icon, restores the label, stops
        // the rotation and refreshes the hot page.
        fmHome.setRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(startRefresh: Boolean) {
                if (findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem != 0) {
                    return
                }
                if (isRefreshing == startRefresh) {
                    return
                }
                isRefreshing = startRefresh

                if (startRefresh) {
                    findViewCached<ImageView>(R.id.ivHomeRefresh).visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tvHome).text = "刷新"

                    this@MainActivity.fmHome.reloadHotHomePage()
                } else {
                    findViewCached<ImageView>(R.id.ivHomeRefresh).visibility = View.GONE
                    findViewCached<TextView>(R.id.tvHome).text = "直播"
                    rotationAnimator?.cancel()

                    this@MainActivity.fmHome.refreshHotHomePage()

                }

            }
        })
        // The moments' short video page shows its mask behind the titles; the foot's ground
        // follows it while the moments tab is showing.
        momentFragment.setRefreshListener(object : MomentFragment.RefreshListener {
            override fun onMaskVisibilityChanged(isVisible: Boolean) {
                if (findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem == 1) {
                    findViewCached<ImageView>(R.id.ivFootBack).setBackgroundResource(
                        if (isVisible) R.color.main_foot_back else R.color.color_main_back
                    )
                }
            }
        })
        // Added in tab-index order; see the note on fragments.
        fragments.add(fmHome)
        fragments.add(momentFragment)
        fragments.add(roomFragment)
        fragments.add(ConversationListFragment())
        fragments.add(MeFragment())

        // The limit equals the page count (5), so ViewPager keeps every page attached and
        // switching tabs does not rebuild them.
        findViewCached<ViewPagerSlide>(R.id.mainPager).offscreenPageLimit = fragments.size

        pageAdapter = CommonPagerAdapter(fragments, supportFM)
        findViewCached<ViewPagerSlide>(R.id.mainPager).adapter = pageAdapter
        // The channel check picks moments (1) or home (0) as the first page. updateTabSelection is
        // called directly because the page listener is only added below, so setting currentItem
        // here fires no onPageSelected.
        if (ChannelUtil.isBaiduChannel()) {
            findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 1
            updateTabSelection(1)

        } else {
            findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 0
            updateTabSelection(0)

        }
        findViewCached<ViewPagerSlide>(R.id.mainPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Restyles the tab bar on every page change. Entering page 1 also sends a
            // fire-and-forget statistics request; its result and errors are not handled here.
            override fun onPageSelected(position: Int) {
                LogUtil.debug("onPageSelected--> $position")
                updateTabSelection(position)
                //动态
                if (position == 1) {
                    ReposityManager.getInstance().getReposity(UserReposity::class.java)
                        .liveListStatistics(UserInfoManager.getUserId(), "1", "moment")
                        .subscribe()
                }
                mDynamicPageVm.onPageVisibilityChanged(position == 1)
            }
        })
        // The switch runs only inside the helper's callback, so the helper decides whether the
        // home tab opens. fragments[0] is always the HomeFragment, since it is added first.
        findViewCached<LinearLayout>(R.id.llHome).setOnClickListener {
            GoldAnchorHelper.checkBaiduShowRechargeDialog({
                findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 0
                bounceTab(findViewCached(R.id.llHome))
                if (this@MainActivity.isRefreshing) {
                    BaseHomeSubPage.needScrollToTop = true
                    (this@MainActivity.fragments[0] as HomeFragment).refreshCurrentPage()
                }
            })
        }
        // Records a statistic before switching to moments.
        findViewCached<LinearLayout>(R.id.llActive).setOnClickListener {
            BuryPointHelper.buryStatistic(44)

            findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 1
            bounceTab(findViewCached(R.id.llActive))
            rotationAnimator?.cancel()
        }
        findViewCached<LinearLayout>(R.id.llOrganize).setOnClickListener {

            findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 2
            bounceTab(findViewCached(R.id.llOrganize))
            rotationAnimator?.cancel()
        }
        findViewCached<LinearLayout>(R.id.llMessage).setOnClickListener {
            findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 3
            bounceTab(findViewCached(R.id.llMessage))
            rotationAnimator?.cancel()
        }
        findViewCached<LinearLayout>(R.id.llMe).setOnClickListener {
            findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem = 4
            bounceTab(findViewCached(R.id.llMe))
            rotationAnimator?.cancel()
        }

        //登陆成功后判断是否是抽奖状态
        val loginModel = UserInfoManager.getLoginModel()
        // With no login model nothing is shown. When the lucky-draw flag is set, a web dialog
        // opens the configured page, passing the URL under "fragmentData".
        if (loginModel != null) {
            if (loginModel.isIsluckydraw) {
                val dailog = WebViewDailog()
                val bundle = Bundle()
                bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
                dailog.arguments = bundle
                dailog.show(supportFM, "WebViewDailog")
            }
        }
    }

    /**
     * Registers the user status listener with true; onDestroy removes it with false. EventBus
     * registration here is what lets stopRotaon and refreshGuild receive events, and onDestroy
     * unregisters it.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userSTatusMonitor, true)
        Tencent.setIsPermissionGranted(true)

        viewModel.fetchVersion()
        viewModel.fetchHotTopLockSwitch()
        viewModel.fetchSignList()
        viewModel.fetchActiveModel()
        viewModel.fetchMaotaiGuide()
        viewModel.refreshNeedRefreshLists()
        viewModel.fetchGrabPattern()
        viewModel.fetchSelfCamera()
        viewModel.fetchFineQualityAnchor()
        viewModel.fetchGameLevel()
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this).check()

        // These preference flags are set to true on every creation.
        SpUtil.getInstance("lastliveRoome").putBoolean("isShow", true)
        SpUtil.getInstance("fortifiedDialog").putBoolean("isShow", true)
        SpUtil.getInstance("flowerNoticeDialog").putBoolean("isShow", true)
        SpUtil.getInstance("sendMsgFloat").putBoolean("isShow", true)

        SpUtil.getInstance("config").putBoolean("showViewPager", true)
        SpUtil.getInstance(SPConstant.User.spName).putBoolean("yiyuanbixin", true)

        // The !! throws if there is no login model. An empty value keeps the previous
        // isUseGiftShell. "1" sets it to true, and any other non-empty value sets it to false.
        if (!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.room_show_newshell)) {
            EnvironmentConfig.isUseGiftShell =
                UserInfoManager.getLoginModel()!!.room_show_newshell == "1"
        }

        val filter = IntentFilter()

        filter.addAction("com.openlive")
        // Registered with a sender permission, so the system delivers only broadcasts from senders
        // that hold that permission.
        registerReceiver(openLiveRoomReceiver, filter, "com.calrovel.world.permissions.viewroom", null)


    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Logging out closes this screen, and switching accounts shows the startup dialogs again.
     */
    private val userSTatusMonitor = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel?) {

        }

        override fun onSwitch(loginData: LoginModel?) {
            showStartupDialogs()
        }

        override fun onLoginOut() {
            finish()
        }

    }

    /**
     * The invite dialog takes priority. It needs invite info with a non-empty auid other than "0"
     * and is_jylive == 1. Otherwise the youth-mode dialog shows at most once per calendar day for
     * users where isNewX is not true. Today's "yyyy-MM-dd" is saved before comparing, so a second
     * call on the same day finds it equal and skips the dialog. Both branches clear the stored
     * "room".
     */
    private fun showStartupDialogs() {
        //邀请入场优先展示
        if (null != UserInfoManager.getLoginModel()?.jyInviteInfo &&
            !TextUtils.isEmpty(UserInfoManager.getLoginModel()?.jyInviteInfo?.auid) &&
            !UserInfoManager.getLoginModel()?.jyInviteInfo?.auid.equals("0") &&
            UserInfoManager.getLoginModel()?.jyInviteInfo?.is_jylive == 1
        ) {
            val inviteDialog = InviteRoomDialog()
            inviteDialog.show(supportFM)
            SpUtil.getInstance("lastliveRoome").putString("room", "")
        } else {
            val lastOpen = SpUtil.getInstance("youth").getString("openTime", "2019-11-28")

            val todayTime = SimpleDateFormat("yyyy-MM-dd").format(Date())

            LogUtil.debug("lastOpen $lastOpen  todayTime $todayTime")
            SpUtil.getInstance("youth").putString("openTime", todayTime)
            val isNewX = UserInfoManager.getLoginModel()?.isNewX ?: false
            if (lastOpen != todayTime && !isNewX) {
                YouthModeDialog.getInstance().show(supportFM)
            }
            SpUtil.getInstance("lastliveRoome").putString("room", "")
        }
    }

    /**
     * Both axes grow from 0.8 to 1.0 together over 500 ms, so a tapped tab pops back to full size.
     */
    private fun bounceTab(view: View) {
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * The status bar is set first. With no skin, or a skin other than 1, dark mode drops the
     * light-status-bar flag and light mode keeps it. The tab bar is then reset, and only the
     * selected tab is highlighted.
     */
    private fun updateTabSelection(position: Int) {
        // 没有皮肤或皮肤不是 1 时使用亮色状态栏
        val whiteIcon = SkinConfig.skin == null || SkinConfig.skin!!.skin != 1
        if (whiteIcon) {
            if (DarkModeManager.isDarkMode()) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            } else {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }

        }
        // Each case hides the static icon, shows the animated one, and either uses the downloaded
        // skin (skin == 1) or plays a bundled asset with the accent text color. A position outside
        // 0..4 changes nothing here.
        when (position) {
            0 -> {

                resetBottomTabs()
                findViewCached<LottieAnimationView>(R.id.ivHomeAnimation).visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivHomeUn).visibility = View.GONE

                if (SkinConfig.skin != null && SkinConfig.skin?.skin == 1) {
                    applySelectedTabSkin(0)
                } else {
                    playBottomAnimation(
                        findViewCached(R.id.ivHomeAnimation), "bottomface/home.zip"
                    )
                    findViewCached<TextView>(R.id.tvHome).setTextColor(resources.getColor(R.color.color_F3455B))
                }

                if (fmHome != null)
                    fmHome.refreshCurrentPage()
            }
            1 -> {

                resetBottomTabs()
                findViewCached<LottieAnimationView>(R.id.ivActiveAnimation).visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivActiveUn).visibility = View.GONE
                if (SkinConfig.skin != null && SkinConfig.skin?.skin == 1) {
                    applySelectedTabSkin(1)
                } else {
                    playBottomAnimation(
                        findViewCached(R.id.ivActiveAnimation), "bottomface/dynamic.zip"
                    )
                    findViewCached<TextView>(R.id.tvActive).setTextColor(resources.getColor(R.color.color_F3455B))
                }

            }
            // Starts a fresh guild-type request, then styles the tab from the cached type. A
            // Normal type uses the black asset and the foot colour; any other type, or no cached
            // type, uses the white asset and white. When the request completes,
            // getOrganizeUserTypeData updates the background again if page 2 is still current.
            2 -> {
                getOrganizeUserTypeData()
                resetBottomTabs()
                if (SkinConfig.skin != null && SkinConfig.skin?.skin == 1) {
                    applySelectedTabSkin(2)
                } else {
                    if (GuildInfoManager.getOrganizeUserType()!=null&&GuildInfoManager.getOrganizeUserType()!!.organize_user_type == UserType.Normal.level) {
                        playBottomAnimation(
                            findViewCached(R.id.ivOrganizeAnimation), "bottomface/organize_black.zip"
                        )
                        findViewCached<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.main_foot_back)
                    } else {
                        playBottomAnimation(
                            findViewCached(R.id.ivOrganizeAnimation), "bottomface/organize_white.zip"
                        )
                        findViewCached<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.white)
                    }
                    findViewCached<TextView>(R.id.tvOrganize).setTextColor(
                        resources.getColor(
                            R.color.color_F3455B
                        )
                    )
                }
                findViewCached<LottieAnimationView>(R.id.ivOrganizeAnimation).visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivOrganizeUn).visibility = View.GONE
            }
            // The unread count is refreshed so the red dot is correct when the message page opens.
            3 -> {
                //检查未读消息更新红点
                UnreadMsgHelper.getInstance().refreshUnreadCount()
                resetBottomTabs()
                findViewCached<LottieAnimationView>(R.id.ivMessagenAnimation).visibility =
                    View.VISIBLE
                findViewCached<ImageView>(R.id.ivMessageUn).visibility = View.GONE
                if (SkinConfig.skin != null && SkinConfig.skin?.skin == 1) {
                    applySelectedTabSkin(3)
                } else {
                    playBottomAnimation(
                        findViewCached(R.id.ivMessagenAnimation), "bottomface/message.zip"
                    )
                    findViewCached<TextView>(R.id.tvMessage).setTextColor(resources.getColor(R.color.color_F3455B))
                }

            }
            4 -> {
                resetBottomTabs()
                findViewCached<LottieAnimationView>(R.id.ivMeAnimation).visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivMeUn).visibility = View.GONE
                if (SkinConfig.skin != null && SkinConfig.skin?.skin == 1) {
                    applySelectedTabSkin(4)
                } else {
                    playBottomAnimation(
                        findViewCached(R.id.ivMeAnimation), "bottomface/me.zip"
                    )
                    findViewCached<TextView>(R.id.tvMe).setTextColor(resources.getColor(R.color.color_F3455B))
                }

            }
        }
    }

    /**
     * Returns all five tabs to their unselected state: animations hidden and stopped, static icons
     * shown, the default foot background, and no refresh icon. With skin 1 the labels take the
     * skin's unselected colour and the light status bar flag is dropped; otherwise the labels turn
     * gray and the flag is set.
     */
    fun resetBottomTabs() {

        findViewCached<ImageView>(R.id.ivFootBack).setBackgroundResource(R.color.color_main_back)
        findViewCached<ImageView>(R.id.ivHomeRefresh).visibility = View.GONE

        findViewCached<LottieAnimationView>(R.id.ivHomeAnimation).visibility = View.GONE
        findViewCached<LottieAnimationView>(R.id.ivActiveAnimation).visibility = View.GONE
        findViewCached<LottieAnimationView>(R.id.ivOrganizeAnimation).visibility = View.GONE
        findViewCached<LottieAnimationView>(R.id.ivMessagenAnimation).visibility = View.GONE
        findViewCached<LottieAnimationView>(R.id.ivMeAnimation).visibility = View.GONE
        findViewCached<LottieAnimationView>(R.id.ivHomeAnimation).cancelAnimation()
        findViewCached<LottieAnimationView>(R.id.ivActiveAnimation).cancelAnimation()
        findViewCached<LottieAnimationView>(R.id.ivOrganizeAnimation).cancelAnimation()
        findViewCached<LottieAnimationView>(R.id.ivMessagenAnimation).cancelAnimation()
        findViewCached<LottieAnimationView>(R.id.ivMeAnimation).cancelAnimation()

        findViewCached<ImageView>(R.id.ivHomeUn).visibility = View.VISIBLE
        findViewCached<ImageView>(R.id.ivActiveUn).visibility = View.VISIBLE
        findViewCached<ImageView>(R.id.ivOrganizeUn).visibility = View.VISIBLE
        findViewCached<ImageView>(R.id.ivMessageUn).visibility = View.VISIBLE
        findViewCached<ImageView>(R.id.ivMeUn).visibility = View.VISIBLE

        if (SkinConfig.skin != null && SkinConfig.skin?.skin == 1) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            applyTabFontColor()
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            val color = resources.getColor(R.color.color_acacac)

            findViewCached<TextView>(R.id.tvHome).setTextColor(color)
            findViewCached<TextView>(R.id.tvActive).setTextColor(color)
            findViewCached<TextView>(R.id.tvOrganize).setTextColor(color)
            findViewCached<TextView>(R.id.tvMessage).setTextColor(color)
            findViewCached<TextView>(R.id.tvMe).setTextColor(color)
        }
    }


    override fun onStart() {
        super.onStart()
        LogUtil.debug("生命周期 onStart")

    }

    /**
     * Runs on every return to the foreground. Watching unread messages here pairs with stopping it
     * in onPause.
     */
    override fun onResume() {
        super.onResume()

        viewModel.fetchOrganizeUserType()
        viewModel.fetchIsRecharge()
        viewModel.observeUnreadMessages()

        // A second recharge request is made when the guild switch is on and the block switch is
        // off.
        if (ConstantCacha.isGuildEnabled && !ConstantCacha.isBlockEnabled) {
            viewModel.fetchIsRecharge()
        }
        // The !! throws without a login model. While adolescent mode is on, every resume opens the
        // youth mode screen again.
        if (UserInfoManager.getLoginModel()!!.isOpenAdolescent) {
            // 已开启青少年模式
            PRouter.navigate(this@MainActivity, "/Youth/YouthModeActivity")
        }

        getOrganizeUserTypeData()
        //检查未读消息更新红点
        UnreadMsgHelper.getInstance().refreshUnreadCount()
        LogUtil.debug("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()

        viewModel.stopObservingUnreadMessages()
        LogUtil.debug("生命周期 onPause")

    }

    override fun onStop() {
        super.onStop()
        LogUtil.debug("生命周期 onStop")
    }

    /**
     * Listeners, callbacks and the EventBus subscription are removed before super.onDestroy; the
     * game IM release and the context receiver unregister follow it.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openLiveRoomReceiver)
        UserStatusMonitor.register(userSTatusMonitor, false)
        IMManager.getInstance().registerCallBack(imLoginCallback, false)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.release()
        unregisterReceiver(openLiveRoomReceiver)
        LogUtil.debug("生命周期 onDestroy")
    }

    /**
     * A full-screen list player leaves full screen first. Otherwise the task is sent to the back
     * instead of finishing, so this activity stays alive.
     */
    override fun onBackPressed() {
        val player = ListEngineManager.getCurrentPlayer()

        if (player != null && player.isFullScreen()) {
            player.exitFullScreen()
        } else
            moveTaskToBack(true)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.debug("生命周期 onRestart")
    }

    /**
     * Missing extras return early. Only the first LiveModel in the list is used, and only when its
     * host uid is non-empty. That room is then resolved and opened with an empty ROOM_LIST.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.error("im login start onNewIntent")
        if (intent != null) {
            val liveModel = intent.getParcelableArrayListExtra<LiveModel>("liveModel") ?: return
            if (!TextUtils.isEmpty(liveModel[0].host.uid)) {
                viewModel?.enterLiveRoom(
                    liveModel[0],
                    LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this@MainActivity) { enterRoomWrap ->
                        val list = ArrayList<LiveModel>()
                        PRouter.navigate(
                            this@MainActivity,
                            ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                                .withParcelable("liveModel", enterRoomWrap.liveModel as Parcelable)
                                .withSerializable("entenModel", enterRoomWrap.entenModel as Serializable)
                                .withSerializable("ROOM_LIST", list as Serializable),
                            null
                        )
                    }
                )
            }
        }
    }

    /**
     * The activity's own positive-click callback does nothing.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
    }

    /**
     * The pattern must match the whole string: "123" gives true and "12a" false. An empty string
     * also gives true, which is why callers check for empty first.
     */
    private fun isNumeric(str: String): Boolean {
        val pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    /**
     * EventBus sends every MessageEvent to each subscriber on the main thread. This one acts only
     * on "stopRotation".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(event: MessageEvent) {
        if (event.getMessage() == "stopRotation") {
            LogUtil.debug("停止旋转")
            rotationAnimator?.cancel()
        }
    }

    /**
     * Acts only on "refreshGuild" and reloads the guild type, which can switch the root page
     * between its two modes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGuild(event: MessageEvent) {
        if (event.getMessage() == "refreshGuild") {
            LogUtil.debug("刷新公会信息")
            getOrganizeUserTypeData()

        }
    }

    /**
     * Loads the Lottie file by asset name and starts it right away.
     */
    fun playBottomAnimation(animationView: LottieAnimationView, file: String) {
        animationView.setAnimation(file)
        animationView.playAnimation()
    }


    /**
     * With no skin loaded yet, the bottom skin is applied from the load callback. The callback's
     * !! assumes loadSkin has set SkinConfig.skin by then. Either way, the skin is applied only
     * when its value is 1.
     */
    private fun loadViewStyleFromNet() {
        if (SkinConfig.skin == null) {
            viewModel.loadSkin {
                if (SkinConfig.skin!!.skin == 1) {
                    applyBottomSkin()
                }
            }
        } else {
            if (SkinConfig.skin!!.skin == 1) {
                applyBottomSkin()
            }
        }
    }

    /**
     * Loads each tab's unselected skin image into the static icon views, then the refresh icon. It
     * sets all labels to the skin's default colour and shows the second footer background with the
     * skin's image. Color.parseColor throws on a colour string it cannot parse.
     */
    private fun applyBottomSkin() {
        if (SkinConfig.skin == null) return
        SkinConfig.skin?.run {
            val bottom = data.bottom

            val img = bottom.img

            Glide.with(this@MainActivity).load(img.live.default)
                .into(findViewCached<ImageView>(R.id.ivHomeUn))
            Glide.with(this@MainActivity).load(img.moments.default)
                .into(findViewCached<ImageView>(R.id.ivActiveUn))
            Glide.with(this@MainActivity).load(img.guild.default)
                .into(findViewCached<ImageView>(R.id.ivOrganizeUn))
            Glide.with(this@MainActivity).load(img.msg.default)
                .into(findViewCached<ImageView>(R.id.ivMessageUn))
            Glide.with(this@MainActivity).load(img.me.default)
                .into(findViewCached<ImageView>(R.id.ivMeUn))

            Glide.with(this@MainActivity).load(img.refresh).into(findViewCached<ImageView>(R.id.ivHomeRefresh))
            val color = bottom.fontcolor.android
            val colorNoSelect = Color.parseColor(color.default)

            findViewCached<TextView>(R.id.tvHome).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvActive).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvOrganize).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvMessage).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvMe).setTextColor(colorNoSelect)

            val bg = bottom.bg
            findViewCached<ImageView>(R.id.ivFootBack2).visibility = View.VISIBLE
            Glide.with(this@MainActivity).load(bg.default).into(findViewCached<ImageView>(R.id.ivFootBack2))
        }
    }

    /**
     * Puts the skin's unselected colour on all five labels; resetBottomTabs calls it in skin mode.
     */
    private fun applyTabFontColor() {
        SkinConfig.skin?.run {
            val color = data.bottom.fontcolor.android
            val colorNoSelect = Color.parseColor(color.default)

            findViewCached<TextView>(R.id.tvHome).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvActive).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvOrganize).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvMessage).setTextColor(colorNoSelect)
            findViewCached<TextView>(R.id.tvMe).setTextColor(colorNoSelect)
        }
    }

    /**
     * Loads the selected tab's Lottie from the skin URL, plays it, and applies the selected
     * colour. For an index outside 0..4, only the colour is parsed.
     */
    private fun applySelectedTabSkin(index: Int) {
        SkinConfig.skin?.run {
            val img = data.bottom.img
            val selectColor =
                Color.parseColor(this.data.bottom.fontcolor.android.selected)

            when (index) {
                0 -> {
                    findViewCached<LottieAnimationView>(R.id.ivHomeAnimation).setAnimationFromUrl(img.live.selected)
                    findViewCached<LottieAnimationView>(R.id.ivHomeAnimation).playAnimation()
                    findViewCached<TextView>(R.id.tvHome).setTextColor(selectColor)
                }
                1 -> {
                    findViewCached<LottieAnimationView>(R.id.ivActiveAnimation).setAnimationFromUrl(img.moments.selected)
                    findViewCached<LottieAnimationView>(R.id.ivActiveAnimation).playAnimation()
                    findViewCached<TextView>(R.id.tvActive).setTextColor(selectColor)
                }

                2 -> {
                    findViewCached<LottieAnimationView>(R.id.ivOrganizeAnimation).setAnimationFromUrl(img.guild.selected)
                    findViewCached<LottieAnimationView>(R.id.ivOrganizeAnimation).playAnimation()

                    findViewCached<TextView>(R.id.tvOrganize).setTextColor(selectColor)
                }
                3 -> {
                    findViewCached<LottieAnimationView>(R.id.ivMessagenAnimation).setAnimationFromUrl(img.msg.selected)
                    findViewCached<LottieAnimationView>(R.id.ivMessagenAnimation).playAnimation()

                    findViewCached<TextView>(R.id.tvMessage).setTextColor(selectColor)
                }
                4 -> {
                    findViewCached<LottieAnimationView>(R.id.ivMeAnimation).setAnimationFromUrl(img.me.selected)
                    findViewCached<LottieAnimationView>(R.id.ivMeAnimation).playAnimation()
                    findViewCached<TextView>(R.id.tvMe).setTextColor(selectColor)
                }
            }
        }
    }

    /**
     * 通知已开启且未提示过时，延迟弹出通知提醒
     */
    fun showAlarmTiXing() {
        // Runs only while the stored flag is still false and notifications are enabled. The tip
        // appears 3000 ms after the activity starts. Only the positive button stores the flag, so
        // cancelling means the tip shows again on the next creation.
        if (!SpUtil.getInstance("protocolConfig").getBoolean("isShowAlarm", false)
            && NotificationsUtil.isNotificationEnabled(this)
        ) {
            lifecycleScope.launchWhenStarted {
                delay(3000)
                CommonTipDialog.newInstance(
                    "允许\"示例直播\"发送通知吗?",
                    "可以在\"设置\"通知与状态栏内修改通知权限",
                    true, "去关闭", "取消"
                ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        SpUtil.getInstance("protocolConfig").putBoolean("isShowAlarm", true)
                    }
                }).show(supportFM)
            }
        }
    }

    /**
     * 加载公会身份，并按身份刷新公会页面
     */
    fun getOrganizeUserTypeData() {
        // The result is stored in GuildInfoManager and read back with !!. A Normal user gets the
        // organize view; anyone else gets the details view. The foot background is changed only if
        // page 2 is current, and errors are ignored by the empty handler.
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.getUserId()).subscribe({ result ->
                GuildInfoManager.updateOrganizeUserType(result)
                if (GuildInfoManager.getOrganizeUserType()!!.organize_user_type == UserType.Normal.level) {
                    roomFragment.switchToOrganize()
                    if (findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem == 2) {
                        findViewCached<ImageView>(R.id.ivFootBack)
                            .setBackgroundResource(R.color.main_foot_back)
                    }
                } else {
                    roomFragment.switchToDetails()
                    if (findViewCached<ViewPagerSlide>(R.id.mainPager).currentItem == 2) {
                        findViewCached<ImageView>(R.id.ivFootBack)
                            .setBackgroundResource(R.color.color_main_back)
                    }
                }
            }) { }
    }

    /**
     * Looks each id up once and keeps it in viewCache. An id that findViewById cannot find is not
     * cached, so every call looks it up again. The cast to T is unchecked, so a wrong type only
     * fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * After this the next findViewCached calls look the views up again; without it, views from a
     * replaced layout would keep coming back.
     */
    fun clearFindViewCache() {
        viewCache.clear()
    }
}
