/*
 * Contract for a list row whose play view can be started and paused.
 */
package com.quararen.moment.dynamic;

import android.view.View;

public interface AutoPlayItem {
    View getPlayView();

    void play();

    void pause();
}
