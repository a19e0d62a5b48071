/*
 * House list for either a recommendation or a developer, chosen by the "type" extra. The "rid"
 * extra is sent as "id" for "recommend" or as "developerId" for "developer". The dropdown menu is
 * hidden and the content margins are removed, yet five filter views are still built.
 * setHadSeltedParam copies parameters from slectedData into mRequestParam, the keyword view and
 * the tab titles. The recommend path parses raw JSON itself and decides hasOnLine, which the
 * adapter receives only when it is first created.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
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
import com.evtavel.net.buz.view.dropDownMenu_sonview.SellStateView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.SortView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品经理推荐、开发商楼盘
 */
public class NewHouseRecommendListActivity extends BaseHouseListActivity {

    /**
     * Set true only when the response has an online-service entry with a non-null accId and the
     * list is not empty. It is read just once, in setListViewAdapter, when the adapter is created.
     */
    private boolean hasOnLine;

    private AreaView mAreaView;// 区域
    private PriceView mPriceView;// 价格
    private SellStateView mSellStateView;// 销售状态
    private HouseTypeSonDView mHouseTypeView;// 户型（类型）
    private SortView mSortView;// 排序

    public static void start(Context context, String rid, String city, String type) {
        Intent intent = new Intent(context, NewHouseRecommendListActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("city", city);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the menu is hidden. Its filter views still exist and are still read by
        // getRequestParam and clearParam.
        mDropDownMenu.setVisibility(View.GONE);

        // 下拉菜单隐藏，内容区去掉边距
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(container.getLayoutParams());
        params.setMargins(0, 0, 0, 0);
        container.setLayoutParams(params);
    }

    @Override
    protected void setHadSeltedParam() {
        // With no slectedData, nothing is copied and the tabs keep their initial titles.
        if (slectedData != null) {
            RequestParam param = slectedData.getRequestParam();

            if (param.hasKey("keyword")) {
                // Only the first value under "keyword" is used. It is stored before
                // setKeywordShowView so the view shows it.
                keyword = param.get("keyword").get(0);
            }
            //设置关键字
            setKeywordShowView();
            mRequestParam.addAll(param);
            showHadSeltedParam(param);
        }
    }

    @Override
    protected void showHadSeltedParam(RequestParam param) {
        // Each setHadSeletedParam returns the title for its tab. The indexes 0 to 4 follow area,
        // price, sell state, house type, sort, the same order clearParam uses.
        mDropDownMenu.setTabText(0, mAreaView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(1, mPriceView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(2, mSellStateView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(3, mHouseTypeView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(4, mSortView.setHadSeletedParam(param));
    }

    @Override
    protected void addDropDownMenuSonView() {
        mAreaView = initAreaSonView();
        // The argument is passed as given to the base helper; DistrictHouseListActivity passes 3
        // instead.
        mPriceView = initPriceSonView(5);
        mSellStateView = initSellStateView();
        mHouseTypeView = initHouseTypeView(type);
        mSortView = initSortView();
    }


    @Override
    protected void initListencer() {

        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

            @Override
            public void onEmptyShow(View view) {

                View clearButton = view.findViewById(R.id.clearParam_button);

                TextView title = (TextView) view.findViewById(R.id.house_emity_tvTitle);
                TextView tvButton = (TextView) view.findViewById(R.id.house_emity_tvButton);
                // Unlike the district list, the choice depends only on isFirstNet: at 1 no clear
                // button is shown and clicks are ignored.
                if (isFirstNet == 1) {
                    title.setText("没有符合的结果");
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                    title.setText("没有符合的结果,");
                    tvButton.setText("清空条件");
                }

                if (clearButton != null) {
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (isFirstNet == 1) return;
                            // Reset to 0 before the clear event is posted on RxBus.
                            isFirstNet = 0;
                            RxBus.getInstance().post(new HouseListClearParamEvent(true));
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void initData() {
        // This local shadows the type field ("6001"). Any value other than "recommend" or
        // "developer" sends no request. The extra must be non-null, since equals is called on it.
        String type = getIntent().getStringExtra("type");
        if (type.equals("recommend")) {
            mRequestParam.add("id", getIntent().getStringExtra("rid"));
            // Called after "id" is added, so the same parameter set that carries "id" is then
            // handled by dealRequestParam.
            dealRequestParam(mRequestParam);

            HouseClient.getNewRecommendList(mRequestParam,
                    new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject vo) throws JSONException {

                            // Both fields are read from the raw response with fastjson; a missing
                            // "data" or "onlineService" key makes getString throw JSONException.
                            List<HouseListEntity> houseListEntities = JSON.parseArray(vo.getString("data"), HouseListEntity.class);
                            OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(vo.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                            // 获取头部高度
                            mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    headHeight = mHeadView.getHeight();
                                    DLog.log("recommendHouse-------headHeight---" + headHeight);
                                    mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            });

                            // Without an online-service entry or accId, hasOnLine keeps its
                            // previous value.
                            if (lineServiceBean != null && lineServiceBean.accId != null) {
                                if (!Tool.isEmptyList(houseListEntities)) {
                                    //有在线经纪人
                                    hasOnLine = true;
                                } else {
                                    hasOnLine = false;
                                }
                            }
                            // hasOnLine is set before this call, but an adapter that already
                            // exists will not see the new value.
                            dealNetData(false, houseListEntities);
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
        } else if (type.equals("developer")) {
            // The developer path uses the same request and entity type as the district list, keyed
            // by developerId.
            mRequestParam.add("developerId", getIntent().getStringExtra("rid"));
            dealRequestParam(mRequestParam);
            HouseClient.getNewHouseList(mRequestParam,
                    new Client.RequestCallback<OnSaleHouseEntity>() {
                        @Override
                        public void onSuccess(OnSaleHouseEntity vo) throws JSONException {

                            // 获取头部高度
                            mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    headHeight = mHeadView.getHeight();
                                    DLog.log("recommendHouse-------headHeight---" + headHeight);
                                    mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            });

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
    }

    @Override
    protected void setListViewAdapter() {

        // Type and the online flag are applied only on creation. Later calls refresh only the
        // data.
        if (mAdapter == null) {
            mAdapter = new MainNewHouseListAdapter(mBaseActivity);
            mListView.setAdapter(mAdapter);

            mAdapter.setType(type);
            mAdapter.hasOnLine(hasOnLine);
        }
        mAdapter.setData(mData);
    }

    @Override
    protected void clearParam() {
        mAreaView.initParam();
        mPriceView.initParam();
        mSellStateView.initParam();
        mHouseTypeView.initParam();
        mSortView.initParam();

        // 修改dropDownMenu的tab
        mDropDownMenu.setTabText(0, mAreaView.getFisrTitle());
        mDropDownMenu.setTabText(1, mPriceView.getFisrTitle());
        mDropDownMenu.setTabText(2, mSellStateView.getFisrTitle());
        mDropDownMenu.setTabText(3, mHouseTypeView.getFisrTitle());
        mDropDownMenu.setTabText(4, mSortView.getFisrTitle());
    }

    @Override
    public RequestParam getRequestParam() {
        // Merges the parameters of all five filter views, or returns an empty set before they
        // exist.
        RequestParam param = new RequestParam();
        if (mHouseTypeView != null) {// 合并各筛选项的 param
            param.addAll(mHouseTypeView.getRequestParam());
            param.addAll(mAreaView.getRequestParam());
            param.addAll(mPriceView.getRequestParam());
            param.addAll(mSellStateView.getRequestParam());
            param.addAll(mSortView.getRequestParam());
        }
        return param;
    }

    @Override
    protected void initIntent() {
        // This field value, not the "type" extra read in initData, is what initHouseTypeView and
        // the adapter's setType receive.
        type = "6001";
    }
}
