// Stand-in for the NetEase transcoding SDK: the API that TranscodingImpl (kept from the first commit)
// implements, and its parameter classes, with the members TranscodingImpl and the app use.
package com.netease.transcoding;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.List;

public abstract class TranscodingAPI {
    private static TranscodingAPI sInstance;

    public static synchronized TranscodingAPI getInstance() {
        if (sInstance == null) {
            sInstance = new TranscodingImpl();
        }
        return sInstance;
    }

    public abstract MediaMetadata.MetaData getMediaInfo(String filePath) throws IOException;

    public abstract int VODProcess(TranscodePara transcodePara) throws IOException;

    public abstract void stopVODProcess();

    public abstract boolean init(Context context, String apiSecretKey);

    public abstract void unInit();

    public abstract int snapShot(SnapshotPara para);

    /**
     * No field has a setter or constructor argument in this stub, so every getter of a
     * TranscodePara gives null.
     */
    public static class TranscodePara {
        private TranSource source;
        private TranOut out;
        private TranMixAudio mixAudio;
        private TranSpeedRate changeSpeed;
        private TranCrop crop;
        private TranScale scale;
        private TranTimeCut timeCut;
        private TranFilter filter;
        private TranWaterMark[] waterMarks;
        private TranDynamicWater dynamicWater;

        public TranSource getSource() {
            return source;
        }

        public TranOut getOut() {
            return out;
        }

        public TranMixAudio getMixAudio() {
            return mixAudio;
        }

        public TranSpeedRate getChangeSpeed() {
            return changeSpeed;
        }

        public TranCrop getCrop() {
            return crop;
        }

        public TranScale getScale() {
            return scale;
        }

        public TranTimeCut getTimeCut() {
            return timeCut;
        }

        public TranFilter getFilter() {
            return filter;
        }

        public TranWaterMark[] getWaterMarks() {
            return waterMarks;
        }

        public TranDynamicWater getDynamicWater() {
            return dynamicWater;
        }
    }

    public static class TranSource {
        /**
         * filePaths and changeSpeedRates have no setter here, so they stay null; the other fields
         * can be set.
         */
        private String[] filePaths;
        private int videoFadeDuration;
        private float[] changeSpeedRates;
        private int mergeWidth;
        private int mergeHeight;
        private float audioVolume;

        public String[] getFilePaths() {
            return filePaths;
        }

        public int getVideoFadeDuration() {
            return videoFadeDuration;
        }

        public void setVideoFadeDuration(int videoFadeDuration) {
            this.videoFadeDuration = videoFadeDuration;
        }

        public float[] getChangeSpeedRates() {
            return changeSpeedRates;
        }

        public int getMergeWidth() {
            return mergeWidth;
        }

        public void setMergeWidth(int mergeWidth) {
            this.mergeWidth = mergeWidth;
        }

        public int getMergeHeight() {
            return mergeHeight;
        }

        public void setMergeHeight(int mergeHeight) {
            this.mergeHeight = mergeHeight;
        }

        public float getAudioVolume() {
            return audioVolume;
        }

        public void setAudioVolume(float audioVolume) {
            this.audioVolume = audioVolume;
        }
    }

    public static class TranOut {
        /**
         * filePath has no setter here, so it stays null; only the callback can be set.
         */
        private String filePath;
        private TranscodingNative.NativeCallBack callBack;

        public String getFilePath() {
            return filePath;
        }

        public TranscodingNative.NativeCallBack getCallBack() {
            return callBack;
        }

        public void setCallBack(TranscodingNative.NativeCallBack callBack) {
            this.callBack = callBack;
        }
    }

    public static class TranMixAudio {
        /**
         * filePath has no setter here and stays null.
         */
        private String filePath;
        private float mixVolume;
        private int fadeDuration;

        public String getFilePath() {
            return filePath;
        }

        public float getMixVolume() {
            return mixVolume;
        }

        public void setMixVolume(float mixVolume) {
            this.mixVolume = mixVolume;
        }

        public int getFadeDuration() {
            return fadeDuration;
        }

        public void setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
        }
    }

    public static class TranSpeedRate {
        private float speedRate = 1.0f;

        public float getSpeedRate() {
            return speedRate;
        }

        public void setSpeedRate(float speedRate) {
            this.speedRate = speedRate;
        }
    }

    public static class TranCrop {
        private int x;
        private int y;
        /**
         * width and height have no setter here, so they stay 0, while x and y can be set.
         */
        private int width;
        private int height;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class TranScale {
        /**
         * ratio has no setter and stays 0; width and height are public fields that are set
         * directly.
         */
        private float ratio;
        public int width;
        public int height;

        public float getRatio() {
            return ratio;
        }
    }

    public static class TranTimeCut {
        private int start;
        private int duration;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Neutral values: brightness 0, contrast 1, hue 0, saturation 1, sharpenness 0.
     */
    public static class TranFilter {
        /**
         * None of these fields has a setter here, so a filter always keeps the neutral values.
         */
        private float brightness = 0.0f;
        private float contrast = 1.0f;
        private float hue = 0.0f;
        private float saturation = 1.0f;
        private float sharpenness = 0.0f;

        public float getBrightness() {
            return brightness;
        }

        public float getContrast() {
            return contrast;
        }

        public float getHue() {
            return hue;
        }

        public float getSaturation() {
            return saturation;
        }

        public float getSharpenness() {
            return sharpenness;
        }
    }

    public static class TranWaterMark {
        private Bitmap bitmap;
        /**
         * start and duration have no setter and stay 0; only the bitmap and the public
         * bitmapBuffer can be set.
         */
        private int start;
        private int duration;
        public byte[] bitmapBuffer;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getStart() {
            return start;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class TranDynamicWater {
        /**
         * bitmapArray, start and duration have no setter, so they stay null and 0; only
         * bufferArray, a public field, can be set.
         */
        private Bitmap[] bitmapArray;
        private int start;
        private int duration;
        public List<byte[]> bufferArray;

        public Bitmap[] getBitmapArray() {
            return bitmapArray;
        }

        public int getStart() {
            return start;
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * Times are in milliseconds.
     */
    public static class SnapshotPara {
        private String file;
        private int start;
        private int interval;
        private int duration;
        private int outWidth;
        private int outHeight;
        private boolean sdk_record;
        private SnapshotCallback callBack;

        public interface SnapshotCallback {
            void result(Bitmap bitmap, int current, int total);
        }

        public String getFile() {
            return file;
        }

        public void setFilePath(String file) {
            this.file = file;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getOutWidth() {
            return outWidth;
        }

        public void setOutWidth(int outWidth) {
            this.outWidth = outWidth;
        }

        public int getOutHeight() {
            return outHeight;
        }

        public void setOutHeight(int outHeight) {
            this.outHeight = outHeight;
        }

        public boolean isSdk_record() {
            return sdk_record;
        }

        public void setSdk_record(boolean sdk_record) {
            this.sdk_record = sdk_record;
        }

        public SnapshotCallback getCallBack() {
            return callBack;
        }

        public void setCallBack(SnapshotCallback callBack) {
            this.callBack = callBack;
        }
    }
}
