package com.galmeto.danmaku.model;

/**
 * Body of a "normal_redpacket" or "normal_transfer" broadcast. type "1" is a fans danmaku, "0" and
 * "2" normal ones, "3" a transfer; contents carries the text and the room to open on click.
 */
public class AlltransferModel {
    private String type;
    private String nickname;
    private String avatar;
    private ContentsBean contents;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean {
        private String show_msg;
        /**
         * JSON of the room (a LiveModel) to enter when the danmaku is clicked.
         */
        private String living;

        public String getShow_msg() {
            return show_msg;
        }

        public String getLiving() {
            return living;
        }
    }
}
