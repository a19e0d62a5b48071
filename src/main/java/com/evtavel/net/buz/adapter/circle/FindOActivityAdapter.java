/*
 * Drives a single-select category column: each row shows a CircleSort name. The selected row is
 * drawn with dark text, a white background and a left marker, while the other rows are grey.
 * Selection is stored by position in positionSet, which starts at 0. A click scrolls the row to
 * the top, reports its position to the AdapterListener and makes it the only selected row.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.util.UITool;

import java.util.HashSet;
import java.util.Set;

public class FindOActivityAdapter extends BaseListViewAdapter<CircleSort> {

	private Context context;
	private AdapterListener listener;
	/**
	 * Holds positions, not items, so reloading the list with other data keeps the highlight on the
	 * same index.
	 */
	private Set<Integer> positionSet = new HashSet<Integer>();

	public FindOActivityAdapter(Context context, AdapterListener listener) {
		positionSet.add(0);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Resets to the initial state: position 0 is selected, and the list is emptied and redrawn
	 * when it exists.
	 */
	public void setPositionSet() {
		positionSet.clear();
		positionSet.add(0);
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}

	}

	@Override
	public Object createViewHolder(View contentView, int position) {
		ViewHolder holder = new ViewHolder(contentView);
		return holder;
	}

	@Override
	public void showItemData(Object holder_, final int position, final CircleSort data) {
		ViewHolder holder = (ViewHolder) holder_;
		holder.textView.setText(data.sort);


		// The top divider appears only above the first row.
		UITool.setViewGoneOrVisible(position == 0, holder.line_top);
		
		if (positionSet.contains(position)) {
			holder.textView.setTextColor(ContextCompat.getColor(context, R.color.textColor000));
			holder.item.setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff));
			holder.line_left.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
			holder.item.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_efefef));
			holder.line_left.setVisibility(View.GONE);
		}

		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getListView().smoothScrollToPositionFromTop(position, 0);
				listener.onclickItem(position);
				// Clearing before adding keeps at most one selected position; notifyDataSetChanged
				// redraws every visible row with the new colors.
				positionSet.clear();
				positionSet.add(position);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_find_text;
	}

	class ViewHolder {
		LinearLayout item;
		TextView textView;
		View line_top, line_left;

		public ViewHolder(View contentView) {
			textView = (TextView) contentView.findViewById(R.id.text1);
			item = (LinearLayout) contentView.findViewById(R.id.item);
			line_top = contentView.findViewById(R.id.line_top);
			line_left = contentView.findViewById(R.id.line_left);
		}
	}
}
