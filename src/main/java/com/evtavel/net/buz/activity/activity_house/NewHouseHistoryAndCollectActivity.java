/*
 * Shows two tabbed pages, browsing history and favourites, each a
 * NewHouseHistoryAndCollectFragment built with 1 or 2. Titles and fragments sit in two lists that
 * share an index. A FragmentPagerAdapter serves both lists to the ViewPager, and the TabLayout is
 * bound to the pager so tabs and swipes stay in step.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.fragment.fragment_house.NewHouseHistoryAndCollectFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房，产业 历史记录与收藏记录
 */
public class NewHouseHistoryAndCollectActivity extends BaseActivity {

    /**
     * Titles line up with mViewList by index; getCount reads the fragment list while getPageTitle
     * indexes this one, so both must keep the same size.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView releastTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewHouseHistoryAndCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_house);
        initView();
    }

    private void initView() {
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Argument 1 builds the history page and 2 the favourites page, matching the titles added
        // below.
        mViewList.add(NewHouseHistoryAndCollectFragment.newInstance(1));
        mViewList.add(NewHouseHistoryAndCollectFragment.newInstance(2));
        mTitleList.add("浏览记录");
        mTitleList.add("我的收藏");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // These tabs are added by hand, but setupWithViewPager below repopulates the tabs from the
        // adapter's page titles.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        };

        // A limit of 2 covers both pages, so neither fragment's view is torn down when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // The right-hand text of the shared title layout is not used on this screen.
        findViewById(R.id.right_tv).setVisibility(View.GONE);
    }
}
