/*
 * Shows the circle categories for the current city in a side list, and three FindOLeftFragment
 * pages switched by a tab bar or by swiping. Each page is filtered by the chosen category.
 * onCreate builds the views and listeners, then initDataSort fetches the categories. Only after
 * that succeeds is loadOk set, the first category chosen and the pages built by initPager. When
 * the category changes, the visible page refreshes at once, and the other pages go into
 * hadChangeSortIndextSet so they refresh the next time they are shown. The title bar's right
 * button opens circle creation, going through login first if needed.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.adapter.circle.FindFragmentPagerAdapter;
import com.evtavel.net.buz.adapter.circle.FindOActivityAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindOLeftFragment;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class FindOActivity extends BaseActivity {



    private EditText editText;


    /**
     * Retrying from the error view repeats the first-load path: show the loading view, then fetch
     * the categories.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initDataSort();
    }

    public static void start(Context from) {
        start(from, FindOActivity.class);
    }

    private AppTitleBar toolbar;
    private View body;
    private FindOActivity context;
    private FindOActivityAdapter findOActivityAdapter;
    private ListView listView;

    /**
     * Index (0 to 2) of the page on screen, updated by both the tab bar and swiping; category taps
     * refresh the fragment at this index.
     */
    private int position = 0;
    /**
     * False until the categories have loaded; until then the right button and tab switches only
     * show msg as a toast.
     */
    private boolean loadOk = false;

    /**
     * Starts as msg1 (loading) and is switched to msg2 when the category request fails.
     */
    private String msg;
    private String msg1 = "数据加载中....";
    private String msg2 = "数据加载失败，请稍后再试...";

    /**
     * Replaced by the first category's sort after loading, and later by whichever category the
     * user taps.
     */
    private String sort = "全部";

    private String parentType = "circle";

    private List<CircleSort> mData = new ArrayList<>();
    private TabSwitchView tabSwitchView;
    private ViewPager mViewPager;
    private FindFragmentPagerAdapter mFindFragmentPagerAdapter;
    private List<Fragment> mFragmentList;
    /**
     * Indexes of pages whose fragment still holds data for an older category; a raw Set that holds
     * Integer indexes.
     */
    private Set hadChangeSortIndextSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_o);
        // The login callback is registered only when the user is logged out; its event name must
        // match the one passed to LoginPhoneActivity.start2 in initListence.
        if (!UserInfoValue.isLogin()) {
            Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
                @Override
                public void callBack(LoginSuccessEvent loginSuccessEvent) {
                    if (loginSuccessEvent.eventName.equals("FindOActivity_SetManageActivity")) {
                        SetManageActivity.startTopAndCircleCreate(2, context, sort, Tool.getCityName(), Tool.getCityId());
                    }
                }
            });
        }
        // Must be set before initView, which passes context to ContextCompat and to the adapter.
        context = this;
        msg = msg1;
        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initDataSort();
    }

    private void initView() {
        initChangeHolder();
        editText = (EditText) findViewById(R.id.edit);
        editText.clearFocus();

        toolbar = (AppTitleBar) findViewById(R.id.titleBar);
        TextView right_tv = (TextView) toolbar.findViewById(R.id.right_tv);
        right_tv.setTextColor(ContextCompat.getColor(context, R.color.yellow_ff8a00));
        body = findViewById(R.id.body);
        listView = (ListView) findViewById(R.id.listView);

        findOActivityAdapter = new FindOActivityAdapter(context, new AdapterListener() {
            @Override
            public void onclickItem(int i) {
                // Tapping the category that is already chosen does nothing.
                if (TextUtils.equals(sort, mData.get(i).sort)) {
                    return;
                }
                sort = mData.get(i).sort;

                // Marks every page index from 0 to 2 except the visible one; for example, with
                // page 1 showing, pages 0 and 2 are marked for refresh.
                for (int j = 0; j <= 2; j++) {
                    if (context.position != j) {
                        hadChangeSortIndextSet.add(j);
                    }
                }
                ((FindOLeftFragment) (mFragmentList.get(context.position))).freshData(sort);

            }
        });
        listView.setAdapter(findOActivityAdapter);
        findOActivityAdapter.setPositionSet();

        tabSwitchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        tabSwitchView.setTitles(context, new String[]{"动 态", "最 热", "最 新"}, 0);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mFindFragmentPagerAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFindFragmentPagerAdapter);
        // A limit of 2 on each side keeps all three pages of this pager in memory, so the marked
        // fragments are refreshed rather than recreated.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * @Des 获取分类数据
     */
    private void initDataSort() {
        // Categories are requested for the current city's name and id; the first argument is
        // passed as null.
        FindCircleClicent.getCircleSort(null, parentType, Tool.getCityName(), Tool.getCityId(), new Client.RequestCallback<List<CircleSort>>() {
            @Override
            public void onSuccess(List<CircleSort> list) throws JSONException {
                loadOk = true;
                mData.clear();
                mData.addAll(list);
                // An empty category list is shown as an error rather than as an empty view, and
                // loadOk stays true.
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showErrorView();
                } else {
                    getChangeHolder().showDataView(body);
                    findOActivityAdapter.setData(mData);
                    // The first category becomes the active one, matching the list scrolled back
                    // to the top.
                    sort = mData.get(0).sort;
                    listView.setSelection(0);
                    // The pages are built only here, so mFragmentList stays null until the first
                    // success; the tab listener checks loadOk before using it.
                    initPager();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // The callback's msg parameter hides the field, so the field is reached through
                // context; onNetError has no such parameter and writes msg directly.
                context.msg = msg2;
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                msg = msg2;
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * @Des 初始化pager
     */

    private void initPager() {
        // A fresh fragment list is built on each successful category load, and every fragment
        // starts with the current sort.
        mFragmentList = new ArrayList<Fragment>();

        // As i counts 3, 2, 1, the modes passed are 2, 1, 3, so pages 0, 1 and 2 (tabs 动态, 最热, 最新)
        // get modes 2, 1 and 3.
        for (int i = 3; i >= 1; i--) {
            Fragment fragmentArrayList = FindOLeftFragment.newInstance(sort, i == 3 ? 2 : ((i == 2) ? 1 : 3));
            mFragmentList.add(fragmentArrayList);
        }

        mFindFragmentPagerAdapter.setData(mFragmentList);
        // Restores the page the user was on.
        mViewPager.setCurrentItem(position);
    }

    private void initListence() {

        toolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Until the categories have loaded, the button only shows a toast, because sort is
                // not yet settled.
                if (!loadOk) {
                    toast(msg);
                    return;
                }
                if (UserInfoValue.isLogin()) {
                    SetManageActivity.startTopAndCircleCreate(2, context, sort, Tool.getCityName(), Tool.getCityId());
                } else {
                    // After login, the callback registered in onCreate receives this event name
                    // and opens the same creation screen.
                    LoginPhoneActivity.start2(FindOActivity.this, "FindOActivity_SetManageActivity");
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch disables the field; only onActivityResult with request code 101
                // enables it again.
                editText.setEnabled(false);
                return false;
            }
        });
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int select) {
                // position is updated even before loading finishes, so it can already differ from
                // the page the pager shows.
                context.position = select;
                if (!loadOk) {
                    toast(msg);
                    return;
                }
                // A page marked stale refreshes once with the current sort before it is shown, and
                // its mark is removed.
                if (hadChangeSortIndextSet.contains(select)) {
                    hadChangeSortIndextSet.remove(select);
                    ((FindOLeftFragment) (mFragmentList.get(context.position))).freshData(sort);
                }
                mViewPager.setCurrentItem(select);
            }
        });
        mViewPager.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                // Swiping keeps position and the tab indicator in step, with the same stale-page
                // check as the tab path, so a page refreshes however it is reached.
                context.position = position;
                tabSwitchView.setSelectIndex(position);
                if (hadChangeSortIndextSet.contains(position)) {
                    hadChangeSortIndextSet.remove(position);
                    ((FindOLeftFragment) (mFragmentList.get(context.position))).freshData(sort);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            editText.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity's RxBus subscriptions, which covers the login callback registered
        // in onCreate.
        RxBus.getInstance().unSubscribe(this);
    }

}
