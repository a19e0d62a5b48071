/*
 * Searches housing communities by keyword while the user types, choosing one of three backend
 * searches by the house type passed in the Intent, and shows the results in a list or an empty
 * page. The static start overloads put the type and the mode flags into the Intent, and onCreate
 * reads them back. The text watcher in initView sends each non-empty text to newHouseNetVisit,
 * newDistrictHouseSearch or netVisit. Each successful search refills mDataList, which onItemClick
 * indexes by the clicked position. Depending on the flags, a click returns a result to the caller
 * (codes 2 or 3) or opens another screen and records the pick in a per-account, per-type history
 * capped at 10. The keyboard search key returns the typed keyword with result code 1.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.adapter.ChoiceCommunityAdapter;
import com.evtavel.net.buz.adapter.MainHouseSearchListAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.SearchHistoryView;
import com.evtavel.net.buz.view.SearchRecomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for result-row clicks, the cancel button and the keyboard's
 * search action.
 */
public class SearchHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {

    private TextView mTvCancel;

    private ListView mLv;

    /**
     * The type decides which search runs, which adapter shows the rows, whether the empty page
     * shows the like list, how clicks behave, and part of the history storage key.
     */
    private String mType;

    private ChoiceCommunityAdapter mAdapter;

    /**
     * Holds the rows of the last non-empty search; onItemClick reads it by position, so it must
     * stay in step with the adapter currently set on mLv.
     */
    private List<Community> mDataList = new ArrayList<>();

    /**
     * When true, a click returns the community's id, coordinates, name, price and increase with
     * result code 2, and the search key does not return a keyword.
     */
    private boolean mIsFromMap;

    /**
     * Being static, this is shared by every instance of the activity; onDestroy nulls it only when
     * it belongs to the instance being destroyed.
     */
    public static EditText mEdt;

    private boolean mIsCheckHousePrice;
    /**
     * Sends "from=housePrice" for type "3001" in netVisit, and makes clicks open
     * CheckHousePriceDetailsActivity unless mIsFromMap is also set.
     */
    private boolean mIsNewCheckHousePrice;
    /**
     * The empty page's click listener finishes the activity through this reference.
     */
    private SearchHouseActivity instance;
    /**
     * This is the list inside the empty page, looked up each time that page is shown, and
     * initLikeList fills it.
     */
    private MyListView rcview;
    private MainNewHouseListAdapter likeAdapter;
    private String mCityName;
    private SearchHistoryView viewHistory;
    private SearchRecomListView viewRecomList;
    private View ll_bottom;
    private View holderBody;
    private View ivDel;
    /**
     * When true, a click returns the whole Community with result code 3, and the keyboard search
     * key is ignored.
     */
    private boolean mIsFromHouseMap;

    /**
     * Uses the caller's request code and passes the type unchanged, even when it is empty.
     */
    public static void start(Activity activity, String type, String cityName, int requestCode) {
        Intent intent = new Intent(activity, SearchHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city", cityName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An empty type is reported, then replaced by "3001", and the request code is 1.
     */
    public static void start(Activity activity, String type, String cityName) {
        if (TextUtils.isEmpty(type)) {
            report(activity.getLocalClassName());
            type = "3001";
        }
        Intent intent = new Intent(activity, SearchHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city", cityName);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * No city extra is put here, so mCityName ends up null; the request code is 11.
     */
    public static void start(Activity activity, String type, boolean isCheckHousePrice, boolean isFromMap, boolean isNewCheckHousePrice) {
        if (TextUtils.isEmpty(type)) {
            report(activity.getLocalClassName());
            type = "3001";
        }
        Intent intent = new Intent(activity, SearchHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isCheckHousePrice", isCheckHousePrice);
        intent.putExtra("isFromMap", isFromMap);
        intent.putExtra("isNewCheckHousePrice", isNewCheckHousePrice);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * An empty type is reported, then replaced by "3001", and the request code is 12.
     */
    public static void start(Activity activity, String type, boolean isFromHouseMap) {
        if (TextUtils.isEmpty(type)) {
            report(activity.getLocalClassName());
            type = "3001";
        }
        Intent intent = new Intent(activity, SearchHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFromHouseMap", isFromHouseMap);
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Files an exception report through Tool.reportEx saying which calling page sent an empty
     * house type, with a placeholder when the class name is null.
     */
    private static void report(String className) {
        Tool.reportEx("上级页面 " + (className == null ? "未获取到" : className) + " 传过来的房源type是null", "SearchHouseActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house);
        instance = this;
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        DLog.log(mType + "-----------------mType");
        // Missing boolean extras default to false, so a plain start leaves every mode flag off.
        mIsFromMap = intent.getBooleanExtra("isFromMap", false);
        mIsCheckHousePrice = intent.getBooleanExtra("isCheckHousePrice", false);
        mIsNewCheckHousePrice = intent.getBooleanExtra("isNewCheckHousePrice", false);
        mIsFromHouseMap = intent.getBooleanExtra("isFromHouseMap", false);
        mCityName = intent.getStringExtra("city");
        initView();
    }

    private void initView() {
        mEdt = (EditText) findViewById(R.id.edtSearchHouse_search_house_activity);
        holderBody = findViewById(R.id.holderBody);
        ivDel = findViewById(R.id.iv_del);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdt.setText("");
            }
        });
        ll_bottom = findViewById(R.id.ll_bottom);
        viewHistory = (SearchHistoryView) findViewById(R.id.view_history);
        viewRecomList = (SearchRecomListView) findViewById(R.id.view_recomlist);
        // At first the bottom area with history and recommendations is shown, and the result list
        // stays hidden until a search returns rows.
        ll_bottom.setVisibility(View.VISIBLE);
        mTvCancel = (TextView) findViewById(R.id.tvCancel_search_house_activity);
        mTvCancel.setOnClickListener(this);
        mLv = (ListView) findViewById(R.id.listView_search_house_activity);
        mLv.setOnItemClickListener(this);
        mLv.setVisibility(View.GONE);
        // Registers loading, empty and error layouts with the base class's page holder; the
        // listener below adjusts the empty page each time it is shown.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_house, R.layout.commen_error);
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View holder) {
                super.onEmptyShow(holder);
                View ll_like = holder.findViewById(R.id.ll_like);
                rcview = (MyListView) holder.findViewById(R.id.rcview);
                // For new-house types the empty page shows the like list, and every display of the
                // empty page requests that list again.
                if (HouseTypeTool.isNewHouse(mType)) {
                    ll_like.setVisibility(View.VISIBLE);
                    initLikeList();
                } else {
                    ll_like.setVisibility(View.GONE);
                }
                // Tapping the comment view on the empty page closes the search screen.
                holder.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.finish();
                    }
                });
            }
        });
        if (HouseTypeTool.isNewHouse(mType)) {
            viewRecomList.setVisibility(View.VISIBLE);
        } else {
            viewRecomList.setVisibility(View.GONE);
        }
        // Runs after every edit, so each keystroke that leaves text behind sends a new search
        // request.
        mEdt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String search = mEdt.getText().toString();
                // The history view is refreshed on every text change, whether the text is empty or
                // not.
                viewHistory.setData("search", mType);
                if (!Tool.isEmpty(search)) {
                    ivDel.setVisibility(View.VISIBLE);
                    if (HouseTypeTool.isNewHouse(mType)) {
                        newHouseNetVisit(search);
                    } else if(HouseTypeTool.isChanYeXinQu(mType)){
                        //产业新区搜索
                        newDistrictHouseSearch(search);
                    } else {
                        netVisit(search);
                    }
                } else {
                    DLog.log("来了-------------");
                    // Clearing the text returns to the starting state: caret at the end, keyboard
                    // shown, bottom area visible, list and clear button hidden, and the data view
                    // shown in place of any empty page.
                    mEdt.setSelection(mEdt.getText().length());
                    mEdt.requestFocus();
                    Tool.showSoftInput(mEdt);
                    ll_bottom.setVisibility(View.VISIBLE);
                    mLv.setVisibility(View.GONE);
                    ivDel.setVisibility(View.GONE);
                    getChangeHolder().showDataView(holderBody);
                }

            }
        });
        mEdt.setOnEditorActionListener(this);
        // Loads the search history once when the screen opens, before any typing.
        viewHistory.setData("search", mType);
    }

    /**
     * Requests 10 houses for the empty page; on success it parses "data" into house rows and
     * "onlineService" into a service bean. A new adapter is built only when the row list is
     * non-empty, so an empty reply leaves rcview as it was. hasOnLine is true only when both the
     * bean and its accId are non-null.
     */
    private void initLikeList() {
        HouseClient.getLikeList(10, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                List<HouseListEntity> list = JSON.parseArray(jsonObject.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(jsonObject.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                if (!Tool.isEmptyList(list)) {
                    likeAdapter = new MainNewHouseListAdapter(mBaseActivity);
                    rcview.setAdapter(likeAdapter);
                    likeAdapter.setType(mType);
                    likeAdapter.setData(list);
                    if (lineServiceBean == null || lineServiceBean.accId == null) {
                        likeAdapter.hasOnLine(false);
                    } else {
                        likeAdapter.hasOnLine(true);
                    }
                    likeAdapter.notifyDataSetChanged();
                }
            }

            // Network and state errors leave the like list untouched.
            @Override
            public void onNetError(int code) {
            }

            @Override
            public void onStateError(int code, String result) {
            }
        });
    }

    /**
     * Search for the type tested by isChanYeXinQu. Any success hides the bottom area; an empty
     * reply switches to the empty page, otherwise mDataList is refilled and the rows are shown
     * with a ChoiceCommunityAdapter using the house_acom_item06 row layout.
     */
    private void newDistrictHouseSearch(String search) {
        HouseClient.newDistrictSearch(search, new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> houseListEntityList) throws JSONException {
                ll_bottom.setVisibility(View.GONE);
                if (Tool.isEmptyList(houseListEntityList)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(holderBody);
                    mDataList.clear();
                    mDataList.addAll(houseListEntityList);
                    if (!Tool.isEmptyList(mDataList)) {
                        mAdapter = new ChoiceCommunityAdapter(SearchHouseActivity.this, houseListEntityList,R.layout.house_acom_item06);
                        mLv.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mLv.setVisibility(View.VISIBLE);
                    } else {
                        mLv.setVisibility(View.GONE);
                    }
                }
            }

            // A server-state error shows the server's text through the base toast, while a network
            // error is only logged.
            @Override
            public void onStateError(int code, String result) {
                SearchHouseActivity.this.toast(result);
                DLog.log("产业新区列表页搜索：" + result);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("产业新区列表页搜索：" + code);
            }
        });
    }

    /**
     * Name search for new-house types, limited to the current city id from Tool.getCityId. Results
     * are shown through MainHouseSearchListAdapter, which also receives the type and the search
     * text.
     */
    private void newHouseNetVisit(final String search) {
        HouseClient.newHouseName(search,Tool.getCityId(), new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> houseListEntityList) throws JSONException {
                ll_bottom.setVisibility(View.GONE);
                if (Tool.isEmptyList(houseListEntityList)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(holderBody);
                    mDataList.clear();
                    mDataList.addAll(houseListEntityList);
                    MainHouseSearchListAdapter mAdapter = new MainHouseSearchListAdapter(mBaseActivity);
                    mLv.setAdapter(mAdapter);
                    if (!Tool.isEmptyList(mDataList)) {
                        mAdapter.setData(mDataList);
                        mAdapter.setType(mType,search);
                        mAdapter.notifyDataSetChanged();
                        mLv.setVisibility(View.VISIBLE);
                    } else {
                        mLv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStateError(int code, String result) {
                // Skips the toast once the activity is finishing; a null server message shows
                // "server error".
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(result == null ? "server error" : result);
            }

            @Override
            public void onNetError(int code) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show("网络错误");

            }
        });

    }


    /**
     * 网络请求
     */
    private void netVisit(final String search) {
        // Builds the query for the remaining types. Example: type "3001" with
        // mIsNewCheckHousePrice true sends from=housePrice and PRICE "3"; any type with the flag
        // false sends from=house and an empty PRICE; a type other than "3001" with the flag true
        // sends no "from" and an empty PRICE.
        RequestParam requestParam = new RequestParam();
        requestParam.addSingle("type", mType);
        if (!mIsNewCheckHousePrice) {
            requestParam.addSingle("from", "house");
        }
        String PRICE = "";
        // mType must be non-null here, and the first start overload does not replace a null type.
        if (mType.equals("3001") && mIsNewCheckHousePrice) {
            requestParam.addSingle("from", "housePrice");
            PRICE = "3";
        }
        HouseClient.houseSearch(requestParam, search, PRICE,  new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> houseListEntityList) throws JSONException {
                ll_bottom.setVisibility(View.GONE);
                if (Tool.isEmptyList(houseListEntityList)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(holderBody);
                    mDataList.clear();
                    mDataList.addAll(houseListEntityList);
                    if (!Tool.isEmptyList(mDataList)) {
                        mAdapter = new ChoiceCommunityAdapter(SearchHouseActivity.this, houseListEntityList,R.layout.house_acom_item06);
                        mLv.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mLv.setVisibility(View.VISIBLE);
                    } else {
                        mLv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStateError(int code, String result) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(result == null ? "server error" : result);
            }

            @Override
            public void onNetError(int code) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show("网络错误");
            }
        });

    }

    /**
     * The branches are checked in order, so mIsFromMap wins over mIsNewCheckHousePrice and
     * mIsFromHouseMap when the third start overload sets more than one flag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mIsCheckHousePrice && !mIsNewCheckHousePrice) {


        } else {
            // For type "7001" this opens the district detail screen, passing "0" when houseType1
            // is empty, and then records the pick in the history.
            if (mType.equals("7001")) {
                NewDistrictDetailsActivity.start(SearchHouseActivity.this, mDataList.get(position).getId(), Tool.isEmpty(mDataList.get(position).getHouseType1()) ? "0" : mDataList.get(position).getHouseType1(), mDataList.get(position).name);
                mDataList.get(position).type = mType;
                // The history key is the account id plus the type plus "house_choice". An entry
                // with the same id is removed, and the pick goes to the front. Example: with ten
                // stored entries A..J, clicking B gives B,A,C..J; clicking a new K gives eleven
                // entries, and the first 10 are saved, which drops J.
                List<Community> value1 = (List<Community>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + mType + "house_choice", Community.class);
                if (!Tool.isEmptyList(value1)) {
                    for (Community household : value1) {
                        if (TextUtils.equals(mDataList.get(position).id, household.id)) {
                            value1.remove(household);
                            break;
                        }
                    }
                } else {
                    value1 = new ArrayList<>();
                }
                value1.add(0, mDataList.get(position));
                List<Community> houseChoices = value1.size() > 10 ? value1.subList(0, 10) : value1;
                LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + mType + "house_choice", houseChoices);

            } else {
                // Hands the chosen community's fields back to the caller with result code 2 and
                // closes the screen.
                if (mIsFromMap) {
                    Intent intent = new Intent();
                    intent.putExtra("id", mDataList.get(position).id);
                    intent.putExtra("lat", mDataList.get(position).lat);
                    intent.putExtra("lon", mDataList.get(position).lon);
                    intent.putExtra("name", mDataList.get(position).name);
                    intent.putExtra("price", mDataList.get(position).price);
                    intent.putExtra("increase", mDataList.get(position).increase);
                    setResult(2, intent);
                    finish();
                } else if (mIsNewCheckHousePrice) {
                    CheckHousePriceDetailsActivity.start(this, mDataList.get(position).id);
                } else if(mIsFromHouseMap){
                    // For type "6001" a click in house-map mode does nothing.
                    if (!mType.equals("6001")) {
                        Intent intent = new Intent();
                        intent.putExtra("data", mDataList.get(position));
                        setResult(3, intent);
                        finish();
                    }
                } else {
                    // Default path: for any type but "6001", this builds a CommunityLocal from the
                    // row plus the current city name and id, opens RecommendHouseActivity, and
                    // records the pick in the history in the same way as the "7001" branch.
                    if (!mType.equals("6001")) {
                        Community currentImgcom = mDataList.get(position);
                        CommunityLocal prvCom = new CommunityLocal();
                        prvCom.commnunityLat = currentImgcom.lat;
                        prvCom.communityLon = currentImgcom.lon;
                        prvCom.communityCity = Tool.getCityName();
                        prvCom.communityCityId = Tool.getCityId();
                        prvCom.communityId = currentImgcom.id;
                        prvCom.communityName = currentImgcom.name;
                        RecommendHouseActivity.start(mBaseActivity, mType, prvCom, false);
                        mDataList.get(position).type = mType;
                        List<Community> value1 = (List<Community>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + mType + "house_choice", Community.class);
                        if (!Tool.isEmptyList(value1)) {
                            for (Community household : value1) {
                                if (TextUtils.equals(currentImgcom.id, household.id)) {
                                    value1.remove(household);
                                    break;
                                }
                            }
                        } else {
                            value1 = new ArrayList<>();
                        }
                        value1.add(0, currentImgcom);
                        List<Community> houseChoices = value1.size() > 10 ? value1.subList(0, 10) : value1;
                        LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + mType + "house_choice", houseChoices);
                    }
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        // The context check keeps a newer instance's field, which is shared through the static,
        // from being nulled by an older instance being destroyed.
        if (mEdt != null && mEdt.getContext() == this) {
            mEdt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener in the shown code.
        switch (v.getId()) {
            case R.id.tvCancel_search_house_activity:
                finish();
                break;
            default:
        }

    }

    /**
     * Reacts only to the keyboard's search action. In house-map mode the key is ignored; empty
     * text shows a warning toast; otherwise, unless the screen came from the map, the keyword is
     * returned with result code 1 and the screen closes. It always returns false, so the event is
     * never marked consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mIsFromHouseMap) {
                return false;
            }
            if (mEdt.getText().toString().equals("")) {
                Toast.makeText(this, "输入内容不能为空！", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            if (!mIsFromMap) {
                String keyWord = mEdt.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("keyWord", keyWord);
                setResult(1, intent);
                finish();
            }
        }
        return false;
    }
}
