/*
 * One screen edits three kinds of text, chosen by the "type" extra: "1" for a listing title, "2"
 * for a listing description and "3" for a form of address. Each type sets its own heading, length
 * limit, size and hint. The editor starts with the passed content, and a watcher trims an overlong
 * title or name. The same watcher switches the confirm button between yellow (empty or unchanged
 * text) and blue (changed text). okResult returns any non-empty text as "content" with RESULT_OK;
 * stringFilter is a static helper that strips characters from a string.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.EditTextWithDel;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Function:编辑房源标题，房源描述界面
 */
public class EditRoomTitleDescActivity extends BaseActivity {

    private TextView tvRight;
    private EditTextWithDel etName;
    private String type;
    private TextView tvTitle;


    /**
     * The result arrives in the caller's onActivityResult with this request code, carrying the
     * edited text under "content".
     */
    public static void start(Activity context, String content, String type, int reCode) {
        Intent intent = new Intent(context, EditRoomTitleDescActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("type",type);
        context.startActivityForResult(intent, reCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_room_title_desc);
        String content =  getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setBackgroundResource(R.drawable.shape_yellow_fce796);
        etName = (EditTextWithDel) findViewById(R.id.et_info_edit_name_del);

        // type must be non-null, because switching on a null String throws. Any other value keeps
        // the editor's layout defaults and sets no heading.
        switch (type){
            case "1"://编辑标题
                tvTitle.setText("房源标题");
                etName.setMaxLength(30);
                etName.setMaxLines(2);
                etName.setMaxHeight(90);
                etName.setHint("请输入标题");
                break;
            case "2"://编辑房源描述
                tvTitle.setText("房源描述");
                etName.setGravity(Gravity.TOP);
                // Only setMaxLength limits the description; the watcher has no 500-character
                // check.
                etName.setMaxLength(500);
                etName.setMinHeight(350);
                etName.setHint("请输入房源描述信息，最多不超过500字");
                break;
            case "3"://编辑称呼
                tvTitle.setText("称呼");
                etName.setMaxLength(10);
                etName.setMaxLines(1);
                etName.setMaxHeight(90);
                etName.setHint("请输入称呼");
                break;
        }

        etName.setText(content);
        etName.showSoftInput();
        etName.setTextChangedListence(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                String s  = etName.getText().toString();
                // When the text goes past 30 characters the rest is cut, leaving 30, and a
                // warning is shown. The same applies to the name past 10 characters, cut back to
                // 10.
                if (type.equals("1") && s.length() > 30){
                    // Deleting from the editable fires the watcher again. The text is then within
                    // the limit, so no second cut happens.
                    editable.delete(30,editable.length());
                    ToastUtil.show("标题最多30字");
                    Tool.hideSoftInput(etName);
                }
                if (type.equals("3") && s.length() > 10){
                    editable.delete(10,editable.length());
                    ToastUtil.show("称呼最多10字");
                    Tool.hideSoftInput(etName);
                }

                // For example, typing a change and then deleting back to the original text turns
                // the button yellow again.
                if (Tool.isEmpty(editable.toString())) {
                    tvRight.setBackgroundResource(R.drawable.shape_yellow_fce796);
                } else {
                    if (!editable.toString().equals(content)){
                        tvRight.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
                    }else{
                        tvRight.setBackgroundResource(R.drawable.shape_yellow_fce796);
                    }

                }
            }
        });

    }

    public void okResult(View view) {
        // The button colour does not block saving, so unchanged non-empty text is also returned.
        if (Tool.isEmpty(etName.getText().toString())) {
            ToastUtil.show("内容不能为空");
        } else {
            Intent intent = getIntent();
            intent.putExtra("content", etName.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    public  static String  stringFilter(String  str)throws PatternSyntaxException{
        String   regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p  =  Pattern.compile(regEx);
        Matcher m  =  p.matcher(str);
        return   m.replaceAll("").trim();
    }
    public void toCloose(View view) {
        finish();
    }


}
