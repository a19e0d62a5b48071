/*
 * Binds subway-line entries into a list for a second-level pick, tracking one clicked position at
 * a time. Each row shows the line name. A row is highlighted when its position is in the set given
 * to setHadSeleItem, or when its entry is flagged selected and it is the last clicked row.
 * Clicking a different row clears the old row's flag, toggles the new one, records the position
 * and tells the listener. Every click then redraws the list.
 */
package com.evtavel.net.buz.adapter.house;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.AdapterListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 地铁二级adapter
 */

public class QiuZuQiuGouDiDuanSecoundSubWayAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.SubwayBean> {
	/**
	 * Position of the last clicked row; -1 means none yet, so there is no earlier entry whose flag
	 * needs clearing.
	 */
	private int selectItem = -1;

	class ViewHolder{
		TextView tvName;
		public ViewHolder(View view) {
			tvName=(TextView) view.findViewById(R.id.house_acom_tvId);
		}
	}
	/**
	 * Positions highlighted regardless of clicks. setHadSeleItem stores the caller's set itself,
	 * so later changes to that set show on the next redraw.
	 */
	private Set<Integer> secoundBusinessSeleIndex = new HashSet<>();
	
	@Override
	public Object createViewHolder(View view, int position) {
		return new ViewHolder(view);
	}

	@Override
	public void showItemData(Object obj, final int position,
                             final HouseHeaderEntity.DataBean.SubwayBean data) {
		ViewHolder viewHolder=(ViewHolder) obj;
		viewHolder.tvName.setText(data.getSubwayLine());

		// && binds tighter than ||, so this reads: in the preset set, or (flagged and also the
		// last clicked row). Example: row 3 is flagged while selectItem is 5, so row 3 stays plain
		// unless 3 is in the set.
		if (secoundBusinessSeleIndex.contains(position) || data.isSelected() && selectItem == position) {
			viewHolder.tvName.setTextColor(Color.parseColor("#0074e0"));
			viewHolder.tvName.setBackgroundColor(Color.parseColor("#efefef"));
		} else {
			viewHolder.tvName.setTextColor(Color.parseColor("#000000"));
			viewHolder.tvName.setBackgroundColor(Color.WHITE);
		}
		viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the row already recorded skips all of this and only redraws, so that
				// row cannot be toggled off by a second tap.
				if (selectItem != position) {
					if (selectItem != -1) {
						// mList is the inherited data list; clearing the old entry's flag stops it
						// matching the flagged-and-current case above.
						mList.get(selectItem).setSelected(false);
					}
					data.setSelected(!data.isSelected());
					selectItem = position;

					if(listener != null){
						listener.onclickItem(position);
					}
				}
				notifyDataSetChanged();
			}
		});
	}
	private AdapterListener listener;
	public QiuZuQiuGouDiDuanSecoundSubWayAdapter(AdapterListener listener){
		this.listener = listener;
	}

	public void setHadSeleItem(Set<Integer> secoundBusinessSeleIndex) {
		this.secoundBusinessSeleIndex = secoundBusinessSeleIndex;
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.house_acom_item01;
	}

}
