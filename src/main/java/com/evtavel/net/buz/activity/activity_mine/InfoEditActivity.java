/*
 * Edits one text value whose meaning is picked by the integer "which" extra: each known value sets
 * its own title, hint and input limits on the single EditText. Only value 13 acts on the save
 * button. There it sends a friend request through OtherClient.addUser, and the isLoadAdd flag
 * stops a second request while one is pending. A successful request posts an RxBus event,
 * refreshes contacts, sends a local broadcast to the contact list and closes the screen. The right
 * button turns gray while the text is empty or still equals the passed "name", and blue otherwise.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAddFriendEvent;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

/**
 * 修改个人信息页面
 */
public class InfoEditActivity extends BaseActivity {
    /**
     * Chosen from the "which" extra, defaulting to 0. A value with no case in the switch keeps the
     * default title and hint, and the save button then does nothing.
     */
    private int which;//每个修改的名字
    private EditText et;
    private TextView mTitle;
    private TextView mTitleRightTv;
    private Login loginRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_name_edit);
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title_tv);
        mTitleRightTv = (TextView) toolbar.findViewById(R.id.right_tv);

        // Default title; the switch below replaces it for every listed value of which.
        mTitle.setText("添加成员");
        mTitleRightTv.setText("保存");

        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // et is assigned further down in onCreate, but this click only fires after
                // onCreate has finished, so it is set by then.
                String s = et.getText().toString();

                if (which == 13) {
                    String faccid = getIntent().getStringExtra("faccid");
                    // Without the target account id the tap is ignored silently, with no toast.
                    if (Tool.isEmptyStr(faccid)) {
                        return;
                    }

                    // Empty input falls back to a fixed greeting. loginRes comes from local
                    // storage at the line that reads "loginRes".
                    addFriend(loginRes.accid, faccid, Tool.isEmptyStr(s) ? "希望加您为好友" : s,
                            loginRes.access_token);

                }


            }
        });
        et = (EditText) findViewById(R.id.edit_name);
        loginRes = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        which = getIntent().getIntExtra("which", 0);
        String name = getIntent().getStringExtra("name");
        if (!Tool.isEmptyStr(name)) {
            // Drops the three-character "秘书-" prefix, so "秘书-张三" shows as "张三".
            if (name.startsWith("秘书-")) {
                et.setText(name.substring(3, name.length()));
            } else {
                et.setText(name);
            }

        }

        switch (which) {
            case 1:
                mTitle.setText("姓名");
                et.setHint("请输入姓名");
                break;
            case 4:
                mTitle.setText("公司名称");
                et.setHint("请输入公司名称");
                break;
            case 5:
                mTitle.setText("公司地址");
                et.setHint("请输入公司地址");
                break;
            case 6:
                mTitle.setText("公司电话");
                // Numeric input type, so the keyboard offers digits only.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setHint("请输入公司电话");
                break;
            case 7:
                mTitle.setText("法人代表");
                et.setHint("请输入法人代表");
                break;
            case 9:
                mTitle.setText("经纪公司");
                et.setHint("请输入经纪公司");
                break;
            case 11:
                mTitle.setText("昵称");
                // Nickname is capped at 9 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(9)};
                et.setFilters(filters);
                et.setHint("请输入昵称");
                break;
            case 12:
                mTitle.setText("个人简介");
                InputFilter[] filters2 = {new InputFilter.LengthFilter(300)};
                et.setFilters(filters2);
                et.setHint("请输入个人简介");
                break;
            case 13://验证信息

                mTitle.setText("验证信息");
                mTitleRightTv.setText("发送");
                // Case 13 replaces any text set from "name" with the user's own stored nickname
                // plus a greeting.
                User smUser = (User) LocalValue.getSingleObject("userInfo", User.class);

                String smName = smUser.getNick();
                // A 12-character nickname keeps its first 10 characters and gains "...", giving 13
                // characters before the greeting.
                if (smName.length() > 10) {
                    smName = smName.substring(0, 10);
                    smName += "...";
                }
                et.setText(smName + "希望加您为好友");
                break;
            case 14://获取项目名称

                mTitle.setText("项目名称");
                mTitleRightTv.setText("确定");
                String projectName = getIntent().getStringExtra("pname");
                if (!Tool.isEmptyStr(projectName)) {
                    et.setText(projectName);
                    // Moves the cursor after the prefilled project name.
                    et.setSelection(projectName.length());
                } else {
                    et.setHint("请输入项目名称");
                }
                break;
        }

        // Initial color: gray when the field is empty or still equals the passed name. Stripped or
        // replaced text differs from name, so it starts blue.
        if (!Tool.isEmptyStr(et.getText().toString())) {
            if (et.getText().toString().equals(name)) {
                mTitleRightTv.setTextColor(getResources().getColor(R.color.gray_cbcbcb));
            } else {
                mTitleRightTv.setTextColor(getResources().getColor(R.color.blue_0074e0));
            }
        } else {
            mTitleRightTv.setTextColor(getResources().getColor(R.color.gray_cbcbcb));
        }

        et.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Unlike the initial check, empty text counts as different here, so clearing the
                // field turns the button blue. A null name never matches, so the button is always
                // blue.
                if (s.toString().equals(name)) {
                    mTitleRightTv.setTextColor(getResources().getColor(R.color.gray_cbcbcb));
                } else {
                    mTitleRightTv.setTextColor(getResources().getColor(R.color.blue_0074e0));
                }
            }
        });
        Tool.showSoftInput(et);


        // Places the cursor at the end of whatever text was prefilled above.
        Editable etext = et.getText();
        Selection.setSelection(etext, etext.length());

    }


    /**
     * Only shows a toast for empty input; it returns nothing, so a caller cannot stop on it.
     */
    private void noNull(String s) {
        if (Tool.isEmptyStr(s)) {
            ToastUtil.show("输入不能为空");
        }
    }


    /**
     * True while an add-friend request is pending. Every callback resets it, so repeated taps send
     * only one request at a time.
     */
    private boolean isLoadAdd;

    private void addFriend(String uid, String fuid, String msg, String cookie) {
        if (isLoadAdd) {
            return;
        }
        isLoadAdd = true;

        OtherClient.addUser(this, uid, fuid, msg, cookie, new Client.RequestCallback<User>() {


            @Override
            public void onSuccess(User t) {
                ToastUtil.show("已发送验证信息，等待好友验证");
                // Tells RxBus subscribers which account was requested.
                RxBus.getInstance().post(new CommunityAddFriendEvent(fuid));


                //联系人刷新
                CommonClient.contact();
                isLoadAdd = false;
                // Package-restricted local broadcast with action "ContactFragment_myFriend" and
                // extra data "1", for the contact list screen.
                LocalBroadcastManager.getInstance(Tool.getContext()).sendBroadcast(new
                        Intent().setPackage(Tool.getContext().getPackageName()).setAction
                        ("ContactFragment_myFriend").putExtra("data", "1"));

                finish();
            }

            @Override
            public void onStateError(int stateCode, String message) {
                isLoadAdd = false;
                DLog.log("code" + stateCode + "--" + message + "msg");

                // A null server message falls back to a generic text before it is shown.
                String msg1 = message == null ? "server error " : message;
                InfoEditActivity.this.toast(msg1);
            }

            @Override
            public void onNetError(int code) {
                isLoadAdd = false;
                DLog.log("添加好友-网络故障");
                InfoEditActivity.this.toast("网络异常");
            }
        });
    }
}
