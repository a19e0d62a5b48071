/*
 * Shows a paged grid of brand entries fetched through HouseClient.getDeveloperIndex, inside a
 * scroll view that reports when it reaches its bottom, with swipe-to-refresh on top. onCreate sets
 * up the views, asks for page 1, then attaches the refresh and scroll-to-bottom listeners; both go
 * through loadData, which turns a refresh flag into a page number for initData. The isNet flag
 * lets only one request run at a time. A successful response stores the requested page in pg and
 * uses the response size to decide whether more pages exist. A touch listener on the grid decides,
 * on each move, whether the scroll view or the grid takes the vertical drag.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.adapter.house.BrandListAdapter;
import com.evtavel.net.buz.entity.house.BrandEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BrandCollectionActivity extends BaseActivity {
    private MyGridView mgv;

    /**
     * Without an Activity context there is no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK to start the screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BrandCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private SwipeRefreshLayout mRefreshLayout;
    private BottomScrollView mScrollView;
    /**
     * Downward drag, in MotionEvent.getY units, that must be exceeded before the scroll view may
     * take the gesture back from the grid.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandcollection);
        initView();
        loadData(true);
        initAction();
        fixSlideConflict();
    }

    private float mLastY;

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.empty_brand, R.layout.commen_error);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refresh_layout);
        mScrollView = (BottomScrollView) findViewById(R.id.main_scroll_view);
        mgv = (MyGridView) findViewById(R.id.mgv);
        mAdapter = new BrandListAdapter(this);
        mgv.setAdapter(mAdapter);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mList, the same list handed to the adapter; entries with an
                // empty url ignore the click.
                if (!Tool.isEmpty(mList.get(position).url)) {
                    AgreementActivity.start(BrandCollectionActivity.this,mList.get(position).url);
                }
            }
        });
    }


    /**
     * A refresh always asks for page 1; otherwise it asks for the page after the last one that
     * loaded, e.g. pg 2 requests page 3.
     */
    private void loadData(boolean isRefresh) {
        int pg = 1;
        if (!isRefresh) {
            pg = this.pg + 1;
        }
        initData(pg);
    }

    private boolean canLoadMore = true;
    private boolean isSvToBottom = false;
    private int pg = 1;
    private List<BrandEntity> mList = new ArrayList<>();
    private BrandListAdapter mAdapter;
    private boolean isNet;//防止网络重复请求
    protected boolean isRefreshAndLoad;

    /**
     * The parameter shadows the field pg, so the callback clears or appends by the requested page,
     * not by the field.
     */
    private void initData(int pg) {
        if (isNet) return;
        isNet = true;
        HouseClient.getDeveloperIndex(pg, new Client.RequestCallback<List<BrandEntity>>() {
            @Override
            public void onSuccess(List<BrandEntity> developerBrands) throws JSONException {
                isNet = false;
                DLog.log(developerBrands.size() + "--------BrandEntity");
                if (pg == 1) {
                    mList.clear();
                }
                mList.addAll(developerBrands);
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                // A page with fewer than 8 entries is taken as the last, e.g. 5 entries sets
                // canLoadMore false and stops scroll-to-bottom loads.
                if (developerBrands.size() < 8) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                BrandCollectionActivity.this.pg = pg;


                if (Tool.isEmptyList(mList)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(mgv);
                }
            }

            @Override
            public void onStateError(int state, String error) {
                isNet = false;
                // pg is left unchanged on failure, so the next load-more asks for the same page
                // again.
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int netCode) {
                isNet = false;
                getChangeHolder().showErrorView();
            }
        });
    }


    private void initAction() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefreshAndLoad = true;
                pg = 1;
                loadData(true);
                // The spinner is hidden after 500 ms whether or not the request has finished.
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
                // Loads only on the change from not-at-bottom to at-bottom; repeated bottom
                // callbacks are ignored until onNotScrollToBottom clears isSvToBottom.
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

            @Override
            public void onScrollChange(int scrollY) {}
        });
    }

    private void fixSlideConflict() {
        mgv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    // This is the top offset of the grid's first child, which is 0 when the grid
                    // is scrolled to its start.
                    int firstVisibleItem = mgv.getChildAt(0).getTop();
                    float y = event.getY();
                    // Before the scroll view reaches its bottom, it keeps the drag. At the bottom
                    // it takes the drag back only if the grid is at its start and the finger has
                    // moved down more than the threshold since ACTION_DOWN, e.g. down at 100 and
                    // move at 130 gives 30 > 20. Returning false below lets the grid still handle
                    // every event.
                    if (!isSvToBottom) {
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (firstVisibleItem == 0 && y - mLastY > THRESHOLD_Y_LIST_VIEW) {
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
}
