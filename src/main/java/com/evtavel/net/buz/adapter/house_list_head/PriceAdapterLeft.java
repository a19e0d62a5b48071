/*
 * Lists price options as plain strings on white rows, colouring the row at selectedItemPrice1
 * #0097FF and the rest #303133. The same index also drives getSelectedItem, so the highlighted row
 * and the returned price always match.
 */
package com.evtavel.net.buz.adapter.house_list_head;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;

public class PriceAdapterLeft extends BaseListViewAdapter<String> {

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object mObjectViewHolder, int position, String item) {
        ViewHolder holder = (ViewHolder) mObjectViewHolder;
        // The text comes from getItem(position) rather than from the item argument.
        holder.mTextView.setText(getItem(position));

        holder.mTextView.setTextColor(Color.parseColor(selectedItemPrice1 == position ? "#0097FF" : "#303133"));
        holder.mTextView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_acom_item01;
    }

    /**
     * Starts at 0, so the first price is both highlighted and returned by getSelectedItem before
     * any choice is made.
     */
    private int selectedItemPrice1 = 0;

    public void setSelectedItemPrice1(int selectedItemPrice1) {
        this.selectedItemPrice1 = selectedItemPrice1;
        // Redraws at once, so the highlight follows the new index without the caller refreshing.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView mTextView;

        public ViewHolder(View itemView) {
            mTextView = itemView.findViewById(R.id.house_acom_tvId);
        }
    }

    /**
     * Returns the string at the current index. For example, after setSelectedItemPrice1(2), it
     * returns the third entry.
     */
    public String getSelectedItem() {
        return getItem(selectedItemPrice1);
    }
}
