/*
 * Holds the data for starting a PK match: ids, a rank flag, a grab time and a minimum
 * contribution. For each of two sides it also holds a level, score, win count, avatar and list of
 * play URLs; s-prefixed fields belong to one side and r-prefixed fields to the other. It only
 * stores values: setters keep the given references and nothing is checked.
 */
package com.example.basebean.bean;

import java.util.List;

/***
 * 函数名称:PKStart
 * 功能描述:协议名称:PKStart
 * 功能参数:sUid:主动邀请UID
 */

public class PkStartNewBean {

    private int pk_id;
    private int is_rank;
    /**
     * A long, unlike pk_id and is_rank, so values beyond int range fit without overflow.
     */
    private long pk_grab_time;
    private String suid;
    private String ruid;
    /**
     * Level and score are Strings while win counts are ints, so callers must parse level and score
     * before any arithmetic.
     */
    private String sLevel;
    private String sScore;
    private int sWinTimes;
    private String rLevel;
    private String rScore;
    private int rWinTimes;
    private long minContribution;
    /**
     * Both URL lists start null and stay null unless set. The getters return the stored list
     * itself, so a caller's changes to it are seen by this bean.
     */
    private List<String> splayUrl;
    private List<String> rplayUrl;

    /**
     * The avatars default to an empty string, so unlike the other String fields they are not null
     * on a new instance.
     */
    private String sAvatar ="";
    private String rAvatar ="";

    public int getIs_rank() {
        return is_rank;
    }

    public void setIs_rank(int is_rank) {
        this.is_rank = is_rank;
    }

    /**
     * The avatar accessors use a lowercase s or r (getsAvatar), unlike getSLevel and the other
     * side accessors.
     */
    public String getsAvatar() {
        return sAvatar;
    }

    public void setsAvatar(String sAvatar) {
        this.sAvatar = sAvatar;
    }

    public String getrAvatar() {
        return rAvatar;
    }

    public void setrAvatar(String rAvatar) {
        this.rAvatar = rAvatar;
    }


    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public long getPk_grab_time() {
        return pk_grab_time;
    }

    public void setPk_grab_time(long pk_grab_time) {
        this.pk_grab_time = pk_grab_time;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public String getSLevel() {
        return sLevel;
    }

    public void setSLevel(String sLevel) {
        this.sLevel = sLevel;
    }

    public String getSScore() {
        return sScore;
    }

    public void setSScore(String sScore) {
        this.sScore = sScore;
    }

    public int getSWinTimes() {
        return sWinTimes;
    }

    public void setSWinTimes(int sWinTimes) {
        this.sWinTimes = sWinTimes;
    }

    public String getRLevel() {
        return rLevel;
    }

    public void setRLevel(String rLevel) {
        this.rLevel = rLevel;
    }

    public String getRScore() {
        return rScore;
    }

    public void setRScore(String rScore) {
        this.rScore = rScore;
    }

    public int getRWinTimes() {
        return rWinTimes;
    }

    public void setRWinTimes(int rWinTimes) {
        this.rWinTimes = rWinTimes;
    }

    public long getMinContribution() {
        return minContribution;
    }

    public void setMinContribution(long minContribution) {
        this.minContribution = minContribution;
    }

    public List<String> getSplayUrl() {
        return splayUrl;
    }

    public void setSplayUrl(List<String> splayUrl) {
        this.splayUrl = splayUrl;
    }

    public List<String> getRplayUrl() {
        return rplayUrl;
    }

    public void setRplayUrl(List<String> rplayUrl) {
        this.rplayUrl = rplayUrl;
    }
}
