/*
 * Lists surrounding-area entries by their getName text. The row at selectedItem gets #0097FF text
 * and the others get #303133, all on one constant #F5F7FA background. The selection is held only
 * as an index, not on the entities.
 */
package com.evtavel.net.buz.adapter.house_list_head;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

public class HouseHeadDataSurroundAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.SurroundingBean> {
    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object mObjectViewHolder, int position, HouseHeaderEntity.DataBean.SurroundingBean item) {
        ViewHolder holder = (ViewHolder) mObjectViewHolder;
        holder.mTextView.setText(item.getName());

        // For example, with selectedItem 1, only the second entry turns blue. The background
        // colour is the same for every row.
        holder.mTextView.setTextColor(Color.parseColor(selectedItem == position ? "#0097FF" : "#303133"));
        holder.mTextView.setBackgroundColor(Color.parseColor("#F5F7FA"));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_acom_item01;
    }

    /**
     * -1 leaves every entry unhighlighted until a selection is set.
     */
    private int selectedItem = -1;

    public void setSelectedItem(int selectedItem) {
        // Only records the index. The caller must refresh the list for the colour change to
        // appear.
        this.selectedItem = selectedItem;
    }

    class ViewHolder {
        TextView mTextView;

        public ViewHolder(View itemView) {
            mTextView = itemView.findViewById(R.id.house_acom_tvId);
        }
    }

}
