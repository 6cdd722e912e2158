package com.galmeto.im;

import android.content.Context;

import com.example.basebean.bean.im.msg.IMMessage;

/**
 * Notified when the sender avatar of a chat message is clicked or long-pressed.
 */
public interface SessionEventListener {

    void onAvatarClick(Context context, IMMessage message);

    void onAvatarLongClick(Context context, IMMessage message);
}
