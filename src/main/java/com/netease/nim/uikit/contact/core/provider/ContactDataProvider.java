/*
 * Builds contact items for one contact type. It reads every friend account or every team from the
 * SDK services, wraps each one as an IContact, and keeps those whose display name matches the
 * query. ContactDataTask calls provide from run and then applies its own filter.
 */
package com.netease.nim.uikit.contact.core.provider;

import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.BuddyContact;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of one kind (IContact.Type): the logged-in account's friends, or the teams it is in.
 */
public class ContactDataProvider {

    private final int type;

    public ContactDataProvider(int type) {
        this.type = type;
    }

    /**
     * The contacts whose name contains query (all for null).
     */
    public List<ContactItem> provide(String query) {
        List<IContact> contacts = new ArrayList<>();
        // A type other than Friend or Team collects nothing, so provide returns an empty list.
        if (type == IContact.Type.Friend) {
            for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                contacts.add(new BuddyContact(account));
            }
        } else if (type == IContact.Type.Team) {
            for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                contacts.add(new TeamContact(team));
            }
        }
        List<ContactItem> items = new ArrayList<>();
        for (IContact contact : contacts) {
            String name = contact.getDisplayName();
            // The match is a case-sensitive substring test: query "li" keeps "Alice" but not "LI".
            // An empty query keeps every contact with a non-null name, and a contact with a null
            // name is kept only when query is null.
            if (query == null || (name != null && name.contains(query))) {
                items.add(new ContactItem(contact));
            }
        }
        return items;
    }
}
