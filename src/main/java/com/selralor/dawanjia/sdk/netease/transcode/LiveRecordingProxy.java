/*
 * Drives a camera recording screen: it starts a preview bound to the given view, records short
 * clips to timestamped .mp4 files, and can then pull bitmaps out of the last clip on a background
 * task. initVideoRecording must run first, because almost every other method calls into the
 * MediaRecord it creates without a null check. Recorder status codes come back through
 * handleMessage, and background-music commands arrive as broadcasts handled by the inner receiver.
 * Touch input is turned into pinch zoom, tap focus and left/right swipe callbacks. Recording
 * length is capped at MAX_TIME, with progress reported through Callback every 100 ms on the
 * supplied Handler.
 */
package com.selralor.dawanjia.sdk.netease.transcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.task.SimpleTask;
import com.weldera.androidfk.util.LogUtils;
import com.netease.fulive.FuVideoEffect;
import com.netease.transcoding.TranscodingAPI;
import com.netease.transcoding.record.MediaRecord;
import com.netease.transcoding.record.MessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.sensetime.stmobile.STEffect.Effect;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.util.FormatUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现录制转码的代理类
 */
public class LiveRecordingProxy implements MessageHandler {

    /**
     * Hard cap on one clip, in milliseconds (10 seconds); used both for the auto-stop post and as
     * the upper bound of the progress ticks.
     */
    public static final long MAX_TIME = 10 * 1000;

    private Activity mActivity;
    private NeteaseView mVideoView;
    private boolean mFlashOn;
    private Effect mSenseEffect;
    private FuVideoEffect mFuEffect;
    private AudioMixVolumeMsgReceiver mAudioMixVolumeMsgReceiver;
    private MediaRecord mMediaRecord;
    private File mOutRecordFile;
    private String mOutRecordFilePrefixName;
    /**
     * Volatile because it is read inside Runnables and written by the start/stop methods, so every
     * reader sees the latest value.
     */
    private volatile boolean mRecording;
    private int mBeautyLevel;
    private Handler mHandler;
    private Callback mCallback;
    /**
     * Elapsed recording time in milliseconds, advanced in 100 ms steps by the timer task and reset
     * to 0 on each start.
     */
    private long mTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Zoom state is refreshed from the recorder on every pinch step, so these values only hold
     * between two pinch events.
     */
    private int mMaxZoomValue = 0;
    private int mCurrentZoomValue = 0;
    /**
     * Finger distance at the last applied zoom step; -1 means no baseline yet, and ACTION_DOWN
     * resets it to that value.
     */
    private float mLastDistance = -1;
    private float mLastX;
    private float mCurrX;
    /**
     * Minimum horizontal travel, in pixels, for a finger lift to count as a left or right swipe.
     */
    private int mTouchSlop;
    /**
     * Time of the last accepted start or stop, shared by both so that any toggle within 1000 ms of
     * the previous one is ignored.
     */
    private long mStartButtonClickTime;
    private float mCurrentDistance;
    /**
     * Events the host screen receives; onRecording and onRecordStop are delivered from Runnables
     * posted to the supplied Handler or from the caller's own thread.
     */
    public interface Callback {

        void onCameraZoomEnd();

        void onRecordStart();

        void onRecording(long time);

        void onRecordStop(File file);

        void onGesture(GestureDirection gestureDirection);

    }

    /**
     * Receives snapshot progress; onSnapshotStart fires before the background work, and success or
     * failure fires once after it.
     */
    public interface SnapshotCallback {

        void onSnapshotStart();

        void onSnapshotSuccess(String outImageFilePrefixName);

        void onSnapshotItem(Bitmap bitmap, int current, int total);

        void onSnapshotFailure(int code, String msg);

    }

    public LiveRecordingProxy(Activity activity, NeteaseView videoView, Handler handler) {
        mActivity = activity;
        mVideoView = videoView;
        mHandler = handler;

        ViewConfiguration configuration = ViewConfiguration.get(activity);
        // The paging touch slop is used as the swipe threshold, so a swipe needs the same travel
        // the platform requires for a page drag.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Must be called once before any recording, effect or snapshot method, and before onDestroy,
     * which unregisters the receiver registered here.
     */
    public void initVideoRecording() {

        // 初始化录制功能
        // 录制URL为本地文件路径
        MediaRecord.MediaRecordPara mrp = new MediaRecord.MediaRecordPara();
        mrp.setAppKey(App.getApp(mActivity).mNimAppKey);
        mrp.setContext(mActivity.getApplicationContext());
        // Recorder status codes are routed back to handleMessage in this class.
        mrp.setMessageHandler(this);
        mMediaRecord = new MediaRecord(mrp);

        // 开启预览
        boolean isFront = true;
        MediaRecord.VideoPara vp = new MediaRecord.VideoPara();
        vp.setFps(25);
        vp.setWidth(1280);
        vp.setHeight(720);
        vp.setBitrate(4100000);
        // Starts the front-camera preview at 1280x720, 25 fps and 4.1 Mbit/s; the setters below
        // need the recorder that exists from this point on.
        mMediaRecord.startVideoPreviewEx(mVideoView, isFront, vp);

        // 设置美颜等级
        setBeautyLevel(0);

        // 设置曝光等级
        setExposureCompensation(0);

        // 设置滤镜
        setFilterStrength(0.5f);
        // Together with the calls above, this leaves the preview at beauty 0, exposure 0, filter
        // strength 0.5 and the clean filter.
        setFilterType(VideoEffect.FilterType.clean);

        // 配乐
        mAudioMixVolumeMsgReceiver = new AudioMixVolumeMsgReceiver();
        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction("AudioMixVolume");
        audioFilter.addAction("AudioMix");
        // Music commands are taken from broadcasts with either action; both go to the same
        // receiver.
        mActivity.registerReceiver(mAudioMixVolumeMsgReceiver, audioFilter);
    }

    /**
     * Maps recorder status codes to user feedback; codes -1, 1, 2 and 3 are fatal and close the
     * Activity, while codes 4 to 6 are only logged.
     */
    @Override
    public void handleMessage(int msg, Object obj) {

        LogUtils.d("录制消息, msg=" + msg);

        switch (msg) {
            case -1:
                App.getApp(mActivity).showToast("鉴权失败，请保持手机联网");
                mActivity.finish();
                break;
            case 1:
                App.getApp(mActivity).showToast("开启录制失败");
                mActivity.finish();
                break;
            case 2:
                App.getApp(mActivity).showToast("开启相机失败，请检查相机权限");
                mActivity.finish();
                break;
            case 3:
                App.getApp(mActivity).showToast("开启录音失败，请检查麦克风权限");
                mActivity.finish();
                break;
            case 4:
                LogUtils.d("开启预览成功");
                break;
            case 5:
                LogUtils.d("录制已开启");
                break;
            case 6:
                LogUtils.d("录制已停止");
                break;
            case 7:
                LogUtils.d("相机切换成功");
                if (mSenseEffect != null) {
                    // After a camera switch, obj carries the new camera direction as a Boolean,
                    // which is passed to the effect so its processing follows the active camera.
                    mSenseEffect.setCameraDir((Boolean) obj);
                }
                break;
            case 8:
                App.getApp(mActivity).showToast("不支持闪光灯");
                break;
            default:
                break;
        }
    }

    /**
     * Consumes every event (always returns true); ACTION_DOWN records the swipe start and clears
     * the pinch baseline.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastDistance = -1;
                break;
            case MotionEvent.ACTION_UP:
                if (mCallback != null) {
                    mCallback.onCameraZoomEnd();
                }
                if (mMediaRecord != null) {
                    // Each finger lift focuses the camera at the lift point in screen coordinates,
                    // even after a pinch or swipe.
                    mMediaRecord.setCameraFocus(event.getRawX(), event.getRawY(), 200);
                }
                // Swipe check. With a touch slop of 16, going down at x=300 and up at x=250 gives
                // -50 ≤ -16, so LEFT; a drift of 10 pixels either way gives no gesture.
                if (event.getPointerCount() == 1) {
                    GestureDirection d = null;
                    mCurrX = event.getX();
                    if (mCurrX - mLastX <= -mTouchSlop) {
                        d = GestureDirection.LEFT;
                    } else if (mCurrX - mLastX >= mTouchSlop) {
                        d = GestureDirection.RIGHT;
                    }

                    if (d != null && mCallback != null) {
                        mCallback.onGesture(d);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinch zoom needs at least two pointers; only the first two are measured.
                if (event.getPointerCount() >= 2) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    mCurrentDistance = (float) Math.sqrt(x * x + y * y);
                    // The first two-finger move only sets the baseline distance, so zoom never
                    // jumps when the second finger lands.
                    if (mLastDistance < 0) {
                        mLastDistance = mCurrentDistance;
                    } else {
                        // 缩放
                        if (mMediaRecord != null) {
                            // Re-reads the current and maximum zoom from the recorder so that each
                            // step starts from the camera's real state.
                            mMaxZoomValue = mMediaRecord.getCameraMaxZoomValue();
                            mCurrentZoomValue = mMediaRecord.getCameraZoomValue();
                        }
                        // Needs more than 5 pixels of change since the last applied step. The
                        // baseline only moves when a step is applied, so slow drift adds up: 100
                        // to 103 to 107 px gives one +2 step at 107.
                        if (mCurrentDistance - mLastDistance > 5) {
                            //放大
                            mCurrentZoomValue += 2;
                            if (mCurrentZoomValue > mMaxZoomValue) {
                                mCurrentZoomValue = mMaxZoomValue;
                            }
                            if (mMediaRecord != null) {
                                mMediaRecord.setCameraZoomPara(mCurrentZoomValue);
                            }
                            mLastDistance = mCurrentDistance;
                        } else if (mLastDistance - mCurrentDistance > 5) {
                            //缩小
                            mCurrentZoomValue -= 2;
                            // Zoom out is clamped at 0, just as zoom in is clamped at the camera's
                            // maximum.
                            if (mCurrentZoomValue < 0) {
                                mCurrentZoomValue = 0;
                            }
                            if (mMediaRecord != null) {
                                mMediaRecord.setCameraZoomPara(mCurrentZoomValue);
                            }
                            mLastDistance = mCurrentDistance;
                        }
                    }

                }
                break;
        }
        return true;
    }

    public boolean isRecording() {
        return mRecording;
    }

    private boolean canSwitchRecord() {
        long currentClickTime = System.currentTimeMillis();
        // Debounce: a second call less than 1000 ms after the last accepted one returns false and
        // leaves the timestamp unchanged.
        if ((currentClickTime - mStartButtonClickTime) < 1000) {
            return false;
        }
        mStartButtonClickTime = currentClickTime;
        return true;
    }

    public void startRecord() {
        if (!canSwitchRecord()) {
            return;
        }

        // 录制转码的本地文件路径
        mOutRecordFilePrefixName = FormatUtils.formatDate(new Date(), "yyyy-MM-dd_HH-mm-ss");
        // The name is the start time in yyyy-MM-dd_HH-mm-ss format; the same prefix is later given
        // to onSnapshotSuccess. The parent directory is created first so the recorder can write
        // there.
        mOutRecordFile = new File(App.getApp(mActivity).mVideoDir, mOutRecordFilePrefixName + ".mp4");
        FileUtils.mkdirs(mOutRecordFile.getParentFile());
        mMediaRecord.startRecord(mOutRecordFile.getAbsolutePath());
        mRecording = true;
        updateRecordProccessUI();

        // Auto-stop after MAX_TIME. If the user stopped earlier, stopRecord has already removed
        // this Runnable from the handler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 如果录制还在进行，但是视频长度超出最大值，则调用方法停止录制
                if (mRecording) {
                    stopRecord();
                }
            }

        }, MAX_TIME);

        if (mCallback != null) {
            mCallback.onRecordStart();
        }
    }

    /**
     * Subject to the same 1000 ms debounce as startRecord, so a stop that follows a start too
     * closely is ignored and recording continues.
     */
    public void stopRecord() {
        if (!canSwitchRecord()) {
            return;
        }

        mMediaRecord.stopRecord();
        mRecording = false;
        // Clears everything pending on the shared handler, which includes the auto-stop and any
        // queued progress ticks.
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();

        if (mCallback != null) {
            mCallback.onRecordStop(mOutRecordFile);
        }
    }

    /**
     * Timer ticks every 100 ms on a background thread and posts to the handler, so mTime and
     * onRecording are updated on the handler's thread.
     */
    private void updateRecordProccessUI() {
        mTime = 0;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTime += 100;
                        // Ticks report 100 up to 10000 ms; once mTime passes MAX_TIME the callback
                        // stays silent until stopTimer runs.
                        if (mTime > MAX_TIME) {
                            return;
                        }

                        if (mCallback != null) {
                            mCallback.onRecording(mTime);
                        }
                    }
                });
            }
        };

        mTimer.schedule(mTimerTask, 1, 100);
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        if (mMediaRecord != null) {
            mMediaRecord.switchCamera();
        }
    }

    /**
     * 切换闪光灯状态
     */
    public void toggleFlashCamera() {
        if (mMediaRecord != null) {
            // Flash state is kept here and flipped locally; the recorder is only told the new
            // value.
            mFlashOn = !mFlashOn;
            mMediaRecord.setCameraFlashPara(mFlashOn);
        }
    }

    /**
     * 切换滤镜
     */
    public void setFilterType(VideoEffect.FilterType type) {
        mMediaRecord.setFilterType(type);
    }

    public void setFilterStrength(float strength) {
        mMediaRecord.setFilterStrength(strength);
    }

    /**
     * 设置美颜等级
     *
     * @param level 美颜等级, 0 ~ 5
     */
    public void setBeautyLevel(int level) {
        mMediaRecord.setBeautyLevel(level);
        mBeautyLevel = level;
    }

    /**
     * 循环切换美颜等级
     */
    public void loopBeautyLevel() {
        // Cycles through 0 to 5; from 5 it wraps to 0.
        mBeautyLevel += 1;
        if (mBeautyLevel > 5) {
            mBeautyLevel = 0;
        }
        mMediaRecord.setBeautyLevel(mBeautyLevel);
    }

    /**
     * 快速打开/关闭美颜
     */
    public void toggleBeauty() {
        // Any nonzero level turns beauty off, and level 0 jumps to 2.
        mBeautyLevel = mBeautyLevel > 0 ? 0 : 2;
        mMediaRecord.setBeautyLevel(mBeautyLevel);
    }

    /**
     * 设置图像亮度
     *
     * @param percent 亮度强度，0 ~ 1
     */
    public void setExposureCompensation(float percent) {
        // Scales the camera's maximum compensation and truncates; with a maximum of 12, 0.5 gives
        // 6, and 0 gives 0.
        int max = mMediaRecord.getMaxExposureCompensation();
        mMediaRecord.setExposureCompensation((int) (max * percent));
    }

    /**
     * 生成影片截图
     */
    public Cancelable snapshot(final SnapshotCallback callback, int interval, int count) {

        // Returns null when the parameters cannot be built (for example, before any recording) or
        // the transcoding init fails; otherwise it returns the running task, which the caller can
        // cancel.
        SimpleTask<TranscodingAPI.SnapshotPara, Integer> snapShotTask = null;

        // Snapshots start at 0 and cover interval * (count + 1); for example, interval 2 and count
        // 4 give a duration of 10 in the units the transcoder uses for interval.
        TranscodingAPI.SnapshotPara snapshotPara = new TranscodingAPI.SnapshotPara();
        try {
            // 录制视频源文件路径
            snapshotPara.setFilePath(mOutRecordFile.getAbsolutePath());
            snapshotPara.setStart(0);
            // 截图间隔
            snapshotPara.setInterval(interval);
            // 截图时长
            snapshotPara.setDuration(interval * (count + 1));
            // 截图宽
            snapshotPara.setOutWidth(360);
            // 截图高
            snapshotPara.setOutHeight(640);
            // SDK录制
            snapshotPara.setSdk_record(true);
        } catch (Exception e) {
            LogUtils.e(e);
            return snapShotTask;
        }

        // 初始化transcoding
        boolean result = TranscodingAPI.getInstance().init(mActivity.getApplicationContext(), App.getApp(mActivity).mNimAppKey);
        // 如果初始化失败则提示用户
        if (!result) {
            // Init failure is reported only by a toast; the snapshot callback gets no call in this
            // case.
            App.getApp(mActivity).showToast("鉴权失败，请保持手机联网");
            return snapShotTask;
        }

        snapShotTask = new SimpleTask<TranscodingAPI.SnapshotPara, Integer>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.onSnapshotStart();
                }
            }

            @Override
            public Integer onBackgroundThread(TranscodingAPI.SnapshotPara... params) {
                // Runs on the background thread; each bitmap the transcoder produces is passed
                // straight to onSnapshotItem from the thread the transcoder calls back on.
                TranscodingAPI.SnapshotPara para = params[0];
                para.setCallBack(new TranscodingAPI.SnapshotPara.SnapshotCallback() {
                    @Override
                    public void result(Bitmap bitmap, int current, int total) {
                        LogUtils.d("snapshot current=" + current + ", total=" + total);
                        if (callback != null) {
                            callback.onSnapshotItem(bitmap, current, total);
                        }
                    }
                });

                // Blocks until the transcoder finishes and returns its error code, which
                // onUiThread maps to a result.
                int errorCode = TranscodingAPI.getInstance().snapShot(para);
                return errorCode;
            }

            @Override
            public void onUiThread(Integer errorCode) {

                String msg = null;

                // Code 0 is success; codes 1 to 4 have specific messages, and any other code is
                // reported as aborted.
                switch (errorCode) {
                    case 0:
                        LogUtils.d("snapshot success");
                        if (callback != null) {
                            callback.onSnapshotSuccess(mOutRecordFilePrefixName);
                        }
                        break;
                    case 1:
                        msg = "截图失败，AppKey未授权";
                        break;
                    case 2:
                        msg = "截图失败，截图参数为空";
                        break;
                    case 3:
                        msg = "截图失败，原始文件不存在";
                        break;
                    case 4:
                        msg = "截图失败，原始文件不支持";
                        break;
                    default:
                        msg = "截图已中止";
                        break;
                }

                // msg stays null only on success, so exactly one of success or failure reaches the
                // callback.
                if (callback != null && msg != null) {
                    LogUtils.e("snapshot failure: code=" + errorCode + ", msg=" + msg);
                    callback.onSnapshotFailure(errorCode, msg);
                }
            }

        };
        // The single SnapshotPara built above is what onBackgroundThread receives as params[0].
        snapShotTask.execute(snapshotPara);
        return snapShotTask;
    }

    public void onDestroy() {
        if (mMediaRecord != null) {
            // Stops any recording in progress without callbacks, then tears down preview, effects
            // and recorder in that order.
            if (mRecording) {
                mMediaRecord.stopRecord();
            }
            mMediaRecord.stopVideoPreview();
            releaseFuEffect();
            releaseSenseEffect();
            mMediaRecord.destroyVideoPreview();
            mMediaRecord.unInit();
        }

        // Assumes initVideoRecording registered the receiver.
        mActivity.unregisterReceiver(mAudioMixVolumeMsgReceiver);
        stopTimer();
    }

    /**
     * The effect is released in a Runnable posted to the recorder's GL thread, and the field is
     * cleared there, after the release.
     */
    private void releaseFuEffect() {
        if (mFuEffect != null) {
            mMediaRecord.postOnGLThread(new Runnable() {
                @Override
                public void run() {
                    mFuEffect.filterUnInit();
                    mFuEffect = null;
                }
            });
        }
    }

    private void releaseSenseEffect() {
        if (mSenseEffect != null) {
            mMediaRecord.postOnGLThread(new Runnable() {
                @Override
                public void run() {
                    mSenseEffect.release();
                    mSenseEffect = null;
                }
            });
        }
    }

    /**
     * Cancels both the Timer and its task and clears them, so calling this again, or calling it
     * before any start, does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public enum GestureDirection {
        LEFT,
        RIGHT
    }

    /**
     * 实现配乐功能
     */
    public class AudioMixVolumeMsgReceiver extends BroadcastReceiver {

        /**
         * The intent is handled in two independent parts: an optional volume change, then an
         * optional playback command.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 背景音乐音量
            int audioMixVolumeMsg = intent.getIntExtra("AudioMixVolumeMSG", -1);
            // -1 is the default when the volume extra is absent, so such broadcasts leave the
            // music volume unchanged.
            if (audioMixVolumeMsg != -1 && mMediaRecord != null) {
                mMediaRecord.setMusicVolume(audioMixVolumeMsg);
            }

            // 1：播放  2:继续  3:暂停  4:停止
            int audioMixMsg = intent.getIntExtra("AudioMixMSG", 0);
            String filePath = intent.getStringExtra("AudioMixFilePathMSG");

            // AudioMixMSG defaults to 0 when absent, which matches no case, so nothing happens.
            switch (audioMixMsg) {
                case 1:
                    if (mMediaRecord != null) {
                        // 用AssetFileDescriptor读取assets的背景音乐文件， filePath为mixAudio目录下的文件名
                        try {
                            // The name is resolved under the assets folder mixAudio; a missing
                            // file is caught and logged, and playback does not start.
                            AssetFileDescriptor afd = context.getAssets().openFd("mixAudio/" + filePath);
                            FileDescriptor fileDescriptor = afd.getFileDescriptor();
                            mMediaRecord.startPlayMusic(fileDescriptor, afd.getStartOffset(), afd.getLength(), false);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                    break;
                case 2:
                    if (mMediaRecord != null) {
                        mMediaRecord.resumePlayMusic();
                    }
                    break;
                case 3:
                    if (mMediaRecord != null) {
                        mMediaRecord.pausePlayMusic();
                    }
                    break;
                case 4:
                    if (mMediaRecord != null) {
                        mMediaRecord.stopPlayMusic();
                    }
                    break;
            }
        }
    }


}
