/*
 * Collects the details for renting out a shop, restores them from a saved record and publishes
 * them. Rental fields are edited in HouseReleasNewDetailsActivity and proof images in
 * ProvePremisesPermitActivity. Both screens return through onActivityResult, which copies the
 * results into this activity's fields and refreshes the on-screen summary. cheackLocalSave copies
 * the same fields back into the inherited bean. publishHouse validates the form, adds the rental
 * fields to the base request and hands it to the image-compression step that sends it.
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

public class PublishStoreRentActivity extends BaseHouseReleaseActivity implements View.OnClickListener {

	private String price;//出租价格
	private String priceUnit;//出租价格单位
	private String acreage;//面积
	private String propertyFee;//物业费
	private String paymentType;//付款方式
	private String fitment;//装修
	private String hasInvoice;//是否含发票
	private String isContainPropertyCost;//是否含物业费
	private String idCardFront;
	private String houseProperty;
	private String businessLicense;
	/**
	 * Summary text built by pinjieRDetail from the rental fields and shown in tvchushouxiangqing.
	 */
	private String rDetail;
	/**
	 * Set to "1" when a business licence image is present and "0" otherwise in cheackLocalSave; it
	 * is passed on when opening the proof screen.
	 */
	private String housingownership;

	@Override
	protected void showUpDataView() {
		showDataView();
		price = bean.price;
		priceUnit = bean.priceUnit;
		acreage = bean.acreage;
		propertyFee = bean.propertyFee;
		paymentType = bean.paymentType;
		fitment = bean.fitment;
		hasInvoice = bean.hasInvoice;
		isContainPropertyCost = bean.isContainPropertyCost;

		// The summary is rebuilt from the restored values so that the detail row matches the saved
		// record before any editing.
		pinjieRDetail();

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
		bean.priceUnit = priceUnit;
		bean.acreage = acreage;
		bean.propertyFee = propertyFee;
		bean.paymentType = paymentType;
		bean.fitment = fitment;
		bean.hasInvoice = hasInvoice;
		bean.isContainPropertyCost = isContainPropertyCost;
		bean.idCardFront = idCardFront;
		bean.houseProperty = houseProperty;
		bean.businessLicense = businessLicense;
		// Recomputed from businessLicense on every save rather than kept from the stored value, so
		// removing the licence image turns it back to "0".
		housingownership = TextUtils.isEmpty(businessLicense) ? "0" : "1";
		bean.housingownership = housingownership;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.house_release_chuzuxingqing:
				NewHouseDetail newHouseDetail = new NewHouseDetail();
				newHouseDetail.tag = 4;
				newHouseDetail.appBarTitleStr = "出租详情";
				newHouseDetail.price = price;
				newHouseDetail.priceUnit = priceUnit;
				newHouseDetail.acreage = acreage;
				newHouseDetail.propertyFee = propertyFee;
				newHouseDetail.paymentType = paymentType;
				newHouseDetail.fitment = fitment;
				newHouseDetail.hasInvoice = hasInvoice;
				newHouseDetail.isContainPropertyCost = isContainPropertyCost;
				// Request code 105 must match the case in onActivityResult that reads the edited
				// details back.
				HouseReleasNewDetailsActivity.start(mBaseActivity, newHouseDetail, 105);
				break;
			case R.id.house_release_prove:
				ProvePremisesPermitActivity.start(mBaseActivity, idCardFront, houseProperty, businessLicense, "1002", housingownership );
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen closed without returning an Intent leaves every field unchanged.
		if (data == null)
			return;
		switch (requestCode) {
			case ProvePremisesPermitActivity.PPP_REQUESTCODE:
				idCardFront = data.getStringExtra("cardUrlOrUri");
				houseProperty = data.getStringExtra("permitUrlOrUri");
				businessLicense = data.getStringExtra("businessUrlOrUri");
				checkProveState(idCardFront, houseProperty, businessLicense);
				break;
			case 105:
				String houseDetailStr = data.getStringExtra("houseDetail");
				// The detail screen returns the whole NewHouseDetail as JSON under "houseDetail".
				// All eight rental fields are overwritten from it, including any cleared there.
				NewHouseDetail houseDetail = JSON.parseObject(houseDetailStr, NewHouseDetail.class);
				price = houseDetail.price;
				priceUnit = houseDetail.priceUnit;
				acreage = houseDetail.acreage;
				propertyFee = houseDetail.propertyFee;
				paymentType = houseDetail.paymentType;
				fitment = houseDetail.fitment;
				hasInvoice = houseDetail.hasInvoice;
				isContainPropertyCost = houseDetail.isContainPropertyCost;
				pinjieRDetail();
				break;
			default:
				break;
		}
	}

	public void publishHouse(View view) {
		if (cheackImageEmity()) {
			return;
		}
		mapAddPublicRequsetParam();
		mapAddProveParam(idCardFront, houseProperty, businessLicense);

		// The check uses the summary text as shown, so an empty rental summary stops publishing
		// under the key "出租详情".
		mMap.put("出租详情", getTvString(tvchushouxiangqing));
		if (!Tool.checkMapValue(mMap))
			return;
		// While this flag is set, further taps return here, so only one submission is started at a
		// time.
		if (isNetLoading) {
			return;
		}
		isNetLoading = true;
		final RequestParam requestParam = getBaseRequsetParam();
		requestParam.add("acreage", acreage);
		requestParam.add("fitment", fitment);
		requestParam.add("price", price);
		requestParam.add("paymentType", paymentType);
		requestParam.add("priceUnit", priceUnit);
		requestParam.add("propertyFee", propertyFee);
		requestParam.add("hasInvoice", hasInvoice);
		requestParam.add("isContainPropertyCost", isContainPropertyCost);

		// The flag sent to the server follows the same rule as cheackLocalSave: 1 with a business
		// licence image, 0 without.
		if (!TextUtils.isEmpty(businessLicense)) {
		requestParam.add("housingownership", 1);
		}else{
		requestParam.add("housingownership", 0);
		}

		// The proof images are processed first. The Runnable then either adds the record id and
		// calls changeImageNet when isUdp is set, or calls compressImg.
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

	/**
	 * Joins each non-empty rental field into a ";"-separated line, turning coded values into
	 * labels through HouseReleaseTool. The invoice and property-fee flags add text only when they
	 * equal "1". For acreage "80" and hasInvoice "1" the buffer holds "80平米;含发票;".
	 */
	private void pinjieRDetail() {
		StringBuffer rDetailSb = new StringBuffer();
		if (!TextUtils.isEmpty(price)) {
			rDetailSb.append(price + HouseReleaseTool.getUnitKeyByValue(priceUnit) + ";");
		}
		if (!TextUtils.isEmpty(acreage)) {
			rDetailSb.append(acreage + "平米;");
		}
		if (!TextUtils.isEmpty(propertyFee)) {
			rDetailSb.append("物业费" + propertyFee + "元/月/平米;");
		}
		if (!TextUtils.isEmpty(fitment)) {
			rDetailSb.append(HouseReleaseTool.getBuildKeyByVal(fitment) + ";");
		}

		if (!TextUtils.isEmpty(paymentType)) {
			rDetailSb.append(HouseReleaseTool.getPaymentTypeKeyByValue(paymentType) + ";");
		}

		if (!TextUtils.isEmpty(hasInvoice)) {
			rDetailSb.append("1".equals(hasInvoice) ? "含发票;" : "");
		}
		if (!TextUtils.isEmpty(isContainPropertyCost)) {
			rDetailSb.append("1".equals(isContainPropertyCost) ? "含物业费;" : "");
		}

		if (!Tool.isEmptyStr(rDetailSb.toString())) {
			// Drops the final ";", so the example above becomes "80平米;含发票".
			rDetail = rDetailSb.toString().substring(0, rDetailSb.toString().length() - 1);
		} else {
			rDetail = "";
		}
		tvchushouxiangqing.setText(rDetail);
	}
}
