/*
 * Lists SelfTypeBean entries by name. The row at selectedItem is shown in black text on #efefef,
 * and all other rows in #535353 on white. No entity flag takes part, and the index starts at -1,
 * so no row is marked at first.
 */
package com.evtavel.net.buz.adapter.house_list_head;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.SelfTypeBean;

public class HouseHeadDataSelfAdapter extends BaseListViewAdapter<SelfTypeBean> {
    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object mObjectViewHolder, int position, SelfTypeBean item) {
        ViewHolder holder = (ViewHolder) mObjectViewHolder;
        holder.mTextView.setText(item.name);
        // Text and background switch on the same position test, so a row changes both together.
        // For example, with selectedItem 0, only row 0 is black on #efefef.
        holder.mTextView.setTextColor(selectedItem == position ? Color.BLACK : Color.parseColor("#535353"));
        holder.mTextView.setBackgroundColor(selectedItem == position ? Color.parseColor("#efefef") : Color.WHITE);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_acom_item01;
    }

    private int selectedItem = -1;

    public void setSelectedItem(int selectedItem) {
        // Takes effect only when rows are next bound, because nothing here redraws the list.
        this.selectedItem = selectedItem;
    }

    class ViewHolder {
        TextView mTextView;

        public ViewHolder(View itemView) {
            mTextView = itemView.findViewById(R.id.house_acom_tvId);
        }
    }
}
