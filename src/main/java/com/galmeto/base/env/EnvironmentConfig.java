package com.galmeto.base.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.basebean.bean.GoldenAutumnBean;
import com.example.basebean.bean.HostConfig;
import com.example.basebean.bean.LoginModel;
import com.example.basebean.bean.RoomUserInfoBean;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts, IM ids and keys of the current environment, plus the flags the running session shares.
 * The hosts come from the host config (fetched from HOST_CONFIG) and are cached for the next start.
 */
public class EnvironmentConfig {
    /** System property that points HOST_CONFIG at another server without a code change. */
    public static final String HOST_CONFIG_PROPERTY = "app.host_config";
    // the invite share sheets read the cached host config under this key too
    private static final String KEY_HOST_CONFIG = SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT();

    public static String HOST_CONFIG = "https://config.sample-host.com/host/config";
    public static String HOST_URL = "";
    public static String HOST_WEB_URL = "";
    public static String HOST_NEW_WEB_URL = "";
    public static String STATIC = "";
    public static String HOST_SOCKET = "";
    public static String HOST_SOCKET_WEB = "";
    public static String G_URL = "";

    public static int IMSDK_APPID;
    public static int IMSDK_ACCOUNT_TYPE;
    public static String IMSDK_BIGGROUDID = "";

    public static String TX_LICENCE = "";
    public static String TX_KEY = "";
    public static String ZHICHI_APP_KEY = "";
    public static String ZHICHI_GROUP_ID = "";

    //宝藏动画mp4的存放目录
    public static String TSDONEHUAPATH = "";

    //隐私协议
    public static boolean privacyDialogShow = false;
    public static String privacysc_update_time = "0";
    public static boolean isFirstOpen = true;

    //等级限制
    public static int gameLimitLevel;
    public static int luckyLimitLevel;
    public static int magicBoxLimitLevel;
    public static int maotaiLimitLevel;
    public static int otherFloatLimitLevel;
    public static int safetySymbolLimitLevel;
    public static int linkMicLevel;

    //直播间
    public static String ROOM_ID = "";
    public static List<RoomUserInfoBean.SafetyListBean> SAFETY_LIST = new ArrayList<>();
    public static GoldenAutumnBean sGoldenAutumnBean;
    public static boolean isOpenGoldAutumn;
    public static int hasUnGetAward;
    public static boolean turnplate;
    public static boolean showSanGuo;
    public static String sanguoImg = "";
    public static int showXuanxiu;
    public static boolean showYiYuanHeart;
    public static boolean isDoubleGroupFund;
    public static String growUrl = "";
    public static String showGrowfund = "";
    public static boolean isUseGiftShell;
    public static boolean tsSwitch;
    public static boolean isShowWinMaoTao;

    //宝藏进度
    public static String TB = "";
    public static String TF = "";
    public static String TL = "";
    public static String TX = "";
    public static int TBRate;
    public static int TFRate;
    public static int TLRate;
    public static int TXRate;

    //茅台
    public static int MT_POINT;
    public static int MT_STATUS;

    //美颜、客服
    public static boolean initBeauty;
    public static boolean IS_BEAUTY_INIT;
    public static boolean roobotIsInit;

    private static SharedPreferences sp;

    /**
     * Restores the last cached host config and picks the host config url: the system property
     * app.host_config when set, else the built-in one.
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        sp = app.getSharedPreferences(SPConstant.Config.INSTANCE.getSpName(), Context.MODE_PRIVATE);
        String hostConfig = System.getProperty(HOST_CONFIG_PROPERTY);
        if (!TextUtils.isEmpty(hostConfig)) {
            HOST_CONFIG = hostConfig;
        }
        File dir = app.getExternalFilesDir("tsdonghua");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "tsdonghua");
        }
        dir.mkdirs();
        TSDONEHUAPATH = dir.getAbsolutePath() + File.separator;
        String cache = sp.getString(KEY_HOST_CONFIG, null);
        if (!TextUtils.isEmpty(cache)) {
            applyConfig(new Gson().fromJson(cache, HostConfig.class));
        }
    }

    /**
     * Takes the hosts of a freshly fetched host config and caches it for the next start.
     */
    public static void updateCahceConfig(HostConfig config) {
        if (config == null) {
            return;
        }
        applyConfig(config);
        if (sp != null) {
            sp.edit().putString(KEY_HOST_CONFIG, new Gson().toJson(config)).apply();
        }
    }

    private static void applyConfig(HostConfig config) {
        HOST_URL = config.getMain();
        STATIC = config.getStaticX();
        HOST_WEB_URL = config.getQyweb();
        HOST_NEW_WEB_URL = config.getQywebnew();
        HOST_SOCKET = config.getSocket();
        HOST_SOCKET_WEB = config.getWsurl();
        G_URL = config.getGurl();
        IMSDK_APPID = config.getQyimSdkAppId();
        IMSDK_ACCOUNT_TYPE = config.getQyimAccountType();
        IMSDK_BIGGROUDID = config.getQyimBigGroupID();
        TX_LICENCE = config.getLive_licence();
        TX_KEY = config.getLive_key();
        if (config.getZhichiBean() != null) {
            ZHICHI_APP_KEY = config.getZhichiBean().getAppKey();
            ZHICHI_GROUP_ID = config.getZhichiBean().getGroupId();
        }
    }

    public static void onLogin(LoginModel loginModel) {
        UserInfoManager.INSTANCE.updateLoginModel(loginModel);
    }

    /**
     * @param type 1 主动退出/切换失败，2 被挤下线，4 封号
     */
    public static void onLogout(int type) {
        UserInfoManager.INSTANCE.onLogout();
        ROOM_ID = "";
        SAFETY_LIST.clear();
        hasUnGetAward = 0;
        isShowWinMaoTao = false;
    }
}
