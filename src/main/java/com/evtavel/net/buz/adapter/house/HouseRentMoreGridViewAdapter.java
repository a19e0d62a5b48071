/*
 * Shows a grid of buttons labelled with each HouseDataBean's name and highlights at most one. The
 * entry whose position equals mSelectedPosition gets black text on the yellow selected shape, and
 * every other entry gets gray text on the gray shape.
 */
package com.evtavel.net.buz.adapter.house;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

public class HouseRentMoreGridViewAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.HouseDataBean> {

    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called. That
     * call redraws the whole grid.
     */
    private int mSelectedPosition = -1;

    public void setSelectedPosition(int position) { //设置列表的position方法
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Object createViewHolder(View v, int pos) {
        return new ViewHolder(v);
    }

    @Override
    public void showItemData(Object obj, int pos, HouseHeaderEntity.DataBean.HouseDataBean button) {
         ViewHolder viewHolder = (ViewHolder) obj;

        boolean sel = mSelectedPosition == pos;

        viewHolder.mTextView.setText(button.name);
        viewHolder.mTextView.setTextColor(Color.parseColor(sel ? "#000000" : "#888888"));
        viewHolder.mTextView.setBackgroundResource(sel ? R.drawable.shape_house_selected_button_yellow : R.drawable.shape_house_rent_button_gray);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.layout_house_rent_button_view;
    }

    class ViewHolder {
        TextView mTextView;

        public ViewHolder(View v) {
            mTextView = (TextView) v.findViewById(R.id.tv_house_rent_button_view);
        }
    }
}
