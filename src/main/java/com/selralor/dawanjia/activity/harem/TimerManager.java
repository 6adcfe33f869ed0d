/*
 * Drives a one-second tick to the visible rows of a grid list. A java.util.Timer task first runs
 * at once and then every INTERVAL ms, posting to the RecyclerView's UI thread to find the visible
 * adapter positions. For each position it starts a short-lived thread that posts back through the
 * given Handler, where holders from the two harem list adapters get onTimer. stop cancels and
 * drops both timer and task, so the next start builds fresh ones.
 */
package com.selralor.dawanjia.activity.harem;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selralor.dawanjia.App;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {

    /**
     * Tick period in milliseconds, used directly as the schedule period.
     */
    public static final long INTERVAL = 1000;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private RecyclerView mRecyclerView;
    private Handler mHandler;

    public TimerManager(RecyclerView recyclerView, Handler handler) {
        mRecyclerView = recyclerView;
        mHandler = handler;
    }

    /**
     * Call only while stopped. A TimerTask can be scheduled once, so a second start without stop
     * reschedules the same task and Timer throws IllegalStateException.
     */
    public void start() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread and hands the tick to the list's UI thread.
                    // Only GridLayoutManager lists get ticks; other layout managers are skipped.
                    if (mRecyclerView != null) {
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
                                if (lm instanceof GridLayoutManager) {
                                    GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                                    int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                                    int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                                    for (int i = firstPosition; i <= lastPosition; i++) {
                                        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                                        // When the app's mDebug flag is set, a thread is started
                                        // even for a null holder, and the later instanceof checks
                                        // then do nothing.
                                        if (App.getApp(mRecyclerView.getContext()).mDebug) {
                                            new TimerThread(viewHolder).start();
                                        } else {
                                            if (viewHolder != null) {
                                                new TimerThread(viewHolder).start();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }

        // Delay 0 makes the first tick immediate, then one every INTERVAL.
        mTimer.schedule(mTimerTask, 0, INTERVAL);
    }

    public void stop() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped here and start creates a
            // new one.
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void onDestroy() {
        // onDestroy only delegates to stop, so both leave the manager in the same state.
        stop();
    }

    class TimerThread extends Thread {

        private RecyclerView.ViewHolder mViewHoloder;

        public TimerThread(RecyclerView.ViewHolder viewHolder) {
            mViewHoloder = viewHolder;
        }

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Holders of any other type, or a null holder, get no call.
                    if (mViewHoloder instanceof HaremListAdapter.MyViewHolder) {
                        ((HaremListAdapter.MyViewHolder) mViewHoloder).onTimer();
                    } else if (mViewHoloder instanceof VisitHaremListAdapter.MyViewHolder) {
                        ((VisitHaremListAdapter.MyViewHolder) mViewHoloder).onTimer();
                    }
                }
            });

        }
    }
}
