/*
 * Shows a continuously refreshed blurred copy of another ImageView. Each cycle snapshots the
 * source view's drawing cache on the main thread, blurs it on a new worker thread, then shows the
 * result and schedules the next snapshot mInterval ms later. Clearing mRun stops the cycle at
 * whichever stage it has reached. setSourceView must be called before show().
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.qiujuer.genius.blur.StackBlur;

public class BlurImageView extends ImageView implements Runnable {

    private static final int HANDLE_MESSAGE_GET_BITMAP = 0;
    private static final int HANDLE_MESSAGE_LOAD_BITMAP = 1;

    private ImageView mSourceView;
    private Bitmap mSourceBitmap;
    private Bitmap mBlurBitmap;

    /**
     * Pause in ms between showing one blurred frame and taking the next snapshot.
     */
    private long mInterval = 40;
    private boolean mRun;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_MESSAGE_GET_BITMAP: {
                    mSourceView.setDrawingCacheEnabled(true);
                    // The drawing cache is enabled only for this capture and disabled straight
                    // after it.
                    mSourceBitmap = Bitmap.createBitmap(mSourceView.getDrawingCache());
                    mSourceView.setDrawingCacheEnabled(false);
                    // One new thread per frame. The next snapshot is scheduled only after this
                    // thread posts its result, so frames never overlap.
                    new Thread(BlurImageView.this).start();
                }
                break;
                case HANDLE_MESSAGE_LOAD_BITMAP: {
                    // A frame from a blur that finished after dismiss() is dropped.
                    if (!mRun) {
                        break;
                    }
                    setImageBitmap(mBlurBitmap);
                    Message newMsg = mHandler.obtainMessage();
                    newMsg.what = HANDLE_MESSAGE_GET_BITMAP;
                    mHandler.sendMessageDelayed(newMsg, mInterval);
                }
                break;
                default:
                    break;
            }
        }
    };

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceView(ImageView sourceView) {
        mSourceView = sourceView;
    }

    public void show() {
        mRun = true;
        Message msg = mHandler.obtainMessage();
        msg.what = HANDLE_MESSAGE_GET_BITMAP;
        mHandler.sendMessage(msg);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        mRun = false;
        // Clears every pending snapshot and frame message, so no further cycle starts from the
        // queue.
        mHandler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

    @Override
    public void run() {
        // This check skips the blur for a thread that starts after dismiss() was called.
        if (mRun) {
            if (mSourceBitmap != null) {
                // Blur radius 40. Without a snapshot, the previous mBlurBitmap is shown again.
                mBlurBitmap = StackBlur.blurNativelyPixels(mSourceBitmap, 40, true);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLE_MESSAGE_LOAD_BITMAP;
            mHandler.sendMessage(msg);
        }
    }
}
