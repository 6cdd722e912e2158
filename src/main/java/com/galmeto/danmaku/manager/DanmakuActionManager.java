/*
 * Queues danmaku entities and hands them to channels that are not showing. Each add enqueues and
 * then dispatches, and refresh dispatches again once a channel frees up. Channels must be added
 * before anything can show; until then entities wait in a FIFO queue.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.view.DanmakuChannel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManager implements DanmakuActionInter<DanmakuEntity> {
    public List<DanmakuChannel> channels = new LinkedList<>();
    public Queue<DanmakuEntity> pendingDanmakus = new LinkedList<>();

    @Override
    public void addDanmaku(DanmakuEntity danmakuEntity) {
        pendingDanmakus.add(danmakuEntity);
        dispatchDanmakus();
    }

    /**
     * Enqueues at the tail, the same as addDanmaku.
     */
    @Override
    public void addToFirstDanmaku(DanmakuEntity danmakuEntity) {
        pendingDanmakus.add(danmakuEntity);
        dispatchDanmakus();
    }

    @Override
    public void refresh() {
        dispatchDanmakus();
    }

    public void addChannel(DanmakuChannel danmuView) {
        channels.add(danmuView);
    }

    /**
     * One pass gives at most one entity to each idle channel. With three idle channels and five
     * pending, three are shown and two wait for the next refresh.
     */
    public void dispatchDanmakus() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).isShowing && pendingDanmakus.size() > 0) {
                DanmakuEntity danmakuEntity = pendingDanmakus.poll();
                channels.get(i).show(danmakuEntity);
            }
        }
    }

    /**
     * Releases each idle channel while entities are pending; it shows nothing itself.
     */
    public void resumeDanmakus() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).isShowing && pendingDanmakus.size() > 0) {
                channels.get(i).release();
            }
        }
    }


    /**
     * 退出房间时清空排队的弹幕并放开通道
     */
    public void release() {
        pendingDanmakus.clear();
        // Every channel is released before the list is dropped, so addChannel is needed again
        // before anything can show.
        for (int i = 0; i < channels.size(); i++) channels.get(i).release();
        channels.clear();
    }
}
