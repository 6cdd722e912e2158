/*
 * Shows a user's profile page for the uid passed in through the route, reloading it from the view
 * model on every resume and drawing whatever the observed LiveData delivers. A profile whose uid
 * matches the page's uid goes to bindUserInfo, which fills the header and uses the agent and
 * anchor flags to choose between a two-tab pager (social and person-data fragments) and a single
 * person-data page. A profile with any other uid, such as one requested by tapping a live family
 * anchor, is only used to navigate to that user's live room or profile page. The follow, chat,
 * fans, avatar and report buttons route elsewhere, while the gift button checks the cached coin
 * balance, buys a gift through GiftReposity, plays its animation and stores the remaining coins.
 * Fragments are created once and later loads only push new data into them, and PlayEngine voice
 * playback is paused on pause and released on destroy.
 */
package com.galmeto.moudule.user.userhome

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.FamilyBean
import com.example.basebean.bean.GiftAnimationModel
import com.example.basebean.bean.GiftModel
import com.example.basebean.bean.ImgWatchWrap
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.UserHomePageModel
import com.example.basebean.bean.event.EventCloseWatchLive
import com.example.basebean.bean.im.IMConversationType
import com.gyf.immersionbar.ImmersionBar
import com.fenrinor.player.utils.LogUtil
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.galmeto.base.service.provide.GiftModelProvide
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FamilyLiverAdapter
import com.galmeto.moudule.user.dialog.BlackReporDialog
import kotlinx.android.synthetic.main.activity_user_home_actvity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus

/**
 * 个人主页
 */
@Route(path = "/userCenter/userHome")
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {


    /**
     * Filled from the "uid" route extra by the inject call in setViewData and 0 before that;
     * compared with UserInfoManager.userId to tell the viewer's own page from someone else's.
     */
    @JvmField
    @field:com.alibaba.android.arouter.facade.annotation.Autowired(name = "uid")
    var uid: Int = 0

    /**
     * Filled from the "isCanShowLiving" extra, keeping true when the extra is absent.
     */
    @JvmField
    @Autowired(name = "isCanShowLiving")
    var isCanShowLiving: Boolean = true

    /**
     * Adapter for the horizontal list of family anchors; assigned in setViewData and refilled from
     * familyLiverLiveData.
     */
    private lateinit var familyLiverAdapter: FamilyLiverAdapter

    /**
     * Holds the last profile bound for this page's uid and stays null until the first load, so
     * handlers that use ?.run or ?.let on it do nothing before then.
     */
    private var userHomeModel: UserHomePageModel? = null
    /**
     * Pager pages are created once on the first bind and afterwards only updated; bindHomeData and
     * showPersonData check whether these are null to tell a first load from a refresh.
     */
    var socialFragment: SocialFragment? = null
    var personDataFragment: PersonDataFragment? = null

    /**
     * Lazy, so findViewById runs on the first gift send after the layout exists, not while the
     * activity is being constructed.
     */
    private val giftAniHelperLazy = lazy {
        OutGiftAniHelper(findViewById(R.id.flRoot))
    }

    private fun getOutGiftAniHelper() = giftAniHelperLazy.value

    /** 送出的礼物在本地礼物缓存里的图片和 svga，供页面播放送礼动画 */
    private fun sentGiftBean(grabId: String): GiftModel.GrabsBean {
        // Reads the locally cached gift list; if nothing is cached, grabs is null and the returned
        // bean carries only the id.
        val grabs = GiftModelProvide().loadFromLocal()?.grabs
        // listOfNotNull drops null categories, flatten joins the rest, and the first entry with a
        // matching id wins; with no match, img and svga stay null.
        val gift = listOfNotNull(grabs?.jymemberlist, grabs?.lucklist, grabs?.luxuriouslist, grabs?.speciallist,
            grabs?.integrallist, grabs?.guardlist, grabs?.chattinglist, grabs?.memberlist).flatten().firstOrNull { it.id == grabId }
        return GiftModel.GrabsBean().apply { id = grabId; img = gift?.img; svga = gift?.svga }
    }

    override fun observeLiveData() {
        // A profile for this page's uid refreshes the page; any other uid is used only to
        // navigate, into its live room when it is live and otherwise to its own profile page.
        viewModel.homePageLiveData.observe(this, { uInfo ->
            if (uInfo != null) {
                if (uInfo.uid == uid) {
                    bindUserInfo(uInfo)
                } else {
                    if (uInfo.isIsLive) {
                        viewModel.onLiveClick(uInfo.onLiving)
                    } else {
                        PRouter.navigate(
                            this@UserHomeActivity,
                            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", uInfo.uid)
                        )
                    }
                }
            }

        })
        // Posts EventCloseWatchLive(true) before opening the viewer room, passing the live model,
        // the entry model and an empty room list.
        viewModel.entenModelLiveData.observe(this, { liveWrap ->
            liveWrap?.let {
                EventBus.getDefault().post(EventCloseWatchLive(true))
                PRouter.navigate(
                    this,
                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", liveWrap.liveModel)
                        .withSerializable("entenModel", liveWrap.entenModel)
                        .withSerializable("ROOM_LIST", ArrayList<Any>()),
                    null
                )
            }
        })
        // Any emission, null included, shows the no-entry dialog.
        viewModel.blackDialogLiveData.observe(this, {
            showProhibitDialog()
        })
        // Only non-null live models open the SecretDialog.
        viewModel.showSecretDialogLiveModel.observe(this, {
            it?.let { liveModle ->
                showSecretDialog(liveModle)
            }
        })
        // The result is cached on userHomeModel and drawn; tvFollow.isSelected must match it
        // because the follow button reads it to choose the next request.
        viewModel.followLiveData.observe(this, { isSuccess ->
            userHomeModel?.isMyconcern = isSuccess!!
            tvFollow.text = if (isSuccess) "已关注" else "关注"
            if (isSuccess) {
                ivFollow.visibility = View.GONE
            } else
                ivFollow.visibility = View.VISIBLE
            tvFollow.isSelected = isSuccess
        })
        viewModel.showYaMedalsLiveData.observe(this, {
            it?.let {
                tvTitle.run {
                    CommonTipDialogHelper.showYaMedalsDialog(this@UserHomeActivity,supportFM,"")
                }
            }
        })
        // Replaces the whole anchor list each time family anchors arrive.
        viewModel.familyLiverLiveData.observe(this, {
            familyLiverAdapter.setNewData(it)
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_home_actvity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Copies the route extras into the fields; it must run before the uid comparisons below.
        ARouter.getInstance().inject(this)

        // Lays the page out full screen without fitting system windows, with light status-bar
        // text.
        ImmersionBar.with(this)
            .fullScreen(true)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false).init()

        rcyLiver.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        familyLiverAdapter = FamilyLiverAdapter()
        rcyLiver.adapter = familyLiverAdapter

        ivBack.setOnClickListener {
            onBackPressed()
        }

        simpleWebpView.loadRes(R.drawable.profile_icon_liveing)
        simpleWebpView.setAutoPlay(true)
        // On the viewer's own page the follow and chat bar is hidden and the title button becomes
        // an edit entry.
        if (uid == UserInfoManager.userId) {
            ffBottomBar.visibility = View.GONE
            tvTitle.text = "编辑资料"
        }
        // Own page opens the profile editor; otherwise the block/report dialog opens with the
        // nickname and organize-auth flag, falling back to "" and false before a profile has
        // loaded.
        tvTitle.setOnClickListener {
            if (uid == UserInfoManager.userId) {
                PRouter.navigate(this, "/userCenter/UserInfoEditActivity")
            } else {
                BlackReporDialog.newInstance(
                    uid, userHomeModel?.nickname ?: "", userHomeModel?.isIs_organize_auth ?: false
                ).show(supportFM)
            }
        }
        llInLiving.setOnClickListener {
            userHomeModel?.run {
                viewModel.onLiveClick(onLiving)
            }
        }
        // Requests the opposite of the current selected state, so a selected (following) button
        // asks to unfollow; inside run, this.uid is the profile's uid, not the activity field.
        llFollow.setOnClickListener {
            it.run {
                userHomeModel?.run {
                    viewModel.setFollow(!tvFollow.isSelected, this.uid)
                }
            }
        }

        // Opens a one-to-one chat whose peer is this page's uid as text.
        llPrivate.setOnClickListener {
            it.run {
                PRouter.navigate(
                    this@UserHomeActivity,
                    ARouter.getInstance().build("/message/private_chat").withSerializable("conv_type", IMConversationType.C2C)
                        .withString("conv_peer", uid.toString())
                )

            }
        }

        // Live anchors are loaded as profiles so that the homePageLiveData observer can route into
        // their room; other anchors open their profile page directly.
        familyLiverAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = familyLiverAdapter.data[position] as FamilyBean
            if (bean.isIs_live) {
                viewModel.loadHomePage(bean.uid)
            } else {
                PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", bean.uid))
            }
        }
        // Opens the photo viewer with a one-item list whose thumbnail is the avatar; inside the
        // inner also, it refers to the new list, not the profile.
        ivAvatar.setOnClickListener {
            it.run {
                userHomeModel?.let {
                    val imgWatchWrap = ImgWatchWrap().also { img ->
                        img.thumbnail = it.avatar
                    }
                    PRouter.navigate(
                        this@UserHomeActivity,
                        ARouter.getInstance().build("/ImgList/photoList").withSerializable(
                            "img_lists",
                            ArrayList<ImgWatchWrap>(1).also {
                                it.add(imgWatchWrap)
                            })
                    )
                }
            }
        }

        // Type 1 opens the follow list and type 0 the fan list, both for this page's uid.
        tvFollows.setOnClickListener {
            it.run {
                openFansFollow(1)
            }
        }

        tvFans.setOnClickListener {
            it.run {
                openFansFollow(0)
            }
        }
        // A missing user record counts as "0" coins. Below 2500 the user is offered a recharge;
        // otherwise tourists (is_tourist == 1) get the bind dialog from IUserProvider and others
        // confirm a 2500-coin gift. For example, "1800.5" parses to 1800.5 and takes the recharge
        // path.
        ivGift.setOnClickListener { view ->
            val coins = UserInfoManager.getUserInfo()?.coin ?: "0"
            if (coins.toDouble() < 2500) {
                CommonTipDialog.TipBuild()
                    .isNeedCancelBtn(true)
                    .setContent("金币余额不足，是否前往充值")
                    .setPositiveText("去充值")
                    .setTittle("")
                    .setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            any: Any
                        ) {
                            super.onDialogPositiveClick(dialog, any)
                            pay()
                        }
                    }).build()
                    .applyCancelable(true)
                    .show(supportFragmentManager)
            } else {
                if (UserInfoManager.getUserInfo()!!.is_tourist == 1) {
                    (PRouter.getService("/userCenter/WxChatBindDialog") as IUserProvider).newWxBindDialog()
                        .show(supportFragmentManager)
                } else {
                    CommonTipDialog.TipBuild()
                        .setContent("您将花费2500金币，赠送一个礼物，送出后会被主播关注哦~")
                        .setPositiveText("赠送")
                        .setTittle("")
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                any: Any
                            ) {
                                super.onDialogPositiveClick(dialog, any)
                                // Buys the gift on the server from the current user to this page's
                                // uid with gift id "107" and the other fixed arguments shown.
                                ReposityManager.getInstance()
                                    .getReposity(GiftReposity::class.java).kmvideobuygrab(
                                        "4",
                                        UserInfoManager.userId,
                                        uid.toString(),
                                        "107",
                                        ""
                                    )
                                    .subscribe({ send ->
                                        getOutGiftAniHelper()
                                            .onNewAnima(sentGiftBean("107"))
                                        // After the animation starts, remainCoins from the
                                        // response replaces the cached balance and the user record
                                        // is saved, so the next balance check above sees the new
                                        // amount.
                                        UserInfoManager.getUserInfo()!!.let {
                                            it.coin =
                                                (send.data!! as GiftAnimationModel.DataBean).remainCoins
                                            UserInfoManager.updateUserInfo(UserInfoManager.getUserInfo()!!)
                                        }
                                    }, {
                                        // On failure the message is shown and logged, and the
                                        // cached coins are left unchanged.
                                        ToastUtil.show(this@UserHomeActivity, it?.message)
                                        LogUtil.error(it?.message, it)
                                    })
                            }
                        }).build()
                        .applyCancelable(true)
                        .show(supportFragmentManager)

                }
            }


        }
    }

    /**
     * Records statistic 74, then opens recharge for this page's uid with the fixed arguments
     * shown, using this screen's fragment manager.
     */
    private fun pay() {
        BuryPointHelper.buryStatistic(74)
        RechargeHelper.pay(
            uid.toString(),
            0,
            RechargeType.MePage,
            AppConstant.LiveRoomType.outLiveRoom,
            75,
            supportFragmentManager
        )
    }


    private fun openFansFollow(type: Int) {
        PRouter.navigate(
            this,
            ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type).withInt("uid", uid)
        )
    }

    /**
     * Reloads on every resume so that follow state and counts refresh after returning from other
     * pages; existing fragments are reused and only updated.
     */
    override fun onResume() {
        super.onResume()


        viewModel.loadHomePage(uid)
    }

    /**
     * Single-page path for profiles shown without the tab strip: the first call builds the pager
     * with only the person-data fragment, and later calls only update it.
     */
    fun showPersonData(uInfo: UserHomePageModel) {
        if (personDataFragment == null) {
            personDataFragment = PersonDataFragment().also {
                it.assignUserInfo(uInfo)
            }
            fragmentList.add(personDataFragment!!)


            // Keeping every page offscreen-alive avoids re-creating fragments while swiping.
            vpDataPages.offscreenPageLimit = fragmentList.size
            val adapter = CommonPagerAdapter(
                fragmentList, supportFM
            )
            vpDataPages.adapter = adapter
            vpDataPages.currentItem = 0
        } else {
            personDataFragment?.updateUserInfo(uInfo)
        }
    }

    /**
     * Two-tab path: the first call creates the social and person-data fragments in the order of
     * tabTitles, sets up the tab strip and binds it to the pager; once both exist, later calls
     * only push new data.
     */
    fun bindHomeData(uInfo: UserHomePageModel) {
        if (socialFragment != null && personDataFragment != null) {
            socialFragment?.run {
                updateUserInfo(uInfo)
            }
            personDataFragment?.run {
                updateUserInfo(uInfo)
            }
        } else {
            socialFragment = SocialFragment().also {
                it.assignUserInfo(uInfo)
            }
            personDataFragment = PersonDataFragment().also {
                it.assignUserInfo(uInfo)
            }
            fragmentList.add(socialFragment!!)
            fragmentList.add(personDataFragment!!)




            vpDataPages.offscreenPageLimit = fragmentList.size
            val adapter = CommonPagerAdapter(
                fragmentList, supportFM
            )
            vpDataPages.adapter = adapter
            setupNavigator()
            // Keeps the indicator in step with pager scrolling and selection.
            ViewPagerHelper.bind(miData, vpDataPages)

            vpDataPages.currentItem = 0
        }

        // The gift button is shown only on the two-tab path.
        ivGift.visibility = View.VISIBLE
    }

    /**
     * Fills the header and chooses the layout by role: agents get the family anchor list and, if
     * also anchors, the family name and two tabs; plain anchors get the family name, top fan
     * avatars and two tabs; everyone else gets only the data page.
     */
    private fun bindUserInfo(uInfo: UserHomePageModel) {
        uInfo.run {
            if (showfollowbtn == 1) {
                llFollow.visibility = View.VISIBLE
            } else {
                llFollow.visibility = View.GONE
                // With the follow button hidden, the chat button is centered in its RelativeLayout
                // parent.
                llPrivate.run {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).also {
                        it.addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }
            // Stored so that click handlers act on the latest profile.
            userHomeModel = this
            ImageLoader.with(this@UserHomeActivity)
                .load(avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                .into(ivAvatar)
            // An empty family name leaves view_family at its current visibility.
            if (!TextUtils.isEmpty(wzAnchorFamilyName)) {
                view_family.visibility = View.VISIBLE
                view_family.setText(wzAnchorFamilyName)
            }
            //运营兼主播显示家族信息 主播显示家族信息 用户不显示
            if (isIs_agent) {
                rlFamilyName.visibility = View.GONE
                llFamily.visibility = View.VISIBLE
                llFansRank.visibility = View.GONE
                viewModel.loadFamilyAnchors(uInfo.uid)
                if (isIsAnchor) {
                    rlFamilyNameRoot.visibility = View.VISIBLE
                    // An empty family name shows the no-family label in place of the name.
                    if (TextUtils.isEmpty(familyname)) {
                        tvNoFamily.visibility = View.VISIBLE
                        rlFamilyName.visibility = View.GONE
                    } else {
                        tvNoFamily.visibility = View.GONE
                        rlFamilyName.visibility = View.VISIBLE

                        tvFamilyName.text = familyname
                    }
                    miData.visibility = View.VISIBLE
                    bindHomeData(uInfo)
                } else {
                    miData.visibility = View.GONE

                    showPersonData(uInfo)
                }

            } else if (isIsAnchor) {
                rlFamilyNameRoot.visibility = View.VISIBLE
                if (TextUtils.isEmpty(familyname)) {
                    tvNoFamily.visibility = View.VISIBLE
                    rlFamilyName.visibility = View.GONE
                } else {
                    tvNoFamily.visibility = View.GONE
                    rlFamilyName.visibility = View.VISIBLE

                    tvFamilyName.text = familyname
                    // Only an exactly empty familyLevel selects the star background; any other
                    // value, null included, selects the plain one.
                    if (familyLevel.equals("")) {
                        rlFamilyName.setBackgroundResource(R.drawable.homepage_icon_media_star)
                    } else {
                        rlFamilyName.setBackgroundResource(R.drawable.homepage_icon_media)
                    }
                }
                llFamily.visibility = View.GONE
                llFansRank.visibility = View.VISIBLE

                // Opens the fan ranking for this profile, passing the uid as a string.
                llFansRank.setOnClickListener {
                    PRouter.navigate(
                        this@UserHomeActivity,
                        ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", uInfo.uid.toString())
                    )
                }
                // Fills up to three top-fan slots in list order; slots beyond the list size keep
                // whatever they showed before.
                if (invester != null) {
                    if (invester.size > 0) {
                        ImageLoader.with(this@UserHomeActivity)
                            .load(invester!![0].avatar).into(ivFans1)
                    }
                    if (invester.size > 1) {
                        ImageLoader.with(this@UserHomeActivity)
                            .load(invester!![1].avatar).into(ivFans2)
                    }
                    if (invester.size > 2) {
                        ImageLoader.with(this@UserHomeActivity)
                            .load(invester!![2].avatar).into(ivFans3)
                    }
                }
                miData.visibility = View.VISIBLE
                bindHomeData(uInfo)
            } else {
                miData.visibility = View.GONE
                rlFamilyNameRoot.visibility = View.GONE
                llFamily.visibility = View.GONE
                llFansRank.visibility = View.GONE
                showPersonData(uInfo)
            }
            // isBlackDiamond 1 shows the flag, and any other value hides it.
            if (isBlackDiamond == 1)
                ivFlagBd.visibility = View.VISIBLE
            else
                ivFlagBd.visibility = View.GONE
            // isNoLogin switches the header to the seal background and shows tvBand.
            if (isNoLogin) {
                userTopConsLayout.setBackgroundResource(R.drawable.profile_bg_header_seal)
                tvBand.visibility = View.VISIBLE
            } else {
                userTopConsLayout.setBackgroundResource(R.drawable.profile_bg_header)
                tvBand.visibility = View.GONE
            }
            tvName.text = nickname
            tvFans.text = "$fans"
            tvFollows.text = "$concern"

            //CHECK 是否处于观看直播间,如果是,隐藏“正在直播布局进入”
            val observeRoom = Class.forName("com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity")
            val layoutParams = clInfo.layoutParams as LinearLayout.LayoutParams
            if (!ActivityManager.getInstance().isActivityExist(observeRoom))
                if (UserInfoManager.getUserId() != this@UserHomeActivity.uid && onLiving != null && isIsLive) {
                    layoutParams.topMargin = ScreenUtils.dip2px(this@UserHomeActivity, -55F)
                    llInLiving.visibility = View.VISIBLE
                }
            clInfo.layoutParams = layoutParams
            //自己的动态是否通过需要显示审核中
            if (uid == UserInfoManager.userId && isIs_check) {
                tvAuditing.visibility = View.VISIBLE
            } else {
                tvAuditing.visibility = View.GONE
            }

            // Draws the follow state the same way the followLiveData observer does, keeping
            // tvFollow.isSelected in step with the loaded profile.
            tvFollow.text = if (uInfo.isMyconcern) "已关注" else "关注"
            tvFollow.isSelected = isMyconcern
            ivFollow.visibility = if (uInfo.isMyconcern) View.GONE else View.VISIBLE
            // A level of 0 or below hides the badge; for example, level 12 passes "12" to
            // setLevel.
            if (level > 0) {
                ivLevel.setLevel(level.toString())
                ivLevel.visibility = View.VISIBLE
            } else {
                ivLevel.visibility = View.GONE
            }

            // Without a voice clip the row is hidden; otherwise it shows the duration, such as
            // 15'' for 15, with the animation stopped.
            if (TextUtils.isEmpty(voice)) {
                llMusic.visibility = View.GONE
            } else {
                llMusic.visibility = View.VISIBLE
                tvVoiceTime.text = "${voice_time}\'\'"
                webp_music.loadRes(R.drawable.homepage_icon_voice)
                webp_music.setAutoPlay(false)
            }
            // The listener is set even when the row is hidden; the animation plays from the start
            // of playback until playback ends.
            llMusic.setOnClickListener {
                PlayEngine.play(voice,
                    object : PlayEngine.AnimInterface {
                        override fun onPlayStart() {

                            webp_music.loadRes(R.drawable.homepage_icon_voice)
                            webp_music.setAutoPlay(true)
                        }

                        override fun onPlayEnd() {
                            webp_music.setAutoPlay(false)

                        }
                    })
            }
            ivVipLevel.visibility = View.VISIBLE
            // Maps vip_level to a badge image; values not listed, including "2", hide the badge.
            // For example, "3" shows the second small badge.
            when (vip_level) {
                "1" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_1)
                }
                "3" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_2)
                }
                "4" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_3)
                }
                "5" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_4)
                }
                "6" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_5)
                }
                "7" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_6)
                }
                "8" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_7)
                }
                else -> {
                    ivVipLevel.visibility = View.GONE
                }
            }
            Unit
        }
    }

    /**
     * Pager pages in display order; the bind methods only ever add to this list.
     */
    private var fragmentList = ArrayList<Fragment>()
    /**
     * The number of titles sets the tab count and must line up with the fragments that
     * bindHomeData adds.
     */
    private var tabTitles = arrayOf("动态", "资料")
    private val navigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(
                context
            )
            // Each title takes half the screen width, so the two tabs span the strip.
            simplePagerTitleView.setWidth(ScreenUtil.getScreenWidth() / 2)
            simplePagerTitleView.text = tabTitles[i]
            simplePagerTitleView.textSize = 18f
            simplePagerTitleView.setNormalColor(Color.parseColor("#999999"))
            simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"))
            // Tapping a title selects the page at the same index.
            simplePagerTitleView.setOnClickListener { vpDataPages.currentItem = i }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
            // In MODE_EXACTLY the indicator line is a fixed 33dp instead of following the title
            // width.
            indicator.setLineWidth(ScreenUtils.dip2px(context, 33f).toFloat())
            indicator.setColors(Color.parseColor("#FF4444"))
            indicator.setRoundRadius(8f)
            return indicator
        }
    }

    fun setupNavigator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.setAdapter(navigatorAdapter)
        miData.setNavigator(commonNavigator)
    }

    /**
     * Stops voice playback when the page leaves the foreground; onDestroy releases the engine.
     */
    override fun onPause() {
        super.onPause()
        PlayEngine.pause()
    }

    override fun onDestroy() {
        super.onDestroy()

        PlayEngine.release()
    }


    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * 禁止观看的弹框
     */
    private fun showProhibitDialog() {

        // Dialog with a single action and no cancel button, shown when room entry is refused.
        CommonTipDialog.TipBuild()
            .setTittle(getString(R.string.dailog_prohibit_goin))
            .setContent(getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
            .show(supportFM)
    }

    /**
     * Only a String result from the dialog's positive button is passed with the live model to
     * enterRoom; any other result is ignored.
     */
    private fun showSecretDialog(liveModel: LiveModel) {
        supportFM?.run {
            val dialog = SecretDialog()
            dialog.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (any is String) {
                        viewModel.enterRoom(liveModel, any)
                    }
                }
            })
            dialog.show(this)
        }
    }
}
