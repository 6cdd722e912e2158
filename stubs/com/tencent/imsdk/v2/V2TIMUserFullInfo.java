// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import java.util.HashMap;

/** A user's profile; setters mark the fields that setSelfInfo copies. */
public class V2TIMUserFullInfo {
    public static final int V2TIM_FRIEND_ALLOW_ANY = 0;

    String userID = "";
    String nickName = "";
    String faceUrl = "";
    String selfSignature = "";
    int allowType = V2TIM_FRIEND_ALLOW_ANY;
    int role;
    int level;
    long birthday;
    HashMap<String, byte[]> customInfo = new HashMap<>();
    final java.util.Set<String> modified = new java.util.HashSet<>();

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
        modified.add("nickName");
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        modified.add("faceUrl");
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
        modified.add("selfSignature");
    }

    public int getAllowType() {
        return allowType;
    }

    public int getRole() {
        return role;
    }

    public int getLevel() {
        return level;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
        modified.add("birthday");
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        this.customInfo = customInfo;
        modified.add("customInfo");
    }

    /** Copies the fields set on {@code from} into this profile. */
    void apply(V2TIMUserFullInfo from) {
        if (from.modified.contains("nickName")) nickName = from.nickName;
        if (from.modified.contains("faceUrl")) faceUrl = from.faceUrl;
        if (from.modified.contains("selfSignature")) selfSignature = from.selfSignature;
        if (from.modified.contains("birthday")) birthday = from.birthday;
        if (from.modified.contains("customInfo")) customInfo.putAll(from.customInfo);
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo c = new V2TIMUserFullInfo();
        c.userID = userID;
        c.nickName = nickName;
        c.faceUrl = faceUrl;
        c.selfSignature = selfSignature;
        c.allowType = allowType;
        c.role = role;
        c.level = level;
        c.birthday = birthday;
        c.customInfo = new HashMap<>(customInfo);
        return c;
    }
}
