// Stand-in for the NetEase NIM SDK: user infos, kept in NimStore for every account.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserService {

    /** Null until the account has set its info. */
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

    /** Sets fields of the logged-in account's info; fails with 1000 when logged out, 414 for a bad EXTEND. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = NimStore.sAccount;
        if (me == null) {
            return new NimStore.Future<>(null, 1000);
        }
        NimUserInfo old = NimStore.sUserInfos.get(me);
        String name = old == null ? null : old.getName();
        String avatar = old == null ? null : old.getAvatar();
        Map<String, Object> extension = old == null ? null : old.getExtensionMap();
        if (fields.containsKey(UserInfoFieldEnum.Name)) {
            name = (String) fields.get(UserInfoFieldEnum.Name);
        }
        if (fields.containsKey(UserInfoFieldEnum.AVATAR)) {
            avatar = (String) fields.get(UserInfoFieldEnum.AVATAR);
        }
        if (fields.containsKey(UserInfoFieldEnum.EXTEND)) {
            try {
                JSONObject json = new JSONObject((String) fields.get(UserInfoFieldEnum.EXTEND));
                extension = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extension.put(key, json.get(key));
                }
            } catch (JSONException e) {
                return new NimStore.Future<>(null, 414);
            }
        }
        NimStore.sUserInfos.put(me, new NimUserInfo(me, name, avatar, extension));
        return new NimStore.Future<>(null, 200);
    }
}
