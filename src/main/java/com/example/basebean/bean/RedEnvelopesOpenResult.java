/*
 * Public-field record of one claim on a red envelope. get_money and init_money are Strings, so
 * callers parse them before arithmetic, while get_time is a long.
 */
package com.example.basebean.bean;

/**
 * 查看红包领取结果
 */

public class RedEnvelopesOpenResult {
     //接受红包人id
    public String uid;
    //接受红包人头像
    public String avatar;
    //接受红包人昵称
    public String nickname;
    //接受金额
    public String get_money;
    //  接受时间
    public long get_time;
    public String sender_avatar;

    public String sender_nickname;
    public String init_money;
    public String group_red_id;
    public boolean is_best;
    public int gender;
}
