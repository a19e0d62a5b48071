/*
 * Edits the user's nickname. Input is limited to one line and 15 characters. A watcher strips
 * every character that is not an ASCII letter, digit or CJK ideograph as the user types. submit()
 * rejects an empty name, sends the name under the "nick" key, and on success stores it in the
 * cached user before returning it through back().
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.os.Bundle;
import android.text.Editable;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.base.BaseEditInfoActivity;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.widget.EditTextWithDel;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;

/**
 * 描述： 编辑姓名页
 */

public class EditNameActivity extends BaseEditInfoActivity {
    private EditTextWithDel etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_name);

        initTop();

        etName = (EditTextWithDel) findViewById(R.id.et_info_edit_name_del);
        etName.setMaxLines(1);
        etName.setMaxLength(15);
        etName.setHint("请输入昵称");
        etName.setTextChangedListence(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String editable = etName.getText().toString();
                String str = stringFilter(editable.toString());
                // The text is rewritten only when filtering changed something. If setText fires
                // the watcher again, the second pass finds nothing to strip and stops.
                if (!editable.equals(str)) {
                    etName.setText(str);
                }
            }
        });

        if (!Tool.isEmptyStr(user.getNick())) {
            etName.setText(user.getNick());
        }
    }

    /**
     * 去掉字母、数字和汉字以外的字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 提交请求
     */
    @Override
    public void submit() {
        DLog.i("修改姓名", "提交请求");
        // An empty name is refused with a toast before any request is made.
        if (Tool.isEmptyStr(etName.getText().toString())) {
            toast("名字不能为空");
            return;
        }
        MineClient.editInfo(user.getAccId(), access_token, "nick", etName.getText().toString(), new Client.RequestCallback<Info>() {
            @Override
            public void onSuccess(Info data) throws JSONException {
                user.setNick(etName.getText().toString());
                LocalValue.saveSingleObject("userInfo", user);
                back(etName.getText().toString());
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
