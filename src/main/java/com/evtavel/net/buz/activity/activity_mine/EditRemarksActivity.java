/*
 * Edits the alias shown for one friend. The friend id and current alias arrive as the "faccid" and
 * "alias" extras. The save button in the title bar sends the new alias through
 * OtherClient.updateFriend, and isLoad ignores taps while a request is pending. On success the new
 * name goes to the chat settings screen and the recent-contacts list through their static
 * instances, and contacts are reloaded via CommonClient.contact(). The pair is then saved locally
 * under "friend_alias", and the screen finishes with result code 758.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class EditRemarksActivity extends BaseActivity {
    private EditText editText;

    private String faccid;
    private boolean isLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_name_edit);

        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        TextView titleTv = (TextView) toolbar.findViewById(R.id.title_tv);
        TextView rightTv = (TextView) toolbar.findViewById(R.id.right_tv);

        titleTv.setText("修改备注");
        rightTv.setText("保存");

        // The blank check uses the trimmed text, but the untrimmed text is what gets sent, so "
        // Bob " is saved with its spaces.
        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                if (!Tool.isEmptyStr(editText.getText().toString().trim())) {
                    updateFriend(faccid, editText.getText().toString());
                } else {
                    ToastUtil.show("备注不能为空");
                }
            }
        });

        editText = (EditText) findViewById(R.id.edit_name);

        faccid = getIntent().getStringExtra("faccid");
        String alias = getIntent().getStringExtra("alias");
        editText.setText(Tool.isEmptyStr(alias) ? "" : alias);
        Editable text = editText.getText();
        // Puts the cursor after the existing alias, so typing appends to it.
        Selection.setSelection(text, text.length());
    }

    /**
     * 更改备注
     */
    private void updateFriend(final String faccid, final String alias) {
        if (isLoad) {
            return;
        }
        isLoad = true;

        OtherClient.updateFriend(faccid, alias, new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                isLoad = false;

                Intent intent = new Intent(EditRemarksActivity.this, ChatSettingActivity.class);
                intent.putExtra("nameet", editText.getText().toString());
                // The caller must look for result code 758 rather than RESULT_OK, with the alias
                // in the "nameet" extra.
                setResult(758, intent);
                // Each static instance is null-checked before it is called.
                if (ChatSettingActivity.instance != null) {
                    ChatSettingActivity.instance.updateData(editText.getText().toString() + "");
                }
                CommonClient.contact();
                List<String> saveList = new ArrayList<String>();
                // One-element list holding "faccid,alias"; for example, friend a1 renamed Bob
                // gives "a1,Bob".
                saveList.add(faccid + "," + alias);
                LocalValue.saveSingleObject("friend_alias", saveList);
                if (RecentContactsFragment.instance != null) {
                    RecentContactsFragment.instance.update();
                }
                finish();
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                isLoad = false;
                DLog.log("code:" + errorCode + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int errorCode) {
                // A network error only clears the flag and logs. The user sees no message and can
                // tap save again.
                isLoad = false;
                DLog.log("修改备注-网络故障");
            }
        });
    }
}
