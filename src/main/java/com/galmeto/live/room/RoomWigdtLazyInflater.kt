/*
 * Looks up the room's ViewStubs once from rootView so callers can inflate each widget only when
 * needed; @JvmField exposes them to Java as plain fields.
 */
package com.galmeto.live.room

import android.view.View
import android.view.ViewStub
import com.galmeto.live.R

class RoomWigdtLazyInflater(val rootView: View) {

    //红包
    @JvmField var redpackStub: ViewStub = rootView.findViewById(R.id.stub_redpackView)

    //大奖
    @JvmField var coinStub: ViewStub = rootView.findViewById(R.id.stub_fragment_grand_prix_new)

    //礼物
    @JvmField var bigGiftStub: ViewStub = rootView.findViewById(R.id.stub_view_big_gift)
    @JvmField var giftStub: ViewStub = rootView.findViewById(R.id.stub_gift)

    //穿梭弹幕
    @JvmField var chuansongDanmuStub: ViewStub = rootView.findViewById(R.id.stub_danmu_chuansong)
    @JvmField var quanzhanDanmuStub: ViewStub = rootView.findViewById(R.id.stub_danmu_quanzhan)
    @JvmField var topDanmuOneStub: ViewStub = rootView.findViewById(R.id.stub_top_danmu_one)
    @JvmField var topDanmuTwoStub: ViewStub = rootView.findViewById(R.id.stub_top_danmu_two)
}
