package com.evtavel.net.buz.adapter.house;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;

import java.util.List;

/**
 * Address search results of the publish form: one row per POI with its name and address.
 */
public class ChooseAreaAddressAdapter extends BaseCommonAdapter<PoiInfo> {

    public ChooseAreaAddressAdapter(Context context, List<PoiInfo> list) {
        super(context, list, R.layout.item_choose_area_address);
    }

    @Override
    public void convert(ViewHolder viewHolder, PoiInfo poiInfo) {
        viewHolder.setText(R.id.tv_address_name, poiInfo.name);
        viewHolder.setText(R.id.tv_address_detail, poiInfo.address);
    }
}
