/*
 * Renders each section as a RecyclerView row: a tag heading over a GridView in which each cell
 * shows one media entry with an overlay icon chosen by the tag. Floor-plan tags, which contain 户型,
 * use one column and show each entry's description; other sections use three columns. Tapping a
 * cell turns its row and cell position into an index in the flat list the activity builds in the
 * same order. That index and the current house type are returned with result code 9, and the
 * activity finishes.
 */
package com.evtavel.net.buz.activity.zx;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

public class PicsListAdapter2 extends BaseRecycleViewAdapter<ImageItemInfo> {

    private NewHousePicsListActivity2 mContext;
    /**
     * Set through getHouseType and copied into the result Intent on every cell tap.
     */
    private String houseType1;
    /**
     * Holds the flat index computed in the cell click handler.
     */
    private int pp;

    public PicsListAdapter2(NewHousePicsListActivity2 mContext){
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_pic_list, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // datas is the list passed to setDatas; its order matches the section tabs.
        final ImageItemInfo entity = datas.get(position);
        viewHolder.tvTag.setText(entity.tag);
        Log.i("====我是户型图===",new Gson().toJson(entity.data));
        Log.i("====我是户型图2222===",new Gson().toJson(entity.tag));
        // A new grid adapter is made on each bind, given the row position so that clicks can sum
        // the entries of earlier rows.
        PicsGridViewAdapter adapter = new PicsGridViewAdapter(mContext,entity.data,position,entity.tag);
        viewHolder.gvPics.setAdapter(adapter);

        // Uses contains rather than equals, so any tag that includes 户型 gets one column.
        if (entity.tag.contains("户型")){
            viewHolder.gvPics.setNumColumns(1);
        }else{
            viewHolder.gvPics.setNumColumns(3);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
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

    private class PicsGridViewAdapter extends BaseAdapter {

        private Context context;
        /**
         * Position of the owning row in datas, used as the number of earlier rows to sum.
         */
        private int mNum;
        private String mTag;
        private ArrayList<ImageItemInfo.ImageItemInfoXin> mData = new ArrayList<>();

        public PicsGridViewAdapter(Context context, ArrayList<ImageItemInfo.ImageItemInfoXin> datas, int num, String mTag) {
            this.context = context;
            this.mData = datas;
            this.mTag = mTag;
            this.mNum = num;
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
            // Inflates and caches the view lookups once per new cell; a recycled convertView
            // reuses its cached holder.
            if(convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_pics_grid, null);
                holder = new ViewHolder();
                holder.text =convertView.findViewById(R.id.tv_info);
                holder.mImg =  (ImageView) convertView.findViewById(R.id.iv_img);
                holder.mVideo = (ImageView) convertView.findViewById(R.id.iv_video);
                holder.img_vr = (ImageView) convertView.findViewById(R.id.img_vr);
                holder.img_360 = (ImageView) convertView.findViewById(R.id.img_360);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageItemInfo.ImageItemInfoXin entity = mData.get(position);
            // Every branch sets all three overlays, so a recycled cell never keeps an icon from
            // its previous tag.
            if(mTag.equals("视频")){
                holder.mVideo.setVisibility(View.VISIBLE);
                holder.img_vr.setVisibility(View.GONE);
                holder.img_360.setVisibility(View.GONE);
            }else if(mTag.equals("VR")){
                holder.mVideo.setVisibility(View.GONE);
                holder.img_vr.setVisibility(View.VISIBLE);
                holder.img_360.setVisibility(View.GONE);
            }else if(mTag.equals("全景")){
                holder.mVideo.setVisibility(View.GONE);
                holder.img_vr.setVisibility(View.GONE);
                holder.img_360.setVisibility(View.VISIBLE);
            }else{
                holder.mVideo.setVisibility(View.GONE);
                holder.img_vr.setVisibility(View.GONE);
                holder.img_360.setVisibility(View.GONE);
            }

            // Loads img, or imgUrl when img is empty, with placeholder and error drawables.
            GlideUtils.loadImageViewLoding(context,
                    Tool.isEmpty(entity.img)?entity.imgUrl:entity.img,
                    holder.mImg,
                    R.mipmap.holder_rect,
                    R.mipmap.error_rect);

            if (mTag.contains("户型")){
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(entity.desc);
            }else{
                holder.text.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 计算在全部图片中的位置并返回
                    pp = 0;
                    for (int i=0;i< mNum;i++){
                        pp = pp + datas.get(i).data.size();
                    }
                    pp = pp +position;
                    Intent intent = new Intent();
                    intent.putExtra("position", pp);
                    intent.putExtra("houseType1",houseType1);
                    // Result code 9 carries position and houseType1 back to the caller before this
                    // screen closes.
                    mContext.setResult(9, intent);
                    mContext.finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView mImg,img_vr,img_360;
            TextView text;
            ImageView mVideo;
        }
    }

    /**
     * Stores the house type used in later click results; setClickTop calls this whenever the
     * selected type changes.
     */
    public void getHouseType(String houseType1){
        this.houseType1 = houseType1;
    }
}
