/*
 * Bundles a featured topic's image, text, link and banner with ad, community and news lists; Java
 * serialization needs every list element to be serializable too.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.HouseListEntity;

import java.io.Serializable;
import java.util.List;

public class FeaturedTopicsEntity implements Serializable {

    public String image;
    public String desc;
    public String url;
    public String title;
    public String banner;
    public List<HouseDefault.DataBean.AvdBean> adv;
    public List<HouseListEntity> community;
    public List<CircleDetailInfo> news;



}
