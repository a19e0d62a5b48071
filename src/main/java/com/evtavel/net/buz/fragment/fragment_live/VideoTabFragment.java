/*
 * Shows one of three video feeds inside a pull-to-refresh scroll view, chosen by the type given to
 * the constructor: 1 is a live list with a banner, a tag grid and full-width ad slots in a
 * two-column grid, 2 is a one-column house video list, and 3 is a boutique video list that opens
 * detail pages. doMain must run initView before initAction and fixSlideConflict, since both attach
 * listeners to views that initView looks up. Refresh and bottom-of-scroll events go through
 * loadData, which picks the request for the current type. Each list response rebuilds its rows,
 * stores its page in pg and sets canLoadMore from how many rows came back. canNet is shared by
 * several list requests as an in-flight flag.
 */
package com.evtavel.net.buz.fragment.fragment_live;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.adapter.house.BoutiqueVideoListAdapter;
import com.evtavel.net.buz.adapter.house.HouseVideoAdapter2;
import com.evtavel.net.buz.adapter.live.HouseLiveAdapter2;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.video.LiveTagEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VideoTabFragment extends BaseFragment {

    /**
     * Minimum downward finger travel, in touch-event pixels, before a list at its top hands the
     * drag back to the scroll view.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    private Context mContext;
    private SwipeRefreshLayout mRefreshLayout;
    private BottomScrollView mScrollView;
    private HouseMainFragmentBanner mBanner;
    private MyGridView mgvType;
    private MyListView lv;
    private MyRecycleView rcv;
    /**
     * Rows of the type 2 feed; page 1 clears it and later pages append to it.
     */
    private List<HouseDefault.DataBean.HouseVideo> lists = new ArrayList<>();
    private HouseVideoAdapter2 mAdapter;
    private boolean isRefreshAndLoad;
    /**
     * Y of the last ACTION_DOWN on either list; move events are compared against it.
     */
    private float mLastY;

    private HouseHxTypeAdapter mGvAdapter;
    /**
     * Selects the layout and the feed: 1 live, 2 house videos, 3 boutique videos; any other value
     * loads nothing in loadData.
     */
    private int type;
    private String title;
    /**
     * Last page whose response was stored; load-more asks for pg + 1 and refresh resets it to 1.
     */
    private int pg = 1;
    /**
     * Rows of the type 3 feed, indexed by the ListView click handler, so it must be the same list
     * that videoAdapter shows.
     */
    private List<CircleDetailInfo> videoList = new ArrayList<>();
    private BoutiqueVideoListAdapter videoAdapter;//精品视频
    /**
     * True while the scroll view reports being at its bottom; it makes load-more fire once per
     * arrival and tells the touch handlers whether the inner list may keep the drag.
     */
    private boolean isSvToBottom = false;
    /**
     * Set by each list response from the number of rows it returned; load-more at the bottom only
     * runs while it is true.
     */
    private boolean canLoadMore = true;
    /**
     * In-flight flag: initLiveData, initDatas and initVideoData return at once while it is set;
     * initDatas and initVideoData clear it in each of their callbacks.
     */
    private boolean canNet;

    private HouseLiveAdapter2 liveAdapter;
    /**
     * Rows of the type 1 grid, real items plus up to two ad beans; the span lookup reads it by
     * adapter position.
     */
    private List<NewVideoBean.DataBean> liveData = new ArrayList<>();
    /**
     * Ad bean for the advTop1 slot from the last tag response, or null; it is spliced into page 1
     * of every live list answer.
     */
    private NewVideoBean.DataBean liveBean;
    /**
     * Ad bean for the advTop2 slot from the last tag response, or null; spliced into page 1 after
     * liveBean.
     */
    private NewVideoBean.DataBean liveBean2;

    public VideoTabFragment() {

    }

    /**
     * Tag names behind the type grid; grid positions index it, so it is replaced together with the
     * grid data.
     */
    private List<String> liveSort = new ArrayList<>();
    private LiveListFragment[] frags;

    /**
     * Only this constructor sets mContext, which the adapters, layout managers and the detail
     * launcher use.
     */
    public VideoTabFragment(Context context, int type, String title) {
        this.mContext = context;
        this.type = type;
        this.title = title;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_video_tab;
    }

    @Override
    public void doMain() {
        // initView must run first: the next two calls attach listeners to views it looks up.
        initView();
        initAction();
        fixSlideConflict();
    }

    private void initView() {
        // Registers loading, empty and error layouts so responses can switch between them and the
        // list through getChangeHolder().
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        mRefreshLayout = (SwipeRefreshLayout) findView(R.id.main_refresh_layout);
        mScrollView = (BottomScrollView) findView(R.id.main_scroll_view);
        mBanner = (HouseMainFragmentBanner) findView(R.id.house_main_banner);
        mgvType = (MyGridView) findView(R.id.mgv_type);
        lv = (MyListView) findView(R.id.lv);
        rcv = (MyRecycleView) findView(R.id.rcv);

        // Live mode: banner and tag grid visible over a two-column RecyclerView; initLiveDatanew
        // later replaces this layout manager with one that lets ad rows span both columns.
        if (type == 1) {
            mBanner.setVisibility(View.VISIBLE);
            mgvType.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
            rcv.setLayoutManager(new GridLayoutManager(mContext, 2));// 2 列
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins on FrameLayout.LayoutParams are in pixels.
            layoutParams.leftMargin = 45;
            rcv.setLayoutParams(layoutParams);

            mGvAdapter = new HouseHxTypeAdapter();
            mgvType.setAdapter(mGvAdapter);
            // Fetches page 1 unfiltered at once; the "全部" value makes initLiveDatanew send no tag.
            initLiveDatanew(1, "全部");
            mgvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // The highlight moves to the tapped cell before the list reloads as page 1
                    // with that tag.
                    mGvAdapter.setSeclection(position);
                    mGvAdapter.notifyDataSetChanged();

                    // liveSort backs the grid, so the tapped position names the tag.
                    String tag = liveSort.get(position);
                    Log.i("====我是position====", tag);
                    initLiveDatanew(1, tag);
                }
            });
        } else if (type == 2) {
            // House video mode: one column with 20 px side margins, filled by initDatas.
            mBanner.setVisibility(View.GONE);
            mgvType.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
            rcv.setLayoutManager(new LinearLayoutManager(mContext));// 1 列
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            rcv.setLayoutParams(layoutParams);
        } else if (type == 3) {
            // Boutique mode uses the ListView instead of the RecyclerView; its adapter is created
            // here once and reused for every page.
            mBanner.setVisibility(View.GONE);
            mgvType.setVisibility(View.GONE);
            rcv.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            videoAdapter = new BoutiqueVideoListAdapter(mContext);
            lv.setAdapter(videoAdapter);
        }
        if (type == 3) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes videoList directly, which holds because the adapter is
                    // fed that same list.
                    CircleDetailInfo c = videoList.get(position);
                    // mContext is cast to BaseActivity, so the fragment must be hosted by one.
                    BoutiqueVideoDetailActivity.start((BaseActivity) mContext, c.id);
                }
            });
        }
        // Initial load for the chosen type; for type 1 this fetches tags and ads, and a non-empty
        // tag list triggers another page 1 list load.
        loadData(true);
    }

    /**
     * Maps a refresh (isRef true, page 1) or a load-more (page pg + 1) onto the current type's
     * request; for type 1 both go through the tag request, which only reloads page 1.
     */
    private void loadData(boolean isRef) {
        if (type == 1) {
            getLiveVideoTags(isRef);
        } else if (type == 2) {
            initDatas(isRef ? 1 : pg + 1);
        } else if (type == 3) {
            initVideoData(isRef ? 1 : pg + 1);
        }
    }

    /**
     * Loads the tag list, banner and two ad slots for live mode. The ad beans set below are read
     * by initLiveDatanew only when its response arrives, not at the moment it is called here.
     */
    private void getLiveVideoTags(final boolean isRef) {
        LiveClient.liveTag(new Client.RequestCallback<LiveTagEntity>() {

            @Override
            public void onSuccess(LiveTagEntity t) throws JSONException {
                // No tags: the live list is emptied and redrawn, while the grid keeps its old
                // contents.
                if (Tool.isEmptyList(t.data)) {
                    liveData.clear();
                    // liveAdapter exists only once a list answer has been shown.
                    if (liveAdapter != null) liveAdapter.notifyDataSetChanged();
                } else {
                    initLiveDatanew(1, "全部");
                }
                //轮播图，以及两个固定广告位 advTop1、advTop2
                if (!Tool.isEmptyList(t.advTop)) {
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setData(t.advTop, false, 10);
                } else {
                    mBanner.setVisibility(View.GONE);
                }
                if (!Tool.isEmptyList(t.advTop1)) {
                    // A fresh bean marked isAdvSlot1 carries the slot's ads; the span lookup gives
                    // it both columns.
                    liveBean = new NewVideoBean.DataBean();
                    liveBean.isAdvSlot1 = true;
                    liveBean.advTop1 = t.advTop1;
                } else {
                    // null makes initLiveDatanew skip this slot and lowers its full-page threshold
                    // by one.
                    liveBean = null;
                }
                if (!Tool.isEmptyList(t.advTop2)) {
                    liveBean2 = new NewVideoBean.DataBean();
                    // liveBean2 is also marked isAdvSlot1, so it spans both columns too.
                    liveBean2.isAdvSlot1 = true;
                    liveBean2.advTop2 = t.advTop2;
                } else {
                    liveBean2 = null;
                }


                // An empty tag list leaves the previous grid contents, selection and liveSort
                // untouched.
                if (!Tool.isEmptyList(t.data)) {
                    // Grid data and liveSort are set from the same list so click positions line
                    // up.
                    mGvAdapter.setData(t.data);
                    // Grid positions index liveSort in the click handler, so the grid data and
                    // liveSort must come from the same list.
                    liveSort = t.data;
                    // Selection returns to the first tag after each tag reload.
                    mGvAdapter.setSeclection(0);
                    mGvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStateError(int errCode, String err) {

            }

            @Override
            public void onNetError(int errCode) {

            }
        });
    }

    /**
     * A list request through LiveClient, guarded by canNet; its success callback only logs the
     * list.
     */
    private void initLiveData(final String tag, final int page) {
        if (canNet) return;
        canNet = true;
        LiveClient.liveList("", "1", tag, "" + page, "10", "", new Client.RequestCallback<List<VideoBean>>() {

            @Override
            public void onSuccess(List<VideoBean> list) throws JSONException {
                Log.i("====实播====", new Gson().toJson(list));

            }

            @Override
            public void onStateError(int errCode, String err) {
                canNet = false;
                // Only a first-page failure replaces the screen with the error view; a failed
                // later page keeps the rows already shown.
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
            }

            @Override
            public void onNetError(int errCode) {
                canNet = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
            }
        });
    }

    /**
     * Fetches one page of up to 100 live rows for a tag, splices the ad beans into page 1, and
     * rebuilds the two-column grid and its adapter. It does not check canNet, so each tag tap
     * sends a request; it only clears the flag.
     */
    private void initLiveDatanew(int pg, String tags) {
        HttpParams params = new HttpParams();
        params.put("city_id", Tool.getCityId());
        params.put("city", Tool.getCityName());
        params.put("accid", UserInfoValue.getMyAccId());
        params.put("page", pg);//页码
        params.put("perPage", 100);//每页条数
        // "全部" means no filter, so the tag parameter is left off.
        if (!tags.equals("全部")) {
            params.put("tag", tags);//按标签筛选
        }
        // tag(this) labels the request with this fragment, the key OkGo's cancel-by-tag uses.
        OkGo.<String>get("https://api.listing.example/api/live")
                .tag(this)
                .params(params)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The body is an envelope: its "data" field holds JSON that is parsed
                        // again into NewVideoBean.
                        NewVideoBean bean = JSON.parseObject(JSONObject.parseObject(response.body().toString()).getString("data"), NewVideoBean.class);
                        List<NewVideoBean.DataBean> data = bean.getData();
                        Log.i("====我是看房列表===", new Gson().toJson(data));

                        canNet = false;
                        GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity, 2);
                        // Ads go only into page 1, after liveData is cleared.
                        if (pg == 1) {
                            liveData.clear();
                            getChangeHolder().showDataView(rcv);
                            if (liveBean != null) {
                                // liveBean goes at index 6, after the first six real rows, or at
                                // the end of a shorter page.
                                if (data.size() >= 6) {
                                    data.add(6, liveBean);
                                } else {
                                    data.add(data.size(), liveBean);
                                }
                            } else {
                                DLog.log("liveBean           空的");
                            }
                            DLog.log(data.size() + "-----------111111111");
                            if (liveBean2 != null) {
                                // The second ad targets the spot after ten real rows; if liveBean
                                // was inserted first, later rows shifted by one, hence 11. E.g. 15
                                // rows with both ads: liveBean at 6 gives 16 rows, liveBean2 at 11
                                // gives 17, leaving real rows 0-5, 6-9 and 10-14 around the ads.
                                int size = 10;
                                if (liveBean != null) {
                                    size = 11;
                                }
                                if (data.size() >= size) {
                                    data.add(size, liveBean2);
                                } else {
                                    data.add(data.size(), liveBean2);
                                }
                            } else {
                                DLog.log("liveBean2           空的");
                            }
                            DLog.log(data.size() + "-----------222222222");
                        }
                        // The lookup reads liveData by position at layout time, after the addAll
                        // below, so ad beans take both columns and other rows one.
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                //广告位占满两列
                                return liveData.get(position).isAdvSlot1 ? 2 : 1;
                            }
                        });
                        rcv.setLayoutManager(layoutManager);
                        Log.i("=====我是lIVE===", new Gson().toJson(liveData));
                        liveData.addAll(data);
                        // A new adapter is made for each response and given the whole liveData, so
                        // the grid is rebuilt rather than appended to.
                        liveAdapter = new HouseLiveAdapter2(mContext);
                        rcv.setAdapter(liveAdapter);
                        // The empty view shows only when no rows and no ads remain; an ad on an
                        // empty page 1 still shows the grid.
                        if (Tool.isEmptyList(liveData)) {
                            getChangeHolder().showEmptyView();
                        } else {
                            liveAdapter.setDatas(liveData);
                            liveAdapter.notifyDataSetChanged();
                        }
                        boolean hasLiveBean = liveBean != null;
                        boolean hasLiveBean2 = liveBean2 != null;
                        // The threshold is 10 plus one per ad bean present, since ads were counted
                        // into data; fewer rows marks the last page. E.g. both ads and 9 rows: 11
                        // < 12, so load-more stops.
                        int allPage = 11;
                        if (hasLiveBean & hasLiveBean2) {
                            allPage = 12;
                        } else if (!hasLiveBean & !hasLiveBean2) {
                            allPage = 10;
                        }

                        if (data.size() < allPage) {
                            canLoadMore = false;
                        } else {
                            canLoadMore = true;
                        }
                        // The parameter pg shadows the field, so the outer instance is named to
                        // store the page.
                        VideoTabFragment.this.pg = pg;
                    }
                });
    }

    /**
     * Loads one page of house videos for the current city into lists, together with the
     * online-service entry that decides the adapter's online mode.
     */
    private void initDatas(final int page) {
        if (canNet) return;
        canNet = true;
        HouseClient.getNewVideoList(Tool.getCityName(), page, new Client.RequestCallback<org.json.JSONObject>() {

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) throws JSONException {
                List<HouseDefault.DataBean.HouseVideo> list = JSON.parseArray(jsonObject.getString("data"), HouseDefault.DataBean.HouseVideo.class);
                // A non-null onlineService with an accId switches the adapter's online mode on;
                // otherwise it is switched off.
                OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(jsonObject.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                canNet = false;
                if (page == 1) {
                    lists.clear();
                    // Page 1 empties the rows and swaps the placeholder for the RecyclerView
                    // before rows are appended.
                    getChangeHolder().showDataView(rcv);
                }
                lists.addAll(list);
                // A fresh adapter for each page, fed the whole accumulated lists.
                mAdapter = new HouseVideoAdapter2(mContext);
                rcv.setAdapter(mAdapter);
                if (Tool.isEmptyList(lists)) {
                    getChangeHolder().showEmptyView();
                } else {
                    if (lineServiceBean != null && lineServiceBean.accId != null) {
                        mAdapter.hasOnLine(true);
                    } else {
                        mAdapter.hasOnLine(false);
                    }
                    mAdapter.setDatas(lists);
                    mAdapter.notifyDataSetChanged();
                }
                // Two or more rows allow another load-more; one or zero rows end paging.
                if (list.size() < 2) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                VideoTabFragment.this.pg = page;
            }

            @Override
            public void onStateError(int errCode, String err) {
                canNet = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
            }

            @Override
            public void onNetError(int errCode) {
                canNet = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
            }
        });
    }

    /**
     * Loads one page of boutique videos into videoList; the adapter from initView is given the
     * whole accumulated list each time.
     */
    private void initVideoData(final int page) {
        if (canNet) return;
        canNet = true;

        HouseClient.relatedVideoList(page, "", "", new Client.RequestCallback<List<CircleDetailInfo>>() {
            @Override
            public void onStateError(int errCode, String err) {
                canNet = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
            }

            @Override
            public void onSuccess(List<CircleDetailInfo> list) throws JSONException {
                canNet = false;
                if (page == 1) {
                    videoList.clear();
                }
                videoList.addAll(list);
                videoAdapter.setData(videoList);
                videoAdapter.notifyDataSetChanged();
                VideoTabFragment.this.pg = page;
                // Ten rows count as a full page; e.g. 7 rows mean this was the last page.
                if (list.size() < 10) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                // The empty check runs on the accumulated list, so an empty later page keeps the
                // rows already shown.
                if (Tool.isEmptyList(videoList)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(lv);
                }
            }

            @Override
            public void onNetError(int errCode) {
                canNet = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
            }
        });
    }

    /**
     * Grid adapter for the tag cells; the cell whose position equals clickTemp is drawn
     * highlighted, so callers set the selection and then notify.
     */
    private class HouseHxTypeAdapter extends BaseListViewAdapter<String> {

        /**
         * -1 highlights no cell until a selection is set.
         */
        private int clickTemp = -1;//标识选择的position

        @Override
        public Object createViewHolder(View view, int position) {
            return new ViewHolder(view);
        }

        @Override
        public void showItemData(Object holder, int position, String data) {
            ViewHolder mHolder = (ViewHolder) holder;
            mHolder.nameTv.setVisibility(android.view.View.VISIBLE);
            mHolder.nameTv.setText(data);
            mHolder.nameTv.setTextSize(15);
            // Each bind sets both colour and background, since a reused cell view may carry the
            // other state.
            if (clickTemp == position) {
                mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                mHolder.nameTv.setBackgroundResource(R.drawable.button_blue_e5f4ff);
            } else {
                mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black_303133));
                mHolder.nameTv.setBackgroundResource(R.drawable.shape_efefef_stoke_ca);
            }
        }

        /**
         * Only stores the position; the caller must call notifyDataSetChanged to redraw.
         */
        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.activity_all_house_type_item;
        }

        private class ViewHolder {
            TextView nameTv;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_type);
            }
        }
    }

    private void initAction() {
        // A pull resets pg to 1 and reloads; the spinner is stopped by a 500 ms timer, not by the
        // response.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshAndLoad = true;
                pg = 1;
                loadData(true);
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        mScrollView.setScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollChange(int heig) {

            }

            @Override
            public void onScrollToBottom() {
                DLog.log("滑到底部了");
                // Loads only on the first bottom event after leaving the bottom; repeated
                // callbacks while resting there are ignored until onNotScrollToBottom clears the
                // flag.
                if (!isSvToBottom) {
                    isRefreshAndLoad = true;
                    if (canLoadMore) {
                        loadData(false);
                    }
                }
                isSvToBottom = true;
            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }
        });
    }

    /**
     * The lists sit inside mScrollView, so on every move each list decides whether the scroll view
     * may take the drag: above its bottom it always may; at its bottom the list keeps the drag
     * unless its first child's top is 0 and the finger moved down more than the threshold.
     */
    private void fixSlideConflict() {
        rcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                // E.g. down at y=300 and a move to y=325 with the scroll view at its bottom and
                // the list at its top: 25 > 20, so the scroll view may intercept and scroll back
                // up.
                if (action == MotionEvent.ACTION_MOVE) {
                    int scrollY = 0;
                    if (rcv != null) {
                        //获取顶部的偏移量
                        scrollY = rcv.getChildAt(0).getTop();
                    }
                    //实时滑动的Y坐标
                    final float currentY = event.getY();
                    //判断滑动到底部了
                    if (isSvToBottom) {
                        //当列表滑动到顶部，且手指向下滑动，把事件交给父View处理
                        if (scrollY == 0 && currentY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            //允许父View拦截事件
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            // Any other move while at the bottom keeps the gesture in the list.
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        //允许父View拦截事件
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the list's own touch handling in place.
                return false;
            }
        });
        // Same rule for the type 3 ListView; it shares mLastY with rcv, and initView makes only
        // one of the two lists visible.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    //获取顶部的偏移量
                    int scrollY = lv.getChildAt(0).getTop();
                    //实时滑动的Y坐标
                    final float currentY = event.getY();
                    //判断滑动到底部了
                    if (isSvToBottom) {
                        //当listView滑动到顶部，且手指向下滑动，把事件交给父View处理
                        if (scrollY == 0 && currentY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            //允许父View拦截事件
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        //允许父View拦截事件
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }
}
