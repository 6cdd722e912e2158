package com.quararen.frame.mvvm;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.FinalFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * 带ViewModel的Fragment: 在创建之初按泛型参数建立viewModel(Fragment参数传给它),视图建立后调用 observeLiveData
 */
public abstract class FinalVMFragment<M extends BaseViewModel> extends FinalFragment {

    protected M viewModel;

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        Class<M> clazz = ViewModelTypes.find(getClass());
        if (clazz != null) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(clazz);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeLiveData();
    }

    /**
     * 注册对 viewModel 中 LiveData 的观察
     */
    protected void observeLiveData() {
    }
}
