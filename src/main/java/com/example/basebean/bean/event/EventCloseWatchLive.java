/*
 * Event object carrying one public close flag, set at construction.
 */
package com.example.basebean.bean.event;

public class EventCloseWatchLive
{
    public boolean close=false;
    public EventCloseWatchLive(boolean close){
        this.close=close;
    }
}
