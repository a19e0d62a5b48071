/*
 * Loads and lists the members of the tag named by the "tagname" extra. A loading view shows until
 * OtherClient.LabelMember answers. Success appends the members to the list shared with the adapter
 * and shows the data layout; either failure shows the error view. Tapping a row opens that
 * member's profile. The right title button passes the current list and tag name to
 * LabelShowHeadIconActivity and closes this screen.
 */
package com.evtavel.net.buz.activity.activity_mine;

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
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 标签下面的成员列表
 */
public class LabelMemberListActivity extends BaseActivity {


    private FriendTypeAdapter adapter;
    private List<User> list;
    private ListView listView;
    private SideBar sideBar;
    private TextView dialog;
    private String name;
    private TextView mTitleRightTv;
    private FrameLayout mlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_meblist);
        initAdv();
        initView();
        initData();

    }

    private void initAdv() {
        name = getIntent().getStringExtra("tagname");
        // Starts empty and is shared with the adapter, so rows appear only after onSuccess fills
        // it and notifies the adapter.
        list = new LinkedList<>();
        adapter = new FriendTypeAdapter(this, list);
    }

    private void initView() {
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitleRightTv = (TextView) toolbar.findViewById(R.id.right_tv);
        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {

                Intent intent = new Intent(LabelMemberListActivity.this, LabelShowHeadIconActivity.class);
                Bundle bundle = new Bundle();
                // Sends the list as loaded so far; before the response arrives it is still empty.
                bundle.putSerializable("data", (Serializable) list);
                bundle.putString("tagname", name);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing means going back from the next screen skips this one.
                finish();
            }
        });


        mlayout = (FrameLayout) findViewById(R.id.data);
        listView = (ListView) findViewById(R.id.lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                if (adapter != null && !adapter.isEmpty()) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {

                        listView.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        listView.setSelection(0);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the clicked user by position straight from list, the same list the adapter
                // was given.
                MeMainActivity.start(LabelMemberListActivity.this, list.get(position).getAccId());
            }
        });

        // The change holder must exist before initData runs, which onCreate ensures by calling
        // initView first.
        initChangeHolder();
        getChangeHolder().showLoadingView();

    }

    private void initData() {
        RequestParam param = new RequestParam();
        param.add("tag", name);
        OtherClient.LabelMember(this, param, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> t) throws JSONException {
                // Appends rather than replaces; initData runs once per onCreate, so rows are not
                // duplicated.
                list.addAll(t);
                adapter.notifyDataSetChanged();
                getChangeHolder().showDataView(mlayout);
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                // Server and network failures both end in the same error view.
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int stateCode) {
                getChangeHolder().showErrorView();
            }
        });

    }


}
