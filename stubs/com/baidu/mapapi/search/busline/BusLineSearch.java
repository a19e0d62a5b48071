/* Stand-in for the Baidu Map search SDK (not served): line search; every request is answered, on the main looper, with a result that found nothing. */
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

public class BusLineSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBusLineResult(new BusLineResult());
            }
        });
        return true;
    }

    /** Answers still waiting are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
