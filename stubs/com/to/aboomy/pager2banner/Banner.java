// Stand-in for pager2banner (com.to.aboomy.pager2banner.Banner): a ViewPager2 that turns to the next page
// every few seconds (back to the first after the last), with page margins and transformers.
// Member names are pager2banner's.
package com.to.aboomy.pager2banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {
    private final ViewPager2 viewPager2;
    private final CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
    private boolean isAutoPlay = true;
    private long autoTurningTime = 3000;
    private long pagerScrollDuration = 600;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (!isAutoPlay) return;
            next();
            postDelayed(this, autoTurningTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        viewPager2.setPageTransformer(compositePageTransformer);
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        viewPager2.setAdapter(adapter);
        startTurning();
        return this;
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        startTurning();
        return this;
    }

    /** setOrientation: ViewPager2.ORIENTATION_HORIZONTAL or _VERTICAL */
    public Banner setOrientation(int orientation) {
        viewPager2.setOrientation(orientation);
        return this;
    }

    /** setPagerScrollDuration, ms */
    public Banner setPagerScrollDuration(long duration) {
        pagerScrollDuration = duration;
        return this;
    }

    /** setPageMargin: the neighbours show tlWidth / brWidth px at the sides, pages pageMargin px apart. */
    public Banner setPageMargin(int tlWidth, int brWidth, int pageMargin) {
        compositePageTransformer.addTransformer(new MarginPageTransformer(pageMargin));
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            recyclerView.setPadding(0, tlWidth + Math.abs(pageMargin), 0, brWidth + Math.abs(pageMargin));
        } else {
            recyclerView.setPadding(tlWidth + Math.abs(pageMargin), 0, brWidth + Math.abs(pageMargin), 0);
        }
        recyclerView.setClipToPadding(false);
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        compositePageTransformer.addTransformer(transformer);
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        viewPager2.registerOnPageChangeCallback(listener);
        return this;
    }

    private void startTurning() {
        removeCallbacks(task);
        if (isAutoPlay && isAttachedToWindow()) postDelayed(task, autoTurningTime);
    }

    /** Scrolls to the next page in pagerScrollDuration, or jumps back to the first after the last. */
    private void next() {
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 1 || viewPager2.isFakeDragging()) return;
        if (viewPager2.getCurrentItem() + 1 >= adapter.getItemCount()) {
            viewPager2.setCurrentItem(0, false);
            return;
        }
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        final int pageSize = viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL
                ? recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
                : recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
        if (pageSize <= 0 || !viewPager2.beginFakeDrag()) return;
        final int[] dragged = {0};
        ValueAnimator animator = ValueAnimator.ofInt(0, pageSize);
        animator.setDuration(pagerScrollDuration);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            viewPager2.fakeDragBy(-(value - dragged[0]));
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager2.endFakeDrag();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(task);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }
}
