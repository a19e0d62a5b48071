/*
 * Hosts the recent-contacts fragment full screen. It pulls its container up under the status bar
 * and sets shared static state on the fragment classes before the fragment is created and shown.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.fragment.fragment_main.IMomentRecentContactFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.SystemUtil;

public class NewRecentContactActivity extends BaseActivity {
    private Fragment[] frags;

    public static void start( Context context){
        Intent intent = new Intent(context,NewRecentContactActivity.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newrecent_contact);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, a negative top margin equal to the status bar height moves
            // the container up; a height of 24 gives a margin of -24.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.container).getLayoutParams();
            marginLayoutParams.topMargin = -SystemUtil.getStatusBarHeight(this);
            findViewById(R.id.container).setLayoutParams(marginLayoutParams);
        }

        // These static calls run before the fragment instance is made, so it is created with
        // msgLoaded already reset to false.
        IMomentRecentContactFragment.start("NewRecentContactActivity");
        RecentContactsFragment.getLoginType(UserInfoValue.isLogin());
        RecentContactsFragment.msgLoaded = false;

        frags = new Fragment[]{new IMomentRecentContactFragment()};
        showFragment(0, R.id.container, frags);
    }
}
