/*
 * Shows one read-only text under a title picked by an int mode. start() packs the text and the
 * mode into Intent extras, and onCreate reads them back to choose the title and the placeholder
 * shown for empty text. Mode 1 is a group announcement and mode 2 a personal profile.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

public class LookOverActivity extends BaseActivity {
    private TextView mTitle;
    public static void start(Context context,String content,int which){
        Intent intent=new Intent(context,LookOverActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("which",which);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_over);
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title_tv);
        TextView tv= (TextView) findViewById(R.id.tv);

        String content=getIntent().getStringExtra("content");
        // A missing extra gives 0. For any value other than 1 or 2, neither branch runs, so the
        // title and text keep their layout defaults.
        int which=getIntent().getIntExtra("which",0);
        if(which==1){//群公告
            mTitle.setText("群公告");
            tv.setText(Tool.isEmptyStr(content)?"暂无公告":content);
        }else if(which==2){
            mTitle.setText("个人简介");
            tv.setText(Tool.isEmptyStr(content)?"暂无简介":content);
        }
    }

}
