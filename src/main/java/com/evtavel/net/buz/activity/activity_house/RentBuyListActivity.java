/*
 * Shows a two-page tabbed list of rent requests and buy requests, with one RentListFragment per
 * page created for publish type 3 or 4. The tabs are bound to a ViewPager through a
 * FragmentPagerAdapter that reads the mViewList and mTitleList fields, so both lists must keep the
 * same order. The "发布" button opens ChoicePropertyTypeActivity with the type matching the visible
 * page. When the user is logged out, it opens the login screen instead. A login-success listener
 * registered in onCreate then repeats the publish step once an event carrying this screen's class
 * name arrives.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_house.RentListFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

/**
 * 求租求购界面
 */
public class RentBuyListActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitleList;
    private List<Fragment> mViewList;
    private TextView releastTv;
    /**
     * Publish type codes shared by the fragments and the publish flow: page 0 maps to 3 and page 1
     * maps to 4.
     */
    protected final int HOUSE_PUBLISH_TYPE_ZU = 3;
    protected final int HOUSE_PUBLISH_TYPE_GOU = 4;
    /**
     * Assigned only by subLogInEvent when the user is logged out at creation, so it stays null if
     * the user was already logged in.
     */
    private String className;

    /**
     * The lists are created here so they exist before onCreate fills them and the adapter reads
     * them.
     */
    public RentBuyListActivity() {
        this.mTitleList = new ArrayList<>();
        mViewList = new ArrayList<>();
    }

    public static void start(Context context) {
        start(context, RentBuyListActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_house);

        Um.get().eve_qiuzuqiugou(this);
        subLogInEvent();
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Fragments and titles are added in the same order, and that order must match gotoFaBu's
        // mapping from page index to type.
        mViewList.add(RentListFragment.newInstance(HOUSE_PUBLISH_TYPE_ZU));
        mViewList.add(RentListFragment.newInstance(HOUSE_PUBLISH_TYPE_GOU));
        mTitleList.add("求租");
        mTitleList.add("求购");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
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

        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        //给ViewPager设置适配器
        mViewPager.setAdapter(adapter);
        //TabLayout加载viewpager
        mTabLayout.setupWithViewPager(mViewPager);
        //使用TabLayout和Viewpager相关联
        mTabLayout.setTabsFromPagerAdapter(adapter);
        releastTv = (TextView) findViewById(R.id.right_tv);
        releastTv.setText("发布");
        releastTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFaBu();
            }
        });
    }

    /**
     * Login is checked first. Once logged in, the current page index picks the type, so page 0
     * starts a rent request with type 3 and page 1 starts a buy request with type 4.
     */
    private void gotoFaBu() {
        if (!UserInfoValue.isLogin()) {
            //登入
            LoginPhoneActivity.start2(mBaseActivity, className);
            return;
        }
        // Any index other than 0 or 1 does nothing, and the adapter only ever reports two pages.
        if (mViewPager.getCurrentItem() == 0) {
            ChoicePropertyTypeActivity.start(this, HOUSE_PUBLISH_TYPE_ZU);
        } else if (mViewPager.getCurrentItem() == 1) {
            ChoicePropertyTypeActivity.start(this, HOUSE_PUBLISH_TYPE_GOU);
        }
    }


    /**
     * The listener is registered only when logged out. Its callback compares event.eventName with
     * className, so a login completed from some other screen does not start publishing here.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin())
            return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                if (TextUtils.equals(event.eventName, className))
                    gotoFaBu();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscriptions keyed to this activity so events are not delivered after
        // it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

}
