/*
 * Binds house video items into a RecyclerView, choosing between a large layout (type 1) and a
 * regular one (type 2) from the list size and the item's position. Both layouts are wrapped in the
 * same ImageViewHolder, and onBindViewHolder uses all of its views without null checks, so each
 * layout must supply those ids. Tapping a row opens the new-house detail screen, the avatar opens
 * the uploader's page, and the phone icon places a call.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class HouseVideoAdapter extends BaseRecycleViewAdapter<HouseDefault.DataBean.HouseVideo> {

    private Context mContext;

    /**
     * The context is later cast to Activity and BaseActivity in click handlers, so it must be a
     * BaseActivity.
     */
    public HouseVideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 gets the large layout; any other value, including whatever the base class
        // returns, gets the list layout.
        if (viewType == 1){
            view = View.inflate(parent.getContext(), R.layout.item_house_main_video, null);
        }else {
            view = View.inflate(parent.getContext(), R.layout.item_video_list, null);
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ImageViewHolder h = (ImageViewHolder) holder;
            final HouseDefault.DataBean.HouseVideo data = datas.get(position);
            h.title.setText(data.title);
            GlideUtils.glideItemImage(mContext, data.imgUrl, h.ivHouseIcon);
            h.tvName.setText(data.userName);
            // A view count of 0 hides the counter; otherwise 12 shows as "12观看".
            if (data.viewCount == 0) {
                h.tvNum.setVisibility(View.GONE);
            } else {
                h.tvNum.setVisibility(View.VISIBLE);
                h.tvNum.setText(data.viewCount + "观看");
            }
            h.tvTime.setText(Tool.getTime(data.duration));

            // The avatar and its click handler appear only when accId is non-empty.
            if (!Tool.isEmpty(data.accId)) {
                h.ivIcon.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(mContext, data.photo, h.ivIcon);
                h.ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeMainActivity.start((Activity) mContext, data.accId);
                    }
                });
            } else {
                h.ivIcon.setVisibility(View.GONE);
            }

            // Listeners are attached only in the visible branches; a recycled holder may keep an
            // old listener, but its view is hidden.
            if (!Tool.isEmpty(data.bigcode400)) {
                h.ivPhone.setVisibility(View.VISIBLE);
                h.ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tool.call400Phone((BaseActivity) mContext, data.bigcode400);
                    }
                });
            } else {
                h.ivPhone.setVisibility(View.GONE);
            }

            h.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type argument is always "3" for these rows.
                    NewHouseDetailsActivity.start(mContext, data.communityId,"3", data.title);
                }
            });

    }

    /**
     * Fewer than 6 items: an even count gives all type 2 (e.g. 4), and an odd count makes only
     * position 0 large (e.g. 5). Exactly 6 items: positions 0 and 3 are large. More than 6 items:
     * the base class decides.
     */
    @Override
    public int getItemViewType(int position) {
        int count = datas.size();
        if (count < 6){
            if (count%2 ==0){
                return 2;
            } else {
                if (position == 0){
                    return 1;
                } else {
                    return 2;
                }
            }
        } else if (count == 6){
            if (position == 0 || position == 3){
                return 1;
            } else {
                return 2;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces the list reference and rebinds every row rather than diffing.
     */
    @Override
    public void setDatas(List<HouseDefault.DataBean.HouseVideo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * One holder type serves both layouts, so a view missing from either layout stays null here.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RoundedImageView ivHouseIcon;
        public TextView tvName;
        public ImageView ivPhone;
        public RoundedImageView ivIcon;
        public TextView tvTime;
        public TextView tvNum;
        View item;

        public ImageViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            ivHouseIcon = (RoundedImageView) itemView.findViewById(R.id.house_main_newHouse_ivIcon);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
