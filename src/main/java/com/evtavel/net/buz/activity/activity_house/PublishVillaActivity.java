/*
 * Collects the details of a villa listing for either sale or rent and publishes them. trade
 * decides which price field is read, and localKey picks one of two detail layouts: current floor,
 * total floor and facing, or total floor and building type. Layout, area, price and fitment are
 * entered on this screen through dialogs and text fields. Floor details, build year and tag come
 * back from HouseReleasNewDetailsActivity, and proof images from ProvePremisesPermitActivity.
 * cheackLocalSave writes everything to the inherited bean, and publishHouse validates it, builds
 * the request for the chosen layout and passes it through image compression.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.entity.house.NewHouseDetail;
import com.evtavel.net.buz.listener.HouseSelectBuildListencer;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

public class PublishVillaActivity extends BaseHouseReleaseActivity {

	/**
	 * Holds the room, hall and bathroom counts joined by "_", for example "2_1_1". The readable
	 * text lives in tvhuxing and is saved as roomStr2.
	 */
	private String roomStr;//户型 几室几厅几卫
	private String acreage;//面积
	private String price;//售价 or 租价
	private String fitment;//装修
	private String buildYear;//建造年代
	private String tagId;

	private String currentFloor;//当前楼层
	private String totalFloor;//总楼层
	private String faceTo;//朝向
	private String buildingType;//建筑类型

	private String idCardFront;
	private String houseProperty;
	private String businessLicense;
	private String hDetail;
	/**
	 * Points at etchuzujiage for rent and at etshoujia for sale; it is set in both showUpDataView
	 * and showNoDataView.
	 */
	private EditText priceEt;
	private boolean isZu;
	private boolean isHaoZhaiActivity;
	private HouseTypeView houseTypeDialog;
	private HouseFaceView zhuangxiuDialog;

	@Override
	protected void showUpDataView() {
		// Only these two localKey values select the floor-and-facing layout; every other key uses
		// total floor and building type.
		isHaoZhaiActivity = localKey.equals("2_3_305_3052") || localKey.equals("1_3_305_3051");
		// A trade of 2 selects the rent price field.
		isZu = trade == 2;
		if (isZu) {
			priceEt = etchuzujiage;
		} else {
			priceEt = etshoujia;
		}
		// The flags and priceEt are set first because the restored price is written into priceEt
		// below.
		showDataView();
		roomStr = bean.roomStr;
		tvhuxing.setText(bean.roomStr2);
		acreage = bean.acreage;
		etmianji.setText(acreage);
		price = bean.price;
		priceEt.setText(price);
		fitment = bean.fitment;
		// An empty fitment shows blank text instead of looking up a label.
		tvzhuangxiu2.setText(Tool.isEmpty(fitment) ? "" : HouseReleaseTool.getBuildKeyByVal(fitment));
		buildYear = bean.buildYear;
		tagId = bean.tagId;
		if (isHaoZhaiActivity) {
			currentFloor = bean.currentFloor;
			totalFloor = bean.totalFloor;
			faceTo = bean.faceTo;
		} else {
			totalFloor = bean.totalFloor;
			buildingType = bean.buildingType;
		}

		houseProperty = bean.houseProperty;
		businessLicense = bean.businessLicense;
		idCardFront = bean.idCardFront;

		checkProveState(idCardFront, houseProperty, businessLicense);
		pinjieRDetail();
	}

	@Override
	protected void showNoDataView() {
		// Same setup as in showUpDataView, repeated so that priceEt and both flags are also set on
		// the no-data path.
		isHaoZhaiActivity = localKey.equals("2_3_305_3052") || localKey.equals("1_3_305_3051");
		isZu = trade == 2;
		if (isZu) {
			priceEt = etchuzujiage;
		} else {
			priceEt = etshoujia;
		}
	}

	@Override
	protected void cheackLocalSave() {
		bean.roomStr = roomStr;
		bean.roomStr2 = getTvString(tvhuxing);
		// Area and price are read straight from their text fields, so the save holds whatever is
		// typed at that moment.
		bean.acreage = getTvString(etmianji);
		bean.price = getTvString(priceEt);
		bean.fitment = fitment;
		bean.buildYear = buildYear;

		if (isHaoZhaiActivity) {
			bean.currentFloor = currentFloor;
			bean.totalFloor = totalFloor;
			bean.faceTo = faceTo;
		} else {
			bean.totalFloor = totalFloor;
			bean.buildingType = buildingType;
		}
		bean.tagId = tagId;
		bean.idCardFront = idCardFront;
		bean.houseProperty = houseProperty;
		bean.businessLicense = businessLicense;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.house_release_huxing:
				// The dialog is built once. The counts parsed below only seed it when it is first
				// created, and later openings reuse it.
				if (houseTypeDialog == null) {
					int room = 1;
					int hall = 1;
					int bathroom = 1;

					if (!Tool.isEmpty(roomStr)) {
						// For roomStr "3_2_1" this gives room 3, hall 2 and bathroom 1; with no
						// roomStr all three stay 1.
						String[] split = roomStr.split("_");
						room = Integer.parseInt(split[0]);
						hall = Integer.parseInt(split[1]);
						bathroom = Integer.parseInt(split[2]);
					}

					houseTypeDialog = HouseReleaseTool.showRoomStrDialog(mBaseActivity, room, hall, bathroom, new HouseSelectItemKeyValue() {
						@Override
						public void callback(String value, String key) {
							tvhuxing.setText(value);
							roomStr = key;
						}
					});
				}
				if (!houseTypeDialog.isShowing()) {
					houseTypeDialog.show();
				}
				break;
			case R.id.house_release_zhuangxiu2://装修
				if (zhuangxiuDialog == null) {
					// Without a fitment the dialog starts at index 1; otherwise the stored value
					// is parsed as the starting index.
					int index = Tool.isEmpty(fitment) ? 1 : Integer.parseInt(fitment);
					zhuangxiuDialog = HouseReleaseTool.showBuildTypeDialog(mBaseActivity, index, true, new HouseSelectBuildListencer() {

						@Override
						public void success(String value) {
							fitment = value;
							tvzhuangxiu2.setText(HouseReleaseTool.getBuildKeyByVal(value));
						}
					});
				}
				if (!zhuangxiuDialog.isShowing()) {
					zhuangxiuDialog.show();
				}
				break;
			case R.id.house_release_fangxingqing:
				NewHouseDetail newHouseDetail = new NewHouseDetail();
				// The tag and title depend on the layout flag and on trade, and trade, type and
				// communityId are also passed to the detail screen.
				newHouseDetail.tag = isHaoZhaiActivity ? 5 : 6;
				newHouseDetail.appBarTitleStr = isZu ? "出租详情" : "出售详情";

				if (isHaoZhaiActivity) {
					newHouseDetail.currentFloor = currentFloor;
					newHouseDetail.totalFloor = totalFloor;
					newHouseDetail.faceTo = faceTo;
				} else {
					newHouseDetail.totalFloor = totalFloor;
					newHouseDetail.buildingType = buildingType;
				}
				newHouseDetail.buildYear = buildYear;
				newHouseDetail.tagId = tagId;
				// Request code 101 matches the case in onActivityResult that reads the details
				// back.
				HouseReleasNewDetailsActivity.start(mBaseActivity, trade, type, communityId, newHouseDetail, 101);
				break;
			case R.id.house_release_prove:
				ProvePremisesPermitActivity.start(mBaseActivity, idCardFront, houseProperty, businessLicense, "304305", "");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;

		switch (requestCode) {
			case ProvePremisesPermitActivity.PPP_REQUESTCODE:
				idCardFront = data.getStringExtra("cardUrlOrUri");
				houseProperty = data.getStringExtra("permitUrlOrUri");
				businessLicense = data.getStringExtra("businessUrlOrUri");
				checkProveState(idCardFront, houseProperty, businessLicense);
				break;
			case 101:
				String houseDetailStr = data.getStringExtra("houseDetail");
				// faceTo is updated only for the floor-and-facing layout, and buildingType only
				// for the other layout.
				NewHouseDetail houseDetail = JSON.parseObject(houseDetailStr, NewHouseDetail.class);
				currentFloor = houseDetail.currentFloor;
				if (isHaoZhaiActivity) {
					totalFloor = houseDetail.totalFloor;
					currentFloor = houseDetail.currentFloor;
					faceTo = houseDetail.faceTo;
				} else {
					currentFloor = houseDetail.currentFloor;
					totalFloor = houseDetail.totalFloor;
					buildingType = houseDetail.buildingType;
				}
				buildYear = houseDetail.buildYear;
				tagId = houseDetail.tagId;
				pinjieRDetail();
				break;
		}
	}

	/**
	 * Builds the detail summary from the active layout's fields plus the build year. Each part is
	 * added only when cheackHDetailParamShow accepts its value, and each ends with ";". For the
	 * non-floor layout with totalFloor "6" and nothing else, the buffer is "共6层;" and the result
	 * is trimmed to "共6层".
	 */
	private void pinjieRDetail() {
		StringBuffer hDetailSb = new StringBuffer();

		if (isHaoZhaiActivity) {
			if (cheackHDetailParamShow(currentFloor)) {
				hDetailSb.append("第" + currentFloor + "层,共" + totalFloor + "层;");
			}
			if (cheackHDetailParamShow(faceTo)) {
				hDetailSb.append("朝" + HouseReleaseTool.getFaceToKeyByValue(faceTo) + "方向;");
			}
		} else {
			if (cheackHDetailParamShow(totalFloor)) {
				hDetailSb.append("共" + totalFloor + "层;");
			}
			if (cheackHDetailParamShow(buildingType)) {
				hDetailSb.append(HouseReleaseTool.getBuildKeyByValue(buildingType) + ";");
			}

		}
		if (cheackHDetailParamShow(buildYear)) {
			hDetailSb.append("建于" + buildYear + "年;");
		}

		if (!TextUtils.isEmpty(hDetailSb.toString())) {
			hDetail = hDetailSb.toString().substring(0, hDetailSb.toString().length() - 1);
		} else {
			hDetail = "";
		}
		tvfangxingqing.setText(hDetail);
	}

	public void publishHouse(View view) {
		if (cheackImageEmity()) {
			return;
		}
		mapAddProveParam(idCardFront, houseProperty, businessLicense);
		mapAddPublicRequsetParam();
		mMap.put("户型", roomStr);
		// The assignments inside put refresh acreage and price from the text fields, so the
		// request below sends what is typed now.
		mMap.put("面积", acreage = getTvString(etmianji));
		mMap.put(isZu ? "出租价格" : "售价", price = getTvString(priceEt));
		mMap.put("装修状况", fitment);
		if (!Tool.checkMapValue(mMap))
			return;
		// While this flag is set, a further tap returns here, so only one submission runs at a
		// time.
		if (isNetLoading) {
			return;
		}
		isNetLoading = true;
		final RequestParam requestParam = getBaseRequsetParam();
		requestParam.add("roomStr", roomStr);
		requestParam.add("acreage", acreage);
		requestParam.add("price", price);
		requestParam.add("fitment", fitment);

		// Only the active layout's fields are sent, matching what pinjieRDetail shows.
		if (isHaoZhaiActivity) {
			requestParam.add("currentFloor", currentFloor);
			requestParam.add("totalFloor", totalFloor);
			requestParam.add("faceTo", faceTo);
		} else {
			requestParam.add("totalFloor", totalFloor);
			requestParam.add("buildingType", buildingType);
		}
		requestParam.add("buildYear", buildYear);
		requestParam.add("tagId", tagId);
		// After the proof images are processed, the Runnable either adds the record id and calls
		// changeImageNet when isUdp is set, or calls compressImg.
		compressProveImg(idCardFront, houseProperty, businessLicense, requestParam, new Runnable() {

			@Override
			public void run() {
				if (isUdp) {
					requestParam.add("id", id);
					changeImageNet(requestParam);
				} else {
					compressImg(null, requestParam);
				}
			}
		});
	}
}
