package com.netease.nim.uikit.contact;

/**
 * Where the kit gets the remark (alias) the user gave a friend.
 */
public interface ContactProvider {
    /**
     * null when the friend has no remark
     */
    String getAlias(String account);
}
