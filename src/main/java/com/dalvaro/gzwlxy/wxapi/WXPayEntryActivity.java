/*
 * Receives the payment SDK's result intent, whether it starts the activity or arrives again
 * through onNewIntent, and passes it to the SDK, which calls back onResp. For a pay response, the
 * callback context kept by PayUtils is answered with a success or an error text. onResp finishes
 * the activity for every response type.
 */
package com.dalvaro.gzwlxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bi.mobile.plugins.wxPay.Constants;
import com.bi.mobile.plugins.wxPay.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torronex.hybridmobilelib.databinding.ActivityWxentryBinding;

import org.apache.cordova.CallbackContext;

/**
 * 微信支付结果：errCode 0 成功，-2 取消，其余失败；经 PayUtils 保存的回调答复页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityWxentryBinding.inflate(getLayoutInflater()).getRoot());
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, so later reads do not see
        // the first intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            CallbackContext callbackContext = PayUtils.getmCallbackContext();
            // With no stored context, no page is waiting: the result is dropped, but the activity
            // still closes.
            if (callbackContext != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    callbackContext.success(resp.errCode);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callbackContext.error("取消支付");
                } else {
                    callbackContext.error("支付失败:" + resp.errCode);
                }
            }
        }
        finish();
    }
}
