/*
 * Works as a plain function that MainActivity can pass as an enter-room callback. Each call builds
 * an ARouter postcard for /liveroom/ViewerLiveRoomActivity that carries the wrap's liveModel and
 * entenModel, then hands it to PRouter with the activity as the starting context.
 */
package com.talbevia.live.activity.main

import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.prouter.PRouter
import java.util.ArrayList

class EnterRoomHandler(private val activity: MainActivity) :
    (HomeSubPageViewModel.EnterRoomWrap) -> Unit {
    override fun invoke(it: HomeSubPageViewModel.EnterRoomWrap) {
        // The list is always empty here, so ROOM_LIST reaches the live room with no rooms in it.
        val liveRoomlist: ArrayList<LiveModel?> = ArrayList()
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", it.liveModel)
            .withSerializable("entenModel", it.entenModel)
            .withSerializable("ROOM_LIST", liveRoomlist)
        PRouter.navigate(activity, postcard, null)
    }
}
