/*
 * Public-field record of red envelope push data. It implements Serializable without declaring
 * serialVersionUID, so changing its fields changes the computed version.
 */
package com.example.basebean.bean;

import java.io.Serializable;

/**
 * 红包消息推送  对应信息
 */

public class RedEnvelopesInfo implements Serializable{

    public String avatar;
    public String groupId;
    public String sender;
    public String nickname;
    public int id;
    public int tips;
    public int redType;
    public String sendWord;
    public String groupRedId;
}
