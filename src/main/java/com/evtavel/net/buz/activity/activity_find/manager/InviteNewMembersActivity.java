/*
 * Shows the users who can be invited into the parent identified by the intent's partentId and
 * parentType, and sends the chosen ones one batch invite. onCreate reads those extras, builds the
 * views and calls initData, which loads page pg into mData for the main list. Typing in the search
 * box filters mData into searchList, which is shown in a second list. The public select methods
 * keep selectUser and the title's right text colour in step. The right title click joins the
 * selected ids and calls inviteMems, which on success posts InviteFriendEvent and closes the
 * screen 900 ms later.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.InviteNewMembersAdapter;
import com.evtavel.net.buz.entity.BlackUser;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.InviteFriendEvent;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 邀请新成员
 */
public class InviteNewMembersActivity extends BaseActivity implements XListView.IXListViewListener {

    private AppTitleBar appTitleBar;

    /**
     * Right-side title text; its colour shows whether any user is selected.
     */
    private TextView mTextView;

    private EditText edit;

    private View body;
    /**
     * Container for search results, shown only while the trimmed search text is non-empty.
     */
    private View secoudBody;

    private XListView lv;
    private ListView mSerchListView;

    private InviteNewMembersAdapter adapter;

    private InviteNewMembersAdapter serchAdapter;

    // 当前partentId
    private String partentId;
    // 当前parentType
    private String parentType;

    private View nullBody;

    /**
     * Busy flag shared by initData and inviteMems: while it is true, both return at once, so only
     * one request of either kind runs at a time.
     */
    private boolean isLoad;
    /**
     * Ids of the selected users. As a List it can hold the same id twice if it is added twice, and
     * remove drops only its first occurrence.
     */
    private List<String> selectUser = new ArrayList<>();

    private List<User> mData = new ArrayList<>();
    private List<User> searchList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; each successful load increments it.
     */
    private int pg = 1;

    public static void start(Context context, String partentId, String parentType) {
        Intent intent = new Intent(context, InviteNewMembersActivity.class);
        intent.putExtra("partentId", partentId);
        intent.putExtra("parentType", parentType);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_new_members);

        partentId = getIntent().getStringExtra("partentId");
        parentType = getIntent().getStringExtra("parentType");

        // Must exist before any invite succeeds, because that callback posts the closing runnable
        // on it.
        mHandler = new Handler();

        initView();
        initListence();
        // The loading view stays until the first page arrives, when onSuccess swaps in body, or
        // until a failure shows the error view.
        getChangeHolder().showLoadingView();
        initData();
    }


    private void initView() {

        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);

        appTitleBar = (AppTitleBar) findViewById(R.id.title);
        secoudBody = findViewById(R.id.secoudBody);
        nullBody = findViewById(R.id.nullBody);
        mTextView = (TextView) appTitleBar.findViewById(R.id.right_tv);
        mTextView.setTextColor(ContextCompat.getColor(this, R.color.textColor61));
        mSerchListView = (ListView) findViewById(R.id.serchListView);
        edit = (EditText) findViewById(R.id.edit);
        body = findViewById(R.id.body);
        lv = (XListView) findViewById(R.id.contact_lv);
        // Pull-to-refresh is off; only load-more is used, and each load enables it or not from the
        // page size.
        lv.setPullRefreshEnable(false);
        lv.setXListViewListener(this);
        adapter = new InviteNewMembersAdapter(this);
        // A separate adapter for search results, so the main list keeps showing all of mData.
        serchAdapter = new InviteNewMembersAdapter(this);
        lv.setAdapter(adapter);
        mSerchListView.setAdapter(serchAdapter);
    }


    private void initListence() {

        appTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                if (!Tool.isEmptyList(selectUser)) {
                    StringBuffer userIds = new StringBuffer();
                    for (String item : selectUser) {
                        userIds.append(item).append(",");
                    }

                    // Drops the trailing comma, so ["a","b"] becomes "a,b". The list is non-empty
                    // here, so the buffer always ends in a comma.
                    userIds.deleteCharAt(userIds.length() - 1);
                    inviteMems(partentId, userIds.toString(), "邀请加入圈子", parentType);
                } else
                    toast("未选择好友");
            }
        });

        edit.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                String str = edit.getText().toString().trim();
                // With nothing loaded and some text typed, only a toast is shown and the views
                // stay as they were.
                if (Tool.isEmptyList(mData) && !TextUtils.isEmpty(str)) {
                    toast("暂无可邀请人员");
                    return;
                } else {
                    // Empty text switches back to the full list. The filter below still runs, and
                    // since contains("") is true for any nick, every user is matched.
                    if (TextUtils.isEmpty(str)) {
                        secoudBody.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {
                        secoudBody.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                }

                searchList.clear();
                for (User item : mData) {
                    // Case-sensitive substring match on nick or real name; a null real name is
                    // skipped and only the nick is tested.
                    if ((item.getNick().contains(str)) || (item.getRealName() != null && item.getRealName().contains(str))) {
                        searchList.add(item);
                    }
                }

                // When no user matches, nullBody is shown in place of the search list, and the
                // reverse when some do.
                boolean isEmpty = Tool.isEmptyList(searchList);
                UITool.setViewGoneOrVisible(isEmpty, nullBody);
                UITool.setViewGoneOrVisible(!isEmpty, mSerchListView);
                serchAdapter.setStr(str);
                serchAdapter.setData(searchList);

            }
        });

    }

    /**
     * 获取可邀请成员数据
     */
    private void initData() {
        if (isLoad)
            return;
        isLoad = true;

        FindClient.inviteMemsList(partentId, pg, parentType, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> obj) {
                isLoad = false;

                // A first-page load replaces the old data and reveals the content body.
                if (pg == 1) {
                    getChangeHolder().showDataView(body);
                    mData.clear();
                }

                // A null or empty response becomes an empty list, so the append and obj.size()
                // below work on it.
                if (Tool.isEmptyList(obj)) {
                    obj = new ArrayList<>();
                }

                mData.addAll(obj);

                adapter.setData(mData);
                // 满一页（20条）时才允许加载更多
                lv.setPullLoadEnable(20 == obj.size());
                // The empty view appears only when the whole list is empty, so an empty later page
                // keeps the rows already shown.
                if (Tool.isEmptyList(mData)) {
                    showEmpty();
                }

                // Incremented even after an empty page. For example, after page 1 returns 20
                // users, pg is 2 and load-more is enabled.
                pg++;
                lv.stop();
            }

            @Override
            public void onStateError(int code, String message) {

                lv.stop();
                // The error view replaces the screen only if nothing was loaded yet. A failed
                // later page leaves the rows as they are, and because pg is not advanced, the next
                // load-more asks for the same page again.
                if (pg == 1 && Tool.isEmptyList(mData))
                    getChangeHolder().showErrorView();

                isLoad = false;
            }

            @Override
            public void onNetError(int code) {
                lv.stop();
                if (pg == 1 && Tool.isEmptyList(mData))
                    getChangeHolder().showErrorView();

                isLoad = false;
            }
        });
    }

    /**
     * 邀请新成员
     *
     * @param partentId
     * @param userids
     * @param msg
     * @param parentType
     */
    public void inviteMems(String partentId, String userids, String msg, String parentType) {
        if (isLoad)
            return;
        isLoad = true;
        // On success the dialog stays up until the delayed runnable dismisses it; failures dismiss
        // it at once.
        showWaitDialog();

        FindClient.inviteMems(partentId, userids, msg, parentType, new Client.RequestCallback<List<BlackUser>>() {
            @Override
            public void onSuccess(List<BlackUser> obj) {
                isLoad = false;
                // Notifies RxBus subscribers that invites were sent, then the screen closes after
                // a 900 ms delay.
                RxBus.getInstance().post(new InviteFriendEvent());
                mHandler.postDelayed(runnable, 900);

            }

            @Override
            public void onStateError(int code, String message) {
                isLoad = false;
                dismissWaitDialog();
                toast("批量邀请新成员/拉人失败");
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                toast("批量邀请新成员/拉人失败");
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // Restarts from the first page, but if a request is already running, initData returns and
        // nothing reloads.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();

        // Retry from the error view: show loading again and refetch page 1.
        getChangeHolder().showLoadingView();
        pg = 1;
        initData();
    }


    private void showEmpty() {
        // The listener is set before showEmptyView so that the shared empty layout gets this
        // screen's image and text, and its button is hidden, when it appears.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View empty) {
                super.onEmptyShow(empty);

                ImageView ivEmpty = (ImageView) empty.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) empty.findViewById(R.id.tvEmptyStr);
                View btn = empty.findViewById(R.id.tvEmptyButton);
                btn.setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("暂无可邀请成员");
            }
        });

        getChangeHolder().showEmptyView();
    }

    /**
     * Appends the id, without checking for a duplicate, and updates the title colour.
     */
    public void addUserToSeleList(String userId) {
        selectUser.add(userId);
        changeRightTextColor();
    }

    public void removeUserToSeleList(String userId) {
        selectUser.remove(userId);
        changeRightTextColor();
    }

    public boolean isContainsItem(String userId) {
        return selectUser.contains(userId);
    }

    private void changeRightTextColor() {
        // Grey textColor61 while nothing is selected, colorBackground once at least one id is
        // held.
        mTextView.setTextColor(ContextCompat.getColor(this, (Tool.isEmptyList(selectUser)) ? R.color.textColor61 : R.color.colorBackground));
    }

    private Handler mHandler;

    /**
     * Runs 900 ms after a successful invite: closes the wait dialog and finishes the screen.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissWaitDialog();
            finish();
        }
    };
}
