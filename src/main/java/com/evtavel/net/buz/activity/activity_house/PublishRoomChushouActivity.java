/*
 * Publishes a second-hand sale listing, adding price, ownership type, ownership years and category
 * to the inherited room form. The choices made in three dialogs are kept in fields: showUpDataView
 * restores them from bean and cheackLocalSave writes them back. publishHouse checks the proof
 * images, validates a labelled map and builds the request. It then lets compressProveImg run a
 * Runnable that sends edits with their id through changeImageNet and passes new listings on to
 * compressImg.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.view.View;

import com.evtavel.net.buz.listener.HouseSelectBuildListencer;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

/**
 *
 *@Function: 二手房出售的发布
 */

public class PublishRoomChushouActivity extends BaseRoomReleaseActivity {
    // 产权性质
    private String ownership;
    // 产权年限
    private String proyear;
    /**
     * These dialogs are created on first click with a start position taken at that moment, and are
     * reused afterward.
     */
    private HouseFaceView buildTypeDialog;
    private HouseFaceView buildYearDialog;
    private HouseFaceView houseTypeDialog;
    /**
     * Holds the houseType2 code of the chosen category; tvhousetype shows its display key.
     */
    private String leibie;

    @Override
    protected void showUpDataView() {
        showDataView();
        // 售价
        etshoujia.setText(bean.price);
        // 产权性质
        ownership = bean.ownership;
        tvbuildingType.setText(Tool.isEmpty(ownership) ? "" : HouseReleaseTool.getOwnershipKeyByVal(ownership));
        // 产权年限
        proyear = bean.proyear;
        tvbuildYear.setText(Tool.isEmpty(proyear) ? "" : HouseReleaseTool.getProYearKeyByVal(proyear));
        // 类别
        leibie = bean.houseType2;
        tvhousetype.setText(Tool.isEmpty(leibie) ? "" : HouseReleaseTool.getHouseType2KeyByVal(leibie));
    }

    @Override
    protected void cheackLocalSave() {
        // 售价
        bean.price = getTvString(etshoujia);
        // 产权性质
        bean.ownership = ownership;
        // 产权年限
        bean.proyear = proyear;
        // 类别
        bean.houseType2 = leibie;
    }
    // 产权性质
    public void gotoOwnership(View view) {
        if(buildTypeDialog == null) {
            // The start position is 1 when nothing is chosen, otherwise the ownership value parsed
            // as an int.
            int position = Tool.isEmpty(ownership) ? 1 : Integer.parseInt(ownership);
            buildTypeDialog = HouseReleaseTool.showOwnershipDialog(mBaseActivity, position, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String key, String value) {
                    ownership = value;
                    tvbuildingType.setText(key);
                }
            });
        }
        if(!buildTypeDialog.isShowing()) {
            buildTypeDialog.show();
        }
    }
    // 产权年限
    public void gotoProYear(View view) {
        if(buildYearDialog == null) {
            // The start position is 1 when no years value is chosen, otherwise proyear parsed as
            // an int.
            int year = Tool.isEmpty(proyear) ? 1 : Integer.parseInt(proyear);
            buildYearDialog = HouseReleaseTool.showProYearDialog2(mBaseActivity, year, new HouseSelectBuildListencer() {
                @Override
                public void success(String proYear) {
                    proyear = proYear;
                    tvbuildYear.setText(HouseReleaseTool.getProYearKeyByVal(proYear));
                }
            });
        }
        if(!buildYearDialog.isShowing()) {
            buildYearDialog.show();
        }
    }
    // 类型
    public void gotoHouseType2(View view) {
        if(houseTypeDialog == null) {
            // The start position falls back to 301 when no category is chosen.
            int position = Tool.isEmpty(leibie) ? 301 : Integer.parseInt(leibie);
            houseTypeDialog = HouseReleaseTool.showHouseType2Dialog(mBaseActivity, position, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String key, String value) {
                    leibie = value;
                    tvhousetype.setText(key);
                }
            });
        }
        if(!houseTypeDialog.isShowing()) {
            houseTypeDialog.show();
        }
    }

    public void publishHouse(View view) {
        // Publishing stops here when cheackImageEmity reports missing images.
        if(cheackImageEmity()) return;
        // 映射图片证明参数
        mapAddProveParam(idCardFront, houseProperty);
        // 映射公共参数
        mapAddPublicRequsetParam();
        // 映射特有的参数
        mMap.put("产权性质", ownership);
        // The years entry is validated by its display text, while ownership and category are
        // validated by their stored codes.
        mMap.put("产权年限", getTvString(tvbuildYear));
        mMap.put("类别", leibie);
        // 检测提交
        if(Tool.checkMapValue(mMap)) {
            if(isNetLoading) return;
            isNetLoading = true;
            final RequestParam requestParam = getBaseRequsetParam();
            requestParam.add("price", getTvString(etshoujia));
            requestParam.add("ownership", ownership);
            requestParam.add("proyear", proyear);
            requestParam.add("houseType2", leibie);
            DLog.log(idCardFront + "-----------" + houseProperty + "-----------");
            // Without an ID-card front image, both proof fields are sent as empty strings.
            if(Tool.isEmpty(idCardFront)) {
                requestParam.add("idCardFront", "");
                requestParam.add("houseProperty", "");
            }
            // The Runnable chooses the final step: edits add id and go through changeImageNet, and
            // new listings continue through compressImg.
            compressProveImg(idCardFront, houseProperty, requestParam, new Runnable() {
                @Override
                public void run() {
                    // 编辑时带上 id 提交
                    if(isUdp) {
                        requestParam.add("id", id);
                        changeImageNet(requestParam);
                    }else {
                        compressImg(null, null, requestParam);
                    }
                }
            });
        }
    }
}
