package com.netease.nim.uikit.contact.core.model;

/**
 * Someone or something that can be picked from a contact list.
 */
public interface IContact {

    interface Type {
        int Friend = 1;
        int Team = 2;
    }

    /** the account or the team id */
    String getContactId();

    /** one of Type */
    int getContactType();

    String getDisplayName();
}
