/*
 * Holds four display strings for one user. All four are given together through the only
 * constructor, because no no-argument constructor is declared.
 */
package com.example.basebean.bean;

public class UserinfoBean {
    String uid;
    String faceUrl;
    String nickName;
    String medalsImg;

    // 用户信息model，昵称，头像等
    public UserinfoBean(String uid, String faceUrl, String nickName,  String medalsImg) {
        // All four parameters are Strings, so a call that swaps faceUrl and nickName still
        // compiles and silently stores them in the wrong fields. The fields are package-private,
        // so code in this package can also write them without the setters.
        this.uid = uid;
        this.faceUrl = faceUrl;
        this.nickName = nickName;
        this.medalsImg = medalsImg;
    }

    public String getMedalsImg() {
        return medalsImg;
    }

    public void setMedalsImg(String medalsImg) {
        this.medalsImg = medalsImg;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
