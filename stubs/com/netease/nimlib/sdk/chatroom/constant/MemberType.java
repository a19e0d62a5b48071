/* Stand-in for the NetEase IM SDK (not served): role of a chat-room member. */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN(-1),
    GUEST(0),
    NORMAL(1),
    CREATOR(2),
    MANAGER(3);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MemberType typeOfValue(int value) {
        for (MemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
