package com.selralor.dawanjia;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.selralor.dawanjia.activity.MainActivity;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The program's start: the manifest's launcher activity, run as Android runs it, through sign-in to
 * the main screen. With -Dstart=1 it prints what each screen shows (see AppTestBase.next).
 */
public class StartTest extends AppTestBase {

    @Test
    public void startsFromLauncherAndSignsIn() throws Exception {
        // The host's part: grant what the manifest asks for, then start the launcher activity
        String[] permissions = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(app()).grantPermissions(permissions);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(launcher, 0);
        Assert.assertEquals("com.selralor.dawanjia.activity.SplashActivity", info.activityInfo.name);
        Assert.assertTrue(app() instanceof App);

        MainActivity main = signInToMain();
        Assert.assertTrue(Session.getInstance(app()).isLogin());
        Assert.assertFalse(main.isFinishing());
    }
}
