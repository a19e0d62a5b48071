/*
 * Lets the user pick one of seven property categories from a horizontal tab strip and type a
 * keyword to get a suggestion list for that category. The chosen tab index drives everything else:
 * setClick restyles the tabs and scrolls the strip, setHistoryData reloads that category's
 * history, and searchTip picks one of three request methods. The canNet flag and pendingKey keep
 * one suggestion request in flight at a time and replay the newest text typed meanwhile. Tapping a
 * suggestion opens a detail or list screen and stores the item in a per-account, per-category
 * local history of at most ten entries. An empty answer shows the holder's empty view, whose
 * button opens the category's full list.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.DistrictHouseListActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.activity.house_list.OfficeStoreHouseListActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.activity.house_list.ZuHouseListActivity;
import com.evtavel.net.buz.adapter.ChoiceCommunityAdapter;
import com.evtavel.net.buz.adapter.MainHouseSearchListAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.house.SearchEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.SearchHistoryView;
import com.evtavel.net.buz.view.SearchRecomListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源选择页面
 */
public class HouseChoiceActivity extends BaseActivity {

    /**
     * Static, so it is shared across instances; onDestroy nulls it only while it still holds this
     * activity's view, so an instance created later keeps its own field.
     */
    public static EditText et;
    private View ivDel;
    private ListView searchListView;
    private MainHouseSearchListAdapter adapter;
    private List<Community> searchList = new ArrayList<>();
    /**
     * True while no suggestion request is in flight; the three search methods set it false and
     * their callbacks set it back.
     */
    private boolean canNet = true;
    /**
     * Newest text typed while a request was in flight; each new text overwrites the last, so only
     * one search is replayed, by searchPending.
     */
    private String pendingKey;
    /**
     * Self reference that anonymous listeners and callbacks use as a Context and for resources.
     */
    private HouseChoiceActivity instance;
    private View holderBody;
    private View ll_bottom;
    private ChoiceCommunityAdapter mAdapter;
    private SearchHistoryView viewHistory;
    private SearchRecomListView viewRecomList;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    /**
     * Parallel to itemBottoms and mTag: element i is the label of tab i, and setClick recolors
     * them all by index.
     */
    private TextView[] serviceItemTvs;
    private View[] itemBottoms;//新房、二手房、租房、写字楼、商铺、厂房仓库、产业新区
    private ArrayList<SearchEntity> mTag = new ArrayList<>();
    /**
     * One width per tab, appended by the runnables posted in initView and summed by setClick to
     * work out the scroll offset.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    /**
     * Index into mTag of the selected tab; it starts at 0, so the first tab is selected on open.
     */
    private int nowChooseIndex = 0;
    /**
     * initView runs first because it fills mTag, which the history view and every search read
     * through nowChooseIndex; initListence then sets up the page holder that the callbacks show
     * views through.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_choice);
        instance = this;
        initView();
        initListence();
        subLogInEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (et != null && et.getContext() == this) {
            et = null;
        }
    }

    private void initView() {
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        et = (EditText) findViewById(R.id.com_etId);
        ivDel = findViewById(R.id.iv_del);
        // Clearing the text also fires the text watcher's empty branch; this handler additionally
        // shows the data view and reloads the history of the current tab.
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            et.setText("");
            getChangeHolder().showDataView(holderBody);
            setHistoryData();
            }
        });
        searchListView = (ListView) findViewById(R.id.main_house_search_listView01);
        holderBody = findViewById(R.id.holderBody);
        ll_bottom = findViewById(R.id.ll_bottom);
        viewHistory = (SearchHistoryView) findViewById(R.id.view_history);
        viewRecomList = (SearchRecomListView) findViewById(R.id.view_recomlist);
        //add数据
        SearchEntity searchEntity = new SearchEntity();
        // The order of these entries fixes each tab's index, and searchTip, the empty-view switch
        // and the recommendation list all test indices 0 and 6 by position, so reordering them
        // changes which request and screen each tab gets.
        searchEntity.name = "新房";
        searchEntity.type = "6001";
        mTag.add(searchEntity);
        SearchEntity searchEntity1 = new SearchEntity();
        searchEntity1.name = "二手房";
        searchEntity1.type = "3001";
        mTag.add(searchEntity1);
        SearchEntity searchEntity2 = new SearchEntity();
        searchEntity2.name = "租房";
        searchEntity2.type = "3002";
        mTag.add(searchEntity2);
        SearchEntity searchEntity3 = new SearchEntity();
        searchEntity3.name = "写字楼";
        searchEntity3.type = "2012";
        mTag.add(searchEntity3);
        SearchEntity searchEntity4 = new SearchEntity();
        searchEntity4.name = "商铺";
        searchEntity4.type = "1002";
        mTag.add(searchEntity4);
        SearchEntity searchEntity5 = new SearchEntity();
        searchEntity5.name = "厂房仓库";
        searchEntity5.type = "4012";
        mTag.add(searchEntity5);
        SearchEntity searchEntity6 = new SearchEntity();
        searchEntity6.name = "产业新区";
        searchEntity6.type = "7001";
        mTag.add(searchEntity6);
        if (Tool.isEmptyList(mTag)) {
            return;
        }
        serviceItemTvs = new TextView[mTag.size()];
        itemBottoms = new View[mTag.size()];
        for (int i = 0; i < mTag.size(); i++) {
            // Each tab gets its own inflated item view, holding a label and an underline, appended
            // in order to the strip's LinearLayout.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            View view_bottom = view.findViewById(R.id.view_bottom);
            tv_name.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
            tv_name.setText(mTag.get(i).name);
            // The tag carries the tab index, which the posted runnable reads to decide the initial
            // highlight and the click listener reads to set nowChooseIndex.
            tv_name.setTag(i);
            tv_name.setTextSize(16);
            tv_name.setBackgroundResource(R.color.white2_ffffff);
            setView();
            final View finalView_bottom = view_bottom;
            // The runnable runs after the view is attached; it records a fixed 150dp width rather
            // than a measured one, so every tab adds the same amount to the scroll sum, and only
            // the tab tagged 0 starts blue with a visible underline.
            tv_name.post(new Runnable() {
                @Override
                public void run() {
                    int width = Tool.dip2px(150);
                    viewWidth.add(width);
                    if ((int) tv_name.getTag() == 0) {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                        finalView_bottom.setVisibility(View.VISIBLE);
                        finalView_bottom.setBackgroundResource(R.color.blue_0097FF);
                    } else {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.black_303133));
                        finalView_bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });

            serviceItemTvs[i] = tv_name;
            itemBottoms[i] = view_bottom;
            linearLayout.addView(view);
        }
        // A second pass attaches click listeners once every label and underline exists in the
        // arrays; the tags are set again to the same index.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            itemBottoms[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked index becomes the selection before setClick restyles and resets
                    // the search state, and setView then reloads history for the new category.
                    int tag = (int) v.getTag();
                    nowChooseIndex = tag;
                    setClick();
                    setView();
                }
            });
        }
    }

    /**
     * Highlights only the selected tab, then clears the text, hides the old suggestions and shows
     * the bottom panel, so results from the previous category never stay on screen.
     */
    private void setClick() {
        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (nowChooseIndex == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                itemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                itemBottoms[i].setVisibility(View.INVISIBLE);
            }
        }
        et.setText("");
        ll_bottom.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        searchList.clear();
        // The recommendation list appears only on the first tab.
        if (nowChooseIndex == 0) {
            viewRecomList.setVisibility(View.VISIBLE);
        } else {
            viewRecomList.setVisibility(View.GONE);
        }

        // Sums the widths of tabs 0 to the selected index and scrolls so that tab's right edge
        // meets the screen's right edge; with 450px tabs and a 1080px screen, index 2 gives 1350
        // and scrolls to 270, while index 0 gives -630, which HorizontalScrollView clamps to 0.
        int itemWidth = 0;
        for (Integer i : viewWidth.subList(0, nowChooseIndex + 1)) {
            itemWidth += i;
        }
        int one = itemWidth;
        int two = ScreenUtil.screenWidth;
        horizontalScrollView.scrollTo(one - two, 0);
    }

    /**
     * Reloads history for the current tab and attaches a watcher on the search box: non-empty
     * trimmed text starts a suggestion search, and empty text brings back the default panel with
     * the keyboard shown.
     */
    private void setView() {
        setHistoryData();
        et.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    ivDel.setVisibility(View.VISIBLE);
                    searchTip(key);
                } else {
                    et.setSelection(et.getText().length());
                    et.requestFocus();
                    Tool.showSoftInput(et);
                    ivDel.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    getChangeHolder().showDataView(holderBody);
                    // Dropping the queued text stops a request that answers after the box was
                    // cleared from replaying an old search.
                    pendingKey = null;
                }
            }
        });
    }

    /**
     * The loading, empty and error layouts must be registered before any call to getChangeHolder,
     * including those made later in the search callbacks.
     */
    private void initListence() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_house, R.layout.commen_error);

        findViewById(R.id.com_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // onEmptyShow runs each time a search returns no matches, so the like list and the button
        // handler are set up again on every empty answer.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                View ll_like = emptyView.findViewById(R.id.ll_like);
                // rcview is taken from the empty view so that initLikeList can fill it when its
                // answer arrives.
                rcview = (MyListView) emptyView.findViewById(R.id.rcview);
                if (nowChooseIndex == 0) {
                    ll_like.setVisibility(View.VISIBLE);
                    initLikeList();
                } else {
                    ll_like.setVisibility(View.GONE);
                }

                emptyView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the tab index to its full list screen; cases 0 to 5 also log an
                        // analytics event first, and case 6 opens its screen without one.
                        switch (nowChooseIndex) {
                            case 0:
                                Um.get().eve_xinfang(instance);
                                NewHouseListActivity.start(instance, Tool.getCityName(), null);
                                break;
                            case 1:
                                Um.get().eve_ershoufang(instance);
                                SecoundHouseListActivity.start(instance, Tool.getCityName(), false, false);
                                break;
                            case 2:
                                Um.get().eve_zhengzu(instance);
                                ZuHouseListActivity.start(instance, Tool.getCityName(), false, false);
                                break;
                            case 3:
                                Um.get().eve_xiezilou(instance);
                                OfficeStoreHouseListActivity.start(instance, "2012", Tool.getCityName(), false);
                                break;
                            case 4:
                                Um.get().eve_shangpu(instance);
                                OfficeStoreHouseListActivity.start(instance, "1002", Tool.getCityName(), false);
                                break;
                            case 5:
                                Um.get().eve_changfang(instance);
                                LandListActivity.start(instance, LandListActivity.class);
                                break;
                            case 6:
                                DistrictHouseListActivity.start(instance, Tool.getCityName());
                                break;
                        }
                    }
                });
            }
        });
    }


    /**
     * 加载喜欢列表
     */
    private MainNewHouseListAdapter likeAdapter;
    private MyListView rcview;

    /**
     * Asks for 10 liked houses; the reply's "data" array becomes the rows and its "onlineService"
     * object decides whether rows show an online contact.
     */
    private void initLikeList() {
        HouseClient.getLikeList(10,new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jb) throws JSONException {
                List<HouseListEntity> list = JSON.parseArray(jb.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean onlineService = JSON.parseObject(jb.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                // An empty list creates no adapter, so the like list keeps whatever it showed
                // before.
                if (!Tool.isEmptyList(list)) {
                    likeAdapter = new MainNewHouseListAdapter(mBaseActivity);
                    rcview.setAdapter(likeAdapter);
                    likeAdapter.setType("6001");
                    // The online flag is on only when the service object exists and has an accId.
                    if (onlineService != null && onlineService.accId != null) {
                        likeAdapter.hasOnLine(true);
                    } else {
                        likeAdapter.hasOnLine(false);
                    }
                    likeAdapter.setData(list);
                }
            }

            // Server and network failures are ignored here, leaving the like list unchanged.
            @Override
            public void onStateError(int errorCode, String errorStr) {

            }

            @Override
            public void onNetError(int errorCode) {

            }
        });
    }


    /**
     * 获取新房联想词
     */
    public void searchCommunityTip(String key) {
        if (!canNet) return;
        // Only one suggestion request runs at a time. The flag goes false here, and each of the
        // three callbacks flips it back. Text typed while a request is pending is searched once it
        // answers. A callback path that skipped the flip would stop all later suggestions.
        canNet = !canNet;
        // New-house suggestions are scoped to the current city id, unlike the district search.
        HouseClient.newHouseName(key, Tool.getCityId(), new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> list) {
                canNet = !canNet;
                ll_bottom.setVisibility(View.GONE);
                // A fresh adapter is set on each answer, so rows from an earlier keyword never mix
                // with the new ones.
                adapter = new MainHouseSearchListAdapter(mBaseActivity);
                searchListView.setAdapter(adapter);
                if (Tool.isEmptyList(list)) {
                    // An empty answer shows the empty view, which fires onEmptyShow and, on this
                    // first tab, loads the like list.
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(holderBody);
                    searchList.clear();
                    searchList.addAll(list);
                    if (!Tool.isEmptyList(searchList)) {
                        adapter.setData(searchList);
                        // The adapter gets the tab's type code and the typed key alongside the
                        // rows.
                        adapter.setType(mTag.get(nowChooseIndex).type, key);
                        searchListView.setVisibility(View.VISIBLE);
                    } else {
                        searchListView.setVisibility(View.GONE);
                    }
                }
                // Runs after canNet is restored, so the queued text can start its own request
                // straight away.
                searchPending();
            }

            @Override
            public void onStateError(int errorCode, String errorStr) {
                canNet = !canNet;
                toast(errorStr);
                searchPending();
            }

            @Override
            public void onNetError(int errorCode) {
                canNet = !canNet;
                toast(Tool.ERROR_STE);
                searchPending();
            }
        });
    }

    /**
     * 获取产业新区联想词
     */
    public void searchCYXQTip(String key) {
        if (!canNet) return;
        canNet = !canNet;
        // District suggestions are fetched by keyword alone, with no city id.
        HouseClient.newDistrictSearch(key, new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(final List<Community> data) {
                canNet = !canNet;
                ll_bottom.setVisibility(View.GONE);
                if (Tool.isEmptyList(data)) {
                    getChangeHolder().showEmptyView();
                    searchListView.setVisibility(View.GONE);
                } else {
                    getChangeHolder().showDataView(holderBody);
                    mAdapter = new ChoiceCommunityAdapter(instance, data, R.layout.house_acom_item06);
                    searchListView.setAdapter(mAdapter);
                    searchListView.setVisibility(View.VISIBLE);
                }
                // The click listener is set even when the answer is empty; the list is hidden in
                // that case.
                searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the district detail, passing houseType1 or "0" when that field is
                        // empty.
                        NewDistrictDetailsActivity.start(instance, data.get(position).getId(), Tool.isEmpty(data.get(position).getHouseType1()) ? "0" : data.get(position).getHouseType1(), data.get(position).name);
                        Community community = data.get(position);
                        community.type = mTag.get(nowChooseIndex).type;
                        // History is stored under the account id joined with the tab's type code
                        // and "house_choice", so each account and category has its own list.
                        List<Community> objectList = (List<Community>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + mTag.get(nowChooseIndex).type + "house_choice", Community.class);
                        boolean isNeedWrite = true;
                        // An item whose id is already stored is not written again, so it keeps its
                        // old place rather than moving to the front.
                        if (!Tool.isEmptyList(objectList)) {
                            for (Community com : objectList) {
                                if (TextUtils.equals(data.get(position).id, com.id)) {
                                    isNeedWrite = false;
                                    DLog.log("laileeeeeeeeeeeeeee");
                                    break;
                                }
                            }
                        } else {
                            objectList = new ArrayList<>();
                        }
                        if (isNeedWrite) {
                            DLog.log("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
                            // New picks go to the front and the list is cut to ten; with ten
                            // stored, the new one makes eleven and subList drops the oldest, last
                            // entry.
                            objectList.add(0, data.get(position));
                            if ((objectList.size() > 10)) {
                                objectList = objectList.subList(0, 10);
                            }
                            LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + mTag.get(nowChooseIndex).type + "house_choice", objectList);
                        }


                    }

                });

                searchPending();
            }

            @Override
            public void onStateError(int errorCode, String errorStr) {
                canNet = !canNet;
                toast(errorStr);
                searchPending();
            }

            @Override
            public void onNetError(int errorCode) {
                canNet = !canNet;
                toast(Tool.ERROR_STE);
                searchPending();
            }
        });
    }


    /**
     * 其余联想词
     */
    private void searchOtherTip(String key) {
        if (!canNet) return;
        canNet = !canNet;

        // The general search sends the tab's type code and a "from" value of "house" alongside the
        // key.
        RequestParam param = new RequestParam();
        param.addSingle("type", mTag.get(nowChooseIndex).type);
        param.addSingle("from", "house");
        HouseClient.houseSearch(param, key, "", new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(final List<Community> data) {
                canNet = !canNet;
                ll_bottom.setVisibility(View.GONE);
                if (Tool.isEmptyList(data)) {
                    getChangeHolder().showEmptyView();
                    searchListView.setVisibility(View.GONE);
                } else {
                    getChangeHolder().showDataView(holderBody);
                    mAdapter = new ChoiceCommunityAdapter(instance, data, R.layout.house_acom_item06);
                    searchListView.setAdapter(mAdapter);
                    searchListView.setVisibility(View.VISIBLE);
                }
                searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        Community community = data.get(position);
                        // The picked community's coordinates, id and name are copied, together
                        // with the current city, into a CommunityLocal for the recommendation
                        // screen.
                        CommunityLocal setcc = new CommunityLocal();
                        setcc.commnunityLat = community.lat;
                        setcc.communityLon = community.lon;
                        setcc.communityCity = Tool.getCityName();
                        setcc.communityCityId = Tool.getCityId();
                        setcc.communityId = community.id;
                        setcc.communityName = community.name;
                        RecommendHouseActivity.start(HouseChoiceActivity.this.mBaseActivity,
                                mTag.get(nowChooseIndex).type, setcc, false);
                        community.type = mTag.get(nowChooseIndex).type;
                        List<Community> objectList = (List<Community>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + mTag.get(nowChooseIndex).type + "house_choice", Community.class);

                        boolean isNeedWrite = true;

                        if (!Tool.isEmptyList(objectList)) {
                            for (Community com : objectList) {
                                if (TextUtils.equals(community.id, com.id)) {
                                    isNeedWrite = false;
                                    break;
                                }
                            }
                        } else {
                            objectList = new ArrayList<>();
                        }

                        // Same history rule as the district search: skip ids already stored,
                        // insert at the front, keep at most ten.
                        if (isNeedWrite) {
                            objectList.add(0, community);
                            if ((objectList.size() > 10)) {
                                objectList = objectList.subList(0, 10);
                            }
                            LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + mTag.get(nowChooseIndex).type + "house_choice", objectList);
                        }

                    }

                });

                searchPending();
            }

            @Override
            public void onStateError(int errorCode, String errorStr) {
                canNet = !canNet;
                toast(errorStr);
                searchPending();
            }

            @Override
            public void onNetError(int errorCode) {
                canNet = !canNet;
                toast(Tool.ERROR_STE);
                searchPending();
            }
        });
    }

    /**
     * Searches, on the tab now chosen, the text typed while the last request was pending.
     */
    private void searchPending() {
        // The field is cleared before searching, so searchTip can queue again if it finds a
        // request still in flight.
        String key = pendingKey;
        pendingKey = null;
        if (key != null) {
            searchTip(key);
        }
    }

    /**
     * The tab decides the suggestion request. Index 0 and index 6 have their own endpoints, and
     * every other tab uses the general house search with its type code. Text typed while a request
     * is pending waits for it to answer.
     */
    private void searchTip(String key) {
        // While a request is in flight only the newest text is kept, and it is searched once the
        // request answers.
        if (!canNet) {
            pendingKey = key;
            return;
        }
        if (nowChooseIndex == 0) {
            searchCommunityTip(key);
        } else if (nowChooseIndex == 6) {
            searchCYXQTip(key);
        } else {
            searchOtherTip(key);
        }
    }

    /**
     * 设置HistoryData
     */
    private void setHistoryData() {
        // History is loaded per category, keyed by "house" and the selected tab's type code.
        viewHistory.setData("house", mTag.get(nowChooseIndex).type);
    }

    private String className;

    /**
     * Subscribes only when no user is logged in; the callback acts only on events whose name
     * contains this class's simple name.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                if (!event.eventName.contains(className)) return;
                // The suffix left after removing the class name picks the action; "_1" and "_2"
                // both open ChoicePropertyTypeActivity with 3, and other suffixes do nothing.
                switch (event.eventName.replace(className, "")) {
                    case "_1":
                        ChoicePropertyTypeActivity.start(mBaseActivity, 3);
                        break;
                    case "_2":
                        ChoicePropertyTypeActivity.start(mBaseActivity, 3);
                        break;
                }
            }
        });
    }
}
