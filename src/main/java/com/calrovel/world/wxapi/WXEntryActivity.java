/*
 * Receives WeChat SDK callbacks for this activity. onCreate builds and registers an IWXAPI and
 * hands it the launching intent, and onNewIntent hands it later intents, so results arrive in
 * onResp. onResp logs the error code, also logs the extMsg of a mini-program launch response, and
 * then closes the activity.
 */
package com.calrovel.world.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.quararen.lib_multi_share.platform.wx.WXCallbackActivity;
import com.quararen.logger.LogUtil;
import com.calrovel.world.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);

        // 将该app注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //处理意图
        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before WeChat parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.info("onPayFinish, errCode = " + resp.errCode);
        // The cast happens only for responses whose type code marks a mini-program launch, which
        // is the type that WXLaunchMiniProgram.Resp carries.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg;
            LogUtil.info("onPayFinish, extraData = " + extraData);
            finish();
        }
        finish();
    }

}
