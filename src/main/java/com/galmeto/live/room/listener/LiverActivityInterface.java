/*
 * Extends the shared room contract with callbacks for preparing, ending and finishing a live show,
 * PK against an anchor, the guide overlay, beauty changes and a countdown.
 */
package com.galmeto.live.room.listener;

import android.widget.Chronometer;

import com.example.basebean.bean.EndLiveModel;
import com.example.basebean.bean.PKLiveAnchorBean;

public interface LiverActivityInterface extends BaseRoomInterface {

    void onPrepareLive();

    void onPkAnchor(PKLiveAnchorBean liveAnchorBean);

    void onEndLive(String roomId, EndLiveModel endLiveModel, Chronometer chronometer);

    void setLiveState(boolean toLive);

    void onStartPk();

    void onEndPk();

    void onShowGuide();

    void setGuideVisible(boolean visible);

    void onBeautyChanged();

    void onCountdown();

    void onFinishLive();
}
