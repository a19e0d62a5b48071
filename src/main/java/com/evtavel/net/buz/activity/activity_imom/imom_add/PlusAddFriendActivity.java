/*
 * A menu of ways to add friends. onCreate registers the activity as click listener on the four
 * option rows listed in ids and on the search bar, and onClick launches the screen that matches
 * the tapped view's id. The static start method opens the menu from any Context.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.PhoneContactActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddInterestGuyActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddSchoolGuyActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddTowneeActivity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Um;

/**
 * +添加更多好友
 */

public class PlusAddFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the four option rows that onCreate wires to onClick in a loop; the search bar is
     * wired separately.
     */
    private int[] ids = {R.id.lianXiRen_plus_add_friend_activity,
            R.id.tongXiang_plus_add_friend_activity,
            R.id.xiaoYou_plus_add_friend_activity,
            R.id.xingQu_plus_add_friend_activity};

    private PlusAddFriendActivity context;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlusAddFriendActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
        // outside an Activity, so any caller that is not a BaseActivity gets the flag.
        if (!(context instanceof BaseActivity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plus_add_friend);
        context = this;

        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
        findViewById(R.id.searchParent_plus_add_friend_activity).setOnClickListener(this);
    }

    private boolean isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();

        //添加好友
        if (isFirst) {
            Um.get().eve_addFriend(context);
            isFirst = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoYou_plus_add_friend_activity:
                AddSchoolGuyActivity.start(this, AddSchoolGuyActivity.class);
                break;

            case R.id.xingQu_plus_add_friend_activity:
                AddInterestGuyActivity.start(this, AddInterestGuyActivity.class);
                break;

            case R.id.tongXiang_plus_add_friend_activity:
                AddTowneeActivity.start(this, AddTowneeActivity.class);
                break;

            case R.id.lianXiRen_plus_add_friend_activity:
                // The contact picker is opened with two empty string arguments.
                PhoneContactActivity.start(context, "", "");
                break;
            case R.id.searchParent_plus_add_friend_activity:
                startActivity(new Intent(this,SearchAddFriendActivity.class));
                break;

        }
    }


}
