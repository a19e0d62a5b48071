/*
 * Renders subway-station entries on the shared base adapter, keeping each row's TextView in the
 * view's tag for reuse. The row at the inherited selectItem gets black text on grey, others grey
 * text on white. In checked mode the entry's selected flag then decides the text colour, and
 * tapping a row flips that flag and recolours the row on the spot.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

import java.util.List;

public class SubwayStationAdapter extends EvtaVelBaseAdapter {


	public  SubwayStationAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> data, boolean isChecked) {
		super(context, data, isChecked);
	}

	public SubwayStationAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view;
		TextView textView;

		// Final copies of the index and the TextView let the click listener below capture them.
		final int index1 = index;
		if (convertView == null) {
			//将布局转换成View
			view = inflater.inflate(R.layout.house_acom_item01, parent, false);
			//创建一个容器，以保存显示在该容器中的控件，节约初始化控件时间
			textView = (TextView) view.findViewById(R.id.house_acom_tvId);
			view.setTag(textView);
		}else {
			view = convertView;
			textView = (TextView) view.getTag();
		}
		final TextView tv = textView;

		textView.setText(((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index)).getSubwayStation());

		// Background is set in both branches, so a recycled row never keeps the grey from an
		// earlier position.
		if (selectItem == index) {
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.parseColor("#efefef"));
		}else {
			textView.setTextColor(Color.parseColor("#535353"));
			textView.setBackgroundColor(Color.WHITE);
		}

		if (isChecked) {
			if (((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index)).isSelected()) {
				textView.setTextColor(Color.parseColor("#0074e0"));
			}else {
				textView.setTextColor(Color.BLACK);
			}
			// The click listener is attached only in checked mode.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the flag and recolours only this row's text without notifying the
					// adapter, so other rows and the background are left unchanged until the next
					// redraw.
					if (((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index1)).isSelected()) {
						((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index1)).setSelected(false);
						tv.setTextColor(Color.BLACK);
					}else {
						((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index1)).setSelected(true);
						tv.setTextColor(Color.parseColor("#0074e0"));
					}
				}
			});
		}
		return view;
	}

}
