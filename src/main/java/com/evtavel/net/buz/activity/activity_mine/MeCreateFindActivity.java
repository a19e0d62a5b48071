/*
 * Shows the communities, circles, topics, activities or moments of one account, given by
 * targetAccId, with the mode picked by the int "type" extra. onCreate runs four steps in order:
 * read the extras, create the views and an empty pager adapter, link the tabs and pager, fill the
 * adapter with fragments for the type, and finally set the title, start page and swiping. Type 0
 * shows all four kinds as swipeable tabs. Types 1, 2, 3, 4, 5 and 11 each load a single fragment
 * with swiping turned off.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.FindFragmentPagerAdapter;
import com.evtavel.net.buz.fragment.fragment_community.MeCreateCommunityFragment;
import com.evtavel.net.buz.fragment.fragment_find.MeCreateCircleAndTopicFragment;
import com.evtavel.net.buz.fragment.fragment_find.MeCreateFuncFragment;
import com.evtavel.net.buz.fragment.fragment_find.MeImomentFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.ControlScrollViewPager;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeCreateFindActivity extends BaseActivity {

    /**
     * Holds this activity, used as the context for the tab titles.
     */
    private MeCreateFindActivity mContext;
    private TextView mTitle;
    private TabSwitchView tabSwitchView;
    private FindFragmentPagerAdapter mFindFragmentPagerAdapter;
    private List<Fragment> fragmentList;
    private Fragment[] pager;
    private ControlScrollViewPager mViewPager;

    private int type;//1表示创建社区 2表示创建圈子 3表示创建话题 4表示参加的活动 5 此刻 11表示加入的社区
    private String fAccId;//对方的accId 用于查看朋友的时候
    private String nick;//对方的昵称

    public static void start(Context context, String TargetAccId, int type, String nick) {
        Intent intent = new Intent(context, MeCreateFindActivity.class);
        // The check is against BaseActivity, so any other context, including a plain Activity,
        // gets FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("targetAccId", TargetAccId);
        intent.putExtra("nick", nick);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_create_find);
        mContext = this;
        Intent intent = getIntent();
        // A missing type gives -1. No branch in initPager or initShow matches it, so the pager
        // stays empty and the title stays unset.
        type = intent.getIntExtra("type", -1);
        fAccId = intent.getStringExtra("targetAccId");
        nick = intent.getStringExtra("nick");
        initView();
        initListence();
        initPager();
        initShow();
    }


    private void initView() {
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title_tv);
        tabSwitchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        // Four fixed labels match the four pages that type 0 builds. The bar is made visible
        // explicitly only for type 0.
        tabSwitchView.setTitles(mContext, new String[]{"社 区", "圈 子", "话 题","活 动"},0);

        mViewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);
        mFindFragmentPagerAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFindFragmentPagerAdapter);
    }

    private void initListence() {
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int index) {
                mViewPager.setCurrentItem(index);
            }
        });

        // A page change, including a swipe, updates the selected tab so the two stay in step.
        mViewPager.addOnPageChangeListener(new MyViewPagerChangeListener(){
            @Override
            public void myOnPageSelected(int position) {
                tabSwitchView.setSelectIndex(position);
            }
        });
    }

    private void initPager() {
        fragmentList = new ArrayList<>();
        // Type 11 uses the same community fragment as type 1. Only the title and start page set in
        // initShow differ.
        if (type == 1 || type == 11) {//创建社区
            MeCreateCommunityFragment fragment = MeCreateCommunityFragment.newInstance(fAccId);
            fragmentList.add(fragment);
        } else if (type == 2) {//创建的圈子
            MeCreateCircleAndTopicFragment fragment = MeCreateCircleAndTopicFragment.newInstance(1, fAccId, nick);
            fragmentList.add(fragment);
        } else if (type == 3) {//创建的话题
            MeCreateCircleAndTopicFragment fragment = MeCreateCircleAndTopicFragment.newInstance(2, fAccId, nick);
            fragmentList.add(fragment);
        } else if (type == 4) {//创建了哪些活动
            MeCreateFuncFragment fragment = MeCreateFuncFragment.newInstance(fAccId, nick);
            fragmentList.add(fragment);
        } else if (type == 0) {//我加入的圈子话题以及我创建的圈子话题
            // With four pages, an offscreen limit of 4 keeps every page alive while swiping
            // instead of rebuilding it.
            mViewPager.setOffscreenPageLimit(4);
            pager = new Fragment[]{MeCreateCommunityFragment.newInstance(fAccId),
                    MeCreateCircleAndTopicFragment.newInstance(1, fAccId, nick),
                    MeCreateCircleAndTopicFragment.newInstance(2, fAccId, nick),
                    MeCreateFuncFragment.newInstance(fAccId, nick)};
            Collections.addAll(fragmentList, pager);
            tabSwitchView.setVisibility(View.VISIBLE);
        } else if (type == 5) {//此刻
            MeImomentFragment fragment = MeImomentFragment.newInstance(fAccId);
            fragmentList.add(fragment);
        }
        // The adapter was attached empty in initView, so its pages come only from this call.
        mFindFragmentPagerAdapter.setData(fragmentList);
    }

    private void initShow() {
        // Each single-fragment mode turns swiping off. Only type 0 passes true.
        if (type == 1) {
            mTitle.setText("社区");
            mViewPager.setCurrentItem(0);
            mViewPager.setScrollable(false);
        }else if(type==11){
            mTitle.setText("加入的社区");
            mViewPager.setCurrentItem(1);
            mViewPager.setScrollable(false);
        } else if (type == 2) {
            mTitle.setText("圈子");
            mViewPager.setCurrentItem(1);
            mViewPager.setScrollable(false);
        } else if (type == 3) {
            mTitle.setText("话题");
            mViewPager.setCurrentItem(2);
            mViewPager.setScrollable(false);
        } else if (type == 4) {
            mTitle.setText("活动");
            mViewPager.setCurrentItem(3);
            mViewPager.setScrollable(false);
        } else if (type == 0) {
            mTitle.setText("我加入＆创建的");
            tabSwitchView.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(0);
            mViewPager.setScrollable(true);
        } else if (type == 5) {
            mTitle.setText("此刻");
            mViewPager.setScrollable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so share flows started from this screen
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
