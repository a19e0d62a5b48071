/*
 * Inflates the house-list filter panels and header views without a parent, then gives each one
 * fixed layout params so the caller can add it to a container. Because the root is null, the
 * layouts' own root layout attributes are ignored, and the params set here take their place. Three
 * sizings are used: full width with wrap-content height, full width with a fixed 600 height
 * through Tool.getPx, or full size in both directions. Several methods inflate the same layout
 * with the same params.
 */
package com.evtavel.net.buz.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;

public class HouseListHeadViewTool {

    /**
     * Full width and wrap-content height, as LinearLayout params.
     */
    public static void setViewLayoutParams(View v) {
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Full width and a fixed height of Tool.getPx(600, false), for panels that should not grow
     * with their content.
     */
    public static void setViewLayoutParams2(View v) {
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.getPx(600,false)));
    }
    
    /**
     * Uses plain ViewGroup params that fill the parent in both directions, unlike the LinearLayout
     * params used elsewhere.
     */
    public static View getFiltrateViewBody01(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_acom_content01, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Sets the same params as setViewLayoutParams, written out inline.
     */
    public static View getListViewFiltrateView(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_filter_list, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return v;
    }
    public static View getPriceFiltrateView01(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_acom_item02, null);
        setViewLayoutParams(v);
        return v;
    }
    public static View geAcreageFiltrateView(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_filter_grid, null);
        setViewLayoutParams(v);
        return v;
    }
    /**
     * The area panel gets the fixed-height sizing instead of wrap-content.
     */
    public static View geAreaFiltrateView(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_area, null);
        setViewLayoutParams2(v);
        return v;
    }
    public static View getPriceFiltrateView02(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_acom_item02, null);
        setViewLayoutParams(v);
        return v;
    }
    /**
     * Same layout as getListViewFiltrateView, but with the fixed 600 height.
     */
    public static View getListViewFiltrateView2(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_filter_list, null);
        setViewLayoutParams2(v);
        return v;
    }
    /**
     * Same layout and sizing as geAcreageFiltrateView.
     */
    public static View geAcreageFiltrateView2(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.house_filter_grid, null);
        setViewLayoutParams(v);
        return v;
    }
    /**
     * Returns the full-width, wrap-content filter list from getListViewFiltrateView.
     */
    public static View geRentAndSaleView2(LayoutInflater layoutInflater){
        View v = getListViewFiltrateView(layoutInflater);
        return v;
    }
    /**
     * The "more" header uses full width and wrap-content height.
     */
    public static View geMoreView(LayoutInflater layoutInflater){
        View v = layoutInflater.inflate(R.layout.layout_house_more_head_view, null);
        setViewLayoutParams(v);
        return v;
    }
}
