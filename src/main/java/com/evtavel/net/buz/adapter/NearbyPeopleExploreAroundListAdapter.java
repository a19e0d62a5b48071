/*
 * Shows nearby people in the explore-around list using NearbyPersonAdapter's rows; the constructor
 * passes only the list to setData, not the context.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;

import com.evtavel.net.buz.entity.NearPeopleBean;

import java.util.List;

/**
 * 探索周边页底部列表的"附近的人"：与附近的人页同样的行（头像、名字、性别、距离，点击进入主页）
 */
public class NearbyPeopleExploreAroundListAdapter extends NearbyPersonAdapter {

    public NearbyPeopleExploreAroundListAdapter(Context context, List<NearPeopleBean> list) {
        setData(list);
    }
}
