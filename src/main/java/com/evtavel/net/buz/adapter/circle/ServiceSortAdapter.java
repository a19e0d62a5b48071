/*
 * Lists top-level life-service categories with a name, intro and icon, reusing row views through a
 * view holder. Tapping a row sends users who are not logged in to the login screen. Otherwise it
 * opens ServiceActivity with that category's name and the parent id, name and type given to the
 * constructor.
 */
package com.evtavel.net.buz.adapter.circle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.ServiceActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.ServictSort;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/** 生活服务 一级列表适配器**/
public class ServiceSortAdapter extends BaseAdapter{
	private String parentType;
	private Context mContext;
	/**
	 * Replaced by the constructor argument, which may be null. getCount reports 0 in that case.
	 */
	private List<ServictSort> list = new ArrayList<ServictSort>();
	private String parentId;
	private String parentName;
	/**
	 * Passed through unchanged to ServiceActivity.start.
	 */
	private boolean isGoToHouseLifeService;

	public ServiceSortAdapter(Context mContext, List<ServictSort> list, String parentId, String parentName, String parentType, boolean isGoToHouseLifeService){
		this.mContext = mContext;
		this.list = list;
		this.parentType = parentType;
		this.parentId = parentId;
		this.parentName = parentName;
		this.isGoToHouseLifeService = isGoToHouseLifeService;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0. The size check that follows returns size() in both branches.
		if(list == null) return 0;
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check. Callers only pass positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A row is inflated and its holder stored as the tag only when no recycled view is given.
		// Recycled rows read their holder back from the tag.
		if (view == null) {
			view = View.inflate(mContext, R.layout.service_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_sort = (TextView) view.findViewById(R.id.tv_sort);
			holder.tv_intro = (TextView) view.findViewById(R.id.tv_intro);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			view.setTag(holder); 
		} 
		
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.tv_sort.setText(list.get(position).sort);
		holder.tv_intro.setText(list.get(position).intro);
		GlideUtils.glideIcon(mContext, list.get(position).icon, holder.iv_icon);
		
		// The listener is set again on every bind so it captures the current position, not the one
		// from when a recycled view was first made.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not logged in opens login tagged "ServiceSortAdapter", and no service screen is
				// opened.
				if (!UserInfoValue.isLogin()) {
					LoginPhoneActivity.start2(mContext, "ServiceSortAdapter");
					return;
				}

				// The cast needs the adapter to be built with an Activity context. 287 is passed
				// as is.
				ServiceActivity.start((Activity)mContext, list.get(position).sort, parentId, parentName, parentType, 287, isGoToHouseLifeService);
				
			}
		});
		
		return view;
	}

	/**
	 * Caches the three child views of a row so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView tv_sort;
		TextView tv_intro;
		ImageView iv_icon;
	}
	
}
