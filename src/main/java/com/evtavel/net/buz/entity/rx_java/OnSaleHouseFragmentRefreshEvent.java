/*
 * Event asking the on-sale house list to refresh. type tells which case applies, and requestParam
 * carries request parameters that only one case uses. The empty constructor leaves type 0 and
 * requestParam null.
 */
package com.evtavel.net.buz.entity.rx_java;

import com.evtavel.net.buz.net.base_net.RequestParam;

/**
 * 在售房源刷新
 */
public class OnSaleHouseFragmentRefreshEvent {

    /**
     * 正在谈的悦聊的房源悦聊后刷新才能用到。请求的参数
     */
    public RequestParam requestParam;
    /**
     * 是Long聊天的跳转，还是 正在谈的悦聊后刷新
     */
    public int type;

    public OnSaleHouseFragmentRefreshEvent() {
        super();
    }

    public OnSaleHouseFragmentRefreshEvent(int type, RequestParam requestParam) {
        super();
        this.requestParam = requestParam;
        this.type = type;
    }
}
