/*
 * Shows a list of CommunityBean entries as cards, each with a coloured circle holding a short
 * label, a name and the latest post line. Tapping a card opens CommuntityShowActivity for that
 * community with the extra argument 1. The rows come from the datas list of
 * BaseRecycleViewAdapter, and every row uses the item_community_attention layout.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.util.Tool;

public class CommunityNewAddRecyclerViewAdapter extends BaseRecycleViewAdapter<CommunityBean> {
    /**
     * Used only to start the community screen when a card is tapped.
     */
    private Context context;
    public CommunityNewAddRecyclerViewAdapter(Context context){
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_attention, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        final CommunityBean data = datas.get(position);
        imageHolder.textViewName.setText(!TextUtils.isEmpty(data.name) ? data.name : Tool.getResousString(R.string.default_name));
        if (!TextUtils.isEmpty(data.icon)) {
            // mutate() gives this view its own copy of the background drawable, so setting one
            // row's colour does not change rows that share the same resource. The icon field holds
            // a hex colour without '#': "FF8800" becomes "#FF8800". Empty icons fall back to
            // "#1EA1F3".
            GradientDrawable myGrad = (GradientDrawable) imageHolder.headLL.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#" + data.icon));
        } else {
            GradientDrawable myGrad = (GradientDrawable) imageHolder.headLL.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#1EA1F3"));
        }
        // Uses nFirst if set. Otherwise it takes the first character of name when name has more
        // than one character ("Park" gives "P"). Otherwise, including for a one-character or
        // missing name, it uses the default_first_text resource.
        imageHolder.headText.setText(!TextUtils.isEmpty(data.nFirst) ? data.nFirst : (data.name != null && data.name.length() > 1) ? data.name.substring(0, 1) : Tool.getResousString(R.string.default_first_text));
        imageHolder.textViewCount.setText(!TextUtils.isEmpty(data.lastMoment) ? data.lastMoment : "");
        imageHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommuntityShowActivity.start(context, data.id, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView headText;
        LinearLayout headLL;
        TextView textViewName;
        TextView textViewCount;
        LinearLayout root;
        public ImageViewHolder(View view) {
            super(view);
            headText = (TextView)view.findViewById(R.id.headText);
            headLL = (LinearLayout)view.findViewById(R.id.headLL);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewCount = (TextView) view.findViewById(R.id.textViewCount);
            root = (LinearLayout)view.findViewById(R.id.root);
            // lin_view is hidden in every card of this list.
            view.findViewById(R.id.lin_view).setVisibility(View.GONE);
        }
    }
}
