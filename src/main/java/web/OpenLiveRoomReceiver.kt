/*
 * Receives a broadcast and hands its "uid" extra to callBack.
 */
package web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class OpenLiveRoomReceiver : BroadcastReceiver() {
    var callBack: (uid: String) -> Unit = {}
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra or intent gives an empty string.
        val uid = intent?.extras?.getString("uid") ?: ""
        callBack(uid)
    }
}
