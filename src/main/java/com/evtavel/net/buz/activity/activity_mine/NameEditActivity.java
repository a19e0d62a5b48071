/*
 * A single-line text editor whose title, hint, length limit and prefilled text are chosen by the
 * "which" extra. Only the group nickname, group name and group announcement modes save anything.
 * In those modes, the title bar's save action sends an edit request through OtherClient, then
 * returns the new text to the caller with setResult and finishes. The login object read from local
 * storage in onCreate supplies the account id and access token for these requests, and two busy
 * flags drop repeat taps while a request is running.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

public class NameEditActivity extends BaseActivity {
    private String which;
    EditText editText;
    /**
     * name holds the field text captured at save time, and the nickname callback returns it.
     */
    private String nick, name;
    private TextView mTitle, mTitleRightTv;
    private Login login;
    /**
     * isLoad guards the nickname request; isLoadGroup guards the shared group name and
     * announcement request.
     */
    private boolean isLoad, isLoadGroup;
    private String groupName;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_name_edit);
        which = getIntent().getStringExtra("which");
        nick = getIntent().getStringExtra("nick");
        groupName = getIntent().getStringExtra("group_name");
        // Read before initView and used only in rightClick, for its accid and access_token.
        login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        initView();
    }

    private void initView() {
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitle = (TextView) titleBar.findViewById(R.id.title_tv);
        mTitleRightTv = (TextView) titleBar.findViewById(R.id.right_tv);
        mTitleRightTv.setText("保存");
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                rightClick();
            }
        });
        editText = (EditText) findViewById(R.id.edit_name);
        Tool.showSoftInput(editText);

        // Each branch matches one key, and which must be non-null here; an unmatched key leaves
        // the layout's default title and hint.
        if (which.equals("GroupSettingActivity_niname")) {//群昵称
            // The length limits differ by mode: 9 characters for the nickname, 20 for the group
            // name and 1000 for the announcement; the other modes have no filter.
            InputFilter[] filters = {new InputFilter.LengthFilter(9)};
            editText.setFilters(filters);
            mTitle.setText("我在本群的昵称");
            editText.setHint("请输入在本群的昵称");
        } else if (which.equals("companyCheck")) {//法人代表
            mTitle.setText("法人代表");
            editText.setHint("请输入法人代表");
        } else if (which.equals("UserDetailActivity")) {//备注
            mTitle.setText("修改备注");
            editText.setHint("请输入备注");
        } else if (which.equals("GroupSettingActivity_groupname")) {//群名称
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            editText.setFilters(filters);
            mTitle.setText("群名称");
            if (Tool.isEmptyStr(groupName))
                editText.setHint("请输入群名称");
            else
                editText.setText(groupName);
        } else if (which.equals("GroupSettingActivity_public")) {//群公告
            InputFilter[] filters = {new InputFilter.LengthFilter(1000)};
            editText.setFilters(filters);
            mTitle.setText("群公告");
            String content = getIntent().getStringExtra("content");
            if (!Tool.isEmptyStr(content))
                editText.setText(content);
            else
                editText.setHint("请输入群公告");
        } else if (which.equals("UserDetailActivity_intro")) {//个人简介
            mTitle.setText("个人简介");
            String introduction = getIntent().getStringExtra("content");
            if (!Tool.isEmptyStr(introduction))
                editText.setText(introduction);
            else
                editText.setHint("请输入个人简介");
        }

        // Applied after the branches, so a non-empty nick extra overwrites any text set by the
        // group name, announcement or intro branches.
        if (!Tool.isEmptyStr(nick))
            editText.setText(nick + "");
    }

    /**
     * The checks are separate ifs, but the three keys differ, so at most one request is sent per
     * tap. Only the nickname path rejects empty input; the other two send whatever the field
     * holds.
     */
    private void rightClick() {
        name = editText.getText().toString();
        if (which.equals("GroupSettingActivity_niname")) {
            String tid = getIntent().getStringExtra("tid");
            String owner = getIntent().getStringExtra("owner");
            if (Tool.isEmptyStr(name)) {
                ToastUtil.show("昵称不能为空");
                return;
            }
            editNiName(tid, owner, login.accid, name, login.access_token);
        }

        if (which.equals("GroupSettingActivity_groupname")) {
            String tid = getIntent().getStringExtra("tid");
            String owner = getIntent().getStringExtra("owner");
            // editGroupName serves two cases: here the text goes as the name with an empty
            // announcement, and below the roles are swapped.
            editGroupName(tid, login.accid, owner, "", name, login.access_token);
        }

        if (which.equals("GroupSettingActivity_public")) {
            String tid = getIntent().getStringExtra("tid");
            String owner = getIntent().getStringExtra("owner");
            editGroupName(tid, login.accid, owner, editText.getText().toString(), "", login.access_token);
        }
    }

    private void editNiName(String tid, String owner, String accid, String nick, String access_token) {
        if (isLoad)
            return;
        isLoad = true;
        OtherClient.editNiName(this, tid, owner, accid, nick, access_token, new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                isLoad = false;
                Intent intent = new Intent(NameEditActivity.this, GroupSettingActivity.class);
                intent.putExtra("name", name);
                // Result code 552 marks a nickname change, and the caller reads the new value from
                // the "name" extra.
                NameEditActivity.this.setResult(552, intent);
                finish();
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                isLoad = false;
                DLog.log("code:" + code + "--msg:" + errorMsg);
                // A null server message is replaced with a generic text so the toast never shows
                // "null".
                toast(errorMsg == null ? "server error " : errorMsg);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                // A network failure only logs; the flag is cleared and the screen stays open, so
                // the user can tap save again.
                DLog.log("修改昵称-网络故障");
            }
        });
    }

    private void editGroupName(String tid, String accid, String owner, String announcement, String name, String access_token) {
        if (isLoadGroup)
            return;
        isLoadGroup = true;
        OtherClient.editGroup(tid, accid, owner, announcement, name, access_token, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                isLoadGroup = false;
                Intent intent = new Intent(NameEditActivity.this, GroupSettingActivity.class);
                intent.putExtra("group_name", editText.getText().toString());
                // Code 758 is returned for both group name and announcement edits, and the
                // "group_name" extra holds the field text in either case.
                NameEditActivity.this.setResult(758, intent);
                finish();
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                isLoadGroup = false;
                DLog.log("code:" + code + "--msg:" + errorMsg);
                toast(errorMsg == null ? "server error " : errorMsg);
            }

            @Override
            public void onNetError(int code) {
                isLoadGroup = false;
                DLog.log("编辑群名称/群公告-网络故障");
            }
        });
    }
}
