/*
 * A news section that lists up to five items through HouseMainZiXunAdapter and stays hidden until
 * setNewsData gets a non-empty list. A "more" control is shown only when there are more than two
 * items, and tapping it opens the full news screen with the given type and id values. setTvTitle
 * sets the heading, or hides the header area when the title is empty.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsAndCommentsActivity;
import com.evtavel.net.buz.adapter.house.HouseMainZiXunAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class HouseNewsView extends LinearLayout {
	private TextView mTvTitle;
	private Context mContext;

	private CommuntityListView mListView;
	private HouseMainZiXunAdapter mHouseMainZiXunAdapter;
	private View mDongtaiMore;
	private View mDongtai;

	public HouseNewsView(Context context) {
		this(context, null);
	}

	public HouseNewsView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public HouseNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_dongtai, this, true);
		mTvTitle = (TextView) view.findViewById(R.id.houseDongTaiParent_tvTitle);
		mDongtaiMore = view.findViewById(R.id.dongtaiMore);
		mDongtai = view.findViewById(R.id.houseDongTaiParentMoreBody);
		mListView = (CommuntityListView) view.findViewById(R.id.dongtai_listView);
		mHouseMainZiXunAdapter = new HouseMainZiXunAdapter(mContext, true);
		mListView.setAdapter(mHouseMainZiXunAdapter);
		mListView.setFocusable(false);
		setVisibility(GONE);
	}

	public void setTvTitle(String title) {
		// An empty title hides the header block instead of setting its text.
		if (mTvTitle != null) {
			if(!Tool.isEmpty(title)){
				mTvTitle.setText(title);
			}else{
				mDongtai.setVisibility(GONE);
			}
		}
		
	}

	public void setNewsData(final String moreType, final String houseIs, boolean isBaike, List<CircleDetailInfo> datas) {
		if (Tool.isEmptyList(datas)) {
			return;
		}
		// The "more" control shows only when there are more than two items. For example, eight
		// items show it and put the first five in the list, while two items hide it.
		UITool.setViewGoneOrVisible(datas.size() > 2, mDongtaiMore);
		if (mHouseMainZiXunAdapter != null) {
			setVisibility(VISIBLE);
			mHouseMainZiXunAdapter.setType(moreType,"");
			// subList returns a view backed by the caller's list, not a copy.
			mHouseMainZiXunAdapter.setDatas(datas.size() > 5 ? datas.subList(0, 5) : datas);
			mHouseMainZiXunAdapter.notifyDataSetChanged2();
		}

		// The listener is set again on each call, so it always uses the latest moreType and
		// houseIs.
		mDongtaiMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewHouseNewsAndCommentsActivity.start(mContext, moreType, houseIs, true);
			}
		});

	}

}
