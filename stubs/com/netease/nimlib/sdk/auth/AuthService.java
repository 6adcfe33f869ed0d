// Stand-in for the NetEase NIM SDK: login and logout. There is no server to check the token, so
// every login succeeds; the account's stored messages and recent contacts become visible.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;

public class AuthService {

    /**
     * The account is logged in at once (replacing any other); online-status observers then get
     * LOGINED and the callback gets the login info, on the main thread.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        synchronized (NimStore.class) {
            NimStore.sAccount = info.getAccount();
            NimStore.sChattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        }
        NimStore.setStatus(StatusCode.LOGINED);
        return new NimStore.Future<>(info, 200);
    }

    public void logout() {
        NimStore.sAccount = null;
        NimStore.setStatus(StatusCode.UNLOGIN);
    }

    /**
     * For tests: the account is logged in elsewhere, so this client loses its login and the
     * online-status observers get KICKOUT.
     */
    public static void simulateKickout() {
        NimStore.sAccount = null;
        NimStore.setStatus(StatusCode.KICKOUT);
    }
}
