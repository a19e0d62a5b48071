/*
 * Lets the user pick a group member as the new owner of the team given by "tid", from a member
 * list passed in the launching Intent. onCreate takes the logged-in account out of the displayed
 * list and binds that list to MasterTransferAdapter. A TextWatcher then refills the same list
 * object from userList on every keystroke and notifies the adapter. Three lists share the work:
 * list backs the adapter, userList is the source for searching, and searchList holds the matches
 * of the current query.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.MasterTransferAdapter;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.ClearableEditTextWithIcon;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class MasterTransferActivity extends BaseActivity {
    private ClearableEditTextWithIcon friendAddText;
    private ListView searshListView;
    private LinearLayout secoundBody;
    private AppTitleBar title;
    private ListView lv;
    private FrameLayout container;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, never replaced after the
     * adapter is built, so notifyDataSetChanged sees the changes.
     */
    private List<User> list = new ArrayList<>();
    private List<User> searchList = new ArrayList<>();
    /**
     * Every member read from the extras. The search filter rebuilds list from it.
     */
    private List<User> userList = new ArrayList<>();
    private MasterTransferAdapter fAdapter;
    private boolean isLoad;
    private TextView titleTv;

    public static void start(Context context, ArrayList<User> member, String tid) {
        Intent intent = new Intent(context, MasterTransferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", member);
        intent.putExtra("b", bundle);
        intent.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_transfer);
        initialize();
        Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        // An unchecked cast of the serialized member list. The Bundle is nested under the extra
        // key "b", matching start().
        list = (List<User>) getIntent().getBundleExtra("b").getSerializable("list");
        // Drops entries whose accId equals the logged-in account's accid, so the current user is
        // not listed as a transfer target. This needs a saved "loginRes" Login.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAccId().equals(login.accid)) {
                list.remove(list.get(i));
            }
        }
        userList.addAll((List<User>) getIntent().getBundleExtra("b").getSerializable("list"));
        final String tid = getIntent().getStringExtra("tid");
        // With no team id there is nothing to transfer to, so the activity closes before the
        // adapter is created.
        if (StringUtil.isEmpty(tid)) {
            finish();
            return;
        }
        fAdapter = new MasterTransferAdapter(this, list, tid, "MasterTransferActivity");
        lv.setAdapter(fAdapter);
        friendAddText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Display name priority is alias, then nick, then name. For example, an empty
                // alias with nick "Tom" gives "Tom". If all are empty, "" + getName() is used,
                // which is "null" when the name is null.
                searchList.clear();
                for (User user : userList) {
                    String name = "";
                    if (Tool.isEmptyStr(user.getAlias())) {
                        if (Tool.isEmptyStr(user.getNick())) {
                            name += user.getName();
                        } else {
                            name = user.getNick();
                        }
                    } else {
                        name = user.getAlias();
                    }
                    // A case-sensitive substring test. An empty query matches every member.
                    if (name.contains(friendAddText.getText().toString())) {
                        searchList.add(user);
                    }
                }
                list.clear();
                // A query with no matches shows the full member list instead of an empty one. For
                // example, typing "xyz" with no matching name lists everyone.
                if (Tool.isEmptyList(searchList)) {
                    list.addAll(userList);
                } else {
                    list.addAll(searchList);
                }
                // Clearing the box always restores the full list.
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(userList);
                }
                fAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initialize() {
        title = (AppTitleBar) findViewById(R.id.title);
        titleTv = (TextView) title.findViewById(R.id.title_tv);
        titleTv.setText("群主转让");
        searshListView = (ListView) findViewById(R.id.searshListView);
        secoundBody = (LinearLayout) findViewById(R.id.secoundBody);
        lv = (ListView) findViewById(R.id.group_lv);
        container = (FrameLayout) findViewById(R.id.container);
        friendAddText = (ClearableEditTextWithIcon) findViewById(R.id.edit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the title text view hold focus, including in touch mode, each time the screen
        // resumes.
        titleTv.setFocusable(true);
        titleTv.setFocusableInTouchMode(true);
    }
}
