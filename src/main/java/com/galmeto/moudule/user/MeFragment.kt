/*
 * Shows the signed-in user's profile page, with identity, follow and fan counts, coin balance,
 * medals, online status, and entry points that open other screens, web pages or the
 * customer-service chat. Data comes from MeViewModel through three LiveData streams. A user-info
 * emission calls refreshUserInfo, which reads the cached UserInfoManager record and asks for the
 * wallet, and then requests banners. The wallet and banner streams fill the coin label and
 * bannerList. onResume and setUserVisibleHint both trigger loadUserInfo, and when the global
 * SkinConfig has skin equal to 1 the images and text colours are replaced with the skin's assets.
 */
package com.galmeto.moudule.user

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.example.basebean.SkinConfig
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.WebTransportModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.adapter.MeDecorateAdapter
import com.galmeto.moudule.user.dialog.OnlineChooseDialog
import com.galmeto.moudule.user.selectcity.adapter.decoration.GridItemDecoration

import kotlinx.android.synthetic.main.fragment_me_new.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import web.WebActivity

/**
 * honorCoinActive is written only in refreshUserInfo and read only in openAristocratic. It
 * reflects the last non-null user record seen and keeps its old value when UserInfoManager returns
 * null.
 */
class MeFragment : BaseFragment<MeViewModel>() {
    // 荣耀币活动状态
    var honorCoinActive: Boolean = false
    /**
     * Cleared at the start of every refreshUserInfo and refilled by the banner observer, so a null
     * or empty banner response leaves it empty after a refresh.
     */
    var bannerList = mutableListOf<BannerModel>()

    /**
     * Created on first access, which is the assignment to rvDecorate in initView; refreshUserInfo
     * later feeds it the medal list.
     */
    private val adapter: MeDecorateAdapter by lazy {
        MeDecorateAdapter()
    }

    override fun requestLayoutId(): Int = R.layout.fragment_me_new

    override fun initData(arguments: Bundle?) {
    }

    override fun observeLiveData() {
        // The order matters: refreshUserInfo clears bannerList before loadBanner is requested, so
        // the banner response that follows lands in an empty list. A null emission changes nothing
        // on the page.
        viewModel.userInfoLiveData.observe(this) { userInfo ->
            userInfo?.let {
                refreshUserInfo()
                viewModel.loadBanner()
            }
        }

        viewModel.walletLiveData.observe(this) { wallet ->
            wallet?.let {
                // coin_remain is shown as its plain toString form with no formatting; a null
                // wallet leaves the previous text.
                tvCoin.text = it.coin_remain.toString()
            }
        }

        viewModel.bannerLiveData.observe(this) { banners ->
            if (!banners.isNullOrEmpty()) {
                // Each response replaces the list, so overlapping reloads cannot leave the same
                // banners in it twice.
                bannerList.clear()
                bannerList.addAll(banners)
            }
        }
    }

    /**
     * Wires each click target to a helper and sets up the medal grid and skin; user data itself
     * arrives later through observeLiveData after the load started in onResume.
     */
    override fun initView(rootView: View?) {
        // 适配顶部沉浸式
        adjustTopHeadMargin()
        // addictionView joins the fragment's lifecycle so it receives its events, and is given the
        // current user id as a string.
        lifecycle.addObserver(addictionView)
        addictionView.setUid(UserInfoManager.getUserId().toString())

        // 设置点击事件
        ivAvatar.setOnClickListener { openUserHome() }
        llEdit.setOnClickListener { openUserHome() }
        tvName.setOnClickListener { openUserHome() }
        tvSign.setOnClickListener { openUserHome() }

        // The same FansFollow route serves both lists: type 1 opens follows and type 0 opens fans.
        llFollow.setOnClickListener { openFansFollow(1) }
        llFans.setOnClickListener { openFansFollow(0) }
        llFansRank.setOnClickListener { openFansRank() }
        llAristocratic.setOnClickListener { openAristocratic() }

        LogUtil.info("initme--mm")
        // Four columns; the decoration is also given 4 so its 9dp spacing matches the span count,
        // and the two numbers must change together.
        rvDecorate.layoutManager = GridLayoutManager(mContext, 4)
        rvDecorate.addItemDecoration(
            GridItemDecoration(
                4,
                ViewUtil.dp2px(9f)
            )
        )
        rvDecorate.adapter = adapter

        flShop.setOnClickListener { openShop() }
        llMyWallet.setOnClickListener { openWallet() }
        clDecorate.setOnClickListener { openDecorate() }
        flAccount.setOnClickListener { openAccountSafe() }
        llSafeBox.setOnClickListener { openSafeBox() }
        ivService.setOnClickListener { openCustomerService() }
        flSetting.setOnClickListener { openSetting() }

        // 绑定提示
        ivBIndClose.setOnClickListener {
            // The close icon does not hide the tip directly; it opens a confirmation dialog, and
            // only that dialog's positive button stores hasTipBind and hides it.
            showBindTip()
        }
        clTipBind.setOnClickListener {
            PRouter.navigate(activity, "/user/bind")
        }
        flMyPublish.setOnClickListener { goMyPublish() }
        llMyProp.setOnClickListener { goMyProp() }

        llInvitation.setOnClickListener { goinvitation() }

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the top bar
        // keeps its layout alpha while scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            meScrollview.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                updateTopBarAlpha(scrollY)
            }
        }

        imgOnline.setOnClickListener {
            showOnLineDialog()
        }

        // If SkinConfig.skin is already held it is applied at once; otherwise the callback runs
        // after loadSkinConfig and assumes SkinConfig.skin has been set by then. In both paths,
        // only skin value 1 restyles the page.
        if (SkinConfig.skin == null) {
            viewModel.loadSkinConfig({
                val skin = SkinConfig.skin!!
                if (skin.skin == 1) {
                    applySkin()
                }
            })
        } else {
            val skin = SkinConfig.skin!!
            if (skin.skin == 1) {
                applySkin()
            }
        }

    }

    /**
     * Sends a statistics call whose result is not kept, then opens the chat with the user's id,
     * nickname and avatar, a device string joining phone brand and build version, and a platform
     * and channel string. The CustomerserviceManager must already be initialised, which
     * openCustomerService arranges before calling this.
     */
    private fun startCustomerServiceChat() {
        val reposity =
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf").subscribe()
        val userInfo = UserInfoManager.getUserInfo()
        val customerserviceManager: CustomerserviceManager =
            CustomerserviceManager.getInstance()
        customerserviceManager.startChat(
            getContext()?.applicationContext,
            userInfo?.getUid(),
            userInfo?.getNickname(),  //客户名称
            userInfo?.getAvatar(),  //客户头像地址
            "",
            "官方客服",
            Utility.getPhoneBrand() + Utility.getBuildVersion(),  //手机型号信息
            "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic
        )
    }

    /**
     * Requires SkinConfig.skin to be non-null. Every colour string must be a form Color.parseColor
     * accepts, such as "#RRGGBB", or it throws IllegalArgumentException. The four labels tvf1 to
     * tvf4 share one colour, and the follow and fans numbers share numcolor.
     */
    fun applySkin() {
        // 装扮
        val skin = SkinConfig.skin!!
        val img = skin.data.me.img
        loadImage(imgMe1, img.me1)
        loadImage(imgMe2, img.me2)
        loadImage(imgMe3, img.me3)
        loadImage(imgMe4, img.me4)

        loadImage(ziliao0, img.ziliao)
        loadImage(ivService, img.kefu)
        // 字体颜色
        val color = skin.data.me.fontcolor.android

        tvName.setTextColor(Color.parseColor(color.nickcolor))
        tvUserId.setTextColor(Color.parseColor(color.idcolor))
        tvFollowNumber.setTextColor(Color.parseColor(color.numcolor))
        tvFansNumber.setTextColor(Color.parseColor(color.numcolor))

        tvFolllll.setTextColor(Color.parseColor(color.chinesecolor))
        tvFannn.setTextColor(Color.parseColor(color.chinesecolor))
        tvEdddd.setTextColor(Color.parseColor(color.chinesecolor))

        tvf1.setTextColor(Color.parseColor(color.mefourbtncolor))
        tvf2.setTextColor(Color.parseColor(color.mefourbtncolor))
        tvf3.setTextColor(Color.parseColor(color.mefourbtncolor))
        tvf4.setTextColor(Color.parseColor(color.mefourbtncolor))

        // 背景
        Glide.with(requireContext())
            .load(skin.data.top.img.bg)
            .into(imgSkinbg)
        // The animated background is made visible only here, so pages without skin 1 keep whatever
        // visibility the layout gives it.
        lavHomeHotBg.visibility = View.VISIBLE
        lavHomeHotBg.setAnimationFromUrl(skin.data.bg.img)
        lavHomeHotBg.playAnimation()

    }

    /**
     * Ties the Glide request to the fragment's context; requireContext throws when the fragment is
     * not attached.
     */
    private fun loadImage(v: ImageView, url: String?) {
        Glide.with(requireContext())
            .load(url)
            .into(v)
    }

    private fun adjustTopHeadMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires llTopHead to sit inside a LinearLayout. The status bar height
            // replaces any top margin from the layout, so the header starts below the status bar.
            val params = llTopHead.layoutParams as LinearLayout.LayoutParams
            params.topMargin = StatusBarUtil.getStatusBarHeight(activity)
            llTopHead.layoutParams = params
        }
    }

    // 滚动超过阈值后顶部栏逐渐显示
    private fun updateTopBarAlpha(scrollY: Int) {
        // With a threshold of T pixels, alpha stays 0 up to T and then grows by 0.01 per pixel. At
        // scrollY = T + 50 it is 0.5. Once the ratio passes 0.9, above T + 90, it snaps to 1, so
        // values above 1 never reach the view.
        var alpha = 0f
        val scrollThreshold = ViewUtil.dp2px(10f)
        if (scrollY > scrollThreshold) {
            alpha = (scrollY - scrollThreshold) / 100f
            if (alpha > 0.9f) alpha = 1f
        }
        llMeTopBarBg.alpha = alpha
    }

    private fun openAristocratic() {
        // Statistic 49 is reported before the page opens, whichever branch is taken.
        BuryPointHelper.buryStatistic(49)
        if (honorCoinActive) {
            openNobleActivity(true)
        } else {
            openNobleActivity(false)
        }
    }

    /**
     * Both branches build the same VipNobleActivity route with type 5 and statistic ids 50 and 51;
     * only pageVipLevel differs, 1 when hge is true and 0 otherwise.
     */
    private fun openNobleActivity(hge: Boolean) {
        // 有荣耀币活动时 pageVipLevel=1，否则为 0
        var postcard: Postcard
        if (hge) {
            postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5)
                .withInt("pageVipLevel", 1).withInt("bury_member_pay", 50).withInt(
                "bury_noble_pay",
                51
            )
        } else {
            postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5)
                .withInt("pageVipLevel", 0).withInt("bury_member_pay", 50).withInt(
                "bury_noble_pay",
                51
            )
        }
        PRouter.navigate(context, postcard)
    }


    private fun openFansFollow(type: Int) {
        val postcard: Postcard = ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type)
        PRouter.navigate(context, postcard)
    }

    private fun openWallet() {
        BuryPointHelper.buryStatistic(52)
        //我的钱包
        val reposity =
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
        // Statistics are sent first and then navigation follows at once; the subscription is not
        // kept, so navigation never waits for the statistics call.
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "wdqb").subscribe()
        PRouter.navigate(context, "/userCenter/myWallet")
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refetches the profile on every return to this screen, and each result
        // runs refreshUserInfo through the observer.
        viewModel.loadUserInfo()
    }

    fun refreshUserInfo() {
        // The list is cleared before every refresh, so no stale banners stay while new ones load.
        bannerList.clear()
        val userInfo = UserInfoManager.getUserInfo()
        // The wallet request starts before the view fields are filled; its answer arrives
        // separately through walletLiveData.
        if (viewModel != null) viewModel.loadWallet()//通用钱包余额
        if (userInfo != null) {
            // The publish entry and its divider show for family leaders, organisation leaders or
            // signers. With a null user, both keep their current visibility.
            if (userInfo.isFamLeader() || userInfo.isOrgLeader() || userInfo.isIs_signer()) {
                flMyPublish.setVisibility(View.VISIBLE)
                viewMyPublish.visibility = View.VISIBLE
            } else {
                flMyPublish.setVisibility(View.GONE)
                viewMyPublish.visibility = View.GONE
            }
        }
        // 会员等级大于 0 且可领取荣耀币时显示领取入口
        if (userInfo != null) {
            val isMember = userInfo.isMember()
            val level = userInfo.vip?.level
            LogUtil.info("isMember-->$isMember -- level--->$level")
            // Examples: level "3" with isGetHonorCoin true shows the claim icon and sets the flag.
            // Level "3" with isGetHonorCoin false, level "0", or an empty or null level hides the
            // icon and clears the flag. The level is a string parsed as a Double, so "0.5" also
            // counts as above zero.
            if (!TextUtils.isEmpty(level)) {
                if (level!!.toDouble() > 0) {
                    honorCoinActive = true
                    if (userInfo.isGetHonorCoin) {
                        ivGetCoin.setVisibility(View.VISIBLE)
                    } else {
                        ivGetCoin.setVisibility(View.GONE)
                        honorCoinActive = false
                    }
                } else {
                    ivGetCoin.setVisibility(View.GONE)
                    honorCoinActive = false
                }
            } else {
                ivGetCoin.setVisibility(View.GONE)
                honorCoinActive = false
            }
        }

        if (userInfo != null) {
            // The typeface is rebuilt from assets on every refresh, and mContext must be non-null
            // at this point.
            val typeface =
                Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            tvFollowNumber.setTypeface(typeface)
            tvFansNumber.setTypeface(typeface)
            tvName.text = userInfo.nickname
            tvUserId.text = "ID: " + userInfo.showid
            tvSign.text = userInfo.sign
            tvFollowNumber.text = userInfo.concern
            tvFansNumber.text = userInfo.fans
            ImageLoader.with(context).load(userInfo.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(ivAvatar)

            // 头像框
            val url = userInfo.medals.img
            // An empty or null frame URL hides the mask; otherwise the frame is loaded and set to
            // play automatically.
            if (TextUtils.isEmpty(url)) {
                ivAvatarMask.visibility = View.GONE
            } else {
                ivAvatarMask.visibility = View.VISIBLE
                ivAvatarMask.loadNet(url)
                ivAvatarMask.setAutoPlay(true)
            }

            // Both branches use the same rule: an empty or null online_status counts as online,
            // "1" is online, and any other value is not. With skin 1 the icon image is swapped
            // between online_a and online_n; otherwise a fixed background drawable is set and only
            // the selected flag changes.
            if (SkinConfig.skin != null && SkinConfig.skin!!.skin == 1) {
                if (TextUtils.isEmpty(userInfo.online_status)) {
                    imgOnline.isSelected = true
                    Glide.with(requireContext())
                        .load(SkinConfig.skin!!.data.me.img.online_a)
                        .into(imgOnline)
                } else {
                    imgOnline.isSelected = userInfo.online_status == "1"
                    if (imgOnline.isSelected) {
                        Glide.with(requireContext())
                            .load(SkinConfig.skin!!.data.me.img.online_a)
                            .into(imgOnline)
                    } else {
                        Glide.with(requireContext())
                            .load(SkinConfig.skin!!.data.me.img.online_n)
                            .into(imgOnline)
                    }
                }
            } else {
                imgOnline.setBackgroundResource(R.drawable.shape_me_line)
                if (TextUtils.isEmpty(userInfo.online_status)) {
                    imgOnline.isSelected = true
                } else {
                    imgOnline.isSelected = userInfo.online_status == "1"
                }
            }
            // 0不展示，1展示
            if (userInfo.isShowShop == 1) {
                flShop.visibility = View.VISIBLE
                viewShop.visibility = View.VISIBLE
            } else {
                flShop.visibility = View.GONE
                viewShop.visibility = View.GONE
            }
            // An empty or null medal list leaves the adapter's previous data in place rather than
            // clearing it.
            if (userInfo.medalsList != null && !userInfo.medalsList.isEmpty()) {
                adapter.setNewData(ArrayList<Any>(userInfo.medalsList))
            }
        }

        // Once the user has confirmed the bind dialog, this block is skipped and the tip keeps its
        // current visibility. Otherwise a phone value of 11 or more characters counts as bound and
        // hides the tip, while a null or shorter value shows it.
        if (!SpUtil.getInstance(SPConstant.AppConfig.spName).getBoolean("hasTipBind", false)) {
            var phone: String? = null
            if (UserInfoManager.getUserInfo() != null) {
                phone = UserInfoManager.getUserInfo()!!.cellphone
            }
            if (phone != null && phone.length >= 11) {
                clTipBind.visibility = View.GONE
            } else {
                clTipBind.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Logs under type "2", unlike the "3" used by the wallet, decorate, setting and
     * customer-service entries, then opens the mall URL in the in-app web page.
     */
    private fun openShop() {
        val reposity =
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "2", "jfsc").subscribe()
        val model = WebTransportModel()
        model.url = WebUrlConfig.WEB_MALL
        model.title = "商城"
        WebActivity.start(context, model)
    }

    private fun goinvitation() {
        val model = WebTransportModel()
        model.title = "邀请好友"
        val userInfo = UserInfoManager.getUserInfo()
        // A null user or invite URL still opens the web page, with a null url in the model.
        model.url = userInfo?.getInviteUrl()
        WebActivity.start(requireActivity(), model)
    }

    private fun goMyProp() {
        //跳转道具宝库页面
        val model = WebTransportModel()
        model.title = "道具宝库"
        model.url = WebUrlConfig.TreasureOfProps
        // This is the only web entry here that sets liveRoomType, giving it the value 1.
        model.liveRoomType = 1
        WebActivity.start(requireActivity(), model)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a change to visible triggers a reload; being hidden does nothing here.
        if (isVisibleToUser) {
            viewModel.loadUserInfo()
        }
    }

    private fun openDecorate() {
        val reposity =
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "wdcj").subscribe()
        PRouter.navigate(context, "/userCenter/DecorateCenterActivity")
    }

    private fun openFansRank() {
        // Passes an explicit null third argument to PRouter.navigate, unlike the two-argument
        // calls elsewhere.
        val postcard: Postcard = ARouter.getInstance().build("/fan/fanGroup")
        PRouter.navigate(context, postcard, null)
    }

    private fun openSetting() {
        val reposity =
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "sz").subscribe()
        PRouter.navigate(context, "/userCenter/setting")
    }

    override fun setViewData(savedInstanceState: Bundle?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 跳转到账号安全
     */
    private fun openAccountSafe() {
        PRouter.navigate(context, "/userCenter/AccountSafeActivity")
    }

    /**
     * 跳转到保险柜
     */
    private fun openSafeBox() {
        PRouter.navigate(context, "/userCenter/WealthBoxMainActivity")
    }


    private fun openCustomerService() {
        // The first use initialises the chat SDK. If both the app key and the group id are set it
        // calls initWithKeys; otherwise it calls initWithReceiver with a null receiver. The flag
        // is set before the chat opens, so later taps open the chat directly. The first chat
        // starts after a 500 ms delay in lifecycleScope, which is cancelled if the fragment is
        // destroyed before then.
        if (EnvironmentConfig.roobotIsInit) {
            startCustomerServiceChat()
        } else {
            if (!TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY) && !TextUtils.isEmpty(EnvironmentConfig.ZHICHI_GROUP_ID)) {
                CustomerserviceManager.getInstance().initWithKeys(
                    AppCache.getApplication(),
                    EnvironmentConfig.ZHICHI_APP_KEY,
                    EnvironmentConfig.ZHICHI_GROUP_ID
                )
            } else {
                CustomerserviceManager.getInstance().initWithReceiver(AppCache.getApplication(), null)
            }
            EnvironmentConfig.roobotIsInit = true
            lifecycleScope.launch {
                delay(500)
                startCustomerServiceChat()
            }
        }
    }

    private fun openUserHome() {
        // Opens the user's own home page with the current user id; the avatar, edit area, name and
        // signature all lead here.
        val postcard: Postcard =
            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
        PRouter.navigate(context, postcard)
    }

    /**
     * 显示绑定手机提示
     */
    private fun showBindTip() {
        // Only the positive click is handled. It stores hasTipBind in the AppConfig preferences,
        // which refreshUserInfo checks, and hides the tip.
        CommonTipDialog.TipBuild()
            .isNeedCancelBtn(true)
            .setTittle("提示")
            .setContent("不显示此消息")
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialogFragment: DialogFragment, any: Any) {
                    val spUtil = SpUtil.getInstance(SPConstant.AppConfig.spName)
                    spUtil.putBoolean("hasTipBind", true)
                    clTipBind.visibility = View.GONE
                }
            })
            .build()
            .show(supportFM)
    }

    private fun goMyPublish() {
        PRouter.navigate(activity, "/Moment/MyMomentActivity")
    }

    /**
     * The dialog returns its choice as Any, and only an Int is acted on. On success, the cached
     * user's online_status is updated so the next refreshUserInfo agrees. The icon is selected
     * only for 1, skin 1 also swaps the icon image, and a toast confirms online or invisible. On
     * failure, a short toast is shown and nothing else changes.
     */
    private fun showOnLineDialog() {
        val onlineChooseDialog = OnlineChooseDialog()
        onlineChooseDialog.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
            override fun onDialogPositiveClick(dialogFragment: DialogFragment, any: Any) {
                if (any is Int) {
                    viewModel.setUserStatus(any, {
                        if (it) {
                            val userInfo = UserInfoManager.getUserInfo()
                            userInfo?.online_status = any.toString()
                            imgOnline.isSelected = any == 1
                            if (SkinConfig.skin != null && SkinConfig.skin!!.skin == 1) {
                                if (imgOnline.isSelected) {
                                    Glide.with(requireContext())
                                        .load(SkinConfig.skin!!.data.me.img.online_a)
                                        .into(imgOnline)
                                } else {
                                    Glide.with(requireContext())
                                        .load(SkinConfig.skin!!.data.me.img.online_n)
                                        .into(imgOnline)
                                }
                            }
                            if (imgOnline.isSelected) {
                                ToastUtil.show(requireContext(), "已设置为在线状态")
                            } else {
                                ToastUtil.show(requireContext(), "已设置为隐身状态")
                            }

                        } else {
                            Toast.makeText(requireContext(), "设置失败", Toast.LENGTH_SHORT).show()
                        }
                    })

                }
            }
        })
        onlineChooseDialog.show(supportFM)
    }
}
