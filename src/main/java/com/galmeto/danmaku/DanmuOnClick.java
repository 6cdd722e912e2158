package com.galmeto.danmaku;

import com.example.basebean.bean.LiveModel;

/**
 * Callback for a tapped danmaku, receiving its live model and a type string.
 */
public interface DanmuOnClick {
    public  void  onDanmakuClick(LiveModel liveModel, String type);
}
