/*
 * Shows an online sales screen with two tabs built at startup: a sales office list in one scroll
 * view and a paged topic list in another, with only one of the two scroll views visible at a time.
 * Picking a tab restyles the tab row, records the chosen index and requests that tab's data from
 * HouseClient. Each response fills its adapter and stores share fields, and the title bar's share
 * button sends the fields of the current tab to a BottomShareDialog. Touch listeners on both inner
 * lists decide per move whether the enclosing scroll view may intercept the gesture.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseNewsListAdapter;
import com.evtavel.net.buz.adapter.house.HouseSalesOfficeAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.listview.MyXListView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 线上售楼处

public class NewHouseOnlineZoneActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Self reference, used as the Context for the adapters, the inflater, resources and the share
     * dialog.
     */
    private NewHouseOnlineZoneActivity mContext;

    private LinearLayout llTag;
    private BottomScrollView sView, topicView;
    private MyRecycleView mRcv;
    private MyXListView xlv;
    private ImageView ivHead;
    /**
     * Parallel to itemBottoms: slot i holds the label and underline of tab i, and the click
     * handler recolours both arrays together.
     */
    private TextView[] serviceItemTvs1;
    private View[] itemBottoms;

    private List<String> mTitleList = new ArrayList<>();
    /**
     * Receives each label's measured width once its post runnable runs; nothing in this class
     * reads it back.
     */
    private List<Integer> viewWidth1 = new ArrayList<>();

    /**
     * Index of the last tab clicked; 0 until a click happens, so sharing starts with the sales
     * office fields.
     */
    private int toIndex = 0;
    private boolean isSvToBottom = false, isSvToBottom1 = false;
    /**
     * Finger Y at ACTION_DOWN for each inner list, compared against later moves to detect a
     * downward drag.
     */
    private float mLastY, mLastY1;

    private HouseSalesOfficeAdapter adapter;
    private String shareTitle, shareDesc, shareUrl, shareImage;

    private HouseNewsListAdapter mAdapter;
    /**
     * Topic page to request next; reset to 1 on refresh, raised on load more, lowered again when a
     * load more fails.
     */
    private int pg = 1;
    /**
     * Passed to mAdapter at construction; every change to it below is followed by
     * notifyDataSetChanged.
     */
    private List<CircleDetailInfo> topicList = new ArrayList<>();
    private String topicShareUrl, topicShareTitle, topicShareDesc, topicShareImage;
    /**
     * Share fields for the topic tab (above) and the sales office tab, filled only by successful
     * responses and null until then.
     */
    private String saleShareUrl, saleShareTitle, saleShareDesc, saleShareImage;


    /**
     * Entry point for other screens; no extras are passed, so the screen always opens on the first
     * tab.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewHouseOnlineZoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_zone);
        mContext = this;
        initView();
    }

    private void initView() {
        AppTitleBar bar = findViewById(R.id.titleBar);

        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 顶部标签
        llTag = findViewById(R.id.ll_tag);
        mTitleList.add("搜房售楼处");
        mTitleList.add("精选专题");
        // 搜房售楼处
        sView = findViewById(R.id.house_main_scrollView);
        mRcv = findViewById(R.id.mrcv);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRcv.setLayoutManager(manager);
        adapter = new HouseSalesOfficeAdapter(mContext);
        mRcv.setAdapter(adapter);
        // 精选专题
        topicView = findViewById(R.id.topic_scrollView);
        xlv = findViewById(R.id.topic_lv);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        ivHead = findViewById(R.id.iv_head);
        mAdapter = new HouseNewsListAdapter(mContext, topicList, "0");
        xlv.setAdapter(mAdapter);
        // Attaches the touch listeners, so mRcv and xlv must already be found by this point.
        fixSlideConflict();

        if (!Tool.isEmptyList(mTitleList)) {
            serviceItemTvs1 = new TextView[mTitleList.size()];
            itemBottoms = new View[mTitleList.size()];
            llTag.removeAllViews();
            for (int i = 0; i < mTitleList.size(); i++) {
                // Inflated with no parent, so the root's own layout params are dropped and the
                // LinearLayout applies its defaults on addView.
                final View item3 = LayoutInflater.from(mContext).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = item3.findViewById(R.id.tv_tag);
                final View bottom = item3.findViewById(R.id.view_bottom);
                nameTv.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                nameTv.setText(mTitleList.get(i));
                nameTv.setTag(i);
                nameTv.setTextSize(16);
                nameTv.setBackgroundResource(R.color.white2_ffffff);
                // Deferred until after layout so getMeasuredWidth returns a real value. The
                // runnable for tab 0 also styles it as selected and makes the first data request,
                // so the screen loads its default tab without a click.
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        viewWidth1.add(nameTv.getMeasuredWidth());
                        if ((Integer) nameTv.getTag() == 0) {
                            nameTv.setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                            bottom.setBackgroundResource(R.color.blue_0097FF);
                            bottom.setVisibility(View.VISIBLE);
                            initSaleOfficeData();
                            sView.setVisibility(View.VISIBLE);
                        } else {
                            nameTv.setTextColor(mContext.getResources().getColor(R.color.black_303133));
                            bottom.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                serviceItemTvs1[i] = nameTv;
                itemBottoms[i] = bottom;
                llTag.addView(item3);
            }

            // Sets the same index tags again and attaches click listeners; this works because
            // serviceItemTvs1 was fully filled by the loop above.
            for (int i = 0; i < serviceItemTvs1.length; i++) {
                serviceItemTvs1[i].setTag(i);
                serviceItemTvs1[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the tab index set earlier, so one shared handler can tell
                        // which label was tapped.
                        int suffix = (int) v.getTag();
                        for (int j = 0; j < serviceItemTvs1.length; j++) {
                            if (suffix == j) {
                                toIndex = suffix;
                                serviceItemTvs1[j].setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                                itemBottoms[j].setBackgroundResource(R.color.blue_0097FF);
                                itemBottoms[j].setVisibility(View.VISIBLE);

                                // A click on tab 0 requests the sales office list again, even if
                                // it is already loaded. Any other tab requests topics from page 1,
                                // which clears the old topics once the response arrives.
                                if (suffix == 0) {
                                    initSaleOfficeData();
                                    sView.setVisibility(View.VISIBLE);
                                    topicView.setVisibility(View.GONE);
                                } else {
                                    initFeaturedTopicsData(true);
                                    topicView.setVisibility(View.VISIBLE);
                                    sView.setVisibility(View.GONE);
                                }
                            } else {
                                serviceItemTvs1[j].setTextColor(mContext.getResources().getColor(R.color.black_303133));
                                itemBottoms[j].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        }

        // Builds a new dialog on each tap and copies either the sales or the topic share fields
        // into the shared share fields, depending on toIndex.
        bar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                final BottomShareDialog bd = new BottomShareDialog(mContext, false);

                if (toIndex == 0) {
                    shareDesc = saleShareDesc;
                    shareImage = saleShareImage;
                    shareTitle = saleShareTitle;
                    shareUrl = saleShareUrl;
                } else {
                    shareDesc = topicShareDesc;
                    shareImage = topicShareImage;
                    shareTitle = topicShareTitle;
                    shareUrl = topicShareUrl;
                }

                // With no image URL the app's bundled share logo is passed instead.
                if (!Tool.isEmpty(shareImage)) {
                    bd.open(shareTitle, shareDesc, shareUrl, shareImage, false);
                } else {
                    bd.open(shareTitle, shareDesc, shareUrl, R.mipmap.share_logo, false);
                }
            }
        });
    }

    /**
     * Only a success changes state; error callbacks leave the current list and share fields as
     * they were.
     */
    private void initSaleOfficeData() {
        HouseClient.getHouseSalesOfficeList(new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The "data" field is parsed as a JSON array of HouseListEntity; the share fields
                // sit beside it at the top level of the response.
                List<HouseListEntity> list = JSON.parseArray(response.getString("data"), HouseListEntity.class);
                // An empty or null list leaves the adapter's previous rows in place.
                if (!Tool.isEmptyList(list)) adapter.setDatas(list);
                saleShareUrl = response.getString("shareUrl");
                saleShareTitle = response.getString("shareTitle");
                saleShareDesc = response.getString("shareDesc");
                saleShareImage = response.getString("shareImage");
            }

            @Override
            public void onStateError(int stateCode, String message) {
            }

            @Override
            public void onNetError(int errorCode) {
            }
        });
    }

    /**
     * Example: a refresh sets pg to 1, two load mores then request pages 2 and 3, and if page 3
     * fails pg drops back to 2.
     */
    private void initFeaturedTopicsData(boolean isRefresh) {
        if (isRefresh) pg = 1;
        else pg++;
        DLog.log(pg + "------------pg");

        HouseClient.getFeaturedTopicsList(pg, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                List<CircleDetailInfo> topics = JSON.parseArray(response.getString("data"), CircleDetailInfo.class);
                // 第一页时替换旧数据
                if (pg == 1) {
                    // On page 1 the old topics are cleared before appending, so a refresh replaces
                    // the list while later pages append to it.
                    topicList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (!Tool.isEmptyList(topics)) {
                    topicList.addAll(topics);
                    mAdapter.notifyDataSetChanged();
                }
                // Ends the pull-refresh or load-more indicator once the page has been applied.
                xlv.stop();

                // Topic share fields use the keys url, title, desc and image, unlike the sales
                // keys, and are only taken from the first page.
                if (pg == 1) {
                    topicShareUrl = response.getString("url");
                    topicShareTitle = response.getString("title");
                    topicShareDesc = response.getString("desc");
                    topicShareImage = response.getString("image");
                }
            }

            @Override
            public void onStateError(int stateCode, String message) {
                // The error view is shown only when the first page fails. A failed load more steps
                // the page back, so the next load more asks for it again. Either way the list
                // indicator stops.
                if (pg == 1) getChangeHolder().showErrorView();
                else pg--;
                xlv.stop();
            }

            @Override
            public void onNetError(int errorCode) {
                // Same handling as a state error: error view on page 1, otherwise step pg back so
                // the page is asked for again.
                if (pg == 1) getChangeHolder().showErrorView();
                else pg--;
                xlv.stop();
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // Pull-to-refresh on xlv reloads topics from page 1.
        initFeaturedTopicsData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Reaching the end of xlv requests the next topic page.
        initFeaturedTopicsData(false);
    }

    /**
     * Both inner lists sit inside their own scroll views; these listeners only toggle the parent's
     * permission to intercept and always return false, so the lists still get every event.
     */
    private void fixSlideConflict() {
        //快速滑动时 子布局出发scrollview滑动
        mRcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // ACTION_DOWN stores the start Y; only ACTION_MOVE changes interception, and all
                // other actions leave it as it was.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当第一行完全可见时，让父布局拦截事件
                        View c = mRcv.getChildAt(0);
                        if (c == null) {
                            // 当前 RecyclerView 没有 Children，不拦截
                            return false;
                        }
                        int top = c.getTop();
                        float y = ev.getY();
                        // canScrollVertically(1) is false once the scroll view cannot move further
                        // down, that is, it has reached its bottom.
                        isSvToBottom = !sView.canScrollVertically(1);
                        if (!isSvToBottom) {
                            // 当前 ScrollView 没有到达底部，不拦截
                            sView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            // With the outer view at its bottom, the parent takes over only if the
                            // first attached child sits at the top edge and the finger has moved
                            // down more than 20 px since ACTION_DOWN. For example, DOWN at y=300
                            // and MOVE at y=325 gives 25 > 20, so the outer view scrolls back up;
                            // otherwise the inner list keeps the gesture.
                            if (top == 0 && y - mLastY > 20) {
                                sView.requestDisallowInterceptTouchEvent(false);
                            } else {
                                sView.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the list's own touch handling still run after interception
                // has been set.
                return false;
            }
        });

        // Same logic for the topic list, using topicView, mLastY1 and isSvToBottom1 so its state
        // is kept apart from the sales list's state.
        xlv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY1 = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当第一行完全可见时，让父布局拦截事件
                        View c = xlv.getChildAt(0);
                        if (c == null) {
                            // 当前列表没有 Children，不拦截
                            return false;
                        }
                        int top = c.getTop();
                        float y = ev.getY();
                        isSvToBottom1 = !topicView.canScrollVertically(1);
                        if (!isSvToBottom1) {
                            // 当前 ScrollView 没有到达底部，不拦截
                            topicView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            if (top == 0 && y - mLastY1 > 20) {
                                topicView.requestDisallowInterceptTouchEvent(false);
                            } else {
                                topicView.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
