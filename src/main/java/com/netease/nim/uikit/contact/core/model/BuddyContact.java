/*
 * Friend contact whose id is its account and whose type is always Type.Friend.
 */
package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.uinfo.UserInfoHelper;

/**
 * A friend in a contact list.
 */
public class BuddyContact implements IContact {

    private final String account;

    public BuddyContact(String account) {
        this.account = account;
    }

    @Override
    public String getContactId() {
        return account;
    }

    @Override
    public int getContactType() {
        return Type.Friend;
    }

    @Override
    public String getDisplayName() {
        // Not stored: asked from UserInfoHelper on every call, so it follows whatever that helper
        // returns then.
        return UserInfoHelper.getUserDisplayName(account);
    }
}
