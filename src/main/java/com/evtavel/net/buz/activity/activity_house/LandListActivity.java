/*
 * Shows three listing pages (厂房, 仓库, 土地) in a ViewPager with a TabLayout on top. onCreate builds
 * one fragment per page from the codes "401", "402" and "403" and keeps them with their titles in
 * two parallel lists. An anonymous FragmentPagerAdapter serves both lists, and the tab strip is
 * then bound to the pager so tab taps and swipes stay in step. start is the entry point and works
 * from any Context.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LandListActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;



    /**
     * The title at index i belongs to the fragment at index i in mViewList. Both lists must stay
     * the same length because the adapter reads them by the same position.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<Fragment> mViewList = new ArrayList<>();//页卡视图集合


    public static void start(Context c) {
        Intent intent = new Intent(c, LandListActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(c instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_list);


        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mViewPager =findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tablayout);

        com.evtavel.net.buz.fragment.fragment_house.LandListFragment fragment1 = com.evtavel.net.buz.fragment.fragment_house.LandListFragment.newInstance("401");
        com.evtavel.net.buz.fragment.fragment_house.LandListFragment fragment2 = com.evtavel.net.buz.fragment.fragment_house.LandListFragment.newInstance("402");
        com.evtavel.net.buz.fragment.fragment_house.LandListFragment fragment3 = com.evtavel.net.buz.fragment.fragment_house.LandListFragment.newInstance("403");


        //添加页卡视图
        mViewList.add(fragment1);
        mViewList.add(fragment2);
        mViewList.add(fragment3);




        //添加页卡标题
        mTitleList.add("厂房");
        mTitleList.add("仓库");
        mTitleList.add("土地");


        //设置TabLayout的模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // These manually added tabs are replaced when setupWithViewPager rebuilds the tab strip
        // from the adapter's getPageTitle values.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(supportFragmentManager) {

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }


            //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        };

        //给ViewPager设置适配器
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(fragmentPagerAdapter);
        //TabLayout 指示器
        mTabLayout.setupWithViewPager(mViewPager);


    }


}
