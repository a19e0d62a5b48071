/*
 * Binds case entries to gsal_item rows for BaseQuickAdapter. Each bind makes the row open
 * CaseDetaileActivity with the case id under "id" and fills the thumbnail, style line and title
 * only when the case has a company. It also shows the video, VR and 360 badges depending on
 * whether those fields are empty.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.zx.CaseDetaileActivity;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.ui.RoundImageView;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<CaseDetailBean.MetaBean.CasesBean, BaseViewHolder> {


    /**
     * Holds only the image view of the most recent bind; each convert reassigns it.
     */
    private RoundImageView rimg_compy;

    public CaseAdapter(List<CaseDetailBean.MetaBean.CasesBean> data) {
        super(R.layout.gsal_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CaseDetailBean.MetaBean.CasesBean item) {
        rimg_compy = helper.getView(R.id.rimg_compy);
        ImageView img_vr = helper.getView(R.id.img_vr);
        ImageView img_360 = helper.getView(R.id.img_360);
        ImageView im_video = helper.getView(R.id.img_video);
        TextView tv_title = helper.getView(R.id.tv_comname);
        TextView tv_content = helper.getView(R.id.tv_style);
        LinearLayout ll= helper.getView(R.id.rl_layout);
        // The click listener is rebound on every bind, so a recycled row opens the case it now
        // shows.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaseDetaileActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
        if (item == null) {
            return;
        }
        // Thumbnail and style line are set only when the case has a company; otherwise both
        // are cleared.
        if (item.getCompany() != null) {
            Glide.with(mContext).load(item.getThumb()).into(rimg_compy);
            // Joins style, area and room with fixed separator characters, appending a further
            // character after the area.
            tv_content.setText(item.getStyle() + "\u4e28" + item.getArea() + "\u33a1\u4e28" + item.getRoom());
        } else {
            // Loading a null model clears the view, so a recycled row does not keep an earlier
            // case's thumbnail.
            Glide.with(mContext).load((String) null).into(rimg_compy);
            tv_content.setText("");
        }
        //视频
        if(Tool.isEmpty(item.getVideo())){
            im_video.setVisibility(View.GONE);
        }else{
            im_video.setVisibility(View.VISIBLE);
        }
        //VR
        if(item.getVr()!=null){
            if(Tool.isEmpty(item.getVr())){
                img_vr.setVisibility(View.GONE);
            }else{
                img_vr.setVisibility(View.VISIBLE);
            }
        }else{
            img_vr.setVisibility(View.GONE);
        }
        //360
        if(Tool.isEmpty(item.getPanorama())){
            img_360.setVisibility(View.GONE);
        }else{
            img_360.setVisibility(View.VISIBLE);
        }


        // The title, like the thumbnail, is only shown when a company is present.
        tv_title.setText(item.getCompany() != null ? item.getTitle() : "");
    }
}
