package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * 不需要自己 ViewModel 的页面的基类，使用通用的 BaseViewModel
 */
public abstract class SimpleBaseActivity extends BaseActivity<BaseViewModel> {
}
