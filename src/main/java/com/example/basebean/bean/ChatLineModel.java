/*
 * Describes one line in a live-room chat stream, holding the sender's identity, badge images, fan
 * data and a message body. Each of its three builder methods takes a UserInfo and returns a fresh
 * ChatLineModel tagged with a fixed userAction code, leaving the receiver untouched. The fan
 * fields come from shared FanData state, not from the UserInfo argument. Only the enter-room
 * builder fills msg with JSON from a MsgModel; the other two put the VIP level string in msg.
 */
package com.example.basebean.bean;

import com.example.basebean.UserInfoBean;
import com.quararen.json.JsonUtil;

import java.io.Serializable;

public class ChatLineModel implements Serializable {

    public int userAction;
    public String userId = "";
    public String headPic;
    public String normal_Msg;
    public String vipLevel;
    public String nickName = "";
    public String msg = "";
    public String honuorImg;
    public String memberImg;
    public String cardImg;
    public String cardType;
    public String effectChoose;
    /**
     * A boxed Boolean, unlike the other flags, so it can hold null if one is assigned; it starts
     * false.
     */
    public Boolean isFans = false;
    public String fansName = "";
    /**
     * Starts at 1, not 0, when no builder sets it.
     */
    public int fansLevel = 1;
    public boolean isMember;
    public boolean is_good_number;
    public String msgBodyContent = "";
    public boolean hasRead = false;


    public String showid = "";

    public ChatLineModel() {

    }

    /**
     * Covers only userAction through cardType; fan data, membership flags, showid, msgBodyContent
     * and hasRead are left out of the output.
     */
    @Override
    public String toString() {
        return "ChatLineModel{" +
                "userAction=" + userAction +
                ", userId='" + userId + '\'' +
                ", headPic='" + headPic + '\'' +
                ", normal_Msg='" + normal_Msg + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", nickName='" + nickName + '\'' +
                ", msg='" + msg + '\'' +
                ", honuorImg='" + honuorImg + '\'' +
                ", memberImg='" + memberImg + '\'' +
                ", cardImg='" + cardImg + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }

    /**
     * Builds an enter-room line with action 261 and the fixed text 进入了直播间 (entered the live room).
     * info, info.getStartCardInfo() and info.getVip() must be non-null, because their getters are
     * called without checks.
     */
    public com.example.basebean.bean.ChatLineModel setEnterRoomMedel(UserInfo info) {
        com.example.basebean.bean.ChatLineModel chatLineModel = new com.example.basebean.bean.ChatLineModel();
        chatLineModel.userAction = 261;
        chatLineModel.nickName = info.getNickname();
        chatLineModel.userId = info.getUid();
        chatLineModel.showid = info.getShowid();
        chatLineModel.headPic = info.getAvatar();
        chatLineModel.normal_Msg = "进入了直播间";
        chatLineModel.isMember = info.isMember();
        chatLineModel.isFans = FanData.Companion.isFans();
        chatLineModel.fansLevel = FanData.Companion.getFansLevel();
        chatLineModel.fansName = FanData.Companion.getFansName();
        chatLineModel.is_good_number = info.isIs_good_number();
        chatLineModel.memberImg = info.getMemberImg();
        chatLineModel.cardImg = info.getStartCardInfo().getCardImg();
        chatLineModel.cardType = info.getStartCardInfo().getCardType();

        MsgModel msgModel = new MsgModel();
        // The medal image comes from the global UserInfoBean.INSTANCE user, not from info, while
        // level, VIP image and guard tag come from info. Level goes through String.valueOf, so 12
        // becomes "12", and the nickname fills two argument positions.
        msgModel.MsgMode(String.valueOf(info.getLevel()), "进入了直播间",
                info.getNickname(), info.getUid(),
                info.getVip().getOnimg(), UserInfoBean.INSTANCE.getUserInfo().getMedals().getOnimg(), info.getAdorable(), info.getNickname(),
                info.getGuard_tag(), info.isMember());
        // msg holds the MsgModel serialized to JSON by JsonUtil; the plain text is in normal_Msg.
        chatLineModel.msg = JsonUtil.toJson(msgModel);
        return chatLineModel;
    }

    /**
     * Builds a line with action 268; it copies no showid, card image or card type, so showid stays
     * empty and the card fields stay null.
     */
    public com.example.basebean.bean.ChatLineModel setVVipModel(UserInfo info) {
        com.example.basebean.bean.ChatLineModel chatLineModel = new com.example.basebean.bean.ChatLineModel();
        chatLineModel.userAction = 268;
        chatLineModel.nickName = info.getNickname();
        chatLineModel.userId = info.getUid();
        chatLineModel.headPic = info.getAvatar();
        chatLineModel.msg = info.getVip().getLevel();
        chatLineModel.isMember = info.isMember();
        chatLineModel.isMember = info.isMember();
        chatLineModel.isFans = FanData.Companion.isFans();
        chatLineModel.fansLevel = FanData.Companion.getFansLevel();
        chatLineModel.fansName = FanData.Companion.getFansName();
        chatLineModel.is_good_number = info.isIs_good_number();
        chatLineModel.memberImg = info.getMemberImg();
        return chatLineModel;
    }

    /**
     * Builds a line with action 282 from the same sources as the enter-room builder, except that
     * normal_Msg is left unset, msg holds the VIP level instead of JSON, and effectChoose is added
     * from FanData.
     */
    public com.example.basebean.bean.ChatLineModel setNewFanVipModel(UserInfo info) {
        com.example.basebean.bean.ChatLineModel chatLineModel = new com.example.basebean.bean.ChatLineModel();
        chatLineModel.userAction = 282;
        chatLineModel.nickName = info.getNickname();
        chatLineModel.userId = info.getUid();
        chatLineModel.showid = info.getShowid();
        chatLineModel.headPic = info.getAvatar();
        chatLineModel.msg = info.getVip().getLevel();
        chatLineModel.isMember = info.isMember();
        chatLineModel.isMember = info.isMember();
        chatLineModel.isFans = FanData.Companion.isFans();
        chatLineModel.fansLevel = FanData.Companion.getFansLevel();
        chatLineModel.fansName = FanData.Companion.getFansName();
        chatLineModel.is_good_number = info.isIs_good_number();
        chatLineModel.memberImg = info.getMemberImg();
        chatLineModel.cardImg = info.getStartCardInfo().getCardImg();
        chatLineModel.cardType = info.getStartCardInfo().getCardType();

        chatLineModel.effectChoose = FanData.Companion.getEffectChoose();
        return chatLineModel;
    }


}
