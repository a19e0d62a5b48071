package com.evtavel.net.buz.ui.widget.recycleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.evtavel.net.buz.ui.widget.recycleview.adapter.HeaderAndFooterAdapter;
import com.evtavel.net.buz.ui.widget.recycleview.headview.RecycleViewFooterView;
import com.evtavel.net.buz.ui.widget.recycleview.headview.RecycleViewHeaderView;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnLoadListener;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnRefreshListener;

/**
 * RecyclerView with pull-down refresh and automatic load-more.
 * <p>
 * setAdapter wraps the given adapter in a HeaderAndFooterAdapter (getAdapter returns the
 * wrapper) with one header, the refresh view, and one footer, the loading or "no more" view.
 * Pulling down at the top and releasing past the refresh view's height calls
 * {@link OnRefreshListener#onStartRefreshing()}; scrolling down to the footer calls
 * {@link OnLoadListener#onStartLoading(int)} with the next page. The page ends them with
 * completeRefresh() and completeLoad(count), and says with setNoMore whether pages remain.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final float PULL_RATIO = 2f;

    private final RecycleViewHeaderView headerCreator = new RecycleViewHeaderView();
    private final RecycleViewFooterView footerCreator = new RecycleViewFooterView();
    private LinearLayout refreshContainer;
    private FrameLayout footerContainer;
    private int refreshHeight;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private int state = STATE_NORMAL;
    private boolean loading;
    private boolean noMore;
    /**
     * The last page loaded; the first page is the one the page loads itself.
     */
    private int page = 1;
    private float lastY = -1;

    public AutoLoadRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        refreshContainer = new LinearLayout(context);
        refreshContainer.setGravity(Gravity.BOTTOM);
        refreshContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isFooterVisible()) {
                    startLoad();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        createHeaderAndFooterViews();
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // The header and footer each take a whole row of the grid.
            refreshContainer.setLayoutParams(fullSpanParams(refreshContainer.getLayoutParams().height));
            footerContainer.setLayoutParams(fullSpanParams(ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        HeaderAndFooterAdapter wrapper = new HeaderAndFooterAdapter(adapter);
        wrapper.addHeaderView(refreshContainer);
        wrapper.addFooterView(footerContainer);
        super.setAdapter(wrapper);
    }

    private StaggeredGridLayoutManager.LayoutParams fullSpanParams(int height) {
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.setFullSpan(true);
        return lp;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Closes the refresh header; after a pull refresh the list starts again from the first page.
     */
    public void completeRefresh() {
        if (state == STATE_REFRESHING) {
            headerCreator.onStopRefresh();
            page = 1;
        }
        state = STATE_NORMAL;
        setRefreshHeight(0);
    }

    /**
     * Ends a load; count is the number of items it brought (0 on failure, which leaves the page
     * to be asked for again).
     */
    public void completeLoad(int count) {
        loading = false;
        if (count > 0) {
            page++;
        }
    }

    /**
     * true: no more pages, the footer says so and nothing more is loaded.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        showFooter();
    }

    /**
     * The refresh and footer views are inflated with this list as parent, which needs its
     * LayoutManager, so this waits for the first setAdapter.
     */
    private void createHeaderAndFooterViews() {
        if (refreshContainer.getChildCount() > 0) {
            return;
        }
        Context context = getContext();
        View refreshView = headerCreator.getRefreshView(context, this);
        refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshHeight = refreshView.getMeasuredHeight();
        if (refreshHeight <= 0) {
            refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
        }
        refreshContainer.addView(refreshView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        showFooter();
    }

    private void showFooter() {
        if (refreshContainer.getChildCount() == 0) {
            return;
        }
        View footer = noMore ? footerCreator.getNoMoreView(getContext(), this)
                : footerCreator.getLoadView(getContext(), this);
        if (footer.getParent() == footerContainer) {
            return;
        }
        footerContainer.removeAllViews();
        footerContainer.addView(footer);
    }

    private boolean isFooterVisible() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        int last = adapter.getItemCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAdapterPosition(getChildAt(i)) == last) {
                return true;
            }
        }
        return false;
    }

    private void startLoad() {
        Adapter adapter = getAdapter();
        // Only the header and footer: there is nothing to continue from.
        if (loading || noMore || onLoadListener == null || state == STATE_REFRESHING
                || adapter == null || adapter.getItemCount() <= 2) {
            return;
        }
        loading = true;
        onLoadListener.onStartLoading(page + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = refreshContainer.getLayoutParams().height;
                if (onRefreshListener != null && state != STATE_REFRESHING
                        && !canScrollVertically(-1) && (height > 0 || dy > 0)) {
                    setRefreshHeight((int) (height + dy / PULL_RATIO));
                    updatePullState();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    headerCreator.onStartRefreshing();
                    setRefreshHeight(refreshHeight);
                    onRefreshListener.onStartRefreshing();
                } else if (state == STATE_PULL) {
                    state = STATE_NORMAL;
                    setRefreshHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void updatePullState() {
        int height = refreshContainer.getLayoutParams().height;
        if (height >= refreshHeight) {
            if (state != STATE_RELEASE) {
                headerCreator.onReleaseToRefresh(state);
                state = STATE_RELEASE;
            }
        } else if (height > 0) {
            if (state != STATE_PULL) {
                headerCreator.onStartPull(state);
                state = STATE_PULL;
            }
        } else {
            state = STATE_NORMAL;
        }
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshContainer.setLayoutParams(lp);
    }
}
