/*
 * Horizontal strip of visitor avatars: a fixed first image followed by up to six rounded
 * thumbnails loaded from the visitors' icon URLs. Only the two-argument constructor, used when
 * inflating from XML, inflates the layout and looks up the views, and setData relies on that.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class NearVisitorView extends LinearLayout {
    private LinearLayout mImgParent;
    private RoundedImageView mFirstImg;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HouseDefault.DataBean.VisitorsBean> mDataList;

    public NearVisitorView(Context context) {
        super(context);
    }

    public NearVisitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.near_visitor_view_layout, null);
        addView(view);
        initView(view);
    }

    public NearVisitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView(View view) {
        mFirstImg = (RoundedImageView) view.findViewById(R.id.imgFirst_near_visitor_view);
        mImgParent = view.findViewById(R.id.imgParent_near_visitor_view);
    }

    public void setData(List<HouseDefault.DataBean.VisitorsBean> list, boolean hideFirst) {
        mDataList = list;
        // hideFirst only skips setting the fixed picture; it does not change the first image's
        // visibility.
        if (mFirstImg != null && !hideFirst) {
            mFirstImg.setImageResource(R.drawable.newzhiyeguwen);
        }
        // When Tool.isEmptyList reports the list empty, addImg is skipped, so thumbnails from an
        // earlier call stay.
        if (!Tool.isEmptyList(mDataList)) {
            addImg();
        }
    }

    // 最多显示6张访客头像
    private void addImg() {
        // Clearing first keeps repeated setData calls from stacking thumbnails; with 9 visitors
        // only the first 6 are added.
        mImgParent.removeAllViews();
        int len = mDataList.size() > 6 ? 6 : mDataList.size();
        for (int i = 0; i < len; i++) {
            RoundedImageView imageView = new RoundedImageView(mContext);
            imageView.setCornerRadius(8);
            // Each thumbnail is 85 by 70 in the units Tool.getPx converts, with corners rounded by
            // 8.
            imageView.setLayoutParams(new LayoutParams(Tool.getPx(85, true), Tool.getPx(70, false)));
            GlideUtils.glideHouseItemIcon(getContext(), mDataList.get(i).icon, imageView);
            mImgParent.addView(imageView);
        }
    }



}
