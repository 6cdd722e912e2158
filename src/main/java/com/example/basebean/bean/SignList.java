package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 七日签到
 */
public class SignList implements Parcelable {
    private Status status;
    private List<ItemsBean> items;

    public static class Status implements Serializable {
        private String keepOn;
        private boolean isTodaySignIn; //今天是否已签到

        public boolean isTodaySignIn() {
            return isTodaySignIn;
        }

        public void setTodaySignIn(boolean todaySignIn) {
            isTodaySignIn = todaySignIn;
        }

        public String getKeepOn() {
            return keepOn;
        }

        public void setKeepOn(String keepOn) {
            this.keepOn = keepOn;
        }
    }

    public static class ItemsBean implements Serializable {
        private String days;
        private String coins;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public SignList() {
    }

    protected SignList(Parcel in) {
        status = (Status) in.readSerializable();
        items = (List<ItemsBean>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(status);
        dest.writeSerializable(new java.util.ArrayList<>(items));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignList> CREATOR = new Creator<SignList>() {
        @Override
        public SignList createFromParcel(Parcel in) {
            return new SignList(in);
        }

        @Override
        public SignList[] newArray(int size) {
            return new SignList[size];
        }
    };
}
