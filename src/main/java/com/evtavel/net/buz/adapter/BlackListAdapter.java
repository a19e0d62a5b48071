/*
 * Shows blocked users with avatar and nickname, reading rows from TBazAdapter's list.
 * Long-pressing a row asks for confirmation, then sends an unblock request through OtherClient
 * with the stored login, removing the row once the server accepts. Tapping a row opens
 * MeMainActivity for that user with request code 4008 and records the position, which remove()
 * later drops.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.BlackUser;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class BlackListAdapter extends TBazAdapter {
	/**
	 * True while an unblock request is pending; further confirmations return early until one of
	 * the three callbacks clears it.
	 */
	private boolean isLoad;
	/**
	 * Row last tapped; remove() deletes it and sets -1, so a second call does nothing.
	 */
	private int curPos;
	private Activity activity;

	public BlackListAdapter(Activity activity, List list) {
		super(activity, list);
		this.activity = activity;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_friend_new_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);

			holder.accessTv = (TextView) convertView
					.findViewById(R.id.access_tv);
			holder.addTv = (TextView) convertView.findViewById(R.id.add_tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The layout's add and access views are hidden on every bind.
		holder.addTv.setVisibility(View.GONE);
		holder.accessTv.setVisibility(View.GONE);

		// The avatar is set in both branches, so a recycled row never keeps the previous user's
		// image.
		if (!TextUtils.isEmpty(((BlackUser) list.get(position)).getIcon())) {
			GlideUtils.glideIcon(context, ((BlackUser)  list.get(position)).getIcon(), holder.iv);
		} else {
			holder.iv
					.setImageResource(R.drawable.friendgroup_default_icon);
		}

		holder.nameTv
				.setText((((BlackUser) list.get(position)).getNick() + ""));
		holder.item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				UITool.showDialogTwoButton((BaseActivity) context, "确定移出黑名单？", new Runnable() {
					@Override
					public void run() {
						// Login comes from the object saved under "loginRes", and its accid and
						// access_token identify the requester; the context is cast to BaseActivity
						// for the dialog.
						Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
						acBlackList(position,login.accid,((BlackUser) list.get(position)).getAccId(),login.access_token);
					}
				});
				return true;
			}
		});
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curPos = position;
				MeMainActivity.start(activity,((BlackUser) list.get(position)).getAccId(),4008);
			}
		});
		return convertView;
	}

	public void remove() {
		if(curPos>=0){
			list.remove(curPos);
			notifyDataSetChanged();
			curPos=-1;
		}
	}

	static final class ViewHolder {
		TextView nameTv;
		ImageView iv;
		TextView accessTv;
		TextView addTv;
		LinearLayout item;
	}

	public void acBlackList(final int position, String uid, String target_id, String token){
		if(isLoad)return;
		isLoad=true;
		// On success the row at the bound position is removed. A state error toasts the server
		// message or a fallback, while a network error is only logged.
		OtherClient.acBlackList(context,uid, target_id, "1", "0", token,new Client.RequestCallback<Object>() {
			@Override
			public void onSuccess(Object object) {
				isLoad=false;
				list.remove(position);
				notifyDataSetChanged();
			}
			@Override
			public void onStateError(int errorCode, String msg) {
				isLoad=false;
				DLog.log("code:"+errorCode+"--msg:"+msg);
				ToastUtil.show(msg==null?"server error ":msg);
			}
			@Override
			public void onNetError(int errorCode) {
				isLoad=false;
				DLog.log("黑名单列表-网络故障");
			}
		});

	}


}
