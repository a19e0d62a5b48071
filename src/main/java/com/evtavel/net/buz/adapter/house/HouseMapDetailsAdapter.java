/*
 * Adapts house entries for the map's detail popup list and reuses row views through a ViewHolder
 * stored in each view's tag. The static priceMode decides which price fields a row shows. Because
 * it is static, setting it affects every instance of this adapter at once.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseMapDetailsEntity;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.List;

// 地图找房自定义气泡适配器
public class HouseMapDetailsAdapter extends BaseAdapter
{
	private List<HouseMapDetailsEntity.DataBean> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	// selects which price fields are shown (1 or 2)
	public static int priceMode;

	public HouseMapDetailsAdapter(Context context, List<HouseMapDetailsEntity.DataBean> list)
	{
		this.mDataList = list;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mDataList.size();
	}

	@Override
	public HouseMapDetailsEntity.DataBean getItem(int position)
	{
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The row is inflated against the parent to get its layout params but is not attached. A
		// new holder caches the child lookups, so recycled rows skip findViewById.
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.house_map_details, parent, false);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.mTvType.setText(getItem(position).getRoomStr());
		// Area and facing are joined with three spaces into one text view.
		holder.mTvAcreageAndFaceTo.setText(getItem(position).getAcreage() + "   " + getItem(position).getFaceTo());

		GlideUtils.glideHouseItemIcon(mContext, getItem(position).getImg(), holder.mImg);

		// Mode 1 fills the total and per-unit price views from salePrice and price. Mode 2 puts
		// price in the total view and leaves the per-unit view as it was. Any other value leaves
		// both views untouched.
		switch (priceMode)
		{
			case 1:
				holder.mTvSumPrice.setText(getItem(position).getSalePrice());
				holder.mTvPrePrice.setText(getItem(position).getPrice());
				break;
			case 2:
				holder.mTvSumPrice.setText(getItem(position).getPrice());
				break;
		}
		return convertView;
	}

	public class ViewHolder
	{
		private ImageView mImg;
		private TextView mTvType;
		private TextView mTvAcreageAndFaceTo;
		private TextView mTvSumPrice;
		private TextView mTvPrePrice;
		private LinearLayout mLlTags;

		public ViewHolder(View view)
		{
			mImg = view.findViewById(R.id.img_house_map_details);
			mTvType = view.findViewById(R.id.houseType_house_map_details);
			mTvAcreageAndFaceTo = view.findViewById(R.id.houseAcreageAndFaceTo_house_map_details);
			mTvSumPrice = view.findViewById(R.id.houseSumPrice_house_map_details);
			mTvPrePrice = view.findViewById(R.id.housePrePrice_house_map_details);
		}
	}
}
