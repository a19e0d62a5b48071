/*
 * Lists friends' activity entries, each showing the poster's avatar, nickname, time and message.
 * getView reuses row views through the holder stored as a tag and rebinds them for the given
 * position. Tapping the avatar opens that user's home page. Tapping the row opens a details screen
 * chosen by the entry's logType, passing logId and, for some types, parentType and accId.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.FriendActive;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class FriendDynamicAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * The constructor keeps the caller's list itself, so getCount and getView reflect changes the
	 * caller makes once it notifies the adapter.
	 */
	private List<FriendActive> list = new ArrayList<>();
	private String accId;

	public FriendDynamicAdapter(Activity context, List<FriendActive> list) {
		this.context = context;
		this.list = list;
		accId = UserInfoValue.getMyAccId();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views looked up only once. Recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_dynamic_item, null);
			holder.headIv = (ImageView) convertView.findViewById(R.id.iv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty nickname shows as blank text.
		holder.nameTv.setText(Tool.isEmptyStr(list.get(position).nick) ? "" : list.get(position).nick);
		GlideUtils.glideIcon(context, list.get(position).icon, holder.headIv);
		holder.timeTv.setText(list.get(position).timeCreate);
		holder.contentTv.setText(""+list.get(position).msg);

		// Listeners are set again on each call so a recycled row captures its new position. They
		// read list.get(position) at click time.
		holder.headIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//（点击头像查看用户主页）
				MeMainActivity.start(context,list.get(position).accId);
			}
		});

		/*logType：
		“circle”：圈子动态
		“community”：社团动态
		“moment”：问答动态
		“service”：服务动态
		“topic”：话题动态
		“activity”：活动动态
		“house”：房屋
		“houseWant”：求租*/
		holder.item.setOnClickListener(new View.OnClickListener() {//（点击动态内容）
			@Override
			public void onClick(View view) {
				FriendActive friendActive = list.get(position);
				// A logType not listed below falls to default, and the click does nothing.
				switch (friendActive.logType){
					case "moment"://“问答动态”
						// Passes parentType when set, otherwise logType. An entry with an empty
						// parentType is therefore opened with type "moment".
						IMomentDetailActivity.start(context,friendActive.logId,
								TextUtils.isEmpty(friendActive.parentType)? friendActive.logType:friendActive.parentType,
								"此刻", Tool.getCityId(),-1);
						break;
					case "community"://“社团动态”
						CommuntityShowActivity.start(context,friendActive.logId);
						break;
					case "topic"://“话题动态”
						TopicDetailActivity.start(context,friendActive.logId);
						break;
					case "circle"://“圈子动态”
						FindOShowActivity.start(context,friendActive.logId);
					break;
					case "activity"://“活动动态”
						// Activity entries use an explicit Intent carrying logId under the
						// "parentId" extra.
						Intent intent = new Intent(context, FuncDetailActivity.class);
						intent.putExtra("parentId", friendActive.logId);
						context.startActivity(intent);

						break;
					case "house"://“房屋”
						// A parentType of "3001" opens the second-hand house screen. Any other
						// value opens the normal house detail screen with an empty extra argument.
						if(friendActive.parentType.equals("3001")){//二手房
							SecondHouseDetailsActivity.start(context,friendActive.logId,friendActive.parentType);
						}else {
							HouseDetailNormalActivity.start(context,friendActive.logId,friendActive.parentType,"");
						}

						break;
					case "service"://“服务动态”
						IMomentDetailActivity.start(context,friendActive.logId, friendActive.parentType,
								"服务", "",-1);
						break;
					case "houseWant"://“求租”
						// Rent requests also pass the poster's accId and true.
						RentListDetailActivity.start(context,friendActive.logId,friendActive.parentType,
								friendActive.accId,true);
						break;
					default:
						break;
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView timeTv;
		TextView nameTv;
		TextView contentTv;
		LinearLayout item;
	}
}
