package com.galmeto.module.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {

    PanelSwitchHelper panelSwitchHelper;

    public void setPanelSwitchHelper(PanelSwitchHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }

    public AutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        // Hides the panel on any touch-down that does not land on a message's nickname or portrait
        addOnItemTouchListener(new OnItemTouchListener() {

            public boolean isTouchInView(View view, MotionEvent motionEvent) {
                if (null == view) {
                    return false;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                return left < motionEvent.getRawX()
                        && motionEvent.getRawX() < (left + view.getWidth())
                        && top < motionEvent.getRawY()
                        && motionEvent.getRawY() < (top + view.getHeight());
            }

            public void hidePanel() {
                if (null != panelSwitchHelper) {
                    panelSwitchHelper.resetState();
                }
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (null == view) {
                        hidePanel();
                        return false;
                    }
                    View msgText = view.findViewById(R.id.message_item_nickname);
                    View msgImg = view.findViewById(R.id.message_item_portrait_left);
                    if (null != msgText && null != msgImg) {
                        if (!isTouchInView(msgText, motionEvent) && !isTouchInView(msgImg, motionEvent)) {
                            hidePanel();
                        }
                    } else {
                        hidePanel();
                    }
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

    }
}
