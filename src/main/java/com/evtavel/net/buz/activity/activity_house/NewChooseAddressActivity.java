/*
 * Lets the user pick a street address for a chosen community through a point-of-interest search
 * limited to the city that was passed in. The start helper puts the community name, city, area id
 * and inspection number into the intent, and onCreate reads them back. onCreate then fills the
 * input with the community name and runs a first search, and each later non-empty edit searches
 * again. Results fill the list. Tapping a row writes the picked community and the place's city,
 * address and coordinates to local storage, then closes the screen rather than returning them
 * through an activity result.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.ChooseAreaAddressAdapter;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.ClearableEditTextWithIcon;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChooseAddressActivity extends BaseActivity {

    private AppTitleBar appTitleBar;
    private String communityName, city, areaId, housingInspectionNum;
    private ClearableEditTextWithIcon etAddress;
    private XListView lv;
    private BaiduMapController mBaiduMapController;
    private ChooseAreaAddressAdapter addressAdapter;

    /**
     * Launches for a result with request code 103. communityName must not be null, because
     * initView calls length() on it to place the cursor.
     */
    public static void start(BaseActivity act, String communityName, String city, String areaId, String housingInspectionNum) {
        Intent intent = new Intent(act, NewChooseAddressActivity.class);
        intent.putExtra("communityName", communityName);
        intent.putExtra("areaId", areaId);
        intent.putExtra("city", city);
        intent.putExtra("housingInspectionNum", housingInspectionNum);
        if (!(act instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivityForResult(intent, 103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_choose_area_or_address);
        initChangeHolder2();
        initGetIntent();
        initView();

        // The watcher is attached only after initView has put the community name in the box, so
        // that setText does not fire a search; this explicit call does the first one instead. Both
        // arguments are the community name, and the second stays the tag for every later search,
        // so a pick always records the original community name, not the typed text.
        getPOISearch(communityName, communityName);
        etAddress.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Text that is empty after trimming starts no search, so clearing the box leaves
                // the last results on screen.
                String address = etAddress.getText().toString().trim();
                if (!Tool.isEmptyStr(address)) {
                    getPOISearch(address, communityName);

                }
            }
        });

    }

    private void initGetIntent() {
        Intent intent = getIntent();
        communityName = intent.getStringExtra("communityName");
        city = intent.getStringExtra("city");
        areaId = intent.getStringExtra("areaId");
        housingInspectionNum = intent.getStringExtra("housingInspectionNum");
    }

    private void initView() {

        appTitleBar = (AppTitleBar) findViewById(R.id.title);
        appTitleBar.setTitle("选择地址");
        View xqNameId = findViewById(R.id.xqNameId);
        xqNameId.setVisibility(View.GONE);
        View llArea = findViewById(R.id.ll_area);
        llArea.setVisibility(View.GONE);
        View llAddress = findViewById(R.id.ll_address);
        llAddress.setVisibility(View.VISIBLE);
        etAddress = (ClearableEditTextWithIcon) findViewById(R.id.address_etId);
        lv = (XListView) findViewById(R.id.lvId);
        // Both pull gestures are off, so the list only ever shows the results of one search.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);

        etAddress.setHint("请输入地址名称");
        etAddress.setText(communityName);

        // Puts the cursor after the prefilled name so that typing appends to it.
        etAddress.setSelection(communityName.length());
    }

    private void getPOISearch(String areaName, final String tag) {
        // Each search builds a new controller, and a late result from an earlier query is
        // ignored.
        final BaiduMapController controller = new BaiduMapController(this);
        mBaiduMapController = controller;
        // Searches for areaName within city, and only the reply that belongs to the newest
        // controller is used.
        mBaiduMapController.searchPoint(city, areaName, new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (controller != mBaiduMapController) {
                    return;
                }
                // A null result or RESULT_NOT_FOUND shows a toast and keeps the current list; any
                // other error code leaves the screen unchanged with no message.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtil.show("未找到结果");
                } else {
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        final List<PoiInfo> poiInfos = poiResult.getAllPoi(); // PoiInfo类
                        // 中包含了POI的详细消息,包括名称,地址,坐标等信息
                        if (!Tool.isEmptyList(poiInfos)) {
                            DLog.log("poiInfos======" + poiInfos.get(0).name + "------" + poiInfos.size());
                            // Each successful search gets a fresh adapter and click listener, so
                            // the poiInfos the listener reads is always the list on screen.
                            addressAdapter = new ChooseAreaAddressAdapter(NewChooseAddressActivity.this, poiInfos);
                            lv.setAdapter(addressAdapter);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {
                                    // With no inspection number the pick goes to AREAINFO as
                                    // "tag---areaId"; otherwise it goes to VERIFYINFO with the
                                    // number appended. An empty area id is written as "!", so tag
                                    // "Garden" with no id gives "Garden---!", and with number "N1"
                                    // the VERIFYINFO value is "Garden---!---N1".
                                    if (Tool.isEmptyStr(housingInspectionNum)) {
                                        LocalValue.saveSingleString(CommenStaticData.AREAINFO, tag + "---" + (Tool.isEmptyStr(areaId) ? "!" : areaId));
                                    } else {
                                        LocalValue.saveSingleString(CommenStaticData.VERIFYINFO, tag + "---" + (Tool.isEmptyStr(areaId) ? "!" : areaId) + "---" + housingInspectionNum);
                                    }
                                    try {
                                        // The row position is one above the data index, so tapping
                                        // position 1 reads poiInfos index 0.
                                        PoiInfo poiInfo = poiInfos.get(position - 1);
                                        JSONObject object = new JSONObject();
                                        // On a new JSONObject, accumulate stores each key once,
                                        // just as put does, giving one flat object with city,
                                        // address, latitude and longitude.
                                        object.accumulate("city", city);// 城市
                                        object.accumulate("address", poiInfo.address);// 详细地址
                                        object.accumulate("latitude", poiInfo.location.latitude);
                                        object.accumulate("longitude", poiInfo.location.longitude);
                                        LocalValue.saveSingleString(CommenStaticData.POIINFO, object.toString());

                                        finish();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }

            }

            // The detail and indoor callbacks are required by the listener interface; this screen
            // only uses the list search, so they do nothing.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

}
