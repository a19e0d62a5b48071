/*
 * A recommendation block with a title, a list and a "more" view that shows itself only when it has
 * rows to show. The integer adapter type comes from styleable index 0 when the view is built, and
 * setAdapterType can replace it from a type string. setHouseData asks getAdapter for a new adapter
 * for that type, hides the whole block for an unknown type or an empty list, and otherwise fills
 * the list and decides whether "more" is shown. A tap on "more" is passed to the OnCliceMoreView
 * listener, if one is set. hasOnLine must be called before setHouseData, because only the
 * new-house adapter reads it, and only when it is created.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.house.HouseDistrictLLAdapter;
import com.evtavel.net.buz.adapter.house.HouseLandListLLAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainNewHouseAdapter;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreLLAdapter;
import com.evtavel.net.buz.adapter.house.HouseSecoundAdapter;
import com.evtavel.net.buz.adapter.house.HouseZufangAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

/**
 * 为你推荐二手房等等  一些重复的类
 */

public class HouseTuiJianListView extends LinearLayout implements View.OnClickListener
{

    private TextView mBottomHouseListTitle;
    private CommuntityListView mCommuntityListView;
    private View mBottomHouseViewMore;
    private Context mContext;
    private AttributeSet attrs;
    /**
     * Defaults to -1 when the attribute is missing; getAdapter returns null for -1, so the block
     * stays hidden until a known type is set.
     */
    private int mAdapterType; // 适配的类型

    public HouseTuiJianListView(Context context)
    {
        this(context, null);
    }

    public HouseTuiJianListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HouseTuiJianListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        this.mContext = context;
        initView();
    }

    /**
     * Read only when getAdapter builds the type-1 adapter.
     */
    private boolean hasOnLine;

    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_tuijian, this,
                true);
        mBottomHouseListTitle = (TextView) view.findViewById(R.id.house_tuijian_tvTitle);
        llImgRight = view.findViewById(R.id.ll_img_right);
        iv_biaoti = view.findViewById(R.id.iv_biaoti);

        view.findViewById(R.id.ll_biaoti_rightView).setOnClickListener(this);

        mCommuntityListView = (CommuntityListView) view.findViewById(R.id.house_tuijian_listView);
        mCommuntityListView.setFocusable(false);
        mBottomHouseViewMore = view.findViewById(R.id.house_tuijian_viewMore);

        // Styleable indices used here: 0 is the adapter type, 1 is the title text and 2 is a
        // boolean that defaults to true.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.recommendHouse);

        String titleText = array.getString(1);

        mBottomHouseListTitle.setText(titleText);

        boolean isVisible = array.getBoolean(2, true);// 默认显示

        // "More" starts visible, and each setHouseData call with data sets it again.
        UITool.setViewGoneOrVisible(true, mBottomHouseViewMore);

        mBottomHouseViewMore.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 更多
                if (mOnCliceMoreView != null)
                {
                    mOnCliceMoreView.clickMore();
                }

            }
        });

        // 适配类型

        mAdapterType = array.getInteger(0, -1);

        array.recycle();

        // The block stays hidden until setHouseData receives a known type and a non-empty list.
        setVisibility(View.GONE);
    }

    public void setAdapterType(String mimeType)
    {
        // A null type keeps whatever type was already set.
        if (mimeType == null)
        {
            return;
        }
        // The checks are not exclusive, and each later match overwrites an earlier one, so a type
        // matching several predicates gets the last one: matching both the office check and the
        // industrial-district check gives 7. A type that matches none leaves the previous value.
        if (HouseTypeTool.isNewHouse(mimeType))
        {
            mAdapterType = 1;
        }
        if (HouseTypeTool.isZuHouse(mimeType))
        {
            mAdapterType = 2;
        }
        if (HouseTypeTool.isSecoundHouse(mimeType))
        {
            mAdapterType = 3;
        }
        if (HouseTypeTool.isXieZiLou(mimeType) || HouseTypeTool.isShangPu(mimeType))
        {
            mAdapterType = 4;
        }
        if (HouseTypeTool.isHaoZhaiBieShu(mimeType))
        {
            mAdapterType = 5;
        }
        if (HouseTypeTool.isChangCangTu(mimeType))
        {
            mAdapterType = 6;
        }
        if (HouseTypeTool.isChanYeXinQu(mimeType))
        {
            mAdapterType = 7;
        }
    }

    private OnCliceMoreView mOnCliceMoreView;

    public void setOnCliceMoreView(OnCliceMoreView mOnCliceMoreView)
    {
        this.mOnCliceMoreView = mOnCliceMoreView;
    }

    public interface OnCliceMoreView
    {
        void clickMore();
    }

    public void hasOnLine(boolean hasOnLine)
    {
        this.hasOnLine = hasOnLine;
    }

    public void setHouseData(List<HouseListEntity> datas)
    {
        // A new adapter is built on every call, so earlier rows never carry over.
        BaseCommuntityListViewAdapter<HouseListEntity> adapter = getAdapter();
        if (adapter == null)
        {
            setVisibility(View.GONE);
            return;
        }
        if (datas == null || Tool.isEmptyList(datas))
        {
            // 隐藏
            setVisibility(View.GONE);
            return;
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
        mCommuntityListView.setAdapter(adapter);
        // 更多
        if (mAdapterType == 1)
        {
            // 不显示更多
            UITool.setViewGoneOrVisible(false, mBottomHouseViewMore);
        }
        else
        {
            // 默认显示 大于2个 显示

            // 最多保留前5个
            if (datas.size() >= 5)
            {
                datas = datas.subList(0, 5);
            }
            UITool.setViewGoneOrVisible(datas.size() > 2, mBottomHouseViewMore);
        }
        // The data goes in after setAdapter and is followed by an explicit refresh, so the list
        // redraws with the new rows.
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged2();
    }

    @SuppressWarnings(value =
    { "unchecked", "rawtypes" })
    private BaseCommuntityListViewAdapter<HouseListEntity> getAdapter()
    {
        // Types 3 and 5 share the second-hand adapter. Any value outside 1–7 falls through to
        // null, which makes setHouseData hide the block. The raw-type warnings are suppressed
        // because each concrete adapter is returned as
        // BaseCommuntityListViewAdapter<HouseListEntity>.
        switch (mAdapterType)
        {
            case 1:
                HouseMainNewHouseAdapter mainNewHouseAdapter = new HouseMainNewHouseAdapter(
                        mContext);
                mainNewHouseAdapter.hasOnLine(hasOnLine);

                return mainNewHouseAdapter;
            case 2:
                return new HouseZufangAdapter(mContext);
            case 3:
            case 5:
                return new HouseSecoundAdapter(mContext);
            case 4:// 写字楼 商铺
                return new HouseOfficeStoreLLAdapter(mContext);
            case 6: // 土地列表
                return new HouseLandListLLAdapter(mContext);
            case 7: // 产业新区
                return new HouseDistrictLLAdapter(mContext);
        }
        return null;
    }

    private ImageView iv_biaoti;
    private View llImgRight;

    /**
     * Type 1 shows the text title with titleName and hides the image header. Type 2 hides the text
     * and shows the fixed title image. Any other type changes nothing.
     */
    public void setBiao(int type, String titleName)
    {
        if (type == 1)
        {
            llImgRight.setVisibility(View.GONE);
            mBottomHouseListTitle.setVisibility(View.VISIBLE);
            if (mBottomHouseListTitle != null)
            {
                mBottomHouseListTitle.setText(titleName);
            }
        }
        else if (type == 2)
        {
            llImgRight.setVisibility(View.VISIBLE);
            mBottomHouseListTitle.setVisibility(View.GONE);
            iv_biaoti.setImageResource(R.mipmap.title_qunblp);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }

}
