package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.contact.core.item.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows collected by a ContactDataTask; build puts them in their final order.
 */
public abstract class AbsContactDataList {

    protected final List<ContactItem> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public ContactItem getItem(int index) {
        return items.get(index);
    }

    public void add(List<ContactItem> newItems) {
        items.addAll(newItems);
    }

    public abstract void build();
}
