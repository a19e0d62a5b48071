/*
 * Data holder for one live-tag response: a list of tag strings plus three separate lists of the
 * house advertisement bean.
 */
package com.evtavel.net.buz.entity.video;

import com.evtavel.net.buz.entity.house.HouseDefault;

import java.util.List;

public class LiveTagEntity {

    public List<String> data;

    public List<HouseDefault.DataBean.AvdBean> advTop1;

    public List<HouseDefault.DataBean.AvdBean> advTop;

    public List<HouseDefault.DataBean.AvdBean> advTop2;
}
