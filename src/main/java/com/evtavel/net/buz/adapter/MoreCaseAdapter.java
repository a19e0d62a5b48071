/*
 * Fills each case row of a quick-adapter list from a ZxABean.DataBean: thumbnail, title, room,
 * area and style texts, the company name and avatar, and three badge icons. Each badge is shown or
 * hidden depending on whether the video, VR or panorama field is empty. Tapping a row opens
 * CaseDetaileActivity with the item's id as the "id" extra. The image and badge fields are
 * reassigned on every convert call, so they only refer to the views of the row bound last.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.zx.CaseDetaileActivity;
import com.evtavel.net.buz.entity.ZxABean;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.ui.RoundImageView;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class MoreCaseAdapter extends BaseQuickAdapter<ZxABean.DataBean,BaseViewHolder> {

    private RoundImageView img;
    private ImageView img_vr,img_360,img_video;
    public MoreCaseAdapter( List<ZxABean.DataBean> list) {
        // The layout passed to the base class is inflated for every row, and all the view ids used
        // in convert are looked up inside it.
        super(R.layout.rv_fimentitem, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ZxABean.DataBean community) {
        LinearLayout lin_zxdetail = (LinearLayout) helper.getView(R.id.lin_zxdetail);
        // A new listener is attached on each bind and replaces the previous one, so a recycled row
        // opens the case that is bound to it now, not the one it showed before.
        lin_zxdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaseDetaileActivity.class);
                intent.putExtra("id",community.getId());
                mContext.startActivity(intent);
            }
        });

        img = (RoundImageView) helper.getView(R.id.zxal_img);
        // Glide ties the request to the target view, so a new load replaces any load still pending
        // from the row's previous item.
        Glide.with(mContext).load(community.getThumb()).into(img);

        helper.setText(R.id.tv_titleal, community.getTitle());
        helper.setText(R.id.tv_type3, community.getRoom());
        helper.setText(R.id.tv_type2, community.getArea());
        helper.setText(R.id.tv_type1, community.getStyle());

        CircleImageView cimg = (CircleImageView) helper.getView(R.id.cimg);
        img_vr = (ImageView) helper.getView(R.id.img_vr);
        img_360 = (ImageView) helper.getView(R.id.img_360);
        img_video = (ImageView) helper.getView(R.id.img_video);
        // The company name and avatar are set when a company is present, and cleared otherwise.
        if(community.getCompany()!=null){
            helper.setText(R.id.tv_commname,community.getCompany().getName());
            Glide.with(mContext).load(community.getCompany().getAvatar()).into(cimg);
        }else{
            helper.setText(R.id.tv_commname, "");
            // The cast picks the String overload of load, because a bare null would match several
            // overloads and not compile.
            Glide.with(mContext).load((String) null).into(cimg);
        }

        // Every badge gets an explicit visibility in both branches, because recycled rows would
        // otherwise keep the previous item's badge state.
        if (Tool.isEmpty(community.getVideo())){
            img_video.setVisibility(View.GONE);
        }else{
            img_video.setVisibility(View.VISIBLE);
        }

        // A null VR value hides the badge without calling Tool.isEmpty, and an empty one hides it
        // too.
        if (community.getVr()!=null){
            if (Tool.isEmpty(community.getVr())){
                img_vr.setVisibility(View.GONE);
            }else{
                img_vr.setVisibility(View.VISIBLE);
            }
        }else{
            img_vr.setVisibility(View.GONE);
        }



        if (Tool.isEmpty(community.getPanorama())){
            img_360.setVisibility(View.GONE);
        }else{
            img_360.setVisibility(View.VISIBLE);
        }


    }
}
