/*
 * A description section with a title, a body text and a date. It starts hidden and becomes visible
 * only when setMioshuData receives non-empty text.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.MagicTextView;

public class HouseMiaoShuView extends LinearLayout {
	private TextView mMHouseMiaoshuTvTime;
	private MagicTextView mTvDesc;
	private Context mContext;
	private TextView mTitle_tv;
	
	public HouseMiaoShuView(Context context) {
		this(context, null);
	}

	public HouseMiaoShuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HouseMiaoShuView(Context context,AttributeSet attrs,int defStyleAttr){
		super(context, attrs, defStyleAttr);
		mContext = context;
		
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_miaoshu, this,true);
		
		mMHouseMiaoshuTvTime = (TextView) view.findViewById(R.id.houseMiaoshu_tvTime);
		mTvDesc = (MagicTextView) view.findViewById(R.id.tv_house_detail_desc);
		mTitle_tv = (TextView)findViewById(R.id.title_tv);
		setVisibility(GONE);
	}
	
	/**
	 * Empty or null text leaves the section as it was, hidden if it was never filled; a null date
	 * is shown as an empty string.
	 */
	public void setMioshuData(String data,String date){
		if(TextUtils.isEmpty(data)){
			return ;
		}
		mTvDesc.setText(data);
		mMHouseMiaoshuTvTime.setText(date == null ? "" : date);
		
		setVisibility(VISIBLE);
	}

	public void setTitle(String title) {
		mTitle_tv.setText(title);
	}

}
