/*
 * Displays a read-only profile from an Info object passed as a serializable extra by start().
 * onCreate reads the extra before initView fills the icon and text views.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

public class UserInfoActivity extends BaseActivity {

    private Info info;

    public static void start(Context context, Info info) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_me_info);
        // initView dereferences info, so the extra must be present.
        info = (Info) getIntent().getSerializableExtra("info");
        initView();
    }

    private void initView() {
        GlideUtils.glideIcon(this, info.icon, (RoundedImageView) findViewById(R.id.riv_icon));
        ((TextView) findViewById(R.id.tv_nick)).setText(info.nick);
        // Only "1" and "0" set a gender label; an empty or any other value leaves the view's
        // layout text unchanged.
        if (!Tool.isEmptyStr(info.gender)) {
            if (info.gender.equals("1")) {
                ((TextView) findViewById(R.id.tv_xbie)).setText("男");
            } else if (info.gender.equals("0")) {
                ((TextView) findViewById(R.id.tv_xbie)).setText("女");
            }
        }
        ((TextView) findViewById(R.id.tv_city)).setText(info.city);
        ((TextView) findViewById(R.id.tv_xqu)).setText(info.interest);
        ((TextView) findViewById(R.id.tv_school)).setText(info.school);
        ((TextView) findViewById(R.id.tv_job)).setText(info.job);
        ((TextView) findViewById(R.id.tv_intro)).setText(info.intro);
    }
}
