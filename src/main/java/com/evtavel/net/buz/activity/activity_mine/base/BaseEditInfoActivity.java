/*
 * Base for the profile edit screens. At creation it loads the current user and access token into
 * public fields for subclasses. initTop wires the title bar so the right button calls the
 * subclass's submit and the left button closes the screen. back returns a string result under
 * "data" with RESULT_OK. initTop needs a layout with R.id.title already set, as
 * BaseEditAddrActivity does before calling it.
 */
package com.evtavel.net.buz.activity.activity_mine.base;

import android.content.Intent;
import android.os.Bundle;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

public abstract class BaseEditInfoActivity extends BaseActivity {

    protected AppTitleBar mAppTitleBar;

    public User user;
    public String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so later changes to the stored user or token are not seen by an
        // open screen.
        user = Tool.getUser();
        access_token = UserInfoValue.getMyAccessToken();
    }

    public void initTop() {
        mAppTitleBar = ((AppTitleBar) findViewById(R.id.title));
        mAppTitleBar.setRightEnable(true);
        mAppTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                submit();
            }
        });
        mAppTitleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                finish();
            }
        });
    }

    public abstract void submit();

    /**
     * The result always goes under the key "data". BaseEditAddrActivity reads and writes that same
     * key when screens are chained.
     */
    public void back(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
