/*
 * Shows members as rows with avatar and name; tapping a row opens MeMainActivity for that member's
 * accId. The context given to the constructor must be an Activity, because the click handler casts
 * it.
 */
package com.evtavel.net.buz.adapter.circle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;

public class FindMemberShowAdapter extends BaseListViewAdapter<Member> {
	private Context context;

	public FindMemberShowAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object createViewHolder(View contentView, int position) {
		ViewHolder holder = new ViewHolder();
		holder.item = (LinearLayout) contentView.findViewById(R.id.item);
		holder.ivHead = (ImageView) contentView.findViewById(R.id.find_head_iv);
		holder.ivSet = (ImageView) contentView.findViewById(R.id.iv_mem_set);
		holder.textName = (TextView) contentView.findViewById(R.id.find_title_tv);
		return holder;
	}
	@Override
	public void showItemData(Object holder_, int position, final Member data) {
		ViewHolder holder = (ViewHolder)holder_;
		// The settings icon is hidden on every bind in this list.
		holder.ivSet.setVisibility(View.GONE);
		// Glide is asked to load only when an icon URL is present.
		if (!TextUtils.isEmpty(data.icon)) {
			GlideUtils.glideIcon(context, data.icon, holder.ivHead);
		}
		// Shows alias when set, otherwise nick, otherwise an empty string, so a recycled row never
		// keeps a previous name.
		holder.textName.setText(!TextUtils.isEmpty(data.alias)?data.alias:!TextUtils.isEmpty(data.nick)?data.nick:"");
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.log("点击了-----");
				MeMainActivity.start((Activity) context, data.accId);
			}
		});
	}


	@Override
	public int getItemLayoutId(int position) {
		return R.layout.cyuan_list_item;
	}
	class ViewHolder {
		LinearLayout item;
		ImageView ivHead, ivSet;
		TextView textName;
	}
}
