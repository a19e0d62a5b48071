/*
 * Shows up to four video items for a house in a grid, plus a more control that opens the full live
 * list for that house. The view stays hidden until setLiveData receives a non-empty list.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.scress.LiveListActivity;
import com.evtavel.net.buz.adapter.live.HouseLiveAdapter;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class HouseLiveView extends LinearLayout {

    // header
    private TextView mTvTitle;
    private View mDongtaiMore;
    // body

    private List<VideoBean> mData;
    private MyGridView lGv;
    /**
     * Built over mData in initView, so new items reach the grid by refilling that same list and
     * notifying the adapter.
     */
    private HouseLiveAdapter mAdapter;

    private Context mContext;

    public HouseLiveView(Context context) {
        this(context, null);
    }

    public HouseLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HouseLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mData = new ArrayList<>();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_live, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.houseDongTaiParent_tvTitle);
        mDongtaiMore = view.findViewById(R.id.dongtaiMore);
        lGv = (MyGridView) view.findViewById(R.id.gv_live);
        mAdapter = new HouseLiveAdapter(mContext, mData);
        lGv.setAdapter(mAdapter);
        lGv.setFocusable(false);
        this.setVisibility(GONE);
    }

    public void setTvTitle(String title ){
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setLiveData(final String houseIs,List<VideoBean> dataList) {
        // An empty list returns early, leaving visibility, items and the click target from any
        // earlier call.
        if (Tool.isEmptyList(dataList)) {
            return;
        }
        // The more control is toggled by whether more than four items arrived.
        UITool.setViewGoneOrVisible(dataList.size()>4,mDongtaiMore);
        if (mData != null) {
            this.setVisibility(VISIBLE);
            mData.clear();
            // Keeps at most the first four items; e.g. 6 items show indices 0 to 3, while 3 items
            // show all three.
            mData.addAll(dataList.subList(0, dataList.size() > 4 ? 4 : dataList.size()));
            mAdapter.notifyDataSetChanged();
        }
        // Set again on each call, so a tap opens the list for the latest houseIs.
        mDongtaiMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveListActivity.start(mContext,houseIs);
            }
        });
    }
}
