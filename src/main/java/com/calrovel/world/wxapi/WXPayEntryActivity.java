/*
 * Receives WeChat Pay results. The activity creates an IWXAPI and passes it the launching intent
 * or any later one, and the SDK then calls onResp with the outcome. For a pay response it posts
 * EventBus events for subscribers elsewhere and then finishes.
 */
package com.calrovel.world.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.basebean.bean.BuyMaoTaiCallBackBean;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.logger.LogUtil;
import com.calrovel.world.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
		// Unlike the entry activity, this one does not register the app; the API object only
		// parses incoming intents.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.info("onPayFinish, errCode = " + resp.errCode);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(resp instanceof PayResp){
				PayResp response = (PayResp)resp;
				/*解析结果*/
				String extData = response.extData;
				// Only responses whose extData equals "maotai" get a BuyMaoTaiCallBackBean, and
				// that bean carries the raw errCode whether or not the payment succeeded.
				if("maotai".equals(extData)){
					EventBus.getDefault().post(new BuyMaoTaiCallBackBean(resp.errCode));
				}
				// This check does not depend on extData, so any successful payment posts
				// SHOW_GETMAGICBOX. A successful "maotai" payment therefore posts both events, and
				// a failed one posts only the first.
				if (response.errCode == BaseResp.ErrCode.ERR_OK) {
				    //购买神秘盒成功
					EventBus.getDefault().post(new MessageEvent("SHOW_GETMAGICBOX"));
				}
			}
			finish();
		}

	}
}
