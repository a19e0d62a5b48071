/*
 * Shows a paged list of listings near a point passed in by the caller, filtered through a dropdown
 * with three panels: distance, area, and either a rent or a sale price panel. onCreate reads the
 * intent into one shared RequestParam, then fetches the city's filter options; once they arrive it
 * builds the panels, picks the list adapter, and loads the first page through initData. The panels
 * only write to fields (distance, acreage, r_price, s_price, s_price_total); setRequestParam
 * copies them into the request just before each list call, and their OK or reset buttons restart
 * from page 1 through refreshData. When the whole accumulated list comes back empty, dealNetData
 * switches to a "maybe like" request, and load-more keeps using that source.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.MainSecondHouseListAdapter;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.net.buz.adapter.house.LandListDataAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataListAdapter;
import com.evtavel.net.buz.adapter.house_list_head.PriceAdapterLeft;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.DropDownMenu;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseListHeadViewTool;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 附近房源列表
 *
 */
public class HouseDetailNearActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Its tabs come from firstHeadShowTitleList and its panels from firstHeadShoViewList, handed
     * over together in setDropDownMenuView.
     */
    private DropDownMenu mDropDownMenu;
    private AppTitleBar mAppTitleBar;
    private View mViewBody;
    private XListView mListView;
    /**
     * Kept as strings from the intent and sent to the server unchanged, so no number parsing
     * happens here.
     */
    private String lat;//纬度
    private String lon;//经度
    private String city;
    private LayoutInflater mLayoutInflater;
    /**
     * Tab titles, index-aligned with firstHeadShoViewList: each init*View method appends one title
     * and one panel, so the order is distance, area, then rent or sale price.
     */
    private List<String> firstHeadShowTitleList = new ArrayList<>();//菜单title
    /**
     * Panel views in the same order as firstHeadShowTitleList; the two lists must grow together or
     * tabs and panels would pair up wrongly.
     */
    private List<View> firstHeadShoViewList = new ArrayList<>();//菜单body
    /**
     * All pages loaded so far; dealNetData clears it when pg is 1, appends each response, and
     * hands the whole list to mAdapter.
     */
    private List<HouseListEntity> mData = new ArrayList<>();
    /**
     * Assigned in setDropDownMenuView from the listing type; the checks there are independent ifs,
     * so when more than one matches, the last one decides.
     */
    private BaseHouseListViewAdapter mAdapter;
    /**
     * One instance shared by the list request and the maybe-like request, so the base keys from
     * initIntent and the filter keys from setRequestParam carry into both.
     */
    private RequestParam mRequestParam;
    /**
     * Null until the header request succeeds; onErrorViewRefresh checks it to decide whether to
     * refetch the header or only the list.
     */
    private HouseHeaderEntity.DataBean headShuJuData;//第一次进入的网络请求，筛选条件
    /**
     * Placeholder row marked isEmityItem, inserted at index 0 of the first maybe-like page so the
     * adapter can show it ahead of the suggestions.
     */
    protected HouseListEntity emityEntity;
    /**
     * Row marked isTuiJianItem, inserted at index 1 of the first maybe-like page right after
     * emityEntity.
     */
    protected HouseListEntity recommendTitleEntity;
    /**
     * True while a pull-to-refresh or load-more request is running; dealNetData and dealErrorNet
     * clear it, and dealErrorNet uses it to report the failure inline on the list instead of
     * replacing the screen.
     */
    private boolean isRefreshAndLoad;
    /**
     * Records whether the last page came from the maybe-like request, so onLoadMore asks the same
     * source for the next page.
     */
    private boolean isMyLike;
    private String houseId;
    /**
     * Sent as the must_not value built by Tool.getMustNot in initIntent.
     */
    private String communityId;
    /**
     * Drives every branch here: a trailing "2" picks the rent panel, and the HouseTypeTool checks
     * pick the adapter, the option lists and which rows open a detail page.
     */
    private String type;
    private String titleName;

    /**
     * Packs every argument as a string extra under exactly the keys initIntent reads back, then
     * launches through BaseActivity's start helper.
     */
    public static void start(Context from, String communityId, String houseId, String type, String lat, String lon, String city, String titleName) {
        Intent mIntent = new Intent(from, HouseDetailNearActivity.class);
        mIntent.putExtra("houseId", houseId);
        mIntent.putExtra("communityId", communityId);
        mIntent.putExtra("type", type);
        mIntent.putExtra("city", city);
        mIntent.putExtra("lat", lat);
        mIntent.putExtra("lon", lon);
        mIntent.putExtra("titleName", titleName);
        start(from, mIntent);
    }

    /**
     * The order matters: mRequestParam must exist before initIntent adds keys to it, mListView
     * must be found in initView before initListencer attaches to it, and the list is only fetched
     * after the header arrives, because the adapter is created from the header response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_near_or_more_list);
        mLayoutInflater = LayoutInflater.from(this);
        mRequestParam = new RequestParam();
        mRequestParam = new RequestParam();
        emityEntity = new HouseListEntity();
        recommendTitleEntity = new HouseListEntity();
        // These flags mark the two entities as synthetic rows, so they are told apart from real
        // listings in the list data.
        emityEntity.isEmityItem = true;
        recommendTitleEntity.isTuiJianItem = true;
        initIntent();
        initView();
        initListencer();

        // The loading view stays up through both the header and the first list request;
        // getHeader's failure or dealErrorNet replaces it.
        getChangeHolder().showLoadingView();
        getHeader();
    }

    /**
     * Reads the launch extras and seeds mRequestParam with the keys that never change for this
     * screen; filter keys and pg are added later by setRequestParam.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        lat = mIntent.getStringExtra("lat");
        lon = mIntent.getStringExtra("lon");
        city = mIntent.getStringExtra("city");
        type = mIntent.getStringExtra("type");
        houseId = mIntent.getStringExtra("houseId");
        communityId = mIntent.getStringExtra("communityId");
        titleName = mIntent.getStringExtra("titleName");
        // The current account id is sent on every request, both the list and the maybe-like call.
        mRequestParam.add("accId", UserInfoValue.getMyAccId());
        mRequestParam.add("city", city);
        mRequestParam.add("must_not", Tool.getMustNot("communityId", communityId));
        mRequestParam.add("lon", lon);
        mRequestParam.add("lat", lat);
        mRequestParam.add("type", type);
        // Starts at 0, which matches the field default "0" that setRequestParam writes over it
        // before each request.
        mRequestParam.add("distance", 0);
        // Page size 10; dealNetData treats any page whose size is not 10 as the last one, so the
        // two numbers must stay equal.
        mRequestParam.add("ps", 10);
    }

    /**
     * initChangeHolderHouse runs first so getChangeHolder is ready before onCreate shows the
     * loading view.
     */
    private void initView() {
        initChangeHolderHouse();
        mAppTitleBar = (AppTitleBar) findViewById(R.id.house_detail_appTitleBar);
        mAppTitleBar.setTitle(titleName);
        mViewBody = findViewById(R.id.viewBody);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.house_detail_dropDownMenu);
        mListView = (XListView) findViewById(R.id.house_detail_listView);
        // Both pull directions are on, so XListView calls back onRefresh and onLoadMore on this
        // activity.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    /**
     * Called at the start of every initData, so each list request sends the filter values as they
     * stand at that moment, not at the moment a panel option was tapped.
     */
    private void setRequestParam() {
        // r_price, s_price, s_price_total and acreage can still be null here if never touched, or
        // "" after a reset.
        mRequestParam.add("distance", distance);
        mRequestParam.add("r_price", r_price);
        mRequestParam.add("s_price", s_price);
        mRequestParam.add("s_price_total", s_price_total);
        mRequestParam.add("acreage", acreage);
        // pg is sent as a string here, while getEmityDataFromNet adds it as an int.
        mRequestParam.add("pg", pg + "");
        // Runs after every add so it sees the full set of values, including any filter just
        // cleared to "".
        mRequestParam.removeEmityStrValue();
    }

    /**
     * Loads the filter options for the city; on success it builds the menu and then the first
     * page, and on failure it shows the error view whose retry lands in onErrorViewRefresh.
     */
    public void getHeader() {
        HouseClient.getHeaderData(city, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean data) {
                headShuJuData = data;
                // Must run before initData: it creates mAdapter, which dealNetData writes into,
                // and fills the panels from headShuJuData.
                setDropDownMenuView();
                initData();
            }

            @Override
            public void onFailure() {
                // headShuJuData stays null on this path, so a retry calls getHeader again.
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Builds the distance and area panels, then one price panel: types ending in "2" get the rent
     * panel, any other type gets the sale panel.
     */
    private void setDropDownMenuView() {
        initAreaView();
        initHouseAcreage();
        if (type.endsWith("2")) {
            initZuPriceView();
        } else {
            initShouPriceView();
        }
        // Office or shop types get HouseOfficeStoreAdapter; the two checks below can replace it if
        // they also match.
        if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {
            mAdapter = new HouseOfficeStoreAdapter(mBaseActivity, false);
        }
        if (HouseTypeTool.isZuHouse(type)) {
            mAdapter = new MainSecondHouseListAdapter(mBaseActivity);
        }
        if (HouseTypeTool.isChangCangTu(type)) {
            mAdapter = new LandListDataAdapter(mBaseActivity);
        }
        // The adapter is attached here, once per screen, and later pages only call setData on it.
        mListView.setAdapter(mAdapter);
        View filtrateViewBody01 = HouseListHeadViewTool.getFiltrateViewBody01(mLayoutInflater);
        // The two lists must already hold all three panels at this point, since the menu is built
        // from them in one call.
        mDropDownMenu.setDropDownMenu(firstHeadShowTitleList, firstHeadShoViewList, filtrateViewBody01);
    }

    /**
     * Subtracts one from the clicked position before asking the adapter, so row 1 maps to item 0;
     * only office, shop and rental types open HouseDetailNormalActivity, and other types ignore
     * clicks.
     */
    private void initListencer() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HouseListEntity item = mAdapter.getItem(position - 1);
                // The detail page gets the item's id, its type as a string and its parentId.
                if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type) || HouseTypeTool.isZuHouse(type)) {
                    HouseDetailNormalActivity.start(mBaseActivity, item.id, item.type + "", item.parentId);
                }
            }
        });
    }

    /**
     * Used by every panel's OK and reset buttons: page 1 makes dealNetData clear mData, and the
     * full loading view is shown; isRefreshAndLoad stays false, so a failure here shows the full
     * error view.
     */
    private void refreshData() {
        pg = 1;
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * Retries only the stage that failed: with no header yet it restarts from getHeader, which
     * then loads the list itself, otherwise only the list is requested again.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        if (headShuJuData != null) {
            initData();
        } else {
            getHeader();
        }
    }

    /**
     * "0" is also what the distance reset writes back, so it stands for no distance chosen.
     */
    private String distance = "0";
    /**
     * Next page to request; refreshData and onRefresh reset it to 1 and dealNetData increments it
     * after each successful page.
     */
    private int pg = 1;

    /**
     * Builds the distance panel: the left list holds the single fixed entry "附近", the right list
     * holds the header's distance options, and the third column is hidden. Tapping an option only
     * updates the tab text and the distance field; nothing is requested until OK or reset.
     */
    private void initAreaView() {
        View view = HouseListHeadViewTool.geAreaFiltrateView(mLayoutInflater);
        firstHeadShoViewList.add(view);
        // This title is also what the reset button writes back to the tab.
        firstHeadShowTitleList.add("附近");

        List<String> data = new ArrayList<>();
        data.add("附近");
        ListView area1_area_house = (ListView) view.findViewById(R.id.areaList1_area_house);
        PriceAdapterLeft mPriceAdapterLeft = new PriceAdapterLeft();
        area1_area_house.setAdapter(mPriceAdapterLeft);
        mPriceAdapterLeft.setData(data);
        ListView areaList2_area_house = (ListView) view.findViewById(R.id.areaList2_area_house);
        List<HouseHeaderEntity.DataBean.HouseDataBean> distance = headShuJuData.getDistance();
        Button bt_Ok = (Button) view.findViewById(R.id.bt_Ok);
        Button bt_clean = (Button) view.findViewById(R.id.bt_clean);

        final HouseHeadDataListAdapter mDistanceAdapter = new HouseHeadDataListAdapter(1);
        areaList2_area_house.setAdapter(mDistanceAdapter);
        // Marks the first option as selected before any data is set, so the panel opens with index
        // 0 highlighted.
        mDistanceAdapter.setSelectedItem(0);
        mDistanceAdapter.setData(distance);
        view.findViewById(R.id.area3_area_house).setVisibility(View.GONE);
        areaList2_area_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the highlight and the tab label right away, but the new distance is only
                // sent when OK triggers refreshData.
                mDistanceAdapter.setSelectedItem(position);
                mDistanceAdapter.notifyDataSetChanged();
                mDropDownMenu.setTabText(mDistanceAdapter.getItem(position).name);
                // The option's type, not its display name, becomes the distance value sent to the
                // server.
                HouseDetailNearActivity.this.distance = mDistanceAdapter.getItem(position).type;
            }
        });
        // Closing the menu comes after refreshData here, unlike the other panels; the reload does
        // not depend on that order.
        bt_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
                mDropDownMenu.closeMenu();
            }
        });
        bt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.setTabText("附近");
                // Restoring "0" and selecting -1 puts the panel back to no choice, matching the
                // initial request's distance of 0.
                HouseDetailNearActivity.this.distance = "0";
                mDistanceAdapter.setSelectedItem(-1);
                mDistanceAdapter.notifyDataSetChanged();
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
    }

    /**
     * Null until an area option is tapped; the reset button sets it to "".
     */
    private String acreage;

    /**
     * Builds the single-choice area grid. The options come from the last matching type check in a
     * chain where each list falls back to the one before; the grid is empty when no check matches.
     */
    private void initHouseAcreage() {
        final View view = HouseListHeadViewTool.geAcreageFiltrateView2(mLayoutInflater);
        firstHeadShoViewList.add(view);
        firstHeadShowTitleList.add("面积");
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        TextView tv_topTitle = (TextView) view.findViewById(R.id.tv_topTitle);
        TextView tv_topShortTitle = (TextView) view.findViewById(R.id.tv_topShortTitle);
        tv_topTitle.setText("面积");
        tv_topShortTitle.setText("(单选)");
        Button bt_Ok = (Button) view.findViewById(R.id.bt_Ok);
        Button bt_clean = (Button) view.findViewById(R.id.bt_clean);
        final HouseHeadDataAdapter acreadAdapter = new HouseHeadDataAdapter();
        gridview.setAdapter(acreadAdapter);
        acreadAdapter.setSelectedItem(0);
        // Example: an office type that matches none of the later checks passes acreage_office
        // through the whole chain, so the grid shows the office options.
        List<HouseHeaderEntity.DataBean.HouseDataBean> acreage_office = new ArrayList<>();
        if (HouseTypeTool.isXieZiLou(type)) {
            acreage_office = headShuJuData.getAcreage_office();
        }
        List<HouseHeaderEntity.DataBean.HouseDataBean> acreage_shop = acreage_office;
        if (HouseTypeTool.isShangPu(type)) {
            acreage_shop = headShuJuData.getAcreage_shop();
        }
        List<HouseHeaderEntity.DataBean.HouseDataBean> acreage_house = acreage_shop;
        if (HouseTypeTool.isSecoundHouse(type)) {
            acreage_house = headShuJuData.getAcreage_house();
        }
        List<HouseHeaderEntity.DataBean.HouseDataBean> acreage_villa = acreage_house;
        if (HouseTypeTool.isHaoZhaiBieShu(type)) {
            acreage_villa = headShuJuData.getAcreage_villa();
        }
        // acreage_villa holds the result of the whole chain, not just villa options.
        acreadAdapter.setData(acreage_villa);
        // The selection is already stored in acreage by the grid click, so OK only has to close
        // and reload.
        bt_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        bt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.setTabText("面积");
                // Set to "" rather than null; setRequestParam still adds it and then runs
                // removeEmityStrValue.
                acreage = "";
                acreadAdapter.setSelectedItem(-1);
                acreadAdapter.notifyDataSetChanged();
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        // Only the highlight, tab label and acreage field change here; the list reloads on OK.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                acreadAdapter.setSelectedItem(position);
                acreadAdapter.notifyDataSetChanged();
                mDropDownMenu.setTabText(acreadAdapter.getItem(position).name);
                acreage = acreadAdapter.getItem(position).type;
            }
        });
    }


    /**
     * Only one price panel is built per screen, so the rent and sale panels share
     * mNewHousePriceAdapter; mNewHouseZongPriceAdapter is used only by the sale panel's
     * total-price grid.
     */
    private HouseHeadDataAdapter mNewHousePriceAdapter, mNewHouseZongPriceAdapter;
    /**
     * Each holds null before any choice, "" after clearing, an option's type after a grid pick, or
     * "min,max" from typed input.
     */
    private String r_price, s_price, s_price_total;
    /**
     * Rent options for the grid; the grid click and the watchers below toggle isChecked on these
     * same objects.
     */
    private List<HouseHeaderEntity.DataBean.HouseDataBean> r_price_house = new ArrayList<>();

    /**
     * Builds the rent panel: a grid of preset ranges plus a typed min and max. A grid pick and a
     * typed range exclude each other: tapping the grid empties the edits, and typing unchecks the
     * grid and clears r_price.
     */
    private void initZuPriceView() {
        final View priceFiltrateView02 = HouseListHeadViewTool.getPriceFiltrateView02(mLayoutInflater);
        firstHeadShoViewList.add(priceFiltrateView02);
        // The title "租金" is also what clearing a selection writes back to the tab.
        firstHeadShowTitleList.add("租金");
        TextView tv_topTitle = (TextView) priceFiltrateView02.findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("租金 ");
        final EditText et_topPriceMin = (EditText) priceFiltrateView02.findViewById(R.id.et_topPriceMin);
        final EditText et_topPriceMax = (EditText) priceFiltrateView02.findViewById(R.id.et_topPriceMax);
        HouseReleaseTool.cheackEditTextDotStart(et_topPriceMin, et_topPriceMax);
        final Button bt_Ok = (Button) priceFiltrateView02.findViewById(R.id.bt_Ok);
        Button bt_clean = (Button) priceFiltrateView02.findViewById(R.id.bt_clean);
        GridView listView1_menu_price_activity = (GridView) priceFiltrateView02.findViewById(R.id.listView1_menu_price_house_activity);
        // An else-if chain, so the first matching type wins, unlike the fallback chain used for
        // the area grid.
        if (HouseTypeTool.isXieZiLou(type)) {
            r_price_house = headShuJuData.getR_price_office();
        } else if (HouseTypeTool.isShangPu(type)) {
            r_price_house = headShuJuData.getR_price_shop();
        } else if (HouseTypeTool.isHaoZhaiBieShu(type)) {
            r_price_house = headShuJuData.getR_price_villa();
        } else if (HouseTypeTool.isSecoundHouse(type) || HouseTypeTool.isZuHouse(type)) {
            r_price_house = headShuJuData.getR_price_house();
        }
        // A new adapter is created even though the field may already hold one, since only one
        // price panel is ever built.
        mNewHousePriceAdapter = new HouseHeadDataAdapter();
        listView1_menu_price_activity.setAdapter(mNewHousePriceAdapter);
        mNewHousePriceAdapter.setData(r_price_house);
        bt_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLog.log("点了确定");
                // The typed range is read only when no grid option has set r_price and reset has
                // not been pressed since the last typing. With only one of min or max filled,
                // nothing is parsed and the current r_price is kept.
                if (Tool.isEmpty(r_price) && !isClear) {
                    //判断自定义是否有值
                    String forPriceMin = et_topPriceMin.getText().toString().trim();
                    String forPriceMax = et_topPriceMax.getText().toString().trim();
                    boolean isEmpty = Tool.isEmpty(forPriceMin) || Tool.isEmpty(forPriceMax);
                    if (!isEmpty) {
                        //自定义有值
                        if (forPriceMax.length() > 9 || forPriceMin.length() > 9) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        // The nine-character check above keeps each value within int range (at
                        // most 999,999,999, below Integer.MAX_VALUE); example: min "500" and max
                        // "1500" give the tab label "500-1500元/㎡/天" and r_price "500,1500".
                        int min = Integer.parseInt(forPriceMin.trim());
                        int max = Integer.parseInt(forPriceMax.trim());
                        // Rejects reversed or negative ranges, for example min 800 with max 300;
                        // the early return leaves the menu open and does not reload.
                        if (max < min || max < 0 || min < 0) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        mDropDownMenu.setTabText(forPriceMin + "-" + forPriceMax + "元/㎡/天");
                        r_price = forPriceMin + "," + forPriceMax;
                    }
                }
                // Runs even when nothing was typed, so OK always reloads with whatever r_price
                // currently holds.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        // Toggles one preset: the other options are unchecked by name, then the tapped one flips,
        // so tapping the same option twice leaves nothing selected and r_price back at "".
        listView1_menu_price_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //点中某一个，其余的置为FALSE
                et_topPriceMax.setText("");
                // Emptying the edits does not trigger their watchers' clearing code, which only
                // acts on non-empty text, so this selection is not undone.
                et_topPriceMin.setText("");
                if (!Tool.isEmptyList(r_price_house)) {
                    // Options are compared by name, so two options sharing a name would stay
                    // checked together.
                    for (int i = 0; i < r_price_house.size(); i++) {
                        if (!mNewHousePriceAdapter.getItem(position).name.equals(r_price_house.get(i).name)) {
                            if (r_price_house.get(i).isChecked) {
                                r_price_house.get(i).isChecked = false;
                            }
                        }
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                }

                // The state before the flip decides the tab text: a selected option reverts the
                // tab to "租金", an unselected one shows its own name.
                if (mNewHousePriceAdapter.getItem(position).isChecked == true) {
                    //清空
                    mNewHousePriceAdapter.getItem(position).isChecked = false;
                    mDropDownMenu.setTabText("租金");
                } else {
                    //添加
                    mNewHousePriceAdapter.getItem(position).isChecked = true;
                    mDropDownMenu.setTabText(mNewHousePriceAdapter.getItem(position).name);
                }

                mNewHousePriceAdapter.notifyDataSetChanged();
                // Example: picking an option whose type is "1000,2000" sets r_price to that type;
                // unticking it sets "".
                r_price = mNewHousePriceAdapter.getItem(position).isChecked ? mNewHousePriceAdapter.getItem(position).type : "";
            }
        });
        // The same list object as r_price_house, so the watchers and reset change the flags the
        // grid reads.
        final List<HouseHeaderEntity.DataBean.HouseDataBean> finalR_price_house = r_price_house;
        // Any non-empty text clears isClear, unchecks every preset and empties r_price, so the
        // next OK parses the typed range instead.
        et_topPriceMin.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.length() > 0) {
                    isClear = false;
                    if (!Tool.isEmptyList(finalR_price_house)) {
                        for (int i = 0; i < finalR_price_house.size(); i++) {
                            if (finalR_price_house.get(i).isChecked) {
                                finalR_price_house.get(i).isChecked = false;
                            }
                        }
                        // Re-sets the data on the adapter, while the max-field watcher below only
                        // calls notifyDataSetChanged.
                        mNewHousePriceAdapter.setData(finalR_price_house);
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("租金");
                        r_price = "";
                    }
                }
            }
        });
        // Same effect as the min watcher: typing here also drops any preset choice and lets OK
        // parse the fields.
        et_topPriceMax.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.length() > 0) {
                    isClear = false;
                    if (!Tool.isEmptyList(finalR_price_house)) {
                        for (int i = 0; i < finalR_price_house.size(); i++) {
                            finalR_price_house.get(i).isChecked = false;
                        }
                        // The flags were changed in place, so notifying the adapter is enough to
                        // redraw the grid.
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("租金");
                        r_price = "";
                    }
                }
            }
        });
        // Reset sets isClear so that an OK right after it skips the typed-range parsing until the
        // user types again; it then empties the edits and presets and reloads.
        bt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the edits are emptied; the watchers only clear isClear on non-empty
                // text, so it stays true.
                isClear = true;
                et_topPriceMax.setText("");
                et_topPriceMin.setText("");
                // r_price is cleared only inside this branch, so with an empty option list a
                // previously typed r_price would still be sent.
                if (!Tool.isEmptyList(finalR_price_house)) {
                    for (int i = 0; i < finalR_price_house.size(); i++) {
                        finalR_price_house.get(i).isChecked = false;
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("租金");
                    r_price = "";
                }
                // The reload uses r_price as cleared above, together with the other panels'
                // current values.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
    }

    /**
     * Shared by the rent and sale panels; true from a reset until the next non-empty typing in any
     * price field.
     */
    private boolean isClear = false; //是否点击了重置按钮
    private List<HouseHeaderEntity.DataBean.HouseDataBean> s_price_house = new ArrayList<>();
    private List<HouseHeaderEntity.DataBean.HouseDataBean> s_price_total_house = new ArrayList<>();
    private int mPriceFlag = 1;

    /**
     * Builds the sale panel with two grids and two typed ranges: the top grid and top pair set
     * s_price, the bottom grid and bottom pair set s_price_total. Any action on one side clears
     * the other side, so at most one of the two prices is filled at a time.
     */
    private void initShouPriceView() {
        final View priceFiltrateView02 = HouseListHeadViewTool.getPriceFiltrateView02(mLayoutInflater);
        firstHeadShoViewList.add(priceFiltrateView02);
        firstHeadShowTitleList.add("售价");
        View ll_bottom = priceFiltrateView02.findViewById(R.id.ll_bottom);
        // The bottom row holds the second pair of edits; the rent panel leaves it unshown.
        ll_bottom.setVisibility(View.VISIBLE);
        final EditText et_topPriceMin = (EditText) priceFiltrateView02.findViewById(R.id.et_topPriceMin);
        final EditText et_topPriceMax = (EditText) priceFiltrateView02.findViewById(R.id.et_topPriceMax);
        final EditText et_bottomPriceMin = (EditText) priceFiltrateView02.findViewById(R.id.et_bottomPriceMin);
        final EditText et_bottomPriceMax = (EditText) priceFiltrateView02.findViewById(R.id.et_bottomPriceMax);
        HouseReleaseTool.cheackEditTextDotStart(et_topPriceMin, et_topPriceMax);
        final Button bt_Ok = (Button) priceFiltrateView02.findViewById(R.id.bt_Ok);
        Button bt_clean = (Button) priceFiltrateView02.findViewById(R.id.bt_clean);
        GridView listView1_menu_price_activity = (GridView) priceFiltrateView02.findViewById(R.id.listView1_menu_price_house_activity);
        GridView listView2_menu_price_activity = (GridView) priceFiltrateView02.findViewById(R.id.listView2_menu_price_house_activity);
        // An else-if chain where the first match wins; villa types use the same house lists as
        // second-hand ones.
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

        // The unit-price grid reuses the mNewHousePriceAdapter field that the rent panel would
        // otherwise use.
        mNewHousePriceAdapter = new HouseHeadDataAdapter();
        listView1_menu_price_activity.setAdapter(mNewHousePriceAdapter);
        mNewHousePriceAdapter.setData(s_price_house);

        // The second adapter serves the total-price grid and is read only inside this panel.
        mNewHouseZongPriceAdapter = new HouseHeadDataAdapter();
        listView2_menu_price_activity.setAdapter(mNewHouseZongPriceAdapter);
        mNewHouseZongPriceAdapter.setData(s_price_total_house);

        // Confirms the sale filter. Because each side clears the other, usually at most one typed
        // pair is filled; if both are, the bottom pair sets the tab text last.
        bt_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLog.log("点了确定");
                // The custom parsing runs unless both unit price and total price are already set
                // by grid picks, or reset was pressed since the last typing. The top pair fills
                // s_price and the bottom pair fills s_price_total.
                if ((Tool.isEmpty(s_price) || Tool.isEmpty(s_price_total)) && !isClear) {
                    //判断左右两边是否有值
                    String forLeftPriceMin = et_topPriceMin.getText().toString().trim();
                    String forLeftPriceMax = et_topPriceMax.getText().toString().trim();
                    String forRightPriceMin = et_bottomPriceMin.getText().toString().trim();
                    String forRightPriceMax = et_bottomPriceMax.getText().toString().trim();

                    // Both fields of a pair must be filled; with only one filled, that pair is
                    // ignored and its price keeps its current value.
                    boolean isEmpty = Tool.isEmpty(forLeftPriceMin) || Tool.isEmpty(forLeftPriceMax);
                    if (!isEmpty) {
                        //左边有值
                        if (forLeftPriceMax.length() > 9 || forLeftPriceMin.length() > 9) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        // Same nine-character limit as the rent panel, so the parse stays within
                        // int range; example: "20" and "50" give s_price "20,50" and the tab label
                        // "20-50".
                        int min = Integer.parseInt(forLeftPriceMin.trim());
                        int max = Integer.parseInt(forLeftPriceMax.trim());
                        if (max < min || max < 0 || min < 0) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        // The tab shows the bare range with no unit, unlike the rent panel's
                        // label.
                        mDropDownMenu.setTabText(forLeftPriceMin + "-" + forLeftPriceMax);
                        s_price = forLeftPriceMin + "," + forLeftPriceMax;
                    }
                    // Checked on its own, so a valid top pair is already stored before a bad
                    // bottom pair returns early with a toast.
                    boolean isEmpty2 = Tool.isEmpty(forRightPriceMin) || Tool.isEmpty(forRightPriceMax);
                    if (!isEmpty2) {
                        //右边有值
                        //判断输入的值是否合法
                        if (forRightPriceMax.length() > 9 || forRightPriceMin.length() > 9) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        int min2 = Integer.parseInt(forRightPriceMin.trim());
                        int max2 = Integer.parseInt(forRightPriceMax.trim());
                        if (max2 < min2 || max2 < 0 || min2 < 0) {
                            toast("请输入正确的自定义范围");
                            return;
                        }
                        // Example: "100" and "300" give s_price_total "100,300".
                        mDropDownMenu.setTabText(forRightPriceMin + "-" + forRightPriceMax);
                        s_price_total = forRightPriceMin + "," + forRightPriceMax;
                    }
                }
                // Like the rent panel, OK always closes and reloads, even when both pairs were
                // empty.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
        // A unit-price pick empties all four edits, clears the whole total grid and s_price_total,
        // then toggles the tapped option as in the rent grid.
        listView1_menu_price_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // mPriceFlag records which side was used last: 1 for unit price, 2 for total
                // price.
                mPriceFlag = 1;
                //点中某一个，其余的置为FALSE
                et_topPriceMax.setText("");
                et_topPriceMin.setText("");
                et_bottomPriceMax.setText("");
                et_bottomPriceMin.setText("");

                // Clearing the other grid writes "售价" to the tab, which the toggle below then
                // replaces when an option becomes selected.
                if (!Tool.isEmptyList(s_price_total_house)) {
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

                // The other unit-price options are unchecked by name before the tapped one flips.
                if (!Tool.isEmptyList(s_price_house)) {
                    for (int i = 0; i < s_price_house.size(); i++) {
                        if (!mNewHousePriceAdapter.getItem(position).name.equals(s_price_house.get(i).name)) {
                            if (s_price_house.get(i).isChecked) {
                                s_price_house.get(i).isChecked = false;
                            }
                        }
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                }
                // Tapping a selected option clears it and reverts the tab; tapping an unselected
                // one selects it and shows its name.
                if (mNewHousePriceAdapter.getItem(position).isChecked == true) {
                    //清空
                    mNewHousePriceAdapter.getItem(position).isChecked = false;
                    mDropDownMenu.setTabText("售价");
                } else {
                    //添加
                    mNewHousePriceAdapter.getItem(position).isChecked = true;
                    mDropDownMenu.setTabText(mNewHousePriceAdapter.getItem(position).name);
                }
                mNewHousePriceAdapter.notifyDataSetChanged();
                // s_price takes the option's type when selected, otherwise "".
                s_price = mNewHousePriceAdapter.getItem(position).isChecked ? mNewHousePriceAdapter.getItem(position).type : "";
            }
        });
        // Mirror of the unit-price grid: it clears the unit side and s_price, then toggles the
        // tapped total-price option and sets s_price_total.
        listView2_menu_price_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mPriceFlag = 2;
                //点中某一个，其余的置为FALSE
                et_topPriceMax.setText("");
                et_topPriceMin.setText("");
                et_bottomPriceMax.setText("");
                et_bottomPriceMin.setText("");
                // The unit grid is unchecked and s_price cleared, keeping only one sale price
                // active.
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

                // The other total options are unchecked by name, then the tapped one flips below.
                if (!Tool.isEmptyList(s_price_total_house)) {
                    for (int i = 0; i < s_price_total_house.size(); i++) {
                        if (!mNewHouseZongPriceAdapter.getItem(position).name.equals(s_price_total_house.get(i).name)) {
                            if (s_price_total_house.get(i).isChecked) {
                                s_price_total_house.get(i).isChecked = false;
                            }
                        }
                    }
                    mNewHouseZongPriceAdapter.notifyDataSetChanged();
                }
                if (mNewHouseZongPriceAdapter.getItem(position).isChecked == true) {
                    //清空
                    mNewHouseZongPriceAdapter.getItem(position).isChecked = false;
                    mDropDownMenu.setTabText("售价");
                } else {
                    //添加
                    mNewHouseZongPriceAdapter.getItem(position).isChecked = true;
                    mDropDownMenu.setTabText(mNewHouseZongPriceAdapter.getItem(position).name);
                }
                mNewHouseZongPriceAdapter.notifyDataSetChanged();
                // Example: tapping an option twice sets s_price_total to its type, then back to
                // "".
                s_price_total = mNewHouseZongPriceAdapter.getItem(position).isChecked ? mNewHouseZongPriceAdapter.getItem(position).type : "";
            }
        });
        // Captured references to the same option lists, so the watchers and reset change the flags
        // both grids display.
        final List<HouseHeaderEntity.DataBean.HouseDataBean> finalS_price_house = s_price_house;
        final List<HouseHeaderEntity.DataBean.HouseDataBean> finalS_price_total_house = s_price_total_house;
        // Typing in the top pair empties the bottom pair and clears both grids and both prices, so
        // OK will parse only what is typed. Emptying the other pair does not loop back, because
        // the watchers ignore empty text.
        et_topPriceMin.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.length() > 0) {
                    isClear = false;
                    mPriceFlag = 1;
                    // Clearing the bottom pair here keeps OK from reading a leftover total range.
                    et_bottomPriceMax.setText("");
                    et_bottomPriceMin.setText("");
                    //左边有值，右边为空
                    if (!Tool.isEmptyList(finalS_price_house)) {
                        for (int i = 0; i < finalS_price_house.size(); i++) {
                            if (finalS_price_house.get(i).isChecked) {
                                finalS_price_house.get(i).isChecked = false;
                            }
                        }

                        mNewHousePriceAdapter.setData(finalS_price_house);
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }

                    // Both grids are cleared, not just the unit one, so no preset can sit beside a
                    // typed range.
                    if (!Tool.isEmptyList(finalS_price_total_house)) {
                        for (int i = 0; i < finalS_price_total_house.size(); i++) {
                            finalS_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });
        // Same clearing as the top-min watcher, so typing in either top field resets the rest of
        // the panel.
        et_topPriceMax.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.length() > 0) {
                    isClear = false;
                    mPriceFlag = 1;
                    et_bottomPriceMax.setText("");
                    et_bottomPriceMin.setText("");
                    //左边有值，右边为空
                    if (!Tool.isEmptyList(finalS_price_house)) {
                        for (int i = 0; i < finalS_price_house.size(); i++) {
                            finalS_price_house.get(i).isChecked = false;
                        }
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }

                    if (!Tool.isEmptyList(finalS_price_total_house)) {
                        for (int i = 0; i < finalS_price_total_house.size(); i++) {
                            finalS_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });

        // Typing in the bottom pair empties the top pair and clears both grids and both prices,
        // the mirror of the top watchers.
        et_bottomPriceMin.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.length() > 0) {
                    isClear = false;
                    mPriceFlag = 2;
                    // Emptying the top edits triggers their watchers with empty text, which leave
                    // everything unchanged.
                    et_topPriceMax.setText("");
                    et_topPriceMin.setText("");
                    if (!Tool.isEmptyList(finalS_price_house)) {
                        for (int i = 0; i < finalS_price_house.size(); i++) {
                            if (finalS_price_house.get(i).isChecked) {
                                finalS_price_house.get(i).isChecked = false;
                            }
                        }
                        mNewHousePriceAdapter.setData(finalS_price_house);
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }

                    if (!Tool.isEmptyList(finalS_price_total_house)) {
                        for (int i = 0; i < finalS_price_total_house.size(); i++) {
                            finalS_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });
        // Same as the bottom-min watcher, so either bottom field resets the top side and both
        // grids.
        et_bottomPriceMax.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.length() > 0) {
                    isClear = false;
                    mPriceFlag = 2;
                    et_topPriceMax.setText("");
                    et_topPriceMin.setText("");
                    if (!Tool.isEmptyList(finalS_price_house)) {
                        for (int i = 0; i < finalS_price_house.size(); i++) {
                            finalS_price_house.get(i).isChecked = false;
                        }
                        mNewHousePriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price = "";
                    }

                    if (!Tool.isEmptyList(finalS_price_total_house)) {
                        for (int i = 0; i < finalS_price_total_house.size(); i++) {
                            finalS_price_total_house.get(i).isChecked = false;
                        }
                        mNewHouseZongPriceAdapter.notifyDataSetChanged();
                        mDropDownMenu.setTabText("售价");
                        s_price_total = "";
                    }
                }
            }
        });
        // Reset clears all four edits, both grids and both prices, sets isClear so OK skips
        // parsing until new typing, then reloads.
        bt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set first; the edits being emptied next do not clear it, because their watchers
                // only act on non-empty text.
                isClear = true;
                et_topPriceMax.setText("");
                et_topPriceMin.setText("");
                et_bottomPriceMax.setText("");
                et_bottomPriceMin.setText("");
                // Each price is cleared only inside its list's non-empty branch, so an empty
                // option list leaves that price as it was.
                if (!Tool.isEmptyList(finalS_price_house)) {
                    for (int i = 0; i < finalS_price_house.size(); i++) {
                        finalS_price_house.get(i).isChecked = false;
                    }
                    mNewHousePriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("售价");
                    s_price = "";
                }

                if (!Tool.isEmptyList(finalS_price_total_house)) {
                    for (int i = 0; i < finalS_price_total_house.size(); i++) {
                        finalS_price_total_house.get(i).isChecked = false;
                    }
                    mNewHouseZongPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText("售价");
                    s_price_total = "";
                }
                // Reloads with both sale prices cleared and the other panels' values unchanged.
                mDropDownMenu.closeMenu();
                refreshData();
            }
        });
    }


    /**
     * Copies the current filters into the shared parameters and requests one page; success always
     * goes to dealNetData as a normal page, and both error kinds go to dealErrorNet.
     */
    private void initData() {
        setRequestParam();
        HouseClient.getOnSaleHouseList(mRequestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
            @Override
            public void onSuccess(OnSaleHouseEntity entity) throws JSONException {
                // false marks this page as coming from the normal list, not the maybe-like
                // fallback.
                dealNetData(false, entity.getData());
            }

            @Override
            public void onStateError(int state, String message) {
                dealErrorNet();
            }

            @Override
            public void onNetError(int state) {
                dealErrorNet();
            }
        });
    }

    /**
     * Pull-to-refresh restarts at page 1 without the full loading view; the flag makes a failure
     * show as a list error instead of the full error screen.
     */
    @Override
    public void onRefresh() throws JSONException {
        isRefreshAndLoad = true;
        pg = 1;
        initData();
    }

    /**
     * Continues from whichever source filled the last page, using the current pg that dealNetData
     * already advanced.
     */
    @Override
    public void onLoadMore() throws JSONException {
        isRefreshAndLoad = true;
        // When the fallback was used, the next page also comes from the maybe-like request rather
        // than the empty normal list.
        if (isMyLike) {
            getEmityDataFromNet();
        } else {
            initData();
        }
    }

    /**
     * Merges one page into mData, chooses the view state, sets the end-of-list marker and advances
     * pg.
     */
    private void dealNetData(boolean isMyLike, List<HouseListEntity> list) {
        this.isMyLike = isMyLike;
        // Page 1 means a fresh start (first load, refresh or a filter change), so the old rows are
        // dropped and the list scrolls to the top.
        if (pg == 1) {
            mListView.smoothScrollToPositionFromTop(0, 0);
            mData.clear();
        }
        // Cleared on success so a later failure is judged by pg again in dealErrorNet.
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
        }
        // Appended before the empty checks, so the fallback only triggers when the whole
        // accumulated list is empty, not just this page.
        mData.addAll(list);
        // An empty normal list switches to the maybe-like request with the same pg, so pg is not
        // advanced.
        if (Tool.isEmptyList(mData) && !isMyLike) {
            getEmityDataFromNet();
            return;
        } else if (Tool.isEmptyList(mData) && isMyLike) {
            getChangeHolder().showEmptyView();
            return;
        }

        // The adapter receives the whole accumulated list each time, not only the new page.
        mAdapter.setData(mData);
        // Only the first page swaps the loading view for the list; later pages are already on
        // screen.
        if (pg == 1) getChangeHolder().showDataView(mViewBody);
        // A normal page shorter or longer than the 10-item page size marks the end of the list.
        if (!isMyLike) {
            mListView.setLastLoadItem(list.size() != 10 ? true : false);
        } else {
            // The first fallback page carries the two synthetic rows, so they are subtracted: 12
            // items count as 10, more may follow; 9 items count as 7, last page.
            int size = list.size();
            if (pg == 1) {
                size -= 2;
            }
            mListView.setLastLoadItem(size != 10 ? true : false);
        }
        // Advanced only after a page is accepted, so a failed or empty request retries the same
        // page number.
        pg++;
    }

    /**
     * Chooses how to show a failure: inline on the list during pull or load-more, the full error
     * view on a first page, otherwise a wait dialog is dismissed and the list is marked.
     */
    private void dealErrorNet() {
        // The flag is cleared here too, so the next failure is judged by pg.
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
            mListView.setErrorLoadMore();
        } else if (pg == 1) {
            getChangeHolder().showErrorView();
        } else {
            // Closes BaseActivity's wait dialog before marking the load-more as failed.
            mBaseActivity.dismissWaitDialog();
            mListView.setErrorLoadMore();
        }
    }

    /**
     * 获取猜你喜欢的数据(房源列表或收藏为空)
     */
    private void getEmityDataFromNet() {
        // An alias, not a copy: pg and the cleanup below change the shared parameters that the
        // next initData also sends.
        RequestParam mRequestParam = this.mRequestParam;
        // pg is added as an int here, while setRequestParam adds it as a string.
        mRequestParam.add("pg", pg);
        mRequestParam.removeEmityStrValue();
        HouseClient.getGetMaybeLike(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> houseEntity) throws JSONException {
                // The two synthetic rows are added only to a non-empty first page; an empty first
                // page goes straight to dealNetData, which shows the empty view.
                if (pg == 1 && !Tool.isEmptyList(houseEntity)) {
                    houseEntity.add(0, emityEntity);
                    houseEntity.add(1, recommendTitleEntity);
                }
                // true routes later load-more calls back to this request and makes dealNetData
                // subtract the two synthetic rows on page 1.
                dealNetData(true, houseEntity);
            }

            // Server-side errors show the server's message before the shared error handling;
            // network errors use Tool.ERROR_STE.
            @Override
            public void onStateError(int state, String message) {
                toast(message);
                dealErrorNet();
            }

            @Override
            public void onNetError(int state) {
                toast(Tool.ERROR_STE);
                dealErrorNet();
            }
        });
    }
}
