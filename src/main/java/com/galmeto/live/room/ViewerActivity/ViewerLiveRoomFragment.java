/*
 * Runs the viewer side of a live room on top of BaseLiveRoomFragment. initView binds the views and
 * the listeners that live as long as the view. initRoomData sets up one room's header, footer,
 * chat area and entry dialogs, onEnterRoom announces the viewer to the room, and clearRoom resets
 * the room's state before the next room loads or the view is destroyed. observeLiveData routes
 * ViewModel results (room info, carousel config, timed activity, mail and task counts) into the
 * views, while onRoomTick drives per-second work such as watch-time task reports, countdowns and
 * auto-hiding tips. Static fields in EnvironmentConfig and ConstantCacha carry flags between these
 * paths and across room switches; footer taps reach FootTabListener, EventBus messages reach
 * onEvent, and link-mic results go back to the host activity through ViewerActivityInterface.
 */
package com.galmeto.live.room.ViewerActivity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.AllGameItemBean;
import com.example.basebean.bean.BannerModel;
import com.example.basebean.bean.ChatLineModel;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FanDanMuBean;
import com.example.basebean.bean.FanData;
import com.example.basebean.bean.FromBackgroundGameLevelBean;
import com.example.basebean.bean.GameBean;
import com.example.basebean.bean.GrabValueBean;
import com.example.basebean.bean.LinkMicInfoBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.LoginModel;
import com.example.basebean.bean.LunboBean;
import com.example.basebean.bean.MTSendGiftBean;
import com.example.basebean.bean.RechargeType;
import com.example.basebean.bean.RedpacketModel;
import com.example.basebean.bean.SendGiftBean;
import com.example.basebean.bean.ServicePkEndBean;
import com.example.basebean.bean.UpLevelModel;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.XuanXiuDisplayBean;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.common.CommonParseModel;
import com.example.basebean.bean.event.MessageEvent;
import com.example.basebean.bean.im.IMUserProfile;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.module_fangroup.dialog.RealLoveDialog;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.game.GameManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.renovace2.RenovaceException;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.BuryPointHelper;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.bridge.IUserProvider;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.StarCardCheckDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.ext.UiExtKt;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.shape.OpenGiftShape;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SendMsgView;
import com.galmeto.base.widget.SignView;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.galmeto.live.DrawAtWillConslayout;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.FlowerField.FlowerFieldDialogFragment;
import com.galmeto.live.room.NobleEnterAniFragment;
import com.galmeto.live.room.RoomFragmentViewModel;
import com.galmeto.live.room.adapter.ViewLivePagerAdapter;
import com.galmeto.live.room.dialog.AllGameDialog;
import com.galmeto.live.room.dialog.DailyTaskNewDialog;
import com.galmeto.live.room.dialog.HotPartyDialog;
import com.galmeto.live.room.dialog.LinkMicroPhoneDialog;
import com.galmeto.live.room.dialog.LuckyMagicDialog;
import com.galmeto.live.room.dialog.LucyRaceDialog;
import com.galmeto.live.room.dialog.RaceStartDialog;
import com.galmeto.live.room.dialog.RookieGuidanceDialog;
import com.galmeto.live.room.dialog.RoomMoreDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.dialog.WatchLiveGetGiftDialog;
import com.galmeto.live.room.dialog.YiyuanDialog;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.mailbox.MailboxMainDialog;
import com.galmeto.live.room.maotai.MaotaiBean;
import com.galmeto.live.room.maotai.MaotaiHelper;
import com.galmeto.live.room.view.CustomLunBoRecycleview;
import com.galmeto.live.room.view.ExtraSvgFactor;
import com.galmeto.live.room.view.GameBanner;
import com.galmeto.live.room.view.NewCarouselViewPager;
import com.galmeto.live.room.view.SlidingPanelView;
import com.galmeto.live.room.view.friendRoom.FriendShareDialogFragment;
import com.galmeto.live.view.DrawAtWillLayout;
import com.galmeto.live.view.IndicationMarkView;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.ViewerFootView;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.CurtainFlow;
import com.qw.curtain.lib.GuideView;
import com.qw.curtain.lib.flow.CurtainFlowInterface;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import web.CommonWebActivity;
import web.WebActivity;
import web.WebDialogFragment;
import web.WebHalfScreenDialogFragment;

/**
 * Handles its own clicks through onClick, which compares the clicked view against the stored view
 * fields. Only views registered with setOnClickListener(this) in initView reach it.
 */
public class ViewerLiveRoomFragment extends BaseLiveRoomFragment<RoomFragmentViewModel> implements View.OnClickListener {

    ConstraintLayout viewPagerContainer;
    ConstraintLayout xuanXiuAnimationLayout;
    NewCarouselViewPager carouselViewPager;
    IndicationMarkView indicationMarkView;
    SignView signView;
    DrawAtWillConslayout xuanXiuDownLayout;
    ImageView xuanXiuDownImage;
    ImageView xuanXiuResultImage;
    ImageView xuanXiuCloseImage;
    TextView xuanXiuDownText;
    View gameBannerView;
    GameBanner gameBanner;
    /**
     * Host activity callback, set in onAttach and cleared in onDetach. The link-mic, family-room
     * and friend-mic paths call it directly, so they depend on the fragment being attached when
     * they run.
     */
    ViewerActivityInterface viewerActivityCallback;
    FamilyLiveListFragment familyLiveListFragment;
    ImageView friendMicImage;
    ImageView allPartyImage;
    SimpleWebpView christmasWebpView;
    DrawAtWillLayout christmasLayout;
    LottieAnimationView xuanXiuLottieView;
    TextView countDownText;
    private ViewLivePagerAdapter pagerAdapter;
    TextView allPartyText;
    ImageView allPartyBackgroundImage;
    ImageView closeViewPagerImage;
    WatchLiveGetGiftDialog watchLiveGetGiftDialog;
    LinkMicroPhoneDialog linkMicroPhoneDialog;
    /**
     * At most one activity countdown runs at a time. The christmas observer cancels the previous
     * timer before starting a new one, onFinish clears the field itself, and clearRoom cancels and
     * clears it when the room changes.
     */
    ActivityTimeCount countDownTimer;
    /**
     * Holds the most recent web dialog opened for xuanXiu, from the countdown finish, openXuanXiu
     * or the game list. onStopGame uses it to dismiss that dialog while it is resumed.
     */
    WebDialogFragment webDialog;

    /**
     * Set when the viewer picks a room from the family list. The next family-list load after the
     * switch then opens the list directly, and showFamilyLiveList resets the flag afterwards.
     */
    protected boolean familyRoomPending = false;
    /**
     * Keeps the type-3 game from the latest roomInfo even when it was not added to allGameItems.
     * This lets onBackgroundGameLevel add it later once the user's level qualifies.
     */
    GameBean turnplateGame;
    private SlidingPanelView slidingPanelView;
    private RelativeLayout activeRootLayout;
    private RelativeLayout roomRootLayout;
    private ImageView maotaiTipImage;
    private ImageView maotaiPotImage;
    private FrameLayout svgContainer;
    private FrameLayout liveRootLayout;
    private ImageView raceEntryView;
    private View carouselEmptyView;
    private LottieAnimationView floatingView;
    private ImageView loveTipView;
    private TextView newMessageTip;
    /**
     * Counts ticks while the love tip is visible. setLoveTipVisible resets it to 0 on every show
     * or hide, so each showing gets its own five-tick lifetime.
     */
    private int loveTipSeconds = 0;
    /**
     * Total watch seconds seen on the previous tick. -1 means no tick has run yet; onRoomTick then
     * uses pastTime - 1 as the previous value.
     */
    private long lastPastTime = -1;
    private Thread effectThread;
    private V2TIMSDKListener imSdkListener;
    private ViewPager.OnPageChangeListener bannerPageListener;
    boolean isSpecialGift = false;
    boolean openGiftFromTask = false;
    /**
     * True until the first tap on the sliding panel in the current room. That tap sends the
     * light-up message and plays the floating animation once; clearRoom sets the flag back to true
     * for the next room.
     */
    private Boolean lightTipPending = true;
    private boolean followed = false;
    private String newAdorableUrl = "";
    public String shareUrl = "";
    /**
     * Seconds left on the xuanXiu countdown. onRoomTick lowers it once per tick and clamps it at
     * -1, which switches the label to its in-progress text. Closing, finishing or opening xuanXiu
     * resets it to 0.
     */
    int xuanXiuLeftTime = 0;
    Boolean sanGuoConfigShown = SpUtil.getInstance("sanguoconfig").getBoolean("isShow", false);
    /**
     * Game entries shown in the game banner and passed to AllGameDialog. The roomInfo observer
     * rebuilds the list, and onBackgroundGameLevel and the receiveXuanXiu event change it in place
     * before notifying the banner adapter.
     */
    ArrayList<AllGameItemBean> allGameItems = new ArrayList<>();
    /**
     * checkWatchMedal compares the stored watch counter against this value for exact equality
     * before it increments the counter.
     */
    private final long watchMedalThreshold = 720000L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ViewerActivityInterface; if it does not, this cast
        // throws ClassCastException while the fragment attaches.
        viewerActivityCallback = (ViewerActivityInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        viewerActivityCallback = null;
    }

    @Override
    protected void observeLiveData() {
        // Observers are registered with the fragment as LiveData owner, so they receive values
        // only while the fragment is at least started and are removed when it is destroyed.
        super.observeLiveData();
        viewModel.headTask.observe(this, heardTaskBean -> {
            headView.updateTasks(heardTaskBean, enterModel.getRoom_type());
        });
        viewModel.familyList.observe(this, livesCommonListResult -> {
            if (livesCommonListResult != null) {
                showFamilyLiveListDelayed(livesCommonListResult);
            }
        });
        viewModel.taskCount.observe(this, integer -> {
            if (integer != null) {
                footView.setTaskPotVisible(integer > 0);
            }
        });
        viewModel.noReadMail.observe(this, noReadMailBean -> {
            footView.setNewMailVisible(noReadMailBean.isHave_not_read_mail());
        });
        viewModel.lunboConfig.observe(this, lunboBean -> {
            // Carousel banners are built only in room type 0. Other room types ignore carousel
            // config even when it arrives.
            if (lunboBean != null && enterModel.getRoom_type() == 0) {
                setupBanners(lunboBean);
            }
        });
        viewModel.tsData.observe(this, httpTsBean -> {
            if (httpTsBean != null) {
                // The four EnvironmentConfig values are replaced only when the response carries a
                // non-null TB, so a partial response keeps the previous values.
                if (httpTsBean.getTB() != null) {
                    EnvironmentConfig.TB = httpTsBean.getTB();
                    EnvironmentConfig.TF = httpTsBean.getTF();
                    EnvironmentConfig.TL = httpTsBean.getTL();
                    EnvironmentConfig.TX = httpTsBean.getTX();
                }
            }
            EnvironmentConfig.MT_POINT = httpTsBean.getPoint();
            // On the first response the status is only recorded. On a later response in room type
            // 0, a changed status reloads the carousel config, which rebuilds the maotai banner.
            // Example: first status 1 is stored without a reload; a later status 0 differs, so 0
            // is stored and loadLunboConfig runs.
            if (maotaiFirstLoad) {
                EnvironmentConfig.MT_STATUS = httpTsBean.getStatus();
            }
            if (EnvironmentConfig.MT_STATUS != httpTsBean.getStatus() && enterModel.getRoom_type() == 0 && !maotaiFirstLoad) {
                EnvironmentConfig.MT_STATUS = httpTsBean.getStatus();
                viewModel.loadLunboConfig();
            }
            maotaiFirstLoad = false;
            MaotaiBean maotaiBean = new MaotaiBean(
                    httpTsBean.getNum(),
                    httpTsBean.getOpen_num(),
                    httpTsBean.getPeriodical(),
                    httpTsBean.getMy_award(),
                    UserInfoManager.INSTANCE.getUserId()
            );
            // The shared maotai state is updated before the EventBus post, so subscribers of the
            // grab event read the new numbers.
            MaotaiHelper.INSTANCE.update(maotaiBean);
            if (pagerAdapter != null && pagerAdapter.maotaiPot != null) {
                // The red dot on the maotai carousel page follows MT_POINT: value 1 shows it,
                // anything else hides it.
                if (EnvironmentConfig.MT_POINT == 1) {
                    pagerAdapter.maotaiPot.setVisibility(View.VISIBLE);
                } else {
                    pagerAdapter.maotaiPot.setVisibility(View.GONE);
                }
            }
            EventBus.getDefault().post(new MessageEvent("normal_SendMaotaiGrab", null));
            // The gift panel's maotai area is refreshed only when the panel is resumed; a panel
            // that is not on screen is left alone.
            if (giftDialogFragment != null && giftDialogFragment.isResumed()) {
                giftDialogFragment.refreshTs();
                giftDialogFragment.refreshMaotai((MTSendGiftBean) null);
            }

        });
        viewModel.roomInfo.observe(this, roomInfoBean -> {
            if (headView != null) {
                headView.setPkInfo(roomInfoBean.getPkInfo());
                // Static flags are rewritten from each roomInfo. is_new_pk equal to 1 marks the
                // guest as linked in BaseLiveRoomActivity.
                BaseLiveRoomActivity.isGuestLinked = roomInfoBean.getIs_new_pk() == 1;
                EnvironmentConfig.showXuanxiu = roomInfoBean.getIs_show_xx();
                EnvironmentConfig.showYiYuanHeart = roomInfoBean.isBuyYuan();
                // Sanguo visibility, the turnplate game and the game list are reset before the
                // loop. This way a repeated roomInfo rebuilds the list instead of appending
                // duplicates, and showSanGuo stays true only if a type-4 game is present.
                EnvironmentConfig.showSanGuo = false;
                turnplateGame = null;
                allGameItems.clear();
                for (int i = 0; i < roomInfoBean.getRoomGameList().size(); i++) {
                    // Each game type is handled differently. Type 1 is always listed. Type 2 sets
                    // the xuanXiu URL and is listed only when showXuanxiu is 1. Type 3 is
                    // remembered and listed only when turnplate is enabled. Type 4 turns on sanguo
                    // and is always listed. Other types are ignored.
                    switch (roomInfoBean.getRoomGameList().get(i).getType()) {
                        case 1:
                            allGameItems.add(new AllGameItemBean(false, roomInfoBean.getRoomGameList().get(i)));
                            break;
                        case 2:
                            WebUrlConfig.INSTANCE.setXUANXIU(roomInfoBean.getRoomGameList().get(i).getHref());
                            if (EnvironmentConfig.showXuanxiu == 1) {
                                // The xuanXiu entry's first flag follows isFreeGift == 1 from the
                                // enter model; the receiveXuanXiu event updates the same flag
                                // later through setCanGet.
                                allGameItems.add(new AllGameItemBean(enterModel.getIsFreeGift() == 1, roomInfoBean.getRoomGameList().get(i)));
                            }
                            break;
                        case 3:
                            if (EnvironmentConfig.turnplate) {
                                allGameItems.add(new AllGameItemBean(false, roomInfoBean.getRoomGameList().get(i)));
                            }
                            turnplateGame = roomInfoBean.getRoomGameList().get(i);
                            break;
                        case 4:
                            EnvironmentConfig.showSanGuo = true;
                            EnvironmentConfig.sanguoImg = roomInfoBean.getRoomGameList().get(i).getImg();
                            WebUrlConfig.INSTANCE.setSanGuo(roomInfoBean.getRoomGameList().get(i).getHref());
                            allGameItems.add(new AllGameItemBean(false, roomInfoBean.getRoomGameList().get(i)));
                            onSanGuoGameAdded();
                            break;
                        default:
                            break;
                    }
                }
                // Room types 1 and 2 always hide the game banner. Other room types show it when at
                // least one game was listed; with an empty list its visibility is left unchanged.
                if (enterModel != null && (enterModel.getRoom_type() == 1 || enterModel.getRoom_type() == 2)) {
                    if (gameBannerView != null) gameBannerView.setVisibility(View.GONE);
                } else {
                    if (allGameItems.size() > 0) {
                        if (gameBannerView != null)
                            gameBannerView.setVisibility(View.VISIBLE);
                    }
                }
                if (gameBanner != null) {
                    gameBanner.setItInit(allGameItems);
                }
            }
        });

        viewModel.christmas.observe(this, bean -> {
            // expire_time is in epoch seconds and is compared with the current epoch seconds.
            // Example: expiry 1000 seconds ahead with is_end false starts a 1,000,000 ms countdown
            // that ticks every 1000 ms. An expired time or an empty value hides the whole layout.
            if (bean != null && !TextUtils.isEmpty(bean.getExpire_time())) {
                long nowTime = System.currentTimeMillis() / 1000;
                long activityTime = Long.valueOf(bean.getExpire_time());
                if (nowTime < activityTime) {
                    if (bean.isIs_end()) {
                        countDownText.setVisibility(View.GONE);
                    } else {
                        countDownText.setVisibility(View.VISIBLE);
                        long countTime = activityTime - nowTime;
                        // A previous timer is cancelled first, so a reload every 60 ticks restarts
                        // the countdown instead of running two timers on the same label.
                        if (countDownTimer != null) countDownTimer.cancel();
                        countDownTimer = new ActivityTimeCount(countTime * 1000, 1000);
                        countDownTimer.start();
                    }
                    christmasLayout.setVisibility(View.VISIBLE);
                    christmasWebpView.loadNet(bean.getImg());
                    christmasWebpView.setAutoPlay(true);
                    christmasLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebTransportModel model = new WebTransportModel();
                            model.url = bean.getHref();
                            model.title = bean.getTitle();
                            model.auid = roomId;
                            // open_type 1 opens the activity page as a full WebActivity; any other
                            // value opens it in a WebDialogFragment on top of the room.
                            if (bean.getOpen_type() == 1) {
                                WebActivity.start(getActivity(), model);
                            } else {
                                WebDialogFragment dialogFragment = WebDialogFragment.newInstance();
                                dialogFragment.setTransportModel(model);
                                dialogFragment.show(getChildFragmentManager());
                            }
                        }
                    });
                } else {
                    christmasLayout.setVisibility(View.GONE);
                }
            } else {
                christmasLayout.setVisibility(View.GONE);
            }
        });
        viewModel.haveNewMail.observe(this, haveNewMailBean -> {
            footView.setNewMailVisible(haveNewMailBean.isHave_new());
        });
        viewModel.magicBox.observe(this, showMagicBoxBean -> {
            if (showMagicBoxBean.isNeed_show()) {
                LuckyMagicDialog.Companion.newInstance(showMagicBoxBean.getPropInfo())
                        .show(getChildFragmentManager());
            }
        });
    }

    /**
     * Countdown for the timed activity shown in christmasLayout. Each tick writes the remaining
     * time to countDownText, and finishing hides the layout.
     */
    private class ActivityTimeCount extends CountDownTimer {

        private ActivityTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are truncated to whole seconds before formatting.
            // Example: 89,500 ms left shows Utility.secToTime(89).
            countDownText.setText(Utility.secToTime((int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            christmasLayout.setVisibility(View.GONE);
            // Clearing the field on finish means clearRoom and the next christmas load do not try
            // to cancel a timer that has already ended.
            countDownTimer = null;
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_room;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headContainer = view.findViewById(R.id.rlHead);
        fanDanMuView = view.findViewById(R.id.danmu_fangroup);
        svgContainer = view.findViewById(R.id.svgContainer);
        activeRootLayout = view.findViewById(R.id.rlActiveRoot);
        roomRootLayout = view.findViewById(R.id.rlRoomRoot);
        roomRootLayout.setOnClickListener(this);
        // The head view is inflated with attachToRoot false and added manually, so bannerViewer can
        // be looked up inside it before it joins the hierarchy.
        headView = (LiveRoomHeadView) LayoutInflater.from(getContext()).inflate(R.layout.view_live_head_view, headContainer, false);
        bannerViewer = headView.findViewById(R.id.bannerRoom);
        headContainer.addView(headView);
        headView.setDisplayMode(1);
        headView.setParentFragment(this);
        footView = view.findViewById(R.id.fvFootTab);
        sendMsgView = view.findViewById(R.id.sendMsgView);
        christmasWebpView = view.findViewById(R.id.ivChristmas);
        christmasLayout = view.findViewById(R.id.llChristmas);
        countDownText = view.findViewById(R.id.tvCountDown);
        allPartyText = view.findViewById(R.id.tvAllParty);
        slidingPanelView = view.findViewById(R.id.slidePanelView);
        allPartyBackgroundImage = view.findViewById(R.id.ivAllPartybg);
        closeViewPagerImage = view.findViewById(R.id.imgCloseViewPager);
        allPartyImage = view.findViewById(R.id.imgAllParty);
        friendMicImage = view.findViewById(R.id.ivFriendMic);
        christmasWebpView.setOnClickListener(this);
        viewPagerContainer = view.findViewById(R.id.conViewPager);
        gameBannerView = view.findViewById(R.id.includeGameBanner);
        gameBanner = gameBannerView.findViewById(R.id.bannerGame);
        carouselViewPager = view.findViewById(R.id.view_page);
        indicationMarkView = view.findViewById(R.id.indicatorMarkview);
        signView = view.findViewById(R.id.signView);
        xuanXiuDownLayout = view.findViewById(R.id.conXuanXiuDown);
        xuanXiuAnimationLayout = view.findViewById(R.id.ccXuanXiuAnimation);
        xuanXiuLottieView = view.findViewById(R.id.loXuanXiuView);
        xuanXiuDownImage = view.findViewById(R.id.imgXuanXiuDown);
        xuanXiuResultImage = view.findViewById(R.id.imgXuanXiuResult);
        xuanXiuCloseImage = view.findViewById(R.id.imgXuanXiuClose);
        xuanXiuDownText = view.findViewById(R.id.tvXuanXiuDown);
        liveRootLayout = view.findViewById(R.id.fmLiveRoot);
        pkContainer = view.findViewById(R.id.flPkRoot);
        raceEntryView = view.findViewById(R.id.ivRaceEntry);
        carouselEmptyView = view.findViewById(R.id.vWelcomeEmpty);
        floatingView = view.findViewById(R.id.lottieLightUp);
        loveTipView = view.findViewById(R.id.ivLoveTip);
        loveTipView.setOnClickListener(this);
        newMessageTip = view.findViewById(R.id.tvNewMessageTip);
        maotaiPotImage = view.findViewById(R.id.iv_mt_pot);
        // The footer routes every tab tap to FootTabListener, and the head view uses the base
        // class listener.
        footView.setTabCallListener(new FootTabListener());
        headView.setCallBack(new BaseLiveRoomFragment.HeadViewListener());
        allPartyText.setOnClickListener(this);
        allPartyImage.setOnClickListener(this);
        allPartyBackgroundImage.setOnClickListener(this);
        closeViewPagerImage.setOnClickListener(this);
        gameBannerView.setOnClickListener(this);
        ExtraSvgFactor.INSTANCE.init(svgContainer);
        // Registers the footer's gift-tip callback with SendGiftTipHelper. onRoomTick at tick 20
        // and onUpLevel trigger it, and onDestroyView unregisters it.
        SendGiftTipHelper.INSTANCE.register(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                footView.showGiftTip();
                return null;
            }
        });
        signView.setOnCallback(new SignView.CallBackSign() {
            @Override
            public void openSignWeb() {
                WebTransportModel model = new WebTransportModel();
                model.url = WebUrlConfig.INSTANCE.getSIGN_IN();
                WebDialogFragment dialogFragment = WebDialogFragment.newInstance();
                dialogFragment.setTransportModel(model);
                dialogFragment.show(getChildFragmentManager());
            }

            @Override
            public void signOver() {

            }
        });
        // When the xuanXiu countdown layout reports it has finished, the countdown is hidden and
        // reset to 0, and the xuanXiu page opens as a transparent web dialog. The dialog is kept
        // in webDialog so onStopGame can dismiss it.
        xuanXiuDownLayout.setOnFinishListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                xuanXiuDownLayout.setVisibility(View.GONE);
                xuanXiuCloseImage.setVisibility(View.GONE);
                xuanXiuLeftTime = 0;
                WebTransportModel model = new WebTransportModel();
                model.url = WebUrlConfig.INSTANCE.getXUANXIU();
                model.auid = roomId;
                model.burType = 85;
                model.setTrans(true);
                webDialog = WebDialogFragment.newInstance();
                webDialog.setTransportModel(model);
                webDialog.show(getChildFragmentManager());
                return null;
            }
        });
        // Closing the xuanXiu countdown hides it and sets the remaining time to 0 without opening
        // the page.
        xuanXiuCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanXiuCloseImage.setVisibility(View.GONE);
                xuanXiuDownLayout.setVisibility(View.GONE);
                xuanXiuLeftTime = 0;
            }
        });
        // The listener is added on the global IM manager instance and removed in onDestroyView.
        imSdkListener = new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                LogUtil.info("addIMSDKListener-->IM正在连接");
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                LogUtil.info("addIMSDKListener-->连接成功");
            }

            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
                LogUtil.info("addIMSDKListener-->连接失败\n" + code + error);
            }

            @Override
            public void onUserStatusChanged(List<V2TIMUserStatus> userStatusList) {
                super.onUserStatusChanged(userStatusList);
                LogUtil.info("addIMSDKListener-->onUserStatusChanged\n" + userStatusList.get(0).getStatusType());
            }
        };
        V2TIMManager.getInstance().addIMSDKListener(imSdkListener);

        // The first tap on the sliding panel in a room shows the light-up system line locally,
        // sends message type 265 to the chat room and plays the floating animation.
        // lightTipPending is cleared after every tap, so later taps in the same room do nothing.
        slidingPanelView.setMFingerClick(new Function0() {
            @Override
            public Object invoke() {
                if (lightTipPending) {
                    sendSystemMessage(265, "点亮了直播间");
                    messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 265, UserInfoManager.INSTANCE.getUserInfo(), "点亮了直播间", new Function3<Boolean, Integer, String, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean, Integer integer, String s) {
                            return null;
                        }
                    });
                    if (floatingView != null) {
                        floatingView.playAnimation();
                    }
                }
                lightTipPending = false;
                return null;
            }
        });
        // A left swipe on the sliding panel opens the same hot-party dialog as tapping the
        // all-party background image.
        slidingPanelView.setMFingerMoveToLeft(new Function0() {
            @Override
            public Object invoke() {
                showHotPartyDialog();
                return null;
            }
        });
    }

    @Override
    public void isShow(boolean isshow) {
        // Mirrors the message dot state onto the footer's message dot.
        footView.setMsgPotVisible(isshow);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // The room is initialised here only when both models were already supplied; the EventBus
        // subscription is registered afterwards in every case.
        if (liveModel != null && enterModel != null) {
            initRoomData(liveModel, enterModel);
        }
        registEventBus(this);
    }

    @Override
    public View getRoomContentView() {
        // The footer's gift view is returned as the room content view.
        return footView.giftView;
    }

    /**
     * Picks one entry-time effect. With ConstantCacha.isReportEnabled false, a positive guidance
     * grab number opens the rookie guidance dialog; otherwise the level-up animation plays if the
     * enter model asks for it. With the flag true, the gift guide runs only when listMode is 0 and
     * statusCode is 1.
     */
    private void showRookieOrUpAnimation(LiveModel liveModel, EntenModel model) {
        if (!ConstantCacha.isReportEnabled) {
            if (model.getGuidanceGrabNumber() > 0) {
                RookieGuidanceDialog dialog = RookieGuidanceDialog.Companion
                        .newInstance(model.getGuidanceGrabNumber(), liveModel.getHost().getUid());
                dialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog, Object value) {
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog, Object value) {
                    }

                    @Override
                    public void onDismiss(DialogFragment dialog, Object value) {
                        // A rookie dialog that closes with a SendGiftBean is treated as a sent
                        // gift, and its fields are forwarded to onGiftResult. A close with any
                        // other value does nothing.
                        if (value instanceof SendGiftBean) {
                            SendGiftBean sendGiftBean = (SendGiftBean) value;
                            if (sendGiftBean != null) {
                                onGiftResult(
                                        sendGiftBean.getCurrentRoomId(),
                                        sendGiftBean.getDataBean(),
                                        sendGiftBean.getGrabsBean(),
                                        sendGiftBean.getGiftNub(),
                                        sendGiftBean.getGiftCount(),
                                        sendGiftBean.getReceiveName(),
                                        sendGiftBean.getReceiveId(),
                                        sendGiftBean.isSendToLiver());
                            }
                        }
                    }
                });
                dialog.show(getChildFragmentManager());
            } else {
                if (model.isPlayUpAnimation()) {
                    ExtraSvgFactor.INSTANCE.showLevelUpSvga(2);
                }
            }
        } else {
            if (ConstantCacha.listMode == 0 && ConstantCacha.statusCode == 1)
                showGiftGuide();
        }
    }

    @Override
    public void initRoomData(LiveModel liveModel, EntenModel model) {
        // The base class stores the models first. Without a ViewModel the rest of the setup is
        // skipped, which also leaves the footer and banners in their current state.
        super.initRoomData(liveModel, model);
        BuryPointHelper.INSTANCE.buryStatistic(23);
        LogUtil.info("room init--->initRoomData");
        if (viewModel == null) {
            LogUtil.error("room init---> viewModel == null");
            return;
        }
        footView.setTaskPotVisible(enterModel.getShowNewTaskRedPoint() == 1);
        EnvironmentConfig.hasUnGetAward = enterModel.getHasUnGetAward();
        sendMsgView.setPeerNickName(this.liveModel.getHost().getUsername());
        sendMsgView.setPeerId(this.liveModel.getHost().getUid());
        // Tapping the host entry in the send-message view sends message type 260 with the host uid
        // as content and an empty third argument.
        sendMsgView.setOnClickCallBack(new SendMsgView.OnClickCallBack() {
            @Override
            public void onClickMsg(String liverUid) {
                sendMessageWithState(260, liverUid, "");
            }
        });
        sendMsgView.refreshShow();

        // Unread mail, room members and head tasks are requested per room; their results reach the
        // observers registered in observeLiveData.
        viewModel.loadNoReadMail();
        viewModel.loadRoomMembers(roomId);
        viewModel.loadLiveHeadTask(roomId);
        EnvironmentConfig.ROOM_ID = roomId;
        headView.bindRoom(this.liveModel, enterModel);
        footView.setVisibility(View.VISIBLE);
        enterModel.setPlayUpAnimation(false);
        // listMode is copied from the enter model before showRookieOrUpAnimation runs, because
        // that method reads ConstantCacha.listMode to decide whether the gift guide should run.
        ConstantCacha.listMode = enterModel.getMaotaiGuide();
        showRookieOrUpAnimation(liveModel, model);
        if (footView != null && footView.onePriceHeartView != null)
            footView.onePriceHeartView.setVisibility(View.GONE);
        SocketIOUtilsNew.getInstance().joinRoom(roomId);//加入房间

        // The cached user gets the room-specific vip image, vip level, member flag and star card
        // from the enter model. An empty onimg is stored as an empty string rather than kept from
        // the previous room.
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(enterModel.getOnimg())) {
                userInfo.getVip().setOnimg(enterModel.getOnimg());
            } else {
                userInfo.getVip().setOnimg("");
            }
            userInfo.getVip().setLevel(enterModel.getVipLevel());
            userInfo.setMember(enterModel.isMember());
            userInfo.updateStartCard(
                    model.getStartCardInfo()
            );
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }
        // The golden-autumn page opens once: the static flag is cleared before scheduling, and the
        // dialog shows 800 ms later using the host uid.
        if (EnvironmentConfig.isOpenGoldAutumn) {
            EnvironmentConfig.isOpenGoldAutumn = false;
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebTransportModel model = new WebTransportModel();
                    model.url = EnvironmentConfig.sGoldenAutumnBean.getHref();
                    model.auid = ViewerLiveRoomFragment.this.liveModel.getHost().getUid();
                    model.setTrans(true);
                    WebDialogFragment dialog = WebDialogFragment.newInstance();
                    dialog.setTransportModel(model);
                    dialog.show(getChildFragmentManager());
                }
            }, 800L);
        }
        viewModel.loadLunboConfig();
        signView.setVisibility(View.VISIBLE);
        // During PK, and in room types 1 and 2, the header banner, carousel container and sign
        // view are hidden. Otherwise they are shown, and signView.refresh is posted to the main
        // thread so it runs after this setup pass.
        if (enterModel != null && (enterModel.isOnPKing() || enterModel.getRoom_type() == 1 || enterModel.getRoom_type() == 2)) {
            bannerViewer.setVisibility(View.GONE);
            if (viewPagerContainer != null) viewPagerContainer.setVisibility(View.GONE);
            if (signView != null) signView.setVisibility(View.GONE);
        } else {
            bannerViewer.setVisibility(View.VISIBLE);
            if (signView != null) signView.setVisibility(View.VISIBLE);
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    signView.refresh();
                }
            });
        }
        // In room types other than 1 and 2 the chat list is 190 dp tall. In types 1 and 2 it fills
        // the screen height minus 471 dp, converted with ScreenUtils.dip2px.
        if (enterModel.getRoom_type() != 1 && enterModel.getRoom_type() != 2) {
            activeIcon.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams items = (ConstraintLayout.LayoutParams) chatLayout.getLayoutParams();
            items.height = ScreenUtils.dip2px(mContext, 190);
            chatLayout.setLayoutParams(items);
        } else {
            activeIcon.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams items = (ConstraintLayout.LayoutParams) chatLayout.getLayoutParams();
            items.height = ScreenUtils.getScreenH(getContext()) - ScreenUtils.dip2px(mContext, 471);
            chatLayout.setLayoutParams(items);
        }
        raceEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RaceStartDialog().show(getSupportFM());
            }
        });
        // The race entry is visible only when room_activities is 1; its click opens
        // RaceStartDialog on the support fragment manager.
        if (enterModel.getRoom_activities() == 1) {
            raceEntryView.setVisibility(View.VISIBLE);
        } else {
            raceEntryView.setVisibility(View.GONE);
        }

        // The footer's active button shows only for a manager in room type 1.
        if (enterModel.getRoom_type() == 1 && UserInfoManager.INSTANCE.getUserInfo().isManager()) {
            footView.setActiveVisible(true);
        } else {
            footView.setActiveVisible(false);
        }
        // onRoomReady, which calls initRoomInfo, runs 100 ms later on the main thread, after this
        // setup pass has finished.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRoomReady();
            }
        }, 100L);
        // The watch-live gift dialog opens only in room type 0, while sortType is still 0 and
        // retryCount is 1. The footer countdown is paused while it is open; its dismiss restores
        // the countdown and passes the result to footView.updateGiftState.
        if (model.getRoom_type() == 0 && ConstantCacha.sortType == 0 && ConstantCacha.retryCount == 1) {
            if (footView != null) footView.showCountDown = false;
            watchLiveGetGiftDialog = new WatchLiveGetGiftDialog(0);
            watchLiveGetGiftDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog, Object value) {
                }

                @Override
                public void onDialogNegativeClick(DialogFragment dialog, Object value) {
                }

                @Override
                public void onDismiss(DialogFragment dialog, Object value) {
                    if (footView != null) footView.showCountDown = true;
                    footView.updateGiftState(value);
                    watchLiveGetGiftDialog = null;
                }
            });
            watchLiveGetGiftDialog.show(getParentFragmentManager(), "watchLive");
        }
        // With retryCount between 1 and 3 the footer gift state is refreshed on each room init.
        if (footView != null && ConstantCacha.retryCount >= 1 && ConstantCacha.retryCount <= 3) {
            footView.refreshGiftState();
        }
        // sortType goes up by one after every room init. Only the first init sees 0, and
        // onRoomTick runs the footer countdown only once it is at least 1.
        ConstantCacha.sortType++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeGameRank(MessageEvent event) {
        // Only the CLOSE_GAME_DIALOG message is handled here; it dismisses the lucky-pan dialog if
        // one exists.
        if (event.getMessage().equals("CLOSE_GAME_DIALOG")) {
            LogUtil.info("CLOSE_GAME_DIALOG");
            if (luckyPanDialog != null) {
                luckyPanDialog.dismiss();
            }
        }
    }

    /**
     * Resets everything one room showed before another room loads, and is also called from
     * onDestroyView. With isFollow true, a resumed family list stays visible.
     */
    public void clearRoom(boolean isFollow) {
        if (headView != null) headView.resetView();
        if (welcomeAdapter != null) welcomeAdapter.notifyDataSetChanged();
        if (christmasLayout != null) christmasLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissLinkMicDialog();
        if (familyLiveListFragment != null && familyLiveListFragment.isResumed() && !isFollow) {
            familyLiveListFragment.hideRoot();
        }
        // Chat and gift lines are cleared before their adapters are notified, so the lists redraw
        // empty.
        chatLines.clear();
        giftLines.clear();
        if (sendMsgView != null) sendMsgView.clearAnim();
        if (this.newMessageTip != null) this.newMessageTip.setVisibility(View.GONE);
        if (chatMsgAdapter != null) chatMsgAdapter.notifyDataSetChanged();
        if (topChatLayout != null) topChatLayout.setVisibility(View.GONE);
        if (welcomeRecycler != null) {
            welcomeRecycler.setVisibility(View.GONE);
            ((CustomLunBoRecycleview) welcomeRecycler).stopAutoScroll();
        }
        if (carouselEmptyView != null) carouselEmptyView.setVisibility(View.GONE);
        if (signView != null) signView.setVisibility(View.GONE);
        if (floatingView != null) floatingView.setVisibility(View.GONE);
        if (redpackView != null) redpackView.clearAll();
        removeGiftFragment();
        myRewards.clear();
        if (myRewardAdapter != null) myRewardAdapter.notifyDataSetChanged();
        // The PK control fragment is removed only when no PK is showing. commitAllowingStateLoss
        // lets the removal run after state has been saved.
        if (!isPkShowing()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getChildFragmentManager().findFragmentByTag("pkControlFragment");

            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                LogUtil.info("playerChangeResolution clearRoom fragment != null");
            }
        }
        releaseAnimators();
        LogUtil.info(" animationFactory.clear()1");
        if (animationFactory != null) {
            LogUtil.info(" animationFactory.clear()2");
            animationFactory.clear();
        }
        ExtraSvgFactor.INSTANCE.clearQueue();
        // The mp4 player is stopped only while the fragment is still added.
        if (isAdded() && mp4Player != null) mp4Player.stopPlayback();
        if (fanDanMuView != null) fanDanMuView.getDanMuQueue().clear();
        // Re-arms the one-time light-up tap for the next room.
        lightTipPending = true;
        if (footView != null) footView.setVisibility(View.GONE);
        if (viewPagerContainer != null) viewPagerContainer.setVisibility(View.GONE);
        if (gameBannerView != null) gameBannerView.setVisibility(View.GONE);
        if (bannerViewer != null) bannerViewer.setVisibility(View.GONE);
        // The message sender is reset to not-followed; onEnterRoom later sets the follow state
        // again from the enter model.
        messageSender.setFollowed(false);
        clearViews();
        if (sendMsgView != null) sendMsgView.setVisibility(View.GONE);
        if (effectThread != null) {
            effectThread = null;
        }
        // Views added to the active root during the room are removed, and the friend-mic button is
        // hidden until onEnterRoom shows it again for room type 2.
        activeRootLayout.removeAllViews();
        friendMicImage.setVisibility(View.GONE);
        addictionView.resetTranslationX();
        if (pkView != null) {
            pkView.dismiss();
        }
        if (headView != null) headView.resetTasks();
    }

    @Override
    public void onRoomReady() {
        initRoomInfo();
    }

    /**
     * 切房间时收起上一个房间的邀请卡和PK区
     */
    private void clearViews() {
        if (inviteCardView != null) inviteCardView.hide();
        if (pkContainer != null) pkContainer.removeAllViews();
        setLoveTipVisible(loveTipView, false);
    }

    /**
     * Every show or hide resets loveTipSeconds, so onRoomTick's five-tick auto-hide counts from
     * the latest change.
     */
    private void setLoveTipVisible(View tipView, boolean visible) {
        loveTipSeconds = 0;
        if (tipView != null) tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The link-mic panel is added by tag in FootTabListener, so it is looked up by that tag and
     * removed with commitNowAllowingStateLoss. The removal is finished before the field is
     * cleared, so the next open builds a new panel.
     */
    private void dismissLinkMicDialog() {
        if (linkMicroPhoneDialog == null) return;
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag("linkMicroPhoneDialog");
        if (fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
        linkMicroPhoneDialog = null;

    }


    private void releaseAnimators() {
        if (nobleEnterFragment != null) {
            nobleEnterFragment.clearQueue();
        }
    }

    public void hideFloatingView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a JSON map of room id to last entry time in epoch seconds. A new room gets an entry;
     * an existing entry is rewritten only when it is 24 hours or older, so repeated entries within
     * that window keep the earliest time.
     */
    private void saveIntoRoomTime() {
        SpUtil spUtil = SpUtil.getInstance("isFocusLiverTipDialog");
        String content = spUtil.getString("intoRoomTime");
        if (TextUtils.isEmpty(content)) {
            HashMap<String, String> map = new HashMap<>();
            map.put(roomId, System.currentTimeMillis() / 1000 + "");
            String s = JsonUtil.toJson(map);
            SpUtil.getInstance("isFocusLiverTipDialog").putString("intoRoomTime", s);
            LogUtil.info("FocusLiverTipDialog-->savaIntoTime -- 无数据保存当前进入时间");
        } else {
            // The stored map is parsed as a HashMap, and its values are treated as strings holding
            // epoch seconds.
            Map<String, String> map = JsonUtil.fromJson(content, HashMap.class);
            if (map != null) {
                Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                boolean isHave = false;
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals(roomId)) {
                        isHave = true;
                        if (!isToday(Long.parseLong(value))) {
                            map.put(roomId, System.currentTimeMillis() / 1000 + "");
                            String s = JsonUtil.toJson(map);
                            spUtil.putString("intoRoomTime", s);
                            LogUtil.info("FocusLiverTipDialog-->savaIntoTime -- 更新当前进入时间");
                        }
                        break;
                    }
                }
                if (!isHave) {
                    map.put(roomId, System.currentTimeMillis() / 1000 + "");
                    String s = JsonUtil.toJson(map);
                    spUtil.putString("intoRoomTime", s);
                    LogUtil.info("FocusLiverTipDialog-->savaIntoTime -- 增加当前进入时间");
                }
            }
        }
    }

    /**
     * Treats any entry less than 86,400 seconds old as today, measured from now rather than from a
     * calendar day. Example: an entry from 23 hours ago is today; one from 25 hours ago is not.
     */
    private boolean isToday(long inTime) {//判断是否今天进入过直播间
        boolean isToday = false;
        long nowTime = System.currentTimeMillis() / 1000;
        long temTime = nowTime - inTime;
        if (temTime < 24 * 60 * 60) {
            isToday = true;
        }
        LogUtil.info("FocusLiverTipDialog-->isToday" + isToday);
        return isToday;
    }

    /**
     * Returns false only when this room has an entry less than 24 hours old. An empty store, a
     * null map or no entry for the room all give true.
     */
    private boolean shouldShowFocusDialog() {
        boolean isShow = true;
        SpUtil spUtil = SpUtil.getInstance("isFocusLiverTipDialog");
        String content = spUtil.getString("intoRoomTime");
        if (!TextUtils.isEmpty(content)) {
            Map<String, String> map = JsonUtil.fromJson(content, HashMap.class);
            if (map != null) {
                Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals(roomId)) {
                        if (isToday(Long.parseLong(value))) {
                            isShow = false;
                        }
                        break;
                    }
                }
            }
        }
        return isShow;
    }


    /**
     * Called once per room tick. It uses the base tickCount and attachTime, and every step below
     * is skipped until an enter model exists.
     */
    @Override
    protected void onRoomTick() {
        super.onRoomTick();
        if (enterModel == null) return;
        if (tickCount == 60) {
            if (isResumed()) {
                LogUtil.info("FocusLiverTipDialog--> 是否需要弹出" + shouldShowFocusDialog());
                if (!enterModel.isFollowed()) {
                    if (shouldShowFocusDialog()) {
                        LogUtil.info("FocusLiverTipDialog--> 弹出");
                    }
                }
            }
        }
        // Total watch time in seconds is the server-reported prior watch amount plus seconds
        // elapsed since entering; attachTime is in milliseconds. Each task report below fires on
        // the tick where the sum reaches 600, 1800 or 3600, also when the tick skips that second
        // (the timer ticks late under load).
        long pastTime = enterModel.getUidWatchMin() + (System.currentTimeMillis() / 1000 - attachTime / 1000);
        // On the first tick lastTime is pastTime - 1, so a total that already equals a threshold
        // still reports once. Example: a prior 590 plus 10 elapsed seconds gives pastTime 600 and
        // lastTime 599, so task 4 is reported; the next tick has lastTime 600 and does not report
        // it again.
        long lastTime = lastPastTime < 0 ? pastTime - 1 : lastPastTime;
        lastPastTime = pastTime;
        if (lastTime < 10 * 60 && pastTime >= 10 * 60) {
            viewModel.reportTask("4");
        }
        if (lastTime < 30 * 60 && pastTime >= 30 * 60) {
            viewModel.reportTask("5");
        }
        if (lastTime < 60 * 60 && pastTime >= 60 * 60) {
            viewModel.reportTask("8");
        }

        // The one-yuan dialog opens once when watch time crosses 60 seconds. This requires the
        // room to offer it, the stored yiyuanbixin flag to still be true, and a room type other
        // than 2. The flag is then saved as false, so it does not open again for this user.
        if (lastTime < 60 && pastTime >= 60 && enterModel.isBuyYiyuan() && SpUtil.getInstance(SPConstant.User.INSTANCE.getSpName()).getBoolean("yiyuanbixin", true)
                && enterModel.getRoom_type() != 2) {
            SpUtil.getInstance(SPConstant.User.INSTANCE.getSpName()).putBoolean("yiyuanbixin", false);
            yiyuanDialog = new YiyuanDialog();
            yiyuanDialog.showForLiver(roomId, getSupportFM());
        }
        // While the activity image is on screen, its data is reloaded every 60 ticks, which also
        // restarts its countdown.
        if (christmasWebpView.isShown() && tickCount % 60 == 0) {
            viewModel.loadChristmas(roomId);
        }
        // Tick 20 triggers the level-two gift tip, and tick 60 requests the family room list,
        // whose result opens the family list after a 300 ms delay.
        if (tickCount == 20) {
            SendGiftTipHelper.INSTANCE.showForLevelTwo();
        }
        if (tickCount == 60) {
            viewModel.loadFamilyList(roomId);
        }
        // The watch-medal counter only grows while the fragment is resumed.
        if (isResumed()) {
            checkWatchMedal();
        }
        // lastIndex counts down by one per tick and stops at 0.
        if (ConstantCacha.lastIndex > 0) ConstantCacha.lastIndex--;
        if (watchLiveGetGiftDialog != null) {
            watchLiveGetGiftDialog.updateCountDownView();
        }
        // The footer countdown ticks only after the first room init, in room type 0, with
        // retryCount between 1 and 3. The call is posted to the main thread.
        if (footView != null && ConstantCacha.sortType >= 1 && enterModel.getRoom_type() == 0 && ConstantCacha.retryCount >= 1 && ConstantCacha.retryCount <= 3) {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    footView.tickCountDown();
                }
            });
        }
        // A visible love tip hides itself once it has been visible for 5 ticks. Example: shown on
        // entry, the counter reaches 5 on the fifth tick and the hide is posted.
        if (loveTipView != null && loveTipView.getVisibility() == View.VISIBLE) {
            loveTipSeconds++;
            if (loveTipSeconds >= 5) {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoveTipVisible(loveTipView, false);
                    }
                });
            }
        }
        // The countdown label updates only while the countdown is visible and no result image is
        // showing.
        if (xuanXiuDownLayout != null && xuanXiuDownLayout.getVisibility() == View.VISIBLE && xuanXiuResultImage.getVisibility() == View.GONE) {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // The post-decrement compares the old value. Example: 1 becomes 0 and shows
                    // "0s"; 0 becomes -1 and shows the in-progress text; -1 becomes -2, passes the
                    // check and is clamped back to -1, so it stays there.
                    if (xuanXiuLeftTime-- <= -1) {
                        xuanXiuLeftTime = -1;
                    }
                    // If a result was shown before, the countdown widgets are restored and the
                    // result and lottie views are hidden.
                    if (xuanXiuDownText.getVisibility() == View.GONE) {
                        xuanXiuDownText.setVisibility(View.VISIBLE);
                        xuanXiuDownImage.setVisibility(View.VISIBLE);
                        xuanXiuResultImage.setVisibility(View.GONE);
                        xuanXiuLottieView.setVisibility(View.GONE);
                    }
                    if (xuanXiuLeftTime == -1) {
                        xuanXiuDownText.setText("开奖中");
                        xuanXiuDownText.setTextSize(8);
                    } else {
                        xuanXiuDownText.setText(xuanXiuLeftTime + "s");
                    }
                }
            });
        }
    }

    private void checkWatchMedal() {
        LoginModel loginModel = UserInfoManager.INSTANCE.getLoginModel();
        if (loginModel == null || loginModel.getMedals() == null) return;
        // The stored watch counter grows by one on every call, so the persisted value
        // accumulates across ticks. The dialog request only fires when the pre-increment
        // value equals the threshold exactly.
        int liveTime = loginModel.getMedals().getWatch();
        loginModel.getMedals().setWatch(liveTime + 1);
        UserInfoManager.INSTANCE.updateLoginModel(loginModel);
        if (liveTime == watchMedalThreshold) {
            // The request runs once, on the call where the stored counter equals the threshold.
            // Its result is passed to showMedalDialog.
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .zscallback(UserInfoManager.INSTANCE.getUserId())
                    .subscribe(result -> showMedalDialog(result));
        }
    }

    /**
     * Ignores the request result and always shows the medal dialog.
     */
    private void showMedalDialog(Object result) throws Exception {
        CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(mContext, getSupportFM(), "资深");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Carousel entries for the current room. setupBanners refills it; the page listener,
     * setLiveStateFlag, the hot-party dialog and the TASK_HAS_UNGETAWARD event all read it.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();

    /**
     * Rebuilds the carousel in a fixed order: golden autumn, maotai, daily draw, magic box, growth
     * fund, then the server's other entries. Each entry is added only when its data is present and
     * marked to show.
     */
    private void setupBanners(LunboBean lunboBean) {
        bannerModels.clear();
        // The first-charge URL and the new-adorable flag are stored here. onFirstChargeClick opens
        // that URL, so it stays empty until the first carousel load.
        newAdorableUrl = lunboBean.getNewAdorable().getUrl();
        enterModel.setIsNewAdorable(String.valueOf(lunboBean.isNewAdorable()));
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setAdorable(String.valueOf(lunboBean.isNewAdorable()));
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        // The golden-autumn banner's dot follows hasUnGetAward == 1, and TASK_HAS_UNGETAWARD finds
        // this entry again by its title.
        if (EnvironmentConfig.sGoldenAutumnBean != null
                && EnvironmentConfig.sGoldenAutumnBean.getFlag() == 1) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setImg(EnvironmentConfig.sGoldenAutumnBean.getImage_lunbo());
            bannerModel.setHref(EnvironmentConfig.sGoldenAutumnBean.getHref());
            bannerModel.setTitle("金秋星卡");
            bannerModel.setFlag(liveModel.getHost().getUid());
            bannerModel.setShowPot(EnvironmentConfig.hasUnGetAward == 1);
            bannerModels.add(bannerModel);
        }
        // The one-yuan heart in the footer is hidden during PK or when the config says not to show
        // it, and shown otherwise.
        if (enterModel.isOnPKing() || !lunboBean.getYiyuan().isShow()) {
            if (footView != null && footView.onePriceHeartView != null) {
                footView.onePriceHeartView.setVisibility(View.GONE);
            }
        } else {
            if (footView != null && footView.onePriceHeartView != null) {
                footView.onePriceHeartView.setVisibility(View.VISIBLE);
            }
        }
        // The maotai banner needs maotai data, a room type other than 2, and a status string that
        // parses to 1. Its dot follows MT_POINT == 1.
        if (lunboBean.getMaotaiData() != null && enterModel.getRoom_type() != 2
                && Integer.parseInt(lunboBean.getMaotaiData().getStatus()) == 1) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setImgRes(R.drawable.live_btn_maotai_banner);
            bannerModel.setTitle("茅台");
            bannerModel.setFlag(liveModel.getHost().getUid());
            bannerModel.setShowPot(EnvironmentConfig.MT_POINT == 1);
            bannerModels.add(bannerModel);
        }
        if (lunboBean.getDailyDraw() != null && lunboBean.getDailyDraw().isShow()) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setHref(lunboBean.getDailyDraw().getUrl());
            bannerModel.setImg(lunboBean.getDailyDraw().getImg());
            bannerModel.setTitle("每日抽奖");
            bannerModel.setFlag(roomId);
            bannerModels.add(bannerModel);
        }
        if (lunboBean.getMagicBox() != null && lunboBean.getMagicBox().isShow()) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setHref(lunboBean.getMagicBox().getUrl());
            bannerModel.setImg(lunboBean.getMagicBox().getImg());
            bannerModel.setTitle("魔盒");
            bannerModel.setFlag(roomId);
            bannerModels.add(bannerModel);
        }
        // The magic-box URL is saved as the fallback URL whenever magic-box data exists, even when
        // its banner is not shown.
        if (lunboBean.getMagicBox() != null) {
            ConstantCacha.fallbackUrl = lunboBean.getMagicBox().getUrl();
        }
        footView.firstChargeView.setVisibility(lunboBean.getNewAdorable().isShow() ? View.VISIBLE : View.GONE);
        if (lunboBean.getGrowfund() != null && lunboBean.getGrowfund().isShow()) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setHref(lunboBean.getGrowfund().getUrl());
            bannerModel.setImg(lunboBean.getGrowfund().getImg());
            bannerModel.setTitle("成长基金");
            bannerModels.add(bannerModel);
        }
        // Entries from the server's other list are marked with the room id and the other flag, and
        // keep their open type, click value and completion state.
        if (lunboBean.getOthers() != null && lunboBean.getOthers().size() > 0) {
            for (LunboBean.OtherLunbo item : lunboBean.getOthers()) {
                BannerModel bannerModel = new BannerModel();
                bannerModel.setImg(item.getImg());
                bannerModel.setHref(item.getHref());
                bannerModel.setOpen_type(item.getOpen_type());
                bannerModel.setOnclick(String.valueOf(item.getOnclick()));
                bannerModel.setTitle(item.getTitle());
                bannerModel.setComplete(item.isComplete());
                bannerModel.setFlag(roomId);
                bannerModel.setOtherFlag("other");
                bannerModels.add(bannerModel);
            }
        }

        // With banners present the container is INVISIBLE during PK, which keeps its layout space.
        // Otherwise it is shown only if the viewer has not closed the carousel, a choice saved
        // under showViewPager in the config prefs.
        if (bannerModels.size() > 0) {
            if (enterModel.isOnPKing()) {
                viewPagerContainer.setVisibility(View.INVISIBLE);
            } else {
                if (SpUtil.getInstance("config").getBoolean("showViewPager", true))
                    viewPagerContainer.setVisibility(View.VISIBLE);
            }
            // Auto-play is set up on every load. interval 3 and offscreen limit 2 are passed
            // straight to the view pager.
            carouselViewPager.setOffscreenPageLimit(2);
            carouselViewPager.setInterval(3);
            carouselViewPager.setAutoPlay(true);
            carouselViewPager.startAutoPlay();
            // The adapter is created once with the banner list. Later loads reuse it and only call
            // notifyDataSetChanged.
            if (pagerAdapter == null) {
                pagerAdapter = new ViewLivePagerAdapter(getContext(), getSupportFM(), bannerModels, carouselViewPager);
                carouselViewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            pagerAdapter.setCallback(new ViewLivePagerAdapter.Callback() {
                @Override
                public void onDismissed() {
                    viewModel.loadTaskCenter();
                }
            });
            // The indicator is hidden when there is at most one banner, because there is nothing
            // to page through.
            indicationMarkView.updatePageCount(bannerModels.size());
            if (bannerModels.size() <= 1) {
                indicationMarkView.setVisibility(View.INVISIBLE);
            } else {
                indicationMarkView.setVisibility(View.VISIBLE);
            }
            // The page listener from the previous banner load is removed before a new one is added.
            if (bannerPageListener != null) carouselViewPager.removeOnPageChangeListener(bannerPageListener);
            bannerPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Positions are reduced modulo the banner count. While scrolling away from the
                    // last banner, the indicator moves toward page 0 using 1 - offset. Example: 3
                    // banners, position 5 maps to page 2; offset 0 reports page 2, and offset 0.3
                    // reports 0.7 toward page 0.
                    if (position % bannerModels.size() == bannerModels.size() - 1) {
                        if (positionOffset == 0f) {
                            indicationMarkView.onPageScrolled(positionOffset, position % bannerModels.size());
                        } else {
                            indicationMarkView.onPageScrolled(1 - positionOffset, 0);
                        }
                    } else {
                        indicationMarkView.onPageScrolled(positionOffset, position % bannerModels.size());
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            carouselViewPager.addOnPageChangeListener(bannerPageListener);

        } else {
            viewPagerContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLiveStateFlag(boolean isVisible) {
        // The container is toggled only when the viewer has not closed the carousel and there are
        // banners; otherwise the call does nothing.
        if (SpUtil.getInstance("config").getBoolean("showViewPager", true) && bannerModels.size() > 0) {
            if (isVisible) {
                viewPagerContainer.setVisibility(View.VISIBLE);
            } else {
                viewPagerContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs once the viewer is in the room. Any queued red packets are handed to the red-packet
     * view first.
     */
    public void onEnterRoom() {
        if (enterModel.getRedpacketqueue() != null && enterModel.getRedpacketqueue().size() > 0) {
            showRedpack();
            for (RedpacketModel redpacket : enterModel.getRedpacketqueue()) {
                redpackView.offerModel(redpacket);
            }
        }
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setAdorable(enterModel.getIsNewAdorable());
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        viewModel.checkWhisperToHost(String.valueOf(UserInfoManager.INSTANCE.getUserId()), roomId);
        // The follow and fan state from the enter model is copied into the FanData companion. A
        // non-fan also sees the love tip, which hides itself after 5 ticks.
        followed = enterModel.isFollowed();
        FanData.Companion.setFlowed(followed);
        ChatLineModel model = new ChatLineModel();
        int fansEffect = enterModel.getFansEffect();
        FanData.Companion.setFansEffect(fansEffect);
        if (enterModel.getIsFans() == 1) {
            FanData.Companion.setFans(true);
        } else {
            FanData.Companion.setFans(false);
            setLoveTipVisible(loveTipView, true);
        }
        FanData.Companion.setFansTalk(enterModel.getFansTalk() == 1);
        FanData.Companion.setFansName(enterModel.getFansName());
        FanData.Companion.setFansLevel(enterModel.getFansLevel());
        String level = enterModel.getVipLevel();
        addChatLine(
                model.setEnterRoomMedel(
                        UserInfoManager.INSTANCE.getUserInfo())
        );
        // Entry message 261 is always sent. A vip level above 0 also sends 268; otherwise a fan
        // with a positive fans effect sends 281. Example: level "3" sends 268, while level "0"
        // with isFans and effect 2 sends 281.
        messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 261, userInfo, "进入了直播间", sendMessageCallback);
        if (!TextUtils.isEmpty(level) && Double.parseDouble(level) > 0) {
            messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 268, level, userInfo, sendMessageCallback);
        } else {
            if (FanData.Companion.isFans() && fansEffect > 0) {
                //粉丝团员进入直播间发送消息
                messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 281, 1, level, userInfo, true, enterModel.getFansLevel(), UserInfoManager.INSTANCE.getUserName(), fansEffect, sendMessageCallback);
            }
        }
        // A chosen entry effect also sends message 282. "fans_1" maps to fans type 1 and any other
        // choice to 2. Choices starting with "fans" play a fan danmu; other choices play the noble
        // entry animation.
        if (enterModel.getInEntryEffect() != null && !TextUtils.isEmpty(enterModel.getInEntryEffect().getChoose())) {
            //新版入场效果
            String chooseEffect = enterModel.getInEntryEffect().getChoose();
            FanData.Companion.setEffectChoose(chooseEffect);
            int fansType = chooseEffect.equals("fans_1") ? 1 : 2;
            messageSender.sendNewFansMessage(TCChatRoomMgr.getInstance().getRoomId(), 282, level, userInfo,
                    true, enterModel.getFansLevel(), UserInfoManager.INSTANCE.getUserName(),
                    fansType, sendMessageCallback,
                    1, enterModel.getInEntryEffect().getChoose());
            if (enterModel.getInEntryEffect().getChoose().startsWith("fans")) {
                FanDanMuBean fanDanMuBean = new FanDanMuBean(fansType, UserInfoManager.INSTANCE.getUserName());
                fanDanMuView.getDanMuQueue().add(fanDanMuBean);
                fanDanMuView.startAnimator();
            } else {
                playNobleAnimation(JsonUtil.toJson(model.setNewFanVipModel(userInfo)), NobleEnterAniFragment.playMode);
            }
        }
        // The welcome list starts scrolling after 1000 ms, and the empty placeholder is hidden
        // once the room content is shown.
        headView.setFollowed(followed);
        topChatLayout.setVisibility(View.VISIBLE);
        welcomeRecycler.setVisibility(View.VISIBLE);
        ((CustomLunBoRecycleview) welcomeRecycler).sendScrollMessage(1000L);
        carouselEmptyView.setVisibility(View.GONE);
        // Room type 2 shows the friend-mic button. Its click is throttled by
        // Utility.checkFastDoubleClick before asking the activity to join PK.
        if (enterModel.getRoom_type() == 2) {
            friendMicImage.setVisibility(View.VISIBLE);
            updateMicrophoneIcon();
            friendMicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.checkFastDoubleClick()) {
                        viewerActivityCallback.onJoinPk();
                    }
                }
            });
        }
    }

    /**
     * Picks the icon by remaining count: a free count above 0 comes first, then a ymk count above
     * 0, and the gold icon otherwise.
     */
    public void updateMicrophoneIcon() {
        if (enterModel.getJyRoomMkNum().getFree() > 0) {
            friendMicImage.setImageResource(R.drawable.live_btn_microphone_free);
        } else if (enterModel.getJyRoomMkNum().getYmk() > 0) {
            friendMicImage.setImageResource(R.drawable.live_btn_microphone_silver);
        } else {
            friendMicImage.setImageResource(R.drawable.live_btn_microphone_gold);
        }
    }

    /**
     * Along with the base handling, a level-up plays the level animation and passes the new level
     * to the gift-tip helper.
     */
    @Override
    public void onUpLevel(UpLevelModel model) {
        super.onUpLevel(model);
        ExtraSvgFactor.INSTANCE.showLevelUpSvga(model.getLevel());
        SendGiftTipHelper.INSTANCE.showForGiftCount(model.getLevel());
    }

    /**
     * Mutes the game manager and closes the last xuanXiu web dialog if it is resumed.
     */
    public void onStopGame() {
        GameManager.INSTANCE.setMuted(true);
        WebDialogFragment fragment = webDialog;
        if (fragment != null && fragment.isResumed()) {
            webDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Stops footer animations and the welcome auto-scroll when the fragment is destroyed.
        super.onDestroy();
        if (footView != null) footView.cancelAnimations();
        if (welcomeRecycler != null) ((CustomLunBoRecycleview) welcomeRecycler).stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        headView.resetView();
        if (signView != null) signView.stopTimer();
        ((IConversationProvider) PRouter.getService("/message/conversation_fragment"))
                .setMessageListener(null);
        clearRoom(false);
        unregisterEventBus(this);
        if (imSdkListener != null) {
            V2TIMManager.getInstance().removeIMSDKListener(imSdkListener);
            imSdkListener = null;
        }
        super.onDestroyView();
        SendGiftTipHelper.INSTANCE.unregister();
        ExtraSvgFactor.INSTANCE.clearQueue();
    }

    @Override
    public void onClick(View view) {
        // A tap on the room root plays the floating animation on every tap. The panel's first-tap
        // light-up message is handled separately by the sliding panel callback.
        if (view == roomRootLayout) {
            if (floatingView != null) floatingView.playAnimation();
        } else if (view == allPartyBackgroundImage) {
            showHotPartyDialog();
        } else if (view == closeViewPagerImage) {
            // Closing the carousel fades it out over 300 ms and then saves showViewPager as false,
            // so later loads keep it hidden. The alpha is then animated back to 1 while the view
            // is GONE, so it is opaque if shown again.
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewPagerContainer, "alpha", 1f, 0);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    SpUtil.getInstance("config").putBoolean("showViewPager", false);
                    viewPagerContainer.setVisibility(View.GONE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(viewPagerContainer, "alpha", 0, 1f);
                    animator.setDuration(100);
                    animator.start();
                }
            });
            animator.setDuration(300);
            animator.start();
        } else if (view == loveTipView) {
            // Tapping the love tip opens the real-love dialog for the host and hides the tip at
            // once.
            showRealLove(RealLoveDialog.Companion.newInstance(liveModel.getHost().getUid(), false));
            setLoveTipVisible(loveTipView, false);
        } else if (view == gameBannerView) {
            // The game list dialog gets the current allGameItems. Type 1 opens the flower field,
            // type 2 opens xuanXiu (tourists get the bind dialog instead), type 3 the lucky pan,
            // type 4 the sanguo game; other types do nothing.
            AllGameDialog allGameDialog = new AllGameDialog();
            allGameDialog.setGameSelectListener(new Function1<GameBean, Unit>() {
                @Override
                public Unit invoke(GameBean gameBean) {
                    switch (gameBean.getType()) {
                        case 1:
                            showFlowerFieldDialog(false);
                            break;
                        case 2:
                            xuanXiuCloseImage.setVisibility(View.GONE);
                            xuanXiuDownLayout.setVisibility(View.GONE);
                            xuanXiuLeftTime = 0;
                            BuryPointHelper.INSTANCE.buryStatistic(28);
                            if (UserInfoManager.INSTANCE.getUserInfo().getIs_tourist() == 1) {
                                ((IUserProvider) PRouter.getService("/userCenter/WxChatBindDialog"))
                                        .newWxBindDialog()
                                        .show(getChildFragmentManager());
                            } else {
                                WebTransportModel model = new WebTransportModel();
                                model.url = gameBean.getHref();
                                model.auid = roomId;
                                model.burType = 85;
                                model.setTrans(true);
                                webDialog = WebDialogFragment.newInstance();
                                webDialog.setTransportModel(model);
                                webDialog.show(getChildFragmentManager());
                            }
                            break;
                        case 3:
                            BuryPointHelper.INSTANCE.buryStatistic(27);
                            showLuckyPan(0, false);
                            break;
                        case 4:
                            BuryPointHelper.INSTANCE.buryStatistic(164);
                            UiExtKt.openSanGuoGame("sanguo", roomId, getSupportFM());
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            });
            allGameDialog.setGameItems(allGameItems);
            allGameDialog.show(getSupportFM(), "allGame");
        }
    }

    private HotPartyDialog hotPartyDialog = null;

    /**
     * The dialog instance is reused across opens. Each open sets a dismiss callback that reloads
     * the task center and passes the current carousel list.
     */
    private void showHotPartyDialog() {
        if (hotPartyDialog == null) {
            hotPartyDialog = new HotPartyDialog();
        }
        hotPartyDialog.setDismissCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewModel.loadTaskCenter();
                return null;
            }
        });
        hotPartyDialog.setPartyData(bannerModels);
        hotPartyDialog.show(getParentFragmentManager());
    }

    /**
     * PK end is forwarded only while the PK control fragment is resumed.
     */
    public void onServicePkEnd(ServicePkEndBean servicePkEndBean) {
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.onPkEnd(servicePkEndBean);
        }
    }

    /**
     * Both panel updates do nothing when the link-mic panel has not been opened.
     */
    public void hideLinkMicPanel() {
        if (linkMicroPhoneDialog != null) linkMicroPhoneDialog.showWaiting();
    }

    public void refreshLinkMicPanel() {
        if (linkMicroPhoneDialog != null) linkMicroPhoneDialog.showApplyState(true);
    }

    /**
     * Hides and resets the countdown first. Tourist accounts get the bind dialog; others get the
     * xuanXiu page in a transparent web dialog kept in webDialog.
     */
    private void openXuanXiu() {
        xuanXiuCloseImage.setVisibility(View.GONE);
        xuanXiuDownLayout.setVisibility(View.GONE);
        xuanXiuLeftTime = 0;
        BuryPointHelper.INSTANCE.buryStatistic(28);
        if (UserInfoManager.INSTANCE.getUserInfo().getIs_tourist() == 1) {
            ((IUserProvider) PRouter.getService("/userCenter/WxChatBindDialog"))
                    .newWxBindDialog()
                    .show(getChildFragmentManager());
        } else {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getXUANXIU();
            model.auid = roomId;
            model.burType = 85;
            model.setTrans(true);
            webDialog = WebDialogFragment.newInstance();
            webDialog.setTransportModel(model);
            webDialog.show(getChildFragmentManager());
        }
    }

    /**
     * Records the analytics event before the PK check, so it is sent even when the request is
     * refused because a PK is showing. Otherwise the server is asked whether this user may link
     * with the host.
     */
    public void startLinkMic() {
        BuryPointHelper.INSTANCE.buryStatistic(43);
        ReposityManager.getInstance().getReposity(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "4", "lmnn")
                .subscribe();
        if (isPkShowing()) {
            ToastUtil.show(getContext(), "当前主播正在pk，无法发起连麦");
            return;
        }
        ReposityManager.getInstance().getReposity(RoomReposity.class)
                .isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId(), Integer.parseInt(liveModel.getHost().getUid()), 2)
                .subscribe(result -> {
                    onLinkMicGranted(result);
                }, e -> {
                    handleLinkMicError(e);
                });
    }

    /**
     * A granted request acts only when the host uid is known and the activity reports the user as
     * following. It sets the recording flag, switches the panel to waiting and notifies the
     * activity.
     */
    private void onLinkMicGranted(CommonParseModel commonParseModel) throws Exception {
        if (liveModel.getHost() != null && liveModel.getHost().getUid() != null) {
            if (viewerActivityCallback.isFollowing()) {
                ConstantCacha.isRecordingOn = true;
                hideLinkMicPanel();
                viewerActivityCallback.onFollowChanged();
            }
        }
    }

    /**
     * A RenovaceException with code 400 opens the star-card check dialog. Its positive button
     * opens the golden-autumn page and its negative button the vip page with type 7. Any other
     * error shows its message in a toast.
     */
    private void handleLinkMicError(Throwable e) throws Exception {
        e.printStackTrace();
        if (e instanceof RenovaceException) {
            RenovaceException re = (RenovaceException) e;
            if (re.getCode() == 400) {
                new StarCardCheckDialog()
                        .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                            @Override
                            public void onDialogPositiveClick(DialogFragment dialog, Object value) {
                                super.onDialogPositiveClick(dialog, value);
                                WebTransportModel model = new WebTransportModel();
                                model.url = EnvironmentConfig.sGoldenAutumnBean.getHref();
                                model.auid = liveModel.getHost().getUid();
                                model.setTrans(true);
                                WebDialogFragment dialogFragment = WebDialogFragment.newInstance();
                                dialogFragment.setTransportModel(model);
                                dialogFragment.show(getChildFragmentManager());
                            }

                            @Override
                            public void onDialogNegativeClick(DialogFragment dialog, Object value) {
                                super.onDialogNegativeClick(dialog, value);
                                Postcard build = ARouter.getInstance()
                                        .build("/userCenter/VipNobleActivity")
                                        .withString("aUid", roomId)
                                        .withInt("type", 7)
                                        .withInt("order_num", liveModel.getOrder_num());
                                PRouter.navigate(getActivity(), build);
                            }
                        })
                        .show(getSupportFM());

            } else {
                ToastUtil.show(getActivity(), e.getMessage());
            }
        } else {
            ToastUtil.show(getActivity(), e.getMessage());
        }
    }

    /**
     * Sends the given status for this user and the host. Success ends the link through
     * onLinkMicEnded, and failure goes to handleNetworkError.
     */
    private void requestAnchorLinkMic(String status) {
        ReposityManager.getInstance().getReposity(RoomReposity.class)
                .anchorlmcorresponding(UserInfoManager.INSTANCE.getUserInfo().getUid(), liveModel.getHost().getUid(), status)
                .subscribe(result -> onLinkMicEnded(result),
                        e -> handleNetworkError(e));
    }

    /**
     * Clears the recording flag before telling the activity to leave PK.
     */
    private void onLinkMicEnded(CommonParseModel commonParseModel) throws Exception {
        ConstantCacha.isRecordingOn = false;
        viewerActivityCallback.onLeavePk();
    }

    /**
     * Only a 400 response shows the server's message; every other failure shows the generic
     * network error text.
     */
    private void handleNetworkError(Throwable e) throws Exception {
        if (e instanceof RenovaceException) {
            RenovaceException re = (RenovaceException) e;
            int code = re.getCode();
            String msg = re.getMessage();
            if (code == 400) {
                ToastUtil.show(mContext, msg);
            } else {
                ToastUtil.show(mContext, "网络异常操作失败");
            }
        } else {
            ToastUtil.show(mContext, "网络异常操作失败");
        }
    }

    public void onLinkMicClosed() {
        viewerActivityCallback.onShowGift();
    }

    public void showMessage(String content) {
        showPersonalInfo(content);
    }

    /**
     * The footer link view is shown only when the member list contains the current user. An empty
     * list, or one without the user, hides it.
     */
    public void updateLinkMicList(List<LinkMicInfoBean> memberList) {
        if (footView != null) {
            if (memberList.size() <= 0) {
                footView.linkView.setVisibility(View.GONE);
            } else {
                if (containsSelf(memberList)) {
                    footView.linkView.setVisibility(View.VISIBLE);
                } else {
                    footView.linkView.setVisibility(View.GONE);
                }
            }
        }
        if (linkMicroPhoneDialog != null)
            linkMicroPhoneDialog.showMembers(memberList, true);
    }

    /**
     * Compares each member uid with the current user's uid and stops at the first match.
     */
    private boolean containsSelf(List<LinkMicInfoBean> memberList) {
        boolean isContains = false;
        for (LinkMicInfoBean item : memberList) {
            if (item.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                isContains = true;
                return isContains;
            }
        }
        return isContains;

    }

    /**
     * The guard state reloads on every resume. The carousel config reloads only in room type 0
     * outside PK, and only after the first ts response has cleared maotaiFirstLoad.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            viewModel.loadGuardState(roomId);
        }
        if (enterModel != null && enterModel.getRoom_type() == 0 && !enterModel.isOnPKing() && !maotaiFirstLoad) {
            viewModel.loadLunboConfig();
        }
    }

    /**
     * The family list opens 300 ms after its data arrives, on the main thread.
     */
    private void showFamilyLiveListDelayed(CommonListResult<LiveModel> result) {
        MainThreadHelper.postDelayed(() -> {
            showFamilyLiveList(result);
        }, 300L);
    }

    /**
     * Creates and adds the family list fragment once under the contentFrame id. Later loads reuse
     * it through setData and showRoot. When a family room was just picked, the list opens
     * directly, and the pending flag is then cleared.
     */
    private void showFamilyLiveList(CommonListResult result) {
        String familyName = result.familyname;
        String familyLevel = result.familyLevel;
        LogUtil.info("showFamilyLiveList--> " + familyLevel);
        ArrayList<LiveModel> liveList = (ArrayList<LiveModel>) result.data;
        if (familyLiveListFragment == null) {
            if (getFragmentManager() != null) {
                familyLiveListFragment = FamilyLiveListFragment.newInstance(liveList, familyName, liveModel, familyLevel);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.contentFrame, familyLiveListFragment, "familyLiveListFragment").show(familyLiveListFragment);
                familyLiveListFragment.setEnterRoomListener(familyEnterListener);
                transaction.commitAllowingStateLoss();
                if (familyRoomPending) {
                    familyLiveListFragment.showFamilyList();
                }
            }
        } else {
            familyLiveListFragment.setData(liveList, familyName, liveModel, familyLevel);
            familyLiveListFragment.setEnterRoomListener(familyEnterListener);
            familyLiveListFragment.showRoot();
            if (familyRoomPending) {
                familyLiveListFragment.showFamilyList();
            }
        }
        familyRoomPending = false;
    }

    /**
     * Picking a family room marks it pending and hands the model to the activity, which performs
     * the switch.
     */
    FamilyLiveListFragment.IFamilyEntenRoom familyEnterListener = new FamilyLiveListFragment.IFamilyEntenRoom() {
        @Override
        public void onRoomSelected(LiveModel liveModel) {
            LogUtil.info("goFamilyRoom---1");
            familyRoomPending = true;
            viewerActivityCallback.clearLiveModel(liveModel);
        }
    };

    /**
     * These helpers pass through to sendMessageWithState; the system and notice variants always
     * use message id 0.
     */
    public void sendRoomMessage(int messageId, String content, IMUserProfile userProfile, String group) {
        sendMessageWithState(messageId, content, group);
    }

    public void sendSystemMessage(String userId, String type) {
        sendMessageWithState(0, userId, type);
    }

    public void sendNotice(String grade, String type) {
        sendMessageWithState(0, grade, type);
    }

    /**
     * Results are applied only while no result image is showing, so a second result for the same
     * round is ignored.
     */
    public void showXuanXiuResult(XuanXiuDisplayBean bean) {
        if (xuanXiuResultImage != null && xuanXiuResultImage.getVisibility() == View.GONE) {
            try {
                String useIds = bean.getUids();
                // The first and last characters are dropped and the rest is split on commas.
                // Example: "[12,34]" gives "12" and "34", and a user with id 34 sees the success
                // image and lottie.
                String[] ids = useIds.substring(1, useIds.length() - 1).split(",");
                xuanXiuDownText.setText("0s");
                xuanXiuDownText.setTextSize(11);
                xuanXiuDownText.setVisibility(View.GONE);
                xuanXiuDownImage.setVisibility(View.GONE);
                xuanXiuResultImage.setVisibility(View.VISIBLE);
                boolean isHave = false;
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].equals(UserInfoManager.INSTANCE.getUserId() + "")) {
                        isHave = true;
                        xuanXiuLottieView.setVisibility(View.VISIBLE);
                        xuanXiuResultImage.setBackgroundResource(R.drawable.img_success);
                        playLottie(xuanXiuLottieView, "xuanxiuresult/xuanxiuresult.zip");
                        rotateXuanXiu(0, 180, 500);
                        break;
                    }
                }
                // The fail image appears only when the user is not listed and the countdown layout
                // is still visible. Both outcomes flip the panel 180 degrees over 500 ms.
                if (!isHave && xuanXiuDownLayout.getVisibility() == View.VISIBLE) {

                    xuanXiuResultImage.setBackgroundResource(R.drawable.img_fail);
                    rotateXuanXiu(0, 180, 500);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Handles EventBus messages on the main thread by exact message text, except sendGift_, which
     * is matched by prefix. Unmatched messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        LogUtil.info("收到onEvent");
        if (event.getMessage().equals("OPEN_VIP")) {
            Postcard build = ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity")
                    .withString("aUid", roomId)
                    .withInt("type", 2)
                    .withInt("order_num", liveModel.getOrder_num());
            PRouter.navigate(getActivity(), build);
        } else if (event.getMessage().equals("OPEN_RECHARGE")) {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getPAY_PAL();
            model.title = getString(R.string.title_str_recharge);
            model.auid = roomId;
            model.isRecharge = true;
            model.rechargeType = RechargeType.Gift;
            RechargeService.Companion.recharge(model.rechargeType.getType());
            CommonWebActivity.start(getActivity(), model);
        } else if (event.getMessage().equals("OPEN_SERVICE")) {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            CustomerserviceManager.getInstance().startChat(
                    getContext().getApplicationContext(),
                    userInfo.getUid(),//用户的id
                    userInfo.getNickname(),//用户的昵称
                    userInfo.getAvatar(),// 用户的头像
                    "",//用户的手机号
                    "官方客服",//客服组
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),//手机型号
                    "平台 " + BaseApplication.Companion.getAppId() + "渠道 " + BaseApplication.Companion.getChanic()//备注信息
            );
        } else if (event.getMessage().equals("OPEN_PACKAGE")) {
            showGiftDialogFor(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), true);
        } else if (event.getMessage().startsWith("sendGift_")) {
            // The gift id after the underscore decides isSpecialGift. Example: "sendGift_87" sets
            // it to true, and "sendGift_12" sets it to false.
            if (Integer.parseInt(event.getMessage().split("_")[1]) == 87) {
                isSpecialGift = true;
            } else {
                isSpecialGift = false;
            }
            GrabValueBean grabValueBean = JsonUtil.fromJson((String) event.getModel(), GrabValueBean.class);
            sendGift(roomId, grabValueBean, grabValueBean.getSelceteNum(), 1, liveModel.getHost().getUsername(), null);
        } else if (event.getMessage().equals("receiveXuanXiu")) {
            // Updates only the first type-2 game entry, and only while showXuanxiu is 1; the event
            // model must be a Boolean.
            if (EnvironmentConfig.showXuanxiu == 1) {
                for (int i = 0; i < allGameItems.size(); i++) {
                    if (allGameItems.get(i).getGameBean().getType() == 2) {
                        allGameItems.get(i).setCanGet((Boolean) event.getModel());
                        if (gameBanner != null)
                            gameBanner.getGameBannerAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (event.getMessage().equals("OPEN_XUANXIU")) {
            openXuanXiu();
        } else if (event.getMessage().equals("MAOTAI_SELECT_GIFT")) {
            onGiftOpen();
        } else if (event.getMessage().equals("MAOTAI_SELECT_BAG_GIFT")) {
            onGiftSendOpen();
        } else if (event.getMessage().equals("TASK_OPEN_LUXURIOUS_GIFT")) {
            selectLuxuriousGift((int) event.getModel());
        } else if (event.getMessage().equals("TASK_OPEN_LUCK_GIFT")) {
            selectNormalGift((int) event.getModel());
        } else if (event.getMessage().equals("TASK_OPEN_BACKPACK_GIFT")) {
            selectBackpackGift((int) event.getModel());
        } else if (event.getMessage().equals("TASK_OPEN_TUENPLATE")) {
            showLuckyPan(0, true);
        } else if (event.getMessage().equals("TASK_OPEN_HANADAGAIn")) {
            showFlowerFieldDialog(true);
        } else if (event.getMessage().equals("TASK_OPEN_SENDMESSAGE_WIDGHT")) {
            showSendMessage(roomId, liveModel.getHost().getUsername(), enterModel.getIsnowords(), false, 0);
        } else if (event.getMessage().equals("TASK_OPEN_GIFT_DIALOG")) {
            BuryPointHelper.INSTANCE.buryStatistic(31);
            if (liveModel == null) return;
            openGiftFromTask = true;
            refreshGiftTarget();
        } else if (event.getMessage().equals("TASK_HAS_UNGETAWARD")) {
            // The award dot is updated on the golden-autumn carousel page and on every banner
            // model with that title, so a later rebuild keeps the state.
            int unAwardPot = (int) event.getModel();
            EnvironmentConfig.hasUnGetAward = unAwardPot;
            if (pagerAdapter != null && pagerAdapter.goldAutumnPot != null) {
                if (unAwardPot == 1) {
                    pagerAdapter.goldAutumnPot.setVisibility(View.VISIBLE);
                } else {
                    pagerAdapter.goldAutumnPot.setVisibility(View.GONE);
                }
            }
            for (BannerModel bannerModel : bannerModels) {
                if (bannerModel.getTitle().equals("金秋星卡")) {
                    bannerModel.setShowPot(unAwardPot == 1);
                }
            }
        } else if (event.getMessage().equals("SHOW_GETMAGICBOX")) {
            viewModel.loadMagicBox();
        } else if (event.getMessage().equals("TASK_OPEN_BACK_GIFT")) {
            if (liveModel == null) return;
            onGiftClose();
        } else if (event.getMessage().equals("SHOW_XUANXIUDOWNTIME")) {
            // A panel still flipped to its result side is turned back with duration 0. The
            // countdown then shows only when isSendGift is true and leftTime is above 0. A JSON
            // parse failure is caught and leaves the panel as it was.
            String leftTimeJson = (String) event.getModel();
            if (xuanXiuAnimationLayout.getRotationX() == 180) {
                rotateXuanXiu(180, 0, 0);
            }
            try {
                JSONObject jsonObject = new JSONObject(leftTimeJson);
                xuanXiuLeftTime = jsonObject.getInt("leftTime");
                Boolean isSendGift = Boolean.valueOf(jsonObject.getBoolean("isSendGift"));
                if (isSendGift) {
                    if (xuanXiuLeftTime > 0) {
                        if (xuanXiuDownLayout != null) {
                            xuanXiuDownLayout.setVisibility(View.VISIBLE);
                            xuanXiuCloseImage.setVisibility(View.VISIBLE);
                            xuanXiuDownImage.setBackgroundResource(R.drawable.live_btn_narrow_show_time);
                            xuanXiuDownText.setText(xuanXiuLeftTime + "s");
                            xuanXiuDownText.setVisibility(View.VISIBLE);
                            xuanXiuDownImage.setVisibility(View.VISIBLE);
                            xuanXiuResultImage.setVisibility(View.GONE);
                            xuanXiuLottieView.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {

            }
        } else if (event.getMessage().equals("TASK_OPEN_SANGUO_DIALOG")) {
            UiExtKt.openSanGuoGame("sanguo", roomId, getSupportFM());
        }
    }

    /**
     * Runs a one-step guide that highlights the footer gift icon. Tapping the highlight on step 1
     * advances the flow after 100 ms and then clicks the real gift icon.
     */
    private void showGiftGuide() {
        new CurtainFlow.Builder()
                .with(1, buildGuideCurtain())
                .create()
                .start(new CurtainFlow.CallBack() {
                    @Override
                    public void onProcess(int step, CurtainFlowInterface flow) {
                        if (flow.findTargetLightView() instanceof GuideView) {
                            ((GuideView) flow.findTargetLightView()).setOnClickTargetView(new GuideView.OnClickTargetView() {
                                @Override
                                public void onClick() {
                                    if (step == 1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                flow.push();
                                                footView.findViewById(R.id.ivGift).performClick();
                                            }
                                        }, 100);
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Highlights the footer's gift icon with OpenGiftShape and shows the first guide layout above
     * it.
     */
    private Curtain buildGuideCurtain() {
        return new Curtain(getActivity())
                .with(footView.findViewById(R.id.ivGift))
                .withShape(footView.findViewById(R.id.ivGift), new OpenGiftShape())
                .setTopView(R.layout.view_guide_flow1);
    }

    /**
     * The addiction view is hidden while the flower field is open and restored on dismiss. When
     * opened from a task, the daily task dialog opens after dismiss and reloads the task center
     * when it closes.
     */
    private void showFlowerFieldDialog(boolean shouldShowDailyDialog) {
        addictionView.setVisibility(View.GONE);
        FlowerFieldDialogFragment dialog = new FlowerFieldDialogFragment();
        dialog.setLiveModel(liveModel);
        dialog.setFlowerIndex(liveModel.getOrder_num());
        dialog.setBackpackListener(backpackListener);
        dialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
            @Override
            public void onDismiss(DialogFragment dialog, Object value) {
                addictionView.checkResetVisbility();
                if (shouldShowDailyDialog) {
                    long nowTime = System.currentTimeMillis() / 1000;
                    long enterSeconds = attachTime / 1000;
                    enterModel.getUidWatchMin();
                    ((DailyTaskNewDialog) DailyTaskNewDialog.Companion.newInstance(enterModel.getWapurl())
                            .show(getChildFragmentManager())).setOnDismissCallback(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            viewModel.loadTaskCenter();
                            return null;
                        }
                    });
                }
            }
        });
        dialog.show(getSupportFM());
    }

    /**
     * Enables the turnplate when the user's level is at least the required level. Example: level 5
     * against 8 disables it and removes the first type-3 entry; level 9 adds the remembered
     * turnplate game if it is missing. A non-numeric level is caught and changes nothing.
     */
    @Override
    public void onBackgroundGameLevel(FromBackgroundGameLevelBean levelBean) {
        if (!TextUtils.isEmpty(levelBean.getTurnplateLevel())) {
            try {
                int myLevel = UserInfoManager.INSTANCE.getUserInfo().getLevel();
                int gameLevel = Integer.parseInt(levelBean.getTurnplateLevel());
                EnvironmentConfig.turnplate = myLevel >= gameLevel;
                if (EnvironmentConfig.turnplate) {
                    boolean isHave = false;
                    for (int i = 0; i < allGameItems.size(); i++) {
                        if (allGameItems.get(i).getGameBean().getType() == 3) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave && turnplateGame != null) {
                        allGameItems.add(new AllGameItemBean(false, turnplateGame));
                        if (gameBanner != null)
                            gameBanner.getGameBannerAdapter().notifyDataSetChanged();
                    }
                } else {
                    for (int i = 0; i < allGameItems.size(); i++) {
                        if (allGameItems.get(i).getGameBean().getType() == 3) {
                            allGameItems.remove(i);
                            if (gameBanner != null)
                                gameBanner.getGameBannerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void playLottie(LottieAnimationView xuanxiuResult, String path) {
        xuanxiuResult.setAnimation(path);
        xuanxiuResult.playAnimation();
    }

    /**
     * The pivot is set to the panel's centre, so the X rotation flips it in place. 0 to 180 shows
     * the result side, and 180 to 0 with duration 0 resets it instantly.
     */
    private void rotateXuanXiu(float roateValue1, float roateValue2, int time) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(xuanXiuAnimationLayout, "rotationX", roateValue1, roateValue2);
        xuanXiuAnimationLayout.setPivotX(xuanXiuAnimationLayout.getWidth() / 2.0F);
        xuanXiuAnimationLayout.setPivotY(xuanXiuAnimationLayout.getHeight() / 2.0F);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Hides the xuanXiu countdown and resets its time to 0.
     */
    @Override
    public void onXuanXiuClick() {
        xuanXiuDownLayout.setVisibility(View.GONE);
        xuanXiuCloseImage.setVisibility(View.GONE);
        xuanXiuLeftTime = 0;
    }

    /**
     * True until the first ts response has been handled; the tsData observer and onResume both
     * read it.
     */
    private boolean maotaiFirstLoad = true;


    public void onMessageReceived(final IMMessage message) {

    }

    private void onSanGuoGameAdded() {

    }

    /**
     * Shared no-op completion for the entry messages sent in onEnterRoom.
     */
    Function3<Boolean, Integer, String, Unit> sendMessageCallback = new Function3<Boolean, Integer, String, Unit>() {
        @Override
        public Unit invoke(Boolean aBoolean, Integer integer, String s) {
            return null;
        }
    };

    /**
     * Receives footer tab taps. Most of them open a dialog on the child or support fragment
     * manager.
     */
    class FootTabListener implements ViewerFootView.FootTabCallListener {

        @Override
        public void onSendMessageClick() {
            showSendMessage(roomId, liveModel.getHost().getUsername(), enterModel.getIsnowords(), false, 0);
        }

        @Override
        public void onMoreClick(boolean isShowMsgPot, boolean showMailBoxRedPiont) {
            RoomMoreDialog dialog = new RoomMoreDialog();
            dialog.setMsgPotFlag(isShowMsgPot);
            dialog.setMailPotShown(showMailBoxRedPiont);
            dialog.setSource(shareUrl);
            // Link-mic is enabled in the more dialog only when isLive is "1". Sharing uses the
            // friend share dialog in room type 2 and the third-party share dialog in other rooms.
            dialog.setLinkMicEnabled(enterModel.getIsLive().equals("1"));
            dialog.setOnShareClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (enterModel.getRoom_type() == 2) {
                        new FriendShareDialogFragment()
                                .show(getChildFragmentManager());
                    } else {
                        ThirdShareDialog shareDialog = new ThirdShareDialog((BaseActivity) getActivity(), liveModel);
                        shareDialog.setMoreListener(shareListener, hasSelfShare, hasMediaShare);
                        shareDialog.show();
                    }
                    return null;
                }
            });
            dialog.setOnMessageClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    showPrivateChat();
                    return null;
                }
            });
            dialog.setOnMailBoxClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    footView.setNewMailVisible(false);
                    MailboxMainDialog dialog = new MailboxMainDialog();
                    dialog.show(getChildFragmentManager());
                    return null;
                }
            });
            dialog.setOnRedPackClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    BuryPointHelper.INSTANCE.buryStatistic(42);
                    showRedpackSend();
                    return null;
                }
            });
            dialog.setOnPropsClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    WebTransportModel model = new WebTransportModel();
                    model.title = "道具宝库";
                    model.url = WebUrlConfig.INSTANCE.getTreasureOfProps();
                    model.liveRoomType = 0;
                    WebHalfScreenDialogFragment webDialog = WebHalfScreenDialogFragment.newInstance();
                    webDialog.setTransportModel(model);
                    webDialog.show(getChildFragmentManager());
                    return null;
                }
            });
            // The link-mic panel is created once and added with a back-stack entry under a fixed
            // tag, which dismissLinkMicDialog uses to find it. Later opens only make the existing
            // panel visible. Nothing happens without a host.
            dialog.setOnLinkMicClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (liveModel.getHost() != null) {
                        if (linkMicroPhoneDialog != null) {
                            linkMicroPhoneDialog.setLinkRootVisible(true);
                        } else {
                            linkMicroPhoneDialog = new LinkMicroPhoneDialog(liveModel.getHost().getAvatar(), roomId);
                            linkMicroPhoneDialog.setOnLinkStateListener(new Function1<Integer, Unit>() {
                                @Override
                                public Unit invoke(Integer integer) {
                                    // The panel reports a state code. 2 ends through
                                    // onLinkMicClosed, 0 starts a link request, 1 sends status "5"
                                    // and 3 sends status "6" to the anchor endpoint; other codes
                                    // are ignored.
                                    if (integer == 2) {
                                        onLinkMicClosed();
                                    } else if (integer == 0) {
                                        startLinkMic();
                                    } else if (integer == 1) {
                                        requestAnchorLinkMic("5");
                                    } else if (integer == 3) {
                                        requestAnchorLinkMic("6");
                                    }
                                    return null;
                                }
                            });

                            linkMicroPhoneDialog.setOnMemberClickListener(new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    showPersonalInfo(s);
                                    return null;
                                }
                            });
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.addToBackStack("");
                            transaction.add(R.id.flLinkMicRoot, linkMicroPhoneDialog, "linkMicroPhoneDialog")
                                    .show(linkMicroPhoneDialog);
                            transaction.commitAllowingStateLoss();
                        }
                    }
                    return null;
                }
            });
            dialog.show(getChildFragmentManager());
        }

        /**
         * Records the gift statistic, then refreshes the gift target only when a live model
         * exists.
         */
        @Override
        public void onGiftClick() {
            BuryPointHelper.INSTANCE.buryStatistic(31);
            if (liveModel == null) return;
            refreshGiftTarget();
        }

        @Override
        public void onActiveClick() {
            new LucyRaceDialog().show(getChildFragmentManager());
        }

        @Override
        public void onLoggedIn() {
            openXuanXiu();
        }

        /**
         * Opens a new watch-live gift dialog on every tap. Its dismiss restores the footer
         * countdown and passes the result to updateGiftState.
         */
        @Override
        public void onNewPeopleGiftClick() {
            watchLiveGetGiftDialog = new WatchLiveGetGiftDialog();
            watchLiveGetGiftDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog, Object value) {

                }

                @Override
                public void onDialogNegativeClick(DialogFragment dialog, Object value) {

                }

                @Override
                public void onDismiss(DialogFragment dialog, Object value) {
                    if (footView != null) footView.showCountDown = true;
                    footView.updateGiftState(value);
                    watchLiveGetGiftDialog = null;
                }
            });
            watchLiveGetGiftDialog.show(getParentFragmentManager(), "watchLive");
        }

        @Override
        public void onOnePriceHeartClick() {
            YiyuanDialog dialog = new YiyuanDialog();
            dialog.showForLiver(roomId, getSupportFM());
        }

        /**
         * Opens the first-charge page saved by the last carousel load, as a transparent recharge
         * dialog with the main-page recharge type.
         */
        @Override
        public void onFirstChargeClick() {
            BuryPointHelper.INSTANCE.buryStatistic(88);
            WebTransportModel model = new WebTransportModel();
            model.url = newAdorableUrl;
            model.title = "首充";
            model.auid = roomId;
            model.isRecharge = true;
            model.rechargeType = RechargeType.MainPageIcon;
            model.burType = 89;
            model.setTrans(true);
            WebDialogFragment dialog = WebDialogFragment.newInstance();
            dialog.setTransportModel(model);
            dialog.show(getChildFragmentManager());
        }

        /**
         * Records the task statistic and opens the daily task dialog. A link inside it turns off
         * ConstantCacha.isAutoPlay and opens the page in a web dialog; closing that dialog or the
         * task dialog reloads the task center.
         */
        @Override
        public void onTaskClick() {
            ReposityManager.getInstance().getReposity(UserReposity.class)
                    .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "4", "rcrw")
                    .subscribe();
            DailyTaskNewDialog dialog = DailyTaskNewDialog.Companion.newInstance(enterModel.getWapurl());
            dialog.setOnDismissCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    viewModel.loadTaskCenter();
                    return null;
                }
            });
            dialog.setHrefCallback(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String href) {
                    ConstantCacha.isAutoPlay = false;
                    WebTransportModel model = new WebTransportModel();
                    model.url = href;
                    model.auid = liveModel.getHost().getUid();
                    model.setTrans(true);
                    WebDialogFragment dialogFragment = WebDialogFragment.newInstance();
                    dialogFragment.setCallback(new WebDialogFragment.Callback() {
                        @Override
                        public void dismiss() {
                            viewModel.loadTaskCenter();
                        }
                    });
                    dialogFragment.setTransportModel(model);
                    dialogFragment.show(getChildFragmentManager());
                    return null;
                }
            });
            dialog.show(getChildFragmentManager());
        }
    }

}
