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
        // 布局里声明的Fragment在宿主 setContentView 时就建立视图,宿主随后才在 setViewData 里把数据交给它
        // (WebActivity 的 setTransportModel): 这种Fragment等宿主建立完成再初始化
        if (!isInLayout()) {
            initData(getArguments());
            initView(view);
            setViewData(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isInLayout()) {
            initData(getArguments());
            initView(getView());
            setViewData(savedInstanceState);
        }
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
