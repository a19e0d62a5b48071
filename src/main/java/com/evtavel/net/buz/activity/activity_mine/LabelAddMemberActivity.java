/*
 * Offers the cached contacts that are not yet in a tag, and not the user's own account, for adding
 * to that tag. The intent supplies the tag name and its current members. Selected account ids are
 * joined with commas and sent with the tag through OtherClient.LabelUdp. Result code 12 is set at
 * start, and a successful request replaces it with 11 plus the selected users. A side bar of
 * letters scrolls the list to the matching section.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FriendsAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

/**
 * 标签--添加标签成员
 */
public class LabelAddMemberActivity extends BaseActivity {

    private ListView listView;
    private TextView mTitleTv;
    private TextView dialog;
    private SideBar sideBar;

    private FriendsAdapter adapter;
    /**
     * Current tag members passed in as "data"; used only to filter candidates.
     */
    private List<User> list = new ArrayList<>();
    /**
     * Candidate contacts, filtered in initAdv and shared with the adapter.
     */
    private List<User> allList = new ArrayList<>();
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        initAdv();
        initUI();
    }

    private void initAdv() {

        Bundle bundle = getIntent().getExtras();
        // Tag name, sent as the "tag" parameter.
        name = bundle.getString("name");
        list.addAll((Collection<? extends User>) bundle.getSerializable("data"));
        // The stored "CONTACT_LIST" value is cast to a collection of users, so it must have been
        // saved as one.
        allList.addAll((Collection<? extends User>) LocalValue.getSingleObject("CONTACT_LIST", User.class));

        // For each current member, removes that member and the own account from allList. After a
        // removal, j-- and count-- keep the index on the next element: in [A,B,C] with B a member,
        // B is removed at index 1, j drops to 0 and goes back to 1, and C (now at 1) is still
        // checked.
        for (int i = 0; i < list.size(); i++) {
            int j = 0;
            int count = allList.size();
            while (j < count) {
                if (allList.get(j).getAccId().equals(list.get(i).getAccId()) ||
                        allList.get(j).getAccId().equals(UserInfoValue.getMyAccId())) {//防止不小心把自己删除
                    allList.remove(j);
                    j--;
                    count--;
                }
                j++;
            }
        }
        adapter = new FriendsAdapter(this, allList);
        // Result 12 is what the caller gets if the user leaves without adding; a successful add
        // overwrites it with 11.
        setResult(12, new Intent(this, LabelShowHeadIconActivity.class));

    }

    private void initUI() {
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title_tv);
        mTitleTv = (TextView) toolbar.findViewById(R.id.right_tv);
        title.setText("选择添加的标签成员");
        mTitleTv.setText("确定");
        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                addMembers();
            }
        });

        findViewById(R.id.searchId).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        listView.setAdapter(adapter);

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                if (adapter != null && !adapter.isEmpty()) {
                    // -1 means no row begins with the touched letter. The "☆" entry then jumps to
                    // the top.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        listView.setSelection(0);
                    }
                }
            }
        });


    }

    private void addMembers() {
        // Selected account ids, in the adapter's order.
        List<String> ll = adapter.getSelectedList();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ll.size(); i++) {
            buffer.append(ll.get(i) + ",");
        }
        String s = buffer.toString();
        // Nothing selected leaves the string empty, so no request is sent.
        if (s.isEmpty()) {
            return;
        }
        // Drops the trailing comma: "a,b," becomes "a,b".
        String faccIds = s.substring(0, s.length() - 1);
        RequestParam param = new RequestParam();
        param.add("faccId", faccIds);
        param.add("tag", name);
        OtherClient.LabelUdp(this, param, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String t) throws JSONException {

                Intent intent = new Intent(LabelAddMemberActivity.this, LabelShowHeadIconActivity.class);
                Bundle bundle = new Bundle();
                // The selected users go back to the caller under "data" together with result 11.
                bundle.putSerializable("data", (Serializable) adapter.getSelectedUsers());
                intent.putExtras(bundle);
                setResult(11, intent);
                finish();
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                // Server errors show the server's message; network errors are not reported.
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int stateCode) {

            }
        });


    }


}
