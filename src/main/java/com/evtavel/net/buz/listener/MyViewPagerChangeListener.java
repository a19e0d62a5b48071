/*
 * Lets a subclass react only to page selection: onPageSelected forwards the new position to
 * myOnPageSelected, while scroll-progress and scroll-state callbacks are ignored.
 */
package com.evtavel.net.buz.listener;

import android.support.v4.view.ViewPager;

/**
 * 只用于滑动变化监听,viewpager的change用此
 */

public abstract class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        myOnPageSelected(position);
    }

    public abstract void myOnPageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
