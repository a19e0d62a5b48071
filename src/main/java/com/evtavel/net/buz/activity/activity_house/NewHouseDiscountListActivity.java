/*
 * Shows a list of discounted houses in a RecyclerView that sits under a header image inside a
 * custom scroll view, with a title bar laid over the top. onCreate sets up the views, then the
 * touch handling, then starts the network load, whose non-empty result becomes the adapter data.
 * Two one-shot layout listeners measure views: one sizes the title bar to the status bar plus the
 * search header, the other pushes the list below the header image. The scroll listener then
 * colours the bar once the image has scrolled under it. A touch listener on the list decides, on
 * each move, whether the scroll view may take the gesture.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseDiscountListAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.List;

import org.json.JSONException;

public class NewHouseDiscountListActivity extends BaseActivity{

    /**
     * Y position of the most recent ACTION_DOWN on the list, compared on each ACTION_MOVE to
     * measure how far the finger has dragged downward.
     */
    private float mLastY;
    /**
     * True when the scroll view cannot scroll further down, i.e. canScrollVertically(1) returned
     * false on the latest move event.
     */
    private boolean isSvToBottom = false;
    private MyRecycleView mRcv;
    private BottomScrollView sView;
    private View headView;
    private LinearLayout mLinerBar;
    /**
     * Header image height, read once after layout and used both as the list's top margin and in
     * the colour-change threshold.
     */
    private int ivHeadHeight;
    private NewHouseDiscountListActivity instance;
    private HouseDiscountListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewHouseDiscountListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_list);
        // Must be set before initView, which passes it to ScreenUtil.getStatusBarHeight.
        instance = this;
        // From API 19 on, a translucent status bar lets the content draw under it, which is why
        // the title bar gets padding and height equal to the status bar height.
        if (Build.VERSION.SDK_INT >= 19){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView assigns mRcv and sView, which fixSlideConflict uses, so this order is required.
        initView();
        fixSlideConflict();
        initNetData();
    }

    private void initView() {
        mLinerBar = findViewById(R.id.house_main_liner_bar);
        final RelativeLayout.LayoutParams paramrs = (RelativeLayout.LayoutParams)mLinerBar.getLayoutParams();
        mLinerBar.setPadding(0,ScreenUtil.getStatusBarHeight(instance),0,0);
        sView = findViewById(R.id.house_main_scrollView);
        View mHead = findViewById(R.id.house_main_search);
        headView = mHead;
        mRcv = findViewById(R.id.mrcv);
        final RelativeLayout.LayoutParams mRcvParamrs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // View heights are zero before layout, so each is read in a global layout listener that
        // removes itself on its first call, running once.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = headView.getHeight();
                        headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Bar height is status bar plus search header, e.g. 24 + 48 = 72 px.
                        paramrs.height = (ScreenUtil.getStatusBarHeight(NewHouseDiscountListActivity.this.instance) + height);
                        mLinerBar.setLayoutParams(paramrs);
                    }
                });
        final View ivHead = findViewById(R.id.iv_head);
        ivHead.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ivHeadHeight = ivHead.getHeight();
                        ivHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The top margin equal to the image height makes the list start just below
                        // the header image.
                        mRcvParamrs.setMargins(0,ivHeadHeight,0,0);
                        mRcv.setLayoutParams(mRcvParamrs);
                    }
                });
        sView.setScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
            }

            @Override
            public void onNotScrollToBottom() {
            }

            @Override
            public void onScrollChange(int scrollY) {
                // Negative scroll values from overscroll are treated as 0.
                if (scrollY<0)
                    scrollY = 0;
                // The bar turns red once the image bottom passes the bar bottom: with an image of
                // 400 and a bar of 72 the threshold is 328, so scrollY 330 gives red and 300 stays
                // transparent.
                if (scrollY > (ivHeadHeight-paramrs.height)){
                    mLinerBar.setBackgroundResource(R.color.color_red_fb7036);
                }else {
                    mLinerBar.setBackgroundResource(R.color.transparence_00ffffff);
                }
            }
        });
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(manager);
        adapter = new HouseDiscountListAdapter(this);
        mRcv.setAdapter(adapter);
    }

    private void initNetData() {
        // Error callbacks do nothing, so a failed or empty load leaves the list empty.
        HouseClient.getHouseDiscountList(new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> result) throws JSONException {
                if (!Tool.isEmptyList(result)) {
                    adapter.setDatas(result);
                }
            }

            @Override
            public void onStateError(int state, String errMsg) {

            }

            @Override
            public void onNetError(int errcode) {

            }
        });
    }

    /**
     * The list scrolls inside the scroll view, and this listener chooses on each move whether the
     * scroll view may intercept the gesture.
     */
    private void fixSlideConflict(){
        mRcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    //记录按下时触摸点y坐标
                    mLastY = event.getY();
                }

                if (action == MotionEvent.ACTION_MOVE) {
                    //如果recyclerView不滚动了
                    View childAt = mRcv.getChildAt(0);
                    // With no child laid out there is nothing to scroll, so the event is left to
                    // default handling.
                    if (childAt == null) {
                        return false;     //这个时候不拦截
                    }
                    int top = childAt.getTop();
                    float eventY = event.getY();
                    isSvToBottom = !sView.canScrollVertically(1);
                    //如果此时不能向上滚动，直接拦截
                    if (!isSvToBottom) {
                        // While the page can still scroll down, the scroll view may intercept, so
                        // the page moves before the list does.
                        sView.requestDisallowInterceptTouchEvent(false);
                    } //否则如果向下滚动的距离大于20像素，就让rv去处理了
                    else if (top == 0 && eventY - mLastY > 20) {
                        sView.requestDisallowInterceptTouchEvent(false);
                        return false;
                    } else {//否则一律拦截
                        // Otherwise the scroll view is barred from intercepting, so the list keeps
                        // the move.
                        sView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false lets the list still handle every event itself.
                return false;
            }
        });
    }
}
