/*
 * Single-choice list of strings: the row at selectItem is drawn in the highlight color. Tapping
 * another row moves the selection, reports the new position to the optional AdapterListener and
 * redraws the list.
 */
package com.evtavel.net.buz.adapter.house;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.listener.AdapterListener;

public class CityAdapter extends BaseListViewAdapter<String> {

	/**
	 * Starts at 0, so the first row is highlighted before any tap; a value outside the list
	 * highlights no row.
	 */
	private int selectItem=0;
    private AdapterListener listener;

    public CityAdapter() {
    }

    public CityAdapter(AdapterListener listener) {
		this.listener=listener;
	}

    @Override
    public Object createViewHolder(View converView, int index) {
        return new ViewHolder(converView);
    }

    @Override
    public void showItemData(Object holder, final int position, String data) {
        ViewHolder vh = (ViewHolder) holder;


        vh.tvName.setText(data);

        if (position == selectItem) {
            vh.tvName.setTextColor(Color.parseColor("#0074e0"));
        }else{
            vh.tvName.setTextColor(Color.BLACK);
        }

        vh.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected row does nothing; otherwise selectItem is updated
                // before the listener runs, so the listener sees the new value.
                if(position!=selectItem){
                    selectItem=position;
                    if(listener!=null)listener.onclickItem(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置选中项
     *
     * @param positon 该项的位置
     */
    public void setSelectItem(int positon) {
        // Unlike a tap, this does not call the listener.
        this.selectItem = positon;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.house_acom_item01;
    }

    class ViewHolder{
        public TextView tvName;

        public ViewHolder(View convertView) {
            tvName= (TextView) convertView.findViewById(R.id.house_acom_tvId);
        }

    }
}
