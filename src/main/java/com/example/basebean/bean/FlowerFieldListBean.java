/*
 * Holds a list of entries plus a completion value, a share image and a first-entry flag. Per the
 * sample, each entry tracks invites collected against a maximum, whether it is unlocked, and
 * optional nested plant details. The outer object, its entries and the plant details are plain
 * holders with getters and setters and no logic, so counts and flags are never checked against
 * each other.
 */
package com.example.basebean.bean;

import java.util.List;

public class FlowerFieldListBean {

    /**
     * complete : 5
     * list : [{"status":"收集邀请","invite_num":1,"max_invite_num":3,"is_unlock":true},{"status":"收集邀请","invite_num":0,"max_invite_num":3,"is_unlock":true},{"status":"收集邀请","invite_num":0,"max_invite_num":3,"is_unlock":true},{"status":"收集邀请","invite_num":0,"max_invite_num":3,"is_unlock":true},{"status":"收集邀请","invite_num":0,"max_invite_num":3,"is_unlock":true},{"status":"需要","invite_num":0,"max_invite_num":3,"is_unlock":false},{"status":"需要","invite_num":0,"max_invite_num":3,"is_unlock":false},{"status":"需要","invite_num":0,"max_invite_num":3,"is_unlock":false},{"status":"需要","invite_num":0,"max_invite_num":3,"is_unlock":false}]
     * share_image :
     */


    private String complete;
    private String shareImage;
    /**
     * Null until set. In the sample, complete is 5 and exactly the first five entries have
     * is_unlock true, but nothing here derives one from the other.
     */
    private List<ListBean> list;
    /**
     * A primitive boolean, so it is false until setFirstEntry(true) is called. The accessors drop
     * the is prefix, giving a bean property named firstEntry.
     */
    private boolean isFirstEntry;

    public boolean isFirstEntry() {
        return isFirstEntry;
    }

    public void setFirstEntry(boolean firstEntry) {
        isFirstEntry = firstEntry;
    }

    /**
     * Returned as a String although the sample value is a number, so arithmetic on it needs
     * parsing; null means it was never set.
     */
    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * One entry of the list. Because invite_num and max_invite_num are Strings, checking whether
     * an entry is full means parsing both, for example 1 against 3 in the first sample entry.
     */
    public static class ListBean {
        /**
         * status : 收集邀请
         * invite_num : 1
         * max_invite_num : 3
         * is_unlock : true
         * uid :
         * hanada_id :
         * plantInfo : {"big_image_lot":"","deaily_minus":true,"plant_log_id":"","countdown":5,"name":"","ripeTime":0,"shop_id":"","image":""}
         */

        private String status;
        private String uid;
        private String hanada_id;
        private String invite_num;
        private String max_invite_num;
        /**
         * A boxed Boolean, so unlike the other flags it can be null. Unboxing it in an if
         * statement throws NullPointerException when it is unset.
         */
        private Boolean is_unlock;
        private PlantInfoBean plantInfo;


        /**
         * Sets status to an empty string, so getStatus() on a fresh entry returns "" instead of
         * null while every other field is still null.
         */
        public ListBean() {
            this.status = "";
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHanada_id() {
            return hanada_id;
        }

        public void setHanada_id(String hanada_id) {
            this.hanada_id = hanada_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getInvite_num() {
            return invite_num;
        }

        public void setInvite_num(String invite_num) {
            this.invite_num = invite_num;
        }

        public String getMax_invite_num() {
            return max_invite_num;
        }

        public void setMax_invite_num(String max_invite_num) {
            this.max_invite_num = max_invite_num;
        }

        public Boolean getIs_unlock() {
            return is_unlock;
        }

        public void setIs_unlock(Boolean is_unlock) {
            this.is_unlock = is_unlock;
        }

        public PlantInfoBean getPlantInfo() {
            return plantInfo;
        }

        public void setPlantInfo(PlantInfoBean plantInfo) {
            this.plantInfo = plantInfo;
        }

        /**
         * Nested plant details for one entry. countdown and ripeTime are ints defaulting to 0, and
         * the string fields stay null until set.
         */
        public static class PlantInfoBean {
            /**
             * big_image_lot :
             * deaily_minus : true
             * plant_log_id :
             * countdown : 5
             * name :
             * ripeTime : 0
             * shop_id :
             * image :
             */

            private String big_image_lot;
            private int deaily_minus;
            private String plant_log_id;
            private int countdown;
            private String name;
            private int ripeTime;
            private String shop_id;
            private String image;


            public String getBig_image_lot() {
                return big_image_lot;
            }

            public void setBig_image_lot(String big_image_lot) {
                this.big_image_lot = big_image_lot;
            }

            public int getDeaily_minus() {
                return deaily_minus;
            }

            public void setDeaily_minus(int deaily_minus) {
                this.deaily_minus = deaily_minus;
            }

            public String getPlant_log_id() {
                return plant_log_id;
            }

            public void setPlant_log_id(String plant_log_id) {
                this.plant_log_id = plant_log_id;
            }

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getRipeTime() {
                return ripeTime;
            }

            public void setRipeTime(int ripeTime) {
                this.ripeTime = ripeTime;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }
        }
    }
}
