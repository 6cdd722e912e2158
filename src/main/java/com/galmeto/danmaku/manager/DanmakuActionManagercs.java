/*
 * Uses the same queue-and-dispatch scheme for transfer models. A click listener given at
 * construction is passed to the channel on every show. Models wait in a FIFO queue until a channel
 * reports it is not showing, and refresh retries the dispatch.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.view.Danmakuchuansong;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManagercs implements DanmakuActionInter<AlltransferModel> {
    public List<Danmakuchuansong> channels = new LinkedList<>();
    public Queue<AlltransferModel> pendingModels = new LinkedList<>();
    private DanmuOnClick clickListener;

    /**
     * Stored once and forwarded unchanged to every show call.
     */
    public DanmakuActionManagercs(DanmuOnClick clickListener) {
        this.clickListener=clickListener;
    }


    @Override
    public void addDanmaku(AlltransferModel danmakuEntity) {
        pendingModels.add(danmakuEntity);
        dispatchDanmakus();
    }

    @Override
    public void addToFirstDanmaku(AlltransferModel danmakuEntity) {
        // Enqueues at the tail, the same as addDanmaku.
        pendingModels.add(danmakuEntity);
        dispatchDanmakus();
    }

    @Override
    public void refresh() {
        dispatchDanmakus();
    }

    public void addChannel(Danmakuchuansong danmuView) {
        channels.add(danmuView);
    }

    /**
     * Because this is private, outside code triggers dispatch only through refresh or the add
     * methods. Each idle channel takes at most one model per pass.
     */
    private void dispatchDanmakus() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).isShowing && pendingModels.size() > 0) {
                AlltransferModel danmakuEntity = pendingModels.poll();
                channels.get(i).show(danmakuEntity,clickListener);
            }
        }
    }

    /**
     * Releases idle channels while models are pending, without showing any.
     */
    public void resumeDanmakus() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).isShowing && pendingModels.size() > 0) {
                channels.get(i).release();
            }
        }
    }

    /**
     * 退出房间时清空排队的弹幕并放开通道
     */
    public void release() {
        // Clears the queue, releases every channel, then forgets them; addChannel is needed again
        // before anything shows.
        pendingModels.clear();
        for (int i = 0; i < channels.size(); i++) channels.get(i).release();
        channels.clear();
    }
}
