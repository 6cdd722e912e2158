package com.galmeto.im;

/**
 * Holds the app-wide listener for avatar clicks in chat rows.
 */
public class IMUIKit {
    private static SessionEventListener avatarEventListener;

    public static void registerSessionEventListener(SessionEventListener listener) {
        avatarEventListener = listener;
    }

    public static SessionEventListener getAvatarEventListener() {
        return avatarEventListener;
    }
}
