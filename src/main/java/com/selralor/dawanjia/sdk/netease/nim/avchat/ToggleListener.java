/*
 * Callbacks ToggleView makes as its button turns on, off or disabled.
 */
package com.selralor.dawanjia.sdk.netease.nim.avchat;

import android.view.View;

/**
 * 开关按钮的回调，参数为被操作的按钮
 */
public interface ToggleListener {
    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
