/*
 * Lists ScreenBean names in item_area rows through BaseQuickAdapter. Tapping a name's TextView
 * passes that name string to the registered onItemClickListener. The listener is optional, and
 * taps do nothing when none is set.
 */
package com.evtavel.net.buz.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.ScreenBean;

import java.util.List;

public class SecondAreaAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {

    private int mLayoutPosition;
    private onItemClickListener onItemClickListener;

    public SecondAreaAdapter(List<ScreenBean> data) {
        super(R.layout.item_area, data);

    }

    public void setOnItemClickListener(com.evtavel.net.buz.adapter.SecondAreaAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScreenBean item) {
        final TextView tvArea = helper.getView(R.id.tv_area);
        tvArea.setText(item.getName());
        // The field is read when the tap happens, so a listener set after rows are bound still
        // receives their taps.
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(item.getName());
                }
            }
        });
    }

    /**
     * The type parameter receives the tapped item's name.
     */
    public interface onItemClickListener {
        void onClick(String type);
    }
}
