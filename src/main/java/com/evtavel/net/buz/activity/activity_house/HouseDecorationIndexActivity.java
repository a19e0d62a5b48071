/*
 * Shows a paged feed of decoration posts inside a scroll view, with an optional ad banner above it
 * and a company list filled by a second, independent request. onCreate wires the views, then
 * getData requests page currentPage and merges it into mData. The inner Adapter shares mData by
 * reference, so each change to mData is followed by notifyDataSetChanged. Pull-to-refresh resets
 * to page 1 and sets isRefresh so the next success replaces the list, reaching the scroll view's
 * bottom asks for the next page, and the isLoading flag keeps these from overlapping. The user's
 * own posts can be deleted from a row menu, and a post returned by the publish screen under
 * request code 286 is put at the top.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.ServiceDecorationActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.house.PhangAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.PicsMatrix;
import com.evtavel.net.buz.entity.SonPicBean;
import com.evtavel.net.buz.entity.house.DecorationEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDecorationIndexActivity extends BaseActivity {
    private XListView xListView;
    private PhangAdapter phAdapter;
    private Adapter adapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Number of the next page to request. It starts at 1 and is reset to 1 for refreshes. It
     * advances only when a page returns at least one entry, so an empty page is requested again on
     * the next bottom hit.
     */
    private int currentPage = 1;
    private String sort;
    protected boolean isRefreshAndLoad;
    private BottomScrollView mScrollView;
    /**
     * Backing list shared with the adapter: getData appends or replaces, onActivityResult inserts
     * at index 0, and deleMomment removes.
     */
    private List<DecorationEntity> mData = new ArrayList<>();
    private HouseMainFragmentBanner mBanner;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Entry whose row menu was opened last. It is set in the dotBody click and read by the bottom
     * menu and deleMomment.
     */
    private DecorationEntity selectedItem;
    private View ll_company;
    private HouseDecorationIndexActivity instance;
    /**
     * How far, in the touch event's y units, a finger must move down from its ACTION_DOWN point
     * before the list hands the gesture back to the scroll view. mLastY holds that down point.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    private float mLastY;

    /**
     * The tag extra becomes the screen title, read back in initUI.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, HouseDecorationIndexActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_life_service);
        instance = this;
        // initUI must run first, because the later steps use xListView, mRefreshLayout,
        // mScrollView, both adapters and ll_company, which it looks up.
        initUI();
        subLogInEvent();
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        // Each time the empty view appears, its text and image are set and its button is hidden;
        // the button's listener does nothing.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View v) {
                TextView comment = v.findViewById(R.id.comment);
                TextView fabuTv = v.findViewById(R.id.fabu_tv);
                ImageView viewbyId = v.findViewById(R.id.imageView6);
                comment.setText("暂无相关内容");
                fabuTv.setVisibility(View.GONE);
                fabuTv.setText("发布");
                viewbyId.setVisibility(View.VISIBLE);
                viewbyId.setImageResource(R.mipmap.kong8);
                fabuTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
        // The loading view stays until a getData callback switches to the data, empty or error
        // view.
        getChangeHolder().showLoadingView();
        initAction();
        fixSlideConflict();
        // The feed and the company list are separate requests, and either may finish first.
        getData();
        getCompanyData();
    }

    /**
     * Fills the company list and shows its container only when at least one entry came back. On a
     * state or network error nothing changes, so the container keeps whatever visibility it
     * already had.
     */
    private void getCompanyData() {
        HouseClient.getDecorationCompanyIndex(new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) throws JSONException {
                List<CircleDetailInfo> data = JSON.parseArray(response.get("data"), CircleDetailInfo.class);
                DLog.log(data.size() + "-------articleViewIndex");
                if (!Tool.isEmptyList(data)) {
                    phAdapter.setDatas(data);
                    phAdapter.notifyDataSetChanged2();
                    ll_company.setVisibility(View.VISIBLE);
                } else {
                    ll_company.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateError(int stateCode, String errorMsg) {

            }

            @Override
            public void onNetError(int netErrorCode) {

            }
        });
    }

    /**
     * Simple class name passed to the login screen. It is set in subLogInEvent only when the user
     * was logged out at creation.
     */
    private String className;

    /**
     * Sends a logged-out user to login. Otherwise it opens the publish screen with request code
     * 286, the same code onActivityResult checks before reading a result.
     */
    private void gotoFaBu() {
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(mBaseActivity, className);
            return;
        }
        ServiceDecorationActivity.start(this, 286);
    }

    /**
     * The banner starts hidden until getData receives ads. ll_company is cast to
     * CommuntityListView, so the layout's view with that id must be of that type.
     */
    private void initUI() {
        AppTitleBar mTitleBar = (AppTitleBar) findViewById(R.id.title);
        sort = getIntent().getStringExtra("tag");
        mTitleBar.setTitle(sort);
        mTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
            }
        });
        xListView = (XListView) findViewById(R.id.house_xlvId);
        mRefreshLayout = findViewById(R.id.main_refresh_layout);
        mScrollView = findViewById(R.id.main_scroll_view);
        adapter = new Adapter(HouseDecorationIndexActivity.this, mData, R.layout.item_card_new2);
        xListView.setAdapter(adapter);
        mBanner = findViewById(R.id.house_main_banner);
        mBanner.setVisibility(View.GONE);
        ll_company = findViewById(R.id.ll_company);
        phAdapter = new PhangAdapter(instance);
        ((CommuntityListView) ll_company).setAdapter(phAdapter);
        // Only index 0 exists, since the row menu sets a single entry. Deletion still runs only if
        // the selected entry's owner is the current account and the user confirms the dialog.
        bottomMenuDialog = new BottomMenuDialog(this, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                if (index == 0) {
                    if (TextUtils.equals(selectedItem.user.accId, UserInfoValue.getMyAccId())) {
                        UITool.showDialogTwoButton(HouseDecorationIndexActivity.this, "确认删除？", new Runnable() {
                            @Override
                            public void run() {
                                deleMomment();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Reached from the error view, which getData shows only while mData is empty. Page 1 is
     * therefore reloaded without setting isRefresh, since there is nothing to clear.
     */
    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        currentPage = 1;
        getData();
    }

    /**
     * isSvToBottom is true while the scroll view rests at its bottom. isRefresh makes the next
     * successful getData replace mData instead of appending. isLoading blocks a second request
     * while one is in flight.
     */
    private boolean isSvToBottom = false;
    private boolean isRefresh = false;
    private boolean isLoading = false;

    /**
     * Returns at once while a request is running, so a refresh or bottom hit during a load is
     * dropped. Every callback clears both isLoading and isRefresh. A failed refresh therefore
     * leaves the old rows, and the next load appends to them.
     */
    private void getData() {
        if (isLoading)
            return;
        isLoading = true;
        HouseClient.getDecorationIndex(currentPage, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                List<DecorationEntity> data = JSON.parseArray(jsonObject.getString("data"), DecorationEntity.class);
                OnSaleHouseEntity.AdsBean adsBean = JSON.parseObject(jsonObject.getString("ad"), OnSaleHouseEntity.AdsBean.class);
                DLog.log(data.size() + "----------data.size()");
                // Example: page 1 returns 10 entries and currentPage becomes 2. If page 2 returns
                // none, it stays 2 and the next bottom hit asks for page 2 again.
                if (!Tool.isEmptyList(data)) {
                    currentPage++;
                }

                // Clearing waits for a successful response, so a failed refresh keeps the rows on
                // screen.
                if (isRefresh) {
                    mData.clear();
                }
                mData.addAll(data);
                // The choice of view rests on the whole list, not this page, so an empty later
                // page still shows the existing rows.
                if (!Tool.isEmptyList(mData)) {
                    getChangeHolder().showDataView(xListView);
                } else {
                    getChangeHolder().showEmptyView();
                }
                adapter.notifyDataSetChanged();
                isLoading = isRefresh = false;

                // 轮播图数据
                Log.i("====我是轮播==", new Gson().toJson(adsBean.ads));
                // The banner is shown only when the ad object carries at least one ad. Otherwise
                // it is hidden, including after a refresh that returns none.
                if (!Tool.isEmptyList(adsBean.ads)) {
                        mBanner.setVisibility(View.VISIBLE);
                            mBanner.setData(adsBean.ads, false, 10);
                } else {
                    mBanner.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStateError(int stateCode, String errorMsg) {
                // The error view only replaces an empty list. With rows already shown, a failed
                // page load leaves them visible and shows no message.
                if (mData.size() == 0) {
                    getChangeHolder().showErrorView();
                }
                isLoading = isRefresh = false;
            }

            @Override
            public void onNetError(int netErrorCode) {
                if (mData.size() == 0) {
                    getChangeHolder().showErrorView();
                }
                isLoading = isRefresh = false;
            }
        });
    }

    /**
     * Deletes the entry on the server, then removes it from mData by object equality and shows the
     * empty view when the last row goes. On failure mData is untouched and only a toast appears.
     */
    private void deleMomment() {
        final DecorationEntity item = selectedItem;
        HouseClient.deleteDecoration(selectedItem.id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                toast("已删除");
                // Removes the entry picked in the row menu when the request was sent, even if
                // another row's dotBody was clicked since.
                mData.remove(item);
                adapter.notifyDataSetChanged();
                if (mData.size() == 0) {
                    getChangeHolder().showEmptyView();
                }
            }

            @Override
            public void onStateError(int stateCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetError(int netErrorCode) {
                toast("删除失败");
            }
        });
    }

    /**
     * Accepts the post created on the publish screen, but only for RESULT_OK with request code 286
     * and a jsonObject extra. The parsed entry goes to index 0 with its time label replaced by
     * fixed text, and the empty view is swapped for the list if it was showing. Any exception,
     * such as a null intent or unparsable JSON, is caught and printed, and mData stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == 286) {
            try {
                if (data.hasExtra("jsonObject")) {
                    DecorationEntity param = JSON.parseObject(data.getStringExtra("jsonObject"), DecorationEntity.class);
                    param.timeCreate = "1秒前";
                    mData.add(0, param);
                    adapter.notifyDataSetChanged();
                    if (getChangeHolder().isShowEmptyView()) {
                        getChangeHolder().showDataView(xListView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subscribes to login events only when the user is logged out at creation, and records
     * className for the login screen that gotoFaBu opens.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent t) {
                TextUtils.equals(t.eventName, className);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initAction() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshAndLoad = true;
                // A refresh while a load is running is skipped. Either way the spinner is stopped
                // after 500 ms, so it never waits for the response.
                if (!isLoading) {
                    currentPage = 1;
                    DLog.log("initData---------------111111111111111");
                    isRefresh = true;
                    getData();
                }

                //刷新状态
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
            public void onScrollToBottom() {

                // A load fires only on the move into the bottom state. isSvToBottom stays true
                // until onNotScrollToBottom, so repeated bottom callbacks while resting there
                // request nothing more. isRefresh is cleared so the page is appended.
                if (!isSvToBottom && !isLoading) {
                    isRefreshAndLoad = true;
                    isRefresh = false;
                    DLog.log(currentPage + "-----------currentPage");
                    getData();
                }

                // Set after the check even when the load was skipped because another one was
                // running. That bottom hit is lost until the user scrolls away and back.
                isSvToBottom = true;

            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }

            @Override
            public void onScrollChange(int scrollY) {

            }
        });
    }

    /**
     * 修复listview和scrollview的滑动冲突
     */
    private void fixSlideConflict() {
        // Decides on each move event whether the outer scroll view may take the gesture from the
        // list. Until the scroll view reaches its bottom it may intercept, so the page scrolls as
        // a whole. Once at the bottom the list keeps the gesture, unless its first visible child
        // sits at top 0 and the finger has moved down more than the threshold from where it went
        // down. Returning false lets the list still handle every event itself.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionPoint = event.getAction();
                if (actionPoint == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (actionPoint == MotionEvent.ACTION_MOVE) {
                    View child = xListView.getChildAt(0);
                    // With no rows there is nothing to scroll, so interception is left as it is.
                    if (child == null) {
                        return false;
                    }
                    int top = child.getTop();
                    float y = event.getY();
                    if (!isSvToBottom) {
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        //顶部
                        if (top == 0 && y - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            // Example: down at y=100, moved to y=125 with top 0 gives 25 > 20, so
                            // the scroll view takes over and the page scrolls back up. A move to
                            // y=115 leaves the gesture with the list.
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Binds each DecorationEntity to an item_card_new2 row. Rows are reused, so most views are set
     * in both branches, shown or hidden, with listeners set or cleared.
     */
    class Adapter extends BaseCommonAdapter<DecorationEntity> {

        public Adapter(Context context, List<DecorationEntity> mList, int mLayoutId) {
            super(context, mList, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final DecorationEntity item) {

            RoundedImageView head_iv = holder.getView(R.id.head_iv);

            if (item.user != null) {
                GlideUtils.glideIcon(mContext, item.user.icon, head_iv);

                holder.setText(R.id.name_tv, item.user.nickname);
            }


            // The title goes through Html.fromHtml, so markup in it is rendered rather than shown
            // as text.
            String contentTv = "标题：" + item.title;
            ((TextView) holder.getView(R.id.contentTv)).setText(Html.fromHtml("" + contentTv));

            TextView timeTv = holder.getView(R.id.time_tv);
            timeTv.setText(item.timeCreate);

            TextView tv_es = holder.getView(R.id.companyTv);
            // The company line is hidden when the name is empty, though its text is still set.
            UITool.setViewGoneOrVisible(!Tool.isEmpty(item.companyName), tv_es);
            tv_es.setText("公司名称：" + item.companyName);


            NewMultiImageView recyclerView = holder.getView(R.id.newMultiImageView);

            // Builds item.picsMatrix on each bind from item.image. dir is h when the first image
            // is wider than tall, else v. pics1 holds the lead image or images and pics2 the rest,
            // each with a dw/dh pair chosen by image count and orientation. picsCount keeps the
            // full image count even when fewer pictures are placed.
            if (!Tool.isEmptyList(item.image)) {

                item.picsCount = item.image.size();

                item.picsMatrix = new PicsMatrix();

                item.picsMatrix.dir = item.image.get(0).width >
                        item.image.get(0).height ? "h" : "v";

                if (item.image.size() == 1) {
                    SonPicBean sonPicBean = new SonPicBean();
                    item.picsMatrix.pics1 = new ArrayList<>();
                    item.picsMatrix.pics2 = new ArrayList<>();
                    sonPicBean.url = item.image.get(0).url;
                    sonPicBean.width = item.image.get(0).width;
                    sonPicBean.height = item.image.get(0).height;

                    // A zero width or height is replaced by 650 in both fields of the entity's own
                    // image. This happens after sonPicBean has copied the originals, and it keeps
                    // the division below from dividing by zero.
                    if (item.image.get(0).height == 0 || item.image.get(0).width == 0) {
                        item.image.get(0).width = 650;
                        item.image.get(0).height = 650;
                    }
                    // Integer division means a picture counts as long only when its height is at
                    // least twice its width. For example, 400x900 gives 2 and gets dw/dh 750x1000,
                    // while 400x700 gives 1 and keeps its own size.
                    int dd = item.image.get(0).height / item.image.get(0).width;
                    boolean longPic = dd > 1;

                    if (item.image.get(0).width == 0 || !longPic) {
                        sonPicBean.dw = item.image.get(0).width;
                        sonPicBean.dh = item.image.get(0).height;
                    } else {
                        sonPicBean.dw = 750;
                        sonPicBean.dh = 1000;
                    }

                    item.picsMatrix.pics1.add(sonPicBean);

                }
                // With two images, both get 2:1 when the first is landscape, else 1:2. The first
                // goes to pics1 and the second to pics2.
                if (item.image.size() == 2) {
                    item.picsMatrix.pics1 = new ArrayList<>();
                    item.picsMatrix.pics2 = new ArrayList<>();
                    if (item.image.get(0).width > item.image.get(0).height) {
                        for (int i = 0; i < item.image.size(); i++) {
                            SonPicBean sonPicBean = new SonPicBean();
                            sonPicBean.url = item.image.get(i).url;
                            sonPicBean.width = item.image.get(i).width;
                            sonPicBean.height = item.image.get(i).height;
                            sonPicBean.dw = 2;
                            sonPicBean.dh = 1;
                            if (i == 0) {
                                item.picsMatrix.pics1.add(sonPicBean);
                            } else {
                                item.picsMatrix.pics2.add(sonPicBean);
                            }
                        }
                    } else {
                        for (int i = 0; i < item.image.size(); i++) {
                            SonPicBean sonPicBean = new SonPicBean();
                            sonPicBean.url = item.image.get(i).url;
                            sonPicBean.width = item.image.get(i).width;
                            sonPicBean.height = item.image.get(i).height;
                            sonPicBean.dw = 1;
                            sonPicBean.dh = 2;
                            if (i == 0) {
                                item.picsMatrix.pics1.add(sonPicBean);
                            } else {
                                item.picsMatrix.pics2.add(sonPicBean);
                            }
                        }
                    }

                }

                // With three images, one lead goes in pics1 and two in pics2. The pairs depend on
                // the orientations of the first two images; for example, landscape then portrait
                // gives 2:1 for the lead and 1:1 for both others.
                if (item.image.size() == 3) {
                    item.picsMatrix.pics1 = new ArrayList<>();
                    item.picsMatrix.pics2 = new ArrayList<>();

                    for (int i = 0; i < item.image.size(); i++) {
                        SonPicBean sonPicBean = new SonPicBean();
                        sonPicBean.url = item.image.get(i).url;
                        sonPicBean.width = item.image.get(i).width;
                        sonPicBean.height = item.image.get(i).height;

                        if (i == 0) {
                            item.picsMatrix.pics1.add(sonPicBean);
                        } else {
                            item.picsMatrix.pics2.add(sonPicBean);
                        }
                    }

                    if (item.image.get(0).width > item.image.get(0).height) {
                        if (item.image.get(1).width > item.image.get(1).height) {
                            item.picsMatrix.pics1.get(0).dw = 6;
                            item.picsMatrix.pics1.get(0).dh = 4;
                            item.picsMatrix.pics2.get(0).dw = 3;
                            item.picsMatrix.pics2.get(0).dh = 2;
                            item.picsMatrix.pics2.get(1).dw = 3;
                            item.picsMatrix.pics2.get(1).dh = 2;
                        } else {
                            item.picsMatrix.pics1.get(0).dw = 2;
                            item.picsMatrix.pics1.get(0).dh = 1;
                            item.picsMatrix.pics2.get(0).dw = 1;
                            item.picsMatrix.pics2.get(0).dh = 1;
                            item.picsMatrix.pics2.get(1).dw = 1;
                            item.picsMatrix.pics2.get(1).dh = 1;
                        }

                    } else {
                        if (item.image.get(1).width > item.image.get(1).height) {
                            item.picsMatrix.pics1.get(0).dw = 1;
                            item.picsMatrix.pics1.get(0).dh = 2;
                            item.picsMatrix.pics2.get(0).dw = 1;
                            item.picsMatrix.pics2.get(0).dh = 1;
                            item.picsMatrix.pics2.get(1).dw = 1;
                            item.picsMatrix.pics2.get(1).dh = 1;
                        } else {
                            item.picsMatrix.pics1.get(0).dw = 4;
                            item.picsMatrix.pics1.get(0).dh = 6;
                            item.picsMatrix.pics2.get(0).dw = 2;
                            item.picsMatrix.pics2.get(0).dh = 3;
                            item.picsMatrix.pics2.get(1).dw = 2;
                            item.picsMatrix.pics2.get(1).dh = 3;
                        }

                    }

                }

                if (item.image.size() == 4) {
                    item.picsMatrix.pics1 = new ArrayList<>();
                    item.picsMatrix.pics2 = new ArrayList<>();
                    for (int i = 0; i < item.image.size(); i++) {
                        SonPicBean sonPicBean = new SonPicBean();
                        sonPicBean.url = item.image.get(i).url;
                        sonPicBean.width = item.image.get(i).width;
                        sonPicBean.height = item.image.get(i).height;

                        if (i == 0) {
                            item.picsMatrix.pics1.add(sonPicBean);
                        } else {
                            item.picsMatrix.pics2.add(sonPicBean);
                        }
                    }

                    // With four images, the lead is 3:2 if landscape, else 2:3, and the other
                    // three are 1:1.
                    if (item.image.get(0).width > item.image.get(0).height) {
                        item.picsMatrix.pics1.get(0).dw = 3;
                        item.picsMatrix.pics1.get(0).dh = 2;

                    } else {
                        item.picsMatrix.pics1.get(0).dw = 2;
                        item.picsMatrix.pics1.get(0).dh = 3;

                    }

                    for (int i = 0; i < item.picsMatrix.pics2.size(); i++) {
                        item.picsMatrix.pics2.get(i).dw = 1;
                        item.picsMatrix.pics2.get(i).dh = 1;
                    }


                }

                // Only the first five images are placed: two in pics1 at 3:3 and three in pics2 at
                // 2:2. With seven images, picsCount stays 7 while five pictures are set.
                if (item.image.size() >= 5) {
                    item.picsMatrix.pics1 = new ArrayList<>();
                    item.picsMatrix.pics2 = new ArrayList<>();

                    for (int i = 0; i < 5; i++) {
                        SonPicBean sonPicBean = new SonPicBean();
                        sonPicBean.url = item.image.get(i).url;
                        sonPicBean.width = item.image.get(i).width;
                        sonPicBean.height = item.image.get(i).height;

                        if (i <= 1) {
                            sonPicBean.dw = 3;
                            sonPicBean.dh = 3;
                            item.picsMatrix.pics1.add(sonPicBean);
                        } else {
                            sonPicBean.dw = 2;
                            sonPicBean.dh = 2;
                            item.picsMatrix.pics2.add(sonPicBean);
                        }

                    }
                }

                if (item.picsMatrix != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setList(item.picsMatrix, item.picsCount);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            TextView tv_style = holder.getView(R.id.tv_style);
            TextView tv_function = holder.getView(R.id.tv_function);
            TextView tv_part = holder.getView(R.id.tv_part);

            // The style, function and part tags each show only when their text is non-empty.
            if (!Tool.isEmpty(item.style)) {
                tv_style.setVisibility(View.VISIBLE);
                tv_style.setText(item.style);
            } else {
                tv_style.setVisibility(View.GONE);

            }
            if (!Tool.isEmpty(item.function)) {
                tv_function.setVisibility(View.VISIBLE);
                tv_function.setText(item.function);
            } else {
                tv_function.setVisibility(View.GONE);

            }
            if (!Tool.isEmpty(item.part)) {
                tv_part.setVisibility(View.VISIBLE);
                tv_part.setText(item.part);
            } else {
                tv_part.setVisibility(View.GONE);
            }

            TextView tvAdress = holder.getView(R.id.tvAdress);
            // The address follows a two-character prefix, and the span from index 2 to the end
            // colors only the address. For example, a 5-character address gives 7 characters with
            // 2..7 colored. BufferType.SPANNABLE is what makes the cast to Spannable valid.
            if (Tool.isEmptyStr(item.address)) {
                tvAdress.setVisibility(View.GONE);
                tvAdress.setOnClickListener(null);
            } else {
                tvAdress.setVisibility(View.VISIBLE);
                tvAdress.setText("来自" + item.address, TextView.BufferType.SPANNABLE);
                Spannable spanttyp = (Spannable) tvAdress.getText();
                if (!Tool.isEmpty(item.address)) {
                    spanttyp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 2, tvAdress.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The menu dot and avatar click are wired only for entries posted by the current
            // account. Other entries have both cleared, because the row may be reused from one of
            // the user's own entries.
            if (item.user != null && TextUtils.equals(item.user.accId, UserInfoValue.getMyAccId())) {
                holder.getView(R.id.dotBody).setVisibility(View.VISIBLE);
                holder.getView(R.id.dotBody).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bottom menu is shared by all rows, so the clicked entry is stored
                        // for it to act on.
                        selectedItem = item;
                        String[] mMenu = {"删除"};
                        bottomMenuDialog.setMenus(mMenu);
                        bottomMenuDialog.show();
                    }
                });
                head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MeMainActivity.start((Activity) mContext, item.user.accId);

                    }
                });
            } else {
                holder.getView(R.id.dotBody).setVisibility(View.GONE);
                head_iv.setOnClickListener(null);
            }
            // For every entry, the whole row opens the detail screen by entry id.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseDecorationDetailActivity.start(mContext, item.id);
                }
            });
        }
    }

}
