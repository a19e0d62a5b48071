/*
 * Shows points of interest from a map search as numbered rows, each with its distance from a
 * location fixed in the constructor. setListData swaps the whole list and refreshes it, and
 * setSelectItem marks one row to get a gray background instead of white.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.DLog;

import java.text.DecimalFormat;
import java.util.List;

public class ExploreAroundListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * The origin for every distance; nothing here changes it after construction.
     */
    private LatLng mNowLatLng;
    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    private int selectItem = -1;

    public ExploreAroundListViewAdapter(
            Context context,
            List<PoiInfo> list,
            LatLng nowLatLng
    ) {
        this.context = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(this.context);
        mNowLatLng = nowLatLng;
    }

    public void setListData(List<PoiInfo> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PoiInfo getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the id 0, so ids cannot tell rows apart.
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

        DLog.log("ExploreAroundListViewAdapter==============");
        // The shown number is 1-based, so position 0 reads "1".
        viewHolder.tvNum.setText((i + 1) + "");
        viewHolder.tvName.setText(mList.get(i).name);
        // Distances up to and including 1000 m are shown as whole metres with the fraction cut
        // off, and larger ones as kilometres with two decimals. For example, 999.9 gives "999"
        // metres and 1534.7 gives "1.53" kilometres.
        double distance = DistanceUtil.getDistance(mNowLatLng, mList.get(i).location);
        String distanceStr = "";
        String unit = "";
        if (distance > 1000) {
            unit = "公里";
            distanceStr = new DecimalFormat("0.00").format(distance / 1000d);

        } else {
            unit = "米";
            distanceStr = ((int) distance) + "";
        }
        viewHolder.tvDistance.setText(distanceStr + unit);

        // Both branches set a background, so a recycled row does not keep the highlight of another
        // position.
        if (i == selectItem) {
            viewHolder.item.setBackgroundResource(R.color.gray_F5F7FA);
        } else {
            viewHolder.item.setBackgroundResource(R.color.white_ffffff);
        }

        return view;
    }

    /**
     * Only stores the index, so the highlight appears only when the rows are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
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
