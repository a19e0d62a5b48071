/*
 * House list for one district, filtered by area, house type and price, with the map view hidden.
 * initIntent fixes the list type, addDropDownMenuSonView builds the three filter views, and
 * getRequestParam merges their parameters. initData sends the query with type1 set to 4 and passes
 * the rows to dealNetData. When the result is empty, the page offers a button to clear the filters
 * unless all three are already at their default, and pressing it posts a HouseListClearParamEvent
 * on RxBus. clearParam resets the views and the tab titles.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseTypeSonDView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;

import org.json.JSONException;

public class DistrictHouseListActivity extends BaseHouseListActivity {

    private AreaView mAreaView;// 区域
    private PriceView mPriceView;// 价格
    private HouseTypeSonDView mHouseTypeView;

    public static void start(Context context, String city) {
        Intent intent = new Intent(context, DistrictHouseListActivity.class);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        // The same value is handed to initHouseTypeView and to the adapter's setType.
        type = "7001";
    }

    @Override
    protected void addDropDownMenuSonView() {
        mMapView.setVisibility(View.GONE);
        // The creation order here does not set the tab order; clearParam puts area in tab 0, house
        // type in tab 1 and price in tab 2.
        mAreaView = initAreaSonView();
        mHouseTypeView = initHouseTypeView(type);
        mPriceView = initPriceSonView(3);
    }


    @Override
    protected void initListencer() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

            @Override
            public void onEmptyShow(View view) {
                View clearButton = view.findViewById(R.id.clearParam_button);

                TextView title = (TextView) view.findViewById(R.id.house_emity_tvTitle);
                TextView tvButton = (TextView) view.findViewById(R.id.house_emity_tvButton);

                // Built fresh from the filter views on each empty result, so it reflects the
                // filters as currently chosen.
                RequestParam requestParam = getRequestParam();
                requestParam.removeEmityStrValue();
                boolean clearOk = false;
                boolean areaIsDefault = false;
                boolean houseTypeIsDefault = false;
                boolean priceIsDefault = false;
                // A filter counts as default only when its key is present and its first value is
                // "0". A missing key leaves its flag false.
                if (requestParam.hasKey("distance")) {
                    if (requestParam.get("distance").get(0).equals("0")) {
                        areaIsDefault = true;
                    }
                }
                if (requestParam.hasKey("house_type")) {
                    if (requestParam.get("house_type").get(0).equals("0")) {
                        houseTypeIsDefault = true;
                    }
                }
                if (requestParam.hasKey("s_price")) {
                    if (requestParam.get("s_price").get(0).equals("0")) {
                        priceIsDefault = true;
                    }
                }
                // Worked case: distance "0", house_type "0", s_price "0" gives clearOk true,
                // showing a plain title with no button. If s_price were "2" or absent, the "清空条件"
                // button would show instead.
                if (areaIsDefault && houseTypeIsDefault && priceIsDefault) {
                    clearOk = true;
                }
                if (clearOk) {
                    title.setText("没有符合的结果");
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                    title.setText("没有符合的结果,");
                    tvButton.setText("清空条件");
                }

                if (clearButton != null) {
                    // Copied into a final local so the click listener can capture it.
                    final boolean qingkongOk = clearOk;
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With every filter already at default there is nothing to clear, so
                            // the click is ignored.
                            if (qingkongOk) return;
                            RxBus.getInstance().post(new HouseListClearParamEvent(true));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        dealRequestParam(mRequestParam);
        // Added after dealRequestParam has worked on the parameters.
        mRequestParam.add("type1", 4);

        HouseClient.getNewHouseList(mRequestParam,
                new Client.RequestCallback<OnSaleHouseEntity>() {
                    @Override
                    public void onSuccess(OnSaleHouseEntity vo) throws JSONException {
                        // 获取头部高度
                        mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                headHeight = mHeadView.getHeight();
                                DLog.log("district-------headHeight---" + headHeight);
                                mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });

                        // The false flag and the rows both go to dealNetData. Errors below show a
                        // toast and then go to dealErrorNet.
                        dealNetData(false, vo.getData());
                    }

                    @Override
                    public void onStateError(int state, String msg) {
                        toast(msg);
                        dealErrorNet();
                    }

                    @Override
                    public void onNetError(int e) {
                        toast(Tool.ERROR_STE);
                        dealErrorNet();
                    }
                });
    }

    @Override
    protected void setListViewAdapter() {

        // The adapter is created and attached only once. Later calls only refresh its type and
        // data.
        if (mAdapter == null) {
            mAdapter = new MainNewHouseListAdapter(mBaseActivity);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setType(type);
        mAdapter.setData(mData);
    }

    @Override
    protected void clearParam() {
        mAreaView.initParam();
        mPriceView.initParam();
        mHouseTypeView.initParam();

        // 修改dropDownMenu的tab
        mDropDownMenu.setTabText(0, mAreaView.getFisrTitle());
        mDropDownMenu.setTabText(1, mHouseTypeView.getFisrTitle());
        mDropDownMenu.setTabText(2, mPriceView.getFisrTitle());
    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam param = new RequestParam();
        // Before addDropDownMenuSonView has built the views, this returns an empty parameter set
        // rather than failing.
        if (mHouseTypeView != null) {// 合并各筛选项的 param
            param.addAll(mHouseTypeView.getRequestParam());
            param.addAll(mAreaView.getRequestParam());
            param.addAll(mPriceView.getRequestParam());
        }
        return param;
    }

    /**
     * Previously chosen filters are not restored on this screen, so both hooks do nothing.
     */
    @Override
    protected void showHadSeltedParam(RequestParam param) {
    }

    @Override
    protected void setHadSeltedParam() {
    }
}
