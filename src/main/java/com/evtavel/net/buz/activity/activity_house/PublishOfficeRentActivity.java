/*
 * Holds the form state for publishing an office rental listing as string fields and moves it
 * between the shared bean, two detail sub-screens, the proof-document screen and the publish
 * request. showUpDataView fills the fields from bean and renders the house and rent summary lines.
 * In onActivityResult, each sub-screen result overwrites its group of fields and re-renders the
 * matching summary. cheackLocalSave copies the fields back onto bean. publishHouse checks the
 * shared map, including the rent summary, and blocks a second request while isNetLoading is set.
 * It then adds every field to the request and hands it to the proof-image step, whose callback
 * either updates an existing listing by id or uploads it as new.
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

public class PublishOfficeRentActivity extends BaseHouseReleaseActivity {
    /**
     * The rent fields pass unchanged between bean, NewHouseDetail and the request; only hasInvoice
     * and isContainPropertyCost are interpreted, and only the value "1" counts as yes.
     */
    private String paymentType;// 付款方式
    private String isContainPropertyCost;// 是否含物业费
    private String propertyFee;// 物业费
    private String hasInvoice;// 是否开发票

    private String price;// 价格
    private String priceUnit;// 单位
    private String acreage;// 出租面积
    private String totalFloor;
    private String currentFloor;
    private String fitment;
    private String faceTo;

    private String idCardFront;
    private String housingownership;
    private String businessLicense;
    private String houseProperty;

    /**
     * Semicolon-joined summaries for the house and rent sub-screens; rDetail is also the value
     * checked under the rent-detail key before publishing, and stays null until pinjieRDetail
     * first runs.
     */
    private String hDetail;
    private String rDetail;

    @Override
    protected void showUpDataView() {
        showDataView();

        // Floor, orientation and fitment are loaded before pinjieHDetail because it reads these
        // fields to build the house summary.
        currentFloor = bean.currentFloor;
        totalFloor = bean.totalFloor;
        faceTo = bean.faceTo;
        fitment = bean.fitment;
        pinjieHDetail();

        price = bean.price;
        priceUnit = bean.priceUnit;
        acreage = bean.acreage;
        propertyFee = bean.propertyFee;
        paymentType = bean.paymentType;
        isContainPropertyCost = bean.isContainPropertyCost;
        hasInvoice = bean.hasInvoice;


        idCardFront = bean.idCardFront;
        houseProperty = bean.houseProperty;
        businessLicense = bean.businessLicense;
        housingownership = bean.housingownership;

        checkProveState(idCardFront, houseProperty, businessLicense);
        // The rent summary is built only after every rent field has been loaded from bean.
        pinjieRDetail();
    }

    @Override
    protected void showNoDataView() {
    }

    @Override
    public void cheackLocalSave() {
        // Copies each field onto bean without checks, so a null or empty field overwrites whatever
        // bean held.
        bean.currentFloor = currentFloor;
        bean.totalFloor = totalFloor;
        bean.faceTo = faceTo;
        bean.fitment = fitment;

        bean.price = price;
        bean.priceUnit = priceUnit;
        bean.acreage = acreage;
        bean.propertyFee = propertyFee;
        bean.paymentType = paymentType;
        bean.isContainPropertyCost = isContainPropertyCost;
        bean.hasInvoice = hasInvoice;

        bean.idCardFront = idCardFront;
        bean.houseProperty = houseProperty;
        bean.businessLicense = businessLicense;

        // housingownership is recomputed rather than copied: "1" when a business license value is
        // present, "0" otherwise, the same rule publishHouse sends as an int.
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
                // Prefills the house-detail screen with the current values; tag 2 and request code
                // 101 pair with the 101 branch in onActivityResult.
                NewHouseDetail houseDetail2 = new NewHouseDetail();
                houseDetail2.tag = 2;
                houseDetail2.appBarTitleStr = "房源详情";
                houseDetail2.currentFloor = currentFloor;
                houseDetail2.totalFloor = totalFloor;
                houseDetail2.faceTo = faceTo;
                houseDetail2.fitment = fitment;
                HouseReleasNewDetailsActivity.start(mBaseActivity, houseDetail2,
                        101);
                break;
            case R.id.house_release_chuzuxingqing:// 出租详情
                // Tag 3 opens the rent-detail form, and its result comes back under request code
                // 105.
                NewHouseDetail houseDetail3 = new NewHouseDetail();
                houseDetail3.tag = 3;
                houseDetail3.appBarTitleStr = "出租详情";
                houseDetail3.priceUnit = priceUnit;
                houseDetail3.price = price;
                houseDetail3.acreage = acreage;
                houseDetail3.paymentType = paymentType;
                houseDetail3.isContainPropertyCost = isContainPropertyCost;
                houseDetail3.propertyFee = propertyFee;
                houseDetail3.hasInvoice = hasInvoice;
                HouseReleasNewDetailsActivity.start(mBaseActivity, houseDetail3,
                        105);

                break;
            case R.id.house_release_prove:// 添加证明
                // Passes the current proof values and ownership flag with the code "2012" (the
                // sale screen passes "2011"); the result returns under PPP_REQUESTCODE.
                ProvePremisesPermitActivity.start(mBaseActivity, idCardFront, houseProperty,
                        businessLicense, "2012", housingownership);
                break;
        }
    }

    public void publishHouse(View view) {
        // Stops before any validation when cheackImageEmity returns true.
        if (cheackImageEmity()) {
            return;
        }
        // The shared map is filled first (common params, proof values, then the rent summary) so
        // that one Tool.checkMapValue call can stop the publish; rDetail is "" when no rent field
        // is set.
        mapAddPublicRequsetParam();
        mapAddProveParam(idCardFront, houseProperty, businessLicense);
        mMap.put("出租详情", rDetail);

        if (!Tool.checkMapValue(mMap)) {
            return;
        }

        // isNetLoading is set before the asynchronous work starts, so a second tap while it is
        // true returns without building another request; nothing in this method clears it.
        if (isNetLoading) {
            return;
        }
        isNetLoading = true;
        final RequestParam requestParam = getBaseRequsetParam();
        requestParam.add("acreage", acreage);
        requestParam.add("currentFloor", currentFloor);
        requestParam.add("totalFloor", totalFloor);
        requestParam.add("faceTo", faceTo);
        requestParam.add("fitment", fitment);
        requestParam.add("price", price);
        requestParam.add("priceUnit", priceUnit);
        requestParam.add("paymentType", paymentType);
        requestParam.add("propertyFee", propertyFee);
        requestParam.add("isContainPropertyCost", isContainPropertyCost);
        requestParam.add("hasInvoice", hasInvoice);
        // Ownership is sent as the int 1 or 0, based only on whether businessLicense is empty.
        if (!TextUtils.isEmpty(businessLicense)) {
            requestParam.add("housingownership", 1);
        } else {
            requestParam.add("housingownership", 0);
        }

        // The callback runs after the proof images are handled: with isUdp it adds the listing id
        // and calls changeImageNet, otherwise compressImg gets null as its first argument.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null Intent is rejected; resultCode is not checked, so any result that carries
        // data is applied.
        if (data == null) {
            return;
        }
        NewHouseDetail houseDetail;
        switch (requestCode) {
            case 101:// 房源详情
                // The sub-screen returns its edited NewHouseDetail as a JSON string in the
                // houseDetail extra.
                houseDetail = JSON.parseObject(
                        data.getStringExtra("houseDetail"), NewHouseDetail.class);

                currentFloor = houseDetail.currentFloor;
                totalFloor = houseDetail.totalFloor;
                faceTo = houseDetail.faceTo;
                fitment = houseDetail.fitment;
                pinjieHDetail();
                break;
            case 105:// 出租详情
                houseDetail = JSON.parseObject(
                        data.getStringExtra("houseDetail"), NewHouseDetail.class);
                priceUnit = houseDetail.priceUnit;
                price = houseDetail.price;

                acreage = houseDetail.acreage;// 面积

                paymentType = houseDetail.paymentType;
                isContainPropertyCost = houseDetail.isContainPropertyCost;
                propertyFee = houseDetail.propertyFee;
                hasInvoice = houseDetail.hasInvoice;
                pinjieRDetail();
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

    /**
     * Joins up to three segments, each ending in ';', then cuts the last character to drop the
     * trailing separator. Example: currentFloor "3", totalFloor "10", and faceTo and fitment
     * failing the show check give "第3层,共10层". totalFloor is printed as it stands whenever
     * currentFloor passes.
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
        // A non-empty buffer always ends with ';', so cutting one character removes just that
        // separator.
        if (!TextUtils.isEmpty(buffer.toString())) {
            hDetail = buffer.toString().substring(0, buffer.toString().length() - 1);
        } else {
            hDetail = "";
        }
        tvfangxingqing2.setText(hDetail);
    }

    /**
     * Builds the rent summary the same way, with segments for price plus its unit label, area,
     * property fee and payment type label. Example: price "5000", acreage "120" and hasInvoice "0"
     * give the price segment and "120平米", with no invoice segment.
     */
    private void pinjieRDetail() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(price)) {
            buffer.append(price + HouseReleaseTool.getUnitKeyByValue(priceUnit) + ";");
        }
        if (!TextUtils.isEmpty(acreage)) {
            buffer.append(acreage + "平米;");
        }
        if (!TextUtils.isEmpty(propertyFee)) {
            buffer.append("物业费" + propertyFee + "元/月/平米;");
        }
        if (!TextUtils.isEmpty(paymentType)) {// 付款方式
            buffer.append(HouseReleaseTool.getPaymentTypeKeyByValue(paymentType) + ";");
        }
        if (!TextUtils.isEmpty(hasInvoice)) {
            // A flag other than "1" appends an empty string, so only "1" adds a segment.
            buffer.append("1".equals(hasInvoice) ? "含发票;" : "");
        }
        if (!TextUtils.isEmpty(isContainPropertyCost)) {
            buffer.append("1".equals(isContainPropertyCost) ? "含物业费;" : "");
        }
        if (!Tool.isEmptyStr(buffer.toString())) {
            rDetail = buffer.toString().substring(0, buffer.toString().length() - 1);
        } else {
            rDetail = "";
        }
        tvchushouxiangqing.setText(rDetail);
    }
}
