/*
 * Hosts the home screen's four swipeable sub-pages in a ViewPager with a tab indicator. Around
 * them it adds the search and daily-list icons, a last-visited-room bar, a sign-in view, a daily
 * draw entry and a new-account gift animation. initData fills subPages, then initView builds the
 * pager adapter and navigator from that list and asks the view model to load configuration; the
 * observers in observeLiveData react by toggling the search icon, writing level limits into
 * EnvironmentConfig and showing age, gift or invite dialogs. Room entry runs from the gift
 * animation click to GoRoomViewModel, then EnterRoomVm, then a router navigation. EventBus events
 * can switch the current page or refresh the last-room bar.
 */
package com.talbevia.live.activity.main.homepage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.dialog.DataSetDialog
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.talbevia.live.dialog.WXNewAccountGiftDialog
import com.talbevia.live.event.EventCurrentFragment
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.basebean.ConstantCacha
import com.example.basebean.SkinConfig
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.WxBindWxDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.vm.GoRoomViewModel
import com.galmeto.base.widget.CommonPagerIndicator
import com.galmeto.base.widget.CompatWebView
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Acts as the click listener for ivSearch and ivDayList, wired in setViewData, and as the page
 * change listener of vpHomePages, wired at the end of initView.
 */
class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener,
    ViewPager.OnPageChangeListener {

    /**
     * Holds the search switch last delivered by homeSearchLiveData; onPageSelected changes
     * ivSearch only while this is true, hiding it on page 0 and showing it elsewhere.
     */
    private var searchSwitchOn = false

    fun setSearchSwitchOn(isSwitchOn: Boolean) {
        searchSwitchOn = isSwitchOn
    }

    fun getSearchSwitchOn() = searchSwitchOn

    //进入房间
    private val goRoomViewModel: GoRoomViewModel by lazy {
        // Scoped to this fragment; the room list it publishes through liveRoomListLiveData is
        // handed to enterRoomVm in observeLiveData.
        ViewModelProviders.of(this).get(GoRoomViewModel::class.java)
    }

    /**
     * Turns a room list into an enter-room result; its entenModelLiveData drives navigation to the
     * viewer room screen.
     */
    private val enterRoomVm by lazy {
        ViewModelProviders.of(this).get(EnterRoomVm::class.java)
    }

    /**
     * Set when initView's skin load of the selected-tab image completes; getIndicator uses it if
     * it is already set when the indicator is built, otherwise it starts its own load.
     */
    private var indicatorDrawable: Drawable? = null

    fun setIndicatorDrawable(drawable: Drawable?) {
        indicatorDrawable = drawable
    }

    fun getIndicatorDrawable() = indicatorDrawable

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Position 3 is the MkfRoomFragment tab, the last of subPages. Selecting it may queue the
     * invite runnable; selecting any other page removes the pending runnable, so the dialog cannot
     * appear after the user has left that tab.
     */
    override fun onPageSelected(position: Int) {
        if (position == 3) {
            // The invite is skipped when the login model carries an invite record whose auid is
            // non-empty, not "0", and whose is_jylive is 1; every other case falls through to the
            // date check. The !! throws if no login model is held.
            if (UserInfoManager.loginModel!!.jyInviteInfo != null &&  !TextUtils.isEmpty(
                    UserInfoManager.loginModel!!.jyInviteInfo.auid) && UserInfoManager.loginModel!!.jyInviteInfo.auid != "0" && UserInfoManager.loginModel!!.jyInviteInfo.is_jylive==1
            ) {

            } else {
                val openTime = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                // Both sides are yyyy-MM-dd strings in the device's time zone. For example, with
                // the default openTime "2019-11-28" and any other current date the strings differ,
                // so the runnable is posted; once InviteRunnable stores today's date, further
                // visits that day post nothing.
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                if (openTime != date) {
                    MainThreadHelper.postDelayed(inviteRunnable,3000)
                }
            }
        } else {
            MainThreadHelper.remove(inviteRunnable)
        }
        // subPages, tabTitles and the pager share one index order, so position selects the
        // matching page's fromType for the statistic.
        viewModel.recordListStatistics(subPages[position].fromType, "1")

        // While the hot page is locked (hotTopLock) and the user has not recharged, the pager is
        // forced back to page 1, and the first-charge dialog is shown when page 1 is selected.
        if (ConstantCacha.isGuildEnabled && !ConstantCacha.isBlockEnabled) {
            // When the pager actually moves, ViewPager calls onPageSelected again with position 1,
            // and that nested call is the one that shows the dialog; if page 1 was already
            // current, the check below shows it directly.
            vpHomePages.currentItem = 1
            if (position == 1) {
                val dialog: FirstChargeDialog = FirstChargeDialog()
                dialog.show(childFragmentManager)
            }
        }

        // With the switch off, visibility stays as the homeSearchLiveData observer last set it.
        if (searchSwitchOn) {
            if (position == 0){
                ivSearch.visibility = View.GONE
            }else{
                ivSearch.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MainThreadHelper.remove {
            inviteRunnable
        }
    }

    /**
     * Each observer is bound to this fragment as lifecycle owner, so LiveData delivers values only
     * while the fragment is at least started and drops the observer on destroy.
     */
    override fun observeLiveData() {
        viewModel.homeSearchLiveData.observe(this@HomeFragment, Observer {
            if (ivSearch != null) {
                // A switch that is on shows the icon, using the skin's search image when skin is
                // 1, and then hides it again if the pager is on page 0, matching onPageSelected. A
                // switch that is off makes it INVISIBLE, which keeps its layout space.
                if (it.isSwitchs) {
                    ivSearch.visibility = View.VISIBLE
                    if (SkinConfig.skin!=null){
                        if (SkinConfig.skin!!.skin==1){
                            Glide.with(this@HomeFragment.requireContext()).load(SkinConfig.skin!!.data.top.img.search).into(ivSearch)
                        }
                    }
                } else {
                    ivSearch.visibility = View.INVISIBLE
                }
                searchSwitchOn = it.isSwitchs
                if (searchSwitchOn && vpHomePages.currentItem == 0){
                    ivSearch.visibility = View.INVISIBLE
                }
            }
        })

        // Copies the six level limits from the config into EnvironmentConfig, then either shows
        // the daily draw entry or hides mainWebpView.
        viewModel.configLiveModel.observe(this@HomeFragment, Observer {
            EnvironmentConfig.maotaiLimitLevel = it.limitLevel.maotaiLimitLevel
            EnvironmentConfig.luckyLimitLevel = it.limitLevel.luckyLimitLevel
            EnvironmentConfig.safetySymbolLimitLevel = it.limitLevel.safetySymbolLimitLevel
            EnvironmentConfig.magicBoxLimitLevel = it.limitLevel.magicBoxLimitLevel
            EnvironmentConfig.otherFloatLimitLevel = it.limitLevel.otherFloatLimitLevel
            EnvironmentConfig.gameLimitLevel = it.limitLevel.gameLimitLevel
            if (it.isShowDailyDraw) {
                showDailyDraw()
            } else {
                mainWebpView.visibility = View.GONE
            }
        })

        // A showagewindow of 1 opens DataSetDialog seeded with the server's nowtime.
        viewModel.wxConfigLiveModel.observe(this@HomeFragment, Observer {

            if (it.showagewindow == 1) {
                val dataSetDialog = DataSetDialog(it.nowtime)
                dataSetDialog.show(this@HomeFragment.supportFM)
            }

            // 首次登陆加载页
            if (EnvironmentConfig.isFirstOpen) {
                // The flag is cleared before loading, so later emissions of this LiveData skip the
                // block. The WebView is built on the application context with DOM storage, a
                // database and an app cache under cacheDir/web_cacha, and it is not added to any
                // view here.
                EnvironmentConfig.isFirstOpen = false
                val webView = CompatWebView(this@HomeFragment.mContext.applicationContext)
                webView.clearCache(true)
                webView.settings.domStorageEnabled = true
                webView.settings.databaseEnabled = true
                webView.settings.setAppCacheEnabled(true)
                val webcacha =
                    this@HomeFragment.mContext.cacheDir.absolutePath + File.separator + "web_cacha"
                webView.settings.setAppCachePath(webcacha)
                // "?app=" is always appended, so the href is expected to carry no query of its
                // own; the appId and chanic values become the app and tune parameters.
                webView.loadUrl(
                    it.golden_autumn_card.href + "?app=" + BaseApplication.appId + "&tune=" + BaseApplication.chanic
                )
            }

            // A non-empty step config is stored as JSON under the new-account preferences; a null
            // or empty list leaves the stored value as it was.
            it.wxGuide?.let { guide ->
                if (guide.config != null && guide.config.size > 0) {
                    val toJSONString = JSON.toJSONString(guide.config)
                    SpUtil.getInstance(SPConstant.NewAccount.spName)
                        .putString(SPConstant.NewAccount.KEY_CONFIG_STEP, toJSONString)
                }

                var step: Int = guide.step

                // The guide step is kept in retryCount, which onResume reads back to decide
                // whether the gift animation shows.
                ConstantCacha.retryCount = step
                ConstantCacha.sortType = it.enterRoomFlag


                //是否显示资格
                lifecycleScope.launch {
                    // The coroutine runs in lifecycleScope, so destroying the fragment during the
                    // 1.5 second delay cancels it. Step 1 shows the gift dialog and starts the
                    // animation only from its negative click; steps 2 and 3 start the animation at
                    // once; any other step does nothing.
                    delay(1500)
                    when (step) {
                        1 -> {
                            WXNewAccountGiftDialog().apply {
                                setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any>{
                                    override fun onDialogNegativeClick(dialog : DialogFragment, any : Any) {
                                        super.onDialogNegativeClick(dialog, any)
                                        applyNewAccountAnimation(this@HomeFragment.lottieNewAccountGift,true)
                                    }
                                })
                            }.show(this@HomeFragment.supportFM)
                        }
                        in 2..3 ->applyNewAccountAnimation(this@HomeFragment.lottieNewAccountGift,true)
                    }
                }

            }
        })

        // Null emissions are skipped. Otherwise the app navigates to the viewer live room with the
        // live model, the entry model and an empty ROOM_LIST.
        enterRoomVm.entenModelLiveData.observe(this@HomeFragment, Observer {
            it?.apply {
                val list = ArrayList<Any>()
                val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.entenModel)
                    .withSerializable("ROOM_LIST", list)
                PRouter.navigate(this@HomeFragment.requireContext(), postcard, null)
            }
        })

        // This is the middle link of room entry: getSuitRoom, called from the gift animation
        // click, publishes a room list here, and startEnterRoom's result reaches the observer
        // above.
        goRoomViewModel.liveRoomListLiveData.observe(this@HomeFragment, Observer {
            it?.apply {
                enterRoomVm.startEnterRoom(it)
            }
        })

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    /**
     * Search is blocked by the first-charge dialog under the same ConstantCacha condition that
     * onPageSelected uses; otherwise it routes to /search/search. The daily-list icon opens
     * TabAnchorListActivity with a fixed title.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v) {
                ivSearch -> {
                    if (ConstantCacha.isGuildEnabled && !ConstantCacha.isBlockEnabled) {
                        val dialog: FirstChargeDialog = FirstChargeDialog()
                        dialog.show(childFragmentManager)
                    } else {
                        PRouter.navigate(this@HomeFragment.requireContext(), "/search/search")
                    }

                }
                ivDayList -> {
                    val postcard = ARouter.getInstance().build("/main/TabAnchorListActivity")
                        .withString("title", "日榜")
                    PRouter.navigate(this@HomeFragment.context, postcard, null)
                }
                else -> Unit
            }
        }
    }

    /**
     * Only stored and returned through its accessors here.
     */
    private var pageIndex = 1

    /**
     * These are the tab titles, in the same order as the pages added in initData. The navigator's
     * tab count comes from this array, so the titles and subPages must change together.
     */
    private var tabTitles: Array<String> = arrayOf("关注", "热门", "最新", "交友")

    private var subPages = arrayListOf<BaseHomeSubPage<*>>()

    /**
     * Only an account switch does anything, and it reloads the environment config. The listener is
     * registered in initView and removed in onDestroy.
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel?) {

        }

        override fun onSwitch(loginData: LoginModel?) {
            viewModel.loadEnvironmentConfig()
        }

        override fun onLoginOut() {

        }
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun getPageIndex() = pageIndex

    /**
     * Assigned in initData. refreshHotHomePage and reloadHotHomePage throw
     * UninitializedPropertyAccessException if they are called before that.
     */
    private lateinit var hotHomePageFragment: HotHomePageFragment

    fun setHotHomePageFragment(hotHomePageFragment: HotHomePageFragment) {
        this.hotHomePageFragment = hotHomePageFragment
    }

    fun getHotHomePageFragment() = hotHomePageFragment

    private lateinit var makeFriendsFragment: MkfRoomFragment

    fun setMakeFriendsFragment(makeFriendsFragment: MkfRoomFragment) {
        this.makeFriendsFragment = makeFriendsFragment
    }

    fun getMakeFriendsFragment() = makeFriendsFragment

    /**
     * Builds subPages in tab order: focus, hot, newest, and at index 3 the MkfRoomFragment that
     * InviteRunnable queries. initView sizes and fills the pager from this list, so the list must
     * be filled by then. Each page's top-state change is relayed to this fragment's
     * refreshListener, and the !! throws if no listener is set when a page reports.
     */
    override fun initData(argments: Bundle?) {
        setHotHomePageFragment(HotHomePageFragment())

        setMakeFriendsFragment(MkfRoomFragment())

        subPages.add(FocusonFragment())
        subPages.add(getHotHomePageFragment())
        subPages.add(NewestFragment())
        subPages.add(getMakeFriendsFragment())

        subPages.forEach {
            if (it is BaseHomeSubPage<*>) {
                it.setRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onTopStateChanged(refreshing: Boolean) {
                        getRefreshListener()!!.onRefresh(refreshing)
                    }
                })
            }
        }

        // Opening the sign web shows the sign-in dialog; a completed sign-in reloads the user
        // config.
        signView.onCallback = (object : SignView.CallBackSign {
            override fun openSignWeb() {
                showSignIn()
            }

            override fun signOver() {
                viewModel.loadUserConfig()
            }
        })
    }

    /**
     * Wraps WebUrlConfig.SIGN_IN in a WebTransportModel and shows it in a WebDialogFragment on the
     * child fragment manager.
     */
    fun showSignIn() {
        WebTransportModel().apply {
            url = WebUrlConfig.SIGN_IN
        }.let {
            WebDialogFragment.newInstance().apply {
                setTransportModel(it)
                show(childFragmentManager)
            }
        }
    }

    /**
     * A single instance, so the remove call in onPageSelected targets the same object that
     * postDelayed queued.
     */
    private var inviteRunnable = InviteRunnable()

    inner class InviteRunnable : Runnable {
        override fun run() {
            // After the 3 second delay the runnable checks again that page 3 is current and the
            // fragment is resumed. Today's date is stored only when getRandomLiveModel returns a
            // room, so a null result lets a later visit try again the same day.
            if (vpHomePages.currentItem == 3 && isResumed) {
                val openTime = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                if (openTime != date) {
                    getMakeFriendsFragment().getRandomLiveModel()?.let {
                        SpUtil.getInstance("invite").putString("openTime", date)
                        InviteFriendRoomDialog().apply {
                            liveModel = it
                            show(this@HomeFragment.supportFM)
                        }
                    }
                }

            }
        }
    }

    /**
     * Reads the last-visited room JSON from the lastliveRoome preferences. When the JSON is
     * present and isShow is true (an absent key counts as true), the bar is bound and revealed 300
     * ms later; otherwise it is hidden.
     */
    override fun onResume() {
        super.onResume()
        val lastRoom = SpUtil.getInstance("lastliveRoome").getString("room", "")
        val isShow = SpUtil.getInstance("lastliveRoome").getBoolean("isShow", true)
        LogUtil.debug("lastLive $lastRoom")
        if (!TextUtils.isEmpty(lastRoom) && isShow) {
            val model = JsonUtil.fromJson(lastRoom, LiveModel::class.java)
            lastLiverRoom.bindRoom(model, this@HomeFragment.supportFM)
            lastLiverRoom.postDelayed({
                lastLiverRoom.visibility = View.VISIBLE
            }, 300)
        } else {
            lastLiverRoom.visibility = View.GONE
        }
        signView.refresh()

        val newAccountStep = ConstantCacha.retryCount

        // The gift animation plays for guide steps 1 to 3 in retryCount: step 2 plays it, while
        // step 0 or 4 hides it and cancels playback.
        if (newAccountStep in 1..3){
            applyNewAccountAnimation(lottieNewAccountGift,true)
        }else{
            applyNewAccountAnimation(lottieNewAccountGift,false)
        }

    }

    /**
     * The host implements this to learn when a sub-page's top refresh state changes, as relayed by
     * the listeners set in initData.
     */
    interface RefreshListener {
        fun onRefresh(refresh: Boolean)
    }

    private var refreshListener: RefreshListener? = null

    fun refreshHotHomePage() {
        getHotHomePageFragment().refresh()
    }

    fun reloadHotHomePage(){
        getHotHomePageFragment().reload()
    }

    fun setRefreshListener(refreshListener: RefreshListener?) {
        this.refreshListener = refreshListener
    }

    fun getRefreshListener() = refreshListener

    /**
     * Same effect as setRefreshListener, but it accepts only a non-null listener.
     */
    fun setRefreshListenerChecked(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    override fun requestLayoutId() = R.layout.fragment_home


    @SuppressLint("WrongConstant")
    override fun initView(rootView: View) {
        // pre_add observes this fragment's lifecycle and later receives the user id as a string.
        lifecycle.addObserver(pre_add)

        applyStatusBarHeight()

        // With skin 1, the background animation, top background, daily-list icon and
        // selected-indicator drawable all come from skin URLs; without a skin, or with any other
        // skin value, the background animation is hidden.
        if (SkinConfig.skin!=null){
            if (SkinConfig.skin!!.skin==1){
                lavHomeHotBg.visibility = View.VISIBLE
                lavHomeHotBg.setAnimationFromUrl(SkinConfig.skin!!.data.bg.img)
                lavHomeHotBg.playAnimation()
                Glide.with(this@HomeFragment.requireContext()).load(SkinConfig.skin!!.data.top.img.bg).into(imgSkinbg)
                Glide.with(this@HomeFragment.requireContext()).load(SkinConfig.skin!!.data.top.img.dailylist).into(ivDayList)
                Glide.with(this@HomeFragment.requireContext()).load(SkinConfig.skin!!.data.top.img.selected).into(object :
                    CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        indicatorDrawable = resource
                    }
                })
            }else{

                lavHomeHotBg.visibility = View.GONE
            }
        }else{

            lavHomeHotBg.visibility = View.GONE
        }

        pre_add.uid = UserInfoManager.userId.toString()
        // A limit equal to the page count keeps all four sub-pages alive while the user swipes.
        vpHomePages.offscreenPageLimit = subPages.size
        vpHomePages.adapter = CommonPagerAdapter(subPages, supportFM)
        setupNavigator()
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        //邀请
        if (UserInfoManager.loginModel!!.jyInviteInfo != null && UserInfoManager.loginModel!!.jyInviteInfo.is_jylive == 1) {
            vpHomePages.currentItem = 2
        } else {
            vpHomePages.currentItem = 1
        }

        // The listener is added after the initial currentItem is set (page 2 when is_jylive is 1,
        // otherwise page 1), so that first selection does not run onPageSelected.
        vpHomePages.addOnPageChangeListener(this@HomeFragment)

        // Tourist accounts (is_tourist 1) get the WxBindWxDialog; other users request a suitable
        // room, which starts the room entry chain in observeLiveData.
        lottieNewAccountGift.setOnClickListener {
            val userInfo = UserInfoManager.userInfo
            if (userInfo != null && userInfo.is_tourist == 1) {
                WxBindWxDialog().show(this.supportFM,"wx")
            } else {
                goRoomViewModel.getSuitRoom()
            }
        }

        // The loads start after the pager is set up, and their results arrive in the observers
        // registered in observeLiveData.
        viewModel.loadEnvironmentConfig()
        viewModel.loadConfig()

        UserStatusMonitor.register(userStatusListener, true)
    }

    /**
     * Sizes the view_home_status spacer to the status bar height; below API 19 the spacer keeps
     * its layout height.
     */
    private fun applyStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams = view_home_status.layoutParams as RelativeLayout.LayoutParams

            layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)

            view_home_status.layoutParams = layoutParams
        }
    }

    @SuppressLint("WrongConstant")
    fun setupNavigator() {
        // The navigator builds its tabs and indicator from navigatorAdapter; ViewPagerHelper.bind
        // in initView then keeps it in step with the pager's scrolling and selection.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.setAdapter(navigatorAdapter as CommonNavigatorAdapter)
        miHomeTabs.setNavigator(commonNavigator)
    }

    fun setTitleViews(listOf: ArrayList<ScaleTransitionPagerTitleView>) {
        titleViews = listOf
    }

    fun getTitleViews() = titleViews

    /**
     * Collects each title view that getTitleView builds, in call order.
     */
    private var titleViews = arrayListOf<ScaleTransitionPagerTitleView>()

    @SuppressLint("ResourceAsColor")
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        // Each tab shows its title with 23dp text and 6dp side padding. Skin 1 takes the normal
        // and selected colors from the skin's color strings, and Color.parseColor throws
        // IllegalArgumentException on a malformed one; every other case uses main_black for both
        // states. Clicking a tab moves the pager to its index.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val clipPagerTitleView = ScaleTransitionPagerTitleView(context)
            clipPagerTitleView.text = tabTitles[index]
            clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
            clipPagerTitleView.setTextColor(Color.parseColor("#0E0E0E"))
            clipPagerTitleView.setPadding(ViewUtil.dp2px(6f), 0, ViewUtil.dp2px(6f), 0)
            LogUtil.debug("getTitleView indexv--> $index")

            titleViews.add(clipPagerTitleView)

            if (SkinConfig.skin!=null){
                if (SkinConfig.skin!!.skin==1){
                    clipPagerTitleView.normalColor = Color.parseColor(SkinConfig.skin!!.data.top.fontcolor.android.default)
                    clipPagerTitleView.selectedColor = Color.parseColor(SkinConfig.skin!!.data.top.fontcolor.android.selected)
                }else{
                    clipPagerTitleView.normalColor = resources.getColor(R.color.main_black)
                    clipPagerTitleView.selectedColor = resources.getColor(R.color.main_black)
                }
            }else{
                clipPagerTitleView.normalColor = resources.getColor(R.color.main_black)
                clipPagerTitleView.selectedColor = resources.getColor(R.color.main_black)
            }

            clipPagerTitleView.setOnClickListener {
                vpHomePages.currentItem = index
            }

            return clipPagerTitleView
        }

        // The indicator is 22dp wide and 10dp high. With skin 1 it reuses indicatorDrawable if
        // initView's load has finished, or else loads the skin image itself and applies it when
        // ready; every other case uses home_nav_icon_slide.
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = CommonPagerIndicator(context)
            indicator.setDrawableHeight(ViewUtil.dp2px(10f))
            indicator.setDrawableWidth(ViewUtil.dp2px(22f))
            if (SkinConfig.skin!=null){
                if (SkinConfig.skin!!.skin==1){
                    if (indicatorDrawable==null){
                        Glide.with(requireContext()).load(SkinConfig.skin!!.data.top.img.selected).into(object :
                            CustomTarget<Drawable>() {
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                indicator.setIndicatorDrawable(resource)
                            }
                        })
                    }else{
                        indicator.setIndicatorDrawable(indicatorDrawable)
                    }

                }else {
                    indicator.setIndicatorDrawable(indicator.resources.getDrawable(R.drawable.home_nav_icon_slide))
                }
            }else{
                indicator.setIndicatorDrawable(indicator.resources.getDrawable(R.drawable.home_nav_icon_slide))
            }
            indicator.mode = 2

            return indicator
        }
    }

    /**
     * Registers this fragment as click handler; onClick tells the two views apart by identity.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivDayList.setOnClickListener(this)
    }

    /**
     * 刷新当前页
     */
    fun refreshCurrentPage() {
        // A null vpHomePages yields -1 and skips the refresh; otherwise the pager index picks the
        // sub-page at the same position.
        val index = vpHomePages?.currentItem ?: -1
        if (index >= 0) {
            subPages[index].refresh()
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and setting
     * currentItem there requires the post to come from the main thread.
     */
    @Subscribe
    fun onEvent(event: EventCurrentFragment) {
        vpHomePages.currentItem = event.position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while it is resumed.
        registEventBus(this)
    }

    /**
     * Unregisters from EventBus, stops the sign view timer if the view is still reachable, and
     * removes the user-status listener before the base class tears down.
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        if (signView != null) {
            signView.stopTimer()
        }
        UserStatusMonitor.register(userStatusListener, false)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent) {
        // Only the START_REFRESH_LIVE message is handled, and the bar reloads only when isShown
        // reports it and all its ancestors visible.
        if (messageEvent.message == "START_REFRESH_LIVE") {
            LogUtil.debug("refresh_last")
            if (lastLiverRoom.isShown) {
                lastLiverRoom.refreshRoom()
            }
        }
    }

    /**
     * 日活礼物
     */
    @SuppressLint("CheckResult")
    fun showDailyDraw() {
        // Shows the animated daily draw entry. A click records statistic 18 and opens FLOWER_DRAW
        // in a web dialog with the same burType, and every call also sends a list statistic for
        // the current user.
        mainWebpView.visibility = View.VISIBLE
        LogUtil.debug("refresh_DAILY_DRAW")
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener {
            BuryPointHelper.buryStatistic(18)
            WebTransportModel().apply {
                url = WebUrlConfig.FLOWER_DRAW
                burType = 18
            }.let {
                WebDialogFragment.newInstance().apply {
                    setTransportModel(it)
                    show(childFragmentManager)
                }
            }
        }
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
            UserInfoManager.userId,
            "2", "mrhl"
        )
            .subscribe()
    }

    /**
     * 是否显示动画
     */
    private fun applyNewAccountAnimation(v: LottieAnimationView, show: Boolean){
        // Each show reloads newaccount.json with images from the newaccount assets folder and
        // loops it, restarting playback; hiding sets GONE and cancels the animation.
        if (show) {
            v.visibility = View.VISIBLE
            v.setImageAssetsFolder("newaccount")
            v.setAnimation("newaccount.json")
            v.loop(true)
            v.playAnimation()
        }else{
            v.visibility = View.GONE
            v.cancelAnimation()
        }
    }

    /**
     * Requests the config again, so the configLiveModel observer refreshes the level limits and
     * the daily draw entry.
     */
    fun reloadViewModelData(){
        if (viewModel!=null) {
            viewModel.loadConfig()
        }
    }
}
