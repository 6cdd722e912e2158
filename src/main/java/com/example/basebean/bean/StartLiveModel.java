/*
 * Serializable holder for an int rid, a long expireDoubleLevel, a list of strings and eleven other
 * strings. Every method is a plain getter or setter; nothing is derived, converted or checked.
 * Because the class is Serializable, Java serialization writes every field with the object,
 * including the list. Any field left unset comes back as null, 0 or 0L.
 */
package com.example.basebean.bean;

import java.io.Serializable;
import java.util.List;

public class StartLiveModel implements Serializable{
    /**
     *  rid : 省略号
     countGainCoins : 4.00
     xanchor : xanchor
     vip_level : 10
     onimg : xxx
     */
    private String sixrank;
    /**
     * The only int field; most of the other values here are strings.
     */
    private int rid;
    private String pushres;
    /**
     * Kept as a string, as in the sample 4.00, so the trailing zeros survive exactly as written.
     * Arithmetic needs a parse first, which fails on null or non-numeric text.
     */
    private String countGainCoins;
    private String xanchor;
    private String vip_level;
    private String onimg;
    /**
     * Stored as a long with no unit or conversion applied here; 0 until set.
     */
    private long expireDoubleLevel;
    private String wapurl;

    /**
     * Java serialization writes this list with the object, so the List placed here must itself be
     * serializable, or writing throws NotSerializableException. The getter returns the stored
     * reference.
     */
    private List<String> steamurl;
    private String adorable;

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    /**
     * Declared before its field; Java lets a method use a field that is declared later in the
     * class.
     */
    public String getGuardtag() {
        return guardtag;
    }

    private String gifShellValue;
    private String guardtag;

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPushres() {
        return pushres;
    }

    public void setPushres(String pushres) {
        this.pushres = pushres;
    }

    public String getCountGainCoins() {
        return countGainCoins;
    }

    public void setCountGainCoins(String countGainCoins) {
        this.countGainCoins = countGainCoins;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }


}
