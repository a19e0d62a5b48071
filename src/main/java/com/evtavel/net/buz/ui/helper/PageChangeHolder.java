package com.evtavel.net.buz.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面状态切换：加载中、空数据、出错、数据。
 * <p>
 * init() takes the page's container (R.id.container, a FrameLayout) and the three state layouts.
 * Each state view is inflated on first use and laid over the container's own children, which are
 * hidden while a state view shows. showDataView(body) removes the state view again, gives the
 * hidden children back their visibility and makes body visible; a view added to the container
 * while a state view shows (a child fragment's) does the same.
 */
public class PageChangeHolder {

    private Context context;
    private ViewGroup container;
    private int loadingRes, emptyRes, errorRes;
    private View loadingView, emptyView, errorView;
    /**
     * The container's own children that a state view hid, with the visibility each had.
     */
    private final List<View> hiddenChildren = new ArrayList<>();
    private final List<Integer> hiddenVisibility = new ArrayList<>();
    private View currentStateView;

    private OnErrorViewRefreshListener errorViewRefreshListener;
    private OnViewChangeListener viewChangeListener;

    public void init(Context context, View container, int loadingViewRes, int emptyViewRes,
                     int errorViewRes) {
        this.context = context;
        this.container = (ViewGroup) container;
        this.loadingRes = loadingViewRes;
        this.emptyRes = emptyViewRes;
        this.errorRes = errorViewRes;
        if (this.container != null) {
            // A view added to the container while a state view shows is the page's content come
            // in (a child fragment's view): the state view leaves, as showDataView(view) does.
            this.container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (currentStateView != null) {
                        showDataView(child);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        // A new init drops the views inflated from the old layouts.
        removeStateView();
        loadingView = null;
        emptyView = null;
        errorView = null;
    }

    public void setOnErrorViewRefreshListener(OnErrorViewRefreshListener listener) {
        this.errorViewRefreshListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = inflate(loadingRes);
        }
        showStateView(loadingView);
    }

    public void showEmptyView() {
        View view = getEmptyViewOrNull();
        if (view == null) {
            return;
        }
        showStateView(view);
        if (viewChangeListener != null) {
            viewChangeListener.onEmptyShow(view);
        }
    }

    public void showErrorView() {
        if (errorView == null && container != null) {
            errorView = inflate(errorRes);
            // A tap anywhere on the error page asks the page to load again.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorViewRefreshListener != null) {
                        errorViewRefreshListener.onRefreshClick();
                    }
                }
            });
        }
        showStateView(errorView);
    }

    /**
     * @param errorCode the failure's code (-1 when there is none); every code shows the same
     *                  error page
     */
    public void showErrorView(int errorCode) {
        showErrorView();
    }

    /**
     * Takes away the state view and shows the page's content, with dataView visible.
     */
    public void showDataView(View dataView) {
        removeStateView();
        if (dataView != null) {
            dataView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowEmptyView() {
        return emptyView != null && currentStateView == emptyView;
    }

    /**
     * The empty view, inflated if it was not yet; null only before init.
     */
    public View getEmptyViewOrNull() {
        if (emptyView == null && container != null) {
            emptyView = inflate(emptyRes);
        }
        return emptyView;
    }

    /**
     * 设置空页面的提示文字（空页面中 id 为 comment 的 TextView）
     */
    public void setEmptyViewText(String text) {
        View view = getEmptyViewOrNull();
        if (view == null) {
            return;
        }
        View textView = view.findViewById(R.id.comment);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    /**
     * Null before init: a page that never set up its states shows none.
     */
    private View inflate(int layoutRes) {
        if (container == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(layoutRes, container, false);
    }

    private void showStateView(View stateView) {
        if (container == null || stateView == null) {
            return;
        }
        if (currentStateView == stateView) {
            return;
        }
        removeStateView();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            hiddenChildren.add(child);
            hiddenVisibility.add(child.getVisibility());
            child.setVisibility(View.GONE);
        }
        container.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentStateView = stateView;
    }

    private void removeStateView() {
        if (currentStateView == null) {
            return;
        }
        container.removeView(currentStateView);
        currentStateView = null;
        for (int i = 0; i < hiddenChildren.size(); i++) {
            hiddenChildren.get(i).setVisibility(hiddenVisibility.get(i));
        }
        hiddenChildren.clear();
        hiddenVisibility.clear();
    }

    /**
     * 出错页面点击重新加载
     */
    public interface OnErrorViewRefreshListener {
        void onRefreshClick();
    }

    /**
     * 页面切换回调
     */
    public interface OnViewChangeListener {
        /**
         * Runs each time the empty view is shown, with that view.
         */
        void onEmptyShow(View emptyView);
    }

    public static class SimpleOnViewChangeListener implements OnViewChangeListener {
        @Override
        public void onEmptyShow(View emptyView) {
        }
    }
}
