/*
 * Builds the form for publishing a want-to-rent or want-to-buy request, both for a new entry and
 * for editing saved data held in the inherited bean. Loading runs as a callback chain:
 * initSetHeadData fetches the city's areas and subway lines and tags each child with its parent's
 * index, then, unless houseType1 is "3", initHouse2KeyValue fills the type lists. Each load path
 * ends in exactly one HeadDiDuanListencer call. The location dialog returns JSON of the chosen
 * children, which getSelectedAreaData and getSelectedSubData regroup by parent into wantArea and
 * wantSubway. publishHouse and cheackLocalSave pick their fields by houseType1 and trade, and
 * showBeanView reads back what cheackLocalSave stores.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.QiuZuQiuGouDiDuanBean;
import com.evtavel.net.buz.entity.EvtavelWantAreaBean;
import com.evtavel.net.buz.entity.EvtavelWantAreaBusiness2Bean;
import com.evtavel.net.buz.entity.EvtavelWantAreaBusinessBean;
import com.evtavel.net.buz.entity.EvtavelWantSubwayBean;
import com.evtavel.net.buz.entity.EvtavelWantSubwayStationBean;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.listener.HouseSureCaleListencer;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.HouseRentSaleBottomDialog;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Function: 发布求租/求购
 */

public class PublishRentSaleActivity extends BaseHouseReleaseActivity {
    /**
     * Trade value for the rent path: a rent budget uses etYusuan01 with a unit spinner, and every
     * other trade uses etYusuan02.
     */
    private final int HOUSE_PUBLISH_TYPE_ZU = 3;
    /**
     * Only publishHouse compares against this value, to send the fixed priceUnit "2" for non-"3"
     * buy requests.
     */
    private final int HOUSE_PUBLISH_TYPE_GOU = 4;
    // 面积
    private String acreage;
    // 价格
    private String price;
    // 地段地址
    private String location;
    // 求租/求购地段
    private String wantArea;
    /**
     * Subway selection as JSON from getSelectedSubData, or "" when nothing is chosen; it is sent
     * as wantSubway.
     */
    private String wantSubway;
    // 可选的区域和地铁数据
    private QiuZuQiuGouDiDuanBean areaAndSubWayBean = new QiuZuQiuGouDiDuanBean();
    /**
     * Rent price unit. It defaults to the first getUnitValue() entry as a string and changes
     * through clickOfficeSaleSpinner.
     */
    private String priceUnit;
    /**
     * houseRoom value from the room dialog; tvJushi shows its display key.
     */
    private String houseRoom;
    /**
     * These dialogs are created on first click and then reused, so a later click reopens the same
     * instance.
     */
    private BottomSheetDialog juShiDialog;
    private HouseRentSaleBottomDialog diDuanDialog;
    private BottomSheetDialog houseType2Dialog;
    /**
     * Parallel lists: houseTypeKey[i] is the display name for the houseType2 code in
     * houseTypeValue[i]. initHouse2KeyValue fills both and the type dialog reads them.
     */
    private List<String> houseTypeKey = new ArrayList<>();
    private List<String> houseTypeValue = new ArrayList<>();
    /**
     * Set here so that onErrorViewRefresh retries through this method instead of showNoDataView.
     */
    private boolean isUpDataView;

    @Override
    protected void showUpDataView() {
        // Saved data is applied only after any needed lists have loaded, and each failure shows
        // the error view.
        isUpDataView = true;
        showDataView();
        // houseType1 为 "3" 时按居室填写，其余需要加载类型
        if(isUdp) {
            // Editing category "3" needs no type list, so the form is filled at once; editing
            // never loads area and subway data, which matches the location click being ignored
            // while editing.
            if(TextUtils.equals(houseType1, "3")) {
                showBeanView();
            }else {
                GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                    @Override
                    public void onSuccess() {
                        initHouse2KeyValue(new HeadDiDuanListencer() {
                            @Override
                            public void onSuccess() {
                                showBeanView();
                            }

                            @Override
                            public void onFailure() {
                                getChangeHolder().showErrorView();
                            }
                        });
                    }
                    @Override
                    public void onError(String msg) {
                        getChangeHolder().showErrorView();
                    }
                });
            }
        }else {
            initSetHeadData(new HeadDiDuanListencer() {
                @Override
                public void onSuccess() {
                    showBeanView();
                }

                @Override
                public void onFailure() {
                    getChangeHolder().showErrorView();
                }
            });
        }
    }

    /**
     * Copies the saved bean into the fields and views. The branches mirror cheackLocalSave, so a
     * draft saved there restores the same way here.
     */
    private void showBeanView() {
        wantArea = bean.wantArea;
        wantSubway = bean.wantSubway;
        location = bean.location;
        // 地段（小区）
        if(TextUtils.isEmpty(community)) {
            tvDidua.setText(location);
        }
        // houseType1 为 "3" 时按居室填写
        if(TextUtils.equals(houseType1, "3")) {
            // 居室数
            houseRoom = bean.houseRoom;
            tvJushi.setText(HouseReleaseTool.getJushiKeyByValue(houseRoom));
            // 预算
            price = bean.price;
            etYusuan02.setText(price);
        }else {
            // 类型
            houseType2 = bean.houseType2;
            tvLeixing.setText(HousePublishStartManageUtils.getNameByHouseType2(houseType2));
            // 面积
            acreage = bean.acreage;
            etMainji2.setText(acreage);
            // 预算
            price = bean.price;
            if(trade == HOUSE_PUBLISH_TYPE_ZU) {
                etYusuan01.setText(price);
                priceUnit = bean.priceUnit;
                // An empty saved unit means the default. For example, "" makes priceUnit the first
                // getUnitValue() entry and leaves the spinner where it is, while a stored value
                // moves the spinner to its index.
                if(!TextUtils.isEmpty(priceUnit)) {
                    int index = HouseReleaseTool.getUnitIndexByValue(priceUnit);
                    spinnerYusuan01.setSelection(index);
                }else {
                    priceUnit = HouseReleaseTool.getUnitValue()[0] + "";
                }
            }else {
                etYusuan02.setText(price);
            }
        }
    }

    /**
     * With no saved data the form is shown only after the lists load, and the rent unit starts at
     * the first unit value.
     */
    @Override
    protected void showNoDataView() {
        initSetHeadData(new HeadDiDuanListencer() {
            @Override
            public void onSuccess() {
                showDataView();
                priceUnit = HouseReleaseTool.getUnitValue()[0] + "";
            }

            @Override
            public void onFailure() {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Writes the form state back into bean using the same houseType1 and trade branches that
     * showBeanView reads.
     */
    @Override
    protected void cheackLocalSave() {
        bean.wantArea = wantArea;
        bean.wantSubway = wantSubway;
        bean.location = location;
        bean.community = community;
        bean.communityId = communityId;
        // houseType1 为 "3" 时按居室填写
        if(TextUtils.equals(houseType1, "3")) {
            bean.houseRoom = houseRoom;
            bean.price = getTvString(etYusuan02);
        }else {
            bean.houseType2 = houseType2;
            bean.acreage = getTvString(etMainji2);
            if(trade == HOUSE_PUBLISH_TYPE_ZU) {
                bean.price = getTvString(etYusuan01);
                // The default unit is stored as "". For example, if priceUnit equals
                // getUnitValue()[0] as a string it is saved as "", and showBeanView turns "" back
                // into that default.
                bean.priceUnit = TextUtils.equals(priceUnit, HouseReleaseTool.getUnitValue()[0] + "") ? "" : priceUnit;
            }else {
                bean.price = getTvString(etYusuan02);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_release_diduan:
                // Location cannot be changed while editing or when noCanGoToCommunity is set.
                if(isUdp) {
                    return;
                }
                if(noCanGoToCommunity) {
                    return;
                }
                if (diDuanDialog == null) {
                    // The callback receives the address text plus JSON arrays of the chosen
                    // business areas and stations. Both are converted into wantArea and wantSubway
                    // before location and tvDidua are updated.
                    diDuanDialog = HouseReleaseTool.showCityArearDialog(mBaseActivity, areaAndSubWayBean, new HouseSureCaleListencer() {
                        @Override
                        public void sureClick(String addres, String area, String subway) {
                            getSelectedAreaData(area);
                            getSelectedSubData(subway);
                            location = addres;
                            tvDidua.setText(location);
                        }
                    });
                }
                if(!diDuanDialog.isShowing()) {
                    diDuanDialog.show();
                }
                break;
            case R.id.house_release_jushi:
                if (juShiDialog == null) {
                    // The boolean tells the room dialog whether this is the rent trade.
                    juShiDialog = HouseReleaseTool.showJuShiDialog(mBaseActivity, 3 == trade,new HouseSelectItemKeyValue() {
                        @Override
                        public void callback(String key, String value) {
                            houseRoom = value;
                            tvJushi.setText(key);
                        }
                    });
                }
                if(!juShiDialog.isShowing()) {
                    juShiDialog.show();
                }
                break;
            case R.id.house_release_leixing:
                if(houseType2Dialog == null) {
                    houseType2Dialog = HouseReleaseTool.showHouseType2Dialog(mBaseActivity, houseTypeKey, houseTypeValue, new HouseSelectItemKeyValue() {
                        @Override
                        public void callback(String key, String value) {
                            tvLeixing.setText(key);
                            houseType2 = value;
                        }
                    });
                }
                if(!houseType2Dialog.isShowing()) {
                    houseType2Dialog.show();
                }
                break;
        }
    }

    /**
     * mMap pairs display labels with values for Tool.checkMapValue, while requestParam carries the
     * API fields. Both depend on houseType1 and trade, so a new field belongs in both.
     */
    public void publishHouse(View view) {
        // 添加公共数据
        mapAddPublicRequsetParam();
        // houseType1 为 "3" 时按居室填写
        if(TextUtils.equals(houseType1, "3")) {
            // The label is "求租地段" when trade is the rent value and "求购地段" for any other trade.
            mMap.put((trade != HOUSE_PUBLISH_TYPE_ZU ? "求购" : "求租") + "地段", getTvString(tvDidua));
            mMap.put("居室", getTvString(tvJushi));
            price = getTvString(etYusuan02);
            mMap.put("预算", price);
        }else {
            mMap.put((trade != HOUSE_PUBLISH_TYPE_ZU ? "求购" : "求租") + "地段", getTvString(tvDidua));
            mMap.put("类型", getTvString(tvLeixing));
            acreage = getTvString(etMainji2);
            mMap.put("面积", acreage);
            if(trade == HOUSE_PUBLISH_TYPE_ZU) {
                price = getTvString(etYusuan01);
            }else {
                price = getTvString(etYusuan02);
            }
            mMap.put("预算", price);
        }
        // 检测提交数据
        if(Tool.checkMapValue(mMap)) {
            // While isNetLoading is set, a repeated tap returns here instead of submitting twice.
            if(isNetLoading) return;
            isNetLoading = true;
            RequestParam requestParam = getBaseRequsetParam();
            requestParam.add("trade", trade + "");
            requestParam.add("price", price);
            // City and location are sent only when no community is set.
            if(TextUtils.isEmpty(community)) {
                requestParam.add("city", cityName);
                requestParam.add("location", location);
            }
            // When editing, the location dialog is disabled, so the area and subway stored in bean
            // are sent unchanged.
            if(isUdp) {
                requestParam.add("id", id);
                requestParam.add("wantArea", bean.wantArea);
                requestParam.add("wantSubway", bean.wantSubway);
            }else {
                requestParam.add("wantArea", wantArea);
                requestParam.add("wantSubway", wantSubway);
            }
            // houseType1 为 "3" 时按居室填写
            if(TextUtils.equals(houseType1, "3")) {
                // This local variable shadows the field: category "3" sends a fixed unit, "1" for
                // rent and "2" otherwise, and ignores the spinner.
                String priceUnit = trade == HOUSE_PUBLISH_TYPE_ZU ? "1" : "2";
                requestParam.add("priceUnit", priceUnit);
                requestParam.add("houseRoom", houseRoom);
            }else {
                requestParam.add("acreage", acreage);
                // 租/购的单位
                if(trade == HOUSE_PUBLISH_TYPE_ZU) {
                    requestParam.add("priceUnit", priceUnit);
                }else if (trade == HOUSE_PUBLISH_TYPE_GOU){
                    requestParam.add("priceUnit", "2");
                }
            }
            commitData2(requestParam);
        }
    }

    /**
     * The spinner reports the selected unit value, which publishHouse sends for non-"3" rent
     * requests.
     */
    @Override
    protected void clickOfficeSaleSpinner(String keyUnit) {
        priceUnit = keyUnit;
    }

    /**
     * Loads the city's areas and subway lines into areaAndSubWayBean, then the type lists when
     * houseType1 is not "3", and reports one outcome to listencer.
     */
    private void initSetHeadData(HeadDiDuanListencer listencer) {
        HouseClient.getHeaderData(this.cityName, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean result) {
                if(!Tool.isEmptyList(result.getArea())) {
                    areaAndSubWayBean.area = result.getArea();
                    // Only the first entry is checked, so a "不限" entry is dropped when it leads a
                    // list, at both the area and the business-area level.
                    if(areaAndSubWayBean.area.get(0).getCityArea().equals("不限")) {
                        areaAndSubWayBean.area.remove(0);
                    }
                    for (HouseHeaderEntity.DataBean.AreaBean areaBean : areaAndSubWayBean.area) {
                        if(!areaBean.getBusinessArea().isEmpty() && areaBean.getBusinessArea().get(0).getBusinessArea().equals("不限")) {
                            areaBean.getBusinessArea().remove(0);
                        }
                    }
                }
                if(!Tool.isEmptyList(areaAndSubWayBean.area)) {
                    // Each business area records its parent's position after the removal. For
                    // example, [不限, A, B] becomes [A, B], so B's children get secoundIndex 1.
                    for (int i = 0; i < areaAndSubWayBean.area.size(); i++) {
                        List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> businessArea = areaAndSubWayBean.area.get(i).getBusinessArea();
                        for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean areaBean : businessArea) {
                            areaBean.secoundIndex = i;
                        }
                    }
                }
                if(!Tool.isEmptyList(result.getSubway())) {
                    areaAndSubWayBean.subway = result.getSubway();
                    if(TextUtils.equals(areaAndSubWayBean.subway.get(0).subwayLine, "不限")) {
                        areaAndSubWayBean.subway.remove(0);
                    }
                    for (HouseHeaderEntity.DataBean.SubwayBean subwayBean : areaAndSubWayBean.subway) {
                        if(!subwayBean.getSubwayStation().isEmpty() && subwayBean.getSubwayStation().get(0).getSubwayStation().equals("不限")) {
                            subwayBean.getSubwayStation().remove(0);
                        }
                    }
                }
                if(!Tool.isEmptyList(areaAndSubWayBean.subway)) {
                    for (int i = 0; i < areaAndSubWayBean.subway.size(); i++) {
                        List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> subwayStation = areaAndSubWayBean.subway.get(i).getSubwayStation();
                        for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean stationBean : subwayStation) {
                            stationBean.secoundIndex = i;
                        }
                    }
                }
                // Non-"3" categories also need the type labels, so success is reported only after
                // initHouse2KeyValue finishes.
                if(!TextUtils.equals(houseType1, "3")) {
                    // 加载类型数据
                    GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                        @Override
                        public void onSuccess() {
                            initHouse2KeyValue(listencer);
                        }
                        @Override
                        public void onError(String msg) {
                            listencer.onFailure();
                        }
                    });
                }else {
                    listencer.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                listencer.onFailure();
            }
        });
    }

    /**
     * Scans the cached lists for communityId and keeps groups whose trade and houseType1 both
     * match. It appends their names and houseType2 codes in order, and fails when nothing matched
     * or no lists exist.
     */
    private void initHouse2KeyValue(HeadDiDuanListencer listencer) {
        HouseLists houseLists = GetHouseLabelClass.getHouseLists(communityId);
        if(houseLists != null) {
            for (HouseLists.DataBeanXX dataBeanXX : houseLists.getData()) {
                // 判断交易类型
                if(dataBeanXX.getTrade() == trade) {
                    List<HouseLists.DataBeanXX.DataBeanX.DataBean> dataBeans = new ArrayList<>();
                    for (HouseLists.DataBeanXX.DataBeanX dataBeanX : dataBeanXX.getData()) {
                        // 判断大类
                        if (dataBeanX.getHouseType1().equals(houseType1)) {
                            dataBeans.addAll(dataBeanX.getData());
                        }
                    }
                    // 类型的名称和 houseType2 值
                    for (int i = 0; i < dataBeans.size(); i++) {
                        String key = dataBeans.get(i).getName();
                        String value = dataBeans.get(i).getHouseType2();
                        houseTypeKey.add(key);
                        houseTypeValue.add(value);
                    }
                }
            }
            if(houseTypeKey.isEmpty()) {
                listencer.onFailure();
            }else {
                listencer.onSuccess();
            }
        } else {
            listencer.onFailure();
        }
    }

    /**
     * The loading view is shown before the load restarts, so the error view is replaced during the
     * retry.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        isLoadingView = true;
        // A retry reloads through the same path that first loaded the screen; an edit asks for
        // its saved data again.
        if(isUdp) {
            initUdpData();
        }else if(isUpDataView) {
            showUpDataView();
        }else {
            showNoDataView();
        }
    }

    /**
     * Groups the chosen business areas by secoundIndex. For example, choices with indexes 1, 1 and
     * 0 give two cityArea entries, where index 1 holds two business areas. Groups follow HashSet
     * order rather than selection order, and an empty input sets wantArea to "".
     */
    private void getSelectedAreaData(String cityAreaJson) {
        if(!TextUtils.isEmpty(cityAreaJson)) {
            EvtavelWantAreaBean body = new EvtavelWantAreaBean();
            body.city = this.cityName;
            body.cityId = this.cityId;
            List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> areaBeans = JSON.parseArray(cityAreaJson, HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean.class);
            List<EvtavelWantAreaBusinessBean> wantAreaBeans = new ArrayList<>();
            Set<Integer> indexSet = new HashSet<>();
            for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean areaBean : areaBeans) {
                indexSet.add(areaBean.secoundIndex);
            }
            Iterator<Integer> iterator = indexSet.iterator();
            while (iterator.hasNext()) {
                Integer next = iterator.next();
                HouseHeaderEntity.DataBean.AreaBean areaBean = areaAndSubWayBean.area.get(next);
                EvtavelWantAreaBusinessBean areaBeanBean = new EvtavelWantAreaBusinessBean();
                areaBeanBean.cityArea = areaBean.getCityArea();
                areaBeanBean.cityAreaId = areaBean.getCityAreaId();
                List<EvtavelWantAreaBusiness2Bean> business2Beans = new ArrayList<>();
                business2Beans.clear();
                for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean areaBean1 : areaBeans) {
                    // The Integer is unboxed here, so this compares numeric values.
                    if(next == areaBean1.secoundIndex) {
                        EvtavelWantAreaBusiness2Bean business2Bean = new EvtavelWantAreaBusiness2Bean();
                        business2Bean.businessArea = areaBean1.businessArea;
                        business2Bean.businessAreaId = areaBean1.businessAreaId;
                        business2Beans.add(business2Bean);
                    }
                }
                areaBeanBean.businessArea = business2Beans;
                wantAreaBeans.add(areaBeanBean);
            }
            body.cityArea = wantAreaBeans;
            // The area result is wrapped with city and cityId, while getSelectedSubData stores a
            // bare array of lines.
            wantArea = JSON.toJSONString(body);
        }else {
            wantArea = "";
        }
    }
    /**
     * Same grouping as getSelectedAreaData, keyed by subway line position, and it stores a JSON
     * array of lines with their chosen stations, or "" when nothing is chosen.
     */
    private void getSelectedSubData(String subwayJson) {
        if(!TextUtils.isEmpty(subwayJson)) {
            List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> subBeans = JSON.parseArray(subwayJson, HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean.class);
            List<EvtavelWantSubwayBean> wantSubwayBeans = new ArrayList<>();
            Set<Integer> indexSet = new HashSet<>();
            for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subBean : subBeans) {
                indexSet.add(subBean.secoundIndex);
            }
            Iterator<Integer> iterator = indexSet.iterator();
            while (iterator.hasNext()) {
                Integer next = iterator.next();
                HouseHeaderEntity.DataBean.SubwayBean subwayBean = areaAndSubWayBean.subway.get(next);
                EvtavelWantSubwayBean subwayBeanBean = new EvtavelWantSubwayBean();
                subwayBeanBean.subwayLineId = subwayBean.subwayLineId;
                subwayBeanBean.subwayLine = subwayBean.subwayLine;
                List<EvtavelWantSubwayStationBean> stationBeans = new ArrayList<>();
                for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subBean : subBeans) {
                    if(next == subBean.secoundIndex) {
                        EvtavelWantSubwayStationBean stationBean = new EvtavelWantSubwayStationBean();
                        stationBean.subwayStation = subBean.subwayStation;
                        stationBean.subwayStationId = subBean.subwayStationId;
                        stationBeans.add(stationBean);
                    }
                }
                subwayBeanBean.subwayStation = stationBeans;
                wantSubwayBeans.add(subwayBeanBean);
            }
            wantSubway = JSON.toJSONString(wantSubwayBeans);
        }else {
            wantSubway = "";
        }
    }

    /**
     * Completion callback for the load chain; each path calls either onSuccess or onFailure once.
     */
    interface HeadDiDuanListencer {
        void onSuccess();
        void onFailure();
    }
}
