/*
 * Wraps one middle-layer IM message bean together with its typed element T, and adds the sender's
 * nickname and avatar. The no-arg constructor starts an outgoing message from the current user's
 * data in the UserInfoBean singleton. The bean constructor wraps an existing bean, and parseFrom
 * must then be called to fill in the sender fields and timElem and to pass the element to the
 * subclass. Most getters just delegate to baseIMMessageBean. Subclasses supply the element
 * parsing, the preview text, the outgoing bean and saving.
 */
package com.example.basebean.bean.im.msg;

import com.example.basebean.UserInfoBean;
import com.example.basebean.bean.im.BaseIMMElem;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.IMMessageStatus;
import com.example.basebean.bean.im.IMUserProfile;
import com.example.basebean.bean.im.ImMessageType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class IMMessage<T extends BaseIMMElem> {

    protected final String TAG = IMMessage.class.getSimpleName();
    public BaseIMMiddleBean baseIMMessageBean;
    protected T timElem;
    private String desc;

    public String nickName = "";
    public String avatarUrl = "";

    public IMMessage() {
        // The bean comes from the listener registered on UserInfoBean, so one must be set before
        // any outgoing message is built.
        baseIMMessageBean = UserInfoBean.INSTANCE.getBaseIMMiddleBeanListener().getBaseIMMiddleBean();
        baseIMMessageBean.setSenderId(String.valueOf(UserInfoBean.INSTANCE.getUserId()));
        if (UserInfoBean.INSTANCE.getUserInfo() != null) {
            nickName = UserInfoBean.INSTANCE.getUserInfo().getNickname();
            avatarUrl = UserInfoBean.INSTANCE.getUserInfo().getAvatar();
        } else {
            nickName = "";
            avatarUrl = "";
        }

    }

    /**
     * super() here runs Object's constructor, not the no-arg constructor above. No new bean is
     * fetched, and nickName and avatarUrl stay empty until parseFrom fills them.
     */
    public IMMessage(BaseIMMiddleBean baseIMMessageBean) {
        super();
        this.baseIMMessageBean = baseIMMessageBean;
    }

    /**
     * 解析默认的消息内容
     */
    public IMMessage parseFrom() {

        // Group system messages skip sender resolution entirely and keep whatever sender id the
        // bean already carries.
        if (baseIMMessageBean.getImMessageType() != ImMessageType.GroupSystem) {
            if (isSelf()) {
                baseIMMessageBean.setSenderId(String.valueOf(UserInfoBean.INSTANCE.getUserId()));
                if (UserInfoBean.INSTANCE.getUserInfo() != null) {
                    nickName = UserInfoBean.INSTANCE.getUserInfo().getNickname();
                    avatarUrl = UserInfoBean.INSTANCE.getUserInfo().getAvatar();
                } else {
                    nickName = "";
                    avatarUrl = "";
                }

            } else {
                // The id, nickname and avatar are assigned only inside this callback, so they are
                // ready only once the bean has invoked it.
                getSenderProfile(new Function1<IMUserProfile, Unit>() {
                    @Override
                    public Unit invoke(IMUserProfile imUserProfile) {
                        baseIMMessageBean.setSenderId(imUserProfile.getIdentifier());
                        nickName = imUserProfile.getNickName();
                        avatarUrl = imUserProfile.getFaceUrl();
                        return null;
                    }
                });
            }
        }


        // With no element in the bean, timElem keeps its current value and the subclass parse is
        // not run.
        if (baseIMMessageBean.getTimElem() != null) {
            // The cast is unchecked, so an element of another subtype only fails with
            // ClassCastException when it reaches the subclass's parseIMMessage.
            timElem = (T) baseIMMessageBean.getTimElem();
            parseIMMessage(timElem);
        }
        return this;
    }


    public IMConversationType getConvType() {
        // This is the only getter that guards against a null bean. It returns Invalid where the
        // others would throw.
        return null == baseIMMessageBean ? IMConversationType.Invalid : baseIMMessageBean.getImConversationType();
    }

    public ImMessageType getMsgType() {
        return baseIMMessageBean.getImMessageType();
    }

    public T getTimElem() {
        return timElem;
    }

    public boolean isSelf() {
        return baseIMMessageBean.isSelfSend();
    }

    public String getMsgId() {
        return baseIMMessageBean.getMessageUniqueId();
    }

    public IMMessageStatus getSendStatus() {
        return baseIMMessageBean.getImMessageStatus();
    }

     /**
     * 标记已读状态
     */
    public void setRead() {
        baseIMMessageBean.setMsgRead();
    }

    public abstract BaseIMMiddleBean buildTimMsg();

    public abstract String getConvShowContent();

    protected abstract void parseIMMessage(T MElem);

    public boolean needMsgAck() {
        return false;
    }

    public abstract void save();

    public boolean isTheSame(IMMessage msg) {
        return baseIMMessageBean.isSameMessage(msg);
    }

    public boolean remove() {
        // Without a bean there is nothing to delete, so the method reports false.
        if (baseIMMessageBean != null) {
            return baseIMMessageBean.remove();
        }
        return false;
    }

    public String getSender() {
        return baseIMMessageBean.getSenderId();
    }


    public void getSenderProfile(Function1<IMUserProfile, Unit> function) {
        baseIMMessageBean.getSenderProfile(function);
    }
}
