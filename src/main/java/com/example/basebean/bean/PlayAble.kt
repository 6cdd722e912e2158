/*
 * Parcelable contract for items that expose a videoCover and a playUrl, both as Uri values.
 */
package com.example.basebean.bean

import android.net.Uri
import android.os.Parcelable

interface PlayAble : Parcelable {

    val videoCover: Uri
    val playUrl:Uri
}
