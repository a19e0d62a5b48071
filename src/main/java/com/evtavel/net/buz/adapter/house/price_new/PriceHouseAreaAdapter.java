/*
 * Builds each row of an area price-evaluation list from a HouseAreaEvalue (icon, name, address,
 * house count, average price and a signed change percentage), and a tap opens that area's price
 * details by id.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceDetailsActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseAreaEvalue;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;

/**
 * 片区测评adapter
 */
public class PriceHouseAreaAdapter extends BaseCommuntityListViewAdapter<HouseAreaEvalue>{

	
	public PriceHouseAreaAdapter(BaseActivity baseActivity){
		super(baseActivity);
	}
	
	
	
	@Override
	public View getView(int position) {
		// Each call inflates a new row; no view is recycled.
		View view = View.inflate(mContext, R.layout.item_house_area, null);
		
		final HouseAreaEvalue data = getItem(position);
		
		View mHouseBody = view.findViewById(R.id.price_area_body);
		
		ImageView mIcon = (ImageView) view.findViewById(R.id.price_area_ivIcon);
		TextView mName = (TextView) view.findViewById(R.id.price_area_tvName);
		TextView mAddress = (TextView) view.findViewById(R.id.price_area_tvDress);
		TextView mPrice = (TextView) view.findViewById(R.id.price_area_tvPrices);
		TextView mHouseNum = (TextView) view.findViewById(R.id.price_area_tvNum);
		TextView mPriceSacle = (TextView) view.findViewById(R.id.price_area_tvScale);
		ImageView mPriceSacleTag = (ImageView) view.findViewById(R.id.price_area_ivTag);
		
		
		View mLine = view.findViewById(R.id.price_area_line);
		
		
		GlideUtils.glideHouseItemIcon(mContext, data.img, mIcon);
		mName.setText(data.name);
		mAddress.setText(data.address);
		
		mHouseNum.setText(data.houseCount);
		
		// An empty or null avgPrice shows 待定 instead of a blank.
		mPrice.setText(TextUtils.isEmpty(data.avgPrice)?"待定":data.avgPrice);
		
		// Double.valueOf throws on a null or non-numeric margin.
		Double m = Double.valueOf(data.margin);
		// The absolute value is written before the zero check, so margin -1.5 reads 1.5% beside a
		// green down arrow; at 0 both the text and the arrow are hidden.
		mPriceSacle.setText(Math.abs(m)+"%");
		if(m==0){//持平
			mPriceSacle.setVisibility(View.GONE);
			mPriceSacleTag.setVisibility(View.GONE);
		}else{
			boolean mUp = m>0;
			
			mPriceSacle.setVisibility(View.VISIBLE);
			mPriceSacleTag.setVisibility(View.VISIBLE);
			
			mPriceSacle.setTextColor(ContextCompat.getColor(mContext, mUp?R.color.red_df3031:R.color.green_8fd684));
			mPriceSacleTag.setImageResource(mUp?R.mipmap.shang_small:R.mipmap.xia_small);
		}
		
		mLine.setVisibility(position==mDatas.size()-1?View.GONE:View.VISIBLE);//最后一条不显示分割线
		
		mHouseBody.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckHousePriceDetailsActivity.start(mContext,data.id);
			}
		});
		
		
		return view;
	}

}
