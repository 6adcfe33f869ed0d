/*
 * Drives the app's sign-in paths end to end against the test SERVER. Each test starts at
 * SplashActivity or at a helper from AppTestBase, then follows the started intents screen by
 * screen with next(), click() and type(). Results that Android would pass between activities are
 * handed over by hand with receiveResult or newIntent, because the test runner records started
 * activities and does not run them. The outside parties, WeChat and the IM client, are played by
 * building their messages directly. Assertions then read Session, PreferencesApi and the server's
 * records, so each test checks both what the screens show and what was stored.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.SplashActivity;
import com.selralor.dawanjia.activity.common.ClipImageActivity;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.activity.login.LoginByMobileActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.sdk.netease.nim.NimPreferencesApi;
import com.selralor.dawanjia.service.IMService;
import com.selralor.dawanjia.service.SplashService;
import com.selralor.dawanjia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import antistatic.spinnerwheel.AbstractWheel;

/**
 * Start, splash and sign-in (SMS, WeChat, IM) and the new user's profile.
 */
public class SignInTest extends AppTestBase {

    /** Lets animations and delayed posts of the main looper run. */
    private static void settle() {
        // idleFor moves the main looper's clock forward by two seconds and runs everything posted
        // up to then. That covers popup close animations and short delays; work posted further
        // ahead stays queued.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the next service the app started, as Android would. */
    private static void runService(Class<? extends android.app.Service> cls) {
        // A one-element array is used because a lambda can only capture effectively final locals.
        // It carries the last polled intent out of waitFor.
        Intent[] intent = new Intent[1];
        // Each poll takes the next recorded start off the application's queue. Intents for other
        // services are consumed and skipped until one names cls, and waitFor keeps polling while
        // background work may still start it.
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedService()) != null
                && cls.getName().equals(intent[0].getComponent().getClassName()));
        // create() then startCommand(flags 0, startId 1) is the lifecycle of a first start. The
        // intent found above is passed in so the service sees its extras.
        Robolectric.buildService(cls, intent[0]).create().startCommand(0, 1);
    }

    /**
     * Reads the whole response body into memory from the test server. It is used to get a real
     * image file for the album pick.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the > 0 test stops on that as well.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void newUserSignsInBySmsAndCompletesProfile() throws Exception {
        String mobile = newMobile();
        // A never-seen number is a new account, so SMS sign-in lands on the profile screen. The
        // uid the server assigned to the number must equal the session's user id.
        PerfectInfoActivity perfect = (PerfectInfoActivity) signIn(mobile, PerfectInfoActivity.class);
        Assert.assertEquals(SERVER.uidOf(mobile), Session.getInstance(app()).userid);
        // The confirm button starts disabled. It is checked again only after nickname, birthday,
        // sex, city and avatar are all set.
        Assert.assertFalse(perfect.findViewById(R.id.btn_ok).isEnabled());

        type(perfect, R.id.et_nickname, "小明");
        // birthday: wheel to 1995-06, then the window closes
        click(perfect, R.id.lyt_birthday);
        PopupWindow date = Shadows.shadowOf(app()).getLatestPopupWindow();
        ((AbstractWheel) date.getContentView().findViewById(R.id.year)).setCurrentItem(1995 - 1900);
        ((AbstractWheel) date.getContentView().findViewById(R.id.month)).setCurrentItem(5);
        // Moving the wheels alone changes nothing visible; the birthday text is written when the
        // window is dismissed. settle() lets that write and the close animation run. The
        // startsWith("1995-06-") check below confirms that year item 1995 − 1900 and month item 5
        // give 1995-06.
        date.dismiss();
        settle();
        Assert.assertTrue(((TextView) perfect.findViewById(R.id.tv_birthday)).getText().toString().startsWith("1995-06-"));
        // sex from the list
        click(perfect, R.id.lyt_sex);
        ListView list = (ListView) Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // performItemClick needs a row view, so getView(1, …) builds the row for position 1. The
        // check below shows that this is the female option.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle();
        Assert.assertEquals("女", ((TextView) perfect.findViewById(R.id.tv_sex)).getText().toString());
        // city: second province, its first city
        click(perfect, R.id.lyt_city);
        PopupWindow city = Shadows.shadowOf(app()).getLatestPopupWindow();
        ((AbstractWheel) city.getContentView().findViewById(R.id.province)).setCurrentItem(1);
        // Only the province wheel is moved and the city wheel keeps its current item. So the
        // assertion checks only that some city name was written, not a fixed one.
        city.dismiss();
        settle();
        String cityName = ((TextView) perfect.findViewById(R.id.tv_city)).getText().toString();
        Assert.assertFalse(cityName.isEmpty());

        // avatar: a picture from the album, clipped
        click(perfect, R.id.iv_avatar);
        Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_from_album).performClick();
        // The album button starts a pick intent. Nothing answers it in the test, so the chosen
        // file is returned by hand below.
        Intent pick = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app().getCacheDir(), "picked.png");
        // The picture is fetched from the test server so that a real PNG sits in the cache
        // directory for the clip screen to decode.
        Files.write(picture.toPath(), download(SERVER.baseUrl() + "/img/album/picked.png"));
        // receiveResult delivers the pick answer to the profile screen's onActivityResult, and
        // that starts ClipImageActivity.
        Shadows.shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ClipImageActivity clipScreen = next(ClipImageActivity.class);
        click(clipScreen, R.id.toolbar_right_button);
        // The clip screen's result code and intent go back to the profile screen, with the clip
        // screen's own start intent as the request.
        Shadows.shadowOf(perfect).receiveResult(clipScreen.getIntent(), Shadows.shadowOf(clipScreen).getResultCode(), Shadows.shadowOf(clipScreen).getResultIntent());

        Assert.assertTrue(perfect.findViewById(R.id.btn_ok).isEnabled());
        // With every field filled, confirm saves the profile and opens the main screen. The
        // session's fields then echo what was entered, and the avatar URL is checked for the
        // /files/av path.
        click(perfect, R.id.btn_ok);
        next(MainActivity.class);
        Session session = Session.getInstance(app());
        Assert.assertEquals("小明", session.nickname);
        Assert.assertEquals(cityName, session.city);
        Assert.assertTrue(session.birthday, session.birthday.startsWith("1995-06"));
        Assert.assertTrue(session.avatar, session.avatar.contains("/files/av"));
    }

    @Test
    public void knownUserSignsInBySmsToMain() {
        // a user of the server's seed data, profile complete (AppTestBase.signIn could read a
        // code an earlier test used, so this waits for a new one)
        String mobile = "13800000006";
        // The last code the server issued for this number is recorded first. The wait below then
        // passes only on a code issued after this test pressed send.
        String usedCode = SERVER.smsCode(mobile);
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.btn_login_by_mobile);
        LoginByMobileActivity byMobile = next(LoginByMobileActivity.class);
        type(byMobile, R.id.et_mobile, mobile);
        click(byMobile, R.id.btn_send_smscode);
        waitFor(() -> SERVER.smsCode(mobile) != null && !SERVER.smsCode(mobile).equals(usedCode));
        type(byMobile, R.id.et_smscode, SERVER.smsCode(mobile));
        click(byMobile, R.id.btn_ok);
        next(MainActivity.class);
        // the sign-in screen under it closes on the mobile sign-in's result
        Shadows.shadowOf(login).receiveResult(byMobile.getIntent(), Shadows.shadowOf(byMobile).getResultCode(), null);
        Assert.assertTrue(login.isFinishing());
        Assert.assertEquals("10006", Session.getInstance(app()).userid);
        Assert.assertEquals("老王", Session.getInstance(app()).nickname);
        // The session token is also stored as the auto-login token.
        Assert.assertEquals(Session.getInstance(app()).token, PreferencesApi.getAutoLoginToken(app()));

        // a user who skipped the profile is known too: the next sign-in goes to the main screen
        Session.getInstance(app()).logout();
        // Logout and exit drop the signed-in state before the number signs in again.
        App.getApp(app()).exit();
        String skipped = newMobile();
        // Skipping with the toolbar button leaves the profile empty. The last signIn still expects
        // MainActivity, so the server treats the number as known from then on.
        click(signIn(skipped, PerfectInfoActivity.class), R.id.toolbar_right_button);
        next(MainActivity.class);
        Session.getInstance(app()).logout();
        App.getApp(app()).exit();
        signIn(skipped, MainActivity.class);
    }

    @Test
    public void wrongCodeEmptyMobileAndNoPushTokenAreRefused() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        click(next(LoginActivity.class), R.id.btn_login_by_mobile);
        LoginByMobileActivity byMobile = next(LoginByMobileActivity.class);
        TextView send = (TextView) byMobile.findViewById(R.id.btn_send_smscode);

        // no mobile: no code is sent
        click(byMobile, R.id.btn_send_smscode);
        // With the mobile field empty the app only shows a toast. The send button stays enabled
        // because no countdown has started.
        waitFor(() -> "请输入手机号".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Assert.assertTrue(send.isEnabled());

        String mobile = newMobile();
        type(byMobile, R.id.et_mobile, mobile);
        click(byMobile, R.id.btn_send_smscode);
        // A sent code disables the button and shows a countdown: a number of seconds in
        // parentheses followed by the resend label.
        waitFor(() -> !send.isEnabled());
        Assert.assertTrue(send.getText().toString(), send.getText().toString().matches("\\(\\d+s\\)重新发送"));
        String code = SERVER.smsCode(mobile);
        // Whatever code the server issued, the typed one differs from it. It is 000000 unless that
        // is the real code, in which case it is 111111.
        type(byMobile, R.id.et_smscode, code.equals("000000") ? "111111" : "000000");
        click(byMobile, R.id.btn_ok);
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A wrong code creates no account on the server.
        Assert.assertNull(SERVER.uidOf(mobile));

        // the right code, but push registration gave no device token: refused before asking
        App.getApp(app()).mUmengMessageToken = "";
        // With an empty push token the right code is still refused. The server has no uid for the
        // number, no auto-login token is stored and no screen is started.
        type(byMobile, R.id.et_smscode, code);
        click(byMobile, R.id.btn_ok);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请求数据失败"));
        Assert.assertNull(SERVER.uidOf(mobile));
        Assert.assertNull(PreferencesApi.getAutoLoginToken(app()));
        Assert.assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void weChatAnswerSignsIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash's start intent is used to build LoginActivity, so the login screen runs with the
        // same intent it would get on a device.
        Intent toLogin = Shadows.shadowOf(app()).getNextStartedActivity();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        click(login.get(), R.id.btn_login_by_wx);

        // WeChat's part: its answer to the auth request, sent to the app's wxapi activity
        SendAuth.Resp resp = new SendAuth.Resp();
        // Prefixing a fresh mobile gives a code the server has not seen, so each run makes a new
        // WeChat account.
        resp.code = "wx-" + newMobile();
        resp.state = "umeng";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The ContextWrapper reports com.tencent.mm as its package, so MMessageActV2 sends the
        // sendresp message to the app as if it came from WeChat.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The wxapi activity handles the response and finishes at once.
        WXEntryActivity entry = next(WXEntryActivity.class);
        Assert.assertTrue(entry.isFinishing());

        // LoginActivity is singleTask: the code arrives through onNewIntent
        Intent back = Shadows.shadowOf(app()).getNextStartedActivity();
        Assert.assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // newIntent on the existing controller delivers the returned intent to the open login
        // screen rather than building a second one. After that the user is signed in, with WeChat
        // bound and no mobile bound.
        login.newIntent(back);
        next(MainActivity.class);
        Assert.assertTrue(login.get().isFinishing());
        Assert.assertTrue(Session.getInstance(app()).isLogin());
        Assert.assertTrue(Session.getInstance(app()).is_bind_wx);
        Assert.assertFalse(Session.getInstance(app()).is_bind_mobile);
    }

    @Test
    public void imSignsInWithTheAccountsCredentials() {
        // Holds the latest status the observer reports; the callback lambda writes it.
        final StatusCode[] seen = new StatusCode[1];
        signInToMain();
        Session session = Session.getInstance(app());
        Assert.assertNotNull(session.nim_account);
        // The observer is registered before the service runs so the change to LOGINED is not
        // missed. The true argument registers it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(status -> seen[0] = status, true);
        // Running IMService performs the IM login with the account and token held in the session.
        runService(IMService.class);
        waitFor(() -> seen[0] == StatusCode.LOGINED);
        // NimStore.sAccount is read directly to check that the IM client logged in with the
        // session's account.
        Assert.assertEquals(session.nim_account, NimStore.sAccount);
        // The token may reach preferences after the status change, hence the wait. The account
        // check follows once it is written.
        waitFor(() -> session.nim_token.equals(NimPreferencesApi.getNimToken(app())));
        Assert.assertEquals(session.nim_account, NimPreferencesApi.getNimAccount(app()));
    }

    @Test
    public void restartWithSavedTokenGoesThroughSplash() {
        signInToMain();
        String token = Session.getInstance(app()).token;
        // The token saved before exit is the one asserted equal at the end, after the restart
        // through splash.
        App.getApp(app()).exit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = (TextView) splash.findViewById(R.id.skipView);
        // The skip label starts at 3, and on this first start no downloaded splash image exists
        // yet.
        Assert.assertEquals("跳过 3", skip.getText().toString());
        Assert.assertNull(((ImageView) splash.findViewById(R.id.splashView)).getDrawable());
        // the splash image is downloaded for the next start
        runService(SplashService.class);
        waitFor(() -> PreferencesApi.getSplashImageLocalPath(app()) != null);
        Assert.assertTrue(new File(PreferencesApi.getSplashImageLocalPath(app())).length() > 0);
        Assert.assertEquals("欢迎来到大玩家", PreferencesApi.getSplashImageTitle(app()));
        // the countdown ends on the main screen
        waitFor(() -> "跳过 2".equals(skip.getText().toString()));
        next(MainActivity.class);
        Assert.assertEquals(token, Session.getInstance(app()).token);

        // the next start shows the downloaded image; skip at once
        App.getApp(app()).exit();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = (ImageView) again.findViewById(R.id.splashView);
        // The saved image is loaded into the view after the screen is set up, so the drawable is
        // waited for.
        waitFor(() -> image.getDrawable() != null);
        // Clicking skip ends the countdown early and opens the main screen straight away.
        click(again, R.id.skipView);
        next(MainActivity.class);
        Assert.assertTrue(again.isFinishing());
    }
}
