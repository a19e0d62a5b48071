/*
 * Lists CalculaterEntity rows in two layouts: each position divisible by 13 is a year header, and
 * every other position shows the entity's month, yuegong rounded to a whole number, and shenyu
 * divided by 10000 to two decimals. getViewTypeCount and getItemViewType make the ListView hand
 * back only a recycled view of the same type, so getView can read the holder stored under that
 * type's key. Header positions still take a slot in mData and getCount is the list size, so the
 * data needs an entry for each header.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.CalculaterEntity;

import java.util.ArrayList;
import java.util.List;

public class CalculaterAdapter extends BaseAdapter {

	private List<CalculaterEntity> mData = new ArrayList<CalculaterEntity>();
	private LayoutInflater inflater;

	public CalculaterAdapter(Context mContext, List<CalculaterEntity> mData) {
		this.mData = mData;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 13 and 26 are headers, while 1 to 12 and 14 to 25 are data, which gives
		// twelve data rows per header.
		if (position % 13 == 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int mtype = getItemViewType(position);
		CalculaterEntity mE = mData.get(position);
		if (convertView == null) {
			if (mtype == 1) {
				// The header index comes from the position: position 26 gives nn = 2, shown as
				// "第3年" (year 3).
				int nn = position /13;
				convertView = inflater.inflate(R.layout.house_acom_item04, null, false);
				ViewHolder holder = new ViewHolder(convertView);
				holder.tv.setText("第" + (nn+ 1)+"年");
				// Holders are tagged with the layout id as the key, and the recycled path must
				// read them back with that same key.
				convertView.setTag(R.layout.house_acom_item04, holder);
			} else {
				convertView = inflater.inflate(R.layout.house_acom_item10, null, false);
				DataViewHolder holder = new DataViewHolder(convertView);
				holder.tv1.setText(""+mE.month);
				holder.tv2.setText(String.format("%.0f",mE.yuegong));
				// For example, a shenyu of 1234567 shows as "123.46".
				holder.tv5.setText(String.format("%.2f",mE.shenyu/10000.0));
				convertView.setTag(R.layout.house_acom_item10, holder);
			}
		} else {
			if (mtype == 1) {//年份
				int nn = position /13;
				ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.house_acom_item04);
				holder.tv.setText("第"+(nn+ 1)+"年");
			} else {
				//每月数据
				DataViewHolder holder = (DataViewHolder) convertView.getTag(R.layout.house_acom_item10);
				holder.tv1.setText(""+mE.month);
				holder.tv2.setText(String.format("%.0f",mE.yuegong));
				holder.tv5.setText(String.format("%.2f",mE.shenyu/10000.0));
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv;

		ViewHolder(View root) {
			tv = (TextView) root.findViewById(R.id.textId);
		}

	}

	class DataViewHolder {
		private TextView  tv5,tv1,tv2;

		DataViewHolder(View root) {
			tv1 = (TextView) root.findViewById(R.id.text1Id);
			tv2 = (TextView) root.findViewById(R.id.text2Id);
			tv5 = (TextView) root.findViewById(R.id.text5Id);
		}

	}
}
