/*
 * Same strip as BaseRecomView but built from view_recome2. It adds data and empty-state layouts
 * for subclasses to toggle, passes the right-hand container to getRightText, and provides
 * smoothScrollBy, which animates the list by a computed distance. smoothScrollBy reads lManager
 * and mOffset, which are set in init. It can therefore only be used after inflation, and only
 * while at least one item is laid out.
 */
package com.evtavel.net.buz.view.recom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.ScreenUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

public abstract class BaseRecomView2 extends LinearLayout {
    public Context context;
    private RecyclerView rv;
    private FixScrollLayout mFixView;
    /**
     * 有数据布局
     */
    public LinearLayout dataLL;
    /**
     * 暂无数据布局
     */
    public LinearLayout noneLL;
    /**
     * Kept as a field so smoothScrollBy can locate the first visible item.
     */
    private LinearLayoutManager lManager;
    /**
     * 列表左侧内边距，滚动时用于补偿
     */
    private int mOffset;

    public BaseRecomView2(Context context) {
        this(context, null);
    }

    public BaseRecomView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseRecomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void init() {
        inflate(context, R.layout.view_recome2, this);//加载view
        LinearLayout rightLL = (LinearLayout) findViewById(R.id.right_ll);
        TextView titleView = (TextView) findViewById(R.id.tv_recom_title);
        TextView rightTextView = (TextView) findViewById(R.id.tv_recom_right);
        ImageView rightImageView = (ImageView) findViewById(R.id.iv_recom_right);
        dataLL = (LinearLayout) findViewById(R.id.data_ll);
        noneLL = (LinearLayout) findViewById(R.id.none_ll);
        rv = (RecyclerView) findViewById(R.id.rv_recom);
        lManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(lManager);
        rv.setAdapter(getAdapter());//  添加Adapter
        int pandding = ScreenUtil.screenWidth * 3 / 75;
        // mOffset equals the left padding; on a 720 px screen that is 2160 / 75 = 28 px.
        mOffset = pandding;
        rv.setPadding(pandding, 0, 0, pandding);

        mFixView = (FixScrollLayout) findViewById(R.id.view_recom_fix);
        mFixView.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
            @Override
            public void onEnd() {
                fixEnd();
            }
        });


        getLeftText(titleView);
        getRightText(rightTextView, rightLL);
        getRightMore(rightImageView);

        ((View) titleView.getParent()).setVisibility(titleView.getVisibility());

        getData(true);
    }

    public abstract void getData(boolean isFirst);

    public abstract CommonAdapter getAdapter();

    /**
     * 松手执行
     */
    public abstract void fixEnd();


    public void getLeftText(TextView view) {
    }

    public void getRightText(TextView view, LinearLayout rightLL) {
    }

    public void getRightMore(ImageView view) {
    }

    public View getChildView() {
        return mFixView.getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void lineShow(boolean isShow) {
        findViewById(R.id.line1).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setScrollLoad(boolean isScrollLoad) {
        mFixView.setScrollLoad(isScrollLoad);
    }

    /**
     * Running total already scrolled by the current animation; reset at the start of each
     * smoothScrollBy.
     */
    private int curOffset;

    /**
     * outXY is the step width. The distance depends on where the first visible item's left edge
     * sits in screen coordinates, read with getLocationOnScreen.
     */
    public void smoothScrollBy(int outXY) {
        curOffset = 0;
        int[] location = new int[2];
        // findViewByPosition returns null when nothing is laid out, so view must exist for
        // getLocationOnScreen to succeed.
        View view = lManager.findViewByPosition(lManager.findFirstVisibleItemPosition());
        view.getLocationOnScreen(location);

        Log.e("tdg", "------------------------------------------------");
        Log.e("tdg000", "---width--->" + outXY);
        Log.e("tdg001", "---first show location--->" + location[0]);
        int offset;
        int centerX = outXY / 2;
        Log.e("tdg002", "---flocaX--->" + (location[0]) + "---hWidth--->" + centerX);

        // Left edge at or right of screen x 0: scroll by that x plus one width. With outXY 300 and
        // x 0, the offset is 300, plus mOffset because the result equals outXY.
        if (location[0] >= 0) {
            offset = location[0] + outXY;
            if (offset == outXY) {
                offset += mOffset;
            }
            Log.e("tdg0001", "---offset--->" + (offset));

        } else {
            // Edge off to the left. With outXY 300 (centerX 150) and x -100, the offset is 300 -
            // 100 = 200. With x -200 (more than half hidden), it is 300 - 200 + 300 = 400.
            if (Math.abs(location[0]) < centerX) {
                offset = outXY - Math.abs(location[0]);
                Log.e("tdg0002", "---offset--->" + offset);
            } else {
                offset = outXY - Math.abs(location[0]) + outXY;
                Log.e("tdg0003", "---offset--->" + offset);
            }

        }
        // Animates from 0 to offset over 500 ms with deceleration. Each frame scrolls only the
        // difference from the previous value, so the total scrolled equals offset.
        ValueAnimator animator = ValueAnimator.ofInt(0, offset);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                rv.scrollBy(value - curOffset, 0);
                curOffset = value;
            }
        });
        animator.start();
    }
}
