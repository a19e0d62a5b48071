/*
 * Binds circle rows, each showing the circle's icon and name through UITool helpers, with no click
 * handling or state of its own.
 */
package com.evtavel.net.buz.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.CircleBean;
import com.evtavel.net.buz.util.UITool;

public class FindOFragmentPublicAdapter extends BaseListViewAdapter<CircleBean> {

	public FindOFragmentPublicAdapter() {
	}

	@Override
	public Object createViewHolder(View contentView, int position) {
		ViewHolder holder = new ViewHolder(contentView);
		return holder;
	}

	@Override
	public void showItemData(Object holder_, int position, final CircleBean data) {
		ViewHolder holder = (ViewHolder) holder_;
		UITool.setIcon(data.circleIcon, holder.ivHead);
		UITool.setName(data.name, holder.textName);
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_left_img_text;
	}

	class ViewHolder {
		ImageView ivHead;
		TextView textName;

		/**
		 * Looks up the two views once per inflated row, so showItemData does no view lookups.
		 */
		public ViewHolder(View contentView) {
			ivHead = (ImageView) contentView.findViewById(R.id.ivHead);
			textName = (TextView) contentView.findViewById(R.id.textName);
		}
	}
}
