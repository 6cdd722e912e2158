/*
 * Base activity for the MVVM screens. It fixes portrait orientation, shows the view model's toast
 * values as toasts and its loading flag through a lazily built LoadDialog, and forwards lifecycle
 * calls, permissions, EventBus registration and theme changes to an ActivityProxyImpl. The proxy
 * is created in onActivityCreateStart, which must run before onStart, onResume, onPause and
 * onDestroy because they all call it. Between initView and onDestroy the activity is registered
 * with GameImManager, and onNewMsg routes the NormalFreeBean messages it receives by show
 * location.
 */
package com.galmeto.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.basebean.bean.NormalFreeBean;
import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.DarkModeManager;

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M> implements GameImManager.NormalFreeImMsgListener, IActivityProxy {
    @Override
    protected boolean isTitleCenter(){
        return true;
    }
    private ActivityProxyImpl activityProxy = null;

    private LoadDialog loadDialog = null;

    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        // A non-null saved state means the system is recreating the activity. The app then
        // restarts from the splash screen, and the NEW_TASK and CLEAR_TASK flags drop the
        // activities already in the task. The method still returns true.
        if (null != savedInstanceState) {
            PRouter.navigate(this, ARouter.getInstance().build("/main/SplashActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

        return true;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }

    /**
     * Subclasses override this to change the toolbar background, and requestToolBarBackground
     * still loads the result as a drawable.
     */
    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    @Override
    protected int requestNavigationIcon() {
        // Both conditions must hold. isSupportDark defaults to false, so a screen shows the black
        // back arrow unless it opts in.
        if (DarkModeManager.isDarkMode()&&isSupportDark()) {
            return R.drawable.nav_dark_arrow_night;
        } else {
            return R.drawable.btn_back_black;
        }
    }

    @Override
    protected void onActivityCreateStart() {
        // The proxy is built first because the lifecycle overrides below call it without a null
        // check.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        // Force portrait display for every activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil.info("onCreate--> " + BaseActivity.class.getName());
        if (null != viewModel) {
            viewModel.getShowToastLiveData().observe(this, new Observer() {

                @Override
                public void onChanged(Object o) {
                    // The toast LiveData must carry String values, or this cast fails.
                    showToast((String) o);
                }

                public void showToast(@Nullable String text) {
                    ToastUtil.show(BaseActivity.this, text);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer() {

                @Override
                public void onChanged(Object o) {
                    showLoading((Boolean) o);
                }

                public void showLoading(@Nullable Boolean isShow) {
                    // A null value fails on unboxing, so the loading LiveData must emit only true
                    // or false.
                    if (isShow) {
                        BaseActivity.this.showLoadDialog(null);
                    } else {
                        BaseActivity.this.hideLoadDialog();
                    }
                }
            });
        }
    }

    @Override
    public void changeTheme() {
        activityProxy.changeTheme();

    }
    protected boolean isSupportDark(){
        return false;
    }

    @Override
    protected void initView(final View contentView) {
        if (DarkModeManager.isDarkMode()&&isSupportDark()) {
            initDarkMode();
        } else {
            initNormalMode();
        }
        // This pairs with the removal in onDestroy, and onNewMsg is called only while the activity
        // is in this list.
        GameImManager.INSTANCE.getNormalFreeToast().add(this);
    }

    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);

    }

    /**
     * Android calls this overload only for activities whose persistableMode is
     * persistAcrossReboots. Other activities get the portrait lock from onActivityCreateStart, and
     * not the secure flag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Window window = getWindow();
        if (window!=null){
            // FLAG_SECURE is passed as both value and mask, so only that bit changes and the other
            // window flags stay as they are.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }
        //强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    /**
     * Empty hook reached for show location "2"; subclasses override it to present the message.
     */
    public void showNormalFreeDialogInLive(NormalFreeBean event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        activityProxy.onResume();
        // Glide.with on the application context returns the app-wide request manager. This call
        // resumes, and onPause pauses, the requests tied to that context, not only this screen's.
        Glide.with(AppCache.getContext()).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityProxy.onPause();
        Glide.with(AppCache.getContext()).pauseRequests();
    }


    @Override
    protected void preDestroy() {
        // Dismissing here keeps an open LoadDialog from outliving the activity window.
        hideLoadDialog();
    }

    @Override
    protected void onDestroy() {
        activityProxy.onDestroy();
        // Removing the activity before super.onDestroy stops further messages from reaching it
        // once it is destroyed.
        GameImManager.INSTANCE.getNormalFreeToast().remove(this);
        super.onDestroy();
    }

    public LoadDialog getLoadDialog() {
        return loadDialog;
    }

    protected void showLoadDialog(String msg) {
        // Each activity has one dialog, created on first use and reused after that.
        if (null == loadDialog) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.showOnce(msg);
    }

    protected void hideLoadDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    @Override
    public <T> IActivityProxy.LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }

    @Override
    public void registerEventBus(Object subscriber) {
        activityProxy.registerEventBus(subscriber);
    }

    @Override
    public void unregisterEventBus(Object subscriber) {
        activityProxy.unregisterEventBus(subscriber);
    }

    private void initDarkMode() {
        setTitleTextColorRes(R.color.color_title_text_normal_n);
        if (null != getToolbar()) {
            getToolbar().setBackgroundResource(R.color.color_title_back_normal_n);
        }
    }

    private void initNormalMode() {
        setTitleTextColorRes(R.color.main_black);
        if (null != getToolbar()) {
            getToolbar().setBackgroundResource(R.color.color_title_back_normal);
        }
    }

    @Override
    public void onNewMsg(NormalFreeBean msgBean) {
        // Location "1" always shows a tip dialog, and "2" calls showNormalFreeDialogInLive.
        // Location "3" shows the dialog only when the message uid matches the logged-in user, and
        // any other value is ignored. For example, location "3" with uid 42 while the logged-in
        // uid is 7 shows nothing.
        switch (msgBean.getMsgBody().getShowLocation()) {
            case "1":
                CommonTipDialog.Companion.newInstance(msgBean.getMsgBody().getTitle(), msgBean.getMsgBody().getContents(), false, "确定", "").show(getSupportFragmentManager());
                break;
            case "2":
                showNormalFreeDialogInLive(msgBean);
                break;
            case "3":
                if (msgBean.getMsgBody().getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    CommonTipDialog.Companion.newInstance(msgBean.getMsgBody().getTitle(), msgBean.getMsgBody().getContents(), false, "确定", "").show(getSupportFragmentManager());
                }
                break;
            default:
                break;
        }
    }
}
