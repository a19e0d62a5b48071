/*
 * Event carrying one flag that says whether cached house-list parameters should be cleared. The
 * no-argument constructor leaves it false.
 */
package com.evtavel.net.buz.entity.mine;

/**
 * 管理房源清除缓存参数
 */
public class HouseListClearParamEvent {
    public boolean isClearParam;

    public HouseListClearParamEvent() {
        super();
    }

    public HouseListClearParamEvent(boolean isClearParam) {
        super();
        this.isClearParam = isClearParam;
    }
}
