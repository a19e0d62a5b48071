/*
 * Adds pull-to-refresh and load-more to a ListView by reading drags itself in onTouchEvent. A
 * built-in header row's height follows a downward pull at the top and starts a refresh when
 * released taller than mHeaderContentHeight. The footer's bottom margin follows an upward pull at
 * the bottom and starts a load when released past mPullLoadDelta; a user scroll reaching the last
 * row also starts one. The header height and the footer margin both spring back through one shared
 * Scroller read in computeScroll, with mScrollBack naming the target. mPullRefreshing and
 * mPullLoading keep each request single until stop(), setLastLoadItem or setErrorLoadMore ends it.
 */
package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.evtavel.net.buz.util.DLog;

import org.json.JSONException;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * <p>
 * A refresh header is always the list's first row (so item positions are one ahead of the data).
 * Pulling the list down at its top opens the header; released far enough it refreshes and calls
 * {@link IXListViewListener#onRefresh()}. When loading more is enabled, scrolling to the last row
 * or pulling up at the bottom shows the footer loading and calls
 * {@link IXListViewListener#onLoadMore()}. The page calls stop() (or setLastLoadItem /
 * setErrorLoadMore) when its request has answered.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Drag distance is divided by this, so the header grows 1 px for each 1.8 px the finger moves;
     * e.g. a 90 px drag opens it 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * -1 means no drag is under way; onTouchEvent seeds it from the first event it sees, so the
     * first move is measured from a fresh position.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Names what the Scroller is animating, the header height or the footer margin; because one
     * Scroller serves both, a new reset of one cuts short an animation of the other.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    /**
     * Kept from onScrollStateChanged so that onScroll can tell user scrolling apart from layout
     * passes.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    private IXListViewListener mListViewListener;

    // header
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * 60dp: the header height beyond which a release refreshes, and the height the header rests at
     * while refreshing.
     */
    private int mHeaderContentHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // footer
    private XListViewFooter mFooterView;
    private boolean mIsFooterReady = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Set by setErrorLoadMore: no automatic load until the footer's retry button is tapped or
     * loading is enabled again.
     */
    private boolean mLoadError = false;
    /**
     * 50dp: the footer bottom margin that a release at the bottom must exceed to start a load.
     */
    private int mPullLoadDelta;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // Registers with super, so the override below, which only stores the caller's listener,
        // cannot replace this list as the real scroll listener.
        super.setOnScrollListener(this);

        mHeaderContentHeight = dp(60);
        mPullLoadDelta = dp(50);

        // The header row: an outer box whose height follows the pull, with the hint pinned to
        // its bottom.
        mHeaderView = new LinearLayout(context);
        // Gravity.BOTTOM pins the 60dp content to the bottom of the growing box, so while the box
        // is shorter than the content the lower part of the hint shows first.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(GONE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(8);
        mHeaderContent.addView(mHeaderHint, hintParams);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        // Starts at height 0, so the header row takes no space until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, so it is position 0 ahead of any adapter set later, and it is
        // not selectable.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
        mFooterView.setErrorButtonListence(new ClickErrorButtonListence() {
            @Override
            public void onCliceErrorButton() {
                // Clears the error flag before loading again, so that later scrolls can also load
                // automatically.
                mLoadError = false;
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last row, before the adapter is wrapped.
        if (!mIsFooterReady) {
            // The flag keeps the footer from being added twice when setAdapter is called again.
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning refresh off also ends a refresh in progress and closes the header at once,
        // without animation.
        if (!enable) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setVisibleHeaderHeight(0);
        }
    }

    /**
     * 是否允许加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mLoadError = false;
        if (!enable) {
            mPullLoading = false;
            mFooterView.hide();
        } else {
            mFooterView.normal();
            mFooterView.show();
        }
    }

    /**
     * Ends any refresh or load. With isLast true the footer says the end is reached and no more
     * is loaded; otherwise loading more stays on.
     */
    public void setLastLoadItem(boolean isLast) {
        // stop() runs first, so any footer reset from stopLoadMore comes before the last-item text
        // and is covered by it.
        stop();
        if (isLast) {
            // Clearing mEnablePullLoad makes canLoadMore false, so neither scrolling nor pulling
            // at the bottom starts another load.
            mEnablePullLoad = false;
            mLoadError = false;
            mFooterView.showLastItem();
        } else {
            setPullLoadEnable(true);
        }
    }

    /**
     * Ends the load and shows the footer's failure text with its retry button.
     */
    public void setErrorLoadMore() {
        stop();
        // Set after stop(), this keeps canLoadMore false until the retry button or
        // setPullLoadEnable clears it; otherwise reaching the last row would retry at once.
        mLoadError = true;
        mFooterView.showError();
    }

    /**
     * @param desc the server's message; the footer shows its own failure text
     */
    public void setErrorLoadMore(String desc) {
        DLog.log("XListView load more failed: " + desc);
        setErrorLoadMore();
    }

    public void stop() {
        stopRefresh();
        stopLoadMore();
    }

    public void stopRefresh() {
        // With no refresh running this does nothing, so stop() can end just a load without
        // disturbing the header.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.normal();
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // This list listens itself; the caller's listener is called from there.
        mScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down since the last event; raw screen
                // coordinates keep it unaffected by the list's own movement.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header branch: only at the top row, and only when the header is already open or
                // the pull is downward, so a pull up shrinks an open header before the rows
                // scroll.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    // At the top: the pull opens the header.
                    setVisibleHeaderHeight((int) (deltaY / OFFSET_RADIO) + getVisibleHeaderHeight());
                    // Crossing mHeaderContentHeight switches the hint between its pull and release
                    // texts; e.g. 60dp at 3x density is 180 px, so 330 px of finger travel (183
                    // px) reaches ready.
                    setHeaderState(getVisibleHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
                    // Returning without calling super keeps the rows from scrolling while the
                    // header takes the drag, and setSelection(0) holds the header row at the top.
                    setSelection(0);
                    return true;
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the bottom: the pull lifts the footer.
                    mFooterView.setBottomMargin(mFooterView.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // On release an open header at the top wins. It refreshes only if it passed
                // mHeaderContentHeight, and it then animates back either to 0 or, when a refresh
                // is now running, to the content height.
                if (getFirstVisiblePosition() == 0 && getVisibleHeaderHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getVisibleHeaderHeight() > mHeaderContentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (mFooterView.getBottomMargin() > 0) {
                    // The footer loads only if loading is allowed and its margin passed
                    // mPullLoadDelta; in every case the margin animates back to 0.
                    if (canLoadMore() && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, this copies its current y to the target named by
        // mScrollBack and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setVisibleHeaderHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaching the last row loads more; a layout pass does not.
        if (mScrollState != SCROLL_STATE_IDLE && canLoadMore()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean canLoadMore() {
        return mEnablePullLoad && !mPullLoading && !mLoadError && !mPullRefreshing;
    }

    private void startRefresh() {
        // The flag is set before the callback so that a drag during the request cannot start a
        // second refresh; a JSONException from the listener ends the refresh at once.
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        if (mListViewListener != null) {
            try {
                mListViewListener.onRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
                stopRefresh();
            }
        }
    }

    private void startLoadMore() {
        // Set before onLoadMore, so that onScroll, which keeps firing while the list moves, cannot
        // call it again.
        mPullLoading = true;
        mFooterView.loading();
        if (mListViewListener != null) {
            try {
                mListViewListener.onLoadMore();
            } catch (JSONException e) {
                e.printStackTrace();
                stopLoadMore();
            }
        }
    }

    private void setHeaderState(int state) {
        // Calls with an unchanged state return early, so the frequent calls from move events do
        // not keep resetting the hint text.
        if (state == mHeaderState) {
            return;
        }
        mHeaderState = state;
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(GONE);
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(VISIBLE);
                mHeaderHint.setText("正在加载...");
                break;
            default:
                mHeaderProgress.setVisibility(GONE);
                mHeaderHint.setText("下拉刷新");
                break;
        }
    }

    private int getVisibleHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        // Negative heights from a long upward drag are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * Closes the header, or while refreshing leaves just the hint showing.
     */
    private void resetHeaderHeight() {
        int height = getVisibleHeaderHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below the content height is left as it is; a taller one
        // shrinks to exactly the content height so the progress stays in view.
        if (mPullRefreshing && height <= mHeaderContentHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // Example: released at 250 px with a 180 px content height and a refresh started, the
        // header scrolls from 250 by -70 over 400 ms.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh() throws JSONException;

        void onLoadMore() throws JSONException;
    }

    /**
     * 加载失败时点击底部重试按钮
     */
    public interface ClickErrorButtonListence {
        void onCliceErrorButton();
    }
}
