/*
 * Lets the user pick contacts from a searchable, letter-indexed list, then either creates a chat
 * group or, in label mode, sends the picked contacts to a label-naming screen and saves the label.
 * onCreate reads the launch extras, fills the list through contact(), and wires the search box and
 * side bar to the shared list behind the adapter. The title bar's right button runs clickRight(),
 * which checks the selection and builds the member id strings. Type 0 goes straight to
 * createGroup(); type 1 starts LabelSetNameActivity and finishes in onActivityResult, which needs
 * the strIds that clickRight set. A wait dialog stays open across these steps; error paths and
 * onDestroy close it.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FriendsAdapter;
import com.evtavel.net.buz.adapter.OneIntInterface;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GroupCreateActivity extends BaseActivity {

    private boolean isLoad;
    private boolean isLoadCreate;//创建群的请求

    private EditText friendAddText;
    private ListView lv;
    private FriendsAdapter fAdapter;
    /**
     * Backing list of the adapter. It is cleared and refilled in place and followed by
     * notifyDataSetChanged, so the field must keep pointing at the same list object.
     */
    private List<User> list = new ArrayList<>();
    private SideBar sideBar;
    public TextView dialog;
    /**
     * Comma-joined accids of the selected members without the current user, built in clickRight
     * and later sent by onActivityResult as the label's "faccId".
     */
    private String strIds;

    private TextView mTitleTv;
    private TextView mTitle;
    /**
     * 0 creates a group (the default when the extra is absent) and 1 creates a label; initAdv
     * reads it from the "type" extra.
     */
    private int type = 0;

    /**
     * Full contact list from contact() without the user's own account; searchList holds the hits
     * of the current search text.
     */
    private List<User> userList = new ArrayList<>();
    private List<User> searchList = new ArrayList<>();
    /**
     * Set only in label mode, from the "data" extra; onActivityResult rejects a name already in
     * it.
     */
    private ArrayList<String> labelList; //用于判断是否重复创建
    private String commuityId;
    private String cityId;
    private String city;

    public static void start(Context context) {
        context.startActivity(newInstance(context));
    }

    /**
     * Starts for a result with community and city extras that createGroup forwards to the server;
     * no "type" extra is put, so the screen runs in group mode.
     */
    public static void start2(BaseActivity act, String commuityId, int request , String cityId , String city) {
        Intent intent = newInstance(act);
        intent.putExtra("commuityId", commuityId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", city);
        act.startActivityForResult(intent, request);
    }

    /**
     * The bundle's extras are merged into the intent; for type 1, initAdv reads a serializable
     * string list from it under "data".
     */
    public static void start(Context context, int type, Bundle bundle) {
        Intent intent = newInstance(context);
        intent.putExtra("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as the application context.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        commuityId = getIntent().getStringExtra("commuityId");
        cityId = getIntent().getStringExtra("cityId");
        city = getIntent().getStringExtra("city");
        AppTitleBar appTitleBar = findViewById(R.id.toolbar);
        mTitle = appTitleBar.findViewById(R.id.title_tv);
        mTitleTv = appTitleBar.findViewById(R.id.right_tv);
        mTitleTv.setText("确定");
        appTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                clickRight();
            }
        });
        // initAdv sets mTitle's text, so it must run after mTitle is looked up above.
        initAdv();

        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // The callback of contact() calls fAdapter.notifyDataSetChanged, so it relies on the
        // adapter created just below being assigned before the contacts arrive.
        contact();

        fAdapter = new FriendsAdapter(this, list);

        lv.setAdapter(fAdapter);
        fAdapter.setListener(new OneIntInterface() {
            @Override
            public void getCount(int count) {
                // The adapter reports how many contacts are ticked: for example, 3 gives a blue
                // "确定(3)", and 0 turns the button back to a black "确定".
                if (count >= 1) {
                    mTitleTv.setTextColor(getResources().getColor(R.color.blue_0074e0));
                    mTitleTv.setText("确定" + "(" + count + ")");
                } else {
                    mTitleTv.setTextColor(getResources().getColor(R.color.black_000000));
                    mTitleTv.setText("确定");
                }
            }
        });
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Scrolls to the first row of the touched letter's section; the "☆" entry, which
                // has no section position, scrolls to the top instead.
                if (fAdapter != null && !fAdapter.isEmpty()) {
                    int position = fAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });

        friendAddText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // Matches the typed text against each display name (alias, else nick, else name).
                // When nothing matches, the full list is shown instead of an empty one, and
                // clearing the text also restores the full list. For example, typing "张" with no
                // matching contact shows every contact.
                searchList.clear();
                for (User user : userList) {
                    // The "" + getName() concatenation turns a null name into the string "null"
                    // instead of throwing.
                    String sname = Tool.isEmptyStr(user.getAlias()) ? (Tool.isEmptyStr(user.getNick()) ? "" + user.getName() : user.getNick()) : user.getAlias();
                    if (sname.contains(friendAddText.getText().toString())) {
                        searchList.add(user);
                    }
                }
                list.clear();
                if (Tool.isEmptyList(searchList)) {
                    list.addAll(userList);
                } else {
                    list.addAll(searchList);
                }

                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(userList);
                }
                fAdapter.notifyDataSetChanged();
            }
        });
    }

    private void contact() {
        CommonClient.getContactFromPf(this, UserInfoValue.getMyAccId(), UserInfoValue.getMyAccessToken(), new CommonClient.ContactInter() {
            @Override
            public void callback(List<User> users) {
                userList.clear();
                // A null or empty response becomes an empty list.
                userList.addAll(Tool.isEmptyList(users) ? new ArrayList<>() : users);
                // Removes the current user's own account, matched by accid, so it cannot be picked
                // as a member.
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getAccId().equals(UserInfoValue.getMyAccId())) {
                        userList.remove(userList.get(i));
                    }
                }
                // Appends rather than replaces, so this relies on list still being empty when the
                // contacts arrive.
                list.addAll(userList);
                fAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initAdv() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mTitle.setText("创建群");
        } else if (type == 1) {
            mTitle.setText("创建标签");
            Bundle bundle = getIntent().getExtras();
            labelList = (ArrayList<String>) bundle.getSerializable("data");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleTv.setFocusable(true);
        mTitleTv.setFocusableInTouchMode(true);

        Um.get().eve_createGroupChat(this);//创建群聊
    }

    private void clickRight() {
        // The wait dialog opens here, and each early return below closes it again.
        showWaitDialog();
        // getSelectedList gives the ticked accids; getSelectedUsers gives the matching User
        // objects, which are used for the display names.
        ArrayList list = (ArrayList<String>) fAdapter.getSelectedList();
        List<User> userList = fAdapter.getSelectedUsers();

        // At least two members are required; picking zero and picking one show different messages.
        if (list.size() <= 0) {
            ToastUtil.show("您尚未选择群成员");
            dismissWaitDialog();
            return;
        } else if (list.size() < 2) {
            ToastUtil.show("需要至少选择两位群成员");
            dismissWaitDialog();
            return;
        } else {
            Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
            User myInfo = (User) LocalValue.getSingleObject("userInfo", User.class);
            StringBuilder accidsStr = new StringBuilder();
            // Appends every selected accid except the user's own, each followed by a comma; for
            // example, selected ids a and b give "a,b,".
            for (Object id : list) {
                if (!login.accid.equals(id)) {
                    accidsStr.append(id + ",");
                }
            }
            strIds = accidsStr.toString();
            // Drops the trailing comma, so "a,b," becomes strIds "a,b". Then the user's own accid
            // is appended to the builder, giving "a,b,me" for group creation.
            strIds = strIds.substring(0, strIds.length() - 1);
            accidsStr.append(login.accid);//记住：accidsStr 中加了联系人和自己的accid

            StringBuilder otherNames = new StringBuilder();


            // The generated group name starts with the user's own display name, followed by each
            // selected member's name; each name is followed by ", ".
            otherNames.append((Tool.isEmptyStr(myInfo.getAlias()) ? (Tool.isEmptyStr(myInfo.getNick()) ? "" + myInfo.getName() : myInfo.getNick()) : myInfo.getAlias()) + ", ");
            for (User user : userList) {
                otherNames.append((Tool.isEmptyStr(user.getAlias()) ? (Tool.isEmptyStr(user.getNick()) ? "" + user.getName() : user.getNick()) : user.getAlias()) + ", ");
            }
            if (otherNames.length() > 0) {
                // deleteCharAt(length - 2) removes the comma of the final ", ", so "Me, A, B, "
                // becomes "Me, A, B " with one trailing space.
                otherNames.deleteCharAt(otherNames.length() - 2);
            }
            DLog.log(otherNames.toString() + "@");
            if (type == 0) {
                // Group mode passes the creator's accid, the generated name, all member accids
                // including the creator's own, then the fixed values "msg", "1" and "0", and the
                // access token.
                createGroup(login.accid, otherNames.toString(), accidsStr.toString(), "msg", "1", "0", login.access_token);
            } else if (type == 1) {
                Intent intent = new Intent(this, LabelSetNameActivity.class);
                intent.putExtra("type", "add");
                // The type value 1 serves as the request code; the chosen label name comes back in
                // onActivityResult.
                startActivityForResult(intent, this.type);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than 11 only closes the wait dialog. Only result 11 carries a "name"
        // extra.
        if (resultCode != 11) {
            dismissWaitDialog();

        } else {
            // The name is trimmed before the duplicate check, so " work " matches an existing
            // "work".
            String name = data.getStringExtra("name").trim();
            if (labelList.contains(name)) {
                ToastUtil.showLong("标签(" + name + ")已经存在");
                dismissWaitDialog();
            } else {
                // Sends the selected member ids from clickRight's strIds together with the new tag
                // name.
                RequestParam param = new RequestParam();
                param.add("faccId", strIds);
                param.add("tag", name);

                OtherClient.LabelUdp(GroupCreateActivity.this, param, new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        GroupCreateActivity.this.finish();
                        GroupCreateActivity.this.dismissWaitDialog();
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        GroupCreateActivity.this.dismissWaitDialog();
                        // Only code 0 shows the server's message; other state errors just close
                        // the dialog.
                        if (code == 0) {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onNetError(int code) {
                        GroupCreateActivity.this.dismissWaitDialog();
                    }
                });
            }
        }
    }

    //入群，暂不使用
    private void pullToGroup(RequestParam pm, String myaid, String astk, String aid, String accids, String mtp, String pushNickMode, String ext) {
        // Drops the call while a pull request is in flight; each of the three callbacks clears
        // isLoad.
        if (isLoad) {
            return;
        }

        isLoad = true;
        OtherClient.pullGroup(this, myaid, astk, aid, accids, mtp, pushNickMode, ext, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                isLoad = false;

                dismissWaitDialog();
                ToastUtil.show("拉人入群成功");

            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show("拉人入群失败");
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("入群-网络故障");
            }
        });
    }

    private void createGroup(String myaid, String otherNames, String accids, String mtp, String pushNickMode, String ext, String token) {
        // Drops the call while a creation request is in flight, so repeated taps send only one
        // request; each callback clears the flag first.
        if (isLoadCreate) {
            return;
        }

        isLoadCreate = true;
        OtherClient.createGroup(cityId,city,commuityId,myaid, otherNames, accids, mtp, pushNickMode, ext, token, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String teamId) {
                isLoadCreate = false;
                // On success, the code posts a CommunityDismissEvent to RxBus subscribers, opens
                // the team chat for the returned id, sends a local "group_create_action" broadcast
                // and closes the screen; onDestroy then closes the wait dialog.
                RxBus.getInstance().post(new CommunityDismissEvent(1,null));
                ToastUtil.show("创建成功");
                SFChatKit.startTeamChat(GroupCreateActivity.this, teamId);
                LocalBroadcastManager.getInstance(GroupCreateActivity.this).sendBroadcast(new Intent().setAction("group_create_action"));
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCreate = false;
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                // A null message falls back to a generic error text.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCreate = false;
                dismissWaitDialog();
                DLog.log("建群-网络故障");
                toast("网络异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes away; this also covers createGroup's success
        // path, which finishes without closing the dialog.
        dismissWaitDialog();
        super.onDestroy();
    }

}
