/*
 * Shows a filterable list of new-home listings on top of BaseHouseListActivity and lets the user
 * share the current search as a link. The five filter views built in addDropDownMenuSonView each
 * feed getRequestParam, and each one's title fills one drop-down tab, in the fixed order area,
 * price, room, more, sort. initData sends mRequestParam to HouseClient. On the first page it
 * rebuilds the banner, popup ads, ad-slot rows, category icon pages and agent row in base-class
 * fields, then passes the listing rows to dealNetData. setListViewAdapter picks a linear list or a
 * two-column grid. The share sheet builds its link from the city's pinyin initials and the query
 * string saved by the latest successful load.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseMainFragmentHouseAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseGridAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseRecycleListAdapter;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.evtavel.net.buz.view.NewHouseListIconView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.MoreView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.SortView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHouseListActivity extends BaseHouseListActivity {
    /**
     * The five filter views are created together in addDropDownMenuSonView. Their tab indexes 0 to
     * 4 (area, price, room, more, sort) must match in showHadSeltedParam and clearParam.
     */
    private AreaView mAreaView;

    private PriceView mPriceView;


    private HouseRoomView mHouseRoomView;


    private MoreView mMoreView;


    private SortView mSortView;

    private boolean  hasOnLine;//标记是否有在线客服

    /**
     * Set in onCreate and kept until another instance replaces it or this one is destroyed.
     */
    public static NewHouseListActivity instance;

    /**
     * clickAreaBean is read back with getSerializableExtra in initIntent. Passing null is allowed;
     * the popup ads are then filtered by the saved GPS district instead of this area.
     */
    public static void start(Context context, String cityName, HouseHeaderEntity.DataBean.AreaBean clickAreaBean) {
        Intent intent = new Intent(context, NewHouseListActivity.class);
        intent.putExtra("city", cityName);
        intent.putExtra("clickAreaBean", clickAreaBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, so the static handle is valid while the rest of onCreate and later
        // callbacks run.
        instance = this;
        mHeadView.setVisibility(View.VISIBLE);
        ivToListOrGrid.setVisibility(View.VISIBLE);
        isList = false;
        // The share icon only reveals share_layout. That is the same view initBottomBar stores as
        // rl_share, so the close handlers wired there hide what this click shows.
        ImageView imgFenXiang1 = (ImageView) findViewById(R.id.imgFenXiang1_new_house_details_activity00);
        imgFenXiang1.setVisibility(View.VISIBLE);
        final RelativeLayout share_layout = (RelativeLayout) findViewById(R.id.share_layout);
        final Button btn_share_cancel = (Button) findViewById(R.id.btn_share_cancel);
        imgFenXiang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_layout.setVisibility(View.VISIBLE);
            }
        });
        // Must run after the content view exists, because it looks up every share-sheet view by
        // id.
        initBottomBar();
        // Registered once: each load of the icons sets a new adapter on the same pager.
        mVpHouse.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                //切换页面时更新小圆点颜色
                mHouseView1.setBackgroundColor(Color.parseColor(position == 0 ? "#0097FF" : "#D8D8D8"));
                mHouseView2.setBackgroundColor(Color.parseColor(position == 0 ? "#D8D8D8" : "#0097FF"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the field still points here, because a newer instance may already have
        // overwritten it in its own onCreate before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initIntent() {
        // The room and more filter views and every list adapter receive this type value, so it has
        // to be set before addDropDownMenuSonView and setListViewAdapter read it.
        type = "6001";
        clickAreaBean = (HouseHeaderEntity.DataBean.AreaBean) getIntent().getSerializableExtra("clickAreaBean");
    }

    @Override
    protected void addDropDownMenuSonView() {
        mAreaView = initAreaSonView();
        mPriceView = initPriceSonView(5);
        mHouseRoomView = initHouseRoomView(type);
        mMoreView = initMoreView(type);
        mSortView = initSortView();
    }

    @Override
    protected void initListencer() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                // The empty view can be shown many times, so its labels and the clear-button
                // listener are set again on every show.
                View clearParamButton = emptyView.findViewById(R.id.clearParam_button);
                TextView house_emity_tvTitle = emptyView.findViewById(R.id.house_emity_tvTitle);
                final TextView house_emity_tvButton = emptyView.findViewById(R.id.house_emity_tvButton);
                // When isFirstNet is 1, the title has no trailing comma, the clear button is
                // hidden, and a tap on the clear area is ignored. Otherwise the button is shown,
                // and a tap sets isFirstNet to 0 and posts HouseListClearParamEvent(true) on
                // RxBus.
                if (isFirstNet == 1) {
                    house_emity_tvTitle.setText("没有符合的结果");
                    house_emity_tvButton.setVisibility(View.GONE);
                } else {
                    house_emity_tvButton.setVisibility(View.VISIBLE);
                    house_emity_tvTitle.setText("没有符合的结果,");
                    house_emity_tvButton.setText("清空条件");
                }

                if (clearParamButton != null) {
                    clearParamButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isFirstNet == 1) {
                                return;
                            }
                            isFirstNet = 0;
                            RxBus.getInstance().post(new HouseListClearParamEvent(true));
                        }
                    });
                }
                //为你推荐
                View ll_like = emptyView.findViewById(R.id.ll_like);
                // rcview is taken from the current empty view each time, so initLikeList always
                // fills the list that is on screen. A new like-list request is sent on every empty
                // show.
                rcview = emptyView.findViewById(R.id.rcview);
                ll_like.setVisibility(View.VISIBLE);
                initLikeList();
            }
        });
    }

    @Override
    protected void initData() {
        // Only logs the rooms picked in the room filter; the request below is built from
        // mRequestParam, not from this list.
        if(mHouseRoomView !=null ){
            List<HouseHeaderEntity.DataBean.HouseDataBean> selectRoom = mHouseRoomView.getSelectRoom();
            String json = new Gson().toJson(selectRoom);
            Log.i("====我是传过来的====",json);
        }





        // dealRequestParam runs on mRequestParam before it is logged and sent, so the server sees
        // the adjusted parameters.
        dealRequestParam(mRequestParam);
        if(mRequestParam != null){
            String json = new Gson().toJson(mRequestParam);
            Log.i("====我是mRequestParam====",json);


            mRequestParam.get("tpId");
            List<String> room = mRequestParam.get("room");

            String s = new Gson().toJson(room);

            Log.i("===我是====",s);



        }
        // Every callback runs the same way for page 1 and later pages. Only the pg == 1 branch
        // rebuilds header content, while the rows always go through dealNetData.
        HouseClient.getNewHouseList(mRequestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
            @Override
            public void onSuccess(OnSaleHouseEntity data) throws JSONException {
                //分享链接用的查询参数
                String queryString = mRequestParam.getQueryString();//获取字段的方法;
                Gson gson = new Gson();
                newUrl = gson.toJson(queryString);
                Log.i("====我是地址===",newUrl);

                // Header content is rebuilt only for the first page. Later pages leave banner,
                // ads, categories and total as they were and just append rows.
                if (pg == 1) {
                    total = data.total;
                    //有经纪人和没有经纪人的都显示
                    if (Tool.isEmptyList(data.getAgent()) && Tool.isEmptyList(data.getCustomer())) {
                        agentEntity = null;//传个空
                    } else {
                        DLog.log("New----------" + (data.getCustomer() == null ? 0 : data.getCustomer().size()));
                        agentEntity = new HouseListEntity();
                        if (!Tool.isEmptyList(data.getAgent())) {
                            agentEntity.agent = data.getAgent();
                        } else {
                            agentEntity.customer = data.getCustomer();
                        }
                        agentEntity.isAgent = true;
                    }
                    //处理广告
                    if (!Tool.isEmptyList(data.ad.ads)) {
                        mBanner.setVisibility(View.VISIBLE);
                        mBanner.setData(data.ad.ads, false, 10);
                    } else {
                        mBanner.setVisibility(View.GONE);
                    }
                    // Popup ads come from ads4. An ad is kept when its district is 不限 or contains
                    // the area name. Example: with the tapped area 朝阳, ads for 朝阳,海淀 and 不限 are
                    // kept and one for 海淀 is dropped. The dialog opens only if at least one ad
                    // matched.
                    if (!Tool.isEmptyList(data.ad.ads4)) {
                        adsList5 = data.ad.ads4;
                        List<HouseDefault.DataBean.AvdBean> adsTan = new ArrayList<>();//弹窗集合
                        if (clickAreaBean != null) {
                            DLog.log("clickAreaBean=============" + clickAreaBean.cityArea);
                            for (int i = 0; i < adsList5.size(); i++) {
                                // contains is a plain substring test, so the area name matches
                                // anywhere inside the ad's district text.
                                if (adsList5.get(i).district.equals("不限") || adsList5.get(i).district.contains(clickAreaBean.cityArea)) {
                                    adsTan.add(adsList5.get(i));
                                }
                            }
                            DLog.log(adsTan.size() + "------clickAreaBean------adsTan");
                            if (!Tool.isEmptyList(adsTan))
                                UITool.showAdvDialog(mBaseActivity, adsTan);
                        } else {
                            // With no tapped area, the saved gps_district is used. If none was
                            // saved, no popup is shown at all.
                            String district = LocalValue.getSingleString("gps_district");
                            DLog.log("district=================" + district);
                            if (district != null) {
                                for (int i = 0; i < adsList5.size(); i++) {
                                    if (adsList5.get(i).district.equals("不限") || adsList5.get(i).district.contains(district)) {
                                        adsTan.add(adsList5.get(i));
                                    }
                                }
                                DLog.log(adsTan.size() + "-------district-----adsTan");
                                if (!Tool.isEmptyList(adsTan))
                                    UITool.showAdvDialog(mBaseActivity, adsTan);
                            }
                        }
                    }

                    // Each ad list maps to one slot entity in this order: ads2, ads3, ads5, ads6 …
                    // ads17 become adSlot1 … adSlot15 (ads4 is handled above as popups). An empty
                    // list sets the slot to null, so a slot from an earlier load does not survive.
                    // isAdSlot1 is the flag getSpanSize uses to give the row the full grid width.
                    if (!Tool.isEmptyList(data.ad.ads2)) {
                        adSlot1Entity = new HouseListEntity();
                        adSlot1Entity.adSlotList1 = data.ad.ads2;
                        adSlot1Entity.isAdSlot1 = true;
                    } else {
                        adSlot1Entity = null;
                    }

                    if (!Tool.isEmptyList(data.ad.ads3)) {
                        adSlot2Entity = new HouseListEntity();
                        adSlot2Entity.adSlotList1 = data.ad.ads3;
                        adSlot2Entity.isAdSlot1 = true;

                    } else {
                        adSlot2Entity = null;

                    }


                    if (!Tool.isEmptyList(data.ad.ads5)) {
                        adSlot3Entity = new HouseListEntity();
                        adSlot3Entity.adSlotList1 = data.ad.ads5;
                        adSlot3Entity.isAdSlot1 = true;
                    } else {

                        adSlot3Entity = null;

                    }

                    if (!Tool.isEmptyList(data.ad.ads6)) {
                        adSlot4Entity = new HouseListEntity();
                        adSlot4Entity.adSlotList1 = data.ad.ads6;
                        adSlot4Entity.isAdSlot1 = true;
                    } else {
                        adSlot4Entity = null;
                    }


                    if (!Tool.isEmptyList(data.ad.ads7)) {
                        adSlot5Entity = new HouseListEntity();
                        adSlot5Entity.adSlotList1 = data.ad.ads7;
                        adSlot5Entity.isAdSlot1 = true;
                    } else {
                        adSlot5Entity = null;
                    }


                    if (!Tool.isEmptyList(data.ad.ads8)) {
                        adSlot6Entity = new HouseListEntity();
                        adSlot6Entity.adSlotList1 = data.ad.ads8;
                        adSlot6Entity.isAdSlot1 = true;
                    } else {
                        adSlot6Entity = null;
                    }


                    if (!Tool.isEmptyList(data.ad.ads9)) {
                        adSlot7Entity = new HouseListEntity();
                        adSlot7Entity.adSlotList1 = data.ad.ads9;
                        adSlot7Entity.isAdSlot1 = true;
                    } else {
                        adSlot7Entity = null;

                    }


                    if (!Tool.isEmptyList(data.ad.ads10)) {
                        adSlot8Entity = new HouseListEntity();
                        adSlot8Entity.adSlotList1 = data.ad.ads10;
                        adSlot8Entity.isAdSlot1 = true;
                    } else {
                        adSlot8Entity = null;

                    }


                    if (!Tool.isEmptyList(data.ad.ads11)) {
                        adSlot9Entity = new HouseListEntity();
                        adSlot9Entity.adSlotList1 = data.ad.ads11;
                        adSlot9Entity.isAdSlot1 = true;
                    } else {
                        adSlot9Entity = null;
                    }

                    if (!Tool.isEmptyList(data.ad.ads12)) {
                        adSlot10Entity = new HouseListEntity();
                        adSlot10Entity.adSlotList1 = data.ad.ads12;
                        adSlot10Entity.isAdSlot1 = true;
                    } else {
                        adSlot10Entity = null;

                    }

                    if (!Tool.isEmptyList(data.ad.ads13)) {
                        adSlot11Entity = new HouseListEntity();
                        adSlot11Entity.adSlotList1 = data.ad.ads13;
                        adSlot11Entity.isAdSlot1 = true;
                    } else {
                        adSlot11Entity = null;

                    }

                    if (!Tool.isEmptyList(data.ad.ads14)) {
                        adSlot12Entity = new HouseListEntity();
                        adSlot12Entity.adSlotList1 = data.ad.ads14;
                        adSlot12Entity.isAdSlot1 = true;
                    } else {
                        adSlot12Entity = null;
                    }

                    if (!Tool.isEmptyList(data.ad.ads15)) {
                        adSlot13Entity = new HouseListEntity();
                        adSlot13Entity.adSlotList1 = data.ad.ads15;
                        adSlot13Entity.isAdSlot1 = true;
                    } else {
                        adSlot13Entity = null;

                    }

                    if (!Tool.isEmptyList(data.ad.ads16)) {
                        adSlot14Entity = new HouseListEntity();
                        adSlot14Entity.adSlotList1 = data.ad.ads16;
                        adSlot14Entity.isAdSlot1 = true;
                    } else {
                        adSlot14Entity = null;

                    }

                    if (!Tool.isEmptyList(data.ad.ads17)) {
                        adSlot15Entity = new HouseListEntity();
                        adSlot15Entity.adSlotList1 = data.ad.ads17;
                        adSlot15Entity.isAdSlot1 = true;
                    } else {
                        adSlot15Entity = null;
                    }
                    String s = new Gson().toJson(data.category);


                    Log.i("==分类==",s);
                    //处理主页的数据
                    if (!Tool.isEmptyList(data.category)) {
                        mVpHouse.setVisibility(View.VISIBLE);
                        DLog.log(data.category.size() + "--------data.category");
                        mHouseMainIconView01 = new NewHouseListIconView(NewHouseListActivity.this);
                        mHouseMainIconView01.setData(data.category, 1);
                        // viewList is reused across loads, so it is emptied before the fresh pages
                        // are added.
                        viewList.clear();//不清空重复
                        viewList.add(mHouseMainIconView01);
                        if (data.category.size() > 4) {
                            ll_vpView.setVisibility(View.VISIBLE);
                            mHouseMainIconView02 = new NewHouseListIconView(NewHouseListActivity.this);
                            mHouseMainIconView02.setData(data.category, 2);
                            viewList.add(mHouseMainIconView02);
                        } else {
                            ll_vpView.setVisibility(View.GONE);
                        }
                        adapterVp = new HouseMainFragmentHouseAdapter(NewHouseListActivity.this, viewList);
                        mVpHouse.setAdapter(adapterVp);

                    } else {
                        ll_vpView.setVisibility(View.GONE);
                        mVpHouse.setVisibility(View.GONE);
                    }
                }
                // The header height is known only after the next layout pass. The listener removes
                // itself after reading it, so each registration fires once.
                mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headHeight = mHeadView.getHeight();
                        DLog.log("newHouse-------headHeight---" + headHeight);
                        mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });


                // hasOnLine becomes true only when an accId is present and the page has rows, and
                // false when accId is present but rows are empty. If onlineService or accId is
                // null, the previous value is kept. setListViewAdapter reads it for the linear
                // adapter.
                if (data.onlineService != null) {
                    //编号不为空，才有在线客服
                    if (data.onlineService.accId != null) {
                        if(!Tool.isEmptyList(data.getData())){
                            hasOnLine = true;
                        }else{
                            hasOnLine = false;
                        }

                    }
                }


                // The first argument is false here. The rows go to the base class, which owns
                // mData, paging and the empty state.
                dealNetData(false, data.getData());
            }

            @Override
            public void onStateError(int code, String emsg) {
                // Both error paths show a message, then let dealErrorNet reset the loading state.
                toast(emsg);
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
    protected void setHadSeltedParam() {
        // Restores filters saved in slectedData. The first keyword value becomes keyword and is
        // shown, every saved pair is merged into mRequestParam, and the tabs are relabelled.
        // Nothing happens when slectedData is null.
        if (slectedData == null) return;
        RequestParam param = slectedData.getRequestParam();
        if (param.hasKey("keyword"))
            keyword = param.get("keyword").get(0);
        setKeywordShowView();
        mRequestParam.addAll(param);
        showHadSeltedParam(param);
    }

    @Override
    protected void showHadSeltedParam(RequestParam param) {
        // Each view applies the saved parameters to itself and returns the label for its tab.
        mDropDownMenu.setTabText(0, mAreaView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(1, mPriceView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(2, mHouseRoomView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(3, mMoreView.setHadSeletedParam(param));
        mDropDownMenu.setTabText(4, mSortView.setHadSeletedParam(param));
    }

    @Override
    protected void setListViewAdapter() {
        // isRcvList picks a linear list backed by MainNewHouseRecycleListAdapter, which also gets
        // the online-service flag. Otherwise it builds a two-column grid with
        // MainNewHouseGridAdapter. Both adapters share mData, and the grid adapter is given no
        // online flag.
        if (isRcvList) {
            mRcv.setLayoutManager(new LinearLayoutManager(this));
            mRcvAdapter = new MainNewHouseRecycleListAdapter(mBaseActivity);
            mRcv.setAdapter(mRcvAdapter);
            mRcvAdapter.setType(type);
            mRcvAdapter.hasOnLine(hasOnLine);
            mRcvAdapter.setDatas(mData);
        } else {
            final GridLayoutManager manager = new GridLayoutManager(mBaseActivity, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // 最关键的地方,就是设置如何去指定哪些item该占多少span
                @Override
                public int getSpanSize(int position) {
                    // Ad-slot rows take both columns and listings take one. Example: rows [house,
                    // house, adSlot, house] put 0 and 1 side by side, give 2 a full row, and start
                    // 3 on a new row.
                    return mData.get(position).isAdSlot1 ? 2 : 1;
                }
            });
            mRcv.setLayoutManager(manager);
            mRcvAdapter = new MainNewHouseGridAdapter(mBaseActivity, 1);
            mRcv.setAdapter(mRcvAdapter);
            mRcvAdapter.setType(type);
            mRcvAdapter.setDatas(mData);
        }
    }

    /**
     * 清空所有条件
     */
    @Override
    protected void clearParam() {
        // Every filter view is reset first, so the titles read next are their initial ones.
        // keyword and mRequestParam are not touched here.
        mAreaView.initParam();
        mPriceView.initParam();
        mHouseRoomView.initParam();
        mMoreView.initParam();
        mSortView.initParam();
        mDropDownMenu.setTabText(0, mAreaView.getFisrTitle());
        mDropDownMenu.setTabText(1, mPriceView.getFisrTitle());
        mDropDownMenu.setTabText(2, mHouseRoomView.getFisrTitle());
        mDropDownMenu.setTabText(3, mMoreView.getFisrTitle());
        mDropDownMenu.setTabText(4, mSortView.getFisrTitle());
    }

    @Override
    public RequestParam getRequestParam() {
        // Builds a fresh parameter set from keyword and the current state of each filter view. The
        // null checks let it run before addDropDownMenuSonView has created the views, in which
        // case only the keyword is included.
        RequestParam param = new RequestParam();
        if (!TextUtils.isEmpty(keyword))
            param.add("keyword", keyword);
        if (mMoreView != null)
            param.addAll(mMoreView.getRequestParam());
        if (mAreaView != null)
            param.addAll(mAreaView.getRequestParam());
        if (mPriceView != null)
            param.addAll(mPriceView.getRequestParam());
        if (mHouseRoomView != null)
            param.addAll(mHouseRoomView.getRequestParam());
        if (mSortView != null)
            param.addAll(mSortView.getRequestParam());
        return param;
    }

    /*
     *猜您喜欢list的适配器
     */
    private MainNewHouseListAdapter likeAdapter;

    /**
     * Set in onEmptyShow and filled by initLikeList; it is null until the empty view has been
     * shown once.
     */
    private MyListView rcview;

    /**
     * Asks HouseClient.getLikeList for recommendations, passing 10. The JSON is parsed with
     * fastjson: data becomes the rows and onlineService the flag source. A new adapter is attached
     * only when rows exist, and both error callbacks leave the list as it was.
     */
    private void initLikeList() {
        HouseClient.getLikeList(10, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                // org.json's getString throws JSONException when the key is absent, and onSuccess
                // declares that exception, so a reply without data ends here.
                List<HouseListEntity> list = JSON.parseArray(data.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean onLine = JSON.parseObject(data.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                if (!Tool.isEmptyList(list)) {
                    likeAdapter = new MainNewHouseListAdapter(mBaseActivity);
                    rcview.setAdapter(likeAdapter);
                    likeAdapter.setType(type);
                    // The recommended list shows online service only when onlineService is present
                    // and has an accId.
                    if (onLine != null) {
                        if (onLine.accId != null) {
                            likeAdapter.hasOnLine(true);
                        } else {
                            likeAdapter.hasOnLine(false);
                        }
                    } else {
                        likeAdapter.hasOnLine(false);
                    }
                    likeAdapter.setData(list);
                }

            }

            @Override
            public void onStateError(int state, String error) {


            }

            @Override
            public void onNetError(int code) {

            }
        });
    }


    private HouseMainFragmentHouseAdapter adapterVp; //新房的适配器

    private NewHouseListIconView mHouseMainIconView01; //第一个页面
    private NewHouseListIconView mHouseMainIconView02; //第二个页面
    private List<LinearLayout> viewList = new ArrayList<>();//集合加入viewPager


    /**
     * Filled on each successful initData with the serialised query string. share() appends it to
     * the link, so the link reflects the latest loaded search.
     */
    private String newUrl;


    /*
     *分享弹框
     */
    private RelativeLayout rl_share;
    /**
     * The content panel is the part of the sheet that must not close it. The five platform views
     * and the cancel button each act on rl_share.
     */
    private LinearLayout ll_share_content;
    private View ll_wx, ll_wxznoe, ll_sina, ll_qq, ll_qqznoe;
    private Button btn_share_cancel;


    /**
     * Wires the share sheet. Tapping the backdrop or 取消 closes it, and each platform button
     * starts a share and then closes the sheet at once, without waiting for the result.
     */
    private void initBottomBar() {

        // rl_share is the same R.id.share_layout that the share icon in onCreate makes visible.
        rl_share = findViewById(R.id.share_layout);
        ll_share_content = findViewById(R.id.ll_share_content);
        ll_wx = findViewById(R.id.ll_wx);

        ll_wxznoe = findViewById(R.id.ll_wxznoe);
        ll_sina = findViewById(R.id.ll_sina);
        ll_qq = findViewById(R.id.ll_qq);
        ll_qqznoe = findViewById(R.id.ll_qqznoe);
        btn_share_cancel = findViewById(R.id.btn_share_cancel);

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.GONE);
            }
        });
        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.GONE);
            }
        });
        // 拦截点击，避免点到内容区域时关闭弹框
        ll_share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each platform button follows one pattern: start share() with its SHARE_MEDIA value, then
        // hide the sheet.
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.WEIXIN);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_wxznoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.SINA);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.QQ);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_qqznoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.QZONE);
                rl_share.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 汉字转拼音首字母，保留字母、数字和*，其余字符丢弃
     */
    public static String getPinyin(String chinese) {

        // Works one char at a time. Example: 北京2 gives b, j, 2, so the result is bj2, and spaces
        // or punctuation vanish. chinese must not be null, because toCharArray would throw.
        char[] chars = chinese.toCharArray();
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < chars.length; i++) {
            char s = chars[i];
            // The class covers the CJK block U+4E00 to U+9FA5 only; characters outside it go to
            // the ASCII check below.
            if (String.valueOf(s).matches("[\\u4E00-\\u9FA5]+")) {
                String[] strs = PinyinHelper.toHanyuPinyinStringArray(s);
                // pinyin4j returns every reading of a character, such as bei3. Only the first
                // reading's first letter is used, so characters with several readings always take
                // the first.
                sb.append(strs[0].substring(0, 1));
            } else if ((s >= 'A' && s <= 'Z') || (s >= 'a' && s <= 'z') || (s >= '0' && s <= '9') || s == '*') {
                sb.append(String.valueOf(chars[i]));
            }
        }
        return sb.toString();
    }

    private void share(SHARE_MEDIA shareWay) {
        //拼接链接地址
        String pinyin = getPinyin(Tool.getCityName());
        Log.i("====我是网址====", "https://m.house-portal.example/" + pinyin + "/building?params=" + newUrl);
        // UMShareUtil is configured in a chain: target platform, a title with the city name, fixed
        // text, the link, and a callback that only logs or toasts.
        UMShareUtil share = new UMShareUtil(NewHouseListActivity.this).setPlatform(shareWay)
                .setTitle("好房网-" + Tool.getCityName() + "新房推荐")
                .setText("买房 租房 上好房 !\n抢特价, 享优惠, 手机看\n房超方便 !")
                .setUrl("https://m.house-portal.example/" + pinyin + "/building?params=" + newUrl)
                .setCallBack(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a Sina result shows a success toast. Other platforms, errors and
                        // cancels are only logged.
                        if (share_media == SHARE_MEDIA.SINA) {
                            ToastUtil.show("分享成功");
                        }
                        DLog.log("分享成功" + share_media.toString());


                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DLog.log("同步失败" + share_media.toString() + throwable.getMessage());

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DLog.log("同步取消" + share_media.toString());

                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                });
        String url = "https://bj.house-portal.example/logo.png";
        // The logo is passed by its address when the string is non-empty; otherwise the bundled
        // logo_180 mipmap is used.
        if (Tool.isEmpty(url))
            share.setImage(R.mipmap.logo_180);
        else {
            share.setImage(url);
        }
        // Starts the share asynchronously. The caller hides the sheet right after this returns,
        // before any callback fires.
        share.share();
    }
}
