/*
 * Plain data holder for one room: integer flags, a URL string, a nested PkInfoBean, a boolean and
 * a list of GameBean entries. Each field is reached only through its own getter and setter. No
 * method checks or derives anything, so any field that is never set keeps the Java default of 0,
 * false or null.
 */
package com.example.basebean.bean;

import java.util.List;

/**
 * Description：房间页面基本信息（主要判断是否购买缘等）
 */
public class RoomInfoBean {

    /**
     * An int flag that is 0 until set; no method here limits it to particular values.
     */
    private int is_show_xx;

    private String xx_url;

    public int getIs_show_xx() {
        return is_show_xx;
    }

    public void setIs_show_xx(int is_show_xx) {
        this.is_show_xx = is_show_xx;
    }

    public String getXx_url() {
        return xx_url;
    }

    public void setXx_url(String xx_url) {
        this.xx_url = xx_url;
    }

    /**
     * Another int flag, kept apart from pkInfo; setting one does not touch the other.
     */
    private int is_new_pk;

    public int getIs_new_pk() {
        return is_new_pk;
    }

    public void setIs_new_pk(int is_new_pk) {
        this.is_new_pk = is_new_pk;
    }

    /**
     * Stays null until setPkInfo is called, so callers must check before reading level or score
     * from it.
     */
    private PkInfoBean pkInfo;

    public PkInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(PkInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    /**
     * The getter is isBuyYuan and the setter is setBuyYuan, and both act on this one field; it is
     * false until set.
     */
    private boolean isBuyYuan;

    public boolean isBuyYuan() {
        return isBuyYuan;
    }

    public void setBuyYuan(boolean buyYuan) {
        this.isBuyYuan = buyYuan;
    }

    /**
     * Null until set. The getter returns this same list reference, so changes made through it show
     * up here.
     */
    private List<GameBean> roomGameList;

    public List<GameBean> getRoomGameList() {
        return roomGameList;
    }

    public void setRoomGameList(List<GameBean> roomGameList) {
        this.roomGameList = roomGameList;
    }

    /**
     * A static nested class, so it can be built without a RoomInfoBean; it is stored in pkInfo.
     */
    public static class PkInfoBean {
        /**
         * level : 19
         * level_name : 荣耀等级2
         * score : 6748664
         */

        private int level;

        private String level_name;

        /**
         * Held as a long: the sample 6748664 fits an int, but a long also takes values above
         * 2147483647.
         */
        private long score;

        private String new_jump;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public String getNew_jump() {
            return new_jump;
        }

        public void setNew_jump(String new_jump) {
            this.new_jump = new_jump;
        }
    }
}
