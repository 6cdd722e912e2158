/*
 * Host callbacks for a gift panel. They cover sending the selected gift to the chosen members of a
 * live session, reacting to a double click, closing the panel, and an icon click.
 */
package com.galmeto.base;

import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.GrabValueBean;

import java.util.ArrayList;

public interface GiftModuleListener {
    /**
     * 赠送选中的礼物
     */
    boolean sendGiftSelected(String liveId, GrabValueBean grabValueBean, int giftId, int replayCount, String replayId, ArrayList<GiftMemberBean> selectMemberList);

    void onShowDoubleClick(GrabValueBean grabValueBean, int giftId, String streamer, String giftIcon, int replayCount, ArrayList<GiftMemberBean> selectMemberList);

    /**
     * 执行关闭礼物界面的操作
     */
    void onCloseGiftView();

    void clickXuanXiuIcon();
}
