/*
 * Backs a ViewPager with exactly three pages: announcement text, description text, and a
 * basic-information page built from a list of ServerBean. instantiateItem builds each page's view,
 * adds it to the container and returns that same view as the page key. isViewFromObject compares
 * by identity for that reason, and destroyItem removes the view again.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.AuctionHouseDetailsEntity.DataBean.ServerBean;
import com.evtavel.net.buz.util.ScreenUtil;

import java.util.List;

public class AuctionedHouseVpAdapter extends PagerAdapter {
	private Context mContext;
	private List<ServerBean> mData;
	private String mAnnoun, mDescripe;
	private LayoutInflater mLayoutInflater;

	public AuctionedHouseVpAdapter(Context context, List<ServerBean> data, String announ, String descripe) {
		this.mContext = context;
		this.mData = data;
		this.mAnnoun = announ;
		this.mDescripe = descripe;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		// Fixed at three pages whatever the data holds; the texts and list may be empty, and the
		// pages still appear.
		return 3;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScreenUtil.init(mContext);

		// Scales design sizes given for a 750-unit-wide layout. On a 1080 px screen this is 1.44,
		// so a text size of 28 becomes about 40.3 px.
		double ninePWidth = ScreenUtil.screenWidth * 1.0 / 750;

		TextView mTv;
		switch (position) {
		case 0:
			/***************** 公告 ***************************/
		    mTv = new TextView(mContext);
            // Adds 16 px between lines on top of the normal spacing; padding is 30 px on the top
            // and right only.
            mTv.setLineSpacing(16, 1);
            mTv.setPadding(0, 30, 30, 0);
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ninePWidth * 28));
            mTv.setTextColor(Color.BLACK);
			mTv.setText(mAnnoun);
			container.addView(mTv);
			return mTv;
		case 1:
			/***************** 描述 ***************************/
            mTv = new TextView(mContext);
            mTv.setLineSpacing(16, 1);
            mTv.setPadding(0, 30, 30, 0);
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ninePWidth * 28));
            mTv.setTextColor(Color.BLACK);
            mTv.setText(mDescripe);
			container.addView(mTv);
			return mTv;
		case 2:
			/***************** 基本信息 ***************************/
			LinearLayout mLayout = addMyView();
			container.addView(mLayout);
			return mLayout;

		}
		// Reached only for a position outside 0 to 2, which getCount never produces.
		return null;
	}

	/**
	 * For each ServerBean, adds one title row and then one row per content string. For example,
	 * two beans with 2 and 3 strings give 2 + 2 + 3 = 7 rows. mData and each bean's content list
	 * must be non-null.
	 */
	private LinearLayout addMyView() {
		LinearLayout mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < mData.size(); i++) {
			View view1 = mLayoutInflater.inflate(R.layout.item1_auction_house_viewpager, mLinearLayout, false);
			final TextView mTv1 = (TextView) view1.findViewById(R.id.tv1_viewpager_auction_house);
			View view = view1.findViewById(R.id.view1_viewpager_auction_house);
			mTv1.setText(mData.get(i).getTitle());
			// Hides the extra view in the first title row only; later groups keep it.
			if (i == 0) {
				view.setVisibility(View.GONE);
			}
			mLinearLayout.addView(view1);	
			for (int j = 0; j < mData.get(i).getContent().size(); j++) {
				View view2 = mLayoutInflater.inflate(R.layout.item2_auction_house_viewpager, mLinearLayout, false);
				TextView mTv2 = (TextView) view2.findViewById(R.id.tv2_viewpager_auction_house);
				mTv2.setText(mData.get(i).getContent().get(j));
				mLinearLayout.addView(view2);	
				
			}
		}
		return mLinearLayout;
	}
}
