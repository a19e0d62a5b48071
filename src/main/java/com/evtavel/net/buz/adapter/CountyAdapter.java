/*
 * Shows ScreenBean names as tappable area labels using BaseQuickAdapter with the item_area layout.
 * A tap on the text passes only that item's name, not its position or object, to the optional
 * listener set through setOnItemClickListener.
 */
package com.evtavel.net.buz.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.ScreenBean;

import java.util.List;

public class CountyAdapter extends BaseQuickAdapter<ScreenBean,BaseViewHolder> {

    private onItemClickListener onItemClickListener;


    public CountyAdapter(List<ScreenBean> data) {
        super(R.layout.item_area,data);
    }

    /**
     * The listener can be set or replaced after rows are bound, since it is read at tap time.
     */
    public void setOnItemClickListener(CountyAdapter.onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ScreenBean item) {
        TextView textView = helper.getView(R.id.tv_area);
        textView.setText(item.getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener has been set.
                if (onItemClickListener != null){
                    onItemClickListener.onClick(item.getName());
                }
            }
        });
    }


    /**
     * The callback receives only the name string, so two items with the same name cannot be told
     * apart.
     */
    public  interface  onItemClickListener{
        void onClick(String county);
    }

    private int mLayoutPosition;
}
