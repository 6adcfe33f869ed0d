/*
 * Logs a user in with a mobile number and an SMS code. requestSmsCode asks the server for a code
 * and, on success, locks the send button for a 60-second countdown. requestLogin then sends the
 * number, the code and the push token; its response feeds requestUser, whose result feeds
 * loginSuccess. loginSuccess saves the token and profile to the session, starts the IM service,
 * sends new accounts to PerfectInfoActivity and existing ones to the main screen, and returns
 * RESULT_OK to its caller. Alongside this, the screen scrolls the form above the soft keyboard and
 * hides the keyboard on taps outside the inputs.
 */
package com.selralor.dawanjia.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldera.androidfk.impl.AutoFormChecker;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetSmsCodeRes;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.LoginBySmsCodeRes;
import com.selralor.dawanjia.sdk.openinstall.OpenInstallProxy;
import com.selralor.dawanjia.service.IMService;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.AndroidBug5497Workaround;
import com.selralor.dawanjia.util.MotionEventUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ResizeScrollView;

/**
 * 手机号登陆页面
 *
 */
public class LoginByMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reports size changes through its resize callback, which is used to scroll the form when the
     * soft keyboard shows or hides.
     */
    private ResizeScrollView mScrollView;

    private EditText mMobileView, mSmscodeView;
    private Button mSendSmscodeButton;
    private TextView mFwtkView, mYszcView;

    /**
     * Created lazily on the first successful SMS request and reused for later ones. onDestroy
     * cancels and clears it.
     */
    private CountDownTimer mSendSmscodeTimer;

    /**
     * Vertical offset of the mobile field inside the scroll view, measured on window focus. A
     * value of 0 means it has not been measured yet.
     */
    private int mScrollY;
    /**
     * Login response kept from requestLogin until loginSuccess. requestUser reads its token.
     */
    private LoginBySmsCodeRes mLoginBySmsCodeRes;// temp
    private GetUserRes mGetUserRes;// temp

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_by_mobile);

        AndroidBug5497Workaround.assistActivity(this, isTranslucentStatus());
        ActivityUtils.setStatusBarColor(this, true);

        // 初始化
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("手机登录");

        mScrollView = (ResizeScrollView) findViewById(R.id.scrollView);
        mMobileView = (EditText) findViewById(R.id.et_mobile);
        mSmscodeView = (EditText) findViewById(R.id.et_smscode);
        mSendSmscodeButton = (Button) findViewById(R.id.btn_send_smscode);
        mFwtkView = (TextView) findViewById(R.id.tv_fwtk);
        mYszcView = (TextView) findViewById(R.id.tv_yszc);

        ViewUtils.setUnderline(mFwtkView);// 设置下划线
        ViewUtils.setUnderline(mYszcView);// 设置下划线

        findViewById(R.id.btn_send_smscode).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.tv_fwtk).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);

        AutoFormChecker.build(findViewById(R.id.btn_ok))
                .addView(mMobileView)
                .addView(mSmscodeView)
                .check();

        mScrollView.setOnResizeCallback(new ResizeScrollView.ResizeCallback() {

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // oldh is 0 on the first layout pass, which is not a keyboard change, so that pass
                // is skipped. For example, if the height shrinks from 1800 to 1000 px because the
                // keyboard opened, the view scrolls to mScrollY; when it grows back to 1800, it
                // scrolls to the top.
                if (oldh > 0) {
                    if (oldh > h) {// 高度变小（输入法弹出），滚动到输入框位置
                        mScrollView.smoothScrollTo(0, mScrollY);
                    } else {// 恢复原位置
                        mScrollView.smoothScrollTo(0, 0);
                    }
                }
            }

        });
    }

    private void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Measured here rather than in onCreate because on-screen positions are only known after
        // layout. For example, a mobile field at screen y 640 and a scroll view at y 200 give
        // mScrollY 440, which becomes the scroll target when the keyboard opens.
        if (mScrollY == 0) {
            mScrollY = ViewUtils.getLocationOnScreen(mMobileView)[1] - ViewUtils.getLocationOnScreen(mScrollView)[1];
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
                // On finger-up outside both inputs and the send button, the keyboard is hidden, so
                // tapping those three views does not hide it. Every event is still passed to
                // super, so normal touch handling is kept.
                if (!MotionEventUtils.isTouchInView(event, findViewById(R.id.et_mobile))
                        && !MotionEventUtils.isTouchInView(event, findViewById(R.id.et_smscode))
                        && !MotionEventUtils.isTouchInView(event, findViewById(R.id.btn_send_smscode))) {
                    ActivityUtils.hideSoftInput(this);
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_smscode:
                requestSmsCode();
                break;
            case R.id.btn_ok:
                requestLogin();
                break;
            // Both legal links open in the in-app browser, titled with the visible link text.
            case R.id.tv_fwtk:
                String title = mFwtkView.getText().toString();
                String url = "http://app.example/aboutus/index/terms_of_service";
                startActivity(BrowserActivity.getLaunchIntent(this, title, url));
                break;
            case R.id.tv_yszc:
                String title2 = mYszcView.getText().toString();
                String url2 = "http://app.example/aboutus/index/privacy_policy";
                startActivity(BrowserActivity.getLaunchIntent(this, title2, url2));
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码请求
     */
    private void requestSmsCode() {
        String mobile = mMobileView.getText().toString();
        // Only emptiness is checked here. Any other invalid number is left for the server to
        // reject through retCode.
        if (TextUtils.isEmpty(mobile)) {// 判断手机号码是否为空
            App.getApp(this).showToast("请输入手机号");
            return;
        }

        // 获取短信验证码
        String smsType = "login";
        HttpApi.getSmsCode(LoginByMobileActivity.this, mobile, smsType, new HttpListener<GetSmsCodeRes>() {

            @Override
            public void onCompleted(GetSmsCodeRes res) {
                if (res.getRetCode() == 0) {// 成功
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button enabled for a retry.
                    startSendSmscodeTimer();// 开始获取短信计数器
                    mSmscodeView.requestFocus();
                    App.getApp(getActivity()).showToast("短信已发送");
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }

        });
    }

    /**
     * 开始获取短信计数
     */
    private void startSendSmscodeTimer() {
        // Disabling the button blocks repeated sends while the countdown runs; onFinish enables it
        // again.
        mSendSmscodeButton.setEnabled(false);
        if (mSendSmscodeTimer == null) {
            mSendSmscodeTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction; for example, 59500 ms left shows
                    // (59s)重新发送.
                    mSendSmscodeButton.setText("(" + millisUntilFinished / 1000 + "s)重新发送");
                }

                @Override
                public void onFinish() {
                    mSendSmscodeButton.setEnabled(true);
                    mSendSmscodeButton.setText(null);
                }

            };
        }
        // Calling start on the reused timer restarts the full 60-second countdown.
        mSendSmscodeTimer.start();
    }

    /**
     * 登录请求
     */
    private void requestLogin() {
        ActivityUtils.hideSoftInput(this);// 隐藏输入法

        // Without the push token, no request is sent at all and the user is asked to restart the
        // app.
        String umengMessageToken = App.getApp(this).mUmengMessageToken;// 获取友盟推送Token
        if (TextUtils.isEmpty(umengMessageToken)) {
            App.getApp(this).showToast("请求数据失败，您可以尝试退出应用后再重新尝试");
            return;
        }

        showProgressing();

        String mobile = mMobileView.getText().toString();
        String smscode = mSmscodeView.getText().toString();
        // The progress dialog covers only this request; requestUser runs afterwards without one.
        HttpApi.loginBySmsCode(LoginByMobileActivity.this, mobile, smscode, umengMessageToken, new HttpListener<LoginBySmsCodeRes>() {

            @Override
            public void onCompleted(LoginBySmsCodeRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {// 成功
                    mLoginBySmsCodeRes = res;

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
        // The token comes from the login response, because the session holds no token until
        // loginSuccess.
        HttpApi.getUser(LoginByMobileActivity.this, mLoginBySmsCodeRes.token, new HttpListener<GetUserRes>(){

            @Override
            public void onCompleted(GetUserRes res) {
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
        // save user info
        Session session = Session.getInstance(LoginByMobileActivity.this);
        // The token, then the profile, then save, so the persisted session is complete before the
        // next screen reads it.
        session.login(mLoginBySmsCodeRes.token);
        session.setUserInfo(mGetUserRes);
        session.save();

        loginNim();

        // 如果是注册用户
        if (mLoginBySmsCodeRes.isRegister) {// 新注册用户上报[新用户注册]请求
            // New accounts are reported and then sent to fill in their profile, carrying the new
            // token. Existing accounts go to the main screen.
            OpenInstallProxy.addReportForLogin(getActivity());

            startActivity(PerfectInfoActivity.getLaunchIntent(getActivity(), mLoginBySmsCodeRes.token));// 进入完善资料页
        } else {
            startActivity(MainActivity.getLaunchIntent(getActivity()));// 进入首页
        }

        // RESULT_OK reaches the request-101 handler in LoginActivity, which then finishes as well,
        // so neither login screen stays behind.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 登录Im服务
     */
    private void loginNim() {
        startService(IMService.getLaunchIntent(LoginByMobileActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks from updating a button that belongs to a destroyed
        // activity.
        if (mSendSmscodeTimer != null) {
            mSendSmscodeTimer.cancel();
            mSendSmscodeTimer = null;
        }
    }

    /**
     * 启动Intent
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, LoginByMobileActivity.class);
        return intent;
    }

}
