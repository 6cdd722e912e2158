/*
 * Pages a fixed list of RecyclerViews in a ViewPager. Each RecyclerView is itself the page object:
 * it is added to and removed from the container by position, and isViewFromObject matches pages by
 * identity.
 */
package com.galmeto.lib_giftview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<RecyclerView> pageViews;

    public ViewPagerAdapter(List<RecyclerView> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the same view it added.
        return view == object;
    }
}
