/*
 * Sorts the list's items in place when build runs: first by the order the strategy gives their
 * groups, then by display name, so each letter's rows stay together.
 */
package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.contact.core.item.ContactItem;

import java.util.Collections;
import java.util.Comparator;

/**
 * Contact rows ordered by the groups of a ContactGroupStrategy, then by name.
 */
public class ContactDataList extends AbsContactDataList {

    private final ContactGroupStrategy groupStrategy;

    public ContactDataList(ContactGroupStrategy groupStrategy) {
        this.groupStrategy = groupStrategy;
    }

    @Override
    public void build() {
        Collections.sort(items, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem a, ContactItem b) {
                int byGroup = groupStrategy.compare(groupStrategy.belongs(a), groupStrategy.belongs(b));
                if (byGroup != 0) {
                    return byGroup;
                }
                // String.valueOf turns a null name into the text "null" instead of throwing, and
                // compareTo is case-sensitive, so within group A "Ann" comes before "adam".
                return String.valueOf(a.getContact().getDisplayName()).compareTo(String.valueOf(b.getContact().getDisplayName()));
            }
        });
    }
}
