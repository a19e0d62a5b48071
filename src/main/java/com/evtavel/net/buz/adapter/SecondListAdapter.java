/*
 * Shows the room entries of a case detail using the rv_seconditem layout through BaseQuickAdapter.
 * Tapping a row's lin_item starts SecondNewDetailsActivity with a plain Intent that carries no
 * extras from the item.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.second.SecondNewDetailsActivity;
import com.evtavel.net.buz.entity.CaseDetailBean;

import java.util.List;

public class SecondListAdapter extends BaseQuickAdapter<CaseDetailBean.DataBean.RoomsBean, BaseViewHolder> {


    public SecondListAdapter(List<CaseDetailBean.DataBean.RoomsBean> list) {
        super(R.layout.rv_seconditem, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseDetailBean.DataBean.RoomsBean item) {
        // The click listener is set through the helper on every bind, and mContext is the context
        // held by BaseQuickAdapter.
        helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SecondNewDetailsActivity.class));
            }
        });
    }
}
