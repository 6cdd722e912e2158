/*
 * RxJava error Consumer for subscribe calls. It uses postValue, so errors that arrive on
 * background schedulers can still reach the toast LiveData. A throwable with no message posts
 * null.
 */
package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

import io.reactivex.functions.Consumer;

/**
 * 统一处理异常的 Consumer：
 * 传入 viewModel 时会将异常消息转发到 BaseViewModel 的 toast LiveData；未传入 viewModel 时忽略异常。
 */
public class ToastConsumer implements Consumer<Throwable> {

    private BaseViewModel viewModel;

    public ToastConsumer() {}

    public ToastConsumer(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public void accept(Throwable throwable) throws Exception {
        if (viewModel != null) {
            viewModel.getShowToastLiveData().postValue(throwable.getMessage());
        }
    }

}
