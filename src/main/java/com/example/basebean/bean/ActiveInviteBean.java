package com.example.basebean.bean;

/**
 * 交友房邀请上麦消息
 */
public class ActiveInviteBean {
    private String message;
    private String room_uid;
    private String talk_logid;
    private int status;
    private int invite_type;
    private InviteUserInfoBean invite_user_info;

    public static class InviteUserInfoBean {
        private String dell_uid;

        public String getDell_uid() {
            return dell_uid;
        }

        public void setDell_uid(String dell_uid) {
            this.dell_uid = dell_uid;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public String getTalk_logid() {
        return talk_logid;
    }

    public void setTalk_logid(String talk_logid) {
        this.talk_logid = talk_logid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(int invite_type) {
        this.invite_type = invite_type;
    }

    public InviteUserInfoBean getInvite_user_info() {
        return invite_user_info;
    }

    public void setInvite_user_info(InviteUserInfoBean invite_user_info) {
        this.invite_user_info = invite_user_info;
    }
}
