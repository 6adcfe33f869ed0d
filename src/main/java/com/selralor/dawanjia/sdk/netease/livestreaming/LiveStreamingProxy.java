/*
 * Declares what a live-streaming screen can call on this class: a constructor taking an activity,
 * a render view and a handler, setters for the push address and a Callback, camera, filter and
 * lifecycle hooks, a Callback interface, and two BroadcastReceiver subclasses. Every method body
 * here is empty, so the calls have no effect, and the only value returned is true from
 * onTouchEvent.
 */
package com.selralor.dawanjia.sdk.netease.livestreaming;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.File;

public class LiveStreamingProxy {
    private Bitmap[] bitmaps;
    private Thread mGraffitiThread;

    public LiveStreamingProxy(Activity activity, NeteaseView videoView, Handler handler) {

    }

    public void setPushUrl(String pushUrl) {

    }

    public void setCallback(Callback callback) {

    }

    public void initLiveStreaming() {

    }

    /**
     * This returns true for every event, whatever its action or coordinates.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void copyMp3ToAppDirectory() {

    }

    public void toggleAV() {

    }

    public void switchCamera() {

    }

    public void toggleFlashCamera() {

    }

    public void capture() {

    }

    public void setFilterType(VideoEffect.FilterType filterType) {

    }

    private void addWaterMark() {

    }

    private void addDynamicWaterMark() {

    }

    private void addGraffiti() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void finish() {

    }

    /**
     * These are the stream events a caller can receive; onAVStop is the only one that carries a
     * value, a File.
     */
    public interface Callback {
        void onAVPreStart();

        void onAVPreFailure();

        void onAVStart();

        void onAVStop(File output);

        void onAVError();

        void onCameraZoomEnd();
    }

    /**
     * Because this receiver is an inner class rather than a static nested one, each instance needs
     * an enclosing LiveStreamingProxy, and the same holds for AudioMixVolumeMsgReceiver.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public class AudioMixVolumeMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
