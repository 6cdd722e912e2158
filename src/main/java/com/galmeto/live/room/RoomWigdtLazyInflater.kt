package com.galmeto.live.room

import android.view.View
import android.view.ViewStub
import com.galmeto.live.R

/**
 * Looks up each ViewStub once from the room root so it can be inflated only when needed.
 */
class RoomWigdtLazyInflater(val rootView: View) {

    //红包
    var stub_redpackView: ViewStub = rootView.findViewById(R.id.stub_redpackView)

    //大奖
    var stub_fragment_grand_prix_new: ViewStub = rootView.findViewById(R.id.stub_fragment_grand_prix_new)

    //礼物
    var stub_view_big_gift: ViewStub = rootView.findViewById(R.id.stub_view_big_gift)
    /**
     * After a stub is inflated it leaves the view tree, so these stored references go stale and a
     * second lookup by id finds nothing.
     */
    var stub_gift: ViewStub = rootView.findViewById(R.id.stub_gift)

    //穿梭弹幕
    var stub_danmu_chuansong: ViewStub = rootView.findViewById(R.id.stub_danmu_chuansong)
    var stub_danmu_quanzhan: ViewStub = rootView.findViewById(R.id.stub_danmu_quanzhan)
    var stub_top_danmu_one: ViewStub = rootView.findViewById(R.id.stub_top_danmu_one)
    var stub_top_danmu_two: ViewStub = rootView.findViewById(R.id.stub_top_danmu_two)
}
