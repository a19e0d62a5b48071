/*
 * Lets the user choose a residential community for a city and house type, then hands off to the
 * address picker. On open it shows up to ten communities picked before in the same city, newest
 * first, read from local storage. Typing a name queries the server through a one-request-at-a-time
 * guard, and the reply replaces the list; when nothing matches, the typed name itself is offered
 * as a row. Tapping a row records it in the history, launches NewChooseAddressActivity with the
 * name, city and area id, and closes this screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.ChoiceCommunityAdapter;
import com.evtavel.net.buz.adapter.house.ChooseAreaAddressAdapter;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.house.HouseAreaEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.ClearableEditTextWithIcon;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class NewChooseAreaActivity extends BaseActivity {

    private AppTitleBar appTitleBar;
    private ClearableEditTextWithIcon etArea, etAddress;
    private XListView lv;
    private TextView xiaoquTv;
    private View llArea, llAddress;
    private ChoiceCommunityAdapter areaAdapter;
    private ChooseAreaAddressAdapter addressAdapter;
    /**
     * list holds the rows the adapter shows, at most ten after dealData. The other three hold the
     * stored history: getOldList as read, getOldListSameCity filtered to this city, and
     * saveOldList as built for writing back.
     */
    private List<Community> list = new ArrayList<>();
    private List<Community> saveOldList = new ArrayList<>();
    private List<Community> getOldList = new ArrayList<>();
    private List<Community> getOldListSameCity = new ArrayList<>();
    /**
     * True while a server request is in flight; new requests are dropped until a callback or
     * dealData clears it.
     */
    private boolean isLoad;
    private String htype1, areaId;
    private String city;
    private BaiduMapController mBaiduMapController;
    private HouseAreaEntity houseAreaEntity;

    /**
     * Starts without a result, unlike the address picker; the chosen community travels on through
     * NewChooseAddressActivity.start instead.
     */
    public static void start(BaseActivity act, String houseType, String title, String city) {
        Intent intent = new Intent(act, NewChooseAreaActivity.class);
        intent.putExtra("htype1", houseType);
        intent.putExtra("area", title);
        intent.putExtra("city", city);
        if (!(act instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_choose_area_or_address);
        initBundler();
        initUI();
        getOldList.clear();
        getOldList = (List<Community>) LocalValue.getSingleObject("area_oldlist",
                Community.class);
        if (!Tool.isEmptyList(getOldList)) {
            DLog.log(getOldList.size() + "----------");
            for (int i = 0; i < getOldList.size(); i++) {
                // History for all cities is stored together under one key; only entries whose
                // saved areaCity equals this city are kept for display.
                if (getOldList.get(i).areaCity.equals(city)) {
                    getOldListSameCity.add(getOldList.get(i));
                }
            }
            DLog.log(getOldListSameCity.size() + "----------" + "getOldListSameCity");
            if (!Tool.isEmptyList(getOldListSameCity)) {
                // History is appended in pick order, so reversing puts the newest first, and
                // dealData then keeps the first ten: 14 same-city picks show the 10 most recent.
                Collections.reverse(getOldListSameCity);
                dealData(getOldListSameCity);
            }
        }
    }

    private void initBundler() {
        Intent intent = getIntent();
        htype1 = intent.getStringExtra("htype1");
        city = intent.getStringExtra("city");
    }

    private void initUI() {
        initChangeHolder2();

        appTitleBar = (AppTitleBar) findViewById(R.id.title);
        appTitleBar.setTitle("选择小区");
        xiaoquTv = (TextView) findViewById(R.id.xqNameId);

        llArea = findViewById(R.id.ll_area);
        llAddress = findViewById(R.id.ll_address);
        llAddress.setVisibility(View.GONE);
        llArea.setVisibility(View.VISIBLE);
        areaAdapter = new ChoiceCommunityAdapter(this, list, R.layout.house_acom_item06);

        lv = (XListView) findViewById(R.id.lvId);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        lv.setAdapter(areaAdapter);

        etArea = (ClearableEditTextWithIcon) findViewById(R.id.area_etId);
        etAddress = (ClearableEditTextWithIcon) findViewById(R.id.address_etId);
        etArea.setHint("请输入小区名称");

        // Opens the keyboard on the community box so the user can type at once.
        Tool.showSoftInput(etArea);

        etArea.addTextChangedListener(new MyAfterTextWatcher() {

            @Override
            public void myAfterTextChanged(Editable s) {
                String areaName = etArea.getText().toString().trim();
                // Empty trimmed text sends no request, so the list keeps its last rows.
                if (!Tool.isEmptyStr(areaName)) {
                    getCommunityName(areaName);
                }
            }

        });
    }

    /**
     * 获取地名
     */
    private void getCommunityName(final String houseName) {
        // Only one name query runs at a time. Text typed meanwhile is not queued; onSuccess picks
        // it up instead.
        if (isLoad) {
            return;
        }
        isLoad = true;
        HouseClient.houseName2(city, houseName, htype1, new Client.RequestCallback<List<Community>>() {

            @Override
            public void onSuccess(List<Community> data) {
                dealData(data);
                String latest = etArea.getText().toString().trim();
                // After a reply, if the box now holds different text, one more query is sent for
                // it, so the list ends up matching the latest input. For example, while "gre" is
                // in flight the user types "green": the "gre" rows show, then "green" is sent.
                // dealData has just cleared isLoad, which lets this call pass the guard.
                if (!Tool.isEmptyStr(latest) && !latest.equals(houseName)) {
                    getCommunityName(latest);
                }
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                // Errors clear the flag but send no new query, so text typed during a failed
                // request waits for the next edit.
                isLoad = false;
                toast(strMsg);
            }

            @Override
            public void onNetError(int errorNo) {
                isLoad = false;
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 获取小区地址等信息
     */
    private void getCommunityHiht(int position) {
        if (isLoad) {
            return;
        }
        isLoad = true;
        HouseClient.houseHint(list.get(position).getId(), htype1, new Client.RequestCallback<HouseAreaEntity>() {

            @Override
            public void onSuccess(HouseAreaEntity t) throws JSONException {
                isLoad = false;
                dismissWaitDialog();

                // Sends the houseAreaEntity field back twice with result code 1031: as a JSON
                // string under "HouseAreaEntity" and serialized in a bundle under "area".
                Intent intent = new Intent();
                intent.putExtra("HouseAreaEntity", JSON.toJSONString(houseAreaEntity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("area", houseAreaEntity);
                intent.putExtra("bundle", bundle);
                NewChooseAreaActivity.this.setResult(1031, intent);
                finish();

            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                toast(strMsg);
                isLoad = false;
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int errorNo) {
                toast(Tool.ERROR_STE);
                isLoad = false;
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
    }

    private void dealData(List<Community> data) {
        isLoad = false;
        list.clear();
        // Caps the list at ten rows: 25 results show the first 10, while 7 show all 7.
        if (data.size() > 10) {
            for (int i = 0; i < 10; i++) {
                list.add(data.get(i));
            }
        } else {
            list.addAll(data);
        }
        // An empty reply goes to showEmpty, which offers the typed text as the only row.
        if (Tool.isEmptyList(list)) {
            showEmpty();
        } else {
            areaAdapter.notifyDataSetChanged();
            getChangeHolder().showDataView(lv);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position is one above the list index, so row 1 is list[0]. An id
                    // that Tool.isEmpty reports as empty is stored as "".
                    areaId = Tool.isEmpty(list.get(position - 1).id) ? "" :list.get(position - 1).id;
                    addOldList(list.get(position - 1));
                    gotoChooseAddress(list.get(position - 1).name);
                }
            });
        }
    }

    /**
     * 存放常用地址 的选择
     */
    private void addOldList(Community str) {
        // Starts from the stored history, then removes any entry equal to the pick and appends it.
        // A repeated pick therefore moves to the end, the newest place, instead of appearing
        // twice; equality comes from Community's equals.
        if (!Tool.isEmptyList(getOldList)) {
            saveOldList.addAll(getOldList);
        }
        str.areaCity = city;
        saveOldList.remove(str);
        saveOldList.add(str);
        DLog.log(saveOldList.get(saveOldList.size()-1).areaCity+"-------------"+"areaCity");
        // getRemoveList drops any remaining duplicates before the list is written back under
        // "area_oldlist", the same key onCreate reads.
        LocalValue.saveSingleObject("area_oldlist", getRemoveList(saveOldList));
    }

    private void showEmpty() {
        final String areaName = etArea.getText().toString().trim();
        // The placeholder carries only the typed name; its id and coordinates are empty strings.
        final Community com = new Community();
        com.name = areaName;
        com.id = "";
        com.lon = "";
        com.lat = "";
        list.add(com);
        areaAdapter.notifyDataSetChanged();
        getChangeHolder().showDataView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // areaName was captured when the row was built, and if it is empty, a tap only
                // asks for a name.
                if (!Tool.isEmpty(areaName)) {
                    gotoChooseAddress(com.name);
                    addOldList(com);
                } else {
                    toast("请输入小区名称");
                }

            }
        });
    }

    /**
     * Opens the address picker with an empty inspection number, so its pick is saved under
     * AREAINFO. This screen then finishes, so going back from the picker skips it.
     */
    private void gotoChooseAddress(String str) {
        NewChooseAddressActivity.start(this, str, city, areaId, "");
        finish();
    }

    /**
     * Keeps the first occurrence of each Community, tracked by HashSet membership, and preserves
     * order: [A, B, A] becomes [A, B]. This depends on Community's equals and hashCode.
     */
    private static List<Community> getRemoveList(List<Community> list) {
        Set<Community> set = new HashSet();
        List<Community> listNew = new ArrayList<Community>();
        for (Community str : list) {
            if (set.add(str)) {
                listNew.add(str);
            }
        }
        return listNew;
    }
}
