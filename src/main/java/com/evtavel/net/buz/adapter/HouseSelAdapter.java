/*
 * Adapter over top-menu entries that hands the list and layout id to BaseCommonAdapter; its
 * convert leaves every row's views untouched.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;

import com.evtavel.net.buz.entity.house.TopMenuEntity;

import java.util.List;

public class HouseSelAdapter extends BaseCommonAdapter<TopMenuEntity.Data> {

    public HouseSelAdapter(Context context, List<TopMenuEntity.Data> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, TopMenuEntity.Data data) {
    }
}
