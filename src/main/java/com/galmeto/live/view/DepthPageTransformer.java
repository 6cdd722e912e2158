/*
 * Flips pages around their vertical centre line: rotation is position × 180 degrees about Y, and a
 * page is hidden once it turns past 90 degrees.
 */
package com.galmeto.live.view;

import android.view.View;

public class DepthPageTransformer extends ABaseTransformer {

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        // Position 0.25 gives 45° and stays visible; 0.6 gives 108° and gets alpha 0, so the
        // page's back is never seen.
        float rotation = position * 180;
        if (rotation > 90f || rotation < -90f)
            view.setAlpha(0);
        else
            view.setAlpha(1);

        // A centred pivot makes the page turn in place around its middle, not around an edge.
        view.setPivotX(0.5f * view.getWidth());
        view.setPivotY(0.5f * view.getHeight());
        view.setRotationY(rotation);

    }

}
