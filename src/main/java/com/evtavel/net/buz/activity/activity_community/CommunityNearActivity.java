/*
 * Shows a paged list of communities near a location and opens a community's detail page when a row
 * is tapped. onCreate picks coordinates from either the chosen city or the GPS fix, then calls
 * initData. initData requests page pg and appends the rows to mData, which feeds the adapter. The
 * canNet flag is shared by pull-to-refresh, load-more and error-retry so that only one request
 * runs at a time. A bus subscription updates a row's last-moment text in place.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.CommunityNearyAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunityNearActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * Next page to request; it starts at 1, grows by one after each successful page, and a value
	 * of 1 means the list is replaced rather than appended to.
	 */
	private int pg = 1;
	/**
	 * False while a request is in flight; every callback in initData sets it back to true, so a
	 * failed call never leaves loading locked.
	 */
	private boolean canNet = true;
	private List<CommunityBean> mData = new ArrayList<CommunityBean>();
	private XListView xListView;
	private CommunityNearyAdapter adapter;

	private String lon;
	private String lat;

	private CommunityNearActivity context;
	private TextView mTitleBarTitle;

	/**
	 * True when the chosen city is not the GPS city; it decides the title, which coordinates are
	 * sent and the request type in initData.
	 */
	private boolean cityDifference;

	public static void start(Context context) {
		start(context, CommunityNearActivity.class);
	}

	/**
	 * The electCity extra is only logged in onCreate; NEW_TASK is added because a context that is
	 * not an activity cannot start one without it.
	 */
	public static void start2(Context context,String electCity) {
		Intent intent = new Intent(context,CommunityNearActivity.class);
		if (!(context instanceof BaseActivity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("electCity", electCity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_near);
		Um.get().eve_nearCommunity(this);
		context = this;
		
		String electCity = getIntent().getStringExtra("electCity");

		initView();
		initListence();

		DLog.log("----------" + electCity);
		DLog.log("----------" + Tool.getGpsCityName());
		DLog.log("----------" + Tool.getCityName());

		// Both coordinate lists hold latitude at index 0 and longitude at index 1, so each branch
		// reads them the same way.
		cityDifference = !Tool.isSameCity();

		if (cityDifference) {//地图选定的定位
			mTitleBarTitle.setText("推荐社区");
			lat = Tool.getCityLanLog().get(0);
			lon = Tool.getCityLanLog().get(1);
		}else{//真实定位
			mTitleBarTitle.setText("附近社区");
			lon = Tool.getGpsLanLog().get(1);
			lat = Tool.getGpsLanLog().get(0);
		}

		getChangeHolder().showLoadingView();
		initData();
	}

	private void initView(){
		initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_fubu,R.layout.commen_error);
		mTitleBarTitle = (TextView) findViewById(R.id.titleBar).findViewById(R.id.title_tv);

		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		adapter = new CommunityNearyAdapter();
		xListView.setAdapter(adapter);
	}

	private void initListence(){
		AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.titleBar);
		appTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {

			@Override
			public void setRightClick() {
				IMomentCommmunitySearchActivity.start(context);
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list's first position is taken by its own header row, so tapping position 1
				// opens mData index 0.
				CommuntityShowActivity.start(context, mData.get(position - 1).id);
			}
		});

		subscribeCommunityEvent();

	}

	/**
	 * Only claims the request slot; initData has already checked canNet before calling this.
	 */
	public void checkNetGetData(){
		if (!canNet) {
			return;
		}
		canNet = false;
	}

	private void initData(){
		if (!canNet) {
			return;
		}
		checkNetGetData();

		// Tells the server which source the coordinates came from: 12 for the chosen city, 11 for
		// the real GPS location.
		int cityType = cityDifference ? 12 : 11;
		CommunityClient.getCommunityNear("",cityType,pg,lon,lat,new Client.RequestCallback<List<CommunityBean>>() {

			@Override
			public void onSuccess(List<CommunityBean> t) throws JSONException {
				canNet = true;
				// Page 1 clears old rows and swaps the loading or error view for the list before
				// the new rows are added.
				if(pg==1){
					mData.clear();
					getChangeHolder().showDataView(xListView);
				}
				mData.addAll(t);
				adapter.setData(mData);
				// A full page of 20 rows means more may follow; a page of, say, 13 rows marks this
				// as the last page and stops load-more.
				xListView.setLastLoadItem(t.size() == 20?false:true);

				// Checked after appending, so the empty view appears only when page 1 itself came
				// back empty.
				if (Tool.isEmptyList(mData)) {
					showEmtyView(2);
				}

				pg++;
			}

			@Override
			public void onStateError(int code, String desc) {
				canNet = true;

				// A failed first page replaces the whole screen with the error view; a failed
				// later page only shows an error in the load-more footer and keeps the rows
				// already loaded.
				if (pg == 1) {
					getChangeHolder().showErrorView();
				}else{
					xListView.setErrorLoadMore(desc);
				}
			}

			@Override
			public void onNetError(int type) {
				canNet = true;
				if (pg == 1) {
					getChangeHolder().showErrorView();
				}else{
					xListView.setErrorLoadMore();
				}
			}
		});
	}

	/**
	 * @param type 1没有定位 2暂无数据
	 */
	private void showEmtyView(final int type) {
		// The listener is set before showEmptyView so the text change applies when the empty view
		// appears; type 2 and any other value get different messages, and the second line is
		// hidden in both cases.
		getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

			@Override
			public void onEmptyShow(View emptyView) {
				super.onEmptyShow(emptyView);
				TextView top_tv = (TextView) emptyView.findViewById(R.id.comment);
				TextView bottom_tv = (TextView) emptyView.findViewById(R.id.fabu_tv);
				ImageView image = (ImageView) emptyView.findViewById(R.id.imageView6);
				top_tv.setText(type == 2 ? "暂无社区" : "没有定位权限");
				bottom_tv.setVisibility(View.GONE);
			}
		});
		getChangeHolder().showEmptyView();
	}

	@Override
	public void onRefresh() throws JSONException {
		if (!canNet) {
			return;
		}
		pg = 1;
		initData();
	}

	@Override
	public void onLoadMore() throws JSONException {
		initData();
	}

	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		getChangeHolder().showLoadingView();
		pg = 1;
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the bus subscription made in subscribeCommunityEvent, so no callback reaches this
		// activity after it is gone.
		RxBus.getInstance().unSubscribe(this);
	}

	private void subscribeCommunityEvent() {
		Tool.subEvent(this, 0, new CommunityAttentionEvent(), new EventListence<CommunityAttentionEvent>() {
			@Override
			public void callBack(CommunityAttentionEvent t) {
				// Only index 3 events carry a new last-moment text; every other kind is ignored
				// here.
				if(t.index!=3){
					return;
				}

				String communityId = t.id;

				String content = t.lastMomentContent;
				for (CommunityBean rb : mData) {
					if(rb!=null&&TextUtils.equals(communityId,rb.id)){
						rb.lastMoment = content;
						// The adapter refresh is posted to the UI thread because the bus callback
						// is not assumed to run on it; the loop returns after the first matching
						// id.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
						return;
					}
				}
			}
		});
	}

}
