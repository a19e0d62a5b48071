/*
 * Shows community members in a RecyclerView, one row each with avatar, nickname and a call button.
 * Tapping the avatar opens the member's profile screen for their accId, and tapping the call
 * button dials the member. setDatas replaces the list and, when a layout manager and listener were
 * given, checks after layout whether every row fits fully on screen and reports it to the
 * listener. That check posts to the RecyclerView stored by onAttachedToRecyclerView, so the
 * adapter must be attached before setDatas is called with a listener present.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class HouseMainAgentAdapter extends BaseRecycleViewAdapter<CommunityMember> {

    /**
     * Used for image loading and as the host of the click handlers, which cast it to Activity for
     * avatar taps and to BaseActivity for call taps.
     */
    private Context mContext;
    /**
     * Read only by setDatas' visibility check; when null, that check is skipped.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GoneVisibleMoreListencer mGoneVisibleMoreListencer;
    private RecyclerView mRecyclerView;

    /**
     * With this constructor the layout manager and listener stay null, so setDatas only swaps the
     * data and refreshes.
     */
    public HouseMainAgentAdapter(Context context) {
        this.mContext = context;
    }

    public HouseMainAgentAdapter(Context context, LinearLayoutManager linearLayoutManager, GoneVisibleMoreListencer goneVisibleMoreListencer) {
        this.mContext = context;
        this.mLinearLayoutManager = linearLayoutManager;
        this.mGoneVisibleMoreListencer = goneVisibleMoreListencer;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_main_agent, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        final CommunityMember data = datas.get(position);
        UITool.setName(holder.textView, data.nick);
        GlideUtils.glideIcon(mContext, data.icon, holder.mImageView);
        // Listeners are set again on every bind, so a recycled holder always acts on the member it
        // now shows.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start((Activity) mContext, data.accId);
            }
        });
        holder.callItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 400 number is preferred; the plain mobile field is dialed only when
                // mobile400Play is null or empty.
                if (!TextUtils.isEmpty(data.mobile400Play)) {
                    Tool.call400Phone((BaseActivity) mContext, data.mobile400Play);
                } else {
                    Tool.callPhone((BaseActivity) mContext, data.mobile);
                }
            }
        });
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView mImageView;
        TextView textView;
        View callItem;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (RoundedImageView) itemView.findViewById(R.id.house_main_agent_ivIcon);
            textView = (TextView) itemView.findViewById(R.id.house_main_agent_tvName);
            callItem = itemView.findViewById(R.id.house_main_agent_call);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so setDatas can post its visibility check to this list.
        mRecyclerView = recyclerView;
    }

    @Override
    public void setDatas(List<CommunityMember> datas) {
        this.datas = datas;
        // The refresh is requested before the check is posted, so the posted run sees the new item
        // count.
        notifyDataSetChanged();
        if (mGoneVisibleMoreListencer != null && mLinearLayoutManager != null) {
            // Posted to the list, so it runs once the list has been laid out with the new items.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // If no item is fully visible, this is -1, so totalItemCount becomes 0.
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = lastVisibleItemPosition + 1;
                    int itemCount = mLinearLayoutManager.getItemCount();
                    // An empty list has nothing hidden, so the listener is told false.
                    if (itemCount == 0) {
                        mGoneVisibleMoreListencer.viewChangeListence(false);

                    } else {
                        // Example: with 5 items and rows 0 to 4 fully shown, 4 + 1 = 5 equals the
                        // count, so false; if only rows 0 to 2 are fully shown, 3 differs from 5,
                        // so true.
                        if (totalItemCount == itemCount) {
                            mGoneVisibleMoreListencer.viewChangeListence(false);
                        } else {
                            mGoneVisibleMoreListencer.viewChangeListence(true);
                        }
                    }
                }
            });
        }

    }

    /**
     * Callback for setDatas' check: true when at least one item is not fully visible, false when
     * all are or the list is empty.
     */
    public interface GoneVisibleMoreListencer {
        void viewChangeListence(boolean isGoneVisible);
    }
}
