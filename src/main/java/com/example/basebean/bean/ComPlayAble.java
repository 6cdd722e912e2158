/*
 * Holds a media path and a cover path as strings and turns them into Uri objects on demand for
 * PlayAble consumers. Both strings cross Android components through the parcel, written path
 * first, then cover, and read back in that same order.
 */
package com.example.basebean.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ComPlayAble implements PlayAble {
    public String path;
    public String cover;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public ComPlayAble() {
    }


    /**
     * Parses on every call, so each call returns a new Uri; Uri.parse does not validate, so a
     * malformed path still yields a Uri.
     */
    @Override
    public Uri getPlayUrl() {
        return Uri.parse(path);
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeString(cover);
    }

    protected ComPlayAble(Parcel parcel) {
        path=parcel.readString();
        cover=parcel.readString();
    }

    /**
     * The same raw-Creator pattern as the other parcelables: the overrides forward to the typed
     * helpers.
     */
    public static final  Parcelable.Creator<ComPlayAble> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newPlayAbleArray(size);
        }

        public ComPlayAble parseParcel(Parcel source) {
            return new ComPlayAble(source);
        }

        public ComPlayAble[] newPlayAbleArray(int size) {
            return new ComPlayAble[size];
        }
    };
}
