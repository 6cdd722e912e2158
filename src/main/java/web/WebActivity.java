/*
 * Hosts a WebFragment in a full-screen activity and sets up the app-wide services it relies on.
 * start copies into the intent the transport model, the current user info and login model, and
 * whether the viewer live room activity is open. setViewData starts user info, file paths and
 * logging. When the model's protocol flag is set it also starts environment, HTTP, RxJava error
 * handling and network monitoring, while share and routing init run every time. It then restores
 * the user data from the intent, picks a toolbar or transparent status bar, and gives the model to
 * the fragment. The back key and the toolbar's navigation button both go to the fragment's
 * handleBack.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.basebean.bean.LoginModel;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorridex.network.NetworkManager;
import com.quararen.http.HttpHelper;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareConfiguration;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.renovace2.RenovaceCode;
import com.quararen.ut.AppCache;
import com.quararen.ut.ClickUtil;
import com.quararen.ut.constans.Constants;
import com.quararen.ut.constans.FileConstants;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.R;
import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.base.config.AppHttpConfig;
import com.galmeto.base.config.SavaLogConfig;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.HttpErrorHandler;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.StatusBarUtil;

import io.reactivex.plugins.RxJavaPlugins;

public class WebActivity extends SimpleBaseActivity {

    private final String defaultChannel = "qiyu";

    private UserInfo userInfo;
    private LoginModel loginModel;
    private WebFragment webFragment;
    private final String processKeyValue = "processKey";

    WebTransportModel transportModel;
    /**
     * Given to IcedShare.init in setViewData; it registers the app credentials for the weixin and
     * qq share platforms.
     */
    IcedShareConfiguration shareConfiguration = IcedShareConfiguration.builder()
            //配置微信分享
            .weixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
            //配置qq分享
            .qq("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").build();

    @Override
    protected void initView(View inflate) {
        super.initView(inflate);
    }

    /**
     * If the model has no auid and EnvironmentConfig.ROOM_ID is set, the room id is written into
     * the caller's model before it is serialized into the intent.
     */
    public static void start(Context context, WebTransportModel webTransportModel) {
        Intent intent = new Intent(context, WebActivity.class);
        if(TextUtils.isEmpty(webTransportModel.auid) && !TextUtils.isEmpty(EnvironmentConfig.ROOM_ID)){
            webTransportModel.auid = EnvironmentConfig.ROOM_ID;
        }
        intent.putExtra("web_url_model", webTransportModel);
        intent.putExtra("key_web_userinfo",UserInfoManager.INSTANCE.getUserInfo());
        intent.putExtra("key_web_login_model",UserInfoManager.INSTANCE.getLoginModel());
        // isAlive records whether the viewer live room activity is in ActivityManager's stack; if
        // the class cannot be loaded, the exception is swallowed and the extra is left out, which
        // setViewData reads as false.
        try {
            Class clazz = Class.forName("com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity");
            intent.putExtra("isAlive",ActivityManager.getInstance().isActivityExist(clazz));
        } catch (Exception e) {
        }
        context.startActivity(intent);
    }

    @Override
    protected int requestLayoutId() {
        Fresco.initialize(this);
        return R.layout.activity_web;
    }

    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        // setViewData uses transportModel without a null check, so the intent must carry the
        // web_url_model extra that start adds.
        transportModel = (WebTransportModel)getIntent().getSerializableExtra("web_url_model");
    }

    @Override
    protected void setViewData(Bundle bundle) {
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        // 初始化用户信息
        UserInfoManager.INSTANCE.init();
        FileConstants.init(AppCache.getContext());
        boolean isRead = transportModel.isReadProtocol();
        LogUtil.plant(new SavaLogConfig());
        Log.d("webactivity isRead ","" + isRead);
        // Environment, base URL, success code 200, the global RxJava error handler and network
        // monitoring are set up only when the model's isReadProtocol flag is true; IcedShare and
        // PRouter below are started either way.
        if (isRead) {
            //环境变量初始化
            EnvironmentConfig.init(AppCache.getContext());
            //RenovaceCode 全局code设置,AppHttpConfig  全局Http配置
            RenovaceCode.successCode = 200;
            HttpHelper.init(AppCache.getContext(), EnvironmentConfig.HOST_URL
                    , AppHttpConfig.class, Constants.DEBUG);
            RxJavaPlugins.setErrorHandler(new HttpErrorHandler());
            //网络检测初始化
            NetworkManager.Companion.getInstance().init(AppCache.getContext());
        }
        IcedShare.init(AppCache.getApplication(), shareConfiguration);
        //路由初始化
        PRouter.init(AppCache.getContext(), Constants.DEBUG);


        // The fragment is found by its R.id.webFragment id rather than created here, and the calls
        // below assume it exists.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webFragment);

        if(transportModel.isTransBar()) {
            StatusBarUtil.transparentStatusBar(this);
        }

        // User and login data from the launching side replace whatever UserInfoManager holds; a
        // missing extra leaves the manager unchanged.
        userInfo = getIntent().getParcelableExtra("key_web_userinfo");
        loginModel = getIntent().getParcelableExtra("key_web_login_model");
        if (userInfo != null) {
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }
        if(loginModel != null){
            UserInfoManager.INSTANCE.updateLoginModel(loginModel);
        }

        // The same isNeedState flag that isToolBarEnable returns decides between a titled toolbar
        // and a content view drawn behind the status bar.
        if(transportModel.isNeedState){
            setTitle(transportModel.title);
        } else {
            setStatusBarStyle();
        }
        // Lets the web page show or hide the toolbar through the fragment.
        webFragment.setToolbarCallBack(new WebFragment.ToolbarCallBack() {
            @Override
            public void showHide(boolean isShow) {
                getToolbar().setVisibility(isShow ?View.VISIBLE : View.GONE);
            }
        });
        boolean isAlive = getIntent().getBooleanExtra("isAlive",false);
        transportModel.setInRoom(isAlive);
        webFragment.setTransportModel(transportModel);
        if(null != mToolbar){
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toolbar navigation passes through ClickUtil's fast-click guard, while the
                    // hardware back key in onKeyDown does not.
                    if(ClickUtil.isNotFastClick()) {
                        handleBack();
                    }
                }
            });
        }
    }

    private void setStatusBarStyle() {
        // From API 21 the content is laid out under a transparent status bar; older versions
        // switch to full fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected boolean isToolBarEnable() {
        // Shows the toolbar by default while the transport model has not been read yet.
        if(transportModel != null) {
            return transportModel.isNeedState;
        } else {
            return true;
        }
    }

    String getChannel() {
        return ChannelUtil.getChannel(this);
    }

    // 只处理返回键，交给网页回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key and only when the fragment reports it went back;
        // super.onKeyDown is never called.
        return keyCode == KeyEvent.KEYCODE_BACK && handleBack();
    }

    //Fragment 内容改变标题回调
    public void updateTitle(String s) {
        setTitle(s);
    }

    private boolean handleBack() {
        // The fragment's boolean decides whether a back press is consumed.
        return webFragment.handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
