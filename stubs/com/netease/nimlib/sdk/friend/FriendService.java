// Stand-in for the NetEase NIM SDK: whether the logged-in account wants notifications for
// another account's messages (on unless turned off).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NimStore;

public class FriendService {
    public void setMessageNotify(String account, boolean notify) {
        synchronized (NimStore.class) {
            NimStore.mine().notify.put(account, notify);
        }
    }

    public boolean isNeedMessageNotify(String account) {
        synchronized (NimStore.class) {
            Boolean notify = NimStore.mine().notify.get(account);
            return notify == null || notify;
        }
    }
}
