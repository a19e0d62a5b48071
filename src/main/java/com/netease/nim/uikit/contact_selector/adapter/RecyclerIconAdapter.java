/*
 * Shows a RecyclerView row of avatar images from the string items in the inherited datas list.
 * onCreateViewHolder inflates the icon layout into an ImageHolder, and onBindViewHolder loads each
 * item. With activityType 1 the string is an account id loaded by the head view. Any other type
 * treats it as an image address for Glide, which shows the group avatar on error.
 */
package com.netease.nim.uikit.contact_selector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class RecyclerIconAdapter extends BaseRecycleViewAdapter<String> {
    /**
     * Kept for Glide in onBindViewHolder; views are inflated from the parent's context instead.
     */
    private Context mContext;
    private int activityType;

    public RecyclerIconAdapter(Context context, int activityType) {
        mContext = context;
        this.activityType = activityType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false applies its layout parameters but leaves attaching to the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_icon, parent,
                false);

        ImageHolder holder = new ImageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder h = (ImageHolder) holder;
        String data = datas.get(position);
        if (activityType == 1) {
            h.headImageView.loadBuddyAvatar(data);
        } else {
            Glide.with(mContext).load(data).error(R.drawable.nim_avatar_group).into(h.headImageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null datas counts as zero rows, so an unfilled adapter shows nothing instead of
        // throwing.
        return datas == null ? 0 : datas.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        HeadImageView headImageView;

        public ImageHolder(View itemView) {
            super(itemView);
            headImageView = (HeadImageView) itemView.findViewById(R.id.headImageView);

        }
    }
}
