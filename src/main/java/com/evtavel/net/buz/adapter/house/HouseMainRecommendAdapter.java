/*
 * Renders each recommended group as one row: a title image from tagImg, a horizontal RecyclerView
 * of the group's houses driven by a new HouseMainTjAdapter, and a "more" control that opens the
 * new-house list for the current city.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

public class HouseMainRecommendAdapter extends BaseCommuntityListViewAdapter<HouseDefault.DataBean.TuiHouse> {

    /**
     * Both fields are overwritten on every getView call, so they only ever refer to the last row
     * built.
     */
    private RecyclerView mRecyclerViewAgent;
    private LinearLayoutManager managesRecyclerView;

    public HouseMainRecommendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position) {

        View itemView = View.inflate(mContext, R.layout.item_main_recommend, null);
        // The item is read straight from mDatas instead of through getItem.
        final HouseDefault.DataBean.TuiHouse data = mDatas.get(position);
        ImageView iv_tag = (ImageView) itemView.findViewById(R.id.iv_recom_title);
        LinearLayout ll_more = (LinearLayout) itemView.findViewById(R.id.ll_com_more);
        mRecyclerViewAgent = itemView.findViewById(R.id.house_main_recyclerView_agent);
        managesRecyclerView = new LinearLayoutManager(mContext);
        managesRecyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewAgent.setLayoutManager(managesRecyclerView);
        GlideUtils.glideIcon(mContext, data.tagImg, iv_tag);

        HouseMainTjAdapter houseMainTjAdapter = new HouseMainTjAdapter(mContext);
        mRecyclerViewAgent.setAdapter(houseMainTjAdapter);

        // When a group has no houses, the inner adapter is left without data and the strip shows
        // nothing.
        if (!Tool.isEmptyList(data.data)) {
            houseMainTjAdapter.setDatas(data.data);
            houseMainTjAdapter.notifyDataSetChanged();
        }
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The city comes from Tool.getCityName() at tap time, not from the group's data.
                NewHouseListActivity.start(mContext, Tool.getCityName(), null);
            }
        });

        return itemView;
    }

}
