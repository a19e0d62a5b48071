/*
 * Binds Community entries to the fimentcp_item row layout, the same layout FimentComyAdapter uses,
 * and only wires a tap on the row to open ZxGsDetailaActivity.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.zx.ZxGsDetailaActivity;
import com.evtavel.net.buz.entity.Community;

import java.util.List;

public class FimentAnliAdapter extends BaseQuickAdapter<Community,BaseViewHolder>  {


    public FimentAnliAdapter(List<Community> data) {
        super(R.layout.fimentcp_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Community item) {
        LinearLayout lin=(LinearLayout)helper.getView(R.id.lin_zxgsitem);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the detail screen gets no id from this row.
                Intent intent=new Intent(mContext, ZxGsDetailaActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
