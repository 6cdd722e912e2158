/*
 * Holds one PK entry's figures. It has an auid, an avatar and two contribution values kept as
 * text. It also has six int fields and a list of PKAvatarBean. Accessors store and return values
 * unchanged, and the getter hands back the list reference itself.
 */
package com.example.basebean.bean;

import java.util.List;

public class PKValueNewBean  {

    private String auid;

    private String avatar;
    /**
     * contribution and minContribution are Strings, so checking one against the other needs both
     * parsed first. As text, "9" compares greater than "10".
     */
    private String contribution;
    private String minContribution;

    private int winTimes;
    private int level;
    /**
     * is_achieve, is_protect and is_rank are ints, not booleans, and default to 0. Callers must
     * compare them against specific values rather than test them as truth values.
     */
    private int is_achieve;
    private int proportion;
    private int is_protect;
    private int is_rank;

    /**
     * Null until setUidOfData is called, and the list passed in is kept as is.
     */
    private List<PKAvatarBean> uidOfData;

    public int getIs_rank() {
        return is_rank;
    }

    public void setIs_rank(int is_rank) {
        this.is_rank = is_rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getMinContribution() {
        return minContribution;
    }

    public void setMinContribution(String minContribution) {
        this.minContribution = minContribution;
    }

    public int getIs_achieve() {
        return is_achieve;
    }

    public void setIs_achieve(int is_achieve) {
        this.is_achieve = is_achieve;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getIs_protect() {
        return is_protect;
    }

    public void setIs_protect(int is_protect) {
        this.is_protect = is_protect;
    }

    public List<PKAvatarBean> getUidOfData() {
        return uidOfData;
    }

    public void setUidOfData(List<PKAvatarBean> uidOfData) {
        this.uidOfData = uidOfData;
    }
}
