/* Stand-in for the NetEase IM SDK (not served): the profile fields updateUserInfo changes. */
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR
}
