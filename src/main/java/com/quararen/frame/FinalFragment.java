package com.quararen.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment基类: 按 requestLayoutId 创建视图,视图创建后依次调用 initData / initView / setViewData
 */
public abstract class FinalFragment extends Fragment implements IActivityHandler {

    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onFragmentCreateStart();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return createContainerView(inflater, container, requestLayoutId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        setViewData(savedInstanceState);
    }

    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int bodyContainer) {
        return inflater.inflate(bodyContainer, container, false);
    }

    /**
     * 子Fragment与对话框使用的FragmentManager
     */
    public FragmentManager getSupportFM() {
        return isAdded() ? getChildFragmentManager() : null;
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * 在 super.onCreate 之前调用
     */
    protected void onFragmentCreateStart() {
    }

    /**
     * 返回键：默认执行宿主 Activity 的返回逻辑，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        activity.onBackPressed();
        return true;
    }

    protected abstract int requestLayoutId();

    /**
     * @param arguments Fragment参数
     */
    protected void initData(Bundle arguments) {
    }

    protected void initView(View rootView) {
    }

    protected void setViewData(Bundle savedInstanceState) {
    }
}
