/*
 * Shows pictures in groups: one RecyclerView row per ImageItemInfo, with its tag as a header above
 * a GridView of its pictures. Groups whose tag contains "户型" get one column with captions; other
 * groups get three columns without captions. Tapping a picture works out its index across all
 * groups laid end to end. It returns that index and houseType1 to the hosting activity with result
 * code 9, then finishes the activity. houseType1 is whatever getHouseType last stored, or null if
 * it was never called.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHousePicsListActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

public class PicsListAdapter extends BaseRecycleViewAdapter<ImageItemInfo> {
    /**
     * Typed as the activity itself because a tap calls setResult and finish on it.
     */
    private NewHousePicsListActivity mContext;
    private String houseType1;

    public PicsListAdapter(NewHousePicsListActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(parent.getContext(), R.layout.item_pic_list, null);

        final ImageViewHolder holder = new ImageViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imgHolder = (ImageViewHolder) holder;
        ImageItemInfo imageItemInfo = datas.get(position);
        imgHolder.tvTag.setText(imageItemInfo.tag);
        // Each bind gives a new grid adapter this group's pictures, tag and row position. The
        // position is needed later to count the pictures in the groups before it.
        PicsGridViewAdapter adapter = new PicsGridViewAdapter(mContext, imageItemInfo.data, position, imageItemInfo.tag);
        imgHolder.gvPics.setAdapter(adapter);

        if (imageItemInfo.tag.contains("户型")){
            // Column count is set in both branches because rows are reused.
            imgHolder.gvPics.setNumColumns(1);
        }else {
            imgHolder.gvPics.setNumColumns(3);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Acts as a setter: it stores the value sent back with the picked index.
     */
    public void getHouseType(String houseType1) {
        this.houseType1 = houseType1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        GridView gvPics;

        public ImageViewHolder(View itemView) {
            super(itemView);

            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            gvPics = (GridView) itemView.findViewById(R.id.gv_pics);
        }
    }

    /**
     * Shared by all grid adapters and recomputed from zero on every tap.
     */
    private int index;

    private class PicsGridViewAdapter extends BaseAdapter {
        private ArrayList<ImageItemInfo.ImageItemInfoXin> mData = new ArrayList<>();
        private Context context;
        private String mTag;
        private int mNum;


        public PicsGridViewAdapter(Context context, ArrayList<ImageItemInfo.ImageItemInfoXin> list, int num, String tag) {
            this.context = context;
            mData = list;
            mTag = tag;
            mNum = num;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with the outer activity, while image loading uses the context field.
                convertView = View.inflate(mContext, R.layout.item_pics_grid, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv_info);
                holder.mImg = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.mVideo = (ImageView) convertView.findViewById(R.id.iv_video);
                convertView.setTag(holder);
            }
            // Reading the holder back from the tag covers both fresh and recycled views.
            holder = (ViewHolder) convertView.getTag();

            ImageItemInfo.ImageItemInfoXin imageItemInfoXin = mData.get(position);

            // The video marker shows only for items with a non-empty duration.
            if (!Tool.isEmpty(imageItemInfoXin.duration)){
                holder.mVideo.setVisibility(View.VISIBLE);
            }else {
                holder.mVideo.setVisibility(View.GONE);
            }

            // Uses img, and falls back to imgUrl when Tool.isEmpty reports img empty.
            GlideUtils.loadImageViewLoding(context, Tool.isEmpty(imageItemInfoXin.img)?imageItemInfoXin.imgUrl:imageItemInfoXin.img, holder.mImg, R.mipmap.holder_rect, R.mipmap.error_rect);
            if (mTag.contains("户型")) {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(imageItemInfoXin.desc);
            } else {
                holder.text.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = 0;

                    // Adds up the picture counts of every group before this one and then adds this
                    // picture's position. For example, with groups of 4, 6 and 3 pictures, a tap
                    // on position 2 in group 2 gives 4 + 6 + 2 = 12. The counts come from datas as
                    // it is at tap time.
                    for (int i = 0; i < mNum; i++) {
                        index += datas.get(i).data.size();
                    }

                    index += position;

                    Intent intent = new Intent();
                    intent.putExtra("position", index);
                    intent.putExtra("houseType1", houseType1);
                    mContext.setResult(9, intent);
                    mContext.finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView mImg;
            ImageView mVideo;
        }
    }
}
