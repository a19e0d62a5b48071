/*
 * Binds video items to RecyclerView cards, and tapping a card opens BoutiqueVideoDetailActivity
 * for that item's id. Card width depends on the view type, and the view type depends only on how
 * many items there are. A lone card is narrower by 45 px, and each card in a longer list is
 * narrower by 78 px. Height comes from the holder's own measurement, made when the holder is
 * created. mContext must be a BaseActivity, because the click handler casts it.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

public class BoutiqueVideoRecycleAdapter extends BaseRecycleViewAdapter<CircleDetailInfo> {
    private Context mContext;

    public BoutiqueVideoRecycleAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML root's layout params are not applied;
        // onBindViewHolder sets them instead.
        View view = View.inflate(parent.getContext(), R.layout.item_xguan_video, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder holder1 = (ImageViewHolder) holder;
        final CircleDetailInfo info = datas.get(position);
        int width;
        // On a 1080 px screen, several items give 1002 px cards and a single item gives a 1035 px
        // card.
        if (getItemViewType(position) == 2) {
            width = ScreenUtil.screenWidth - 78;
        } else {
            width = ScreenUtil.screenWidth - 45;
        }
        // Forces the width but keeps the natural height measured in the holder, so cards of one
        // layout share one height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, holder1.height);
        holder1.item.setLayoutParams(lp);
        // With a type label, Tool.SJ gets 40; without one, the label is hidden and Tool.SJ gets 0.
        if (!Tool.isEmpty(info.type)) {
            holder1.tvType.setVisibility(View.VISIBLE);
            holder1.tvType.setText(info.type);
            Tool.SJ(mContext, holder1.title, info.title, 40);
        } else {
            holder1.tvType.setVisibility(View.GONE);
            Tool.SJ(mContext, holder1.title, info.title, 0);
        }

        GlideUtils.glideItemImage(mContext, info.imgUrl, holder1.ivHouseIcon);
        // An empty count and a count of "0" both hide the count block.
        if (Tool.isEmpty(info.lookNumber)) {
            holder1.llNum.setVisibility(View.GONE);
        } else if (info.lookNumber.equals("0")) {
            holder1.llNum.setVisibility(View.GONE);
        } else {
            holder1.llNum.setVisibility(View.VISIBLE);
            holder1.tvNum.setText(info.lookNumber);
        }
        // A non-empty duration must parse as an int, or Integer.parseInt throws
        // NumberFormatException during bind.
        if (!Tool.isEmpty(info.duration)) {
            holder1.tvTime.setVisibility(View.VISIBLE);
            holder1.tvTime.setText(Tool.getTime(Integer.parseInt(info.duration)));
        } else {
            holder1.tvTime.setVisibility(View.GONE);
        }

        holder1.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the adapter was built with a Context that is not a
                // BaseActivity.
                BoutiqueVideoDetailActivity.start((BaseActivity) mContext, info.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by the total count, not by position, so every row gets the same type: 1 for a
        // single item, 2 otherwise.
        if (datas.size() == 1) {
            return 1;
        } else {
            return 2;
        }

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        View item;
        RoundedImageView ivHouseIcon;
        TextView title, tvTime, tvType, tvNum;
        View llNum;
        int height;

        public ImageViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            title = (TextView) view.findViewById(R.id.tv_title);
            tvType = (TextView) view.findViewById(R.id.tv_vType);
            ivHouseIcon = (RoundedImageView) view.findViewById(R.id.house_main_newHouse_ivIcon);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            llNum = view.findViewById(R.id.ll_num);

            // Measuring with UNSPECIFIED specs gives the item's natural size before any parent
            // constrains it; only the height is kept.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //测量
            item.measure(w, h);
            //得到测量的高
            height = item.getMeasuredHeight();
            //得到测量的宽
            int width = item.getMeasuredWidth();

        }

    }


}
