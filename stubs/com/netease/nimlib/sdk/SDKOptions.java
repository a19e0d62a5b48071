/* Stand-in for the NetEase IM SDK (not served): options given to NIMClient.init. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean sessionReadAck;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public UserInfoProvider userInfoProvider;
    public MixPushConfig mixPushConfig;
}
