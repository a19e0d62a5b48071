/*
 * Binds recommended-community entries into fixed-size RecyclerView cards. Each card shows a cover
 * image, an optional avatar that opens a user page, a title built from name and price, and an
 * optional phone button. The holder measures the inflated card once when it is built and keeps
 * that height. Binding then gives the card new layout params with that height and a width chosen
 * by getItemViewType, which depends only on how many items the list holds. Click handlers cast the
 * Context to Activity and BaseActivity, so it must be one of those.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

public class HouseMainTjAdapter extends BaseRecycleViewAdapter<HouseDefault.DataBean.TuiHouse.Community>
{
	/**
	 * Used for image loading and for starting screens. The click handlers cast it to Activity and,
	 * for the phone button, to BaseActivity.
	 */
	private Context mContext;

	public HouseMainTjAdapter(Context mContext)
	{
		this.mContext = mContext;
	}

	class ImageViewHolder extends RecyclerView.ViewHolder
	{
		RoundedImageView bgIcon, ivIcon;
		TextView tv_title, tv_price;
		ImageView ivphone;

		RelativeLayout item;
		int height;

		public ImageViewHolder(View view)
		{
			super(view);
			bgIcon = view.findViewById(R.id.house_main_newHouse_ivIcon);
			ivIcon = view.findViewById(R.id.iv_icon);
			tv_title = view.findViewById(R.id.tv_house_title);
			tv_price = view.findViewById(R.id.tv_house_price);
			ivphone = view.findViewById(R.id.iv_phone);
			item = view.findViewById(R.id.tuijian_item);
			// UNSPECIFIED specs in both directions give the card's natural size from its layout
			// before it is attached. The stored height therefore does not depend on the
			// RecyclerView's constraints.
			int viewwidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			item.measure(viewwidth, viewHeight);
			height = item.getMeasuredHeight();
			item.getMeasuredWidth();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ImageViewHolder(View.inflate(parent.getContext(), R.layout.item_house_main_tuijian, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
		HouseDefault.DataBean.TuiHouse.Community data = datas.get(position);

		int itemType = getItemViewType(position);
		int screenWidth = ScreenUtil.screenWidth;

		// A list with several items gets narrower cards than a single item. For example, with
		// screenWidth 1080 the width is 1002 when two or more items exist and 1035 when there is
		// exactly one.
		int width = itemType == ITEM_TYPE_MAX_COUNT ? screenWidth - 78 : screenWidth - 45;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, imageViewHolder.height);

		imageViewHolder.item.setLayoutParams(params);

		GlideUtils.glideItemImage(mContext, data.img, imageViewHolder.bgIcon);
		// The avatar is shown and clickable only when the entry has an account id. Otherwise it is
		// hidden, so a recycled holder does not keep a previous row's avatar.
		if (!Tool.isEmpty(data.accId))
		{
			imageViewHolder.ivIcon.setVisibility(View.VISIBLE);
			GlideUtils.glideIcon(mContext, data.photo, imageViewHolder.ivIcon);
			imageViewHolder.ivIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					MeMainActivity.start((Activity) mContext, data.accId);
				}
			});
		}
		else
		{
			imageViewHolder.ivIcon.setVisibility(View.GONE);
		}

		imageViewHolder.tv_title.setText(data.name + "·" + data.price);

		// The phone button follows the same show-or-hide rule, keyed on bigcode400.
		if (!Tool.isEmpty(data.bigcode400))
		{
			imageViewHolder.ivphone.setVisibility(View.VISIBLE);
			imageViewHolder.ivphone.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Tool.call400Phone((BaseActivity) mContext, data.bigcode400);
				}
			});
		}
		else
		{
			imageViewHolder.ivphone.setVisibility(View.GONE);
		}

		imageViewHolder.item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Concatenating with an empty string turns type1 into text whatever its type.
				NewHouseDetailsActivity.start(mContext, data.id, data.type1 + "", data.title);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return datas.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// The view type depends on the list size, not on the position. Every row gets
		// ITEM_TYPE_MIN_COUNT when exactly one item exists and ITEM_TYPE_MAX_COUNT otherwise.
		if (datas.size() == 1)
			return ITEM_TYPE_MIN_COUNT;
		else
			return ITEM_TYPE_MAX_COUNT;
	}

	private static final int ITEM_TYPE_MIN_COUNT = 1;
	private static final int ITEM_TYPE_MAX_COUNT = 2;

}
