/* Stand-in for the NetEase IM SDK (not served): per-friend notify switches of the logged-in account. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the logged-in account's friends and notify switches from ImServer. friendChanged notifies
 * friend observers, but unlike the real SDK, blacklist observers are never notified.
 */
class FriendImpl implements FriendService, FriendServiceObserve {
    private final ObserverList<FriendChangedNotify> friendObservers = new ObserverList<>();
    private final ObserverList<BlackListChangedNotify> blackListObservers = new ObserverList<>();

    @Override
    public List<String> getFriendAccounts() {
        return ImServer.friendAccounts(ImCore.account);
    }

    void friendChanged(String friend, boolean added) {
        List<String> changed = new ArrayList<>(1);
        changed.add(friend);
        List<String> none = new ArrayList<>();
        friendObservers.notify(added ? new FriendChangedNotify(changed, none) : new FriendChangedNotify(none, changed));
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        return ImServer.isNotify(ImCore.account, account);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (ImCore.account == null) {
            return ImFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        ImServer.setNotify(ImCore.account, account, notify);
        return ImFuture.success(null);
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        friendObservers.register(observer, register);
    }

    @Override
    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        blackListObservers.register(observer, register);
    }
}
