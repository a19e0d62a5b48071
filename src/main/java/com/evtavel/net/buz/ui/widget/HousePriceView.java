/*
 * A RelativeLayout panel that shows a price trend: an average price, a percent change with a rise
 * or fall icon, a line chart with a separately scrolling x axis, a row of room tags and an
 * optional pair of tabs. setData stores both datasets and the tab type, sets the unit label and
 * draws through setXYLineData. setXYLineData gives the y values to LineChart, creates the
 * HScrollView for x data the first time and reuses it after that, scrolls the chart to its right
 * end and rebuilds the tags. onClick serves both kinds of click: a tag switches the chart and axis
 * to that index, and a tab redraws from the stored dataset. Tags and the HScrollView exist only
 * after setData, so clicks on them come after it.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.view.HScrollView;
import com.evtavel.net.buz.view.LineChart;

import java.util.ArrayList;
import java.util.List;

public class HousePriceView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private HorizontalScrollView mHSTagsParent;
    private LinearLayout mTagsParent, mLineParent, mChooseHouseParent;
    private LineChart mLineChart;
    private LayoutInflater mLayoutInflater;
    private HorizontalScrollView mHSVLinePaVrent;
    private TextView mTvAvgPrice, mTvPercent, mTvSecondHouse, mTvRentHouse, mTvDanWei;
    private ImageView mImgPercent;
    private List<TextView> mTvTags;
    private View mLineSecondHouse, mLineRentHouse;
    private RelativeLayout mSecondHouseParent, mRentHouseParent;

    public HousePriceView(Context context) {
        super(context);
    }

    public HousePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and binds the child fields, and initView needs
        // that inflated tree.
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        View v = mLayoutInflater.inflate(R.layout.view_house_price, null);
        addView(v);
        initView(v);
    }

    public HousePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(View v) {
        mTvAvgPrice = (TextView) v.findViewById(R.id.xiaoQuJunJia_view_house_price);
        mImgPercent = (ImageView) v.findViewById(R.id.fangJiaImage_view_house_price);
        mTvPercent = (TextView) v.findViewById(R.id.fangJiaPercent_view_house_price);
        mHSTagsParent = (HorizontalScrollView) v.findViewById(R.id.priceHScrollView_view_house_price);
        mTagsParent = (LinearLayout) v.findViewById(R.id.price_line_tags_view_house_price);
        mLineChart = (LineChart) v.findViewById(R.id.lineChart_view_house_price);
        mHSVLinePaVrent = (HorizontalScrollView) v.findViewById(R.id.hsv_view_house_price);
        mLineParent = (LinearLayout) v.findViewById(R.id.hScrollViewParent_view_house_price);
        mChooseHouseParent = (LinearLayout) v.findViewById(R.id.chooseHouseParent_view_house_price);
        mSecondHouseParent = (RelativeLayout) v.findViewById(R.id.secondHouseParent_view_house_price);
        mSecondHouseParent.setOnClickListener(this);
        mRentHouseParent = (RelativeLayout) v.findViewById(R.id.rentHouseParent_view_house_price);
        mRentHouseParent.setOnClickListener(this);
        mTvSecondHouse = (TextView) v.findViewById(R.id.tvSecondHouse_view_house_price);
        mTvRentHouse = (TextView) v.findViewById(R.id.tvRentHouse_view_house_price);
        mLineSecondHouse = v.findViewById(R.id.lineSecondHouse_view_house_price);
        mLineRentHouse = v.findViewById(R.id.lineRentHouse_view_house_price);
        mTvDanWei = (TextView) v.findViewById(R.id.priceDanWei_view_house_price);
    }

    /**
     * This is created once and added to mLineParent, and later draws only replace its data.
     */
    private HScrollView hScrollView;
    /**
     * This holds the selected tab, 1 or 2, and onClick reads it to skip reselecting the current
     * tab.
     */
    private int mType;
    private ZheXianEntity mSecondHouseData, mRentHouseData;

    /**
     * The chart is always drawn from data, with type passed on to setXData. rentData is only kept
     * until the second tab is chosen. A type other than 1 or 2 leaves the unit label unchanged.
     */
    public void setData(boolean isRent, ZheXianEntity data, ZheXianEntity rentData, int type) {
        if (isRent) {
            mChooseHouseParent.setVisibility(View.VISIBLE);
        } else {
            mChooseHouseParent.setVisibility(View.GONE);
        }
        mSecondHouseData = data;
        mRentHouseData = rentData;
        mType = type;

        if (type == 1) {
            mTvDanWei.setText("均价：元/平米");
        } else if (type == 2) {
            mTvDanWei.setText("均价：元/月");
        }
        setXYLineData(data, type);
    }

    private void setXYLineData(ZheXianEntity data, int type) {
        mLineChart.setYData(data.price);
        // The axis view is added to the parent only once, so repeated setData calls don't stack
        // axes.
        if (hScrollView == null) {
            hScrollView = new HScrollView(mContext);
            hScrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            mLineParent.addView(hScrollView);
        }
        hScrollView.setXData(data, type);

        // 滑动条 滑动到最右边
        mHSVLinePaVrent.post(new Runnable() {
            @Override
            public void run() {
                mHSVLinePaVrent.scrollTo(mLineParent.getWidth(), 0);
                mLineParent.scrollTo(0, 0);
            }
        });

        // The sale fields win, and the rent fields are used only when the sale field is null.
        String avgPrice = data.statusSalePrice == null ? data.statusRentPrice:data.statusSalePrice;
        String percent = data.statusSaleIncre == null ? data.statusRentIncre:data.statusSaleIncre;
        mTvAvgPrice.setText(avgPrice);
        // Empty text is shown as is, and the icon stays as it was. Otherwise "1.5" gives the rise
        // icon and "1.5%". parseFloat throws for text that isn't a number.
        if (!percent.equals("")) {
            if (Float.parseFloat(percent) >= 0) {
                mImgPercent.setImageResource(R.drawable.fangjiazhang);
                mTvPercent.setText(percent + "%");
            } else {
                mImgPercent.setImageResource(R.drawable.fangjiajiang);
                // Dropping the first character strips the minus sign, so "-3.2" shows as "3.2%"
                // and the sign is carried by the fall icon.
                String xPercent = percent.substring(1, percent.length());
                mTvPercent.setText(xPercent + "%");
            }
        } else {
            mTvPercent.setText(percent);
        }

        // The tags are rebuilt for each dataset drawn.
        setHouseRoom(data.rooms);
    }

    // Builds one selectable tag per room type, sized relative to a 750px-wide design
    private void setHouseRoom(final String[] rooms) {
        // Old tags are cleared so that list indices keep matching positions in rooms, which
        // onClick passes on as series indices.
        if (mTvTags != null) {
            mTvTags.clear();
        }
        if (mTagsParent != null) {
            mTagsParent.removeAllViews();
        }
        for (int i = 0; i < rooms.length; i++) {
            // The tag is inflated without a parent, and its layout params are set explicitly
            // below.
            TextView mTag = (TextView) mLayoutInflater.inflate(R.layout.price_line_tag_second_house_details, null);
            // The first tag starts out highlighted and the rest are grey.
            if (i == 0) {
                mTag.setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                mTag.setTextColor(Color.parseColor("#0074e0"));
            } else {
                mTag.setBackgroundResource(R.drawable.price_line_tag_shape_hui);
                mTag.setTextColor(Color.parseColor("#888888"));
            }
            ScreenUtil.init(mContext);
            // On a 1080 px wide screen the rate is 1.44, so a tag is 216 by 69 px with 37.44 px
            // text.
            double mRateUI = ScreenUtil.screenWidth * 1.0 / 750;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (150 * mRateUI), (int) (48 * mRateUI));
            // The gap is a fixed 20 px and is not scaled by mRateUI.
            params.rightMargin = 20;
            mTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (26 * mRateUI));
            mTag.setLayoutParams(params);
            mTag.setText(rooms[i]);
            mTagsParent.addView(mTag);
            mTag.setOnClickListener(this);
            if (mTvTags == null) {
                mTvTags = new ArrayList<>();
            }
            mTvTags.add(mTag);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked tag turns blue and the others grey, and its index goes to both the chart and
        // the x axis. A tab click matches no tag.
        for (int i = 0; mTvTags != null && i < mTvTags.size(); i++) {
            if (v == mTvTags.get(i)) {
                mTvTags.get(i).setTextColor(Color.parseColor("#0074e0"));
                mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                mLineChart.setYNewData(i);
                hScrollView.setXNewData(i);
            } else {
                mTvTags.get(i).setTextColor(Color.parseColor("#888888"));
                mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_hui);
            }
        }
        switch (v.getId()) {
            case R.id.secondHouseParent_view_house_price:
                // Reselecting the current tab returns without a redraw. If the stored data is
                // null, only the tab styling and unit label change.
                if (mType==1){
                    return;
                }
                mType=1;
                if (mSecondHouseData != null) {
                    setXYLineData(mSecondHouseData, 1);
                }
                mTvSecondHouse.setTextColor(Color.parseColor("#0074e0"));
                mLineSecondHouse.setVisibility(VISIBLE);
                mTvRentHouse.setTextColor(Color.parseColor("#888888"));
                mLineRentHouse.setVisibility(GONE);
                mTvDanWei.setText("均价：元/平米");
                break;
            case R.id.rentHouseParent_view_house_price:
                if (mType==2){
                    return;
                }
                // Here the rent dataset is drawn with type 2, and the unit label changes to per
                // month.
                mType=2;
                if (mRentHouseData != null) {
                    setXYLineData(mRentHouseData, 2);
                }
                mTvSecondHouse.setTextColor(Color.parseColor("#888888"));
                mLineSecondHouse.setVisibility(GONE);
                mTvRentHouse.setTextColor(Color.parseColor("#0074e0"));
                mLineRentHouse.setVisibility(VISIBLE);
                mTvDanWei.setText("均价：元/月");
                break;
        }
    }
}
