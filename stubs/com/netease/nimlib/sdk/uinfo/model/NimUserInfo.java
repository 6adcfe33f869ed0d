// Stand-in for the NetEase NIM SDK: an account's user info with its extension fields.
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

public class NimUserInfo implements UserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final Map<String, Object> extensionMap;

    public NimUserInfo(String account, String name, String avatar, Map<String, Object> extensionMap) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.extensionMap = extensionMap;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /** The extension JSON object as a map, or null when none was set. */
    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
