/*
 * Single text-entry screen whose "which" extra picks the mode. Mode 1 edits a school name of up to
 * 20 chars, prefilled from "school_name". Mode 2 takes a custom interest of up to 6 chars. The
 * right title button rejects blank input; otherwise it finishes with the trimmed text under
 * "data", using result code 555 for a school and 222 for an interest. With any other "which"
 * value, no title or filter is set and a non-blank submit does nothing.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

/**
 * 校友传参 ：
 * which:1
 * school_name: 学校名称
 **/
public class AddInfoActivity extends BaseActivity {
    private EditText et;
    private AppTitleBar title;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int which;//添加1校友，2 自定义兴趣
    private String schoolName;//学校名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info);
        et = (EditText) findViewById(R.id.edit_name);
        title = (AppTitleBar) findViewById(R.id.title);
        which = getIntent().getIntExtra("which", 0);
        schoolName = getIntent().getStringExtra("school_name");
        switch (which) {
            case 1:
                title.setTitle("就读学校");
                InputFilter[] filters1 = new InputFilter[]{
                        new InputFilter.LengthFilter(20)
                };
                et.setFilters(filters1);
                if (!Tool.isEmptyStr(schoolName)) {
                    et.setText(schoolName);
                }
                break;
            case 2:
                title.setTitle("自定义兴趣");
                InputFilter[] filters2 = new InputFilter[]{
                        new InputFilter.LengthFilter(6)
                };
                et.setFilters(filters2);
                break;
        }
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Input that is only spaces counts as empty because it is trimmed first.
                if (Tool.isEmptyStr(et.getText().toString().trim())) {
                    ToastUtil.show("不能为空");
                } else {
                    switch (which) {
                        case 1:
                            Intent i1 = new Intent(AddInfoActivity.this, ChoiceSchoolActivity.class);
                            i1.putExtra("data", et.getText().toString().trim());
                            // Only the result code and the "data" extra reach the caller; 555 is
                            // the code the school flow checks.
                            setResult(555, i1);
                            finish();
                            break;
                        case 2:
                            Intent i = new Intent(AddInfoActivity.this, AddCustomInterestActivity.class);
                            i.putExtra("data", et.getText().toString().trim());
                            // 222 is the result AddCustomInterestActivity expects for request 111.
                            setResult(222, i);
                            finish();
                            break;
                    }
                }
            }
        });
        initListence();
    }

    private void initListence() {
        // Opens the soft keyboard on the field right away.
        Tool.showSoftInput(et);
    }
}
