/*
 * Lists CircleSort categories and highlights the row whose sort text equals the current selection.
 * A tap stores that row's sort as the new selection, redraws so the highlight moves, and then
 * reports the position to the listener. Rows whose sort is one of the three house categories also
 * show the gotoRight arrow.
 */
package com.evtavel.net.buz.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.listener.AdapterListener;

import java.util.Arrays;
import java.util.List;

public class CommunityTableActivityAdapter extends BaseListViewAdapter<CircleSort> {

    private String[] houseStr = {"合租", "整租", "出售"};
    /**
     * Fixed-size list view over houseStr, kept only for its contains check.
     */
    private List<String> houseList;

    class ViewHolder {
        TextView textView;
        View item;
        View gotoRight;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.text3);
            item = view.findViewById(R.id.item);
            gotoRight = view.findViewById(R.id.gotoRight);
        }
    }

    private AdapterListener listener;
    /**
     * Selection kept as text, not position; every row with a matching sort is highlighted, and a
     * null selection highlights none since TextUtils.equals handles null.
     */
    private String sort;

    public CommunityTableActivityAdapter(String sort, AdapterListener listener) {
        this.sort = sort;
        this.listener = listener;
        houseList = Arrays.asList(houseStr);
    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object o, int position, CircleSort data) {
        ViewHolder viewHolder = (ViewHolder) o;
        viewHolder.textView.setText(data.sort);
        viewHolder.textView.setTextColor(ContextCompat.getColor(viewHolder.textView.getContext(), TextUtils.equals(sort, data.sort) ? R.color.colorBackground : R.color.black_000000));
        // The arrow appears only for the exact strings 合租, 整租 and 出售.
        viewHolder.gotoRight.setVisibility(houseList.contains(data.sort) ? View.VISIBLE : View.GONE);
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and redrawn before the listener runs, so the listener's
                // work starts with the new highlight already requested.
                sort = data.sort;
                notifyDataSetChanged();
                listener.onclickItem(position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_text_left;
    }

}
