/*
 * Wraps the IM SDK recorder with AAC format and a maximum of 120. The callback must be set before
 * init, because init hands it to the recorder at construction. startRecord, completeRecord and
 * handleEndRecord need init to have run, while onPause and onDestroy do nothing until then.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

public class NimAudioRecorderProxy {

    private static final RecordType RECORD_TYPE = RecordType.AAC;
    private static final int MAX_DURATION = 120;

    private IAudioRecordCallback mAudioRecordCallback;
    private AudioRecorder mAudioRecorder;

    public void setAudioRecordCallback(IAudioRecordCallback ardc) {
        this.mAudioRecordCallback = ardc;
    }

    public int getMaxDuration() {
        return MAX_DURATION;
    }

    public void init(Context context) {
        mAudioRecorder = new AudioRecorder(context,
                RECORD_TYPE,
                getMaxDuration(),
                mAudioRecordCallback);
    }

    public void startRecord() {
        mAudioRecorder.startRecord();
    }

    /**
     * onPause passes true here, so whatever is being recorded is cancelled when the screen pauses.
     */
    public void completeRecord(boolean isCancel) {
        mAudioRecorder.completeRecord(isCancel);
    }

    /**
     * Forwards true along with the same maximum given to the recorder at init.
     */
    public void handleEndRecord() {
        mAudioRecorder.handleEndRecord(true, getMaxDuration());
    }

    public void onPause() {
        if (mAudioRecorder != null) {
            completeRecord(true);
        }
    }

    public void onDestroy() {
        if (mAudioRecorder != null) {
            mAudioRecorder.destroyAudioRecorder();
        }
    }
}
