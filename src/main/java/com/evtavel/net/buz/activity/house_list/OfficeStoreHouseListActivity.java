/*
 * Shows a paged list of office and shop listings, filtered by four drop-down menus (rent or sale,
 * district, floor space, price), a keyword, and any preselected request sent in the launch intent.
 * initData picks the path. In direct-sales mode every page comes from the promoted and direct-sale
 * endpoint. Otherwise page one first fetches that endpoint to keep its top entry, then always goes
 * on to the ordinary list. Later pages go straight to the ordinary list. mRequestParam, type, pg,
 * isFirstNet and houseFrom are shared by the filter callbacks, the preselection code and the two
 * fetch methods.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.HouseTuiGuangEntity;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AcreageView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.BaseSonDownMenuView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.RentSaleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 写字楼、商铺房源列表
 */
public class OfficeStoreHouseListActivity extends BaseHouseListActivity {

    /**
     * Filter views for tabs 0 to 3. They are kept in sonDownMenuViewList in the same order, so a
     * list index doubles as a tab index.
     */
    private RentSaleView mRentSaleView;//出售/出租
    private AreaView mAreaView;//区域
    private AcreageView mAcreageView;//面积
    private PriceView mPriceView;//售价/租金

    /**
     * Filled in addDropDownMenuSonView, and the order of those adds fixes the tab order.
     * showHadSeltedParam and getRequestParam both walk it by index.
     */
    private List<BaseSonDownMenuView> sonDownMenuViewList = new ArrayList<>();

    //仅显示直销
    private String houseFrom;

    /**
     * Subscribes only for users who are not logged in. The callback reopens the want-to-rent or
     * want-to-buy flow only when the event name equals this class's simple name, which is the name
     * the empty-view button passes to the login screen.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) return;

        // Set before subscribing because both the callback comparison and the login start in the
        // empty view read it.
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent loginSuccessEvent) {
                if (TextUtils.equals(loginSuccessEvent.eventName, className)) {
                    //去求租/求购
                    HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type, null);
                }
            }
        });
    }

    private String className;

    /**
     * Launch without preselected filters, so slectedData is never filled from the intent and
     * setHadSeltedParam skips its work.
     */
    public static void start(Context context, String type, String city, boolean isFromZhiXiao) {
        Intent intent = new Intent(context, OfficeStoreHouseListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city", city);
        intent.putExtra("isFromZhiXiao", isFromZhiXiao);
        context.startActivity(intent);
    }

    /**
     * 一进入界面就选中的项
     */
    public static void start(BaseActivity activity, String type, String city,
                             boolean isFromZhiXiao, RequestParam param) {
        // RequestParam travels as a JSON string of a HouseListTransmitBean under
        // "hadSelectedRequestParam". The screen is started for a result with request code 103.
        Intent intent = new Intent(activity, OfficeStoreHouseListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city", city);
        intent.putExtra("isFromZhiXiao", isFromZhiXiao);
        HouseListTransmitBean transmitBean = new HouseListTransmitBean();
        transmitBean.setRequestParam(param);
        intent.putExtra("hadSelectedRequestParam", JSON.toJSONString(transmitBean));
        activity.startActivityForResult(intent, 103);
    }

    @Override
    protected void initIntent() {
        // type drives the filter setup and the request builders, so it is read here along with the
        // optional preselection.
        type = getIntent().getStringExtra("type");

        String jsonStr = getIntent().getStringExtra("hadSelectedRequestParam");
        // An absent or empty extra is not parsed, and slectedData keeps whatever value it already
        // had.
        if (!TextUtils.isEmpty(jsonStr)) {
            slectedData = JSON.parseObject(jsonStr, HouseListTransmitBean.class);
        }

        subLogInEvent();
    }

    @Override
    protected void addDropDownMenuSonView() {
        // The shared helper decides the initial mode of the rent/sale filter. The price filter
        // below uses the type suffix instead.
        boolean isLZ = HouseTypeTool.isXieZiLou(type);

        mRentSaleView = initRentSaleView(isLZ, 1, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean dataChange, String title, RequestParam param) {
                // The chosen rent/sale value replaces type. The district and floor-space filters
                // are then reset and mRequestParam is rebuilt from scratch, so old filters do not
                // carry over to the other mode.
                type = param.get("type").get(0);

                mDropDownMenu.closeMenu();

                mAreaView.initParam();
                mAcreageView.initParam();

                initMyRequsetParam();

                // A type ending in "2" is treated as rental: price mode 1 and tab text "出租". Any
                // other ending gives price mode 2 and "出售".
                boolean isLZ = type.endsWith("2");

                DLog.log("addDropDownMenuSonView-----type===" + type);

                mPriceView.setPriceType(type, isLZ ? 1 : 2);

                //出租(销售)
                mDropDownMenu.setTabText(0, isLZ ? "出租" : "出售");

                mDropDownMenu.setTabText(1, mAreaView.getFisrTitle());
                mDropDownMenu.setTabText(2, mAcreageView.getFisrTitle());
                mDropDownMenu.setTabText(3, mPriceView.getFisrTitle());

                // Goes back to page 1 with isFirstNet 0, so initData starts with the promoted
                // fetch again.
                pg = 1;
                isFirstNet = 0;

                initData();
            }
        });

        mAreaView = initAreaSonView();
        mAcreageView = initAcreageView(type);

        // Same suffix rule as the click handler. For example, a type ending in "2" gives
        // initPriceSonView(1).
        boolean isLZ2 = type.endsWith("2");
        mPriceView = initPriceSonView(isLZ2 ? 1 : 2);

        sonDownMenuViewList.add(mRentSaleView);
        sonDownMenuViewList.add(mAreaView);
        sonDownMenuViewList.add(mAcreageView);
        sonDownMenuViewList.add(mPriceView);
    }

    @Override
    protected void setHadSeltedParam() {
        // Merges every preselected pair into mRequestParam, then keeps the first value of
        // houseFrom and keyword for later requests and for the keyword view.
        if (slectedData != null) {
            RequestParam param = slectedData.getRequestParam();
            mRequestParam.addAll(param);

            if (param.hasKey("houseFrom")) {
                houseFrom = param.get("houseFrom").get(0);
            }

            if (param.hasKey("keyword")) {
                keyword = param.get("keyword").get(0);
            }

            setKeywordShowView();

            showHadSeltedParam(param);
        }
    }

    @Override
    protected void showHadSeltedParam(RequestParam param) {
        // With a type in the preselection, this repeats the rent/sale reset and then re-adds the
        // params. The re-add is needed because initMyRequsetParam replaces mRequestParam and would
        // otherwise drop the merge done in setHadSeltedParam.
        if (param.hasKey("type")) {
            type = param.get("type").get(0);

            mAreaView.initParam();
            mAcreageView.initParam();

            initMyRequsetParam();
            mRequestParam.addAll(param);

            boolean isLZ = type.endsWith("2");


            mPriceView.setPriceType(type, isLZ ? 1 : 2);

            // Each tab label is the title the view returns after applying the preselected params.
            mDropDownMenu.setTabText(0, mRentSaleView.setType(type));
            mDropDownMenu.setTabText(1, mAreaView.setHadSeletedParam(param));
            mDropDownMenu.setTabText(2, mAcreageView.setHadSeletedParam(param));
            mDropDownMenu.setTabText(3, mPriceView.setHadSeletedParam(param));

            // Only the page is reset here; isFirstNet is left unchanged.
            pg = 1;
            return;
        }

        // Without a type, each view applies the params in list order, and its returned title
        // labels the tab with the same index.
        for (int i = 0; i < sonDownMenuViewList.size(); i++) {
            BaseSonDownMenuView sonDownMenuView = sonDownMenuViewList.get(i);
            mDropDownMenu.setTabText(i, sonDownMenuView.setHadSeletedParam(param));
        }
    }

    @Override
    protected void initListencer() {
        // The empty layout is configured each time it is shown, so its text follows the current
        // isFirstNet and type.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyLayout) {
                View clearParam_button = emptyLayout.findViewById(R.id.clearParam_button);

                TextView house_emity_tvTitle = (TextView) emptyLayout.findViewById(R.id.house_emity_tvTitle);
                TextView house_emity_tvButton = (TextView) emptyLayout.findViewById(R.id.house_emity_tvButton);

                // With isFirstNet equal to 1, the button offers to post a want-to-rent (type
                // ending "2") or want-to-buy request. Any other value offers to clear the filters.
                if (isFirstNet == 1) {
                    house_emity_tvTitle.setText("没有符合的结果,");

                    house_emity_tvButton.setText(type.endsWith("2") ? "去求租" : "去求购");
                    house_emity_tvButton.setVisibility(View.VISIBLE);
                } else {
                    house_emity_tvButton.setVisibility(View.VISIBLE);

                    house_emity_tvTitle.setText("没有符合的结果,");
                    house_emity_tvButton.setText("清空条件");
                }

                // The button may be absent from the layout. When present, its click reads
                // isFirstNet at click time, not at the moment the layout was shown.
                if (clearParam_button != null) {
                    clearParam_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isFirstNet == 1) {
                                // A logged-out user is sent to login with className, and the
                                // subscription from subLogInEvent resumes the request flow after a
                                // successful login.
                                if (!UserInfoValue.isLogin()) {
                                    //去登录
                                    LoginPhoneActivity.start2(mBaseActivity, className);
                                    return;
                                }

                                //求租/求购
                                HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type, null);
                            } else {
                                // isFirstNet goes back to 0 before a
                                // HouseListClearParamEvent(true) is posted on RxBus.
                                isFirstNet = 0;
                                RxBus.getInstance().post(new HouseListClearParamEvent(true));
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // For example, with direct sales off, pg 1 runs the promoted fetch and then the ordinary
        // list, while pg 2 runs only the ordinary list.
        if (isFromZhiXiao) {
            //直销
            getHouseAdvertising();
        } else {
            if (pg == 1) {
                //第一页先获取推广房源
                getHouseAdvertising();
            } else {
                getHouseHouse();
            }
        }
    }

    private void getHouseAdvertising() {
        // Promoted mode sends empty searchType and houseFrom. Direct-sales mode sends "owner" with
        // the houseFrom kept from the preselection or an earlier promoted result.
        if (!isFromZhiXiao) {
            //推广
            mRequestParam.add("searchType", "");
            mRequestParam.add("houseFrom", "");
        } else {
            //仅显示直销
            mRequestParam.add("searchType", "owner");
            mRequestParam.add("houseFrom", houseFrom);
        }

        dealRequestParam(mRequestParam);

        HouseClient.getZhiXiaoAndTuiGuangHouse(mRequestParam, new Client.RequestCallback<HouseTuiGuangEntity>() {
            @Override
            public void onSuccess(HouseTuiGuangEntity houseTuiGuangEntity) throws JSONException {
                // In direct-sales mode the returned entries fill the list directly. The header
                // height is read once, after the next layout pass, and the listener removes itself
                // so it does not fire again.
                if (isFromZhiXiao) {
                    //仅显示直销
                    mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressWarnings("deprecation")
                                @Override
                                public void onGlobalLayout() {
                                    headHeight = mHeadView.getHeight();

                                    DLog.log("secondHouse-------headHeight---" + headHeight);

                                    mHeadView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(
                                                    this);
                                }
                            });

                    dealNetData(false, houseTuiGuangEntity.data);
                } else {
                    // Only page one keeps the first promoted entry as zhixiaoEntity, flags
                    // houseOwnerType1 and copies its houseFrom. An empty or null result clears
                    // zhixiaoEntity.
                    if (pg == 1) {
                        List<HouseListEntity> data = houseTuiGuangEntity.data;
                        if (data == null || data.size() == 0) {
                            zhixiaoEntity = null;
                        } else {
                            zhixiaoEntity = data.get(0);
                            zhixiaoEntity.houseOwnerType1 = true;
                            houseFrom = zhixiaoEntity.houseFrom;
                        }
                    }

                    getHouseHouse();
                }
            }

            @Override
            public void onStateError(int i, String s) {
                // In direct-sales mode a failure ends the load with a toast and the error state.
                // Otherwise the ordinary list is still fetched, so a failed promotion does not
                // block the page.
                if (isFromZhiXiao) {
                    toast(s);
                    dealErrorNet();
                } else {
                    getHouseHouse();
                }
            }

            @Override
            public void onNetError(int i) {
                if (isFromZhiXiao) {
                    toast(Tool.ERROR_STE);
                    dealErrorNet();
                } else {
                    getHouseHouse();
                }
            }
        });
    }

    private void getHouseHouse() {
        // Adds searchType "other" to the same shared mRequestParam that the promoted fetch used.
        mRequestParam.add("searchType", "other");

        dealRequestParam(mRequestParam);

        HouseClient.getHouseList(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> houseListEntities) throws JSONException {
                // Same one-shot header measurement as in direct-sales mode, done before handing
                // the entries to dealNetData.
                mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                headHeight = mHeadView.getHeight();

                                DLog.log("officeHouse-------headHeight---" + headHeight);

                                mHeadView.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(
                                                this);
                            }
                        });

                dealNetData(false, houseListEntities);
            }

            @Override
            public void onStateError(int i, String s) {
                // A status error shows the server message, while a network error below shows the
                // fixed Tool.ERROR_STE text. Both end in dealErrorNet.
                toast(s);
                dealErrorNet();
            }

            @Override
            public void onNetError(int i) {
                toast(Tool.ERROR_STE);
                dealErrorNet();
            }
        });
    }

    @Override
    protected void setListViewAdapter() {
        // The adapter and its city are set once. Type and data are pushed on every call, so a
        // rent/sale switch reaches the rows.
        if (mAdapter == null) {
            mAdapter = new HouseOfficeStoreAdapter(mBaseActivity, false);
            mListView.setAdapter(mAdapter);
            mAdapter.setCity(city);
        }

        mAdapter.setType(type);

        mAdapter.setData(mData);
    }

    @Override
    public RequestParam getRequestParam() {
        // Builds a fresh RequestParam from the keyword, added only when non-empty, followed by
        // each filter view's params in tab order.
        RequestParam requestParam = new RequestParam();

        if (!TextUtils.isEmpty(keyword)) {
            requestParam.add("keyword", keyword);
        }

        for (int i = 0; i < sonDownMenuViewList.size(); i++) {
            BaseSonDownMenuView sonDownMenuView = sonDownMenuViewList.get(i);

            requestParam.addAll(sonDownMenuView.getRequestParam());
        }

        return requestParam;
    }

    private void initMyRequsetParam() {
        // Replaces mRequestParam with type, city, page 1 and page size 10. lat (index 0), lon
        // (index 1) and distance "0" are added only when Tool.isSameCity() is true.
        mRequestParam = new RequestParam();
        mRequestParam.add("type", type);

        mRequestParam.add("city", city);
        pg = 1;
        mRequestParam.add("pg", pg);
        mRequestParam.add("ps", 10);

        if (Tool.isSameCity()) {
            mRequestParam.add("lat", Tool.getGpsLanLog().get(0));
            mRequestParam.add("lon", Tool.getGpsLanLog().get(1));
            mRequestParam.add("distance", "0");
        }
    }

    @Override
    protected void clearParam() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscriptions held for this activity after the base teardown has run.
        RxBus.getInstance().unSubscribe(this);
    }
}
