/*
 * Carries one live-room entry (host, cover, stream URLs, room flags and counters) and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor are a pair:
 * they write and read the same fields in the same fixed sequence, and CREATOR hands the Parcel to
 * that constructor when the framework rebuilds an object. The nested LbsBean and HostBean follow
 * the same pattern and are written inside the outer stream with writeParcelable. getUid derives
 * one identifier, using the host when present and falling back to userId; everything else is plain
 * get/set state.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * No setter checks its argument and no field is synchronised, so one instance shared across
 * threads needs outside locking.
 */
public class LiveModel implements Parcelable {

    public static final int SUPER_LIVER = 2;
    public static final int ANGEL_LIVER = 3;
    public static final int CHARM_LIVER = 4;
    /**
     * userId, name and group_id are public as well as having accessors, so code can write them
     * directly without any setter.
     */
    public String userId;
    public String name;
    public String group_id;
    private boolean isShow;
    /**
     * These empty-string initialisers, and those below, hold only for objects built with the
     * no-argument constructor; the Parcel constructor overwrites them with whatever was written,
     * which is null if the sender held null.
     */
    private String createTime = "";
    private String title = "";
    private String cover = "";
    private LbsBean lbs;
    private HostBean host;
    private int admireCount;
    private String chatRoomId = "";
    private String avRoomId = "";
    private int timeSpan;
    private String watchCount = "";
    private String xanchor = "";
    private int level;
    private String vip_level = "";
    /**
     * Both URL lists are stored by reference: the setters keep the caller's list and the getters
     * return that same list, so changes made outside show through here.
     */
    private List<String> steamurl;
    private List<String> smallSteamurl;
    private String npi = "";
    private String distance = "";
    private String guardtag = "";
    private boolean secret;
    private int is_activity = 0;
    private int room_type = 0;
    private boolean voice;
    private boolean isPlaceholder;
    private int is_push;
    private int starLevel;
    private String sign;
    private boolean istj;
    private int is_on_pk;
    private int order_num;
    private String online_live = "";
    private String accompanyDay;
    private boolean isGold = false;
    /**
     * New objects start at -1 rather than 0; a copy rebuilt from a Parcel carries the sender's
     * value instead.
     */
    private int goldPosition = -1;
    private int red_package_num = 0;
    private String coverFrame = "";
    private String topage = "";

    /**
     * Leaves every field at its declared default: the initialised strings hold "", goldPosition is
     * -1, and host, lbs, sign, accompanyDay and both lists stay null.
     */
    public LiveModel() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, which is not declaration
     * order (is_activity and room_type come after accompanyDay, for example). Parcel data carries
     * no field names, so adding, removing or moving a read here without the matching write shifts
     * every later value and corrupts the rest of the object.
     */
    protected LiveModel(Parcel in) {
        // Booleans travel as one byte: true is written as 1 and read back as true because 1 != 0.
        isShow = in.readByte() != 0;
        userId = in.readString();
        name = in.readString();
        group_id = in.readString();
        createTime = in.readString();
        title = in.readString();
        cover = in.readString();
        // readParcelable needs the nested class's loader to find its CREATOR; a null written by
        // writeParcelable comes back as null, so lbs and host may be null after unparcelling.
        lbs = in.readParcelable(LbsBean.class.getClassLoader());
        host = in.readParcelable(HostBean.class.getClassLoader());
        admireCount = in.readInt();
        chatRoomId = in.readString();
        avRoomId = in.readString();
        timeSpan = in.readInt();
        watchCount = in.readString();
        xanchor = in.readString();
        level = in.readInt();
        vip_level = in.readString();
        npi = in.readString();
        distance = in.readString();
        guardtag = in.readString();
        secret = in.readByte() != 0;
        voice = in.readByte() != 0;
        // Pairs with writeStringList: a new list is built from the written strings, and a list
        // that was null when written comes back as null.
        steamurl = in.createStringArrayList();
        smallSteamurl = in.createStringArrayList();
        isPlaceholder = in.readByte() != 0;
        starLevel = in.readInt();
        sign = in.readString();
        istj = in.readByte() != 0;
        is_push = in.readInt();
        is_on_pk = in.readInt();
        order_num = in.readInt();
        online_live = in.readString();
        accompanyDay = in.readString();
        is_activity = in.readInt();
        room_type = in.readInt();
        isGold = in.readByte() != 0;
        goldPosition = in.readInt();
        red_package_num = in.readInt();
        coverFrame = in.readString();
        topage = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR; createFromParcel
     * delegates to the protected constructor, and newArray only allocates an empty array of the
     * requested length.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    /**
     * Prefers the host's uid, falls back to userId, and otherwise returns "". For example,
     * host.uid "42" with userId "7" gives "42"; no host with userId "7" gives "7"; no host with
     * userId null or "" gives "".
     */
    public String getUid() {
        // A non-null host alone decides the result, even when its uid is null or empty; in that
        // case the uid is returned as is and userId is never consulted.
        if (getHost() != null)
            return getHost().uid;

        // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to the
        // empty-string result.
        if (!TextUtils.isEmpty(userId))
            return userId;

        // Only this path guarantees a non-null result; the host branch above can still return
        // null.
        return "";
    }

    public String getCoverFrame() {
        return coverFrame;
    }

    public void setCoverFrame(String coverFrame) {
        this.coverFrame = coverFrame;
    }

    public String getTopage() {
        return topage;
    }

    public void setTopage(String topage) {
        this.topage = topage;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }


    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getOnline_live() {
        return online_live;
    }

    public void setOnline_live(String online_live) {
        this.online_live = online_live;
    }

    public String getAccompanyDay() {
        return accompanyDay;
    }

    public void setAccompanyDay(String accompanyDay) {
        this.accompanyDay = accompanyDay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public boolean isIstj() {
        return istj;
    }

    public void setIstj(boolean istj) {
        this.istj = istj;
    }

    public boolean isGold() {
        return isGold;
    }

    public void setGold(boolean gold) {
        isGold = gold;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public List<String> getSmallSteamurl() {
        return smallSteamurl;
    }

    public void setSmallSteamurl(List<String> smallSteamurl) {
        this.smallSteamurl = smallSteamurl;
    }

    public String getNpi() {
        return npi;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    public int getIs_on_pk() {
        return is_on_pk;
    }

    public void setIs_on_pk(int is_on_pk) {
        this.is_on_pk = is_on_pk;
    }

    public int getGoldPosition() {
        return goldPosition;
    }

    public void setGoldPosition(int goldPosition) {
        this.goldPosition = goldPosition;
    }

    public int getRed_package_num() {
        return red_package_num;
    }

    public void setRed_package_num(int red_package_num) {
        this.red_package_num = red_package_num;
    }

    /**
     * Prints only the fields named here, up to steamurl, and uses the nested beans' own toString
     * for lbs and host; userId, name, the room flags and every field after steamurl are left out.
     */
    @Override
    public String toString() {
        return "LiveModel{" +
                "isShow=" + isShow +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", avRoomId='" + avRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", xanchor='" + xanchor + '\'' +
                ", level=" + level +
                ", vip_level='" + vip_level + '\'' +
                ", steamurl=" + steamurl +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the stream that the Parcel constructor reads, so any new field must be added here and
     * there at the same position; flags is passed unchanged to the nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.group_id);
        dest.writeString(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        // writeParcelable records the nested object's class name before its contents and writes a
        // null marker when lbs or host is null.
        dest.writeParcelable(this.lbs, flags);
        dest.writeParcelable(this.host, flags);
        dest.writeInt(this.admireCount);
        dest.writeString(this.chatRoomId);
        dest.writeString(this.avRoomId);
        dest.writeInt(this.timeSpan);
        dest.writeString(this.watchCount);
        dest.writeString(this.xanchor);
        dest.writeInt(this.level);
        dest.writeString(this.vip_level);
        dest.writeString(this.npi);
        dest.writeString(this.distance);
        dest.writeString(this.guardtag);
        dest.writeByte((byte) (this.secret ? 1 : 0));
        dest.writeByte((byte) (this.voice ? 1 : 0));
        // A null list is written as a null marker, which createStringArrayList turns back into
        // null on the reading side.
        dest.writeStringList(this.steamurl);
        dest.writeStringList(this.smallSteamurl);
        dest.writeByte((byte) (this.isPlaceholder ? 1 : 0));
        dest.writeInt(this.starLevel);
        dest.writeString(this.sign);
        dest.writeByte((byte) (this.istj ? 1 : 0));
        dest.writeInt(is_push);
        dest.writeInt(is_on_pk);
        dest.writeInt(this.order_num);
        dest.writeString(online_live);
        dest.writeString(accompanyDay);
        dest.writeInt(is_activity);
        dest.writeInt(room_type);
        dest.writeByte((byte) (isGold ? 1 : 0));
        dest.writeInt(goldPosition);
        dest.writeInt(red_package_num);
        dest.writeString(coverFrame);
        dest.writeString(topage);
    }

    /**
     * Location kept as three strings, so longitude and latitude are never parsed or range-checked
     * here. It declares only the Parcel constructor, so within this code an instance can be built
     * only through CREATOR.
     */
    public static class LbsBean implements Parcelable {

        private String longitude;
        private String latitude;
        private String address;

        /**
         * Reads longitude, latitude and address in the order writeToParcel writes them; any value
         * written as null comes back as null.
         */
        protected LbsBean(Parcel in) {
            longitude = in.readString();
            latitude = in.readString();
            address = in.readString();
        }

        public static final Creator<LbsBean> CREATOR = new Creator<LbsBean>() {
            @Override
            public LbsBean createFromParcel(Parcel in) {
                return new LbsBean(in);
            }

            @Override
            public LbsBean[] newArray(int size) {
                return new LbsBean[size];
            }
        };

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            return "LbsBean{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.longitude);
            dest.writeString(this.latitude);
            dest.writeString(this.address);
        }
    }

    /**
     * Host identity carried inside LiveModel; its uid is what LiveModel.getUid tries first. Unlike
     * LbsBean, it has a public no-argument constructor, so it can also be created and filled
     * through its setters.
     */
    public static class HostBean implements Parcelable {
        private String uid;
        private String avatar;
        private String username;
        private String showid;

        public HostBean() {
        }

        protected HostBean(Parcel in) {
            uid = in.readString();
            avatar = in.readString();
            username = in.readString();
            showid = in.readString();
        }

        public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel in) {
                return new HostBean(in);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getShowid() {
            return showid;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }

        @Override
        public String toString() {
            return "HostBean{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    ", showid='" + showid + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each string may be null; writeString encodes null so that readString in the constructor
         * returns null again, keeping the order uid, avatar, username, showid.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
            dest.writeString(this.showid);
        }
    }
}
