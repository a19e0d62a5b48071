/* Stand-in for the NetEase IM SDK (not served): IM profiles. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;

class UserImpl implements UserService {
    /**
     * Only the name and the avatar are stored here, and any other field, such as gender or
     * signature, is dropped, whereas NIM saves every field it is given.
     */
    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = ImCore.account;
        if (account == null) {
            return ImFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        Object name = fields.get(UserInfoFieldEnum.Name);
        Object avatar = fields.get(UserInfoFieldEnum.AVATAR);
        ImServer.updateUser(account,
                name == null ? null : name.toString(), fields.containsKey(UserInfoFieldEnum.Name),
                avatar == null ? null : avatar.toString(), fields.containsKey(UserInfoFieldEnum.AVATAR));
        return ImFuture.success(null);
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return ImServer.getUser(account);
    }
}
