/*
 * Holds one result record and makes it Parcelable so Android can pass it between components: six
 * user strings, an int ver, and a list of OtherPrArr entries. writeToParcel writes the fields in a
 * fixed order, and two readers take them back in that same order: the Parcel constructor, which
 * CREATOR uses, and readFromParcel. OtherPrArr repeats the pattern for its own three fields, and
 * the outer list carries those entries through writeList and readList.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PinganResultBean implements Parcelable {

    private String uid;
    private String nickname;
    private String avatar;
    private String auid;
    private String prop;
    private String prid;
    private int ver;
    private List<OtherPrArr> otherPrArr;

    public PinganResultBean() {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public List<OtherPrArr> getOtherPrArr() {
        return otherPrArr;
    }

    public void setOtherPrArr(List<OtherPrArr> otherPrArr) {
        this.otherPrArr = otherPrArr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.auid);
        dest.writeString(this.prop);
        dest.writeString(this.prid);
        dest.writeInt(this.ver);
        // writeList passes each element through writeValue. For an OtherPrArr, that records the
        // class name and then calls its writeToParcel.
        dest.writeList(this.otherPrArr);
    }

    /**
     * Refills an existing instance by reading the same sequence as the Parcel constructor. The
     * caller must position the Parcel at the start of this object's data.
     */
    public void readFromParcel(Parcel source) {
        this.uid = source.readString();
        this.nickname = source.readString();
        this.avatar = source.readString();
        this.auid = source.readString();
        this.prop = source.readString();
        this.prid = source.readString();
        this.ver = source.readInt();
        // A new list is created first because readList adds into the list it is given. As a
        // result, otherPrArr is never null after a read.
        this.otherPrArr = new ArrayList<OtherPrArr>();
        // OtherPrArr's class loader lets the Parcel resolve the class name stored with each
        // element.
        source.readList(this.otherPrArr, OtherPrArr.class.getClassLoader());
    }

    protected PinganResultBean(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.auid = in.readString();
        this.prop = in.readString();
        this.prid = in.readString();
        this.ver = in.readInt();
        this.otherPrArr = new ArrayList<OtherPrArr>();
        in.readList(this.otherPrArr, OtherPrArr.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding instances, and
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<PinganResultBean> CREATOR = new Creator<PinganResultBean>() {
        @Override
        public PinganResultBean createFromParcel(Parcel source) {
            return new PinganResultBean(source);
        }

        @Override
        public PinganResultBean[] newArray(int size) {
            return new PinganResultBean[size];
        }
    };

    /**
     * The element type of otherPrArr. Its prid is an int while the outer prid is a String, so
     * comparing the two needs a conversion.
     */
    public static class OtherPrArr implements Parcelable {

        private int prid;
        private String img;
        private String prop;

        public int getPrid() {
            return prid;
        }

        public void setPrid(int prid) {
            this.prid = prid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getProp() {
            return prop;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public OtherPrArr() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as int, string, string. Both readFromParcel and the Parcel constructor below
            // read in exactly this order.
            dest.writeInt(this.prid);
            dest.writeString(this.img);
            dest.writeString(this.prop);
        }

        public void readFromParcel(Parcel source) {
            this.prid = source.readInt();
            this.img = source.readString();
            this.prop = source.readString();
        }

        protected OtherPrArr(Parcel in) {
            this.prid = in.readInt();
            this.img = in.readString();
            this.prop = in.readString();
        }

        public static final Creator<OtherPrArr> CREATOR = new Creator<OtherPrArr>() {
            @Override
            public OtherPrArr createFromParcel(Parcel source) {
                return new OtherPrArr(source);
            }

            @Override
            public OtherPrArr[] newArray(int size) {
                return new OtherPrArr[size];
            }
        };
    }
}
