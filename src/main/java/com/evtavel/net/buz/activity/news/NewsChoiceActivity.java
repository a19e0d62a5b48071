/*
 * Search screen for news articles. onCreate wires the views, fetches a ranking list through
 * articleViewIndex into phAdapter, and sets up the loading, empty and error holder. Each change to
 * the text in the shared field et does one of two things. Blank text puts back the history view;
 * other text goes to searchNewsTip. searchNewsTip lets only one houseNewsList request run at a
 * time through canNet, and keeps the newest text typed meanwhile in pendingName. runPending
 * replays that text after any callback. A result replaces mAdapter's data, or shows the empty
 * panel when nothing is found.
 */
package com.evtavel.net.buz.activity.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseMainZiXunAdapter;
import com.evtavel.net.buz.adapter.house.PhangAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.SearchHistoryView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索页面
 * 
 */
public class NewsChoiceActivity extends BaseActivity {
	/**
	 * Static field, so it is shared by every instance; onDestroy nulls it only when its context is
	 * this activity, so a newer instance's assignment survives.
	 */
	public static EditText et;
	private View ivDel;
	private View listItem;
	private HouseMainZiXunAdapter mAdapter;
	private CommuntityListView searchListView;
	/**
	 * Always this activity; used as the context for both adapters.
	 */
	private NewsChoiceActivity instance;
	private View holderBody;
	private SearchHistoryView viewHistory;
	private View ll_bottom;
	private View llEmpty;
	private View ll_pHang;
	private PhangAdapter phAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_choice);
		instance = this;
		initView();
		initData();
		initListence();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (et != null && et.getContext() == this) {
			et = null;
		}
	}

	private void initView() {
		et = (EditText) findViewById(R.id.com_etId);
		ivDel = findViewById(R.id.iv_del);
		listItem = findViewById(R.id.list_item);
		searchListView = (CommuntityListView) findViewById(R.id.main_house_search_listView01);
		holderBody = findViewById(R.id.holderBody);
		ll_bottom = findViewById(R.id.ll_bottom);
		viewHistory = (SearchHistoryView) findViewById(R.id.view_history);
		llEmpty = findViewById(R.id.ll_empty);
		llEmpty.setVisibility(View.GONE);
		ll_pHang = findViewById(R.id.ll_pHang);
		CommuntityListView clv_phang = (CommuntityListView) findViewById(R.id.clv_phang);
		phAdapter = new PhangAdapter(instance);
		clv_phang.setAdapter(phAdapter);
		mAdapter = new HouseMainZiXunAdapter(instance, true);
		searchListView.setAdapter(mAdapter);
		watchSearch();
		findViewById(R.id.comment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing returns to the history view: results and the empty panel hidden, the
				// bottom area shown, and the history reloaded.
				et.setText("");
				ivDel.setVisibility(View.GONE);
				listItem.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				viewHistory.setVisibility(View.VISIBLE);
				llEmpty.setVisibility(View.GONE);
				setHistoryData();
			}
		});
	}

	public void watchSearch() {
		setHistoryData();
		et.addTextChangedListener(new MyAfterTextWatcher() {
			public void myAfterTextChanged(Editable editable) {
				// Input is trimmed, so text of only spaces is handled the same as empty.
				String str = editable.toString().trim();
				if (TextUtils.isEmpty(str)) {
					getChangeHolder().showDataView(holderBody);
					ivDel.setVisibility(View.GONE);
					listItem.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.VISIBLE);

					viewHistory.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
					// Dropping the queued text means a search that finishes after the field is
					// cleared does not start another one.
					pendingName=null;
				} else {
					// On every non-empty change the cursor is moved to the end and the soft
					// keyboard is kept open.
					et.setSelection(et.getText().length());
					et.requestFocus();
					Tool.showSoftInput(et);
					searchNewsTip(str);
					ivDel.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initListence() {
		// Uses this screen's own loading, empty and error layouts.
		initChangeHolder(R.layout.commen_loading,
				R.layout.commen_empty_house,
				R.layout.commen_error);
		// 取消
		findViewById(R.id.com_cancelId).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	private void initData() {
		// Errors are ignored here, and ll_pHang keeps whatever visibility the layout gives it.
		HouseClient.articleViewIndex(new Client.RequestCallback<Map<String,String>>() {
			
			@Override
			public void onSuccess(Map<String, String> arg0) throws JSONException {
				List<CircleDetailInfo> datas=JSON.parseArray(arg0.get("data"), CircleDetailInfo.class);
				DLog.log(datas.size()+"-------articleViewIndex");
				if(!Tool.isEmptyList(datas)){
					phAdapter.setDatas(datas);
					phAdapter.notifyDataSetChanged2();
					ll_pHang.setVisibility(View.VISIBLE);
				}else{
					ll_pHang.setVisibility(View.GONE);
				}
			}
			@Override
			public void onStateError(int arg0, String arg1) {}
			@Override
			public void onNetError(int arg0) {}
		});
	}
	
	/**
	 * True when no search request is in flight.
	 */
	private boolean canNet=true;	
	public void searchNewsTip(final String name) {
		// While a search is pending, further text changes send no request and every callback flips
		// the flag back. If "a" is still loading when "ab" is typed, "ab" is searched once the
		// pending request completes.
		if(!canNet){pendingName=name;return;}canNet=!canNet;
		// Always page 1 with an empty first argument; this screen has no paging of results.
		HouseClient.houseNewsList("", 1, name,new Client.RequestCallback<Map<String,String>>() {

			@Override
			public void onSuccess(Map<String, String> result)
					throws JSONException {
				// The flag is restored first in every callback, so the searchNewsTip call made by
				// runPending can send at once.
				canNet=!canNet;
				List<CircleDetailInfo> datas = JSON.parseArray(result.get("data"), CircleDetailInfo.class);
				DLog.log(datas.size()+"-----------data");
				if(Tool.isEmptyList(datas)){
					ll_bottom.setVisibility(View.VISIBLE);
					viewHistory.setVisibility(View.GONE);
					listItem.setVisibility(View.GONE);
					llEmpty.setVisibility(View.VISIBLE);
				}else{					
					getChangeHolder().showDataView(holderBody);
					// The query is passed to the adapter along with the results it belongs to.
					mAdapter.setType("0", name);
					mAdapter.setDatas(datas);
					mAdapter.notifyDataSetChanged2();

					ll_bottom.setVisibility(View.GONE);
					listItem.setVisibility(View.VISIBLE);
				}
				setHistoryData();
				// The pending search runs only after this result is on screen, so the newer
				// query's result replaces it.
				runPending();
			}

			@Override
			public void onStateError(int errCode, String errInfo) {
				canNet=!canNet;
				toast(errInfo);
				runPending();
			}

			@Override
			public void onNetError(int errCode) {
				canNet=!canNet;
				toast(Tool.ERROR_STE);
				runPending();
			}
		});
	}
	/**
	 * Holds only the latest text; while "a" is loading, typing "ab" then "abc" leaves "abc" as the
	 * one search run next.
	 */
	private String pendingName;
	/**
	 * pendingName is cleared before the replay, so the same text is not searched twice.
	 */
	private void runPending(){
		String next=pendingName;
		pendingName=null;
		if(next!=null)searchNewsTip(next);
	}
	private void setHistoryData(){
		// The same call fills the history on start, after clearing, and after each successful
		// search.
		viewHistory.setData("news", "");
	}
}
