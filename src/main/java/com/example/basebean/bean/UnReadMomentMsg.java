package com.example.basebean.bean;

/**
 * 未读的动态互动消息
 */
public class UnReadMomentMsg {
    private String num;
    private InfoBean info;

    public static class InfoBean {
        private String time_desc;
        private String showMsg;

        public String getTime_desc() {
            return time_desc;
        }

        public void setTime_desc(String time_desc) {
            this.time_desc = time_desc;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }
}
