/*
 * Turns a Gallery into an auto-advancing banner. A main-thread Handler moves one item right every
 * mInterval ms and reschedules itself, and touches pause the cycle until the finger is released.
 * Each selection is mapped onto an optional CircleIndicator, and a fling moves exactly one item in
 * its direction instead of scrolling freely.
 */
package com.selralor.dawanjia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class BannerView extends Gallery implements AdapterView.OnItemSelectedListener{

    private static final int WHAT_LOOP = 1;

    /**
     * Delay in ms before each automatic advance, read again at every reschedule.
     */
    private long mInterval = 5000;
    private boolean mLoop;
    private CircleIndicator mIndicator;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemSelectedListener(this);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving right (e2 to the right of e1) selects the previous item. Anything else,
        // including null events, selects the next.
        onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (mLoop) {
            // Events other than up or cancel, such as down or move, remove the pending advance.
            // Release schedules a fresh full interval.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                startLoop();
            } else {
                pauseLoop();
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e1 != null && e2 != null && e2.getX() > e1.getX();
    }

    public void startLoop() {
        mLoop = true;
        // Removing first keeps at most one advance pending, however often this is called.
        mHandler.removeMessages(WHAT_LOOP);
        mHandler.sendEmptyMessageDelayed(WHAT_LOOP, mInterval);
    }

    public void stopLoop() {
        if (mLoop) {
            mHandler.removeMessages(WHAT_LOOP);
            mLoop = false;
        }
    }

    private void pauseLoop() {
        mHandler.removeMessages(WHAT_LOOP);
    }

    public boolean isLoop() {
        return mLoop;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOOP) {
                switchToNext();
                startLoop();
            }
        }
    };

    private void switchToNext() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    public void setIndicator(CircleIndicator indicator) {
        mIndicator = indicator;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void onResume() {
        if (mLoop) {
            startLoop();
        }
    }

    public void onPause() {
        // mLoop stays set here, so onResume can restart the cycle.
        pauseLoop();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mIndicator != null) {
            // Wraps the gallery position onto the indicator's dots. For example, position 7 with 3
            // dots selects dot 1.
            mIndicator.setSelection(position % mIndicator.getCount());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
