/*
 * Shows the rental house list. It reads a city, a direct-sale flag, a near-only flag and an
 * optional preselected filter set from the intent, then builds four drop-down filter tabs: area,
 * price, room and more. Loading chains two requests: getHouseAdvertising fetches direct-sale or
 * promoted houses, and outside direct-sale mode getHouseHouse then fetches the regular list. Both
 * paths end in dealNetData or dealErrorNet. The shared state is mRequestParam, houseFrom, keyword
 * and zhixiaoEntity, together with pg and isFirstNet. A login subscription lets a logged-out user
 * who tapped the request button continue once login succeeds.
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
import com.evtavel.net.buz.adapter.HouseRentListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.HouseTuiGuangEntity;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.MoreView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;

import java.util.List;

import org.json.JSONException;

public class ZuHouseListActivity extends BaseHouseListActivity {

    /**
     * The four filter views are created in addDropDownMenuSonView and are used for tab indexes 0
     * to 3 as area, price, room and more throughout this class.
     */
    private AreaView mAreaView;
    private PriceView mPriceView;
    private MoreView mMoreView;
    private HouseRoomView mHouseRoomView;

    /**
     * Source filter sent with direct-sale requests; it is filled from the preselected params or
     * from the first promoted house on page 1.
     */
    private String houseFrom;

    /**
     * Tag passed to the login screen and matched against LoginSuccessEvent names; it is set only
     * when the user was logged out at start.
     */
    private String className;

    /**
     * @param city 目的地城市名
     * @param isFromZhiXiao 是否是直销， 跳转到直销租房列表页面
     */
    public static void start(Context start, String city, boolean isFromZhiXiao, boolean onleyNear) {
        // Opens the list without preselected filters and with plain startActivity, so no result
        // comes back to the caller.
        Intent intent = new Intent(start, ZuHouseListActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("isFromZhiXiao", isFromZhiXiao);
        intent.putExtra("onleyNear", onleyNear);
        start.startActivity(intent);
    }

    /**
     * @param city 目的地城市名
     * @param isFromZhiXiao 是否是直销， 跳转到直销租房列表页面
     * @param mRequestParam 选中状态的参数
     */
    public static void start(BaseActivity start, String city, boolean isFromZhiXiao, boolean onleyNear, RequestParam mRequestParam) {
        // The filters travel as fastjson text in a HouseListTransmitBean under
        // "hadSelectedRequestParam", which initIntent parses back; request code 103 lets the
        // caller receive a result.
        Intent intent = new Intent(start, ZuHouseListActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("isFromZhiXiao", isFromZhiXiao);
        intent.putExtra("onleyNear", onleyNear);
        HouseListTransmitBean transmitBean = new HouseListTransmitBean();
        transmitBean.setRequestParam(mRequestParam);
        intent.putExtra("hadSelectedRequestParam", JSON.toJSONString(transmitBean));
        start.startActivityForResult(intent, 103);
    }

    @Override
    protected void initIntent() {

        // "3002" ends with "2", so the empty view's button reads the rent-request label. The same
        // type is also handed to the room and more views and to the adapter.
        type = "3002";
        subLogInEvent();
        String request =  getIntent().getStringExtra("hadSelectedRequestParam");
        // Without the extra, slectedData is left untouched and setHadSeltedParam does nothing.
        if (!TextUtils.isEmpty(request)){
            slectedData = JSON.parseObject(request, HouseListTransmitBean.class);
        }

    }


    @Override
    protected void addDropDownMenuSonView() {
        mAreaView = initAreaSonView();
        mPriceView = initPriceSonView(1);
        mHouseRoomView = initHouseRoomView(type);
        mMoreView = initMoreView(type);
    }

    /**
     * 如果有选中的条件
     */
    @Override
    protected  void setHadSeltedParam() {
        if (slectedData != null){

            RequestParam requestParam = slectedData.getRequestParam();
            // Only the first value stored under each key is used.
            if (requestParam.hasKey("houseFrom")) {
                houseFrom = requestParam.get("houseFrom").get(0);
            }
            if (requestParam.hasKey("keyword")) {
                keyword = requestParam.get("keyword").get(0);
            }
            // The keyword view is refreshed before the params are merged, so it reflects the
            // preselected keyword.
            setKeywordShowView();
            // The preselected filters join the live request params before the tab titles are
            // updated from them.
            mRequestParam.addAll(requestParam);
            showHadSeltedParam(requestParam);
        }
    }

    @Override
    protected void showHadSeltedParam(RequestParam requestParam) {
        // Each view applies the params to its own state and returns the title text for its tab.
        mDropDownMenu.setTabText(0, mAreaView.setHadSeletedParam(requestParam));
        mDropDownMenu.setTabText(1, mPriceView.setHadSeletedParam(requestParam));
        mDropDownMenu.setTabText(2, mHouseRoomView.setHadSeletedParam(requestParam));
        mDropDownMenu.setTabText(3, mMoreView.setHadSeletedParam(requestParam));
    }

    @Override
    protected void initListencer() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View view) {
                View clearButton = view.findViewById(R.id.clearParam_button);

                TextView show = (TextView) view.findViewById(R.id.house_emity_tvTitle);
                TextView button = (TextView) view.findViewById(R.id.house_emity_tvButton);
                // When isFirstNet is 1 the empty view offers a rent request; otherwise it offers
                // to clear the filters. The click handler below branches on the same value.
                if (isFirstNet == 1) {
                    show.setText("没有符合的结果,");
                    button.setText(type.endsWith("2") ? "去求租" : "去求购");
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    show.setText("没有符合的结果,");
                    button.setText("清空条件");
                }

                if (clearButton != null) {
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFirstNet == 1) {
                                if (!UserInfoValue.isLogin()){
                                    // Logged-out users go to login tagged with className; the
                                    // subLogInEvent callback then opens the request flow after a
                                    // successful login.
                                    LoginPhoneActivity.start2(mBaseActivity, className);
                                }else {
                                    HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type, null);
                                }
                            } else {
                                // isFirstNet is reset before HouseListClearParamEvent(true) is
                                // posted on RxBus.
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
        // Direct-sale mode always goes through the promoted request, which renders its own result.
        // Otherwise only page 1 fetches the promoted header first; later pages load the regular
        // list directly.
        if (isFromZhiXiao) {
            getHouseAdvertising();
        } else {
            if (pg == 1) {
                getHouseAdvertising();
            } else {
                getHouseHouse();
            }
        }

    }

    private void getHouseAdvertising() {
        if (isFromZhiXiao) {
            // Direct-sale mode asks for owner listings from houseFrom, while normal mode sends
            // empty values for both keys.
            mRequestParam.add("searchType", "owner");
            mRequestParam.add("houseFrom", houseFrom);
        } else {
            mRequestParam.add("searchType", "");
            mRequestParam.add("houseFrom", "");
        }

        dealRequestParam(mRequestParam);
        HouseClient.getZhiXiaoAndTuiGuangHouse(mRequestParam, new Client.RequestCallback<HouseTuiGuangEntity>() {
            @Override
            public void onSuccess(HouseTuiGuangEntity response) throws JSONException {
                if (isFromZhiXiao) {
                    // The header height is read after the next layout pass, and the listener
                    // removes itself so it runs once per response.
                    mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            headHeight = mHeadView.getHeight();
                            DLog.log("zuHouse-------headHeight---" + headHeight);
                            mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    // In direct-sale mode the promoted response is the list itself.
                    dealNetData(false, response.data);
                } else {
                    // On page 1 the first promoted entry becomes zhixiaoEntity, flagged
                    // houseOwnerType1, and its houseFrom is kept. An empty or null list clears
                    // zhixiaoEntity. Example: three promoted houses yield the first one only.
                    if (pg == 1){
                        List<HouseListEntity> data = response.data;
                        if (data != null && data.size() != 0) {
                            zhixiaoEntity = data.get(0);
                            zhixiaoEntity.houseOwnerType1 = true;
                            houseFrom = zhixiaoEntity.houseFrom;
                        } else {
                            zhixiaoEntity = null;
                        }
                    }
                    // In normal mode the regular list is fetched after every promoted response.
                    getHouseHouse();
                }
            }

            @Override
            public void onStateError(int status, String info) {
                // In normal mode a promoted-request failure falls through to the regular list, so
                // the list still loads; direct-sale mode shows the error instead.
                if (!isFromZhiXiao) {
                    getHouseHouse();
                } else {
                    toast(info);
                    dealErrorNet();
                }
            }

            @Override
            public void onNetError(int value) {
                if (!isFromZhiXiao) {
                    getHouseHouse();
                } else {
                    toast(Tool.ERROR_STE);
                    dealErrorNet();
                }
            }
        });

    }

    private void getHouseHouse() {
        // "other" is set here for regular listings, after getHouseAdvertising may have set owner
        // or empty.
        mRequestParam.add("searchType", "other");

        dealRequestParam(mRequestParam);
        HouseClient.getHouseList(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {

            @Override
            public void onSuccess(List<HouseListEntity> response) throws JSONException {
                mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headHeight = mHeadView.getHeight();
                        DLog.log("zuHouse-------headHeight---" + headHeight);
                        mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                dealNetData(false, response);

            }

            @Override
            public void onStateError(int status, String info) {
                toast(info);
                dealErrorNet();
            }

            @Override
            public void onNetError(int value) {
                toast(Tool.ERROR_STE);
                dealErrorNet();
            }
        });

    }

    @Override
    protected void setListViewAdapter() {
        // The adapter is created and given the city only once; type and data are reapplied on
        // every call.
        if (mAdapter == null) {
            mAdapter = new HouseRentListAdapter(mBaseActivity);
            mListView.setAdapter(mAdapter);
            mAdapter.setCity(city);
        }

        mAdapter.setType( type);
        mAdapter.setData(mData);
    }

    @Override
    protected void clearParam() {
        // Each view resets its state and the tabs return to their default first titles, in the
        // same tab order as showHadSeltedParam.
        mAreaView.initParam();
        mPriceView.initParam();
        mMoreView.initParam();
        mHouseRoomView.initParam();

        mDropDownMenu.setTabText(0, mAreaView.getFisrTitle());
        mDropDownMenu.setTabText(1, mPriceView.getFisrTitle());
        mDropDownMenu.setTabText(2, mHouseRoomView.getFisrTitle());
        mDropDownMenu.setTabText(3, mMoreView.getFisrTitle());
    }


    @Override
    public RequestParam getRequestParam() {

        // A fresh param set is built on each call from the keyword and the four views, without
        // reading mRequestParam.
        RequestParam mParam = new RequestParam();

        // An empty keyword is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(keyword)) {
            mParam.add("keyword", keyword);
        }

        // mMoreView serves as the marker that addDropDownMenuSonView has run. The four views are
        // created together, so before then only the keyword is returned.
        if (mMoreView != null) {
            mParam.addAll(mMoreView.getRequestParam());
            mParam.addAll(mAreaView.getRequestParam());
            mParam.addAll(mPriceView.getRequestParam());
            mParam.addAll(mHouseRoomView.getRequestParam());
        }
        return mParam;
    }


    private void subLogInEvent(){
        // When already logged in there is no subscription and className stays null.
        if (UserInfoValue.isLogin()) return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Only logins started from this screen, whose event name contains the class name,
                // open the request-for-rent flow.
                if (!event.eventName.contains(className)) return;
                HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type , null);
            }
        });

    }



}
