/*
 * Fills in and submits a rent listing form on top of BaseRoomReleaseActivity, switching between
 * whole and shared rent with rentType. The rent-type dialog sets rentType and relabels the page
 * through dealViewShow. In shared mode, the room list under parentId is loaded with
 * HouseClient.getHezuDetails and reloaded when RentDetailActivity returns with request code 188.
 * Equipment checkbox i maps to the value equipmentIndexs[i], and the values of checked boxes live
 * in equipmentValue. publishHouse validates a map of required values that depends on rentType,
 * then compresses the proof images. After that it either sends the listing id through
 * changeImageNet or continues through compressImg, depending on isUdp.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtavel.net.buz.adapter.house.RentDetailsAdapter;
import com.evtavel.net.buz.entity.house.RoomEntity;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.listener.PayTypeListencer;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 整租发布
 */
public class PublishRoomZhengzuActivity extends BaseRoomReleaseActivity {


    /**
     * Each dialog is built on the first tap and reused after that.
     */
    private HouseFaceView hezuTypeDialog;

    private HouseFaceView stateDialog;
    /**
     * Defaults to "1"; showUpDataView replaces it only when the saved bean has a non-empty
     * rentType.
     */
    private String rentType = "1"; // 出租类型（1为整租，2为合租）

    private HouseFaceView payTypeDialog;
    private String paymentType;

    /**
     * Both arrays are static, so all instances share them, and onCreate resets them.
     * equipmentIndexs maps a checkbox position to the value sent. equipmentValue holds that value
     * for each checked box and 0 for the rest.
     */
    private static int[] equipmentIndexs;
    private static int[] equipmentValue;

    private String houseRoomDetail; // 合租方式
    private RentDetailsAdapter adapter;
    private String parentId;
    private String price;
    private List<RoomEntity> itemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this table, checking the first box stores 3 and checking the second stores 10.
        equipmentIndexs = new int[]{3,10,12,4,5,7,11,9};
        equipmentValue = new int[]{0,0,0,0,0,0,0,0};

        adapter = new RentDetailsAdapter(mBaseActivity,itemList);
        lvhezuxiangqing.setAdapter(adapter);
        lvhezuxiangqing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens an existing room for editing. The true flag and the room entry set this
                // apart from gotoAddHouse, which passes false and null with the same request code
                // 188.
                RentDetailActivity.start(mBaseActivity,parentId,true,itemList.get(position),
                        188);
            }
        });
    }

    public void gotoState(View v) {
        // When noCanGoToState is set, the rent type cannot be changed.
        if (noCanGoToState) {
            return;
        }

        if (stateDialog == null) {
            stateDialog = HouseReleaseTool.showStateDialog(mBaseActivity, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String key, String value) {
                    // The chosen value becomes rentType and its key is shown as text; setRentType
                    // then updates the title and the visible fields.
                    rentType = value;
                    tvstate.setText(key);
                    setRentType();
                }
            });
        }

        if (!stateDialog.isShowing()) {
            stateDialog.show();
        }

    }

    private void setRentType() {
        // A value other than "1" or "2" keeps the previous titleStr, which is still passed to
        // dealViewShow.
        if (rentType.equals("1")) {
            titleStr = "\u4f4f\u5b85\u6574\u79df";
        } else if (rentType.equals("2")) {
            titleStr = "\u4f4f\u5b85\u5408\u79df";
        }
        dealViewShow(titleStr);
    }

    public void gotoZhiFu(View view) {
        if (payTypeDialog == null) {
            // Defaults to 1 when no payment type is set. The value is read only when the dialog is
            // first built.
            int currentStype = Tool.isEmpty(paymentType) ? 1 : Integer.parseInt(paymentType);
            payTypeDialog = HouseReleaseTool.showPayTypeDialog(mBaseActivity, currentStype,
                    new PayTypeListencer() {
                        @Override
                        public void success(String key, int style) {
                            paymentType = style + "";
                            tvzhifu.setText(key);
                        }
                    });
        }

        if (!payTypeDialog.isShowing()) {
            payTypeDialog.show();
        }
    }

    // 合租方式弹窗
    public void gotoHezuType(View view) {
        if (hezuTypeDialog == null) {
            // Defaults to 1 when no mode is set, and like the payment dialog it is read only when
            // the dialog is first built.
            int selectIndex = Tool.isEmpty(houseRoomDetail) ? 1 : Integer.parseInt(houseRoomDetail);
            hezuTypeDialog = HouseReleaseTool.showHezuTypeDialog(mBaseActivity, selectIndex,
                    new PayTypeListencer() {
                        @Override
                        public void success(String key, int style) {
                            houseRoomDetail = style + "";
                            tvhezufangshi.setText(key);

                            // Reloads the room list so that the add row's visibility is checked
                            // against the new room limit.
                            initHeZuData();
                        }
                    });
        }

        if (!hezuTypeDialog.isShowing()) {
            hezuTypeDialog.show();
        }
    }

    public void gotoAddHouse(View view) {
        // Rooms can be added only after a shared-rent mode is chosen, because that value is the
        // room limit used by initHeZuData.
        if (Tool.isEmpty(houseRoomDetail)) {
            ToastUtil.show("\u8bf7\u5148\u6dfb\u52a0\u5408\u79df\u65b9\u5f0f");
            return;
        }
        RentDetailActivity.start(mBaseActivity,parentId,false,null,
                188);
    }


    @Override
    protected void showUpDataView() {
        showDataView();
        // 出租类型
        if (!Tool.isEmpty(bean.rentType)) {
            rentType = bean.rentType;
        }
        // setRentType is called right after this so the title and fields match the restored rent
        // type.
        tvstate.setText(Tool.isEmpty(rentType) ? "" : HouseReleaseTool.getStateKeyByVal(rentType));
        setRentType();

        // 租金
        price = bean.price;
        etzujin.setText(price);

        // 支付方式
        paymentType = bean.paymentType;
        tvzhifu.setText(HouseReleaseTool.getPaymentTypeKeyByValue(paymentType));

        // 合租方式
        houseRoomDetail = bean.houseRoomDetail;
        tvhezufangshi.setText(HouseReleaseTool.getHezuTypeKeyByValue(houseRoomDetail));

        // 配套设施
        initEquipment();

        // 合租详情
        parentId = bean.parentId;
        // Needs parentId; without one, initHeZuData returns without loading anything.
        initHeZuData();

    }

    // 配套设施
    private void initEquipment() {
        if (!Tool.isEmpty(bean.equipment)) {
            // Resets both arrays before restoring from the saved list.
            equipmentIndexs = new int[]{3,10,12,4,5,7,11,9};
            equipmentValue = new int[]{0,0,0,0,0,0,0,0};
            String[] currentEquipments = bean.equipment.split("\\|");
            // Checkbox i is ticked when its mapped value appears anywhere in the saved list. For
            // example, a saved "10|9" ticks the second and the last boxes.
            for (int i = 0; i < equipmentIndexs.length; i++) {
                for (int j = 0; j < currentEquipments.length; j++) {
                    if (equipmentIndexs[i] == Integer.parseInt(currentEquipments[j])) {
                        CheckBox itemCheckBox = (CheckBox) findViewById(checkBoxIds[i]);
                        itemCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored.
        if (data == null) {
            return;
        }

        if (requestCode == 188) {
            // The returned parentId identifies the room group and is used to reload the list.
            parentId = data.getStringExtra("parentId");
            initHeZuData();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int currentId = buttonView.getId();
        for (int i = 0; i < checkBoxIds.length; i++) {
            if (currentId == checkBoxIds[i]) {
                // Stores the mapped value, not the position: checking the third box stores 12, and
                // unchecking it stores 0.
                equipmentValue[i] = isChecked ? equipmentIndexs[i] : 0;
                break;
            }
        }
    }

    public static String getEquipment() {
        // Static, and reads the static equipmentValue array shared by all instances.
        return HouseReleaseTool.getEquipment(equipmentValue);
    }


    public void publishHouse(View view) {
        // Returns early when cheackImageEmity returns true.
        if (cheackImageEmity())
            return;
        mapAddPublicRequsetParam();
        mapAddProveParam(idCardFront, houseProperty);

        // 共有属性
        mMap.put("\u914d\u5957\u8bbe\u65bd", getEquipment());
        mMap.put("\u4ed8\u6b3e\u65b9\u5f0f", paymentType);
        // Whole rent requires the entered price. Shared rent instead requires the mode, and when
        // no rooms have been added an empty room-details entry is put in for checkMapValue to
        // check.
        if (rentType.equals("1")) {
            // 整租
            price = getTvString(etzujin);
            mMap.put("\u79df\u91d1", price);
        } else {
            // 合租
            mMap.put("\u5408\u79df\u65b9\u5f0f", houseRoomDetail);
            if (itemList.size() == 0) {
                mMap.put("\u5408\u79df\u8be6\u60c5", "");
            }
        }

        // 验证数据的有效性
        if (HouseReleaseTool.checkMapValue(mMap)) {
            if (isNetLoading) {
                return;
            }

            isNetLoading = true;

            final RequestParam requestParam = getBaseRequsetParam();
            // Only the fields for the current rent type are sent: price for whole rent, and the
            // mode plus parentId for shared rent.
            requestParam.add("rentType", rentType); // 出租方式（1整租，2合租）
            if (rentType.equals("1")) {
                requestParam.add("price", price);
            } else {
                requestParam.add("houseRoomDetail", houseRoomDetail);
                requestParam.add("parentId", parentId);
            }
            requestParam.add("paymentType", paymentType);
            requestParam.add("equipment",getEquipment());

            // Without a front ID image, both proof fields are sent as empty strings.
            if (Tool.isEmpty(idCardFront)) {
                DLog.log("kong-----------------");
                requestParam.add("idCardFront","");
                requestParam.add("houseProperty","");
            }

            compressProveImg(idCardFront, houseProperty, requestParam, new Runnable() {
                @Override
                public void run() {
                    // isUdp picks the path: when set, the listing id is added and the request goes
                    // through changeImageNet; otherwise it goes through compressImg.
                    if (isUdp) {
                        requestParam.add("id", id);
                        changeImageNet(requestParam);
                    } else {
                        compressImg(null, null, requestParam);
                    }
                }
            });

        }
    }


    @Override
    protected void cheackLocalSave() {
        // rentType is written to bean only for shared rent, while the other values are saved
        // whatever the type.
        if (rentType.equals("2")) {
            bean.rentType = rentType;
        }
        bean.price = getTvString(etzujin);
        bean.paymentType = paymentType;
        bean.houseRoomDetail = houseRoomDetail;
        bean.equipment = getEquipment();
        bean.parentId = parentId;
    }

    private void initHeZuData() {
        // Without a room group there is nothing to load.
        if (Tool.isEmpty(parentId)) {
            return;
        }
        RequestParam requestParam = new RequestParam();
        requestParam.add("parentId",parentId);
        HouseClient.getHezuDetails(requestParam, new Client.RequestCallback<List<RoomEntity>>() {
            @Override
            public void onSuccess(List<RoomEntity> entity) throws JSONException {
                // The list is replaced rather than appended, so repeated reloads don't duplicate
                // rooms.
                itemList.clear();
                itemList.addAll(entity);
                adapter.notifyDataSetChanged();

                if (Tool.isEmpty(houseRoomDetail)) {
                    return;
                } else {
                    // houseRoomDetail also serves as the room limit. With "3" and three rooms
                    // loaded the add row is hidden; with two rooms it stays visible.
                    int maxAddNum = Integer.parseInt(houseRoomDetail);
                    DLog.log(houseRoomDetail + "----------------num" + maxAddNum);
                    // 满了不能添加
                    if (itemList.size() >= maxAddNum) {
                        lleditId.setVisibility(View.GONE);
                    } else {
                        lleditId.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                // Both error paths only show a toast and leave the current list unchanged.
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                toast(Tool.ERROR_STE);
            }
        });
    }
}
