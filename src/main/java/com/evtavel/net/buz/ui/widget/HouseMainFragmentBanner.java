/*
 * Shows an auto-scrolling banner: a ViewPager of AvdBean items with one small bar indicator per
 * item, advanced one page every mTime milliseconds by a Handler that reschedules itself. setData
 * installs the adapter, rebuilds the indicators and starts the loop on its first call. Touch
 * events pause and resume the loop, and detaching and re-attaching stop and restart it. Page
 * positions are unbounded and map to items through position modulo the item count.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseMainFragmentBannerAdapter;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseMainFragmentBanner extends RelativeLayout {
    private ViewPager mVp;
    private int mPosition;
    /**
     * Auto-scroll interval in milliseconds.
     */
    private int mTime = 3000;
    private List<HouseDefault.DataBean.AvdBean> mData = new ArrayList<>();
    private LinearLayout mRectParent;
    /**
     * Page index the next tick moves on from; the handler increments it, and onPageSelected
     * overwrites it with the page actually shown.
     */
    private int mPositionCurrent;
    /**
     * Stays true until the first setData starts the scroll loop; onAttachedToWindow restarts
     * scrolling only after that.
     */
    private boolean mIsFirst = true;
    private Context mContext;
    private boolean mIsShow = false;
    private LinearLayout ll_bottom;
    private List<TextView> mTvList;
    private HouseMainFragmentBannerAdapter mAdapter;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPositionCurrent++;
            mVp.setCurrentItem(mPositionCurrent);
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    };

    public HouseMainFragmentBanner(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and sets mContext; setData relies on mVp,
     * mRectParent and mContext being set here.
     */
    public HouseMainFragmentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View vv = LayoutInflater.from(context).inflate(R.layout.banner_house_main_fragment, null);
        addView(vv);
        initView(vv);
    }

    public HouseMainFragmentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts scrolling only after setData has run with more than one item;
        // clearing pending messages first keeps two loops from running at once.
        if (!mIsFirst && mData.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so the handler stops moving a detached pager.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void initView(View view) {
        mVp = view.findViewById(R.id.viewPager_banner_house_main_fragment);
        mRectParent = view.findViewById(R.id.rectParent_banner_house_main_fragment);
    }

    public void setData(List<HouseDefault.DataBean.AvdBean> data, boolean hadRectParent, int type) {
        mData = data;
        mAdapter = new HouseMainFragmentBannerAdapter(mContext, mData, hadRectParent, type);
        mVp.setAdapter(mAdapter);

        if (mRectParent != null) mRectParent.removeAllViews();
        // A single item gets the adapter but no indicators, touch listener or auto-scroll.
        if (mData.size() == 1) return;

        mPosition = 0;
        // Starts far from zero at a multiple of the item count, so position % size is 0 and
        // matches mPosition 0. For 4 items this is 20000, and 20000 % 4 = 0.
        mPositionCurrent = mData.size() * 10000 / 2;
        mVp.setCurrentItem(mPositionCurrent);

        if (mTvList == null) mTvList = new ArrayList<>();
        mTvList.clear();
        for (int i = 0; i < mData.size(); i++) {
            TextView tv = new TextView(mContext);
            if (i == 0)
                tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_ffffff));
            else tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_33ffffff));
            // Both branches build a 12x3 dp bar and differ only in the bottom margin: 144 with
            // hadRectParent, 20 without. Margins are given in raw pixels.
            if (hadRectParent) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(Tool.dip2px(12), Tool.dip2px(3));
                ll.setMargins(20, 0, 0, 144);
                mTvList.add(tv);
                mRectParent.addView(tv, ll);
            } else {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(Tool.dip2px(12), Tool.dip2px(3));
                ll.setMargins(20, 0, 0, 20);
                mTvList.add(tv);
                mRectParent.addView(tv, ll);
            }
        }

        //拖动时暂停自动轮播，松手后恢复
        mVp.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag cancels pending ticks, and a release or cancel schedules a fresh tick
                // after mTime. Returning false leaves the swipe itself to the ViewPager.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, mTime);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, mTime);
                        break;
                }
                return false;
            }
        });

        // Clears the listeners from earlier setData calls so the indicators are not updated twice.
        mVp.clearOnPageChangeListeners();
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Greys the previous page's bar and whitens the new one, both mapped to items by
                // modulo.
                mTvList.get(mPosition % mData.size()).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_33ffffff));
                mTvList.get(position % mData.size()).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_ffffff));
                mPositionCurrent = position;
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only the first call starts the loop; later calls keep using the loop that is already
        // running.
        if (mIsFirst) {
            mIsFirst = false;
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    }
}
