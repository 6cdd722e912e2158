package com.example.basebean.bean;

/**
 * 交友房麦克风/摄像头开关消息，type 为 open/close
 */
public class CameraFriendBean {
    private String type;
    private String target_uid;
    private String target_identity;
    private String dell_uid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getTarget_identity() {
        return target_identity;
    }

    public void setTarget_identity(String target_identity) {
        this.target_identity = target_identity;
    }

    public String getDell_uid() {
        return dell_uid;
    }

    public void setDell_uid(String dell_uid) {
        this.dell_uid = dell_uid;
    }
}
