/*
 * Drives the app under Robolectric against the shared test server: each test signs in, taps views
 * by id, and checks the started activities, dialogs, toasts and notifications that follow. Helpers
 * set up the conditions a case needs. receiversOnlyOn rewires broadcast receivers so only the top
 * screen hears them, and signInElsewhere makes the app's token stale through the gateway. The
 * SERVER version settings are raised inside try blocks and put back in finally. Background work is
 * awaited with waitFor and main-looper delays with settle, and the shadow application's
 * started-activity and started-service queues are consumed in order.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.nimlib.sdk.auth.AuthService;
import com.selralor.dawanjia.activity.ChartListActivity;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.SplashActivity;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.selralor.dawanjia.activity.user.UserActivity;
import com.selralor.dawanjia.api.CacheApi;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.js.AppInterface;
import com.selralor.dawanjia.service.UpdateService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main screen, the in-app browser, kick-out, forced update and push messages.
 */
public class MainScreenTest extends AppTestBase {

    /** Lets animations and delayed posts of the main looper run. */
    private static void settle() {
        // Moves the main looper's clock forward two seconds and runs every task due in that time,
        // so posts scheduled by a click have run before the next assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * As on Android: only the screen on top is resumed and holds its receivers (the ones it
     * registered last), and a receiver gets the screen that registered it as its context.
     * Robolectric keeps finished screens' receivers and hands a receiver the sender's context.
     */
    private static void receiversOnlyOn(Activity top) {
        // Keyed by receiver class. When one class was registered several times, the later entry in
        // the iteration replaces the earlier one, leaving one wrapper per class.
        Map<Class<?>, ShadowApplication.Wrapper> last = new HashMap<>();
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app()).getRegisteredReceivers()) {
            // Every registered receiver is removed from the application, including those left by
            // finished screens, before one per class is registered again below.
            app().unregisterReceiver(w.broadcastReceiver);
            last.put(w.broadcastReceiver.getClass(), w);
        }
        for (ShadowApplication.Wrapper w : last.values()) {
            // Registers through the top screen with the original filter. The wrapper passes top as
            // onReceive's context instead of the sender's, so a receiver that uses its context
            // acts on the top screen.
            top.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    w.broadcastReceiver.onReceive(top, intent);
                }
            }, w.intentFilter);
        }
    }

    /** The next started service of this class (others the app started are passed over). */
    private static Intent startedService(Class<?> cls) {
        // Drains the started-service queue and discards intents for other classes, so those are
        // gone for later calls. Returns null when the queue runs dry without a match.
        Intent intent;
        while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            // Matched by class-name string because the intent's component holds the class only as
            // a name.
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        // A plain blocking GET outside the app's own HTTP code, used both to change server state
        // and to read pages.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Another device signs in to the same account: this one's token stops working. */
    private static void signInElsewhere(String mobile) throws Exception {
        get(SERVER.baseUrl() + "/gateway/user/smsCode?mobile=" + mobile);
        get(SERVER.baseUrl() + "/gateway/user/codeLogin?mobile=" + mobile + "&code=" + SERVER.smsCode(mobile));
    }

    @Test
    public void mainScreenSwitchesTabs() {
        MainActivity main = signInToMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        Assert.assertEquals("大玩家", title.getText().toString());
        Assert.assertTrue(((RadioButton) main.findViewById(R.id.btn_tab_home)).isChecked());
        // the day tip is cached for the player's ad
        waitFor(() -> CacheApi.getGetDayTipRes(main) != null);

        // click switches the pager and the toolbar title together; the video tab is page index 1.
        click(main, R.id.btn_tab_video);
        Assert.assertEquals(1, pager.getCurrentItem());
        Assert.assertEquals("视频", title.getText().toString());
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // The adapter marks the fragment of the current page visible and the one left behind
        // invisible.
        Assert.assertTrue(tabs.getItem(1).getUserVisibleHint());
        Assert.assertFalse(tabs.getItem(0).getUserVisibleHint());

        click(main, R.id.btn_tab_message);
        Assert.assertEquals("消息", title.getText().toString());
        Assert.assertTrue(main.findViewById(R.id.btn_read_all).isShown());
        // the first visit's guide, tapped away, lets the messages load: the welcome one is unread
        View badge = main.findViewById(R.id.iv_message_badge);
        Assert.assertFalse(badge.isShown());
        ViewGroup root = (ViewGroup) main.findViewById(android.R.id.content);
        // The guide overlay is taken to be the content root's last child, and clicking it is what
        // dismisses it.
        root.getChildAt(root.getChildCount() - 1).performClick();
        waitFor(badge::isShown);
        click(main, R.id.btn_read_all);
        Assert.assertFalse(badge.isShown());

        click(main, R.id.toolbar_left_button);
        // getNextStartedActivity pops the queue, so each assertion sees the activity started by
        // the click just before it.
        Assert.assertEquals(ChartListActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.toolbar_right_button);
        Assert.assertEquals(UserActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashPageOpensAppScreenThroughItsLink() throws Exception {
        signInToMain();
        // Leaves the app so the splash built next runs as a new start, while the stored session
        // stays usable, as the token in the page URL shows.
        App.getApp(app()).exit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash stores its link in the background, and the tap is only useful once the link
        // is there.
        waitFor(() -> PreferencesApi.getSplashImageLinkUrl(app()) != null);
        click(splash, R.id.splashView);
        BrowserActivity browser = next(BrowserActivity.class);
        Assert.assertTrue(texts(browser).contains("欢迎来到大玩家"));

        // the WebView's part: the page it loaded, and a tap on its wanpa:// link, which the page
        // hands to window.android
        WebView webView = (WebView) browser.findViewById(R.id.webView);
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        // The token sits in the loaded URL's query string, and the same URL is fetched directly
        // below to read the page's HTML.
        Assert.assertTrue(url, url.contains("token=" + Session.getInstance(app()).token));
        Matcher link = Pattern.compile("android\\.call\\('(wanpa://[^']+)'\\)").matcher(get(url));
        Assert.assertTrue(link.find());
        ((AppInterface) Shadows.shadowOf(webView).getJavascriptInterface("android")).call(link.group(1));
        Assert.assertEquals(HaremListActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // back from the page: the splash goes on to the main screen
        browser.finish();
        // Robolectric does not send a finished activity's result back by itself, so the cancelled
        // result is handed to the splash directly, and the splash then opens the main screen.
        Shadows.shadowOf(splash).receiveResult(browser.getIntent(), Activity.RESULT_CANCELED, null);
        next(MainActivity.class);
    }

    /**
     * A user on the main screen, its receivers as on Android; the message tab's guide was seen
     * before, so opening the tab asks the server at once.
     */
    private static MainActivity onMainScreen(String mobile) {
        // A new number lands on PerfectInfoActivity, and its toolbar right button leads on to the
        // main screen.
        click(signIn(mobile, PerfectInfoActivity.class), R.id.toolbar_right_button);
        MainActivity main = next(MainActivity.class);
        // Must come after main is created so that main's receivers exist to be moved.
        receiversOnlyOn(main);
        // Set after sign-in, so the message tab skips its guide and the request that answers -9 or
        // -10 goes out on the first tap.
        PreferencesApi.setFirstEnterMainMessage(app(), false);
        return main;
    }

    private static Dialog shownDialog() {
        // Waits for the newest dialog to exist and be showing; an older dialog that was dismissed
        // does not satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverKickOutShowsDialogThenSignIn() throws Exception {
        String mobile = newMobile();
        MainActivity main = onMainScreen(mobile);
        // Done once the main screen is up, so the token the app holds is already stale when the
        // next request goes out.
        signInElsewhere(mobile);
        // the message tab's request answers -9
        click(main, R.id.btn_tab_message);
        Dialog dialog = shownDialog();
        Assert.assertTrue(texts(dialog.getWindow().getDecorView()).contains("您的账号在其他设备登录"));
        // The kick-out clears both the live session and the stored auto-login token, so a later
        // start cannot sign in silently.
        Assert.assertFalse(Session.getInstance(app()).isLogin());
        Assert.assertNull(PreferencesApi.getAutoLoginToken(app()));
        dialog.findViewById(R.id.btn_right).performClick();
        // The switch to sign-in is posted, so the looper must run before LoginActivity is queued
        // and main is finishing.
        settle();
        next(LoginActivity.class);
        Assert.assertTrue(main.isFinishing());
    }

    @Test
    public void imKickOutShowsDialogThenSignIn() {
        MainActivity main = onMainScreen(newMobile());
        // Triggers the IM SDK's kick-out event rather than a gateway reply, yet the same dialog
        // and sign-in path must follow.
        AuthService.simulateKickout();
        Dialog dialog = shownDialog();
        Assert.assertFalse(Session.getInstance(app()).isLogin());
        dialog.findViewById(R.id.btn_right).performClick();
        settle();
        next(LoginActivity.class);
        Assert.assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateDownloadsAndAsksToInstall() throws Exception {
        MainActivity main = onMainScreen(newMobile());
        // Raises the server's minimum version to 2 so the request gets -10; finally resets it to 0
        // so later tests are not forced to update.
        SERVER.setMinVersion(2);
        try {
            // a newer version is out: the message tab's request answers -10
            click(main, R.id.btn_tab_message);
            Dialog dialog = shownDialog();
            Assert.assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("2.0.0", "修复了一些问题，体验更流畅")));
            dialog.findViewById(R.id.btn_ok).performClick();
            settle();
            // a forced update leaves the app while the package downloads
            Assert.assertEquals("开始下载最新版本", ShadowToast.getTextOfLatestToast());
            Assert.assertTrue(main.isFinishing());

            Intent service = startedService(UpdateService.class);
            // Robolectric only records started services, so UpdateService is built and started by
            // hand with the intent the app queued.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            // The one-slot array lets the lambda keep the intent it popped, because a lambda
            // cannot assign a local variable.
            waitFor(() -> (install[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
            Assert.assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            Assert.assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(install[0].getData().getPath());
            Assert.assertEquals("wanpa-2.0.0.apk", apk.getName());
            // The saved APK must hold exactly what the URL in the service intent serves, with both
            // sides read as UTF-8 text.
            Assert.assertEquals(get(service.getStringExtra("url")), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            SERVER.setMinVersion(0);
        }
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() {
        // Set before sign-in because the main screen asks for the version as it opens; finally
        // puts the latest version back to 1.
        SERVER.setLatestVersion(2);
        try {
            // the main screen asks for the version: a newer one is offered, not forced
            MainActivity main = onMainScreen(newMobile());
            Dialog dialog = shownDialog();
            Assert.assertTrue(texts(dialog.getWindow().getDecorView()).contains("2.0.0"));
            dialog.findViewById(R.id.btn_cancel).performClick();
            settle();
            Assert.assertFalse(main.isFinishing());
            // null here means the queue held no UpdateService start, so cancelling began no
            // download.
            Assert.assertNull(startedService(UpdateService.class));
        } finally {
            SERVER.setLatestVersion(1);
        }
    }

    @Test
    public void refusedForcedUpdateExits() {
        MainActivity main = onMainScreen(newMobile());
        SERVER.setMinVersion(2);
        try {
            click(main, R.id.btn_tab_message);
            shownDialog().findViewById(R.id.btn_cancel).performClick();
            settle();
            // Refusing a forced update shows a toast and finishes the main screen without starting
            // any download.
            Assert.assertEquals("请升级到最新版本", ShadowToast.getTextOfLatestToast());
            Assert.assertTrue(main.isFinishing());
            Assert.assertNull(startedService(UpdateService.class));
        } finally {
            SERVER.setMinVersion(0);
        }
    }

    @Test
    public void pushMessageSetsUnreadBadge() {
        MainActivity main = signInToMain();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        UMessage message = new UMessage();
        // The custom JSON carries type system, which decides which unread flag the main screen
        // sets.
        message.custom = "{\"type\":\"system\",\"title\":\"系统通知\",\"text\":\"你被纳入了后宫\",\"timestamp\":1500000000}";

        // notifications turned off: the message is dropped
        PreferencesApi.setNotificationEnabled(app(), false);
        // Hands the message straight to the app's push handling, as if it had come from the push
        // service.
        PushAgent.getInstance(app()).deliver(message);
        settle();
        Assert.assertFalse(main.findViewById(R.id.iv_message_badge).isShown());
        // Zero posted notifications, together with the hidden badge, shows that the message was
        // dropped whole.
        Assert.assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());

        PreferencesApi.setNotificationEnabled(app(), true);
        PushAgent.getInstance(app()).deliver(message);
        settle();
        Assert.assertTrue(main.findViewById(R.id.iv_message_badge).isShown());
        Assert.assertTrue(main.mHasUnreadSystemMessage);
        // Type system sets only the system flag and leaves the activity flag false.
        Assert.assertFalse(main.mHasUnreadActivityMessage);
        // android.title is the key Notification.EXTRA_TITLE uses in a notification's extras.
        Assert.assertEquals("系统通知", Shadows.shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
