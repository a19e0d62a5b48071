/*
 * Shows a list of users filtered by a type code and a company, with a letter side bar for jumping
 * to sections; tapping a row opens that user's page. onCreate reads the saved login and the intent
 * extras, sets the title from the type, then calls contact with the login's accid and token.
 * isLoadContact blocks a second request while one is running. On success the whole list is
 * replaced and the data frame is shown; either kind of error shows the error view.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.FriendTypeAdapter;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class FriendTypeActivity extends BaseActivity {
    private FriendTypeAdapter fAdapter;
    private String type, company;
    private List<User> list = new ArrayList<>();
    private FrameLayout dataFl;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs it to
     * start an activity from such a context.
     */
    public static void start(Context context, String type, String company) {
        Intent intent = new Intent(context, FriendTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("company", company);
        context.startActivity(intent);
    }

    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_type);
        login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        type = getIntent().getStringExtra("type");
        company = getIntent().getStringExtra("company");
        // Runs after type and company are read, because the title depends on them.
        initView();

        initChangeHolder();
        getChangeHolder().showLoadingView();
        contact(FriendTypeActivity.this, login.accid, login.access_token, type, company);
    }

    private void initView() {
        mTitle = ((AppTitleBar) findViewById(R.id.toolbar)).findViewById(R.id.title_tv);
        // Picks the title by exact type string: "11,12" and "21,22,23" get fixed labels, while
        // "11" and "21,23" show the company name. Any other type leaves the title unchanged.
        if (!Tool.isEmptyStr(type)) {
            if (type.equals("11,12")) {
                mTitle.setText("业主");
            } else if (type.equals("21,22,23")) {
                mTitle.setText("经纪人");
            } else if (type.equals("11")) {
                mTitle.setText(company);
            } else if (type.equals("21,23")) {
                mTitle.setText(company);
            }
        }
        lv = (ListView) this.findViewById(R.id.lv);
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        dataFl = findViewById(R.id.data);
        fAdapter = new FriendTypeAdapter(FriendTypeActivity.this, list);
        lv.setAdapter(fAdapter);
        sideBar.setVisibility(View.VISIBLE);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumping only makes sense when the adapter has rows.
                if (fAdapter != null && !fAdapter.isEmpty()) {
                    // Looks up the first row for the touched letter's first character. -1 means no
                    // row matches, and only the star entry then scrolls to the top.
                    int position = fAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                // The click position indexes list directly, the same list the adapter shows.
                MeMainActivity.start(FriendTypeActivity.this,list.get(position).getAccId());
            }
        });
    }

    public TextView dialog;
    private SideBar sideBar;
    /**
     * True while the contact request is in flight.
     */
    private boolean isLoadContact;
    private Login login;
    private ListView lv;

    private void contact(Context context, String accid, final String accessToken, final
    String type, final String company) {
        if (isLoadContact) {
            return;
        }
        isLoadContact = true;
        DLog.log(accid + "  " + type + "  " + company);
        OtherClient.friendList(context, accid, accessToken, type, company, new Client.RequestCallback<List<User>>() {

            @Override
            public void onSuccess(List<User> data) {
                isLoadContact = false;
                // Each success replaces the whole list rather than appending, because no paging is
                // done here.
                list.clear();
                list.addAll(data);
                fAdapter.notifyDataSetChanged();
                // The data view is the frame that holds the list and side bar.
                getChangeHolder().showDataView(dataFl);
                DLog.log("获取通讯录");
            }

            @Override
            public void onStateError(int code, String msg) {
                // Both error paths clear the flag so a later call is not blocked.
                isLoadContact = false;
                getChangeHolder().showErrorView();
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int httpCode) {
                isLoadContact = false;
                getChangeHolder().showErrorView();
                DLog.log("获取通讯录-网络故障");
            }
        });
    }
}
