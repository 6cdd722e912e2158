package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 创建ViewModel: 优先使用 (Application, Bundle) 构造,把参数传给ViewModel;没有时退回 (Application) 构造
 */
public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private final Application application;
    private final Bundle bundle;

    public ViewModelFactory(Application application, Bundle bundle) {
        super(application);
        this.application = application;
        this.bundle = bundle;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, bundle);
        } catch (NoSuchMethodException e) {
            return super.create(modelClass);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
