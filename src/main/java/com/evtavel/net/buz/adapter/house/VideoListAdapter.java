/*
 * Binds recommended video entries into list rows (thumbnail, title, type label, view count and
 * formatted duration), and a tap on a row opens that video's detail screen by id.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.VideoDetailsActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.VideoDetailsList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class VideoListAdapter extends BaseCommonAdapter<VideoDetailsList.RecomVideo> {


    public VideoListAdapter(Context context, List<VideoDetailsList.RecomVideo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final VideoDetailsList.RecomVideo item) {

        RoundedImageView iv = holder.getView(R.id.house_main_newHouse_ivIcon);

        GlideUtils.glideItemImage(mContext,item.imgUrl,iv);

        holder.setText(R.id.tv_title,item.title);
        holder.setText(R.id.tv_type,"类型："+item.type);
        holder.setText(R.id.tv_num,item.lookNumber+"次");

        // duration arrives as a string of whole seconds or similar units; a null or non-numeric
        // value throws here and the row is not bound.
        int times = Integer.parseInt(item.duration);

        DLog.log(times+"----------"+ Tool.getTime(times));
        holder.setText(R.id.iv_video,Tool.getTime(times));
        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so the listener captures this row's entry rather than a later
                // one.
                VideoDetailsActivity.start(mContext, item.id);
            }
        });


    }
}
