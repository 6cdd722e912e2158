package com.galmeto.im;

import android.content.Context;

import com.example.basebean.bean.im.msg.IMMessage;

/**
 * Notified when a session for the given message becomes visible or hidden.
 */
public interface SessionEventListener {

    void onSessionShown(Context context, IMMessage message);

    void onSessionHidden(Context context, IMMessage message);
}
