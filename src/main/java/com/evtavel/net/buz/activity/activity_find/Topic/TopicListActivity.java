/*
 * Shows topics in three tabs, a ViewPager of fragments kept in step with a TabSwitchView in both
 * directions, plus a title-bar action that creates a topic. When the user is not logged in at
 * creation, it subscribes to a login-success event. The right-click handler sends the user to
 * login with the tag "TopicListActivity_SetManageActivity", and a matching event opens the create
 * screen. freashData lets a tab ask for the other two tabs to reload.
 */
package com.evtavel.net.buz.activity.activity_find.Topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.adapter.circle.FindFragmentPagerAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_find.FindTopicNoneFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {

    private TopicListActivity context;

    private int position = 0;
    private TabSwitchView tabSwitchView;
    private ViewPager mViewPager;
    //标题栏
    private AppTitleBar titleBar;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private FindFragmentPagerAdapter mFindFragmentPagerAdapter;

    public static void start(Context context) {
        start(context, TopicListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_topic_none);
        //检测是否登录
        if (!UserInfoValue.isLogin()) {
            // The subscription is made only if the user is logged out when the screen is created.
            // The event name checked below must equal the tag passed to LoginPhoneActivity.start2
            // in the right-click handler.
            Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
                @Override
                public void callBack(LoginSuccessEvent obj) {
                    //返回创建
                    if (obj.eventName.equals("TopicListActivity_SetManageActivity")) {
                        SetManageActivity.startTopAndCircleCreate(1, context, "sort_null", Tool.getCityName(), Tool.getCityId());
                    }
                }
            });
        }
        context = this;
        initView();
        initViewPager();
        initListence();
    }

    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        TextView right = (TextView) titleBar.findViewById(R.id.right_tv);
        right.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));

        mFindFragmentPagerAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mFindFragmentPagerAdapter);
        tabSwitchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        tabSwitchView.setTitles(context, new String[]{"动 态", "最 热", "最 新"}, 0);
        // With three pages, an offscreen limit of 2 keeps every fragment created, so each entry in
        // mFragmentList stays attached.
        mViewPager.setOffscreenPageLimit(2);
    }

    //初始化viewpager
    private void initViewPager() {
        for (int i = 0; i < 3; i++) {
            // Maps tab index to sort code: index 0 gets 2 (动态), index 1 gets 1 (最热), index 2 gets
            // 3 (最新). This matches the sort codes in freashData's doc.
            mFragmentList.add(FindTopicNoneFragment.newInstance(i == 0 ? 2 : i == 1 ? 1 : 3));
        }
        mFindFragmentPagerAdapter.setData(mFragmentList);
        // position is still 0 here, so the pager opens on the first tab, which matches the index
        // passed to setTitles.
        mViewPager.setCurrentItem(position);
    }

    private void initListence() {
        //创建话题的监听
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                //检测是否登陆
                if (UserInfoValue.isLogin()) {
                    SetManageActivity.startTopAndCircleCreate(1, context, "sort_null", Tool.getCityName(), Tool.getCityId());
                } else {
                    LoginPhoneActivity.start2(TopicListActivity.this, "TopicListActivity_SetManageActivity");
                }
            }
        });
        //切换的监听事件
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int position) {
                // Tab to pager. The listener below handles the reverse direction, pager swipes to
                // tab highlight.
                TopicListActivity.this.position = position;
                mViewPager.setCurrentItem(position);
            }
        });
        //viewpager切换的监听
        mViewPager.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                tabSwitchView.setSelectIndex(position);
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param sort 当前fragment排序 1 热 2 动 3 新
     */
    public void freashData(int sort) {
        // Reloads every tab except the one whose sort code is passed, using the index mapping from
        // initViewPager. For example, sort 1 (index 1) reloads indexes 0 and 2. Any other value
        // reloads nothing.
        DLog.log("----------------------------");
        if (sort == 2) {
            ((FindTopicNoneFragment) mFragmentList.get(1)).reashData();
            ((FindTopicNoneFragment) mFragmentList.get(2)).reashData();
        } else if (sort == 1) {
            ((FindTopicNoneFragment) mFragmentList.get(0)).reashData();
            ((FindTopicNoneFragment) mFragmentList.get(2)).reashData();
        } else if (sort == 3) {
            ((FindTopicNoneFragment) mFragmentList.get(0)).reashData();
            ((FindTopicNoneFragment) mFragmentList.get(1)).reashData();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing this activity from RxBus on destroy ends its bus subscriptions along with
        // the screen.
        super.onDestroy();
        //解除订阅
        RxBus.getInstance().unSubscribe(this);
    }
}
