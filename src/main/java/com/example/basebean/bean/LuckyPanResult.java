/*
 * Holds a result built from a list of ListBean entries, a list of TotalBean entries and one
 * InfoBeen block. The outer class and all three nested types implement Parcelable: the outer
 * writeToParcel writes list, total and info in that order, and the Parcel constructor reads them
 * back the same way through each nested CREATOR. Each nested type parcels its own fields in a
 * fixed order that its constructor and writeToParcel must share. A public no-arg constructor also
 * allows an empty instance to be filled through setters.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 开运转盘result
 */

public class LuckyPanResult implements Parcelable {

    private List<ListBean> list;
    private List<TotalBean> total;
    private InfoBeen info;

    /**
     * createTypedArrayList rebuilds each element through the given CREATOR and returns null when
     * writeTypedList was given a null list, so list and total can be null after unparceling.
     */
    protected LuckyPanResult(Parcel in) {
        list = in.createTypedArrayList(ListBean.CREATOR);
        total = in.createTypedArrayList(TotalBean.CREATOR);
        // InfoBeen's class loader lets the framework resolve the class name that writeParcelable
        // put before the data.
        info = in.readParcelable(InfoBeen.class.getClassLoader());
    }

    public static final Creator<LuckyPanResult> CREATOR = new Creator<LuckyPanResult>() {
        @Override
        public LuckyPanResult createFromParcel(Parcel in) {
            return new LuckyPanResult(in);
        }

        @Override
        public LuckyPanResult[] newArray(int size) {
            return new LuckyPanResult[size];
        }
    };

    /**
     * Writes in the order the constructor reads; writeTypedList stores the element count and then
     * each element's own writeToParcel output, so the element types must keep their layouts in
     * step as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeTypedList(total);
        dest.writeParcelable(info, flags);
    }


    public InfoBeen getInfo() {
        return info;
    }

    public void setInfo(InfoBeen info) {
        this.info = info;
    }

    /**
     * Leaves list, total and info null until the setters run.
     */
    public LuckyPanResult() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested entry whose five fields are parceled in declaration order: msg, then the three ints
     * price, order and num, then img.
     */
    public static class TotalBean implements Parcelable {
        private String msg;
        private int price;
        private int order;
        private int num;
        private String img;

        public TotalBean() {
        }

        /**
         * Must stay in step with writeToParcel below; the three ints are read one after another,
         * so swapping two would silently swap their values rather than fail.
         */
        protected TotalBean(Parcel in) {
            msg = in.readString();
            price = in.readInt();
            order = in.readInt();
            num = in.readInt();
            img = in.readString();
        }

        public static final Creator<TotalBean> CREATOR = new Creator<TotalBean>() {
            @Override
            public TotalBean createFromParcel(Parcel in) {
                return new TotalBean(in);
            }

            @Override
            public TotalBean[] newArray(int size) {
                return new TotalBean[size];
            }
        };

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Writes strings and ints in the order the Parcel constructor above reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg);
            dest.writeInt(price);
            dest.writeInt(order);
            dest.writeInt(num);
            dest.writeString(img);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Nested block whose nine fields are parceled in declaration order, starting with remain as a
     * double and ending with the is_additional flag byte.
     */
    public static class InfoBeen implements Parcelable {
        private double remain;
        private String chargeAssign;
        private String image;
        private String turnplateName;
        private String dailyShell;
        private String day;
        private int techfitNum;
        private int maxTechfitNum;
        private boolean is_additional;


        /**
         * Reads in the order writeToParcel writes; remain must be read with readDouble, since
         * reading it as another type would misalign every following value.
         */
        protected InfoBeen(Parcel in) {
            remain = in.readDouble();
            chargeAssign = in.readString();
            image = in.readString();
            turnplateName = in.readString();
            dailyShell = in.readString();
            day = in.readString();
            techfitNum = in.readInt();
            maxTechfitNum = in.readInt();
            is_additional = in.readByte() != 0;
        }


        public String getDailyShell() {
            return dailyShell;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTurnplateName() {
            return turnplateName;
        }

        public void setTurnplateName(String turnplateName) {
            this.turnplateName = turnplateName;
        }

        public int getTechfitNum() {
            return techfitNum;
        }

        public void setTechfitNum(int techfitNum) {
            this.techfitNum = techfitNum;
        }

        public int getMaxTechfitNum() {
            return maxTechfitNum;
        }

        public void setMaxTechfitNum(int maxTechfitNum) {
            this.maxTechfitNum = maxTechfitNum;
        }

        public boolean isIs_additional() {
            return is_additional;
        }

        public void setIs_additional(boolean is_additional) {
            this.is_additional = is_additional;
        }

        public double getRemain() {
            return remain;
        }

        public void setRemain(double remain) {
            this.remain = remain;
        }

        public String getChargeAssign() {
            return chargeAssign;
        }

        public void setChargeAssign(String chargeAssign) {
            this.chargeAssign = chargeAssign;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * This order defines the layout the constructor above relies on; is_additional becomes
         * byte 1 or 0 and is read back as true for any nonzero byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(remain);
            dest.writeString(chargeAssign);
            dest.writeString(image);
            dest.writeString(turnplateName);
            dest.writeString(dailyShell);
            dest.writeString(day);
            dest.writeInt(techfitNum);
            dest.writeInt(maxTechfitNum);
            dest.writeByte((byte) (is_additional ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer constructor's readParcelable call, which finds this field on InfoBeen
         * after resolving the class name.
         */
        public static final Creator<InfoBeen> CREATOR = new Creator<InfoBeen>() {
            @Override
            public InfoBeen createFromParcel(Parcel in) {
                return new InfoBeen(in);
            }

            @Override
            public InfoBeen[] newArray(int size) {
                return new InfoBeen[size];
            }
        };
    }

    /**
     * Smallest nested entry: only msg and order, written and read in that order.
     */
    public static class ListBean implements Parcelable {
        private String msg;
        private int order;

        public ListBean() {
        }


        protected ListBean(Parcel in) {
            msg = in.readString();
            order = in.readInt();
        }

        /**
         * Passed to createTypedArrayList by the outer constructor, so every element of list is
         * rebuilt through this creator.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg);
            dest.writeInt(order);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
