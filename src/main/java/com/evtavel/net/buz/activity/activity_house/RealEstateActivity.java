/*
 * Shows a ranking screen in which three tabs sit over a full-width header image, with a house list
 * below it inside a scroll view. A tab click stores the tab index in the shared field n, fetches
 * that ranking through HouseClient, swaps the header background, scrolls back to the top and
 * restyles the tabs. Each fetch callback drops its reply unless n still names its own tab, so a
 * slow reply for a tab that is no longer selected cannot replace the list. A scroll listener
 * switches the title bar between a transparent style and a white style once the list nears the
 * bar. The first tab is loaded when the view is built.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealEstateActivity extends BaseActivity {

    /**
     * Holds this activity so that the anonymous listeners and runnables can use it as the Context
     * for inflation, resources and the status bar height.
     */
    private RealEstateActivity instance;
    private LinearLayout llTag;
    private ImageView ivLeft;
    /**
     * Parallel to itemBottoms1: slot i holds tab i's label and itemBottoms1[i] holds its
     * underline, and both styling methods walk the two arrays by the same index.
     */
    private TextView[] serviceItemTvs1;
    private View[] itemBottoms1;
    private View headView;
    private LinearLayout mLinerBar;
    private int ivHeadHeight;
    private BottomScrollView sView;
    /**
     * Read only by the touch handler in fixSlideConflict: the finger's y at ACTION_DOWN, and
     * whether the scroll view counts as scrolled to the bottom.
     */
    private float mLastY;
    private boolean isSvToBottom = false;
    private MyListView mRcv;
    private MainNewHouseListAdapter adapter;

    private List<String> list = new ArrayList<>();
    /**
     * Badge images for the first three ranks, in order; the fetch callbacks copy slot i into item
     * i for i below 3.
     */
    private Integer[] listCountImg = {R.mipmap.ic_bd_big_1, R.mipmap.ic_bd_big_2, R.mipmap.ic_bd_big_3};

    /**
     * Opens the screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RealEstateActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_estate);
        instance = this;
        // The translucent status flag lets content draw under the status bar, which is why the
        // title bar is padded by the status bar height below.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
    }

    private void initView() {
        mLinerBar = findViewById(R.id.house_main_liner_bar);
        // This object is captured by the layout listener, which sets its height, and by the scroll
        // listener, which reads that height for its threshold.
        RelativeLayout.LayoutParams paramrs = (RelativeLayout.LayoutParams) mLinerBar.getLayoutParams();
        mLinerBar.setPadding(0, ScreenUtil.getStatusBarHeight(instance), 0, 0);

        sView = findViewById(R.id.house_main_scrollView);

        headView = findViewById(R.id.house_main_search);
        mRcv = findViewById(R.id.mrcv);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The search header's height is known only after layout, so the bar height is set from
        // this one-shot listener: header height plus status bar height. For example, a 48px header
        // and a 24px status bar give a 72px bar.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = headView.getHeight();
                headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                paramrs.height = height + ScreenUtil.getStatusBarHeight(instance);
                mLinerBar.setLayoutParams(paramrs);
            }
        });

        View ivHead = findViewById(R.id.iv_head);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
        // Makes the header image square: its height equals the screen width.
        layoutParams1.height = ScreenUtil.screenWidth;
        ivHead.setLayoutParams(layoutParams1);
        ivHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivHeadHeight = ivHead.getHeight();
                ivHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DLog.log(ivHeadHeight + "-----------ivHeadHeight");
            }
        });
        // The list's top margin is three quarters of the screen width, so the list overlaps the
        // last quarter of the square header. For example, a 1080px width gives an 810px margin.
        params.setMargins(0, ScreenUtil.screenWidth - (ScreenUtil.screenWidth / 4), 0, 0);
        mRcv.setLayoutParams(params);
        adapter = new MainNewHouseListAdapter(RealEstateActivity.this);
        mRcv.setAdapter(adapter);
        // Stays hidden until a fetch returns a non-empty list.
        mRcv.setVisibility(View.GONE);

        ivLeft = findViewById(R.id.left_iv);

        llTag = findViewById(R.id.ll_tag);
        list.add("热搜榜");
        list.add("人气榜");
        list.add("推荐榜");
        if (!Tool.isEmptyList(list)) {
            serviceItemTvs1 = new TextView[list.size()];
            itemBottoms1 = new View[list.size()];
            llTag.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Inflated with no parent, so the layout params on the item's XML root are not
                // applied, and addView gives the item the container's default params.
                View view = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = view.findViewById(R.id.tv_tag);
                final View bottom = view.findViewById(R.id.view_bottom);
                nameTv.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                nameTv.setText(list.get(i));
                // The index is kept in the tag because the loop variable is not effectively final
                // and so cannot be read inside the posted runnable.
                nameTv.setTag(i);
                nameTv.getPaint().setFakeBoldText(true);
                nameTv.setBackgroundResource(R.color.transparence_00ffffff);

                // Applies the starting style after the view is attached: tab 0 gets the yellow
                // text and underline and the others get white text with a hidden underline, which
                // matches n starting at 0.
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = (Integer) nameTv.getTag();
                        if (index == 0) {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.yellow_e1ac77));
                            nameTv.setTextSize(16);
                            bottom.setBackgroundResource(R.color.yellow_e1ac77);
                            bottom.setVisibility(View.VISIBLE);
                        } else {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.white_ffffff));
                            nameTv.setTextSize(16);
                            bottom.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                serviceItemTvs1[i] = nameTv;
                itemBottoms1[i] = bottom;
                llTag.addView(view);
            }

            for (int i = 0; i < serviceItemTvs1.length; i++) {
                serviceItemTvs1[i].setTag(i);
                itemBottoms1[i].setTag(i);
                // The click handler reads the tab index back from the view's tag, since the loop
                // counter cannot be captured.
                serviceItemTvs1[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // n is set before the request starts, so any callback still pending from
                        // another tab will see a different n and return early.
                        n = (int) v.getTag();
                        switch (n) {
                            case 0://热搜榜
                                getHotSearchList();
                                ivHead.setBackgroundResource(R.mipmap.rsbd_bg);
                                break;
                            case 1://人气榜
                                getPopularityList();
                                ivHead.setBackgroundResource(R.mipmap.rqlp_bg);
                                break;
                            case 2://推荐榜
                                getRecommentList();
                                ivHead.setBackgroundResource(R.mipmap.tjlp_bg);
                                break;
                        }
                        // Going back to the top puts the page below the scroll threshold, so the
                        // over-image (white) tab styling is applied to match.
                        sView.scrollTo(0, 0);
                        setTitleBottomView();
                    }
                });
            }
        }
        sView.setScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {

            @Override
            public void onNotScrollToBottom() {
            }

            @Override
            public void onScrollChange(int y) {
                // Clamps negative positions, as from overscroll, to 0.
                int scy = y;
                if (scy < 0) {
                    scy = 0;
                }
                // The threshold is the list's top margin minus the bar height, which is the scroll
                // offset at which the list's top reaches the bar. For example, a 1080px width and
                // a 72px bar give 810 - 72 = 738, and any y above 738 selects the white bar, dark
                // tabs and dark back icon.
                if (scy > ScreenUtil.screenWidth - (ScreenUtil.screenWidth / 4) - paramrs.height) {
                    mLinerBar.setBackgroundResource(R.color.white_ffffff);
                    setTitleTopView();
                    ivLeft.setImageResource(R.mipmap.fanhui);
                } else {
                    mLinerBar.setBackgroundResource(R.color.transparence_00ffffff);
                    setTitleBottomView();
                    ivLeft.setImageResource(R.mipmap.fanhui_white);
                }
            }

            @Override
            public void onScrollToBottom() {
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads tab 0 to match the starting value of n.
        getHotSearchList();
    }

    /**
     * Styles the tabs for the opaque white bar: the selected tab is yellow with a yellow
     * underline, and the other tabs are dark with their underlines hidden.
     */
    private void setTitleTopView() {
        for (int i = 0; i < serviceItemTvs1.length; i++) {
            if (n == i) {
                serviceItemTvs1[i].setTextColor(instance.getResources().getColor(R.color.yellow_e1ac77));
                serviceItemTvs1[i].setTextSize(16);
                itemBottoms1[i].setBackgroundResource(R.color.yellow_e1ac77);
                itemBottoms1[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs1[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                serviceItemTvs1[i].setTextSize(16);
                itemBottoms1[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Styles the tabs for the transparent bar over the image: the same as setTitleTopView, except
     * that unselected tabs are white.
     */
    private void setTitleBottomView() {
        for (int i = 0; i < serviceItemTvs1.length; i++) {
            if (n == i) {
                serviceItemTvs1[i].setTextColor(instance.getResources().getColor(R.color.yellow_e1ac77));
                serviceItemTvs1[i].setTextSize(16);
                itemBottoms1[i].setBackgroundResource(R.color.yellow_e1ac77);
                itemBottoms1[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs1[i].setTextColor(instance.getResources().getColor(R.color.white_ffffff));
                serviceItemTvs1[i].setTextSize(16);
                itemBottoms1[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Requests the hot-search ranking, passing 10. On success the reply is parsed as a "data"
     * array of HouseListEntity plus an optional "onlineService" object, and a non-empty list shows
     * the list view, badges the first three items and replaces the adapter data. An empty list
     * leaves both the adapter contents and the list's visibility unchanged.
     */
    private void getHotSearchList() {
        HouseClient.getHotSearch(10, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // Returns early if the user has switched away from tab 0 since the request was
                // made.
                if (n != 0) {
                    return;
                }
                // getString throws JSONException when "data" is missing, and onSuccess declares
                // that exception.
                List<HouseListEntity> datalist = JSON.parseArray(result.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean onLineService = JSON.parseObject(result.optString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                if (!Tool.isEmptyList(datalist)) {
                    mRcv.setVisibility(View.VISIBLE);
                    for (int i = 0; i < datalist.size(); i++) {
                        // The bound of 3 matches the length of listCountImg, so ranks 4 and later
                        // get no badge.
                        if (i < 3) {
                            datalist.get(i).imgCount = listCountImg[i];
                        }
                    }
                    // The adapter is told that online service is available only when the object
                    // exists and carries an accId.
                    if (onLineService != null && onLineService.accId != null) {
                        adapter.hasOnLine(true);
                    } else {
                        adapter.hasOnLine(false);
                    }
                    adapter.setData(datalist);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // Errors hide the list whichever tab is currently selected.
                mRcv.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(int errorCode) {
                mRcv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as getHotSearchList, for the popularity ranking, and the reply is used only while
     * n is 1.
     */
    private void getPopularityList() {
        HouseClient.getPopularityList(10, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (n != 1) {
                    return;
                }
                List<HouseListEntity> datalist = JSON.parseArray(result.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean onLineService = JSON.parseObject(result.optString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                if (!Tool.isEmptyList(datalist)) {
                    mRcv.setVisibility(View.VISIBLE);
                    for (int i = 0; i < datalist.size(); i++) {
                        if (i < 3) {
                            datalist.get(i).imgCount = listCountImg[i];
                        }
                    }
                    if (onLineService != null && onLineService.accId != null) {
                        adapter.hasOnLine(true);
                    } else {
                        adapter.hasOnLine(false);
                    }
                    adapter.setData(datalist);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                mRcv.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(int errorCode) {
                mRcv.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Same flow as getHotSearchList, for the recommended ranking, and the reply is used only while
     * n is 2.
     */
    private void getRecommentList() {
        HouseClient.getRecomList(10, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (n != 2) {
                    return;
                }
                List<HouseListEntity> datalist = JSON.parseArray(result.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean onLineService = JSON.parseObject(result.optString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                if (!Tool.isEmptyList(datalist)) {
                    mRcv.setVisibility(View.VISIBLE);
                    for (int i = 0; i < datalist.size(); i++) {
                        if (i < 3) {
                            datalist.get(i).imgCount = listCountImg[i];
                        }
                    }
                    if (onLineService != null && onLineService.accId != null) {
                        adapter.hasOnLine(true);
                    } else {
                        adapter.hasOnLine(false);
                    }
                    adapter.setData(datalist);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                mRcv.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(int errorCode) {
                mRcv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decides on each move whether the outer scroll view may intercept the list's touches. While
     * the scroll view is not at the bottom it may always intercept. At the bottom it may intercept
     * only when the list's first child has top 0 and the finger has moved down more than 20px
     * since ACTION_DOWN, and otherwise the list keeps the gesture.
     */
    private void fixSlideConflict() {
        mRcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (act == MotionEvent.ACTION_MOVE) {
                    View mInChild = mRcv.getChildAt(0);
                    // With no rows there is nothing to measure, so the event is left unhandled.
                    if (mInChild == null) {
                        return false;
                    }
                    int top = mInChild.getTop();
                    float y = event.getY();
                    if (!isSvToBottom) {
                        sView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (top == 0 && y - mLastY > 20) {
                            sView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            sView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Returning false lets the list go on processing the touch itself.
                return false;
            }
        });
    }

    /**
     * Index of the selected tab, from 0 to 2; it is shared by the click handler, both styling
     * methods and the three fetch callbacks.
     */
    private int n = 0;
}
