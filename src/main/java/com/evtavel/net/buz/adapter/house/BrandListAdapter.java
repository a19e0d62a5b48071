/*
 * Lists brands, each row showing a logo loaded through GlideUtils.glidepphjIcon and a name. The
 * name is the short name when one is present and the company name otherwise.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.BrandEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

public class BrandListAdapter extends BaseListViewAdapter<BrandEntity> {

    private Context mContext;

    public BrandListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public Object createViewHolder(View view,int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object holder, int position, BrandEntity item) {
        ViewHolder vh = (ViewHolder) holder;
        GlideUtils.glidepphjIcon(mContext,item.logo,vh.logoIv);
        // If nameshort is empty, the row shows companyname instead, for example an empty nameshort
        // with a set companyname shows the companyname.
        vh.nameTv.setText(Tool.isEmpty(item.nameshort)?item.companyname:item.nameshort);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_brand;
    }

    /**
     * Looks up both views once per inflated row so that rebinding only sets data.
     */
    private class ViewHolder {
        TextView nameTv;
        RoundedImageView logoIv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            logoIv = (RoundedImageView) view.findViewById(R.id.iv_logo);
        }

    }


}
