/*
 * Lists City entries by name through BaseListViewAdapter, which inflates item_city_name once per
 * recycled row and passes the holder built here to showItemData. Tapping a row reports its
 * position to the AdapterListener, if one was given.
 */
package com.evtavel.net.buz.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.City;
import com.evtavel.net.buz.listener.AdapterListener;

public class AdressCityAdapter extends BaseListViewAdapter<City> {
	private AdapterListener listener;

	class ViewHolder {
		TextView textName;
		LinearLayout item;
	}

	public AdressCityAdapter(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public Object createViewHolder(View convertView, int position) {
		ViewHolder holder = new ViewHolder();
		holder.textName = (TextView) convertView.findViewById(R.id.textName);
		holder.item = (LinearLayout) convertView.findViewById(R.id.item);
		return holder;
	}

	@Override
	public void showItemData(Object holder, final int position, City model) {
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.textName.setText(model.name);
		// The listener is rebound on every bind, so a recycled row reports its current position
		// rather than the one it was created for.
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onclickItem(position);
				}
			}
		});

	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_city_name;
	}
}
