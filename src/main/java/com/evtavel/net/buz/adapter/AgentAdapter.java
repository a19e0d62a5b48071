/*
 * Hands BaseQuickAdapter the layoutitem_agent row layout for a list of room entries; the library
 * inflates and recycles rows, and convert sets no fields from the item.
 */
package com.evtavel.net.buz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CaseDetailBean;

import java.util.List;

public class AgentAdapter extends BaseQuickAdapter<CaseDetailBean.DataBean.RoomsBean,BaseViewHolder> {
    public AgentAdapter(List<CaseDetailBean.DataBean.RoomsBean> data) {
        super(R.layout.layoutitem_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseDetailBean.DataBean.RoomsBean item) {

    }
}
