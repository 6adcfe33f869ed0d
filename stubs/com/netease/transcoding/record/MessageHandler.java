// Stand-in for the NetEase short-video recorder SDK: receives the recorder's status messages.
package com.netease.transcoding.record;

public interface MessageHandler {
    void handleMessage(int msg, Object obj);
}
