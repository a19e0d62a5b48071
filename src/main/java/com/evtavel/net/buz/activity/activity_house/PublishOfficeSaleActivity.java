/*
 * Holds the form state for publishing an office sale listing and moves it between the shared bean,
 * the price and area inputs, a price-unit spinner, the house-detail sub-screen and the
 * proof-document screen. Price and area live in edit texts and are read from them when saving and
 * publishing. The unit arrives through clickOfficeSaleSpinner, while floor, orientation and
 * fitment come back from the sub-screen as JSON. publishHouse checks the shared map and blocks a
 * second request while isNetLoading is set. It then hands the request to the proof-image step,
 * whose callback updates an existing listing by id or uploads it as new.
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

public class PublishOfficeSaleActivity extends BaseHouseReleaseActivity {
    // 售价
    private String price;
    /**
     * Holds a unit value, not a spinner index; it changes only in showUpDataView and
     * clickOfficeSaleSpinner.
     */
    private String priceUnit;
    // 面积
    private String acreage;
    // 总楼层
    private String totalFloor;
    // 当前楼层
    private String currentFloor;
    // 装修
    private String fitment;
    // 朝向
    private String faceTo;
    // 身份证
    private String idCardFront;
    // 房屋证明
    private String houseProperty;
    // 营业执照
    private String businessLicense;
    // 认证类型
    private String housingownership;
    /**
     * House summary built by pinjieHDetail and shown in tvfangxingqing2.
     */
    private String hDetail;

    @Override
    protected void showUpDataView() {
        showDataView();
        // 售价
        price = bean.price;
        etshoujia2.setText(price);
        priceUnit = bean.priceUnit;
        // A saved unit selects its spinner position. An empty one falls back to the index-0 value,
        // which cheackLocalSave turns back into "", so the default unit round-trips as empty.
        if (!TextUtils.isEmpty(priceUnit)) {
            int selection = HouseReleaseTool.getOfficeSalePriceUnitIndexByValue(priceUnit);
            spinnershoujia2.setSelection(selection);
        } else {// 默认第一个单位
            priceUnit = HouseReleaseTool.getOfficeSaleValueByIndex(0);

        }
        // 面积
        acreage = bean.acreage;
        etmianji.setText(acreage);
        // 楼层
        currentFloor = bean.currentFloor;
        totalFloor = bean.totalFloor;
        // 装修情况
        fitment = bean.fitment;
        // 朝向
        faceTo = bean.faceTo;
        // Called after all four house fields are loaded because it reads them.
        pinjieHDetail();

        // 认证
        idCardFront = bean.idCardFront;
        houseProperty = bean.houseProperty;
        businessLicense = bean.businessLicense;
        housingownership = bean.housingownership;

        // The three proof values are passed to checkProveState; the ownership flag loaded above is
        // kept for the proof screen.
        checkProveState(idCardFront, houseProperty, businessLicense);
    }

    @Override
    protected void clickOfficeSaleSpinner(String val) {
        // Spinner callback; the chosen value is kept until save or publish reads it.
        priceUnit = val;
    }

    @Override
    protected void cheackLocalSave() {
        // Price and area are taken from the inputs at save time, not from the fields, which may
        // still hold the values loaded in showUpDataView.
        bean.price = getTvString(etshoujia2);
        // 默认单位不保存(同时也代表没有数据)
        bean.priceUnit = TextUtils.equals(priceUnit, HouseReleaseTool.getOfficeSaleValueByIndex(0))? "" : priceUnit;

        bean.acreage = getTvString(etmianji);

        bean.currentFloor = currentFloor;
        bean.totalFloor = totalFloor;

        bean.fitment = fitment;
        bean.faceTo = faceTo;

        bean.idCardFront = idCardFront;
        bean.houseProperty = houseProperty;
        bean.businessLicense = businessLicense;
        // Recomputes ownership as "1" or "0" from whether a business license value is present,
        // ignoring the value loaded from bean.
        if (!TextUtils.isEmpty(businessLicense)) {
            housingownership = "1";
        } else {
            housingownership = "0";
        }
        bean.housingownership = housingownership;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_release_fangxingqing2:// 房源详情
                NewHouseDetail houseDetail1 = new NewHouseDetail();
                // Tag 2 with request code 101 pairs with the 101 branch in onActivityResult.
                houseDetail1.tag = 2;
                houseDetail1.appBarTitleStr = "房源详情";
                houseDetail1.currentFloor = currentFloor;
                houseDetail1.totalFloor = totalFloor;
                houseDetail1.fitment = fitment;
                houseDetail1.faceTo = faceTo;
                HouseReleasNewDetailsActivity.start(mBaseActivity, houseDetail1,
                        101);
                break;
            case R.id.house_release_prove:
                // Uses the code "2011" (the rental screen passes "2012"); the result returns under
                // PPP_REQUESTCODE.
                ProvePremisesPermitActivity.start(mBaseActivity, idCardFront, houseProperty,
                        businessLicense, "2011", housingownership);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null Intent is rejected; resultCode is not checked.
        if (data == null) {
            return;
        }
        NewHouseDetail houseDetail;
        switch (requestCode) {
            case 101:// 房源详情
                houseDetail = JSON.parseObject(
                        data.getStringExtra("houseDetail"), NewHouseDetail.class);
                currentFloor = houseDetail.currentFloor;
                totalFloor = houseDetail.totalFloor;
                fitment = houseDetail.fitment;
                faceTo = houseDetail.faceTo;
                pinjieHDetail();
                break;
            // Overwrites all three proof values from the returned extras, then refreshes the proof
            // state.
            case ProvePremisesPermitActivity.PPP_REQUESTCODE:// 添加房产证明
                idCardFront = data.getStringExtra("cardUrlOrUri");
                houseProperty = data.getStringExtra("permitUrlOrUri");
                businessLicense = data.getStringExtra("businessUrlOrUri");
                checkProveState(idCardFront, houseProperty, businessLicense);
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
        // Price and area are re-read from the inputs and stored back in their fields before being
        // added to the map, so the HouseReleaseTool.checkMapValue call covers the typed values.
        price = getTvString(etshoujia2);
        mMap.put("售价", price);
        acreage = getTvString(etmianji);
        mMap.put("面积", acreage);

        if (!HouseReleaseTool.checkMapValue(mMap)) {
            return;
        }

        // Set before the asynchronous step, so repeated taps while it is true return early; this
        // method does not clear it.
        if (isNetLoading) {
            return;
        }

        isNetLoading = true;
        final RequestParam requestParam = getBaseRequsetParam();
        requestParam.add("price", price);
        requestParam.add("priceUnit", priceUnit);
        requestParam.add("acreage", acreage);
        requestParam.add("currentFloor", currentFloor);
        requestParam.add("totalFloor", totalFloor);
        requestParam.add("fitment", fitment);
        requestParam.add("faceTo", faceTo);
        // Ownership is sent as the int 1 or 0, from whether businessLicense is empty.
        if (!TextUtils.isEmpty(businessLicense)) {
            requestParam.add("housingownership", 1);
        } else {
            requestParam.add("housingownership", 0);
        }

        // After the proof images are handled, isUdp adds the listing id and calls changeImageNet;
        // otherwise compressImg gets null as its first argument.
        compressProveImg(idCardFront, houseProperty, businessLicense, requestParam,
                new Runnable() {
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
     * Same format as the rental screen: segments end in ';' and the last one is cut, with
     * Tool.isEmptyStr deciding whether any segment was added. Example: only fitment passing the
     * show check gives its label alone, with no separator.
     */
    private void pinjieHDetail() {
        StringBuffer buffer = new StringBuffer();
        if (cheackHDetailParamShow(currentFloor)) {
            buffer.append("第" + currentFloor + "层,共" + totalFloor + "层;");
        }
        if (cheackHDetailParamShow(faceTo)) {
            buffer.append("朝" + HouseReleaseTool.getFaceToKeyByValue(faceTo) + "方向;");
        }
        if (cheackHDetailParamShow(fitment)) {
            buffer.append(HouseReleaseTool.getBuildKeyByVal(fitment) + ";");
        }
        if (!Tool.isEmptyStr(buffer.toString())) {
            hDetail = buffer.toString().substring(0, buffer.toString().length() - 1);
        } else {
            hDetail = "";
        }
        tvfangxingqing2.setText(hDetail);
    }

    @Override
    protected void showNoDataView() {
    }
}
