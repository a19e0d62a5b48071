/*
 * Lists the business-area names of HouseHeaderEntity area data in one-TextView rows. The row at
 * the inherited selectItem position gets the highlight color and the others are black. With
 * isChecked true, each item's own selected flag decides the color instead, and tapping a row
 * toggles that flag, so several rows can be marked at once and the choices live in the data list
 * rather than in the views.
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

public class BusinessAdapter1 extends EvtaVelBaseAdapter {

	public BusinessAdapter1(Context context, List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> data) {
		super(context, data);
	}

	public BusinessAdapter1(Context context, List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> data, boolean isChecked) {
		super(context, data, isChecked);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A new row keeps its TextView as the view's tag, so a recycled row reuses it without
		// another findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.house_acom_item01, parent, false);
			tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}

		tv.setText(((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).getBusinessArea());
		if (selectItem == position) {
            tv.setTextColor(Color.parseColor("#0074e0"));
		} else {
			tv.setTextColor(Color.BLACK);
		}

		// Runs after the selectItem coloring, so in multi-select mode the item's flag overrides
		// it.
		if (isChecked) {
            if (((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).isSelected()) {
                tv.setTextColor(Color.parseColor("#0074e0"));
			} else {
				tv.setTextColor(Color.BLACK);
			}

			final TextView view = tv;
			// The listener is replaced on each bind so it captures this position; a tap flips the
			// flag and recolors this view directly, without calling notifyDataSetChanged.
			convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).isSelected()) {
                        ((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).setSelected(false);
                        view.setTextColor(Color.BLACK);
                    } else {
                        ((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).setSelected(true);
                        view.setTextColor(Color.parseColor("#0074e0"));
                    }

                }
            });
        }

		return convertView;
	}
}
