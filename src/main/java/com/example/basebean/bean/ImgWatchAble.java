/*
 * Parcelable items that expose one image location through getImgPath.
 */
package com.example.basebean.bean;

import android.os.Parcelable;

public interface ImgWatchAble extends Parcelable {

    String getImgPath();
}
