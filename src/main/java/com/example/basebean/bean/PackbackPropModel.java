/*
 * Models one backpack entry and defines how entries sort. Top-level fields describe the entry
 * itself, and an optional nested RucksackGrabBeen carries grab details. compareTo reads only that
 * nested object, so sorting orders entries by whether they have grab data, whether it is
 * intensified, and its price. RucksackGrabBeen can go into a Parcel with a fixed field order, but
 * the outer model cannot. The public selectNum field is a counter kept separately from num.
 * Getters return stored references directly, so lists obtained through them are shared with the
 * bean.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PackbackPropModel implements Comparable<PackbackPropModel> {

    private String prid;//属性id
    private String cateid;//属性类型

    private String prop;//属性名称
    private String img;//属性图片地址
    private String linkurl;//点击跳转地址
    /**
     * desctxt and pid start as empty strings, so they are non-null until a setter passes null.
     * prid, cateid, prop, img, linkurl and newer start null.
     */
    private String desctxt = "";//描述文字
    private int num;//属性数量
    private String newer;
    private String pid = "";//用户属性表ID

    /**
     * This list is separate from the newMultiLick inside RucksackGrabBeen; nothing here copies one
     * into the other.
     */
    private List<String> newMultiLick;

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    /**
     * animation, img_mark and expired also default to empty strings. RucksackGrabBeen has its own
     * img_mark and expired with the same defaults, and they are not linked to these.
     */
    private String animation = "";

    private String img_mark = "";


    private String expired = "";

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getNewer() {
        return newer;
    }

    public void setNewer(String newer) {
        this.newer = newer;
    }

    @Override
    public String toString() {
        // The string leaves out animation, img_mark, expired, newMultiLick, rucksackGrab and
        // selectNum, so two entries that print alike may still differ in those fields and in sort
        // order.
        return "PackbackPropModel{" +
                "prid='" + prid + '\'' +
                ", cateid='" + cateid + '\'' +
                ", prop='" + prop + '\'' +
                ", img='" + img + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", desctxt='" + desctxt + '\'' +
                ", num='" + num + '\'' +
                ", newer='" + newer + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }

    /**
     * Sorts entries into three groups: intensified grab entries (is_intensify equal to "1") first,
     * then other entries with grab data, then entries without any. Within each of the first two
     * groups, a higher grab_price sorts earlier. Example: both entries intensified, with this
     * price 100 and the other 300, gives 300 - 100 = 200, which is positive, so this entry sorts
     * after the other. Two entries without grab data compare as 0, so a stable sort keeps their
     * input order.
     */
    @Override
    public int compareTo(PackbackPropModel model) {
        // Preconditions: whenever rucksackGrab is set, its is_intensify must be non-null, because
        // equals is called on it. grab_price must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        if (getRucksackGrab() != null
                && getRucksackGrab().getIs_intensify().equals("1")
                && model.getRucksackGrab() != null
                && model.getRucksackGrab().getIs_intensify().equals("1")) {
            return Integer.parseInt(model.getRucksackGrab().grab_price) - Integer.parseInt(getRucksackGrab().grab_price);
        } else if (getRucksackGrab() != null
                && getRucksackGrab().getIs_intensify().equals("1")) {//强化的属性
            // Returning -1 puts this entry ahead because only it is intensified; the next branch
            // is the mirror case.
            return -1;
        } else if (model.getRucksackGrab() != null
                && model.getRucksackGrab().getIs_intensify().equals("1")) {
            return 1;
        } else if (getRucksackGrab() != null
                && model.getRucksackGrab() != null) {
            // This branch is reached only when both entries have grab data and neither is
            // intensified, because each intensified case has already returned; the higher price
            // comes first.
            return Integer.parseInt(model.getRucksackGrab().grab_price) - Integer.parseInt(getRucksackGrab().grab_price);
        } else if (getRucksackGrab() != null) {
            // Grab data without intensify still ranks above an entry that has none.
            return -1;
        } else {
            return model.getRucksackGrab() != null ? 1 : 0;
        }
    }


    public RucksackGrabBeen getRucksackGrab() {
        return rucksackGrab;
    }

    public void setRucksackGrab(RucksackGrabBeen rucksackGrab) {
        this.rucksackGrab = rucksackGrab;
    }

    /**
     * Null means the entry has no grab data, which sends it to the end of the order in compareTo.
     */
    private RucksackGrabBeen rucksackGrab;

    /**
     * Grab details attached to an entry and passed through a Parcel. Every numeric-looking value
     * except camp is a String, and the only constructor reads from a Parcel.
     */
    public static class RucksackGrabBeen implements Parcelable {

        private String grab_name;
        private String grab_price;
        private String img;
        private String tag_type = "";
        private String grab_id;
        private String category;
        private String svga;
        private String animation;
        private String is_luck;
        private String is_intensify;
        private String num;
        private String cid;
        private String comment;
        /**
         * camp is the only int field and defaults to 0; tag_type, img_mark and expired start as
         * empty strings.
         */
        private int camp = 0;
        private String img_mark = "";
        private String expired = "";

        public int getCamp() {
            return camp;
        }

        public void setCamp(int camp) {
            this.camp = camp;
        }

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getTag_type() {
            return tag_type;
        }

        public void setTag_type(String tag_type) {
            this.tag_type = tag_type;
        }

        private List<String> newMultiLick;

        /**
         * The read order must match writeToParcel exactly: thirteen strings from grab_name to
         * comment, then camp as an int, then the string list, then img_mark and expired. Changing
         * the order on one side only shifts every later value into the wrong field.
         */
        protected RucksackGrabBeen(Parcel in) {
            this.grab_name = in.readString();
            this.grab_price = in.readString();
            this.img = in.readString();
            this.tag_type = in.readString();
            this.grab_id = in.readString();
            this.category = in.readString();
            this.svga = in.readString();
            this.animation = in.readString();
            this.is_luck = in.readString();
            this.is_intensify = in.readString();
            this.num = in.readString();
            this.cid = in.readString();
            this.comment = in.readString();
            this.camp = in.readInt();
            // createStringArrayList builds a new list, or returns null when a null list was
            // written, so newMultiLick may be null after unparceling.
            this.newMultiLick = in.createStringArrayList();
            this.img_mark = in.readString();
            this.expired = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.grab_name);
            dest.writeString(this.grab_price);
            dest.writeString(this.img);
            dest.writeString(this.tag_type);
            dest.writeString(this.grab_id);
            dest.writeString(this.category);
            dest.writeString(this.svga);
            dest.writeString(this.animation);
            dest.writeString(this.is_luck);
            dest.writeString(this.is_intensify);
            dest.writeString(this.num);
            dest.writeString(this.cid);
            dest.writeString(this.comment);
            dest.writeInt(this.camp);
            // The list is written between camp and img_mark, which matches where the constructor
            // reads it.
            dest.writeStringList(this.newMultiLick);
            dest.writeString(this.img_mark);
            dest.writeString(this.expired);
        }

        /**
         * Parcel looks up this CREATOR to rebuild RucksackGrabBeen; newArray returns an array of
         * nulls.
         */
        public static final Creator<RucksackGrabBeen> CREATOR = new Creator<RucksackGrabBeen>() {
            @Override
            public RucksackGrabBeen createFromParcel(Parcel source) {
                return new RucksackGrabBeen(source);
            }

            @Override
            public RucksackGrabBeen[] newArray(int size) {
                return new RucksackGrabBeen[size];
            }
        };

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getGrab_price() {
            return grab_price;
        }

        /**
         * compareTo reads this field directly and parses it, so the value must be an integer
         * string whenever entries are sorted.
         */
        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGrab_id() {
            return grab_id;
        }

        public void setGrab_id(String grab_id) {
            this.grab_id = grab_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }


        public String getIs_intensify() {
            return is_intensify;
        }

        /**
         * compareTo checks only for the literal "1"; any other value, including "true", counts as
         * not intensified.
         */
        public void setIs_intensify(String is_intensify) {
            this.is_intensify = is_intensify;
        }


        public String getNum() {
            return num;
        }

        /**
         * num here is a String, unlike the int num of the outer model.
         */
        public void setNum(String num) {
            this.num = num;
        }


        public List<String> getNewMultiLick() {
            return newMultiLick;
        }

        public void setNewMultiLick(List<String> newMultiLick) {
            this.newMultiLick = newMultiLick;
        }

        public String getImg_mark() {
            return img_mark;
        }

        public void setImg_mark(String img_mark) {
            this.img_mark = img_mark;
        }

        public String getExpired() {
            return expired;
        }

        public void setExpired(String expired) {
            this.expired = expired;
        }

    }

    /**
     * Returns the outer model's own list, not the one inside rucksackGrab.
     */
    public List<String> getNewMultiLick() {
        return newMultiLick;
    }

    public void setNewMultiLick(List<String> newMultiLick) {
        this.newMultiLick = newMultiLick;
    }


    public String getImg_mark() {
        return img_mark;
    }

    public void setImg_mark(String img_mark) {
        this.img_mark = img_mark;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    /**
     * 道具 选中多少个
     * 用这个 不要用num
     */
    public int selectNum = 0;
}
