/*
 * A form for binding a phone number. The user first asks for an SMS code for the number, then
 * submits the number and code with the session token. On success, the session's is_bind_mobile
 * flag is saved, RESULT_OK is set and the screen closes. After a code is sent, the send button
 * stays disabled through a 60-second countdown. Keyboard handling spans several members: the
 * resize callback scrolls to mScrollY, which onWindowFocusChanged measures once, and
 * dispatchTouchEvent hides the soft keyboard on taps outside the inputs.
 */
package com.selralor.dawanjia.activity.settings;

import android.app.Activity;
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

import com.weldera.androidfk.impl.AutoFormChecker;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.BindMobileRes;
import com.selralor.dawanjia.model.http.GetSmsCodeRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.AndroidBug5497Workaround;
import com.selralor.dawanjia.util.MotionEventUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ResizeScrollView;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    private ResizeScrollView mScrollView;
    private EditText mMobileView;
    private EditText mSmscodeView;
    private Button mSendSmscodeButton;
    /**
     * Created on the first successful send, reused on later sends and cancelled in onDestroy.
     */
    private CountDownTimer mSendSmscodeTimer;

    /**
     * Screen-space distance in pixels from the scroll view's top to the mobile field; 0 means it
     * has not been measured yet.
     */
    private int mScrollY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setTranslucentStatus(true);
        // Runs after setTranslucentStatus(true), so isTranslucentStatus already reflects the flag
        // set just before.
        AndroidBug5497Workaround.assistActivity(this, isTranslucentStatus());
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("绑定手机");
        mScrollView = (ResizeScrollView) findViewById(R.id.scrollView);
        mMobileView = (EditText) findViewById(R.id.et_mobile);
        mSmscodeView = (EditText) findViewById(R.id.et_smscode);
        mSendSmscodeButton = (Button) findViewById(R.id.btn_send_smscode);
        findViewById(R.id.btn_send_smscode).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        AutoFormChecker.build(findViewById(R.id.btn_ok))
                .addView(mMobileView)
                .addView(mSmscodeView)
                .check();

        mScrollView.setOnResizeCallback(new ResizeScrollView.ResizeCallback() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // An oldh of 0 is the first layout and is ignored. If the height shrinks, for
                // example from 1800 to 1000, the view scrolls down by mScrollY so the mobile field
                // moves to the top. If it grows, the view scrolls back to the top.
                if (oldh > 0) {
                    if (oldh > h) {
                        mScrollView.smoothScrollTo(0, mScrollY);
                    } else {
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
        // 滚动距离 = 手机号输入框(mMobileView)位置 - ScrollView位置
        if (mScrollY == 0) {
            // Measured only while still 0, after the window has focus and its views have screen
            // positions. For example, a field at y=600 and a scroll view at y=200 give 400.
            mScrollY = ViewUtils.getLocationOnScreen(mMobileView)[1]
                    - ViewUtils.getLocationOnScreen(mScrollView)[1];
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is checked. A release outside both inputs and the send button hides the
        // keyboard. The event always continues to super, so the tap still reaches its target.
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
            if (!MotionEventUtils.isTouchInView(ev, findViewById(R.id.et_mobile))
                    && !MotionEventUtils.isTouchInView(ev, findViewById(R.id.et_smscode))
                    && !MotionEventUtils.isTouchInView(ev, findViewById(R.id.btn_send_smscode))) {
                ActivityUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_smscode:
                requestSmsCode();
                break;
            case R.id.btn_ok:
                requestBindMobile();
                break;
        }
    }

    private void requestSmsCode() {
        String mobile = mMobileView.getText().toString();
        // An empty number only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            App.getApp(this).showToast("请输入手机号");
        } else {
            String smsType = "bind";
            HttpListener<GetSmsCodeRes> handler = new HttpListener<GetSmsCodeRes>() {
                @Override
                public void onCompleted(GetSmsCodeRes res) {
                    // The countdown starts only after the server confirms the send. Focus moves to
                    // the code field so the user can type the code next.
                    if (res.getRetCode() == 0) {
                        startSendSmscodeTimer();
                        mSmscodeView.requestFocus();
                        App.getApp(getActivity()).showToast("短信已发送");
                    } else {
                        res.showToastRetMsg(getActivity());
                    }
                }
            };
            HttpApi.getSmsCode(this, mobile, smsType, handler);
        }
    }

    private void startSendSmscodeTimer() {
        // The button is re-enabled only by the timer's onFinish.
        mSendSmscodeButton.setEnabled(false);
        int interval = 1000;
        if (mSendSmscodeTimer == null) {
            // Counts 60000 ms in 1000 ms ticks, and the label shows whole seconds left. For
            // example, 59500 ms divided by 1000 gives 59, shown as "(59s)重新发送". On finish, the
            // label text is cleared.
            mSendSmscodeTimer = new CountDownTimer(60000, interval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    mSendSmscodeButton.setText("("
                            + (millisUntilFinished / 1000)
                            + "s)重新发送");
                }

                @Override
                public void onFinish() {
                    mSendSmscodeButton.setEnabled(true);
                    mSendSmscodeButton.setText(null);
                }
            };
        }
        // Calling start on the reused timer begins a fresh 60-second countdown.
        mSendSmscodeTimer.start();
    }

    private void requestBindMobile() {
        // The keyboard is hidden before the progress dialog appears; the dialog is dismissed in
        // the callback.
        ActivityUtils.hideSoftInput(this);
        showProgressing();
        String token = Session.getInstance(this).token;
        String mobile = mMobileView.getText().toString();
        String smscode = mSmscodeView.getText().toString();
        HttpListener<BindMobileRes> handler = new HttpListener<BindMobileRes>() {
            @Override
            public void onCompleted(BindMobileRes res) {
                dismissProgressing();
                if (res.getRetCode() == 0) {
                    // The bound flag is saved to the session before finish, so screens that read
                    // the session afterwards see the number as bound.
                    Session session = Session.getInstance(getActivity());
                    session.is_bind_mobile = true;
                    session.save();

                    App.getApp(getActivity()).showToast("绑定手机成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        };
        HttpApi.bindMobile(this, token, mobile, smscode, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any remaining onTick or onFinish calls from touching the button after
        // the activity is destroyed.
        if (mSendSmscodeTimer != null) {
            mSendSmscodeTimer.cancel();
            mSendSmscodeTimer = null;
        }
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        return intent;
    }
}
