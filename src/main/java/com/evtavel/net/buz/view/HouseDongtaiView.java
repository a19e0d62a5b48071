/*
 * Shows a hidden-by-default list of posts (dynamics) for a house. setDongTaiData fills the adapter
 * and makes the view visible only when the list is non-empty. A "more" link opens
 * NewHouseNewsAndCommentsActivity with the same moreType and house id.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsAndCommentsActivity;
import com.evtavel.net.buz.adapter.house.HouseDongtaiAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class HouseDongtaiView extends LinearLayout {
    private Context mContext;

    private TextView mTvTitle;
    private View mDongtaiMore;
    private CommuntityListView mListView;
    private HouseDongtaiAdapter mHouseDongtaiAdapter;

    public HouseDongtaiView(Context context) {
        this(context, null);
    }

    public HouseDongtaiView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HouseDongtaiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.include_house_dongtai, this, true);
        mTvTitle = inflate.findViewById(R.id.houseDongTaiParent_tvTitle);
        mDongtaiMore = inflate.findViewById(R.id.dongtaiMore);
        mListView = inflate.findViewById(R.id.dongtai_listView);
        mHouseDongtaiAdapter = new HouseDongtaiAdapter(mContext);
        mListView.setAdapter(mHouseDongtaiAdapter);
        // Stays hidden until setDongTaiData receives a non-empty list.
        setVisibility(View.GONE);
    }

    public void setTvTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setDongTaiData(final String moreType, final String houseIs, boolean canClich, List<CircleDetailInfo> list) {
        // An empty or absent list returns early, leaving the view hidden or showing its earlier
        // data.
        if (Tool.isEmptyList(list)) {
            return;
        }
        // For moreType "1" the "more" link keeps whatever visibility the layout gave it; otherwise
        // it shows only when there are more than two posts.
        if (!moreType.equals("1")) {
            UITool.setViewGoneOrVisible(list.size() > 2, mDongtaiMore);
        }

        if (mHouseDongtaiAdapter != null) {
            setVisibility(View.VISIBLE);
            mHouseDongtaiAdapter.setCanClick(canClich, houseIs);
            mHouseDongtaiAdapter.setDatas(list);
            mHouseDongtaiAdapter.notifyDataSetChanged2();
        }
        mDongtaiMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is always true here, whatever canClich was.
                NewHouseNewsAndCommentsActivity.start(mContext, moreType, houseIs, true);
            }
        });
    }
}
