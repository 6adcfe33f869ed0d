/*
 * Shows the settings screen and routes each row tap to its action: opening a sub-screen, switching
 * notifications, clearing the cache, opening help or logging out. initData fills in the state read
 * at creation: the bind-mobile row's visibility, the notification toggle and the cache size. The
 * row handlers then update that state in place. The notification flag is kept in preferences and
 * pushed to the NIM client on each toggle.
 */
package com.selralor.dawanjia.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldera.androidfk.task.SimpleTask;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;
import com.selralor.dawanjia.util.ApplicationUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    /**
     * Every tappable row, and the notification toggle itself, use this activity as listener, and
     * onClick tells them apart by view id.
     */
    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("设置");

        findViewById(R.id.lyt_bind_moible).setOnClickListener(this);
        findViewById(R.id.lyt_feedback).setOnClickListener(this);
        findViewById(R.id.toggle_notification).setOnClickListener(this);
        findViewById(R.id.lyt_cache).setOnClickListener(this);
        findViewById(R.id.lyt_help).setOnClickListener(this);
        findViewById(R.id.lyt_blacklist).setOnClickListener(this);
        findViewById(R.id.lyt_about).setOnClickListener(this);
        findViewById(R.id.lyt_logout).setOnClickListener(this);
    }

    private void initData() {
        // The bind-mobile row and its divider are hidden together once the session shows a bound
        // number, so no stray divider remains.
        if (Session.getInstance(this).is_bind_mobile) {
            findViewById(R.id.lyt_bind_moible).setVisibility(View.GONE);
            findViewById(R.id.lyt_bind_moible_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lyt_bind_moible).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_bind_moible_line).setVisibility(View.VISIBLE);
        }

        ((ToggleButton) findViewById(R.id.toggle_notification))
                .setChecked(PreferencesApi.isNotificationEnabled(this));
        ((TextView) findViewById(R.id.tv_cache)).setText(
                CommonUtils.displayFileSize(ApplicationUtils.getCacheSize(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_bind_moible:
                startActivity(BindMobileActivity.getLaunchIntent(this));
                break;
            case R.id.lyt_feedback:
                startActivity(FeedbackActivity.getLaunchIntent(this));
                break;
            case R.id.toggle_notification:
                toggleNotification();
                break;
            case R.id.lyt_cache:
                clearCache();
                break;
            case R.id.lyt_help:
                enterHelp();
                break;
            case R.id.lyt_blacklist:
                startActivity(BlackListActivity.getLaunchIntent(this));
                break;
            case R.id.lyt_about:
                startActivity(AboutActivity.getLaunchIntent(this));
                break;
            case R.id.lyt_logout:
                logout();
                break;
        }
    }

    /**
     * 切换通知
     */
    private void toggleNotification() {
        // Each toggle pushes a fresh config to NIM, its ring following the state the app flag is
        // switched to, and turns NIM's notifications the same way.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Reads the stored flag before it is flipped, so negating it gives the new state: a stored
        // true gives ring false.
        config.ring = !PreferencesApi.isNotificationEnabled(this);
        NIMClient.updateStatusBarNotificationConfig(config);
        NimProxy.toggleNotification(config.ring);

        // The preference has not been written yet, so this is still the old value, the same one
        // negated above.
        boolean enabled = PreferencesApi.isNotificationEnabled(this);
        // The toggle is then set from this same value, so the button and the preference end in the
        // same state.
        PreferencesApi.setNotificationEnabled(this, !enabled);

        ((ToggleButton) findViewById(R.id.toggle_notification)).setChecked(!enabled);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The progress indicator covers the background clearing and is dismissed on the UI thread
        // when the clearing ends.
        showProgressing();
        new SimpleTask<Void, Void>() {
            @Override
            public Void onBackgroundThread(Void... params) {
                // File deletion runs off the UI thread; it returns no result, so the UI callback
                // only updates the display.
                ApplicationUtils.clearCache(getActivity());
                return null;
            }

            @Override
            public void onUiThread(Void result) {
                // The label is set to zero rather than measured again after clearing.
                dismissProgressing();
                ((TextView) findViewById(R.id.tv_cache)).setText(CommonUtils.displayFileSize(0L));
            }
        }.execute();
    }

    /**
     * 进入帮助中心
     */
    private void enterHelp() {
        CommonUtils.enterHelpActivity(this);
    }

    /**
     * 登出
     */
    private void logout() {
        // The logout request gets the token before Session.logout runs, so it uses the token the
        // user was signed in with. The local session and the NIM session are logged out next, then
        // App.exit runs and the login screen is started.
        HttpApi.logout(this, Session.getInstance(this).token);
        Session.getInstance(this).logout();
        NimProxy.getInstance(this).logout();
        App.getApp(this).exit();
        startActivity(LoginActivity.getLaunchIntent(this));
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        return intent;
    }
}
