/*
 * Keeps the shared Aliyun player settings and applies them to either player view. init turns on
 * SDK logging when asked and then initializes the player library with the application context.
 * setupMediaPlayer passes the playing-cache settings, using the app's video cache directory, and
 * setupMediaPlayerAfterPrepared sets the scaling mode to scale-to-fit with cropping.
 */
package com.selralor.dawanjia.sdk.aliyun.vodplayer;

import android.content.Context;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.selralor.dawanjia.App;

public class AliVodPlayerProxy {

    private static final int PLAYING_CACHE_MAX_DURATION = 3600;
    private static final long PLAYING_CACHE_MAX_SIZE = 300;
    private static final boolean PLAYING_CACHE_ENABLED = false;
    private static final IAliyunVodPlayer.VideoScalingMode VIDEO_SCALING_MODE = IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    public static void init(Context context, boolean isOpenLog) {
        if (isOpenLog) {
            VcPlayerLog.enableLog();
        }
        // The application context is passed so the library does not hold on to a short-lived
        // Activity context.
        AliVcMediaPlayer.init(context.getApplicationContext());
    }

    public static void setupMediaPlayer(AliVideoView videoView) {
        // The cache directory comes from the App instance found through the view's context.
        videoView.setPlayingCache(PLAYING_CACHE_ENABLED, App.getApp(videoView.getContext()).mCacheVideoDir
                , PLAYING_CACHE_MAX_DURATION, PLAYING_CACHE_MAX_SIZE);
    }

    public static void setupMediaPlayerAfterPrepared(AliVideoView videoView) {
        videoView.setVideoScalingMode(VIDEO_SCALING_MODE);
    }

    /**
     * This overload and the next one apply the same constants to an AliVideoPlayer, so both view
     * types share one configuration.
     */
    public static void setupMediaPlayer(AliVideoPlayer videoPlayer) {
        videoPlayer.setPlayingCache(PLAYING_CACHE_ENABLED, App.getApp(videoPlayer.getContext()).mCacheVideoDir
                , PLAYING_CACHE_MAX_DURATION, PLAYING_CACHE_MAX_SIZE);
    }

    public static void setupMediaPlayerAfterPrepared(AliVideoPlayer videoPlayer) {
        videoPlayer.setVideoScalingMode(VIDEO_SCALING_MODE);
    }
}
