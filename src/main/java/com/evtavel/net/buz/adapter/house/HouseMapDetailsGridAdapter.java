/*
 * Shows houses from the map search as grid cells with image, price plus a fixed suffix, and area
 * plus fitment, reusing cells through ViewHolder tags. setAdapterList swaps the backing list and
 * refreshes the grid. getCount reads the list directly, so the list must be non-null.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.List;

// 地图找房列表显示Adapter
public class HouseMapDetailsGridAdapter extends BaseAdapter
{
    private List<HouseListEntity> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * on the next refresh.
     */
    public void setAdapterList(List<HouseListEntity> list)
    {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public HouseMapDetailsGridAdapter(Context context, List<HouseListEntity> list)
    {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public HouseListEntity getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The cell is inflated against the parent for its layout params but is not attached. A
        // holder stored in the tag lets reused cells skip view lookups.
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.house_map_details_grid, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        GlideUtils.glideHouseItemIcon(mContext, mList.get(position).img, holder.mImg);
        // A fixed unit suffix is appended to the price. A null price shows as the text "null"
        // followed by that suffix.
        holder.mTvPrice.setText(getItem(position).price + "万");
        // Area and fitment share one view, separated by three spaces.
        holder.mTvAcrAndRoomStr.setText(getItem(position).acreage + "   " + getItem(position).fitment);
        return convertView;
    }

    public class ViewHolder
    {
        private ImageView mImg;
        private TextView mTvPrice;
        private TextView mTvAcrAndRoomStr;

        public ViewHolder(View view)
        {
            mImg = view.findViewById(R.id.img_house_map_details_grid);
            mTvPrice = view.findViewById(R.id.price_house_map_details_grid);
            mTvAcrAndRoomStr = view.findViewById(R.id.acrAndRoomStr_house_map_details_grid);
        }
    }
}
