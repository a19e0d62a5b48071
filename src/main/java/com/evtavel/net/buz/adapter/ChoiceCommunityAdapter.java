/*
 * Shows each Community's name in the tvId view of the caller-given row layout; BaseCommonAdapter
 * handles row reuse and calls convert for each item.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Community;

import java.util.List;

public class ChoiceCommunityAdapter extends BaseCommonAdapter<Community> {
	public ChoiceCommunityAdapter(Context mContext, List<Community> datas, int itemLayoutId) {
		super(mContext, datas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, Community community) {
		holder.setText(R.id.tvId, community.name);
	}
}
