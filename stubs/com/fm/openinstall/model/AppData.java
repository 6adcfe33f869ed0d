// Stand-in for the OpenInstall SDK: install or wake-up parameters.
package com.fm.openinstall.model;

import android.text.TextUtils;

public class AppData {
    private String channel;
    private String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(channel) && TextUtils.isEmpty(data);
    }
}
