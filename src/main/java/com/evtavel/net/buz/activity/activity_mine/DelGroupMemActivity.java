/*
 * Lets the user pick group members to remove, with a letter side bar and a name search box. start
 * packs owner, tid, an addOrDel string and the member list into the intent. onCreate reads them
 * back, drops entries whose account id matches the signed-in login, and hands the list, owner and
 * tid to DelGroupMemAdapter. The static userList holds the full member list as the search base.
 * Each text change rebuilds list in place from it before notifying the adapter.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.DelGroupMemAdapter;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class DelGroupMemActivity extends BaseActivity {

    private List<User> list = new ArrayList<>();
    private List<User> searchList = new ArrayList<>();
    private ListView lv;
    private SideBar sideBar;
    private DelGroupMemAdapter fAdapter;
    public TextView dialog;
    /**
     * Static, so it is shared by every instance; onCreate clears and refills it each time.
     */
    public static List<User> userList = new ArrayList<>();
    private String tid;
    private String owner;
    private TextView titleTv;
    private EditText friendAddText;

    /**
     * The member list travels as a Serializable inside a Bundle stored under "b"; NEW_TASK is
     * added for non-Activity contexts.
     */
    public static void start(Context context, String owner, String tid, String addOrDel, ArrayList<User> list) {
        Intent intent = new Intent(context, DelGroupMemActivity.class);
        intent.putExtra("addOrDel", addOrDel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        intent.putExtra("b", bundle);
        intent.putExtra("owner", owner);
        intent.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) titleBar.findViewById(R.id.title_tv);
        titleTv = (TextView) titleBar.findViewById(R.id.right_tv);
        titleText.setText("移除成员");
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {

            }
        });
        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        owner = getIntent().getStringExtra("owner");
        tid = getIntent().getStringExtra("tid");
        Bundle bundle = getIntent().getBundleExtra("b");
        // The adapter keeps this same list object, so search later changes it with clear and
        // addAll instead of reassigning it.
        list = (List<com.evtavel.net.buz.entity.User>) bundle.getSerializable("list");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAccId().equals(login.accid)) {
                list.remove(list.get(i));
            }
        }
        DelGroupMemActivity.userList.clear();
        // Reads the member list from the bundle again to use as the search base.
        DelGroupMemActivity.userList.addAll((List<com.evtavel.net.buz.entity.User>) getIntent().getBundleExtra("b").getSerializable("list"));
        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        fAdapter = new DelGroupMemAdapter(this, list, owner, tid);
        lv.setAdapter(fAdapter);
        sideBar.setVisibility(View.VISIBLE);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (fAdapter != null && !fAdapter.isEmpty()) {
                    // getPositionForSection returns the first row for the touched letter, or -1 if
                    // none; the star entry jumps to the top.
                    int position = fAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });

        friendAddText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each member's display name is the alias, else the nick, else the name, and it is
                // matched against the query.
                searchList.clear();
                for (int i = 0; i < userList.size(); i++) {
                    String show = "";
                    if (Tool.isEmptyStr(userList.get(i).getAlias())) {
                        if (Tool.isEmptyStr(userList.get(i).getNick())) {
                            show += userList.get(i).getName();
                        } else {
                            show = userList.get(i).getNick();
                        }
                    } else {
                        show = userList.get(i).getAlias();
                    }
                    // Case-sensitive substring match; an empty query matches every member.
                    if (show.contains(friendAddText.getText().toString())) {
                        searchList.add(userList.get(i));
                    }
                }
                list.clear();
                // When nothing matches, the full list is shown again instead of an empty one.
                if (Tool.isEmptyList(searchList)) {
                    list.addAll(userList);
                } else if (searchList.size() > 0) {
                    list.addAll(searchList);
                }
                // Cleared search text always restores the full member list.
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(userList);
                }
                fAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleTv.setFocusable(true);
        titleTv.setFocusableInTouchMode(true);
    }
}
