/*
 * Sets up the process-wide application object. It enables multidex, then on create builds a
 * main-thread Handler and an activity list and runs init. init fills the debug, directory, app and
 * device fields before starting the proxies that are handed this App. The exception handler,
 * notification, NIM and U* proxies start in every process, while image, Fresco, video player and
 * install-report setup run only in the main process. The public fields are shared state reached
 * through getApp, and showToast and exit both go through mHandler, so exit drops any toast still
 * queued.
 */
package com.selralor.dawanjia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldera.androidfk.info.AppInfo;
import com.weldera.androidfk.info.DeviceInfo;
import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.function.FrescoProxy;
import com.selralor.dawanjia.function.ImageDirector;
import com.selralor.dawanjia.function.NotificationProxy;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.AddOpenInstallRes;
import com.selralor.dawanjia.sdk.aliyun.vodplayer.AliVodPlayerProxy;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;
import com.selralor.dawanjia.sdk.openinstall.OpenInstallProxy;
import com.selralor.dawanjia.sdk.umeng.app.UAppProxy;
import com.selralor.dawanjia.sdk.umeng.common.UCommonInitializer;
import com.selralor.dawanjia.sdk.umeng.push.UPushProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.util.ApplicationUtils;
import com.selralor.dawanjia.util.SDCardUtils;
import com.selralor.dawanjia.util.ToastUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    public boolean mIsAVChatting = false;
    public Handler mHandler;
    public List<Activity> mActivityList;
    public AppInfo mAppInfo;
    public DeviceInfo mDeviceInfo;
    /**
     * Per-install token kept in preferences; initInfo generates and stores one only when none is
     * saved yet, so the same value survives restarts.
     */
    public String mDeviceToken;
    public boolean mDebug;
    public String mBaseHost;
    /**
     * The three cache paths are children of mCacheDir, and the other directory fields come from
     * SDCardUtils files paths; initDirs sets all of them before any proxy starts.
     */
    public String mCacheDir;
    public String mCacheImageDir;
    public String mCacheFrescoDir;
    public String mCacheVideoDir;
    public String mLogDir;
    public String mImageDir;
    public String mNimDir;
    public String mAudioDir;
    public String mVideoDir;
    public String mLiveDir;
    public String mUpdateDir;
    public String mTempDir;
    /**
     * These keys and the U* fields are read from manifest meta-data in initInfo and stay null if
     * that lookup throws; mUmengMessageToken instead comes from PushAgent in init.
     */
    public String mNimAppKey;
    public String mQZoneAppId;
    public String mQZoneAppKey;
    public String mWeixinAppId;
    public String mWeixinAppSecret;
    public String mPgyProviderFile;
    public String mUmengAppKey;
    public String mUmengChannel;
    public String mUmengMessageSecret;
    public String mUmengMessageToken;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the primary dex can
        // load during init.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs on the main thread, so this Handler binds to the main looper and
        // everything posted to it runs there.
        mHandler = new Handler();
        mActivityList = new ArrayList<>();

        init();
    }

    public void init() {
        // Order matters: mDebug, the paths and the keys must be set before the proxies below are
        // initialised with this App.
        initDebug();
        initDirs();
        initInfo();

        ExceptionHandler.getInstance(this).init();

        NotificationProxy.getInstance(this).init();

        NimProxy.getInstance(this).init();

        UCommonInitializer.init(this, mDebug);
        UAppProxy.init(this, mDebug);

        // Read before UPushProxy.init, so the field holds whatever registration id PushAgent
        // already has at this moment.
        mUmengMessageToken = PushAgent.getInstance(App.this).getRegistrationId();
        UPushProxy.init(App.this);

        UShareProxy.init(this, mDebug);

        // Application.onCreate runs in every process of the app; the setup inside this block
        // happens only in the main one, while the calls above run everywhere.
        if (ApplicationUtils.isMainProcess(this)) {
            ImageDirector.getProxy().init(this);
            new FrescoProxy().init(this);
            AliVodPlayerProxy.init(this, mDebug);

            NimProxy.getInstance(this).initInMainProcess();

            OpenInstallProxy.init(this);

            // Report the install once per new version
            if (mAppInfo.getVersionCode() > PreferencesApi.getLastVersionForOpeninstall(this)) {
                // Example: stored version 5 and installed version 6, so the report is sent; the
                // stored value advances only when retCode is ERR_OK, so a failed report is retried
                // on the next launch.
                OpenInstallProxy.addReportForStartup(this, new HttpListener<AddOpenInstallRes>() {
                    @Override
                    public void onCompleted(AddOpenInstallRes res) {
                        if (res.getRetCode() == Constant.ERR_OK) {
                            PreferencesApi.setLastVersionForOpeninstall(App.this, mAppInfo.getVersionCode());
                        }
                    }
                });
            }
        }
    }

    private void initDebug() {
        // Debug is fixed off here and LogUtils follows it; every SDK init in init receives this
        // same flag.
        mDebug = false;
        LogUtils.sDebug = mDebug;
        // The system property dawanjia.host points the app at another server, e.g. the local stand-in
        mBaseHost = System.getProperty("dawanjia.host", Constant.BASE_HTTP_HOST);
    }

    private void initDirs() {
        mCacheDir = SDCardUtils.getCacheDirPath(this);
        // Two separate image caches are kept, image_cache and image_cache2, the second one held in
        // mCacheFrescoDir.
        mCacheImageDir = new File(mCacheDir, "image_cache").getAbsolutePath();
        mCacheFrescoDir = new File(mCacheDir, "image_cache2").getAbsolutePath();
        mCacheVideoDir = new File(mCacheDir, "video_cache").getAbsolutePath();
        mLogDir = SDCardUtils.getFilesDirPath(this, "log");
        mImageDir = SDCardUtils.getFilesDirPath(this, "image");
        mNimDir = SDCardUtils.getFilesDirPath(this, "nim");
        mAudioDir = SDCardUtils.getFilesDirPath(this, "audio");
        mVideoDir = SDCardUtils.getFilesDirPath(this, "video");
        mLiveDir = SDCardUtils.getFilesDirPath(this, "live");
        mUpdateDir = SDCardUtils.getFilesDirPath(this, "update");
        mTempDir = SDCardUtils.getFilesDirPath(this, "temp");
    }

    private void initInfo() {
        mAppInfo = AppInfo.read(this);
        mDeviceInfo = DeviceInfo.read(this);
        mDeviceToken = PreferencesApi.getDeviceToken(this);
        // A missing or empty saved token makes DeviceInfo create a new one, which is written back
        // at once so later launches reuse it.
        if (TextUtils.isEmpty(mDeviceToken)) {
            mDeviceToken = mDeviceInfo.newDeviceToken();
            PreferencesApi.setDeviceToken(this, mDeviceToken);
        }

        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mNimAppKey = ai.metaData.getString("com.netease.nim.appKey");
            mUmengAppKey = ai.metaData.getString("UMENG_APPKEY");
            mUmengChannel = ai.metaData.getString("UMENG_CHANNEL");
            mUmengMessageSecret = ai.metaData.getString("UMENG_MESSAGE_SECRET");
            mWeixinAppId = ai.metaData.getString("WEIXIN_APPID");
            mWeixinAppSecret = ai.metaData.getString("WEIXIN_APPSECRET");
            // Read as an int and turned into text; a missing key makes Bundle.getInt return 0,
            // which gives the string "0".
            mQZoneAppId = ai.metaData.getInt("QZONE_APPID") + "";
            mQZoneAppKey = ai.metaData.getString("QZONE_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }

        mPgyProviderFile = "com.selralor.dawanjia.fileProvider";
    }

    /**
     * A single Toast is reused for every message, so new text replaces the one on screen instead
     * of queuing behind it. It is created and changed only inside runnables run on mHandler.
     */
    private Toast mToast;

    public void showToast(int id) {
        showToast(getResources().getString(id));
    }

    public void showToast(final CharSequence text) {
        // Posting lets callers on any thread ask for a toast, because creating and updating it
        // then happens on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = ToastUtils.makeText(App.this, "");
                }
                mToast.setText(text);
                mToast.show();
            }
        });
    }

    public void exit() {
        // Drops all pending runnables, including toasts still queued, before the activities close.
        mHandler.removeCallbacksAndMessages(null);

        Activity activity;
        // Walks from the last entry to the first, so the most recently added activity finishes
        // first; null entries are skipped and the list itself is not changed here.
        for (int i = mActivityList.size() - 1; i > -1; i--) {
            activity = mActivityList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static App getApp(Context context) {
        // The cast holds only when App is the package's application class; otherwise it throws
        // ClassCastException.
        return (App) context.getApplicationContext();
    }
}
