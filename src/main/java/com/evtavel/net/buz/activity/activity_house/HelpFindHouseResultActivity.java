/*
 * Shows the result of a house-finding request entirely from locally cached data: the chosen
 * criteria as tags and the matching houses as a list. onCreate sets the layout, makes the status
 * bar translucent on API 19 and above, then runs initView and fixSlideConflict in that order.
 * initView reads three cached objects, each keyed by account id plus city name plus a constant,
 * and fills the tag layout and the RecyclerView. fixSlideConflict depends on mrcv and sView being
 * assigned by initView first. It then shares the touch state in mLastY and isSvToBottom to decide
 * whether the outer scroll view or the inner list takes a drag.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseFindResultAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.SpaceItemDecoration;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HelpFindHouseResultActivity extends BaseActivity {
    private TextView tv;
    private HouseFindResultAdapter adapter;
    private TagFlowLayout mFlowLayout;
    private MyRecycleView mrcv;
    private HelpFindHouseResultActivity instance;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, since starting an activity from
     * such a context without a task would fail.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HelpFindHouseResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpfhresult);
        instance = this;
        // The translucent status bar lets content draw under the status bar, which is why initView
        // pads the header by the status bar height.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        fixSlideConflict();
    }
    private LinearLayout mLinerBar;//需要修改的头部布局
    private void initView() {
        mLinerBar = (LinearLayout) findViewById(R.id.house_main_liner_bar);
        android.widget.LinearLayout.LayoutParams params = (android.widget.
                LinearLayout.LayoutParams) mLinerBar.getLayoutParams();
        mLinerBar.setPadding(0, ScreenUtil.getStatusBarHeight(instance), 0, 0);
        sView = ((BottomScrollView) findViewById(R.id.house_main_scrollView));
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_toUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen before opening HelpFindHouseActivity, so the request screen
                // replaces the results rather than stacking above them.
                finish();
                HelpFindHouseActivity.start(instance);
            }
        });
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        List<String> list = (List<String>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + Tool.getCityName() + CommenStaticData.HELP_DATA, String.class);
        if ( !Tool.isEmptyList(list) ) {
            // Drops the first cached entry from the tags. For ["a","b","c"] only "b" and "c" are
            // shown, and a one-element list yields an empty sublist and no tags.
            List<String> mList = list.subList(1, list.size());
            mFlowLayout.setAdapter(new TagAdapter<String>(mList) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    tv = (TextView) LayoutInflater.from(instance).inflate(R.layout.item_bus_see_tag03,
                            mFlowLayout, false);
                    if ( !Tool.isEmptyList(mList) )
                        tv.setText(t);
                    return tv;
                }
            });
        }

        mrcv = (MyRecycleView) findViewById(R.id.mrcv);
        // Uses the same account-plus-city key scheme as the tag data, so results are kept per user
        // and per city.
        List<HouseListEntity> hList = (List<HouseListEntity>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + Tool.getCityName() + CommenStaticData.HELP_RESULT, HouseListEntity.class);
        //获取在线客服数据
        OnSaleHouseEntity.LineServiceBean serviceBean = (OnSaleHouseEntity.LineServiceBean) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + Tool.getCityName() + CommenStaticData.ONLINESERVICE, OnSaleHouseEntity.LineServiceBean.class);
        // Logs 0 instead of failing when nothing was cached.
        DLog.log((hList == null ? 0 : hList.size()) + "--------hList");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mrcv.setLayoutManager(manager);
        mrcv.addItemDecoration(new SpaceItemDecoration(45));
        adapter = new HouseFindResultAdapter(this);
        mrcv.setAdapter(adapter);
        // The list is shown only when cached results exist. hasOnLine is set before setDatas and
        // is true only when the service bean and its accId are both present.
        if ( !Tool.isEmptyList(hList) ) {
            mrcv.setVisibility(View.VISIBLE);
            if (serviceBean != null && serviceBean.accId != null )  {
                adapter.hasOnLine( true );
            }else {
                adapter.hasOnLine( false );
            }
            adapter.setDatas(hList);
        } else {
            mrcv.setVisibility(View.GONE);
        }
    }

    private BottomScrollView sView;//可能与RecyclerView滑动冲突的ScrollView
    private boolean isSvToBottom = false;//是否滑动到底部
    /**
     * Y position recorded at ACTION_DOWN, relative to the list. It is the baseline for every MOVE
     * in the same gesture.
     */
    private float mLastY;
    private void fixSlideConflict() {
        // The listener always returns false, so the RecyclerView still handles every event itself.
        // The listener only toggles whether the outer scroll view may intercept.
        mrcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // return true 表示子元素不执行onTouch
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // 保存mLastY
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    View mChild = mrcv.getChildAt(0);
                    // With no children (an empty list) the interception state is left as it was.
                    if (mChild == null) {
                        // 无子元素
                        return false;
                    }
                    // A top of 0 for the first child is taken to mean the list is scrolled to its
                    // start.
                    int mScrolledY = mChild.getTop();

                    float y = event.getY();
                    // canScrollVertically(1) is false once the scroll view cannot move further
                    // down, meaning it is at its bottom.
                    isSvToBottom = !sView.canScrollVertically(1);
                    if (isSvToBottom == false) {
                        // ScrollView未滑动到底部
                        sView.requestDisallowInterceptTouchEvent(false);
                    } else if (mScrolledY == 0 && y - mLastY > 20) {
                        // RecyclerView到达顶部,允许ScrollView拦截Touch事件
                        sView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Reached when the outer view is at its bottom and the list is not at its
                        // top, or the finger moved down 20 px or less. For example, with DOWN at
                        // 100 and MOVE at 115 the difference is 15, so the list keeps the drag. A
                        // MOVE at 130 with the list at its top gives 30, which exceeds 20, so the
                        // outer view takes the drag instead.
                        sView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
    }
}
