/*
 * Wraps one image path for ImgWatchAble consumers and exposes it through getImgPath. It crosses
 * Android components as a Parcelable, with uriPath as the only parceled value.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ComImgWatch implements ImgWatchAble {
    public String uriPath;

    public ComImgWatch() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uriPath);

    }

    protected ComImgWatch(Parcel parcel) {
        uriPath = parcel.readString();
    }

    /**
     * A raw-typed Creator: the Object-returning overrides delegate to parseParcel and
     * newImgWatchArray, which build the typed instance and array.
     */
    public static final Parcelable.Creator<ComImgWatch> CREATOR = new Parcelable.Creator() {


        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newImgWatchArray(size);
        }

        public ComImgWatch parseParcel(Parcel source) {
            return new ComImgWatch(source);
        }

        public ComImgWatch[] newImgWatchArray(int size) {
            return new ComImgWatch[size];
        }
    };

    /**
     * Returns uriPath as stored, which is null if it was never set.
     */
    @Override
    public String getImgPath() {
        return uriPath;
    }
}
