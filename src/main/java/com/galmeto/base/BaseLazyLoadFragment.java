/*
 * Defers data loading until the fragment is both created and visible. onActivityCreated and
 * setUserVisibleHint each call lazyLoad, which runs lazyFetcher once per view. onDestroyView
 * clears the flags so that a new view loads again.
 */
package com.galmeto.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class BaseLazyLoadFragment<M extends BaseViewModel> extends BaseFragment<M>{
    protected boolean hasLoaded = false;
    private boolean isCreated = false;
    private boolean isVisibleToUser = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        lazyLoad(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (needLazyLoad()){
            lazyLoad(null);
        }
    }

    private void lazyLoad(Bundle savedInstanceState) {
        if (needLazyLoad()) {
            // For example, with the hint false, onActivityCreated skips here. A later true hint
            // fetches with a null bundle and sets hasLoaded, so further hints do nothing.
            if (!isVisibleToUser || hasLoaded || !isCreated) {
                return;
            }
            lazyFetcher(savedInstanceState);
            hasLoaded = true;
        } else {
            // Without lazy loading only onActivityCreated reaches this line, so fetching happens
            // once per view, with the saved state.
            lazyFetcher(savedInstanceState);
        }
    }

    public abstract void lazyFetcher(@Nullable Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        hasLoaded = false;
        isVisibleToUser = false;
    }

    /**
     * 是否等界面可见时才加载数据
     */
    protected boolean needLazyLoad() {
        return true;
    }
}
