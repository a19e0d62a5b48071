/*
 * Lists the one-to-one conversations of a single subgroup, strangers or brokers, and keeps the
 * list current while its view exists. Each refresh queries every recent contact from the SDK and
 * filters it in show, which fills the adapter, toggles the empty text and reports the unread total
 * to the callback. Observers of recent-contact changes and deletions are registered when the view
 * is created and removed when it is destroyed. The view-created step and the observers' events
 * both go through load, so the list is rebuilt in full each time rather than patched.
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of one group of the recent list: type 1 strangers (subgroup "2"), type 2 brokers
 * (subgroup "3"), latest first. A long press deletes a conversation; when none is left the host is
 * told.
 */
public class RecentFenzuContactFragment extends Fragment {

    /**
     * Argument key for the group type; read by subgroup() on every filter pass.
     */
    private static final String ARG_TYPE = "type";

    /**
     * May be null; show and the row clicks check it before each call.
     */
    private RecentFenZuCallback callback;
    private RecyclerView listView;
    private TextView emptyView;
    private final RecentContactAdapter adapter = new RecentContactAdapter();

    /**
     * Use this factory: subgroup() reads the arguments, so a fragment created without them fails
     * there.
     */
    public static RecentFenzuContactFragment newInstance(int type) {
        RecentFenzuContactFragment fragment = new RecentFenzuContactFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(RecentFenZuCallback callback) {
        this.callback = callback;
    }

    /**
     * Type 1 maps to strangers; any other value, including 0 when the key is absent, maps to
     * brokers.
     */
    private int subgroup() {
        return getArguments().getInt(ARG_TYPE) == 1 ? RecentContactAdapter.SUBGROUP_STRANGER : RecentContactAdapter.SUBGROUP_BROKER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_fenzu, container, false);
        listView = (RecyclerView) view.findViewById(R.id.nim_recent_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.nim_recent_empty);
        adapter.setOnRowLongClickListener(new RecentContactAdapter.OnRowLongClickListener() {
            @Override
            public void onRowLongClick(final RecentContact contact) {
                // The dialog offers a single delete item. The row is not removed here; the list
                // only changes when load runs again, as it does on the observers' events.
                new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{getString(R.string.nim_recent_delete)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                            }
                        })
                        .show();
            }
        });
        // Observers are registered before the first load so a change that arrives while the query
        // runs still triggers a reload.
        registerObservers(true);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same observer instances registered in onCreateView, so register and
        // unregister stay paired per view.
        registerObservers(false);
        // Cleared so a query result that arrives after the view is gone is dropped by the check in
        // load.
        listView = null;
    }

    /**
     * One switch for both observers; true adds them, false removes them.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deletedObserver, register);
    }

    /**
     * The changed contacts passed in are ignored; the full list is queried again.
     */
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
     * The result code and exception are not inspected; only a non-null result with a live view is
     * shown.
     */
    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (listView != null && result != null) {
                    show(result);
                }
            }
        });
    }

    /**
     * Keeps only P2P contacts whose subgroup matches this fragment's, in the order the query
     * returned them.
     */
    private void show(List<RecentContact> recents) {
        List<RecentContactAdapter.Row> rows = new ArrayList<>();
        int unread = 0;
        for (final RecentContact recent : recents) {
            if (recent.getSessionType() != SessionTypeEnum.P2P || RecentContactAdapter.subgroupOf(recent) != subgroup()) {
                continue;
            }
            // Running total of unread messages across the kept rows; for example rows with 3 and 0
            // unread give 3.
            unread += recent.getUnreadCount();
            rows.add(new RecentContactAdapter.Row(recent, null, 0, recent.getUnreadCount(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(recent);
                    }
                }
            }));
        }
        // Replaces all rows at once, so a contact that left the subgroup disappears on the next
        // load.
        adapter.setRows(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // Unread total and emptiness are reported on every load, including the first, so the host
        // hears of an empty group as soon as the view opens.
        if (callback != null) {
            callback.onUnreadCountChange(unread);
            if (rows.isEmpty()) {
                callback.hadEmity();
            }
        }
    }
}
