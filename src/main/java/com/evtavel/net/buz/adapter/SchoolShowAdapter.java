/*
 * Shows a school as four text columns: country, province, city and school name.
 * BaseListViewAdapter calls createViewHolder to cache the views from convertView, and then
 * showItemData fills them from the SchoolBean. getItemLayoutId returns the same layout for every
 * position.
 */
package com.evtavel.net.buz.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.SchoolBean;
import com.evtavel.net.buz.listener.AdapterListener;

public class SchoolShowAdapter extends BaseListViewAdapter<SchoolBean> {

    private AdapterListener listener;

    public SchoolShowAdapter(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The fields map to the layout ids one to four in the same order as the four displayed fields.
     */
    class ViewHolder {
        TextView one;
        TextView two;
        TextView three;
        TextView four;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.one = convertView.findViewById(R.id.one);
        holder.two = convertView.findViewById(R.id.two);
        holder.three = convertView.findViewById(R.id.three);
        holder.four = convertView.findViewById(R.id.four);
        return holder;
    }

    @Override
    public void showItemData(Object viewHolder, int position, SchoolBean data) {
        // The cast relies on createViewHolder having produced this holder type for the same
        // layout.
        ViewHolder holder = (ViewHolder) viewHolder;
        setText(holder.one, data.country);
        setText(holder.two, data.province);
        setText(holder.three, data.city);
        setText(holder.four, data.schoolName);
    }

    /**
     * Null or empty values clear whatever text the view already shows.
     */
    private void setText(TextView textV, String str) {
        if (!TextUtils.isEmpty(str)) {
            textV.setText(str);
        } else {
            textV.setText("");
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        // position is ignored, so every row uses one layout and one holder type.
        return R.layout.item_school_show;
    }
}
