/*
 * Pages a fixed list of prebuilt LinearLayout views in a ViewPager, adding and removing them as
 * pages scroll in and out, and forcing the existing pages to be rebuilt after a data change.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HouseMainFragmentHouseAdapter extends PagerAdapter {
    private List<LinearLayout> mList = new ArrayList<>();

    private int mChildCount = 0;

    public HouseMainFragmentHouseAdapter(Context context, List<LinearLayout> list) {
        this.mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
