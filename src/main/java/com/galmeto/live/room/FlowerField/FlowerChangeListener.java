/*
 * Callback fired when a plot's state may have changed and needs reloading.
 */
package com.galmeto.live.room.FlowerField;

public interface FlowerChangeListener {

    public void onFlowerChanged();
}
