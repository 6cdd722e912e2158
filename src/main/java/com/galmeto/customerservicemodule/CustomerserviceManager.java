/*
 * Wraps the Sobot chat SDK behind a lazily created singleton that keeps the app key and group id
 * used for chat sessions. Callers initialise the SDK first through initWithKeys or
 * initWithReceiver, optionally registering a receiver for unread-count broadcasts, then open chat
 * through one of the start methods. The stored keys feed both initSobotSDK and the Information
 * built in the first startChat. Changing them after init therefore reaches later Information
 * objects but not the earlier initSobotSDK call.
 */
package com.galmeto.customerservicemodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.sobot.chat.SobotApi;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

/**
 *客服
 */
public class CustomerserviceManager {

    private String appKey = "YOUR_SOBOT_APP_KEY";
    private String groupId = "YOUR_SOBOT_GROUP_ID";

    public String getAppKey() {
        return appKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private static CustomerserviceManager instance;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CustomerserviceManager getInstance() {
        if (instance == null) {
            synchronized (CustomerserviceManager.class) {
                if (instance == null) {
                    instance = new CustomerserviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The keys are stored first because initWithReceiver reads appKey from the field. No receiver
     * is registered on this path.
     */
    public void initWithKeys(Context context, String appKey, String groupId) {
        this.appKey = appKey;
        this.groupId = groupId;
        initWithReceiver(context, null);
    }

    /**
     * Initialises the SDK with the stored appKey. A non-null receiver is also registered for the
     * unread-count action, and nothing in this class unregisters it.
     */
    public void initWithReceiver(Context context, BroadcastReceiver receiver) {
        SobotApi.initSobotSDK(context, appKey, "");
        //监听消息
        if (null != receiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("sobot_unreadCountBrocast");
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void startChat(Context context,String mDemoAppId, String mDemoName, String mPic, String remark, String source, String guid, String title) {
        //用户信息类，对应显示该客户资料
        Information info = new com.sobot.chat.api.model.Information();
        info.setApp_key(appKey);
        info.setPartnerid(mDemoAppId);//用户id
        info.setUser_nick(mDemoName);//昵称
        info.setUser_name(mDemoAppId);//用户名
        info.setFace(mPic);//头像地址
        info.setRemark(remark);//用户备注
        info.setVisit_url(source);
        info.setGroupid(groupId);//客服分组id
        // Custom fields repeat the user id and source and add the guid and title, keyed by fixed
        // field names.
        Map<String, String> customJson = new HashMap<String, String>();
        customJson.put("customField 1", mDemoAppId);
        customJson.put("customField2", guid);
        customJson.put("customField3", title);
        customJson.put("customField4", source);
        info.setCustomer_fields(customJson);//自定义字段
        //聊天页面风格
        SobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.Default, "", true);
        //启动
        SobotApi.startSobotChat(context, info);
    }

    /**
     * Opens chat through ZCSobotApi without using the stored keys or building Information.
     */
    public void startZcChat(Context context,String source, boolean isShowNotice,boolean createGuestIfNoSession) {
        ZCSobotApi.openZCChat(context,source, isShowNotice,createGuestIfNoSession);
    }
    /**
     * Opens chat with a caller-built Information, so the appKey and groupId stored here are not
     * applied.
     */
    public void startChat(Context context, Information information) {
        SobotApi.startSobotChat(context, information);
    }

    public void setChatOptions(Context context, boolean multiWindow, int navBarColor, int navTitleColor) {
        SobotApi.setChatOptions(context, multiWindow, navBarColor, navTitleColor);
    }
}
