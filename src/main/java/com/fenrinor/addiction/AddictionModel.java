/*
 * Holds a user's real-name authentication data as strings and passes it between Android components
 * as a Parcelable. CREATOR rebuilds an instance through the protected Parcel constructor, which
 * reads the fields in the same order writeToParcel writes them.
 */
package com.fenrinor.addiction;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实名认证
 */

public class AddictionModel implements Parcelable {
    private String is_auth;//是否验证
    private String is_new;
    private String send_coin;
    /**
     * The field defaults to the empty string, while the other fields stay null until they are set
     * or read from a parcel.
     */
    public String uid = "";//用户id

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getSend_coin() {
        return send_coin;
    }

    public void setSend_coin(String send_coin) {
        this.send_coin = send_coin;
    }

    public static final Creator<AddictionModel> CREATOR = new Creator<AddictionModel>() {
        @Override
        public AddictionModel createFromParcel(Parcel parcel) {
            return createModel(parcel);
        }

        @Override
        public AddictionModel[] newArray(int i) {
            return createModelArray(i);
        }

        public AddictionModel createModel(Parcel parcel) {
            return new AddictionModel(parcel);
        }

        public AddictionModel[] createModelArray(int i) {
            return new AddictionModel[i];
        }
    };

    public AddictionModel() {

    }

    protected AddictionModel(Parcel parcel) {
        is_auth = parcel.readString();
        is_new = parcel.readString();
        send_coin = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor: is_auth, is_new,
        // send_coin. uid is not written, so an unparcelled copy holds the empty string from its
        // initializer.
        parcel.writeString(is_auth);
        parcel.writeString(is_new);
        parcel.writeString(send_coin);
    }
}
