/*
 * Adds data binding to BaseActivity: once the container view is built, createBinding binds it and
 * stores the result in mBinding for subclasses.
 */
package com.galmeto.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * des: databinding的一个抽象Activity
 *
 * @param <B> Activity的viewBinding
 */

public abstract class BaseBindActivity<M extends BaseViewModel, B extends ViewDataBinding> extends BaseActivity<M> {
    protected B mBinding;

    @Override
    protected View createContainerView(LayoutInflater inflater, int container) {
        View view = super.createContainerView(inflater, container);
        createBinding(view);
        return view;
    }

    protected B createBinding(View contentView) {
        // Only a root with a String tag is bound, the tag that generated data binding layouts put
        // on their root. Other layouts leave mBinding unchanged.
        if (null != contentView && contentView.getTag() != null && contentView.getTag() instanceof String) {
            mBinding = DataBindingUtil.bind(contentView);
        }
        return mBinding;
    }

}
