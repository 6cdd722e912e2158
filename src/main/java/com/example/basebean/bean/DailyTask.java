/*
 * Carries the data for one task screen through Java serialization. It holds two lists of
 * DailyTaskBean task entries, a TaskTopUserInfo block of level and point numbers, a GoldAutumnCard
 * block, and several int and boolean flags. The outer class and its three static nested classes
 * all implement Serializable, so a whole DailyTask graph can be written as one object, provided
 * the List instances assigned to it are themselves serializable. Every method is a plain accessor,
 * and no field is derived from another.
 */
package com.example.basebean.bean;

import java.io.Serializable;
import java.util.List;

public class DailyTask implements Serializable {

    /**
     * Defaults to false until setOnlyRefreshHead is called.
     */
    private boolean isOnlyRefreshHead;
    /**
     * TaskTopUserInfo implements Serializable, so this field can travel with a DailyTask through
     * Java serialization.
     */
    private TaskTopUserInfo userInfo;
    /**
     * Both task lists are null until set and are stored by reference, so the setters do not copy
     * them.
     */
    private List<DailyTaskBean> dailyTask;
    private List<DailyTaskBean> onceTask;
    /**
     * Stored as an int rather than a boolean; this class gives no meaning to particular values,
     * and an unset value reads as 0.
     */
    private int isBuyCard;
    /**
     * Null until setGoldenAutumnCard is called.
     */
    private GoldAutumnCard goldenAutumnCard;



    /**
     * Returns the stored list reference, possibly null, so callers iterating it should check for
     * null.
     */
    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public void setDailyTask(List<DailyTaskBean> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public List<DailyTaskBean> getOnceTask() {
        return onceTask;
    }

    public void setOnceTask(List<DailyTaskBean> onceTask) {
        this.onceTask = onceTask;
    }

    public GoldAutumnCard getGoldenAutumnCard() {
        return goldenAutumnCard;
    }

    public void setGoldenAutumnCard(GoldAutumnCard goldenAutumnCard) {
        this.goldenAutumnCard = goldenAutumnCard;
    }

    public int getIsBuyCard() {
        return isBuyCard;
    }

    public void setIsBuyCard(int isBuyCard) {
        this.isBuyCard = isBuyCard;
    }

    public int getIsShowNewUserTask() {
        return isShowNewUserTask;
    }

    public void setIsShowNewUserTask(int isShowNewUserTask) {
        this.isShowNewUserTask = isShowNewUserTask;
    }

    public int getNewUserRedPoint() {
        return newUserRedPoint;
    }

    public void setNewUserRedPoint(int newUserRedPoint) {
        this.newUserRedPoint = newUserRedPoint;
    }

    public int getDailyRedPoint() {
        return dailyRedPoint;
    }

    public void setDailyRedPoint(int dailyRedPoint) {
        this.dailyRedPoint = dailyRedPoint;
    }

    /**
     * These four int flags are declared after their accessors; field position has no effect on
     * behaviour, and each reads 0 until set.
     */
    private int isShowNewUserTask;
    private int newUserRedPoint;
    private int dailyRedPoint;
    private int hasUnGetAward;

    public int getHasUnGetAward() {
        return hasUnGetAward;
    }

    public void setHasUnGetAward(int hasUnGetAward) {
        this.hasUnGetAward = hasUnGetAward;
    }

    /**
     * Bean naming turns the isOnlyRefreshHead field into a boolean property named onlyRefreshHead.
     */
    public boolean isOnlyRefreshHead() {
        return isOnlyRefreshHead;
    }

    public void setOnlyRefreshHead(boolean onlyRefreshHead) {
        isOnlyRefreshHead = onlyRefreshHead;
    }

    /**
     * Returns the stored instance itself, so changes made to it are visible through this
     * DailyTask.
     */
    public TaskTopUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TaskTopUserInfo userInfo) {
        this.userInfo = userInfo;
    }


    /**
     * Static nested class, so it can be created without a DailyTask instance. Like the sibling
     * nested classes, it is Serializable.
     */
    public static class TaskTopUserInfo implements Serializable {

        /**
         * All counters are independent ints; no method checks that, for example, point lies
         * between thisLevelPoint and nextLevelPoint, so any consistency must come from whoever
         * sets them.
         */
        private int level;
        private int point;
        private int thisLevelPoint;
        private int thisPoint;
        private int nextLevelPoint;
        /**
         * is_buyCards and is_max are ints, not booleans, and this class gives no meaning to their
         * values.
         */
        private int is_buyCards;
        private int is_max;
        private int store_point;

        private int will_up_level;
        /**
         * Both strings are null until set; they are the only reference-typed fields in this class.
         */
        private String recommend_auid;
        private String recommend_name;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getThisLevelPoint() {
            return thisLevelPoint;
        }

        public void setThisLevelPoint(int thisLevelPoint) {
            this.thisLevelPoint = thisLevelPoint;
        }

        public int getThisPoint() {
            return thisPoint;
        }

        public void setThisPoint(int thisPoint) {
            this.thisPoint = thisPoint;
        }

        public int getNextLevelPoint() {
            return nextLevelPoint;
        }

        public void setNextLevelPoint(int nextLevelPoint) {
            this.nextLevelPoint = nextLevelPoint;
        }

        public int getIs_buyCards() {
            return is_buyCards;
        }

        public void setIs_buyCards(int is_buyCards) {
            this.is_buyCards = is_buyCards;
        }

        public int getIs_max() {
            return is_max;
        }

        public void setIs_max(int is_max) {
            this.is_max = is_max;
        }

        public int getStore_point() {
            return store_point;
        }

        public void setStore_point(int store_point) {
            this.store_point = store_point;
        }

        public int getWill_up_level() {
            return will_up_level;
        }

        public void setWill_up_level(int will_up_level) {
            this.will_up_level = will_up_level;
        }

        public String getRecommend_auid() {
            return recommend_auid;
        }

        public void setRecommend_auid(String recommend_auid) {
            this.recommend_auid = recommend_auid;
        }

        public String getRecommend_name() {
            return recommend_name;
        }

        public void setRecommend_name(String recommend_name) {
            this.recommend_name = recommend_name;
        }
    }

    /**
     * One task entry. The Strings flag, addcoin, addexp, taskType, grabType and limitDesc start as
     * empty strings, while type, award, image and desc start as null, so callers must handle null
     * for the latter group.
     */
    public static class DailyTaskBean implements Serializable{
        private String type;
        /**
         * complete is a long while target is an int, so comparing them promotes target to long;
         * for example, complete 3 and target 5 compare as 3L < 5L.
         */
        private long complete;
        private int target;
        private String award;
        /**
         * propId and zhishengling are plain ints read through their own accessor pairs further
         * down; both read 0 until set.
         */
        private int propId;
        private int zhishengling;
        private String image;
        private String flag = "";//标识

        public String getAddcoin() {
            return addcoin;
        }

        public void setAddcoin(String addcoin) {
            this.addcoin = addcoin;
        }

        public String getAddexp() {
            return addexp;
        }

        public void setAddexp(String addexp) {
            this.addexp = addexp;
        }

        private String addcoin = "";
        private String addexp = "";

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getComplete() {
            return complete;
        }

        public void setComplete(long complete) {
            this.complete = complete;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * Passing null here replaces the empty-string default, so getFlag returns null afterwards.
         */
        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the raw int; setStatus does not reject values other than 0 and 1.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCanGetAmount() {
            return canGetAmount;
        }

        public void setCanGetAmount(int canGetAmount) {
            this.canGetAmount = canGetAmount;
        }

        public int getBaseAmount() {
            return baseAmount;
        }

        public void setBaseAmount(int baseAmount) {
            this.baseAmount = baseAmount;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public int getGrabId() {
            return grabId;
        }

        public void setGrabId(int grabId) {
            this.grabId = grabId;
        }

        public String getGrabType() {
            return grabType;
        }

        public void setGrabType(String grabType) {
            this.grabType = grabType;
        }

        private String desc;
        private int status;//0未完成，1完成
        /**
         * canGetAmount, baseAmount and totalGetAmount are stored separately; nothing here derives
         * one from another.
         */
        private int canGetAmount;
        private int baseAmount;
        private int totalGetAmount;//悬赏阶段

        public int getPropId() {
            return propId;
        }

        public void setPropId(int propId) {
            this.propId = propId;
        }

        public int getZhishengling() {
            return zhishengling;
        }

        public void setZhishengling(int zhishengling) {
            this.zhishengling = zhishengling;
        }

        private boolean is_time_span;

        public int getTotalGetAmount() {
            return totalGetAmount;
        }

        public void setTotalGetAmount(int totalGetAmount) {
            this.totalGetAmount = totalGetAmount;
        }

        private String taskType = "";
        private int grabId;
        private String grabType = "";

        public int getIsLimit() {
            return isLimit;
        }

        /**
         * Accepts any int; nothing restricts it to 0 or 1.
         */
        public void setIsLimit(int isLimit) {
            this.isLimit = isLimit;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        /**
         * Passing null replaces the empty-string default, so getLimitDesc can then return null.
         */
        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        private int isLimit; //1是 0不是
        //限制等级描述
        private String limitDesc = "";
    }

    /**
     * Holds an int flag and two strings; flag reads 0, and image and href read null, until set.
     */
    public static class GoldAutumnCard implements Serializable{
        private int flag;
        private String image;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        private String href;
    }


}
