/*
 * Logs the user into NIM in the background. Each handled intent reads the NIM account and token
 * from Session, and calls NimProxy login only when the session is logged in and both values are
 * non-empty. On success, the account and token returned in LoginInfo are written to
 * NimPreferencesApi; failures and exceptions are only logged. The launch intent carries no extras,
 * so every start simply repeats the same check.
 */
package com.selralor.dawanjia.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.sdk.netease.nim.NimPreferencesApi;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;

public class IMService extends IntentService {

  public IMService() {
    super(IMService.class.getSimpleName());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The super call queues the intent for onHandleIntent on the worker thread and must stay. Only
    // its return value is replaced, so the system may restart the service after it is killed.
    super.onStartCommand(intent, flags, startId);
    return START_STICKY;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    process(intent);
  }

  private void process(Intent intent) {
    // A sticky restart can deliver a null intent, which this guard turns into a no-op.
    if(intent != null) {
      Session session = Session.getInstance(this);
      String nim_account = session.nim_account;
      String nim_token = session.nim_token;
      if(session.isLogin() && !TextUtils.isEmpty(nim_account) && !TextUtils.isEmpty(nim_token)) {
        loginNim(nim_account, nim_token);
      }
    }
  }

  private void loginNim(String nim_account, String nim_token) {
    NimProxy.getInstance(this).login(nim_account, nim_token, new RequestCallback<LoginInfo>() {
      @Override
      public void onSuccess(LoginInfo loginInfo) { // 登录成功
        LogUtils.d("nim login onSuccess");
        // Stores the account and token as reported by the login result, not the values read from
        // Session.
        NimPreferencesApi.setNimAccount(IMService.this, loginInfo.getAccount());
        NimPreferencesApi.setNimToken(IMService.this, loginInfo.getToken());
      }

      @Override
      public void onFailed(int i) { // 登录失败
        LogUtils.d("nim login onFailed: code=" + i);
      }

      @Override
      public void onException(Throwable throwable) { // 登录异常
        LogUtils.e("nim login onException: " + throwable.getMessage());
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  // Launcher

  public static Intent getLaunchIntent(Context context) {
    Intent intent = new Intent(context, IMService.class);
    return intent;
  }
}
