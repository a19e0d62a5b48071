/*
 * Lists houses from a map search as numbered rows, each with its distance from a location fixed in
 * the constructor. Unlike ExploreAroundListViewAdapter, it has no selection highlight, and it
 * builds each house's position from that entry's lat and lon fields.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.util.DLog;

import java.text.DecimalFormat;
import java.util.List;

public class ExploreAroundListViewHouseAdapter extends BaseAdapter {
    private Context context;
    private List<MapSearchEntity.DataBean> mList;
    private LayoutInflater mLayoutInflater;
    private LatLng mNowLatLng;

    public ExploreAroundListViewHouseAdapter(
            Context context,
            List<MapSearchEntity.DataBean> list,
            LatLng nowLatLng
    ) {
        this.context = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(this.context);
        mNowLatLng = nowLatLng;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MapSearchEntity.DataBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.explore_around_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DLog.log("ExploreAroundListViewHouseAdapter==============");
        // The shown number is the position plus one.
        viewHolder.tvNum.setText((i + 1) + "");
        viewHolder.tvName.setText(mList.get(i).getName());
        // A new LatLng is built for each bound row, with lat first and lon second.
        double distance = DistanceUtil.getDistance(mNowLatLng, new LatLng(mList.get(i).getLat(), mList.get(i).getLon()));
        String distanceStr = "";
        String unit = "";
        // Up to 1000 m the distance is shown as whole metres with the fraction cut off, and beyond
        // that as kilometres with two decimals. For example, 250.8 gives "250" metres and 3218
        // gives "3.22" kilometres.
        if (distance > 1000) {
            unit = "公里";
            distanceStr = new DecimalFormat("0.00").format(distance / 1000d);

        } else {
            unit = "米";
            distanceStr = ((int) distance) + "";
        }
        viewHolder.tvDistance.setText(distanceStr + unit);


        return view;
    }

    public class ViewHolder {

        private View item;
        private TextView tvNum;
        private TextView tvName;
        private TextView tvDistance;


        public ViewHolder(View itemView) {

            item = itemView.findViewById(R.id.item);
            tvNum = (TextView) itemView.findViewById(R.id.imgNum_explore_around_list_item);
            tvName = (TextView) itemView.findViewById(R.id.tvName_explore_around_list_item);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance_explore_around_list_item);

        }
    }
}
