/*
 * Shows property news articles in a RecyclerView, one row per ArticleIndexData.CommunityNewsBean
 * held in the inherited datas list. Each row gets a title, a community name with its price, a
 * community image, the news text and its creation time. The row width depends on whether the list
 * holds one article or several, and tapping a row opens the news detail screen for that article's
 * id.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.housenews.HouseNewsDetailActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.house.ArticleIndexData;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;

/**
 * 楼盘资讯
 */
public class LoupzXunRecycleAdapter extends BaseRecycleViewAdapter<ArticleIndexData.CommunityNewsBean> {

    /**
     * Used to load row images and, on click, cast to Activity, so it must be an Activity or the
     * tap throws ClassCastException.
     */
    private Context mContext;

    public LoupzXunRecycleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_lpzxun, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        int type = getItemViewType(position);
        final ArticleIndexData.CommunityNewsBean data = datas.get(position);
        // Width comes from the view type: with a screen width of 1080, a single article gets 1080
        // - 45 = 1035 and several articles get 1080 - 78 = 1002 each.
        int w = type == 2 ? ScreenUtil.screenWidth - 78 : ScreenUtil.screenWidth - 45;
        // Height stays WRAP_CONTENT so each row grows with its bound text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewHolder.item.setLayoutParams(layoutParams);

        imageViewHolder.title.setText(data.title);
        // Name and price are joined with a middle dot; a null name or price shows as the text null
        // through string concatenation.
        imageViewHolder.tvCname.setText(data.communityName + "·" + data.price);
        GlideUtils.glideItemImage(mContext, data.communityImg, imageViewHolder.riv_img);
        imageViewHolder.tvNews.setText(data.news);
        imageViewHolder.tvTime.setText(data.timeCreate);

        imageViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseNewsDetailActivity.start((Activity) mContext, data.id, "3");
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on list size, not on position: every row is type 1 when there is
        // exactly one item and type 2 otherwise, so all rows share one width.
        return datas.size() == 1 ? 1 : 2;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView tvCname;
        TextView title;
        TextView tvNews;
        TextView tvTime;
        RoundedImageView riv_img;
        View item;
        int height;

        public ImageViewHolder(View convertView) {
            super(convertView);
            item = convertView.findViewById(R.id.item);
            title = convertView.findViewById(R.id.tv_title);
            tvCname = convertView.findViewById(R.id.tv_cName);
            riv_img = convertView.findViewById(R.id.riv_img);
            tvTime = convertView.findViewById(R.id.tv_time);
            tvNews = convertView.findViewById(R.id.tv_news);

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measured once, with no size limits and before any data is bound; rows do not take
            // this height, they wrap their bound content.
            item.measure(w, h);
            height = item.getMeasuredHeight();
            item.getMeasuredWidth();
        }
    }

}
