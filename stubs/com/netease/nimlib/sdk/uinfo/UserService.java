// Stand-in for the NetEase NIM SDK: user infos, kept in NimStore for every account.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {

    /** Null for an account the app's server has not registered. */
    public NimUserInfo getUserInfo(String account) {
        return NimStore.sUserInfos.get(account);
    }

    /** The infos of those accounts that have one. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = NimStore.sUserInfos.get(account);
            if (info != null) {
                infos.add(info);
            }
        }
        return new NimStore.Future<>(infos, 200);
    }
}
