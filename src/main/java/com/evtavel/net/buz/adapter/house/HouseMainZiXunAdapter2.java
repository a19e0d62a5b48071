/*
 * Renders each news entry as a row showing only its title after a middle dot. A fresh row view is
 * inflated on every call.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;

public class HouseMainZiXunAdapter2 extends BaseCommuntityListViewAdapter<CircleDetailInfo>
{
	boolean isFangZiXun = true;

	public HouseMainZiXunAdapter2(Context context) {
		super(context);
	}

	@Override
	public View getView(int position) {
		CircleDetailInfo data = mDatas.get(position);
		// Only the title view is filled, so all other views in the layout keep their inflated
		// defaults.
		View view = View.inflate(mContext, R.layout.item_housenewslist2, null);
		View mRelativeLayout = view.findViewById(R.id.house_main_zixun_item);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("·" + data.title);

		return view;
	}
}
