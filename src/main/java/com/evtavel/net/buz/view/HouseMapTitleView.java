/*
 * A title bar for the map screen, with a back button, a search entry, a list button and a row of
 * type tabs built from a key-to-label map. setData records the starting type, inflates one tab per
 * key and highlights the tab that matches the type. A tab click updates the current type, tells
 * the listener and re-highlights the tabs through setLayout. The list button compares the current
 * type with the starting one: if they differ it opens a new list screen, otherwise it goes back.
 * The click handlers cast the context to HouseMapActivity.
 */
package com.evtavel.net.buz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.activity.activity_house.SearchHouseActivity;
import com.evtavel.net.buz.activity.house_list.BaseHouseListActivity;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.util.Tool;

import java.util.HashMap;
import java.util.Map;

public class HouseMapTitleView extends RelativeLayout {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mParent,mViewParent;
	/**
	 * Maps each type key to its tab view, so setLayout can restyle every tab; tab order follows
	 * the key order of the map passed to setData.
	 */
	private Map<String,RelativeLayout> viewMap=new HashMap<>();
	/**
	 * mLastType holds the last tab key that was acted on, so clicking the same tab again does not
	 * call the listener a second time.
	 */
	private String city,mType,mLastType="";
	private boolean mIsDiff;
	private String mFirstType;
	/**
	 * Only this two-argument constructor inflates the layout and wires the buttons; the other
	 * constructors just call super.
	 */
	public HouseMapTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
		mParent=(LinearLayout) mLayoutInflater.inflate(R.layout.house_map_title_view,null);
		mParent.findViewById(R.id.imgReturn_house_map_title_view).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HouseMapActivity)mContext).onBackPressed();
			}
		});
		mParent.findViewById(R.id.search_house_map_title_view).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchHouseActivity.start((Activity)mContext, mType, true);
			}
		});
		mParent.findViewById(R.id.imgToList_house_map_title_view).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mIsDiff is true when the tab now chosen differs from the starting type. In that
				// case every activity except MainActivity is finished and a list screen opens with
				// the current type and city. The map fragment's selected data is passed when the
				// fragment exists.
				if(mIsDiff){
					AppActivities.finishExcept(MainActivity.class);
					HouseMapActivity activity=(HouseMapActivity)mContext;
					if(activity != null && activity.mHouseMapFragment != null){
						BaseHouseListActivity.start(mContext, mType,city,activity.mHouseMapFragment.getSelectedData());
					}else{
						BaseHouseListActivity.start(mContext, mType,city,null);
					}
				}else{
					((HouseMapActivity)mContext).onBackPressed();
				}
			}
		});
		mViewParent=(LinearLayout) mParent.findViewById(R.id.viewParent_house_map_title_view);
		addView(mParent);
	}

	public HouseMapTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HouseMapTitleView(Context context) {
		super(context);
	}
	
	/**
	 * Does nothing for an empty type or an empty map. Otherwise the type becomes both the current
	 * and the starting type, and one tab is added for each key.
	 */
	public void setData(String city,String type,Map<String, String> data,OnChooseItemListener listener){
		if(Tool.isEmpty(type) || data == null || data.size() == 0){
			return;
		}
		mType=type;
		this.city=city;
		mFirstType=type;
		
		for(final String key:data.keySet()){
			RelativeLayout view=(RelativeLayout) mLayoutInflater.inflate(R.layout.house_map_title_text_view, null);
			viewMap.put(key, view);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// mType and mIsDiff are updated before the repeat check, so even a repeated
					// click records the type that the list button will use.
					mType=key;
					mIsDiff= !mFirstType.equals(mType);
					if(key.equals(mLastType)){
						return;
					}
					listener.onChoose(key);
					setLayout(key);
					mLastType=key;
					
				}
			});
			// Only the tab whose key equals the starting type is highlighted at first; the other
			// tabs keep their layout defaults until setLayout runs.
			if(key.equals(type)){
				((TextView)view.findViewById(R.id.tv_house_map_title_text_view)).setTextColor(Color.parseColor("#0074e0"));
				view.findViewById(R.id.line_house_map_title_text_view).setVisibility(View.VISIBLE);
			}
			((TextView)view.findViewById(R.id.tv_house_map_title_text_view)).setText(data.get(key));
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Layout margins are in pixels, so this gap is 70px whatever the screen density.
			params.rightMargin=70;
			view.setLayoutParams(params);
			mViewParent.addView(view);
		}
	}
	
	/**
	 * Gives the tab for type blue text and a visible underline, and resets every other tab to
	 * black text with the underline hidden.
	 */
	private void setLayout(String type){
		if(viewMap == null || viewMap.size() == 0){
			return;
		}
		RelativeLayout view;
		for(String key:viewMap.keySet()){
			view=viewMap.get(key);
			if(type.equals(key)){
				((TextView)view.findViewById(R.id.tv_house_map_title_text_view)).setTextColor(Color.parseColor("#0074e0"));
				view.findViewById(R.id.line_house_map_title_text_view).setVisibility(View.VISIBLE);
			}else{
				((TextView)view.findViewById(R.id.tv_house_map_title_text_view)).setTextColor(Color.parseColor("#000000"));
				view.findViewById(R.id.line_house_map_title_text_view).setVisibility(View.GONE);
			}
		}
	}
	public interface OnChooseItemListener{
		void onChoose(String type);
	}

}
