/*
 * Event object wrapping one RedpacketModel, kept by reference exactly as passed to the
 * constructor.
 */
package com.example.basebean.bean.event;

import com.example.basebean.bean.RedpacketModel;

public class EventRoomRedpack {
    public RedpacketModel redpacketModel;

    public EventRoomRedpack(RedpacketModel redpacketModel) {
        this.redpacketModel = redpacketModel;
    }
}
