package com.calrovel.world.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.BuyMaoTaiCallBackBean;
import com.example.basebean.bean.event.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E2: WeChat hands the payment result back to WXPayEntryActivity, which tells the payer through EventBus. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    public static class Payer {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent e) {
            got.add(e.getMessage());
        }

        @Subscribe
        public void onMaotai(BuyMaoTaiCallBackBean e) {
            got.add(e);
        }
    }

    private final Payer payer = new Payer();

    @Before
    public void register() {
        EventBus.getDefault().register(payer);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(payer);
    }

    /** The intent WeChat sends back to the app's wxapi activity with a pay result. */
    private static Intent fromWechat(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        resp.prepayId = "prepay_1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent().putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        return intent;
    }

    @Test
    public void paidResultReachesThePayerAndCloses() {
        AppRun.backend();
        WXPayEntryActivity a = AppRun.track(Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(0, "app data")).setup()).get();
        AppRun.waitFor(() -> !payer.got.isEmpty(), 2000);
        assertEquals(List.of("SHOW_GETMAGICBOX"), payer.got);
        assertTrue(a.isFinishing() || a.isDestroyed());
    }

    @Test
    public void cancelledMaotaiOrderReportsItsCodeOnly() {
        AppRun.backend();
        WXPayEntryActivity a = AppRun.track(Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(-2, "maotai")).setup()).get();
        AppRun.waitFor(() -> !payer.got.isEmpty(), 2000);
        assertEquals(1, payer.got.size());
        assertEquals(-2, ((BuyMaoTaiCallBackBean) payer.got.get(0)).getCode());
        assertTrue(a.isFinishing() || a.isDestroyed());
    }
}
