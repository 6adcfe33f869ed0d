// Stand-in for the NetEase NIM SDK: the status-bar notification settings (the stand-in posts no notifications itself).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
    public int notificationColor;
    public boolean showBadge;
    public boolean notificationFolded;
    public boolean ring = true;
}
