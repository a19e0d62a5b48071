/* Stand-in for the NetEase IM SDK (not served): per-friend settings of the logged-in account. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {
    /** the accounts the logged-in account is friends with */
    List<String> getFriendAccounts();

    /** true unless notifications of this account's messages were turned off */
    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}
