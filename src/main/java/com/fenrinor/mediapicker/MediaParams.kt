/*
 * Holds a media item's paths, size, duration and MIME type, defaulting to null and -1.
 */
package com.fenrinor.mediapicker

class MediaParams(
        var path: String? = null,
        var thumbPath: String? = null,
        var size: Long = -1L,
        var duration: Long = -1L,
        var mimeType: String? = null)
