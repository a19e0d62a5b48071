/*
 * Shows a paged list of house listings related to one house, filtered through drop-down tabs and
 * opened with that house's city, location, room count and listing type. Creation reads the intent
 * into one shared RequestParam and loads header data for the city. Only after that does it build
 * the filter panels, pick the list adapter by type and request the first page. Each panel writes
 * its choice into a string field, and confirming or cleaning a panel resets the page to 1, copies
 * every filter field into the same RequestParam and reloads. An empty first result switches to a
 * second "maybe like" request, and later paging follows whichever source filled the list.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.HouseRentListAdapter;
import com.evtavel.net.buz.adapter.MainSecondHouseListAdapter;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.net.buz.adapter.house.HouseRentMoreGridViewAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.adapter.house_list_head.PriceAdapterLeft;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.DropDownMenu;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseListHeadViewTool;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//房源  详情列表
public class HouseDetailMoreActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Read from the intent in initIntent before initView puts it on the title bar.
     */
    private String titleName;
    private AppTitleBar mAppTitleBar;
    private DropDownMenu mDropDownMenu;
    private XListView mListView;
    private BaseHouseListViewAdapter mAdapter;
    /**
     * Listing type code from the intent. It decides which tabs are built, which adapter is used,
     * which header lists feed each panel, which rows open a detail screen, and the wording on the
     * empty view.
     */
    private String type;
    private String houseId;
    private String communityId;
    private String cityId;
    private String lat;
    private String lon;
    private String houseRoom;
    private String city;
    /**
     * Parallel lists handed to DropDownMenu: the title at index i labels the panel view at index
     * i, so each panel builder adds to both lists in the same call, and the call order sets the
     * tab order.
     */
    private List<String> firstHeadShowTitleList = new ArrayList<>();
    private List<View> firstHeadShoViewList = new ArrayList<>();
    /**
     * Rows shown by the list; cleared when a page 1 result arrives and appended to for later
     * pages.
     */
    private List<HouseListEntity> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Next page to request. It is reset to 1 by pull-to-refresh and by filter changes, and
     * dealNetData advances it only after a non-empty result is shown.
     */
    private int pg = 1;
    /**
     * One parameter set reused by every list request, including the fallback request, so filters
     * and pg written into it are seen by both.
     */
    private RequestParam mRequestParam;
    /**
     * Header data from getHeader. Every panel builder reads its option lists from it, which is why
     * the panels are built only after it arrives.
     */
    private HouseHeaderEntity.DataBean headShuJuData;
    private HouseHeadDataAdapter mNewHousePriceAdapter;
    private HouseHeadDataAdapter mNewHouseZongPriceAdapter;


    /**
     * Filter values sent with each request. An empty string means the filter is off. Grid pickers
     * store the chosen option's type value, and typed price ranges are stored as "min,max".
     */
    private String r_price; //出租租金
    private String house_room;//  居室
    private String house_type;//类型
    private String acreage;//面积
    private String faceTo;//朝向
    private String fitment;//装修
    private String mode;
    private String s_price;//出售 售价
    private String s_price_total;//出售 总价
    /**
     * Option lists for the rent, price and total price grids, replaced by the header lists chosen
     * for the type. Each item's isChecked flag holds the grid selection, so the flags live on the
     * header items themselves.
     */
    private List<HouseHeaderEntity.DataBean.HouseDataBean> r_price_house = new ArrayList<>();
    private List<HouseHeaderEntity.DataBean.HouseDataBean> s_price_house = new ArrayList<>();
    private List<HouseHeaderEntity.DataBean.HouseDataBean> s_price_total_house = new ArrayList<>();
    private View mViewBody;
    /**
     * Set to true when a price panel is cleaned and back to false when price text is typed;
     * confirm reads typed ranges only while it is false. The one flag is shared by the sale and
     * rent panels.
     */
    private boolean isClear = false;

    /**
     * The extra keys written here must match the ones initIntent reads back; the type string and
     * titleName pass through unchanged.
     */
    public static void start(Context context, String type, HouseDetailBean houseDetailBean, String titleName) {
        Intent intent = new Intent(context, HouseDetailMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city", houseDetailBean.city);
        intent.putExtra("cityId", houseDetailBean.cityId);
        intent.putExtra("lat", houseDetailBean.latitude);
        intent.putExtra("lon", houseDetailBean.longitude);
        intent.putExtra("houseRoom", houseDetailBean.houseRoom);
        intent.putExtra("titleName", titleName);
        intent.putExtra("houseId", houseDetailBean.id);
        intent.putExtra("communityId", houseDetailBean.communityId);
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mRequestParam must exist before initIntent adds to it, titleName must be
        // read before initView sets the title, and the list request waits until getHeader has
        // built the menu and the adapter that dealNetData fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_near_or_more_list);
        mLayoutInflater = LayoutInflater.from(this);
        mRequestParam = new RequestParam();
        // Two marker rows, flagged by isEmityItem and isTuiJianItem, that getEmityDataFromNet puts
        // at the top of the first fallback page.
        emityEntity = new HouseListEntity();
        recommendTitleEntity = new HouseListEntity();
        emityEntity.isEmityItem = true;
        recommendTitleEntity.isTuiJianItem = true;
        initIntent();
        initView();
        initListencer();
        // The loading view covers the screen until the header request succeeds and a page arrives,
        // or the request fails.
        getChangeHolder().showLoadingView();
        getHeader();
        // Registers the login listener used by the empty view's button when the user is not logged
        // in yet.
        subLogInEvent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        titleName = intent.getStringExtra("titleName");
        city = intent.getStringExtra("city");
        houseId = intent.getStringExtra("houseId");
        communityId = intent.getStringExtra("communityId");
        cityId = intent.getStringExtra("cityId");
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");
        houseRoom = intent.getStringExtra("houseRoom");
        // Fixed parameters for every request. ps is 10, the page size that dealNetData compares
        // against to decide whether more pages exist.
        mRequestParam.add("accId", UserInfoValue.getMyAccId());
        mRequestParam.add("type", type);
        mRequestParam.add("houseId", houseId);
        // must_not is built from houseId by Tool.getMustNot and is sent alongside houseId itself.
        mRequestParam.add("must_not", Tool.getMustNot("houseId", houseId));
        mRequestParam.add("communityId", communityId);
        mRequestParam.add("cityId", cityId);
        mRequestParam.add("lat", lat);
        mRequestParam.add("lon", lon);
        mRequestParam.add("houseRoom", houseRoom);
        mRequestParam.add("ps", 10);
    }

    private void initView() {
        initChangeHolderHouse2();
        mAppTitleBar = (AppTitleBar) findViewById(R.id.house_detail_appTitleBar);
        mAppTitleBar.setTitle(titleName);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.house_detail_dropDownMenu);
        mViewBody = findViewById(R.id.viewBody);
        mListView = (XListView) findViewById(R.id.house_detail_listView);
        // Both pull directions are on; through the listener they call onRefresh and onLoadMore
        // below.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    private void setRequestParam() {
        // Runs at the start of every list request from initData, so a panel choice reaches the
        // server only when a confirm, clean or pull triggers a new request. Each call overwrites
        // the previous values under the same keys.
        mRequestParam.add("r_price", r_price);
        mRequestParam.add("s_price", s_price);
        mRequestParam.add("s_price_total", s_price_total);
        mRequestParam.add("house_room", house_room);
        mRequestParam.add("house_type", house_type);
        mRequestParam.add("acreage", acreage);
        mRequestParam.add("faceTo", faceTo);
        mRequestParam.add("fitment", fitment);
        mRequestParam.add("mode", mode);
        mRequestParam.add("pg", pg);
        // removeEmityStrValue is called after all adds, with cleared filters holding "" at this
        // point.
        mRequestParam.removeEmityStrValue();
    }

    //获取头的数据
    public void getHeader() {
        // The header data for the city supplies every panel's options. On success the menu and
        // adapter are built and page pg is requested; on failure the error view appears and
        // onErrorViewRefresh can retry.
        HouseClient.getHeaderData(city, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean data) {
                HouseDetailMoreActivity.this.headShuJuData = data;
                setDropDownMenuView();
                initData();
            }

            @Override
            public void onFailure() {
                getChangeHolder().showErrorView();
            }
        });
    }

    //设置下拉筛选 内容
    private void setDropDownMenuView() {
        //出售
        if (TextUtils.equals(type, "2011") || TextUtils.equals(type, "1001")) {
            // These type blocks are separate ifs rather than else-ifs, so every block whose test
            // passes appends its panels in order. For type 2011 the tabs come out as 出售, 面积, 售价,
            // followed by any panels from later tests that also pass.
            initRentAndSaleView(false);
            initHouseAcreage();
            initShouPriceView();
        }
        //出租
        if (TextUtils.equals(type, "2012") || TextUtils.equals(type, "1002")) {
            initRentAndSaleView(true);
            initHouseAcreage();
            initZuPriceView();
        }

        if (TextUtils.equals(type, "3051") || TextUtils.equals(type, "3041")) {
            initShouPriceView();
            initHouseTypeView();
            initMoreView();
        }
        if (TextUtils.equals(type, "3052") || TextUtils.equals(type, "3042")) {
            initZuPriceView();
            initHouseTypeView();
            initMoreView();
        }
        if (TextUtils.equals(type, "3001")) {
            initShouPriceView();
            initHouseTypeView();
            initMoreView();
        }

        // isZuHouse decides both these rental panels and the rental adapter chosen below.
        if (HouseTypeTool.isZuHouse(type)) {//租房
            initZuPriceView();
            initHouseTypeView();
            initHouseAcreage();
        }

        // Adapter choice works by overwriting: a later matching test replaces an earlier choice.
        // When none matches, the error view is shown and the menu is never set.
        if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {
            mAdapter = new HouseOfficeStoreAdapter(mBaseActivity, false);

        }

        if (HouseTypeTool.isZuHouse(type)) {
            mAdapter = new HouseRentListAdapter(mBaseActivity);
        }
        // Villas and mansions, whose tabs are set up above, list as second-hand houses do.
        if (HouseTypeTool.isHaoZhaiBieShu(type)) {
            mAdapter = new MainSecondHouseListAdapter(mBaseActivity);
        }
        if (mAdapter == null) {
            getChangeHolder().showErrorView();
            return;
        }
        // The adapter gets the type before it is attached to the list.
        mAdapter.setType(type);
        mListView.setAdapter(mAdapter);
        View filtrateViewBody = HouseListHeadViewTool.getFiltrateViewBody01(mLayoutInflater);
        mDropDownMenu.setDropDownMenu(firstHeadShowTitleList, firstHeadShoViewList,filtrateViewBody);//设置下拉菜单
    }

    private void initListencer() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one to index the adapter, so list position
                // 1 opens adapter item 0.
                HouseListEntity item = mAdapter.getItem(position - 1);
                // Only office, shop and rental types open a detail screen; a click in any other
                // type does nothing here.
                if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type) || HouseTypeTool.isZuHouse(type)) {
                    HouseDetailNormalActivity.start(mBaseActivity, item.id, "" + item.type, item.parentId);
                }
            }
        });
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View viewEmpty) {
                // Runs when the empty view is shown, which happens only when the fallback request
                // also returns nothing.
                View clearParam_button = viewEmpty.findViewById(R.id.clearParam_button);
                TextView textView = (TextView) viewEmpty.findViewById(R.id.house_emity_tvTitle);
                TextView tvButton = (TextView) viewEmpty.findViewById(R.id.house_emity_tvButton);
                textView.setText("没有符合的结果,");
                // The button label depends on the type code's last character: "3052" ends in 2 and
                // shows 去求租, while "3051" shows 去求购.
                tvButton.setText(type.endsWith("2") ? "去求租" : "去求购");
                tvButton.setVisibility(View.VISIBLE);
                if (clearParam_button != null) {
                    clearParam_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a login, the login screen opens with className as its event
                            // name. subLogInEvent's listener then opens the same request page once
                            // a login event with that name arrives.
                            if (!UserInfoValue.isLogin()) {
                                LoginPhoneActivity.start2(mBaseActivity, className);
                                return;
                            }
                            HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type, null);

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void onRefresh() throws JSONException {
        // Pull-to-refresh restarts from page 1 without the loading view. isRefreshAndLoad makes a
        // failure show the list's load-more error instead of the full error view.
        isRefreshAndLoad = true;
        pg = 1;
        initData();
    }

    /**
     * True when the list was last filled by the fallback "maybe like" request, so load-more keeps
     * paging that source rather than the main one.
     */
    private boolean isMyLike;

    @Override
    public void onLoadMore() throws JSONException {
        isRefreshAndLoad = true;
        // Load-more keeps the current pg, which dealNetData already advanced past the last shown
        // page.
        if (isMyLike) {
            getEmityDataFromNet();
        } else {
            initData();
        }
    }

    //刷新数据
    private void refreshData() {
        // Filter changes reload page 1 behind the loading view. Because isRefreshAndLoad is
        // normally false here, a failure shows the full error view.
        pg = 1;
        getChangeHolder().showLoadingView();
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // The loading view replaces the error view before either retry path starts.
        getChangeHolder().showLoadingView();
        // Once the menu is built, only the list is requested again.
        if (mAdapter != null) {
            initData();
            return;
        }
        getHeader();
    }

    /**
     * Set by pull gestures and cleared by the next result or error; it decides how dealErrorNet
     * reports a failure.
     */
    private boolean isRefreshAndLoad;

    private int mPriceFlag = 1;

    //--------------------------------------大的筛选条件 搜索-----------------------------------------

    private void initShouPriceView() {
        // Sale price panel with two grids and two typed ranges. The top pair and the first grid
        // set s_price, and the bottom pair and the second grid set s_price_total. Choosing in one
        // clears the other, so normally at most one of the two prices is set.
        View priceFiltrateView02 = HouseListHeadViewTool.getPriceFiltrateView02(mLayoutInflater);
        firstHeadShoViewList.add(priceFiltrateView02);
        firstHeadShowTitleList.add("售价");
        priceFiltrateView02.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        final EditText edtPriceMin = (EditText) priceFiltrateView02.findViewById(R.id.et_topPriceMin);
        final EditText edtPriceMax = (EditText) priceFiltrateView02.findViewById(R.id.et_topPriceMax);
        final EditText edtPriceMin2 = (EditText) priceFiltrateView02.findViewById(R.id.et_bottomPriceMin);
        final EditText edtPriceMax2 = (EditText) priceFiltrateView02.findViewById(R.id.et_bottomPriceMax);
        // Only the top pair is passed to cheackEditTextDotStart; the bottom pair is left as the
        // layout defines it.
        HouseReleaseTool.cheackEditTextDotStart(edtPriceMin, edtPriceMax);
        Button btOk = (Button) priceFiltrateView02.findViewById(R.id.bt_Ok);
        Button btClean = (Button) priceFiltrateView02.findViewById(R.id.bt_clean);
        GridView gridView1 = (GridView) priceFiltrateView02.findViewById(R.id.listView1_menu_price_house_activity);
        GridView gridView2 = (GridView) priceFiltrateView02.findViewById(R.id.listView2_menu_price_house_activity);

        // The option lists depend on the type, and the first passing test wins. If none passes,
        // the lists keep their previous contents, which start out empty.
        if (HouseTypeTool.isXieZiLou(type)) {
            s_price_house = headShuJuData.getS_price_office();
            s_price_total_house = headShuJuData.getS_price_total_office();

        } else if (HouseTypeTool.isShangPu(type)) {
            s_price_house = headShuJuData.getS_price_shop();
            s_price_total_house = headShuJuData.getS_price_total_shop();

        } else if (HouseTypeTool.isHaoZhaiBieShu(type)) {
            s_price_house = headShuJuData.getS_price_house();
            s_price_total_house = headShuJuData.getS_price_total_house();
        } else if (HouseTypeTool.isSecoundHouse(type) || HouseTypeTool.isZuHouse(type)) {
            s_price_house = headShuJuData.getS_price_house();
            s_price_total_house = headShuJuData.getS_price_total_house();
        }
        mNewHousePriceAdapter = new HouseHeadDataAdapter();
        gridView1.setAdapter(mNewHousePriceAdapter);
        mNewHousePriceAdapter.setData(s_price_house);
        mNewHouseZongPriceAdapter = new HouseHeadDataAdapter();
        gridView2.setAdapter(mNewHouseZongPriceAdapter);
        mNewHouseZongPriceAdapter.setData(s_price_total_house);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("点了确定");
                // Typed ranges are read only while one of the two price filters is still unset and
                // no clean has followed the last typing. A grid choice for both fields makes the
                // typed text ignored.
                if ((Tool.isEmpty(HouseDetailMoreActivity.this.s_price) || Tool.isEmpty(HouseDetailMoreActivity.this.s_price_total)) && !isClear) {
                    String edtPriceMin2Text = edtPriceMin2.getText().toString().trim();
                    String edtPriceMax2Text = edtPriceMax2.getText().toString().trim();
                    String edtPriceMinText = edtPriceMin.getText().toString().trim();
                    String edtPriceMaxText = edtPriceMax.getText().toString().trim();
                    if (!Tool.isEmpty(edtPriceMinText) && !Tool.isEmpty(edtPriceMaxText)) {
                        // More than nine characters is rejected before parseInt, because the
                        // largest nine-digit value, 999999999, still fits below Integer.MAX_VALUE
                        // (2147483647).
                        if (edtPriceMaxText.length() > 9 || edtPriceMinText.length() > 9) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        int numberMin = Integer.parseInt(edtPriceMinText.trim());
                        int numberMax = Integer.parseInt(edtPriceMaxText.trim());
                        // A reversed or negative range shows the toast and returns before the menu
                        // closes. For example, min 300 and max 100 leave the panel open with
                        // nothing stored.
                        if (numberMax < numberMin || numberMax < 0 || numberMin < 0) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        // A valid range such as 100 and 300 shows "100-300" on the tab and stores
                        // "100,300".
                        mDropDownMenu.setTabText(edtPriceMinText + "-" + edtPriceMaxText);
                        s_price = edtPriceMinText + "," + edtPriceMaxText;
                    }
                    // The total pair is checked the same way. If both pairs hold text, the total
                    // range is handled second, so its text ends up on the tab.
                    if (!Tool.isEmpty(edtPriceMin2Text) && !Tool.isEmpty(edtPriceMax2Text)) {
                        if (edtPriceMax2Text.length() > 9 || edtPriceMin2Text.length() > 9) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        int numberMin = Integer.parseInt(edtPriceMin2Text.trim());
                        int numberMax = Integer.parseInt(edtPriceMax2Text.trim());
                        if (numberMax < numberMin || numberMax < 0 || numberMin < 0) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        mDropDownMenu.setTabText(edtPriceMin2Text + "-" + edtPriceMax2Text);
                        s_price_total = edtPriceMin2Text + "," + edtPriceMax2Text;
                    }

                }
                // Confirm closes the menu and reloads page 1 even when nothing was typed, so grid
                // selections made before confirm take effect here.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid click clears all four text fields. The watchers below act only on
                // non-empty text, so these clears do not trigger their resets.
                mPriceFlag = 1;
                edtPriceMax.setText("");
                edtPriceMin.setText("");
                edtPriceMax2.setText("");
                edtPriceMin2.setText("");
                        /*
                         * 置空 相应的item
						 */
                //置空 二级 总价
                if (!Tool.isEmptyList(s_price_total_house)) {
                    // Picking a price here drops every total price choice and empties
                    // s_price_total, keeping the two prices exclusive.
                    for (int i = 0; i < s_price_total_house.size(); i++) {
                        if (s_price_total_house.get(i).isChecked) {
                            s_price_total_house.get(i).isChecked = false;
                        }
                    }
                    mNewHouseZongPriceAdapter.setData(s_price_total_house);
                    mNewHouseZongPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("售价");

                    s_price_total = "";
                }
                // Other items are unchecked by name comparison, so an item whose name equals the
                // clicked one keeps its flag. The clicked item is toggled below instead.
                if (!Tool.isEmptyList(s_price_house)) {
                    for (int i = 0; i < s_price_house.size(); i++) {
                        if (!mNewHousePriceAdapter.getItem(position).name.equals(s_price_house.get(i).name))
                        {
                            if (s_price_house.get(i).isChecked) {
                                s_price_house.get(i).isChecked = false;
                            }

                        }
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                }
                // A click on a checked item unchecks it and puts 售价 back on the tab. Otherwise the
                // item is checked and its name becomes the tab text.
                if (mNewHousePriceAdapter.getItem(position).isChecked) {
                    mNewHousePriceAdapter.getItem(position).isChecked = false;
                    mDropDownMenu.setTabText("售价");
                } else {
                    mNewHousePriceAdapter.getItem(position).isChecked = true;
                    mDropDownMenu.setTabText(mNewHousePriceAdapter.getItem(position).name);
                }
                mNewHousePriceAdapter.notifyDataSetChanged();
                // s_price takes the item's type value only while the item is checked. A second
                // click on the same item therefore leaves s_price as "".
                s_price = mNewHousePriceAdapter.getItem(position).isChecked ? mNewHousePriceAdapter.getItem(position).type : "";

            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPriceFlag = 2;
                edtPriceMax.setText("");
                edtPriceMin.setText("");
                edtPriceMax2.setText("");
                edtPriceMin2.setText("");
                        /*
                         * 置空 其他两个字段
						 */
                //置空 二级 单价
                if (!Tool.isEmptyList(s_price_house)) {
                    // Mirror of the first grid: a total price pick drops every price choice and
                    // empties s_price.
                    for (int i = 0; i < s_price_house.size(); i++) {
                        if (s_price_house.get(i).isChecked) {
                            s_price_house.get(i).isChecked = false;
                        }
                    }
                    mNewHousePriceAdapter.setData(s_price_house);
                    mNewHousePriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("售价");
                    s_price = "";
                }
                // Other total items are unchecked by name, and the clicked one is toggled below.
                if (!Tool.isEmptyList(s_price_total_house)) {
                    for (int i = 0; i < s_price_total_house.size(); i++) {
                        if (!mNewHouseZongPriceAdapter.getItem(position).name.equals(s_price_total_house.get(i).name))
                        {
                            if (s_price_total_house.get(i).isChecked) {
                                s_price_total_house.get(i).isChecked = false;
                            }

                        }
                    }
                    mNewHouseZongPriceAdapter.notifyDataSetChanged();
                }
                if (mNewHouseZongPriceAdapter.getItem(position).isChecked) {
                    mNewHouseZongPriceAdapter.getItem(position).isChecked = false;
                    mDropDownMenu.setTabText("售价");
                } else {
                    mNewHouseZongPriceAdapter.getItem(position).isChecked = true;
                    mDropDownMenu.setTabText(mNewHouseZongPriceAdapter.getItem(position).name);
                }
                mNewHouseZongPriceAdapter.notifyDataSetChanged();
                // s_price_total takes the type value while the item is checked and "" after a
                // deselecting click.
                s_price_total = mNewHouseZongPriceAdapter.getItem(position).isChecked ? mNewHouseZongPriceAdapter.getItem(position).type : "";

            }
        });

        edtPriceMin.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // The length check limits the reset to real typing, so setText("") calls made
                // elsewhere do not fire it.
                if (s.toString().length() > 0) {
                    mPriceFlag = 1;
                    /*
                     * 置空 其他两个字段
					 */
                    edtPriceMax2.setText("");
                    // Typing in the top pair clears the bottom pair, both grids' choices and both
                    // prices, and resets isClear so confirm reads the typed range again.
                    edtPriceMin2.setText("");
                    isClear = false;
                    //置空 二级下
                    if (!Tool.isEmptyList(s_price_house)) {
                        for (int i = 0; i < s_price_house.size(); i++) {
                            if (s_price_house.get(i).isChecked) {
                                s_price_house.get(i).isChecked = false;
                            }
                        }
                        mNewHousePriceAdapter.setData(s_price_house);
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }
                    if (!Tool.isEmptyList(s_price_total_house)) {
                        for (int i = 0; i < s_price_total_house.size(); i++) {
                            s_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });
        edtPriceMax.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mPriceFlag = 1;
                    /*
                     * 置空 其他两个字段
					 */
                    edtPriceMax2.setText("");
                    edtPriceMin2.setText("");
                    isClear = false;

                    //置空 二级下
                    if (!Tool.isEmptyList(s_price_house)) {
                        for (int i = 0; i < s_price_house.size(); i++) {
                            s_price_house.get(i).isChecked = false;
                        }
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }
                    if (!Tool.isEmptyList(s_price_total_house)) {
                        for (int i = 0; i < s_price_total_house.size(); i++) {
                            s_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });
        edtPriceMin2.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Typing in the bottom pair does the same in reverse: it clears the top pair, both
                // grid choices and both prices.
                if (s.toString().length() > 0) {
                    mPriceFlag = 2;
                    /*
                     * 置空 其他两个字段
					 */
                    edtPriceMax.setText("");
                    edtPriceMin.setText("");
                    isClear = false;
                    //置空 二级下
                    if (!Tool.isEmptyList(s_price_house)) {
                        for (int i = 0; i < s_price_house.size(); i++) {
                            if (s_price_house.get(i).isChecked) {
                                s_price_house.get(i).isChecked = false;
                            }
                        }
                        mNewHousePriceAdapter.setData(s_price_house);
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }
                    if (!Tool.isEmptyList(s_price_total_house)) {
                        for (int i = 0; i < s_price_total_house.size(); i++) {
                            s_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });
        edtPriceMax2.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Same resets as the bottom minimum field, so a typed total range always stands
                // alone.
                if (s.toString().length() > 0) {
                    mPriceFlag = 2;
                    /*
                     * 置空 其他两个字段
					 */
                    edtPriceMax.setText("");
                    edtPriceMin.setText("");
                    isClear = false;

                    //置空 二级下
                    if (!Tool.isEmptyList(s_price_house)) {
                        for (int i = 0; i < s_price_house.size(); i++) {
                            s_price_house.get(i).isChecked = false;
                        }
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }
                    if (!Tool.isEmptyList(s_price_total_house)) {
                        for (int i = 0; i < s_price_total_house.size(); i++) {
                            s_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }

            }
        });
        btClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After cleaning, typed price ranges are not read on confirm until new text is
                // typed, because the check there requires isClear to be false.
                isClear = true;
                // Clearing the text fires no watcher resets, because each watcher acts only on
                // non-empty text.
                edtPriceMax.setText("");
                edtPriceMin.setText("");
                edtPriceMax2.setText("");
                edtPriceMin2.setText("");
                //置空二级单价
                if (!Tool.isEmptyList(s_price_house)) {
                    for (int i = 0; i < s_price_house.size(); i++) {
                        s_price_house.get(i).isChecked = false;
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("售价");
                    s_price = "";
                }
                //置空二级总价
                if (!Tool.isEmptyList(s_price_total_house)) {
                    for (int i = 0; i < s_price_total_house.size(); i++) {
                        s_price_total_house.get(i).isChecked = false;
                    }
                    mNewHouseZongPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("售价");
                    s_price_total = "";
                }
                // Cleaning closes the menu and reloads page 1 with both prices empty.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });

    }

    /**
     * 户型 / 类型 筛选
     */
    private void initHouseTypeView() {
        // One panel serves two filters. For types passing isNewHouse or isChanYeXinQu it is titled
        // 类型 and sets house_type; otherwise it is titled 户型 and sets house_room.
        View view = HouseListHeadViewTool.geAcreageFiltrateView2(mLayoutInflater);
        firstHeadShoViewList.add(view);
        if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
            firstHeadShowTitleList.add("类型");
            ((TextView) view.findViewById(R.id.tv_topTitle)).setText("类型");
            ((TextView) view.findViewById(R.id.tv_topShortTitle)).setText("(单选)");
        } else {
            firstHeadShowTitleList.add("户型");
            ((TextView) view.findViewById(R.id.tv_topTitle)).setText("居室");
            ((TextView) view.findViewById(R.id.tv_topShortTitle)).setText("(单选)");
        }

        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        Button btOk = (Button) view.findViewById(R.id.bt_Ok);
        final HouseHeadDataAdapter typeAdapter = new HouseHeadDataAdapter();
        gridView.setAdapter(typeAdapter);
        // This local list named house_room hides the String field of the same name, which is why
        // the listeners below write through HouseDetailMoreActivity.this.
        List<HouseHeaderEntity.DataBean.HouseDataBean> house_room = HouseTypeTool.isNewHouse(type) ? headShuJuData.house_type_new : HouseTypeTool.isChanYeXinQu(type) ? headShuJuData.getHouse_type_newDistrict() : headShuJuData.getHouse_room();
        // The first item is highlighted at the start, but no filter value is stored until an item
        // is clicked.
        typeAdapter.setSelectedItem(0);
        typeAdapter.setData(house_room);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the menu and reloads; the value was already stored when the
                // item was clicked.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        view.findViewById(R.id.bt_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab title is restored by the same type test used when the panel was built.
                if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
                    mDropDownMenu.setTabText("类型");
                } else {
                    mDropDownMenu.setTabText("户型");
                }
                // -1 removes the highlight, and both fields are emptied since the panel may have
                // written either one.
                typeAdapter.setSelectedItem(-1);
                typeAdapter.notifyDataSetChanged();
                HouseDetailMoreActivity.this.house_room = "";
                HouseDetailMoreActivity.this.house_type = "";
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });

        //设置item 点击后的选中背景
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // A click stores the item's type value in the field this panel drives and shows
                // its name on the tab. Unlike the price grids, a second click on the same item
                // does not deselect it.
                String name = typeAdapter.getItem(arg2).name;
                mDropDownMenu.setTabText(name);
                typeAdapter.setSelectedItem(arg2);
                typeAdapter.notifyDataSetChanged();
                if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
                    HouseDetailMoreActivity.this.house_type = typeAdapter.getItem(arg2).type;
                } else {
                    HouseDetailMoreActivity.this.house_room = typeAdapter.getItem(arg2).type;

                }

            }
        });
    }


    /**
     * 出租 出售
     */
    public void initRentAndSaleView(boolean isRent) {
        // The panel holds a single entry, 出租 or 出售 to match isRent. It sets no filter value, and a
        // click on it only closes the menu.
        View mainView = HouseListHeadViewTool.geRentAndSaleView2(mLayoutInflater);
        firstHeadShoViewList.add(mainView);
        firstHeadShowTitleList.add(isRent ? "出租" : "出售");

        ListView listView = (ListView) mainView.findViewById(R.id.listView);
        PriceAdapterLeft adapter = new PriceAdapterLeft();
        listView.setAdapter(adapter);
        List<String> dataList = new ArrayList<>();
        dataList.add(isRent ? "出租" : "出售");
        adapter.setData(dataList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.closeMenu();

            }
        });

    }

    /**
     * 面积 单选
     */
    private void initHouseAcreage() {
        // Area panel with single choice. It writes acreage, the same field the 面积 grid in the 更多
        // panel writes, so whichever panel was used last decides the area that is sent.
        View view = HouseListHeadViewTool.geAcreageFiltrateView2(mLayoutInflater);
        firstHeadShoViewList.add(view);
        firstHeadShowTitleList.add("面积");
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        ((TextView) view.findViewById(R.id.tv_topTitle)).setText("面积");
        ((TextView) view.findViewById(R.id.tv_topShortTitle)).setText("(单选)");
        final HouseHeadDataAdapter acreadAdapter = new HouseHeadDataAdapter();
        gridView.setAdapter(acreadAdapter);
        // The first item is highlighted at the start, but acreage stays unset until an item is
        // clicked.
        acreadAdapter.setSelectedItem(0);

        // A chain of conditional assignments in which each later passing test overrides the
        // earlier ones. A type for which both isSecoundHouse and isHaoZhaiBieShu passed would get
        // the villa list, and with no passing test the list stays empty.
        List<HouseHeaderEntity.DataBean.HouseDataBean> list = new ArrayList<>();
        list = HouseTypeTool.isXieZiLou(type) ? headShuJuData.getAcreage_office() : list;
        list = HouseTypeTool.isShangPu(type) ? headShuJuData.getAcreage_shop() : list;
        list = HouseTypeTool.isSecoundHouse(type) ? headShuJuData.getAcreage_house() : list;
        list = HouseTypeTool.isHaoZhaiBieShu(type) ? headShuJuData.getAcreage_villa() : list;
        list = HouseTypeTool.isZuHouse(type) ? headShuJuData.getAcreage_house() : list;
        acreadAdapter.setData(list);
        Button btOk = (Button) view.findViewById(R.id.bt_Ok);
        view.findViewById(R.id.bt_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.setTabText("面积");
                // Cleaning removes the highlight, empties acreage, restores the 面积 tab and reloads
                // page 1.
                acreadAdapter.setSelectedItem(-1);
                HouseDetailMoreActivity.this.acreage = "";
                acreadAdapter.notifyDataSetChanged();
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // A click replaces the selection; there is no deselect here other than the clean
                // button.
                acreadAdapter.setSelectedItem(arg2);
                acreadAdapter.notifyDataSetChanged();
                mDropDownMenu.setTabText(acreadAdapter.getItem(arg2).name);
                HouseDetailMoreActivity.this.acreage = acreadAdapter.getItem(arg2).type;

            }
        });
    }

    /**
     * 租金的view
     */
    private void initZuPriceView() {
        // Rent panel with one grid and one typed range, both writing r_price. Only the top text
        // pair, the first grid and the two buttons of the shared layout are wired here.
        View view = HouseListHeadViewTool.getPriceFiltrateView02(mLayoutInflater);
        firstHeadShoViewList.add(view);
        firstHeadShowTitleList.add("租金");
        ((TextView) view.findViewById(R.id.tv_topTitle)).setText("租金 ");
        final EditText edtPriceMin = (EditText) view.findViewById(R.id.et_topPriceMin);
        final EditText edtPriceMax = (EditText) view.findViewById(R.id.et_topPriceMax);
        Button btOk = (Button) view.findViewById(R.id.bt_Ok);
        Button btClean = (Button) view.findViewById(R.id.bt_clean);

        GridView gridView1 = (GridView) view.findViewById(R.id.listView1_menu_price_house_activity);
        // The rent option list depends on the type, and the first passing test wins.
        if (HouseTypeTool.isXieZiLou(type)) {
            r_price_house = headShuJuData.getR_price_office();
        } else if (HouseTypeTool.isShangPu(type)) {
            r_price_house = headShuJuData.getR_price_shop();
        } else if (HouseTypeTool.isHaoZhaiBieShu(type)) {
            r_price_house = headShuJuData.getR_price_villa();
        } else if (HouseTypeTool.isSecoundHouse(type) || HouseTypeTool.isZuHouse(type)) {
            r_price_house = headShuJuData.getR_price_house();
        }

        mNewHousePriceAdapter = new HouseHeadDataAdapter();
        gridView1.setAdapter(mNewHousePriceAdapter);
        mNewHousePriceAdapter.setData(r_price_house);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("点了确定");

                // The typed range is read only while no grid item is selected and no clean has
                // followed the last typing.
                if (Tool.isEmpty(HouseDetailMoreActivity.this.r_price) && !isClear) {
                    String edtPriceMinText = edtPriceMin.getText().toString().trim();
                    String edtPriceMaxText = edtPriceMax.getText().toString().trim();
                    if (!Tool.isEmpty(edtPriceMinText) && !Tool.isEmpty(edtPriceMaxText)) {
                        // The same nine-character limit keeps parseInt within int range, and
                        // reversed or negative ranges are refused with a toast.
                        if (edtPriceMaxText.length() > 9 || edtPriceMinText.length() > 9) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        int numberMin = Integer.parseInt(edtPriceMinText.trim());
                        int numberMax = Integer.parseInt(edtPriceMaxText.trim());
                        if (numberMax < numberMin || numberMax < 0 || numberMin < 0) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        // For example, 1 and 5 show "1-5元/㎡/天" on the tab and store "1,5" in
                        // r_price.
                        mDropDownMenu.setTabText(edtPriceMinText + "-" + edtPriceMaxText + "元/㎡/天");

                        r_price = edtPriceMinText + "," + edtPriceMaxText;
                    }
                }
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid click empties both text fields; the rent watchers act only on non-empty
                // text, so this does not undo the selection.
                edtPriceMax.setText("");
                edtPriceMin.setText("");
                        /*
                         * 置空 相应的item
						 */
                if (!Tool.isEmptyList(r_price_house)) {
                    // Other items are unchecked by name, and the clicked item is toggled below.
                    for (int i = 0; i < r_price_house.size(); i++) {
                        if (!mNewHousePriceAdapter.getItem(position).name.equals(r_price_house.get(i).name))
                        {
                            if (r_price_house.get(i).isChecked) {
                                r_price_house.get(i).isChecked = false;
                            }
                        }
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                }
                if (mNewHousePriceAdapter.getItem(position).isChecked) {
                    mNewHousePriceAdapter.getItem(position).isChecked = false;
                    mDropDownMenu.setTabText("租金");

                } else {
                    mNewHousePriceAdapter.getItem(position).isChecked = true;
                    mDropDownMenu.setTabText(mNewHousePriceAdapter.getItem(position).name);
                }
                mNewHousePriceAdapter.notifyDataSetChanged();
                // r_price holds the type value while the item is checked and becomes "" after a
                // second click on it.
                r_price = mNewHousePriceAdapter.getItem(position).isChecked ? mNewHousePriceAdapter.getItem(position).type : "";

            }
        });


        edtPriceMin.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Typing drops any grid choice and r_price and resets isClear. Unlike the sale
                // panel, there is no second pair to clear.
                if (s.toString().length() > 0) {
                    isClear = false;

                    if (!Tool.isEmptyList(r_price_house)) {
                        for (int i = 0; i < r_price_house.size(); i++) {
                            if (r_price_house.get(i).isChecked) {
                                r_price_house.get(i).isChecked = false;
                            }
                        }
                        mNewHousePriceAdapter.setData(r_price_house);
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("租金");
                        r_price = "";
                    }

                }
            }
        });
        edtPriceMax.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    isClear = false;


                    //置空 二级下
                    if (!Tool.isEmptyList(r_price_house)) {
                        for (int i = 0; i < r_price_house.size(); i++) {
                            r_price_house.get(i).isChecked = false;
                        }
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("租金");
                        r_price = "";
                    }

                }
            }
        });

        btClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isClear keeps confirm from reading typed text until the user types
                // again.
                isClear = true;
                edtPriceMax.setText("");
                edtPriceMin.setText("");

                //置空二级租金
                if (!Tool.isEmptyList(r_price_house)) {
                    for (int i = 0; i < r_price_house.size(); i++) {
                        r_price_house.get(i).isChecked = false;
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("租金");
                    r_price = "";
                }

                mDropDownMenu.closeMenu();
                refreshData();
            }
        });

    }

    /**
     * 更多 筛选
     */
    private void initMoreView() {
        // Three single-choice grids for orientation, area and fitment, writing faceTo, acreage and
        // fitment. Their values reach the request only when OK or clear triggers a reload.
        View moreView = HouseListHeadViewTool.geMoreView(mLayoutInflater);
        firstHeadShoViewList.add(moreView);
        firstHeadShowTitleList.add("更多");
        GridView gridView1 = (GridView) moreView.findViewById(R.id.gridView1_gridView_house_more_head_view);
        GridView gridView2 = (GridView) moreView.findViewById(R.id.gridView2_gridView_house_more_head_view);
        GridView gridView3 = (GridView) moreView.findViewById(R.id.gridView3_gridView_house_more_head_view);
        TextView more_clear = (TextView) moreView.findViewById(R.id.clear_gridView_house_more_head_view);
        TextView more_ok = (TextView) moreView.findViewById(R.id.ok_gridView_house_more_head_view);

        ((TextView) moreView.findViewById(R.id.tv1_gridView_house_more_head_view)).setText("朝向");
        ((TextView) moreView.findViewById(R.id.tv2_gridView_house_more_head_view)).setText("面积");
        ((TextView) moreView.findViewById(R.id.tv3_gridView_house_more_head_view)).setText("装修");
        // The area options here always come from getAcreage_house, whatever the type.
        List<HouseHeaderEntity.DataBean.HouseDataBean> list1 = headShuJuData.face_to;
        List<HouseHeaderEntity.DataBean.HouseDataBean> list2 = headShuJuData.getAcreage_house();
        List<HouseHeaderEntity.DataBean.HouseDataBean> list3 = headShuJuData.fitment;

        final HouseRentMoreGridViewAdapter chaoxiangAdapter = new HouseRentMoreGridViewAdapter();
        gridView1.setAdapter(chaoxiangAdapter);
        chaoxiangAdapter.setData(list1);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click replaces the grid's selection; a single grid cannot be deselected except
                // by the clear button, which resets all three.
                chaoxiangAdapter.setSelectedPosition(position);
                faceTo = chaoxiangAdapter.getItem(position).type;
            }
        });


        final HouseRentMoreGridViewAdapter mianjiAdapter = new HouseRentMoreGridViewAdapter();
        gridView2.setAdapter(mianjiAdapter);
        mianjiAdapter.setData(list2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mianjiAdapter.setSelectedPosition(position);
                acreage = mianjiAdapter.getItem(position).type;
            }
        });

        final HouseRentMoreGridViewAdapter zhuangXiuAdapter = new HouseRentMoreGridViewAdapter();
        gridView3.setAdapter(zhuangXiuAdapter);
        zhuangXiuAdapter.setData(list3);
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zhuangXiuAdapter.setSelectedPosition(position);
                fitment = zhuangXiuAdapter.getItem(position).type;
            }
        });

        more_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the three selections and their values and reloads the list.
                chaoxiangAdapter.setSelectedPosition(-1);
                HouseDetailMoreActivity.this.faceTo = "";

                mianjiAdapter.setSelectedPosition(-1);
                HouseDetailMoreActivity.this.acreage = "";
                zhuangXiuAdapter.setSelectedPosition(-1);
                HouseDetailMoreActivity.this.fitment = "";
                // Clearing does not close the menu. The tab shows 更多 afterwards because all three
                // values are empty, unless acreage was set again elsewhere.
                mDropDownMenu.setTabText(getMoreShowStr());
                refreshData();
            }
        });
        more_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab text is computed from the current values before the menu closes.
                mDropDownMenu.setTabText(getMoreShowStr());
                mDropDownMenu.closeMenu();

                // The list reloads only when at least one value is set. With none set, OK just
                // closes the menu and leaves the list as it was.
                if (!TextUtils.equals(getMoreShowStr(), "更多"))
                    refreshData();

            }
        });


    }

    /**
     * 获取 更多 筛选的 显示字段
     */
    private String getMoreShowStr() {
        // Counts the set values: fitment alone gives 装修, faceTo and fitment together give 多选, and
        // none gives 更多. Because acreage is shared, an area chosen in the 面积 panel also counts
        // here.
        String moreStr = "";
        int count = 0;
        if (!TextUtils.isEmpty(faceTo)) {
            moreStr = "朝向";
            count++;
        }
        if (!TextUtils.isEmpty(acreage)) {
            moreStr = "面积";
            count++;
        }
        if (!TextUtils.isEmpty(fitment)) {
            moreStr = "装修";
            count++;
        }
        // With exactly one value set, the label from its test is kept as it is.
        if (count == 0) {
            moreStr = "更多";
        } else if (count == 1) {

        } else {
            moreStr = "多选";
        }
        return moreStr;
    }

    /**
     * Marker rows created in onCreate and placed in the fallback list's first page by
     * getEmityDataFromNet.
     */
    protected HouseListEntity emityEntity;
    protected HouseListEntity recommendTitleEntity;

    private void initData() {
        // Writes the current filters and pg into the shared parameters, then asks getHouseRecom
        // for that page. A result goes to dealNetData as a main-source page, and both error
        // callbacks go to dealErrorNet.
        setRequestParam();
        HouseClient.getHouseRecom(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> houseListEntities)
                    throws JSONException {
                dealNetData(false, houseListEntities);
            }

            @Override
            public void onStateError(int state, String msg) {
                dealErrorNet();
            }

            @Override
            public void onNetError(int state) {
                dealErrorNet();
            }
        });
    }

    private void dealNetData(boolean isMyLike, List<HouseListEntity> houseListEntities) {
        // The source of the latest result is recorded so onLoadMore pages the same source next
        // time.
        this.isMyLike = isMyLike;
        // A page 1 result replaces the list and scrolls back to the top.
        if (pg == 1) {
            mListView.smoothScrollToPositionFromTop(0, 0);
            mData.clear();
        }
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
        }
        mData.addAll(houseListEntities);
        // mData can be empty here only when page 1 came back empty, since later pages append to
        // rows already shown. In that case the fallback request runs with pg still 1, and an empty
        // fallback shows the empty view.
        if (Tool.isEmptyList(mData) && !isMyLike) {
            getEmityDataFromNet();
        } else if (Tool.isEmptyList(mData) && isMyLike) {
            getChangeHolder().showEmptyView();
        } else {
            // The adapter receives the whole accumulated list each time.
            mAdapter.setData(mData);
            if (pg == 1) {
                // The data view replaces the loading view only on the first page; later pages just
                // extend the list.
                getChangeHolder().showDataView(mViewBody);
            }
            if (!isMyLike) {
                // A full page of 10 means more may exist. For example, a page of 7 marks the last
                // item and stops further loading.
                mListView.setLastLoadItem(houseListEntities.size() == 10 ? false : true);
            } else {
                int haveSize = houseListEntities.size();
                if (pg == 1) {
                    // The first fallback page carries the two marker rows, so 12 items count as 10
                    // real ones and load-more stays on.
                    haveSize = haveSize - 2;
                }
                mListView.setLastLoadItem(haveSize == 10 ? false : true);
            }
            // pg moves forward only after a non-empty result, so a failed or empty page is
            // requested again with the same number.
            pg++;
        }
    }

    private void dealErrorNet() {
        // Failures during a pull show the list's load-more error and leave the shown rows in
        // place.
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
            mListView.setErrorLoadMore();
        } else {
            // A failed first page without a pull replaces the screen with the error view, which
            // onErrorViewRefresh can retry.
            if (pg == 1) {
                getChangeHolder().showErrorView();
            } else {
                // A later page that fails closes the wait dialog and marks load-more as failed,
                // keeping the rows already shown.
                mBaseActivity.dismissWaitDialog();
                mListView.setErrorLoadMore();
            }
        }
    }

    private void getEmityDataFromNet() {
        // params is the same object as mRequestParam, so the filters written by the last
        // setRequestParam, together with pg, go to the fallback request as well.
        RequestParam params = mRequestParam;
        params.add("pg", pg);
        params.removeEmityStrValue();
        HouseClient.getGetMaybeLike(params, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> houseListEntities) throws JSONException {
                if (pg == 1) {
                    // Markers are added only to a non-empty first page. An empty fallback
                    // therefore reaches dealNetData empty and leads to the empty view.
                    if (!Tool.isEmptyList(houseListEntities)) {
                        houseListEntities.add(0, emityEntity);
                        houseListEntities.add(1, recommendTitleEntity);
                    }
                }
                dealNetData(true, houseListEntities);
            }

            @Override
            public void onStateError(int state, String msg) {
                // Unlike the main request, fallback errors also show a toast: the server message
                // or Tool.ERROR_STE.
                toast(msg);
                dealErrorNet();
            }

            @Override
            public void onNetError(int state) {
                toast(Tool.ERROR_STE);
                dealErrorNet();
            }
        });
    }

    /**
     * Event name used to match login events to this screen; it is set only by subLogInEvent.
     */
    private String className;

    private void subLogInEvent() {
        // The login listener is registered only when the user is not logged in at creation.
        if (UserInfoValue.isLogin())
            return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent msg) {
                String eventName = msg.eventName;
                // Only a login event whose name equals className opens the request page, so logins
                // started elsewhere do not trigger it.
                if (TextUtils.equals(eventName, className)) {
                    HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type, null);
                }
            }
        });
    }

}
