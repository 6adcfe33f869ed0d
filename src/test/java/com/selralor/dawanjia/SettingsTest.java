/*
 * Tests the settings screens end to end under Robolectric against the test server. Most tests
 * reach SettingsActivity through openSettings, tap a row, then check the next screen, toasts,
 * stored preferences or server state. signInByWeChat gives a user with no bound mobile by feeding
 * a WeChat auth response into the app, which the bind tests need. black and post call the server
 * outside the UI to seed the blacklist or to check a token after sign-out. rowTexts forces
 * ListView layout so its rows can be read. Several tests then build the screen again to show a
 * change outlasts the screen that made it.
 */
package com.selralor.dawanjia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.StatusCode;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.SplashActivity;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.activity.settings.AboutActivity;
import com.selralor.dawanjia.activity.settings.BindMobileActivity;
import com.selralor.dawanjia.activity.settings.BlackListActivity;
import com.selralor.dawanjia.activity.settings.FeedbackActivity;
import com.selralor.dawanjia.activity.settings.SettingsActivity;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.service.IMService;
import com.selralor.dawanjia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The settings screen's jobs, opened as a person does: main screen toolbar -> user page -> settings.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Each next pops the started-activity queue and builds that screen, so the clicks must happen
     * in this order.
     */
    private static SettingsActivity openSettings(MainActivity main) {
        click(main, R.id.toolbar_right_button);
        UserActivity user = next(UserActivity.class);
        click(user, R.id.lyt_settings);
        return next(SettingsActivity.class);
    }

    /** A new user signed in by WeChat, so no mobile is bound. WeChat's part: its answer to wxapi. */
    private static MainActivity signInByWeChat() {
        // The splash is expected to start LoginActivity; that intent is taken from the queue and
        // used to build the login screen under a controller that newIntent needs later.
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] intent = new Intent[1];
        // The one-slot array lets the lambda store the intent it popped.
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent[0]).setup();
        click(login.get(), R.id.btn_login_by_wx);
        SendAuth.Resp resp = new SendAuth.Resp();
        // Built from a fresh mobile so the code differs on each run and the server creates a new
        // account.
        resp.code = "wx" + newMobile();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the bundle with the token key and value the opensdk sets on the messages it sends.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        // send starts the wxapi entry activity of the target package, here this app, with the
        // bundle.
        MMessageActV2.send(app(), args);
        next(WXEntryActivity.class);
        // WXEntryActivity answers by starting the login screen again, and newIntent passes that
        // intent to the existing login instance, which goes on to the main screen.
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        login.newIntent(intent[0]);
        return next(MainActivity.class);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindsMobile() {
        SettingsActivity settings = openSettings(signInByWeChat());
        // The bind row is shown only while no mobile is bound, which a WeChat sign-in gives.
        Assert.assertEquals(View.VISIBLE, settings.findViewById(R.id.lyt_bind_moible).getVisibility());
        click(settings, R.id.lyt_bind_moible);
        BindMobileActivity bind = next(BindMobileActivity.class);
        String mobile = newMobile();
        type(bind, R.id.et_mobile, mobile);
        click(bind, R.id.btn_send_smscode);
        // A stored code on the server shows that the request went out before the toast is checked.
        waitFor(() -> SERVER.smsCode(mobile) != null);
        waitFor(() -> "短信已发送".equals(toast()));
        Button send = bind.findViewById(R.id.btn_send_smscode);
        Assert.assertFalse(send.isEnabled());
        // After the 60 s countdown the button reads 获取验证码 again (its hint)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Assert.assertTrue(send.isEnabled());
        // Joining text and hint equals the label only when the text is empty and the hint carries
        // it.
        Assert.assertEquals("获取验证码", send.getText() + "" + send.getHint());
        type(bind, R.id.et_smscode, SERVER.smsCode(mobile));
        click(bind, R.id.btn_ok);
        waitFor(bind::isFinishing);
        Assert.assertEquals("绑定手机成功", toast());
        Assert.assertTrue(Session.getInstance(app()).is_bind_mobile);
        // The server now maps the new number to this account's user id.
        Assert.assertEquals(Session.getInstance(app()).userid, SERVER.uidOf(mobile));
        // The settings screen opened again has no bind row
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Assert.assertEquals(View.GONE, again.findViewById(R.id.lyt_bind_moible).getVisibility());
    }

    @Test
    public void bindRefusesWrongCodeAndTakenNumber() {
        signInByWeChat();
        // Built directly, since only the bind screen matters here and the settings path adds
        // nothing.
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        String mobile = newMobile();
        type(bind, R.id.et_mobile, mobile);
        click(bind, R.id.btn_send_smscode);
        waitFor(() -> SERVER.smsCode(mobile) != null);
        // Picks a code that cannot match: 000000, or 111111 if the server happened to send 000000.
        String wrong = SERVER.smsCode(mobile).equals("000000") ? "111111" : "000000";
        type(bind, R.id.et_smscode, wrong);
        click(bind, R.id.btn_ok);
        waitFor(() -> "验证码错误".equals(toast()));
        // The send button counts down for a minute before it can send again
        Button send = bind.findViewById(R.id.btn_send_smscode);
        // Matches countdown labels such as (58s)重新发送 while the wait runs.
        Assert.assertTrue(send.getText().toString().matches("\\(\\d+s\\)重新发送"));
        // Sixty-one seconds covers the whole 60 s countdown with one to spare.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Assert.assertTrue(send.isEnabled());
        // A number another account holds (a seed user's) is refused even with its right code
        type(bind, R.id.et_mobile, "13800000001");
        click(bind, R.id.btn_send_smscode);
        waitFor(() -> SERVER.smsCode("13800000001") != null);
        type(bind, R.id.et_smscode, SERVER.smsCode("13800000001"));
        click(bind, R.id.btn_ok);
        waitFor(() -> "该手机号已绑定其他账号".equals(toast()));
        // The refused bind leaves the screen open, the session unbound and the server's mapping
        // unchanged.
        Assert.assertFalse(bind.isFinishing());
        Assert.assertFalse(Session.getInstance(app()).is_bind_mobile);
        Assert.assertEquals("10001", SERVER.uidOf("13800000001"));
    }

    @Test
    public void sendsFeedbackAndRefusesEmptyFields() {
        SettingsActivity settings = openSettings(signInToMain());
        click(settings, R.id.lyt_feedback);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        click(feedback, R.id.toolbar_right_button);
        // The content is checked before the contact, so the first empty field named is the
        // content.
        waitFor(() -> "请输入您的问题或建议".equals(toast()));
        type(feedback, R.id.et_content, "视频加载慢");
        // The counter shows typed characters against a limit of 100; 视频加载慢 is 5 characters, so it
        // reads 5/100.
        Assert.assertEquals("5/100", ((TextView) feedback.findViewById(R.id.tv_content_length)).getText().toString());
        click(feedback, R.id.toolbar_right_button);
        waitFor(() -> "请输入联系方式".equals(toast()));
        Assert.assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_contact, "qq 12345");
        click(feedback, R.id.toolbar_right_button);
        waitFor(feedback::isFinishing);
        Assert.assertEquals("提交成功", toast());
    }

    @Test
    public void togglesNotifications() {
        SettingsActivity settings = openSettings(signInToMain());
        ToggleButton toggle = settings.findViewById(R.id.toggle_notification);
        // Notifications start enabled for a new sign-in.
        Assert.assertTrue(toggle.isChecked());
        toggle.performClick();
        Assert.assertFalse(toggle.isChecked());
        Assert.assertFalse(PreferencesApi.isNotificationEnabled(app()));
        // Turning the toggle off also clears the IM SDK's ring and notification flags, and either
        // one left on fails the check.
        Assert.assertFalse(NimStore.sStatusBarConfig.ring || NimStore.sNotificationOn);
        // The stored flag is what the screen shows when opened again
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ToggleButton toggle2 = again.findViewById(R.id.toggle_notification);
        Assert.assertFalse(toggle2.isChecked());
        toggle2.performClick();
        Assert.assertTrue(toggle2.isChecked());
        Assert.assertTrue(PreferencesApi.isNotificationEnabled(app()));
        // Turning it back on must restore both SDK flags.
        Assert.assertTrue(NimStore.sStatusBarConfig.ring && NimStore.sNotificationOn);
    }

    @Test
    public void clearsCache() throws Exception {
        MainActivity main = signInToMain();
        // The file goes under video_cache in the app's cache dir so that the settings screen's
        // size counts it.
        File dir = new File(App.getApp(app()).mCacheDir, "video_cache");
        dir.mkdirs();
        File file = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3 * 1024 * 1024 = 3,145,728 zero bytes, which the screen should show as 3M or 3.x M.
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingsActivity settings = openSettings(main);
        TextView cache = settings.findViewById(R.id.tv_cache);
        Assert.assertTrue(cache.getText().toString(), cache.getText().toString().matches("3(\\.\\d+)?M"));
        click(settings, R.id.lyt_cache);
        // The size is recomputed in the background, so the test waits for it to read 0B.
        waitFor(() -> "0B".equals(cache.getText().toString()));
        Assert.assertFalse(file.exists());
        // Clearing deletes the files but keeps the video_cache directory itself.
        Assert.assertTrue(dir.isDirectory());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Assert.assertEquals("0B", ((TextView) again.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void opensHelpInBrowser() {
        SettingsActivity settings = openSettings(signInToMain());
        click(settings, R.id.lyt_help);
        BrowserActivity browser = next(BrowserActivity.class);
        Assert.assertEquals("帮助中心", browser.getIntent().getStringExtra("title"));
        Assert.assertEquals(SERVER.baseUrl() + "/page/help", browser.getIntent().getStringExtra("url"));
    }

    private static void black(String uid, boolean isBlack) {
        final boolean[] done = new boolean[1];
        // Calls the API with the current session token; done turns true only on retCode 0, so
        // waitFor waits for a successful reply.
        HttpApi.pullIntoBlacklist(app(), Session.getInstance(app()).token, uid, isBlack, res -> done[0] = res.getRetCode() == 0);
        waitFor(() -> done[0]);
    }

    private static List<String> rowTexts(ListView list) {
        // A ListView creates child views only for the rows that fit, so it is laid out at 480 by
        // 4000 pixels, tall enough for every row in these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            // Takes each row's first text: the letter on header rows, the name on user rows, the
            // count on the footer, or empty if a row has none.
            rows.add(t.isEmpty() ? "" : t.get(0));
        }
        return rows;
    }

    @Test
    public void showsBlacklistByPinyinAndRemovesWithConfirmation() {
        SettingsActivity settings = openSettings(signInToMain());
        // Added out of sorted order, so the order on screen comes from the list's own sorting.
        black("10001", true); // 小鹿
        black("10002", true); // 阿杰
        black("10004", true); // 大橙子
        black("10003", true); // Momo
        click(settings, R.id.lyt_blacklist);
        BlackListActivity blacklist = next(BlackListActivity.class);
        ListView list = blacklist.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // One header per initial letter before its users, in A, D, M, X order, then a footer with
        // the count of 4.
        Assert.assertEquals(Arrays.asList("A", "阿杰", "D", "大橙子", "M", "Momo", "X", "小鹿", "4个黑名单"), rowTexts(list));
        // A row's centre opens the chat with TA
        list.getChildAt(3).findViewById(R.id.lyt_center).performClick();
        Intent chat = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Assert.assertEquals("10004", chat.getStringExtra("receiver_userid"));

        // 阿杰 is the only one under A: cancelling keeps him, confirming removes him and the letter
        list.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Assert.assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定将阿杰移出黑名单吗？"));
        // btn_left cancels, so all nine rows stay.
        dialog.findViewById(R.id.btn_left).performClick();
        Assert.assertEquals(9, rowTexts(list).size());
        list.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Removing the only A entry drops its letter header too, so nine rows become seven.
        waitFor(() -> rowTexts(list).size() == 7);
        Assert.assertEquals(Arrays.asList("D", "大橙子", "M", "Momo", "X", "小鹿", "3个黑名单"), rowTexts(list));
        Assert.assertEquals("已移出黑名单", toast());

        // The server keeps the change: the list loaded again has three
        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.listView);
        waitFor(() -> list2.getAdapter() != null);
        Assert.assertEquals(Arrays.asList("D", "大橙子", "M", "Momo", "X", "小鹿", "3个黑名单"), rowTexts(list2));
    }

    @Test
    public void emptyBlacklistSaysSo() {
        signInToMain();
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = blacklist.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // With no entries, the footer is the only row.
        Assert.assertEquals(Arrays.asList("0个黑名单"), rowTexts(list));
        Assert.assertTrue(texts(blacklist).contains("你没有拉黑任何人"));
    }

    @Test
    public void aboutShowsVersionAndPages() {
        SettingsActivity settings = openSettings(signInToMain());
        click(settings, R.id.lyt_about);
        AboutActivity about = next(AboutActivity.class);
        // The label is the app info's version name with a v in front.
        Assert.assertEquals("v" + App.getApp(app()).mAppInfo.getVersionName(),
                ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        android.view.ViewGroup rows = about.findViewById(R.id.listView);
        // The rows are filled after the screen starts, so the test waits for the first child.
        waitFor(() -> rows.getChildCount() > 0);
        Assert.assertEquals(Arrays.asList("用户协议", "隐私政策", "帮助中心"), texts(rows));
        // Child 1 is the privacy policy row, which opens /page/privacy in the browser.
        rows.getChildAt(1).performClick();
        BrowserActivity browser = next(BrowserActivity.class);
        Assert.assertEquals("隐私政策", browser.getIntent().getStringExtra("title"));
        Assert.assertEquals(SERVER.baseUrl() + "/page/privacy", browser.getIntent().getStringExtra("url"));
    }

    private static String post(String path, String token) throws Exception {
        // Posts the token as a multipart form field with a new OkHttp client, outside the app's
        // session, and returns the raw body.
        Request request = new Request.Builder().url(SERVER.baseUrl() + path)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token).build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void signsOut() throws Exception {
        MainActivity main = signInToMain();
        String token = Session.getInstance(app()).token;
        SettingsActivity settings = openSettings(main);
        // The host's part: run the IM service the sign-in started
        Intent service;
        // Drains the started services and runs IMService by hand, since Robolectric records starts
        // without running them.
        while ((service = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(IMService.class.getName())) {
                Robolectric.buildService(IMService.class, service).create().startCommand(0, 1);
            }
        }
        // Sign-out is tested only once IM has logged in, so the check below that it left LOGINED
        // means something.
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        click(settings, R.id.lyt_logout);
        next(LoginActivity.class);
        Assert.assertTrue(main.isFinishing());
        // Signing out finishes both the main screen and the settings screen under it.
        Assert.assertTrue(settings.isFinishing());
        Assert.assertFalse(Session.getInstance(app()).isLogin());
        // The IM client must no longer be logged in once sign-out is done.
        Assert.assertNotEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The server forgets the token
        waitFor(() -> post("/gateway/user/black_list", token).contains("\"status\":-9"));
        // The next start goes to sign-in
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The cleared session sends a fresh splash to sign-in.
        next(LoginActivity.class);
    }
}
