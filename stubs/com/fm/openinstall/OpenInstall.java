// Stand-in for the OpenInstall SDK: install and wake-up data come from the OpenInstall service, which is not
// here, so getInstall reports that error and there is no wake-up data to report.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.Error;

public class OpenInstall {

    public static void init(Context context) {
    }

    public static void getInstall(AppInstallListener listener) {
        listener.onInstallFinish(null, new Error(-1, "OpenInstall service is not reachable"));
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }

    public static void reportRegister() {
    }
}
