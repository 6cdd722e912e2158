/*
 * Base fragment for a live-room screen: it collects room data from the view model, chat-group
 * messages and user taps, and turns them into chat lines, danmaku, gift animations, PK views,
 * dialogs and calls back to the host activity. The host must implement BaseRoomInterface, which
 * onAttach casts the context to. initData builds the RoomMessageProcess whose RoomMessageListener
 * receives every group message. initView and setViewData bind the chat, gift-line and reward lists
 * to field-held ArrayLists. initRoomData then initRoomInfo set the room, fire the first loads and
 * start a one-second Timer that repeats loads by tick count. Most widgets (danmaku channels, gift
 * slots, big-gift player, red-packet view) sit behind RoomWigdtLazyInflater stubs, each inflated
 * once on first use. onPause, onResume and onDestroyView stop, restart and release this state.
 */
package com.galmeto.live.room;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.ActiveInviteBean;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.ChatLineModel;
import com.example.basebean.bean.ChristmasBean;
import com.example.basebean.bean.ChristmasInfoBean;
import com.example.basebean.bean.CoinProcessBean;
import com.example.basebean.bean.DownMicBean;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FanDanMuBean;
import com.example.basebean.bean.FanData;
import com.example.basebean.bean.FanJoinGroup;
import com.example.basebean.bean.FinishDailyTaskBean;
import com.example.basebean.bean.FollowResponse;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.FromBackgroundGameLevelBean;
import com.example.basebean.bean.GetMagicBoxBean;
import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.GiftH5Bean;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.GrabValueBean;
import com.example.basebean.bean.GuardWeek;
import com.example.basebean.bean.HaveNewMailBean;
import com.example.basebean.bean.HotrankModel;
import com.example.basebean.bean.IMSenderBean;
import com.example.basebean.bean.InviteStarCardBean;
import com.example.basebean.bean.LiveChatAllIm;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.MTSendGiftBean;
import com.example.basebean.bean.MsgModel;
import com.example.basebean.bean.MtGrabAwardBean;
import com.example.basebean.bean.PKAvatarBean;
import com.example.basebean.bean.PKValueBean;
import com.example.basebean.bean.PackbackPropModel;
import com.example.basebean.bean.PhoneMuteBean;
import com.example.basebean.bean.PinganResultBean;
import com.example.basebean.bean.PkProcessNewBean;
import com.example.basebean.bean.PkRankFinal;
import com.example.basebean.bean.PkStartNewBean;
import com.example.basebean.bean.RaceResultBean;
import com.example.basebean.bean.RaceStartBean;
import com.example.basebean.bean.RechargeType;
import com.example.basebean.bean.RedpacketModel;
import com.example.basebean.bean.RenewImBean;
import com.example.basebean.bean.ReplaceKingRank;
import com.example.basebean.bean.RoomUserInfoBean;
import com.example.basebean.bean.SendGiftBean;
import com.example.basebean.bean.ShellBean;
import com.example.basebean.bean.TsBean;
import com.example.basebean.bean.TsRewardBean;
import com.example.basebean.bean.UinfoModel;
import com.example.basebean.bean.UpLevelModel;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.common.CommonParseModel;
import com.example.basebean.bean.event.EventCloseWatchLive;
import com.example.basebean.bean.event.EventWatchLive;
import com.example.basebean.bean.event.MessageEvent;
import com.example.basebean.bean.im.BaseIMMElem;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.ElemOption;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.comp_svga_mp4.MP4AndSvgaPlayViewGroup;
import com.example.module_fangroup.customview.DanMuView;
import com.example.module_fangroup.dialog.GoToChargeDialog;
import com.example.module_fangroup.dialog.RealLoveDialog;
import com.fenrinor.addiction.PreventAddictionView;
import com.im.libim.IMMiddleInterface;
import com.im.libim.MessageBuilder;
import com.im.libim.iminterface.IMC2cExtraMsgLister;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.game.fortified.FortifiedFurnaceDialogFragment;
import com.quararen.game.luckypan.LuckyPanGameDialog;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.renovace2.RenovaceException;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.ViewUtil;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.BuryPointHelper;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.MessageSender;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.base.bridge.IUserProvider;
import com.galmeto.base.bridge.ShowMessageInterface;
import com.galmeto.base.constants.AppConstant;
import com.galmeto.base.constants.HttpConstanceKt;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.CommonTipDialog2;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.base.dialog.UseItAgainDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.ext.UiExtKt;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.soundpool.MediaManager;
import com.galmeto.base.helper.soundpool.MediaResConfig;
import com.galmeto.base.service.provide.GiftModelProvide;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.RechargeHelper;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.vm.OverallViewModel;
import com.galmeto.base.widget.HGAlertDialog;
import com.galmeto.base.widget.SendMsgView;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.manager.DanmakuActionManager;
import com.galmeto.danmaku.manager.DanmakuActionManagercs;
import com.galmeto.danmaku.manager.TopNotifyDanmakuManager;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.danmaku.view.DanmakuChannel;
import com.galmeto.danmaku.view.Danmakuchuansong;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;
import com.galmeto.im.IMManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.SendGiftTipHelper;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.adapter.ChatGiftAdapter;
import com.galmeto.live.room.adapter.ChatMsgAdapter;
import com.galmeto.live.room.adapter.ChatMsgWelcomeAdapter;
import com.galmeto.live.room.adapter.MyRewardAdapter;
import com.galmeto.live.room.dialog.BixinTipDialog;
import com.galmeto.live.room.dialog.CommDialog;
import com.galmeto.live.room.dialog.DailyTaskNewDialog;
import com.galmeto.live.room.dialog.GuardDialog;
import com.galmeto.live.room.dialog.InviteStarCardDialog;
import com.galmeto.live.room.dialog.LuckyMagicDialog;
import com.galmeto.live.room.dialog.LuckyPinganMagicDialog;
import com.galmeto.live.room.dialog.PersonalInfoFragmengDailog;
import com.galmeto.live.room.dialog.PinganAniDialogFragment;
import com.galmeto.live.room.dialog.PinganDialogFragment;
import com.galmeto.live.room.dialog.RaceResultDialog;
import com.galmeto.live.room.dialog.RaceStartDialog;
import com.galmeto.live.room.dialog.RoomMemberDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.dialog.UpgradePop;
import com.galmeto.live.room.dialog.YiyuanDialog;
import com.galmeto.live.room.giftAnimation.PlayAdapter;
import com.galmeto.live.room.giftAnimation.anim.AnimationFactory;
import com.galmeto.live.room.giftAnimation.anim.GiftShowView;
import com.galmeto.live.room.giftAnimation.anim.IgiftView;
import com.galmeto.live.room.listener.BaseRoomInterface;
import com.galmeto.live.room.listener.TSAnimationCallback;
import com.galmeto.live.room.maotai.dialog.MtAniAwardDialog;
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog;
import com.galmeto.live.room.newpk.PkView;
import com.galmeto.live.room.pk.PKControlFragment;
import com.galmeto.live.room.pk.PkSettlementDialogFrament;
import com.galmeto.live.room.redpack.RedpackView;
import com.galmeto.live.room.util.ClickUtil;
import com.galmeto.live.room.view.CustomLunBoRecycleview;
import com.galmeto.live.room.view.FocusView;
import com.galmeto.live.room.view.Gif500CoinView;
import com.galmeto.live.room.view.InvitationCardView;
import com.galmeto.live.room.view.friendRoom.FriendShareDialogFragment;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.RoomBannerViewer;
import com.galmeto.live.view.TsRewardDialogFragment;
import com.galmeto.live.view.ViewerFootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import web.WebActivity;
import web.WebDialogFragment;

/**
 * Abstract base for the viewer room screens; the type parameter M is declared, but the superclass
 * is fixed to RoomFragmentViewModel, so viewModel is typed as that class here. Subclasses supply
 * the content view, the live-state flag and the room-ready hook, and may override the level-up and
 * game-level hooks.
 */
public abstract class BaseLiveRoomFragment<M extends RoomFragmentViewModel> extends BaseFragment<RoomFragmentViewModel> implements ShowMessageInterface, ChatMsgAdapter.AdapterCallBack {

    protected ConstraintLayout rootLayout;
    /**
     * Wall-clock milliseconds at onAttach; showDailyTask divides it by 1000 to get the entry time
     * in seconds.
     */
    public long attachTime;
    /**
     * Room and host data; set only by initRoomData, and read by almost every handler without a
     * null check, so handlers assume initRoomData has run.
     */
    protected LiveModel liveModel;
    protected EntenModel enterModel;
    /**
     * Tab the gift panel opens on when it is first created; the select* methods set it only when
     * no gift panel exists yet and room_type is 0.
     */
    int giftTabType;
    /**
     * Built in initData with the roomId of that moment; initRoomData later pushes the real id
     * through setRoomId.
     */
    protected RoomMessageProcess roomMessageProcess;

    private OverallViewModel overallViewModel;
    /**
     * Holds the ViewStubs for widgets that are inflated on demand; each stub is inflated once,
     * guarded by the null check of the field that keeps its view or manager.
     */
    private RoomWigdtLazyInflater lazyInflater;
    protected Danmakuchuansong chuanSongDanmu;
    protected DanmakuChannel quanZhanChannel;
    public DanMuView fanDanMuView;
    protected TopNotifyAnimDanmu topDanmuOne;
    protected TopNotifyAnimDanmu topDanmuTwo;
    protected RoomBannerViewer bannerViewer;
    protected AnimationFactory animationFactory;
    protected MyRewardAdapter myRewardAdapter;
    protected NobleEnterAniFragment nobleEnterFragment;
    private Vibrator vibrator;
    protected TCChatRoomMgr chatRoomMgr;
    /**
     * The danmaku managers stay null until the first message of their kind arrives; onDestroyView
     * releases only the ones that were created.
     */
    private DanmakuActionManager danmakuManager;
    private DanmakuActionManagercs chuanSongManager;
    private TopNotifyDanmakuManager topDanmuManagerOne;
    private TopNotifyDanmakuManager topDanmuManagerTwo;
    private RecyclerView rewardRecycler;
    private PinganAniDialogFragment pinganAniFragment;


    protected ChatMsgAdapter chatMsgAdapter;
    protected ChatMsgWelcomeAdapter welcomeAdapter;
    protected ChatGiftAdapter giftAdapter;
    protected RecyclerView chatLineRecycler;
    protected RecyclerView giftLineRecycler;
    protected RecyclerView welcomeRecycler;
    protected LinearLayoutManager chatLayoutManager;
    protected LinearLayoutManager giftLayoutManager;
    /**
     * Counts offline toggles from onRoomLiveToggled(false); initRoomInfo resets it to 0.
     */
    protected int unreadCount = 0;
    /**
     * Backing list of chatMsgAdapter; addChatLine trims it to keep it near 150 entries and always
     * calls notifyDataSetChanged after changing it.
     */
    protected ArrayList<ChatLineModel> chatLines = new ArrayList<>();
    /**
     * Backing list of giftAdapter, filled only by addGiftLine, which trims it to keep it below 150
     * entries.
     */
    protected ArrayList<CharSequence> giftLines = new ArrayList<>();
    protected CheckBox tabSwitch;
    /**
     * Vibrator pattern in milliseconds, starting with a delay: wait 100, vibrate 10, pause 100,
     * vibrate 1000. It is played once, because the repeat index passed with it is -1.
     */
    long[] vibratePattern = new long[]{100, 10, 100, 1000};
    /**
     * addChatLine drops any line whose userId equals this value.
     */
    protected String selfUid = "";
    protected List<GiftAnimationModel> myRewards = new ArrayList<>();
    /**
     * Room key for nearly every load and comparison. initRoomData sets it from the live model's av
     * room id, or "" when that is null. onPkRankFinal parses it with Integer.parseInt, so PK
     * results need a numeric id.
     */
    protected String roomId = "";
    protected MessageSender messageSender = new MessageSender();
    private String lastMuteDuration = "";

    /**
     * Online count shown in the head view is memberCount plus giftCount (see refreshMemberCount).
     * memberCount is taken from a members load only while it is 0. giftCount goes up on each
     * special chat and down, never below 0, on each relayed chat line.
     */
    protected long giftCount = 0;
    protected long memberCount = 0;
    /**
     * Only incremented, by onSpecialChat.
     */
    protected long totalCount = 0;
    protected RelativeLayout chatContainer;
    protected RelativeLayout topChatLayout;
    protected RelativeLayout chatLayout;

    protected LuckyPanGameDialog luckyPanDialog;
    protected FadingEdgeLayout onlineFadingLayout;
    protected YiyuanDialog yiyuanDialog;
    public ImageView activeIcon;
    public FocusView focusView;
    protected PreventAddictionView addictionView;
    protected InvitationCardView inviteCardView;
    protected BaseRoomInterface roomInterface;
    /**
     * Timer and task behind the one-second room tick; startRoomTimer and destroyRoomTimer always
     * replace or clear both together.
     */
    TimerTask roomTimerTask;
    Timer roomTimer;
    /**
     * Passed to ThirdShareDialog to choose which share entries it offers.
     */
    protected boolean hasSelfShare;
    protected boolean hasMediaShare;
    protected SendMessageFragment sendMessageFragment;
    /**
     * Gift panel, added as a child fragment into flGiftRoot under the tag "giftDialogFragment". It
     * is null until first shown and set back to null by removeGiftFragment, which onPause calls,
     * so every gift path checks for null.
     */
    protected GiftDialogFragment giftDialogFragment;
    protected FrameLayout pkContainer;
    protected PkView pkView;
    /**
     * PK overlay fragment. showPkFragment sets it, and its onClosed callback nulls it again.
     * onResume uses it to decide whether to recheck the PK state.
     */
    protected PKControlFragment pkControlFragment;
    public RealLoveDialog realLoveDialog;

    /**
     * The four small gift animation slots from the gift stub; showGiftShow inflates them together
     * the first time a non-big gift must be animated.
     */
    GiftShowView giftShowA;
    GiftShowView giftShowB;
    GiftShowView giftShowC;
    GiftShowView giftShowD;

    protected MP4AndSvgaPlayViewGroup mp4Player;

    public ViewerFootView footView;
    public LottieAnimationView inviteFanAnim;
    protected SendMsgView sendMsgView;
    protected LiveRoomHeadView headView;
    protected ViewGroup headContainer;
    protected RedpackView redpackView;
    TsRewardDialogFragment tsRewardDialogFragment;
    RelativeLayout myselfBigRoot;
    protected Gif500CoinView gifCoinView;

    /**
     * Shared listener objects handed to every GiftDialogFragment instance through setListeners.
     */
    protected BaseLiveRoomFragment<M>.GiftListener giftListener = new GiftListener();
    protected BaseLiveRoomFragment<M>.BackpackIml backpackListener = new BackpackIml();

    /**
     * Starts at -1; addChatLine sets it to 0 whenever a line with action 266 is added.
     */
    public int pendingBroadcastFlag = -1;
    /**
     * Chooses which pair of statistic and order-position ids the recharge tip uses in
     * onLiveFlagChanged.
     */
    public boolean vipMode = false;

    /**
     * Listener for extra C2C IM messages: action 60006 reloads the room banners and action 60008
     * reloads the carousel config; any other action is ignored. initData registers it and
     * onDestroyView removes it.
     */
    IMC2cExtraMsgLister imListener = new IMC2cExtraMsgLister() {
        @Override
        public void onExtraMsg(IMMessage<BaseIMMElem> sysMsg) {
            if (sysMsg.baseIMMessageBean.getUserAction() == 60006) {
                viewModel.loadBanners(roomId);
            } else if (sysMsg.baseIMMessageBean.getUserAction() == 60008) {
                viewModel.loadLunboConfig();
            }
        }
    };

    /**
     * Incremented on the Timer thread once per second; onRoomTick takes it modulo 10 and 60. Only
     * destroyRoomTimer(true) resets it, so a pause and resume keeps counting from where it was.
     */
    protected int tickCount = 0;

    // plays the coin reward animation when the current user's own gift arrives
    private GiftShowView.On500AnimaListener animaListener = new GiftShowView.On500AnimaListener() {
        @Override
        public void onTargetPosition(PointF targetPosition, GiftAnimationModel giftModel) {
            SendGiftTipHelper.INSTANCE.showForBindWeiXin();
            if (giftModel != null) {
                if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                    if (giftModel.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        // The gift's uid must match the signed-in user, so only the user's own
                        // gifts vibrate and play the coin effect. The coin view is inflated on the
                        // first such gift and kept in gifCoinView and myselfBigRoot.
                        vibrator.vibrate(vibratePattern, -1);
                        if (gifCoinView == null) {
                            View view = lazyInflater.coinStub.inflate();
                            myselfBigRoot = view.findViewById(R.id.rlMyselfBigAnimationRoot);
                            gifCoinView = view.findViewById(R.id.gif500CoinView);
                        }
                        MediaManager.INSTANCE.playSoundDefaltConfig(MediaResConfig.Companion.getEFFECT_COIN_REWORD());
                        // The sound and vibration have already fired at this point; only the
                        // flight animation is skipped when one is already running toward the same
                        // target.
                        if (gifCoinView.isAnimating(targetPosition)) {
                            return;
                        }
                        // The animation flies from the top-left corner of the room content view on
                        // screen, as read by getLocationOnScreen, to targetPosition. When
                        // getRoomContentView returns null, no animation runs, but the root is
                        // still made visible below.
                        View view = getRoomContentView();
                        if (view != null) {
                            myselfBigRoot.setVisibility(View.VISIBLE);
                            PointF startPosition = new PointF();
                            int[] startLocation = new int[2];
                            view.getLocationOnScreen(startLocation);
                            startPosition.x = startLocation[0];
                            startPosition.y = startLocation[1];
                            gifCoinView.playAnimation(targetPosition, startPosition, new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    // The vibration is stopped only when the animation is
                                    // cancelled; when it ends normally, the one-shot pattern
                                    // simply runs out.
                                    vibrator.cancel();
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                        myselfBigRoot.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Callbacks from the personal-info dialog opened by showPersonalInfo, routed to this
     * fragment's chat, follow and message actions.
     */
    private PersonalInfoFragmengDailog.PersonalDialogListener personalListener = new PersonalInfoFragmengDailog.PersonalDialogListener() {
        @Override
        public void onBlockSpeech(String duration) {
            lastMuteDuration = duration;
        }

        @Override
        public void onPrivateChat(UinfoModel uinfo, String uid) {
            openPrivateChat(uid);
        }

        @Override
        public void onFollowed(boolean msgSended) {
            onFollowedResult(msgSended);
        }

        // Unfollowing clears both the head view and enterModel so that later follow checks in
        // onFollowChanged see the room as not followed.
        @Override
        public void onUnfollow() {
            headView.setFollowed(false);
            enterModel.setFollowed(false);
        }

        @Override
        public void onAtUser(UinfoModel uinfo, String uid) {
            // Opens the message composer aimed at the chosen user, with the room's current
            // no-speech flag, and with isXuanxiu true and message type 0.
            showSendMessage(uid, uinfo.getNickname(), enterModel.getIsnowords(), true, 0);
        }
    };

    /**
     * Completion callback for room messages sent through messageSender; it ignores the success
     * flag, code and message and returns null.
     */
    Function3<Boolean, Integer, String, Unit> sendCallback = new Function3<Boolean, Integer, String, Unit>() {
        @Override
        public Unit invoke(Boolean success, Integer code, String message) {
            return null;
        }
    };

    /**
     * Bridge between the big-gift player and its root view; created together with mp4Player when
     * the first big gift (cid "2") must play.
     */
    public PlayAdapter playAdapter = null;
    /**
     * Set by onPause so that onResume restarts the room timer only when returning from a pause;
     * the first timer start comes from initRoomInfo.
     */
    boolean resumeRefresh = false;

    /**
     * Listener for the third-party share dialog opened from the real-love dialog.
     */
    protected ThirdShareDialog.onMoreListener shareListener = new ThirdShareDialog.onMoreListener() {
        @Override
        public void onMoreClick() {
            getFragmentManager();
        }

        @Override
        public void onShareToRoom() {
            // Sharing into the room first adds a local system chat line, then broadcasts action
            // 266 with the host uid, the same action that onFollowedResult sends.
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            sendSystemMessage(266, getString(R.string.tips_share_room));
            messageSender.sendMessage(chatRoomMgr.getRoomId(), 266, userInfo, "分享了主播，助力主播攒人气", liveModel.getHost().getUid(), sendCallback);
        }

        @Override
        public void onCustomerService() {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            // Starts a support chat keyed on the signed-in user, sending a device description
            // (brand plus build version) and an app and channel id string as extra info.
            CustomerserviceManager.getInstance().startChat(getContext().getApplicationContext(), userInfo.getUid(),
                    userInfo.getNickname(), userInfo.getAvatar(), "", "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + BaseApplication.Companion.getAppId() + "渠道 " + BaseApplication.Companion.getChanic());
        }

        @Override
        public void onCancelClick() {
        }
    };

    /**
     * Gate for showGiftDialog and showGiftDialogFor; while it is false, neither opens or retargets
     * the gift panel.
     */
    public boolean giftClickable = true;
    /**
     * One-shot flag: the next dismissal of the message composer or hiding of the gift panel clears
     * it and opens the daily task dialog.
     */
    public boolean pendingGiftRefresh = false;

    /**
     * Each view-model LiveData is routed to a private handler, with this fragment as lifecycle
     * owner. The overall view model is activity-scoped and observed with the activity as owner, so
     * it needs the overallViewModel that initData assigns.
     */
    @Override
    protected void observeLiveData() {
        viewModel.giftType.observe(this, integer -> {
            handleConnectionState(integer);
        });
        viewModel.roomMembers.observe(this, result -> onMembersLoaded(result));
        viewModel.hotRank.observe(this, model -> onHotRankLoaded(model));
        viewModel.dailyShell.observe(this, model -> onShellLoaded(model));
        viewModel.dailyCoin.observe(this, model -> onCoinProcessLoaded(model));
        viewModel.guardWeek.observe(this, week -> onGuardLoaded(week));
        viewModel.banners.observe(this, list -> onBannersLoaded(list));
        viewModel.announce.observe(this, list -> onAnnounceLoaded(list));
        viewModel.myConcern.observe(this, result -> onFollowChanged(result));
        viewModel.toastMessage.observe(this, message -> onLiveFlagChanged(message));
        viewModel.sendGiftList.observe(this, result -> onGiftsSent(result));
        overallViewModel.mutableLiveData.observe(getActivity(), result -> openFanGroupWeb(result));
    }

    /**
     * Handles the value posted to giftType, which onGrabSocketStatus sets to 1 when connected and
     * 3 when not. The value is always stored in ConstantCacha.maxSlots first. Values 1 and 2 open
     * the socket with the user's id and token, unless it is already authed. Value 3 closes it, and
     * any other value only updates maxSlots.
     */
    private static void handleConnectionState(Integer result) {
        if (result == null) {
            return;
        }
        ConstantCacha.maxSlots = result;
        switch (result) {
            case 1:
            case 2:
                if (!SocketIOUtilsNew.getInstance().getAuthed()) {
                    SocketIOUtilsNew.getInstance().onCreateSocket("" + UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getUserToken());
                }
                break;
            case 3:
                SocketIOUtilsNew.getInstance().closeSocket();
                break;
            default:
                break;
        }
    }

    /**
     * Head avatars are refreshed on every load, but the count is taken only while memberCount is
     * 0, which holds after initRoomInfo resets it. For example, a first load with count 40 shows
     * 40, and one later special chat raises giftCount to 1, so 41 is shown.
     */
    private void onMembersLoaded(CommonListResult result) {
        if (result != null) {
            headView.setMembers(result.data);
            if (memberCount == 0) {
                memberCount = result.count;
                refreshMemberCount();
            }
        }
    }

    /**
     * The model data must be a HotrankModel; the room's own rank index is passed to the host only
     * when the current entry is present.
     */
    private void onHotRankLoaded(CommonParseModel model) {
        if (model != null && ((HotrankModel) model.data).getCurrent() != null) {
            roomInterface.onHotRank(model.message, ((HotrankModel) model.data).getCurrent().getMyinx());
        }
    }

    private void onShellLoaded(CommonParseModel model) {
        if (model != null) {
            // Both the shell value and its day key come from the same ShellBean; the cast fails if
            // the data is of another type.
            headView.setShellValueWithKey(((ShellBean) model.data).getShell(), ((ShellBean) model.data).getDay());
        }
    }

    private void onCoinProcessLoaded(CommonParseModel model) {
        if (model != null) {
            // Passes current coins, the maximum, the gold number and the room type so the head
            // view can size its progress.
            headView.setCoinProcess(((CoinProcessBean) model.data).getCoinNum(), ((CoinProcessBean) model.data).getMaxCoinNum(),
                    ((CoinProcessBean) model.data).getGold_num(), enterModel.getRoom_type());
        }
    }

    private void onGuardLoaded(GuardWeek week) {
        if (week != null) {
            headView.setGuardWeek(week);
        }
    }

    /**
     * Banners are always handed to the viewer first and then hidden when a PK is running or the
     * room type is 1 or 2, so those rooms load them but never show them.
     */
    private void onBannersLoaded(List result) {
        bannerViewer.showBanners(getActivity(), roomId, result, getChildFragmentManager());
        if (enterModel != null && (enterModel.isOnPKing() || enterModel.getRoom_type() == 1 || enterModel.getRoom_type() == 2)) {
            bannerViewer.setVisibility(View.GONE);
        }
    }

    /**
     * Each announcement becomes a local system line with action 13, which addChatLine inserts at
     * index 0. Because each one goes to the top, announcements [a, b] end up shown as b then a.
     */
    private void onAnnounceLoaded(List result) {
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                sendSystemMessage(13, (String) result.get(i));
            }
        }
    }

    /**
     * A true result triggers the follow flow only when enterModel is not yet followed, so repeated
     * true values do not send the follow message again. False clears the flag in the model and the
     * head view.
     */
    private void onFollowChanged(Boolean result) {
        if (result != null) {
            if (result) {
                if (!enterModel.isFollowed()) {
                    onFollowedResult(false);
                }
            } else {
                enterModel.setFollowed(false);
                headView.setFollowed(false);
            }
        }
    }

    /**
     * The posted message text is not used; only vipMode chooses which statistic id and order
     * position the recharge tip carries, 86/87 or 84/85.
     */
    private void onLiveFlagChanged(String message) {
        if (vipMode) {
            showRechargeTip(86, 87);
        } else {
            showRechargeTip(84, 85);
        }
    }

    /**
     * Result of a gift send started by sendGift. For each bean with data it may show a use-again
     * dialog, then plays the result locally through onGiftResult, posts "gift_result" on EventBus,
     * updates the panel's coin balance and triggers the small animation for gift id "235". A null
     * list hides the gift panel.
     */
    private void onGiftsSent(List body) {
        if (giftListener != null && body != null) {
            List<SendGiftBean> giftList = body;
            for (SendGiftBean sendGiftBean : giftList) {
                if (sendGiftBean.getDataBean() != null) {
                    LogUtil.debug("sendGift1 jsonformatBuygrab GiftCount" + sendGiftBean.getGiftCount() + " getGiftNub " + sendGiftBean.getGiftNub());
                    // A non-zero safe id opens the use-again dialog. The grab id is parsed with
                    // Integer.parseInt, so a non-numeric id throws here.
                    if (sendGiftBean.getDataBean().getSafeId() != 0) {
                        UseItAgainDialog useItAgainDialog = new UseItAgainDialog(ViewerLiveRoomActivity.currentRoomUid, sendGiftBean.getDataBean().getSafeId(), Integer.parseInt(sendGiftBean.getDataBean().getGrabid()));
                        useItAgainDialog.setDefaultListener(new BasePNdialogFragment.BasePNdialogListener<Object, Object>() {
                            @Override
                            public void onDialogPositiveClick(DialogFragment fragment, Object o) {
                                if (giftDialogFragment != null && isResumed()) {
                                    giftDialogFragment.setLayoutVisible(true);
                                    giftDialogFragment.showWealthView(Boolean.valueOf(true));
                                }
                            }

                            @Override
                            public void onDialogNegativeClick(DialogFragment fragment, Object o) {

                            }

                            @Override
                            public void onDismiss(DialogFragment fragment, Object o) {

                            }
                        });
                        if (!useItAgainDialog.isAdded()) {
                            useItAgainDialog.show(getChildFragmentManager());
                        }
                    }

                    // Arguments by position: the bean's receive name goes in as userName and its
                    // receive id as receiveName, and getGiftNub and getGiftCount become number and
                    // the last count.
                    onGiftResult(sendGiftBean.getCurrentRoomId(),
                            sendGiftBean.getDataBean(),
                            sendGiftBean.getGrabsBean(),
                            sendGiftBean.getGiftNub(),
                            sendGiftBean.getGiftCount(),
                            sendGiftBean.getReceiveName(),
                            sendGiftBean.getReceiveId(),
                            sendGiftBean.isSendToLiver());


                    // Remaining coins and remaining props from the same result go to the web side
                    // as JSON, with the selected amount set as a string.
                    GiftH5Bean giftH5Bean = new GiftH5Bean(sendGiftBean.getGrabsBean().getId(), sendGiftBean.getGrabsBean().getGrab_name(),
                            sendGiftBean.getGrabsBean().getComment(),
                            sendGiftBean.getDataBean().getRemainCoins(),
                            sendGiftBean.getDataBean().getPropRemain());

                    giftH5Bean.setSelceteNum("" + sendGiftBean.getGiftNub());

                    EventBus.getDefault().post(new MessageEvent("gift_result", JsonUtil.toJson(giftH5Bean)));

                    if (giftDialogFragment != null && isResumed()) {
                        giftDialogFragment.setGoldCoins(sendGiftBean.getDataBean().getRemainCoins());
                    }
                    if (sendGiftBean.getGrabsBean().getId().equals("235")) {
                        if (giftDialogFragment != null) {
                            giftDialogFragment.showSmallMaotaiAni();
                        }
                    }
                }
            }
        } else {
            if ((giftDialogFragment != null) && isResumed()) {
                giftDialogFragment.setLayoutVisible(false);
            }
        }
    }

    /**
     * The url argument is not used; the page is always the fan-group purchase URL for this host,
     * opened with bury type 26 and throttled by ClickUtil.
     */
    private void openFanGroupWeb(String url) {
        if (ClickUtil.isValidClick()) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getBuyFanGroupVip();
            webTransportModel.burType = 26;
            webTransportModel.auid = liveModel.getHost().getUid();
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
            webDialogFragment.setTransportModel(webTransportModel);
            webDialogFragment.show(getParentFragmentManager());
        }
    }

    /**
     * The overall view model is scoped to the activity, so it is shared with the other fragments
     * there. The message process gets roomId as it stands now; initRoomData updates it later
     * through setRoomId.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        overallViewModel = new ViewModelProvider(getActivity()).get(OverallViewModel.class);
        roomMessageProcess = new RoomMessageProcess(getActivity(), new RoomMessageListener(), roomId);
        IMMiddleInterface.Companion.addC2cExtraListener(imListener);
    }

    /**
     * Receives every group message decoded by RoomMessageProcess and maps it to chat lines,
     * counters, danmaku, dialogs or calls on the host's BaseRoomInterface.
     */
    public class RoomMessageListener implements RoomMessageProcess.RoomGroupMsgListener {

        /**
         * Only the offline case is counted; going online changes nothing.
         */
        @Override
        public void onRoomLiveToggled(boolean isOnline) {
            if (isOnline) {
                return;
            }
            unreadCount++;
        }

        @Override
        public void onChatLine(ChatLineModel chatLineModel) {
            addChatLine(chatLineModel);
        }

        /**
         * A special chat raises giftCount and totalCount, adds the line, reloads members and
         * redraws the online count, so the head shows memberCount plus giftCount at once.
         */
        @Override
        public void onSpecialChat(ChatLineModel chatLineModel) {
            giftCount++;
            totalCount++;
            addChatLine(chatLineModel);
            viewModel.loadRoomMembers(roomId);
            refreshMemberCount();
        }

        /**
         * After the kick toast, the host is told setMuted(false).
         */
        @Override
        public void onSelfKicked() {
            ToastUtil.show(AppCache.getContext(), getString(R.string.toast_kick_tips));
            roomInterface.setMuted(false);
        }

        /**
         * Messages whose "ver" field is missing or 0 play a noble entrance in the default style
         * and reload members; any other version is ignored, and malformed JSON is only logged.
         */
        @Override
        public void onPlainMessage(String singleMsg) {
            try {
                JSONObject jsonObject = new JSONObject(singleMsg);
                int pType = jsonObject.optInt("ver", 0);
                if (pType == 0) {
                    playNobleAnimation(singleMsg, NobleEnterAniFragment.defaultStyle);
                    viewModel.loadRoomMembers(roomId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * fansEffect and nickName are required; if either is missing, getInt or getString throws,
         * the exception is caught and nothing is queued. With ver 0, a fan danmu is queued and the
         * animator is started.
         */
        @Override
        public void onRoomSignal(String roomSignal) {
            try {
                JSONObject jsonObject = new JSONObject(roomSignal);
                int fansEffect = jsonObject.getInt("fansEffect");
                String nickName = jsonObject.getString("nickName");
                int pType = jsonObject.optInt("ver", 0);
                if (pType == 0) {

                    FanDanMuBean fanDanMuBean = new FanDanMuBean(fansEffect, nickName);
                    fanDanMuView.getDanMuQueue().add(fanDanMuBean);
                    fanDanMuView.startAnimator();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * An effectChoose value starting with "fans" queues a fan danmu. Any other non-empty value
         * plays the noble entrance in play mode and reloads members. A missing effectChoose
         * throws, and the exception is caught.
         */
        @Override
        public void onSecondaryMessage(String singleMsg) {
            try {
                JSONObject jsonObject = new JSONObject(singleMsg);
                String effectChoose = jsonObject.getString("effectChoose");
                if (!TextUtils.isEmpty(effectChoose)) {
                    if (effectChoose.startsWith("fans")) {
                        int fansEffect = jsonObject.getInt("fansEffect");
                        String nickName = jsonObject.getString("nickName");
                        FanDanMuBean fanDanMuBean = new FanDanMuBean(fansEffect, nickName);
                        fanDanMuView.getDanMuQueue().add(fanDanMuBean);
                        fanDanMuView.startAnimator();
                    } else {
                        playNobleAnimation(singleMsg, NobleEnterAniFragment.playMode);
                        viewModel.loadRoomMembers(roomId);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Acts only when the message's user id equals the signed-in user, and then updates the
         * shared FanData. An empty fans_level counts as level 1; a non-empty level must be
         * numeric, or Integer.parseInt throws. fansTalk 1 means true and any other value false. An
         * open, visible real-love dialog is refreshed.
         */
        @Override
        public void onLiveGroupSignal(String singleMsg) {
            FanJoinGroup fanJoinGroup = JsonUtil.fromJson(singleMsg, FanJoinGroup.class);

            if (fanJoinGroup != null) {
                if (fanJoinGroup.getMsg().getUserid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                    FanData.Companion.setFans(true);
                    FanData.Companion.setFansName(fanJoinGroup.getMsg().getFans_name());

                    if (fanJoinGroup.getMsg().getFans_level().equals("")) {
                        FanData.Companion.setFansLevel(1);
                    } else {
                        FanData.Companion.setFansLevel(Integer.parseInt(fanJoinGroup.getMsg().getFans_level()));
                    }

                    if (fanJoinGroup.getMsg().getFansTalk() == 1) {
                        FanData.Companion.setFansTalk(true);
                    } else {
                        FanData.Companion.setFansTalk(false);
                    }
                    if (realLoveDialog != null) {
                        if (realLoveDialog.isAdded() && realLoveDialog.isVisible()) {
                            realLoveDialog.cleckRefrush();
                        }
                    }
                }
            }
        }


        @Override
        public void onRoomSysText(String roomSysText) {
            // The red-packet view exists only after showRedpack has inflated it, hence the null
            // check.
            if (redpackView != null) {
                redpackView.removeByFlag(roomSysText);
            }
        }

        @Override
        public void onMagicBox(GetMagicBoxBean getMagicBoxBean) {
            // The magic-box dialog needs a live activity; with none attached the message is
            // dropped.
            if (getActivity() != null) {
                LuckyMagicDialog.Companion.newInstance(getMagicBoxBean.getPropInfo()).show(getChildFragmentManager());
            }
        }

        /**
         * A relayed line lowers giftCount but never below 0, removes the user's avatar and redraws
         * the count. The line itself is added only when isVisibleMessage accepts it.
         */
        @Override
        public void onChatLineRelay(ChatLineModel chatLineModel) {
            if (giftCount != 0) {
                giftCount--;
            }
            headView.removeMember(chatLineModel.userId);
            if (isVisibleMessage(chatLineModel)) {
                addChatLine(chatLineModel);
            }
            refreshMemberCount();
        }


        /**
         * Accepts a line when the model or its parsed msg marks a member, or when the msg's
         * vipLevel is non-empty and not "0". For example, vipLevel "3" is accepted, "0" is
         * rejected, and an empty msg string is rejected.
         */
        private boolean isVisibleMessage(ChatLineModel chatLineModel) {
            if (chatLineModel != null && !chatLineModel.msg.isEmpty()) {
                MsgModel msgModel = JsonUtil.fromJson(chatLineModel.msg, MsgModel.class);
                if (chatLineModel.isMember || msgModel.isMember) {
                    return true;
                }
                return !msgModel.getVipLevel().isEmpty() && !msgModel.getVipLevel().equals("0");
            }

            return false;
        }

        /**
         * showRedpack runs first so that redpackView exists before offerModel. The payload is JSON
         * twice over: the outer "msg" field holds another JSON string. In that inner object,
         * "type" is required, while flag and endTS default to "", min_open_time to "" and
         * can_get_second to "0".
         */
        @Override
        public void onLiveGroupBrodcast(String roomSysText) {
            showRedpack();
            try {
                String msg = new JSONObject(roomSysText).getString("msg");
                JSONObject jsonObject = new JSONObject(msg);
                String flag = jsonObject.optString("flag");
                String endTs = jsonObject.optString("endTS");
                String minOpenTime = jsonObject.optString("min_open_time", "");
                String canGetSec = jsonObject.optString("can_get_second", "0");
                int type = jsonObject.getInt("type");
                RedpacketModel model = new RedpacketModel();
                model.endTS = endTs;
                model.min_open_time = minOpenTime;
                model.flag = flag;
                model.type = type;
                model.setCan_get_second(canGetSec);

                redpackView.offerModel(model);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGiftAnimation(GiftAnimationModel giftAnimationModel) {
            showGift(giftAnimationModel);
        }

        /**
         * isNoSpeek "1" or "true" mutes, and any other value unmutes, but enterModel changes only
         * when the uid is the signed-in user. The system line naming the user is added for every
         * uid and every isNoSpeek value, with the name HTML-escaped.
         */
        @Override
        public void onLiveGroupSignalTwo(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String noSpeekedUid = jsonObject.optString("uid");
                String isNoSpeek = jsonObject.getString("isNoSpeek");
                String nickName = jsonObject.optString("name");
                String currentUid = UserInfoManager.INSTANCE.getUserInfo().getUid();


                if (noSpeekedUid.equals(currentUid)) {
                    if (isNoSpeek.equals("1") || isNoSpeek.equals("true")) {
                        enterModel.setIsnowords(true);
                    } else {
                        enterModel.setIsnowords(false);
                    }
                }
                // The nickname is HTML-escaped before it enters the system line.
                sendSystemMessage(10, String.format("系统消息：用户\"%s\"已被禁言", TextUtils.htmlEncode(nickName)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGameBroadcast() {
            // Forwarded to the host as onStopLive.
            roomInterface.onStopLive();
        }

        @Override
        public void onNoSpeakDay(String banTime) {
            // Ban-length and super-manager notices share one dialog layout with red text and no
            // callback.
            new CommDialog().show(getActivity(), getString(R.string.superManager_onspeek_title), banTime, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), null);
        }

        @Override
        public void onSuperManagerNotice(String content) {
            new CommDialog().show(getActivity(), getString(R.string.superManager_onspeek_title), content, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), null);
        }

        /**
         * The host is told onStartLive before the dialog appears. Confirming routes to the login
         * page, then calls EnvironmentConfig.onLogout with 4.
         */
        @Override
        public void onBanned() {
            roomInterface.onStartLive();
            new CommDialog().show(getActivity(),
                    getString(R.string.superManager_Title_tips),
                    getString(R.string.superManager_Title_link_official),
                    true,
                    R.color.color_ff4444,
                    getString(R.string.dialog_btn_confirm),
                    getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            Postcard postcard = ARouter.getInstance().build("/login/login");
                            PRouter.navigate(ActivityManager.getInstance().currentActivity(), postcard);
                            EnvironmentConfig.onLogout(4);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        /**
         * Kick and forced-offline notices also call onStartLive first; confirming calls
         * setMuted(false) for a kick and setMuted(true) for a forced offline.
         */
        @Override
        public void onKickedOut() {
            roomInterface.onStartLive();
            new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.superManager_Kick_off_room), true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    roomInterface.setMuted(false);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onForceOffline(String result) {
            roomInterface.onStartLive();
            new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), result, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    roomInterface.setMuted(true);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        /**
         * Builds a 60-second tip dialog for a talk invitation. The red span covers the last 2
         * characters when the message contains the first keyword and the last 3 when it contains
         * the second; these lengths match the keywords, so the keyword is coloured when the
         * message ends with it. Otherwise an empty span is set.
         */
        @Override
        public void onActivityInvite(ActiveInviteBean activeInviteBean) {
            String json = activeInviteBean.getMessage();

            SpannableStringBuilder builder = new SpannableStringBuilder(json);

            ForegroundColorSpan cp = new ForegroundColorSpan(Color.RED);

            if (json.contains("嘉宾")) {
                builder.setSpan(cp, json.length() - 2, json.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (json.contains("管理员")) {
                builder.setSpan(cp, json.length() - 3, json.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(cp, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            new CommonTipDialog2.TipBuild().setTimeCount(60).setContent(builder)
                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                        @Override
                        public void onDialogPositiveClick(DialogFragment fragment, Object o) {
                            // The accept path checks that the invitation is still for the current
                            // room. A supported version reports status 2 and, on success, hands
                            // the invite to the host; an unsupported one reports 3 and shows an
                            // upgrade toast.
                            if (!roomId.equals(activeInviteBean.getRoom_uid())) {
                                ToastUtil.show(AppCache.getContext(), "已不在当前房间");
                                return;
                            }
                            if (ViewerLiveRoomActivity.isVersionSupported()) {
                                ReposityManager.getInstance().getReposity(RoomReposity.class)
                                        .receiveInviteTalk(roomId, activeInviteBean.getTalk_logid(), 2)
                                        .subscribe(result -> roomInterface.onActiveInvite(activeInviteBean),
                                                error -> ToastUtil.show(AppCache.getContext(), error.getMessage()));
                            } else {
                                ReposityManager.getInstance().getReposity(RoomReposity.class)
                                        .receiveInviteTalk(roomId, activeInviteBean.getTalk_logid(), 3)
                                        .subscribe();
                                ToastUtil.show(getContext(), "安卓系统版本过低，需升级至5.0及以上系统");
                            }
                        }

                        @Override
                        public void onDialogNegativeClick(DialogFragment fragment, Object o) {
                            // Declining reports status 3 without waiting for the result.
                            ReposityManager.getInstance().getReposity(RoomReposity.class)
                                    .receiveInviteTalk(roomId, activeInviteBean.getTalk_logid(), 3)
                                    .subscribe();
                        }
                    }).build().show(getSupportFM());
        }

        @Override
        public void onActivityInviteAccepted(ActiveInviteBean activeInviteBean) {
            roomInterface.onActiveInvite(activeInviteBean);
        }

        /**
         * Only invite types 2 and 3 show a dialog, and any other type returns at the null check.
         * Type 3 takes from the free quota first and then from the silver-mic quota. For example,
         * free 1 and ymk 2 make this invite free (free 0), and the next one takes a silver mic
         * (ymk 1). The quota is decremented when the dialog is built, before the user answers.
         */
        @Override
        public void onActivityInviteRequested(ActiveInviteBean activeInviteBean) {

            Spanned txt = null;
            int tipType = activeInviteBean.getInvite_type();

            if (tipType == 2) {
                txt = Html.fromHtml("主持人邀请您成为<font color='#f3455b'>嘉宾</font>");

            } else if (tipType == 3) {
                int textSize = TCUtils.dp2pxConvertInt(getContext(), 14);

                // The font size is dp converted to pixels at 14dp and written into the HTML font
                // tag.
                txt = Html.fromHtml("主持人邀请您上麦<br><font color='#a0a0a0' size='" + textSize + "px'>（上麦需1个金麦克或2000金币）</font>");

                EntenModel.JyRoomMkNumBean numBean = enterModel.getJyRoomMkNum();

                if (numBean.getFree() > 0) {
                    numBean.setFree(numBean.getFree() - 1);
                    txt = Html.fromHtml("主持人邀请您上麦<br><font color='#a0a0a0' size='" + textSize + "px'>（本次上麦免费）</font>");

                } else if (numBean.getYmk() > 0) {
                    numBean.setYmk(numBean.getYmk() - 1);
                    txt = Html.fromHtml("主持人邀请您上麦<br><font color='#a0a0a0' size='" + textSize + "px'>（上麦需1个银麦克）</font>");
                }
            }
            if (txt == null) {
                return;
            }
            new CommonTipDialog2.TipBuild().setTimeCount(60).setContent(txt)
                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                        @Override
                        public void onDialogPositiveClick(DialogFragment fragment, Object o) {
                            // Acceptance requires a supported version and a matching room;
                            // otherwise status 3 is reported or a toast is shown.
                            if (ViewerLiveRoomActivity.isVersionSupported()) {
                                if (roomId.equals(activeInviteBean.getRoom_uid())) {
                                    roomInterface.acceptMicInvite(activeInviteBean);
                                } else {
                                    ToastUtil.show(getContext(), "已不在当前房间");
                                }
                            } else {
                                ReposityManager.getInstance().getReposity(RoomReposity.class)
                                        .receiveJyInviteTalk(roomId, activeInviteBean.getTalk_logid(), 3)
                                        .subscribe();
                                ToastUtil.show(getContext(), "安卓系统版本过低，需升级至5.0及以上系统");
                            }
                        }

                        @Override
                        public void onDialogNegativeClick(DialogFragment fragment, Object o) {
                            ReposityManager.getInstance().getReposity(RoomReposity.class)
                                    .receiveJyInviteTalk(roomId, activeInviteBean.getTalk_logid(), 3)
                                    .subscribe();
                        }
                    }).build().show(getSupportFM());
        }

        @Override
        public void onUpMicSuccess(ActiveInviteBean activeInviteBean) {
            roomInterface.dismissActiveInvite(activeInviteBean);
        }

        @Override
        public void onRenewIm(RenewImBean renewImBean) {
            roomInterface.onRenewIm(renewImBean);
        }

        @Override
        public void onRaceStart(RaceStartBean raceStartBean) {
            // The activity icon stays visible from the race-start message until the race result
            // hides it.
            activeIcon.setVisibility(View.VISIBLE);
            new RaceStartDialog().show(getSupportFM());
        }

        @Override
        public void onRaceResult(RaceResultBean raceResultBean) {
            activeIcon.setVisibility(View.GONE);
            RaceResultDialog.Companion.newInstance(raceResultBean).show(getSupportFM());
        }

        @Override
        public void onActivityPlayUrls(List<ActivityPlayUrlBean> activityPlayUrlBeans) {
            roomInterface.onActivityPlayUrls(activityPlayUrlBeans);
        }

        @Override
        public void onFriendPlayUrls(List<FriendPlayUrlBean> friendPlayUrlBeans) {
            roomInterface.onFriendPlayUrls(friendPlayUrlBeans);
        }

        @Override
        public void onDownMic(DownMicBean downMicBean) {
            roomInterface.onDownMic(downMicBean);
        }

        @Override
        public void onFriendDownMic(DownMicBean downMicBean) {
            roomInterface.clearDownMic(downMicBean);
        }

        @Override
        public void onCameraFriend(CameraFriendBean friendBean) {
            roomInterface.onCameraFriend(friendBean);
        }

        @Override
        public void onFriendCamera(CameraFriendBean friendBean) {
            roomInterface.clearCameraFriend(friendBean);
        }

        @Override
        public void onPhoneMuteChanged(PhoneMuteBean isMute) {
            roomInterface.onPhoneMute(isMute);
        }

        @Override
        public void onFriendPhoneMute(PhoneMuteBean isMute) {
            roomInterface.clearPhoneMute(isMute);
        }

        @Override
        public void onMicMuteFailed(String mic, boolean isLocal) {
            roomInterface.setStatusFlag(mic, isLocal);
        }

        @Override
        public void onMicCloseFailed(String mic, boolean isLocal) {
            roomInterface.updateStatusFlag(mic, isLocal);
        }

        @Override
        public void onAllTask(AllTaskBean allTaskBean) {
            roomInterface.onAllTasks(allTaskBean);
        }

        @Override
        public void onTalkStateChanged(boolean isStart) {
            roomInterface.setLoading(isStart);
        }

        /**
         * An open yiyuan dialog is dismissed first. When the user sends, the gift plays locally
         * and is broadcast to the chat room as action 257 with the model as JSON; a medal dialog
         * follows when the model carries medals.
         */
        @Override
        public void onRucksackGrab(PackbackPropModel.RucksackGrabBeen rucksackGrab) {
            if (yiyuanDialog != null && yiyuanDialog.isResumed()) {
                yiyuanDialog.dismiss();
            }
            BixinTipDialog bixinTipDialog = new BixinTipDialog(getContext(), rucksackGrab);
            bixinTipDialog.hideCancel();
            bixinTipDialog.setSureText("赠送");
            bixinTipDialog.setMessage("您已获得“比心”特效礼物！快赠送给主播吧");
            bixinTipDialog.setSendListener(new BixinTipDialog.SendListener() {
                @Override
                public void onSend(GiftAnimationModel model) {
                    showGift(model);
                    messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getRoomId(), 257, JsonUtil.toJson(model), sendCallback);
                    if (!TextUtils.isEmpty(model.data.getMedals())) {
                        CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getActivity(), getSupportFM(), model.data.getMedals());
                    }
                }
            });
            bixinTipDialog.show();
        }

        /**
         * The full-site danmaku channel is inflated on the first message. sendDanmu uses the same
         * null check on danmakuManager, so the stub is inflated once whichever path comes first.
         */
        @Override
        public void onDanmaku(DanmakuEntity danmakuEntity) {

            if (danmakuManager == null) {
                danmakuManager = new DanmakuActionManager();
                View view = lazyInflater.quanzhanDanmuStub.inflate();
                quanZhanChannel = view.findViewById(R.id.danmu_quanzhan);
                quanZhanChannel.setActionListener(danmakuManager);
                danmakuManager.addChannel(quanZhanChannel);
            }
            danmakuManager.addDanmaku(danmakuEntity);
        }

        /**
         * The transfer channel is inflated once; its manager routes taps to ChuanSongMenListener,
         * which decides whether to jump rooms.
         */
        @Override
        public void onTransfer(AlltransferModel messaage) {
            if (chuanSongManager == null) {
                View view = lazyInflater.chuansongDanmuStub.inflate();
                chuanSongDanmu = view.findViewById(R.id.danmu_chuansong);
                chuanSongManager = new DanmakuActionManagercs(new ChuanSongMenListener());
                chuanSongDanmu.setActionListener(chuanSongManager);
                chuanSongManager.addChannel(chuanSongDanmu);
            }
            chuanSongManager.addDanmaku(messaage);
        }

        /**
         * In room type 1 the notice becomes a plain gift-list line. Otherwise both top channels
         * are inflated together on first use, and taps on either go to onGiftAction.
         */
        @Override
        public void onTopNotify(TopNotifyBean topNotifyBean, boolean immediate) {
            if (enterModel.getRoom_type() == 1) {
                addGiftLine(topNotifyBean.getMsg());
            } else {
                if (topDanmuManagerOne == null || topDanmuManagerTwo == null) {
                    View topDanmuOneStubLayout = lazyInflater.topDanmuOneStub.inflate();
                    View topDanmuTwoStubLayout = lazyInflater.topDanmuTwoStub.inflate();
                    topDanmuOne = topDanmuOneStubLayout.findViewById(R.id.top_danmu_one);
                    topDanmuTwo = topDanmuTwoStubLayout.findViewById(R.id.top_danmu_two);

                    topDanmuManagerOne = new TopNotifyDanmakuManager();
                    topDanmuManagerTwo = new TopNotifyDanmakuManager();

                    topDanmuManagerOne.addChannel(topDanmuOne);
                    topDanmuManagerTwo.addChannel(topDanmuTwo);

                    topDanmuOne.setActionListener(topDanmuManagerOne);
                    topDanmuTwo.setActionListener(topDanmuManagerTwo);

                    topDanmuOne.setClickCallback(new TopNotifyAnimDanmu.OnCLickTypeCall() {
                        @Override
                        public void onTypeClick(int type) {
                            onGiftAction(type);
                        }
                    });
                    topDanmuTwo.setClickCallback(new TopNotifyAnimDanmu.OnCLickTypeCall() {
                        @Override
                        public void onTypeClick(int type) {
                            onGiftAction(type);
                        }
                    });
                }
                // Order 1 goes to channel one, every other order to channel two; immediate notices
                // jump to the front of that channel's queue.
                if (topNotifyBean.getOrder() == 1) {
                    if (immediate) {
                        topDanmuManagerOne.addToFirstDanmaku(topNotifyBean);
                    } else {
                        topDanmuManagerOne.addDanmaku(topNotifyBean);
                    }
                } else {
                    if (immediate) {
                        topDanmuManagerTwo.addToFirstDanmaku(topNotifyBean);
                    } else {
                        topDanmuManagerTwo.addDanmaku(topNotifyBean);
                    }
                }
            }

        }

        @Override
        public void onWhisperSent(String fromId, String authorNickName, String levelNum, String honourImg) {
            sendSpecialChat(fromId, authorNickName, levelNum, honourImg);
        }

        @Override
        public void onGuardWeek(GuardWeek guardWeek) {
            viewModel.loadRoomMembers(roomId);
            headView.setGuardWeek(guardWeek);
        }

        @Override
        public void onGrabSocketStatus(boolean isConnect) {
            // The value goes through giftType LiveData to handleConnectionState: connected posts
            // 1, which opens the socket if needed, and disconnected posts 3, which closes it.
            viewModel.giftType.setValue(isConnect ? 1 : 3);
        }

        @Override
        public void onNotice(String title, String content, String confirm) {
            // Shown as a plain alert with no callback.
            new HGAlertDialog(getContext(), title, content, confirm, false, false, null).show();
        }

        @Override
        public void onPkRankEnd() {
            roomInterface.setMuted(false);
        }

        /**
         * Synchronized and keyed on one reused dialog, which is shown only when it is neither
         * visible, added nor flagged as showing; repeated rewards just feed showReward. Each
         * reward also adds a system line to myRewards with the reward name and coin count.
         */
        @Override
        public synchronized void onTsReward(TsRewardBean tsRewardBean) {
            if (tsRewardDialogFragment == null) {
                tsRewardDialogFragment = TsRewardDialogFragment.newInstance();
            }
            if (!tsRewardDialogFragment.isVisible() && !tsRewardDialogFragment.isAdded() && !tsRewardDialogFragment.showing) {
                LogUtil.debug("tsRewardDialogFragment.show");
                tsRewardDialogFragment.show(getFragmentManager());
            }
            tsRewardDialogFragment.showReward(tsRewardBean);
            GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
            GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
            dataBean.setShowMsg("系统消息：你在" + tsRewardBean.getTsName() + "中获得 " + tsRewardBean.getCoin() + " 金币");
            giftAnimationModel.setData(dataBean);
            myRewards.add(giftAnimationModel);
            myRewardAdapter.notifyDataSetChanged();

            // The balance callbacks are attached only while a gift panel exists. When the
            // animation ends, the remaining coins are fetched again from the server.
            if (giftDialogFragment != null) {
                tsRewardDialogFragment.setCallback(new TSAnimationCallback() {
                    @Override
                    public void onAnimationEnd() {
                        ReposityManager.getInstance().getReposity(RoomReposity.class).mycoinremain("" + UserInfoManager.INSTANCE.getUserId()).subscribe(coinBean -> {
                            if (giftDialogFragment != null && isResumed()) {
                                giftDialogFragment.setGoldCoins(coinBean.getCoin_ramin());
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });
                    }

                    @Override
                    public void onRewardAnimation(TsRewardBean tsRewardBean) {
                        // The roll-up starts from remain minus coin and ends at remain. For
                        // example, remain 10500 and coin 500 animate from 10000 to 10500 over 5000
                        // ms by default; two named reward types use 6000 and 9000 ms.
                        BigDecimal bigDecimal = new BigDecimal(tsRewardBean.getRemain());
                        BigDecimal bigDecimal2 = bigDecimal.subtract(new BigDecimal(tsRewardBean.getCoin()));
                        int giftAni = 5000;
                        switch (tsRewardBean.getTsName()) {

                            case "天福赏":
                                giftAni = 6000;
                                break;
                            case "天宝赏":
                                giftAni = 9000;
                                break;
                        }
                        giftDialogFragment.setGoldCoins(bigDecimal2.toString(), bigDecimal.toString(), giftAni);
                    }
                });
            }

        }

        @Override
        public void onTsTicket(TsBean.TsTicketBean ticketBean) {
            if (giftDialogFragment != null && giftDialogFragment.isResumed()) {
                giftDialogFragment.refreshTs();
            }
        }

        @Override
        public void onMaotaiAward(MtGrabAwardBean awardBean) {
            // The award animation is shown to the winner, or to everyone when
            // EnvironmentConfig.isShowWinMaoTao is set, and the ts state is then reloaded.
            if ((String.valueOf(awardBean.getUid())).equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) || EnvironmentConfig.isShowWinMaoTao) {
                MtAniAwardDialog.Companion.newInstance(awardBean).show(getChildFragmentManager());
                viewModel.switchTsState();
            }
        }

        @Override
        public void onMaotaiGift(MTSendGiftBean sendGiftBean) {
            if (giftDialogFragment != null && giftDialogFragment.isResumed()) {
                giftDialogFragment.refreshMaotai(sendGiftBean);
                giftDialogFragment.showMaoTaiBootView();
            }
        }

        /**
         * A new round reuses the existing PkView; otherwise, or when pkView is null, startPk
         * builds a fresh view and the host is told.
         */
        @Override
        public void onPkStart(PkStartNewBean pkStartNew, boolean isNewStart) {

            if (isNewStart && pkView != null) {
                pkView.startPkRound(pkStartNew, true);
            } else {
                startPk(pkStartNew);
                roomInterface.onPkStartNew(pkStartNew);
            }
        }

        @Override
        public void onPkProcess(PkProcessNewBean pkProcessNew) {
            if (pkView != null) {
                pkView.updateScores(pkProcessNew.getSend(), pkProcessNew.getReceive());
            }
        }

        @Override
        public void onPkProcessUpdate(PkProcessNewBean pkProcessNew) {
            if (pkView != null) {
                pkView.showPunishment(pkProcessNew);
            }
        }

        /**
         * The settlement dialog always appears. The winner is the sender when its is_win is 1,
         * otherwise the receiver. Win counts are passed with this room's side first: with roomId
         * "123" and sender uid 123, the call is updateWinTimes(senderWins, receiverWins). roomId
         * must parse as an int.
         */
        @Override
        public void onPkRankFinal(PkRankFinal prf) {
            PkSettlementDialogFrament.Companion.newInstance(prf).show(getSupportFM());

            if (pkView != null) {
                if (prf.getsInfo().getIs_win() == 1) {
                    pkView.setWinnerUid("" + prf.getsInfo().getUid());
                } else {
                    pkView.setWinnerUid("" + prf.getrInfo().getUid());
                }

                if (prf.getsInfo().getUid() == Integer.parseInt(roomId)) {
                    pkView.updateWinTimes(prf.getsInfo().getWinTimes(), prf.getrInfo().getWinTimes());
                } else if (prf.getrInfo().getUid() == Integer.parseInt(roomId)) {
                    pkView.updateWinTimes(prf.getrInfo().getWinTimes(), prf.getsInfo().getWinTimes());
                }
            }

            // The head's PK level comes from whichever side is this room; the receiver is checked
            // first.
            if (prf.getrInfo().getUid() == Integer.parseInt(roomId)) {
                headView.setPkLevel(prf.getrInfo().getLevel());
            } else if (prf.getsInfo().getUid() == Integer.parseInt(roomId)) {
                headView.setPkLevel(prf.getsInfo().getLevel());
            }
        }


        /**
         * Punishment and wap-login messages both dismiss the PK view and ask the host to destroy
         * the room.
         */
        @Override
        public void onPkPunishment(PkProcessNewBean pkProcessNew) {
            if (pkView != null) {
                pkView.dismiss();
            }
            roomInterface.onRoomDestroy();
        }

        @Override
        public void onWapLogin() {
            if (pkView != null) {
                pkView.dismiss();
            }
            roomInterface.onRoomDestroy();
        }

        /**
         * The room becoming king sets PK level 6 and losing the title sets 5; the checks use
         * contains on the new and removed king fields.
         */
        @Override
        public void onReplaceKingRank(ReplaceKingRank replaceKingRank) {
            if (replaceKingRank.getNewKing().contains(roomId)) {
                headView.setPkLevel(6);
            } else if (replaceKingRank.getRemoveKing().contains(roomId)) {
                headView.setPkLevel(5);
            }

        }

        @Override
        public void onUpLevel(UpLevelModel model) {
            BaseLiveRoomFragment.this.onUpLevel(model);
        }

        @Override
        public void onChristmasInfo(ChristmasInfoBean model) {
            // Only notices for this room's auid are copied into a ChristmasBean and posted to the
            // view model.
            if (roomId.equals(model.getAuid())) {
                ChristmasBean bean = new ChristmasBean();
                bean.setExpire_time(model.getExpire_time());
                bean.setHref(model.getHref());
                bean.setImg(model.getImg());
                bean.setTitle(model.getTitle());
                bean.setIs_end(model.isIs_end());
                bean.setOpen_type(model.getOpen_type());
                viewModel.christmas.setValue(bean);
            }
        }

        @Override
        public void onPinganResult(PinganResultBean pinganResult) {
            showPinganAni(pinganResult);
        }

        @Override
        public void onNewMail(HaveNewMailBean mailBean) {
            viewModel.haveNewMail.setValue(mailBean);
        }

        @Override
        public void onThrankMessage(ChatLineModel model) {
            addChatLine(model);
        }

        @Override
        public void onDailyTaskFinished(FinishDailyTaskBean finishBean) {
            // Shows the task dot in the foot view; nothing clears it here.
            footView.setTaskPotVisible(true);
        }


        @Override
        public void onBackgroundGameLevel(FromBackgroundGameLevelBean bean) {
            BaseLiveRoomFragment.this.onBackgroundGameLevel(bean);
        }

        /**
         * An INVITE aimed at the signed-in user in this room shows the card when it is hidden and
         * sets ConstantCacha.isDebug to false. An OPEN event hides a visible card only after the
         * card's href callback has set isAutoPlay.
         */
        @Override
        public void onInviteStarCard(InviteStarCardBean bean) {
            int type = bean.getType();

            if (((bean.getInvite_uid()).equals(String.valueOf(UserInfoManager.INSTANCE.getUserId())))
                    && (bean.getRoomid()).equals(roomId)) {
                if (type == InviteStarCardType.INVITE.getValue()) {
                    if (inviteCardView.getVisibility() == View.GONE) {
                        ConstantCacha.isDebug = false;
                        showInviteCard(bean);
                    }
                } else if (type == InviteStarCardType.OPEN.getValue() && ConstantCacha.isAutoPlay
                        && inviteCardView.getVisibility() == View.VISIBLE) {
                    inviteCardView.hide();
                }
            }
            // For the user named by the bean's uid, every non-invite type adds the bean's HTML
            // text as a system line with action 10.
            if (bean.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                if (type != InviteStarCardType.INVITE.getValue()) {
                    sendSystemMessage(10, bean.getHtmlmsg());
                }
            }
        }

        /**
         * show_type 1 shows the bar when the list contains this room id, 2 when it contains the
         * signed-in user's uid, and 3 always; any other type hides it. A visible bar becomes a
         * system line with action 14 carrying the raw JSON. Parse or null errors are caught and
         * ignored.
         */
        @Override
        public void onSiteChatBar(String message) {
            try {
                LiveChatAllIm bean = JsonUtil.fromJson(message, LiveChatAllIm.class);
                List<String> showItem = bean.getShow_items();
                int showType = bean.getShow_type();
                boolean isV = false;
                switch (showType) {
                    case 1:
                        if (showItem != null && showItem.contains(roomId)) {
                            isV = true;
                        }
                        break;
                    case 2:
                        if (showItem != null && showItem.contains(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getUid())) {
                            isV = true;
                        }
                        break;
                    case 3:
                        isV = true;
                        break;
                    default:
                        isV = false;
                        break;
                }

                if (isV) {
                    sendSystemMessage(14, message);
                }
            } catch (Exception e) {

            }

        }


    }

    /**
     * Tab indexes passed to GiftDialogFragment.resetTab and stored in giftTabType; the "normal"
     * selection uses GIFT_TYPE_LUCKY (0).
     */
    private static final int GIFT_TYPE_LUXURIOUS = 1;
    private static final int GIFT_TYPE_LUCKY = 0;
    private static final int GIFT_TYPE_BACKPACK = 4;
    private static final int GIFT_TYPE_XINGKA = 2;
    private static final int GIFT_TYPE_PK = 3;

    /**
     * Preselected gift and backpack ids; they are read only when showGiftDialog creates a new
     * panel.
     */
    int selectedGiftId = 0;
    int selectedBackpackId = 0;

    /**
     * With a panel present, it switches it to tab 1 and selects the maotai gift. Without one, it
     * primes tab 1 and gift 235 for creation, in room type 0 only. refreshGiftTarget then opens or
     * retargets the panel.
     */
    public void onGiftOpen() {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(1);
            giftDialogFragment.selectMaotai();
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = 1;
                selectedGiftId = Integer.valueOf("235");
            }
        }
        refreshGiftTarget();
    }

    /**
     * Same as onGiftOpen, but for the backpack tab, and it also sets ConstantCacha.isShowGuide
     * when priming.
     */
    public void onGiftSendOpen() {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_BACKPACK);
            giftDialogFragment.selectBackPackMaoTai();
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_BACKPACK;
                ConstantCacha.isShowGuide = true;
                selectedGiftId = Integer.valueOf("235");
            }
        }
        refreshGiftTarget();
    }

    public void onGiftClose() {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_BACKPACK);
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_BACKPACK;
            }
        }
        refreshGiftTarget();
    }

    /**
     * The receiver is always the host. The member list comes from getGiftMembers in room type 1,
     * from getGiftMemberList in room type 2, and is null otherwise.
     */
    public void refreshGiftTarget() {
        if (enterModel.getRoom_type() == 1) {
            showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), roomInterface.getGiftMembers());
        } else if (enterModel.getRoom_type() == 2) {
            showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), roomInterface.getGiftMemberList());
        } else {
            showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), null);
        }
    }

    public void selectBackpackGift(int giftId) {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_BACKPACK);
            giftDialogFragment.selectBackPackGift(giftId);
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_BACKPACK;
                selectedBackpackId = giftId;
            }
        }
        refreshGiftTarget();
    }

    /**
     * Besides choosing the tab, every select* call records a pending status and the gift id in
     * ConstantCacha: "1" for normal, "2" for luxurious, "7" for star card and "10" for PK.
     */
    public void selectLuxuriousGift(int giftId) {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_LUXURIOUS);
            giftDialogFragment.selectLuxurious(giftId);
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_LUXURIOUS;
                selectedGiftId = giftId;

            }
        }
        ConstantCacha.pendingStatus = "2";
        ConstantCacha.lastStatus = "" + giftId;
        refreshGiftTarget();
    }

    public void selectNormalGift(int giftId) {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_LUCKY);
            giftDialogFragment.selectLuckyGift(giftId);
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_LUCKY;
                selectedGiftId = giftId;
            }
        }
        ConstantCacha.pendingStatus = "1";
        ConstantCacha.lastStatus = "" + giftId;
        refreshGiftTarget();
    }

    public void selectXingKaGift(int giftId) {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_XINGKA);
            giftDialogFragment.selectXingKa(giftId);
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_XINGKA;
                selectedGiftId = giftId;
            }
        }
        ConstantCacha.pendingStatus = "7";
        ConstantCacha.lastStatus = "" + giftId;
        refreshGiftTarget();
    }

    public void selectPkGift(int giftId) {
        if (giftDialogFragment != null) {
            giftDialogFragment.resetTab(GIFT_TYPE_PK);
            giftDialogFragment.selectPk(giftId);
        } else {
            if (enterModel.getRoom_type() == 0) {
                giftTabType = GIFT_TYPE_PK;
                selectedGiftId = giftId;
            }
        }
        ConstantCacha.pendingStatus = "10";
        ConstantCacha.lastStatus = "" + giftId;
        refreshGiftTarget();
    }

    /**
     * The host context must implement BaseRoomInterface, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachTime = System.currentTimeMillis();
        roomInterface = (BaseRoomInterface) context;
    }

    public RoomMessageProcess getRoomMessageProcess() {
        return roomMessageProcess;
    }

    /**
     * The room id is updated only when liveModel is non-null. If initData has not run yet,
     * RoomMessageProcess takes roomId when it is constructed instead.
     */
    public void initRoomData(LiveModel liveModel, EntenModel enterModel) {
        this.liveModel = liveModel;
        this.enterModel = enterModel;
        if (liveModel != null) {
            roomId = liveModel.getAvRoomId() == null ? "" : liveModel.getAvRoomId();
            if (roomMessageProcess != null) {
                roomMessageProcess.setRoomId(roomId);
            }
        }
    }

    /**
     * Runs the startup only while the fragment is added. It restarts the timer, fires the room
     * loads, copies fund flags into EnvironmentConfig, enables message processing and resets the
     * counters, so the next members load sets memberCount afresh. The addiction check at the end
     * runs either way.
     */
    public void initRoomInfo() {
        if (isAdded()) {
            LogUtil.debug("initRoomInfo");
            startRoomTimer();
            viewModel.switchTsState();
            viewModel.loadHotRank(roomId);
            viewModel.loadGrabPattern();
            viewModel.loadBanners(roomId);
            viewModel.loadAnnounce(roomId);
            viewModel.loadFamilyList(roomId);
            viewModel.loadGuardState(roomId);
            viewModel.loadChristmas(roomId);
            viewModel.loadRoomInfo(roomId);
            viewModel.loadTsData();

            enterModel.getExpireDoubleLevel();
            long currentTime = System.currentTimeMillis() / 1000;

            EnvironmentConfig.isDoubleGroupFund = enterModel.isDoubleGroupFund();
            EnvironmentConfig.growUrl = enterModel.getGroupFundUrl();
            EnvironmentConfig.showGrowfund = enterModel.getShowGrowfund();

            if (!enterModel.isDoubleGroupFund()) {
                headView.setGrowDoubleVisible(false);
            } else {
                headView.setGrowDoubleVisible(true);
            }
            roomMessageProcess.setEnabled(true);
            memberCount = 0;
            giftCount = 0;
            unreadCount = 0;
            ((IConversationProvider) PRouter.getService("/message/conversation_fragment")).refreshMessage();

            // Room type 1 shows the chat/gift switch, checked so that the chat list is visible;
            // other types hide it.
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID);
            if (enterModel.getRoom_type() == 1) {
                tabSwitch.setVisibility(View.VISIBLE);
                tabSwitch.setChecked(true);
            } else {
                tabSwitch.setVisibility(View.GONE);
            }
        }

        if (addictionView != null) {
            addictionView.checkStartAnimal();
        }
    }

    /**
     * Cancels any running timer first so two timers never tick at once. The first tick comes after
     * 1000 ms and then one every 1000 ms, on the Timer's background thread rather than the main
     * thread.
     */
    protected void startRoomTimer() {
        LogUtil.debug("startRoomTimer");
        destroyRoomTimer(false);
        roomTimer = new Timer();
        roomTimerTask = new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                onRoomTick();
            }
        };
        roomTimer.schedule(roomTimerTask, 1000, 1000);
    }

    /**
     * Only onDestroyView passes true; onPause and startRoomTimer keep the tick count.
     */
    protected void destroyRoomTimer(boolean resetTick) {
        LogUtil.debug("destroyRoomTimer");
        if (resetTick) {
            tickCount = 0;
        }
        if (roomTimer != null) {
            roomTimer.purge();
            roomTimer.cancel();
            roomTimer = null;
        }
        if (roomTimerTask != null) {
            roomTimerTask.cancel();
            roomTimerTask = null;
        }
    }

    /**
     * Called once per second with tickCount already incremented, so the first pass sees 1. Every
     * 10th tick reloads members, ts state, hot rank and head tasks; every 60th also reloads guard,
     * daily shell and watch task. Tick 60 satisfies both.
     */
    protected void onRoomTick() {
        if (tickCount % 10 == 0) {
            viewModel.loadRoomMembers(roomId);
            viewModel.switchTsState();
            viewModel.loadHotRank(roomId);
            viewModel.loadLiveHeadTask(roomId);

        }
        if (tickCount % 60 == 0) {
            viewModel.loadGuardState(roomId);
            viewModel.loadDailyShell(roomId);
            viewModel.watchLiveTask(roomId);

        }
    }

    /**
     * Callbacks from the room head view, routed to this fragment's dialogs and web pages.
     */
    public class HeadViewListener implements LiveRoomHeadView.HeadViewCallBack {
        @Override
        public void onAvatarClick(String naltId) {
            showPersonalInfo(naltId);
        }

        @Override
        public void onFollowClick() {
            followHost();
        }

        @Override
        public void onGuardClick() {
            // Proceeds only when Utility.checkFastDoubleClick returns true, and only after guard
            // data has loaded; charging in the dialog opens the gift panel aimed at the host.
            if (Utility.checkFastDoubleClick()) {
                if (headView.getGuardWeek() == null) {
                    ToastUtil.show(mContext, "守护加载未完成");
                    return;
                }
                new GuardDialog(getContext(), isPrivateRoom(), headView.getGuardWeek(), new GuardDialog.onGuardChargeListener() {
                    @Override
                    public void onCharge() {
                        showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), null);
                    }

                    @Override
                    public void onChargeFor(String uid) {
                        BaseLiveRoomFragment.this.onUserClick(uid);
                    }
                });
            }
        }

        @Override
        public void onCoinClick() {
            // Both list pages open in a half-screen web dialog keyed on this room's id.
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getFANS_LIST();
            model.auid = roomId;
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
            webDialogFragment.setTransportModel(model);
            webDialogFragment.show(getChildFragmentManager());
        }

        @Override
        public void onExtraClick() {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getSAFENESS_LIST();
            model.auid = roomId;
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
            webDialogFragment.setTransportModel(model);
            webDialogFragment.show(getChildFragmentManager());
        }

        @Override
        public void onWatchNumClick() {
            // Picking a member in the list opens that user's personal-info dialog.
            RoomMemberDialog memberDialog = RoomMemberDialog.Companion.newInstance(liveModel.getHost().getUid());
            memberDialog.setOnUserSelected(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    showPersonalInfo(s);
                    return null;
                }
            });
            memberDialog.show(getChildFragmentManager());
        }

        @Override
        public void onFansGroupClick() {
            // Throttled by ClickUtil, and it records statistic 25 before opening the real-love
            // dialog.
            if (ClickUtil.isValidClick()) {
                BuryPointHelper.INSTANCE.buryStatistic(25);
                RealLoveDialog realLoveDialog = RealLoveDialog.Companion.newInstance(liveModel.getHost().getUid(), false);
                showRealLove(realLoveDialog);
            }
        }

        @Override
        public void onReportClick() {
            showItemList();
        }


    }

    /**
     * Shows the danmaku locally from a copy of the entity, then broadcasts the original as action
     * 258. The background is a random value from 0 to 2, stored in FanData. Type 0 comes from the
     * composer's whisper path and type 1 from a sent red packet.
     */
    private void sendDanmu(String s, int type) {
        if (danmakuManager == null) {
            danmakuManager = new DanmakuActionManager();
            quanZhanChannel = lazyInflater.quanzhanDanmuStub.inflate().findViewById(R.id.danmu_quanzhan);
            quanZhanChannel.setActionListener(danmakuManager);
            danmakuManager.addChannel(quanZhanChannel);

        }
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        int randomBg = new Random().nextInt(3);
        danmakuEntity = danmakuEntity.Danmaku(userInfo, s, 0, FanData.Companion.isFans(), FanData.Companion.getFansTalk(), randomBg, type);
        FanData.Companion.setDanmuBg(randomBg);
        danmakuManager.addDanmaku(new DanmakuEntity(danmakuEntity));
        messageSender.sendCustomMessage(chatRoomMgr.getRoomId(), 258, JsonUtil.toJson(danmakuEntity), sendCallback);
    }

    /**
     * The fragment and its callbacks are created once and reused, and each call passes fresh
     * parameters. It is shown only while it is not added, removing, resumed or visible, and only
     * while this fragment is resumed; otherwise the call does nothing.
     */
    public void showSendMessage(String clID, String nickname, boolean isNoSpeech, boolean isXuanxiu, int messageType) {
        if (sendMessageFragment == null) {
            sendMessageFragment = new SendMessageFragment();
            sendMessageFragment.setMessageCallback(new SendMessageFragment.MessageCallback() {
                @Override
                public void onWhisperSent(String comment) {
                    sendDanmu(comment, 0);
                }

                @Override
                public void onMessageSent(int type, String comment, String isFm) {
                    sendMessageWithState(type, comment, isFm);
                }

                @Override
                public void onPillowSent(String uid, String toName, String level, String img) {
                    sendSpecialChat(uid, toName, level, img);
                }

                @Override
                public void onSendError(String reason) {
                    ToastUtil.show(AppCache.getContext(), reason);
                }

                @Override
                public void onDismissed() {
                    // Closing the composer consumes pendingGiftRefresh once and opens the daily
                    // task dialog.
                    if (pendingGiftRefresh) {
                        pendingGiftRefresh = false;
                        showDailyTask();
                    }

                    if (sendMsgView != null) {
                        sendMsgView.refreshShow();
                    }
                }
            });
            sendMessageFragment.setCallBack(new SendMessageFragment.CallBack() {
                @Override
                public void onCallbackClosed() {

                }

                // While the keyboard is open, the chat layout moves to 50dp minus the keyboard
                // height and the container moves up by its own height. For example, with 50dp at
                // 150 px and a keyboard of 800 px, translationY is -650. When it closes, both
                // return to 0.
                @Override
                public void onLayoutChange(boolean isOpen, int systemUiHeight) {
                    if (systemUiHeight > 0) {

                        Float bottom = (float) (ViewUtil.dp2px(50.0F) - systemUiHeight);
                        setChatTranslation(bottom);
                        chatContainer.animate().translationY(-chatContainer.getHeight()).setDuration(200).start();
                    } else {
                        chatContainer.animate().translationY(0).setDuration(200).start();
                        setChatTranslation(0f);
                    }
                }

                @Override
                public void onLayoutReset() {

                }
            });
        }

        // All five conditions keep a second show from being started while one is pending or on
        // screen.
        if (!sendMessageFragment.isAdded() && !sendMessageFragment.isRemoving() && !sendMessageFragment.isResumed() && isResumed() && !sendMessageFragment.isVisible()) {
            sendMessageFragment.showWithParams(getFragmentManager(), clID, nickname, roomId, isXuanxiu, isPrivateRoom(), isNoSpeech, roomInterface.isRoomActive(), messageType);
        }
    }


    private void setChatTranslation(Float bottom) {
        chatLayout.animate().translationY(bottom).setDuration(200).start();
    }

    protected void showPrivateChat() {
        RoomPrivateChatFragment.newInstance(roomId).show(getChildFragmentManager());
    }

    public boolean isGiftClickable() {
        return giftClickable;
    }

    /**
     * True only when the panel exists, is resumed, added, not hidden and its own layout is shown;
     * setLayoutVisible(false) alone is enough to make this false.
     */
    public boolean isGiftShown() {
        return giftDialogFragment != null && giftDialogFragment.isResumed() && !giftDialogFragment.isHidden() && giftDialogFragment.isAdded() && giftDialogFragment.isLayoutShown();
    }

    /**
     * Its fourth argument is passed on as the portrait photo of showGiftDialog.
     */
    public void refreshGiftIfShown(boolean isReward, String noSpeakUid, String nickname, String followString, ArrayList<GiftMemberBean> members) {
        if (isGiftShown()) {
            showGiftDialog(isReward, noSpeakUid, nickname, followString, members);
        }
    }

    /**
     * The previous animation fragment is removed synchronously before a new one is added under the
     * same tag into flPinganfuRoot, with a back-stack entry, allowing state loss. Closing removes
     * it, then shows the magic dialog when other prizes are listed.
     */
    public void showPinganAni(PinganResultBean pinganResult) {
        removePinganAni();
        pinganAniFragment = PinganAniDialogFragment.Companion.newInstance(pinganResult);
        pinganAniFragment.setCallback(new PinganAniDialogFragment.PinganAniCallback() {
            @Override
            public void onClose() {
                removePinganAni();
                if (pinganResult.getOtherPrArr() != null && pinganResult.getOtherPrArr().size() != 0) {
                    LuckyPinganMagicDialog.Companion.newInstance(pinganResult).show(getChildFragmentManager());
                }
            }
        });
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.addToBackStack("");
        ft.add(R.id.flPinganfuRoot, pinganAniFragment, "pinganAniDialogFragment").show(pinganAniFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * commitNowAllowingStateLoss removes the fragment at once, so a following add with the same
     * tag cannot find the old one.
     */
    private void removePinganAni() {
        if (pinganAniFragment == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            Fragment frag = fm.findFragmentByTag("pinganAniDialogFragment");
            if (frag != null) {
                FragmentTransaction ftt = fm.beginTransaction();
                ftt.remove(frag);
                ftt.commitNowAllowingStateLoss();
            }
        }
        pinganAniFragment = null;
    }

    /**
     * Plays any gift model, local or received. Category "11" forces camp "0". Gifts to the host
     * with coin type "0" update the shell value. Big gifts (cid "2") go to the MP4/SVGA player and
     * others to the four small slots. Multiplied rewards from the signed-in user also land in
     * myRewards.
     */
    public void showGift(GiftAnimationModel giftModel) {
        if (giftModel == null) {
            return;
        }
        if ((giftModel.getCategory() != null) && giftModel.getCategory().equals("11")) {
            giftModel.setCamp("0");
        }
        try {
            // The shell update applies only when there is no other receiver or the receiver is the
            // host.
            if (TextUtils.isEmpty(giftModel.getOtherName()) || giftModel.getOtherName().equals(liveModel.getHost().getUsername())) {
                if (giftModel.getGrab_shell_price() != null && giftModel.getCoinType() != null && giftModel.getCoinType().equals("0")) {
                    if (giftModel.getData() != null) {
                        String shell = giftModel.getData().getDailyShell();
                        if (TextUtils.isEmpty(shell)) {
                            // Without a server daily shell, price times amount is added to the
                            // current value: price "2.5" with amount 4 adds 10. With one, the
                            // server value replaces it, tagged with its day.
                            if (!TextUtils.isEmpty(giftModel.getGrab_shell_price())) {
                                double shellNum = Double.parseDouble(giftModel.getGrab_shell_price()) * giftModel.getGiftAmount();
                                double oldShell = headView.getShellValue();
                                headView.setShellValue(oldShell + shellNum);
                            }
                        } else {
                            if (!TextUtils.isEmpty(shell)) {
                                double currentShell = Double.parseDouble(shell);
                                headView.setShellValueWithKey(currentShell, giftModel.getData().getDay());
                            }
                        }
                        try {
                            headView.setDailyTask(giftModel.getData().getDailyShellTask(), giftModel.getData().getDailyAnchorCoin(), giftModel.getData().getDay());
                        } catch (Exception e) {

                        }
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.error("gift error");
            e.printStackTrace();
        }

        // Big gifts refresh the hot rank every time, but in room type 1 only the signed-in user's
        // own big gifts are animated.
        if (giftModel.getCid().equals("2")) {
            enterModel.getRoom_type();
            viewModel.loadHotRank(roomId);

            if (enterModel.getRoom_type() == 1 && !giftModel.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                return;
            }

            if (playAdapter == null) {
                playAdapter = new PlayAdapter(requireContext());
                View view = lazyInflater.bigGiftStub.inflate();
                mp4Player = view.findViewById(R.id.mp4ASvgaPlayer);
                playAdapter.bindRootView(view);
                mp4Player.setPlayTarget(playAdapter);
            }
            mp4Player.sendToTarget(giftModel, liveModel.getHost().getUsername());

        } else {
            showGiftShow(giftModel);
        }

        // mutil is parsed as an int and counts only above 0; null or empty becomes -1. The sender
        // is matched by nickname, not uid.
        if ((giftModel.data != null && giftModel.data.getMutil() != null && !(giftModel.data.getMutil().isEmpty()) ? Integer.parseInt(giftModel.data.getMutil()) : -1) > 0
                && giftModel.userName.equals(UserInfoManager.INSTANCE.getUserInfo().getNickname())) {
            myRewards.add(giftModel);
            myRewardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Room type 1 logs every gift to the gift list, masking the name of secret gifts and
     * HTML-escaping the names; only the signed-in user's own gifts then animate. The slots are
     * inflated once and handed to AnimationFactory in the order B, C, D, A, and the factory is
     * tied to this lifecycle.
     */
    private void showGiftShow(GiftAnimationModel giftMo) {
        if (enterModel.getRoom_type() == 1) {
            String hostName = liveModel.getHost().getUsername();
            String giftName = giftMo.getName();
            String targetName = (!TextUtils.isEmpty(giftMo.getOtherName())) ? giftMo.getOtherName() : hostName;

            if (giftMo.isSecretGift) {
                giftName = "神秘礼物";
            }

            Spanned text = Html.fromHtml("<font color='#FFEE00'> " + TextUtils.htmlEncode(String.valueOf(giftMo.getUserName()))
                    + " </font>给" + "<font color='#FFEE00'> "
                    + TextUtils.htmlEncode(String.valueOf(targetName)) + " </font>送出" + "<font color='#FFEE00'> "
                    + giftMo.getGiftAmount() + " </font>个 " + giftName);

            addGiftLine(text);

        }

        if (enterModel.getRoom_type() == 1 && !giftMo.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            return;
        }

        if (animationFactory == null) {
            View giftLayout = lazyInflater.giftStub.inflate();
            giftShowA = giftLayout.findViewById(R.id.giftShowA);
            giftShowB = giftLayout.findViewById(R.id.giftShowB);
            giftShowC = giftLayout.findViewById(R.id.giftShowC);
            giftShowD = giftLayout.findViewById(R.id.giftShowD);
            List<IgiftView> giftShows = new ArrayList<>();
            giftShows.add(giftShowB);
            giftShows.add(giftShowC);
            giftShows.add(giftShowD);
            giftShows.add(giftShowA);
            animationFactory = new AnimationFactory(giftShows);
            giftShowB.listener = animaListener;
            giftShowC.listener = animaListener;
            giftShowD.listener = animaListener;
            giftShowA.listener = animaListener;
            getLifecycle().addObserver(animationFactory);
        }
        animationFactory.addGift(giftMo);
    }

    /**
     * An existing panel is retargeted with the members as JSON, or "" when members is null, and
     * made visible. Otherwise a new panel is created from the primed tab and ids and added into
     * flGiftRoot with a back-stack entry. The show listener is replaced on every call.
     */
    public void showGiftDialog(boolean groupEnable, String uid, String nick, String portraitPhoto, ArrayList<GiftMemberBean> members) {
        LogUtil.debug("giftDialogFragment.ionIsClickableGift() " + isGiftClickable());
        if (!isGiftClickable()) {
            return;
        }
        if (giftDialogFragment != null) {
            LogUtil.debug("giftDialogFragment.isResumed()--> " + giftDialogFragment.isResumed());
            String membersJson = "";
            if (members != null) {
                membersJson = JsonUtil.toJson(members);
            }

            giftDialogFragment.showGiftTo(uid, nick, portraitPhoto, roomId, membersJson);
            giftDialogFragment.setLayoutVisible(true);
        } else {
            giftDialogFragment = GiftDialogFragment.newInstance(uid, nick, portraitPhoto, roomId, enterModel.getWapurl(), isPrivateRoom(), groupEnable, liveModel.getOrder_num(), members, enterModel.getRoom_type(), giftTabType, selectedGiftId, selectedBackpackId);
            giftDialogFragment.setListeners(giftListener, backpackListener);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.addToBackStack("");
            ft.add(R.id.flGiftRoot, giftDialogFragment, "giftDialogFragment").show(giftDialogFragment);
            ft.commitAllowingStateLoss();
        }
        giftDialogFragment.setShowDialogListener(new GiftDialogFragment.ShowDialogListener() {
            @Override
            public void onDialogVisibilityChanged(boolean isShow) {
                if (!isShow && pendingGiftRefresh) {
                    pendingGiftRefresh = false;
                    showDailyTask();
                }
            }
        });
        // The anti-addiction view is hidden while the gift panel is up;
        // GiftListener.onCloseGiftView asks it to restore its visibility.
        if (addictionView.getVisibility() == View.VISIBLE) {
            addictionView.setVisibility(View.GONE);
        }
    }

    /**
     * Always discards any existing panel and builds a new one, so the backpack preselection takes
     * effect even when a panel was open.
     */
    protected void showGiftDialogFor(String uid, String nick, String portraitPhoto, boolean isSelectBackpack) {
        if (!isGiftClickable()) {
            return;
        }
        removeGiftFragment();
        giftDialogFragment = GiftDialogFragment.newInstanceSelectBackpack(uid, nick, portraitPhoto, roomId, enterModel.getWapurl(), isPrivateRoom(), liveModel.getOrder_num(), isSelectBackpack, enterModel.getRoom_type());
        giftDialogFragment.setListeners(giftListener, backpackListener);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.addToBackStack("");
        ft.add(R.id.flGiftRoot, giftDialogFragment, "giftDialogFragment").show(giftDialogFragment);
        ft.commitAllowingStateLoss();
        if (addictionView.getVisibility() == View.VISIBLE) {
            addictionView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the tagged fragment synchronously and nulls the field, so the next show creates a
     * fresh panel; onPause calls this on every pause.
     */
    protected void removeGiftFragment() {
        if (giftDialogFragment == null) {
            return;
        }
        LogUtil.debug("removeGiftFragment--> ");
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            LogUtil.debug("removeGiftFragment--> 2");
            Fragment frag = fm.findFragmentByTag("giftDialogFragment");
            if (frag != null) {
                LogUtil.debug("removeGiftFragment--> 3");
                FragmentTransaction ftt = fm.beginTransaction();
                ftt.remove(frag);
                ftt.commitNowAllowingStateLoss();
            }
        }

        giftDialogFragment = null;
    }

    /**
     * Callbacks from the gift panel's backpack items, routed back into this fragment.
     */
    public class BackpackIml implements BackpackListener {

        /**
         * A backpack gift plays locally and is broadcast as action 257, the same path used for
         * bought gifts.
         */
        @Override
        public void showGiftAnim(GiftAnimationModel model) {
            showGift(model);
            messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getRoomId(), 257, JsonUtil.toJson(model), sendCallback);

            if (!TextUtils.isEmpty(model.data.getMedals())) {
                CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getActivity(), getSupportFM(), model.data.getMedals());
            }
        }

        /**
         * Both open the composer aimed at the host, with message type 3 for danmu and 4 for
         * transfer; the type and nickname arguments are not used.
         */
        @Override
        public void showDanmu(int type, String nickname) {
            showSendMessage(roomId, liveModel.getHost().getUsername(), enterModel.getIsnowords(), false, 3);
        }

        @Override
        public void showTransfer() {
            showSendMessage(roomId, liveModel.getHost().getUsername(), enterModel.getIsnowords(), false, 4);
        }

        @Override
        public void showCountdown() {
            headView.setGrowDoubleVisible(true);
        }

        @Override
        public void loadupToAnim() {

            new UpgradePop(getActivity()).show(getActivity());

        }

        @Override
        public void goldFree() {
            showLuckyPan(2, false);
        }

        @Override
        public void pinganfu(String uid, String targetName) {
            PinganDialogFragment.Companion.newInstance(uid, targetName).show(getChildFragmentManager());
        }

        @Override
        public void fortifieFree() {
            FortifiedFurnaceDialogFragment.Companion.newInstance(roomId, liveModel.getOrder_num()).show(getChildFragmentManager());
        }
    }

    /**
     * Proceeds only when Utility.checkFastDoubleClick2 returns true. The dialog gets the room id,
     * target, enterModel, joined chat room id and order number.
     */
    public void showPersonalInfo(String targetUid) {
        if (Utility.checkFastDoubleClick2()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            PersonalInfoFragmengDailog dialog = new PersonalInfoFragmengDailog();
            dialog.setDialogListener(personalListener);
            dialog.setRoomParams(roomId, targetUid, enterModel, chatRoomMgr.getRoomId(), liveModel.getOrder_num());
            dialog.show(fragmentManager);
        }
    }

    private void openPrivateChat(String targetUid) {
        Postcard postcard = ARouter.getInstance().build("/message/private_chat").withSerializable("conv_type", IMConversationType.C2C).withString("conv_peer", targetUid);
        PRouter.navigate(getActivity(), postcard);
    }

    /**
     * Always marks the room followed and broadcasts action 266. The local system line is added
     * only when messageSender does not already report a follow, and a medal dialog appears when
     * the caller says a medal message was sent.
     */
    protected void onFollowedResult(boolean hasMsgSend) {
        enterModel.setFollowed(true);
        if (hasMsgSend) {
            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM(), "花心");
        }
        if (!messageSender.isFollowed()) {
            sendSystemMessage(266, getString(R.string.tips_follow_host));
        }
        headView.setFollowed(true);
        LogUtil.debug("点击了关注");

        messageSender.sendMessage(chatRoomMgr.getRoomId(), 266, UserInfoManager.INSTANCE.getUserInfo(), "关注了主播", liveModel.getHost().getUid(), sendCallback);

    }

    public void setOnlineLive(String stat) {
        liveModel.setOnline_live(stat);
    }

    /**
     * Finds the fixed views. The addiction view gets the user id and joins this lifecycle, and
     * this fragment becomes the conversation message listener until onDestroyView clears it.
     */
    @Override
    protected void initView(View view) {
        lazyInflater = new RoomWigdtLazyInflater(view);
        rewardRecycler = view.findViewById(R.id.rcvMyReward);
        chatLineRecycler = view.findViewById(R.id.rcvChatLine);
        giftLineRecycler = view.findViewById(R.id.rcvGiftLine);
        welcomeRecycler = view.findViewById(R.id.rvChatWelcomeView);
        topChatLayout = view.findViewById(R.id.topChatlayout);
        activeIcon = view.findViewById(R.id.ivActiveIcon);
        focusView = view.findViewById(R.id.focusView);
        chatLayout = view.findViewById(R.id.chatlayout);
        chatContainer = view.findViewById(R.id.chatContainer);
        tabSwitch = view.findViewById(R.id.cbTabSwitch);
        addictionView = view.findViewById(R.id.addictionView);
        addictionView.setUid("" + UserInfoManager.INSTANCE.getUserId());
        inviteFanAnim = view.findViewById(R.id.lottieInviteToFanGroup);
        onlineFadingLayout = view.findViewById(R.id.fading_edge_online);
        inviteCardView = view.findViewById(R.id.inviteCardView);
        rootLayout = view.findViewById(R.id.clRoot);
        getLifecycle().addObserver(addictionView);
        ((IConversationProvider) PRouter.getService("/message/conversation_fragment")).setMessageListener(this);
        // Checked shows chat and welcome lists, unchecked shows the gift-line list; only room type
        // 1 shows the switch.
        tabSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chatLineRecycler.setVisibility(View.VISIBLE);
                    welcomeRecycler.setVisibility(View.VISIBLE);
                    giftLineRecycler.setVisibility(View.GONE);
                } else {
                    chatLineRecycler.setVisibility(View.GONE);
                    giftLineRecycler.setVisibility(View.VISIBLE);
                    welcomeRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The adapters wrap the field lists directly, so code changes those lists and then calls
     * notifyDataSetChanged. Chat and gift lists stack from the end so new lines appear at the
     * bottom. EventBus registration here is paired with unregister in onDestroyView.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        chatRoomMgr = roomInterface.getChatRoomMgr();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRewardAdapter = new MyRewardAdapter(R.layout.item_my_reward_msg, myRewards);
        rewardRecycler.setAdapter(myRewardAdapter);
        rewardRecycler.setLayoutManager(layoutManager);
        chatLayoutManager = new LinearLayoutManager(this.getContext());
        giftLayoutManager = new LinearLayoutManager(this.getContext());
        chatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        giftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatMsgAdapter = new ChatMsgAdapter(mContext, R.layout.item_chat_line, chatLines, this);
        giftAdapter = new ChatGiftAdapter(mContext, R.layout.item_gift_line, giftLines);
        // The welcome adapter draws from the carousel view's own list; taps on its users open
        // personal info.
        welcomeAdapter = new ChatMsgWelcomeAdapter(mContext, R.layout.item_chat_welcome_line, ((CustomLunBoRecycleview) welcomeRecycler).getChatLines(), new ChatMsgAdapter.AdapterCallBack() {
            @Override
            public void onUserClick(String uid) {
                showPersonalInfo(uid);
            }

            @Override
            public void onImClick(LiveChatAllIm itemNews) {

            }
        });
        chatLineRecycler.setAdapter(chatMsgAdapter);
        welcomeRecycler.setAdapter(welcomeAdapter);
        chatLayoutManager.setStackFromEnd(true);
        giftLayoutManager.setStackFromEnd(true);
        welcomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        chatLineRecycler.setLayoutManager(chatLayoutManager);
        giftLineRecycler.setLayoutManager(giftLayoutManager);
        giftLineRecycler.setAdapter(giftAdapter);
        chatMsgAdapter.notifyDataSetChanged();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        EventBus.getDefault().register(this);
        ((CustomLunBoRecycleview) welcomeRecycler).bindTargetView(chatLineRecycler);
    }

    /**
     * Following the card's link sets ConstantCacha.isAutoPlay and opens the page with the invite
     * log id; an OPEN message can then hide the card in onInviteStarCard.
     */
    private void onInviteCardClick(final InviteStarCardBean bean, View v) {

        InviteStarCardDialog inviteStarCardDialog = InviteStarCardDialog.Companion.newInstance(bean);
        inviteStarCardDialog.setHrefCallback(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                ConstantCacha.isAutoPlay = true;
                WebTransportModel model = new WebTransportModel();
                model.url = s;
                model.auid = liveModel.getHost().getUid();
                model.setTrans(true);
                model.setInviteLogid(bean.getLog_id());
                WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                webDialogFragment.setTransportModel(model);
                webDialogFragment.show(getChildFragmentManager());
                return null;
            }
        });
        inviteStarCardDialog.setDismissCallback(() -> { hideInviteCard(); return Unit.INSTANCE; });
        inviteStarCardDialog.show(getChildFragmentManager());
    }

    /**
     * -1 is RelativeLayout.TRUE for addRule, so the card is pinned bottom-right with an 8dp right
     * margin and a 237dp bottom margin.
     */
    public void showInviteCard(final InviteStarCardBean bean) {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        lParams.setMargins(0, 0, ViewUtil.dp2px(8), ViewUtil.dp2px(237));
        inviteCardView.setLayoutParams(lParams);
        inviteCardView.setCardBean(bean);
        inviteCardView.setOnClickListener(v -> onInviteCardClick(bean, v));
        inviteCardView.show();
    }

    private Unit hideInviteCard() {
        inviteCardView.hide();
        return null;
    }

    /**
     * After a pause, the timer restarts. With a PK overlay present, the PK buyer is checked again
     * after 500 ms, and a null result or an error closes the overlay. Banners and the host home
     * page reload on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            resumeRefresh = false;
            startRoomTimer();
        }
        if (pkControlFragment != null) {
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReposityManager.getInstance().getReposity(RoomReposity.class)
                            .getPKBuyGrabTopUid(roomId)
                            .subscribe(result -> onPkUid(result),
                                    error -> onPkError(error));
                }


                private void onPkUid(PKValueBean result) throws Exception {
                    if (result == null && pkControlFragment != null) {
                        pkControlFragment.closeFragment();
                    }
                }

                private void onPkError(Throwable throwable) throws Exception {
                    if (pkControlFragment != null) {
                        pkControlFragment.closeFragment();
                    }
                }
            }, 500);
        }
        viewModel.loadBanners(roomId);
        viewModel.loadUserHomePage(roomId);
    }


    /**
     * Clears the provided gift models, removes the gift panel, marks the next resume to restart
     * the timer and stops the timer without resetting tickCount.
     */
    @Override
    public void onPause() {
        super.onPause();
        GiftModelProvide.Companion.reset();
        resumeRefresh = true;
        removeGiftFragment();
        destroyRoomTimer(false);
    }

    /**
     * Unregisters from EventBus, releases only the danmaku managers that were created, stops the
     * gift animations, drops the IM listener and resets the timer with its tick count before the
     * view is destroyed.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (topDanmuManagerOne != null) {
            topDanmuManagerOne.release();
        }
        if (topDanmuManagerTwo != null) {
            topDanmuManagerTwo.release();
        }
        if (chuanSongManager != null) {
            chuanSongManager.release();
        }
        if (danmakuManager != null) {
            danmakuManager.release();
        }
        if (animationFactory != null) {
            animationFactory.onDestroy();
        }
        IMMiddleInterface.Companion.removeC2cExtraListener(imListener);
        destroyRoomTimer(true);
        ((IConversationProvider) PRouter.getService("/message/conversation_fragment")).setMessageListener(null);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(EventWatchLive event) {
        // A watch event hands its live model to the host to switch rooms.
        roomInterface.onLiveModel(event.liveModel);
    }

    @Subscribe
    public void onEvent(EventCloseWatchLive event) {
        if (event.close) {
            requireActivity().finish();
        }
    }

    /**
     * Only hides the panel's layout; the fragment stays added.
     */
    public void hideGiftDialog() {
        if (giftDialogFragment != null) {
            giftDialogFragment.setLayoutVisible(false);
        }
        LogUtil.debug("Close--showCloseView--hideGift");
    }

    /**
     * Returns false without sending when there is no user or the coins are too low; otherwise it
     * starts the request and returns true, and the result comes back through sendGiftList. The
     * cost is amount times price times receiver count: amount 10, price "5" and 3 members give 150
     * against the stored coin balance.
     */
    public boolean sendGift(String receiverUid, GrabValueBean grabsBean, int giftAmount, int number, String receiveName, ArrayList<GiftMemberBean> members) {
        LogUtil.debug("sendGift1 selceteNum  " + giftAmount + " giftCount " + number);
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        double oldCoins = Double.valueOf(userInfo.getCoin());
        int sendGiftTime = 1;
        if (members != null && members.size() > 1) {
            sendGiftTime = members.size();
        }
        double totalCount = giftAmount * (Double.parseDouble(grabsBean.getGrab_price())) * sendGiftTime;
        // The balance check applies only to gifts whose silver flag is "0" and whose camp is
        // empty; other gifts skip it.
        if ((totalCount > oldCoins) && (grabsBean.getSilver().equals("0")) && TextUtils.isEmpty(grabsBean.getCamp())) {
            showRechargeTip(64, 65);
            return false;
        }
        boolean isSelfGift = receiverUid.equals(roomId);

        // Treasure gifts go through the mysterious-gift request with their SVGA and animation
        // assets; others send with the amount raised to at least 1.
        if (grabsBean.isIs_reasure()) {
            String reverseSvgaUrl = grabsBean.getSvga();
            String reverseAnimation = grabsBean.getAnimation();
            viewModel.sendMysteriousGift(roomId, receiverUid, grabsBean.getId(), number, isSelfGift, giftAmount, receiveName, reverseSvgaUrl, reverseAnimation, liveModel.getOrder_num(), members, ViewerLiveRoomActivity.currentRoomUid);
        } else {
            int selectedNumb = giftAmount <= 0 ? 1 : giftAmount;
            viewModel.sendGift(roomId, receiveName, receiverUid, grabsBean, isSelfGift, selectedNumb, number, liveModel.getOrder_num(), members, ViewerLiveRoomActivity.currentRoomUid);
        }

        return true;
    }

    /**
     * The statistic id is recorded and the payment flow started only when the user presses the
     * positive button.
     */
    private void showRechargeTip(int buryId, int orderPosition) {
        new CommonTipDialog.TipBuild().setTittle(mContext.getString(R.string.dialog_title_coins_insufficient))
                .setContent(mContext.getString(R.string.dialog_coins_insufficient_recharge))
                .setPositiveText("前往充值")
                .isNeedCancelBtn(true).setListener(new BaseDialogFragment.SimpleDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment fragment, Object data) {
                BuryPointHelper.INSTANCE.buryStatistic(buryId);
                RechargeHelper.INSTANCE.pay(roomId, liveModel.getOrder_num(), RechargeType.GiftCoinLack, AppConstant.LiveRoomType.INSTANCE.getInLiveRoom(), orderPosition, getChildFragmentManager());
            }
        }).build().show(getSupportFM());
    }

    /**
     * Closing the game reopens the gift panel aimed at the host with the backpack selected;
     * dismissal opens the daily task dialog when asked; gifts won in the game are played and
     * broadcast.
     */
    protected void showLuckyPan(int selecteTab, boolean needUpdateDaily) {
        luckyPanDialog = LuckyPanGameDialog.Companion.newInstance(roomId, selecteTab, liveModel.getOrder_num(), enterModel.getRoom_type());
        luckyPanDialog.setCloseCallback(() -> reopenGiftDialog());
        luckyPanDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
            @Override
            public void onDismiss(DialogFragment fragment, Object data) {
                if (needUpdateDaily) {
                    showDailyTask();
                }
            }
        });
        luckyPanDialog.setGiftListener(model -> sendGiftToChat(model));
        luckyPanDialog.show(getChildFragmentManager());
    }

    private Unit reopenGiftDialog() {
        showGiftDialogFor(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), true);
        return null;
    }

    /**
     * Plays the gift and broadcasts it as action 257 only when a chat room id is set.
     */
    private Unit sendGiftToChat(GiftAnimationModel giftModel) {
        showGift(giftModel);
        if (!TCChatRoomMgr.getInstance().getRoomId().equals("")) {
            messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getRoomId(), 257, JsonUtil.toJson(giftModel), sendCallback);
        }
        return null;
    }

    /**
     * Sending needs a joined chat room, and tourists get the bind dialog instead. After a packet
     * is sent, it is offered to the local view, announced by a type-1 danmaku, broadcast as action
     * 277 and the send dialog is dismissed.
     */
    protected void showRedpackSend() {
        if (chatRoomMgr.getRoomId().equals("")) {
            ToastUtil.show(getActivity(), "请加入房间后再发送红包");
            return;
        }
        if (UserInfoManager.INSTANCE.getUserInfo().getIs_tourist() == 1) {
            ((IUserProvider) PRouter.getService("/userCenter/WxChatBindDialog")).newWxBindDialog().show(getChildFragmentManager());
            return;
        }
        IRedPackProvider redpackProvider = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
        if (redpackProvider != null) {
            redpackProvider.getRoomSendDialog(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), new Function2<DialogFragment, RedpacketModel, Unit>() {
                @Override
                public Unit invoke(DialogFragment dialog, RedpacketModel redpacketModel) {
                    showRedpack();
                    redpackView.offerModel(redpacketModel);
                    sendDanmu(String.format(getString(R.string.free_danmutext), UserInfoManager.INSTANCE.getUserName(), redpacketModel.getCan_get_second()), 1);
                    if (!chatRoomMgr.getRoomId().equals("")) {
                        new MessageBuilder(chatRoomMgr.getRoomId()).addOption(new ElemOption().addData("userAction", Integer.valueOf(277)).addData("msg", JsonUtil.toJson(redpacketModel)).addData("senderUserInfo", new IMSenderBean())).send(new Function3<Boolean, Integer, String, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean, Integer integer, String s) {
                                return null;
                            }
                        });
                    }
                    dialog.dismiss();
                    return null;
                }
            }).show(getChildFragmentManager().beginTransaction(), "roomRedpackDialog");

        }
    }

    /**
     * Inflates the red-packet view once and wires its opened and expired callbacks.
     */
    public void showRedpack() {
        if (redpackView == null) {
            redpackView = lazyInflater.redpackStub.inflate().findViewById(R.id.redpackView);
            redpackView.setOpenedCallback((uid, flag, target) -> onRedpackOpened(uid, flag, target));
            redpackView.setExpiredCallback(() -> showRedpackCharge());
        }
    }

    /**
     * Target 2 also follows the host unless the user's auth status is "1". A non-muted user sends
     * action 260 with the packet flag, and success adds the same line locally. Failure code 10017
     * shows the no-speech toast and 10016 the ban toast.
     */
    private Unit onRedpackOpened(String uid, String flag, Integer target) {
        LogUtil.debug("点击了抢红包" + flag);
        if (target == 2 && !Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getAuthStatus().equals("1")) {
            followHost();
        }

        if (!enterModel.getIsnowords()) {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 260, userInfo, flag, "0", uid, "", "", "1", new Function3<Boolean, Integer, String, Unit>() {
                @Override
                public Unit invoke(Boolean success, Integer integer, String s) {
                    if (success) {
                        sendMessageWithState(260, flag, "");
                    } else {
                        if (integer == 10017) {
                            ToastUtil.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
                        } else if (integer == 10016) {
                            ToastUtil.show(getActivity(), getString(R.string.tips_chat_message_ban));
                        }

                    }
                    return null;
                }
            });
        } else {
            ToastUtil.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
        }
        return null;
    }

    /**
     * Both the positive button and dismissal close the dialog; the positive button first opens the
     * fan-group purchase page for this room.
     */
    private Unit showRedpackCharge() {
        GoToChargeDialog dialog = new GoToChargeDialog();
        dialog.setContent("粉丝团红包仅限粉丝团成员可领取");
        dialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment fragment, Object data) {
                WebTransportModel transportModel = new WebTransportModel();
                transportModel.url = WebUrlConfig.INSTANCE.getBuyFanGroupVip();
                transportModel.auid = roomId;
                WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                webDialogFragment.setTransportModel(transportModel);
                webDialogFragment.show(getChildFragmentManager());
                fragment.dismiss();
            }

            @Override
            public void onDismiss(DialogFragment fragment, Object data) {
                fragment.dismiss();
            }
        });
        dialog.show(getChildFragmentManager());
        return null;
    }

    /**
     * Builds a line from the signed-in user and adds it locally only; nothing is sent.
     */
    public void sendSystemMessage(int userAction, String normal_Msg) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = buildChatLine(userAction, normal_Msg);
        chatLineModel.msg = JsonUtil.toJson(new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), normal_Msg, userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag()));
        addChatLine(chatLineModel);
    }

    /**
     * Same as sendSystemMessage, but it passes the extra state to MsgModel and copies the fan
     * fields from MsgModel onto the line.
     */
    public void sendMessageWithState(int userAction, String normal_Msg, String type) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = buildChatLine(userAction, normal_Msg);
        MsgModel msgModel = new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), normal_Msg, userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag(), "0", "", "", type, userInfo.isMember());
        chatLineModel.msg = JsonUtil.toJson(msgModel);
        chatLineModel.isFans = msgModel.getFans();
        chatLineModel.fansName = msgModel.getFansName();
        chatLineModel.fansLevel = msgModel.getFansLevel();
        addChatLine(chatLineModel);
    }

    /**
     * Adds a line with action 279, carrying fromId as the message text and the target's name,
     * level and image in MsgModel. addChatLine does not refresh the welcome carousel for 279.
     */
    public void sendSpecialChat(String fromId, String nickName, String levelNum, String honourImg) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = buildChatLine(279, fromId);

        chatLineModel.msg = JsonUtil.toJson(new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), fromId, userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag(), "1", nickName, levelNum, honourImg, userInfo.isMember()));
        addChatLine(chatLineModel);
    }

    /**
     * Reads the signed-in user and the shared FanData; the user info and its vip and star-card
     * parts must be non-null.
     */
    public ChatLineModel buildChatLine(int userAction, String normal_Msg) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = userAction;
        chatLineModel.userId = userInfo.getUid();
        chatLineModel.showid = userInfo.getShowid();
        chatLineModel.headPic = userInfo.getAvatar();
        chatLineModel.nickName = userInfo.getNickname();
        chatLineModel.vipLevel = userInfo.getVip().getLevel();
        chatLineModel.normal_Msg = normal_Msg;
        chatLineModel.honuorImg = userInfo.getVip().getOnimg();
        chatLineModel.isMember = userInfo.isMember();
        chatLineModel.is_good_number = userInfo.isIs_good_number();
        chatLineModel.memberImg = userInfo.getMemberImg();
        chatLineModel.isFans = FanData.Companion.isFans();
        chatLineModel.fansLevel = FanData.Companion.getFansLevel();
        chatLineModel.fansName = FanData.Companion.getFansName();
        chatLineModel.cardType = userInfo.getStartCardInfo().getCardType();
        chatLineModel.cardImg = userInfo.getStartCardInfo().getCardImg();
        return chatLineModel;
    }

    /**
     * Once the list holds 150 or more, the 50 oldest lines are dropped before the new one is
     * added. For example, 150 becomes 100 and then 101. The view scrolls to the last line.
     */
    public void addGiftLine(CharSequence giftMessage) {
        if (giftLines == null || !isAdded()) return;
        if (giftLines.size() >= 150) {
            int needRemove = giftLines.size();
            for (int i = 0; i < needRemove; i++) {
                if (i < 50) {
                    giftLines.remove(0);
                }
            }
        }
        LogUtil.debug("giftLists.size()--> " + giftLines.size());
        giftLines.add(giftMessage);

        giftAdapter.notifyDataSetChanged();
        giftLayoutManager.scrollToPositionWithOffset(giftAdapter.getItemCount() - 1, 0);

    }


    /**
     * Once the list holds more than 150 lines, the 50 oldest are dropped, so 151 becomes 101 and
     * then 102. Action 13 goes to the top. Action 266 resets pendingBroadcastFlag and starts the
     * invite animation for the signed-in user's own line. Action 261 goes to the chat list only at
     * or above ConstantCacha.enterShowLevel, otherwise to the welcome carousel.
     */
    public void addChatLine(ChatLineModel chatLineModel) {
        try {
            if (chatLineModel != null && !selfUid.equals(chatLineModel.userId) && chatLines != null && isAdded()) {
                if (chatLines.size() > 150) {
                    // drop the 50 oldest lines
                    for (int i = 0; i < 50; i++) {
                        chatLines.remove(0);
                    }

                }
                if (chatLineModel.userAction == 13) {
                    chatLines.add(0, chatLineModel);
                } else if (chatLineModel.userAction == 266) {
                    pendingBroadcastFlag = 0;
                    if (inviteFanAnim != null && chatLineModel.userId.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                        setInviteAnim(inviteFanAnim, true);
                    }
                    chatLines.add(chatLineModel);
                } else {
                    try {
                        if (chatLineModel.userAction == 261) {
                            MsgModel msgModel = JsonUtil.fromJson(chatLineModel.msg, MsgModel.class);
                            int userLevel = Integer.parseInt(msgModel.level);
                            if (userLevel >= ConstantCacha.enterShowLevel) {
                                chatLines.add(chatLineModel);
                            } else {
                                ((CustomLunBoRecycleview) welcomeRecycler).addChatLine(chatLineModel);
                            }
                        } else {
                            chatLines.add(chatLineModel);
                        }
                    } catch (Exception e) {

                    }

                }
                if (chatLineModel.userAction != 279 && welcomeRecycler != null) {
                    ((CustomLunBoRecycleview) welcomeRecycler).refreshTargetLayout();
                }
                if (chatMsgAdapter != null) {
                    chatMsgAdapter.notifyDataSetChanged();
                    chatLayoutManager.scrollToPositionWithOffset(chatMsgAdapter.getItemCount() - 1, 0);
                }
                // The msg is parsed again so that a particular manager marker in it triggers a
                // member reload.
                MsgModel message = JsonUtil.fromJson(chatLineModel.msg, MsgModel.class);
                if (message != null && message.isManagerStr != null && message.isManagerStr.equals("是超管")) {
                    viewModel.loadRoomMembers(roomId);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the child fragment in fmNobleAnimation once and keeps it; with no such fragment the
     * message is dropped.
     */
    public void playNobleAnimation(String animationMessage, int style) {
        if (nobleEnterFragment == null) {
            nobleEnterFragment = (NobleEnterAniFragment) getChildFragmentManager().findFragmentById(R.id.fmNobleAnimation);
        }
        if (nobleEnterFragment != null) {
            nobleEnterFragment.setStyleId(style);
            nobleEnterFragment.enqueueMessage(animationMessage);
        }
    }

    /**
     * Starting loads the asset folder and JSON and loops forever; stopping hides the view and
     * cancels the animation.
     */
    public void setInviteAnim(LottieAnimationView inviteFanAnim, Boolean start) {
        if (start) {
            inviteFanAnim.setVisibility(View.VISIBLE);
            inviteFanAnim.setImageAssetsFolder("invitefan");
            inviteFanAnim.setAnimation("invitefan.json");
            inviteFanAnim.loop(true);
            inviteFanAnim.playAnimation();
        } else {
            inviteFanAnim.setVisibility(View.GONE);
            inviteFanAnim.cancelAnimation();
        }

    }

    @Override
    public void onUserClick(String uid) {
        showPersonalInfo(uid);
    }

    /**
     * Jump type 1 opens a web page, full screen when open_type is 1 and in a dialog otherwise.
     * Type 2 selects a gift by category and falls back to the backpack tab when the id is not a
     * number. Type 3 is level-gated. Type 4 opens the backpack tab, and type 5 opens the magic box
     * page.
     */
    @Override
    public void onImClick(LiveChatAllIm itemNews) {
        switch (itemNews.getJump_type()) {
            case 1:
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.title = "道具宝库";
                webTransportModel.url = itemNews.getJump_link();
                // is_half_screen 0 maps to liveRoomType 1, and any other value to 0.
                if (itemNews.is_half_screen() == 0) {
                    webTransportModel.liveRoomType = 1;
                } else {
                    webTransportModel.liveRoomType = 0;
                }
                if (itemNews.getOpen_type() == 1) {
                    WebActivity.start(getActivity(), webTransportModel);
                } else {
                    WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                    webDialogFragment.setTransportModel(webTransportModel);
                    webDialogFragment.show(getChildFragmentManager());
                }
                break;
            case 2:
                switch (itemNews.getGrab_cate()) {
                    case "xx":
                        try {
                            selectNormalGift(Integer.parseInt(itemNews.getJump_link()));
                        } catch (Exception e) {
                            onGiftClose();
                        }
                        break;
                    case "sh":
                        try {
                            selectLuxuriousGift(Integer.parseInt(itemNews.getJump_link()));
                        } catch (Exception e) {
                            onGiftClose();
                        }
                        break;
                    case "xk":
                        try {
                            selectXingKaGift(Integer.parseInt(itemNews.getJump_link()));
                        } catch (Exception e) {
                            onGiftClose();
                        }
                        break;
                    case "pk":
                        try {
                            selectPkGift(Integer.parseInt(itemNews.getJump_link()));
                        } catch (Exception e) {
                            onGiftClose();
                        }
                        break;
                }
                break;
            case 3:
                // The dialog opens only at or above EnvironmentConfig.maotaiLimitLevel.
                if (UserInfoManager.INSTANCE.getUserInfo() != null && UserInfoManager.INSTANCE.getUserInfo().getLevel() >= EnvironmentConfig.maotaiLimitLevel) {
                    new WinMaotaiDialog(liveModel.getHost().getUid()).show(getChildFragmentManager());
                } else {
                    Toast.makeText(requireContext(), "等级12级后解锁", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                onGiftClose();
                break;
            case 5:
                WebTransportModel magicBox = new WebTransportModel();
                magicBox.url = WebUrlConfig.INSTANCE.getMAGIC_BOX();
                magicBox.title = "魔盒";
                WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                webDialogFragment.setTransportModel(magicBox);
                webDialogFragment.show(getChildFragmentManager());
                break;
        }
    }

    /**
     * Lets a caller react when the PK overlay opens and closes.
     */
    public interface PKShowListener {
        void onPkShowStart();

        void onPkShowEnd();
    }

    /**
     * An added overlay is closed before a new one is added into fmLiveRoot, without a back-stack
     * entry. Banner and reward list stay hidden while it is open. onClosed restores them, tells
     * the host about a network change and nulls the field.
     */
    public void showPkFragment(String uid, String nickname, boolean isSelectBackpack, boolean needFightBegin, boolean needChatLine, PKShowListener pkShowListener) {

        LogUtil.debug("showPKFragment---pk界面开始展示");
        if (getFragmentManager() == null) {
            return;
        }
        if (pkControlFragment != null) {
            if (pkControlFragment.isAdded()) {
                pkControlFragment.closeFragment();
            }
        }
        pkControlFragment = PKControlFragment.newInstance(uid, nickname, isSelectBackpack, needFightBegin, needChatLine);
        pkControlFragment.setCallback(new PKControlFragment.Callback() {
            @Override
            public void onAvatarClick(PKAvatarBean avatarBean) {
                Postcard postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", avatarBean.getUid());
                PRouter.navigate(getContext(), postcard);
            }

            @Override
            public void onEnterPeerRoom(LiveModel liveModel) {
                roomInterface.onLiveModel(liveModel);
            }

            @Override
            public void onClosed() {
                if (pkShowListener != null) {
                    pkShowListener.onPkShowEnd();
                }
                roomInterface.onNetworkChanged();
                if (bannerViewer != null) {
                    bannerViewer.setVisibility(View.VISIBLE);
                }
                if (rewardRecycler != null) {
                    rewardRecycler.setVisibility(View.VISIBLE);
                }
                pkControlFragment = null;
            }
        });
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fmLiveRoot, pkControlFragment, "pkControlFragment").show(pkControlFragment);
        ft.commitAllowingStateLoss();
        if (pkShowListener != null) {
            pkShowListener.onPkShowStart();
        }
        if (bannerViewer != null) {
            bannerViewer.setVisibility(View.GONE);
        }
        if (rewardRecycler != null) {
            rewardRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when an added PK overlay took the resolution change.
     */
    public boolean changeResolution(final String resolution, final int bitRate, final int definition) {
        if (pkControlFragment != null) {
            LogUtil.debug("playerChangeResolution 2 --> " + pkControlFragment.isAdded());
            if (pkControlFragment.isAdded()) {
                LogUtil.debug("playerChangeResolution 3");
                pkControlFragment.onResolutionChanged(resolution, bitRate, definition);
                return true;
            }
        }
        return false;
    }

    public void hidePkReady() {
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.hideReadyLayout();
        }
    }

    public void exitPkFragment() {
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.exitPk();
        }
    }

    public void toggleFontSize(ImageView toggler) {
        if (chatMsgAdapter != null) {
            chatMsgAdapter.toggleFontSize(toggler, topChatLayout, chatLayout);
        }
        if (myRewardAdapter != null) {
            myRewardAdapter.toggleTextSize();
        }
    }

    /**
     * Called with false by startPk and by the PK view's dismiss callback.
     */
    public abstract void setLiveStateFlag(boolean flag);

    /**
     * Its top-left screen position is where the coin animation starts; null skips the animation.
     */
    public abstract View getRoomContentView();

    public boolean isPrivateRoom() {
        return false;
    }

    public abstract void onRoomReady();

    public void onXuanXiuClick() {

    }

    /**
     * Kept in realLoveDialog so fan-group updates can refresh it. Type 0 treats pos as a user id.
     * Otherwise pos 2 shares (the friend share for room type 2), 4 messages the host and 5 opens
     * gift tab 1.
     */
    public void showRealLove(RealLoveDialog realLoveDialog) {
        this.realLoveDialog = realLoveDialog;
        realLoveDialog.setCountListener(new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer type, Integer pos) {
                if (type == 0) {
                    showPersonalInfo(pos.toString());
                } else {
                    switch (pos) {
                        case 2:
                            if (enterModel.getRoom_type() == 2) {
                                new FriendShareDialogFragment().show(getChildFragmentManager());
                            } else {
                                ThirdShareDialog shareDialog = new ThirdShareDialog((BaseActivity) getActivity(), liveModel);
                                shareDialog.setMoreListener(shareListener, hasSelfShare, hasMediaShare);
                                shareDialog.show();
                            }
                            break;
                        case 4:
                            showSendMessage(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), false, false, 0);
                            break;
                        case 5:
                            if (liveModel != null) {
                                if (giftDialogFragment != null) {
                                    giftDialogFragment.resetTab(1);
                                } else {
                                    if (enterModel.getRoom_type() == 0) {
                                        giftTabType = 1;
                                    }
                                }

                                refreshGiftTarget();
                            }
                            break;
                    }
                }

                return null;
            }
        });
        realLoveDialog.show(getChildFragmentManager());
    }

    /**
     * True while the PK overlay is resumed or the in-room PK view is shown.
     */
    public boolean isPkShowing() {
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            return true;
        }

        return pkView != null && pkView.isShown();
    }

    /**
     * Opens the daily task page from the room's wap URL and reloads the task center when it is
     * dismissed.
     */
    private void showDailyTask() {
        long currentTime = System.currentTimeMillis() / 1000;
        long enterTime = attachTime / 1000;

        enterModel.getUidWatchMin();

        ((DailyTaskNewDialog) DailyTaskNewDialog.Companion.newInstance(enterModel.getWapurl()).show(getChildFragmentManager())).setOnDismissCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewModel.loadTaskCenter();
                return null;
            }
        });
    }

    /**
     * checkFollowResponse turns any non-OK code into a RenovaceException, so server refusals reach
     * showFollowError and show their message.
     */
    private void followHost() {
        ReposityManager.getInstance()
                .getReposity(UserReposity.class)
                .followUser((UserInfoManager.INSTANCE.getUserId()), "follow", roomId, "")
                .map(response -> checkFollowResponse(response))
                .subscribe(
                        response -> onFollowResponse(response),
                        error -> showFollowError(error));
    }

    private static FollowResponse checkFollowResponse(FollowResponse response) throws Exception {
        if (HttpConstanceKt.getCODE_OK() != response.getCode()) {
            throw new RenovaceException(response.getCode(), response.getMessage());
        }
        return response;
    }

    private void onFollowResponse(FollowResponse response) throws Exception {
        if (response != null) {
            onFollowedResult(response.isYaMedals());
        }
    }

    private static void showFollowError(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        throwable.printStackTrace();
    }

    public void onUpLevel(UpLevelModel model) {

    }

    /**
     * Callbacks from the gift panel, routed back into this fragment.
     */
    public class GiftListener implements GiftModuleListener {

        @Override
        public void onCloseGiftView() {
            LogUtil.debug("Close--showCloseView--onCloseGiftView");
            // Hides the layout only while the activity is alive and the panel is resumed; the
            // addiction view is told to restore itself either way.
            if (giftDialogFragment != null && getActivity() != null && !getActivity().isFinishing() && giftDialogFragment.isResumed()) {
                giftDialogFragment.setLayoutVisible(false);
            }
            addictionView.checkResetVisbility();
        }

        @Override
        public boolean sendGiftSelected(String giftCount, GrabValueBean grabsBean, int giftAmount, int number, String receiverUid, ArrayList<GiftMemberBean> members) {
            // Arguments are forwarded by position: the first string becomes receiverUid and the
            // last string becomes receiveName.
            return sendGift(giftCount, grabsBean, giftAmount, number, receiverUid, members);
        }

        @Override
        public void clickXuanXiuIcon() {
            onXuanXiuClick();
        }

        @Override
        public void onShowDoubleClick(GrabValueBean bean, int selectNum, String INeetNum, String userCoin, int isPrivateMsgOn, ArrayList<GiftMemberBean> wantsEndShow) {

        }


    }

    /**
     * Notice type 14 opens the win dialog. Types 15, 16 and 17 record statistics 104, 105 and 103
     * and open the help page. Type 19 opens the game only when enabled. Other types do nothing.
     */
    public void onGiftAction(int type) {
        switch (type) {
            case 14:
                BuryPointHelper.INSTANCE.buryStatistic(102);
                new WinMaotaiDialog(liveModel.getHost().getUid()).show(getChildFragmentManager());
                break;
            case 15:
                BuryPointHelper.INSTANCE.buryStatistic(104);
                openHelpWeb();
                break;
            case 16:
                BuryPointHelper.INSTANCE.buryStatistic(105);
                openHelpWeb();
                break;
            case 17:
                BuryPointHelper.INSTANCE.buryStatistic(103);
                openHelpWeb();
                break;
            case 19:
                if (EnvironmentConfig.showSanGuo) {
                    UiExtKt.openSanGuoGame("sanGuo", roomId, getSupportFM());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens ConstantCacha.fallbackUrl in a web dialog.
     */
    private void openHelpWeb() {
        WebTransportModel model = new WebTransportModel();
        model.url = ConstantCacha.fallbackUrl;
        WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
        webDialogFragment.setTransportModel(model);
        webDialogFragment.show(getChildFragmentManager());
    }

    /**
     * Clears the container and adds a new PkView bound to the host uid, hiding the head's PK
     * entry, the banner and the reward list. Its dismiss callback restores those and resets the
     * live-state flag.
     */
    public void startPk(PkStartNewBean pkStartNew) {
        pkContainer.removeAllViews();
        pkView = new PkView(getContext());
        headView.getPkHiddenView().setVisibility(View.GONE);
        pkView.setLiveModelCallback(new Function1<LiveModel, Unit>() {
            @Override
            public Unit invoke(LiveModel liveModel) {
                roomInterface.onLiveModel(liveModel);
                return null;
            }
        });
        pkView.setDismissCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (headView.getPkHiddenView() != null) {
                    headView.getPkHiddenView().setVisibility(View.VISIBLE);
                }

                if (bannerViewer != null) {
                    bannerViewer.setVisibility(View.VISIBLE);
                }

                if (rewardRecycler != null) {
                    rewardRecycler.setVisibility(View.VISIBLE);
                }
                setLiveStateFlag(false);
                return null;
            }
        });
        pkContainer.addView(pkView);
        pkView.bindPkData(pkStartNew, liveModel.getHost().getUid(), false, true);
        setLiveStateFlag(false);


        if (bannerViewer != null) {
            bannerViewer.setVisibility(View.GONE);
        }

        if (rewardRecycler != null) {
            rewardRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Lists ConstantCacha.blockedKeywords; the chosen item is sent as the report reason as a
     * String.
     */
    private void showItemList() {
        ItemListDialog itemListDialog = ItemListDialog.Companion.newInstance(ConstantCacha.blockedKeywords);
        itemListDialog.show(getChildFragmentManager());
        itemListDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment fragment, Object data) {
                viewModel.reportUser(UserInfoManager.INSTANCE.getUserId(), roomId, (String) data);
            }

            @Override
            public void onDialogNegativeClick(DialogFragment fragment, Object data) {

            }

            @Override
            public void onDismiss(DialogFragment fragment, Object data) {

            }
        });

    }

    /**
     * Handles taps on transfer danmaku. Tapping the current room shows a toast. Types "0", "1" and
     * "2" jump at once, and other types ask first. A private room only shows a toast.
     */
    class ChuanSongMenListener implements DanmuOnClick {
        @Override
        public void onDanmakuClick(final LiveModel liveModel, final String type) {
            if (!isPrivateRoom()) {
                if (liveModel.getChatRoomId().equals(BaseLiveRoomFragment.this.liveModel.getChatRoomId())) {
                    ToastUtil.show(mContext, "您已在当前直播间。");
                    return;
                }

                if (type.equals("0") || type.equals("1") || type.equals("2")) {
                    final UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    // The transfer is reported with the user's uid before the host switches rooms;
                    // a secret current room then shows a toast.
                    ReposityManager.getInstance().getReposity(RoomReposity.class).transfer(userInfo.getUid());
                    roomInterface.onLiveModel(liveModel);
                    if (BaseLiveRoomFragment.this.liveModel.isSecret()) {
                        ToastUtil.show(mContext, "密码房无法跳转");
                    }
                } else {
                    new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips),
                            getString(R.string.dialog_boolean_exit),
                            false,
                            R.color.color_ff9600,
                            getString(R.string.dialog_btn_confirm),
                            getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    final UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                                    ReposityManager.getInstance().getReposity(RoomReposity.class).transfer(userInfo.getUid());
                                    roomInterface.onLiveModel(liveModel);
                                    if (BaseLiveRoomFragment.this.liveModel.isSecret()) {
                                        ToastUtil.show(mContext, "密码房无法跳转");
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                }

            } else {
                ToastUtil.show(mContext, "主播不能去别的直播间哦");
            }
        }
    }

    /**
     * Synchronized. It updates the safety counters and the stored coin balance, then plays and
     * broadcasts the gift only when it was sent in this room. A negative safetyNotWin on the
     * chosen gift clears the choice to "0"; otherwise the count is stored.
     */
    public synchronized void onGiftResult(String otherUid, GiftAnimationModel.DataBean dataBean, GrabValueBean grabsBean, int number, int nothing, String userName, String receiveName, boolean self) {
        LogUtil.debug("sendGift1 jsonformatBuygrab");
        if (isAdded() && getActivity() != null) {
            if (EnvironmentConfig.SAFETY_LIST != null) {
                for (RoomUserInfoBean.SafetyListBean safetyListBean : EnvironmentConfig.SAFETY_LIST) {
                    if (safetyListBean.getChoose().equals(grabsBean.getId())) {
                        if (dataBean.getSafetyNotWin() < 0) {
                            safetyListBean.setChoose("0");
                            continue;
                        }
                        safetyListBean.setNotWin(dataBean.getSafetyNotWin());
                    }
                }
            }

            if (giftDialogFragment != null) {
                giftDialogFragment.setSafetyNotWin(dataBean.getSafetyNotWin());
            }

            GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            String coinBalance = dataBean.getRemainCoins();
            if (userInfo != null) {
                userInfo.setCoin(coinBalance);
                UserInfoManager.INSTANCE.updateUserInfo(userInfo);
            }
            // self picks the model built for the host or for another receiver. Big gifts, treasure
            // gifts and ids 154, 155 and 156 hide the panel, except id 235.
            if (TextUtils.isEmpty(otherUid) || roomId.equals(otherUid)) {
                if (self) {
                    giftAnimationModel = giftAnimationModel.sendToLiverModel(userName, receiveName, dataBean, grabsBean, userInfo, "" + number, nothing, "0", grabsBean.getSilver());
                } else {
                    giftAnimationModel = giftAnimationModel.sendToOtherModel(receiveName, dataBean, grabsBean, userName, userInfo, "" + number, nothing, "0", grabsBean.getSilver());
                }
                if (giftAnimationModel.getCid().equals("2") || grabsBean.isIs_reasure() || grabsBean.getId().equals("154") || grabsBean.getId().equals("155") || grabsBean.getId().equals("156")) {
                    if (!grabsBean.getId().equals("235")) {
                        hideGiftDialog();
                    }
                }
                showGiftModel(giftAnimationModel);
                // The gift is broadcast as action 257 only when the joined chat room id is set and
                // equals roomId.
                if (!chatRoomMgr.getRoomId().equals("") && chatRoomMgr.getRoomId().equals(roomId)) {
                    messageSender.sendCustomMessage(chatRoomMgr.getRoomId(), 257, JsonUtil.toJson(giftAnimationModel), sendCallback);
                }
            }
        }
    }

    /**
     * Plays the gift and shows a medal dialog when the model's medals are non-empty.
     */
    public void showGiftModel(GiftAnimationModel giftAnimationModel) {
        if (giftAnimationModel != null) {

            showGift(giftAnimationModel);
            if (giftAnimationModel.data.getMedals() != null) {
                if (!giftAnimationModel.data.getMedals().isEmpty()) {
                    CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM(), giftAnimationModel.data.getMedals());
                }

            }
        }
    }

    public void onBackgroundGameLevel(FromBackgroundGameLevelBean bean) {

    }

    /**
     * The head shows memberCount plus giftCount, for example 40 + 1 = "41".
     */
    private void refreshMemberCount() {
        long count = memberCount + giftCount;
        headView.setOnlineCount("" + count);
    }

}
