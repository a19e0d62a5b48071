/*
 * Binds invitation rows of FuncList data: each row shows the poster's profile, the category, the
 * content, the head count with a gender-limit label, the time, and the first picture. Each row's
 * more button opens one shared bottom menu. The tapped item is kept in funData between the button
 * click and the menu callback. The menu order chosen on click must match the switch in
 * createDialog, since both branch on whether the item's accId equals the current account. The
 * constructor also registers a profile-change listener that rewrites the current user's rows, and
 * removemUserInfoChangedListener takes it off again.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.FuncManagerActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.FuncList;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class FindFuncCreateAdapter extends BaseListViewAdapter<FuncList> {

	private BaseActivity mBaseActivity;
	/**
	 * accId is the current account, read once at construction, and decides whether a row counts as
	 * the user's own.
	 */
	private String accId,nick;
	private String fAccId;
	private BottomMenuDialog bottomMenuDialog;
	/**
	 * Item whose menu is open: the more button sets it, and the menu callback reads it and then
	 * clears it, so a selection with no pending item does nothing.
	 */
	private FuncList funData;
	private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;


	/**
	 * An empty nick falls back to a fixed placeholder; the dialog is built here, before any row is
	 * bound, because every more button shows this one instance.
	 */
	public FindFuncCreateAdapter(BaseActivity activity,String fAccId,String nick) {
		this.mBaseActivity = activity;
		accId = UserInfoValue.getMyAccId();
		this.fAccId = fAccId;
		this.nick = nick;
		if (TextUtils.isEmpty(nick)) {
			this.nick = "ta";
		}
		createDialog();
		addUserChangeListence();
	}

	@Override
	public Object createViewHolder(View contentView, int position) {
		ViewHolder holder = new ViewHolder(contentView);
		return holder;
	}

	@Override
	public void showItemData(Object holder_, int position, FuncList data) {
		ViewHolder holder = (ViewHolder) holder_;
		UITool.setName(data.nick, holder.name);
		UITool.setGender(data.gender,holder.iv_gender);
		UITool.setAgeColor(data.generation,holder.tv_age);
		// The relation tag list is hidden when empty; body2 shows if any of gender, generation,
		// job or relation has content.
		UITool.setViewGoneOrVisible(!Tool.isEmptyList(data.relation),holder.gv_biaoqian);
		UITool.setRelation(data.relation,holder.circleRelationAdapter);
		UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.gender) || !TextUtils.isEmpty(data.generation) || !TextUtils.isEmpty(data.job) || !Tool.isEmptyList(data.relation),holder.body2);
		UITool.setName(data.sort, holder.typename);
		UITool.setName(data.content,holder.content);
		String gender = data.genderLimit;
		String xianzhi = null;
		// genderLimit codes 0, 1 and 2 each map to a label; any other code leaves xianzhi null.
		if(gender.equals("0")){
			xianzhi = "男女不限";
		} else if (gender.equals("1")) {
			xianzhi = "限男士";
		} else if (gender.equals("2")){
			xianzhi = "限女士";
		}
		holder.yqnum.setText(data.person+"，"+xianzhi);
		if(data.typeId.equals("1")){//如果是团体约吧
			String start = data.startTime;
			String end = data.endTime;
			// Compares the first four characters as integers; when the start's value is not below
			// the end's, the end is cut to its last 11 characters, e.g. a 16-character end keeps
			// substring(5, 16).
			if(Integer.parseInt(start.substring(0,4)) >= Integer.parseInt(end.substring(0,4))){//同一个年的 end
				end = end.substring(end.length()-11,end.length());//把年份去掉
			}
			holder.time.setText(start+"至"+end);
		} else {//如果是私人约吧
			holder.time.setText(data.startTime);
		}
		holder.yqfs.setText(data.invite);
		UITool.setIcon(data.icon, holder.icon);
		GlideUtils.glideHouseItemIcon(mBaseActivity, data.sortIcon, holder.sortIcon);
		// Visibility is reset first because list rows are recycled; INVISIBLE rather than GONE
		// keeps the picture's space when there are no pics.
		holder.img.setVisibility(View.VISIBLE);
		if(!Tool.isEmptyList(data.pics)){
			GlideUtils.glideHouseItemIcon(mBaseActivity, data.pics.get(0), holder.img);
		}else {
			holder.img.setVisibility(View.INVISIBLE);
		}
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored on the adapter so the shared dialog's callback knows which row was
				// chosen.
				funData = data;
				String[] menus = null;
				// Own posts get manage then share, others get share then report, so indexes 0 and
				// 1 mean different actions in each case.
				if (TextUtils.equals(accId, data.accId)) {//自己的帖子
					menus = new String[]{"管理", "分享"};
				} else {//别人的帖子
					menus = new String[]{"分享", "举报"};
				}
				bottomMenuDialog.setMenus(menus);
				bottomMenuDialog.show();
			}
		});
	}

	/**
	 * The callback repeats the ownership test from the click to map the index: for an own post, 0
	 * opens FuncManagerActivity with the item's parentId as pid and 1 shares; otherwise 0 shares
	 * and 1 opens a ReportDialog for the parentId and cityId.
	 */
	private void createDialog() {
		bottomMenuDialog = new BottomMenuDialog(mBaseActivity, new BottomMenuDialog.OnBottomMenuSelectListener() {
			@Override
			public void onSelected(int which) {
				if (funData == null) {
					return;
				}
				if (TextUtils.equals(accId, funData.accId)) {
					switch (which) {
						case 0:
							Intent intent = new Intent(mBaseActivity, FuncManagerActivity.class);
							intent.putExtra("pid", funData.parentId);
							mBaseActivity.startActivity(intent);
							break;
						case 1:
							share();
							break;
					}
				} else {
					switch (which) {
						case 0:
							share();
							break;
						case 1:
							new ReportDialog(mBaseActivity, funData.parentId, "4", funData.cityId, "", "", "", null).show();
							break;
					}
				}
				// Cleared after each selection so a later callback without a fresh click returns
				// early.
				funData = null;
			}
		});
	}
	/**
	 * Builds the share title as #sort#, then the type label for typeId 1 or 2, person, the
	 * gender-limit label and invite, joined by spaces; an unknown type or gender code leaves that
	 * part empty. The description falls back to a fixed text when content is empty, and the image
	 * is the first pic or the app's share logo.
	 */
	private void share() {
		String title = "";
		String desc = "";
		boolean flag0 = funData.typeId.equals("1");
		boolean flag1 = funData.typeId.equals("2");
		String leixin = "";
		String gender = funData.genderLimit;
		String xianzhi = "";
		if(flag0){
			leixin = "团体邀约";
		} else if (flag1) {
			leixin = "私人邀约";
		}
		if(gender.equals("0")){
			xianzhi = "男女不限";
		} else if (gender.equals("1")) {
			xianzhi = "限男士";
		} else if (gender.equals("2")){
			xianzhi = "限女士";
		}
		title = "#"+funData.sort+"#" + " " + leixin + " " + funData.person + " " + xianzhi + " " + funData.invite;
		if(!TextUtils.isEmpty(funData.content)){
			desc = funData.content;
		}else {
			desc = "来搜房网，发现更多的同城活动";
		}
		if(Tool.isEmptyList(funData.pics)){
			new BottomShareDialog(mBaseActivity).open(title, desc, funData.shareUrl, R.mipmap.share_logo);
		}else {
			new BottomShareDialog(mBaseActivity).open(title, desc, funData.shareUrl,funData.pics.get(0));
		}
	}
	/**
	 * Registers on the UserInfoChanged singleton; the listener is kept in a field so
	 * removemUserInfoChangedListener can remove it, which the owner should call when this adapter
	 * is dropped.
	 */
	private void addUserChangeListence(){
		UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
			@Override
			public void onChanged() {
				// Reloads the stored user, then copies its icon and nick into every row posted by
				// the current account and redraws; an empty list is left alone.
				User userInfo = (User) LocalValue.getSingleObject("userInfo", User.class);
				if (!Tool.isEmptyList(getAdapterList())) {
					for (FuncList _data : getAdapterList()) {
						if (TextUtils.equals(_data.accId, UserInfoValue.getMyAccId())) {
							_data.icon = userInfo.getIcon();
							_data.nick = userInfo.getNick();
						}
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	public void removemUserInfoChangedListener() {
		if (mUserInfoChangedListener != null) {
			UserInfoChanged.get().removeListener(mUserInfoChangedListener);
		}
	}
	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_func_create;
	}

	/**
	 * Each holder owns a CircleRelationAdapter attached to gv_biaoqian, which showItemData refills
	 * through UITool.setRelation; flHead and line are hidden once here, and showItemData never
	 * shows them.
	 */
	class ViewHolder {
		com.makeramen.roundedimageview.RoundedImageView icon, img;
		TextView name;
		TextView tv_age;
		ImageView iv_gender;
		CommuntityListView gv_biaoqian;
		TextView tv_job;
		View flHead,line,body2;
		TextView typename,content,yqnum,time,yqfs;
		ImageView sortIcon;
		View more;
		ImageView ivTag;
		TextView tvTag,tvTag2;
		CircleRelationAdapter circleRelationAdapter;
		public ViewHolder(View contentView) {
			name = (TextView) contentView.findViewById(R.id.tv_func_item_name);
			iv_gender = (ImageView) contentView.findViewById(R.id.iv_gender);
			tv_age = (TextView) contentView.findViewById(R.id.tv_age);
			tv_job = (TextView) contentView.findViewById(R.id.tv_job);
			gv_biaoqian = (CommuntityListView) contentView.findViewById(R.id.gv_biaoqian);
			typename = (TextView) contentView.findViewById(R.id.tv_func_type_item_name);
			content = (TextView) contentView.findViewById(R.id.tv_func_type_item_content);
			yqnum = (TextView) contentView.findViewById(R.id.tv_func_type_item_yqnum);
			time = (TextView) contentView.findViewById(R.id.tv_func_type_item_time);
			yqfs = (TextView) contentView.findViewById(R.id.tv_func_type_item_yqfs);

			icon = (RoundedImageView) contentView.findViewById(R.id.iv_func_item_img);
			sortIcon = (ImageView) contentView.findViewById(R.id.iv_func_type_item_img);
			img = (RoundedImageView) contentView.findViewById(R.id.iv_func_type_fun_img);
			more = contentView.findViewById(R.id.rl_img2);
			ivTag = (ImageView) contentView.findViewById(R.id.ivTag);
			tvTag = (TextView) contentView.findViewById(R.id.tvTag);
			tvTag2 = (TextView) contentView.findViewById(R.id.tvTag2);
			flHead  = contentView.findViewById(R.id.flHead);
			line = contentView.findViewById(R.id.line);
			body2 = contentView.findViewById(R.id.ll_func_item_city);
			circleRelationAdapter = new CircleRelationAdapter(gv_biaoqian.getContext());
			gv_biaoqian.setAdapter(circleRelationAdapter);
			flHead.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

	}

}
