/*
 * Fills each row of a price-evaluation history list with a community's name, address, average
 * price and two change figures, margin and yearMargin. Both figures are parsed from strings and
 * shown the same way: zero as 持平 in orange with the arrow hidden, a rise in red with an up arrow,
 * a fall in green with a down arrow, always as an absolute percentage. Tapping a row opens that
 * community's price details, and the last row drops its bottom divider.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceDetailsActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseHistoryEvalue;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.UITool;

/**
 * 历史评估
 */
public class EvlueHousePriceHistoryAdapter extends BaseListViewAdapter<HouseHistoryEvalue> {

	/**
	 * Used for colour lookups and as the launch context for the details screen.
	 */
	private BaseActivity mBaseActivity;
	
	
	public EvlueHousePriceHistoryAdapter(BaseActivity baseActivity){
		mBaseActivity = baseActivity;
	}
	
	@Override
	public Object createViewHolder(View convertView, int position) {
		ViewHolder holder = new ViewHolder(convertView);
		return holder;
	}

	@Override
	public void showItemData(Object holderObj, int position,final HouseHistoryEvalue data) {
		ViewHolder holder = (ViewHolder) holderObj;
		holder.name01.setText(data.name);
		holder.name02.setText(data.address);
		holder.price01.setText(data.avgPrice);
		
		// margin is a numeric string; null or non-numeric text throws before the change fields are
		// set.
		double m=Double.valueOf(data.margin);
		if(m==0){//持平
			holder.price02.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.orange_f58500));
			holder.show02.setVisibility(View.GONE);
			holder.show02.setImageResource(R.mipmap.ping_small);
			holder.price02.setText("持平");
		}else{
			boolean mUp = false;//升
			if(m>0)mUp = true;
			else mUp = false;//降
			
			
			if(mUp)holder.price02.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.red_df3031));
			else holder.price02.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.green_8fd684));
			holder.show02.setVisibility(View.VISIBLE);
			holder.show02.setImageResource(mUp?R.mipmap.shang_small:R.mipmap.xia_small);
			
			// The sign is already shown by colour and arrow, so -2.5 is displayed as 2.5% in green
			// with a down arrow.
			m=Math.abs(m);
			
			holder.price02.setText(m + "%");
		}
		
		// The same rules repeat for the year-over-year figure, reusing m.
		m=Double.valueOf(data.yearMargin);
		if(m==0){//持平
			holder.price03.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.orange_f58500));
			holder.show03.setVisibility(View.GONE);
			holder.price03.setText("持平");
			holder.show03.setImageResource(R.mipmap.ping_small);
		}else{
			boolean mUp = false;//升
			if(m>0)mUp = true;
			else mUp = false;//降
			
			if(mUp)holder.price03.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.red_df3031));
			else holder.price03.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.green_8fd684));
			holder.show03.setVisibility(View.VISIBLE);
			holder.show03.setImageResource(mUp?R.mipmap.shang_small:R.mipmap.xia_small);
			
			m=Math.abs(m);
			
			holder.price03.setText(m + "%");
		}
		
		holder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckHousePriceDetailsActivity.start(mBaseActivity,data.communityId);
			}
		});
		
		
		// The divider is hidden only for position getCount()-1, so a list of 4 rows shows it under
		// rows 0 to 2.
		UITool.setViewGoneOrVisible(position==getCount()-1?false:true, holder.line_cu);
		
		
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_house_price_see_history;
	}

	class ViewHolder{
		public View item;
		public TextView name01;
		public TextView name02;
		public TextView price01;
		public TextView price02;
		public ImageView show02;
		public TextView price03;
		public ImageView show03;
		public View line_cu;
		
		/**
		 * line_xi is hidden for every row; only line_cu is toggled per position.
		 */
		public ViewHolder(View convertView){
			item = convertView.findViewById(R.id.price_history_body);
			name01 = (TextView) convertView.findViewById(R.id.price_history_tvName1);
			name02 = (TextView) convertView.findViewById(R.id.price_history_tvName2);
			price01 = (TextView) convertView.findViewById(R.id.price_history_tvPrice1);
			price02 = (TextView) convertView.findViewById(R.id.price_history_tvPrice2);
			show02 = (ImageView) convertView.findViewById(R.id.price_history_ivShow2);
			price03 = (TextView) convertView.findViewById(R.id.price_history_tvPrice3);
			show03 = (ImageView) convertView.findViewById(R.id.price_history_ivShow3);
			convertView.findViewById(R.id.line_xi).setVisibility(View.GONE);
			line_cu = convertView.findViewById(R.id.line_cu);
		}
	}
}
