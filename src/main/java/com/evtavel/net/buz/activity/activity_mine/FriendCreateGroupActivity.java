/*
 * Lets the user pick contacts from a locally cached, letter-indexed list and start a group chat
 * that also includes themselves and the friend whose id arrived in the intent. onCreate loads the
 * cached login, profile and contacts, removes that friend and the user from the candidates, and
 * wires a side letter bar and a search box that both work on the same adapter list. Tapping the
 * title's right text builds comma-separated member ids and a group name from nicknames, then
 * createGroup sends one request at a time and, on success, opens the team chat and closes the
 * screens that led here.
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

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FriendsAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class FriendCreateGroupActivity  extends BaseActivity {

    private TextView titleTv;
    private ListView lv;

    //触摸右侧字母索引时显示当前字母
    public TextView dialog;

    private SideBar sideBar;
    private FriendsAdapter fAdapter;
    /**
     * Backing list of the adapter; search results are copied into it in place so the adapter sees
     * them after notifyDataSetChanged.
     */
    private List<User> list=new ArrayList<>();
    /**
     * Working copy of the cached contacts, pruned in onCreate before being copied into list and
     * userList.
     */
    private List<User> users=new ArrayList<>();
    private EditText friendAddText;
    private List<User> searchList=new ArrayList<>();
    /**
     * Full candidate list after pruning; search always filters from this, never from list.
     */
    private List<User> userList=new ArrayList<>();
    private User user;
    private Login login;
    private String faccid;
    private String name;
    /**
     * Set while a create request is pending so repeated taps do not send a second one; every
     * callback clears it.
     */
    private boolean isLoadCreate;

    /**
     * facc is the friend's account id and fname the name used in the group name; both always
     * become part of the group.
     */
    public static void start(Context context, String facc, String fname) {
        Intent intent = new Intent(context, FriendCreateGroupActivity.class);
        intent.putExtra("faccid",facc);
        intent.putExtra("name",fname);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        AppTitleBar appTitleBar= (AppTitleBar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) appTitleBar.findViewById(R.id.title_tv);
        titleTv = (TextView) appTitleBar.findViewById(R.id.right_tv);
        titleView.setText("发起群聊");
        titleTv.setText("确定");
        appTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                List<String> selectedList =  fAdapter.getSelectedList();
                List<User> selectedUserlist = fAdapter.getSelectedUsers();
                // Tool.isEmptyList covers a null or empty selection before size is read.
                if (Tool.isEmptyList(selectedList)) {
                    ToastUtil.show("您尚未选择群成员");
                    return;
                }
                if (selectedList.size() < 1) {
                    ToastUtil.show("需要至少选择一位群成员");
                    return;
                }
                StringBuilder members = new StringBuilder();
                // The own account id is skipped here and appended once afterwards so it never
                // appears twice; e.g. selected a,b with own id me and friend f gives "a,b,me,f".
                for (String temp : selectedList) {
                    if (!login.accid.equals(temp)) {
                        members.append(temp+",");
                    }
                }
                members.append(login.accid);
                members.append(",");
                members.append(faccid);
                StringBuilder nickName = new StringBuilder();
                // The name starts with the user's nick and the friend name, then each selected
                // nick, every part followed by ", ".
                nickName.append(user.getNick()+", "+name+", ");
                for (User temp : selectedUserlist) {
                    nickName.append(temp.getNick()+", ");
                }
                if(nickName.length()>0){
                    // Deletes the comma of the last ", " and keeps its trailing space, e.g. "Me,
                    // F, A, " becomes "Me, F, A ". The buffer always holds the first two names, so
                    // the length check always passes.
                    nickName = nickName.deleteCharAt(nickName.length()-2);
                }


                // The message and the two flag values are fixed strings, sent with the login's
                // access token.
                createGroup(login.accid,nickName.toString(),members.toString(),"msg","1","0",
                        login.access_token );
            }
        });
        friendAddText = (EditText)findViewById(R.id.friend_add_text);

        // Login and profile are read from local storage under these keys; the click handler later
        // uses their account id, token and nickname.
        login= (Login) LocalValue.getSingleObject("loginRes",Login.class);
        user= (User) LocalValue.getSingleObject("userInfo",User.class);
        faccid=getIntent().getStringExtra("faccid");
        name=getIntent().getStringExtra("name");

        // When no contacts are cached, users stays empty and the list shows nothing.
        List<User> contacts = (List<User>) LocalValue.getSingleObject("CONTACT_LIST",User.class);
        if (!Tool.isEmptyList(contacts)) {
            users.addAll(contacts);
        }

        lv = (ListView) findViewById(R.id.group_lv);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        if (!Tool.isEmptyList(users)) {
            // Removes the intent friend and the user. After a removal i steps back so the element
            // shifted into slot i is checked next, and since size is fixed before the loop, the i
            // < users.size() guards stop reads past the shrunk list.
            for (int i = 0, size = users.size(); i < size; i++) {
                if (i < users.size()&&users.get(i).getAccId().equals(faccid)) {
                    users.remove(i--);
                    continue;
                }
                if (i < users.size()&&users.get(i).getAccId().equals(login.accid)) {
                    users.remove(i--);
                }
            }
        }

        list.clear();
        // list and userList get separate copies of the same users, so searching can clear list
        // without losing the full set.
        list.addAll(users);
        userList.addAll(users);
        fAdapter = new FriendsAdapter(this,list);
        lv.setAdapter(fAdapter);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (fAdapter != null && !fAdapter.isEmpty()) {
                    // Scrolls to the first contact under the touched letter; a letter with no
                    // contacts leaves the list in place, except the star entry, which jumps to the
                    // top.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList.clear();
                for (User user:userList) {
                    String str;
                    // Match text prefers alias, then nick, then name.
                    if(Tool.isEmptyStr(user.getAlias())) {
                        if(Tool.isEmptyStr(user.getNick())) {
                            str=user.getName()+"";
                        }else {
                            str = user.getNick();
                        }
                    }else {
                        str=user.getAlias();
                    }
                    // Plain case-sensitive substring match, e.g. "li" matches "Jolin" but not
                    // "Li".
                    if(str.contains(friendAddText.getText().toString())){
                        searchList.add(user);
                    }
                }
                list.clear();
                // No match shows every candidate rather than an empty list, and an empty query
                // also restores the full list.
                if(Tool.isEmptyList(searchList)){
                    list.addAll(userList);
                }else {
                    list.addAll(searchList);
                }
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(userList);
                }
                fAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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


    private void createGroup(String owner, String tname, String members,
                             String mgs, String magree, String joinmode, String token) {

        if (isLoadCreate) {
            return;
        }

        isLoadCreate = true;

        OtherClient.createGroup(null,null,null,owner, tname, members, mgs, magree, joinmode, token, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String o) {
                isLoadCreate = false;
                ToastUtil.show("创建成功");
                // Opens the new team chat using the returned string, then closes
                // ChatSettingActivity and the open one-to-one chat, if any, so going back does not
                // return to them.
                SFChatKit.startTeamChat(FriendCreateGroupActivity.this, o);
                AppActivities.finishActivity(ChatSettingActivity.class);
                if (null != P2PMessageActivity.instance) {
                    P2PMessageActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCreate = false;
                ToastUtil.show("创建失败");
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCreate = false;
                DLog.log("建群-网络故障");
            }
        });
    }


}
