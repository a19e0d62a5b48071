/* Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served): the view above the content that shows the pull state. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** While pulling: whether letting go now would refresh. */
    void onPulling(boolean releaseToRefresh);

    void onRefreshing();

    void onFinish(boolean success);
}
