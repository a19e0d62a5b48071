/* Stand-in for the NetEase IM SDK (not served): a stored IM profile. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class ImUserInfo implements UserInfo {
    private final String account;
    private final String name;
    private final String avatar;

    ImUserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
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
}
