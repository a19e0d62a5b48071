/*
 * Binds video items to list rows showing a cover image, title, type label, view count and
 * duration. Each row's views are looked up once in ImageViewHolder. The holder also measures the
 * item without limits when it is created and keeps the measured height.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

public class BoutiqueVideoListAdapter extends BaseListViewAdapter<CircleDetailInfo> {
    private Context mContext;

    public BoutiqueVideoListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ImageViewHolder(view);
    }

    @Override
    public void showItemData(Object holder, int position, CircleDetailInfo item) {
        ImageViewHolder holder1 = (ImageViewHolder) holder;

        int width = ScreenUtil.screenWidth - 45;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, holder1.height);
        // Pads 45 px on the left, top and right, with none at the bottom.
        holder1.item.setPadding(45, 45, 45, 0);
        // The title always goes through Tool.SJ with 40, whether or not a type is present.
        Tool.SJ(mContext, holder1.title, item.title, 40);
        holder1.tvType.setText(item.type);
        GlideUtils.glideItemImage(mContext, item.imgUrl, holder1.ivHouseIcon);
        // A missing count or a count of "0" hides the count block.
        if (item.lookNumber == null || item.lookNumber.equals("0")) {
            holder1.llNum.setVisibility(View.GONE);
        } else {
            holder1.llNum.setVisibility(View.VISIBLE);
            holder1.tvNum.setText(item.lookNumber);
        }
        // A missing duration leaves the time blank; otherwise it must be an integer string.
        holder1.tvTime.setText(TextUtils.isEmpty(item.duration) ? "" : Tool.getTime(Integer.parseInt(item.duration)));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_xguan_video;
    }

    /**
     * The holder extends RecyclerView.ViewHolder, but this list adapter only uses it to cache
     * views.
     */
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

            // An UNSPECIFIED spec with size 0 lets the item report its natural size. If the
            // layout's content needs 300 px, height becomes 300.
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
