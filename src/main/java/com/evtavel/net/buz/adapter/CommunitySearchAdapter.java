/*
 * Binds CityArea rows into a single-choice list whose displayed field depends on the type given at
 * construction: 1 shows cityArea, 2 shows businessArea, 3 shows name in the larger layout. A row
 * tap first reports the position to the AdapterListener. It then makes that position the only
 * highlighted one and redraws every row, so the previous pick goes back to black.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CityArea;
import com.evtavel.net.buz.listener.AdapterListener;

import java.util.HashSet;
import java.util.Set;

public class CommunitySearchAdapter extends BaseListViewAdapter<CityArea> {

    private AdapterListener listener;
    private int type;
    private Context context;
    /**
     * Positions drawn in the highlight colour; the click handler clears it before adding, so it
     * holds at most one entry after any tap.
     */
    private Set<Integer> positionSet = new HashSet<>();

    /**
     * Only empties the highlight set and does not call notifyDataSetChanged, so rows change colour
     * on the next bind, not immediately.
     */
    public void setPositionSet() {
        positionSet.clear();
    }

    public CommunitySearchAdapter(int type, Context context, AdapterListener listener) {
        this.listener = listener;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemLayoutId(int position) {
        // Only type 3 uses the big layout; every other value, including 1 and 2, uses the standard
        // one.
        if (type == 3)
            return R.layout.item_text_comnunity_big_left;
        return R.layout.item_text_comnunity_left;
    }

    @Override
    public Object createViewHolder(View view, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.textView = (TextView) view.findViewById(R.id.text1);
        viewHolder.item = (LinearLayout) view.findViewById(R.id.item);
        return viewHolder;
    }

    @Override
    public void showItemData(Object o, final int position, CityArea data) {
        ViewHolder viewHolder = (ViewHolder) o;
        // Only types 1, 2 and 3 set the text; any other type leaves the TextView as inflated or
        // recycled.
        if (type == 1) {
            viewHolder.textView.setText(data.cityArea);
        } else if (type == 2) {
            viewHolder.textView.setText(data.businessArea);
        } else if (type == 3)
            viewHolder.textView.setText(data.name);
        // Both colours are set explicitly because row views are reused, and a recycled row could
        // still carry the highlight colour.
        if (positionSet.contains(position)) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.colorBackground));
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black_000000));
        }
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the tap before the highlight moves; the redraw afterwards
                // repaints every visible row with the new single-entry set.
                listener.onclickItem(position);
                positionSet.clear();
                positionSet.add(position);
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder {
        TextView textView;
        LinearLayout item;
    }

}
