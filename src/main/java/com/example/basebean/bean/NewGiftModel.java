/*
 * Carries gift data: categorized gift lists in GrabsBean, balances in CapitalBean, a SpecialBean,
 * and a few plain values. It implements Parcelable, but writeToParcel and the Parcel constructor
 * handle only isMember and viplevel. Every other field comes back null or 0 after the object
 * crosses a Parcel. The inner beans implement Serializable instead, and this class never writes
 * them into the Parcel.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NewGiftModel implements Parcelable {


    private GrabsBean grabs;
    private CapitalBean capital;

    public GrabsBean getGrabs() {
        return grabs;
    }

    public void setGrabs(GrabsBean grabs) {
        this.grabs = grabs;
    }

    /**
     * Holds eleven independent lists of GrabValueBean, each null until set. Java serialization of
     * this class also needs GrabValueBean to be serializable, otherwise writing any non-empty list
     * throws NotSerializableException.
     */
    public static class GrabsBean implements Serializable {
        private ArrayList<GrabValueBean> jymemberlist;
        private ArrayList<GrabValueBean> lucklist;
        private ArrayList<GrabValueBean> luxuriouslist;
        private ArrayList<GrabValueBean> speciallist;
        private ArrayList<GrabValueBean> integrallist;
        private ArrayList<GrabValueBean> guardlist;
        private ArrayList<GrabValueBean> chattinglist;
        private ArrayList<GrabValueBean> memberlist;
        private ArrayList<GrabValueBean> xxhlist;
        private ArrayList<GrabValueBean> catlist;
        private ArrayList<GrabValueBean> pklist;

        public ArrayList<GrabValueBean> getJymemberlist() {
            return jymemberlist;
        }

        public void setJymemberlist(ArrayList<GrabValueBean> jymemberlist) {
            this.jymemberlist = jymemberlist;
        }

        public ArrayList<GrabValueBean> getLucklist() {
            return lucklist;
        }

        public void setLucklist(ArrayList<GrabValueBean> lucklist) {
            this.lucklist = lucklist;
        }

        public ArrayList<GrabValueBean> getLuxuriouslist() {
            return luxuriouslist;
        }

        public void setLuxuriouslist(ArrayList<GrabValueBean> luxuriouslist) {
            this.luxuriouslist = luxuriouslist;
        }

        public ArrayList<GrabValueBean> getSpeciallist() {
            return speciallist;
        }

        public void setSpeciallist(ArrayList<GrabValueBean> speciallist) {
            this.speciallist = speciallist;
        }

        public ArrayList<GrabValueBean> getIntegrallist() {
            return integrallist;
        }

        public void setIntegrallist(ArrayList<GrabValueBean> integrallist) {
            this.integrallist = integrallist;
        }

        public ArrayList<GrabValueBean> getGuardlist() {
            return guardlist;
        }

        public void setGuardlist(ArrayList<GrabValueBean> guardlist) {
            this.guardlist = guardlist;
        }

        public ArrayList<GrabValueBean> getChattinglist() {
            return chattinglist;
        }

        public void setChattinglist(ArrayList<GrabValueBean> chattinglist) {
            this.chattinglist = chattinglist;
        }

        public ArrayList<GrabValueBean> getMemberlist() {
            return memberlist;
        }

        public void setMemberlist(ArrayList<GrabValueBean> memberlist) {
            this.memberlist = memberlist;
        }

        public ArrayList<GrabValueBean> getXxhlist() {
            return xxhlist;
        }

        public void setXxhlist(ArrayList<GrabValueBean> xxhlist) {
            this.xxhlist = xxhlist;
        }

        public ArrayList<GrabValueBean> getCatlist() {
            return catlist;
        }

        public void setCatlist(ArrayList<GrabValueBean> catlist) {
            this.catlist = catlist;
        }

        public ArrayList<GrabValueBean> getPklist() {
            return pklist;
        }

        public void setPklist(ArrayList<GrabValueBean> pklist) {
            this.pklist = pklist;
        }
    }

    public CapitalBean getCapital() {
        return capital;
    }

    public void setCapital(CapitalBean capital) {
        this.capital = capital;
    }

    /**
     * Remaining balances are held as text, so parse them before arithmetic and treat null as unset
     * rather than zero.
     */
    public static class CapitalBean implements Serializable {

        private String coin_remain;
        private String silver_remain;
        private String diamond_remain;

        public String getCoin_remain() {
            return coin_remain;
        }

        public void setCoin_remain(String coin_remain) {
            this.coin_remain = coin_remain;
        }

        public String getSilver_remain() {
            return silver_remain;
        }

        public void setSilver_remain(String silver_remain) {
            this.silver_remain = silver_remain;
        }

        public String getDiamond_remain() {
            return diamond_remain;
        }

        public void setDiamond_remain(String diamond_remain) {
            this.diamond_remain = diamond_remain;
        }
    }

    public static class SpecialBean implements Serializable {

        private String dice;

        public String getDice() {
            return dice;
        }

        public void setDice(String dice) {
            this.dice = dice;
        }
    }

    private SpecialBean special;

    private int luckyGrabCanSendLevel;
    private String secretImage;
    private String newAdorableUrl;
    private boolean isMember;
    private int viplevel;

    /**
     * Needed because declaring the Parcel constructor removes the implicit default one. It leaves
     * every field at its default: null, 0 or false.
     */
    public NewGiftModel() {
    }


    public int getLuckyGrabCanSendLevel() {
        return luckyGrabCanSendLevel;
    }

    public void setLuckyGrabCanSendLevel(int luckyGrabCanSendLevel) {
        this.luckyGrabCanSendLevel = luckyGrabCanSendLevel;
    }

    public String getSecretImage() {
        return secretImage;
    }

    public void setSecretImage(String secretImage) {
        this.secretImage = secretImage;
    }

    public String getNewAdorableUrl() {
        return newAdorableUrl;
    }

    public void setNewAdorableUrl(String newAdorableUrl) {
        this.newAdorableUrl = newAdorableUrl;
    }

    public boolean isMember() {
        return isMember;
    }

    /**
     * The parameter is named member, so the field can be assigned without this.
     */
    public void setMember(boolean member) {
        isMember = member;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }

    /**
     * Reads in exactly the order writeToParcel writes, one byte for isMember and then an int for
     * viplevel; any nonzero byte becomes true. A new parceled field needs its read here and its
     * write there at the same position, or later values are read from the wrong offset.
     */
    protected NewGiftModel(Parcel in) {
        isMember = in.readByte() != 0;
        viplevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a byte, 1 for true and 0 for false. For example, isMember true
        // with viplevel 3 writes byte 1 followed by int 3.
        dest.writeByte((byte) (isMember ? 1 : 0));
        dest.writeInt(viplevel);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel. createFromParcel
     * delegates to the protected constructor, and newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<NewGiftModel> CREATOR = new Creator<NewGiftModel>() {
        @Override
        public NewGiftModel createFromParcel(Parcel in) {
            return new NewGiftModel(in);
        }

        @Override
        public NewGiftModel[] newArray(int size) {
            return new NewGiftModel[size];
        }
    };
}
