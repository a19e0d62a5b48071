/* Stand-in for the NetEase IM SDK (not served): login and logout of this device. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Any non-empty account and token are accepted; the callback gets the LoginInfo back. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
