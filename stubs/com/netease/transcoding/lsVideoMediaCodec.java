// Stand-in for the NetEase transcoding SDK's GL effect pipeline (a renderer is a device: inert here).
package com.netease.transcoding;

import android.content.Context;

import com.netease.vcloud.video.effect.VideoEffect;

import java.io.Closeable;

public class lsVideoMediaCodec {
    public VideoEffect effectRenderer;
    public Closeable inputResource;
    public Closeable outputResource;

    public void init(Context context, int width, int height, boolean useFilter) {
    }

    public void setFilterParams(float brightness, float contrast, float saturation, float hue, float sharpenness) {
    }

    public void setWaterMarks(TranscodingAPI.TranWaterMark[] waterMarks) {
    }

    public void setDynamicWater(TranscodingAPI.TranDynamicWater dynamicWater) {
    }
}
