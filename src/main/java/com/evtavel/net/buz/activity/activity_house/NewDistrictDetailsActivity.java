/*
 * Shows the details of one new-district property, fetched by id and houseType1 from the launching
 * Intent, and offers favourite, share, dial and map actions. onCreate shows a loading view and
 * calls initData. Its success path fills the views in showDataView and then loads news and reviews
 * for the same property. The favourite state lives in isShouCang and collectNum, which decide the
 * result returned when the screen is opened for a result and the broadcast sent on destroy. A
 * login event matching this class's simple name reloads the data and then adds the favourite if it
 * is not already set.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.adapter.house.HouseDetailsViewPagerAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainZiXunAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.house.NewHouseNewsAndCommentsEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_house.HouseDetailInfoFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.PositionAndAroundView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseDongtaiView;
import com.evtavel.net.buz.view.HouseHuXingView;
import com.evtavel.net.buz.view.HouseMiaoShuView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述:房源详情
 **/

public class NewDistrictDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mImgReturnNewHouseDetailsActivity00, mImgShouCang, mImgNull, mImgHouseInfo;
	private TextView mTitleNewHouseDetailsActivity00, mHouseNameNewHouseDetailsActivity00, mPriceNewHouseDetailsActivity00, mAddr, mTvLittleImgNum, mCallPhoneView;
	private RelativeLayout mHouseInfoParent, mOnSaleHouseType, mHouseInfoStr, mAddrParent;
	private List<CommunityMember> mAgegtList = new ArrayList<>();
	private LinearLayout mImgNumParent, mYuanQuZiXunParent;
	private HouseDongtaiView mDongtaiView, mDianpingView;
	private HouseHuXingView mHuxingView;
	private PositionAndAroundView mPaav;
	private ArrayList<String> mImgBigs;
	private View mViewBody, mHouseMainRightViewZiXun;
	/**
	 * requestCode stays -1 unless the activity was opened through the start overload that takes a
	 * request code. collectNum is 0 until a favourite request succeeds.
	 */
	private int requestCode = -1, collectNum; // 1 取消 2 收藏
	private String mFenXiangImg, mFenXiangTitle, mFenXiangContent, mFenXiangURL, mHouseId, mHouseType1;
	private HouseMainZiXunAdapter mHouseMainZiXunAdapter; // 园区资讯
	private CommuntityListView mZiXunList; // 园区资讯ListView
	private boolean isShouCang;
	private NewHouseDetailEntity.DataBean mData;
	private ViewPager mImgBig;
	/**
	 * mTime is the autoplay delay in milliseconds, used both for the carousel's ticks and for
	 * restarting them after a touch.
	 */
	private int mTime = 3000, mPosition, mPositionCurrent;
	private ArrayList<String> mHouseImgs;
	/**
	 * Starts true so that only the first showDataView schedules the autoplay message; a later
	 * reload does not add a second self-repeating message chain.
	 */
	private boolean mIsFirst = true;
	private String className;
	/**
	 * Advances the pager by one page and schedules itself again, so autoplay runs until all
	 * messages are removed. It never checks msg.what, so the 0 queued after a touch and the 1
	 * queued at start both advance the page.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPositionCurrent++;
			mImgBig.setCurrentItem(mPositionCurrent);
			mHandler.sendEmptyMessageDelayed(1, mTime);
		}
	};

	/**
	 * Starts the screen without expecting a result, so requestCode stays -1 and Back behaves
	 * normally.
	 */
	public static void start(Context context, String houseID, String mHouseType1, String houseName) {
		Intent mIntent = new Intent(context, NewDistrictDetailsActivity.class);
		mIntent.putExtra("houseId", houseID);
		mIntent.putExtra("houseType1", mHouseType1);
		mIntent.putExtra("houseName", houseName);
		context.startActivity(mIntent);
	}

	/**
	 * Opens for a result with an empty house name. requestCode becomes the result code returned on
	 * Back when the favourite was not changed.
	 */
	public static void start(BaseActivity mActivity, String mHouseId, String mHouseType1, int requestCode) {
		Intent mIntent = new Intent(mActivity, NewDistrictDetailsActivity.class);
		mIntent.putExtra("houseId", mHouseId);
		mIntent.putExtra("houseType1", mHouseType1);
		mIntent.putExtra("houseName", "");
		mIntent.putExtra("requestCode", requestCode);
		mActivity.startActivityForResult(mIntent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_district_details);
		// The two start methods write these extras. A missing requestCode falls back to -1, which
		// marks "not opened for a result".
		Intent mIntent = getIntent();
		mHouseId = mIntent.getStringExtra("houseId");
		mHouseType1 = mIntent.getStringExtra("houseType1");
		requestCode = mIntent.getIntExtra("requestCode", -1);
		initView();
		// The loading view must be shown before initData, because the request callbacks swap it
		// for the data, empty or error view.
		getChangeHolder().showLoadingView();
		initData();
		// Registers for login only after the first request is on its way. That request will still
		// run, so a later login triggers a second load.
		subLogInEvent();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened for a result, Back returns requestCode itself as the result code, unless a
		// favourite change already set the result. Returning false stops any further handling of
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && requestCode != -1) {
			// collectNum is 0 only when no favourite request has succeeded. If one has, the
			// RESULT_OK intent set in shouCang is left in place.
			if (collectNum == 0) {
				setResult(requestCode);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		// Must come before the getChangeHolder calls in onCreate, which use the holder set up
		// here.
		initChangeHolder();
		mViewBody = findViewById(R.id.viewBody);
		mImgNull = findViewById(R.id.imgNull_new_house_detail_activity);
		mImgNumParent = findViewById(R.id.imgNumParent_new_house_detail_activity);
		mCallPhoneView = findViewById(R.id.telephoneParent_new_house_details_activity);
		mCallPhoneView.setOnClickListener(this);
		mImgShouCang = (ImageView) findViewById(R.id.imgShouCang_new_district_house_details_activity);
		mImgShouCang.setOnClickListener(this);
		findViewById(R.id.imgFenXiang_new_district_house_details_activity).setOnClickListener(this);
		mHuxingView = (HouseHuXingView) findViewById(R.id.chan_huxing);

		mOnSaleHouseType = (RelativeLayout) findViewById(R.id.onSaleHouseType_new_house_details_activity);
		mOnSaleHouseType.setOnClickListener(this);

		mImgBig = (ViewPager) findViewById(R.id.imgBig_new_house_detail_activity);
		mImgBig.setOnClickListener(this);
		mTvLittleImgNum = (TextView) findViewById(R.id.imgNumLittle_new_house_details_activity); // 图片数量

		mImgReturnNewHouseDetailsActivity00 = (ImageView) findViewById(R.id.imgReturn_new_house_details_activity00);
		mImgReturnNewHouseDetailsActivity00.setOnClickListener(this);       // 返回键
		mTitleNewHouseDetailsActivity00 = (TextView) findViewById(R.id.title_new_house_details_activity00);
		mHouseNameNewHouseDetailsActivity00 = (TextView) findViewById(R.id.houseName_new_house_details_activity00); // 房源名称
		mPriceNewHouseDetailsActivity00 = (TextView) findViewById(R.id.price_new_house_details_activity00); // 价格
		mAddrParent = (RelativeLayout) findViewById(R.id.addrParent_new_house_details_activity00);
		mAddrParent.setOnClickListener(this);
		mAddr = (TextView) findViewById(R.id.addr_new_house_details_activity00); // 房源位置

		findViewById(R.id.housePriceCalulator_new_house_details_activity00).setOnClickListener(this);      // 房贷计算器
		findViewById(R.id.seeMoreParent_house_details_activity).setOnClickListener(this);      // 查看更多信息

		mPaav = (PositionAndAroundView) findViewById(R.id.paav_new_house_details_activity); // 小区地图
		mDongtaiView = (HouseDongtaiView) findViewById(R.id.chan_dongtaiView); // 园区动态
		mDongtaiView.setTvTitle("园区动态");
		mDianpingView = (HouseDongtaiView) findViewById(R.id.chan_dianpingView); // 园区点评
		mDianpingView.setTvTitle("园区点评");
		mHouseInfoParent = (RelativeLayout) findViewById(R.id.houseInfoParent_new_house_details_activity);
		mHouseInfoParent.setOnClickListener(this);
		mImgHouseInfo = (ImageView) findViewById(R.id.imgHouseInfo_new_house_details_activity);
		mHouseInfoStr = (RelativeLayout) findViewById(R.id.houseInfoStr_new_house_details_activity);
		mYuanQuZiXunParent = (LinearLayout) findViewById(R.id.chan_house_main_zixun);
		mHouseMainRightViewZiXun = findViewById(R.id.house_main_rightView_zixun);  // 查看更多资讯
		mHouseMainRightViewZiXun.setOnClickListener(this);  // 查看更多资讯
		mZiXunList = (CommuntityListView) findViewById(R.id.house_main_communtityListView_zixun); // 园区资讯
		// The adapter starts empty, and getHouseDongTai fills it once the news request returns.
		mHouseMainZiXunAdapter = new HouseMainZiXunAdapter(mBaseActivity, false);
		mHouseMainZiXunAdapter.setType("0", "");
		mZiXunList.setAdapter(mHouseMainZiXunAdapter);
	}

	private void initData() {
		RequestParam param = new RequestParam();
		param.add("id", mHouseId);
		param.add("houseType1", mHouseType1 + "");
		HouseClient.getNewDistrictHouseDetail(param, new Client.RequestCallback<NewHouseDetailEntity>() {
			@Override
			public void onSuccess(NewHouseDetailEntity entity) throws JSONException {
				// A response counts as empty when the entity, its data or the property name is
				// null. In that case the empty view replaces the loading view and no follow-up
				// requests are sent.
				if (entity == null || entity.data == null || entity.data.name == null) {
					getChangeHolder().showEmptyView();
				} else {
					getChangeHolder().showDataView(mViewBody);
					// mData must be set before showDataView and the two follow-up requests,
					// because all of them read fields of this object.
					mData = entity.data;
					showDataView();
					getHouseDongTai();
					getHouseDianPing();
					// classNameType is 1 only after a matching login event. It is reset first so
					// that a later reload does not repeat this, and the favourite is added only if
					// it is not already set.
					if (classNameType != -1) {
						classNameType = -1;
						if (!isShouCang) {
							shouCang();
						}
					}
				}
			}

			@Override
			public void onStateError(int code, String message) {
				getChangeHolder().showErrorView();
			}

			@Override
			public void onNetError(int code) {
				getChangeHolder().showErrorView();
			}
		});

	}

	private void showDataView() {
		if (classNameType == -1) {
			// The info fragment is added only when this load was not triggered by a login event.
			// The reload after login therefore does not add a second copy to the container.
			HouseDetailInfoFragment mHouseDetailInfoFragment = HouseDetailInfoFragment.newInstance("7001", JSON.toJSONString(mData), -1); // 房源信息
			getSupportFragmentManager().beginTransaction().add(R.id.newDistrict_container_house_detail, mHouseDetailInfoFragment).commitAllowingStateLoss();
		}
		setHouseMiaoshuView(true);
		setHuxingView();
		// The hotline row is shown only when both the dial list and the display list have entries,
		// and it shows the first display entry.
		if (!Tool.isEmptyList(mData.mobile400) && !Tool.isEmptyList(mData.mobile400Play)) {
			mCallPhoneView.setVisibility(View.VISIBLE);
			mCallPhoneView.setText("招商热线：" + mData.mobile400Play.get(0));
		} else {
			mCallPhoneView.setVisibility(View.GONE);
		}
		mPaav.setAddress(mData.address, false);
		mPaav.setLatLng(mData.latitude + "", mData.longitude + "");

		// The building image row is hidden when the image URL is empty or either stored dimension
		// is zero. Otherwise the thumbnail is loaded with placeholder and error images.
		if (TextUtils.isEmpty(mData.buildingBackPic) ||
				(mData.buildingBackPicHeight == 0 || mData.buildingBackPicWidth == 0)) {
			mHouseInfoParent.setVisibility(View.GONE);
			mHouseInfoStr.setVisibility(View.GONE);
		} else {
			GlideUtils.loadImageViewLoding(mBaseActivity, mData.buildingBackPicThumbnail, mImgHouseInfo, R.mipmap.holder_rect, R.mipmap.error_rect);
		}

		mTitleNewHouseDetailsActivity00.setText(mData.name);
		mHouseNameNewHouseDetailsActivity00.setText(mData.name);
		mPriceNewHouseDetailsActivity00.setText(mData.showPrice);
		mAddr.setText(mData.address);
		mHouseImgs = mData.sImg;
		ArrayList<String> mHouseYImgs = mData.yImg;
		// The carousel is shown only when both the small and the large image lists are non-empty.
		// Otherwise a placeholder image replaces it and the image count is hidden.
		if (Tool.isEmptyList(mHouseImgs) || Tool.isEmptyList(mHouseYImgs)) {
			mImgNull.setVisibility(View.VISIBLE);
			mImgNumParent.setVisibility(View.GONE);
			mImgBig.setVisibility(View.GONE);
			return;
		} else {
			mImgNull.setVisibility(View.GONE);
			mImgNumParent.setVisibility(View.VISIBLE);
			mImgBig.setVisibility(View.VISIBLE);
		}
		if (mHouseImgs == null || mHouseImgs.size() == 0) {
			return;
		}
		// The adapter gets both lists: the small images for the pages and the large ones from
		// mData.yImg.
		mImgBig.setAdapter(new HouseDetailsViewPagerAdapter(this, mHouseImgs, mData.yImg));
		mImgBig.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeping mPositionCurrent in step with manual swipes makes the next autoplay tick
				// go on from the page the user chose.
				mPositionCurrent = position;
				mPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mImgBig.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						// A drag cancels any pending autoplay tick so the carousel does not move
						// under the finger.
						mHandler.removeCallbacksAndMessages(null);
						break;
					case MotionEvent.ACTION_UP:
						// Lifting or cancelling the touch clears pending ticks and queues one new
						// tick after mTime, which restarts the self-repeating chain.
						mHandler.removeCallbacksAndMessages(null);
						mHandler.sendEmptyMessageDelayed(0, mTime);
						break;
					case MotionEvent.ACTION_CANCEL:
						mHandler.removeCallbacksAndMessages(null);
						mHandler.sendEmptyMessageDelayed(0, mTime);
						break;
				}
				// Returning false leaves the touch to the ViewPager, so swiping still works.
				return false;
			}
		});

		mPosition = 0;// 初始为0位置
		// Starts in the middle of a range of size × 10000 pages, so the user can swipe a long way
		// in either direction. For example, 4 images give a start item of 4 × 10000 / 2 = 20000.
		mPositionCurrent = mHouseImgs.size() * 10000 / 2;
		mImgBig.setCurrentItem(mPositionCurrent);
		if (mIsFirst) {
			mIsFirst = false;
			mHandler.sendEmptyMessageDelayed(1, mTime);
		}
		mTvLittleImgNum.setText("共" + mHouseImgs.size() + "张");
	}

	private void getHouseDongTai() {
		// Requests news for this property. The response carries the news items for mDongtaiView in
		// getData and the article list in getData1.
		HouseClient.getHouseNews("3", mData.id, 2, 1, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
			@Override
			public void onSuccess(NewHouseNewsAndCommentsEntity entity) throws JSONException {
				// A null response hides only the article section. The news view is left as it was.
				if (entity == null) {
					mYuanQuZiXunParent.setVisibility(View.GONE);
					return;
				}
				mDongtaiView.setDongTaiData("1", mData.id, true, entity.getData());
				List<CircleDetailInfo> listZiXun = entity.getData1();
				if (!Tool.isEmptyList(listZiXun)) {
					mYuanQuZiXunParent.setVisibility(View.VISIBLE);
					mHouseMainZiXunAdapter.setDatas(listZiXun);
					mHouseMainZiXunAdapter.notifyDataSetChanged2();
					// The "see more" link is shown only when more than three articles came back.
					// For example, 3 articles hide it and 4 show it.
					if (listZiXun.size() <= 3) {
						mHouseMainRightViewZiXun.setVisibility(View.GONE);
					} else {
						mHouseMainRightViewZiXun.setVisibility(View.VISIBLE);
					}
				} else {  // 暂未获取到园区动态资讯
					mYuanQuZiXunParent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onStateError(int code, String message) {
				toast(message);
			}

			@Override
			public void onNetError(int code) {
				toast(Tool.ERROR_STE);
			}
		});
	}

	private void getHouseDianPing() {
		HouseClient.getNewHouseDianPing(mData.id, 2, 1, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
			@Override
			public void onSuccess(NewHouseNewsAndCommentsEntity entity) throws JSONException {
				// With no review list in the response, the review view is left unfilled.
				if (entity == null || entity.getData() == null)
					return;
				mDianpingView.setDongTaiData("2", mData.id, false, entity.getData());
			}

			@Override
			public void onStateError(int code, String message) {
				toast(message);
			}

			@Override
			public void onNetError(int code) {
				toast(Tool.ERROR_STE);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view follows the activity's pause and resume. The null checks cover these
		// callbacks running before initView assigns mPaav.
		if (mPaav != null) {
			mPaav.setPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPaav != null) {
			mPaav.setResume();
		}
	}

	private void setHuxingView() {

	}

	@Override
	public void onClick(View v) {
		// Most cases read mData, which is set only after the detail request succeeds.
		switch (v.getId()) {
			case R.id.onSaleHouseType_new_house_details_activity:  // 在售类型
				AllHouseTypeActivity.start(this, mData.id, mData.houseType1);
				break;
			case R.id.addrParent_new_house_details_activity00:  // 区域地图
				ExploreAroundActivity.start(this, mData.longitude, mData.latitude, false, "");
				break;
			case R.id.imgBig_new_house_detail_activity:             // 查看大图
				// The full-screen viewer gets the large image list, not the small one shown in the
				// pager.
				ArrayList<String> yImgList = mData.yImg;
				Intent mIntent = new Intent(NewDistrictDetailsActivity.this, HousePicsActivity.class);
				mIntent.putExtra("pictures", yImgList);
				NewDistrictDetailsActivity.this.startActivity(mIntent);
				break;
			case R.id.seeMoreParent_house_details_activity:         // 查看更多
				if (mData != null) {
					NewDistrictHouseDetailSeeMoreActivity.start(this, mData);
				}
				break;
			case R.id.imgReturn_new_house_details_activity00:
				// This matches the Back key handling: the request code is returned only when no
				// favourite change has set RESULT_OK.
				if (requestCode != -1 && collectNum == 0) {
					setResult(requestCode);
				}
				finish();
				break;
			case R.id.housePriceCalulator_new_house_details_activity00:
				startActivity(new Intent(NewDistrictDetailsActivity.this, HouseCalculaterActivity.class));
				break;

			case R.id.house_main_rightView_zixun: // 园区资讯 查看更多
				NewHouseNewsAndCommentsActivity.start(this, "3", mData.id, false);
				break;

			case R.id.houseInfoParent_new_house_details_activity: // 楼栋信息
				HouseBuildingInfoActivity.start(this, mData.id, false);
				break;

			case R.id.imgShouCang_new_district_house_details_activity: // 收藏
				shouCang();
				break;

			case R.id.imgFenXiang_new_district_house_details_activity:  // 分享
				BottomShareDialog mShareDialog = new BottomShareDialog(this, false);
				// The share title joins the name, city area and average price. The content falls
				// back to the architectural style when structure is empty.
				mFenXiangTitle = mData.name + "，" + mData.cityArea + "产业新区，" + mData.priceAvg;
				mFenXiangContent = "产权年限：" + mData.propertyYear + "\n建筑类型：" + (Tool.isEmptyStr(mData.structure) ? mData.architecturalStyle : mData.structure) + "\n开发商：" + mData.propertyName;
				mFenXiangURL = mData.url;
				mImgBigs = mData.sImg;
				// With no small images, the share dialog uses the bundled share logo. Otherwise it
				// uses the first small image.
				if (mImgBigs == null || mImgBigs.size() == 0) {
					mShareDialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, R.mipmap.share_logo, isShouCang);
				} else {
					mFenXiangImg = mImgBigs.get(0);
					mShareDialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, mFenXiangImg, isShouCang);
				}
				break;

			case R.id.telephoneParent_new_house_details_activity:
				//拨打400
				if (Tool.isEmptyList(mData.mobile400) || Tool.isEmptyList(mData.mobile400Play) || mData.mobile400.size() != mData.mobile400Play.size()) {
					ToastUtil.show("暂无咨询电话");
					return;
				}
				if (!TextUtils.isEmpty(mData.mobile400Play.get(0)) && !TextUtils.isEmpty(mData.mobile400.get(0))) {
					// The confirmation shows the first dial number, but the call itself uses the
					// first display entry.
					UITool.showDialogTwoButton(this, "确认拨打\n" + mData.mobile400.get(0), new Runnable() {
						@Override
						public void run() {
							// A display entry without a comma is dialled as it is. An entry "A,B"
							// is dialled as "A,,B", and each comma in a dial string is a pause
							// before B is sent. If either part is empty, nothing is dialled.
							String[] message = mData.mobile400Play.get(0).split(",");
							if (message.length < 2) {
								Tool.callPhone1(NewDistrictDetailsActivity.this, mData.mobile400Play.get(0));
							} else {
								DLog.log("新房--返回的400：" + mData.mobile400Play);
								if (TextUtils.isEmpty(message[0]) || TextUtils.isEmpty(message[1]))
									return;
								String numPsw = message[0] + ",," + message[1];
								DLog.log("新房--拨打的400：" + numPsw);
								Tool.callPhone1(NewDistrictDetailsActivity.this, numPsw);
							}
						}
					});
				}
				break;
		}
	}

	private void shouCang() {
		// Chooses add or delete from isShouCang. It starts false and changes only when one of
		// these requests succeeds.
		if (!isShouCang) {
			// 添加收藏
			ComClient.addAttent(mData.id, "house", "6001", new Client.RequestCallback() {
				@Override
				public void onSuccess(Object result) throws JSONException {
					isShouCang = true;
					mImgShouCang.setImageResource(R.drawable.shoucanghong);
					Toast.makeText(NewDistrictDetailsActivity.this, "已收藏！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("data", true);
					// Sets RESULT_OK with data=true, so a caller waiting for a result learns the
					// property was favourited. collectNum 2 stops Back from overwriting this
					// result.
					setResult(RESULT_OK, intent);
					collectNum = 2;
				}

				@Override
				public void onStateError(int code, String message) {
					toast(message);
				}

				@Override
				public void onNetError(int code) {
					toast(Tool.ERROR_STE);
				}
			});
		} else {
			// 取消收藏
			ComClient.delAttent(mData.id, "house", new Client.RequestCallback<Integer>() {
				@Override
				public void onSuccess(Integer result) throws JSONException {
					isShouCang = false;
					mImgShouCang.setImageResource(R.mipmap.shoucanghui);
					Toast.makeText(NewDistrictDetailsActivity.this, "已取消！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("data", false);
					// Sets RESULT_OK with data=false. collectNum 1 also makes onDestroy send the
					// cancel broadcast.
					setResult(RESULT_OK, intent);
					collectNum = 1;
				}

				@Override
				public void onStateError(int code, String message) {
					toast(message);
				}

				@Override
				public void onNetError(int code) {
					toast(Tool.ERROR_STE);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every message stops the self-repeating autoplay chain once the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		RxBus.getInstance().unSubscribe(this);
		if (mPaav != null) {
			mPaav.setDestroy();
		}
		// The broadcast goes out only when the last successful favourite change was a removal. If
		// the user adds again after removing, collectNum becomes 2 and nothing is sent.
		if (collectNum == 1) {
			// 如果是取消了收藏，发个广播给我的收藏页面
			Intent mIntent = new Intent("MINE_COLLECT_CANCEL_ACTION");
			mIntent.putExtra("id", mHouseId);
			mIntent.putExtra("type", "house");
			LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Handles only request code 1010: the returned JSON array of members replaces
			// mAgegtList.
			case 1010:
				if (data != null) {
					String data1 = data.getStringExtra("data");
					List<CommunityMember> result;
					// A missing extra is parsed as an empty string, and the list is replaced only
					// when parsing gives a non-null result.
					if (data1 == null) {
						data1 = "";
					}
					result = com.alibaba.fastjson.JSON.parseArray(data1, CommunityMember.class);
					if (result != null) {
						mAgegtList.clear();
						mAgegtList.addAll(result);
					}
				}
				break;
		}
	}

	private void setHouseMiaoshuView(boolean isShow) {
		HouseMiaoShuView mHouseMiaosheView = (HouseMiaoShuView) findViewById(R.id.chan_houseMiaoshu);
		// The description block is hidden when isShow is false. Otherwise it gets a title and the
		// property's description text.
		if (!isShow) {
			mHouseMiaosheView.setVisibility(View.GONE);
			return;
		}
		mHouseMiaosheView.setTitle("项目介绍");
		String houseInfo = mData.describe;
		mHouseMiaosheView.setMioshuData(houseInfo, null);
	}

	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		// Retrying follows the same order as onCreate: loading view first, then the detail
		// request.
		getChangeHolder().showLoadingView();
		initData();
	}

	/**
	 * Set to 1 by a login event meant for this screen and reset to -1 by the next successful load.
	 * While it is not -1, that load skips adding the info fragment and adds the favourite.
	 */
	private int classNameType = -1;

	private void subLogInEvent() {
		// Already logged-in users never subscribe, so for them classNameType stays -1.
		if (UserInfoValue.isLogin())
			return;
		className = this.getClass().getSimpleName();
		Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
			@Override
			public void callBack(LoginSuccessEvent mLoginSuccessEvent) {
				// Login events carry the simple class name of the screen that asked for login.
				// Events meant for other screens are ignored.
				if (!mLoginSuccessEvent.eventName.equals(className))
					return;
				classNameType = 1;
				initData();
			}
		});
	}
}
