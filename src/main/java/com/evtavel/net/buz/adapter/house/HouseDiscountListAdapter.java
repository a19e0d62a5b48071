/*
 * Turns a list of HouseListEntity rows into RecyclerView cards. Each card shows an image, title,
 * state tags, a styled address line, price and extra tags, plus three optional parts: a news row,
 * a contact row and a horizontal strip of rooms. onCreateViewHolder builds an ImageViewHolder,
 * which finds its views once and attaches the top and middle tag adapters. onBindViewHolder fills
 * those views from datas and sets click handlers that open detail, news, profile, chat, phone or
 * picture screens through mContext. Because holders are recycled, each optional part is set to
 * VISIBLE or GONE on every bind.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHousePicActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseDiscountListAdapter extends BaseRecycleViewAdapter<HouseListEntity> {

	/**
	 * Used for image loading, colors, the tag adapters and starting screens; the click handlers
	 * cast it to Activity or BaseActivity, so the adapter must be built with such a context.
	 */
	private Context mContext;

	public HouseDiscountListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int t) {

		View view;
		RecyclerView.ViewHolder holder = null;

		view = View.inflate(parent.getContext(), R.layout.item_discount_list, null);
		holder = new ImageViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

		final HouseListEntity data = datas.get(i);
		ImageViewHolder holder = (ImageViewHolder) viewHolder;

		GlideUtils.glideItemImage(mContext, data.img, holder.img);

		holder.tvTitle.setText(data.name);
		// sellState and rentState each become a TagBean that is kept only when its tagStr is
		// non-empty, so this list holds zero, one or two tags.
		List<TagBean> tagsTop = new ArrayList<>();
		TagBean stag;
		stag = new TagBean(data.sellState);
		if (!TextUtils.isEmpty(stag.tagStr)) {
			tagsTop.add(stag);
		}
		stag = new TagBean(data.rentState);
		if (!TextUtils.isEmpty(stag.tagStr)) {
			tagsTop.add(stag);
		}
		holder.topAdapter.setDatas(tagsTop);
		holder.topAdapter.notifyDataSetChanged();

		StringBuffer buffer = new StringBuffer();
		String strHuXing = "";
		// In houseType1Array, the entry whose key equals houseType1 becomes strHuXing, and every
		// other entry's trimmed value is appended with a trailing space.
		if (!Tool.isEmptyList(data.houseType1Array)) {
			for (int j = 0; j < data.houseType1Array.size(); j++) {
				if (data.houseType1Array.get(j).key.equals(data.houseType1))
					strHuXing = data.houseType1Array.get(j).value;
				else buffer.append(data.houseType1Array.get(j).value.trim() + " ");
			}
		}

		// Drops the last trailing space; an empty buffer gives "".
		String strTemp = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
		// Puts strHuXing first: with strHuXing "A" and others "B C" the result is "A B C"; with no
		// others it is "A"; with strHuXing empty it stays "B C".
		strTemp = Tool.isEmpty(strHuXing) ? strTemp : strTemp.length() != 0 ? strHuXing + " " + strTemp : strHuXing;
		// cityArea gets the " | " separator only when something precedes it, and businessArea is
		// then joined with "-"; for example "A B C" plus cityArea "X" and businessArea "Y" gives
		// "A B C | X-Y", or "X-Y" when there are no types.
		String strContent = Tool.isEmpty(strTemp) ? (strTemp +
				(TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea)) :
				(strTemp + (TextUtils.isEmpty(data.cityArea) ? "" : " | " + data.cityArea));
		strContent += TextUtils.isEmpty(data.businessArea) ? "" : "-" + data.businessArea;

		// The SPANNABLE buffer type makes getText return a Spannable, which the cast on the next
		// line relies on so spans can be added in place.
		holder.tvAddress.setText(strContent, TextView.BufferType.SPANNABLE);
		Spannable spStr = (Spannable) holder.tvAddress.getText();
		// When strHuXing is non-empty the address text always begins with it, so coloring and
		// underlining the range 0 to its length marks exactly the matched type.
		if (!Tool.isEmpty(strHuXing)) {
			spStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0,
					strHuXing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spStr.setSpan(new UnderlineSpan(), 0, strHuXing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.tvPrice.setText(data.showPrice);

		// Every houseType2Array entry and then every label becomes a type-3 TagBean; when both are
		// empty the list view is hidden and its adapter is left as it was.
		List<TagBean> tagsMiddle = new ArrayList<>();
		if (!Tool.isEmptyList(data.houseType2Array)) {
			for (int j = 0; j < data.houseType2Array.size(); j++) {
				tagsMiddle.add(new TagBean(3, data.houseType2Array.get(j)));
			}
		}
		if (!Tool.isEmptyList(data.label)) {
			for (int j = 0; j < data.label.size(); j++) {
				tagsMiddle.add(new TagBean(3, data.label.get(j)));
			}

		}
		if (!Tool.isEmptyList(tagsMiddle)) {
			holder.middleAdapter.setDatas(tagsMiddle);
			holder.middleAdapter.notifyDataSetChanged();
			holder.communtityListView.setVisibility(View.VISIBLE);
		} else holder.communtityListView.setVisibility(View.GONE);
		// The news row appears only when trendList is non-null, and its click passes the trend id
		// and the fixed "5" argument.
		if (data.trendList != null) {
			holder.ll_item_news.setVisibility(View.VISIBLE);
			holder.tv_item_news.setText(data.trendList.title);
			holder.ll_item_news.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewHouseNewsDetailActivity.start((BaseActivity) mContext, data.trendList.id, "5");
				}
			});
		} else {
			holder.ll_item_news.setVisibility(View.GONE);
		}
		// The contact row is hidden only when accId, bigcode400 and userName are all empty.
		// Otherwise each part follows its own field: the avatar and message button need accId, the
		// phone button needs bigcode400, and the nickname text needs userName.
		if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty
				(data.userName)) {
			holder.ll_item_guwen.setVisibility(View.GONE);
		} else {
			holder.ll_item_guwen.setVisibility(View.VISIBLE);
			if (!Tool.isEmpty(data.accId)) {
				GlideUtils.glideIcon(mContext, data.photo, holder.ivIcon);
				holder.ivIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MeMainActivity.start((Activity) mContext, data.accId);
					}
				});
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivMsg.setVisibility(View.VISIBLE);
				holder.ivMsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The chat extras are positional: id, houseType1, img, name, address,
						// showPrice, the fixed "newHouse" marker and accId. Reordering them
						// changes what each index carries.
						ArrayList<String> extras = new ArrayList<String>();
						extras.add(data.id);
						extras.add(data.houseType1);
						extras.add(data.img);
						extras.add(data.name);
						extras.add(data.address);
						extras.add(data.showPrice);
						extras.add("newHouse");
						extras.add(data.accId);
						SFChatKit.startP2PChat((BaseActivity) mContext, data.accId, data
								.userName, data.photo, 0, "", extras);
					}
				});
			} else {
				holder.ivIcon.setVisibility(View.GONE);
				holder.ivMsg.setVisibility(View.GONE);
			}
			if (!Tool.isEmpty(data.bigcode400)) {
				holder.ivPhone.setVisibility(View.VISIBLE);
				holder.ivPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Tool.call400Phone((BaseActivity) mContext, data.bigcode400);
					}
				});
			} else {
				holder.ivPhone.setVisibility(View.GONE);
			}
			if (!Tool.isEmpty(data.userName)) {
				// userName is followed by a fixed service phrase; the nickname is cleared when
				// userName is empty, so a recycled holder does not keep an old name.
				holder.tv_nick.setText(data.userName + "·为您提供更专业的服务");
			} else {
				holder.tv_nick.setText("");
			}
		}
		if (data.hasVideo) {
			holder.ivVideo.setVisibility(View.VISIBLE);
		} else holder.ivVideo.setVisibility(View.GONE);
		if (data.hasVR) {
			holder.iv_vr.setVisibility(View.VISIBLE);
		} else holder.iv_vr.setVisibility(View.GONE);
		if (data.has360) {
			holder.iv_360.setVisibility(View.VISIBLE);
		} else holder.iv_360.setVisibility(View.GONE);
		// hasDiscount is numeric; any positive value shows the sale badge, while zero or a
		// negative value hides it.
		if (data.hasDiscount > 0) {
			holder.ivSale.setVisibility(View.VISIBLE);
		} else holder.ivSale.setVisibility(View.GONE);

		// The choose marker is hidden on every bind in this list.
		holder.ivChoose.setVisibility(View.GONE);
		// Tapping anywhere on the card body opens the house details with the row's id, houseType1
		// and houseFrom.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.houseFrom);
			}
		});
		//降价户型列表
		if (!Tool.isEmptyList(data.room)) {
			holder.llRoom.setVisibility(View.VISIBLE);
			if (holder.mRecyclerView != null) {
				// A new DiscountRoomAdapter over this row's room list is set on every bind,
				// replacing the one a recycled holder may still carry.
				DiscountRoomAdapter adapter2 = new DiscountRoomAdapter(mContext, data.room);
				holder.mRecyclerView.setAdapter(adapter2);
			}
		} else {
			holder.llRoom.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// Counts the base class's datas list, which onBindViewHolder indexes by position.
		return datas.size();
	}

	/**
	 * This holder is an inner class so that its field initializers and constructor can use
	 * mContext. Its two tag adapters are attached once here and refilled on each bind.
	 */
	class ImageViewHolder extends RecyclerView.ViewHolder {

		public RoundedImageView img;

		public TextView tvTitle;

		public TextView tvAddress;

		public TextView tvPrice;

		/**
		 * This field initializer runs before the constructor body, so the adapter already exists
		 * when it is attached to cListView.
		 */
		public HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter
				(mContext);

		/**
		 * cListView shows the top state tags through topAdapter, and communtityListView shows the
		 * middle tags through middleAdapter.
		 */
		public CommuntityListView cListView;

		public CommunityHouseTagAdapter2 middleAdapter;

		public CommuntityListView communtityListView;

		public TextView liveType;

		public View item;

		public LinearLayout ll_item_news;

		public TextView tv_item_news;

		public LinearLayout ll_item_guwen;

		public TextView tv_nick;

		public RoundedImageView ivIcon;

		public ImageView ivPhone;

		public ImageView ivMsg;

		public ImageView ivVideo, iv_vr, iv_360;

		public View ivSale;

		public ImageView ivChoose;

		public View llRoom;

		public RecyclerView mRecyclerView;

		public ImageViewHolder(View views) {

			super(views);

			img = (RoundedImageView) views.findViewById(R.id.house_main_newHouse_ivIcon);

			cListView = (CommuntityListView) views.findViewById(R.id
					.house_main_newHouse_communityListViewTop);

			cListView.setAdapter(topAdapter);

			tvTitle = (TextView) views.findViewById(R.id.house_main_newHouse_tvName);

			item = views.findViewById(R.id.house_main_newHouse_body);

			tvAddress = (TextView) views.findViewById(R.id.house_main_newHouse_tvDress);

			middleAdapter = new CommunityHouseTagAdapter2(mContext);

			communtityListView = (CommuntityListView) views.findViewById(R.id
					.house_main_newHouse_tagCommunityListView);

			communtityListView.setAdapter(middleAdapter);

			tvPrice = (TextView) views.findViewById(R.id.house_main_newHouse_tvPrices);

			ll_item_news = (LinearLayout) views.findViewById(R.id.ll_item_news);

			tv_item_news = (TextView) views.findViewById(R.id.tv_item_news);

			ll_item_guwen = (LinearLayout) views.findViewById(R.id.ll_item_guwen);
			tv_nick = (TextView) views.findViewById(R.id.tv_nick);
			ivIcon = (RoundedImageView) views.findViewById(R.id.iv_icon);
			ivPhone = (ImageView) views.findViewById(R.id.iv_phone);
			ivMsg = (ImageView) views.findViewById(R.id.iv_msg);
			ivVideo = (ImageView) views.findViewById(R.id.iv_video);
			iv_vr = (ImageView) views.findViewById(R.id.iv_vr);
			iv_360 = (ImageView) views.findViewById(R.id.iv_360);
			liveType = (TextView) views.findViewById(R.id.tv_vType);

			View bottomDistance = views.findViewById(R.id.space);
			// The spacer is hidden once per holder and nothing in this adapter shows it again.
			bottomDistance.setVisibility(View.GONE);

			ivChoose = (ImageView) views.findViewById(R.id.iv_choose);
			ivSale = views.findViewById(R.id.iv_sale);

			mRecyclerView = (RecyclerView) views.findViewById(R.id.rcv_room);
			// The room strip gets its horizontal layout manager once per holder; only its adapter
			// is swapped on each bind.
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager
					.HORIZONTAL, false));

			llRoom = views.findViewById(R.id.ll_room);
		}

	}

	/**
	 * Shows the room list passed to its constructor, not the base class's datas. Each room shows
	 * its roomStr, an optional floorage, the old price struck through, the new price, the spread
	 * and one state tag.
	 */
	private class DiscountRoomAdapter extends BaseRecycleViewAdapter<HouseListEntity.HouseRoom> {
		private Context context;
		private List<HouseListEntity.HouseRoom> mList;

		public DiscountRoomAdapter(Context context, List<HouseListEntity.HouseRoom> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates into parent without attaching, so the parent's layout params apply to each
			// room item.
			View view = LayoutInflater.from(context).inflate(R.layout.discount_room_item, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			MyViewHolder viewHolder = (MyViewHolder) holder;

			// A new tag adapter is built and attached on every bind, so a recycled room holder
			// never shows another room's state.
			HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(HouseDiscountListAdapter.this.mContext);
			viewHolder.mStateView.setAdapter(topAdapter);

			viewHolder.mTvHuXing.setText(mList.get(position).roomStr);
			if (!TextUtils.isEmpty(mList.get(position).floorage)) {
				viewHolder.mTvMianJi.setText(mList.get(position).floorage);
				viewHolder.mTvMianJi.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mTvMianJi.setVisibility(View.GONE);
			}

			viewHolder.mTvPrice.setText(mList.get(position).price);
			// setFlags replaces all paint flags with strike-through plus anti-aliasing to mark the
			// old price.
			viewHolder.mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			viewHolder.mTvNewPrice.setText(mList.get(position).newPrice);

			viewHolder.mTvSpread.setText("已降"+mList.get(position).spread);
			List<TagBean> tagsTop = new ArrayList<>();
			TagBean stag;
			// The state tag is added only when its tagStr is non-empty, so the tag list holds at
			// most one entry.
			stag = new TagBean(mList.get(position).state);
			if (!TextUtils.isEmpty(stag.tagStr)) {
				tagsTop.add(stag);
			}
			topAdapter.setDatas(tagsTop);
			topAdapter.notifyDataSetChanged();

			viewHolder.mRoom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(HouseDiscountListAdapter.this.mContext, NewHousePicActivity.class);
					// Each tap opens the picture screen for the room at the captured position,
					// passing its roomId under the "roomId" extra.
					mIntent.putExtra("roomId", mList.get(position).roomId);
					HouseDiscountListAdapter.this.mContext.startActivity(mIntent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {

			TextView mTvNewPrice;
			TextView mTvPrice;
			TextView mTvSpread;
			TextView mTvHuXing;
			TextView mTvMianJi;
			CommuntityListView mStateView;
			View ivSale;
			View mRoom;

			public MyViewHolder(View itemView) {
				super(itemView);

				mTvNewPrice = (TextView) itemView.findViewById(R.id.tv_newPrice);
				mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
				mTvSpread = (TextView) itemView.findViewById(R.id.tv_spread);
				mTvHuXing = (TextView) itemView.findViewById(R.id.tv_huXing);
				mTvMianJi = (TextView) itemView.findViewById(R.id.tv_mianji);
				mStateView = (CommuntityListView) itemView.findViewById(R.id.state_view);
				ivSale =  itemView.findViewById(R.id.iv_sale);
				mRoom =  itemView.findViewById(R.id.mRoom);
			}
		}
	}

}
