// Stand-in for the NetEase NIM SDK: records the microphone into a file with Android's
// MediaRecorder, stopping by itself at the maximum duration.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {
    private final Context mContext;
    private final RecordType mRecordType;
    private final int mMaxDuration;
    private final IAudioRecordCallback mCallback;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        mContext = context;
        mRecordType = recordType;
        mMaxDuration = maxDuration;
        mCallback = callback;
    }

    public void startRecord() {
        mCallback.onRecordReady();
        File dir = new File(mContext.getCacheDir(), "audio");
        dir.mkdirs();
        mFile = new File(dir, UUID.randomUUID() + mRecordType.getFileSuffix());
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.setMaxDuration(mMaxDuration * 1000);
            mRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    release();
                    mCallback.onRecordReachedMaxTime(mMaxDuration * 1000);
                }
            });
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            release();
            mFile.delete();
            mCallback.onRecordFail();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mCallback.onRecordStart(mFile, mRecordType);
    }

    /** Ends a running recording: cancel deletes the file, otherwise it is handed over. */
    public void completeRecord(boolean cancel) {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start leaves no valid data
            cancel = true;
        }
        release();
        if (cancel) {
            mFile.delete();
            mCallback.onRecordCancel();
        } else {
            mCallback.onRecordSuccess(mFile, SystemClock.elapsedRealtime() - mStartTime, mRecordType);
        }
    }

    /** After the recorder stopped at its limit: hands over the file with duration (seconds). */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (isSuccess) {
            mCallback.onRecordSuccess(mFile, duration * 1000L, mRecordType);
        } else {
            mFile.delete();
            mCallback.onRecordFail();
        }
    }

    public void destroyAudioRecorder() {
        release();
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
