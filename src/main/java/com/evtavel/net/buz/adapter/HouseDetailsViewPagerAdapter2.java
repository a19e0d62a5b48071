/*
 * Supplies an image carousel to a ViewPager from the image URLs in mXList. For more than one image
 * it reports ten thousand times as many pages and maps each page back to an image with a modulo,
 * so the pager can keep being swiped past the last image. Each page is inflated with its bottom
 * bar hidden, loaded through GlideUtils and added to the container, and destroyItem removes it
 * again.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.ArrayList;

public class HouseDetailsViewPagerAdapter2 extends PagerAdapter {
    /**
     * Points at the image of the most recently instantiated page, which may be a neighbour the
     * pager created ahead of the visible one.
     */
    public ImageView imageView;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mXList;
    private ArrayList<String> mYList;
    private String houseId;
    private String houseType1;

    private int pos = 0;

    public HouseDetailsViewPagerAdapter2(Context mContext, ArrayList<String> mXlist, ArrayList<String> mYlist) {
        this.mContext = mContext;
        this.mXList = mXlist;
        this.mYList = mYlist;
        mInflater = LayoutInflater.from(mContext);
    }

    public HouseDetailsViewPagerAdapter2(Context mContext, ArrayList<String> mXlist, ArrayList<String> mYlist, int pos, String houseId, String houseType1) {
        this.mContext = mContext;
        this.mXList = mXlist;
        this.mYList = mYlist;
        mInflater = LayoutInflater.from(mContext);
        this.pos = pos;
        this.houseId = houseId;
        this.houseType1 = houseType1;
    }

    @Override
    public int getCount() {
        // Example: 3 images give 30000 pages; a single image gives 1 page, so it does not scroll,
        // and an empty list gives 0.
        if (mXList.size() > 1) {
            return mXList.size() * 10000;
        } else {
            return mXList.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.house_details_viewpager, container, false);
        imageView = (ImageView) view.findViewById(R.id.img_house_details_viewpager);
        View rl_bottom = view.findViewById(R.id.rl_bottom);
        rl_bottom.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Page 7 with 3 images shows image 7 % 3 = 1, the second one.
        GlideUtils.glideHouseItemIcon(mContext, mXList.get(position % mXList.size()), imageView);
        container.addView(view);
        // The inflated view itself serves as the page key, matched by identity in
        // isViewFromObject.
        return view;
    }

    // 滑动切换的时候销毁当前的组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(HouseDetailsViewPagerAdapter2.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
