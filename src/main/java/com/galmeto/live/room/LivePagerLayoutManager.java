/*
 * A LinearLayoutManager that pages with a FixPagerSnapHelper and reports page events to an
 * OnViewPagerListener. Child attach and detach callbacks, plus the idle scroll state, drive
 * onInitComplete, onPageRelease and onPageSelected. They share currentPosition to know which page
 * is active. bindPagerView installs a listener that moves one shared view into whichever page is
 * current and reports loads and releases through IreloadInterface. The snap helper and child
 * listener are attached in onAttachedToWindow, so page events and getRealPosition only work after
 * the manager is set on an attached RecyclerView.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.videolsit.FixPagerSnapHelper;
import com.galmeto.base.videolsit.OnViewPagerListener;

public class LivePagerLayoutManager extends LinearLayoutManager {
    /**
     * realPosition is the index into the adapter's data and position is the adapter index. The
     * first load reports -1000 for both.
     */
    public interface IreloadInterface {
        // isLast: whether the page is the last one
        void onPageLoaded(int realPosition, int position, boolean isLast, View itemView);

        void onPageReleased(boolean isNext, int position, View itemView);


    }

    private OnViewPagerListener pageListener;
    /**
     * The last scroll step. When a page detaches, zero or a positive value is treated as moving
     * forward.
     */
    private int lastScrollDelta;
    private FixPagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private boolean scrollEnabled = true;
    /**
     * Adapter position of the active page. It is set when the first page attaches and at each idle
     * snap to a new page.
     */
    private int currentPosition = 0;

    public LivePagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public LivePagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new FixPagerSnapHelper();
    }

    public FixPagerSnapHelper getSnapHelper() {
        return snapHelper;
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removed again in onDetachedFromWindow.
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);

    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // RecyclerView checks these before scrolling, so false blocks both axes for touch and for
        // scrollBy.
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // A page counts as selected only when scrolling has stopped, exactly one child is laid
            // out and its position differs from currentPosition. Repeated idles on the same page
            // fire nothing.
            case RecyclerView.SCROLL_STATE_IDLE:
                View viewIdle = snapHelper.findSnapView(this);
                if (viewIdle != null) {
                    int position = getPosition(viewIdle);
                    if (pageListener != null && getChildCount() == 1) {
                        if (position != currentPosition) {
                            currentPosition = position;
                            pageListener.onPageSelected(position, position == getItemCount() - 1, viewIdle);
                        }
                    }
                }

                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View viewDrag = snapHelper.findSnapView(this);
                if (viewDrag != null) {
                    int position = getPosition(viewDrag);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                View viewSettle = snapHelper.findSnapView(this);
                if (viewSettle != null) {
                    int position = getPosition(viewSettle);
                }
                break;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setPageListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }


    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Runs only when the new child is the sole child. It sets currentPosition without
            // firing onPageSelected.
            if (pageListener != null && getChildCount() == 1) {
                int position = getPosition(view);
                currentPosition = position;
                pageListener.onInitComplete(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Direction comes from the sign of lastScrollDelta: zero or positive reports isNext
            // true, negative reports false.
            if (lastScrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageRelease(true, getPosition(view), view);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageRelease(false, getPosition(view), view);
                }
            }
        }
    };

    public void bindPagerView(ViewGroup pagerView, IreloadInterface reloadInterface) {
        // Replaces any listener given to setPageListener.
        pageListener = new OnViewPagerListener() {
            private boolean initialized = false;

            @Override
            public void onInitComplete(View view) {
                ViewGroup realView = (ViewGroup) view;
                // pagerView is one shared view. It is removed from its current parent first,
                // because addView throws if the child already has a parent.
                ViewGroup parent = (ViewGroup) pagerView.getParent();
                if (parent != null) {
                    parent.removeView(pagerView);
                }
                realView.addView(pagerView);
                // onPageLoaded fires only on the first init, with -1000 for both positions; later
                // inits only move the view.
                if (reloadInterface != null && !initialized) {
                    reloadInterface.onPageLoaded(-1000, -1000, false, realView);
                }
                initialized = true;
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                // Detaches of pages other than the current one are ignored, so pagerView is only
                // taken from the page that holds it.
                if (currentPosition != position) {
                    return;
                }
                if (null != reloadInterface) {
                    reloadInterface.onPageReleased(isNext, getRealPosition(position), view);
                }
                ViewGroup realView = (ViewGroup) view;
                realView.removeView(pagerView);
                // Also removes pagerView if it is still attached to some parent other than the
                // released page.
                if (null != pagerView.getParent() && pagerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) (pagerView.getParent())).removeView(pagerView);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isLast, View view) {
                ViewGroup realView = (ViewGroup) view;
                // addView throws if pagerView still has a parent, so this relies on onPageRelease
                // having removed it from the previous page.
                realView.addView(pagerView);
                if (null != reloadInterface) {
                    reloadInterface.onPageLoaded(getRealPosition(position), position, isLast, realView);
                }

            }
        };
    }

    /**
     * Past the data size, an adapter position is mapped onto the data list by modulo. For example,
     * with 5 items position 12 becomes 2 and position 3 stays 3. The adapter must be a
     * BaseQuickAdapter, and recyclerView must already be set.
     */
    private int getRealPosition(int position) {

        int dataSize = ((BaseQuickAdapter) recyclerView.getAdapter()).getData().size();
        if (position >= dataSize) {
            return position % dataSize;
        }
        return position;
    }
}
