// Stand-in for the NetEase NIM SDK: the AV-chat camera (never opened: no RTC engine here).
package com.netease.nimlib.sdk.avchat.model;

import android.hardware.Camera;

public class AVChatCameraCapturer {
    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /** Does nothing: no camera is open. */
    public void switchCamera() {
    }
}
