/*
 * Renders subway-line entries on a base adapter that supplies the data list, inflater, selected
 * position and checked mode. A row is inflated once and its TextView stored as the view's tag, so
 * recycled rows skip the lookup. The row at the inherited selectItem gets black text on grey,
 * others grey text on white. In checked mode the text colour is then replaced by the entry's own
 * selected flag, while the background stays as chosen by position.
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

public class SubwayAdapter extends EvtaVelBaseAdapter {

	public  SubwayAdapter(Context context,
			List<HouseHeaderEntity.DataBean.SubwayBean> data, boolean isChecked) {
		super(context, data, isChecked);
	}

	public SubwayAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		final TextView textView;
		// A null convertView means there is no recycled row, so one is inflated; otherwise its tag
		// already holds the TextView saved when it was first inflated.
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

		// The cast matches the element type the constructors accept.
		textView.setText(((HouseHeaderEntity.DataBean.SubwayBean) data.get(position)).getSubwayLine());

		if (selectItem == position) {
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.parseColor("#efefef"));
		}else {
			textView.setTextColor(Color.parseColor("#535353"));
			textView.setBackgroundColor(Color.WHITE);
		}

		// Runs after the position styling, so in checked mode only the flag decides the text
		// colour: the selected-position row with an unflagged entry shows black text on grey.
		if (isChecked) {
			if (((HouseHeaderEntity.DataBean.SubwayBean) data.get(position)).isSelected()) {
				textView.setTextColor(Color.parseColor("#0074e0"));
			}else {
				textView.setTextColor(Color.BLACK);
			}
		}
		return view;
	}

}
