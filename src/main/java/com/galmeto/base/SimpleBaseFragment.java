package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * 不需要自己 ViewModel 的 Fragment 的基类，使用通用的 BaseViewModel
 */
public abstract class SimpleBaseFragment extends BaseFragment<BaseViewModel> {
}
