/*
 * Base fragment for MVVM screens. It stores the attached context and shows the view model's toast
 * messages and loading state, the loading state through a lazily created LoadDialog. It also
 * pauses and resumes image loading along with the fragment and offers EventBus registration
 * helpers. The loading dialog is dismissed when the view is destroyed.
 */
package com.galmeto.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quararen.frame.mvvm.FinalVMFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * des: fragment的基类
 */

public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {

    protected Context mContext;
    private LoadDialog loadDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses and set from onAttach, so it is null until the fragment is attached.
        mContext = context;
    }

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        if (null != viewModel) {
            viewModel.getShowToastLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    showToast((String) o);
                }

                public void showToast(@Nullable String text) {
                    ToastUtil.show(getActivity(), text);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    showLoading((Boolean) o);
                }

                public void showLoading(@Nullable Boolean isShow) {
                    // The loading LiveData must emit non-null Booleans, because null fails on
                    // unboxing.
                    if (isShow) {
                        BaseFragment.this.showLoadDialog(null);
                    } else {
                        BaseFragment.this.hideLoadDialog();
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume follows super and pause comes before it, so image loading runs only between the
        // fragment's onResume and onPause.
        ImageLoader.resume((Object) this);
    }

    @Override
    public void onPause() {
        ImageLoader.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoadDialog();
    }

    protected void showLoadDialog(String msg) {
        if (null == loadDialog) {
            // The dialog is built with the host activity, so the fragment must be attached; later
            // calls reuse it.
            loadDialog = new LoadDialog(getActivity());
        }
        loadDialog.showOnce(msg);
    }

    protected void hideLoadDialog() {
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    protected void registEventBus(final Object subscriber) {
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void unregisterEventBus(final Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

}
