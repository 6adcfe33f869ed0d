/*
 * Keeps the cached splash image in step with a remote URL. An empty or missing URL clears the
 * stored remote URL, local path and link URL. Any other URL is downloaded into the image directory
 * under a timestamped name. Only on completion are the remote URL and local path saved in
 * PreferencesApi; the link URL is never set here. The service is its own listener, so completion
 * reads mUrl and mFile, and a later start made before an earlier download finishes overwrites both
 * fields.
 */
package com.selralor.dawanjia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.function.DownloadListener;
import com.selralor.dawanjia.function.Downloader;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.util.FormatUtils;

import java.io.File;
import java.util.Date;

public class SplashService extends Service implements DownloadListener {

    public static final String EXTRA_URL = "url";

    private String mUrl;
    private File mFile;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        process(intent);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void process(Intent intent) {
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            // The extension is appended with no fallback, so a URL without one gives a name ending
            // in a bare dot. The name and directory are prepared even when the branch below only
            // clears preferences.
            mFile = new File(App.getApp(this).mImageDir, FormatUtils.formatDate(new Date(), "yyyyMMddHHmmssSSS") + "." + FileUtils.getFileNameExtension(mUrl));
            FileUtils.mkdirs(mFile.getParentFile());

            if (TextUtils.isEmpty(mUrl)) {
                // All three keys are cleared together, so the link URL is removed along with the
                // image it belongs to.
                PreferencesApi.setSplashImageRemoteUrl(this, null);
                PreferencesApi.setSplashImageLocalPath(this, null);
                PreferencesApi.setSplashImageLinkUrl(this, null);
                return;
            }

            Downloader downloader = new Downloader(mUrl, mFile);
            downloader.setDownloadListener(this);
            downloader.startDownload();
        }
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadSizeChanged(long downloadSize, long totalSize) {

    }

    @Override
    public void onDownloadSpeedChanged(long speed) {

    }

    @Override
    public void onDownloadCompleted() {
        // A failed download writes nothing, so the previously stored splash URL and path stay in
        // place.
        PreferencesApi.setSplashImageRemoteUrl(this, mUrl);
        PreferencesApi.setSplashImageLocalPath(this, mFile.getPath());
    }

    @Override
    public void onDownloadError() {

    }

    // Launcher

    public static Intent getLaunchIntent(Context context, String url) {
        Intent intent = new Intent(context, SplashService.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
