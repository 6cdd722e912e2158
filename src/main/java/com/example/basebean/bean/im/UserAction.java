/*
 * Int action codes for IM messages, grouped in an annotation type. With no retention or target
 * given, it keeps the default class-file retention.
 */
package com.example.basebean.bean.im;

public @interface UserAction {
    int TYPE_NEW_MAIL = 60001;                // 新邮件
    int FANGROUPUSER_BANNED_WORLD = 60002;    // 粉丝团 禁言世界
    int FANGROUPUSER_CAN_WORLD = 60003;       // 粉丝团 取消禁言世界
    int LIVEOPENROOM = 91001;                 // 直播间开启
    int LIVEROOMCLOSE = 91002;                //直播间关闭
    /**
     * Codes 58 to 67 and 70 to 71 form their own low range, apart from the 3000, 4000, 60000 and
     * 91000 groups. Every value in this type is distinct.
     */
    int TYPE_APPLY = 63;
    int TYPE_ACCEPT = 62;
    int TYPE_AGREE = 59;
    int TYPE_REFUSE = 60;
    int TYPE_LEAVE = 64;
    int TYPE_GONGHUI = 58;
    int TYPE_BROADCAST = 61;
    int TYPE_RedEnvelopes = 65;
    int TYPE_ACCEPT_RedEnvelopes = 3000; // 接受红包
    int TYPE_GIFT = 66;
    int TYPE_MOMENT = 67;//广播中的公会成员变动
    int TYPE_DUANWU = 60006;
    int TYPE_LUNBO_OTHER_COMPLETE = 60008;
    int TYPE_FollowMomentMsg = 70; //跟踪动态消息
    int TYPE_InteractionMomentMsg = 71; //点赞 评论动态消息
    int TYPE_Banned = 4001; //禁播
    int TYPE_un_banned = 4000; //解封
}
