/*
 * Feeds a ViewPager with house images, turning a list of more than one url into a very long page
 * count so swiping appears to wrap around. Each page maps its position back into the url list by
 * modulo. Tapping an image opens a single-image screen with the house id and type when no preview
 * list is given, or a gallery of the preview list at the tapped index otherwise.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HousePicsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailPicsActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

public class HouseDetailsViewPagerAdapter extends PagerAdapter {


    private Context mContext;
    private ArrayList<String> mXList; //url
    private ArrayList<String> mYList; //要预览的图片url
    private LayoutInflater mInflater;
    private String houseId;
    private String houseType1;
    private int pos = 0;

    public HouseDetailsViewPagerAdapter(Context mContext, ArrayList<String> mXList, ArrayList<String> mYList) {
        this.mContext = mContext;
        this.mXList = mXList;
        this.mYList = mYList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds the house id and type that are sent to the single-image screen when the preview list is
     * empty.
     */
    public HouseDetailsViewPagerAdapter(Context mContext,
                                        ArrayList<String> x,
                                        ArrayList<String> y,
                                        int position,
                                        String houseId,
                                        String houseType1) {
        this.mContext = mContext;
        this.mXList = x;
        this.mYList = y;
        mInflater = LayoutInflater.from(mContext);
        this.pos = position;
        this.houseId = houseId;
        this.houseType1 = houseType1;
    }

    @Override
    public int getCount() {
        // Example: 3 urls give 30000 pages, so the user can swipe far in either direction; 1 url
        // gives a single page and an empty list gives none.
        if (mXList.size() > 1) {
            return mXList.size() * 10000;
        } else {
            return mXList.size();
        }

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView = mInflater.inflate(R.layout.house_details_viewpager, container, false);
        ImageView img = (ImageView) rootView.findViewById(R.id.img_house_details_viewpager);
        // The bottom bar in the page layout is hidden for every page.
        rootView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null preview list selects the single-image screen; otherwise the
                // gallery is opened.
                if (Tool.isEmptyList(mYList)) {
                    DLog.log(position % mXList.size() + "-------------");
                    if (Tool.isEmptyList(mXList)) {
                        return;
                    }
                    Log.i("====我是1===", new Gson().toJson(mXList));
                    Intent intent = new Intent(mContext, NewHouseDetailPicsActivity.class);
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("houseType1", houseType1);
                    // Example: page 7 with 3 urls maps to index 7 % 3 = 1.
                    intent.putExtra("imgUrl", mXList.get(position % mXList.size()));
                    mContext.startActivity(intent);
                } else {
                    Log.i("====我是2===", new Gson().toJson(mXList));
                    Intent intent = new Intent(mContext, HousePicsActivity.class);  //这里写需要传入的列表
                    intent.putExtra("pictures", mYList);
                    // The gallery's start index is computed against mXList's size, not mYList's.
                    intent.putExtra("position", position % mXList.size());
                    mContext.startActivity(intent);
                }
            }
        });
        // Loads the image for the wrapped index into the page, so each url repeats every
        // mXList.size() pages.
        GlideUtils.glideHouseItemIcon(mContext, mXList.get(position % mXList.size()), img);
        // The view must be added to the container before being returned as the page key.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object objects) {
        container.removeView((View) objects);
    }

}
