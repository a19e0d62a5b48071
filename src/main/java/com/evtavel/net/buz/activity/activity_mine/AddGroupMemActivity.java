/*
 * Lets the user pick contacts to add to or remove from a team, and applies the change through the
 * IM SDK and the app server. start packs the mode, a user list to leave out, the owner accid and
 * the team id into the intent. contact() loads contacts, drops entries whose accId matches that
 * list, and fills the lettered, searchable list. The confirm button reads the adapter's selection
 * and runs pullToGroup when the logged-in user is the owner, yunxinNormalPullToGroup then
 * normalPullToGroup otherwise, or outGroup for removal. On success each path refreshes
 * GroupSettingActivity.instance if it is set and closes this screen.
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FriendsAdapter;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AddGroupMemActivity extends BaseActivity {
    /**
     * Backing list of fAdapter, so after the adapter is built it is cleared and refilled in place
     * rather than reassigned. It starts as the list from the intent (users to leave out), and
     * after contact() it holds the rows on screen.
     */
    private List<User> list = new ArrayList<>();
    /**
     * Contacts from the server minus the excluded users. Every search filters this list, and it is
     * the list shown again when a search falls back.
     */
    private List<User> showList = new ArrayList<>();
    /**
     * Scratch buffer that is rebuilt on each keystroke with the matching users.
     */
    private List<User> searchList = new ArrayList<>();
    private EditText friendAddText;
    private FriendsAdapter fAdapter;
    private ListView listView;
    private SideBar sideBar;
    private Login login;
    private FrameLayout frameLayout;
    public TextView dialog;
    /**
     * In-flight guards. isLoad covers the two server add calls and isLoadDiss covers removal, so
     * an add and a removal do not block each other. Each guard is cleared in every callback of its
     * request.
     */
    private boolean isLoad , isLoadDiss;
    /**
     * owner is the team owner's accid (the accid argument of start), and it is compared with the
     * logged-in accid to pick the add path. tid is the team id sent to both the SDK and the
     * server.
     */
    private String owner, tid;
    private TextView titleTv;
    /**
     * Holds "add" or "del" from the intent. Any other value makes the confirm button do nothing,
     * and a null value throws at equals, so start must be given one.
     */
    private String addOrDel;

    /**
     * Puts the list into bundle "b" as a Serializable. FLAG_ACTIVITY_NEW_TASK is added when
     * context is not an Activity, because Android requires a new task to start an activity from a
     * non-activity context.
     */
    public static void start(Context context, String accid, String tid, String addOrDel, ArrayList<User> list){
        Intent intent = new Intent(context, AddGroupMemActivity.class);
        intent.putExtra("addOrDel", addOrDel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        intent.putExtra("b", bundle);
        intent.putExtra("owner", accid);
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
        AppTitleBar toolbar = findViewById(R.id.toolbar);
        final TextView textView = toolbar.findViewById(R.id.title_tv);
        titleTv = toolbar.findViewById(R.id.right_tv);
        textView.setText("添加成员");
        titleTv.setText("确定");
        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Re-reads the stored login on each tap rather than using the login field.
                final Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
                final List<String> accids = fAdapter.getSelectedList();
                // With nothing selected, the screen closes without sending any request.
                if (Tool.isEmptyList(accids)) {
                    finish();
                    return;
                }

                List<User> selectedUsers = fAdapter.getSelectedUsers();
                StringBuilder sb = new StringBuilder();
                for (User user : selectedUsers) {
                    sb.append(user.getName() + ",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                // Accids are joined with commas for the server, so [a1, a2] becomes "a1,a2". The
                // trailing comma is removed only when something was appended.
                if (addOrDel.equals("add")) {
                    StringBuilder sBuilder2 = new StringBuilder();
                    for (String s : accids) {
                        sBuilder2.append(s + ",");
                    }
                    if (sBuilder2.length() > 0) {
                        sBuilder2.deleteCharAt(sBuilder2.length() - 1);
                    }
                    // When the owner adds, the request goes straight to the server. When another
                    // member adds, the users are first added through the SDK's TeamService, and
                    // only then is the server told.
                    if (owner.equals(login.accid)) {
                        pullToGroup(owner, login.accid, tid,
                                sBuilder2.toString(), "msg", "1", login.access_token);
                    } else {
                        yunxinNormalPullToGroup(login.accid, tid, sBuilder2.toString(), accids, login.access_token);
                    }
                } else if (addOrDel.equals("del")) {
                    StringBuilder sBuilder2 = new StringBuilder();
                    for (String s : accids) {
                        sBuilder2.append(s + ",");
                    }
                    if (sBuilder2.length() > 0) {
                        sBuilder2.deleteCharAt(sBuilder2.length() - 1);
                    }
                    outGroup(owner, tid,
                            sBuilder2.toString(), login.access_token);
                }
            }
        });
        frameLayout = (FrameLayout) findViewById(R.id.data);
        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        listView = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        initChangeHolder();
        getChangeHolder().showLoadingView();
        login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        owner = getIntent().getStringExtra("owner");
        tid = getIntent().getStringExtra("tid");
        addOrDel = getIntent().getStringExtra("addOrDel");
        Bundle b = getIntent().getBundleExtra("b");
        list = (List<User>) b.getSerializable("list");
        fAdapter = new FriendsAdapter(AddGroupMemActivity.this, list);
        listView.setAdapter(fAdapter);
        contact();
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // With no adapter or no rows the touch is ignored. Otherwise the first character
                // of the letter finds its section. When no row starts that section, the star entry
                // scrolls to the top, and any other letter leaves the list where it is.
                if (fAdapter == null || fAdapter.isEmpty()) ;
                else {
                    char c = s.charAt(0);
                    int position = fAdapter.getPositionForSection(c);
                    if (position != -1) {
                        listView.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        listView.setSelection(0);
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
                // Each keystroke filters showList by display name, taking alias, else nick, else
                // name. The match is a case-sensitive substring test, so "Li" finds "Lily" but
                // "li" does not. When nothing matches, or the box is empty, the whole showList is
                // shown again instead of an empty list.
                searchList.clear();
                for (User user : showList) {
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
                    list.addAll(showList);
                } else {
                    list.addAll(searchList);
                }
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(showList);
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
    /**
     * Owner path: a single server call adds the users. It passes the joined accids in b, together
     * with the fixed "msg" and "1" arguments and the token. Every callback dismisses the wait
     * dialog. A network error only logs and shows no toast, so the screen stays open for another
     * try.
     */
    private void pullToGroup(final String owner, final String accid, final String tid,
                             String b,String c,String d,String e) {
        showWaitDialog();
        if (isLoad) return;
        isLoad = true;
        OtherClient.pullGroup(AddGroupMemActivity.this, owner, accid, tid, b, c, d, e, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                isLoad = false;
                ToastUtil.show("拉人入群成功");
                dismissWaitDialog();
                // Refreshes the team settings screen only while it is still alive, then closes
                // this one.
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }
                finish();

            }

            @Override
            public void onStateError(int i, String s) {
                isLoad = false;
                ToastUtil.show("拉人入群失败");
                dismissWaitDialog();
                DLog.log("code:" + i + "--msg:" + s);
            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                DLog.log("拉人入群-网络故障");
                dismissWaitDialog();
            }
        });
    }

    /**
     * First step of the non-owner path: it adds accids to the team through the SDK, and on success
     * calls normalPullToGroup with the comma-joined string b. The wait dialog stays up across both
     * steps. A failure or exception in the SDK call dismisses the dialog here, while the server
     * step's callbacks dismiss it otherwise. The owner parameter receives the logged-in accid and
     * is only passed along.
     */
    private void yunxinNormalPullToGroup(final String owner, final String tid, final String b, List<String> accids, final String token) {
        showWaitDialog();
        NIMClient.getService(TeamService.class).addMembers(tid, accids).setCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> param) {
                normalPullToGroup(owner, tid, b, token);
            }

            @Override
            public void onFailed(int code) {
                dismissWaitDialog();
                DLog.log("拉人入群失败" + code);
                ToastUtil.show("拉人入群失败");
            }

            @Override
            public void onException(Throwable exception) {
                dismissWaitDialog();
                DLog.log("拉人入群失败" + exception.toString());
                ToastUtil.show("拉人入群失败");
            }
        });

    }

    /**
     * Second step after the SDK add. It sends only tid and the joined accids to the server, and it
     * shares the isLoad guard with pullToGroup.
     */
    private void normalPullToGroup(final String owner, final String tid,
               String b, final String token) {

        if (isLoad) return;
        isLoad = true;
        OtherClient.normalPullGroup(tid, b, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show("拉人入群成功");
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }
                finish();

            }

            @Override
            public void onStateError(int i, String s) {
                isLoad = false;

                dismissWaitDialog();
                ToastUtil.show("拉人入群失败");
                DLog.log("code:" + i + "--msg:" + s);
            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("拉人入群-网络故障");
            }
        });
    }

    /**
     * Removal is a single server call with the owner accid, the team id, the joined accids and the
     * token. Unlike the add paths it shows no wait dialog. isLoadDiss stops a second tap from
     * sending another request while one is pending.
     */
    private void outGroup(final String owner, final String tid,
                          String b, final String token) {
        if (isLoadDiss) return;
        isLoadDiss = true;
        DLog.log(owner+"__"+tid+"__"+b);
        OtherClient.outGroup(AddGroupMemActivity.this, owner, tid, b, token, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                isLoadDiss = false;
                ToastUtil.show("踢人入群成功");
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }
                finish();

            }

            @Override
            public void onStateError(int i, String s) {
                isLoadDiss = false;
                ToastUtil.show("踢人入群失败");
                DLog.log("code:" + i + "--msg:" + s);
            }

            @Override
            public void onNetError(int i) {
                isLoadDiss = false;
                DLog.log("踢人入群-网络故障");
            }
        });
    }

    /**
     * Fills showList from CommonClient.getContactFromPf and shows the empty view when nothing
     * comes back. It then removes contacts whose accId matches a user in list and copies the
     * result into list so the adapter shows it. The data view replaces the loading view only when
     * contacts were returned.
     */
    private void contact() {
        CommonClient.getContactFromPf(AddGroupMemActivity.this, login.accid, login.access_token, new CommonClient.ContactInter() {
            @Override
            public void callback(List<User> userList) {
                if (!Tool.isEmptyList(userList)) {
                    showList.addAll(userList);
                } else {
                    getChangeHolder().showEmptyView();
                }
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < showList.size(); j++) {
                        if (showList.get(j).getAccId().equals(list.get(i).getAccId())) {
                            showList.remove(j);
                        }
                    }
                }
                list.clear();
                list.addAll(showList);
                fAdapter.notifyDataSetChanged();
                if (!Tool.isEmptyList(userList)) {
                    getChangeHolder().showDataView(frameLayout);
                }
            }
        });
    }

}
