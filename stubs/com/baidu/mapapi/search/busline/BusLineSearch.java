/* Stand-in for the Baidu Map search SDK (not served): line search in the stand-in's subway lines
 * (core/Places): the line with the uid, its stations in order. Each request is answered on the main
 * looper. */
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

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
        List<BusLineResult.BusStation> stations = null;
        JSONArray found = Places.stations(option.uid);
        if (found != null) {
            stations = new ArrayList<>();
            for (int i = 0; i < found.size(); i++) {
                JSONObject station = found.getJSONObject(i);
                stations.add(new BusLineResult.BusStation(station.getString("name"),
                        new LatLng(station.getDoubleValue("latitude"), station.getDoubleValue("longitude"))));
            }
        }
        final BusLineResult result = new BusLineResult(stations);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBusLineResult(result);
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
