/*
 * A comment type that adds only a parcel-reading constructor on top of AbsComment.
 */
package com.example.basebean.bean;

import android.os.Parcel;

public class CommentBean extends AbsComment {

    protected CommentBean(Parcel parcel) {
        super(parcel);
    }
}
