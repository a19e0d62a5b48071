/*
 * Shows a horizontal strip of communities, each with its name and one of five default images
 * chosen by position; tapping an item opens the community show screen for that bean's id.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.util.UITool;

public class RecyclerViewImangeHorizontalAdapter2 extends BaseRecycleViewAdapter<CommunityBean> {
    private Context mContext;
    /**
     * Default images used in rotation, since the communities supply no image of their own here.
     */
    private int[] iconIds = {R.mipmap.default_1, R.mipmap.default_2, R.mipmap.default_3, R.mipmap.default_4, R.mipmap.default_5,};

    public RecyclerViewImangeHorizontalAdapter2(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_card2, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        final CommunityBean data = datas.get(position);
        UITool.setName(imageHolder.textView, data.name);

        // The image cycles every five rows: position 7 gives 7 % 5 = 2, which is default_3.
        imageHolder.mImageView.setImageResource(iconIds[position % iconIds.length]);

        // The click goes on the whole item container, not just the image, and captures this row's
        // bean so the id matches what is shown.
        imageHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommuntityShowActivity.start(mContext, data.id);
            }
        });

    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView textView;
        ImageView mImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.textView);
            item = itemView.findViewById(R.id.item);
        }
    }

}
