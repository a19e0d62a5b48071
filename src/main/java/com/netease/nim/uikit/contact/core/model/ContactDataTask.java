package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a contact list: asks the provider for the contacts matching the query, drops those the
 * filter rejects, builds the list and hands it to the host. Run it off the main thread.
 */
public abstract class ContactDataTask {

    /**
     * Who runs the task and takes its result.
     */
    public interface Host {
        boolean isCancelled(ContactDataTask task);

        void onData(ContactDataTask task, AbsContactDataList source, boolean empty);
    }

    /**
     * Rejects contacts from the result.
     */
    public interface Filter {
        /** true to leave the item out */
        boolean filter(ContactItem item);
    }

    private final String query;
    private final ContactDataProvider dataProvider;
    private final Filter filter;
    private Host host;

    /**
     * @param query  text the names must contain, null for all
     * @param filter null to keep every contact
     */
    public ContactDataTask(String query, ContactDataProvider dataProvider, Filter filter) {
        this.query = query;
        this.dataProvider = dataProvider;
        this.filter = filter;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Called with the empty list before the contacts are added.
     */
    protected abstract void onPreProvide(AbsContactDataList source);

    public void run(AbsContactDataList source) {
        onPreProvide(source);
        if (host != null && host.isCancelled(this)) {
            return;
        }
        List<ContactItem> items = new ArrayList<>();
        for (ContactItem item : dataProvider.provide(query)) {
            if (filter == null || !filter.filter(item)) {
                items.add(item);
            }
        }
        source.add(items);
        source.build();
        if (host != null && !host.isCancelled(this)) {
            host.onData(this, source, source.getCount() == 0);
        }
    }
}
