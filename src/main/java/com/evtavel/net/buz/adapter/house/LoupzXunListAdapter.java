/*
 * Binds community news items to list rows through the base list adapter, which gets holders from
 * createViewHolder and hands each item to showItemData. Each row shows the community image, the
 * title, the community name and price joined by a middle dot, the news text and its creation time.
 * The holder measures its item view once when built and keeps that height.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.ArticleIndexData;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;

/**
 * 楼盘资询
 */
public class LoupzXunListAdapter extends BaseListViewAdapter<ArticleIndexData.CommunityNewsBean> {

    /**
     * Used only to load the community image.
     */
    private Context mContext;

    public LoupzXunListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ImageViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, int position, ArticleIndexData.CommunityNewsBean data) {
        ImageViewHolder h = (ImageViewHolder) holder;

        int width = ScreenUtil.screenWidth - 45;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, h.height);
        // Padding is in raw pixels: 45 on left, top and right, none at the bottom.
        h.item.setPadding(45, 45, 45, 0);
        GlideUtils.glideItemImage(mContext, data.communityImg, h.riv_img);
        h.title.setText(data.title);
        // Name "X" and price "Y" show as "X·Y".
        h.tvCname.setText(data.communityName + "·" + data.price);
        h.tvNews.setText(data.news);
        h.tvTime.setText(data.timeCreate);

    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_lpzxun;
    }

    /**
     * Extends RecyclerView.ViewHolder only as a view cache; showItemData receives it as a plain
     * Object and casts it back.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView title;
        TextView tvCname;
        RoundedImageView riv_img;
        TextView tvTime;
        TextView tvNews;

        int height;

        public ImageViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tvCname = (TextView) itemView.findViewById(R.id.tv_cName);
            riv_img = (RoundedImageView) itemView.findViewById(R.id.riv_img);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNews = (TextView) itemView.findViewById(R.id.tv_news);

            // Both specs are UNSPECIFIED with size 0, so measure gives the item its natural size
            // without parent limits; it runs before the view is attached, and height keeps that
            // value.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            item.measure(w, h);
            height = item.getMeasuredHeight();

        }
    }

}
