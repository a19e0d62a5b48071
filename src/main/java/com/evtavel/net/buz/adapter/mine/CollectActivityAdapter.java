/*
 * Lists the user's collected activities in a ListView and lets each row be shared or removed from
 * the collection. getView fills a recycled row from a MeMainLog and stores the row's position in
 * the tag of its more button. onClick reads that tag into curData and shows a two-entry bottom
 * menu. Entry 0 builds share text from curData, while entry 1 runs initDeleCollect, which sends
 * the delete request for curData's parentId and removes that entry on success. The list field is
 * the caller's own list object, so removals change it too, and isFocusing stops a second delete
 * from starting while one is pending.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

//我的-收藏-活动
public class CollectActivityAdapter extends BaseAdapter implements View.OnClickListener{
	private Activity mContext;
	private List<MeMainLog> list = new ArrayList<MeMainLog>();
	private String accId;
	private int paddingL;
	private BottomMenuDialog bottomMenuDialog;
	private CircleRelationAdapter circleRelationAdapter;
	private int tag;
	/**
	 * Row chosen by the last tap on a more button. share and initDeleCollect both read it, so
	 * onClick must set it before the menu fires.
	 */
	private MeMainLog curData;
	/**
	 * True while a delete request is in flight. Each of that request's callbacks resets it, so a
	 * failed request does not block later ones.
	 */
	private boolean isFocusing;

	public CollectActivityAdapter(Activity context, List<MeMainLog> mList) {
		this.mContext = context;
		list = mList;
		accId = UserInfoValue.getMyAccId();
		paddingL = ScreenUtil.screenWidth/75;
		bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
			@Override
			public void onSelected(int index) {
				switch (index) {
					case 0:
						share();
						break;
					case 1:
						initDeleCollect();
						break;
					default:
						break;
				}
			}
		});
	}

	private void initDeleCollect() {
		// A tap during a pending request is dropped, not queued.
		if (isFocusing) return;
		isFocusing = true;
		final MeMainLog target = curData;

		// Deletes the collection record of type activity keyed by the row's parentId.
		ComClient.delAttent(target.parentId, "activity", new Client.RequestCallback<Object>() {

			@Override
			public void onSuccess(Object o) {
				isFocusing = false;
				ToastUtil.show("取消成功！");
				target.isCollected = 0;
				// target is the entry captured when the request was sent, so it is removed even if
				// another row's menu was opened since then.
				list.remove(target);
				notifyDataSetChanged();
			}

			@Override
			public void onStateError(int code, String msg) {
				isFocusing = false;
				DLog.log("code:" + code + "--msg:" + msg);
				// Falls back to a generic message when the server sends none.
				ToastUtil.show(Tool.isEmptyStr(msg)
						? "server error" : msg);
			}

			@Override
			public void onNetError(int code) {
				isFocusing = false;
				DLog.log("取消关注网络故障");
				ToastUtil.show("网络异常");
			}
		});
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		if(list==null){
			return 0;
		}
		return list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a row above is removed.
		return position;
	}

	@android.annotation.SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MeMainLog data = list.get(position);
		final ViewHolder holder;
		// First use inflates the row and caches its views in a ViewHolder kept in the view's tag;
		// recycled rows reuse that holder. The more button gets this adapter as its listener only
		// here, once per inflated row.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.func_list_item,null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_func_item_name);
			holder.iv_gender = (ImageView)convertView.findViewById(R.id.iv_gender);
			holder.tv_age = (TextView)convertView.findViewById(R.id.tv_age);
			holder.tv_job = (TextView)convertView.findViewById(R.id.tv_job);
			holder.gv_biaoqian = (CommuntityListView)convertView.findViewById(R.id.gv_biaoqian);
			holder.typename = (TextView) convertView.findViewById(R.id.tv_func_type_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_func_type_item_content);
			holder.yqnum = (TextView) convertView.findViewById(R.id.tv_func_type_item_yqnum);
			holder.time = (TextView) convertView.findViewById(R.id.tv_func_type_item_time);
			holder.yqfs = (TextView) convertView.findViewById(R.id.tv_func_type_item_yqfs);
			holder.icon = (RoundedImageView) convertView.findViewById(R.id.iv_func_item_img);
			holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_func_type_item_img);
			holder.img = (RoundedImageView) convertView.findViewById(R.id.iv_func_type_fun_img);// 第一张
			holder.more = convertView.findViewById(R.id.rl_img2);
			holder.more.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind because a recycled row's button still carries its old position;
		// onClick parses this value back.
		holder.more.setTag(position);
		holder.name.setText(data.nick);
		holder.iv_gender.setVisibility(View.VISIBLE);
		// Gender 1 and 0 pick the icon and -1 hides it. Any other value keeps the view visible
		// with whatever image the recycled row had.
		if(data.gender==1){
			holder.iv_gender.setImageResource(R.mipmap.boy);
		}else if(data.gender==0){
			holder.iv_gender.setImageResource(R.mipmap.girl);
		}else if(data.gender==-1){
			holder.iv_gender.setVisibility(View.GONE);
		}
		String generation = data.generation;
		// mutate gives this row its own drawable state, so changing its color does not recolor
		// other views that share the background resource. The background must be a
		// GradientDrawable or the cast throws.
		GradientDrawable tv_age_Drawable = (GradientDrawable) holder.tv_age.getBackground().mutate();
		tv_age_Drawable.clearColorFilter();
		holder.tv_age.setVisibility(View.VISIBLE);
		// Only the four listed generations get a colored badge, and anything else hides it.
		// generation must not be null, or equals throws.
		if(generation.equals("00")){//00后
			tv_age_Drawable.setColor(Color.parseColor("#ff6868"));
			holder.tv_age.setText("00");
		}else if(generation.equals("90")){
			tv_age_Drawable.setColor(Color.parseColor("#56d8e4"));
			holder.tv_age.setText("90");
		}else if(generation.equals("80")){
			tv_age_Drawable.setColor(Color.parseColor("#79d879"));
			holder.tv_age.setText("80");
		}else if(generation.equals("70")){
			tv_age_Drawable.setColor(Color.parseColor("#ffcc5f"));
			holder.tv_age.setText("70");
		}else{
			holder.tv_age.setVisibility(View.GONE);
		}

		// relation must not be null. A new CircleRelationAdapter is built on each bind that has
		// tags, and an empty list hides the tag row.
		if(data.relation.size()>0){//标签长度
			holder.gv_biaoqian.setVisibility(View.VISIBLE);
			circleRelationAdapter = new CircleRelationAdapter(mContext);
			holder.gv_biaoqian.setAdapter(circleRelationAdapter);
			circleRelationAdapter.setDatas(data.relation);
			circleRelationAdapter.notifyDataSetChanged();
		}else{
			holder.gv_biaoqian.setVisibility(View.GONE);
		}

		holder.typename.setText(data.sort);
		holder.content.setText(data.content);

		String yqrs = null;
		if(data.genderLimit.equals("0")){
			yqrs = "男女不限";
		}else if(data.genderLimit.equals("1")){
			yqrs = "限男士";
		}else if(data.genderLimit.equals("2")){
			yqrs = "限女士";
		}
		holder.yqnum.setText(data.person+"，" + yqrs);

		// Type 1 shows a range. Both times must start with a four-digit year. When the start year
		// is not before the end year, the end time is cut to its last 11 characters; for example,
		// a 16-character end becomes substring(5, 16). Other types show the start time alone.
		if(data.typeId.equals("1")){
			String startTime = data.startTime;
			String endTime = data.endTime;

			int startTimeTop = Integer.parseInt(startTime.substring(0, 4));
			int endTimeTop = Integer.parseInt(endTime.substring(0, 4));

			// 同一年内只显示结束时间的后半部分
			if(startTimeTop>=endTimeTop){
				endTime = endTime.substring(endTime.length() - 11, endTime.length());
			}

			holder.time.setText(startTime + "至" + endTime);
		}else{
			holder.time.setText(data.startTime);
		}
		holder.yqfs.setText(data.invite);

		GlideUtils.glideIcon(mContext,data.icon,holder.icon);//头像
		GlideUtils.glideHouseItemIcon(mContext,data.sortIcon,holder.sortIcon);
		// The first picture fills the image slot. With no pictures the slot becomes INVISIBLE, so
		// it keeps its space. mContext must be a BaseActivity for the cast to succeed.
		holder.img.setVisibility(View.VISIBLE);
		if (!Tool.isEmptyList(data.pics)) {// 图片
			GlideUtils.glideHouseItemIcon(((BaseActivity)mContext),data.pics.get(0),holder.img);
		} else {
			holder.img.setVisibility(View.INVISIBLE);
		}
		// A new listener on each bind captures this row's data, so a tap on the row opens the
		// detail page for its own parentId.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FuncDetailActivity.start(mContext, data.parentId);

			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the position set in getView, so indexing the list with it picks the row
		// whose menu was opened.
		tag = Integer.parseInt(v.getTag().toString());
		curData = list.get(tag);

		// Menu order must match the listener's switch: index 0 shares and index 1 removes from the
		// collection.
		String[] item = new String[]{"分享", "取消收藏"};
		bottomMenuDialog.setMenus(item);
		bottomMenuDialog.show();
	}

	private void share() {
		// typeId 1 and 2 and genderLimit 0, 1 and 2 map to labels, and other values leave that
		// label empty. The title is #sort# followed by the type label, person, gender label and
		// invite, separated by single spaces.
		String type = "";
		String typeName = "";
		if (curData.typeId.equals("1")) {
			typeName = "团体邀约";
		} else if (curData.typeId.equals("2")) {
			typeName = "私人邀约";
		}

		if (curData.genderLimit.equals("0")) {
			type = "男女不限";
		} else if (curData.genderLimit.equals("1")) {
			type = "限男士";
		} else if (curData.genderLimit.equals("2")) {
			type = "限女士";
		}
		String title = "#" + curData.sort + "# " + typeName + " " + curData.person + " " + type + " " + curData.invite; // 标题
		String content ;
		// Empty content falls back to a fixed promotional line.
		if(!TextUtils.isEmpty(curData.content)){
			content = curData.content;
		}else{
			content = "来搜房网，发现更多的" + "同城活动" ;
		}

		// Without pictures the share card uses the app's share logo resource; otherwise it uses
		// the first picture URL.
		if (Tool.isEmptyList(curData.pics)){
			new BottomShareDialog(mContext).open(title, content, curData.shareUrl,R.mipmap.share_logo);
		}else{
			new BottomShareDialog(mContext).open(title, content, curData.shareUrl,curData.pics.get(0));
		}
	}

	/**
	 * Views of one row, created once per inflated row and reused through that row's tag.
	 */
	static class ViewHolder{
		 TextView name;
		 ImageView iv_gender;
		 TextView tv_age;
		 CommuntityListView gv_biaoqian;//标签
		 TextView member;
		 TextView tv_job;
		 TextView typename;
		 TextView content;
		 TextView yqnum;
		 TextView time;
		 TextView yqfs;
		 GridView gv;
		 RoundedImageView icon;
		 ImageView sortIcon;
		 RoundedImageView img;// 第一张
		 View more;

	}
}
