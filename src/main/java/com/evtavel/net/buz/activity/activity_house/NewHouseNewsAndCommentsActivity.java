/*
 * Shows a paged, pull-to-refresh list of news, reviews or trend items for a property or park,
 * chosen by a type string from "1" to "5" passed in the intent. The type sets the title, whether
 * the disclaimer row shows, which HouseClient endpoint netVisit calls and which adapter initData
 * installs. onCreate loads page 1. onRefresh and onLoadMore set the page number and append flag
 * before calling netVisit again. Each success goes to initData, which merges the items into one
 * shared list and creates or refreshes the adapter. Each failure stops the list's indicator and,
 * for a load-more, steps the page number back.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.house.HouseNewsListAdapter;
import com.evtavel.net.buz.adapter.house.HouseZiXunListAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.house.NewHouseNewsAndCommentsEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

import org.json.JSONException;

/**
 * 新房/产业新区楼盘动态展示列表
 */
public class NewHouseNewsAndCommentsActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * mType selects everything per screen; a value outside "1" to "5" leaves the default title and
     * makes netVisit send no request.
     */
    private String mType, mCommunityId;
    private boolean mIsNewHouse;
    /**
     * Inline adapter used for types other than 3, 4 and 5, i.e. 1 and 2.
     */
    private BaseCommonAdapter<CircleDetailInfo> adapter;
    private XListView mLv;
    private View llStatement;
    /**
     * Adapter for types 4 and 5.
     */
    private HouseZiXunListAdapter mHouseMainZiXunAdapter;
    /**
     * Adapter for type 3.
     */
    private HouseNewsListAdapter mAdapter;
    /**
     * Shared item list handed to whichever adapter is created; it is changed in place so
     * notifyDataSetChanged shows new contents.
     */
    private List<CircleDetailInfo> mData;
    /**
     * One-based page number; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int mPg = 1;
    /**
     * True while the latest request is a load-more, so initData appends instead of replacing.
     */
    private boolean mIsLoadMore;

    /**
     * The three extras are read back in onCreate under the same keys.
     */
    public static void start(Context context, String type, String communityId, boolean isNewHouse) {
        Intent intent = new Intent(context, NewHouseNewsAndCommentsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("communityId", communityId);
        intent.putExtra("isNewHouse", isNewHouse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_news_and_comments);
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mCommunityId = intent.getStringExtra("communityId");
        // Defaults to false, giving the park wording in titles.
        mIsNewHouse = intent.getBooleanExtra("isNewHouse", false);
        initView();
        // First load is page 1 with mIsLoadMore false, so initData replaces rather than appends.
        netVisit(mType, mPg);
    }

    private void initView() {
        // Runs before any response can arrive, since initData switches between empty and data
        // views through getChangeHolder().
        initChangeHolder();
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        String houseName = "";

        if (mIsNewHouse) {
            houseName = "楼盘";
        } else {
            houseName = "园区";
        }
        llStatement = findViewById(R.id.ll_statement);
        DLog.log(mType + "-------------mType");
        // Types 1 and 5 get the same title, but only type 1 shows the disclaimer row.
        if (mType.equals("1")) {
            titleBar.setTitle(houseName + "动态");
            llStatement.setVisibility(View.VISIBLE);
        } else if (mType.equals("2")) {
            titleBar.setTitle(houseName + "点评");
            llStatement.setVisibility(View.GONE);
        } else if (mType.equals("3")) {
            titleBar.setTitle(houseName + "资讯");
            llStatement.setVisibility(View.GONE);
        } else if (mType.equals("4")) {
            titleBar.setTitle("买房必看");
            llStatement.setVisibility(View.GONE);
        } else if (mType.equals("5")) {
            titleBar.setTitle(houseName + "动态");
            llStatement.setVisibility(View.GONE);
        }
        mLv = findViewById(R.id.xListView_new_house_news_comments_activity);
        // Both gestures start enabled; initData turns load-more off when a page comes back with
        // fewer than 10 items.
        mLv.setPullRefreshEnable(true);
        mLv.setPullLoadEnable(true);
        mLv.setXListViewListener(this);

        llStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITool.showCityDialog(NewHouseNewsAndCommentsActivity.this,
                        "免责声明",
                        Tool.getResousString(R.string.statement_dialog_content),
                        "",
                        "", "我知道了", 8);
            }
        });
    }

    /**
     * An empty type sends nothing. Types 1 and 3 share one endpoint with a sub-type (1 sends "2",
     * 3 sends "1"), while 2, 4 and 5 each have their own; all ask for 10 items except type 4,
     * which passes no size.
     */
    private void netVisit(String type, int pg) {
        if (Tool.isEmpty(type))
            return;
        if (type.equals("1") || type.equals("3")) {
            String subType = "";
            if (type.equals("1"))
                subType = "2";
            else
                subType = "1";
            HouseClient.getHouseNews(subType, mCommunityId, 10, pg, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
                @Override
                public void onSuccess(NewHouseNewsAndCommentsEntity result) throws JSONException {
                    initData(result);
                }

                // Stops the refresh/load indicator; for a load-more it steps mPg back so the next
                // attempt asks for the same page again (page 3 fails, mPg returns to 2, the next
                // load-more requests 3). Only this state error shows a toast.
                @Override
                public void onStateError(int state, String errMsg) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    toast(errMsg);
                    DLog.log("新房/产业新区楼盘动态点评列表" + errMsg);
                }

                @Override
                public void onNetError(int errcode) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    DLog.log("新房/产业新区楼盘动态点评列表" + errcode);
                }
            });
        } else if (type.equals("2")) {
            // Type 2 uses the review endpoint; its error handling matches the callbacks above.
            HouseClient.getNewHouseDianPing(mCommunityId, 10, pg, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
                @Override
                public void onSuccess(NewHouseNewsAndCommentsEntity result) throws JSONException {
                    initData(result);
                }

                @Override
                public void onStateError(int state, String errMsg) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    toast(errMsg);
                    DLog.log("新房/产业新区楼盘动态点评列表" + errMsg);
                }

                @Override
                public void onNetError(int errcode) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    DLog.log("新房/产业新区楼盘动态点评列表" + errcode);
                }
            });

        } else if (type.equals("4")) {
            // Type 4 takes no page size, yet initData still compares its result against 10.
            HouseClient.getNewHouseNews(mCommunityId, pg, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
                @Override
                public void onSuccess(NewHouseNewsAndCommentsEntity result) throws JSONException {
                    initData(result);
                }

                @Override
                public void onStateError(int state, String errMsg) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    toast(errMsg);
                    DLog.log("新房/产业新区楼盘动态列表" + errMsg);
                }

                @Override
                public void onNetError(int errcode) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    DLog.log("新房/产业新区楼盘动态列表" + errcode);
                }
            });
        } else if (type.equals("5")) {
            // Type 5 uses the trend endpoint with the same error handling.
            HouseClient.getHouseTrendIndex(mCommunityId, 10, pg, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
                @Override
                public void onSuccess(NewHouseNewsAndCommentsEntity result) throws JSONException {
                    initData(result);
                }

                @Override
                public void onStateError(int state, String errMsg) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    toast(errMsg);
                    DLog.log("新房楼盘动态列表" + errMsg);
                }

                @Override
                public void onNetError(int errcode) {
                    mLv.stop();
                    if (mIsLoadMore)
                        mPg -= 1;
                    DLog.log("新房楼盘动态列表" + errcode);
                }
            });
        }
    }

    /**
     * On page 1, a null or empty result shows the empty view. A null result or null data list
     * stops here, while an empty but present list continues, so the previous items are cleared.
     */
    private void initData(NewHouseNewsAndCommentsEntity result) {
        if (mPg == 1) {
            if (result == null || (Tool.isEmptyList(result.getData()))) {
                getChangeHolder().showEmptyView();
                if (result == null || result.getData() == null) {
                    mLv.stop();
                    return;
                }
            } else {
                getChangeHolder().showDataView(mLv);
            }
        }
        // A load-more appends. The first response adopts its list object as mData, and later
        // refreshes clear and refill that same list so adapters holding it see the change.
        if (mIsLoadMore) {
            mData.addAll(result.getData());
        } else if (mData == null) {
            mData = result.getData();
        } else {
            mData.clear();
            mData.addAll(result.getData());
        }
        // Fewer than 10 items marks the last page: 7 items turns pull-load off, and 10 keeps it
        // on.
        if (result.getData().size() < 10) {
            mLv.setPullLoadEnable(false);
        } else {
            mLv.setPullLoadEnable(true);
        }
        mLv.stop();
        // Type 3 gets HouseNewsListAdapter; types 4 and 5 get HouseZiXunListAdapter plus a
        // detail-page click; any other type gets the inline expandable adapter.
        if (mType.equals("3")) {
            if (mAdapter == null) {
                mAdapter = new HouseNewsListAdapter(this, mData, mType);
                mLv.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if (mType.equals("4") || mType.equals("5")) {
            if (mHouseMainZiXunAdapter == null) {
                mHouseMainZiXunAdapter = new HouseZiXunListAdapter(this, mData);
                mLv.setAdapter(mHouseMainZiXunAdapter);
                mHouseMainZiXunAdapter.setType(mType);
            } else {
                mHouseMainZiXunAdapter.notifyDataSetChanged();
            }
            // Set again on each response. Row positions run one ahead of mData, so position 0 is
            // ignored and i - 1 indexes the item.
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i - 1 >= 0) {
                        NewHouseNewsDetailActivity.start(NewHouseNewsAndCommentsActivity.this, mData.get(i - 1).id, mType);
                    }
                }
            });
        } else {
            if (adapter == null) {
                // Each row shows title, time and intro, and the intro collapses to two lines with
                // expand and collapse buttons.
                adapter = new BaseCommonAdapter<CircleDetailInfo>(this, mData, R.layout.item_new_house_news_comments2) {
                    @Override
                    public void convert(final ViewHolder holder, CircleDetailInfo t) {
                        holder.setText(R.id.title_item_new_house_news_comments, t.title);
                        holder.setText(R.id.timeCreate_item_new_house_news_comments, t.timeCreate);
                        final TextView tvUp = ((TextView) holder.getView(R.id.tv_up));
                        final TextView tvDown = (TextView) holder.getView(R.id.tv_down);
                        final TextView tvContent = ((TextView) holder.getView(R.id.content_item_new_house_news_comments));
                        tvContent.setLineSpacing(0,1);
                        tvContent.setText(t.intro);
                        // The line count is only known after layout, so it is read in a posted
                        // runnable; over two lines, the text is clamped to two with an ellipsis
                        // and the expand button appears.
                        tvContent.post(new Runnable() {
                            @Override
                            public void run() {
                                int linfCount = tvContent.getLineCount();
                                if (linfCount > 2) {
                                    tvContent.setMaxLines(2);
                                    tvContent.setEllipsize(TextUtils.TruncateAt.END);
                                    tvDown.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Expanding lifts the line limit and ellipsis and swaps the expand button
                        // for the collapse button.
                        tvDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvContent.setMaxLines(Integer.MAX_VALUE);
                                tvContent.setEllipsize(null);
                                tvUp.setVisibility(View.VISIBLE);
                                tvDown.setVisibility(View.GONE);
                            }
                        });

                        // Collapsing restores the two-line clamp and swaps the buttons back.
                        tvUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvContent.setMaxLines(2);
                                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                                tvUp.setVisibility(View.GONE);
                                tvDown.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                };
                mLv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        mPg = 1;
        mIsLoadMore = false;
        netVisit(mType, mPg);
    }

    @Override
    public void onLoadMore() throws JSONException {
        mIsLoadMore = true;
        mPg += 1;
        netVisit(mType, mPg);
    }
}
