package com.quararen.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Activity基类: 按 requestLayoutId 创建内容视图,需要时在其上方加一个标题栏,
 * 然后依次调用 initData / initView / setViewData
 */
public abstract class FinalActivity extends AppCompatActivity implements IActivityHandler {

    protected LayoutInflater mInflater;
    protected Toolbar mToolbar;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onActivityCreateStart();
        changeTheme();
        super.onCreate(savedInstanceState);
        if (!checkData(savedInstanceState)) {
            finish();
            return;
        }
        mInflater = LayoutInflater.from(this);
        View contentView = createContainerView(mInflater, requestLayoutId());
        setContentView(isToolBarEnable() ? wrapToolbar(contentView) : contentView);
        initData(getIntent().getExtras());
        initView(contentView);
        setViewData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        preDestroy();
        super.onDestroy();
    }

    /**
     * 标题栏在上,内容占满剩余空间
     */
    private View wrapToolbar(View contentView) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        TypedValue value = new TypedValue();
        int height = getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        toolbar.setContentInsetStartWithNavigation(0);
        mTitleView = new TextView(this);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        Toolbar.LayoutParams titleParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = isTitleCenter() ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        toolbar.addView(mTitleView, titleParams);
        mTitleView.setText(getTitle());
        Drawable background = requestToolBarBackground();
        if (background != null) {
            toolbar.setBackground(background);
        }
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setToolbar(toolbar);
        return root;
    }

    /**
     * 使用界面自己的标题栏: 隐藏被替换的标题栏,设置返回图标,点击返回
     */
    protected void setToolbar(Toolbar toolbar) {
        if (mToolbar != null && mToolbar != toolbar) {
            mToolbar.setVisibility(View.GONE);
        }
        mToolbar = toolbar;
        int icon = requestNavigationIcon();
        if (icon != 0) {
            toolbar.setNavigationIcon(icon);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        } else if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    protected void setTitleTextColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    protected void setTitleTextColorRes(int colorRes) {
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    protected View createContainerView(LayoutInflater inflater, int container) {
        return inflater.inflate(container, null);
    }

    /**
     * 在 super.onCreate 之前调用
     */
    protected void onActivityCreateStart() {
    }

    /**
     * 根据 @Theme 切换主题,在 super.onCreate 之前调用
     */
    public void changeTheme() {
    }

    /**
     * 返回false时直接关闭界面
     */
    protected boolean checkData(Bundle savedInstanceState) {
        return true;
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    protected Drawable requestToolBarBackground() {
        return null;
    }

    protected int requestNavigationIcon() {
        return 0;
    }

    protected abstract int requestLayoutId();

    /**
     * @param extras 启动参数
     */
    protected void initData(Bundle extras) {
    }

    protected void initView(View contentView) {
    }

    protected void setViewData(Bundle savedInstanceState) {
    }

    protected void preDestroy() {
    }
}
