/*
 * Builds a three-column drop-down filter for a house list. The first column picks a mode ("区域",
 * "附近" or "周边"). The second column lists areas, distance choices or surrounding cities for that
 * mode, and the third lists the business areas of a chosen area. Clicks write the choice into
 * shared fields (cityAreaId, businessAreaId, distance, lat, lon) and a display title, and the OK
 * button passes them through getRequestParam to the listener once isCanNet is set. setData must
 * run after initView has created the adapters, and setHadSeletedParam restores a previous choice
 * from a RequestParam.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.BaseHouseListActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAreaAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataBusinessAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataListAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataSubStationAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataSurroundAdapter;
import com.evtavel.net.buz.adapter.house_list_head.PriceAdapterLeft;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新房区域和附近view
 */
public class AreaView extends BaseSonDownMenuView {
    /**
     * One ListView that three adapters take turns on; the adapter attached should match mFlag,
     * because the second-level click reads its item from the adapter chosen by mFlag.
     */
    private ListView mLvArea2;//area的二级列表view,包含附近
    private ListView mLvArea3;//area的三级列表view

    /**
     * Container of the third column; it is visible only while an area that has business areas is
     * open.
     */
    private View mArea3Layout;//area的三级列表layout

    private List<String> mAreaList1;//一级列表
    private HouseHeadDataBusinessAdapter mBusinessAdapter;//三级列表
    private HouseHeadDataAreaAdapter mMAreaAdapter;//二级区域
    private HouseHeadDataListAdapter mMFuJinAdapter;//二级附近
    private HouseHeadDataSurroundAdapter mMSurroundAdapter;//二级周边
    private HouseHeadDataSubStationAdapter mSubwayStationAdapter;//二级站点
    private PriceAdapterLeft mLeftAdapter;//1级区域

    /**
     * Stored only by the first setData call, while it is still null; OK reports through it with
     * false, the clean button with true.
     */
    public OnClickDropDownMenuSonViewListencer listencer;//点击事件监听器

    public String firstTitle;//第一个title
    /**
     * Each second- or third-level click first resets this to the first label of the first column,
     * then overwrites it when a choice is made.
     */
    private String showTitle;//显示在最后的title
    /**
     * Set false when an area with business areas opens the third column, so OK does nothing until
     * a business area is picked; set true by every leaf choice.
     */
    private boolean isCanNet = false;//是否可以向网络发送请求

    private String cityAreaId;//区域id
    private String businessAreaId;//商圈id
    /**
     * Flat list that alternates name and id, so one city takes two entries; when it holds six
     * entries (three cities), the oldest pair is dropped before a new one is added.
     */
    public List<String> nearUseCity = new ArrayList<>();//最近使用的城市名和id,保存时逗号隔开



    /**
     * setData sets 5 when the nearby mode is removed; setHadSeletedParam then strips distance from
     * the incoming params, and it takes its distance branch only for value 1.
     */
    private int areaType = -1;//标记附近是否已去掉,5表示已去掉
    /**
     * 1 means area, 3 nearby, 4 surrounding; the second-level click switches on it to decide which
     * adapter and which fields to use.
     */
    private int mFlag = 1;//标记显示的列表,区域，附近，周边

    /**
     * Kept so the third-level click can look up the parent area's cityAreaId and name after the
     * second column has moved on.
     */
    private int position2 = 0;//二级区域的position

    public AreaView(Context context) {
        super(context);
    }

    private List<HouseHeaderEntity.DataBean.AreaBean> areaListData;
    private List<HouseHeaderEntity.DataBean.SubwayBean> subwayListData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> fuJInListData;
    private HouseHeaderEntity.DataBean headViewData;

    public List<HouseHeaderEntity.DataBean.AreaBean> getAreaListData() {
        return areaListData;
    }

    public void setAreaListData(List<HouseHeaderEntity.DataBean.AreaBean> areaListData) {
        this.areaListData = areaListData;
    }

    private List<HouseHeaderEntity.DataBean.SurroundingBean> surroundListData;

    public List<HouseHeaderEntity.DataBean.SurroundingBean> getSurroundListData() {
        return surroundListData;
    }

    public void setSurroundListData(List<HouseHeaderEntity.DataBean.SurroundingBean> surroundListData) {
        this.surroundListData = surroundListData;
    }


    @Override
    protected void initView() {
        // Inflated straight into this view, with a fixed height of Tool.getPx(584, false).
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.house_area, this, true);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.getPx(584, false)));
        ListView lvArea1 = (ListView) contentView.findViewById(R.id.areaList1_area_house);
        mLeftAdapter = new PriceAdapterLeft();
        lvArea1.setAdapter(mLeftAdapter);

        mLvArea2 = (ListView) contentView.findViewById(R.id.areaList2_area_house);
        mMFuJinAdapter = new HouseHeadDataListAdapter(1);
        mMAreaAdapter = new HouseHeadDataAreaAdapter();
        mMSurroundAdapter = new HouseHeadDataSurroundAdapter();

        mLvArea3 = (ListView) contentView.findViewById(R.id.areaList3_area_house);
        mArea3Layout = contentView.findViewById(R.id.area3_area_house);
        // The third column starts hidden; only an area with business areas opens it.
        mArea3Layout.setVisibility(GONE);


        Button mBtnOk = (Button) contentView.findViewById(R.id.bt_Ok);
        Button mBtnClean = (Button) contentView.findViewById(R.id.bt_clean);

        mBusinessAdapter = new HouseHeadDataBusinessAdapter();
        mSubwayStationAdapter = new HouseHeadDataSubStationAdapter();

        //一级监听
        lvArea1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the mode, hides the third column and swaps the second column's
                // adapter, clearing its highlight with -1; the filter fields are not cleared here,
                // so the previous choice stays until a new leaf is picked.
                mLeftAdapter.setSelectedItemPrice1(position);
                mArea3Layout.setVisibility(GONE);

                String itemValue = mLeftAdapter.getItem(position);
                switch (itemValue) {
                    case "区域":
                        mFlag = 1;
                        mLvArea2.setAdapter(mMAreaAdapter);
                        mMAreaAdapter.setSelectedItem(-1);
                        break;
                    case "附近":
                        mFlag = 3;
                        mLvArea2.setAdapter(mMFuJinAdapter);
                        mMFuJinAdapter.setSelectedItem(-1);
                        break;
                    case "周边":
                        mFlag = 4;
                        mLvArea2.setAdapter(mMSurroundAdapter);
                        mMSurroundAdapter.setSelectedItem(-1);
                        break;
                }
            }
        });

        //二级监听
        mLvArea2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Default title in case the click makes no leaf choice.
                showTitle = mLeftAdapter.getItem(0);
                position2 = position;
                switch (mFlag) {
                    case 1://区域
                        mMAreaAdapter.setSelectedItem(position);
                        mMAreaAdapter.notifyDataSetChanged();
                        // Final so the dialog Runnables below can still read the business areas of
                        // the clicked area.
                        final List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> businessAreaList = mMAreaAdapter.getItem(position).getBusinessArea();

                        //没有关联城市时直接处理,否则先询问是否切换城市
                        if (Tool.isEmpty(mMAreaAdapter.getItem(position).getLinkCityId() + "") || mMAreaAdapter.getItem(position).getLinkCityId() == 0) {
                            // With no business areas the area itself is the leaf: clearParam drops
                            // any earlier distance, lat or lon, and businessAreaId "0" stands for
                            // the whole area.
                            if (Tool.isEmptyList(businessAreaList)) {
                                isCanNet = true;
                                showTitle = mMAreaAdapter.getItem(position).getCityArea();
                                // The "不限" entry shows the mode name as title instead of its own
                                // text.
                                if (showTitle.equals("不限"))
                                    showTitle = "区域";
                                mArea3Layout.setVisibility(GONE);
                                clearParam();
                                cityAreaId = mMAreaAdapter.getItem(position).getCityAreaId() + "";
                                businessAreaId = "0";

                            } else {
                                // With business areas, the choice is not complete until the third
                                // column is clicked, so sending is blocked.
                                isCanNet = false;
                                mArea3Layout.setVisibility(View.VISIBLE);
                                mLvArea3.setAdapter(mBusinessAdapter);
                                mBusinessAdapter.setData(businessAreaList);
                                mBusinessAdapter.setSelectedItem(-1);
                            }

                        } else {
                            DLog.log(mMAreaAdapter.getItem(position).getLinkCityId() + "--------------getLinkCityId");
                            // The first Runnable makes the linked city the app's current city; the
                            // second treats the area in place with the same steps as the branch
                            // above.
                            UITool.showCitySwitchDialog(mContext, mMAreaAdapter.getItem(position).getCityArea(), new Runnable() {
                                @Override
                                public void run() {
                                    // Loads the saved comma-separated recent list and appends its
                                    // entries before the new city is merged in.
                                    String str = LocalValue.getSingleString(CommenStaticData.USER_NEAR);
                                    if (str != null) {
                                        String[] split = str.split(",");
                                        for (int i = 0; i < split.length; i++) {
                                            nearUseCity.add(split[i]);
                                        }
                                    }
                                    // A city already in the list is moved to the end: its name is
                                    // removed at z, which shifts its id to z, so the second
                                    // removal takes the id. Example: [A,1,B,2] with A chosen
                                    // becomes [B,2], then [B,2,A,1] after the adds below.
                                    if (nearUseCity.contains(mMAreaAdapter.getItem(position).getCityArea())) {
                                        int z = nearUseCity.indexOf(mMAreaAdapter.getItem(position).getCityArea());
                                        nearUseCity.remove(z);
                                        if (nearUseCity.size() != 0)
                                            nearUseCity.remove(z);
                                    } else {
                                        // At six entries the first two, the oldest name and id,
                                        // are removed to make room.
                                        if (nearUseCity.size() == 6) {
                                            nearUseCity.remove(0);
                                            nearUseCity.remove(0);
                                        }
                                    }
                                    nearUseCity.add(mMAreaAdapter.getItem(position).getCityArea());
                                    nearUseCity.add(mMAreaAdapter.getItem(position).getLinkCityId() + "");

                                    // Joins with commas and cuts the trailing one, so ["B","2"]
                                    // gives "B,2,", saved as "B,2".
                                    StringBuilder sb = new StringBuilder();
                                    for (String name : nearUseCity) {
                                        sb.append(name).append(",");
                                    }
                                    if (sb.length() > 0) {
                                        LocalValue.saveSingleString(CommenStaticData.USER_NEAR, sb.toString().substring(0, sb.length() - 1));
                                    }
                                    // Saves the new current city, broadcasts
                                    // "ChoiceCityActivity_choiced", passes the city to
                                    // OtherClient.submitChosedCity and closes the new-house list
                                    // screen if one is open.
                                    Tool.saveCityNameId(mMAreaAdapter.getItem(position).getCityArea(), mMAreaAdapter.getItem(position).getLinkCityId() + "");
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));
                                    OtherClient.submitChosedCity(mMAreaAdapter.getItem(position).getCityArea(), mMAreaAdapter.getItem(position).getLinkCityId() + "");
                                    if (NewHouseListActivity.instance != null)
                                        NewHouseListActivity.instance.finish();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // Same handling as the in-place branch for areas without a
                                    // linked city.
                                    if (Tool.isEmptyList(businessAreaList)) {
                                        isCanNet = true;
                                        showTitle = mMAreaAdapter.getItem(position).getCityArea();
                                        if (showTitle.equals("不限"))
                                            showTitle = "区域";
                                        mArea3Layout.setVisibility(GONE);
                                        clearParam();
                                        cityAreaId = mMAreaAdapter.getItem(position).getCityAreaId() + "";
                                        businessAreaId = "0";

                                    } else {
                                        isCanNet = false;
                                        mArea3Layout.setVisibility(View.VISIBLE);
                                        mLvArea3.setAdapter(mBusinessAdapter);
                                        mBusinessAdapter.setData(businessAreaList);
                                        mBusinessAdapter.setSelectedItem(-1);
                                    }
                                }
                            });
                        }

                        break;
                    case 3://附近
                        // Nearby choice: distance takes the item's type, and lat and lon take
                        // entries 0 and 1 of Tool.getGpsLanLog().
                        mArea3Layout.setVisibility(GONE);
                        isCanNet = true;
                        showTitle = mMFuJinAdapter.getItem(position).name;
                        if (showTitle.equals("不限"))
                            showTitle = "附近";
                        mMFuJinAdapter.setSelectedItem(position);
                        mMFuJinAdapter.notifyDataSetChanged();

                        // Cleared before filling so area ids from an earlier choice are not sent
                        // alongside the distance.
                        clearParam();

                        distance = mMFuJinAdapter.getItem(position).type;
                        lat = Tool.getGpsLanLog().get(0);
                        lon = Tool.getGpsLanLog().get(1);
                        break;
                    case 4://周边
                        // isCanNet and the "区域" title are set before the dialog, so OK can send
                        // even if neither Runnable has run yet.
                        isCanNet = true;
                        mArea3Layout.setVisibility(GONE);
                        showTitle = "区域";
                        mMSurroundAdapter.setSelectedItem(position);
                        mMSurroundAdapter.notifyDataSetChanged();
                        // Same dialog flow as for linked areas, using the surrounding item's name
                        // and id; its switch Runnable closes the base house list screen instead.
                        UITool.showCitySwitchDialog(mContext, mMSurroundAdapter.getItem(position).getName(), new Runnable() {
                            @Override
                            public void run() {
                                String str = LocalValue.getSingleString(CommenStaticData.USER_NEAR);
                                if (str != null) {
                                    String[] split = str.split(",");
                                    for (int i = 0; i < split.length; i++) {
                                        nearUseCity.add(split[i]);
                                    }

                                }
                                if (nearUseCity.contains(mMSurroundAdapter.getItem(position).getName())) {
                                    int z = nearUseCity.indexOf(mMSurroundAdapter.getItem(position).getName());
                                    nearUseCity.remove(z);
                                    if (nearUseCity.size() != 0)
                                        nearUseCity.remove(z);
                                } else {
                                    if (nearUseCity.size() == 6) {
                                        nearUseCity.remove(0);
                                        nearUseCity.remove(0);
                                    }
                                }
                                nearUseCity.add(mMSurroundAdapter.getItem(position).getName());
                                nearUseCity.add(mMSurroundAdapter.getItem(position).getId() + "");

                                StringBuilder sb = new StringBuilder();
                                for (String name : nearUseCity) {
                                    sb.append(name).append(",");
                                }
                                if (sb.length() > 0) {
                                    LocalValue.saveSingleString(CommenStaticData.USER_NEAR, sb.toString().substring(0, sb.length() - 1));
                                }
                                Tool.saveCityNameId(mMSurroundAdapter.getItem(position).getName(), mMSurroundAdapter.getItem(position).getId() + "");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));
                                OtherClient.submitChosedCity(mMSurroundAdapter.getItem(position).getName(), mMSurroundAdapter.getItem(position).getId() + "");
                                if (BaseHouseListActivity.instance != null)
                                    BaseHouseListActivity.instance.finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // When staying, the surrounding item's id is used as cityAreaId
                                // with business area "0"; an item whose id text is empty changes
                                // nothing.
                                if (!Tool.isEmpty(mMSurroundAdapter.getItem(position).getId() + "")) {
                                    isCanNet = true;
                                    showTitle = mMSurroundAdapter.getItem(position).getName();
                                    if (showTitle.equals("不限"))
                                        showTitle = "区域";
                                    mArea3Layout.setVisibility(GONE);

                                    clearParam();
                                    cityAreaId = mMSurroundAdapter.getItem(position).getId() + "";
                                    businessAreaId = "0";
                                }
                            }
                        });
                        break;
                }
            }
        });


        //三级监听
        mLvArea3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Business-area click; it only acts in area mode, and the parent area comes from
                // position2.
                clearParam();
                showTitle = mLeftAdapter.getItem(0);
                if (mFlag == 1) {

                    isCanNet = true;
                    HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean businessAreaBean = mBusinessAdapter.getItem(position);
                    mBusinessAdapter.setSelectedItem(position);
                    mBusinessAdapter.notifyDataSetChanged();

                    cityAreaId = mMAreaAdapter.getItem(position2).getCityAreaId() + "";
                    businessAreaId = businessAreaBean.getBusinessAreaId() + "";
                    showTitle = businessAreaBean.businessArea;
                    // The "不限" business area shows its parent area's name as the title.
                    if (TextUtils.equals(showTitle, "不限"))
                        showTitle = mMAreaAdapter.getItem(position2).getCityArea() + "";
                }
            }
        });
        // OK reports only when a complete choice exists; the log line prints every filter field.
        mBtnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送网络请求
                if (isCanNet) {
                    if (listencer != null) {
                        listencer.clickView(false, showTitle, getRequestParam());
                    }
                }
                Log.i("====我是====", cityAreaId + "=====" + businessAreaId + "======" + subwayLineId + "=======" + subwayStationId + "===========" + distance + "=======" + lon + "=====" + lat + "======");
            }
        });
        // Clean clears the fields and all highlights, then reports with true so the listener can
        // tell a reset from a choice; it reports only if isCanNet is still set from an earlier
        // choice.
        mBtnClean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearParam();
                mMAreaAdapter.setSelectedItem(-1);
                mMAreaAdapter.notifyDataSetChanged();
                mMFuJinAdapter.setSelectedItem(-1);
                mMFuJinAdapter.notifyDataSetChanged();
                mMSurroundAdapter.setSelectedItem(-1);
                mMSurroundAdapter.notifyDataSetChanged();
                mBusinessAdapter.setSelectedItem(-1);
                mBusinessAdapter.notifyDataSetChanged();
                mSubwayStationAdapter.setSelectedItem(-1);
                mSubwayStationAdapter.notifyDataSetChanged();
                showTitle = mLeftAdapter.getItem(0);
                if (isCanNet) {
                    if (listencer != null) {
                        listencer.clickView(true, showTitle, getRequestParam());

                    }
                }
            }
        });
    }


    /**
     * Type value of the chosen distance item; setData uses "0" as the nearby default.
     */
    private String distance;//距离

    private String subwayLineId;//地铁

    private String subwayStationId;//地铁站点

    private String lat;//纬度

    private String lon;//经度

    /**
     * Builds a new RequestParam on each call with all seven keys; after clearParam they hold empty
     * strings.
     */
    @Override
    public RequestParam getRequestParam() {
        RequestParam mRequestParam = new RequestParam();
        mRequestParam.add("cityAreaId", cityAreaId);
        mRequestParam.add("businessAreaId", businessAreaId);
        mRequestParam.add("subwayLineId", subwayLineId);
        mRequestParam.add("subwayStationId", subwayStationId);
        mRequestParam.add("distance", distance);

        mRequestParam.add("lon", lon);
        mRequestParam.add("lat", lat);
        return mRequestParam;
    }

    @Override
    public void clearParam() {
        // Empty strings rather than null, so TextUtils.isEmpty checks on lat and lon treat a
        // cleared value as missing.
        cityAreaId = "";
        businessAreaId = "";
        subwayLineId = "";
        subwayStationId = "";
        distance = "";
        lon = "";
        lat = "";
    }

    /**
     * 设置具体位置
     */
    public void setLatLon(String lat,String lon){
        this.lat=lat;
        this.lon=lon;
    }

    /**
     * When true, the "附近" mode is left out of the first column.
     */
    boolean deleFuJin;

    /**
     * Stores the caller's flag, which skips the automatic check in setData, then delegates.
     */
    public void setData(HouseHeaderEntity.DataBean dataBean, boolean deleFuJin, OnClickDropDownMenuSonViewListencer viewListencer) {
        this.deleFuJin = deleFuJin;
        setData(dataBean, viewListencer);
    }


    /**
     * Listener and header data are stored only while no listener exists, so later calls, such as
     * setData(null, null) from initParam, rebuild the lists from the data first given.
     */
    public void setData(HouseHeaderEntity.DataBean dataBean, OnClickDropDownMenuSonViewListencer viewListencer) {
        if (listencer == null) {
            listencer = viewListencer;
            mArea3Layout.setVisibility(GONE);
            headViewData = dataBean;
        }
        // Unless forced, nearby is removed only when lat differs from the GPS latitude and
        // Tool.isSameCity() is false. Example: coordinates of another city given through setLatLon
        // outside the current city remove it.
        if (deleFuJin==false) {
            //附近和定位地址不一致，删除附近
            deleFuJin = !TextUtils.equals(lat, Tool.getGpsLanLog().get(0));
            if (deleFuJin) {
                deleFuJin=!Tool.isSameCity();
            }
        }
        // Rebuilt on every call, so a mode removed earlier comes back if the conditions change.
        mAreaList1 = new ArrayList<>();

        //区域
        mAreaList1.add("区域");
        //附近
        mAreaList1.add("附近");
        //周边
        mAreaList1.add("周边");

        areaListData = headViewData.getArea();
        mMAreaAdapter.setData(areaListData);

        fuJInListData = headViewData.getDistance();
        mMFuJinAdapter.setData(fuJInListData);

        surroundListData = headViewData.getSurrounding();
        mMSurroundAdapter.setData(surroundListData);

        subwayListData = headViewData.getSubway();


        // Without nearby, the list opens in area mode with the first area highlighted, and "周边" is
        // dropped when there is no surrounding data.
        if (deleFuJin) {
            //如果附近，地铁，周边的数据为null，则删除这些一级标题
            areaType = 5;
            mAreaList1.remove("附近");


            if ((subwayListData != null && subwayListData.size()!=0)) {
            } else {
                mAreaList1.remove("地铁");
            }

            if ((surroundListData != null && surroundListData.size()!=0)) {
            } else {
                mAreaList1.remove("周边");
            }

            // Falls back to the first row if "区域" is not in the list.
            int areaIndex = mAreaList1.indexOf("区域");
            if (areaIndex == -1) {
                areaIndex = 0;
            }

            mLeftAdapter.setSelectedItemPrice1(areaIndex);
            mLeftAdapter.setData(mAreaList1);
            mFlag = 1;
            mMAreaAdapter.setSelectedItem(0);
            mLvArea2.setAdapter(mMAreaAdapter);
            firstTitle = mLeftAdapter.getSelectedItem();
        } else {

            // With nearby kept, only "周边" can be removed, and the list opens in nearby mode when
            // "附近" is present.
            if ((surroundListData != null && surroundListData.size()!=0)) {

            } else {
                mAreaList1.remove("周边");
            }
            int fuJinIndex = mAreaList1.indexOf("附近");
            mLeftAdapter.setSelectedItemPrice1(fuJinIndex == -1 ? 0 : fuJinIndex);
            mLeftAdapter.setData(mAreaList1);

            if (fuJinIndex != -1) {
                mFlag = 3;
                // lat and lon are filled only when missing: from GPS inside the same city,
                // otherwise from Tool.getCityLanLog().
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    if (Tool.isSameCity()){
                        lat = Tool.getGpsLanLog().get(0);
                        lon = Tool.getGpsLanLog().get(1);
                    }else{
                        lat = Tool.getCityLanLog().get(0);
                        lon = Tool.getCityLanLog().get(1);
                    }
                }
                // Default distance "0" with the first distance row highlighted; setHadSeletedParam
                // titles a distance of "0" as "附近".
                distance = "0";
                mMFuJinAdapter.setSelectedItem(0);
                mLvArea2.setAdapter(mMFuJinAdapter);
            } else {
                mFlag = 1;
                mLvArea2.setAdapter(mMAreaAdapter);
            }
            // Title of the first-column row that setData just selected.
            firstTitle = mLeftAdapter.getSelectedItem();
        }
    }


    @Override
    public String getFisrTitle() {
        return firstTitle;
    }

    @Override
    public void initParam() {
        clearParam();
        mMAreaAdapter.setSelectedItem(-1);
        mMFuJinAdapter.setSelectedItem(-1);
        mMSurroundAdapter.setSelectedItem(-1);
        mBusinessAdapter.setSelectedItem(-1);
        mSubwayStationAdapter.setSelectedItem(-1);
        mArea3Layout.setVisibility(GONE);
        setData(null, null);
    }

    @Override
    public String setHadSeletedParam(RequestParam mRequestParam) {
        mArea3Layout.setVisibility(GONE);
        initParam();
        boolean hasOpen = false;//判断三级是否显示
        //已去掉附近时不带距离参数
        if (areaType == 5) {
            mRequestParam.remove("distance");
        }
        String name = getFisrTitle();

        // Distance mode: the distance from the params, or "0", picks the matching distance row by
        // type; with no match, name stays the first title.
        if (areaType == 1) {
            mFlag = 3;
            if (mRequestParam.hasKey("distance")) {
                distance =  mRequestParam.get("distance").get(0);
            } else
                distance = "0";

            for (int i = 0; i < fuJInListData.size(); i++) {
                if (fuJInListData.get(i).type.equals(distance)) {
                    name = fuJInListData.get(i).name;
                    mMFuJinAdapter.setSelectedItem(i);
                    mMFuJinAdapter.notifyDataSetChanged();
                    break;
                }
            }

        } else {
            //判断是区域
            if (mRequestParam.hasKey("cityAreaId") && !TextUtils.isEmpty(mRequestParam.get("cityAreaId").get(0))) {
                mFlag = 1;
                cityAreaId = mRequestParam.get("cityAreaId").get(0);
                if (mRequestParam.hasKey("businessAreaId")) {
                    businessAreaId = mRequestParam.get("businessAreaId").get(0);
                } else {
                    businessAreaId = "0";
                }
                int areaIndex = mAreaList1.indexOf("区域");
                mLeftAdapter.setSelectedItemPrice1(areaIndex);
                mLvArea2.setAdapter(mMAreaAdapter);
                mLvArea3.setAdapter(mBusinessAdapter);
                for (int i = 0; i < areaListData.size(); i++) {
                    if ((areaListData.get(i).cityAreaId + "").equals(cityAreaId)) {
                        // The third level is shown only if the saved cityAreaId matches a loaded
                        // area that has business areas. If the business area id is not found, the
                        // area stays selected and the title stays unchanged.
                        hasOpen = !Tool.isEmptyList(areaListData.get(i).getBusinessArea());
                        mMAreaAdapter.setSelectedItem(i);
                        // setSelection scrolls the column so the restored row is in view.
                        mLvArea2.setSelection(i);
                        position2 = i;
                        List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> businessAreas = areaListData.get(i).getBusinessArea();
                        mBusinessAdapter.setData(businessAreas);
                        for (int j = 0; hasOpen && j < businessAreas.size(); j++) {
                            if ((businessAreas.get(j).businessAreaId + "").equals(businessAreaId)) {
                                mBusinessAdapter.setSelectedItem(j);
                                mLvArea3.setSelection(j);
                                name = businessAreas.get(j).businessArea;
                                break;
                            }
                        }
                        break;
                    }
                }


                // The third column is shown only when the restored area has business areas.
                UITool.setViewGoneOrVisible(hasOpen, mArea3Layout);
            } else {
                // Without an area id, a distance key restores nearby mode; this path expects lat
                // and lon keys to be present too, and reads the first value of each.
                if (mRequestParam.hasKey("distance")) {
                    int areaIndex = mAreaList1.indexOf("附近");
                    mLeftAdapter.setSelectedItemPrice1(areaIndex);

                    UITool.setViewGoneOrVisible(false, mArea3Layout);
                    distance =  mRequestParam.get("distance").get(0);
                    lat =  mRequestParam.get("lat").get(0);
                    lon =  mRequestParam.get("lon").get(0);
                    //附近
                    mLvArea2.setAdapter(mMFuJinAdapter);
                    for (int i = 0; i < fuJInListData.size(); i++) {
                        if (fuJInListData.get(i).type.equals(distance)) {
                            name = fuJInListData.get(i).name;
                            mMFuJinAdapter.setSelectedItem(i);
                            mMFuJinAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        // A distance of "0" always titles the result "附近", whatever name was found. Example:
        // distance "0" with no cityAreaId returns "附近".
        boolean isFuJin = false;
        if (mRequestParam.hasKey("distance"))
            if (TextUtils.equals((CharSequence) mRequestParam.get("distance").get(0), "0"))
                isFuJin = true;
        return isFuJin ? "附近" : name;

    }

    /**
     * 获取地铁线路
     * @param index 地铁线路id
     */
    public HouseHeaderEntity.DataBean.SubwayBean getSelectedSubwayLine(String index) {
        HouseHeaderEntity.DataBean.SubwayBean subwayBean = null;
        for (int i = 0; i < subwayListData.size(); i++) {
            if (("" + subwayListData.get(i).subwayLineId).equals(index)) {
                subwayBean = subwayListData.get(i);
                break;
            }
        }
        return subwayBean;
    }


    /**
     * 获取地铁站点
     * @param index 地铁线路id
     * @param index2 地铁站点id
     */
    public HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean getSelectedSubwayStation(String index, String index2) {
        HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subwayBean = null;
        for (int i = 0; i < subwayListData.size(); i++) {
            if (("" + subwayListData.get(i).subwayLineId).equals(index)) {
                List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> subwayStations = subwayListData.get(i).getSubwayStation();
                for (int j = 0; j < subwayStations.size(); j++) {
                    if (("" + subwayStations.get(j).subwayStationId).equals(index2)) {
                        subwayBean = subwayStations.get(j);
                        break;
                    }
                }
                break;
            }
        }
        return subwayBean;
    }


    /**
     *获得商圈的经纬度
     * @param index1 区域ID
     * @param index2 商圈ID
     */
    public LatLng getSelectedBusinessAreaIdLatLng(String index1, String index2) {
        LatLng latLng = null;
        for (int i = 0; i < areaListData.size(); i++) {
            if (("" + areaListData.get(i).cityAreaId).equals(index1)) {

                List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> area = areaListData.get(i).getBusinessArea();
                if (area != null) for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean areaBean : area) {
                    if (TextUtils.equals("" + areaBean.businessAreaId, index2)) {
                        return new LatLng(Double.valueOf(areaBean.latitude), Double.valueOf(areaBean.longitude));
                    }
                }
                break;
            }
        }
        return latLng;
    }



}
