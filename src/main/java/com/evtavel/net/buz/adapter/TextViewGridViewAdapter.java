/*
 * Shows category names as a single-select set of labels, with the selected position in blue and
 * the rest in black. Position 0 starts selected. A tap reports the position to the
 * AdapterListener, then makes it the only selected one and redraws every label.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.listener.AdapterListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标题
 */
public class TextViewGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CircleSort> mData;
    private AdapterListener listener;

    /**
     * Holds at most one position after any tap. It stores indexes, not items, so calling setData
     * with a new list keeps the same index highlighted.
     */
    private Set<Integer> positionSet = new HashSet<>();

    public TextViewGridViewAdapter(Context context, AdapterListener listener) {
        this.context = context;
        positionSet.add(0);
        this.listener = listener;
    }

    public void setData(List<CircleSort> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no stale listener
        // or colour carries over between rows.
        View contentView = View.inflate(context, R.layout.item_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.text1);
        View view = contentView.findViewById(R.id.line);
        view.setVisibility(View.GONE);
        textView.setTextSize(12.0f);
        textView.setText(mData.get(position).sort);
        if (positionSet.contains(position)) {
            textView.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.black_000000));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclickItem(position);
                }
                positionSet.clear();
                positionSet.add(position);
                notifyDataSetChanged();
            }
        });
        return contentView;
    }
}
