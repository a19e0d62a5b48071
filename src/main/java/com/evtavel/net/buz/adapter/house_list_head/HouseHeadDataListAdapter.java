/*
 * Renders house-data options as list rows whose background style is fixed by the type passed to
 * the constructor. Type 1 keeps a constant gray background, and any other type shades chosen rows
 * #efefef on white. In every mode the text turns #0097FF when the entity is checked or its row
 * equals selectedItem.
 */
package com.evtavel.net.buz.adapter.house_list_head;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;

public class HouseHeadDataListAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.HouseDataBean>{
    /**
     * Set only by the constructor. 1 selects the fixed-gray style and every other value selects
     * the shaded style.
     */
    private int mType = 0;
    public HouseHeadDataListAdapter(int type){
        this.mType = type;
    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object mObjectViewHolder, int position, HouseHeaderEntity.DataBean.HouseDataBean item) {
        ViewHolder holder = (ViewHolder) mObjectViewHolder;
        holder.mTextView.setText(item.name);

        holder.mTextView.setTextColor(Color.parseColor(item.isChecked || selectedItem == position ? "#0097FF" : "#303133"));
        // For example, a checked item shows blue text on gray under type 1, and blue text on
        // #efefef under type 0.
        if(mType == 1){
            holder.mTextView.setBackgroundResource(R.color.gray_F5F7FA);
        }else {
            holder.mTextView.setBackgroundColor(item.isChecked || selectedItem == position ? Color.parseColor("#efefef") : Color.WHITE);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_acom_item01;
    }

    /**
     * -1 matches no row, so until it is set only checked entities are highlighted.
     */
    private int selectedItem = -1;
    public void setSelectedItem(int selectedItem) {
        // Stores the index without redrawing, so the caller must refresh the list for the change
        // to show.
        this.selectedItem = selectedItem;
    }

    class ViewHolder {
        TextView mTextView;

        public ViewHolder(View itemView) {
            mTextView = itemView.findViewById(R.id.house_acom_tvId);
        }
    }
}
