/*
 * Shows a titled list of community members on a house detail page; it is inflated from
 * include_house_dongtai and stays hidden until setAgentData gets a non-empty list. setAgentData
 * passes the house ids and hot flag to HouseAgentAdapter, shows at most 8 members and wires the
 * more link to HouseGuwenListActivity.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.adapter.house.HouseAgentAdapter;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情动态相关
 */
public class HouseAgentView extends LinearLayout{
    private View titleBody;
    private TextView mTvTitle;
    private View mDongtaiMore;
    private CommuntityListView mListView;
    private HouseAgentAdapter mAdapter;
    private Context mContext;

    public HouseAgentView(Context context) {
        this(context, null);
    }

    public HouseAgentView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public HouseAgentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_dongtai, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.houseDongTaiParent_tvTitle);
        titleBody = view.findViewById(R.id.houseDongTaiParentMoreBody);
        mDongtaiMore = view.findViewById(R.id.dongtaiMore);
        mListView = view.findViewById(R.id.dongtai_listView);
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter = new HouseAgentAdapter(mContext));
        // The whole view and its more link start hidden; setAgentData is what reveals them.
        setVisibility(View.GONE);
        mDongtaiMore.setVisibility(GONE);
    }
    public void setTvTitle(String str){
        // An empty title hides the whole title row rather than leaving it blank.
        if (!Tool.isEmpty(str)){
            mTvTitle.setText(str);
            titleBody.setVisibility(VISIBLE);
        } else {
            titleBody.setVisibility(GONE);
        }
    }
    public void setAgentData(List<CommunityMember> member, String communityId, ArrayList<String> houseIds, boolean hot){

        // An empty list returns early and leaves the view's visibility as it was, which is hidden
        // if the view was never filled.
        if (Tool.isEmptyList(member)) {
            return;
        } else {
            // The more link's visibility is chosen by whether there are at least 8 members.
            UITool.setViewGoneOrVisible(member.size() >= 8, mDongtaiMore);
        }

        if (mAdapter != null){
            setVisibility(View.VISIBLE);
            mAdapter.setHouseId(houseIds);
            mAdapter.hasOnLine(hot);
            // subList caps the list at 8: 12 members pass the first 8, and 5 members pass all 5.
            mAdapter.setDatas(member.size()>8?member.subList(0,8):member);
            mAdapter.notifyDataSetChanged2();
        }


        // A new listener replaces the old one on each call, so the more link opens the list with
        // the latest communityId.
        mDongtaiMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseGuwenListActivity.start(mContext, "6001",communityId,false);
                }
        });
    }
}
