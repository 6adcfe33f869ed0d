// Stand-in for the NetEase NIM SDK: observers of the online status.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimStore.observe(NimStore.sStatusObservers, observer, register);
    }
}
