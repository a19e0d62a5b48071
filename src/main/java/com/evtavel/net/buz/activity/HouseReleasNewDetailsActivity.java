/*
 * A sub-form that edits one NewHouseDetail and returns it. start serialises the detail to JSON in
 * the intent; onCreate parses it back, initView binds the views, showRows picks the rows for
 * detail.tag, and showValues fills them. Each row tap opens a picker whose callback writes
 * straight into detail and updates its text, so detail is the one model all handlers share. save
 * copies the text fields into detail, checks the required ones and returns the detail as JSON
 * under the same key it came in with.
 */
package com.evtavel.net.buz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.ComPanelSelectLabelActivity;
import com.evtavel.net.buz.activity.activity_house.GetHouseLabelClass;
import com.evtavel.net.buz.entity.house.NewHouseDetail;
import com.evtavel.net.buz.listener.HouseSelectBuildListencer;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.listener.PayTypeListencer;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The detail sub-form of the office, shop, villa and land publish forms (房源详情 / 出租详情 /
 * 出售详情). The caller fills a NewHouseDetail with its current values and a tag that picks the
 * rows shown:
 * 2 office house detail (floor, orientation, fitment); 3 office rent and 7 land rent (rent with
 * unit, area, payment, property fee, fee included, invoice); 4 shop rent (as 3, plus fitment);
 * 5 luxury-house detail (floor, orientation, build year, features); 6 villa detail (total floors,
 * villa type, build year, features); 9 shop sale (price in 万元, area, fitment).
 * 确定 returns the edited NewHouseDetail as JSON in the "houseDetail" extra.
 */
public class HouseReleasNewDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the feature label picker; its answer is matched in onActivityResult.
     */
    private static final int REQUEST_TAG = 201;

    /**
     * The working copy all pickers write to; a field is only overwritten when its row is edited or
     * save reads it.
     */
    private NewHouseDetail detail;
    /**
     * Passed through to the tag lookup and to the label picker; default 0 and "" when started
     * without them.
     */
    private int trade;
    private String type;
    private String communityId;

    private TextView tvFloor;
    private TextView tvTotalFloor;
    private TextView tvFaceTo;
    private TextView tvFitment;
    private TextView tvBuildingType;
    private TextView tvBuildYear;
    private TextView tvTag;
    private TextView tvPriceLabel;
    private EditText etPrice;
    private TextView tvPriceUnit;
    private Spinner spinnerUnit;
    private EditText etAcreage;
    private TextView tvPayment;
    private EditText etPropertyFee;
    private CheckBox cbContainFee;
    private CheckBox cbInvoice;

    /**
     * For the forms whose detail has no features: no trade, type or community is needed.
     */
    public static void start(BaseActivity activity, NewHouseDetail detail, int requestCode) {
        // trade 0 and empty type and community go to the full overload.
        start(activity, 0, "", "", detail, requestCode);
    }

    /**
     * trade, type and communityId pick the feature tags offered (villa and luxury-house details).
     */
    public static void start(BaseActivity activity, int trade, String type, String communityId,
                             NewHouseDetail detail, int requestCode) {
        Intent intent = new Intent(activity, HouseReleasNewDetailsActivity.class);
        // The detail travels as a JSON string, so the result is a new object, not the caller's
        // instance.
        intent.putExtra("houseDetail", JSON.toJSONString(detail));
        intent.putExtra("trade", trade);
        intent.putExtra("type", type);
        // A null communityId is sent as "" so later uses get a string.
        intent.putExtra("communityId", communityId == null ? "" : communityId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_releas_new_details);
        Intent intent = getIntent();
        // If parsing yields null, an empty detail is used and its tag decides what showRows does.
        detail = JSON.parseObject(intent.getStringExtra("houseDetail"), NewHouseDetail.class);
        if (detail == null) {
            detail = new NewHouseDetail();
        }
        trade = intent.getIntExtra("trade", 0);
        type = intent.getStringExtra("type");
        communityId = intent.getStringExtra("communityId");
        // Order matters: showRows and showValues use the views initView binds.
        initView();
        showRows();
        showValues();
    }

    private void initView() {
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.detail_title);
        titleBar.setTitle(Tool.isEmpty(detail.appBarTitleStr) ? "房源详情" : detail.appBarTitleStr);
        tvFloor = (TextView) findViewById(R.id.tv_detail_floor);
        tvTotalFloor = (TextView) findViewById(R.id.tv_detail_total_floor);
        tvFaceTo = (TextView) findViewById(R.id.tv_detail_face_to);
        tvFitment = (TextView) findViewById(R.id.tv_detail_fitment);
        tvBuildingType = (TextView) findViewById(R.id.tv_detail_building_type);
        tvBuildYear = (TextView) findViewById(R.id.tv_detail_build_year);
        tvTag = (TextView) findViewById(R.id.tv_detail_tag);
        tvPriceLabel = (TextView) findViewById(R.id.tv_detail_price_label);
        etPrice = (EditText) findViewById(R.id.et_detail_price);
        tvPriceUnit = (TextView) findViewById(R.id.tv_detail_price_unit);
        spinnerUnit = (Spinner) findViewById(R.id.spinner_detail_unit);
        etAcreage = (EditText) findViewById(R.id.et_detail_acreage);
        tvPayment = (TextView) findViewById(R.id.tv_detail_payment);
        etPropertyFee = (EditText) findViewById(R.id.et_detail_property_fee);
        cbContainFee = (CheckBox) findViewById(R.id.cb_detail_contain_fee);
        cbInvoice = (CheckBox) findViewById(R.id.cb_detail_invoice);
        HouseReleaseTool.cheackEditTextDotStart(etPrice, etAcreage, etPropertyFee);

        // The save button is wired with the row taps and handled in the same onClick.
        int[] clickRows = {R.id.ll_detail_floor, R.id.ll_detail_total_floor, R.id.ll_detail_face_to,
                R.id.ll_detail_fitment, R.id.ll_detail_building_type, R.id.ll_detail_build_year,
                R.id.ll_detail_tag, R.id.ll_detail_payment, R.id.tv_detail_save};
        for (int id : clickRows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Rent tags: office rent 3, shop rent 4, land rent 7; they get the unit spinner, fee and flag
     * rows.
     */
    private boolean isRentTag() {
        return detail.tag == 3 || detail.tag == 4 || detail.tag == 7;
    }

    /**
     * Shows the rows of this tag and hides the rest.
     */
    private void showRows() {
        int[] rows;
        switch (detail.tag) {
            case 2:
                rows = new int[]{R.id.ll_detail_floor, R.id.ll_detail_face_to, R.id.ll_detail_fitment};
                break;
            case 3:
            case 7:
                rows = new int[]{R.id.ll_detail_price, R.id.ll_detail_acreage, R.id.ll_detail_payment,
                        R.id.ll_detail_property_fee, R.id.ll_detail_contain_fee, R.id.ll_detail_invoice};
                break;
            case 4:
                rows = new int[]{R.id.ll_detail_price, R.id.ll_detail_acreage, R.id.ll_detail_payment,
                        R.id.ll_detail_property_fee, R.id.ll_detail_fitment, R.id.ll_detail_contain_fee,
                        R.id.ll_detail_invoice};
                break;
            case 5:
                rows = new int[]{R.id.ll_detail_floor, R.id.ll_detail_face_to, R.id.ll_detail_build_year,
                        R.id.ll_detail_tag};
                break;
            case 6:
                rows = new int[]{R.id.ll_detail_total_floor, R.id.ll_detail_building_type,
                        R.id.ll_detail_build_year, R.id.ll_detail_tag};
                break;
            case 9:
                rows = new int[]{R.id.ll_detail_price, R.id.ll_detail_acreage, R.id.ll_detail_fitment};
                break;
            default:
                // An unknown tag shows an error and closes the form; the return skips the row and
                // price setup.
                toast("参数传递错误");
                finish();
                return;
        }
        int[] allRows = {R.id.ll_detail_floor, R.id.ll_detail_total_floor, R.id.ll_detail_face_to,
                R.id.ll_detail_fitment, R.id.ll_detail_building_type, R.id.ll_detail_build_year,
                R.id.ll_detail_tag, R.id.ll_detail_price, R.id.ll_detail_acreage, R.id.ll_detail_payment,
                R.id.ll_detail_property_fee, R.id.ll_detail_contain_fee, R.id.ll_detail_invoice};
        // Every row is hidden first so only this tag's list is visible, whatever the layout shows
        // by default.
        for (int id : allRows) {
            findViewById(id).setVisibility(View.GONE);
        }
        for (int id : rows) {
            findViewById(id).setVisibility(View.VISIBLE);
        }

        if (isRentTag()) {
            // The rent is priced in one of the rent units; the spinner keeps priceUnit.
            tvPriceLabel.setText("租金");
            tvPriceUnit.setVisibility(View.GONE);
            spinnerUnit.setVisibility(View.VISIBLE);
            ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, Arrays.asList(HouseReleaseTool.getUnitKey()));
            unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerUnit.setAdapter(unitAdapter);
            // The saved unit value is turned back into a spinner index, so an edited detail
            // reopens on its unit.
            spinnerUnit.setSelection(HouseReleaseTool.getUnitIndexByValue(detail.priceUnit));
            spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions line up between getUnitKey labels and getUnitValue values; the
                    // value is stored as a string.
                    detail.priceUnit = HouseReleaseTool.getUnitValue()[position] + "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Non-rent tags, including shop sale 9, show the fixed price unit label in place of
            // the spinner.
            tvPriceLabel.setText("售价");
            tvPriceUnit.setVisibility(View.VISIBLE);
            spinnerUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every view, hidden ones too, so values of rows not shown pass through unchanged.
     */
    private void showValues() {
        showFloor();
        // An empty total floor leaves the row text as laid out.
        if (!Tool.isEmpty(detail.totalFloor)) {
            tvTotalFloor.setText("共" + detail.totalFloor + "层");
        }
        tvFaceTo.setText(HouseReleaseTool.getFaceToKeyByValue(detail.faceTo));
        tvFitment.setText(HouseReleaseTool.getBuildKeyByVal(detail.fitment));
        tvBuildingType.setText(HouseReleaseTool.getBuildKeyByValue(detail.buildingType));
        if (!Tool.isEmpty(detail.buildYear)) {
            tvBuildYear.setText(detail.buildYear + "年");
        }
        showTags();
        etPrice.setText(detail.price);
        etAcreage.setText(detail.acreage);
        tvPayment.setText(HouseReleaseTool.getPaymentTypeKeyByValue(detail.paymentType));
        etPropertyFee.setText(detail.propertyFee);
        // Flags are stored as "1" or "0"; any other value, null included, shows unchecked.
        cbContainFee.setChecked("1".equals(detail.isContainPropertyCost));
        cbInvoice.setChecked("1".equals(detail.hasInvoice));
    }

    private void showFloor() {
        // "0" counts as unset. Example: currentFloor "3" and totalFloor "12" show 第3层,共12层.
        if (!Tool.isEmpty(detail.currentFloor) && !"0".equals(detail.currentFloor)) {
            tvFloor.setText("第" + detail.currentFloor + "层,共" + detail.totalFloor + "层");
        }
    }

    /**
     * "已添加N个特色" for the chosen feature ids found among this type's tags.
     */
    private void showTags() {
        HouseReleaseTool.setTags(detail.tagId, GetHouseLabelClass.findTags(communityId, trade, type), tvTag, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detail_floor:
                chooseFloor();
                break;
            case R.id.ll_detail_total_floor:
                HouseReleaseTool.showFloorDialog2(mBaseActivity, new HouseSelectBuildListencer() {
                    @Override
                    public void success(String nameTag) {
                        detail.totalFloor = nameTag;
                        tvTotalFloor.setText("共" + nameTag + "层");
                    }
                }).show();
                break;
            case R.id.ll_detail_face_to:
                // Empty or "0" opens the dialog at 1; any other value must parse as an integer.
                int faceIndex = Tool.isEmpty(detail.faceTo) || "0".equals(detail.faceTo) ? 1 : Integer.parseInt(detail.faceTo);
                HouseReleaseTool.showFaceToDialog(mBaseActivity, faceIndex, new HouseSelectItemKeyValue() {
                    @Override
                    public void callback(String key, String value) {
                        tvFaceTo.setText(key);
                        detail.faceTo = value;
                    }
                }).show();
                break;
            case R.id.ll_detail_fitment:
                // An empty fitment opens the dialog at index 4.
                int fitmentIndex = Tool.isEmpty(detail.fitment) ? 4 : Integer.parseInt(detail.fitment);
                // Offices are offered 精装, shops 遗留装修, each with 简装 and 毛坯.
                HouseReleaseTool.showBuildTypeDialog(mBaseActivity, fitmentIndex, detail.tag == 2, new HouseSelectBuildListencer() {
                    @Override
                    public void success(String nameTag) {
                        // The dialog returns the stored fitment value; the label shown is looked
                        // up from it.
                        detail.fitment = nameTag;
                        tvFitment.setText(HouseReleaseTool.getBuildKeyByVal(nameTag));
                    }
                }).show();
                break;
            case R.id.ll_detail_building_type:
                HouseReleaseTool.showBuildTypeDialog2(mBaseActivity, new HouseSelectItemKeyValue() {
                    @Override
                    public void callback(String key, String value) {
                        tvBuildingType.setText(key);
                        detail.buildingType = value;
                    }
                }).show();
                break;
            case R.id.ll_detail_build_year:
                HouseReleaseTool.showBuildYearDialog(mBaseActivity, new HouseSelectBuildListencer() {
                    @Override
                    public void success(String nameTag) {
                        // The picker gives "2015年"; the year alone is kept.
                        detail.buildYear = nameTag.replace("年", "");
                        // The row shows the picker text with 年 while detail keeps digits only.
                        tvBuildYear.setText(nameTag);
                    }
                }).show();
                break;
            case R.id.ll_detail_tag:
                // The current tagId goes along so the picker can show what is already chosen.
                ComPanelSelectLabelActivity.start(mBaseActivity, trade, type, communityId, detail.tagId, REQUEST_TAG);
                break;
            case R.id.ll_detail_payment:
                // An empty payment type opens the dialog at 1; the chosen type is kept as its
                // number.
                int payIndex = Tool.isEmpty(detail.paymentType) ? 1 : Integer.parseInt(detail.paymentType);
                HouseReleaseTool.showPayTypeDialog(mBaseActivity, payIndex, new PayTypeListencer() {
                    @Override
                    public void success(String payType, int vipType) {
                        tvPayment.setText(payType);
                        detail.paymentType = vipType + "";
                    }
                }).show();
                break;
            case R.id.tv_detail_save:
                save();
                break;
        }
    }

    /**
     * Floors are kept 1-based and the picker takes indexes, as in the residential form.
     */
    private void chooseFloor() {
        // Example: currentFloor "5" opens at index 4; "0" and negative floors such as "-1" are
        // passed as they are. totalFloor "12" gives a last index of 11.
        int selectIndex = 0;
        if (!Tool.isEmpty(detail.currentFloor)) {
            int floor = Integer.parseInt(detail.currentFloor);
            selectIndex = floor > 0 ? floor - 1 : floor;
        }
        int totalLayer = 0;
        if (!Tool.isEmpty(detail.totalFloor)) {
            totalLayer = Integer.parseInt(detail.totalFloor) - 1;
        }
        HouseReleaseTool.showFloorDialog(mBaseActivity, selectIndex, totalLayer, new HouseSelectItemKeyValue() {
            @Override
            public void callback(String key, String value) {
                // The picker gives the current floor as key and the total as value.
                detail.currentFloor = key;
                detail.totalFloor = value;
                showFloor();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label picker answers with 2010.
        if (requestCode == REQUEST_TAG && resultCode == 2010 && data != null) {
            // The picker's tagStr replaces tagId, and the features line is redrawn from it.
            detail.tagId = data.getStringExtra("tagStr");
            showTags();
        }
    }

    /**
     * Price and area are required where shown and checked like the publish forms' (area at least
     * 1, price at least 0.01); the rest may stay empty.
     */
    private void save() {
        // The price row is visible for tags 3, 4, 7 and 9, so only these read and check price and
        // area.
        if (findViewById(R.id.ll_detail_price).getVisibility() == View.VISIBLE) {
            detail.price = HouseReleaseTool.getTextViewString(etPrice);
            detail.acreage = HouseReleaseTool.getTextViewString(etAcreage);
            // The labels name the fields in the check, price before area; a failed check keeps the
            // form open.
            Map<String, String> map = new LinkedHashMap<>();
            map.put(isRentTag() ? "租金" : "售价", detail.price);
            map.put("面积", detail.acreage);
            if (!HouseReleaseTool.checkMapValue(map)) {
                return;
            }
        }
        if (isRentTag()) {
            // If no unit has been set yet, the spinner's current position supplies it.
            if (Tool.isEmpty(detail.priceUnit)) {
                detail.priceUnit = HouseReleaseTool.getUnitValue()[spinnerUnit.getSelectedItemPosition()] + "";
            }
            // Only rent tags write the fee and both flags; other tags return them as they came in.
            detail.propertyFee = HouseReleaseTool.getTextViewString(etPropertyFee);
            detail.isContainPropertyCost = cbContainFee.isChecked() ? "1" : "0";
            detail.hasInvoice = cbInvoice.isChecked() ? "1" : "0";
        }
        Intent intent = new Intent();
        // Returned under the same key start used, so the caller parses it the same way.
        intent.putExtra("houseDetail", JSON.toJSONString(detail));
        setResult(RESULT_OK, intent);
        finish();
    }
}
