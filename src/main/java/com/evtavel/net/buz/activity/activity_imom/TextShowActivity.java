/*
 * Shows a title and body text passed as intent extras; an extra left null keeps the layout's
 * default for that view.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

public class TextShowActivity extends BaseActivity {


    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, TextShowActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // Android refuses to start an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, which is not set here, so callers should pass an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_text);
        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        String text = getIntent().getStringExtra("content");
        if(title!=null) {
            AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.title);
            titleBar.setTitle(title);
        }

        if(text!=null) {
            TextView tv = (TextView) findViewById(R.id.tv);
            tv.setText(text);
        }
    }
}
