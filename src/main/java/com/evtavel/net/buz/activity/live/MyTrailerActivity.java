/*
 * Shows a paged list of live videos for the account passed to start, with page 1 loaded in
 * onCreate and again on every resume. Pull-to-refresh and load-more both go through loadData to
 * initData, which asks LiveClient.liveList for 10 items per page. Each response fills the shared
 * list that MyTrailerAdapter displays. Covers seen on "live" items are kept in coverSet, and "adv"
 * items with one of those covers are dropped. isLoad keeps requests from overlapping.
 */
package com.evtavel.net.buz.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.live.MyTrailerAdapter;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/** 
 * 我的预告直播
 *
 */
public class MyTrailerActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView lv;
	private MyTrailerAdapter adapter;
	private AppTitleBar titleBar;
	private TextView title_tv;
	private String nick;
	private String fAccId;
	/**
	 * True while a request is in flight; initData then returns at once, so a refresh or load-more
	 * in that time is dropped, not queued.
	 */
	private boolean isLoad=false;
	/**
	 * Last page that loaded successfully; load-more asks for pg + 1.
	 */
	private int pg=1;
	private List<VideoBean> list =new ArrayList<>();
	/**
	 * Covers of every "live" item received so far; it is never cleared, not even on refresh, so it
	 * lasts for the life of the activity.
	 */
	private Set<String> coverSet=new HashSet<>();
	
	/**
	 * The extras "targetAccId" and "nick" are read back in onCreate. FLAG_ACTIVITY_NEW_TASK is
	 * added when the context is not a BaseActivity, since Android needs it to start an activity
	 * from a non-activity context.
	 */
	public static void start(Context context, String faccId,String nick) {
		Intent intent = new Intent(context, MyTrailerActivity.class);
		if (!(context instanceof BaseActivity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("targetAccId", faccId);
		intent.putExtra("nick", nick);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commen_listview);
		Intent intent=getIntent();
		fAccId=intent.getStringExtra("targetAccId");
		nick=intent.getStringExtra("nick");
		initialize();
		getChangeHolder().showLoadingView();
		loadData(true);
	}

	private void initialize() {
		initChangeHolder();
		titleBar=(AppTitleBar) findViewById(R.id.titleBar);
		title_tv=(TextView) titleBar.findViewById(R.id.title_tv);
		title_tv.setText("实播");
		lv=(XListView) findViewById(R.id.lv);
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		adapter=new MyTrailerAdapter(this, list);
		lv.setAdapter(adapter);
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this first call meets isLoad still set and
		// is skipped; later resumes reload page 1.
		loadData(true);
	}

	public void loadData(boolean isReFresh) {
		// Refresh always asks for page 1; with pg = 2, load-more asks for page 3.
		initData(isReFresh ? 1 : pg + 1);
	}
	
	private void initData(final int page){
		if(isLoad)return;
		isLoad=true;
		LiveClient.liveList(fAccId, "3","全部", page+"", "10","", new Client.RequestCallback<List<VideoBean>>() {
			
			@Override
			public void onSuccess(List<VideoBean> response) throws JSONException {
				isLoad=false;
				// Page 1 replaces the list; any other page is appended.
				if (page == 1) list.clear();
				// All live covers on the page are collected before filtering, so an "adv" item is
				// removed even when it comes before its matching "live" item.
				for(VideoBean videoBean:response){
					if(TextUtils.equals(videoBean.type,"live")){
						coverSet.add(videoBean.cover);
					}
				}
				int received=response.size();
				Iterator<VideoBean> iterator=response.iterator();
				while (iterator.hasNext()){
					VideoBean videoBean= iterator.next();
					if(TextUtils.equals(videoBean.type,"adv")&&coverSet.contains(videoBean.cover)){
						iterator.remove();
					}
				}
				list.addAll(response);
				adapter.notifyDataSetChanged();
				// pg changes only on success, so a failed load-more retries the same page.
				pg = page;
				// 10 matches the page size sent to liveList, so a short page disables further
				// loading. The size is checked before the "adv" removals.
				lv.setPullLoadEnable(received == 10);
				if (Tool.isEmptyList(list)) getChangeHolder().showEmptyView();
				else {
					getChangeHolder().showDataView(lv);
				}
			}
			
			@Override
			public void onStateError(int errCode, String errInfo) {
				isLoad=false;
				// The error view is shown only for page 1; a later page that fails keeps the items
				// already shown and marks the list footer instead.
				if (page == 1) getChangeHolder().showErrorView();
				DLog.log("列表获取失败");
				lv.setErrorLoadMore();
			}
			
			@Override
			public void onNetError(int errCode) {
				isLoad=false;
				lv.setErrorLoadMore();
				if (page == 1) getChangeHolder().showErrorView();
				DLog.log("列表-网络故障");
			}
		});
	}

	@Override
	public void onRefresh() throws JSONException {
		loadData(true);
	}

	@Override
	public void onLoadMore() throws JSONException {
		loadData(false);
	}
}
