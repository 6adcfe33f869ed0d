/*
 * Static pass-throughs to the SDK friend service that read and set whether messages from an
 * account should raise notifications; NimMessageProxy checks this flag before notifying.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

public class NimFriendProxy {

    public static boolean isNeedMessageNotify(String account) {
        return NIMClient.getService(FriendService.class).isNeedMessageNotify(account);
    }

    public static void setMessageNotify(String account, boolean notify) {
        NIMClient.getService(FriendService.class).setMessageNotify(account, notify);
    }
}
