/*
 * Shows a paged list of second-hand houses of type 3001, filtered by four drop-down menus (area,
 * price, rooms, more) on top of the base list activity. Launchers pass the city and flags, and
 * optionally a prior selection serialized to JSON; initIntent restores that selection and
 * setHadSeltedParam merges it into the shared mRequestParam and the tab texts. For ordinary lists,
 * page 1 first requests a promoted house and keeps the first one, then chains to the on-sale list
 * with agents; later pages go straight to the on-sale list. In isFromZhiXiao mode only the
 * promoted-house request runs, and its rows become the list.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.MainSecondHouseListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.HouseTuiGuangEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.MoreView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;

import java.util.List;

import org.json.JSONException;

public class SecoundHouseListActivity extends BaseHouseListActivity {
	private AreaView mAreaView;
	private PriceView mPriceView;
	private MoreView mMoreView;
	private HouseRoomView mHouseRoomView;
	private boolean gps;
	
	/**
	 * 
	 * @param ctx
	 * @param city
	 * @param isFromZhiXiao
	 * @param onlyNear 只看附近
	 */
	public static void start(Context ctx, String city, boolean isFromZhiXiao,boolean onlyNear) {
		Intent intent = new Intent(ctx, SecoundHouseListActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("isFromZhiXiao", isFromZhiXiao);
		// The key is spelled "onleyNear" in all three launchers, so anything reading it must use
		// that spelling.
		intent.putExtra("onleyNear", onlyNear);
		ctx.startActivity(intent);
	}
	
	/**
	 * Same as the launcher above plus the gps flag, which initIntent reads (default false) and
	 * setListViewAdapter passes to the adapter constructor.
	 */
	public static void start(Context ctx, String city, boolean isFromZhiXiao,boolean onlyNear,boolean gps) {
		Intent intent = new Intent(ctx, SecoundHouseListActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("isFromZhiXiao", isFromZhiXiao);
		intent.putExtra("onleyNear", onlyNear);
		intent.putExtra("gps", gps);
		ctx.startActivity(intent);
	}

	/**
	 * @param city
	 * @param isFromZhiXiao
	 * @param onleyNear 只看附近
	 * @param requestParam 上次所选的参数值，以json格式传递
	 */
	public static void start(BaseActivity mActivity,String city,boolean isFromZhiXiao,boolean onleyNear,RequestParam requestParam){
		Intent intent = new Intent(mActivity,SecoundHouseListActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("isFromZhiXiao", isFromZhiXiao);
		intent.putExtra("onleyNear", onleyNear);
		HouseListTransmitBean houseListTransmitBean = new HouseListTransmitBean();
		houseListTransmitBean.setRequestParam(requestParam);
		String json = JSON.toJSONString(houseListTransmitBean);
		intent.putExtra("hadSelectedRequestParam", json);
		mActivity.startActivityForResult(intent, 103);
	}

	@Override
	protected void initIntent() {
		gps = getIntent().getBooleanExtra("gps",false);
		// Fixed type for this list; because "3001" does not end with "2", the empty view's publish
		// button reads "去求购" rather than "去求租".
		type = "3001";
		String param = getIntent().getStringExtra("hadSelectedRequestParam");
		// A missing or empty extra leaves slectedData unset, so setHadSeltedParam then does
		// nothing.
		if (!TextUtils.isEmpty(param)) {
			slectedData = JSON.parseObject(param, HouseListTransmitBean.class);
		}
        // Subscribing here lets the login result come back to this screen after the empty-view
        // button sends the user to log in.
        subLogInEvent();
	}

	@Override
	protected void addDropDownMenuSonView() {
		// Creation order matches tab indices 0–3 used by showHadSeltedParam and clearParam.
		mAreaView = initAreaSonView();
		mPriceView = initPriceSonView(2);
		mHouseRoomView = initHouseRoomView(type);
		mMoreView = initMoreView(type);
	}
	@Override
	protected void setHadSeltedParam() {
		if (slectedData != null) {//上次所选的数据值
			RequestParam requestParam = slectedData.getRequestParam();
			// Only the first value of each key is kept; houseFrom is remembered so later list
			// requests send it again.
			if (requestParam.hasKey("houseFrom")) {
				houseFrom = requestParam.get("houseFrom").get(0);
			}
			if (requestParam.hasKey("keyword")) {
				keyword = requestParam.get("keyword").get(0);
			}
			setKeywordShowView();
			// The restored values go into the shared request parameters before the tabs are
			// relabelled from the same object.
			mRequestParam.addAll(requestParam);
			showHadSeltedParam(requestParam);
		}
	}
	@Override
	protected void showHadSeltedParam(RequestParam requestParam) {
		mDropDownMenu.setTabText(0, mAreaView.setHadSeletedParam(requestParam));
		mDropDownMenu.setTabText(1, mPriceView.setHadSeletedParam(requestParam));
		mDropDownMenu.setTabText(2, mHouseRoomView.setHadSeletedParam(requestParam));
		mDropDownMenu.setTabText(3, mMoreView.setHadSeletedParam(requestParam));
	}

	@Override
	protected void initListencer() {
		PageChangeHolder changeHolder = getChangeHolder();
		changeHolder.setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener(){
			@Override
			public void onEmptyShow(View contentView) {
				View clearParam_button = contentView.findViewById(R.id.clearParam_button);
				final TextView tvTitle = (TextView) contentView.findViewById(R.id.house_emity_tvTitle);
				final TextView tvButton = (TextView) contentView.findViewById(R.id.house_emity_tvButton);
				// With type "3001", the first-load empty state offers the publish flow ("去求购");
				// any later empty state offers "清空条件" instead.
				if(isFirstNet==1) {//第一次为空
					tvTitle.setText("没有符合的结果,");
					tvButton.setText(type.endsWith("2") ? "去求租":"去求购");
					tvButton.setVisibility(View.VISIBLE);
				}else {
					tvButton.setVisibility(View.VISIBLE);
					tvTitle.setText("没有符合的结果,");
					tvButton.setText("清空条件");
				}
				if(clearParam_button!=null) {
					clearParam_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(isFirstNet==1) {
	                    		// A logged-out user is sent to log in with className as the tag;
	                    		// the subscription from subLogInEvent matches that tag and then
	                    		// starts the publish flow.
	                    		if (!UserInfoValue.isLogin()) {
									LoginPhoneActivity.start2(mBaseActivity,className);
									return;
	                    		}
	                            
								HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type,null);
								// 去发布无房源的求租求购
							}else {
								// Resets isFirstNet to 0, then broadcasts a clear-parameters event
								// over RxBus for its subscribers to reset the filters.
								isFirstNet = 0;
								RxBus.getInstance()
								.post(new HouseListClearParamEvent(true));
							}
	                       
						}
					});
				}
				
			}
		});
	}
	
	@Override
	protected void initData() {
		// Page 1 of an ordinary list always goes through the promotion request first, which then
		// chains to getHouseHouseAndAgent; ZhiXiao mode loads every page from the promotion
		// request alone.
		if (isFromZhiXiao) {
			getHouseAdvertising();
		}else {
			if (pg==1) {
				getHouseAdvertising();
			}else {
				getHouseHouseAndAgent();
			}
			
		}
	}
	private String houseFrom;
	private void getHouseAdvertising(){
		if (isFromZhiXiao) {//是智销的
			// ZhiXiao mode asks for owner listings limited to the remembered houseFrom; otherwise
			// both keys are sent empty.
			mRequestParam.add("searchType","owner");
			mRequestParam.add("houseFrom",houseFrom);
		}else {
			mRequestParam.add("searchType","");
			mRequestParam.add("houseFrom","");
		}
		dealRequestParam(mRequestParam);
		HouseClient.getZhiXiaoAndTuiGuangHouse(mRequestParam, new Client.RequestCallback<HouseTuiGuangEntity>() {
			@Override
			public void onSuccess(HouseTuiGuangEntity data) throws JSONException {
				// In ZhiXiao mode the promoted rows are the page data; the header height is read
				// once, after the next layout pass, and the listener then removes itself.
				if (isFromZhiXiao) {//来自智销的楼盘列表
					mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									//必须要先layout一次之后现实完毕才能获取到他的高度
									headHeight = mHeadView.getHeight();
									DLog.log("secondHouse-------headHeight---"+headHeight);
									//解注册 
									mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							});
					dealNetData(false, data.data);
				}else {
					// On page 1 the first promoted house is flagged with houseOwnerType1 and
					// stored in zhixiaoEntity, and its houseFrom is used by the following list
					// request; an empty result clears zhixiaoEntity. Later pages leave it
					// unchanged.
					if (pg==1) {
						List<HouseListEntity> datas = data.data;
						if (datas!=null&&datas.size()!=0) {//有推广
							zhixiaoEntity = datas.get(0);
							zhixiaoEntity.houseOwnerType1 = true;
							houseFrom = zhixiaoEntity.houseFrom;
						}else {
							//无推广空白
							zhixiaoEntity = null;
						}
					}
					getHouseHouseAndAgent();
				}
			}
			@Override
			public void onStateError(int errorStateCode, String errorMsg) {
				if (isFromZhiXiao) {
					toast(errorMsg);
					dealErrorNet();
				}else {
					// In ordinary mode a promotion failure is not shown; the main list still loads
					// without a promoted entry.
					getHouseHouseAndAgent();
				}
			}
			@Override
			public void onNetError(int errorCode) {
				if (isFromZhiXiao) {
					toast(Tool.ERROR_STE);
					dealErrorNet();
				}else {
					getHouseHouseAndAgent();
				}
			}
		});
	}
	
	public void getHouseHouseAndAgent() {
		// searchType "other" together with the houseFrom from the promoted house or the restored
		// selection, which may still be null.
		mRequestParam.add("searchType","other");
		mRequestParam.add("houseFrom",houseFrom);
		dealRequestParam(mRequestParam);
		HouseClient.getOnSaleHouseList(mRequestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
			@Override
			public void onSuccess(OnSaleHouseEntity data) throws JSONException {
				// Agents are taken only on page 1; a non-empty list is wrapped in one agent entry,
				// otherwise agentEntity is cleared.
				if (pg==1) {
					List<CommunityMember> agent = data.getAgent();//经纪人
					if(!Tool.isEmptyList(agent)) {
						agentEntity = new HouseListEntity();
						agentEntity.isAgent = true;
						agentEntity.agent = agent;
					}else {
						agentEntity = null;
					}
				}
				mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								//必须要先layout一次之后现实完毕才能获取到他的高度
								headHeight = mHeadView.getHeight();
								DLog.log("secondHouse-------headHeight---"+headHeight);
								//解注册 
								mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						});
				dealNetData(false, data.getData());
			}
			@Override
			public void onStateError(int errorStateCode, String errorMsg) {
				toast(errorMsg);
				dealErrorNet();
			}
			@Override
			public void onNetError(int errorCode) {
				toast(Tool.ERROR_STE);
				dealErrorNet();
			}
		});
	}

	@Override
	protected void setListViewAdapter() {
		// The adapter is created and bound once; later calls only push the current type and data
		// into it.
		if(mAdapter==null){
			mAdapter = new MainSecondHouseListAdapter(mBaseActivity,gps);
			mListView.setAdapter(mAdapter);
			mAdapter.setCity(city);
		}
		mAdapter.setType(type);
		mAdapter.setData(mData);

	}
	
	@Override
	protected void clearParam() {
		mAreaView.initParam();
		mPriceView.initParam();
		mMoreView.initParam();
		mHouseRoomView.initParam();
		mDropDownMenu.setTabText(0, mAreaView.getFisrTitle());
		mDropDownMenu.setTabText(1, mPriceView.getFisrTitle());
		mDropDownMenu.setTabText(2, mHouseRoomView.getFisrTitle());
		mDropDownMenu.setTabText(3, mMoreView.getFisrTitle());
	}
	
	@Override
	public RequestParam getRequestParam() {
		// Builds a fresh set of parameters each call: the keyword first, then the four filter
		// views. The mMoreView check covers all four, since addDropDownMenuSonView creates them
		// together; before that only the keyword is returned.
		RequestParam requestParam = new RequestParam();
		if (!TextUtils.isEmpty(keyword)) {
			requestParam.add("keyword", keyword);
		}
		if (mMoreView!=null) {
			requestParam.addAll(mMoreView.getRequestParam());
			requestParam.addAll(mAreaView.getRequestParam());
			requestParam.addAll(mPriceView.getRequestParam());
			requestParam.addAll(mHouseRoomView.getRequestParam());
		}
		return requestParam;
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Removes this activity's RxBus subscriptions, including the login listener.
	    RxBus.getInstance().unSubscribe(this);
	}
	    
	    private String className;
	    private void subLogInEvent() {
	        // Users already logged in never subscribe, so className stays null for them.
	        if (UserInfoValue.isLogin())
	            return;
	        className = getClass().getSimpleName();
	        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
	            @Override
	            public void callBack(LoginSuccessEvent result) {
	                // Only a login started from this class (tag "SecoundHouseListActivity")
	                // continues to the publish flow; logins from other screens are ignored.
	                if (TextUtils.equals(result.eventName, className)) {
	                    HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type,null);
	                }
	            }
	            
	        });
	    }
}
