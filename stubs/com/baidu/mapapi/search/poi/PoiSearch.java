/* Stand-in for the Baidu Map search SDK (not served): POI search in the stand-in's places (core/Places):
 * in a city by keyword, or around a point within the radius, nearest first, at most pageCapacity.
 * Each request is answered on the main looper. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        answer(new PoiResult(Places.inCity(option.city, option.keyword)));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        answer(new PoiResult(Places.nearby(option.location, option.keyword, option.radius, option.pageCapacity)));
        return true;
    }

    private void answer(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
    }

    /** Answers still waiting are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
