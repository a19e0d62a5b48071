/*
 * Shows a house-price trend card: a line chart with room-type tags, a price unit label, legends
 * for the community, area and city series, and the unit price with its 30-day and year-over-year
 * changes. The two-argument constructor inflates the outer layout and looks up the chart views.
 * setData then stores both the sale and rent data, adjusts the header by caller type, adds a data
 * layout, looks up the price views and draws one data set through initLineChart. Tapping a room
 * tag highlights it and moves the chart to that index, and for caller type 4 a sale/rent toggle
 * redraws from the stored data.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.LineChartPriceEntity;
import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 查房的 折线图
 */
public class CheckHouseLineChartView extends FrameLayout
        implements View.OnClickListener {
    /**
     * Set only by the two-argument constructor, as is mLayoutInflater; both are used later to
     * inflate the data layout and the room tags.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private LinearLayout dataParent;
    private TextView tvPerPrice, tv30Day, tvLastYear;
    private ImageView img30Day, imgLastYear;
    /**
     * Captured on the first findView, before any colour is changed, so an empty change value can
     * restore the layout's own text colour.
     */
    private ColorStateList mDefault30DayColor, mDefaultLastYearColor;

    private RelativeLayout mTitleParent1, mTitleParent2;
    private LinearLayout mHScrollViewParent;
    private TextView mTvDanWei;
    private LineChartView mLineChartView;
    private LinearLayout mBottomCommParent;
    private TextView mTvBottomComm;
    // 区域
    private LinearLayout mBottomCityAreaParent;
    private TextView mTvBottomCityArea;
    // 城市
    private LinearLayout mBottomCityParent;
    private TextView mTvBottomCity;

    /**
     * Holds the tag views in the order of the current rooms array, so a tag's index is the data
     * index passed to LineChartView.setDataIndex.
     */
    private List<TextView> mRoomTagsList;//室
    private LinearLayout view2;

    /**
     * Both data sets are kept so the sale/rent toggle can redraw without new data from the caller.
     */
    private ZheXianEntity mSecondHouseData;
    private ZheXianEntity mRentHouseData;

    /**
     * Neither this nor the three-argument constructor inflates the layout, so every view field
     * stays null; setData needs a view built through the two-argument constructor, the one Android
     * uses when inflating from XML.
     */
    public CheckHouseLineChartView(Context context) {
        super(context);
    }

    public CheckHouseLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout_ size attributes are dropped and addView
        // gives it FrameLayout's default match-parent params.
        View chartView = mLayoutInflater.inflate(R.layout.check_house_line_chart_view_layout, null);
        addView(chartView);
        initView(chartView);
    }

    private LineChartPriceEntity mSecondHouseEntity;
    private LineChartPriceEntity mRentHouseEntity;

    public CheckHouseLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * True for the second-hand sale series and false for rent. initLineChart reads it for the unit
     * label and the chart, and the toggle changes it.
     */
    private boolean isSale;

    private void initView(View chartView) {
        // Some views are found through this view and some through chartView; both searches cover
        // the same tree, because chartView is already attached.
        mTitleParent1 = (RelativeLayout) findViewById(R.id.priceBegin_check_house_line_chart_view);
        mTitleParent2 = (RelativeLayout) findViewById(R.id.priceBegin1_check_house_line_chart_view);
        mHScrollViewParent = (LinearLayout) chartView.findViewById(R.id.hScrollViewParent_check_house_line_chart_view);
        mTvDanWei = (TextView) chartView.findViewById(R.id.danWei_check_house_line_chart_view);
        mLineChartView = (LineChartView) chartView.findViewById(R.id.lineChartView_check_house_line_chart_view);
        mBottomCommParent = (LinearLayout) findViewById(R.id.bottomCommParent_check_house_line_chart_view);
        mTvBottomComm = (TextView) findViewById(R.id.tvBottomComm_check_house_line_chart_view);
        mBottomCityAreaParent = (LinearLayout) findViewById(R.id.bottomCityAreaParent_check_house_line_chart_view);
        mTvBottomCityArea = (TextView) findViewById(R.id.tvCityArea_check_house_line_chart_view);
        mBottomCityParent = (LinearLayout) findViewById(R.id.bottomCityParent_check_house_line_chart_view);
        mTvBottomCity = (TextView) findViewById(R.id.tvBottomCity_check_house_line_chart_view);
        view2 = (LinearLayout) findViewById(R.id.ll_view2);
    }

    /**
     * Called from setData after the data layout is added, so these lookups include that layout.
     */
    private void findView() {
        dataParent = (LinearLayout) findViewById(R.id.data_parent_check_house_line_chart_view);
        tvPerPrice = (TextView) findViewById(R.id.housePerPrice_check_house_line_chart_view);
        tv30Day = (TextView) findViewById(R.id.change30Days_check_house_line_chart_view);
        img30Day = (ImageView) findViewById(R.id.change30DaysImg_check_house_line_chart_view);
        tvLastYear = (TextView) findViewById(R.id.changeLastyear_check_house_line_chart_view);
        imgLastYear = (ImageView) findViewById(R.id.changeLastYearImg_check_house_line_chart_view);
        if (mDefault30DayColor == null) mDefault30DayColor = tv30Day.getTextColors();
        if (mDefaultLastYearColor == null) mDefaultLastYearColor = tvLastYear.getTextColors();
    }

    // isSale 是否是二手房
    public void setData(ZheXianEntity zheXianEntity, ZheXianEntity rentHouseData,
                        int position, int from,
                        LineChartPriceEntity priceEntity, LineChartPriceEntity mRentHouseEntity, boolean isSale) {
        // position selects both the tag highlighted first and the chart's data index, so it must
        // be below the length of rooms; from selects the header layout in setLayout.
        this.mSecondHouseData = zheXianEntity;
        this.mRentHouseData = rentHouseData;
        this.mSecondHouseEntity = priceEntity;
        this.mRentHouseEntity = mRentHouseEntity;
        this.isSale = isSale;
        setLayout(from, priceEntity);

        // 添加数据布局
        view2.setVisibility(VISIBLE);
        // Each call inflates another data layout and appends it to view2, so a second setData adds
        // a further copy instead of replacing the first.
        View newView = addView1();
        view2.addView(newView);

        // Must run after the layout is added so the lookups find its views, and before
        // initLineChart, which writes to them.
        findView();
        initLineChart(zheXianEntity, position, priceEntity);
    }

    private View addView1() {
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams lpUI = new LinearLayout.LayoutParams(-1, -1);
        View v = LayoutInflater.from(mContext).inflate(R.layout.check_house_line_chart_view, null);
        v.setLayoutParams(lpUI);
        return v;
    }

    // 显示折线图及房价涨跌数据
    private void initLineChart(ZheXianEntity zheXianEntity, int position,
                               LineChartPriceEntity priceEntity) {
        // 房型
        setRoomData(zheXianEntity.rooms);
        // The tags are rebuilt just before this, so setRoomTagsColor below can highlight the tag
        // at position; a position beyond the rooms array throws.
        mLineChartView.setData(zheXianEntity, position, isSale);
        setRoomTagsColor(position, false);
        // 单位：0按照千计算 1按照万计算
        if (zheXianEntity.priceUnitY == 0) {
            // 0 gives thousands and 1 ten-thousands, per square metre for sale and per month for
            // rent; any other value keeps the label already shown.
            mTvDanWei.setText(isSale ? "千/㎡" : "千/月");
        } else if (zheXianEntity.priceUnitY == 1) {
            mTvDanWei.setText(isSale ? "万/㎡" : "万/月");
        }

        // Each legend is shown only when its series has data, and hidden otherwise.
        if (!Tool.isEmptyList(zheXianEntity.priceCommunity)) {
            mBottomCommParent.setVisibility(VISIBLE);
            mTvBottomComm.setText(zheXianEntity.community);
        } else {
            mBottomCommParent.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyList(zheXianEntity.priceCityArea)) {
            mBottomCityAreaParent.setVisibility(VISIBLE);
            mTvBottomCityArea.setText(zheXianEntity.cityArea);
        } else {
            mBottomCityAreaParent.setVisibility(View.GONE);
        }

        if (!Tool.isEmptyList(zheXianEntity.priceCity)) {
            mBottomCityParent.setVisibility(VISIBLE);
            mTvBottomCity.setText(zheXianEntity.city);
        } else {
            mBottomCityParent.setVisibility(View.GONE);
        }
        //若折线走势的数据为null，不展示比房价
        if (priceEntity == null) return;
        // Only reached when priceEntity is present; an empty price shows 暂无.
        tvPerPrice.setText(Tool.isEmpty(priceEntity.price) ? "暂无" : priceEntity.price);
        // The value is parsed as a number. 0 shows 持平 in orange with no arrow; otherwise the
        // absolute value gets a percent sign, red with the rise icon when positive and green with
        // the fall icon when negative, so "-2" shows 2.0% in green. A non-numeric value throws
        // NumberFormatException, which nothing here catches.
        if (!Tool.isEmpty(priceEntity.day30)) {
            Double day30 = Double.parseDouble(priceEntity.day30);
            if (day30 == 0) {
                tv30Day.setText("持平");
                tv30Day.setTextColor(Color.parseColor("#f58500"));
                img30Day.setVisibility(View.GONE);
            } else {
                tv30Day.setText(Math.abs(day30) + "%");
                img30Day.setVisibility(VISIBLE);
                tv30Day.setTextColor(day30 > 0 ? Color.parseColor("#df3031") : Color.parseColor("#43974e"));
                img30Day.setImageResource(day30 > 0 ? R.drawable.fangjiazhang : R.drawable.fangjiajiang);
            }
        } else {
            tv30Day.setText("暂无");
            // Restores the layout's colour, since an earlier draw may have set red, green or
            // orange.
            tv30Day.setTextColor(mDefault30DayColor);
            img30Day.setVisibility(View.GONE);
        }
        // Same rules as the 30-day change.
        if (!Tool.isEmpty(priceEntity.lastYear)) {
            Double lastYear = Double.parseDouble(priceEntity.lastYear);
            if (lastYear == 0) {
                tvLastYear.setText("持平");
                tvLastYear.setTextColor(Color.parseColor("#f58500"));
                imgLastYear.setVisibility(View.GONE);
            } else {
                tvLastYear.setText(Math.abs(lastYear) + "%");
                imgLastYear.setVisibility(VISIBLE);
                tvLastYear.setTextColor(lastYear > 0 ?
                        Color.parseColor("#df3031") : Color.parseColor("#43974e"));
                imgLastYear.setImageResource(lastYear > 0 ? R.drawable.fangjiazhang : R.drawable.fangjiajiang);
            }
        } else {
            tvLastYear.setText("暂无");
            tvLastYear.setTextColor(mDefaultLastYearColor);
            imgLastYear.setVisibility(View.GONE);
        }
    }

    private void setLayout(int from, LineChartPriceEntity priceEntity) {
        // from 1, or a missing priceEntity, leaves the header as laid out; 2 hides the first title
        // and shows the second; 4 shows the sale/rent toggle; any other value changes nothing.
        if (from == 1) {
            return;
        }
        if (priceEntity == null) {
            return;
        }
        if (from == 2) {
            mTitleParent1.setVisibility(View.GONE);
            mTitleParent2.setVisibility(View.VISIBLE);
        }

        if (from == 4) {
            LinearLayout chooseHouseLayout = (LinearLayout) findViewById(R.id.chooseHouseParent_check_house_line_chart_view);
            RelativeLayout secondParent = (RelativeLayout) findViewById(R.id.secondHouseParent_check_house_line_chart_view);
            TextView tvSecondHouse = (TextView) findViewById(R.id.tvSecondHouse_check_house_line_chart_view);
            View secondHouseLine = findViewById(R.id.lineSecondHouse_check_house_line_chart_view);

            RelativeLayout rentParent = (RelativeLayout) findViewById(R.id.rentHouseParent_check_house_line_chart_view);
            TextView tvRentHouse = (TextView) findViewById(R.id.tvRentHouse_check_house_line_chart_view);
            View rentHouseLine = findViewById(R.id.lineRentHouse_check_house_line_chart_view);
            // 显示二手房/租房切换
            chooseHouseLayout.setVisibility(View.VISIBLE);
            /**
             * 二手房的点击
             */
            secondParent.setOnClickListener(new OnClickListener() {
                // The tab highlight and isSale change on every tap. The chart is redrawn, at room
                // index 0, only when both stored sale objects are present.
                @Override
                public void onClick(View view) {
                    //显示二手房的线
                    secondHouseLine.setVisibility(View.VISIBLE);
                    //不显示租房的线
                    rentHouseLine.setVisibility(View.GONE);
                    tvSecondHouse.setTextColor(Color.parseColor("#0074e0"));
                    tvRentHouse.setTextColor(Color.parseColor("#888888"));
                    //二手房
                    isSale = true;
                    if (mSecondHouseData != null && mSecondHouseEntity != null) {
                        initLineChart(mSecondHouseData, 0, mSecondHouseEntity);
                    }
                }
            });
            /**
             * 租房的点击
             */
            rentParent.setOnClickListener(new OnClickListener() {
                // Mirror of the sale tab: rent colours and isSale false, redrawn at index 0 only
                // when both rent objects are stored.
                @Override
                public void onClick(View view) {
                    secondHouseLine.setVisibility(View.GONE);
                    rentHouseLine.setVisibility(View.VISIBLE);
                    tvRentHouse.setTextColor(Color.parseColor("#0074e0"));
                    tvSecondHouse.setTextColor(Color.parseColor("#888888"));
                    //租房
                    isSale = false;
                    if (mRentHouseData != null && mRentHouseEntity != null) {
                        initLineChart(mRentHouseData, 0, mRentHouseEntity);
                    }
                }
            });
        }
    }

    private void setRoomData(String[] roomArrs) {
        // The list and the container are emptied first, so tags never pile up across redraws; a
        // null rooms array throws.
        if (mRoomTagsList == null) {
            mRoomTagsList = new ArrayList<>();
        } else {
            mRoomTagsList.clear();
        }
        if (mHScrollViewParent != null)
            mHScrollViewParent.removeAllViews();
        for (int i = 0; i < roomArrs.length; i++) {
            TextView tvRoom = (TextView) mLayoutInflater.inflate(R.layout.price_line_tag_second_house_details, null);
            tvRoom.setBackgroundResource(R.drawable.price_line_tag_shape_hui);
            tvRoom.setTextColor(Color.parseColor("#888888"));
            ScreenUtil.init(mContext);
            // Sizes scale by screenWidth / 750. On a 1080-pixel screen radio is 1.44, giving 216
            // by 69 pixel tags, a 28-pixel right margin and 37.44-pixel text.
            double radio = 1.0 * ScreenUtil.screenWidth / 750;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (150 * radio), (int) (48 * radio));
            params.rightMargin = (int) (20 * radio);
            tvRoom.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (26 * radio));
            tvRoom.setLayoutParams(params);

            tvRoom.setText(roomArrs[i]);
            mHScrollViewParent.addView(tvRoom);
            // Every tag shares this view's onClick, which finds the tapped tag by identity in
            // mRoomTagsList.
            tvRoom.setOnClickListener(this);
            mRoomTagsList.add(tvRoom);
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped tag is highlighted and moves the chart to its index; every other tag is reset
        // to grey, so one tag stays highlighted.
        for (int i = 0; i < mRoomTagsList.size(); i++) {
            if (view == mRoomTagsList.get(i)) {
                setRoomTagsColor(i, true);
            } else {
                mRoomTagsList.get(i).setTextColor(Color.parseColor("#888888"));
                mRoomTagsList.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_hui);
            }
        }

    }

    private void setRoomTagsColor(int pos, boolean isRefreshLineChart) {
        // Highlights without resetting the other tags: after setRoomData they are all new and
        // grey, and onClick resets them itself. The chart index is changed only when
        // isRefreshLineChart is true, because initLineChart already passes position to the chart's
        // setData.
        mRoomTagsList.get(pos).setTextColor(Color.BLACK);
        mRoomTagsList.get(pos).setBackgroundResource(R.drawable.price_line_tag_shape_huang);
        if (isRefreshLineChart && mLineChartView != null)
            mLineChartView.setDataIndex(pos);
    }

}
