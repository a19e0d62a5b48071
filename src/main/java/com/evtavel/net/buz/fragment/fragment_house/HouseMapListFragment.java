/*
 * Shows a paged list of houses for one community, loaded from the on-sale house list service and
 * narrowed through a drop-down filter menu. Arguments or setData supply the city, type code,
 * community id and name, and init builds a fresh request with a page size of 10 before firing the
 * first request. netVisit shares the request parameters mRp, the page counter pg and the row list
 * mData with the filter, refresh and load-more paths. A page-1 success clears the list and, when
 * community info is available, puts a community summary row first; every success then appends that
 * page's houses and advances pg. Item clicks open a community or house detail screen, chosen by
 * row position and type code.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.net.buz.adapter.house.PriceSecondHouseListAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer1;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.LXListView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseHeadMenuView2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * <p>Title: HouseMapListFragment<／p>
 * <p>Description: 房源地图列表<／p>
 */
public class HouseMapListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private AppTitleBar mTitleBar;

    private HouseHeadMenuView2 mMenuView;//下拉菜单

    private String mName, mId, mType, mCityName;

    private XListView mLv;

    private RequestParam mRp;

    /**
     * Next page number to request. Each new query resets it to 1 and only a successful response
     * increments it, so the callbacks read pg == 1 as "this response starts a fresh list".
     */
    private int pg = 1;

    private BaseHouseListViewAdapter mAdapter;

    private List<HouseListEntity> mData = new ArrayList<HouseListEntity>();
    /**
     * Summary row built from the response's community info and kept at index 0 of mData when
     * present.
     */
    private HouseListEntity mFirstListEntity;

    /**
     * Read from the arguments; it decides title bar visibility, pull-to-refresh, whether the
     * summary row is rebuilt on every first page, and how clicks on the first row are routed.
     */
    private boolean mIsFromHouseListSearch;
    private HouseListTransmitBean mMSelectedData;
    private View mMapList_emity;

    /**
     * Assigned only when not opened from search, which is also the only case in which the back
     * click uses it.
     */
    private HouseMapActivity mActivity;

    @Override
    public void doMain() {
        // Arguments are read first because initView and init depend on mIsFromHouseListSearch and
        // mType, and init needs the menu and title bar that initView looks up.
        initIntent();
        initView();
        initListencer();
        getChangeHolder().showLoadingView();
        init();
        if (!mIsFromHouseListSearch) {
            mActivity = (HouseMapActivity) getActivity();
        }

    }

    private void initListencer() {

        // Whenever the empty view appears, its title text is replaced and its button is hidden.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                TextView tvTitle = (TextView) emptyView.findViewById(R.id.house_emity_tvTitle);
                TextView tvBuyCourse = (TextView) emptyView.findViewById(R.id.house_emity_tvButton);
                tvTitle.setText("没有符合的结果");
                tvBuyCourse.setVisibility(View.GONE);
            }
        });
    }

    private void initIntent() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCityName = bundle.getString("city");
            mType = bundle.getString("type");
            mId = bundle.getString("id");
            mName = bundle.getString("name");
            mIsFromHouseListSearch = bundle.getBoolean("fromHouseListSearch", false);
            // JSON form of a HouseListTransmitBean; init later applies its request parameters as
            // preselected filters.
            String selectedDataStr = bundle.getString("mSelectedDataStr");
            if (!TextUtils.isEmpty(selectedDataStr)) {
                mMSelectedData = JSON.parseObject(selectedDataStr, HouseListTransmitBean.class);
            }

        }

    }

    private void initView() {

        initChangeHolderHouse2();

        this.mMapList_emity = findView(R.id.mapList_emity);

        this.mTitleBar = (AppTitleBar) findView(R.id.titleBar_house_map_list_fragment);

        UITool.setViewGoneOrVisible(mIsFromHouseListSearch, mTitleBar);

        mTitleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                if (!mIsFromHouseListSearch) {
                    mActivity.onBackPressed();
                } else {
                    getActivity().finish();
                }
            }
        });

        this.mMenuView = (HouseHeadMenuView2) findView(R.id.houseHeadMenuView_house_map_list_fragment);

        this.mLv = (LXListView) findView(R.id.listView_house_map_list_fragment);

        // Loading further pages is always enabled, while pull-to-refresh is enabled only when
        // opened from search.
        this.mLv.setPullLoadEnable(true);

        this.mLv.setPullRefreshEnable(mIsFromHouseListSearch);

        this.mLv.setXListViewListener(this);

        this.mLv.setOnItemClickListener(this);

    }

    /**
     * Restarts the list for a new community. init rebuilds mRp, so earlier menu filters are
     * dropped, though preselected filters from the arguments are applied again.
     */
    public void setData(String type, String id, String name) {

        this.mType = type;
        this.mId = id;
        this.mName = name;
        pg = 1;
        init();
    }

    private void init() {

        mRp = new RequestParam();
        // Page size 10; netVisit's check for fewer than 10 rows depends on this value.
        mRp.addSingle("ps", "10");

        // These two codes are sent to the server as 3002, while mType keeps the original value for
        // the menu, the adapter and click routing.
        if (mType.equals("3012") || mType.equals("3022")) {
            mRp.addSingle("type", "3002");
        } else {
            mRp.addSingle("type", mType);
        }

        mRp.addSingle("communityId", mId);

        // Menu selections come back through mOnClickDropDownMenuSonViewListencer1.
        mMenuView.setData(mCityName, mType, false, mOnClickDropDownMenuSonViewListencer1);
        mTitleBar.setTitle(mName);

        // When preselected filters came in the arguments, the first request goes through the
        // filter path with them. That path also sets pg to 1.
        if (mMSelectedData != null) {
            normalScreenOut(mMSelectedData.getRequestParam());
        } else {
            netVisit();
        }

    }

    private void netVisit() {

        // Serves first pages and later pages alike; each callback branches on pg as it stands when
        // the response arrives.
        HouseClient.getOnSaleHouseList(mRp, new Client.RequestCallback<OnSaleHouseEntity>() {
            @Override
            public void onSuccess(OnSaleHouseEntity response) throws JSONException {

                if (pg == 1) {
                    mData.clear();
                    // Outside search mode the summary row is rebuilt from every first page. In
                    // search mode an existing row is kept unless saleOrRentScreenOut has cleared
                    // it.
                    if (!mIsFromHouseListSearch) {
                        mFirstListEntity = null;
                    }
                    if (mFirstListEntity == null) {
                        OnSaleHouseEntity.CommunityInfo communityInfo = response.getCommunityInfo();
                        if (communityInfo != null) {
                            mFirstListEntity = new HouseListEntity();
                            mFirstListEntity.name = communityInfo.getCommunityName();
                            mFirstListEntity.count = communityInfo.getHouseCount();
                            mFirstListEntity.price = communityInfo.getPriceAvg();
                            mFirstListEntity.id = communityInfo.getCommunityId();
                            if (mIsFromHouseListSearch) {
                                mFirstListEntity.isFromHouseListSearch = true;
                                mFirstListEntity.address = communityInfo.getAddress();
                            }
                            if (!Tool.isEmpty(mType)) {
                                // mType must hold a decimal integer string here, as
                                // Integer.parseInt requires.
                                int type = Integer.parseInt(mType);
                                mFirstListEntity.type = type;
                            }
                            mFirstListEntity.houseOwnerType2 = true;
                        }
                    }
                    if (mFirstListEntity != null) {
                        mData.add(mFirstListEntity);
                    }
                }

                // The "no houses" hint is hidden before the new row count is checked.
                mMapList_emity.setVisibility(View.GONE);

                mData.addAll(response.getData());

                // The empty view appears only when there is neither a summary row nor any house.
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                    return;
                }

                // Example: page 1 returns community info but no houses, so mData has only the
                // summary row. The list still shows, with the hint view made visible.
                if (mData.size() == 1 && mData.contains(mFirstListEntity)) {
                    mMapList_emity.setVisibility(View.VISIBLE);
                }

                // setDataView creates the adapter on page 1, so it must run before the data view
                // is shown.
                setDataView();

                if (pg == 1) {
                    getChangeHolder().showDataView(mLv);
                }

                // Fewer than 10 rows marks the last page. For example, 7 rows stop further
                // loading, while exactly 10 leave loading on, and the next page then comes back
                // empty.
                mLv.setLastLoadItem(response.getData().size() < 10 ? true : false);
                // Incremented only on success, so a failed load-more retries the same page.
                pg++;

            }

            @Override
            public void onStateError(int code, String msg) {
                // A failure on the first page replaces the whole view, whereas a later failure
                // only marks load-more as failed and keeps the rows already shown.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    mLv.setErrorLoadMore();
                }
            }

            @Override
            public void onNetError(int code) {
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    mLv.setErrorLoadMore();
                }
            }

        });

    }

    /**
     * The adapter class is picked from mType and created only on page 1; later pages reuse it and
     * hand it the whole list again.
     */
    private void setDataView() {

        switch (mType) {
            case "3001":
                if (pg == 1) {
                    mAdapter = new PriceSecondHouseListAdapter((BaseActivity) getActivity(), 1);
                }
                break;
            case "3002":
                if (pg == 1) {
                    mAdapter = new PriceSecondHouseListAdapter((BaseActivity) getActivity(), 2);
                }
                break;
            case "3022":
            case "3012":
                if (pg == 1) {
                    mAdapter = new PriceSecondHouseListAdapter((BaseActivity) getActivity(), 2);
                }
                break;
            default:
                if (pg == 1) {
                    mAdapter = new HouseOfficeStoreAdapter((BaseActivity) getActivity(), false);
                }
                break;
        }

        if (pg == 1) {
            mAdapter.setType(mType);
            mLv.setAdapter(mAdapter);
        }

        // Receives all of mData, including the summary row.
        mAdapter.setData(mData);

    }

    /**
     * 房源筛选
     */
    OnClickDropDownMenuSonViewListencer1 mOnClickDropDownMenuSonViewListencer1 = new OnClickDropDownMenuSonViewListencer1() {
        @Override
        public void clickView(boolean isItem, RequestParam rp) {

            if (rp.hasKey("type")) {
                saleOrRentScreenOut(rp.get("type").get(0));
            } else {
                normalScreenOut(rp);
            }
        }
    };

    /**
     * 普通筛选
     */
    public void normalScreenOut(RequestParam rp) {

        if (rp != null) {
            // rp's entries are added to the current mRp rather than replacing it; a null rp simply
            // reloads page 1.
            mRp.addAll(rp);
        }
        pg = 1;
        // The page number travels inside mRp, which netVisit sends as is.
        mRp.add("pg", pg + "");

        getChangeHolder().showLoadingView();
        netVisit();
    }

    /**
     * 出租出售筛选
     *
     * @param type 类型
     */
    public void saleOrRentScreenOut(String type) {
        // The new type also changes adapter choice, click routing and the summary row's type on
        // the next load.
        mType = type;
        // mAdapter is assigned only by a successful first page, so it may still be null here.
        if (mAdapter != null) {
            mAdapter.setType(mType);
        }
        mRp.add("type", mType);
        pg = 1;
        mRp.add("pg", pg + "");

        // Clearing the row forces it to be rebuilt from the next response, even in search mode.
        mFirstListEntity = null;

        getChangeHolder().showLoadingView();
        netVisit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is one ahead of the mData index (position - 1 indexes the list), so
        // position 1 is mData index 0, normally the summary row.
        if (position == 1) {
            if (mIsFromHouseListSearch) {
                // In search mode these type codes open the community page. Other codes open a
                // detail screen for mData index 0, using its id and type.
                if (mType.equals("3001") || mType.equals("3041") || mType.equals("3051") || mType.equals("2011") || mType.equals("1001")) {
                    CommuntityShowActivity.start(getActivity(), mId);
                } else {
                    if (mData.get(position - 1) != null) {
                        if (mType.equals("3042") || mType.equals("3052")) {
                            SecondHouseDetailsActivity.start(getActivity(), mData.get(position - 1).id, mType);
                        } else {
                            HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, mData.get(position - 1).type + "", mData.get(position - 1).parentId);
                        }
                    }
                }
            } else {
                CommuntityShowActivity.start(getActivity(), mId);
            }
        } else if (position > 1 && !Tool.isEmptyList(mData) && mData.get(position - 1) != null) {
            // Other rows are routed by their own numeric type: the listed codes go to the
            // second-house detail screen, and the rest go to the normal detail screen with their
            // parentId.
            if (mData.get(position - 1).type == 3001
                    || mData.get(position - 1).type == 3041
                    || mData.get(position - 1).type == 3051
                    || mData.get(position - 1).type == 3042
                    || mData.get(position - 1).type == 3052) {
                SecondHouseDetailsActivity.start(getActivity(), mData.get(position - 1).id, mData.get(position - 1).type + "");
            } else {
                HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, mData.get(position - 1).type + "", mData.get(position - 1).parentId);
            }
        }

    }

    @Override
    public void onRefresh() throws JSONException {
        // Refresh restarts from page 1 without the loading view; the page-1 branch in netVisit
        // clears the old rows.
        pg = 1;
        mRp.add("pg", pg + "");
        netVisit();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // pg already points past the last page that loaded successfully, so it is sent without a
        // change.
        mRp.add("pg", pg + "");
        netVisit();
    }

    /**
     * Shows or hides the title bar and menu together; the call does nothing before initView has
     * assigned them.
     */
    public void setState(boolean state) {

        if (mTitleBar != null && mMenuView != null) {
            mTitleBar.setVisibility(state ? View.VISIBLE : View.GONE);
            mMenuView.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getContentViewResId() {
        // This layout must contain every view id looked up in initView and initListencer.
        return R.layout.layout_house_map_list_fragment;
    }
}
