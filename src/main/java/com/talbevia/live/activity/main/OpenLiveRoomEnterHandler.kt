/*
 * Builds and starts a route to /liveroom/ViewerLiveRoomActivity whenever it is invoked with an
 * enter-room wrap. It passes liveModel as a Parcelable, entenModel as Serializable and an empty
 * ROOM_LIST, then navigates from the given activity through PRouter.
 */
package com.talbevia.live.activity.main

import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.prouter.PRouter
import java.io.Serializable
import java.util.ArrayList

class OpenLiveRoomEnterHandler(private val activity: MainActivity) :
    (HomeSubPageViewModel.EnterRoomWrap) -> Unit {
    override fun invoke(it: HomeSubPageViewModel.EnterRoomWrap) {
        val liveRoomlist: ArrayList<LiveModel?> = ArrayList()
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", it.liveModel)
            .withSerializable("entenModel", it.entenModel)
            .withSerializable("ROOM_LIST", liveRoomlist as Serializable)
        PRouter.navigate(activity, postcard, null)
    }
}
