/*
 * Offers image and video picking, capture and file browsing for a FragmentActivity, plus a
 * SelectionCreator entry point. The activity is held only through a weak reference. Each action
 * builds a fresh picker helper around the activity and passes the caller's callback straight
 * through, so no picker state is kept here.
 */
package com.quararen.matisse

import androidx.fragment.app.FragmentActivity
import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.fenrinor.mediapicker.VideoPickHelper
import java.lang.ref.WeakReference

class KdMatisse(activity: FragmentActivity) {

    /**
     * Weak, so this object does not keep a finished activity in memory.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Returns null once the activity has been garbage collected.
     */
    fun getActivity(): FragmentActivity? {
        return activityRef.get()
    }

    /**
     * Start to select media and wrap your configurations.
     *
     * @param mimeTypes    MIME type set to select.
     * @param mediaTypeExclusive 是否互斥
     * @return [SelectionCreator] to build configurations.
     */
    fun createSelection(mimeTypes: Set<MimeType?>, mediaTypeExclusive: Boolean = true): SelectionCreator {
        // mediaTypeExclusive defaults to true when the caller omits it.
        return SelectionCreator(this, mimeTypes, mediaTypeExclusive)
    }


    /**
     * Every action below calls getActivity()!!, so it throws NullPointerException once the
     * activity is collected; a new helper is built on each call.
     */
    fun pickImage(size: Size?, pickCallback: PickCallback) {
        PicPickHelper(getActivity()!!).pickFromAlbum(size, pickCallback)
    }

    fun pickVideo(pickCallback: PickCallback) {
        VideoPickHelper(getActivity()!!).pickFromAlbum(pickCallback)
    }

    fun captureImage(size: Size?, pickCallback: PickCallback) {
        PicPickHelper(getActivity()!!).takePhoto(size,pickCallback)
    }

    fun captureVideo(pickCallback: PickCallback) {
        VideoPickHelper(getActivity()!!).record(pickCallback)
    }

    fun browseVideo(pickCallback: PickCallback) {
        VideoPickHelper(getActivity()!!).pickFromFiles(pickCallback)
    }
}
