/*
 * Binds subway-station entries as rows that can be switched on and off independently. Each row
 * shows the station name and is highlighted while its entry's selected flag is set. A click flips
 * that flag, passes the row's position to the listener supplied at construction, and redraws the
 * whole list so the colour change appears.
 */
package com.evtavel.net.buz.adapter.house;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.AdapterListener;

public class QiuZuQiuGouDiDuanThreeSubWayAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean>{
    class ViewHolder{
        TextView tvName;
        public ViewHolder(View view) {
            tvName=(TextView) view.findViewById(R.id.house_acom_tvId);
        }
    }
    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object obj, final int position, final HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean data) {
        ViewHolder viewHolder=(ViewHolder) obj;
        viewHolder.tvName.setText(data.getSubwayStation());

        // Highlight comes only from the entry's flag, so two flagged stations at positions 0 and 4
        // both show blue text on grey.
        if (data.isSelected()) {
            viewHolder.tvName.setTextColor(Color.parseColor("#0074e0"));
            viewHolder.tvName.setBackgroundColor(Color.parseColor("#efefef"));
        } else {
            viewHolder.tvName.setTextColor(Color.parseColor("#000000"));
            viewHolder.tvName.setBackgroundColor(Color.WHITE);
        }
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first, then notify, so the listener can read the entry's new flag at the
                // reported position.
                data.setSelected(!data.isSelected());

                listencer.onclickItem(position);

                notifyDataSetChanged();
            }
        });
    }
    /**
     * Assigned only in the constructor; every click goes through it.
     */
    private AdapterListener listencer;
    public QiuZuQiuGouDiDuanThreeSubWayAdapter(AdapterListener listencer){
        this.listencer = listencer;
    }
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_acom_item01;
    }
}
