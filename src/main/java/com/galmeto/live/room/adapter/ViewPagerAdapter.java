/*
 * Pages over a caller-built list of RecyclerViews. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, which the identity check in
 * isViewFromObject depends on. destroyItem removes that instance, and the same instance is
 * re-added if the page returns, so views are reused rather than rebuilt.
 */
package com.galmeto.live.room.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private List<RecyclerView> recyclerViews;

    public ViewPagerAdapter(List<RecyclerView> recyclerViews) {
        this.recyclerViews = recyclerViews;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(recyclerViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(recyclerViews.get(position));
        return recyclerViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem and destroyItem are never asked to
        // index it.
        return recyclerViews == null ? 0 : recyclerViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
