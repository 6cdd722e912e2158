package com.galmeto.live.room.listener;

/**
 * Receives the item the user picked from a list dialog.
 */
public interface AdapterItemCallBack {
    void onItemSelected(String item);
}
