/*
 * Lets the user type a tag name and hands it back to the screen that opened it. The opener picks
 * the mode through the "type" extra: "add" for a new tag or "udp" for renaming one. Saving returns
 * the typed text under "name" with result code 11. The back button returns code 12 with no name.
 * The colour of the save action tracks whether the field holds non-blank text.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.ToastUtil;

public class LabelSetNameActivity extends BaseActivity {

    private EditText ed;
    private TextView mTitleRightTv;
    /**
     * Mode from the launching intent; the save click and onbackClick act only on "add" and "udp".
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_setname);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if(type.equals("udp")){
            String name = intent.getStringExtra("tagname");
        }
        initUI();
    }

    private void initUI() {
        final AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitleRightTv = (TextView) titleBar.findViewById(R.id.right_tv);
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {

                // An empty field keeps the page open with a toast, and nothing is returned.
                if(StringUtil.isEmpty(ed.getText().toString())){
                    ToastUtil.show("标签名称为空");
                }else{
                    // Both branches return the same result, code 11 with the text under "name";
                    // LabelShowHeadIconActivity reads it for its request 101.
                    if(type.equals("add")){
                        Intent intent = new Intent(LabelSetNameActivity.this,GroupCreateActivity.class);
                        intent.putExtra("name",ed.getText().toString());
                        LabelSetNameActivity.this.setResult(11,intent);
                        LabelSetNameActivity.this.finish();
                    }else if(type.equals("udp")){
                        Intent intent = new Intent(LabelSetNameActivity.this,LabelShowHeadIconActivity.class);
                        intent.putExtra("name",ed.getText().toString());
                        LabelSetNameActivity.this.setResult(11,intent);
                        LabelSetNameActivity.this.finish();
                    }
                }
            }
        });

        ed = (EditText) findViewById(R.id.label_setnameId);
        ed.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Blank means empty after trimming, so spaces alone keep the save action black;
                // blue marks non-blank text.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mTitleRightTv.setTextColor(getResources().getColor(R.color.blue_0074e0));
                } else {
                    mTitleRightTv.setTextColor(getResources().getColor(R.color.black_000000));
                }
            }
        });
    }
    @Override
    public void onbackClick() {
         // Code 12 carries no name, so the caller can tell a cancel from a save, which uses code
         // 11.
         if(type.equals("add")){
            Intent intent = new Intent(LabelSetNameActivity.this,GroupCreateActivity.class);
            LabelSetNameActivity.this.setResult(12,intent);
            super.onbackClick();
        }
        else if(type.equals("udp")){
            Intent intent = new Intent(LabelSetNameActivity.this,LabelShowHeadIconActivity.class);
            LabelSetNameActivity.this.setResult(12,intent);
            super.onbackClick();
        }

    }
}
