/*
 * Fragment counterpart of the binding activity: createContainerView builds the view through
 * BaseFragment, then createBinding binds it so subclasses can use mBinding from then on.
 */
package com.galmeto.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * des: databinding的一个抽象fragment
 *
 * @param <B> Fragment的viewBinding
 */

public abstract class BaseBindFragment<M extends BaseViewModel, B extends ViewDataBinding> extends BaseFragment<M> {

    protected B mBinding;

    @Override
    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int bodyContainer) {
        View view = super.createContainerView(inflater, container, bodyContainer);
        createBinding(view);
        return view;
    }

    protected B createBinding(View contentView) {
        // A root without a String tag, as in a layout not written for data binding, is skipped,
        // and mBinding keeps its previous value, which is null at first.
        if (null != contentView && contentView.getTag() != null && contentView.getTag() instanceof String) {
            mBinding = DataBindingUtil.bind(contentView);
        }
        return mBinding;
    }

}
