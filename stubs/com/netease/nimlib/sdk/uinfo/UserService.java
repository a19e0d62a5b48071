/* Stand-in for the NetEase IM SDK (not served): the IM profiles (name, avatar) stored with the IM service. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;

public interface UserService {
    /** Changes the logged-in account's profile. */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /** the name and avatar the app's backend holds for the account, else what it stored; null when neither */
    UserInfo getUserInfo(String account);
}
