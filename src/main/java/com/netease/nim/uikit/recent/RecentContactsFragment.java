/*
 * load checks login, queries recent contacts from the SDK asynchronously and passes the result to
 * show. show walks the conversations once, sorting each into the system row, the comments entry,
 * the stranger or broker group, or the plain rows while summing unread counts. It then gives the
 * rows to RecentContactAdapter and reports the total to the callback. SDK observers for changed
 * and deleted conversations, registered while the view exists, call load again.
 */
package com.netease.nim.uikit.recent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab's conversation list. On top are the entries recommended groups, recommended
 * friends, nearby people and comments & likes; then the fixed rows: system messages (0), strangers
 * (1) and brokers' letters (2), the last two only while such conversations exist; then the other
 * conversations, latest first. A conversation is a stranger's or a broker's by the subgroup its last
 * message went with ("2" or "3"); conversations whose last message is a workbench message, and the
 * push account's, are not listed. Logged out, the list asks the user to log in.
 */
public class RecentContactsFragment extends Fragment {

    /** the list on screen, null when none is */
    public static RecentContactsFragment instance;

    /** false makes the list load again when it is next shown */
    public static boolean msgLoaded;

    /**
     * Static, so every instance shares it; getLoginType must set it before the list shows any
     * conversations.
     */
    private static boolean isLogin;

    /**
     * The host's handler for entries, rows and unread totals. Every use checks it for null, so it
     * may be set late.
     */
    private RecentMsgCallback callback;
    private RecyclerView listView;
    private TextView emptyView;
    private View entriesView;
    private TextView favoriteUnreadView;
    /**
     * One adapter serves the fragment's whole lifetime and is attached to each new list view.
     */
    private final RecentContactAdapter adapter = new RecentContactAdapter();

    /**
     * Tells the list whether a user is logged in.
     */
    public static void getLoginType(boolean login) {
        isLogin = login;
    }

    public void setCallback(RecentMsgCallback callback) {
        this.callback = callback;
        // A callback set after the view exists triggers a pending load, so it still receives the
        // first unread total.
        if (listView != null && !msgLoaded) {
            load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        listView = (RecyclerView) view.findViewById(R.id.nim_recent_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.nim_recent_empty);
        entriesView = view.findViewById(R.id.nim_recent_entries);
        favoriteUnreadView = (TextView) view.findViewById(R.id.nim_recent_favorite_unread);
        // The four entry views only forward to the callback; a click before setCallback is
        // ignored.
        view.findViewById(R.id.nim_recent_entry_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.teamClick();
                }
            }
        });
        view.findViewById(R.id.nim_recent_entry_tuijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.tuijinaClick();
                }
            }
        });
        view.findViewById(R.id.nim_recent_entry_nearby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.nearbyClick();
                }
            }
        });
        view.findViewById(R.id.nim_recent_entry_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.favoriteClick();
                }
            }
        });
        adapter.setOnRowLongClickListener(new RecentContactAdapter.OnRowLongClickListener() {
            @Override
            public void onRowLongClick(RecentContact contact) {
                askDelete(contact);
            }
        });
        // instance is set, the observers registered and msgLoaded cleared before load, so a new
        // view always loads once and later events can reload it.
        instance = this;
        registerObservers(true);
        msgLoaded = false;
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when msgLoaded has been cleared, for example from outside through the
        // public static flag.
        if (!msgLoaded) {
            load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the list is shown again after being hidden, it catches up on a pending reload.
        if (!hidden && !msgLoaded) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the same observer objects stops SDK events from reaching a fragment
        // that has no view.
        registerObservers(false);
        // instance is cleared only if no newer fragment has replaced it.
        if (instance == this) {
            instance = null;
        }
        // A null listView makes load, and any query result still pending, do nothing.
        listView = null;
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // Both observers react the same way: any change or deletion rebuilds the whole list.
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deletedObserver, register);
    }

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            load();
        }
    };

    private final Observer<RecentContact> deletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            load();
        }
    };

    /**
     * Names may have changed (a remark was edited): the rows are drawn again.
     */
    public void update() {
        // No query runs; the rows are simply redrawn, so rows without a title look their names up
        // again.
        adapter.notifyDataSetChanged();
    }

    public void scrollTop() {
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    /**
     * A fixed row's group (1 strangers, 2 brokers) was emptied: the list is built again, without it.
     */
    public void changeGuDingItem(int index) {
        // The index is not read; the whole list is rebuilt from the SDK, and an emptied group gets
        // no fixed row.
        load();
    }

    private void load() {
        if (listView == null) {
            return;
        }
        // Set as soon as loading starts, not when results arrive. load never checks it itself;
        // only onResume, onHiddenChanged and setCallback do.
        msgLoaded = true;
        // When logged out, the entries are hidden, the rows cleared, a login prompt shown and a
        // total of 0 reported, with no query.
        if (!isLogin) {
            entriesView.setVisibility(View.GONE);
            adapter.setRows(new ArrayList<RecentContactAdapter.Row>());
            emptyView.setText(R.string.nim_recent_login_first);
            emptyView.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onUnreadCountChange(0);
            }
            return;
        }
        entriesView.setVisibility(View.VISIBLE);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // The result can arrive after the view is gone, and a null listView then drops it;
                // a null result leaves the current rows as they are.
                if (listView != null && result != null) {
                    show(result);
                }
            }
        });
    }

    private void show(List<RecentContact> recents) {
        // The last hit wins here, so if several system or comment conversations appear, the oldest
        // one is kept.
        RecentContact sys = null;
        RecentContact favorite = null;
        // Only the first hit is kept, which is the latest because recents come latest first.
        RecentContact latestStranger = null;
        RecentContact latestBroker = null;
        int strangerUnread = 0;
        int brokerUnread = 0;
        int totalUnread = 0;
        List<RecentContactAdapter.Row> others = new ArrayList<>();
        // recents come latest first
        for (final RecentContact recent : recents) {
            String id = recent.getContactId();
            // The push account is skipped before its unread count is added.
            if (ChatP2PTool.isPush(id)) {
                continue;
            }
            // Added before the kind is known, and the workbench branch takes it back out. Example:
            // system 2, comments 3, one stranger 4 and one workbench 5 give 2 + 3 + 4 + 5 − 5 = 9.
            totalUnread += recent.getUnreadCount();
            if (ChatP2PTool.isSys(id)) {
                sys = recent;
            } else if (ChatP2PTool.isCommentFavour(id)) {
                favorite = recent;
            } else if (ChatP2PTool.isWorkSysIMMessage(recent)) {
                // workbench messages belong to the workbench, not to a chat
                totalUnread -= recent.getUnreadCount();
            } else {
                // This costs one message lookup per remaining conversation each time the list
                // loads.
                int subgroup = RecentContactAdapter.subgroupOf(recent);
                if (subgroup == RecentContactAdapter.SUBGROUP_STRANGER) {
                    strangerUnread += recent.getUnreadCount();
                    if (latestStranger == null) {
                        latestStranger = recent;
                    }
                } else if (subgroup == RecentContactAdapter.SUBGROUP_BROKER) {
                    brokerUnread += recent.getUnreadCount();
                    if (latestBroker == null) {
                        latestBroker = recent;
                    }
                } else {
                    // A subscription account gets a fixed title; other rows pass null, and the
                    // adapter looks up the name.
                    String title = ChatP2PTool.isSubscription(id) ? getString(R.string.nim_recent_subscription) : null;
                    others.add(new RecentContactAdapter.Row(recent, title, 0, recent.getUnreadCount(), itemClick(recent)));
                }
            }
        }

        List<RecentContactAdapter.Row> rows = new ArrayList<>();
        // The system row is always added first, even with no system conversation; its contact is
        // then null and its unread count 0.
        rows.add(new RecentContactAdapter.Row(sys, getString(R.string.nim_recent_sys), R.drawable.nim_recent_sys,
                sys != null ? sys.getUnreadCount() : 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.sysClick();
                }
            }
        }));
        if (latestStranger != null) {
            // The stranger row's contact is whatever ChatP2PTool.createMoShengRen returns for the
            // latest stranger conversation and the group's unread sum; clicking the row sends that
            // object to onItemClick.
            RecentContact strangers = ChatP2PTool.createMoShengRen(latestStranger, strangerUnread);
            rows.add(new RecentContactAdapter.Row(strangers, getString(R.string.nim_recent_stranger), R.drawable.nim_recent_stranger,
                    strangerUnread, itemClick(strangers)));
        }
        if (latestBroker != null) {
            // The broker row shows the latest broker conversation itself and opens communityClick,
            // not onItemClick.
            rows.add(new RecentContactAdapter.Row(latestBroker, getString(R.string.nim_recent_broker), R.drawable.nim_recent_broker,
                    brokerUnread, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.communityClick();
                    }
                }
            }));
        }
        // Plain rows follow the fixed ones in the order the query returned them.
        rows.addAll(others);
        adapter.setRows(rows);

        int favoriteUnread = favorite != null ? favorite.getUnreadCount() : 0;
        // The comments count is shown on its entry rather than as a row, and the badge hides at 0.
        favoriteUnreadView.setVisibility(favoriteUnread > 0 ? View.VISIBLE : View.GONE);
        favoriteUnreadView.setText(String.valueOf(favoriteUnread));
        // The system row does not count here: the empty text shows whenever there are no plain,
        // stranger or broker rows.
        emptyView.setVisibility(others.isEmpty() && latestStranger == null && latestBroker == null ? View.VISIBLE : View.GONE);
        emptyView.setText(R.string.nim_recent_empty);
        if (callback != null) {
            callback.onUnreadCountChange(totalUnread);
        }
    }

    /**
     * Each plain row's listener captures its own conversation for onItemClick.
     */
    private View.OnClickListener itemClick(final RecentContact recent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(recent);
                }
            }
        };
    }

    private void askDelete(final RecentContact contact) {
        // Shows a one-item menu; choosing it deletes the conversation through the SDK, and
        // dismissing it changes nothing.
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{getString(R.string.nim_recent_delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                    }
                })
                .show();
    }
}
