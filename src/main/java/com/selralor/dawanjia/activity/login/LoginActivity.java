/*
 * Shows the login screen with an animated WebP background and two ways in: a mobile-number login
 * opened for result with request code 101, and a WeChat login started through the auth proxy. A
 * WeChat code delivered to onNewIntent drives a chain of two requests, loginByWX then getUser.
 * Their responses are kept in fields until loginSuccess stores the token and profile in the
 * session, starts the IM service and opens the main screen. When the mobile login returns
 * RESULT_OK, this activity passes RESULT_OK to its own caller and finishes, so the caller gets the
 * same result from either path.
 */
package com.selralor.dawanjia.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.function.FrescoProxy;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.LoginByWXRes;
import com.selralor.dawanjia.sdk.openinstall.OpenInstallProxy;
import com.selralor.dawanjia.sdk.umeng.share.UAuthCallback;
import com.selralor.dawanjia.sdk.umeng.share.UAuthProxy;
import com.selralor.dawanjia.service.IMService;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The WeChat code arrives only as an extra on an intent with action
     * com.selralor.dawanjia.action.WX_CODE. processIntent runs from onNewIntent alone, so this
     * activity handles the code only when the intent is delivered to an instance that already
     * exists.
     */
    public static final String EXTRA_WX_CODE = "WX_CODE";

    /**
     * Created in onCreate and released in onDestroy. onActivityResult forwards every result to it
     * before handling request code 101.
     */
    private UAuthProxy mAuthProxy;

    // temp
    private LoginByWXRes mLoginByWXRes;
    /**
     * Set only when getUser succeeds, and read once by loginSuccess to fill the session.
     */
    private GetUserRes mGetUserRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // wxLogin dereferences this without a null check, so it must be created before any click
        // can arrive.
        mAuthProxy = new UAuthProxy(this);

        setTranslucentStatus(true);// 修改状态栏的颜色，为透明的状态栏

        // 初始化
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.btn_login_by_mobile).setOnClickListener(this);
        findViewById(R.id.btn_login_by_wx).setOnClickListener(this);
    }

    private void initData() {
        // The asset scheme points Fresco at a file bundled with the app rather than at the
        // network.
        String uri = Uri.parse("asset:///login_bg.webp").toString();

        new FrescoProxy()
                .setViewAndSource((SimpleDraweeView) findViewById(R.id.gifView), uri)
                .asWebP()
                .load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_by_mobile:
                // Request code 101 is matched in onActivityResult, where a successful mobile login
                // also finishes this screen.
                startActivityForResult(LoginByMobileActivity.getLaunchIntent(LoginActivity.this), 101);
                break;
            case R.id.btn_login_by_wx:
                wxLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        // When WeChat is already authorized, the old authorization is deleted first and
        // verification is rerun afterwards. If the delete fails, nothing is done and the tap has
        // no visible effect.
        if (mAuthProxy.isAuthorize(SHARE_MEDIA.WEIXIN)) {// 已经授权
            mAuthProxy.deleteOauth(SHARE_MEDIA.WEIXIN, new UAuthCallback<Void>() {

                @Override
                public void onSuccess(Void val) {
                    // No callback is given, so nothing here reacts to verification. The login
                    // continues only when a WX_CODE intent reaches onNewIntent.
                    mAuthProxy.oauthVerify(SHARE_MEDIA.WEIXIN, null);
                }

                @Override
                public void onFailure() {

                }

            });
        } else {
            mAuthProxy.oauthVerify(SHARE_MEDIA.WEIXIN, null);
        }
    }

    /**
     * 微信登录请求
     *
     * @param code
     *            微信授权code
     */
    private void requestLoginByWX(String code) {
        showProgressing();
        // Sends the code together with the Umeng push token held by App. The progress dialog is
        // dismissed on every reply, and only retCode 0 moves on to requestUser.
        HttpApi.loginByWX(LoginActivity.this, code, App.getApp(LoginActivity.this).mUmengMessageToken, new HttpListener<LoginByWXRes>() {

            @Override
            public void onCompleted(LoginByWXRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {// 成功
                    mLoginByWXRes = res;

                    requestUser();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }

        });
    }

    /**
     * 获取用户信息请求
     */
    private void requestUser() {
        showProgressing();
        // The session holds no token yet, so the token from the WeChat login response is passed
        // explicitly.
        HttpApi.getUser(LoginActivity.this, mLoginByWXRes.token, new HttpListener<GetUserRes>() {

            @Override
            public void onCompleted(GetUserRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {// 成功
                    mGetUserRes = res;

                    loginSuccess();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }

        });
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        // save userInfo
        Session session = Session.getInstance(LoginActivity.this);
        // login, setUserInfo and save run in this order so that the saved session holds both the
        // token and the profile.
        session.login(mLoginByWXRes.token);
        session.setUserInfo(mGetUserRes);
        session.save();

        loginNim();

        // 如果是注册用户
        if (mLoginByWXRes.isRegister) {// 新注册用户上报[新用户注册]请求
            // Only new accounts (isRegister) are reported. Unlike the mobile flow, new WeChat
            // users still go straight to the main screen.
            OpenInstallProxy.addReportForLogin(getActivity());
        }

        // The result must be set before finish for the caller to receive RESULT_OK.
        setResult(RESULT_OK);
        finish();

        startActivity(MainActivity.getLaunchIntent(getActivity()));// 进入首页
    }

    /**
     * 登录Im服务
     */
    private void loginNim() {
        startService(IMService.getLaunchIntent(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        processIntent(intent);
    }

    private void processIntent(Intent intent) {
        // Intents with any other action are ignored.
        if ("com.selralor.dawanjia.action.WX_CODE".equals(intent.getAction())) {
            String code = intent.getStringExtra(EXTRA_WX_CODE);
            requestLoginByWX(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAuthProxy != null) {
            mAuthProxy.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The proxy receives every result whatever its request code, and it does so before the 101
        // check below.
        if (mAuthProxy != null) {
            mAuthProxy.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 101:
                // A cancelled or failed mobile login leaves this screen open, so the user can pick
                // the other method.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);

                    finish();
                }
                break;
        }
    }

    /**
     * 启动Intent
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

}
