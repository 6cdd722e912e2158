package com.example.basebean.bean;

/**
 * 下麦消息，status 为 6 时不处理
 */
public class DownMicBean {
    private String status;
    private String message;
    private DellUinfoBean dell_uinfo;

    public static class DellUinfoBean {
        private String dell_uid;
        private String type;

        public String getDell_uid() {
            return dell_uid;
        }

        public void setDell_uid(String dell_uid) {
            this.dell_uid = dell_uid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DellUinfoBean getDell_uinfo() {
        return dell_uinfo;
    }

    public void setDell_uinfo(DellUinfoBean dell_uinfo) {
        this.dell_uinfo = dell_uinfo;
    }
}
