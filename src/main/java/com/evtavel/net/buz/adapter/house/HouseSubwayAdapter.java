/*
 * Lists subway line names as single text rows over a caller-supplied list, reusing recycled rows
 * by storing each row's TextView as the view's tag.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

import java.util.List;

public class HouseSubwayAdapter extends BaseAdapter {

    private Context mContext;
    private List<HouseHeaderEntity.DataBean.SubwayBean> mSubwayList;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept as given, so later changes to it show after the next refresh; a null list
     * makes getCount throw.
     */
    public HouseSubwayAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean> subwayList) {
        this.mContext = context;
        this.mSubwayList = subwayList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSubwayList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.SubwayBean getItem(int position) {
        return mSubwayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvSubway;
        // A new row is inflated only when nothing is recycled; otherwise the TextView comes back
        // from the tag set here.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.house_subway,parent,false);
            tvSubway = (TextView) convertView.findViewById(R.id.tv_house_subway);
            convertView.setTag(tvSubway);
        }else {
            tvSubway = (TextView) convertView.getTag();
        }
            tvSubway.setText(getItem(position).getSubwayLine());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
