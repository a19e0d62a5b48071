/*
 * Binds case items to the item_recommend layout; convert only looks up the rounded image view and
 * stores it in a field, and it sets no content on the row.
 */
package com.evtavel.net.buz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.ui.RoundImageView;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<CaseDetailBean.MetaBean.CasesBean, BaseViewHolder> {

    private RoundImageView rimg_compy;

    public RecommendAdapter(List<CaseDetailBean.MetaBean.CasesBean> data) {
        super(R.layout.item_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseDetailBean.MetaBean.CasesBean item) {
        rimg_compy = helper.getView(R.id.rimg_compy);
    }
}
