/*
 * Lists the service categories under a parent type, fetched from CommunityClient, for picking one
 * to publish. The launch extras written by start are read in initialize and handed to
 * ServiceSortAdapter. initData then fills the shared list and refreshes the adapter, with the
 * change holder switching between the data and error views, and onErrorViewRefresh retries. A
 * RESULT_OK result for request code 287 is passed back unchanged to the caller and the screen
 * closes.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.ServiceSortAdapter;
import com.evtavel.net.buz.entity.Finds.ServictSort;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class ReleaseServiceActivity extends BaseActivity {

	private ListView lview;
	
	private ReleaseServiceActivity instance;
	
	private String parentType = "";
	
	/**
	 * Owned here and shared by reference with the adapter; initData only appends to it, then
	 * notifies the adapter.
	 */
	private List<ServictSort> list = new ArrayList<ServictSort>();
	
	private ServiceSortAdapter adapter;
	

	private boolean isGoToHouseLifeService;
	
	/**
	 * 
	 * @param activity
	 * @param parentId	父类ID。
	 * @param parentName 父类名。
	 * @param parentType 父类类型。
	 * @param requestCode 请求码。
	 * @param isGoToHouseLifeService 是否从房屋生活服务进入。
	 */
	public static void start(Activity activity, String parentId, String parentName, String parentType, int requestCode, boolean isGoToHouseLifeService) {
		Intent intent = new Intent(activity, ReleaseServiceActivity.class);
		intent.putExtra("parentId", parentId);
		intent.putExtra("parentName", parentName);
		intent.putExtra("parentType", parentType);
		intent.putExtra("isGoToHouseLifeService", isGoToHouseLifeService);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_service);
		instance = this;
		isGoToHouseLifeService = getIntent().getBooleanExtra("isGoToHouseLifeService", false);
		initialize();
		initData();
	}

	private void initialize() {
		initChangeHolder();
		lview = (ListView) findViewById(R.id.lview);
		parentType = getIntent().getStringExtra("parentType");
		String parentId = getIntent().getStringExtra("parentId"); //父类ID
		String parentName = getIntent().getStringExtra("parentName");
		// Created before any data arrives, bound to the still empty list.
		adapter = new ServiceSortAdapter(instance, list, parentId, parentName, parentType, isGoToHouseLifeService );
		lview.setAdapter(adapter);
	}

	@Override
	public void onErrorViewRefresh() {
		getChangeHolder().showLoadingView();
		initData();
	}

	/**
	 * Blocks a second request while one is in flight, e.g. a retry tapped during loading; every
	 * callback resets it.
	 */
	private boolean isLoad;
	/**
	 * 获取服务分类。
	 */
	private void initData() {
		if (isLoad)
			return;
		isLoad = true;

		CommunityClient.getServiceSort(parentType, new Client.RequestCallback<List<ServictSort>>() {
			@Override
			public void onSuccess(List<ServictSort> data) {
				isLoad = false;
				// Null or empty replies become an empty list, so toString and addAll succeed and
				// the data view still shows.
				if (Tool.isEmptyList(data))
					data = new ArrayList<ServictSort>();
				DLog.log(data.toString());
				list.addAll(data);
				getChangeHolder().showDataView(lview);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onStateError(int status, String msg) {
				isLoad = false;
				getChangeHolder().showErrorView();
				DLog.log("code:" + status + "--msg:" + msg);
			}

			@Override
			public void onNetError(int status) {
				isLoad = false;
				getChangeHolder().showErrorView();
				DLog.log("发布服务-网络故障");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 287 with RESULT_OK forwards the returned Intent to this screen's caller and
		// closes it.
		if(resultCode == Activity.RESULT_OK && requestCode == 287){
			//返回上一个Activity
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

}
