/*
 * Binds case entries to gsal_item rows: a thumbnail loaded with Glide, a title, a style line, and
 * three icons that show only when the case has a video, a VR link or a panorama. Tapping the row's
 * layout starts CaseDetaileActivity with the case id as the "id" extra. The click listener is set
 * again on every bind, so a recycled row opens the case it currently shows.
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
import com.evtavel.net.buz.entity.ZxgsDetail;
import com.evtavel.net.buz.ui.RoundImageView;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class ZxCaseAdapter extends BaseQuickAdapter<ZxgsDetail.MetaBean.CasesBean, BaseViewHolder> {

    public ZxCaseAdapter(List<ZxgsDetail.MetaBean.CasesBean> data) {
        super(R.layout.gsal_item, data);

    }
    @Override
    protected void convert(final BaseViewHolder helper, final ZxgsDetail.MetaBean.CasesBean community) {
        RoundImageView rimgCompy=((RoundImageView) helper.getView(R.id.rimg_compy));

        ImageView imgVr=((ImageView) helper.getView(R.id.img_vr));
        ImageView img360=((ImageView) helper.getView(R.id.img_360));
        ImageView imgVideo=((ImageView) helper.getView(R.id.img_video));
        TextView tvComname=((TextView) helper.getView(R.id.tv_comname));
        TextView tvStyle=((TextView) helper.getView(R.id.tv_style));

        LinearLayout rlLayout=((LinearLayout) helper.getView(R.id.rl_layout));

        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the context BaseQuickAdapter holds, and the id is read at tap time
                // from the case captured when the row was bound.
                Intent jumpSwitch = new Intent(mContext, CaseDetaileActivity.class);
                jumpSwitch.putExtra("id",community.getId());

                mContext.startActivity(jumpSwitch);
            }
        });
        if (community!=null) {

            if (community != null) {
                Glide.with(mContext)
                        .load(community.getThumb())
                        .into(rimgCompy);

                // Joins style, area in square metres and room with the 丨 separator; style A, area
                // 90 and room 3 give "A丨90㎡丨3".
                tvStyle.setText(community.getStyle()+"丨"+community.getArea()+"㎡丨"+community.getRoom());

            }
            // A null title clears the text view.
            if (community.getTitle()!=null){
                tvComname.setText(community.getTitle());
            } else {
                tvComname.setText("");
            }

        }
        // Each icon is set both ways on every bind, so a recycled row never keeps the previous
        // case's icon.
        if(Tool.isEmpty(community.getVideo())){
            imgVideo.setVisibility(View.GONE);
        }else {
            imgVideo.setVisibility(View.VISIBLE);
        }
        // VR is checked for null before Tool.isEmpty, and a null value hides the icon just as an
        // empty one does.
        if(community.getVr()!=null) {
            if (Tool.isEmpty(community.getVr())) {
                imgVr.setVisibility(View.GONE);
            } else {
                imgVr.setVisibility(View.VISIBLE);
            }
        }else {
            imgVr.setVisibility(View.GONE);
        }
        if(Tool.isEmpty(community.getPanorama())){
            img360.setVisibility(View.GONE);
        }else {
            img360.setVisibility(View.VISIBLE);
        }
    }



}
