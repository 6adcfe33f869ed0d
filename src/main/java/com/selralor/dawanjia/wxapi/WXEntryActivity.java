/*
 * Handles WeChat SDK responses. A successful login-authorization response has its code handed to
 * LoginActivity through an intent with a custom action and extra. Every other response goes to the
 * parent's handling.
 */
package com.selralor.dawanjia.wxapi;

import android.content.Intent;

import com.weldera.androidfk.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("WX onResp = " + resp.getType());
        // Only a send-auth response with ERR_OK carries a usable code. Cancelled, denied or other
        // response types fall through to super.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            LogUtils.d("WX Login AuthCode = " + code);
            backToLoginActivity(code);
        } else {
            super.onResp(resp);
        }
    }

    /**
     * 返回登录的Activity
     */
    private void backToLoginActivity(String code) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("com.selralor.dawanjia.action.WX_CODE");
        intent.putExtra("WX_CODE", code);
        startActivity(intent);
        // Closes this callback screen after the hand-off so it does not stay on the back stack.
        finish();
    }
}
