/*
 * Turns raw instant-messaging payloads from a live room into typed callbacks on a
 * RoomGroupMsgListener. onRoomGroupMessage takes a numeric action type and a JSON string. For most
 * types it first parses a ChatLineModel; a fixed set of types parse their own bean instead. A
 * switch then filters by the current user or room id and calls one listener method.
 * onGroupSystemMessage handles either "openlogin|" pipe text or Base64 JSON carrying "type" and
 * "msgBody", and returns at once while the enabled flag is false. Besides calling the listener, it
 * builds HTML banner text, writes static fields of EnvironmentConfig, updates the cached user in
 * UserInfoManager and the MaotaiHelper state, and posts EventBus events.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.example.basebean.bean.ActiveInviteBean;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.BixinBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.ChatLineModel;
import com.example.basebean.bean.ChristmasInfoBean;
import com.example.basebean.bean.DownMicBean;
import com.example.basebean.bean.FinishDailyTaskBean;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.FromBackgroundGameLevelBean;
import com.example.basebean.bean.GetMagicBoxBean;
import com.example.basebean.bean.GetSeedBean;
import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.GuardWeek;
import com.example.basebean.bean.GuardWeekIm;
import com.example.basebean.bean.HaveNewMailBean;
import com.example.basebean.bean.HtmlBannerBean;
import com.example.basebean.bean.InviteStarCardBean;
import com.example.basebean.bean.MTSendGiftBean;
import com.example.basebean.bean.MtGrabAwardBean;
import com.example.basebean.bean.PackbackPropModel;
import com.example.basebean.bean.PhoneMuteBean;
import com.example.basebean.bean.PhoneMuteErrorBean;
import com.example.basebean.bean.PinganResultBean;
import com.example.basebean.bean.PkProcessNewBean;
import com.example.basebean.bean.PkRankFinal;
import com.example.basebean.bean.PkStartNewBean;
import com.example.basebean.bean.RaceResultBean;
import com.example.basebean.bean.RaceStartBean;
import com.example.basebean.bean.RenewImBean;
import com.example.basebean.bean.ReplaceKingRank;
import com.example.basebean.bean.SeedDoubleBean;
import com.example.basebean.bean.TalkStateBean;
import com.example.basebean.bean.ThrankMsgBodyBean;
import com.example.basebean.bean.ThrankUserBean;
import com.example.basebean.bean.TsBean;
import com.example.basebean.bean.TsRewardBean;
import com.example.basebean.bean.UpLevelModel;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.XuanXiuTopBean;
import com.example.basebean.bean.event.MessageEvent;
import com.example.basebean.bean.im.IMUserProfile;
import com.google.gson.reflect.TypeToken;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.lib_log.LogManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.MessageSender;
import com.galmeto.base.bean.BuyStarCardSuccess;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.danmaku.model.AllDanmuModel;
import com.galmeto.danmaku.model.AllWorldModel;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.DrawBean;
import com.galmeto.danmaku.model.FlowerGainBean;
import com.galmeto.danmaku.model.IntensifyBean;
import com.galmeto.danmaku.model.LuckGameBean;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.maotai.MaotaiBean;
import com.galmeto.live.room.maotai.MaotaiHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the listener, context and room id that both dispatch methods read. The listener and
 * context are fixed at construction, while the room id and the enabled flag can be changed later
 * through setters without building a new instance. Nothing here is synchronized, so setters and
 * dispatch calls are expected to come from the same flow of control.
 */
public class RoomMessageProcess {
    /**
     * 直播间消息处理逻辑
     */
    boolean enabled = false;//消息是否能处理
    /**
     * Receiver of every callback. Most branches test it for null first, so a null listener mostly
     * makes messages get parsed and then dropped. A few system-message branches call it directly
     * without that test.
     */
    private RoomGroupMsgListener listener;
    /**
     * Id compared against the sender id (269), the invite's room (5100/5300), the system-message
     * content for guard lists, and the uid in the live-warning and force-offline bodies. A new
     * value set through setRoomId affects only messages processed afterwards.
     */
    private String roomId;
    /**
     * Used only to read localized strings for the force-offline (269) and mute-notice (270) texts.
     * Toasts use AppCache.getContext() instead.
     */
    private Context context;
    /**
     * Sender used only by the normal_sendWhisper branch, which answers an incoming whisper by
     * sending a room message of action type 279.
     */
    private MessageSender messageSender;
    /**
     * Opening and closing font tags that wrap highlighted values in the banner HTML built for the
     * rocket, big-grab and luck-grab messages. Html.fromHtml later turns them into colored spans.
     */
    final String highlightPrefix = "<font color='#FFEE00'> ";
    final String highlightSuffix = " </font>";

    /**
     * Each instance creates its own MessageSender. The enabled flag starts false, so
     * onGroupSystemMessage ignores everything until setEnabled(true) is called. onRoomGroupMessage
     * is not gated by that flag.
     */
    public RoomMessageProcess(Context context, RoomGroupMsgListener listener, String roomId) {
        this.listener = listener;
        this.context = context;
        this.roomId = roomId;
        messageSender = new MessageSender();
    }

    /**
     * Affects only onGroupSystemMessage. Room group messages are processed whatever this flag
     * holds.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the id used to match room-scoped messages; messages already handled are not
     * revisited.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * msgActionType picks the branch, message is the JSON payload, and content is forwarded to the
     * repository report in the 5107/5306 mute branches. An action type with no matching case is
     * logged and then ignored. Any exception thrown by a branch, such as a NumberFormatException
     * from parseInt, leaves this method uncaught.
     */
    public void onRoomGroupMessage(int msgActionType, String message, IMUserProfile creator, String content) {
        LogUtil.info("receiveRoomGroupMsg-->" + msgActionType + "---" + message);
        // Stays null for the listed types, whose branches parse their own bean from message. For
        // every other type it holds the parsed ChatLineModel before the switch runs.
        ChatLineModel chatLineModel = null;
        // 这些类型的消息体不是ChatLineModel，在各自分支中解析
        if (msgActionType != 5100 && msgActionType != 5101 && msgActionType != 5103 && msgActionType != 5107
                && msgActionType != 5109 && msgActionType != 5106 && msgActionType != 5108 && msgActionType != 5300
                && msgActionType != 5311 && msgActionType != 5306 && msgActionType != 5309 && msgActionType != 5303
                && msgActionType != 5312 && msgActionType != 5301 && msgActionType != 5401 && msgActionType != 5402
                && msgActionType != 5111 && msgActionType != 5313) {
            // A parse exception here ends processing of the message, so no callback fires for a
            // malformed ChatLineModel payload.
            try {
                chatLineModel = JsonUtil.fromJson(message, ChatLineModel.class);
            } catch (Exception jsonSyntaxException) {
                return;
            }
        }
        // Concatenating with an empty string turns the numeric user id into decimal text, e.g.
        // 12345 becomes "12345", so it can be compared with string ids taken from the JSON.
        String myUserId = "" + UserInfoManager.INSTANCE.getUserId();

        switch (msgActionType) {
            case 260: {
                if (listener != null) {
                    listener.onChatLine(chatLineModel);
                }
                break;
            }
            case 261: {
                if (listener != null) {
                    listener.onSpecialChat(chatLineModel);
                }
                break;
            }
            case 262:
                // This branch also requires a parsed model before relaying it.
                if(listener != null && chatLineModel != null) {
                    listener.onChatLineRelay(chatLineModel);
                }
                break;
            // Only the action type matters here; the payload is not read.
            case 263: {
                if (listener != null) {
                    listener.onRoomLiveToggled(true);
                }
                break;
            }
            // Switches the room to live before adding the chat line, so the line is shown in the
            // live state.
            case 265: {
                if (listener != null) {
                    listener.onRoomLiveToggled(true);
                    listener.onChatLine(chatLineModel);
                }
                break;
            }
            case 266: {
                if (listener != null) {
                    listener.onChatLine(chatLineModel);
                }
                break;
            }
            case 267: {
                // Fires only when msg equals the current user's id, so kick notices aimed at other
                // users are ignored.
                if (chatLineModel != null && chatLineModel.msg.equals(myUserId)) {
                    if (listener != null) {
                        listener.onSelfKicked();
                    }
                }
                break;
            }
            // Forwards the raw JSON string rather than the parsed model, leaving interpretation to
            // the listener.
            case 268: {
                if (listener != null) {
                    listener.onPlainMessage(message);
                }
                break;
            }
            case 269: {
                // The close is applied only when the sender id equals this room's id. The text
                // comes from resources, unlike normal_forceOffline, which uses server-supplied
                // contents.
                if (chatLineModel.userId.equals(roomId)) {
                    if (listener != null) {
                        listener.onForceOffline(context.getString(R.string.superManager_closeLive));
                    }
                }
                break;
            }
            case 270: {
                //用户被禁言、封号或踢出
                if (chatLineModel.userId.equals(myUserId)) {
                    // The literal msg value selects mute, ban or kick. Any other value matches no
                    // case and nothing happens.
                    switch (chatLineModel.msg) {
                        case "禁言":
                            // When nickName equals the literal global marker, headPic carries
                            // either a fixed sentinel string, which selects the plain tips text,
                            // or a number. The number is divided by 60 in integer arithmetic and
                            // formatted in, e.g. "600" gives 10 and "90" gives 1. For any other
                            // nickName the official-contact text is used.
                            String messageText = chatLineModel.nickName.equals("是全局") ?
                                    chatLineModel.headPic.equals("4294967296") ? context.getString(R.string.superManager_nospeek_tips) :
                                            String.format(context.getString(R.string.superManager_nospeek_time), Integer.parseInt(chatLineModel.headPic)/60)
                                    : context.getString(R.string.superManager_link_official);
                            if (listener != null) {
                                listener.onSuperManagerNotice(messageText);
                            }
                            break;
                        case "封号":
                            if (listener != null) {
                                listener.onBanned();
                            }
                            break;
                        case "踢人":
                            if (listener != null) {
                                listener.onKickedOut();
                            }
                            break;
                    }
                }
                break;
            }
            // These three types share the plain chat-line display. 279 is also the type that the
            // whisper reply in onGroupSystemMessage sends out.
            case 275:
            case 276:
            case 279: {
                if (listener != null) {
                    listener.onChatLine(chatLineModel);
                }
                break;
            }
            // Both types pass the raw payload to the broadcast callback without parsing it.
            case 277:
            case 280: {
                if (listener != null) {
                    listener.onLiveGroupBrodcast(message);
                }
                break;
            }
            // Only the msg field of the parsed model is forwarded.
            case 278: {
                if (listener != null) {
                    listener.onSecondaryMessage(chatLineModel.msg);
                }
                break;
            }
            case 281: {
                if (listener != null) {
                    listener.onRoomSignal(message);
                }
                break;
            }
            case 282: {
                if (listener != null) {
                    listener.onRoomSysText(message);
                }
                break;
            }
            // The outer payload must be a JSON object whose "msg" field is itself JSON text for
            // GetMagicBoxBean. The callback fires only when that bean's uid, parsed as an int,
            // equals the current user id. A JSONException is printed and swallowed; a non-numeric
            // uid throws out of the method.
            case 283: {
                if (listener != null) {
                    JSONTokener jsonParser = new JSONTokener(message);
                    try {
                        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                        String msg = jsonObject.optString("msg");
                        GetMagicBoxBean magicBoxBean = JsonUtil.fromJson(msg, GetMagicBoxBean.class);
                        if (Integer.parseInt(magicBoxBean.getUid()) == UserInfoManager.INSTANCE.getUserId()) {
                            listener.onMagicBox(magicBoxBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 5103: {
                LogUtil.info("active_room-->收到下麦消息 " + message);
                // The bean is parsed directly from the payload, since 5103 is one of the types
                // excluded from ChatLineModel parsing.
                DownMicBean downMicBean = JsonUtil.fromJson(message, DownMicBean.class);
                if (downMicBean != null) {
                    if (listener != null) {
                        listener.onDownMic(downMicBean);
                    }
                }
                break;
            }
            case 5106: {
                TalkStateBean talkStateBean = JsonUtil.fromJson(message, TalkStateBean.class);
                // Talking is treated as on for every handler_type except the literal "pause", e.g.
                // "resume" gives true and "pause" gives false.
                boolean talkState = !talkStateBean.getHandler_type().equals("pause");
                if (listener != null) {
                    listener.onTalkStateChanged(talkState);
                }
                break;
            }
            case 5303: {
                LogUtil.info("active_room-->收到交友房下麦消息 " + message);
                // Same handling as 5103, but reported through the friend-room callback.
                DownMicBean friendDownMicBean = JsonUtil.fromJson(message, DownMicBean.class);
                if (friendDownMicBean != null) {
                    if (listener != null) {
                        listener.onFriendDownMic(friendDownMicBean);
                    }
                }
                break;
            }
            case 5301: {
                LogUtil.info("active_room-->收到交友房推流成功消息 " + message);
                // The anonymous TypeToken subclass captures the full generic
                // List<FriendPlayUrlBean> type, which a plain class literal cannot express, so the
                // parser builds a list of beans.
                Type playUrlsType = new TypeToken<List<FriendPlayUrlBean>>() {
                }.getType();
                List<FriendPlayUrlBean> playUrls = JsonUtil.fromJson(message, playUrlsType);
                if (playUrls != null) {
                    if (listener != null) {
                        listener.onFriendPlayUrls(playUrls);
                    }
                }
                break;
            }
            case 5107: {
                LogUtil.info("active_room-->收到麦克风调整消息 " + message);
                PhoneMuteBean phoneMuteBean = JsonUtil.fromJson(message, PhoneMuteBean.class);
                if (phoneMuteBean != null) {
                    // The report and the toast apply only when the current user is the target. The
                    // listener below is notified for every parsed mute event.
                    if (phoneMuteBean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        // subscribe() is called without handlers, so the request is started but
                        // its result and errors are not observed here.
                        ReposityManager.getInstance().getReposity(RoomReposity.class).actPhoneMsg(content, phoneMuteBean.getType()).subscribe();
                        // The toast appears only when someone other than the target changed the
                        // microphone. The map turns identity and type codes into display words; a
                        // key missing from the map concatenates as the text null.
                        if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(phoneMuteBean.getHandle_uid())) {
                            HashMap<String, String> actModule = new HashMap<String, String>();
                            actModule.put("host", "主持人");
                            actModule.put("admin", "管理员");
                            actModule.put("user", "嘉宾");
                            actModule.put("open", "开启");
                            actModule.put("close", "关闭");
                            ToastUtil.show(AppCache.getContext(), actModule.get(phoneMuteBean.getIdentity()) + "已将您的麦克风" + actModule.get(phoneMuteBean.getType()));
                        }
                    }
                    if (listener != null) {
                        listener.onPhoneMuteChanged(phoneMuteBean);
                    }
                }

                break;
            }
            case 5306: {
                PhoneMuteBean activePhoneMuteBean = JsonUtil.fromJson(message, PhoneMuteBean.class);
                if (activePhoneMuteBean != null) {
                    // Same flow as 5107, but reported through actPhoneMsgFriend. The label map
                    // differs: "admin" and "user" map to other words than in 5107.
                    if (activePhoneMuteBean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        ReposityManager.getInstance().getReposity(RoomReposity.class).actPhoneMsgFriend(content, activePhoneMuteBean.getType()).subscribe();
                        if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(activePhoneMuteBean.getHandle_uid())) {
                            HashMap<String, String> actModules = new HashMap<String, String>();
                            actModules.put("host", "主持人");
                            actModules.put("admin", "嘉宾");
                            actModules.put("user", "用户");
                            actModules.put("open", "开启");
                            actModules.put("close", "关闭");
                            ToastUtil.show(AppCache.getContext(), actModules.get(activePhoneMuteBean.getIdentity()) + "已将您的麦克风" + actModules.get(activePhoneMuteBean.getType()));
                        }
                    }
                    if (listener != null) {
                        listener.onFriendPhoneMute(activePhoneMuteBean);
                    }
                }
                break;
            }

            case 257: {
                // 257 is not in the exclusion list, so this payload was already parsed once as a
                // ChatLineModel above and is parsed again here as a gift model.
                GiftAnimationModel giftAnimationModel = JsonUtil.fromJson(message, GiftAnimationModel.class);
                LogUtil.info("礼物消息\n" + message);
                // Gift gating: is_luck "true" or "1" requires a user level of at least
                // luckyLimitLevel, id "1" requires at least gameLimitLevel, and every other gift
                // is always passed on. For example, with luckyLimitLevel 5, a level-3 user gets no
                // lucky-gift animation but still gets ordinary ones.
                if(null  != giftAnimationModel.is_luck && giftAnimationModel.is_luck.equals("true")){
                    if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                        if (UserInfoManager.INSTANCE.getUserInfo().getLevel() >= EnvironmentConfig.luckyLimitLevel) {
                            if (giftAnimationModel != null && listener != null) {
                                listener.onGiftAnimation(giftAnimationModel);
                            }
                        }
                    }
                }
                else if(null  != giftAnimationModel.is_luck && giftAnimationModel.is_luck.equals("1")){
                    if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                    if (UserInfoManager.INSTANCE.getUserInfo().getLevel() >= EnvironmentConfig.luckyLimitLevel) {
                        if (giftAnimationModel != null && listener != null) {
                            listener.onGiftAnimation(giftAnimationModel);
                        }
                    }
                }
                }
                else if(giftAnimationModel.id.equals("1")){
                    if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                        if (UserInfoManager.INSTANCE.getUserInfo().getLevel() >= EnvironmentConfig.gameLimitLevel) {
                            if (giftAnimationModel != null && listener != null) {
                                listener.onGiftAnimation(giftAnimationModel);
                            }
                        }
                    }
               }
                else {
                    if(giftAnimationModel != null && listener != null) {
                        listener.onGiftAnimation(giftAnimationModel);
                    }
                }
                break;
            }
            case 258: {
                // Only a non-empty msg is shown. Room danmaku are tagged type 0, while the
                // normal_broadcast system path tags its entities type 1.
                DanmakuEntity danmakuEntity = JsonUtil.fromJson(message, DanmakuEntity.class);
                if (danmakuEntity != null && danmakuEntity.msg != null && !danmakuEntity.msg.isEmpty() && listener != null) {
                    danmakuEntity.setType(0);
                    listener.onDanmaku(danmakuEntity);
                }
                break;
            }
            case 5300: {
                ActiveInviteBean activeInviteBean = JsonUtil.fromJson(message, ActiveInviteBean.class);
                // Returning here is equivalent to breaking, because nothing follows the switch.
                if (activeInviteBean == null) return;
                // Acts only when the invitee (dell_uid) is the current user and the invite belongs
                // to this room.
                if (!activeInviteBean.getInvite_user_info().getDell_uid().equals(myUserId)
                        || !activeInviteBean.getRoom_uid().equals(roomId)) {
                    return;
                }

                // Status 1 is a request and status 5 is a completed up-mic that also shows a
                // toast. Any other status is ignored.
                if (activeInviteBean.getStatus() == 1) {
                    LogUtil.info("active_room-->收到邀请上交友房 " + message);
                    if (listener != null) {
                        listener.onActivityInviteRequested(activeInviteBean);
                    }
                } else if (activeInviteBean.getStatus() == 5 && listener != null) {
                    ToastUtil.show(AppCache.getContext(), "上麦成功");
                    listener.onUpMicSuccess(activeInviteBean);
                }

                break;
            }
            case 5101: {
                LogUtil.info("active_room-->收到推流成功消息 " + message);
                // Same TypeToken technique as 5301, here building a list of ActivityPlayUrlBean.
                Type listP = new TypeToken<List<ActivityPlayUrlBean>>() {
                }.getType();
                List<ActivityPlayUrlBean> playUrls = JsonUtil.fromJson(message, listP);
                if (playUrls != null) {
                    if (listener != null) {
                        listener.onActivityPlayUrls(playUrls);
                    }
                }
                break;
            }

            case 5100: {
                ActiveInviteBean activeInviteBean = JsonUtil.fromJson(message, ActiveInviteBean.class);
                // Same filtering as 5300: the invitee must be the current user and the room must
                // match.
                if (activeInviteBean == null) return;
                if (!activeInviteBean.getInvite_user_info().getDell_uid().equals(myUserId)
                        || !activeInviteBean.getRoom_uid().equals(roomId)) {
                    return;
                }

                // Status 1 forwards the invite. Status 5 shows the server-supplied message as a
                // toast and reports acceptance, and only when a listener exists.
                if (activeInviteBean.getStatus() == 1) {
                    LogUtil.info("active_room-->收到邀请上活动房 " + message);
                    if (listener != null) {
                        listener.onActivityInvite(activeInviteBean);
                    }
                } else if (activeInviteBean.getStatus() == 5) {
                    if (listener != null) {
                        ToastUtil.show(AppCache.getContext(), activeInviteBean.getMessage());
                        listener.onActivityInviteAccepted(activeInviteBean);
                    }
                }
                break;
            }

            case 20000: {
                // Every failure in this branch, whether parsing, a null sender or a missing user,
                // is swallowed, so a bad payload just produces no callback.
                try {
                    ThrankUserBean thrankUserBean = JsonUtil.fromJson(message, ThrankUserBean.class);
                    if (listener != null) {
                        // Copies the sender profile fields into a fresh ChatLineModel so the
                        // listener can render it like an ordinary chat line.
                        ChatLineModel thrankModel = new ChatLineModel();
                        thrankModel.userAction = thrankUserBean.getUserAction();
                        thrankModel.nickName = thrankUserBean.getSenderUserInfo().getNickName();
                        thrankModel.userId = thrankUserBean.getSenderUserInfo().getUserId();
                        thrankModel.headPic = thrankUserBean.getSenderUserInfo().getAvatar();
                        thrankModel.is_good_number = thrankUserBean.getSenderUserInfo().is_good_number();
                        thrankModel.isMember = thrankUserBean.getSenderUserInfo().isMember();
                        thrankModel.vipLevel = thrankUserBean.getSenderUserInfo().getVipLevel();
                        thrankModel.isFans = thrankUserBean.getSenderUserInfo().isFans();
                        thrankModel.fansLevel = thrankUserBean.getSenderUserInfo().getFansLevel();
                        thrankModel.fansName = thrankUserBean.getSenderUserInfo().getFansName();
                        thrankModel.msgBodyContent = thrankUserBean.getMsgBodyContent();
                        // msgBodyContent is itself JSON; its toUid must equal the current user's
                        // uid, so only the addressed user gets the callback.
                        if (JsonUtil.fromJson(thrankModel.msgBodyContent, ThrankMsgBodyBean.class).getToUid()
                                .equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            listener.onThrankMessage(thrankModel);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }

            case 90006: {
                // 90006 and 90018 carry the same bean; the boolean passed to onPkStart is false
                // here and true for 90018.
                PkStartNewBean pkStartNewBean = JsonUtil.fromJson(message, PkStartNewBean.class);
                if (pkStartNewBean != null) {
                    if (listener != null) {
                        listener.onPkStart(pkStartNewBean, false);
                    }
                }
                break;
            }

            case 90008: {
                // 90008, 90010 and 90011 all parse PkProcessNewBean and differ only in which
                // callback receives it.
                PkProcessNewBean pkProcessResult = JsonUtil.fromJson(message, PkProcessNewBean.class);
                if (pkProcessResult != null) {
                    if (listener != null) {
                        listener.onPkProcess(pkProcessResult);
                    }
                }
                break;
            }
            case 90009: {
                // The payload is not parsed; only the event itself is reported.
                if (listener != null) {
                    listener.onGameBroadcast();
                }
                break;
            }
            case 90010: {
                PkProcessNewBean evadePunishment = JsonUtil.fromJson(message, PkProcessNewBean.class);
                if (evadePunishment != null) {
                    if (listener != null) {
                        listener.onPkPunishment(evadePunishment);
                    }
                }
                break;
            }
            case 90011: {
                PkProcessNewBean pkProcessNewBean = JsonUtil.fromJson(message, PkProcessNewBean.class);
                if (pkProcessNewBean != null) {
                    if (listener != null) {
                        listener.onPkProcessUpdate(pkProcessNewBean);
                    }
                }
                break;
            }
            case 90018: {
                PkStartNewBean pkStartNewBean = JsonUtil.fromJson(message, PkStartNewBean.class);
                if (pkStartNewBean != null) {
                    if (listener != null) {
                        listener.onPkStart(pkStartNewBean, true);
                    }
                }
                break;
            }

            case 90019: {
                PkRankFinal pkRankFinal = JsonUtil.fromJson(message, PkRankFinal.class);
                if (pkRankFinal != null) {
                    if (listener != null) {
                        listener.onPkRankFinal(pkRankFinal);
                    }
                }
                break;
            }
            case 100012: {
                if (listener != null) {
                    listener.onPkRankEnd();
                }
                break;
            }
            case 5109: {
                // The second argument is true only when type is the literal "close", e.g. "open"
                // gives false.
                PhoneMuteErrorBean phoneMuteErrorBean = JsonUtil.fromJson(message, PhoneMuteErrorBean.class);
                if (listener != null) {
                    String identity = phoneMuteErrorBean.getFail_identity();
                    boolean type = phoneMuteErrorBean.getType().equals("close");
                    listener.onMicMuteFailed(identity, type);
                }
                break;
            }
            case 5309: {
                // Same parsing as 5109, reported through the close-failure callback instead.
                PhoneMuteErrorBean phoneMuteErrorBean = JsonUtil.fromJson(message, PhoneMuteErrorBean.class);
                if (listener != null) {
                    String identity = phoneMuteErrorBean.getFail_identity();
                    boolean type = phoneMuteErrorBean.getType().equals("close");
                    listener.onMicCloseFailed(identity, type);
                }
                break;
            }
            case 5108: {
                if (listener != null) {
                    // Parsing happens only when a listener exists, and the result is forwarded
                    // even if the parse yielded null.
                    AllTaskBean allTaskBean = JsonUtil.fromJson(message, AllTaskBean.class);
                    listener.onAllTask(allTaskBean);
                }
                break;
            }
            case 5311:
            case 5313: {
                    // 5311 and 5313 share this callback, while 5111 uses onFriendCamera with the
                    // same bean type.
                    CameraFriendBean cameraBean = JsonUtil.fromJson(message, CameraFriendBean.class);
                    if (cameraBean != null) {
                        if (listener != null) {
                            listener.onCameraFriend(cameraBean);
                        }
                    }

                break;
            }
            case 5111:{
                CameraFriendBean cameraFriendBean = JsonUtil.fromJson(message, CameraFriendBean.class);
                if(cameraFriendBean != null){
                    if(listener != null){
                        listener.onFriendCamera(cameraFriendBean);
                    }
                }
                break;
            }
            case 5401: {
                // 5401 and 5402 start and end a race; each forwards its own bean only when parsing
                // produced one.
                RaceStartBean raceStartBean = JsonUtil.fromJson(message, RaceStartBean.class);
                if (raceStartBean != null) {
                    if (listener != null) {
                        listener.onRaceStart(raceStartBean);
                    }
                }
                break;
            }
            case 5402: {
                RaceResultBean raceResultBean = JsonUtil.fromJson(message, RaceResultBean.class);
                if (raceResultBean != null) {
                    if (listener != null) {
                        listener.onRaceResult(raceResultBean);
                    }
                }
                break;
            }
            case 5312: {
                // Forwarded as soon as the bean parses; nothing is filtered by user or room here.
                RenewImBean renewImBean = JsonUtil.fromJson(message, RenewImBean.class);
                if (renewImBean != null) {
                    if (listener != null) {
                        listener.onRenewIm(renewImBean);
                    }
                }
                break;
            }
            case 60004: {
                // 60004 and 60005 pass the raw payload to two separate signal callbacks.
                if (listener != null) {
                    listener.onLiveGroupSignal(message);
                }
                break;
            }
            case 60005: {
                if (listener != null) {
                    listener.onLiveGroupSignalTwo(message);
                }
                break;
            }
        }
    }

    /**
     * Escapes user-supplied names with TextUtils.htmlEncode before they are placed in
     * Html.fromHtml markup, e.g. "A<b>&" becomes "A&lt;b&gt;&amp;". Null passes through as null,
     * which then concatenates as the text null. Prices, contents and gift names are concatenated
     * as received.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Builds a minimal chat line holding only the action code and nickname; every other
     * ChatLineModel field keeps its default.
     */
    private void notifyUserAction(String userName, int userAction) {
        ChatLineModel agree = new ChatLineModel();
        agree.userAction = userAction;
        agree.nickName = userName;
        if (listener != null) {
            listener.onChatLine(agree);
        }
    }


    /**
     * Handles two formats: pipe text containing "openlogin|", and Base64 text that decodes to
     * UTF-8 JSON with "type" and "msgBody". Anything else is ignored. A JSONException drops only
     * the current message. Other runtime exceptions, such as from requireNonNull or parseInt,
     * propagate to the caller.
     */
    public void onGroupSystemMessage(String message, String content) {
        try {
            if (!enabled) return;

            // The marker may occur anywhere in the message, not only at its start.
            final String macth = "openlogin|";
            if (message.contains(macth)) {
                // split takes a regex, so the pipe is escaped. Exactly three parts are required,
                // e.g. "openlogin|qq|someName" gives step 1 and user action 256 for someName.
                String[] thirdParts = message.split("\\|");
                if (thirdParts.length != 3) return;

                int step = -1;
                // An unknown provider leaves step at -1, so the second switch matches nothing and
                // no chat line is produced.
                switch (thirdParts[1]) {
                    case "weixin":
                        step = 0;
                        break;
                    case "qq":
                        step = 1;
                        break;
                    case "weibo":
                        step = 2;
                        break;
                }
                switch (step) {
                    case 0:
                        notifyUserAction(thirdParts[2], 255);
                        break;
                    case 1:
                        notifyUserAction(thirdParts[2], 256);
                        break;
                    case 2:
                        notifyUserAction(thirdParts[2], 257);
                        break;
                }
            } else if (Base64Utils.isCheck(message)) {
                // Only used when Base64Utils accepts the text; decoding is then read as UTF-8, the
                // only source of the UnsupportedEncodingException caught at the end.
                byte[] strBuff = Base64Utils.decode(message);
                String decodedMessage = new String(strBuff, "UTF-8");

                LogUtil.info("receiveGroupSystemMsg-->"+content+"---" + decodedMessage);
                try {
                    JSONObject jsonObject = new JSONObject(decodedMessage);
                    // optString returns an empty string when a key is absent, so a missing type
                    // matches no case. A msgBody that is a nested object is returned as its JSON
                    // text, which the branches then parse again.
                    String msgType = jsonObject.optString("type");
                    String msgBody = jsonObject.optString("msgBody");
                    switch (msgType) {
                        case "normal_intensifyPotFlap":
                            IntensifyBean intensifyBean = JsonUtil.fromJson(msgBody, IntensifyBean.class);
                            if (intensifyBean != null) {
                                // The banner needs a user level of at least otherFloatLimitLevel
                                // and a ver of zero or less. requireNonNull throws when no user
                                // info is loaded. The normal_htmlBanner branch uses the opposite
                                // test, ver greater than zero.
                                if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                    if(listener != null && intensifyBean.getVer() <= 0) {
                                        TopNotifyBean topNotifyBean = new TopNotifyBean();
                                        topNotifyBean.setType(8);  //强化炉
                                        Spanned msg = Html.fromHtml("恭喜<font color='#FFEE00'> " + htmlText(intensifyBean.getUsername()) + " </font> "
                                                + "在 <font color='#FFEE00'> 强化炉 </font> 中获得 <font color='#FFEE00'> "
                                                + intensifyBean.getContent() + " </font>"
                                        );
                                        topNotifyBean.setMsg(msg);
                                        listener.onTopNotify(topNotifyBean, false);
                                    }
                                }
                            }
                            break;
                        case "normal_turnplateFlap":
                            LuckGameBean turnBean = JsonUtil.fromJson(msgBody, LuckGameBean.class);
                            if (turnBean != null) {
                                if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel) {
                                    if (listener != null) {
                                        TopNotifyBean topNotifyBean = new TopNotifyBean();
                                        topNotifyBean.setType(7);
                                        String gameName = "";
                                        // The game name comes from type 1, 2 or 3; any other type
                                        // falls back to the same name as type 1.
                                        switch (turnBean.getType()) {
                                            case 1:
                                                gameName = "幸运转盘";
                                                break;
                                            case 2:
                                                gameName = "白银转盘";
                                                break;
                                            case 3:
                                                gameName = "黄金转盘";
                                                break;
                                            default:
                                                gameName = "幸运转盘";
                                        }
                                        Spanned msg = null;
                                        // For a multi-draw the count is inserted after the game
                                        // name, e.g. num 10 puts "10" before the multi-draw
                                        // wording. num 1 or less uses the single-draw text.
                                        if (turnBean.getNum() > 1) {
                                            msg = Html.fromHtml("恭喜" + htmlText(turnBean.getUsername()) + "<font color='#FFEE00'>  在  </font>" + gameName + turnBean.getNum()+"连抽中<font color='#FFEE00'>  中获得  </font>" + turnBean.getContent());
                                        } else {
                                            msg = Html.fromHtml("恭喜" + htmlText(turnBean.getUsername()) + "<font color='#FFEE00'>  在  </font>" + gameName + "<font color='#FFEE00'>  中获得  </font>" + turnBean.getContent());
                                        }
                                        topNotifyBean.setMsg(msg);
                                        // The banner is built before this check, so a message with
                                        // a positive ver is parsed and formatted but not shown.
                                        if (turnBean.getVer() <= 0) {
                                            listener.onTopNotify(topNotifyBean, false);
                                        }
                                    }
                                }
                            }
                            break;
                        case "normal_buyRocket": {
                            // normal_buyRocket and normal_bigGrab are handled identically: user,
                            // price, gift and anchor are highlighted in one type-1 banner. Only
                            // the two names are escaped.
                            AllWorldModel allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel == null) return;
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            String userName = htmlText(allWorldModel.getNickname());
                            String roomerName = htmlText(allWorldModel.getContents().getAnchor());
                            AllWorldModel.ContentsBean contentsBean = allWorldModel.getContents();
                            String giftName = contentsBean.getGrab();
                            Spanned msg = Html.fromHtml(
                                    highlightPrefix + userName + highlightSuffix + "送出价值"
                                            + highlightPrefix + contentsBean.getPrice() + highlightSuffix + "的" + highlightPrefix
                                            + giftName + highlightSuffix + "给" + highlightPrefix + roomerName + highlightSuffix
                            );
                            topNotifyBean.setMsg(msg);
                            topNotifyBean.setType(1);
                            if (listener != null && allWorldModel.getVer() <= 0) {
                                listener.onTopNotify(topNotifyBean, false);
                            }
                            break;
                        }
                        case "normal_bigGrab": {
                            AllWorldModel allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel == null) return;
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            String userName = htmlText(allWorldModel.getNickname());
                            String roomerName = htmlText(allWorldModel.getContents().getAnchor());
                            AllWorldModel.ContentsBean contentsBean = allWorldModel.getContents();
                            String giftName = contentsBean.getGrab();
                            Spanned msg = Html.fromHtml(
                                    highlightPrefix + userName + highlightSuffix + "送出价值"
                                            + highlightPrefix + contentsBean.getPrice() + highlightSuffix + "的" + highlightPrefix
                                            + giftName + highlightSuffix + "给" + highlightPrefix + roomerName + highlightSuffix
                            );
                            topNotifyBean.setMsg(msg);
                            topNotifyBean.setType(1);
                            if (listener != null && allWorldModel.getVer() <= 0) {
                                listener.onTopNotify(topNotifyBean, false);
                            }
                            break;
                        }
                        case "normal_smBuyGrab": {
                            // The display text is taken whole from the model's getSMPushMessage
                            // rather than assembled here.
                            AllWorldModel allWorldModel2 = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel2 == null) return;
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            topNotifyBean.setMsg(allWorldModel2.getSMPushMessage());
                            topNotifyBean.setType(1);
                            if (listener != null && allWorldModel2.getVer() <= 0) {
                                listener.onTopNotify(topNotifyBean, false);
                            }
                            break;
                        }
                        case "normal_luckGrab": {
                            // Both the raw body and a parse failure are uploaded to the remote
                            // log. A failed parse breaks out of this case instead of returning,
                            // which has the same effect.
                            LogManager.INSTANCE.uploadLog("收到normal_luckGrab IM开始解析json-->" + msgBody);
                            AllWorldModel allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel == null) {
                                LogManager.INSTANCE.uploadLog("收到normal_luckGrab IM解析失败-->" + msgBody);
                                break;
                            }
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            String userName = htmlText(allWorldModel.getNickname());
                            AllWorldModel.ContentsBean contentsBean = allWorldModel.getContents();
                            String giftName = contentsBean.getGrab();
                            String multi = contentsBean.getMutil();

                            Spanned msg = Html.fromHtml(highlightPrefix + userName + highlightSuffix + "送出" + highlightPrefix + giftName + highlightSuffix + "中得" + highlightPrefix + multi + highlightSuffix + "倍大奖 ");
                            // Order 1 is set on the banner; the other order-carrying branches use
                            // 2.
                            topNotifyBean.setOrder(1);
                            topNotifyBean.setMsg(msg);

                            if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.luckyLimitLevel) {
                                // The price field decides the banner kind: 500 or more gives type
                                // 9 with the precious flag set, e.g. "800", and lower values such
                                // as "120" give type 2 without it. A non-numeric price throws
                                // NumberFormatException out of the method.
                                if (Integer.parseInt(contentsBean.getPrice()) >= 500) {
                                    LogManager.INSTANCE.uploadLog("收到大于500倍礼物的IM-->" + msgBody);
                                    topNotifyBean.setType(9);
                                    if (listener != null && allWorldModel.getVer() <= 0) {
                                        listener.onTopNotify(topNotifyBean, true);
                                    }
                                } else {
                                    topNotifyBean.setType(2);
                                    if (listener != null && allWorldModel.getVer() <= 0) {
                                        listener.onTopNotify(topNotifyBean, false);
                                    }
                                }
                            }
                            break;
                        }
                        case "normal_upLevelPush": {
                            UpLevelModel upLevelModel = JsonUtil.fromJson(msgBody, UpLevelModel.class);
                            if (upLevelModel == null) return;
                            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                            int upLevelId = upLevelModel.getUid();
                            // Only the current user's own level-up is applied. The cached level is
                            // updated and saved immediately, so level gates in later messages
                            // already see the new value.
                            if (upLevelId == UserInfoManager.INSTANCE.getUserId()) {

                                userInfo.setLevel(upLevelModel.getLevel());
                                UserInfoManager.INSTANCE.updateUserInfo(userInfo);
                                if (listener != null) {
                                    // The callback is posted to the main thread 5000 ms later
                                    // rather than called at once; it reads the listener field when
                                    // it runs.
                                    MainThreadHelper.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUpLevel(upLevelModel);
                                        }
                                    }, 5000);
                                }
                            }
                            break;
                        }

                        case "normal_redpacket": {
                            AlltransferModel alltransferModel = JsonUtil.fromJson(msgBody, AlltransferModel.class);
                            if (alltransferModel == null) return;
                            if (listener != null) {
                                listener.onTransfer(alltransferModel);
                            }
                            break;
                        }
                        case "normal_transfer": {
                            AlltransferModel alltransferModel = JsonUtil.fromJson(msgBody, AlltransferModel.class);
                            if (alltransferModel == null) return;
                            // Transfers are tagged "3" before being forwarded, so onTransfer can
                            // tell them apart from red packets, which keep the type from their
                            // JSON.
                            alltransferModel.setType("3");
                            if (listener != null) {
                                listener.onTransfer(alltransferModel);
                            }
                            break;
                        }

                        case "normal_broadcast": {
                            AllDanmuModel allDanmuModel = JsonUtil.fromJson(msgBody, AllDanmuModel.class);
                            // Copies the broadcast fields into a danmaku entity of type 1, unlike
                            // the type 0 used for room danmaku in case 257.
                            DanmakuEntity danmakuEntity = new DanmakuEntity();
                            danmakuEntity.setHeadPic(allDanmuModel.getAvatar());
                            danmakuEntity.setMsg(allDanmuModel.getContents());
                            danmakuEntity.setUserId(allDanmuModel.getUid());
                            danmakuEntity.setLevel(allDanmuModel.getLevel());
                            danmakuEntity.setNickName(allDanmuModel.getNickname());
                            danmakuEntity.setType(1);
                            if (listener != null) {
                                listener.onDanmaku(danmakuEntity);
                            }
                            break;
                        }
                        case "normal_changeNewguardList": {
                            // Here the content parameter carries the room id, and only updates for
                            // this room are forwarded.
                            if (content.equals(roomId)) {
                                GuardWeekIm guardWeekIm = JsonUtil.fromJson(msgBody, GuardWeekIm.class);
                                if (listener != null) {
                                    listener.onGuardWeek(guardWeekIm.getContents());
                                }
                            }
                            break;
                        }

                        case "normal_waplogin": {
                            JSONObject jsonObject2 = new JSONObject(msgBody);
                            String wapLoginId = jsonObject2.optString("uid");
                            // Compares the body's uid with the cached user's uid string; the
                            // missing braces make the if govern only the inner listener check.
                            if (wapLoginId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()))
                                if (listener != null) {
                                    listener.onWapLogin();
                                }
                            break;
                        }
                        case "normal_noSayOneDay": {
                            JSONObject jsonObject2 = new JSONObject(msgBody);
                            String banid = jsonObject2.optString("uid");
                            String banmessage = jsonObject2.optString("showMsg");
                            if (banid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                if (listener != null) {
                                    listener.onNoSpeakDay(banmessage);
                                }
                            }
                            break;
                        }
                        case "normal_buyYiyuan": {
                            BixinBean bixinBean = JsonUtil.fromJson(msgBody, BixinBean.class);
                            // Only for the buying user; the bean's data list is routed through the
                            // same play-url callback that case 5101 uses.
                            if (listener != null && bixinBean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                listener.onActivityPlayUrls(bixinBean.getData());
                            }
                            break;
                        }
                        case "normal_grabsocket": {
                            JSONObject jsonObject2 = new JSONObject(msgBody);
                            // optBoolean yields false when the status key is missing.
                            boolean status = jsonObject2.optBoolean("status");
                            if (listener != null) {
                                listener.onGrabSocketStatus(status);
                            }
                            break;
                        }
                        case "normal_liveWaraning": {
                            JSONObject data = new JSONObject(msgBody);
                            String title = data.optString("title");
                            String contents = data.optString("contents");
                            String content1 = data.optString("uid");
                            int showLocation = data.optInt("showLocation");
                            // The warning applies only when its uid is non-empty and equals this
                            // room's id. showLocation 1 shows it to everyone, 3 shows it to
                            // everyone except the user whose uid equals the room's uid, and other
                            // values show nothing.
                            if (!TextUtils.isEmpty(content1) && roomId.equals(content1)) {
                                if (listener != null) {
                                    if (showLocation == 1) {
                                        listener.onNotice("提示", title, contents);
                                    }
                                    if (showLocation == 3) {
                                        if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(content1)) {
                                            listener.onNotice("提示", title, contents);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case "normal_forceOffline": {
                            JSONObject data = new JSONObject(msgBody);
                            String msguid = data.optString("uid");
                            String msgtype = data.optString("type");
                            String msgcontent = data.optString("contents");
                            // Applies only when the uid is this room's and type is the literal
                            // "1". The server-supplied contents become the displayed text.
                            if (msguid.equals(roomId) && msgtype.equals("1")) {
                                if (listener != null) {
                                    listener.onForceOffline(msgcontent);
                                }
                            }
                            break;
                        }
                        case "normal_tsTicket": {
                            TsBean bBean = JsonUtil.fromJson(msgBody, TsBean.class);
                            TsBean.TsTicketBean tsTicketBean = bBean.getTsTicket();
                            if (tsTicketBean == null) return;
                            // The ticket fields are written into static fields of
                            // EnvironmentConfig, so any code reading them sees these values from
                            // now on.
                            EnvironmentConfig.TB = tsTicketBean.getTB();
                            EnvironmentConfig.TF = tsTicketBean.getTF();
                            EnvironmentConfig.TL = tsTicketBean.getTL();
                            EnvironmentConfig.TX = tsTicketBean.getTX();
                            // The rates are parsed in order. If one fails, that rate and the ones
                            // after it keep their previous values, e.g. a non-numeric TLRate
                            // leaves TLRate, TFRate and TXRate unchanged. The listener is still
                            // notified.
                            try {
                                EnvironmentConfig.TBRate = Integer.valueOf(tsTicketBean.getTBRate());
                                EnvironmentConfig.TLRate = Integer.valueOf(tsTicketBean.getTLRate());
                                EnvironmentConfig.TFRate = Integer.valueOf(tsTicketBean.getTFRate());
                                EnvironmentConfig.TXRate = Integer.valueOf(tsTicketBean.getTXRate());

                            } catch (Exception e) {

                            }

                            if (listener != null) {
                                listener.onTsTicket(tsTicketBean);
                            }
                            break;
                        }
                        case "normal_tsBingo": {
                            TsRewardBean tsRewardBean = JsonUtil.fromJson(msgBody, TsRewardBean.class);
                            if (tsRewardBean == null) return;
                            String remainStr = tsRewardBean.getRemain();
                            // A reward with an empty or zero remain, or a zero coin amount,
                            // produces neither the reward callback nor the banner.
                            if (remainStr.isEmpty() || remainStr.equals("0") || tsRewardBean.getCoin().equals("0")) return;

                            if (listener != null) {
                                if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                    // Inside the level gate, only the winner gets the reward
                                    // callback, while every user gets the type-6 banner when ver
                                    // is zero or less, passed with the precious flag set.
                                    if(tsRewardBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                        listener.onTsReward(tsRewardBean);
                                    }
                                    int type = 6;
                                    String userName = htmlText(tsRewardBean.getUsername());
                                    TopNotifyBean topNotifyBean = new TopNotifyBean();
                                    topNotifyBean.setType(type);
                                    Spanned msg = Html.fromHtml("恭喜<font color='#FFEE00'> " + userName + " </font>在<font color='#FFEE00'> " + tsRewardBean.getTsName() + " </font>获得<font color='#FFEE00'> " + tsRewardBean.getCoin() + " </font>金币 ");
                                    topNotifyBean.setMsg(msg);
                                    if (listener != null && tsRewardBean.getVer() <= 0) {
                                        listener.onTopNotify(topNotifyBean, true);
                                    }
                                }
                            }
                            break;
                        }


                        case "normal_switchShell": {
                            JSONObject data = new JSONObject(msgBody);
                            String valueS = data.optString("room_show_newshell");
                            // The static shell flag becomes true only for the literal "1"; a
                            // missing key reads as an empty string and sets it false.
                            EnvironmentConfig.isUseGiftShell = valueS.equals("1");
                            break;
                        }
                        case "normal_sendWhisper": {
                            JSONObject data = new JSONObject(msgBody);
                            String cid = data.optString("uid");
                            String recieverId = data.optString("auid");
                            String content1 = data.optString("content");
                            String personName = data.optString("nickname");

                            // Whispers addressed to other users are ignored.
                            if(!recieverId.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) return;

                            // The reply goes to the room id held by TCChatRoomMgr rather than this
                            // instance's roomId, as action type 279. The callback reports success
                            // with the whisper text, sender uid and nickname, or shows the failure
                            // message as a toast. It returns null to satisfy the callback's return
                            // type.
                            messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 279, UserInfoManager.INSTANCE.getUserInfo(), content1,"1",cid, personName,"","0",
                                    (success, code, msg) -> {
                                        if (success){
                                            if(listener != null) {
                                                listener.onWhisperSent(content1, cid, personName, "");
                                            }
                                        } else ToastUtil.show(AppCache.getContext(), msg);
                                        return null;
                                    }
                            );
                            break;

                        }
                        case "normal_replaceKingRank": {
                            ReplaceKingRank replaceKingRank = JsonUtil.fromJson(msgBody, ReplaceKingRank.class);
                            if (listener != null && replaceKingRank != null) {
                                listener.onReplaceKingRank(replaceKingRank);
                            }
                            break;
                        }

                        case "normal_buySeed": {
                            // Only the buyer's own event is posted, under the same name as the
                            // system type, so EventBus subscribers filter by that string. The seed
                            // branch posts the content field; the hanada branch below posts the
                            // whole bean.
                            GetSeedBean getSeedBean = JsonUtil.fromJson(msgBody, GetSeedBean.class);
                            if (getSeedBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                MessageEvent messageEvent = new MessageEvent("normal_buySeed", getSeedBean.getContent());
                                EventBus.getDefault().post(messageEvent);
                            }

                            break;
                        }
                        case "normal_hanadaGain": {
                            SeedDoubleBean seedDoubleBean = JsonUtil.fromJson(msgBody, SeedDoubleBean.class);
                            if (seedDoubleBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                MessageEvent messageEvent = new MessageEvent("normal_hanadaGain", seedDoubleBean);

                                EventBus.getDefault().post(messageEvent);
                            }
                            break;
                        }

                        case "normal_hanadaGainTenfold": {
                            FlowerGainBean flowerGainBean = JsonUtil.fromJson(msgBody, FlowerGainBean.class);
                            // Order 2 and type 10 are set. The listener is called only when ver is
                            // zero or less and the user passes the level gate, which is checked
                            // after the banner is built.
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            topNotifyBean.setOrder(2);
                            topNotifyBean.setType(10);
                            Spanned spanned =Html.fromHtml("<font color='#4E8823'> 恭喜  </font><font color='#FF8080'> "+htmlText(flowerGainBean.getUsername())+" </font>" +
                                    "<font color='#4E8823'>  在奇遇花田收获玫瑰 </font><font color='#FF8080'> "+flowerGainBean.getMultiple_num()+"倍收获 </font>");

                            topNotifyBean.setMsg(spanned);
                            if( listener != null && flowerGainBean.getVer() <= 0 && Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                listener.onTopNotify(topNotifyBean,false);
                            }
                            break;
                        }
                        case "normal_luckyDailyDraw":{
                            // The level gate comes before parsing here, so users below the limit
                            // skip parsing altogether.
                            if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                DrawBean drawBean = JsonUtil.fromJson(msgBody, DrawBean.class);
                                TopNotifyBean topNotifyBean = new TopNotifyBean();
                                topNotifyBean.setOrder(2);
                                topNotifyBean.setType(11);
                                Spanned spanned = Html.fromHtml("恭喜 <font color='#FFEE00'> "+htmlText(drawBean.getUsername())+" </font> 在每日抽奖中抽中<font color='#FFEE00'> "+drawBean.getCoin()+"金币 </font>");
                                topNotifyBean.setMsg(spanned);
                                if(listener != null && drawBean.getVer() <= 0){
                                    listener.onTopNotify(topNotifyBean,false);
                                }
                            }

                            break;
                        }
                        case "normal_sendChristmas":{
                            ChristmasInfoBean christmasInfoBean = JsonUtil.fromJson(msgBody, ChristmasInfoBean.class);
                            if(listener != null && christmasInfoBean != null){
                                listener.onChristmasInfo(christmasInfoBean);
                            }
                            break;
                        }
                        case "normal_newMail":{
                            HaveNewMailBean haveNewMailBean = JsonUtil.fromJson(msgBody,HaveNewMailBean.class);
                            // The numeric uid is turned into text before comparing with the cached
                            // user's uid string.
                            if(listener != null && String.valueOf(haveNewMailBean.getUid()).equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                                listener.onNewMail(haveNewMailBean);
                            }
                            break;
                        }
                        case "normal_anchorCoinAmount":{
                            PinganResultBean pinganResultBean = JsonUtil.fromJson(msgBody, PinganResultBean.class);
                            if(listener != null && pinganResultBean != null){
                                if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                    // Only the completing user gets onPinganResult, while the
                                    // banner goes to everyone past the level gate.
                                    if(pinganResultBean.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))){
                                        listener.onPinganResult(pinganResultBean);
                                    }
                                    TopNotifyBean topNotifyBean = new TopNotifyBean();
                                    String nickName = pinganResultBean.getNickname();
                                    String level = "";
                                    // prid values "96" through "99" each add a fixed bracketed
                                    // label to the banner; any other prid adds nothing.
                                    switch (pinganResultBean.getPrid()){
                                        case "96":
                                            level = "（天禧）";
                                            break;
                                        case "97":
                                            level = "（天禄）";
                                            break;
                                        case "98":
                                            level = "（天福）";
                                            break;
                                        case "99":
                                            level = "（天宝）";
                                            break;
                                    }
                                    // This banner is set as plain text without Html parsing, so
                                    // the nickname is shown literally.
                                    topNotifyBean.setMsg(nickName +" 帮主播完成任务，喜获平安符"+level);
                                    topNotifyBean.setType(12);
                                    topNotifyBean.setOrder(2);
                                    if(listener != null && pinganResultBean.getVer() <= 0){
                                        listener.onTopNotify(topNotifyBean,false);
                                    }
                                }
                            }
                            break;
                        }
                        case "normal_xxChipin":{
                            // The raw msgBody string is posted for EventBus subscribers to parse.
                            EventBus.getDefault().post(new MessageEvent("normal_xxChipin",msgBody));
                            break;
                        }
                        case "normal_gameChipin":{
                            try {
                                // Unlike the other branches, this reads msgBody from the outer
                                // object as a JSONObject. A body that is not an object throws
                                // here; the exception is printed and nothing is posted.
                                JSONObject jsonobj = jsonObject.getJSONObject("msgBody");
                                EventBus.getDefault().post(new MessageEvent("normal_gameChipin",jsonobj));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case "normal_xuanxiuAnchor":{
                              EventBus.getDefault().post(new MessageEvent("normal_xuanxiuAnchor",msgBody));
                              break;
                        }
                        case "normal_xuanxiuBingo":{
                            XuanXiuTopBean xuanXiuTopBean = JsonUtil.fromJson(msgBody, XuanXiuTopBean.class);
                            if(listener != null && xuanXiuTopBean != null){
                                if(Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                    TopNotifyBean topNotifyBean = new TopNotifyBean();
                                    String finalContent = xuanXiuTopBean.getContent();
                                    // Every occurrence of each parameter in the content is wrapped
                                    // in a highlight tag, e.g. content "A won B" with parameters A
                                    // and B highlights both names. Parameters are applied in list
                                    // order to the already modified text.
                                    for(String replaceString : xuanXiuTopBean.getContentParams()){
                                        finalContent = finalContent.replace(replaceString,"<font color='#FFE2A1'> "+replaceString+" </font>");
                                    }
                                    Spanned finalSpan = Html.fromHtml(finalContent);
                                    topNotifyBean.setMsg(finalSpan);
                                    topNotifyBean.setType(13);
                                    if(listener != null && xuanXiuTopBean.getVer() <= 0){
                                        listener.onTopNotify(topNotifyBean,false);
                                    }
                                }

                            }
                            break;
                        }
                        case "normal_SendMaotaiGrab":{
                            MTSendGiftBean mtSendGiftBean = JsonUtil.fromJson(msgBody, MTSendGiftBean.class);
                            // The shared MaotaiHelper state is updated before the listener and
                            // EventBus are notified.
                            MaotaiBean maotaiBean = new MaotaiBean(mtSendGiftBean.getMaotai_num(),mtSendGiftBean.getOpen_num(),mtSendGiftBean.getPeriodical(),
                                    mtSendGiftBean.getMy_award(),mtSendGiftBean.getSend_uid());
                            MaotaiHelper.INSTANCE.update(maotaiBean);
                            if(listener != null){
                                listener.onMaotaiGift(mtSendGiftBean);
                            }
                            EventBus.getDefault().post(new MessageEvent("normal_SendMaotaiGrab",mtSendGiftBean));
                            break;
                        }
                        case "normal_MaotaiGrabAward":{
                            MtGrabAwardBean mtGrabAwardBean = JsonUtil.fromJson(msgBody, MtGrabAwardBean.class);
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            // A new period starts: counts are reset to zero, the next period
                            // number is stored, and the current user id fills the last field.
                            MaotaiBean maotaiBean = new MaotaiBean(0,mtGrabAwardBean.getOpen_num(),mtGrabAwardBean.getNextPeriodical(),
                                    0,UserInfoManager.INSTANCE.getUserId());
                            MaotaiHelper.INSTANCE.update(maotaiBean);
                            topNotifyBean.setMsg(Html.fromHtml("第<font color='#FFE2A1'>"+mtGrabAwardBean.getPeriodical()+"</font>期赢茅台被<font color='#FFE2A1'>"+htmlText(mtGrabAwardBean.getNickname())+"</font>用户赢得，新的一期茅台活动已经开启，先到先得，下一个幸运儿就是你"));
                            topNotifyBean.setOrder(2);
                            topNotifyBean.setType(14);
                            // The EventBus event is posted to every subscriber regardless of
                            // level. The listener award callback needs the level gate, and the
                            // banner additionally needs ver zero or less.
                            EventBus.getDefault().post(new MessageEvent("normal_MaotaiGrabAward",mtGrabAwardBean));
                            if(listener != null && Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel){
                                listener.onMaotaiAward(mtGrabAwardBean);
                                if(mtGrabAwardBean.getVer() <= 0){
                                    listener.onTopNotify(topNotifyBean,false);
                                }
                            }

                            break;
                        }
                        case "normal_inviteStarCard":{
                            InviteStarCardBean inviteStarCardBean = JsonUtil.fromJson(msgBody, InviteStarCardBean.class);
                            if(listener != null){
                                listener.onInviteStarCard(inviteStarCardBean);
                            }
                            break;
                        }

                        case "normal_htmlBanner":{
                            HtmlBannerBean htmlBannerBean = JsonUtil.fromJson(msgBody, HtmlBannerBean.class);
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            // The banner HTML comes from the server and is parsed as is. Order
                            // comes from channel, and msgType maps to the same type numbers the
                            // typed branches use, e.g. "normal_luckGrab" gives 2 and
                            // "normal_luckGrabPrecious" gives 9. An unmapped msgType leaves the
                            // banner's type at its default.
                            topNotifyBean.setMsg(Html.fromHtml(htmlBannerBean.getHtmlMsg()));
                            topNotifyBean.setOrder(htmlBannerBean.getChannel());
                            switch (htmlBannerBean.getMsgType()){
                                case "mao_tai_award":
                                    topNotifyBean.setType(14);
                                    break;
                                case "get_magic_box":
                                    topNotifyBean.setType(15);
                                    break;
                                case "send_magic_gift":
                                    // Replaces every occurrence of the literal color text in the
                                    // HTML and parses it again, overriding the message set above.
                                    topNotifyBean.setMsg(Html.fromHtml(htmlBannerBean.getHtmlMsg().replace("A41605","FFD77E")));
                                    topNotifyBean.setType(16);
                                    break;
                                case "open_magic_box":
                                    topNotifyBean.setType(17);
                                    break;
                                case "cheers_award":
                                    topNotifyBean.setType(18);
                                    break;
                                case "normal_bigGrab":
                                case "normal_smBuyGrab":
                                case "normal_buyRocket":
                                    topNotifyBean.setType(1);
                                    break;
                                case "normal_tsBingo":
                                    topNotifyBean.setType(6);
                                    break;
                                case "normal_intensifyPotFlap":
                                    topNotifyBean.setType(8);
                                    break;
                                case "normal_turnplateFlap":
                                    topNotifyBean.setType(7);
                                    break;
                                case "normal_hanadaGainTenfold":
                                    topNotifyBean.setType(10);
                                    break;
                                case "normal_luckyDailyDraw":
                                    topNotifyBean.setType(11);
                                    break;
                                case "normal_anchorCoinAmount":
                                    topNotifyBean.setType(12);
                                    break;
                                case "normal_xuanxiuBingo":
                                    topNotifyBean.setType(13);
                                    break;
                                case "normal_luckGrab":
                                    topNotifyBean.setType(2);
                                    break;
                                case "normal_luckGrabPrecious":
                                    topNotifyBean.setType(9);
                                    break;
                                case "sanguo_win":
                                    topNotifyBean.setType(19);
                                    break;
                            }
                            // Shown only when ver is greater than zero, the complement of the ver
                            // checks in the typed branches. The precious flag is passed false even
                            // for type 9.
                            if(listener != null && Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getLevel() >= EnvironmentConfig.otherFloatLimitLevel && htmlBannerBean.getVer() > 0){
                                listener.onTopNotify(topNotifyBean,false);
                            }
                            break;
                        }
                        case "normal_finishDailyTask":{
                            FinishDailyTaskBean finishDailyTaskBean = JsonUtil.fromJson(msgBody,FinishDailyTaskBean.class);
                            // Only the current user's finished task is reported; the uid is
                            // compared as a string.
                            if(finishDailyTaskBean.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))){
                                listener.onDailyTaskFinished(finishDailyTaskBean);
                            }
                            break;
                        }
                        case "normal_turnplateLevel":{
                            // Any exception from parsing or from the listener call is swallowed,
                            // so a bad body produces no callback.
                            try{
                                FromBackgroundGameLevelBean fromBackgroundGameLevelBean = JsonUtil.fromJson(msgBody,FromBackgroundGameLevelBean.class);
                                listener.onBackgroundGameLevel(fromBackgroundGameLevelBean);
                            }catch (Exception e){

                            }
                            break;
                        }
                        case "normal_getStarCard":{
                            BuyStarCardSuccess buyStarCardSuccess = JsonUtil.fromJson(msgBody, BuyStarCardSuccess.class);
                            // For the current user, the star card image and type are updated
                            // directly on the cached user object, without the updateUserInfo call
                            // that the level-up branch makes.
                            if(buyStarCardSuccess.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                                UserInfoManager.INSTANCE.getUserInfo().getStartCardInfo().setCardImg(buyStarCardSuccess.getCardImg());
                                UserInfoManager.INSTANCE.getUserInfo().getStartCardInfo().setCardType(buyStarCardSuccess.getCardType());
                            }
                            break;
                        }
                        case "normal_site_chat_bar":{
                            // The raw body string is forwarded without parsing.
                            listener.onSiteChatBar(msgBody);
                            break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks invoked by the two dispatch methods. All except onUpLevel run synchronously inside
     * the dispatch call; onUpLevel is posted through MainThreadHelper 5000 ms after the level-up
     * message.
     */
    public interface RoomGroupMsgListener {
        void onTalkStateChanged(boolean talkState);

        void onFriendDownMic(DownMicBean friendDownMicBean);

        void onUpMicSuccess(ActiveInviteBean activeInviteBean);

        void onAllTask(AllTaskBean allTaskBean);

        /**
         * type is true when the failed operation was "close". 5109 reports here, while 5309 uses
         * onMicCloseFailed with the same arguments.
         */
        void onMicMuteFailed(String fail_identity, boolean type);

        void onMicCloseFailed(String fail_identity, boolean type);

        void onFriendPlayUrls(List<FriendPlayUrlBean> friendPlayUrls);

        void onPhoneMuteChanged(PhoneMuteBean activePhoneMuteBean);

        void onFriendPhoneMute(PhoneMuteBean activePhoneMuteBean);

        void onRaceStart(RaceStartBean raceStartBean);

        void onRaceResult(RaceResultBean raceResultBean);

        void onFriendCamera(CameraFriendBean cameraFriendBean);

        void onCameraFriend(CameraFriendBean cameraBean);

        /**
         * Receives parsed models from several room message types, and also the minimal models from
         * notifyUserAction that carry only userAction and nickName.
         */
        void onChatLine(ChatLineModel chat);

        void onPkProcess(PkProcessNewBean pkProcessNewBean);

        void onPkProcessUpdate(PkProcessNewBean pkProcessNewBean);

        void onPlainMessage(String message);

        /**
         * Receives a localized resource string from case 269 or server-supplied contents from
         * normal_forceOffline.
         */
        void onForceOffline(String content);

        void onSuperManagerNotice(String message);

        void onKickedOut();

        void onBanned();

        void onChatLineRelay(ChatLineModel chat);

        void onSpecialChat(ChatLineModel chat);

        void onGiftAnimation(GiftAnimationModel gift);

        void onSelfKicked();

        /**
         * isPrecious is true for luck-grab banners priced at 500 or more and for normal_tsBingo
         * banners; every other caller passes false.
         */
        void onTopNotify(TopNotifyBean topNotifyBean, boolean isPrecious);

        void onUpLevel(UpLevelModel upLevelModel);

        /**
         * Transfers arrive with type "3"; red packets keep the type from their JSON.
         */
        void onTransfer(AlltransferModel alltransferModel);

        /**
         * Fed both by case 5101 and by normal_buyYiyuan, the latter only for the buying user.
         */
        void onActivityPlayUrls(List<ActivityPlayUrlBean> playUrls);

        void onActivityInviteRequested(ActiveInviteBean inviteBean);

        void onActivityInviteAccepted(ActiveInviteBean inviteBean);

        void onSecondaryMessage(String content);

        void onDanmaku(DanmakuEntity entity);

        /**
         * rankPkIng is false for 90006 and true for 90018; both carry the same bean type.
         */
        void onPkStart(PkStartNewBean bean, boolean rankPkIng);

        void onPkPunishment(PkProcessNewBean pkProcessNewBean);

        void onPkRankEnd();

        void onPkRankFinal(PkRankFinal rankFinal);

        void onGameBroadcast();

        /**
         * Both callers in this class pass true.
         */
        void onRoomLiveToggled(boolean on);

        void onDownMic(DownMicBean downMicBean);

        /**
         * Receives a ChatLineModel assembled from the sender profile, and only when the message is
         * addressed to the current user.
         */
        void onThrankMessage(ChatLineModel thrankUserBean);

        void onRoomSysText(String content);

        void onRoomSignal(String content);

        void onLiveGroupSignal(String content);

        void onLiveGroupSignalTwo(String content);

        /**
         * Called after the ticket values and any successfully parsed rates have been written to
         * EnvironmentConfig.
         */
        void onTsTicket(TsBean.TsTicketBean tsEntity);

        void onTsReward(TsRewardBean tsReward);

        /**
         * Called only when the box's uid matches the current user.
         */
        void onMagicBox(GetMagicBoxBean getMagicBoxBean);

        void onGuardWeek(GuardWeek guardWeek);

        void onActivityInvite(ActiveInviteBean imBean);

        void onGrabSocketStatus(boolean status);

        /**
         * The caller passes a fixed heading first, then the warning title and its contents.
         */
        void onNotice(String title, String contents, String content);

        void onNoSpeakDay(String banmessage);

        void onRucksackGrab(PackbackPropModel.RucksackGrabBeen cmdBean);

        void onWapLogin();

        void onRenewIm(RenewImBean renewImBean);

        void onReplaceKingRank(ReplaceKingRank replaceKingRank);

        void onLiveGroupBrodcast(String content);

        /**
         * Called only after the reply sent with action type 279 succeeds, with the whisper text,
         * the sender uid, the sender nickname and an empty string.
         */
        void onWhisperSent(String msg, String hostId, String hostName, String participantId);
        void onChristmasInfo(ChristmasInfoBean  christmasInfoBean);

        void onNewMail(HaveNewMailBean haveNewMailBean);
        void onPinganResult(PinganResultBean pinganResultBean);
        void onMaotaiGift(MTSendGiftBean mtSendGiftBean);
        void onMaotaiAward(MtGrabAwardBean mtGrabAwardBean);

        void onInviteStarCard(InviteStarCardBean inviteStarCardBean);

        void onBackgroundGameLevel(FromBackgroundGameLevelBean backgroundGameLevelBean);
        void onDailyTaskFinished(FinishDailyTaskBean finishDailyTaskBean);
        void onSiteChatBar(String message);
    }
}
