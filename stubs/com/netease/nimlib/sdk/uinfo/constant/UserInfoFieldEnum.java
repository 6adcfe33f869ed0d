// Stand-in for the NetEase NIM SDK: the user-info fields UserService.updateUserInfo can set.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR,
    /** A JSON object string, read back through NimUserInfo.getExtensionMap. */
    EXTEND
}
