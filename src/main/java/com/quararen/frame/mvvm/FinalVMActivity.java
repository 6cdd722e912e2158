package com.quararen.frame.mvvm;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.FinalActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * 带ViewModel的Activity: 在创建之初按泛型参数建立viewModel(启动参数传给它),界面建立后调用 observeLiveData
 */
public abstract class FinalVMActivity<M extends BaseViewModel> extends FinalActivity {

    protected M viewModel;

    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        Class<M> clazz = ViewModelTypes.find(getClass());
        if (clazz != null) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(getApplication(), getIntent().getExtras())).get(clazz);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeLiveData();
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    /**
     * 注册对 viewModel 中 LiveData 的观察
     */
    protected void observeLiveData() {
    }
}
