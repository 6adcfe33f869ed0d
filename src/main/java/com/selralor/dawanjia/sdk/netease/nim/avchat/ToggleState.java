/*
 * States ToggleView keeps; only DISABLE sets the view disabled.
 */
package com.selralor.dawanjia.sdk.netease.nim.avchat;

/**
 * 开关按钮的状态
 */
public enum ToggleState {
    ON,
    OFF,
    DISABLE
}
