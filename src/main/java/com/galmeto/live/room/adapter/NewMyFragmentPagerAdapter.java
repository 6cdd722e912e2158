/*
 * Feeds a ViewPager from a caller-supplied fragment list, but instead of letting
 * FragmentStatePagerAdapter tear pages down, destroyItem hides the fragment and instantiateItem
 * shows it again through the same FragmentManager. Because getItemPosition returns POSITION_NONE
 * for every object, notifyDataSetChanged makes the pager treat each page as removed and
 * re-instantiate it, which runs the show step again.
 */
package com.galmeto.live.room.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 页面销毁时只隐藏对应的 Fragment，页面实例化时重新显示。
 */
public class NewMyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Stored by reference, so later changes the caller makes to this list change getCount and
     * getItem.
     */
    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;

    public NewMyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        fragmentManager =fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A position at or past the list size yields null instead of throwing.
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) return fragment;
        }

        return fragment;
    }


    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

       Fragment fragment = (Fragment) super.instantiateItem(container, position);
       // commitAllowingStateLoss lets the show run even after the host has saved its state, where
       // a plain commit would throw.
       fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //只隐藏，不移除
        Fragment fragment = (Fragment) object;

        // Uses the passed object, so the list need not still hold a fragment at this index.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();



    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view,object);
    }

    @Override
    public int getItemPosition(Object object) {//防止notifyDataSetChanged时，destroyItem不被调用
        return POSITION_NONE;
    }
}
