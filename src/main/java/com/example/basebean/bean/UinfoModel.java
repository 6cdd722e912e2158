/*
 * Carries a user's profile data and makes it transferable two ways: as an Android Parcel through
 * writeToParcel and CREATOR, and through Java serialization, which also covers the nested
 * MedalsBean, OrganizeBean and GrabWall types. The Parcel path writes a fixed subset of the fields
 * in a fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * always change together. GrabWall holds a list of ListBean entries whose compareTo defines a sort
 * order: entries with larger is_light first, then higher grab_price first.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

//用户个人信息
public class UinfoModel implements Parcelable, Serializable {
    private String avatar;
    private String rename;
    private String nickname;
    private int level;
    private String sex;
    private String sign;
    private boolean myconcern;
    private String gain;
    private String give;
    private String concern;
    private String fans;
    private String xanchor;
    private String vip_level;
    private boolean ismanager;
    private boolean is_group_manager;
    private boolean isAnchor;
    private boolean is_room_manager;
    private MedalsBean medals;
    private int starLevel;
    private OrganizeBean organize;
    private boolean is_good_number;
    private int isBlackDiamond;
    private int showfollowbtn;//是否显示关注按钮
    private String wzAnchorFamilyName;//主播公会信息
    private int isBuyStarCard;
    private boolean cardInvitedOpen;//开通包房邀请开关
    private String address;
    private GrabWall grab_wall;
    /**
     * Starts as an empty string, so an instance from the no-arg constructor returns "" rather than
     * null from getShowid until it is set; the Parcel constructor overwrites it with whatever was
     * read.
     */
    private String showid = "";

    public boolean isIs_room_manager() {
        return is_room_manager;
    }

    public void setIs_room_manager(boolean is_room_manager) {
        this.is_room_manager = is_room_manager;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    public GrabWall getGrab_wall() {
        return grab_wall;
    }

    public void setGrab_wall(GrabWall grab_wall) {
        this.grab_wall = grab_wall;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    /**
     * Leaves every field at its Java default except showid; values are filled in afterwards
     * through the setters.
     */
    public UinfoModel() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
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

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public boolean isIs_group_manager() {
        return is_group_manager;
    }

    public void setIs_group_manager(boolean is_group_manager) {
        this.is_group_manager = is_group_manager;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public OrganizeBean getOrganize() {
        return organize;
    }

    public void setOrganize(OrganizeBean organize) {
        this.organize = organize;
    }

    public int getIsBlackDiamond() {
        return isBlackDiamond;
    }

    public void setIsBlackDiamond(int isBlackDiamond) {
        this.isBlackDiamond = isBlackDiamond;
    }

    public int getShowfollowbtn() {
        return showfollowbtn;
    }

    public void setShowfollowbtn(int showfollowbtn) {
        this.showfollowbtn = showfollowbtn;
    }

    public String getWzAnchorFamilyName() {
        return wzAnchorFamilyName;
    }

    public void setWzAnchorFamilyName(String wzAnchorFamilyName) {
        this.wzAnchorFamilyName = wzAnchorFamilyName;
    }

    public int getIsBuyStarCard() {
        return isBuyStarCard;
    }

    public void setIsBuyStarCard(int isBuyStarCard) {
        this.isBuyStarCard = isBuyStarCard;
    }

    public boolean isCardInvitedOpen() {
        return cardInvitedOpen;
    }

    public void setCardInvitedOpen(boolean cardInvitedOpen) {
        this.cardInvitedOpen = cardInvitedOpen;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them. A
     * Parcel carries no field names, so adding, removing or reordering a read without the matching
     * write shifts every later value onto the wrong field. Each boolean arrives as one byte, and
     * any nonzero byte reads as true.
     */
    protected UinfoModel(Parcel in) {
        avatar = in.readString();
        rename = in.readString();
        nickname = in.readString();
        level = in.readInt();
        sex = in.readString();
        sign = in.readString();
        myconcern = in.readByte() != 0;
        gain = in.readString();
        give = in.readString();
        concern = in.readString();
        fans = in.readString();
        xanchor = in.readString();
        vip_level = in.readString();
        ismanager = in.readByte() != 0;
        is_group_manager = in.readByte() != 0;
        starLevel = in.readInt();
        is_good_number = in.readByte() != 0;
        isBlackDiamond = in.readInt();
        showfollowbtn = in.readInt();
        wzAnchorFamilyName = in.readString();
        isBuyStarCard = in.readInt();
        cardInvitedOpen = in.readByte() != 0;
        // Read last because writeToParcel writes showid last.
        showid= in.readString();
    }



    /**
     * Required by the Parcelable contract: createFromParcel rebuilds one instance through the
     * Parcel constructor, and newArray allocates a typed array of the given size with null
     * elements.
     */
    public static final Creator<UinfoModel> CREATOR = new Creator<UinfoModel>() {
        @Override
        public UinfoModel createFromParcel(Parcel in) {
            return new UinfoModel(in);
        }

        @Override
        public UinfoModel[] newArray(int size) {
            return new UinfoModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 values in the order the Parcel constructor reads them, storing each boolean as a
     * byte, 1 for true and 0 for false. isAnchor, is_room_manager, medals, organize, address and
     * grab_wall are not written, so after a Parcel round trip they come back as false or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(rename);
        dest.writeString(nickname);
        dest.writeInt(level);
        dest.writeString(sex);
        dest.writeString(sign);
        dest.writeByte((byte) (myconcern ? 1 : 0));
        dest.writeString(gain);
        dest.writeString(give);
        dest.writeString(concern);
        dest.writeString(fans);
        dest.writeString(xanchor);
        dest.writeString(vip_level);
        dest.writeByte((byte) (ismanager ? 1 : 0));
        dest.writeByte((byte) (is_group_manager ? 1 : 0));
        dest.writeInt(starLevel);
        dest.writeByte((byte) (is_good_number ? 1 : 0));
        dest.writeInt(isBlackDiamond);
        dest.writeInt(showfollowbtn);
        dest.writeString(wzAnchorFamilyName);
        dest.writeInt(isBuyStarCard);
        dest.writeByte((byte) (cardInvitedOpen ? 1 : 0));
        dest.writeString(showid);
    }

    //勋章
    public static class MedalsBean implements Serializable {
        /**
         * Implements Serializable so a serialized UinfoModel can include it; it is not Parcelable.
         */
        private String medals;
        private String img;
        private String onimg;

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    //公会
    public static class OrganizeBean implements Serializable {

        /**
         * A new OrganizeBean reports level 0 and an empty name until the setters change them;
         * organize_id has no initializer and also starts at 0.
         */
        private int level = 0;
        private String name = "";
        private int organize_id;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrganize_id() {
            return organize_id;
        }

        public void setOrganize_id(int organize_id) {
            this.organize_id = organize_id;
        }
    }
    /**
     * setList and getList pass the same List reference through, so sorting the returned list, for
     * example with Collections.sort, reorders the one held here.
     */
    public static class GrabWall implements Serializable {
        private int light;
        private List<ListBean> list;

        public int getLight() {
            return light;
        }

        public void setLight(int light) {
            this.light = light;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Comparable so a list of entries can be sorted by compareTo; Serializable so the GrabWall
         * list can be serialized with its outer object.
         */
        public static class ListBean implements Comparable<ListBean>, Serializable {
            private String id;
            private String grab_name;
            private String img;
            private String svga;
            /**
             * Kept as text and parsed only inside compareTo.
             */
            private String grab_price;
            private int is_light;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGrab_name() {
                return grab_name;
            }

            public void setGrab_name(String grab_name) {
                this.grab_name = grab_name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSvga() {
                return svga;
            }

            public void setSvga(String svga) {
                this.svga = svga;
            }

            public String getGrab_price() {
                return grab_price;
            }

            public void setGrab_price(String grab_price) {
                this.grab_price = grab_price;
            }

            public int getIs_light() {
                return is_light;
            }

            public void setIs_light(int is_light) {
                this.is_light = is_light;
            }

            /**
             * Orders entries with a larger is_light before smaller ones, and on equal is_light
             * orders by grab_price from highest to lowest. Example: is_light 1 against 0 gives -1,
             * so the first entry sorts earlier; with equal is_light, prices "5" and "12.5" give
             * Double.compare(12.5, 5) = 1, so the "5" entry sorts after. If either price is null
             * or empty the pair counts as equal, and a price that is not a number makes
             * Double.parseDouble throw NumberFormatException.
             */
            @Override
            public int compareTo(ListBean o) {
                // A difference of at least 1 means this entry's is_light is greater, and returning
                // -1 places it earlier.
                if (is_light-o.is_light>=1){
                    return -1;
                }else if(o.is_light-is_light>=1){
                    return 1;//大
                }else{
                    // The other entry's price is passed first, so a higher price compares as
                    // smaller and sorts first.
                    if (!TextUtils.isEmpty(grab_price) && !TextUtils.isEmpty(o.grab_price)){
                        return Double.compare(Double.parseDouble(o.grab_price), Double.parseDouble(grab_price));
                    }else{
                        return 0;
                    }
                }
            }
        }
    }
}
