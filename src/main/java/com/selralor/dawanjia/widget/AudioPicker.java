/*
 * Provides a press-and-hold voice recorder. A touch that begins on the record button is
 * intercepted for the whole gesture and starts recording, and the control tracks whether the
 * finger has slid off the button, so lifting the finger either sends or cancels. setStatus applies
 * three UI states (idle, recording, can-cancel): it swaps the button image, hint texts and
 * colours, and slides a description panel in while an optional related view slides out, reversing
 * this on idle. Recording goes through a lazily created NIM recorder proxy. Its callbacks start a
 * one-second UI timer that drives the time label and progress bar, and they hand the finished file
 * to the Callback. Stopping the timer always resets the UI to idle.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.sdk.netease.nim.NimAudioRecorderProxy;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.MotionEventUtils;
import com.selralor.dawanjia.view.ConfirmDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPicker extends FrameLayout {

    /**
     * Tick period in ms. It serves as the timer's first delay and its repeat period, and it is the
     * amount added to mTime on each tick.
     */
    private static final int TIMER_INTERVAL = 1000;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_ONLY_RECORDING = 1;
    private static final int STATUS_CAN_CANCEL = 2;

    /**
     * Receives the recorded file and the duration reported by the recorder when a recording
     * succeeds.
     */
    public interface Callback {
        void onSend(File audioFile, long duration);
    }

    private BaseActivity mActivity;
    /**
     * Optional view shown in place of the description panel while idle. When it is null, only the
     * panel is toggled.
     */
    private View mRelationView;
    private ViewGroup mDescLayout;
    private TextView mDescView;
    private TextView mTimeView;
    private ProgressBar mProgressBar;
    private ImageButton mRecorderButton;

    /**
     * Holds one of the STATUS_ constants. ACTION_UP reads it to choose between sending and
     * cancelling.
     */
    private int mStatus;
    /**
     * Set on each ACTION_DOWN to whether the press landed on the record button. It then governs
     * interception and handling for the rest of that gesture.
     */
    private boolean mBeginRecord;
    private long mTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private NimAudioRecorderProxy mNimAudioRecorderProxy;
    private Callback mCallback;

    private Animation mRecordingAnim;
    private Animation mRelationViewEnterAnim;
    private Animation mRelationViewExitAnim;
    private Animation mDescEnterAnim;
    private Animation mDescExitAnim;

    public AudioPicker(Context context) {
        super(context);
        initView();
        initData();
    }

    public AudioPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    private void initView() {
        View contentView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.widget_voice_recorder, this, false);
        // The layout is inflated with attachToRoot false and then added, so its root becomes this
        // FrameLayout's child before the lookups below run.
        addView(contentView);

        mDescLayout = findViewById(R.id.lyt_desc);
        mDescView = findViewById(R.id.tv_desc);
        mTimeView = findViewById(R.id.tv_time);
        mProgressBar = findViewById(R.id.progressbar);
        mRecorderButton = findViewById(R.id.btn_recorder);
    }

    private void initData() {
        reset();
    }

    private void setTimeView(long time) {
        // Formats the duration through CommonUtils and wraps it in full-width parentheses.
        mTimeView.setText("（" + CommonUtils.displayDurationWithShort(time) + "）");
    }

    /**
     * Without isForce, a repeated status is ignored, which keeps each ACTION_MOVE from restarting
     * the button animation. reset() forces the update because mStatus already starts at
     * STATUS_IDLE (0), so the first idle pass would otherwise be skipped.
     */
    private void setStatus(int status, boolean isForce) {
        if (!isForce && mStatus == status) {
            return;
        }
        mStatus = status;

        switch (mStatus) {
            case STATUS_IDLE: {
                mRecorderButton.setImageResource(R.drawable.btn_voice_idle);
                mRecorderButton.clearAnimation();

                // The swap is animated only when the related view is hidden, as it is after a
                // recording. Otherwise visibility switches at once, which covers construction and
                // a null related view.
                if (mRelationView != null && mRelationView.getVisibility() != VISIBLE) {
                    dismissDescLayout();
                    showRelationView();
                } else {
                    mDescLayout.setVisibility(GONE);
                    if (mRelationView != null) {
                        mRelationView.setVisibility(VISIBLE);
                    }
                }
            }
            break;
            case STATUS_ONLY_RECORDING: {
                if (mRecordingAnim == null) {
                    mRecordingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.voice_recording_anim);
                }
                mRecorderButton.setImageResource(R.drawable.btn_voice_recording);
                mRecorderButton.startAnimation(mRecordingAnim);
                mDescView.setText("上滑取消");
                mDescView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_cccccc, null));
                mTimeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary_color, null));
                mProgressBar.setEnabled(true);

                // The panel slides in only when recording starts from idle. Returning from
                // can-cancel leaves it visible and only restores the texts and colours.
                if (mDescLayout.getVisibility() != VISIBLE) {
                    if (mRelationView != null) {
                        dimissRelationView();
                    }
                    showDescLayout();
                }
            }
            break;
            case STATUS_CAN_CANCEL: {
                mRecorderButton.setImageResource(R.drawable.btn_voice_cancel);
                mRecorderButton.clearAnimation();
                mDescView.setText("松开取消");
                mDescView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_ff0000, null));
                mTimeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_ff0000, null));
                mProgressBar.setEnabled(false);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The panel is set GONE when the slide-out ends, so it stays visible while it moves.
     */
    private void dismissDescLayout() {
        if (mDescExitAnim == null) {
            mDescExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_out_to_bottom);
            mDescExitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDescLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        mDescLayout.startAnimation(mDescExitAnim);
    }

    /**
     * The related view is made visible as the slide-in starts, because dimissRelationView left it
     * INVISIBLE.
     */
    private void showRelationView() {
        if (mRelationViewEnterAnim == null) {
            mRelationViewEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_in_from_bottom);
            mRelationViewEnterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mRelationView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        mRelationView.startAnimation(mRelationViewEnterAnim);
    }

    /**
     * The related view is set INVISIBLE rather than GONE, so it keeps its layout space and the
     * idle branch of setStatus can detect it as hidden.
     */
    private void dimissRelationView() {
        if (mRelationViewExitAnim == null) {
            mRelationViewExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_out_to_bottom);
            mRelationViewExitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRelationView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        mRelationView.startAnimation(mRelationViewExitAnim);
    }

    private void showDescLayout() {
        if (mDescEnterAnim == null) {
            mDescEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_in_from_bottom);
            mDescEnterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDescLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        mDescLayout.startAnimation(mDescEnterAnim);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN changes mBeginRecord. Every later event of the gesture keeps the value
        // chosen at the down event.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                mBeginRecord = MotionEventUtils.isTouchInView(ev, mRecorderButton);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children, so this view's onTouchEvent receives
        // it, starting with the ACTION_DOWN.
        return mBeginRecord;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                if (mBeginRecord) {
                    // The order is: show the recording UI, make sure the proxy exists, then start.
                    // The timer itself starts later, from onRecordStart.
                    setStatus(STATUS_ONLY_RECORDING, false);
                    initAudioRecord();
                    startAudioRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBeginRecord) {
                    // Sliding off the button arms cancel, and sliding back restores normal
                    // recording.
                    if (MotionEventUtils.isTouchInView(event, mRecorderButton)) {
                        setStatus(STATUS_ONLY_RECORDING, false);
                    } else {
                        setStatus(STATUS_CAN_CANCEL, false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // This is read before setStatus resets mStatus to idle; read afterwards, it could
                // never be STATUS_CAN_CANCEL.
                boolean isCancel = mStatus == STATUS_CAN_CANCEL;
                setStatus(STATUS_IDLE, false);
                endAudioRecord(isCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                setStatus(STATUS_IDLE, false);
                endAudioRecord(true);
                break;
            default:
                break;
        }
        return mBeginRecord;
    }

    /**
     * Creates and wires the proxy once. Later presses reuse it with the same callbacks.
     */
    private void initAudioRecord() {
        if (mNimAudioRecorderProxy == null) {
            mNimAudioRecorderProxy = new NimAudioRecorderProxy();
            mNimAudioRecorderProxy.setAudioRecordCallback(new IAudioRecordCallback() {
                @Override
                public void onRecordReady() {
                    LogUtils.d("AudioRecorder onRecordReady");
                }

                @Override
                public void onRecordStart(File audioFile, RecordType recordType) {
                    LogUtils.d("AudioRecorder onRecordStart");
                    // The UI timer starts from the recorder's own start signal rather than from
                    // the touch, so the displayed time follows the actual recording.
                    startAudioRecordingTimer();
                }

                @Override
                public void onRecordSuccess(File audioFile, long time, RecordType recordType) {
                    LogUtils.d("AudioRecorder onRecordSuccess");
                    if (mCallback != null) {
                        mCallback.onSend(audioFile, time);
                    }
                }

                @Override
                public void onRecordFail() {
                    LogUtils.d("AudioRecorder onRecordFail");
                }

                @Override
                public void onRecordCancel() {
                    LogUtils.d("AudioRecorder onRecordCancel");
                }

                @Override
                public void onRecordReachedMaxTime(int maxDurationMs) {
                    LogUtils.d("AudioRecorder onRecordReachedMaxTime");
                    // Stopping the timer also resets the UI to idle while the dialog asks whether
                    // to send. Send asks the proxy to finish through handleEndRecord, and the left
                    // button does nothing more.
                    stopAudioRecordingTimer();
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setMessage("已达最大语音时长，是否发送？");
                    confirmDialog.setLeftButton("取消");
                    confirmDialog.setRightButton("发送");
                    confirmDialog.setCallback(new ConfirmDialog.Callback() {
                        @Override
                        public void onLeftButtonClick() {
                        }

                        @Override
                        public void onRightButtonClick() {
                            mNimAudioRecorderProxy.handleEndRecord();
                        }
                    });
                    confirmDialog.show();
                }
            });
            mNimAudioRecorderProxy.init(getContext());
        }
    }

    private void startAudioRecord() {
        mNimAudioRecorderProxy.startRecord();
    }

    /**
     * Passes cancel through to the proxy, then stops the timer, which also resets the UI.
     */
    private void endAudioRecord(boolean cancel) {
        mNimAudioRecorderProxy.completeRecord(cancel);
        stopAudioRecordingTimer();
    }

    /**
     * Restarts elapsed time at zero and creates a new Timer on each run. Ticks arrive on the
     * Timer's background thread and are posted to the bound activity's handler, so mTime and the
     * views change only on the main thread, which is why bindActivity must be called before
     * recording.
     */
    private void startAudioRecordingTimer() {
        mTime = 0L;
        setTimeView(mTime);
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mTime += TIMER_INTERVAL;
                        setTimeView(mTime);
                        // The maximum is scaled by 1000 to match mTime in ms. With a maximum of 60
                        // and a bar max of 100, mTime 15000 gives 15000 / 60000 * 100 = 25.
                        float duration = mNimAudioRecorderProxy.getMaxDuration() * 1000f;
                        int progress = (int) ((mTime / duration) * mProgressBar.getMax());
                        mProgressBar.setProgress(progress);
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, TIMER_INTERVAL, TIMER_INTERVAL);
    }

    /**
     * The null checks let this run when no timer exists, for example after a max-time stop
     * followed by the finger lifting.
     */
    private void stopAudioRecordingTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        reset();
    }

    /**
     * Public so hosts can return the control to idle. The idle visuals are forced even when the
     * status is already idle.
     */
    public void reset() {
        mProgressBar.setProgress(0);
        setTimeView(0L);
        setStatus(STATUS_IDLE, true);
    }

    public void setRelationView(View relationView) {
        mRelationView = relationView;
    }

    public void bindActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Forwarded only once the proxy exists, which happens on the first recording press.
     */
    public void onPause() {
        if (mNimAudioRecorderProxy != null) {
            mNimAudioRecorderProxy.onPause();
        }
    }

    public void onDestroy() {
        if (mNimAudioRecorderProxy != null) {
            mNimAudioRecorderProxy.onDestroy();
        }
    }
}
