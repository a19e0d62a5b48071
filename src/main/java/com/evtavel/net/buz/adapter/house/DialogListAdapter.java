/*
 * Shows each string in the TextView whose id is passed as tvId, inside the item layout given as
 * layoutId; convert binds one string per row through the helper's setText.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;

import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;

import java.util.List;

public class DialogListAdapter extends BaseCommonAdapter<String> {
int tvId;
	public DialogListAdapter(Context context, List<String> data, int layoutId,int tvId) {
		super(context, data, layoutId);
		this.tvId=tvId;
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		helper.setText(tvId,item);
	}
}
