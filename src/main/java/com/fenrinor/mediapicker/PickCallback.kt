/*
 * Receives picked paths; the cancel and permission-denied hooks default to doing nothing.
 */
package com.fenrinor.mediapicker

interface PickCallback {
    fun onCancel() {
        // nothing
    }

    fun onPicked(pathList: List<String>)

    fun onPermissionDenied(permission: String) {
    }
}
