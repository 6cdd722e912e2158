// Stand-in for Curtain (com.qw.curtain.lib).
package com.qw.curtain.lib.flow;

import android.view.View;

public interface CurtainFlowInterface {
    /** Shows the next curtain, or finishes after the last. */
    void push();

    /** The GuideView of the curtain now shown. */
    View findTargetLightView();
}
