/*
 * Saves a remote image to the device gallery. Each start reads the URL extra and picks a
 * timestamped file in the app image directory. It then runs a Downloader whose own listener shows
 * a start toast and, on completion, calls saveToAlbum with that download's file. saveToAlbum
 * inserts the file into the media store, reads the inserted record back to find its stored path,
 * asks for a media scan of that path and shows a success toast. Progress and errors give the user
 * no feedback.
 */
package com.selralor.dawanjia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.api.ContentApi;
import com.selralor.dawanjia.function.DownloadListener;
import com.selralor.dawanjia.function.Downloader;
import com.selralor.dawanjia.model.bean.ImageBean;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.util.FormatUtils;

import java.io.File;
import java.util.Date;

public class SaveToAlbumService extends Service implements DownloadListener {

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
            String ext = FileUtils.getFileNameExtension(mUrl);
            // When the helper finds no extension in the URL, the file is saved as png. For
            // example, a URL ending "/a.jpg" keeps jpg, while one with no dot in its name gets
            // png.
            if (TextUtils.isEmpty(ext)) {
                ext = "png";
            }
            // The name is a millisecond timestamp plus the extension, for example seventeen digits
            // followed by ".png".
            mFile = new File(App.getApp(this).mImageDir, FormatUtils.formatDate(new Date(), "yyyyMMddHHmmssSSS") + "." + ext);
            // The directory must exist before the Downloader writes into it.
            FileUtils.mkdirs(mFile.getParentFile());

            // Each download keeps its own file, since a save started before this one finishes
            // replaces mFile.
            final File file = mFile;
            Downloader downloader = new Downloader(mUrl, file);
            downloader.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart() {
                    SaveToAlbumService.this.onDownloadStart();
                }

                @Override
                public void onDownloadSizeChanged(long downloadSize, long totalSize) {
                }

                @Override
                public void onDownloadSpeedChanged(long speed) {
                }

                @Override
                public void onDownloadCompleted() {
                    saveToAlbum(file);
                }

                @Override
                public void onDownloadError() {
                }
            });
            downloader.startDownload();
        }
    }

    @Override
    public void onDownloadStart() {
        App.getApp(this).showToast("开始保存图片");
    }

    @Override
    public void onDownloadSizeChanged(long downloadSize, long totalSize) {

    }

    @Override
    public void onDownloadSpeedChanged(long speed) {

    }

    @Override
    public void onDownloadCompleted() {
        // Uses mFile, which always holds the file of the most recent start, unlike the
        // per-download listener above, which keeps its own file.
        saveToAlbum(mFile);
    }

    private void saveToAlbum(File file) {
        // insertImage returns the new media-store URI as a string. It is parsed and looked up so
        // that the scan targets the path the media store recorded, not the downloaded file. The
        // description passed is empty.
        String url = ContentApi.insertImage(this, file.getPath(), file.getName(), "");
        ImageBean image = ContentApi.getImage(this, Uri.parse(url));
        ContentApi.scanMedia(this, new File(image.filePath));
        App.getApp(this).showToast("保存成功");
    }

    @Override
    public void onDownloadError() {

    }

    // Launcher

    public static Intent getLaunchIntent(Context context, String url) {
        Intent intent = new Intent(context, SaveToAlbumService.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
