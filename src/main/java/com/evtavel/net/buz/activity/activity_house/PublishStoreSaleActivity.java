/*
 * Collects sale details for a shop, restores them from a saved record and publishes them. Price,
 * area and fitment come back from HouseReleasNewDetailsActivity, and proof images from
 * ProvePremisesPermitActivity, through onActivityResult. pinjieHDetail turns the sale fields into
 * the summary line. cheackLocalSave writes the fields to the inherited bean, and publishHouse
 * validates and sends them.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.entity.house.NewHouseDetail;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

public class PublishStoreSaleActivity extends BaseHouseReleaseActivity {

	private String price;//出售价格
	private String acreage;//面积
	private String fitment;//装修
	private String idCardFront;
	private String houseProperty;
	private String businessLicense;
	/**
	 * Summary text from pinjieHDetail; publishHouse also checks it before sending.
	 */
	private String hDetail;
	private String housingownership;

	@Override
	protected void showUpDataView() {
		showDataView();
		price = bean.price;
		acreage = bean.acreage;
		fitment = bean.fitment;
		pinjieHDetail();

		idCardFront = bean.idCardFront;
		houseProperty = bean.houseProperty;
		businessLicense = bean.businessLicense;
		housingownership = bean.housingownership;
		checkProveState(idCardFront, houseProperty, businessLicense);
	}

	@Override
	protected void showNoDataView() {

	}

	@Override
	protected void cheackLocalSave() {
		bean.price = price;
		bean.acreage = acreage;
		bean.fitment = fitment;
		bean.idCardFront = idCardFront;
		bean.houseProperty = houseProperty;
		bean.businessLicense = businessLicense;
		// Derived from whether a business licence image exists, so the saved value follows the
		// current images at save time.
		housingownership = TextUtils.isEmpty(businessLicense) ? "0" : "1";
		bean.housingownership = housingownership;
	}

	public void publishHouse(View view) {
		if (cheackImageEmity()) {
			return;
		}
		mapAddPublicRequsetParam();
		mapAddProveParam(idCardFront, houseProperty, businessLicense);

		// hDetail and acreage both go into the map that Tool.checkMapValue must pass before
		// anything is sent.
		mMap.put("出售详情", hDetail);
		mMap.put("面积", acreage);
		if (!Tool.checkMapValue(mMap))
			return;
		if (isNetLoading) {
			return;
		}
		isNetLoading = true;
		final RequestParam requestParam = getBaseRequsetParam();
		// The sale price is sent under "salePrice", unlike the rental form's "price".
		requestParam.add("salePrice", price);
		requestParam.add("acreage", acreage);
		requestParam.add("fitment", fitment);

		// Sends 1 with a business licence image and 0 without, matching cheackLocalSave.
		if (!TextUtils.isEmpty(businessLicense)) {
			requestParam.add("housingownership", 1);
		}else{
			requestParam.add("housingownership", 0);
		}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.house_release_chuzuxingqing:
				NewHouseDetail newHouseDetail = new NewHouseDetail();
				newHouseDetail.tag = 9;
				newHouseDetail.appBarTitleStr = "出售详情";
				newHouseDetail.price = price;
				newHouseDetail.acreage = acreage;
				newHouseDetail.fitment = fitment;
				// Request code 101 ties this launch to the case in onActivityResult that reads the
				// details back.
				HouseReleasNewDetailsActivity.start(mBaseActivity, newHouseDetail, 101);
				break;
			case R.id.house_release_prove:
				ProvePremisesPermitActivity.start(mBaseActivity, idCardFront, houseProperty, businessLicense, "1001", housingownership);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen closed without returning an Intent changes nothing here.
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
				// Only price, acreage and fitment are taken from the returned NewHouseDetail
				// before the summary is rebuilt.
				NewHouseDetail houseDetail = JSON.parseObject(houseDetailStr, NewHouseDetail.class);
				price = houseDetail.price;
				acreage = houseDetail.acreage;
				fitment = houseDetail.fitment;
				pinjieHDetail();
				break;
		}
	}

	/**
	 * Builds the sale summary from the non-empty fields, ending each with ";", then removes the
	 * last ";". For price "120" and acreage "90" the buffer is "售价120万元;90㎡;" and hDetail becomes
	 * "售价120万元;90㎡".
	 */
	private void pinjieHDetail() {
		StringBuffer hDetailSb = new StringBuffer();
		if (!TextUtils.isEmpty(price)) {
			hDetailSb.append("售价" + price + "万元;");
		}
		if (!TextUtils.isEmpty(acreage)) {
			hDetailSb.append(acreage + "㎡;");
		}
		if (!TextUtils.isEmpty(fitment)) {
			hDetailSb.append(HouseReleaseTool.getBuildKeyByVal(fitment) + ";");
		}

		if (!TextUtils.isEmpty(hDetailSb.toString())) {
			hDetail = hDetailSb.toString().substring(0, hDetailSb.toString().length() - 1);
		} else {
			hDetail = "";
		}
		tvchushouxiangqing.setText(hDetail);
	}
}
