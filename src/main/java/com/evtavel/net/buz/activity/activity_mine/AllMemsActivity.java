/*
 * Lists the members of a team with a search box. When start is given a user list, those users are
 * shown without any request. With only a team id, getData loads the members through
 * OtherClient.userOfGroup behind a loading view. list backs the MasterTransferAdapter and is
 * refilled in place, while tagList keeps the full set that each search filters. A missing team id
 * closes the screen during init.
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
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.ClearableEditTextWithIcon;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AllMemsActivity extends BaseActivity {

    private ClearableEditTextWithIcon friendAddText;
    private List<User> searchList = new ArrayList<>();
    /**
     * Backing list of fAdapter. Searching clears and refills it, so it must not be reassigned once
     * the adapter holds it.
     */
    private List<User> list = new ArrayList<>();
    /**
     * Full member set. It is a separate ArrayList, so clearing list during a search leaves it
     * intact.
     */
    private List<User> tagList = new ArrayList<>();
    private FrameLayout container;
    private ListView searshListView;
    private TextView titleTv;
    private AppTitleBar title;

    private MasterTransferAdapter fAdapter;
    private LinearLayout secoundBody;
    private ListView listView;
    private boolean isLoad;
    private String tid;
    /**
     * Set while userOfGroup is pending, so a repeat call to getData returns at once.
     */
    private boolean loading;

    /**
     * Passes the members serialized in bundle "b", and init shows them directly instead of loading
     * them.
     */
    public static void start(Context context, ArrayList<User> users, String tid) {
        Intent starter = new Intent(context, AllMemsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", users);
        starter.putExtra("b", bundle);
        starter.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    public static void start(Context context, String tid) {
        Intent starter = new Intent(context, AllMemsActivity.class);
        starter.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_master_transfer);
        init();
        addListener();
    }

    private void init() {
        title = (AppTitleBar) findViewById(R.id.title);
        titleTv = title.findViewById(R.id.title_tv);

        titleTv.setText("群全部成员");
        searshListView = (ListView) findViewById(R.id.searshListView);
        secoundBody = (LinearLayout) findViewById(R.id.secoundBody);
        listView = (ListView) findViewById(R.id.group_lv);
        container = (FrameLayout) findViewById(R.id.container);
        friendAddText = (ClearableEditTextWithIcon) findViewById(R.id.edit);
        tid = getIntent().getStringExtra("tid");
        // Without a team id nothing can be shown or loaded, so the activity finishes and init
        // stops here.
        if (StringUtil.isEmpty(tid)) {
            finish();
            return;
        }
        // The supplied list becomes list itself, while tagList receives a copy of its elements, so
        // both start with the same users. Otherwise getData starts loading, and its callback uses
        // fAdapter, which is assigned just below.
        if (getIntent().hasExtra("b")) {
            list = (List<User>) getIntent().getBundleExtra("b").getSerializable("list");
            tagList.addAll((List<User>) getIntent().getBundleExtra("b").getSerializable("list"));
        } else {
            initChangeHolder();
            getChangeHolder().showLoadingView();
            getData();
        }
        fAdapter = new MasterTransferAdapter(AllMemsActivity.this, list, tid, "AllMemsActivity");
        listView.setAdapter(fAdapter);
    }

    /**
     * On success the data view replaces the loading view even for an empty result, and the members
     * are appended to both lists. On a state error the server message is toasted, or "server error
     * " when the message is null. A network error only shows the error view and logs.
     */
    private void getData() {
        if (loading)
            return;
        loading = true;
        OtherClient.userOfGroup(UserInfoValue.getMyAccId(),
                tid, UserInfoValue.getMyAccessToken(), new Client.RequestCallback<List<User>>() {
                    @Override
                    public void onSuccess(List<User> result) throws JSONException {
                        loading = false;
                        getChangeHolder().showDataView(listView);
                        if (Tool.isEmptyList(result)) {
                            return;
                        }
                        list.addAll(result);
                        tagList.addAll(result);
                        fAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        loading = false;
                        getChangeHolder().showErrorView();
                        DLog.log("code:" + i + "--msg:" + s);
                        toast(s == null ? "server error " : s);
                    }

                    @Override
                    public void onNetError(int i) {
                        loading = false;
                        getChangeHolder().showErrorView();
                        DLog.log("网络故障 " + i);
                    }
                });
    }

    private void addListener() {
        friendAddText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters tagList by alias, else nick, else name, using a case-sensitive substring
                // test. An empty query or no match restores the full tagList, so a search never
                // leaves the list empty.
                searchList.clear();
                for (User user : tagList) {
                    String nickName;
                    if (Tool.isEmptyStr(user.getAlias())) {
                        if (Tool.isEmptyStr(user.getNick()))
                            nickName = "" + user.getName();
                        else
                            nickName = user.getNick();
                    } else {
                        nickName = user.getAlias();
                    }
                    if (nickName.contains(friendAddText.getText().toString())) {
                        searchList.add(user);
                    }
                }
                list.clear();
                if (Tool.isEmptyList(searchList)) {
                    list.addAll(tagList);
                } else {
                    list.addAll(searchList);
                }
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(tagList);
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
