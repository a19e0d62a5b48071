/*
 * Shows category tabs, each a fifth of the screen wide, and highlights one selected index. A tap
 * reports its position to the AdapterListener. Unless selection is frozen, the tap also moves the
 * highlight and rebinds every row. setPosition lets the caller move the highlight directly;
 * setting it to 0 also freezes selection, so later taps only notify the listener.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.util.ScreenUtil;

import java.util.HashSet;
import java.util.Set;

public class CommunityTagRecyclerViewAdapter extends BaseRecycleViewAdapter<CircleSort> {

    private Context context;

    private AdapterListener listener;

    /**
     * Holds the selected index. Every write clears it first, so it holds one entry at most; it
     * starts at 0 so the first tab is highlighted.
     */
    private Set<Integer> positionSet = new HashSet<>();

    // when set, a click no longer moves the selection
    private boolean noFresh = false;

    public CommunityTagRecyclerViewAdapter(Context ctx, AdapterListener listener) {
        this.context = ctx;
        this.listener = listener;

        positionSet.add(0);
    }

    /**
     * Position 0 freezes selection against taps and any other position unfreezes it; either way
     * the highlight moves to the given index and every row is rebound.
     */
    public void setPosition(int position) {
        if (position == 0) {
            noFresh = true;
        } else {
            noFresh = false;
        }
        positionSet.clear();
        positionSet.add(position);
        this.notifyDataSetChanged();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout item;
        LinearLayout textBody;
        View line;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text1);
            item = (LinearLayout) view.findViewById(R.id.item);
            textBody = (LinearLayout) view.findViewById(R.id.textBody);
            line = view.findViewById(R.id.line);
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            // Each tab is a fifth of ScreenUtil.screenWidth: at 1080 px each is 216 px, so five
            // tabs fill the width.
            layoutParams.width = ScreenUtil.screenWidth / 5;
            item.setLayoutParams(layoutParams);
            line.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_community, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextViewHolder viewHolder = (TextViewHolder) holder;
        final CircleSort data = datas.get(position);

        viewHolder.textView.setText(data.sort);

        // Selected tabs get white bold text at textSize_32 on colorBackground. Unselected tabs get
        // black regular text at textSize_30 on white. Both branches set every property because
        // holders are reused across positions.
        if (positionSet.contains(position)) {
            viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
            viewHolder.textView.getPaint().setFakeBoldText(true);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground));
            viewHolder.textBody.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textView.getResources().getDimension(R.dimen.textSize_32));
        } else {
            viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.black_000000));
            viewHolder.textView.getPaint().setFakeBoldText(false);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textView.getResources().getDimension(R.dimen.textSize_30));
            viewHolder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.black_000000));
            viewHolder.textBody.setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff));
        }

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter position is read at tap time, not captured at bind time, and taps
                // whose position is no longer inside the data are ignored.
                if(viewHolder.getAdapterPosition()>=datas.size()){
                    return;
                }

                // The listener is told before the highlight moves, and is told even while
                // selection is frozen.
                if (listener != null) {
                    listener.onclickItem(viewHolder.getAdapterPosition());
                }

                if (!noFresh) {
                    positionSet.clear();
                    positionSet.add(viewHolder.getAdapterPosition());

                    noFresh = false;
                    // All rows are rebound so that the previously selected tab also loses its
                    // highlight.
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

}
