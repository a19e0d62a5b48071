/*
 * Builds a filter bar of dropdown tabs for a house-listing screen. A setData overload stores the
 * listing type and a copy of the starting params, then asks HouseClient for header data for the
 * location. On success, getAllSonMenuView picks panels by type and hands their titles and views to
 * the DropDownMenu. Every panel's selection callback updates the open tab's text, merges its
 * params into the one shared mRequestParam, forwards that shared object to the listener given to
 * setData, and closes the menu. The public getters return the shared params or delegate lookups to
 * the area panel.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer1;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.DropDownMenu;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AcreageView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseTypeSonDView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.MoreView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.RentSaleView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.SellStateView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.SortView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its layout only in the two-argument constructor, which is the one Android uses when the
 * view comes from XML; the other two constructors leave mContext, mLayoutInflater and
 * mDropDownMenu null, so setData and the panel builders need an instance made through the
 * two-argument constructor.
 */
public class HouseHeadMenuView2 extends RelativeLayout {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Header data from the last successful HouseClient.getHeaderData call; every panel builder
     * passes it to its panel, so panels are built only after it arrives.
     */
    private HouseHeaderEntity.DataBean headShuJuData;
    private String type;
    private DropDownMenu mDropDownMenu;
    /**
     * One shared set of request params for all tabs: setData replaces it, each panel callback
     * merges into it, and the same object goes to the outer listener and to
     * getHadSeletedRequestParam.
     */
    private RequestParam mRequestParam;
    private OnClickDropDownMenuSonViewListencer1 mOnClickDropDownMenuSonViewListencer;
    /**
     * needQuYuView starts true and, when false, leaves the AreaView tab out of every type's menu;
     * isFrmoMap is only passed to AreaView.setData. Neither is reset by setData, so a value set by
     * one overload stays for later calls.
     */
    private boolean needQuYuView = true, isFrmoMap;
    private AreaView mAreaView;
    private PriceView mPriceView;
    private SellStateView mSellStateView;
    private HouseTypeSonDView mHouseTypeView;
    private HouseRoomView mHouseRoomView;
    private RentSaleView mRentSaleView;
    private AcreageView mAcreageView;
    private SortView mSortView;
    private MoreView mMoreView;

    public HouseHeadMenuView2(Context context) {
        super(context);
    }

    public HouseHeadMenuView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated with a null root and then added with addView, so the inflated layout becomes
        // this RelativeLayout's only child.
        View inflate = mLayoutInflater.inflate(R.layout.layout_house_head_menu, null);
        mDropDownMenu = inflate.findViewById(R.id.ddm_house_map_menu_fragment);
        addView(inflate);
    }

    public HouseHeadMenuView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets isFrmoMap, then runs the common setData with the caller's params.
     */
    public void setData(boolean isFrmoMap, String lat, String type, RequestParam requestParam, OnClickDropDownMenuSonViewListencer1 onClickDropDownMenuSonViewListencer) {
        this.isFrmoMap = isFrmoMap;
        setData(lat, type, requestParam, onClickDropDownMenuSonViewListencer);
    }

    /**
     * Sets needQuYuView and passes null params, so the shared params start empty apart from what
     * the panels add.
     */
    public void setData(String lat, String type, boolean needQuYuView, OnClickDropDownMenuSonViewListencer1 onClickDropDownMenuSonViewListencer) {
        this.needQuYuView = needQuYuView;
        setData(lat, type, null, onClickDropDownMenuSonViewListencer);
    }

    public void setData(String lat, final String type, RequestParam requestParam, OnClickDropDownMenuSonViewListencer1 onClickDropDownMenuSonViewListencer) {
        this.type = type;
        mOnClickDropDownMenuSonViewListencer = onClickDropDownMenuSonViewListencer;
        // A new RequestParam on each call drops earlier selections. The caller's object has its
        // empty-string values removed in place before its entries are copied in.
        mRequestParam = new RequestParam();
        if (requestParam != null) {
            requestParam.removeEmityStrValue();
            mRequestParam.addAll(requestParam);
        }
        // The header callback decides whether any menu exists: success builds the panels and
        // failure hides this whole view, so no tabs appear.
        HouseClient.getHeaderData(lat, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean dataBean) {
                headShuJuData = dataBean;
                getAllSonMenuView();
                // "type" is removed only after getAllSonMenuView, so the panels still see it in
                // the params while they build their tab titles.
                mRequestParam.remove("type");
            }

            @Override
            public void onFailure() {
                setVisibility(GONE);

            }
        });
    }

    /**
     * 关联数据生成DropDownMenu
     */
    public void getAllSonMenuView() {
        // Empty-string values are removed before any panel reads the params, so they cannot set a
        // panel's initial selection or title.
        mRequestParam.removeEmityStrValue();
        // Views and titles are appended in matching order within each branch, so the title at
        // index i belongs to the panel at index i when both lists reach setDropDownMenu.
        List<View> sonVieLs = new ArrayList<>();
        List<String> titleStrLs = new ArrayList<>();

        // The type checks below are separate ifs, not else-ifs, so a type that matches several
        // checks gets each matching set appended in turn; a type that matches none leaves both
        // lists empty.
        if (HouseTypeTool.isNewHouse(type)) {
            //新房
            if (needQuYuView) {
                mAreaView = initAreaSonView();
                sonVieLs.add(mAreaView);
                // Each setHadSeletedParam call gets the shared params, and the string it returns
                // becomes that tab's title.
                titleStrLs.add(mAreaView.setHadSeletedParam(mRequestParam));
            }
            // This branch gives 4 tabs (price, rooms, more, sort), or 5 with the area tab; the
            // price panel gets areaType 5 here, while the other types pass 1 or 2.
            mPriceView = initPriceSonView(5);
            sonVieLs.add(mPriceView);
            mHouseRoomView = initHouseRoomView(type);
            sonVieLs.add(mHouseRoomView);
            mMoreView = initMoreView(type);
            sonVieLs.add(mMoreView);
            mSortView = initSortView();
            sonVieLs.add(mSortView);
            titleStrLs.add(mPriceView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mHouseRoomView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mMoreView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mSortView.setHadSeletedParam(mRequestParam));
        }

        // A HaoZhaiBieShu type goes here only when it ends in "1"; for example a "...1" type gets
        // areaType 2 below, since it does not end in "2". A HaoZhaiBieShu type ending in "2" is
        // handled by the last branch.
        if ((HouseTypeTool.isHaoZhaiBieShu(type) && type.endsWith("1")) || HouseTypeTool.isSecoundHouse(type)) {
            //豪宅别墅或二手房
            if (needQuYuView) {
                mAreaView = initAreaSonView();
                sonVieLs.add(mAreaView);
                titleStrLs.add(mAreaView.setHadSeletedParam(mRequestParam));
            }
            // areaType is 1 for a type string ending in "2" and 2 for any other ending.
            mPriceView = initPriceSonView(type.endsWith("2") ? 1 : 2);
            sonVieLs.add(mPriceView);
            mHouseRoomView = initHouseRoomView(type);
            sonVieLs.add(mHouseRoomView);
            mMoreView = initMoreView(type);
            sonVieLs.add(mMoreView);
            titleStrLs.add(mPriceView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mHouseRoomView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mMoreView.setHadSeletedParam(mRequestParam));
        }

        if (HouseTypeTool.isZuHouse(type)) {
            //租房
            if (needQuYuView) {
                mAreaView = initAreaSonView();
                sonVieLs.add(mAreaView);
                titleStrLs.add(mAreaView.setHadSeletedParam(mRequestParam));
            }
            mPriceView = initPriceSonView(type.endsWith("2") ? 1 : 2);
            sonVieLs.add(mPriceView);
            mHouseRoomView = initHouseRoomView(type);
            sonVieLs.add(mHouseRoomView);
            mMoreView = initMoreView(type);
            sonVieLs.add(mMoreView);
            titleStrLs.add(mPriceView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mHouseRoomView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mMoreView.setHadSeletedParam(mRequestParam));
        }

        // For these types the rent/sale tab comes first, and its title comes from setType(type),
        // not from the params.
        if (HouseTypeTool.isXieZiLou(type)
                || HouseTypeTool.isShangPu(type)) {
            //写字楼和商铺
            mRentSaleView = initRentSaleView(1);
            sonVieLs.add(mRentSaleView);
            // needQuYuView is tested twice so the area title goes in at the same position as the
            // area view, right after the rent/sale entry.
            if (needQuYuView) {
                mAreaView = initAreaSonView();
                sonVieLs.add(mAreaView);
            }
            mAcreageView = initAcreageView(type);
            sonVieLs.add(mAcreageView);
            mPriceView = initPriceSonView(type.endsWith("2") ? 1 : 2);
            sonVieLs.add(mPriceView);
            titleStrLs.add(mRentSaleView.setType(type));
            if (needQuYuView) {
                titleStrLs.add(mAreaView.setHadSeletedParam(mRequestParam));
            }
            titleStrLs.add(mAcreageView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mPriceView.setHadSeletedParam(mRequestParam));
        }


        // The ternary below always gives 1 here, because this branch only runs when type ends in
        // "2". The fourth tab is acreage rather than more.
        if (HouseTypeTool.isHaoZhaiBieShu(type) && type.endsWith("2")) {
            //豪宅别墅
            if (needQuYuView) {
                mAreaView = initAreaSonView();
                sonVieLs.add(mAreaView);
                titleStrLs.add(mAreaView.setHadSeletedParam(mRequestParam));

            }
            mPriceView = initPriceSonView(type.endsWith("2") ? 1 : 2);
            sonVieLs.add(mPriceView);
            mHouseRoomView = initHouseRoomView(type);
            sonVieLs.add(mHouseRoomView);
            mAcreageView = initAcreageView(type);
            sonVieLs.add(mAcreageView);
            titleStrLs.add(mPriceView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mHouseRoomView.setHadSeletedParam(mRequestParam));
            titleStrLs.add(mAcreageView.setHadSeletedParam(mRequestParam));
        }
        mRequestParam.removeEmityStrValue();
        // The third argument is null; the menu gets only the titles and views built above.
        mDropDownMenu.setDropDownMenu(titleStrLs, sonVieLs, null);
    }

    /**
     * 区域view
     */
    protected AreaView initAreaSonView() {
        AreaView mAreaView = new AreaView(mContext);
        // The callback writes the panel's title to the tab, merges the panel's params into the
        // shared set (which also holds the other tabs' choices), and passes the whole shared set,
        // not just this panel's part, to the outer listener.
        mAreaView.setData(headShuJuData, isFrmoMap, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                //生成请求参数
                mRequestParam.addAll(requestParam);
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                // closeMenu is called only while the menu is open, so a callback fired while it is
                // closed does not close it again.
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mAreaView;
    }

    /**
     * 价格view
     */
    protected PriceView initPriceSonView(int areaType) {

        PriceView mPriceView = new PriceView(mContext);
        // type is the field value at build time, which setData set before the header request.
        mPriceView.setData(headShuJuData, type, areaType, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);

                mRequestParam.addAll(requestParam);
                // For new-house types with a selection, indexed price keys are removed after the
                // merge. The loop bounds come from the header lists: with 3 header price entries
                // it checks price[0] to price[2], each with [minPrice] and [maxPrice], and
                // totalPrice is handled the same way. Keys with indexes beyond a list's size stay
                // in place.
                if (hasSeleted && HouseTypeTool.isNewHouse(type)) {   //新房
                    // Skipped when Tool.isEmptyList reports the header price list empty, so the
                    // totalPrice pass can still run.
                    if (!Tool.isEmptyList(headShuJuData.getPrice()))
                        for (int i = 0; i < headShuJuData.getPrice().size(); i++) {
                            if (mRequestParam.hasKey("price[" + i + "][minPrice]")) {
                                mRequestParam.remove("price[" + i + "][minPrice]");
                            }
                            if (mRequestParam.hasKey("price[" + i + "][maxPrice]")) {
                                mRequestParam.remove("price[" + i + "][maxPrice]");
                            }
                        }
                    if (!Tool.isEmptyList(headShuJuData.getTotalPrice()))
                        for (int i = 0; i < headShuJuData.getTotalPrice().size(); i++) {
                            if (mRequestParam.hasKey("totalPrice[" + i + "][minPrice]")) {
                                mRequestParam.remove("totalPrice[" + i + "][minPrice]");
                            }
                            if (mRequestParam.hasKey("totalPrice[" + i + "][maxPrice]")) {
                                mRequestParam.remove("totalPrice[" + i + "][maxPrice]");
                            }
                        }
                }

                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }

            }
        });

        return mPriceView;
    }

    /**
     * 在售状态view
     */
    protected SellStateView initSellStateView() {
        // Builds a SellStateView with the same callback flow as the other panels: set tab text,
        // merge params, notify the outer listener, close the menu.
        SellStateView mSellStateView = new SellStateView(mContext);
        mSellStateView.setData(headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                mRequestParam.addAll(requestParam);
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mSellStateView;
    }

    /**
     * 户型view
     */
    protected HouseTypeSonDView initHouseTypeView(String houseType) {
        HouseTypeSonDView mHouseTypeView = new HouseTypeSonDView(mContext);
        // houseType is passed to the panel, and the callback handles the result like the plain
        // panels, with no key removal.
        mHouseTypeView.setData(headShuJuData, houseType, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                mRequestParam.addAll(requestParam);
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mHouseTypeView;
    }

    /**
     * 居室view
     */
    protected HouseRoomView initHouseRoomView(String roomType) {
        HouseRoomView mHouseRoomView = new HouseRoomView(mContext);
        mHouseRoomView.setData(roomType, headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                mRequestParam.addAll(requestParam);
                // This check uses roomType, the argument, not the type field; for new-house types
                // it removes room[0] up to room[n-1], where n is the size of the header room list.
                if (hasSeleted && HouseTypeTool.isNewHouse(roomType)) {   //新房
                    if (!Tool.isEmptyList(headShuJuData.getRoom()))
                        for (int i = 0; i < headShuJuData.getRoom().size(); i++) {
                            if (mRequestParam.hasKey("room[" + i + "]")) {
                                mRequestParam.remove("room[" + i + "]");
                            }
                        }
                }
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mHouseRoomView;
    }

    /**
     * 更多view  新房是在售状态 other 楼盘标签
     */
    protected MoreView initMoreView(String roomType) {
        MoreView mMoreView = new MoreView(mContext);
        mMoreView.setData(headShuJuData, roomType, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                mRequestParam.addAll(requestParam);
                // The removal runs only when hasSeleted is true, so a callback with no selection
                // leaves these indexed keys in the shared params.
                if (hasSeleted && HouseTypeTool.isNewHouse(roomType)) {   //新房
                    if (!Tool.isEmptyList(headShuJuData.communitySellState))
                        for (int i = 0; i < headShuJuData.communitySellState.size(); i++) {
                            if (mRequestParam.hasKey("sellState[" + i + "]")) {
                                mRequestParam.remove("sellState[" + i + "]");
                            }
                        }
                    if (!Tool.isEmptyList(headShuJuData.tag))
                        for (int i = 0; i < headShuJuData.tag.size(); i++) {
                            if (mRequestParam.hasKey("tagId[" + i + "]")) {
                                mRequestParam.remove("tagId[" + i + "]");
                            }
                        }
                }
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mMoreView;
    }

    /**
     * 出租 出售view
     */
    protected RentSaleView initRentSaleView(int rentSaleType) {
        RentSaleView mRentSaleView = new RentSaleView(mContext);
        // Unlike the other panels, this one is built from type and rentSaleType alone, without the
        // header data.
        mRentSaleView.setData(type, rentSaleType, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                //生成请求参数
                mRequestParam.addAll(requestParam);
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mRentSaleView;
    }

    /**
     * 面积view
     */
    protected AcreageView initAcreageView(String acreageType) {
        AcreageView mAcreageView = new AcreageView(mContext);
        // acreageType is passed to the panel, and its callback does no key removal.
        mAcreageView.setData(headShuJuData, acreageType, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                //生成请求参数
                mRequestParam.addAll(requestParam);
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mAcreageView;
    }

    /**
     * 排序view
     */
    protected SortView initSortView() {
        SortView mSortView = new SortView(mContext);
        // The sort panel is built only for new-house types, so its params reach the shared set
        // only from that menu.
        mSortView.setData(headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean hasSeleted, String title, RequestParam requestParam) {
                mDropDownMenu.setTabText(title);
                mRequestParam.addAll(requestParam);
                mOnClickDropDownMenuSonViewListencer.clickView(hasSeleted, mRequestParam);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        return mSortView;
    }

    /**
     * 获取选择的地铁line
     */
    public HouseHeaderEntity.DataBean.SubwayBean getSelectedSubwayLine(String districtIds) {
        // mAreaView is the area panel from the latest build that included one; nothing assigns it
        // when needQuYuView is false or when the type's branch builds no area tab.
        return mAreaView.getSelectedSubwayLine(districtIds);
    }

    /**
     * 获取选择的地铁站点
     */
    public HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean getSelectedSubwayStation(String districtId, String stationId) {
        return mAreaView.getSelectedSubwayStation(districtId, stationId);
    }

    /**
     * 获取已选的请求参数
     */
    public RequestParam getHadSeletedRequestParam() {
        // Returns the live shared object, not a copy, so changes made by the caller show up in
        // later merges and in the params passed to the listener.
        return mRequestParam;
    }

    /**
     * Delegates to the area panel, the same way as the two subway lookups above.
     */
    public LatLng getSelectedBusinessAreaIdLatLng(String districtId, String selectedId) {
        return mAreaView.getSelectedBusinessAreaIdLatLng(districtId, selectedId);
    }
}
