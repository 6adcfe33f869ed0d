/*
 * Thin wrapper over the IM SDK audio player that fixes playback to the music stream; callers set a
 * listener and a file, call start, and stop it on pause.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

public class NimAudioPlayerProxy {

    private static final int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;

    private AudioPlayer mAudioPlayer;

    public NimAudioPlayerProxy(Context context) {
        mAudioPlayer = new AudioPlayer(context);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mAudioPlayer.setOnPlayListener(listener);
    }

    public void setDataSource(String filename) {
        mAudioPlayer.setDataSource(filename);
    }

    public void start() {
        mAudioPlayer.start(AUDIO_STREAM_TYPE);
    }

    public void stop() {
        mAudioPlayer.stop();
    }

    /**
     * Pausing calls the same stop as stop(), and nothing here keeps a position to resume from.
     */
    public void onPause() {
        mAudioPlayer.stop();
    }
}
