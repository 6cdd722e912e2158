package com.galmeto.live.room.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galmeto.live.view.CarouselViewPager;

/**
 * Makes a pager loop endlessly by reporting ten times the real page count and mapping each
 * position back to a real page with modulo. After each update, finishUpdate silently moves the
 * pager off the first and last virtual positions onto matching inner ones. Subclasses must return
 * the View they add to the container, since isViewFromObject and destroyItem treat the object as
 * that view.
 */
public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {

	// How many times the real pages are repeated to allow endless looping
	private static final int LOOP_MULTIPLIER = 10;

	private V pager;

	public CarouselPagerAdapter(V pager) {
		this.pager = pager;
	}

	@Override
	public final int getCount() {
		// With 3 real pages this returns 30; with 0 or 1 page the real count is returned unchanged
		// and there is no looping.
		long count = getRealCount();
		if (count > 1) {
			count = getRealCount() * LOOP_MULTIPLIER;
			if (count > Integer.MAX_VALUE) {
				count = Integer.MAX_VALUE;
			}
		}

		return (int) count;
	}

	@Override
	public final Object instantiateItem(@NonNull ViewGroup container, int position) {
		// Maps virtual to real position; for example, position 7 with 3 real pages creates page 1.
		return createItem(container, position % getRealCount());
	}

	@Override
	public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public final void finishUpdate(@NonNull ViewGroup container) {
		if (getCount() <= 1) {
			return;
		}

		// With 3 real pages, position 0 jumps to 3 and position 29 jumps to 2. Both targets show
		// the same real page (0 and 2), so the jump is invisible.
		int position = pager.getCurrentItem();
		if (position == 0) {
			position = getRealCount();
			pager.setCurrentItem(position, false);
		} else if (position == getCount() - 1) {
			position = getRealCount() - 1;
			pager.setCurrentItem(position, false);
		}
	}

	/**
	 * 获得真正的页面数。
	 */
	public abstract int getRealCount();

	/**
	 * 创建Item
	 */
	public abstract Object createItem(ViewGroup container, int position);

	@Override
	public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

}
