package com.selralor.dawanjia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.facebook.soloader.SoLoader;
import com.netease.nimlib.sdk.NimStore;
import com.selralor.dawanjia.activity.login.LoginByMobileActivity;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;

/**
 * Runs the app as Android starts it (Robolectric creates the manifest's App) against the server
 * stand-in, which is started once per test JVM and shared by all tests. The App is created lazily,
 * after the server's address is set.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    protected static final AppServer SERVER = startServer();

    private static AppServer startServer() {
        try {
            AppServer server = AppServer.start(0);
            System.setProperty("dawanjia.host", server.baseUrl());
            // No native libraries here: Fresco's SoLoader runs as in a test
            SoLoader.setInTestMode();
            return server;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The IM stand-in keeps its store and observers in statics; each test starts with none. */
    @Before
    public void resetIm() {
        NimStore.reset();
    }

    private static int sMobile = (int) (System.nanoTime() % 100000);

    /** A mobile number no other test has used. */
    protected static String newMobile() {
        return "139" + String.format("%08d", ++sMobile);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (requests run on real background threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    Assert.fail("condition not reached");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts, checks its class and creates it from that intent. */
    protected static <T extends Activity> T next(Class<T> cls) {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        Assert.assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent[0]).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The start command (-Dstart=1) prints what each screen shows
        if (System.getProperty("start") != null) {
            System.out.println("== " + cls.getSimpleName() + ": " + texts(activity));
        }
        return activity;
    }

    /** All texts of the visible text views under a view. */
    protected static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs a user in by SMS from the launcher, as a person would: splash, sign-in screen, mobile
     * sign-in. Returns the screen that follows it (the profile screen for a new user).
     */
    protected static Activity signIn(String mobile, Class<? extends Activity> expected) {
        Robolectric.buildActivity(com.selralor.dawanjia.activity.SplashActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.btn_login_by_mobile);
        LoginByMobileActivity byMobile = next(LoginByMobileActivity.class);
        type(byMobile, R.id.et_mobile, mobile);
        String oldCode = SERVER.smsCode(mobile);
        click(byMobile, R.id.btn_send_smscode);
        waitFor(() -> SERVER.smsCode(mobile) != null && !SERVER.smsCode(mobile).equals(oldCode));
        type(byMobile, R.id.et_smscode, SERVER.smsCode(mobile));
        click(byMobile, R.id.btn_ok);
        return next(expected);
    }

    /** Signs a new user in and skips the profile screen: the main screen. */
    protected static MainActivity signInToMain() {
        Activity perfect = signIn(newMobile(), PerfectInfoActivity.class);
        click(perfect, R.id.toolbar_right_button);
        return next(MainActivity.class);
    }
}
