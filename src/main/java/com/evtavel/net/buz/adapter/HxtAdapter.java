/*
 * Lists the rooms of a case detail with BaseQuickAdapter, loading each room's image with Glide and
 * showing its description and a combined title. Tapping the image passes the view and image URL to
 * the listener set through onClickListener.
 */
package com.evtavel.net.buz.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.ui.RoundImageView;

import java.util.List;

public class HxtAdapter extends BaseQuickAdapter<CaseDetailBean.DataBean.RoomsBean, BaseViewHolder> {
    private onItemClick listener;

    public HxtAdapter(List<CaseDetailBean.DataBean.RoomsBean> data) {
        super(R.layout.item_hxt, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final CaseDetailBean.DataBean.RoomsBean item) {
        RoundImageView hxt = helper.getView(R.id.img_hxjx1);
        TextView hxmc = helper.getView(R.id.tv_hxtitle1);
        TextView hxms = helper.getView(R.id.tv_hxms1);
        Glide.with(mContext).load(item.getImage()).into(hxt);
        hxms.setText(item.getDescription());
        // Joins room count, area and face with "丨", e.g. room 3, area 90 and face 南 give
        // "3居室丨90丨南".
        hxmc.setText(item.getRoom() + "居室丨" + item.getArea() + "丨" + item.getFace());
        hxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap is ignored.
                if (listener != null) {
                    listener.onClick(v, item.getImage());
                }
            }
        });

    }

    /**
     * Holds a single listener; calling again replaces the previous one.
     */
    public void onClickListener(onItemClick listener) {
        this.listener = listener;
    }


    public interface onItemClick {
        void onClick(View v, String url);
    }
}
