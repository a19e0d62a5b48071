/*
 * Lets the user pick members to remove from a tag, using the member list and tag name passed in
 * the intent. If every member is selected, the request sends a null faccId and the screen returns
 * result 12. Otherwise it sends the selected ids joined with commas and returns result 11 with
 * those ids. Result 13 is set at start, so leaving without deleting reports 13. A side bar of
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
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 标签--删除标签成员
 */
public class LabelDelMemberActivity extends BaseActivity {

    private ListView lv;
    private TextView mTitleTv;
    public TextView dialog;
    private SideBar sideBar;

    FriendsAdapter adapter;
    List<User> list = new ArrayList<>();
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        initAdv();
        initUI();
    }

    private void initAdv() {
        Intent intent = getIntent();
        // Members passed in; the adapter shares this list, and delete() compares the selection
        // count against its size.
        list = (List<User>) intent.getExtras().getSerializable("data");
        name = intent.getExtras().getString("name");
        adapter = new FriendsAdapter(this, list);
        // Default result for leaving without a successful delete.
        setResult(13, new Intent(this, LabelShowHeadIconActivity.class));
    }

    private void initUI() {
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title_tv);
        mTitleTv = (TextView) toolbar.findViewById(R.id.right_tv);
        title.setText("选择删除标签成员");

        mTitleTv.setText("确定");
        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                delete();
            }
        });


        findViewById(R.id.searchId).setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        lv.setAdapter(adapter);

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                if (adapter != null && !adapter.isEmpty()) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {

                        lv.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });


    }

    private void delete() {
        int delMode;
        List<String> ll = new ArrayList<>();
        // Copied into an ArrayList so the later cast to ArrayList for the result extra holds.
        ll.addAll(adapter.getSelectedList());
        String faccIds;

        // All members selected means the whole tag goes, with faccId null. With an empty list and
        // no selection both sizes are 0, so this branch runs as well.
        if (ll.size() == list.size()) {//全选，删除该标签
            faccIds = null;
            delMode = 0;
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < ll.size(); i++) {
                buffer.append(ll.get(i) + ",");
            }
            String s = buffer.toString();
            // Some members but none selected: nothing is sent.
            if (s.isEmpty()) {
                return;
            }
            // Strips the trailing comma, e.g. "a,b," to "a,b".
            faccIds = s.substring(0, s.length() - 1);
            delMode = 1;
        }

        RequestParam param = new RequestParam();
        param.add("tag", name);
        param.add("faccId", faccIds);
        // Final copy so the anonymous callback can read the mode.
        final int delLable = delMode;
        OtherClient.LabelDelete(this, param, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String t) throws JSONException {
                Intent intent = new Intent(LabelDelMemberActivity.this, LabelShowHeadIconActivity.class);
                // Mode 0 returns 12 with no data. Mode 1 returns 11 with the removed ids under
                // "data".
                if (delLable == 0) {
                    setResult(12, intent);
                } else if (delLable == 1) {
                    intent.putStringArrayListExtra("data", (ArrayList<String>) ll);
                    setResult(11, intent);
                }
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
