/*
 * Edits and publishes a land listing on top of BaseHouseReleaseActivity for two trade modes. For
 * trade 1, price and area come straight from the two edit fields. For trade 2, those values plus
 * payment type, rent unit, property fee and the two flags are edited on a separate details screen
 * and kept in fields here. showUpDataView and cheackLocalSave copy the values between these fields
 * and bean, onActivityResult takes the details screen's JSON result, and publishHouse validates
 * the values and adds them to the request.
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

public class PublishLandActivity extends BaseHouseReleaseActivity implements View.OnClickListener {
    private String price;
    private String acreage;
    private String paymentType;// 付款方式
    private String priceUnit;// 租金单位
    private String propertyFee;// 物业费
    private String hasInvoice;// 是否提供发票
    private String isContainPropertyCost;// 其中是否含物业费(详细里面展示,选取)
    private String rDetail;// 拼接后的出租详情文本


    @Override
    protected void showUpDataView() {

        showDataView();

        // Trade 1 writes the saved values into the edit fields; trade 2 only keeps them and
        // rebuilds the summary text.
        if (trade == 1) {
            price = bean.price;
            acreage = bean.acreage;

            etjiage.setText(price);
            etmianji.setText(acreage);
        } else if (trade == 2) {
            price = bean.price;
            acreage = bean.acreage;
            paymentType = bean.paymentType;
            priceUnit = bean.priceUnit;
            propertyFee = bean.propertyFee;
            hasInvoice = bean.hasInvoice;
            isContainPropertyCost = bean.isContainPropertyCost;

            pinjieRDetail();
        }
    }

    @Override
    protected void cheackLocalSave() {
        // Trade 1 reads the edit fields at save time, while trade 2 copies the last values taken
        // from the details screen.
        if (trade == 1) {
            bean.price = getTvString(etjiage);
            bean.acreage = getTvString(etmianji);
        } else if (trade == 2) {
            bean.price = price;
            bean.acreage = acreage;
            bean.paymentType = paymentType;
            bean.priceUnit = priceUnit;
            bean.propertyFee = propertyFee;
            bean.hasInvoice = hasInvoice;
            bean.isContainPropertyCost = isContainPropertyCost;
        }
    }

    // 实现点击
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.house_release_chuzuxingqing:
                // Tag 7 and the current values go to the details screen, whose result returns
                // under request code 105.
                NewHouseDetail detail = new NewHouseDetail();
                detail.tag = 7;
                detail.appBarTitleStr = "出租详情";

                detail.price = price;
                detail.priceUnit = priceUnit;
                detail.acreage = acreage;

                detail.paymentType = paymentType;
				detail.propertyFee = propertyFee;
                detail.hasInvoice = hasInvoice;
                detail.isContainPropertyCost = isContainPropertyCost;

                HouseReleasNewDetailsActivity.start(mBaseActivity, detail, 105);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent keeps all current values.
        if (data == null) return;
        switch (requestCode) {
            case 105:
                String PutExt = data.getStringExtra("houseDetail");
                // The result is a JSON string under houseDetail, and it overwrites all seven
                // values, including any the screen returns as null.
                NewHouseDetail detail = JSON.parseObject(PutExt, NewHouseDetail.class);

                price = detail.price;
                priceUnit = detail.priceUnit;
                acreage = detail.acreage;
                propertyFee = detail.propertyFee;
                paymentType = detail.paymentType;
                hasInvoice = detail.hasInvoice;
                isContainPropertyCost = detail.isContainPropertyCost;

                // 拼接tv去展示
                pinjieRDetail();
                break;
        }
    }

    @Override
    protected void showNoDataView() {

    }

    // 发布
    public void publishHouse(View view) {
        // Stops if the image check fails. The map then collects labelled values so
        // HouseReleaseTool.checkMapValue can validate them.
        if (cheackImageEmity()) return;

        mapAddPublicRequsetParam();

        if (trade == 1) {
            // Each assignment inside put also stores the field text in price and acreage for the
            // request built below.
            mMap.put("价格", price = getTvString(etjiage));
            mMap.put("面积", acreage = getTvString(etmianji));
        } else if (trade == 2) {
            // Trade 2 is validated only through the combined summary text, not field by field.
            mMap.put("出租详情", rDetail);
        }

        if (!HouseReleaseTool.checkMapValue(mMap)) return;

        // isNetLoading blocks a second submission while one is in progress; it is set only after
        // validation passes.
        if (isNetLoading) return;
        isNetLoading = true;

        RequestParam param = getBaseRequsetParam();

        if (trade == 1) {
            param.add("price", price);
            param.add("acreage", acreage);
        } else if (trade == 2) {
            param.add("acreage", acreage);
            param.add("price", price);
            param.add("paymentType", paymentType);
            param.add("priceUnit", priceUnit);
            param.add("propertyFee", propertyFee);
            param.add("hasInvoice", hasInvoice);
            param.add("isContainPropertyCost", isContainPropertyCost);
        }

        // Updates add the listing id and go through changeImageNet; new listings go through
        // compressImg.
        if (isUdp) {
            param.add("id", id);
            changeImageNet(param);
        } else {
            compressImg(null, param);
        }
    }


    // 拼接字符串
    private void pinjieRDetail() {
        // Each non-empty value adds a segment ending in ";", and the last semicolon is cut off at
        // the end. Example: acreage "50", hasInvoice "1" and nothing else gives "50平米;含发票;", shown
        // as "50平米;含发票". A flag other than "1" adds nothing.
        StringBuffer buffer = new StringBuffer("");
        if (!TextUtils.isEmpty(price)) {
            buffer.append(price + HouseReleaseTool.getUnitKeyByValue(priceUnit) + ";");
        }
        if (!TextUtils.isEmpty(acreage)) {
            buffer.append(acreage + "平米;");
        }
        if (!TextUtils.isEmpty(propertyFee)) {
            buffer.append("物业费" + propertyFee + "元/月/平米;");
        }
        if (!TextUtils.isEmpty(paymentType)) {
            buffer.append(HouseReleaseTool.getPaymentTypeKeyByValue(paymentType) + ";");
        }
        if (!TextUtils.isEmpty(hasInvoice)) {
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
