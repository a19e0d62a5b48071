/* Stand-in for the NetEase IM SDK (not served): login state of this device. */
package com.netease.nimlib.standin;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

/**
 * Keeps login state in ImCore and notifies status observers. Unlike the real SDK, login checks no
 * token with a server, and other-client observers are never notified.
 */
class AuthImpl implements AuthService, AuthServiceObserver {
    private final ObserverList<StatusCode> statusObservers = new ObserverList<>();
    private final ObserverList<List<OnlineClient>> clientObservers = new ObserverList<>();

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            return ImFuture.failed(ResponseCode.RES_EACCOUNT);
        }
        ImCore.account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        return ImFuture.success(info);
    }

    @Override
    public void logout() {
        ImCore.account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    private void setStatus(StatusCode status) {
        ImCore.status = status;
        statusObservers.notify(status);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        clientObservers.register(observer, register);
    }
}
