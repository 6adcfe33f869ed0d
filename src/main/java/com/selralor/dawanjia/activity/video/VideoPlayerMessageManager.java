/*
 * A process-wide queue of marquee messages, keyed by message_id. add rejects an id that is already
 * queued or was already fetched. fetchOne pops the head and remembers its id, so each id is handed
 * out at most once while the singleton lives. The view repeatedly calls hasNext and fetchOne to
 * drain the queue.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoPlayerMessageManager {

    private static VideoPlayerMessageManager sInstance;
    /**
     * Replaced on every getInstance call with the application context of the latest caller, or
     * null if that caller passed null.
     */
    private static Context sContext;

    private List<MarqueeMessage> mMessageList = new ArrayList<MarqueeMessage>();
    /**
     * Ids that fetchOne has already handed out; add checks it before the pending list.
     */
    private Set<String> mRemoveMessageMap = new HashSet<String>();

    private VideoPlayerMessageManager() {

    }

    public static VideoPlayerMessageManager getInstance(Context context) {
        synchronized (VideoPlayerMessageManager.class) {
            if (sInstance == null) {
                sInstance = new VideoPlayerMessageManager();
            }
        }
        VideoPlayerMessageManager.sContext = context != null ? context.getApplicationContext() : null;

        return sInstance;
    }
    
    /**
     * For example, adding id "a" while "a" is queued, or after it was fetched, leaves the queue
     * unchanged.
     */
    public void add(MarqueeMessage message) {
        if (mRemoveMessageMap.contains(message.message_id)) {
            // 之前已经发送过同样的消息
            return ;
        }
        for (MarqueeMessage item : mMessageList) {
            if (TextUtils.equals(item.message_id, message.message_id)) {
                // 重复加入
                return ;
            }
        }
        mMessageList.add(message);
    }

    /**
     * Removes from the front, so messages come out in insertion order. Returns null when the queue
     * is empty.
     */
    public MarqueeMessage fetchOne() {
        MarqueeMessage message = null;
        if (hasNext()) {
            message = mMessageList.get(0);
            mMessageList.remove(0);
            mRemoveMessageMap.add(message.message_id);
        }
        return message;
    }

    public boolean hasNext() {
        return mMessageList.size() > 0;
    }

    public static class MarqueeMessage {
        public String message_id;
        public String content;

        public MarqueeMessage(String message_id, String content) {
            this.message_id = message_id;
            this.content = content;
        }
    }

}
