/*
 * Shows Bitmaps that arrive as Message objects on its main-thread Handler, keeping only the latest
 * one. A host attaches an AliVideoView, drives the worker thread with start() and stop(), and
 * forwards onPause and onResume to set the pause flag.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selralor.dawanjia.sdk.aliyun.vodplayer.AliVideoView;

public class BlurVideoView extends ImageView implements Runnable{

    private AliVideoView mVideoView;

    /**
     * Created with the view, and a Java Thread can be started only once, so start() works once per
     * instance.
     */
    private Thread mThread = new Thread(this);
    private Bitmap mLastBitmap;
    private boolean mRun;
    private boolean mPause;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            setImageBitmap(bitmap);
            // The old frame is recycled only after the new one is set, so the view no longer shows
            // it when it is recycled.
            if (mLastBitmap != null) {
                mLastBitmap.recycle();
            }
            mLastBitmap = bitmap;
        }
    };

    public BlurVideoView(Context context) {
        super(context);
    }

    public BlurVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoView(AliVideoView videoView) {
        mVideoView = videoView;
    }

    public void onResume() {
        mPause = false;
    }

    public void onPause() {
        mPause = true;
    }

    public void start() {
        mRun = true;
        mThread.start();
    }

    public void stop() {
        mRun = false;
        // Drops frames still queued, so none is shown after stop.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
    }
}
