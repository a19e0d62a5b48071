/*
 * Wraps one IContact as a contact list row; the contact cannot be swapped afterwards.
 */
package com.netease.nim.uikit.contact.core.item;

import com.netease.nim.uikit.contact.core.model.IContact;

/**
 * One row of a contact list.
 */
public class ContactItem {

    private final IContact contact;

    public ContactItem(IContact contact) {
        this.contact = contact;
    }

    public IContact getContact() {
        return contact;
    }
}
