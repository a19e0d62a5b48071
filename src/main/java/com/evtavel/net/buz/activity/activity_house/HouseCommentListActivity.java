/*
 * Lists the house or news reviews for one community in pages, with a scrollable strip of level
 * filters that is shown only for houses. netVisit is the single loader: onCreate, pull-to-refresh,
 * load-more, filter taps and onRestart all set mPg, mIsLoadMore and mLevel first and then call it.
 * A successful response goes to initData, which appends to mData or replaces it. For houses it
 * also goes to initTitle, which rebuilds the filter strip. A failed load-more undoes its page
 * step, so the next load-more asks for the same page again.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.HouseDianpingAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseCommentEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘 点评
 */
public class HouseCommentListActivity extends BaseActivity implements XListView.IXListViewListener {
    private HouseCommentListActivity instance;
    private XListView mLv;

    private String mCommunityId;
    private String houseType1;
    /**
     * Passed in by the caller, with a default of true, and handed to the adapter on each load.
     */
    private boolean canClick;
    private HouseDianpingAdapter adapter;
    /**
     * All rows shown so far; replaced on a fresh load and extended on load-more.
     */
    private List<HouseCommentEntity.HouseCommentList> mData = new ArrayList<>();
    /**
     * True while the pending request adds a further page rather than replacing the list.
     */
    private boolean mIsLoadMore = false;
    /**
     * Page number of the latest request, starting at 1.
     */
    private int mPg = 1;
    private List<HouseCommentEntity.CommentCountList> count;
    /**
     * Hold the latest parsed page and level counts between requests.
     */
    private List<HouseCommentEntity.HouseCommentList> data;
    private String type;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    /**
     * Measured tab widths in tab order, filled after layout and used to scroll the chosen tab into
     * view.
     */
    private final List<Integer> viewWidth = new ArrayList<>();
    /**
     * Index of the selected filter tab. It survives the rebuild in initTitle, so the same tab
     * stays highlighted after each reload.
     */
    private int n = 0;
    /**
     * Level sent with each request: 0 on the first load, then the level of the tapped tab.
     */
    private int mLevel = 0;

    /**
     * type decides the title, the filter strip and the request kind; canClick is forwarded to the
     * adapter.
     */
    public static void start(Context context, String mCommunityId, String houseType1, boolean canClick, String type) {
        Intent Intent = new Intent(context, HouseCommentListActivity.class);
        Intent.putExtra("communityId", mCommunityId);
        Intent.putExtra("houseType1", houseType1);
        Intent.putExtra("type", type);
        Intent.putExtra("canClick", canClick);
        context.startActivity(Intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nhouse_comment_list);
        instance = this;
        Intent intent = getIntent();
        mCommunityId = intent.getStringExtra("communityId");
        houseType1 = intent.getStringExtra("houseType1");
        type = intent.getStringExtra("type");
        canClick = intent.getBooleanExtra("canClick", true);

        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }

        initView();
        netVisit(mPg, mLevel);
    }

    private void initView() {
        // Set up before any load, since initData switches between the empty view and the data view
        // through getChangeHolder.
        initChangeHolder();

        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        // "house" shows the filter strip; "news" hides it, and netVisit never builds it for news.
        if (type.equals("house")) {
            titleBar.setTitle("楼盘点评");
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else if (type.equals("news")) {
            titleBar.setTitle("资讯点评");
            horizontalScrollView.setVisibility(View.GONE);
        }

        mLv = (XListView) findViewById(R.id.xListView_new_house_news_comments_activity);
        mLv.setPullRefreshEnable(true);
        mLv.setPullLoadEnable(true);
        mLv.setXListViewListener(this);

        adapter = new HouseDianpingAdapter(this, "list");
        mLv.setAdapter(adapter);

        View viewById = findViewById(R.id.ll_toDianping);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoValue.isLogin()) {
                    sendComment();
                } else
                    LoginPhoneActivity.start2(HouseCommentListActivity.this, "HouseCommentListActivity");
            }

        });
    }

    /**
     * 网络请求
     *
     * @param pg    页码
     * @param level 类型
     */
    private void netVisit(final int pg, int level) {
        // House reviews are requested as kind 1 and anything else as kind 2.
        HouseClient.getCommentList(mCommunityId, pg, level, type.equals("house")?1:2, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                if (object.has("data"))
                    data = JSON.parseArray(object.getString("data"), HouseCommentEntity.HouseCommentList.class);
                if (object.has("count"))
                    count = JSON.parseArray(object.getString("count"), HouseCommentEntity.CommentCountList.class);

                // If no page was parsed, nothing on screen changes.
                if (data == null) return;
                DLog.log(data.size() + "--------------");
                initData(data);
                if (type.equals("house"))
                    initTitle(count);
            }

            @Override
            public void onStateError(int code, String msg) {
                toast(msg);
                DLog.log("新房/产业新区楼盘动态点评列表" + msg);
                mLv.stop();
                // Undoes a failed step: if load-more for page 3 fails, mPg goes back to 2 and the
                // next load-more asks for 3 again. Failing on page 1 with an empty list drops mPg
                // to 0, so the next load-more asks for page 1. The mPg == pg check skips this once
                // a newer request has moved the page.
                if ((mIsLoadMore || mData.isEmpty()) && mPg == pg) mPg--;
            }

            @Override
            public void onNetError(int code) {
                DLog.log("新房/产业新区楼盘动态点评列表" + code);
                mLv.stop();
                // A network failure gets the same rollback but shows no message.
                if ((mIsLoadMore || mData.isEmpty()) && mPg == pg) mPg--;
            }
        });
    }

    /**
     * 设置数据
     */
    private void initData(List<HouseCommentEntity.HouseCommentList> data) {
        // Only the first page chooses between the empty view and the list.
        if (mPg == 1) {
            if (data == null || Tool.isEmptyList(data)) {
                getChangeHolder().showEmptyView();
            } else
                getChangeHolder().showDataView(mLv);
        }

        if (mIsLoadMore) {
            mData.addAll(data);
        } else {
            // A fresh load takes the parsed list itself as mData, and later load-more pages are
            // appended to it.
            mData = data;
        }
        // Pages hold up to 15 rows. A shorter page, say 12 rows, is taken as the last one, and
        // load-more stays off until a full page arrives.
        if (data.size() < 15) {
            mLv.setPullLoadEnable(false);
        } else {
            mLv.setPullLoadEnable(true);
        }
        mLv.stop();
        // The flag is set before the data and the refresh, so the rows are drawn with it.
        adapter.setCanClick(canClick);
        adapter.setData(mData);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置Title
     */
    private void initTitle(final List<HouseCommentEntity.CommentCountList> count) {
        // The strip is rebuilt on every house load, so the old tabs and widths are dropped first.
        linearLayout.removeAllViews();
        viewWidth.clear();
        if (!Tool.isEmptyList(count)) {
            final TextView[] serviceItemTvs = new TextView[count.size()];

            //添加View
            for (int i = 0; i < count.size(); i++) {
                View v = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = (TextView) v.findViewById(R.id.tv_name);
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(count.get(i).key + "(" + count.get(i).value + ")");
                nameTv.setTag(i);
                nameTv.setTextSize(14);
                nameTv.setBackgroundResource(R.color.white_ffffff);
                // Runs after the tab is laid out, so its measured width is real. Posted runnables
                // run in posting order, which keeps viewWidth in tab order. Tab n gets the
                // selected style, and the others get the normal style.
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        viewWidth.add(nameTv.getMeasuredWidth());
                        if ((int) nameTv.getTag() == n) {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                            nameTv.setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
                        } else {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.black_303133));
                            nameTv.setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
                        }
                    }
                });
                serviceItemTvs[i] = nameTv;
                linearLayout.addView(v);
            }

            //添加点击事件
            for (int i = 0; i < serviceItemTvs.length; i++) {
                // The tag is the index that the click handler reads back as the new n.
                serviceItemTvs[i].setTag(i);
                serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        n = (int) v.getTag();
                        int width = 0;

                        // Resets the style of every tab, then highlights the tapped one and
                        // reloads page 1 with that tab's level.
                        for (int i = 0; i < serviceItemTvs.length; i++) {
                            //清除所有item的选中样式
                            serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                            serviceItemTvs[i].setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
                            //得到当前点击的item
                            if (n == i) {
                                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                                serviceItemTvs[i].setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
                                //按所选等级重新加载第一页
                                mLevel = count.get(i).level;
                                mIsLoadMore = false;
                                mPg = 1;
                                netVisit(mPg, mLevel);
                            }
                        }

                        //滑动View 使View显示完全
                        for (Integer integer : viewWidth.subList(0, n + 1)) {
                            width += integer;
                        }
                        // width is the right edge of the tapped tab. With tabs 100, 120 and 150
                        // wide on a 300-wide screen, tapping the third gives 370 − 300 = 70, so
                        // the strip scrolls to 70 to show the tab fully. It scrolls only when the
                        // current offset is below that value.
                        int diff = width - ScreenUtil.screenWidth;
                        final int x = diff;
                        if (horizontalScrollView.getScrollX() < diff)
                            horizontalScrollView.scrollTo(x, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Pull-to-refresh starts again at page 1 with the current level and replaces the list.
        mPg = 1;
        mIsLoadMore = false;
        netVisit(mPg, mLevel);
    }

    @Override
    public void onLoadMore() throws JSONException {
        mIsLoadMore = true;
        // The page is advanced before the request, and netVisit's error handlers step it back on
        // failure.
        mPg++;
        netVisit(mPg, mLevel);
    }

    /**
     * 监听登录成功的event
     */
    private void subLogInEvent() {
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent item) {
                // Only a login started from this screen's button, which carries this class name as
                // its tag, opens the post screen.
                switch (item.eventName) {
                    case "HouseCommentListActivity":
                        sendComment();
                        break;
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen loads page 1 again at the current level, so the list shows any
        // changes made while the user was away.
        mPg = 1;
        mIsLoadMore = false;
        netVisit(mPg, mLevel);
    }

    /**
     * 跳转发布页面
     */
    private void sendComment() {
        // Passes the community id, the house type and the list's type, with false and an empty
        // string in the other slots.
        ReviewHouseActivity.start(this, mCommunityId, houseType1, false, "", type);
    }
}
