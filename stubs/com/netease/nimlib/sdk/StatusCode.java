/* Stand-in for the NetEase IM SDK (not served): the login state of this device. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(0),
    NET_BROKEN(1),
    CONNECTING(2),
    LOGINING(3),
    LOGINED(4),
    PWD_ERROR(5);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** true when the SDK will not log in again by itself (the account or token was rejected) */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
