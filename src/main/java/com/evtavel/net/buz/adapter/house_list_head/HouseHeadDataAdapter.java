/*
 * Renders house-data filter options as grid cells, giving a cell the chosen look when its entity
 * is flagged checked or when its row equals the one index held in selectedItem. Because the two
 * tests are combined, any number of checked cells plus the selected row can appear chosen at the
 * same time.
 */
package com.evtavel.net.buz.adapter.house_list_head;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

public class HouseHeadDataAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.HouseDataBean> {

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object mObjectViewHolder, int position, HouseHeaderEntity.DataBean.HouseDataBean item) {
        ViewHolder holder = (ViewHolder) mObjectViewHolder;

        holder.mTextView.setText(item.name);
        // A chosen cell gets #0097FF text and the framed drawable. For example, with selectedItem
        // 3, row 3 and every checked row turn blue while the other rows stay #303133 on the plain
        // background.
        holder.mTextView.setTextColor(Color.parseColor(item.isChecked || selectedItem == position ? "#0097FF" : "#303133"));
        holder.mTextView.setBackgroundResource(item.isChecked || selectedItem == position ? R.drawable.frame_0097ff_e5f4ff_10px : R.drawable.bg_f5f7fa_all10px);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_filter_acom_grid;
    }

    /**
     * -1 matches no row, since list positions start at 0, so only checked entities are highlighted
     * until a selection is set.
     */
    private int selectedItem = -1;

    public void setSelectedItem(int selectedItem) {
        // Redraws the rows right away, so the old row loses the highlight and the new row gains
        // it.
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView mTextView;

        public ViewHolder(View itemView) {
            mTextView = itemView.findViewById(R.id.house_acom_tvId);
        }
    }
}
