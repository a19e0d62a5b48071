/*
 * Carries request parameters as a single-valued string map: setRequestParam flattens a
 * RequestParam into mRpMap, and getRequestParam rebuilds a new RequestParam from it.
 */
package com.evtavel.net.buz.entity.house;

import android.text.TextUtils;

import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseListTransmitBean {

    public HashMap<String, String> mRpMap;

    public HouseListTransmitBean() {
    }

    /**
     * Null input leaves mRpMap untouched; otherwise mRpMap is replaced. It keeps each key's first
     * value, dropping empty ones and the keyword key, so {price:[100,200], keyword:[x]} becomes
     * {price=100}.
     */
    public void setRequestParam(RequestParam rqParam) {
        if (rqParam == null) return;
        mRpMap = new HashMap<>();
        Map<String, List<String>> param = rqParam.getStringMap();
        for (Map.Entry<String, List<String>> entry : param.entrySet()) {
            List<String> list = entry.getValue();
            if (!Tool.isEmptyList(list) && !TextUtils.isEmpty(list.get(0)) && !TextUtils.equals(entry.getKey(), "keyword")) {
                mRpMap.put(entry.getKey(), list.get(0));
            }
        }
    }

    /**
     * Returns a fresh and possibly empty RequestParam, with entries added in HashMap iteration
     * order.
     */
    public RequestParam getRequestParam() {
        RequestParam rqParam = new RequestParam();
        if(mRpMap!=null&&mRpMap.size()!=0){
            for (String s : mRpMap.keySet()) {
                rqParam.add(s, mRpMap.get(s));
            }
        }
        return rqParam;
    }
}
