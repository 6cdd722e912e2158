/*
 * Queues top notification beans for animated channels and logs each enqueue through LogManager. A
 * list is used so that addToFirstDanmaku can insert at the front, while dispatch removes from the
 * front and gives one bean to each channel that is not playing. refresh dispatches again once an
 * animation ends.
 */
package com.galmeto.danmaku.manager;

import com.quararen.lib_log.LogManager;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;

import java.util.LinkedList;
import java.util.List;

public class TopNotifyDanmakuManager implements DanmakuActionInter<TopNotifyBean> {
    public List<TopNotifyAnimDanmu> channels = new LinkedList<>();
    public List<TopNotifyBean> pendingBeans = new LinkedList<>();

    @Override
    public void addDanmaku(TopNotifyBean topNotifyBean) {
        LogManager.INSTANCE.uploadLog("加入礼物飘屏队列 addDanmu");
        pendingBeans.add(topNotifyBean);
        dispatchDanmakus();
    }

    @Override
    public void addToFirstDanmaku(TopNotifyBean topNotifyBean) {
        LogManager.INSTANCE.uploadLog("加入礼物飘屏队列 addToFirstDanmu");
        // Index 0 makes this bean the next one shown: with [A, B] pending, adding C gives [C, A,
        // B].
        pendingBeans.add(0, topNotifyBean);
        dispatchDanmakus();
    }

    @Override
    public void refresh() {
        dispatchDanmakus();
    }

    public void addChannel(TopNotifyAnimDanmu danmuView) {
        channels.add(danmuView);
    }

    public void dispatchDanmakus() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).isPlaying && pendingBeans.size() > 0) {
                // remove(0) on a LinkedList takes the head without shifting the other elements.
                TopNotifyBean topNotifyBean = pendingBeans.remove(0);
                channels.get(i).showNotify(topNotifyBean);
            }
        }
    }

    /**
     * Calls reset on idle channels while beans are pending; it shows nothing itself.
     */
    public void resumeDanmakus() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).isPlaying && pendingBeans.size() > 0) {
                channels.get(i).reset();
            }
        }
    }

    /**
     * 退出房间时清空排队的弹幕并放开通道
     */
    public void release() {
        // Clears the queue and the channel list without resetting the channels.
        pendingBeans.clear();
        channels.clear();
    }
}
