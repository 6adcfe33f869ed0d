/*
 * Downloads an app update APK and installs it. Each start takes URL and version extras and targets
 * "wanpa-<version>.apk" in the update directory. Downloader callbacks only record sizes and post
 * messages to mHandler; the handler updates the notification and, on completion or error, ends the
 * service. The notification manager is fetched in onDownloadStart and the builder is created by
 * the first progress message, so both depend on the start callback arriving before the others.
 * Completion and error clear any queued progress messages before posting their own, so a late
 * progress update cannot overwrite the final text.
 */
package com.selralor.dawanjia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.weldera.androidfk.util.SystemServiceUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.function.DownloadListener;
import com.selralor.dawanjia.function.Downloader;
import com.selralor.dawanjia.util.FileUtils;

import java.io.File;

public class UpdateService extends Service implements DownloadListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_VERSION = "version";

    private static final int MSG_DOWNLOADING = 1;
    private static final int MSG_DOWNLOAD_COMPLETED = 2;
    private static final int MSG_DOWNLOAD_ERROR = 3;

    private static final boolean PROGRESS_INDETERMINATE = false;
    /**
     * Progress is expressed as a percentage out of 100.
     */
    private static final int PROGRESS_MAX = 100;

    private String mUrl;
    private String mVersion;
    private File mFile;
    private long mDownloadSize;
    private long mTotalSize;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;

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
            mVersion = intent.getStringExtra(EXTRA_VERSION);
            String fileName = "wanpa-" + mVersion + ".apk";
            // A version containing a path separator makes getName differ from the full name, and
            // the start is dropped. For example, "1.2" gives "wanpa-1.2.apk" and passes, while
            // "../x" gives "wanpa-../x.apk", whose name part is "x.apk". A null version becomes
            // "wanpa-null.apk".
            if (!fileName.equals(new File(fileName).getName())) {
                return;
            }
            mFile = new File(App.getApp(this).mUpdateDir, fileName);
            FileUtils.mkdirs(mFile.getParentFile());
            // With an empty URL, mFile is set but no download starts.
            if (!TextUtils.isEmpty(mUrl)) {
                Downloader downloader = new Downloader(mUrl, mFile);
                downloader.setDownloadListener(this);
                downloader.startDownload();
            }
        }
    }

    @Override
    public void onDownloadStart() {
        mNotificationManager = SystemServiceUtils.getNotificationManager(getApplicationContext());
        mHandler.sendEmptyMessage(MSG_DOWNLOADING);
    }

    @Override
    public void onDownloadSizeChanged(long downloadSize, long totalSize) {
        // These fields are written from the download callback and read later by the handler, which
        // always uses the latest values at the time it runs.
        mDownloadSize = downloadSize;
        mTotalSize = totalSize;
        mHandler.sendEmptyMessage(MSG_DOWNLOADING);
    }

    @Override
    public void onDownloadSpeedChanged(long speed) {

    }

    @Override
    public void onDownloadCompleted() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETED);
    }

    @Override
    public void onDownloadError() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, which is
     * the main thread, so all notification work and stopSelf run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOADING:
                    updateNotificationProgress();
                    break;
                case MSG_DOWNLOAD_COMPLETED:
                    updateNotificationCompleted();
                    // The notification is finalized before the installer is launched and the
                    // service stopped.
                    installApk();
                    stopSelf();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    updateNotificationError();
                    stopSelf();
                    break;
            }
        }
    };

    private void updateNotificationProgress() {
        // The first progress message only creates the builder at 0%; later messages compute the
        // real percentage.
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(mFile.getName())
                    .setContentText("开始下载")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setProgress(PROGRESS_MAX, 0, PROGRESS_INDETERMINATE);
        } else {
            // Multiplying in long before dividing keeps small fractions from truncating to zero.
            // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
            int progress = (int) (mDownloadSize * PROGRESS_MAX / mTotalSize);
            mBuilder.setProgress(PROGRESS_MAX, progress, PROGRESS_INDETERMINATE);
            // progress * 100 / 100 equals progress, so the text is just the percentage, such as
            // "25%".
            mBuilder.setContentInfo((progress * PROGRESS_MAX/PROGRESS_MAX) + "%");
        }
        mNotification = mBuilder.build();
        // Every update uses id 1, so each one replaces the same notification instead of adding a
        // new one.
        mNotificationManager.notify(1, mNotification);
    }

    private void updateNotificationCompleted() {
        // If no progress message was ever handled, there is no builder and no final notification
        // is shown.
        if (mBuilder != null) {
            mBuilder.setContentText("下载完成");
            mBuilder.setContentInfo("100%");
            mNotification = mBuilder.build();
            mNotificationManager.notify(1, mNotification);
        }
    }

    private void updateNotificationError() {
        if (mBuilder != null) {
            mBuilder.setContentText("下载错误");
            mNotification = mBuilder.build();
            mNotificationManager.notify(1, mNotification);
        }
    }

    private void installApk() {
        Intent i = new Intent();
        // NEW_TASK is required because the activity is started from a Service context rather than
        // from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
        startActivity(i);
    }
}
