/*
 * Builds the community home screen: a header view holding the user's joined communities, with a
 * paged feed of nearby posts below it. Cached JSON from DiskCache fills both parts first, then
 * network calls replace it. initData1 reloads the joined list into mData02, and initData5 pages
 * the feed into mData using pg and a server timestamp, with momentNet stopping overlapping feed
 * requests. Bus events, a successful login and a move of more than 300 meters each trigger partial
 * reloads. Coordinates come from setLatLon and must be set before any request runs.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.CommunityNewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.LocSpaceBigListence;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.ComminityHeadView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 *社区功能的首页
 */
public class CommunityNewActivity extends BaseActivity implements XListView.IXListViewListener{

	private CommunityNewActivity mActivity;
	private XListView mXListView;
	private CommunityNewAdapter mAdapter;
	private ComminityHeadView mHeadView;

	private String lat;
	private String lon;

	private List<CommunityBean> mData01;
	private List<CommunityBean> mData02;
	private List<HouseListEntity> mData03;
	private List<HouseListEntity> mData04;

	/**
	 * Cursor returned with each feed page and sent back with the next one; a refresh resets it to
	 * an empty string, not to null.
	 */
	private String timestamp = null;
	private int pg = 1;
	/**
	 * False while a feed request is in flight; every initData5 callback restores it.
	 */
	private boolean momentNet = true;
	private List<CircleDetailInfo> mData = new ArrayList<CircleDetailInfo>();

	private Set<Integer> hadGetDataSet = new HashSet<Integer>();
	/**
	 * CLEAR_TOP together with SINGLE_TOP brings an existing instance to the front instead of
	 * stacking a new one; NEW_TASK is needed when the caller is not an activity.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context,CommunityNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the bus subscriptions of both the activity and the adapter and removes the
		// adapter's user-info listener, so no callback touches this screen after it is destroyed.
		RxBus.getInstance().unSubscribe(this);
		mAdapter.removemUserInfoChangedListener();
		RxBus.getInstance().unSubscribe(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_community);
		mActivity = this;
		initView();
		initListence();
		// The login event only matters to a logged-out user, whose joined list must be fetched
		// once login succeeds.
		if(!UserInfoValue.isLogin()){
			subLogInEvent();
		}
		sub300SpaceEvent();

		// The order matters: the views must exist before setLatLon passes coordinates to the
		// header, and the loading view is shown first so that cached data in initLocalData can
		// replace it.
		getChangeHolder().showLoadingView();
		setLatLon();
		initLocalData();
	}

	private void initView(){
		initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_community ,R.layout.commen_error);
		mXListView = (XListView) findViewById(R.id.xListView);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mAdapter = new CommunityNewAdapter(mActivity);
		mXListView.setAdapter(mAdapter);
		mHeadView = new ComminityHeadView(mActivity,mXListView);
		mXListView.addHeaderView(mHeadView);

		DLog.log(mHeadView.getHeight()+"-----initView-----mHeadView");
	}

	private void initListence() {
		subCommunityEvent();
		subCommunityFaBu();
		findViewById(R.id.titleBar).findViewById(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMomentCommmunitySearchActivity.start(mActivity);
			}
		});
	}

	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();

		hadGetDataSet.clear();
		getChangeHolder().showLoadingView();
		initData();
	}

	private void setLatLon(){
		boolean differentCity = !Tool.isSameCity();
		DLog.log(differentCity+"------------setLatLon");
		if(differentCity){
			lat = Tool.getCityLanLog().get(0);
			lon = Tool.getCityLanLog().get(1);
		}else{
			lat = Tool.getGpsLanLog().get(0);
			lon = Tool.getGpsLanLog().get(1);
		}
		// Both coordinates must parse as numbers, since Double.valueOf throws on null or on text
		// that is not a number.
		mHeadView.setLatLng(new LatLng(Double.valueOf(lat), Double.valueOf(lon)));
	}

	private void initLocalData(){

		// The joined-community cache is stored per account, so it is read only when an account id
		// is present.
		if (!TextUtils.isEmpty(UserInfoValue.getMyAccId())) {
			String localDataJson2 = DiskCache.get(UserInfoValue.getMyAccId()+"https://app.evtavel.com/v10/community/collect");
			if (!Tool.isEmpty(localDataJson2)) {
				mData02 = JSON.parseArray(localDataJson2,CommunityBean.class);
				DLog.log("initLocalData==============="+mData02.size());
				mHeadView.setDataJiRuSheQu(mData02);
			}
		}

		String localDataJson = DiskCache.get("https://app.evtavel.com/v10/getnear/infocommunity");

		// The cached feed is parsed and shown at once, so the screen has content while initData
		// fetches fresh pages.
		if (!Tool.isEmpty(localDataJson)) {
			List<CircleDetailInfo> localData = JSON.parseArray(localDataJson, CircleDetailInfo.class);
			mData.clear();
			mData.addAll(localData);
			mAdapter.setData(mData);
		}

		if (!Tool.isEmpty(localDataJson)) {
			getChangeHolder().showDataView(mXListView);
		}

		initData();
		DLog.log(mHeadView.getHeight()+"--------initLocalData----mHeadView");
	}

	/**
	 * Reloads the joined list and the feed; the feed page is whatever pg currently holds, so
	 * callers reset pg first when they want page 1.
	 */
	private void initData() {
		initData1();
		initData5();
	}

	/**
	 * 获取我的极入社区
	 */
	private void initData1(){
		CommunityClient.getCommunityCollect2(null,new Client.RequestCallback<List<CommunityBean>>() {

			@Override
			public void onSuccess(List<CommunityBean> t) throws JSONException {
				// Creates the list when it is null, then replaces its contents in place, so the
				// header always gets the same up-to-date list object.
				if(Tool.isEmptyList(mData02)){
					mData02 = new ArrayList<CommunityBean>();
				}
				mData02.clear();
				mData02.addAll(t);
				DLog.log("initData1==============="+mData02.size());
				mHeadView.setDataJiRuSheQu(mData02);
			}

			@Override
			public void onStateError(int code, String desc) {
			}

			@Override
			public void onNetError(int type) {
			}
		});
	}

	/**
	 * 获取二手房源信息
	 */
	private void initData3(){
		// The first argument picks the listing type: 1 fills the second-hand header section, and
		// initData4 passes 2 for rentals.
		CommunityClient.getGetnearInfo2(1,lon,lat,new Client.RequestCallback<List<HouseListEntity>>() {

			@Override
			public void onSuccess(List<HouseListEntity> t) throws JSONException {
				if(Tool.isEmptyList(mData03)){
					mData03 = new ArrayList<HouseListEntity>();
				}
				mData03.clear();
				mData03.addAll(t);
				mHeadView.setErShouFangData(mData03);
			}

			@Override
			public void onStateError(int code, String desc) {
			}

			@Override
			public void onNetError(int type) {
			}
		});
	}

	/**
	 * 获取租房源信息
	 */
	private void initData4(){

		CommunityClient.getGetnearInfo2(2,lon,lat,new Client.RequestCallback<List<HouseListEntity>>() {

			@Override
			public void onSuccess(List<HouseListEntity> t) throws JSONException {
				if(Tool.isEmptyList(mData04)){
					mData04 = new ArrayList<HouseListEntity>();
				}
				mData04.clear();
				mData04.addAll(t);
				mHeadView.setZuFangData(mData04);

			}

			@Override
			public void onStateError(int code, String desc) {
			}

			@Override
			public void onNetError(int type) {
			}
		});

	}

	private void initData5() {
		if(!momentNet){
			return;
		}
		momentNet = false;

		CommunityClient.getGetnearInfo3(pg,timestamp,lon,lat,new Client.RequestCallback<Map<String, String>>() {

			@Override
			public void onSuccess(Map<String, String> map) throws JSONException {
				if(pg == 1){
					getChangeHolder().showDataView(mXListView);
				}

				timestamp = map.get("timestamp");
				momentNet = true;
				List<CircleDetailInfo> circleDetailInfo = JSON.parseArray(map.get("info"),CircleDetailInfo.class);
				// Old rows are cleared only when page 1 brings new ones, so a cached feed stays
				// visible if the server returns nothing.
				if (pg == 1&&!Tool.isEmptyList(circleDetailInfo)) {
					mData.clear();
				}

				// A full page of 20 posts leaves load-more on; for example, 8 posts marks the last
				// page.
				mXListView.setLastLoadItem(circleDetailInfo.size() == 20?false:true);
				mData.addAll(circleDetailInfo);
				mAdapter.setData(mData);
				pg++;

			}

			@Override
			public void onStateError(int code, String desc) {
				momentNet = true;
				// A failed first page with no feed shown, not even a cached one, shows the error view.
				if (pg == 1 && Tool.isEmptyList(mData)) {
					getChangeHolder().showErrorView();
				}
				mXListView.setErrorLoadMore();
			}

			@Override
			public void onNetError(int type) {
				momentNet = true;
				if (pg == 1 && Tool.isEmptyList(mData)) {
					getChangeHolder().showErrorView();
				}
				mXListView.setErrorLoadMore();
			}
		});

	}

	@Override
	public void onRefresh() {
		try {
			// A full refresh restarts paging from page 1 with a blank cursor and reloads the
			// joined list too; exceptions are only printed.
			pg = 1;
			timestamp = "";
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadMore() throws JSONException {
		// Load-more only continues the feed; the header lists are not paged.
		initData5();
	}


	private void subCommunityEvent() {
		Tool.subEvent(this, 800, new CommunityAttentionEvent(), new EventListence<CommunityAttentionEvent>() {
			@Override
			public void callBack(CommunityAttentionEvent t) {
				// Indexes 1, 4 and 5 reload the joined list from the server, index 6 removes one
				// community locally, and index 3 updates a row's last-moment text in place.
				if(t.index==1||t.index==4||t.index==5){
					initData1();
				}else if (t.index== 6 && mData02 != null) {
					String id = t.id;
					for (CommunityBean bean : mData02) {
						if (TextUtils.equals(bean.id, id)) {
							mData02.remove(bean);
							DLog.log("subCommunityEvent==============="+mData02.size());
							mHeadView.setDataJiRuSheQu(mData02);
							// Stopping right after remove is required, because the for-each
							// iterator would throw ConcurrentModificationException on its next
							// step.
							break;
						}
					}
				}else if(t.index==3) {

					String communityId = t.id;

					String content = t.lastMomentContent;
					for (CommunityBean rb : mData02) {
						if(rb!=null&&TextUtils.equals(communityId,rb.id)){
							rb.lastMoment = content;
							return;
						}
					}

				}
			}
		});
	}

	private void subCommunityFaBu(){
		Tool.subEvent(this, 500, new CircleDetailInfo(), new EventListence<CircleDetailInfo>() {

			@Override
			public void callBack(CircleDetailInfo t) {
				// A new post resets paging and refetches the first feed page; it is dropped if a
				// feed request is already running, because initData5 checks momentNet.
				pg = 1;
				timestamp = "";
				initData5();
			}
		});
	}

	/**
	 * 删除附近资讯
	 * @param momentId
	 */
	public void deleteImomet(String momentId){
		// Removes only the first post whose mid matches; the break keeps the for-each loop from
		// going on after the list has changed.
		for (CircleDetailInfo cdi : mData) {
			if(cdi!=null&&TextUtils.equals(momentId,cdi.mid )){
				mData.remove(cdi);
				break;
			}
		}
	}

	/**
	 * 位置变化超过300米后重新加载数据
	 */
	private void sub300SpaceEvent() {
		Tool.subGpsSpace300Callback(this, new LocSpaceBigListence() {
			@Override
			public void locSpaceCallback() {
				// New coordinates come first so the following requests use the new position; with
				// no feed yet shown, the cache path runs again before fetching.
				setLatLon();
				if(!Tool.isEmptyList(mData)){
					initData();
				}else{
					initLocalData();
				}
			}
		});
	}

	/**
	 * 处理登录成功之后的事件
	 */
	private void subLogInEvent() {
		Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {

			@Override
			public void callBack(LoginSuccessEvent event) {
				// Only the joined list depends on the login, so it is the only part refetched.
				initData1();
			}
		});
	}

}
