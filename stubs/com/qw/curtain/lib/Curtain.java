// Stand-in for Curtain (com.qw.curtain.lib): one guide screen over an activity, dimming all but the given
// views and showing a layout on top.
package com.qw.curtain.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qw.curtain.lib.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class Curtain {
    private final Activity activity;
    private final List<HollowInfo> hollows = new ArrayList<>();
    private int topLayoutId;
    private FrameLayout overlay;
    private GuideView guideView;

    public Curtain(Activity activity) {
        this.activity = activity;
    }

    private HollowInfo hollow(View view) {
        for (HollowInfo info : hollows) {
            if (info.targetView == view) return info;
        }
        HollowInfo info = new HollowInfo(view);
        hollows.add(info);
        return info;
    }

    /** Leaves the view uncovered. */
    public Curtain with(View view) {
        hollow(view);
        return this;
    }

    public Curtain withShape(View view, Shape shape) {
        hollow(view).shape = shape;
        return this;
    }

    public Curtain setTopView(int layoutId) {
        topLayoutId = layoutId;
        return this;
    }

    GuideView getGuideView() {
        return guideView;
    }

    void show() {
        overlay = new FrameLayout(activity);
        guideView = new GuideView(activity, hollows);
        overlay.addView(guideView, new FrameLayout.LayoutParams(-1, -1));
        if (topLayoutId != 0) {
            LayoutInflater.from(activity).inflate(topLayoutId, overlay, true);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay, new FrameLayout.LayoutParams(-1, -1));
    }

    void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
