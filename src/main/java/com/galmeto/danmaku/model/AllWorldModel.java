/*
 * Serializable data holder for a broadcast message: the sender's identity (uid, nickname, level,
 * avatar), an amount, a type and a ver number, plus a nested ContentsBean with the message body
 * fields. Each field is read and written only through plain getters and setters, with no checks or
 * conversion. Whatever a parser or caller stores comes back unchanged, and the class has no
 * behaviour of its own.
 */
package com.galmeto.danmaku.model;

import java.io.Serializable;

public class AllWorldModel implements Serializable {
    private String SMPushMessage;
    /**
     * Held as a String, so callers that need a number must parse it themselves.
     */
    private String amount;
    private String uid;
    private String nickname;
    /**
     * level is text, while levelImgResource below is an int, so the two are set separately and
     * nothing here keeps them in step.
     */
    private String level;
    private String avatar;
    private int levelImgResource;
    private String type;
    private int ver;
    /**
     * Null until setContents is called, so callers reading contents fields must handle that case.
     */
    private ContentsBean contents;

    public String getSMPushMessage() {
        return SMPushMessage;
    }

    public void setSMPushMessage(String SMPushMessage) {
        this.SMPushMessage = SMPushMessage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    public int getLevelImgResource() {
        return levelImgResource;
    }

    public void setLevelImgResource(int levelImgResource) {
        this.levelImgResource = levelImgResource;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * Nested serializable body of the message. Its eight string fields start as empty strings
     * instead of null, so a fresh bean can be read without null checks, though a setter can still
     * store null. price and coins are strings too and need parsing before any arithmetic.
     */
    public static class ContentsBean implements Serializable {

        private String grab = "";
        private String grab_img = "";
        private String anchor = "";
        private String gid = "";
        private String mutil = "";
        private String price = "";
        private String goldtype = "";
        private String coins = "";

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public String getGoldtype() {
            return goldtype;
        }

        public void setGoldtype(String goldtype) {
            this.goldtype = goldtype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public String getGrab_img() {
            return grab_img;
        }

        public void setGrab_img(String grab_img) {
            this.grab_img = grab_img;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }
    }
}
