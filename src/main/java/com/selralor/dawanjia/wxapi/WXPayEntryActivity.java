/*
 * Receives the WeChat Pay result through the open SDK. onCreate hands its intent to a handler
 * built with the app's WeChat app id, and that handler calls back into onResp. A pay response is
 * passed on to FundInActivity as an intent carrying a result code, and this screen finishes
 * straight away.
 */
package com.selralor.dawanjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.Constant;
import com.selralor.dawanjia.activity.user.FundInActivity;

/**
 * 微信支付回调：把支付结果交给充值页（singleTask，在 onNewIntent 中处理）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onResp before it returns.
        WXAPIFactory.createWXAPI(this, App.getApp(this).mWeixinAppId).handleIntent(getIntent(), this);
        // The screen closes right after handling, with no layout, so it only relays the result.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped without starting anything.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, FundInActivity.class);
            intent.setAction(Constant.ACTION_WX_PAY);
            // Only ERR_OK maps to 3011; every other error code maps to 3012.
            intent.putExtra(FundInActivity.EXTRA_WX_PAY_RESULT_CODE, resp.errCode == BaseResp.ErrCode.ERR_OK ? 3011 : 3012);
            startActivity(intent);
        }
    }
}
