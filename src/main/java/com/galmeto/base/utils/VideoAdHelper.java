package com.galmeto.base.utils;

import android.app.Activity;
import android.widget.Toast;

import com.example.basebean.bean.VideoADExtraBean;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;

/**
 * 激励视频广告：奖励由广告平台回调服务端发放，extra 为带给服务端的参数（VideoADExtraBean 的 json）。
 * 本包未集成任何激励视频广告 SDK，所以只提示当前没有可播放的广告。
 */
public class VideoAdHelper {

    public static void showAd(Activity activity, String extra) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "暂无可播放的广告，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /** 看广告免费领种子 */
    public static void buySeedShowAd(Activity activity, String shopId) {
        VideoADExtraBean bean = newExtra();
        bean.setShop_id(shopId);
        showAd(activity, new Gson().toJson(bean));
    }

    /** 看广告收花 */
    public static void gainFlowerShowAd(Activity activity, String hanadaId, String shopId, String plantLogId) {
        VideoADExtraBean bean = newExtra();
        bean.setHanada_id(hanadaId);
        bean.setShop_id(shopId);
        bean.setPlant_log_id(plantLogId);
        showAd(activity, new Gson().toJson(bean));
    }

    private static VideoADExtraBean newExtra() {
        VideoADExtraBean bean = new VideoADExtraBean();
        bean.setUid(String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        bean.setSecurity_key("YOUR_SECURITY_KEY");
        return bean;
    }
}
