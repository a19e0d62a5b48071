/* Stand-in for the NetEase IM SDK (not served): state of a message's attached file. */
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
