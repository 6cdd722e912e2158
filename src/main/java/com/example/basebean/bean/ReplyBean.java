/*
 * Adds no state of its own; its only constructor passes the Parcel to AbsComment.
 */
package com.example.basebean.bean;

import android.os.Parcel;

public class ReplyBean extends AbsComment {


    protected ReplyBean(Parcel in) {
        super(in);
    }




}
