/*
 * Shows each string of the list as the text of tv_labs in a labs_item row, with BaseQuickAdapter
 * handling holders and recycling.
 */
package com.evtavel.net.buz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;

import java.util.List;

public class LablesAdApter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LablesAdApter(List<String> data) {
        super(R.layout.labs_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_labs, item);
    }
}
