/*
 * Pairs a playable video with optional author and engagement details (EnterVideo), forwarding
 * every playable property to the wrapped video. The adapter can therefore treat it as a playable
 * item while enterVideo is filled in later.
 */
package com.galmeto.imglist.video

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.example.basebean.bean.EnterVideo
import com.example.basebean.bean.IsmallVideoPlayAble

class SmallVideoWrap(photoOrVideoBeen: IsmallVideoPlayAble, enterVideo: EnterVideo?) :
    IsmallVideoPlayAble {

    val baseVideo = photoOrVideoBeen
    /**
     * Mutable so that details loaded later can be attached; the adapter treats null as "not loaded
     * yet".
     */
    var enterVideo = enterVideo
    /**
     * These getters read baseVideo on each access, so they always reflect the wrapped object.
     */
    override val videoId get() = baseVideo.videoId
    override val userId get() = baseVideo.userId
    override val videoAuthStatus get() = baseVideo.videoAuthStatus
    override val playUrl get() = baseVideo.playUrl
    override val videoCover: Uri get() = baseVideo.videoCover

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<SmallVideoWrap> {
        override fun createFromParcel(parcel: Parcel): SmallVideoWrap {
            return createWrap(parcel)
        }

        override fun newArray(size: Int): Array<SmallVideoWrap?> {
            return newWrapArray(size)
        }

        /**
         * Returns a wrap with no EnterVideo around an inline IsmallVideoPlayAble built from fixed
         * values.
         */
        fun createWrap(parcel: Parcel): SmallVideoWrap {
            return SmallVideoWrap(object : IsmallVideoPlayAble {
                override val videoId get() = ""
                override val userId get() = ""
                override val videoAuthStatus get() = ""
                override val playUrl: Uri get() = Uri.parse("")
                override val videoCover: Uri get() = Uri.parse("")
                override fun describeContents() = 0
                override fun writeToParcel(dest: Parcel?, flags: Int) {}
            }, null)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator needs for typed
         * arrays.
         */
        fun newWrapArray(size: Int): Array<SmallVideoWrap?> {
            return arrayOfNulls(size)
        }

    }
}
