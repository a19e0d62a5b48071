/*
 * Shows a tabbed pager whose mode comes from the "type" extra. "collect" gives four collection
 * tabs, while "comment" and "ups" each give two tabs for one account, given by accId. The tab
 * labels (set in onCreate) and the fragments (built in initViewPager) come from the same type
 * checks, so their counts and order must match. A tab tap moves the pager and a page change
 * selects the tab, keeping the two in step.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.fragment.fragment_mine.CollectActivityFragment;
import com.evtavel.net.buz.fragment.fragment_mine.CollectHouseFragment;
import com.evtavel.net.buz.fragment.fragment_mine.CollectMomentFragment;
import com.evtavel.net.buz.fragment.fragment_mine.CollectRoomFragment;
import com.evtavel.net.buz.fragment.fragment_mine.CommentMeFragment;
import com.evtavel.net.buz.fragment.fragment_mine.MeCommentFragment;
import com.evtavel.net.buz.fragment.fragment_mine.MeUpsFragment;
import com.evtavel.net.buz.fragment.fragment_mine.UpsMeFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.TabSwitchView;

import java.util.ArrayList;
import java.util.List;

public class MeCollectActivity extends BaseActivity {
    private TabSwitchView tabSwitchView;
    /**
     * Holds this activity, set in onCreate.
     */
    private MeCollectActivity instance;
    private AppTitleBar titleBar;
    private ViewPager vp;
    private List<Fragment> fragmentList;
    private String type;
    private String accId;

    /**
     * Sets no FLAG_ACTIVITY_NEW_TASK, so it expects an Activity context.
     */
    public static void start(Context context, String type, String accId) {
        Intent intent = new Intent(context, MeCollectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("accId", accId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        accId = intent.getStringExtra("accId");
        setContentView(R.layout.activity_mecollect);
        instance = this;
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        tabSwitchView = (TabSwitchView) findViewById(R.id.view_tab_switch);
        // type must be non-null or equals throws. A type other than the three known ones sets no
        // title or tabs, and initViewPager then leaves the pager empty.
        if (this.type.equals("collect")) {
            titleBar.setTitle("我收藏的");
            tabSwitchView.setTitles(this, new String[]{"房源", "户型", "帖子", "活动"}, 0);
        }else if(this.type.equals("comment")) {
            titleBar.setTitle("评论");
            // When accId is the signed-in user's own id, the labels say "我"; otherwise they say
            // "Ta" for the other person. A null accId would throw here.
            if (accId.equals(UserInfoValue.getMyAccId())) {
                tabSwitchView.setTitles(this, new String[]{"我评论的", "评论我的"}, 0);
            } else {
                tabSwitchView.setTitles(this, new String[]{"Ta评论的", "评论Ta的"}, 0);
            }
        }else if(this.type.equals("ups")){
            titleBar.setTitle("赞");
            if (accId.equals(UserInfoValue.getMyAccId())) {
                tabSwitchView.setTitles(this, new String[]{"我赞的", "赞我的"}, 0);
            } else {
                tabSwitchView.setTitles(this, new String[]{"Ta赞的", "赞Ta的"}, 0);
            }
        }
        vp = (ViewPager) findViewById(R.id.viewPager);
        // Tab index maps straight to page index, because initViewPager adds the fragments in the
        // same order as these labels.
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int index) {
                vp.setCurrentItem(index);
            }
        });
        initViewPager();
    }

    /**
     * Builds the fragments in the same order as the tab titles set in onCreate, then attaches the
     * adapter and the page listener.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        if (type.equals("collect")) {
            CollectHouseFragment collectHouseFragment = new CollectHouseFragment();
            CollectRoomFragment collectRoomFragment = new CollectRoomFragment();
            CollectMomentFragment collectMomentFragment = new CollectMomentFragment();
            CollectActivityFragment collectActivityFragment = new CollectActivityFragment();
            fragmentList.add(collectHouseFragment);
            fragmentList.add(collectRoomFragment);
            fragmentList.add(collectMomentFragment);
            fragmentList.add(collectActivityFragment);
        } else if (type.equals("comment")) {
            Fragment meCommentFragment = new MeCommentFragment();
            Fragment commentMeFragment = new CommentMeFragment();
            Bundle bundle = new Bundle();
            // One Bundle instance is set as the arguments of both fragments, so each reads the
            // same accId.
            bundle.putString("accId", accId);
            meCommentFragment.setArguments(bundle);
            commentMeFragment.setArguments(bundle);
            fragmentList.add(meCommentFragment);
            fragmentList.add(commentMeFragment);
        }else if(type.equals("ups")){
            Fragment meUpsFragment = new MeUpsFragment();
            Fragment upsMeFragment = new UpsMeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("accId", accId);
            meUpsFragment.setArguments(bundle);
            upsMeFragment.setArguments(bundle);
            fragmentList.add(meUpsFragment);
            fragmentList.add(upsMeFragment);
        }
        vp.setAdapter(new MyCollectFPAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps the tab bar in sync when the user swipes between pages.
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Only onPageSelected does anything: it moves the tab highlight to the page now shown.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            tabSwitchView.setSelectIndex(index);
        }

    }

    /**
     * Serves the prebuilt fragments by position. The field's initial empty list is replaced by the
     * constructor argument, so getCount and getItem reflect exactly the list from initViewPager.
     */
    private class MyCollectFPAdapter extends FragmentPagerAdapter {
        List<Fragment> fList = new ArrayList<>();

        public MyCollectFPAdapter(FragmentManager fm, List<Fragment> fList) {
            super(fm);
            this.fList = fList;
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fList.get(position);
        }
    }
}
