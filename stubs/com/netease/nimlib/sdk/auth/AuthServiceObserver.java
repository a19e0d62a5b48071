/* Stand-in for the NetEase IM SDK (not served): login-state and other-device observers. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    /** Other devices of the same account; this stand-in has none, so the list is never reported. */
    void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);
}
