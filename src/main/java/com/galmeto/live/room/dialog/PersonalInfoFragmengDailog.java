/*
 * Shows a centered profile card for one user in a live room and lets the viewer follow, message,
 * mention, report or moderate that user. The host calls setRoomParams and setDialogListener; init
 * binds the views and click handlers, and each onResume asks PersonalInfoViewModel to load the
 * profile. The loaded UinfoModel arrives through LiveData, is kept in uinfoModel and drawn by
 * refreshView, which also creates the MessageSender used later. Clicks are ignored until a profile
 * exists. Follow, mute, ban, kick and invite requests go through the view model, and their
 * LiveData results show toasts, send IM room messages to conversationId, notify the listener and
 * mostly close the dialog.
 */
package com.galmeto.live.room.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FollowResponse;
import com.example.basebean.bean.InviteModel;
import com.example.basebean.bean.UinfoModel;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.msg.custom.GuildInviteMessage;
import com.im.libim.IMManagerUser;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoadListener;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.MessageSender;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.BigGuildView;
import com.galmeto.base.widget.BigUserLevelView;
import com.galmeto.base.widget.FamilyIconView;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.AdapterItemCallBack;
import com.galmeto.live.room.util.ClickUtil;
import com.galmeto.live.room.view.ManagerActivityView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.example.basebean.bean.im.ImMessageType;
import com.example.basebean.bean.im.msg.ElemOption;
import com.im.libim.MessageBuilder;
import com.quararen.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

import web.WebDialogFragment;

/**
 * Acts as the single View.OnClickListener for the views bound in init, so onClick branches on the
 * clicked view's id; a new clickable view needs both a setOnClickListener(this) call and a branch
 * there.
 */
public class PersonalInfoFragmengDailog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The view fields below are filled by init from dialog_person_info and stay null until then;
     * refreshView checks headImg to tell whether that binding has happened.
     */
    ImageView ivMore;
    CircleImageView headImg;
    TextView tvLiang;
    TextView strName;
    TextView tvLocation;
    ImageView iconSex;
    BigUserLevelView rlUserLevel;
    BigGuildView rlGuildLevel;
    FamilyIconView viewFamily;
    LinearLayout linearLayout5;
    TextView strSign;
    TextView btnFollow;
    TextView strReceived;
    TextView strSend;
    TextView strFollow;
    TextView strFans;
    TextView tvRecTip;
    TextView tvSendTip;
    TextView tvFollowStr;
    TextView tvFansStr;
    TextView btnHome;
    TextView btnPrivate;
    TextView tvGiftLight;
    TextView btnAiTe;
    View llInfoBottom;
    ImageView ivVipLevel;
    View tvReport;
    SimpleWebpView ivAvatarMask;
    View ivVideoPhoto;
    ImageView ivGift1, ivGift2, ivGift3;
    View clWall;
    View ivRoomManager;
    ImageView ivInviteCard;
    View ivSafeBox;
    ImageView ivAchiv;
    ImageView ivFlagBd;
    TextView tvId;
    PersonalInfoViewModel viewModel;
    MessageSender messageSender;
    private HorizontalScrollView llScroll;
    private LinearLayout llIconContainer;
    private View bottomLine;
    /**
     * 回调用
     */
    private PersonalDialogListener listener;
    /**
     * 接口返回值
     */
    private UinfoModel uinfoModel;
    /**
     * 对方uid
     */
    private String peerUid = "";
    /**
     * 房间主uid
     */
    private String hostUid = "";
    /**
     * 房间uid
     */
    private String roomUid = "";
    /**
     * 是否已关注
     */
    private String followState;

    private HeadTipsDialog headTipsDialog;
    /**
     * IM conversation that every moderation and mute notice is sent to through messageSender. It
     * is set only by setRoomParams, and onMuteResult skips the room-only notice when it is an
     * empty string.
     */
    private String conversationId;
    private EntenModel roomModel;

    /**
     * Passed as "order_num" to the VIP page opened from the VIP badge; it is set only by
     * setRoomParams.
     */
    private int orderNum;
    /**
     * Duration string handed to setNoSpeaking and to the type 270 manager messages. The
     * global-mute picker overwrites it with a count of seconds, for example 30 minutes becomes 30
     * * 60 = 1800, and that value stays for every later mute, ban or kick sent from this dialog.
     */
    private String muteDuration = "4294967295";//默认禁言设置

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    dismiss();
                    ToastUtil.show(getActivity(), message.obj.toString());
                    break;
                case 272:
                    ToastUtil.show(getActivity(), getString(R.string.dialog_report_success));
                    break;
                case 273:
                    ToastUtil.show(getActivity(), getString(R.string.tips_add_blackList));
                    break;
                case 277:
                    notifyNoSpeek(peerUid, true);
                    ToastUtil.show(getActivity(), getString(R.string.tips_no_speek_success));
                    break;
                case 278:
                    ToastUtil.show(getActivity(), getString(R.string.tips_goPlay_success));
                    break;
            }
            return false;
        }
    });

    /**
     * Asks BaseDialogFragment for centered placement at construction, so every instance is
     * centered however it is created.
     */
    public PersonalInfoFragmengDailog() {
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        // Layout inflated for the dialog; init looks up its views by id, so an id removed from
        // this layout leaves the matching field null.
        return R.layout.dialog_person_info;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The view model is scoped to this fragment. Each observer below turns one request result
        // into UI work, and because this fragment is the LifecycleOwner, results are delivered
        // only while it is at least started.
        viewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel.class);
        viewModel.userInfo.observe(this, model -> onUserInfoLoaded(model));
        viewModel.followResult.observe(this, response -> onFollowResult(response));
        viewModel.inviteResult.observe(this, model -> sendInvite(model));
        viewModel.noSpeakingState.observe(this, s -> onMuteResult(s));
        viewModel.banResult.observe(this, s -> onBanResult(s));
        viewModel.manageResult.observe(this, o -> onSpeakResult(o));
        viewModel.inviteMessage.observe(this, s -> showTip(s));
        viewModel.manageSuccess.observe(this, b -> onKickResult(b));
    }

    private void onUserInfoLoaded(UinfoModel model) {
        // Every profile load replaces the stored model and redraws the whole card; onResume
        // reloads, so this also runs after the viewer returns from a page opened here.
        uinfoModel = model;
        refreshView();
    }

    private void onFollowResult(FollowResponse response) {
        // followState names the request that was just sent. "follow" means the viewer asked to
        // follow, so on success the button takes the followed look and the next click sends
        // "cancel". Example: the red follow text is clicked, "follow" is sent, the result arrives,
        // followState becomes "cancel" and the text turns grey #585858.
        if (followState.equals("follow")) {
            // The listener hears about follow changes only for the room host's profile, since
            // hostUid equals the roomUid given to setRoomParams.
            if (hostUid.equals(peerUid)) {
                if (listener != null) {
                    // response.isYaMedals() is forwarded unchanged for the host screen to act on.
                    listener.onFollowed(response.isYaMedals());
                }
            }
            followState = "cancel";
            uinfoModel.setMyconcern(false);
            btnFollow.setText(R.string.str_followed);
            ToastUtil.show(getActivity(), getString(R.string.tips_follow_success));
            btnFollow.setTextColor(Color.parseColor("#585858"));
        } else {
            // Reverse path: an unfollow succeeded, so the button returns to the red follow text
            // and the next click sends "follow" again.
            if (hostUid.equals(peerUid)) {
                if (listener != null) {
                    listener.onUnfollow();
                }
            }
            followState = "follow";
            btnFollow.setText(R.string.to_str_follow);
            uinfoModel.setMyconcern(true);
            btnFollow.setTextColor(Color.parseColor("#FF4444"));
            ToastUtil.show(getActivity(), getString(R.string.tips_cancal_follow));
        }
        // Both outcomes close the dialog right after the toast.
        dismiss();
    }

    private void sendInvite(InviteModel model) {
        // A null InviteModel sends nothing and leaves the dialog open.
        if (model != null) {
            GuildInviteMessage message = new GuildInviteMessage(model);
            // Sends a one-to-one custom IM message to peerUid: "userAction" comes from
            // GuildInviteMessage, and "value" is the model turned into JSON and back into a Map,
            // so the payload carries the model's fields as plain keys. send(null) passes no
            // completion callback, so the toast below shows without waiting for delivery.
            new MessageBuilder(IMConversationType.C2C, peerUid)
                    .addOption(new ElemOption(ImMessageType.Custom)
                            .addData("userAction", message.getUserAction())
                            .addData("value", JsonUtil.fromJson(JsonUtil.toJson(model), Map.class)))
                    .send(null);

            ToastUtil.show(getContext(), "邀请已发送");
            dismiss();
        }
    }

    private void onMuteResult(String s) {
        // "oneroom" is the value passed by the room-only mute in the manage menu and "globalset"
        // the value passed by the site-wide mute. The room-only branch sends its notices only when
        // conversationId is not empty, the global branch sends them in any case, and any other
        // value just closes the dialog.
        if (s.equals("oneroom")) {
            ToastUtil.show(getActivity(), getString(R.string.tips_no_speek_success));
            if (!conversationId.equals("")) {
                notifyNoSpeek(peerUid, true);
                // The fourth argument tells receivers whether the mute is room-only ("不是全局") or
                // global ("是全局"), and the current muteDuration travels with it.
                messageSender.sendMessageManager(conversationId, 270,
                        peerUid, "不是全局", muteDuration, "禁言");
            }
        }else if (s.equals("globalset")) {
            ToastUtil.show(getActivity(), getString(R.string.tips_no_speek_success));
            notifyNoSpeek(peerUid, true);
            messageSender.sendMessageManager(conversationId, 270,
                    peerUid, "是全局", muteDuration, "禁言");
        }
        dismiss();
    }

    private void onBanResult(String s) {
        // The "封号" notice goes to the room conversation with the current muteDuration, and then
        // the dialog closes.
        ToastUtil.show(getActivity(), getString(R.string.tips_prohibit_success));
        messageSender.sendMessageManager(conversationId, 270,
                peerUid, "", muteDuration,"封号");
        dismiss();
    }

    private void onSpeakResult(Object o) {
        // The payload is not read; any emission counts as success, so the mute notice is sent, the
        // toast shown and the dialog closed.
        notifyNoSpeek(peerUid, true);
        // getActivity() is dereferenced here, so the fragment must still be attached when this
        // result arrives.
        ToastUtil.show(getActivity(), getActivity().getString(R.string.tips_no_speek_success));
        dismiss();
    }

    private void showTip(String s) {
        // An empty message closes the dialog; any other text is shown in a tip dialog with a
        // single "确定" button while this dialog stays open behind it.
        if (TextUtils.isEmpty(s)) {
            dismiss();
        } else {
            CommonTipDialog.Companion.newInstance("", s, true, "确定", "").show(getChildFragmentManager());
        }
    }

    private void onKickResult(Boolean b) {
        // Boolean.TRUE.equals treats null like false, so a null result takes the second branch.
        if (Boolean.TRUE.equals(b)) {
            // A true result announces the removal with type 270 and "踢人"; false or null sends type
            // 267 carrying the current user's info instead, and its Function3 callback discards
            // the send outcome.
            messageSender.sendMessageManager(conversationId, 270,
                    peerUid, "", muteDuration, "踢人");
        } else {
            messageSender.sendMessage(conversationId, 267,
                    peerUid, UserInfoManager.INSTANCE.getUserInfo(), new Function3<Boolean, Integer, String, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean, Integer integer, String s) {
                            return null;
                        }
                    });
        }
        // Both branches end with the same success toast and close the dialog.
        ToastUtil.show(getActivity(), getString(R.string.tips_goPlay_success));
        dismiss();
    }

    /**
     * 给对话框赋值
     *
     * @param roomUid   房间uid
     * @param peerUid   对方uid
     * @param roomModel 房间model
     */
    public void setRoomParams(String roomUid, String peerUid, EntenModel roomModel, String conversationId, int orderNum) {
        // hostUid and roomUid receive the same value, so every "host" check, such as the follow
        // callbacks and private chat, compares against the room owner uid. This must run before
        // the dialog resumes, since onResume loads the profile for peerUid and roomUid, which are
        // empty strings until set here.
        this.hostUid = roomUid;
        this.roomUid = roomUid;
        this.peerUid = peerUid;
        // conversationId stays null unless set here, and the room-only mute path calls
        // conversationId.equals(""), so callers need to pass a non-null id.
        this.conversationId = conversationId;
        this.roomModel = roomModel;
        this.orderNum = orderNum;
    }

    /**
     * Runs only after the views are bound and a profile has arrived. A profile with an empty
     * avatar shows the placeholder image.
     */
    private void refreshView() {
        // headImg is the test for binding: init sets it together with every other view field used
        // below.
        if (uinfoModel == null || headImg == null)
            return;
        // A fresh MessageSender is made on every redraw; the moderation result handlers and
        // notifyNoSpeek send through this field, so they depend on at least one completed redraw.
        messageSender = new MessageSender();
        // The video photo entry and the gift wall appear only for anchors.
        if (!uinfoModel.isAnchor()) {//非主播隐藏种草
            ivVideoPhoto.setVisibility(View.GONE);
            clWall.setVisibility(View.GONE);
        } else {
            ivVideoPhoto.setVisibility(View.VISIBLE);
            clWall.setVisibility(View.VISIBLE);
        }
        // The follow button shows only when the server sends showfollowbtn 1; any other value
        // hides it.
        if (uinfoModel.getShowfollowbtn() == 1) {//用于显示关注按钮
            btnFollow.setVisibility(View.VISIBLE);
        } else {
            btnFollow.setVisibility(View.GONE);
        }
        // getOrganize() is read without a null check, so the profile must carry an organize
        // object; a level of 0 or less hides the guild badge.
        if (uinfoModel.getOrganize().getLevel() > 0) {
            rlGuildLevel.setDate(uinfoModel.getOrganize().getLevel(), uinfoModel.getOrganize().getName());
            rlGuildLevel.setVisibility(View.VISIBLE);
        } else {
            rlGuildLevel.setVisibility(View.GONE);
        }
        //vip

        ivVipLevel.setVisibility(View.VISIBLE);
        // The badge was just made visible and the default branch hides it again. Levels map with a
        // gap: "1" uses big_1, then "3" to "8" use big_2 to big_7, so "5" shows big_4, while "2"
        // or any other string hides it. vip_level must not be null, as switching on a null String
        // throws.
        switch (uinfoModel.getVip_level()) {
            case "1":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_1);
                break;
            case "3":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_2);
                break;
            case "4":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_3);
                break;
            case "5":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_4);
                break;
            case "6":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_5);
                break;
            case "7":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_6);
                break;
            case "8":
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_big_7);
                break;
            default:
                ivVipLevel.setVisibility(View.GONE);
                break;
        }

        // The avatar is decoded at 110 x 110, with the same drawable serving as placeholder and
        // error image.
        ImageLoader.with(headImg.getContext()).load(uinfoModel.getAvatar())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .resize(110, 110)
                .into(headImg);
        setUserLevel(uinfoModel.getLevel());

        //成就
        if (!TextUtils.isEmpty(uinfoModel.getMedals().getOnimg())) {
            // getMedals() must be non-null. The achievement image is loaded as a raw Bitmap so
            // that its view width can follow the image's own aspect ratio.
            ImageLoader.with(headImg.getContext()).load(uinfoModel.getMedals().getOnimg()).loadBitmap(new ImageLoadListener() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The load finishes asynchronously; the dialog may have been paused or its
                    // views released meanwhile, so the result is dropped unless the fragment is
                    // still resumed.
                    if (bitmap == null || ivAchiv == null || !isResumed()) {
                        return;
                    }
                    // Width follows the image ratio at a fixed 18 dp height. Example: a 120 x 40
                    // bitmap gives a ratio of 3.0, so if dp2px(18f) returns 54, the view becomes
                    // 54 high and 162 wide.
                    double scale = (double) bitmap.getWidth() / (double) bitmap.getHeight();
                    scale = scale * ViewUtil.dp2px(18f);
                    LogUtil.info("bitmap.size-->" + bitmap.getWidth() + "  " + bitmap.getHeight() + "   " + scale);
                    ViewGroup.LayoutParams layoutParams = ivAchiv.getLayoutParams();
                    layoutParams.height = ViewUtil.dp2px(18f);
                    layoutParams.width = (int) scale;
                    ivAchiv.setLayoutParams(layoutParams);
                    ivAchiv.setImageBitmap(bitmap);

                }

                @Override
                public void onLoadFailed(Throwable throwable) {
                    // A failed load only logs; the achievement view keeps its previous content and
                    // visibility.
                    Log.d("SmallVideoCtroller", "bitmap.getWidth()");
                }
            });
        } else {
            ivAchiv.setVisibility(View.GONE);
        }

        // Builds text such as "共点亮5款礼物" from the grab wall's light count; getGrab_wall() must be
        // non-null here and again for the gift list below.
        tvGiftLight.setText("共点亮" + uinfoModel.getGrab_wall().getLight() + "款礼物");

        //头像框
        if (!TextUtils.isEmpty(uinfoModel.getMedals().getImg())) {
            // Frames whose URL ends in "webp" go to SimpleWebpView's own loader with auto-play on,
            // and other formats load as a still image at 110 x 110. With no frame, the view
            // becomes INVISIBLE rather than GONE, so it still takes its layout space.
            if (uinfoModel.getMedals().getImg().endsWith("webp")) {
                ivAvatarMask.loadNet(uinfoModel.getMedals().getImg());
                ivAvatarMask.setAutoPlay(true);
            } else {
                ImageLoader.with(headImg.getContext())
                        .load(uinfoModel.getMedals().getImg())
                        .resize(110, 110)
                        .into(ivAvatarMask);
            }
        } else {
            ivAvatarMask.setVisibility(View.INVISIBLE);
        }
        // A good-number user shows showid on the tvLiang badge and hides the plain ID line;
        // everyone else sees "ID" followed by showid, for example "ID12345".
        if (uinfoModel.isIs_good_number()) {
            tvId.setVisibility(View.GONE);
            if (uinfoModel.getShowid().length() > 4) {
                tvLiang.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small_len);
            } else {
                tvLiang.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small_len);
            }
            tvLiang.setText(uinfoModel.getShowid());
            tvLiang.setVisibility(View.VISIBLE);
        } else {
            tvId.setVisibility(View.VISIBLE);
            tvId.setText("ID" + uinfoModel.getShowid());
            tvLiang.setVisibility(View.GONE);
        }
        // The family badge is only made visible here and never hidden, so its hidden state comes
        // from the layout.
        if (!TextUtils.isEmpty(uinfoModel.getWzAnchorFamilyName())) {
            viewFamily.setVisibility(View.VISIBLE);
            viewFamily.setText(uinfoModel.getWzAnchorFamilyName());
        }
        // The row holding the family and good-number badges is hidden when both are GONE; this
        // method never sets it back to VISIBLE.
        if (viewFamily.getVisibility() == View.GONE && tvLiang.getVisibility() == View.GONE) {
            linearLayout5.setVisibility(View.GONE);
        }

        // 邀请明星卡
        if (peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) || peerUid.equals(roomUid) || !uinfoModel.isCardInvitedOpen()) {
            // The invite card is hidden for the viewer's own profile, for the room owner's
            // profile, or when card invites are closed for this user. It is not made visible again
            // here, and its image, enabled state and click listener are still set below whatever
            // its visibility.
            ivInviteCard.setVisibility(View.GONE);
        }
        // isBuyStarCard 1 shows the used-state image and disables the view so it stops taking
        // clicks; other values show the active image.
        if (uinfoModel.getIsBuyStarCard() == 1) {
            ivInviteCard.setImageResource(R.drawable.flag_btn_invitation_n);
            ivInviteCard.setEnabled(false);
        } else {
            ivInviteCard.setImageResource(R.drawable.flag_btn_invitation_a);
        }
        ivInviteCard.setOnClickListener(this);

        strName.setText(uinfoModel.getNickname());
        tvLocation.setText(uinfoModel.getAddress());
        // The counts are displayed as the strings the server sent, with no formatting.
        strReceived.setText(uinfoModel.getGain());
        strSend.setText(uinfoModel.getGive());
        strFollow.setText(uinfoModel.getConcern());
        strFans.setText(uinfoModel.getFans());

        /**
         * UI布局的顺序是礼物1 2 3  对应后台数据 3 2 1
         */
        List<UinfoModel.GrabWall.ListBean> gift_light_list = uinfoModel.getGrab_wall().getList();
        // 种草点亮栏目
        if (gift_light_list != null && !gift_light_list.isEmpty()) {
            // Each entry's slot comes from indexOf: the first entry fills ivGift3, the second
            // ivGift2 and the third ivGift1, matching the reversed order noted above. Entries past
            // the third are ignored, and a slot without an entry keeps its layout visibility.
            for (UinfoModel.GrabWall.ListBean giftStatus : gift_light_list) {
                int i = gift_light_list.indexOf(giftStatus);
                if (i == 0) {
                    ivGift3.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext()).load(giftStatus.getImg()).into(ivGift3);
                    if (giftStatus.getIs_light() != 1) {
                        // A saturation of 0 renders the icon in grey, which marks a gift whose
                        // is_light is anything other than 1; lit gifts get no filter.
                        ColorMatrix colorMatrix = new ColorMatrix();
                        colorMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter stringFilter = new ColorMatrixColorFilter(colorMatrix);
                        ivGift3.setColorFilter(stringFilter);
                    }
                }

                if (i == 1) {
                    ivGift2.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext()).load(giftStatus.getImg()).into(ivGift2);
                    if (giftStatus.getIs_light() != 1) {
                        ColorMatrix colorMatrix = new ColorMatrix();
                        colorMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter stringFilter = new ColorMatrixColorFilter(colorMatrix);
                        ivGift2.setColorFilter(stringFilter);
                    }
                }

                if (i == 2) {
                    ivGift1.setVisibility(View.VISIBLE);
                    ImageLoader.with(getContext()).load(giftStatus.getImg()).into(ivGift1);
                    if (giftStatus.getIs_light() != 1) {
                        ColorMatrix colorMatrix = new ColorMatrix();
                        colorMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter stringFilter = new ColorMatrixColorFilter(colorMatrix);
                        ivGift1.setColorFilter(stringFilter);
                    }
                }

            }
        }
        //房间管理员
        if (uinfoModel.isIs_room_manager()) {
            // The room manager badge follows is_room_manager on each redraw.
            ivRoomManager.setVisibility(View.VISIBLE);
        } else {
            ivRoomManager.setVisibility(View.GONE);
        }

        // Sex "2" picks the female icon and any other value, including an empty string, picks the
        // male one; getSex() must be non-null.
        if (uinfoModel.getSex().equals("2")) {//女
            iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pub_icon_gender_female));
        } else {
            iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pub_icon_gender_man));
        }
        // Viewing one's own profile is treated like already following, so followState becomes
        // "cancel"; onClick ignores the follow button on one's own profile anyway.
        if (uinfoModel.isMyconcern() || peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            //用户已关注该用户，点击则取消关注
            followState = "cancel";
            btnFollow.setText(R.string.str_followed);
            btnFollow.setTextColor(Color.parseColor("#585858"));
        } else {
            btnFollow.setText(R.string.to_str_follow);
            //用户未关注该用户，点击则请求关注
            followState = "follow";
            btnFollow.setTextColor(Color.parseColor("#FF4444"));
        }

        // An empty signature hides the line; getSign() must be non-null, since isEmpty is called
        // on it.
        if (uinfoModel.getSign().isEmpty()) {
            strSign.setVisibility(View.GONE);
        } else {
            strSign.setText(uinfoModel.getSign());
            strSign.setVisibility(View.VISIBLE);
        }

        //查看别人的资料时隐藏保险柜，查看自己时则隐藏底部操作栏
        if (!peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            // Another user's profile gets the bottom action bar, the report entry and the more
            // menu, with the safe box hidden; on one's own profile the safe box shows and the
            // bottom bar and its divider are hidden.
            llInfoBottom.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            ivSafeBox.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            ivSafeBox.setVisibility(View.VISIBLE);
            llInfoBottom.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }

        // 图标栏比滚动区域窄时居中显示
        llIconContainer.post(new Runnable() {
            @Override
            public void run() {
                // Runs from post so the widths are read after layout, when getWidth() is no longer
                // 0. Example: a 300 px icon row inside a 400 px scroll view gets a leftMargin of
                // (400 - 300) / 2 = 50, and a row of 400 px or more gets 0 and scrolls instead.
                // The cast expects FrameLayout params, which a HorizontalScrollView parent gives,
                // being a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llIconContainer.getLayoutParams();
                int containWidth = llIconContainer.getWidth();
                int scrollViewWidth = llScroll.getWidth();
                if (containWidth < scrollViewWidth) {
                    layoutParams.leftMargin = (int) ((scrollViewWidth - containWidth) / 2f);
                } else {
                    layoutParams.leftMargin = 0;
                }
                llIconContainer.setLayoutParams(layoutParams);
            }
        });

        //黑钻标识
        if (uinfoModel.getIsBlackDiamond() == 1) {
            // The black diamond flag shows only when isBlackDiamond is 1.
            ivFlagBd.setVisibility(View.VISIBLE);
        } else {
            ivFlagBd.setVisibility(View.GONE);
        }
    }


    @Override
    public void init() {
        // getView() must already return the inflated layout; each field is looked up once here and
        // reused by refreshView and onClick.
        View view = getView();
        ivMore = view.findViewById(R.id.ivMore);
        headImg = view.findViewById(R.id.headImg);
        tvLiang = view.findViewById(R.id.tvLiang);
        strName = view.findViewById(R.id.strName);
        tvLocation = view.findViewById(R.id.tvLocation);
        iconSex = view.findViewById(R.id.iconSex);
        rlUserLevel = view.findViewById(R.id.rl_user_level);
        rlGuildLevel = view.findViewById(R.id.rl_guild_level);
        viewFamily = view.findViewById(R.id.view_family);
        linearLayout5 = view.findViewById(R.id.linearlayout5);
        strSign = view.findViewById(R.id.strSign);
        btnFollow = view.findViewById(R.id.btnFollow);
        strReceived = view.findViewById(R.id.strReceived);
        strSend = view.findViewById(R.id.strSend);
        strFollow = view.findViewById(R.id.strFollow);
        strFans = view.findViewById(R.id.strFans);
        btnHome = view.findViewById(R.id.btnHome);
        btnPrivate = view.findViewById(R.id.btnPrivate);
        btnAiTe = view.findViewById(R.id.btnAiTe);
        llInfoBottom = view.findViewById(R.id.ll_info_bottom);
        ivVipLevel = view.findViewById(R.id.ivVipLevel);
        tvReport = view.findViewById(R.id.tvReport);
        ivAvatarMask = view.findViewById(R.id.ivAvatarMask);
        ivVideoPhoto = view.findViewById(R.id.ivVideoPhoto);
        ivGift1 = view.findViewById(R.id.ivGift1);
        ivGift2 = view.findViewById(R.id.ivGift2);
        ivGift3 = view.findViewById(R.id.ivGift3);
        clWall = view.findViewById(R.id.clwall);
        ivRoomManager = view.findViewById(R.id.ivRoomManager);
        ivInviteCard = view.findViewById(R.id.iv_invite_card);
        ivSafeBox = view.findViewById(R.id.ivSafeBox);
        ivAchiv = view.findViewById(R.id.ivAchiv);
        ivFlagBd = view.findViewById(R.id.iv_flag_bd);
        tvGiftLight = view.findViewById(R.id.tvGiftLight);
        llScroll = view.findViewById(R.id.llScroll);
        llIconContainer = view.findViewById(R.id.llIconContainer);
        tvRecTip = view.findViewById(R.id.tvRecTip);
        tvSendTip = view.findViewById(R.id.tvSendTip);
        tvFollowStr = view.findViewById(R.id.tvFollowStr);
        tvFansStr = view.findViewById(R.id.tvFansStr);
        tvId = view.findViewById(R.id.tvId);
        bottomLine = view.findViewById(R.id.bottomLine);

        // Clicks from these views all land in onClick; ivInviteCard is wired separately in
        // refreshView, once its enabled state is known.
        btnFollow.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        headImg.setOnClickListener(this);
        btnPrivate.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnAiTe.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        ivVipLevel.setOnClickListener(this);
        ivVideoPhoto.setOnClickListener(this);
        ivSafeBox.setOnClickListener(this);
        clWall.setOnClickListener(this);

        setCancelable(true);

        rlGuildLevel.setOnClickListener(this);
        strReceived.setOnClickListener(this);
        strSend.setOnClickListener(this);
        strFollow.setOnClickListener(this);
        strFans.setOnClickListener(this);

        tvRecTip.setOnClickListener(this);
        tvSendTip.setOnClickListener(this);
        tvFollowStr.setOnClickListener(this);
        tvFansStr.setOnClickListener(this);
        rlUserLevel.setOnClickListener(this);
        // The enter and exit animation comes from otherDialogAnim; getDialog() must be non-null
        // when init runs.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.otherDialogAnim;
    }

    /**
     * 设置用户等级
     *
     * @param level
     */
    private void setUserLevel(int level) {
        // The level is displayed as decimal text, so 23 becomes "23".
        rlUserLevel.setLevel(String.valueOf(level));
    }

    /**
     * 显示举报弹窗
     */
    private void showReportDialog() {
        // The report reasons are the strings in ConstantCacha.blockedKeywords. The picked item
        // arrives as the Object of onDialogPositiveClick and is cast to String as the reason, with
        // the current user as reporter and peerUid as target.
        ItemListDialog how2 = ItemListDialog.Companion.newInstance(
                ConstantCacha.blockedKeywords
        );
        how2.show(getChildFragmentManager());
        how2.setDefaultListener(new BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog, Object o) {
                viewModel.reportUser(UserInfoManager.INSTANCE.getUserId(), peerUid, ((String) o));
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog, Object o) {

            }

            @Override
            public void onDismiss(DialogFragment dialog, Object o) {

            }
        });
    }

    /**
     * 显示管理员列表
     */
    private void showManageMenu() {

        // Building the menu needs an Activity for getString and ActionSheetDialog, so a detached
        // fragment shows nothing.
        if (getActivity() == null) {
            return;
        }
        // Labels are collected first and then turned into sheet items. The click handler matches
        // on the label text, so each label and its case must be spelled identically, and labels
        // taken from string resources act only if the resource text equals a case label.
        ArrayList<String> arr = new ArrayList<>();
        //JOIN GUIID
        if (!GuildInfoManager.INSTANCE.isNormal()) {
            // The join-guild entry is offered when GuildInfoManager.isNormal() is false.
            arr.add(getString(R.string.join_guild));
        }
        // A manager gets eight entries, including the room mute, hide-speech, remove and report
        // ones; anyone else gets those four, plus "关闭直播间" when roomModel grants family authority.
        // roomModel must be non-null on this path.
        if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
            arr.add("设置为房间管理员");
            arr.add("全站禁言");
            arr.add("封停账号");
            arr.add("关闭直播（超管）");
            arr.add("禁止在房间内发言");
            arr.add("不看TA发言(重置房间后无效)");
            arr.add("将该用户移出房间");
            arr.add("举报");
        } else {
            arr.add("禁止在房间内发言");
            arr.add("不看TA发言(重置房间后无效)");
            arr.add("将该用户移出房间");
            arr.add("举报");
            //家族长权限
            if (roomModel.isFamilyAuth()) {
                arr.add("关闭直播间");
            }
        }
        // When the viewer owns the room, the set_room_manger entry is added as well.
        if (roomUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            arr.add(getString(R.string.set_room_manger));
        }
        // Mic invites apply only to room type 1 and never to the room owner's profile. Example: a
        // manager with ManagerActivityView.managerActive false gets both the guest and the admin
        // entries, with it true only the guest entry; a non-manager gets the guest entry only
        // while managerActive is true.
        if ((roomModel.getRoom_type() == 1) &&
                (ManagerActivityView.managerActive || UserInfoManager.INSTANCE.getUserInfo().isManager())
                && !peerUid.equals(roomUid)) {
            arr.add("邀请上麦 (嘉宾)");
        }
        if ((roomModel.getRoom_type() == 1) &&
                (!ManagerActivityView.managerActive && UserInfoManager.INSTANCE.getUserInfo().isManager())
                && !peerUid.equals(roomUid)) {
            arr.add("邀请上麦 (管理员)");
        }
        // Every item uses red text, and the sheet closes on back or on an outside tap.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        for (String s : arr) {
            dialog.addSheetItem(s, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(ActionSheetDialog.SheetItem item) {
                            switch (item.getText()) {
                                case "设置为房间管理员":
                                    viewModel.addGroupAdmin(1, peerUid);
                                    break;
                                case "全站禁言":
                                    if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                        new ReportDialog().show(getActivity(), new AdapterItemCallBack() {
                                            @Override
                                            public void onItemSelected(String s) {
                                                // The picked text becomes an index and the index
                                                // becomes seconds. Example: "24小时禁言" gives index 1
                                                // and 24 * 60 * 60 = 86400, and "10分钟禁言" gives 5 and
                                                // 600. Text not in the list keeps index -1, leaves
                                                // muteDuration unchanged and still sends the
                                                // request.
                                                int abpos = -1;
                                                switch (s) {
                                                    case "30分钟禁言":
                                                        abpos = 4;
                                                        break;
                                                    case "24小时禁言":
                                                        abpos = 1;
                                                        break;
                                                    case "60分钟禁言":
                                                        abpos = 3;
                                                        break;
                                                    case "120分钟禁言":
                                                        abpos = 2;
                                                        break;
                                                    case "永久禁言":
                                                        abpos = 0;
                                                        break;
                                                    case "10分钟禁言":
                                                        abpos = 5;
                                                        break;
                                                }

                                                switch (abpos) {
                                                    case 0:
                                                        muteDuration = "4294967296";
                                                        break;
                                                    case 1:
                                                        muteDuration = String.valueOf(24 * 60 * 60);
                                                        break;
                                                    case 2:
                                                        muteDuration = String.valueOf(2 * 60 * 60);
                                                        break;
                                                    case 3:
                                                        muteDuration = String.valueOf(1 * 60 * 60);
                                                        break;
                                                    case 4:
                                                        muteDuration = String.valueOf(30 * 60);
                                                        break;
                                                    case 5:
                                                        muteDuration = String.valueOf(10 * 60);
                                                        break;
                                                }
                                                // The global mute passes an empty room uid; its
                                                // fourth argument is the same "globalset" value that
                                                // onMuteResult checks for.
                                                viewModel.setNoSpeaking(peerUid, UserInfoManager.INSTANCE.getUserInfo().getUid(), "", "globalset",muteDuration);
                                            }
                                        }, ConstantCacha.muteDurationTexts);
                                    } else {
                                        ToastUtil.show(getContext(), getString(R.string.tips_confirm_permissions));
                                    }
                                    break;
                                case "不看TA发言(重置房间后无效)":
                                    // Hiding a user's speech is left to the listener; the toast
                                    // and dismiss happen even when no listener is set.
                                    if (listener != null) {
                                        listener.onBlockSpeech(peerUid);
                                    }
                                    ToastUtil.show(getActivity(), "不看" + peerUid + "的发言");
                                    dismiss();
                                    break;
                                case "将该用户移出房间":
                                    // A non-manager removes the user as themselves, with the last
                                    // flag false; a manager acts with hostUid as operator and the
                                    // flag true.
                                    if (!UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                        viewModel.manageGroup("1",
                                                hostUid,
                                                UserInfoManager.INSTANCE.getUserInfo().getUid(),
                                                1, 1, peerUid, false);
                                    } else {
                                        viewModel.manageGroup("1",
                                                hostUid,
                                                hostUid,
                                                1, 1, peerUid, true);
                                    }
                                    break;
                                case "关闭直播（超管）":
                                    // Only managers see this entry, yet the rights check is
                                    // repeated; the type 269 message carries the target's uid,
                                    // nickname and avatar.
                                    if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                        messageSender.sendMessageManager(conversationId, 269,
                                                peerUid, uinfoModel.getNickname(), uinfoModel.getAvatar(), peerUid);
                                    } else {
                                        ToastUtil.show(getContext(), getString(R.string.tips_confirm_permissions));
                                    }
                                    break;
                                case "关闭直播间":
                                    if (roomModel.isFamilyAuth()) {
                                        new CommonTipDialog.TipBuild()
                                                .setTittle("提示")
                                                .setContent("是否关闭该直播间")
                                                .isNeedCancelBtn(true)
                                                .setListener(new SimpleDialogListener() {
                                                    @Override
                                                    public void onDialogPositiveClick(DialogFragment dialog, Object o) {
                                                        // Ends the peer's live through RoomReposity once the
                                                        // tip dialog is confirmed; Integer.valueOf throws
                                                        // NumberFormatException if peerUid is not numeric.
                                                        // Success and error only show toasts.
                                                        ReposityManager.getInstance().getReposity(RoomReposity.class)
                                                                .agentEndlive(UserInfoManager.INSTANCE.getUserId(), Integer.valueOf(peerUid))
                                                                .subscribe(
                                                                        o1 -> onEndliveSuccess(o1),
                                                                        throwable -> onEndliveError(throwable)
                                                                );
                                                    }

                                                    private void onEndliveSuccess(Object response) throws Exception {
                                                        ToastUtil.show(getContext(), "关播成功");
                                                    }

                                                    private void onEndliveError(Throwable throwable) throws Exception {
                                                        ToastUtil.show(getContext(), throwable.getMessage());
                                                    }
                                                })
                                                .build().show(getChildFragmentManager());
                                    } else {
                                        ToastUtil.show(getContext(), getString(R.string.tips_confirm_permissions));
                                    }
                                    break;
                                case "禁止在房间内发言":
                                    // Managers mute through setNoSpeaking with "oneroom", the
                                    // value onMuteResult checks for; anyone else goes through
                                    // addNoWords for this room.
                                    if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                        viewModel.setNoSpeaking(peerUid,
                                                UserInfoManager.INSTANCE.getUserInfo().getUid(),
                                                roomUid, "oneroom",muteDuration);
                                    } else {
                                        viewModel.addNoWords(roomUid, peerUid);
                                    }
                                    break;
                                case "举报":
                                    // Reporting oneself is refused with a toast.
                                    if (!peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                        showReportDialog();
                                    } else {
                                        ToastUtil.show(getContext(), getString(R.string.tips_not_operate_on_yourself));
                                    }
                                    break;
                                case "封停账号"://表示该账号无法登陆
                                    // The account ban needs manager rights; onBanResult announces
                                    // it to the room.
                                    if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                        viewModel.setNoLogin(peerUid, UserInfoManager.INSTANCE.getUserInfo().getUid());
                                    } else {
                                        ToastUtil.show(getContext(), getString(R.string.tips_confirm_permissions));
                                    }
                                    break;
                                case "邀请加入公会":
                                    // loadUserInfo asks the view model to invite peerUid into the
                                    // guild; sendInvite, which observes inviteResult, delivers the
                                    // IM message.
                                    if (!TextUtils.isEmpty(peerUid)) {
                                        loadUserInfo(peerUid);
                                    }
                                    break;
                                case "邀请上麦 (嘉宾)":
                                    SpannableStringBuilder builder4 = new SpannableStringBuilder("是否邀请该用户成为嘉宾");
                                    // Colours the last two characters red: in "是否邀请该用户成为嘉宾",
                                    // indexes 9 to 11 with an exclusive end cover "嘉宾".
                                    builder4.setSpan(new ForegroundColorSpan(Color.RED), 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    CommonTipDialog tipDialog2 = new CommonTipDialog.TipBuild().
                                            setTittle("")
                                            .setContent(builder4)
                                            .build();
                                    tipDialog2.show(getChildFragmentManager()).setDefaultListener(new SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialog, Object o) {
                                            // The guest entry passes "3" here, where the admin
                                            // entry below passes "2".
                                            viewModel.sendInviteTalk(roomUid, peerUid, "3");
                                        }
                                    });
                                    break;
                                case "邀请上麦 (管理员)":
                                    SpannableStringBuilder builder = new SpannableStringBuilder("是否邀请该用户成为管理员");
                                    // Indexes 9 to 12 cover the three characters "管理员" at the end
                                    // of the prompt.
                                    builder.setSpan(new ForegroundColorSpan(Color.RED), 9, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    CommonTipDialog tipDialog = new CommonTipDialog.TipBuild().
                                            setTittle("")
                                            .setContent(builder)
                                            .build();
                                    tipDialog.show(getChildFragmentManager()).setDefaultListener(new SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialog, Object o) {
                                            viewModel.sendInviteTalk(roomUid, peerUid, "2");
                                        }
                                    });
                                    break;
                            }

                        }
                    }
            );

        }
        // The sheet is shown once all items are added; picking one runs the switch above.
        dialog.show();
    }

    /**
     * 邀请对方加入公会
     */
    public void loadUserInfo(String peerUid) {
        // The current user is the inviter; despite the name, no profile data is loaded here.
        viewModel.inviteOrganize(UserInfoManager.INSTANCE.getUserId(), peerUid);
    }


    /**
     * 不能说话通知
     */
    private void notifyNoSpeek(String uid, boolean isSpeek) {
        try {
            // The payload is {"uid": uid, "isNoSpeek": 1 or 0, "name": nickname}, sent as type 278
            // to conversationId. Every call in this class passes true, so isNoSpeek is 1;
            // uinfoModel must be set for the nickname, and a JSONException is only printed.
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("isNoSpeek", isSpeek ? 1 : 0);
            obj.put("name", uinfoModel.getNickname());
            messageSender.sendMessage(conversationId, 278,
                    obj.toString());

            getParentFragment();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume rather than once, so the card refreshes after the viewer returns
        // from a page opened from it; peerUid and roomUid must already be set by setRoomParams.
        viewModel.loadRoomUserInfo(peerUid, roomUid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and callbacks from messageHandler, so none runs after the view is
        // gone.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

    }

    // -------------------------------------------- 监听 ------------------------------------------

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Clicks are ignored until the first profile has arrived, since most branches read
        // uinfoModel.
        if (uinfoModel == null) {
            return;
        }

        if (i == R.id.btnFollow) {
            //关注举动
            if (!peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                // The follow button does nothing on one's own profile; otherwise followState
                // decides whether a follow or an unfollow is sent.
                viewModel.followUser(followState, peerUid);
            }
        } else if (i == R.id.ivMore) {
            // The manage menu is refused for one's own profile and for profiles whose isIsmanager
            // is true.
            if (peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                ToastUtil.show(getContext(), getString(R.string.tips_not_operate_on_yourself));
            } else if (uinfoModel.isIsmanager()) {
                ToastUtil.show(getContext(), getString(R.string.tips_not_operate_on_super_tubes));
            } else {
                showManageMenu();
            }

        } else if (i == R.id.btnHome) {
            // The home button and the avatar open the same user home with live display off;
            // Integer.valueOf throws NumberFormatException if peerUid is not numeric.
            Postcard headerCatdPost = ARouter.getInstance().build("/userCenter/userHome");
            headerCatdPost.withBoolean("isCanShowLiving", false);
            headerCatdPost.withInt("uid", Integer.valueOf(peerUid));
            PRouter.navigate(getActivity(), headerCatdPost, null);
        } else if (i == R.id.headImg) {//个人中心
            Postcard headerCatdPost = ARouter.getInstance().build("/userCenter/userHome");
            headerCatdPost.withBoolean("isCanShowLiving", false);
            headerCatdPost.withInt("uid", Integer.valueOf(peerUid));
            PRouter.navigate(getActivity(), headerCatdPost, null);
        } else if (i == R.id.btnPrivate) {
            // Viewing one's own profile is refused unless one is also hostUid, so the room owner
            // can still act on themselves.
            if (peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !peerUid.equals(hostUid)) {
                ToastUtil.show(getContext(), getString(R.string.tips_not_operate_on_yourself));
            } else {
                // When the current user owns the room, the listener is called without a null
                // check, so the host screen must have set one; for anyone else, a missing listener
                // means nothing happens.
                if (hostUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    dismiss();
                    listener.onPrivateChat(uinfoModel, peerUid);
                } else if (listener != null) {//私信用户
                    dismiss();
                    listener.onPrivateChat(uinfoModel, peerUid);
                }
            }
        } else if (i == R.id.btnAiTe) {
            // Both uids must be non-empty, and as with private chat, mentioning oneself is allowed
            // only for the room owner.
            if (!TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserInfo().getUid())
                    && !TextUtils.isEmpty(peerUid)) {
                if (peerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !peerUid.equals(hostUid)) {
                    ToastUtil.show(getContext(), "不能对自己操作");
                    return;
                }
                if (listener != null) {
                    dismiss();
                    listener.onAtUser(uinfoModel, peerUid);
                }
            }

        } else if (i == R.id.tvReport) {
            // tvReport is visible only on other users' profiles, as set by refreshView.
            showReportDialog();
        } else if (i == R.id.ivVipLevel) {
            //跳转VIP页面的同时 切换到贵族
            Postcard vidPostcard = ARouter.getInstance().build("/userCenter/VipNobleActivity")
                    .withString("aUid", roomUid)
                    .withInt("type", 2)
                    .withInt("order_num", orderNum)
                    .withInt("pageVipLevel", Integer.parseInt(uinfoModel.getVip_level()));
            // Integer.parseInt on vip_level succeeds whenever the badge is visible, since
            // refreshView shows it only for "1" and "3" to "8".
            PRouter.navigate(getActivity(), vidPostcard,null);
        } else if (i == R.id.ivVideoPhoto) {
            Postcard catalogPost = ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", Integer.valueOf(peerUid))
                    .withBoolean("isCanShowLiving", false);
            PRouter.navigate(getActivity(), catalogPost,null);
        } else if (i == R.id.clwall) {
            WebTransportModel transportMode = new WebTransportModel();
            // The flower-gift web page gets the viewed uid as the muid query parameter, for
            // example "?muid=10086"; it opens through the parent fragment manager and this dialog
            // closes.
            transportMode.url = WebUrlConfig.INSTANCE.getFLOWER_GIFT() + "?muid="+peerUid;
            WebDialogFragment into2 = WebDialogFragment.newInstance();
            into2.setTransportModel(transportMode);
            into2.show(getFragmentManager());
            dismiss();
        } else if (i == R.id.ivSafeBox) {
            // The safe box entry is visible only on one's own profile.
            PRouter.navigate(getContext(), "/userCenter/WealthBoxMainActivity");

        } else if (i == R.id.rl_guild_level) {
            // Compares against getUserId() turned into text, not getUserInfo().getUid(): one's own
            // profile opens the guild group chat, and another user's profile opens that user's
            // guild details by organize_id.
            if (peerUid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                // 查看自己时跳转到自己的公会群
                Postcard groupIkert = ARouter.getInstance().build("/message/group_chat");
                groupIkert.withSerializable("conv_type", IMConversationType.Group);
                groupIkert.withString("conv_peer", GuildInfoManager.INSTANCE.getGroupId());
                PRouter.navigate(getContext(), groupIkert);
            } else {
                int roomOrganizeId = uinfoModel.getOrganize().getOrganize_id();
                Postcard groupIkert = ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString("organize_id", String.valueOf(roomOrganizeId));
                PRouter.navigate(getContext(), groupIkert);
            }
        } else if (i == R.id.strReceived || i == R.id.tvRecTip) {//收礼
            Postcard groupIkert = ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", peerUid);
            PRouter.navigate(getContext(), groupIkert);

        } else if (i == R.id.strSend || i == R.id.tvSendTip) {//送礼
            // The gift-sent ranking opens only on one's own profile; for anyone else the tap does
            // nothing.
            if (peerUid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                SendGiftTopDialog dialog = SendGiftTopDialog.Companion.newInstance(peerUid, uinfoModel.getGive());
                dialog.show(getFragmentManager());
                dismiss();
            }

        } else if (i == R.id.strFollow || i == R.id.tvFollowStr) {//关注
            // FansFollow gets type 1 for the follow count here and type 0 for the fan count below;
            // Integer.parseInt throws NumberFormatException if peerUid is not numeric.
            Postcard groupIkert = ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", 1).withInt("uid", Integer.parseInt(peerUid));
            PRouter.navigate(getContext(), groupIkert);
        } else if (i == R.id.strFans || i == R.id.tvFansStr) {//粉丝
            Postcard groupIkert = ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", 0).withInt("uid", Integer.parseInt(peerUid));
            PRouter.navigate(getContext(), groupIkert);
        } else if (i == R.id.rl_user_level) {
            Postcard groupIkert = ARouter.getInstance().build("/userCenter/userLevel").withString("uid", peerUid);
            PRouter.navigate(getContext(), groupIkert);
        } else if (i == R.id.iv_invite_card) {
            // The request goes out only when ClickUtil.isValidClick() returns true; a card
            // disabled in refreshView delivers no clicks at all.
            if (ClickUtil.isValidClick()) {
                viewModel.inviteOpenStarCard(peerUid, roomUid);
            }
        }
    }


    /**
     * 回调user，并在那个页面打开私信界面
     */
    public interface PersonalDialogListener {
        /**
         * 取消关注
         */
        void onUnfollow();

        /**
         * 私信用户
         */
        void onPrivateChat(UinfoModel iMUser, String peerUid);

        /**
         * 不看某人言论
         */
        void onBlockSpeech(String peerUid);

        /**
         * 已关注
         *
         * @param isYaMedals
         */
        void onFollowed(boolean isYaMedals);

        /**
         * 点击@
         *
         * @param userInfoBean
         * @param userId
         */
        void onAtUser(UinfoModel userInfoBean, String userId);
    }

    /**
     * The listener must be set before the follow, private chat, mention or hide-speech paths run;
     * the dialog keeps this reference until it is replaced.
     */
    public void setDialogListener(PersonalDialogListener listener) {
        this.listener = listener;
    }

}
