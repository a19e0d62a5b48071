/*
 * Binds each HouseListEntity to the same row layout the house list uses, so house news rows look
 * like house list rows. The base adapter gets the layout from getItemLayoutId and the holder from
 * createViewHolder, then calls showItemData with that holder and one entity. showItemData fills
 * text and images, refills the holder's two nested tag adapters, picks which badges and advisor
 * controls to show, and sets tap handlers for detail, news, chat, phone and sign-up. Holders are
 * reused across rows, so each branch sets visibility both ways rather than only showing views.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘资讯页：与楼盘列表相同样式
 */

public class NewHouseNewsDetailListAdapter extends BaseListViewAdapter<HouseListEntity> {
	public Context mContext;
	public List<HouseListEntity> pkSelectList=new ArrayList<>();

	/**
	 * The context loads images and colours and is cast to Activity or BaseActivity inside the tap
	 * handlers, so it must be an activity for those taps to work.
	 */
	public NewHouseNewsDetailListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * The row type is ignored; every row inflates the same layout.
	 */
	@Override
	public int getItemLayoutId(int type) {
		return R.layout.item_house_main_new_house;
	}

	@Override
	public Object createViewHolder(View view, int type) {
		return new NewHouseViewHolder(view);
	}

	@Override
	public void showItemData(Object viewholder, int position, HouseListEntity data) {
		getItemViewType(position);
		NewHouseViewHolder holder = (NewHouseViewHolder) viewholder;
		//请求图
		GlideUtils.glideItemImage(mContext, data.img, holder.img);
		//标题
		holder.tvTitle.setText(data.name);
		//楼盘标签
		List<TagBean> list = new ArrayList<TagBean>();
		// Sell state and rent state each become a top tag only when their tagStr is non-empty, so
		// the list holds zero, one or two tags; setDatas replaces whatever the reused holder
		// showed before.
		TagBean bean0 = new TagBean(data.sellState);
		if (!TextUtils.isEmpty(bean0.tagStr)) {
			list.add(bean0);
		}
		TagBean bean1 = new TagBean(data.rentState);
		if (!TextUtils.isEmpty(bean1.tagStr)) {
			list.add(bean1);
		}
		holder.topAdapter.setDatas(list);
		holder.topAdapter.notifyDataSetChanged();

		// Splits houseType1Array into the main type, whose key equals houseType1 and is kept in
		// type1, and the other values, trimmed and joined with a trailing space each; e.g.
		// [{a,"住宅"},{b,"商铺 "}] with houseType1 a gives type1 "住宅" and houseTypeS "商铺 ". If several
		// keys match, the last one wins.
		StringBuffer houseTypeS = new StringBuffer();
		String type1 = "";
		if (!Tool.isEmptyList(data.houseType1Array)) {
			for (int i = 0; i < data.houseType1Array.size(); i++) {
				if (data.houseType1Array.get(i).key.equals(data.houseType1)) {
					type1 = data.houseType1Array.get(i).value;
				} else {
					houseTypeS.append(data.houseType1Array.get(i).value.trim() + " ");
				}
			}
		}

		String allType = "";
		if (houseTypeS.length() > 0) {
			// Drops the final trailing space, so "商铺 " becomes "商铺".
			allType = houseTypeS.substring(0, houseTypeS.length() - 1);
		}

		// The main type goes first so that the span over characters 0 to type1.length below covers
		// exactly it, e.g. "住宅 商铺".
		if (!Tool.isEmpty(type1)) {
			if (allType.length() != 0) {
				allType = type1 + " " + allType;
			} else {
				allType = type1;
			}
		}

		String allQuyuHuanquan="";
		// City area is joined with " | " only when there is type text, and business area is
		// appended after "-"; e.g. "住宅 商铺", 浦东, 陆家嘴 gives "住宅 商铺 | 浦东-陆家嘴", while empty type text
		// with 浦东 gives just "浦东".
		String allQuyu=Tool.isEmpty(allType)?(allType + (TextUtils.isEmpty(data.cityArea)?"":data.cityArea)):
				allType + (TextUtils.isEmpty(data.cityArea)?"":" | " + data.cityArea);
		allQuyuHuanquan=allQuyu + (TextUtils.isEmpty(data.businessArea)?"":"-" + data.businessArea);

		// BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
		// depends on.
		holder.tvAddress.setText(allQuyuHuanquan, TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) holder.tvAddress.getText();
		// Colours and underlines only the leading main type, using the same length that was put at
		// the start of the string.
		if (!Tool.isEmpty(type1)) {
			//（设置主业态文字蓝色）
			spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)),
					0, type1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//下划线
			UnderlineSpan span = new UnderlineSpan();
			spannable.setSpan(span, 0, type1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		//价格
		holder.tvPrice.setText(data.showPrice);

		//楼盘中间标签
		List<TagBean> middleSttatus = new ArrayList<TagBean>();
		// Middle tags list every houseType2Array entry first and then every label, all with tag
		// type 3.
		if (!Tool.isEmptyList(data.houseType2Array)) {//组合标签：业态,标签
			for (int i = 0; i < data.houseType2Array.size(); i++) {//业态
				middleSttatus.add(new TagBean(3, data.houseType2Array.get(i)));
			}
		}
		if (!Tool.isEmptyList(data.label)) {
			for (int j = 0; j < data.label.size(); j++) {//标签
				middleSttatus.add(new TagBean(3, data.label.get(j)));
			}
		}

		// When there are no middle tags the adapter is not refilled, so the list is hidden rather
		// than shown with the previous row's tags.
		if (!Tool.isEmptyList(middleSttatus)) {
			holder.middleAdapter.setDatas(middleSttatus);
			holder.middleAdapter.notifyDataSetChanged();
			holder.communtityListView.setVisibility(View.VISIBLE);
		} else {
			holder.communtityListView.setVisibility(View.GONE);
		}

		//楼盘动态:trendList
		if (data.trendList!=null){
			// A non-null trendList shows the news line with its title; tapping it opens the news
			// page for trendList.id with the fixed argument "5".
			holder.ll_item_news.setVisibility(View.VISIBLE);
			holder.tv_item_news.setText(data.trendList.title);
			holder.ll_item_news.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewHouseNewsDetailActivity.start((BaseActivity) mContext,data.trendList.id,"5");
				}
			});
		}else {
			holder.ll_item_news.setVisibility(View.GONE);
		}

		//顾问信息
		if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty(data.userName)) {
			// The advisor block is hidden only when accId, bigcode400 and userName are all empty;
			// otherwise avatar/message, phone and nickname are each toggled by their own field.
			holder.ll_item_guwen.setVisibility(View.GONE);
		} else {
			holder.ll_item_guwen.setVisibility(View.VISIBLE);
			// Avatar and message icons both depend on accId: tapping the avatar opens that
			// account's profile, and tapping message starts a one-to-one chat using accId,
			// userName and photo.
			if (!Tool.isEmpty(data.accId)) {//头像
				GlideUtils.glideIcon(mContext, data.photo, holder.ivIcon);
				holder.ivIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MeMainActivity.start((Activity) mContext, data.accId);
					}
				});
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivMsg.setVisibility(View.VISIBLE);
				holder.ivMsg.setOnClickListener(new View.OnClickListener() {//发信息
					@Override
					public void onClick(View v) {
						SFChatKit.startP2PChat((BaseActivity) mContext,data.accId,data.userName,data.photo,0,"",null);
					}
				});
			} else {
				holder.ivIcon.setVisibility(View.GONE);
				holder.ivMsg.setVisibility(View.GONE);
			}

			// The phone icon appears only with a bigcode400 number, which the tap passes to
			// Tool.call400Phone.
			if (!Tool.isEmpty(data.bigcode400)) {//电话
				holder.ivPhone.setVisibility(View.VISIBLE);
				holder.ivPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tool.call400Phone((BaseActivity) mContext,data.bigcode400);
					}
				});
			} else {
				holder.ivPhone.setVisibility(View.GONE);
			}

			if (!Tool.isEmpty(data.userName)) {
				// The nickname is cleared when userName is empty so a reused row does not keep the
				// previous name.
				holder.tv_nick.setText(data.userName + "·为您提供更专业的服务");
			} else {
				holder.tv_nick.setText("");
			}
		}

		//是否展示视频
		if (data.hasVideo) {
			holder.ivVideo.setVisibility(View.VISIBLE);
		} else {
			holder.ivVideo.setVisibility(View.GONE);
		}

		//是否展示VR
		if (data.hasVR) {
			holder.iv_vr.setVisibility(View.VISIBLE);
		} else {
			holder.iv_vr.setVisibility(View.GONE);
		}

		//是否展示360
		if (data.has360) {
			holder.iv_360.setVisibility(View.VISIBLE);
		} else {
			holder.iv_360.setVisibility(View.GONE);
		}

		//是否展示直播、特价、自定义标签:哪个值存在，展示哪个
		//1：自定义标签，2：特价,3:直播
		if (!Tool.isEmpty(data.imgLabel)) {
			// Only one of three corner badges is shown, in priority order: custom label text, then
			// discount when hasDiscount > 0, then live status. liveType 1, 2 and 0 each get their
			// own text and background; any other value hides the badge.
			holder.tvCustom.setText(data.imgLabel);
			holder.tvCustom.setVisibility(View.VISIBLE);
			holder.ivSale.setVisibility(View.GONE);
			holder.liveType.setVisibility(View.GONE);
		} else {//自定义标签不展示，其他标签有可能展示
			holder.tvCustom.setVisibility(View.GONE);
			//判断是否特价
			if (data.hasDiscount > 0) {//有特价显示特价
				holder.ivSale.setVisibility(View.VISIBLE);
				holder.liveType.setVisibility(View.GONE);
			} else {
				holder.ivSale.setVisibility(View.GONE);
				//直播状态
				if (data.liveType == 1) {
					holder.liveType.setVisibility(View.VISIBLE);
					holder.liveType.setText("实播中");
					holder.liveType.setBackgroundResource(R.drawable.bg_rede83636);
				} else if (data.liveType == 2) {
					holder.liveType.setVisibility(View.VISIBLE);
					holder.liveType.setText("实播回放");
					holder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
				} else if (data.liveType == 0) {
					holder.liveType.setVisibility(View.VISIBLE);
					holder.liveType.setText("实播预告");
					holder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
				} else {
					holder.liveType.setVisibility(View.GONE);
				}
			}
		}

		// The selection mark is hidden on every row of this list.
		holder.ivChoose.setVisibility(View.GONE);

		// 进入楼盘详情页
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row opens house details with id, houseType1 and houseFrom.
				NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.houseFrom);
			}
		});

		//报名
		holder.tvSignUp.setVisibility(View.VISIBLE);
		holder.tvSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sign-up opens a dialog for this house's name and id with the title "报名入口" and
				// mode 2.
				UITool.showDialog(mContext,data.name,data.id,"报名入口",2,"","");
			}
		});
	}

	/**
	 * Looks up each row's views once and keeps them for reuse. The field initializer for
	 * topAdapter runs before the constructor body, so the adapter already exists when the top list
	 * is given it.
	 */
	private class NewHouseViewHolder {
		public HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
		public CommunityHouseTagAdapter2 middleAdapter;
		public RoundedImageView img;
		public CommuntityListView cListView, communtityListView;
		public TextView tvTitle, tvPrice, tvAddress, tv_item_news,tv_nick;
		public ImageView iv_vr, ivChoose, ivVideo, iv_360, ivMsg,ivPhone;
		public LinearLayout ll_item_news,ll_item_guwen;
		public View item, ivSale;
		public RoundedImageView ivIcon;
		public TextView liveType;
		public TextView tvCustom;
		public View tvSignUp;

		public NewHouseViewHolder(View view) {
			img = view.findViewById(R.id.house_main_newHouse_ivIcon);
			cListView = view.findViewById(R.id.house_main_newHouse_communityListViewTop);
			cListView.setAdapter(topAdapter);
			tvTitle = view.findViewById(R.id.house_main_newHouse_tvName);
			item = view.findViewById(R.id.house_main_newHouse_body);
			tvAddress = view.findViewById(R.id.house_main_newHouse_tvDress);
			middleAdapter = new CommunityHouseTagAdapter2(mContext);
			communtityListView = view.findViewById(R.id.house_main_newHouse_tagCommunityListView);
			communtityListView.setAdapter(middleAdapter);
			tvPrice = view.findViewById(R.id.house_main_newHouse_tvPrices);
			ll_item_news=view.findViewById(R.id.ll_item_news);
			tv_item_news=view.findViewById(R.id.tv_item_news);
			ll_item_guwen=view.findViewById(R.id.ll_item_guwen);
			tv_nick=view.findViewById(R.id.tv_nick);
			ivIcon=view.findViewById(R.id.iv_icon);
			ivPhone=view.findViewById(R.id.iv_phone);
			ivMsg=view.findViewById(R.id.iv_msg);
			ivVideo=view.findViewById(R.id.iv_video);
			iv_vr=view.findViewById(R.id.iv_vr);
			iv_360=view.findViewById(R.id.iv_360);
			liveType = view.findViewById(R.id.tv_vType);
			tvCustom = view.findViewById(R.id.tv_custom);
			// The spacer view is hidden for every row built by this adapter.
			view.findViewById(R.id.space).setVisibility(View.GONE);
			ivChoose = view.findViewById(R.id.iv_choose);

			tvSignUp = view.findViewById(R.id.tv_signUp);
			ivSale = view.findViewById(R.id.iv_sale);
		}
	}
}
