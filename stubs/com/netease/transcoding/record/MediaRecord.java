// Stand-in for the NetEase short-video recorder SDK (MediaRecord): the camera, beauty filters and music mixer
// are devices and engines, so they are inert; recording writes the file it records to (an MP4 header, no
// camera frames), and the recorder reports its status to the MessageHandler.
package com.netease.transcoding.record;

import android.content.Context;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecord {
    private static final int MSG_PREVIEW_STARTED = 4;
    private static final int MSG_RECORD_STARTED = 5;
    private static final int MSG_RECORD_STOPPED = 6;
    private static final int MSG_CAMERA_SWITCHED = 7;
    private static final int MSG_FLASH_UNSUPPORTED = 8;
    private static final int MSG_RECORD_FAILED = 1;

    private MessageHandler mHandler;
    private boolean mFront;
    private boolean mRecording;

    public MediaRecord(MediaRecordPara para) {
        mHandler = para.messageHandler;
    }

    public void startVideoPreviewEx(NeteaseView view, boolean front, VideoPara para) {
        mFront = front;
        mHandler.handleMessage(MSG_PREVIEW_STARTED, null);
    }

    /**
     * Opens the output file and writes the MP4 file-type box, as a recorder does when it starts.
     */
    public void startRecord(String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            mHandler.handleMessage(MSG_RECORD_FAILED, null);
            return;
        }
        mRecording = true;
        mHandler.handleMessage(MSG_RECORD_STARTED, null);
    }

    public void stopRecord() {
        if (mRecording) {
            mRecording = false;
            mHandler.handleMessage(MSG_RECORD_STOPPED, null);
        }
    }

    public void switchCamera() {
        mFront = !mFront;
        mHandler.handleMessage(MSG_CAMERA_SWITCHED, mFront);
    }

    /**
     * The camera here has no flash.
     */
    public void setCameraFlashPara(boolean on) {
        mHandler.handleMessage(MSG_FLASH_UNSUPPORTED, null);
    }

    public void setCameraFocus(float x, float y, int size) {
    }

    public int getCameraMaxZoomValue() {
        return 0;
    }

    public int getCameraZoomValue() {
        return 0;
    }

    public void setCameraZoomPara(int value) {
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    public void setExposureCompensation(int value) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setFilterStrength(float strength) {
    }

    public void setFilterType(VideoEffect.FilterType type) {
    }

    public void setMusicVolume(int volume) {
    }

    public void startPlayMusic(FileDescriptor fd, long offset, long length, boolean loop) {
    }

    public void resumePlayMusic() {
    }

    public void pausePlayMusic() {
    }

    public void stopPlayMusic() {
    }

    /**
     * There is no GL thread here, so the task runs at once.
     */
    public void postOnGLThread(Runnable task) {
        task.run();
    }

    public void stopVideoPreview() {
    }

    public void destroyVideoPreview() {
    }

    public void unInit() {
    }

    public static class MediaRecordPara {
        private String appKey;
        private Context context;
        private MessageHandler messageHandler;

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessageHandler(MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }
    }

    public static class VideoPara {
        private int fps;
        private int width;
        private int height;
        private int bitrate;

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }
    }
}
