/*
 * Event object wrapping one LiveModel, kept by reference as passed in.
 */
package com.example.basebean.bean.event;

import com.example.basebean.bean.LiveModel;

public class EventWatchLive
{
    public LiveModel liveModel;
    public EventWatchLive(LiveModel liveModel){
        this.liveModel=liveModel;
    }
}
