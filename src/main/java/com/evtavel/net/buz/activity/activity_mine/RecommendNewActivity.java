/*
 * Shows a pageable list of recommended members and lets the user look up one member by an 11-digit
 * phone number. Two lists share mBody: xListView shows the recommendations (mData through
 * mAdapter02), listView shows a single search result (mSearchData through mAdapter01), and
 * nullBody is shown when the search finds no account. The keyboard search action or the button
 * posts a SearchGoodFriend event on RxBus, and the subscription made in subscribeEditTextEvent
 * calls searchMemberByMobile with the mobile field. The page-change holder switches between the
 * loading, data, empty and error views. Clearing the text or pressing back returns from the search
 * views to the list, and onDestroy unsubscribes the activity and both adapters from RxBus.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.CommunityPersionAdapter;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推荐好友
 */
public class RecommendNewActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Set in onCreate before initView, which passes it to both adapters, so that order must be
     * kept.
     */
    private RecommendNewActivity context;

    private View mBody;
    private View nullBody;
    private ListView listView;
    private XListView xListView;

    private EditText mEditText;
    private View mEditTextButton;
    private String mobile;

    private CommunityPersionAdapter mAdapter01, mAdapter02;

    /**
     * Page to request next. 1 means first page: its success clears mData and swaps the loading
     * view for mBody. Each non-null result moves it to the page after the one requested.
     */
    private int pg = 1;
    /**
     * Read from the "type" extra in onCreate (default 1); initView uses one title for 1 and
     * another for any other value.
     */
    private int type = -1;

    /**
     * Becomes true only when a first-page recommendation request succeeds; until then onClick
     * ignores every click, so the search button and nullBody do nothing while loading or after a
     * first-page failure.
     */
    private boolean loadOk = false;
    /**
     * Set after a search succeeds, so the next back press restores the list instead of leaving the
     * screen.
     */
    private boolean hadShowSearchBody = false;

    private List<CommunityMember> mData = new ArrayList<>();
    private List<CommunityMember> mSearchData = new ArrayList<>();
    /**
     * Guards searchMemberByMobile: it is false while a search request is pending, and each
     * callback flips it back so a later search can run.
     */
    private boolean canClick = true;

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the "type" extra
     * chooses the title.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RecommendNewActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_new);
        Um.get().eve_recomFriend(this);
        context = this;
        type = getIntent().getIntExtra("type", 1);
        initView();
        initListence();
        // The loading view must be up before initData, because the first-page success replaces it
        // with mBody.
        getChangeHolder().showLoadingView();
        initData();
        subscribeEditTextEvent();
    }

    private void initView() {
        // Registers the loading, empty and error layouts; getChangeHolder() is used in
        // initListence and onCreate only after this call.
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        TextView txtTitle = (TextView) findViewById(R.id.toolbar).findViewById(R.id.title_tv);
        if (type == 1) {
            txtTitle.setText("推荐好友");
        } else {
            txtTitle.setText("添加朋友");
        }
        mBody = findViewById(R.id.body);

        nullBody = findViewById(R.id.nullBody);
        listView = (ListView) findViewById(R.id.listView);
        // Stays hidden until a search returns a member with a non-empty accId.
        listView.setVisibility(View.GONE);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        // Only pull-to-load is on, so onLoadMore fetches the next pg while onRefresh has an empty
        // body.
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        mEditText = (EditText) findViewById(R.id.friend_add_text);
        mEditText.setHint("请输入手机号");
        // Numeric input keeps the field to digits for the 11-character checks below.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditTextButton = findViewById(R.id.friend_add_button);

        // Both adapters get the same 11 argument; mAdapter01 holds the single search result and
        // mAdapter02 the recommendation list.
        mAdapter01 = new CommunityPersionAdapter(context, 11);
        listView.setAdapter(mAdapter01);
        mAdapter02 = new CommunityPersionAdapter(context, 11);
        xListView.setAdapter(mAdapter02);
    }

    private void initListence() {
        // Adjusts the empty view when it is shown: the button is hidden and the image and text are
        // replaced.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                emptyView.findViewById(R.id.tvEmptyButton).setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("暂无可推荐好友");
            }
        });
        mEditTextButton.setOnClickListener(this);
        mEditTextButton.setOnClickListener(this);
        nullBody.setOnClickListener(this);
        // An empty (after trim) field hides the keyboard and goes back to the list. Longer than 11
        // characters, the extra text is cut: pasting 13 digits runs delete(11, 13) and keeps the
        // first 11. That edit fires the watcher again with length 11, which does nothing.
        mEditText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (mEditText.getText().toString().trim().length() == 0) {
                    mEditText.clearFocus();
                    Tool.hideSoftInput(mEditText);
                    nullBody.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else if (mEditText.getText().length() > 11) {
                    mEditText.getText().delete(11, mEditText.getText().length());
                    toast("您已经输入了11位");
                }
            }
        });
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int state) {
                // Focus is dropped on scroll only when the field is empty, so typed text keeps its
                // focus.
                if (mEditText.hasFocus() && TextUtils.isEmpty(mEditText.getText())) {
                    mEditText.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Exactly 11 characters posts the search and returns true to consume the action.
                // Empty or other lengths show a message and return false, as do all other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mobile = mEditText.getText().toString().trim();
                    int length = mobile.length();
                    if (length == 0) {
                        toast("请输入手机号进行搜索");
                        return false;
                    } else if (length == 11) {
                        mEditText.clearFocus();
                        // The subscriber reads the mobile field, not the event's value; both hold
                        // the same trimmed text at this point.
                        RxBus.getInstance().post(new SearchGoodFriend(mobile));
                        return true;
                    } else {
                        toast("手机号输入错误，请重新输入");
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!loadOk) {
            return;
        }
        switch (v.getId()) {
            case R.id.friend_add_button:
                mobile = mEditText.getText().toString().trim();
                int length = mobile.length();
                // Empty input is ignored silently, 11 characters start the search, and any other
                // length shows a message with the count, e.g. 7 digits gives a message containing
                // 7.
                if (length == 0) {
                    return;
                } else if (length == 11) {
                    mEditText.clearFocus();
                    RxBus.getInstance().post(new SearchGoodFriend(mobile));
                } else {
                    if (length != 0) {
                        toast("您输入了" + length + "位的电话");
                    }
                    return;
                }
                break;
            case R.id.nullBody:
                // setText("") fires the text watcher, which clears focus and hides the keyboard,
                // so requestFocus and showSoftInput must come after it.
                mEditText.setText("");
                mEditText.requestFocus();
                nullBody.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                Tool.showSoftInput(mEditText);
                break;
        }
    }

    @Override
    public void onRefresh() throws JSONException {
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Requests the current pg, which the last successful load has already moved forward.
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        // Resetting pg to 1 makes the next success clear mData and show mBody again.
        pg = 1;
        initData();
    }

    /**
     * Sends two requests for the same pg. Each non-null result is appended to mData, and each
     * sets pg to the page after the one requested.
     */
    private void initData() {
        // The page is captured at call time. Both callbacks set pg to page + 1, so for pg 3 two
        // successes leave pg at 4, not 5.
        final int page = pg;
        FindCircleClicent.getFriendsRecommend2(null, pg, new Client.RequestCallback<List<CommunityMember>>() {
            @Override
            public void onSuccess(List<CommunityMember> persons) throws JSONException {
                if (persons != null) {
                    // This checks the field, not the captured page. Once one first-page callback
                    // has set pg to 2, the other callback appends without clearing.
                    if (pg == 1) {
                        loadOk = true;
                        mData.clear();
                        getChangeHolder().showDataView(mBody);
                    }
                    mData.addAll(persons);
                    // Tests the whole accumulated list, so the empty view appears only when
                    // nothing has loaded, e.g. a first page with zero items.
                    if (Tool.isEmptyList(mData)) {
                        showEmpty();
                    }
                    mAdapter02.setData(mData);
                    xListView.stop();
                    pg = page + 1;
                } else {
                    // A null list is handled like a network error.
                    dealError(Tool.ERROR_STE);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                dealError(msg);
            }

            @Override
            public void onNetError(int e) {
                dealError(Tool.ERROR_STE);
            }
        });


        // The second source is sent with pg as text. Its state and network errors are only logged,
        // so unlike the first request they neither show a message nor show the error view.
        ImomClient.recomFriend(pg + "", 1, new Client.RequestCallback<List<CommunityMember>>() {
            @Override
            public void onSuccess(List<CommunityMember> persons) throws JSONException {
                if (persons != null) {
                    if (pg == 1) {
                        loadOk = true;
                        mData.clear();
                        getChangeHolder().showDataView(mBody);
                    }
                    mData.addAll(persons);
                    if (Tool.isEmptyList(mData)) {
                        showEmpty();
                    }
                    mAdapter02.setData(mData);
                    xListView.stop();
                    pg = page + 1;
                } else {
                    dealError(Tool.ERROR_STE);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int e) {
                DLog.log("登录-网络故障");
            }
        });
    }

    /**
     * Stops the loading footer and shows msg. The error view replaces the screen only while pg is
     * still 1, so a failing later page keeps the items already loaded.
     */
    private void dealError(String msg) {
        xListView.stop();
        toast(msg);
        if (pg == 1) {
            getChangeHolder().showErrorView();
        }
    }

    /**
     * Event type carried on RxBus. The no-arg instance given to Tool.subEvent picks the event
     * type, and posters fill modile.
     */
    class SearchGoodFriend {
        public String modile;

        public SearchGoodFriend() {
        }

        public SearchGoodFriend(String modile) {
            this.modile = modile;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        RxBus.getInstance().unSubscribe(mAdapter01);
        RxBus.getInstance().unSubscribe(mAdapter02);
    }

    private void subscribeEditTextEvent() {
        // The callback ignores its argument and searches with the mobile field.
        Tool.subEvent(this, 500L, new SearchGoodFriend(), new EventListence<SearchGoodFriend>() {
            @Override
            public void callBack(SearchGoodFriend o) {
                searchMemberByMobile(mobile);
            }
        });
    }

    /* 通过手机号搜索用户 */
    private void searchMemberByMobile(final String mobile) {
        if (!canClick) {
            return;
        }
        // Set to false here; each of the three callbacks flips it back to true.
        canClick = !canClick;
        showWaitDialog();
        FindCircleClicent.getUserMobile(mobile, new Client.RequestCallback<CommunityMember>() {
            @Override
            public void onSuccess(CommunityMember persons) throws JSONException {
                canClick = !canClick;
                dismissWaitDialog();
                // Set on both branches below, so back also returns from the "not found" view.
                hadShowSearchBody = true;
                mSearchData.clear();
                mSearchData.add(persons);
                mAdapter01.setData(mSearchData);
                getChangeHolder().showDataView(mBody);
                // An empty accId counts as no match: nullBody and the recommendation list are
                // shown and listView is hidden; otherwise only the result list is shown.
                boolean empty = Tool.isEmpty(persons.accId);
                listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                xListView.setVisibility(empty ? View.VISIBLE : View.GONE);
                nullBody.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onStateError(int code, String msg) {
                // The guard and wait dialog are reset on failure too, so another search can start.
                canClick = !canClick;
                dismissWaitDialog();
                toast(msg);
            }

            @Override
            public void onNetError(int e) {
                canClick = !canClick;
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press after a search only restores the list; a later press, with the flag
        // cleared, leaves the activity.
        if (hadShowSearchBody) {
            hadShowSearchBody = false;
            mEditText.setText("");
            mEditText.clearFocus();
            Tool.hideSoftInput(mEditText);
            nullBody.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private void showEmpty() {
        getChangeHolder().showEmptyView();
    }
}
