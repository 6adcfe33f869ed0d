/*
 * Launch screen: without a saved auto-login token it goes straight to login; otherwise it shows
 * the last downloaded splash image, checks the server for a newer one, and counts down three
 * seconds before moving on. The countdown runs on a java.util.Timer whose task posts each tick to
 * the activity's handler, so the label and navigation run on the UI thread. enter() is the common
 * exit: it opens the main screen and requests the user's profile into Session, or opens login if
 * the token is gone. Tapping the image opens its stored link in a browser with the timer stopped;
 * returning from it or tapping skip also calls enter(), and back is ignored.
 */
package com.selralor.dawanjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetSplashImageRes;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.service.SplashService;
import com.selralor.dawanjia.util.CommonUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Countdown length in ticks; with the one-second interval below, the screen stays three seconds.
   */
  private static final long TIMER_TOTAL = 3L;
  private static final long TIMER_INTERVAL = 1000L;

  private ImageView mSplashView;
  private TextView mSkipView;

  /**
   * Remaining ticks, shown on the skip label and decremented once per tick.
   */
  private long mTime = TIMER_TOTAL;
  private Timer mTimer;
  private TimerTask mTimerTask;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String token = PreferencesApi.getAutoLoginToken(SplashActivity.this);
    // Without a token the layout and timer are never set up, so mTimer stays null and stopTimer in
    // onDestroy does nothing.
    if (TextUtils.isEmpty(token)) {
      startActivity(LoginActivity.getLaunchIntent(this));
      finish();
    }
    else {
      setContentView(R.layout.activity_splash);
      initView();
      initData();
      startTimer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling here keeps a pending tick from calling enter() after the activity is gone.
    stopTimer();
  }

  private void initView() {
    mSplashView = (ImageView) findViewById(R.id.splashView);
    mSkipView = (TextView) findViewById(R.id.skipView);

    // 监听
    mSplashView.setOnClickListener(this);
    mSkipView.setOnClickListener(this);
  }

  private void initData() {
    // 闪屏图
    showSplash();

    // 跳过按钮
    setSkipView(mTime);
  }

  /**
   * 显示闪屏
   */
  private void showSplash() {
    // 使用上次下载的图片。
    String localPath = PreferencesApi.getSplashImageLocalPath(SplashActivity.this);
    // The cached image is shown only when a path is saved and its file still exists; otherwise the
    // view keeps the layout's default.
    if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
      CommonUtils.loadImageWithoutLoading(mSplashView, localPath);
    }

    // 检查图片更新
    HttpApi.getSplashImage(SplashActivity.this, new HttpListener<GetSplashImageRes>() {
      @Override
      public void onCompleted(GetSplashImageRes res) {
        // The new image is not displayed on this launch; the response only refreshes the stored
        // link and title and may start a download.
        if (res.getRetCode() == 0) {
          // 闪屏图
          String remoteUrl = PreferencesApi.getSplashImageRemoteUrl(getActivity());
          String localPath = PreferencesApi.getSplashImageLocalPath(getActivity());
          String linkUrl = PreferencesApi.getSplashImageLinkUrl(getActivity());
          String title = PreferencesApi.getSplashImageTitle(getActivity());
          String newRemoteUrl = res.img;
          String newLinkUrl = res.url;
          String newTitle = res.title;

          // 下载图片
          if (!TextUtils.equals(remoteUrl, newRemoteUrl)
            || (!TextUtils.isEmpty(localPath) && !new File(localPath).exists())) {
            startService(SplashService.getLaunchIntent(getActivity(), newRemoteUrl));
          }
          // The link and title are written only when changed; onClick reads them at tap time, so a
          // tap later on this launch already uses the new values.
          if (!TextUtils.equals(linkUrl, newLinkUrl)) {
            PreferencesApi.setSplashImageLinkUrl(getActivity(), newLinkUrl);
          }
          if (!TextUtils.equals(title, newTitle)) {
            PreferencesApi.setSplashImageTitle(getActivity(), newTitle);
          }
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    String title;
    String url;
    switch (v.getId()) {
      case R.id.splashView:
        title = PreferencesApi.getSplashImageTitle(this);
        url = PreferencesApi.getSplashImageLinkUrl(this);
        // A tap does nothing unless both link and title are set, and in that case the countdown
        // keeps running.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
          stopTimer();
          String token = PreferencesApi.getAutoLoginToken(this);
          // The token is appended as a query parameter, joined with '&' if the URL already has a
          // query: "page?a=1" becomes "page?a=1&device=android&token=T", and "page" becomes
          // "page?device=android&token=T".
          if (url.indexOf('?') > -1) url += "&device=android&token=" + token;
          else url += "?device=android&token=" + token;
          // Request code 21 is the one onActivityResult checks to continue past the splash.
          startActivityForResult(BrowserActivity.getLaunchIntent(this, title, url), 21);
        }
        break;
      case R.id.skipView:
        enter();
        // Stopping the timer keeps a tick that is already queued from calling enter() a second
        // time.
        stopTimer();
        break;
    }
  }

  /**
   * Left empty so that back cannot leave the splash screen.
   */
  @Override
  public void onBackPressed() {

  }

  /**
   * 显示跳过按钮
   */
  private void setSkipView(long time) {
    mSkipView.setText("跳过 " + time);
  }

  /**
   * 开启定时器
   */
  private void startTimer() {
    // Existing instances are reused; stopTimer nulls both, so the next call creates fresh ones,
    // because a cancelled Timer or TimerTask cannot be scheduled again.
    if (mTimer == null) {
      mTimer = new Timer();
    }
    if (mTimerTask == null) {
      mTimerTask = new TimerTask() {
        @Override
        public void run() {
          // TimerTask runs on the Timer's own thread, so the tick is posted to the handler before
          // touching views or starting activities.
          getHandler().post(new Runnable() {
            @Override
            public void run() {
              mTime--;
              setSkipView(mTime);
              // Starting from 3, the ticks at one, two and three seconds show 2, 1 and 0, and at 0
              // the timer stops and enter() runs.
              if (mTime == 0) {
                stopTimer();
                enter();
              }
            }
          });
        }
      };
    }
    // The first tick fires one interval after scheduling, then repeats at the same interval.
    mTimer.schedule(mTimerTask, TIMER_INTERVAL, TIMER_INTERVAL);
  }

  private void stopTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
  }

  /**
   * 进入下一个流程
   */
  private void enter() {
    // The token is read again at exit time rather than reused from onCreate.
    String token = PreferencesApi.getAutoLoginToken(this);
    if (TextUtils.isEmpty(token)) {
      startActivity(LoginActivity.getLaunchIntent(this));
    }
    else {
      // The profile request is not awaited: the main screen opens at once, and the Session is
      // filled and saved whenever the callback succeeds.
      requestUser(token);
      startActivity(MainActivity.getLaunchIntent(this));
    }
    finish();
  }

  /**
   * 请求用户信息
   */
  private void requestUser(String token) {
    HttpApi.getUser(this, token, new HttpListener<GetUserRes>() {
      @Override
      public void onCompleted(GetUserRes res) {
        if (res.getRetCode() == 0) {
          Session session = Session.getInstance(getActivity());
          session.setUserInfo(res);
          session.save();
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result code from the browser continues to the next screen.
    if (requestCode == 21) {
      stopTimer();
      enter();
    }
  }
}
