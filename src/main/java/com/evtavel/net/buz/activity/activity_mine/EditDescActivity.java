/*
 * Edits the user's one-line introduction. The field starts with the caller's "data" extra and
 * falls back to the cached user's intro. submit() sends the text under the "intro" key. On success
 * the text goes back to the caller through back() and is also written into the cached user saved
 * under "userInfo".
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.base.BaseEditInfoActivity;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.widget.EditTextWithDel;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;

/**
 * 描述： 编辑自己的一句话介绍
 */

public class EditDescActivity extends BaseEditInfoActivity {
    private EditTextWithDel etDesc;

    public static void start(Activity activity, int requestCode, String data) {
        Intent intent = new Intent(activity, EditDescActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_desc);

        initTop();
        init();
    }

    /**
     * 初始化输入框内容
     */
    private void init() {
        etDesc = (EditTextWithDel) findViewById(R.id.et_info_edit_desc);
        // TOP gravity makes multi-line text start at the top of the box rather than the vertical
        // centre.
        etDesc.setGravity(Gravity.TOP);
        // A non-empty extra wins over the stored intro, and with neither the field starts empty.
        String data = "";
        if (!Tool.isEmptyStr(getIntent().getStringExtra("data"))) {
            data = getIntent().getStringExtra("data");
        } else {
            if (!Tool.isEmptyStr(user.getIntro())) {
                data = user.getIntro();
            }
        }
        etDesc.setText(data);
    }

    /**
     * 提交请求
     */
    @Override
    public void submit() {
        DLog.i("修改个人介绍", "提交请求");
        // There is no empty check here, so an empty intro is sent as is.
        MineClient.editInfo(user.getAccId(), access_token, "intro", etDesc.getText().toString(), new Client.RequestCallback<Info>() {
            @Override
            public void onSuccess(Info data) throws JSONException {
                // The text is read from the field again when the reply arrives, so the returned
                // and cached value is whatever the field holds at that moment.
                back(etDesc.getText().toString());
                user.setIntro(etDesc.getText().toString());
                LocalValue.saveSingleObject("userInfo", user);
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                DLog.log("code:" + errorCode + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }
}
