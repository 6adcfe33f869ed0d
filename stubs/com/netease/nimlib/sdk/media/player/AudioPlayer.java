// Stand-in for the NetEase NIM SDK: plays an audio file with Android's MediaPlayer, reporting the
// position every half second.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {
    private static final long PROGRESS_INTERVAL = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener mListener;
    private String mPath;
    private MediaPlayer mPlayer;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                mListener.onPlaying(mPlayer.getCurrentPosition());
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AudioPlayer(Context context) {
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    /** Replaces whatever is playing (without onInterrupt) and plays on the given stream. */
    public void start(int streamType) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(streamType);
        player.setOnPreparedListener(mp -> {
            mListener.onPrepared();
            mp.start();
            mHandler.post(mProgress);
        });
        player.setOnCompletionListener(mp -> {
            release();
            mListener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            mListener.onError("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        try {
            player.setDataSource(mPath);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            mListener.onError(String.valueOf(e.getMessage()));
        }
    }

    /** Stops a running playback, which reports onInterrupt. */
    public void stop() {
        if (mPlayer != null) {
            release();
            mListener.onInterrupt();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
