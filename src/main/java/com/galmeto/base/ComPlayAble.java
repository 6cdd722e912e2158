/*
 * Parcelable playable item that holds a media path and a cover as strings and turns each into a
 * Uri through Uri.parse on every call.
 */
package com.galmeto.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.basebean.bean.PlayAble;

public class ComPlayAble implements PlayAble {
    /**
     * Raw Creator whose overrides delegate to the typed helpers and build items through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<ComPlayAble> CREATOR = new Parcelable.Creator() {
        public ComPlayAble readFromParcel(Parcel p) {
            return new ComPlayAble(p);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        public ComPlayAble[] newArrayOf(int size) {
            return new ComPlayAble[size];
        }

        @Override
        public Object[] newArray(int i) {
            return this.newArrayOf(i);
        }
    };
    public String path;
    public String cover;

    public ComPlayAble() {}

    public Uri getPlayUrl() {
        return Uri.parse(this.path);
    }

    public Uri getVideoCover() {
        return Uri.parse(this.cover);
    }

    protected ComPlayAble(Parcel p) {
        // The read order must match writeToParcel: path first, then cover.
        this.path = p.readString();
        this.cover = p.readString();
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.path);
        paramParcel.writeString(this.cover);
    }

    /**
     * Zero, because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
