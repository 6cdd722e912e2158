package com.example.basebean.bean;

/**
 * 登录时下发的交友房邀请，is_jylive 为 1 时邀请有效
 */
public class JyInviteInfo {
    private String auid;
    private String avatar;
    private String nickname;
    private int is_jylive;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_jylive() {
        return is_jylive;
    }

    public void setIs_jylive(int is_jylive) {
        this.is_jylive = is_jylive;
    }
}
