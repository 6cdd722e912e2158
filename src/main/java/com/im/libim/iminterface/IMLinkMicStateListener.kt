/*
 * Listener for link-mic lifecycle events: readiness, errors, failures with a room and error code,
 * and users joining or leaving a room.
 */
package com.im.libim.iminterface

/**
 * 连麦状态的listener
 *
 */
interface IMLinkMicStateListener {
    fun onLinkMicReady()
    fun onLinkMicError(errorMessage: String)
    fun onLinkMicFailed(roomId: String, errCode: Int, errMessage: String)
    fun onLinkMicJoined(roomId: String, userId: String)
    fun onLinkMicLeft(roomId: String, userId: String)
}
