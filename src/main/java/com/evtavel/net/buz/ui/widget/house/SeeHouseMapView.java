/*
 * Embeds a Baidu map preview that cannot be moved or zoomed, marks the user's position and places
 * one numbered pin per community, and opens the full map screen when tapped. The two-argument
 * constructor inflates the layout, hooks the click area and builds the map through initMapView.
 * setData then replaces the community pins and zooms to fit them. The host must forward setResume,
 * setPause and setDestroy from its own lifecycle. Each of these is null-guarded, because the other
 * constructors build no map.
 */
package com.evtavel.net.buz.ui.widget.house;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseMapDetailsActivity;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class SeeHouseMapView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private TextureMapView mMapView;
    private LinearLayout mMapContainer;
    private LinearLayout mMapClick;
    private BaiduMapOptions mBaiduMapOptions;
    private BaiduMapController mMapController;
    private List<Marker> mMarkerList;
    /**
     * The position marker; setData leaves it on the map when it removes the old pins.
     */
    private Marker mMyMarker;
    private BaiduMap mBaiduMap;
    private ArrayList<SeeHouseListEntity.TourBean.CommunityBean> mData;
    private String mTitle;

    public SeeHouseMapView(Context context) {
        super(context);
    }

    public SeeHouseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_see_house_map_view, null);

        mMapContainer = (LinearLayout) inflate.findViewById(R.id.mapContainer_see_house_map_view);
        mMapClick = (LinearLayout) inflate.findViewById(R.id.mapClick_see_house_map_view);
        mMapClick.setOnClickListener(this);

        addView(inflate);
        initMapView();
    }

    private void initMapView() {
        mMapView = new TextureMapView(mContext, mapOptions());
        mBaiduMap = mMapView.getMap();
        mMapController = new BaiduMapController(mContext, mBaiduMap);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        mMapView.setLayoutParams(layoutParams);
        mMapContainer.addView(mMapView);

        mMarkerList = new ArrayList<>();
        // Index 0 holds latitude and index 1 longitude. If either is empty, no position marker is
        // added and mMyMarker stays null.
        String lat = Tool.getGpsLanLog().get(0);
        String lon = Tool.getGpsLanLog().get(1);

        if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lon)){
            Double la = Double.parseDouble(lat);
            Double lo = Double.parseDouble(lon);
            // addMarker is given longitude first, then latitude.
            Marker marker_my = mMapController.addMarker(lo,la,"positon",70,70, R.drawable.wodeweizhi);
            mMarkerList.add(marker_my);
            mMyMarker = marker_my;
        }
    }

    public SeeHouseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(ArrayList<SeeHouseListEntity.TourBean.CommunityBean> data,String title) {
        mTitle=title;
        // The title is stored even for a null or empty list, but in that case the old pins and
        // mData are left as they were.
        if (data == null || data.size() == 0) return;
        mData=data;
        if(mMarkerList == null) {
            mMarkerList = new ArrayList<>();
        }
        // Removes earlier pins from the map but keeps the position marker. Clearing the list
        // afterwards also drops that marker from mMarkerList, so zoomToSpan fits only the
        // community pins.
        for (Marker old : mMarkerList) {
            if (old != null && old != mMyMarker) {
                old.remove();
            }
        }
        mMarkerList.clear();
        for (int i = 0; i < data.size(); i++) {
            // Labels count from 1, so three communities get pins labelled 1, 2 and 3 in list
            // order.
            Marker marker = mMapController.addSelfMarker(data.get(i).lon, data.get(i).lat, "", ""+(i+1), "");
            mMarkerList.add(marker);
        }
         mMapController.zoomToSpan(mMarkerList);
    }
    private BaiduMapOptions mapOptions() {
        // Built once and cached. All gestures and the zoom controls are turned off, so the user
        // cannot pan, rotate or zoom the preview.
        if (mBaiduMapOptions == null) {
            mBaiduMapOptions = new BaiduMapOptions();
            mBaiduMapOptions.overlookingGesturesEnabled(false);
            mBaiduMapOptions.rotateGesturesEnabled(false);
            mBaiduMapOptions.scrollGesturesEnabled(false);
            mBaiduMapOptions.zoomControlsEnabled(false);
            mBaiduMapOptions.zoomGesturesEnabled(false);
        }
        return mBaiduMapOptions;
    }

    @Override
    public void onClick(View v) {
        // Passes mData as it is, which stays null until setData receives a non-empty list.
        SeeHouseMapDetailsActivity.start(mContext,mData,mTitle);
    }

    public void setResume(){
        if(mMapView!=null){
            mMapView.onResume();
        }
    }

    public void setPause(){
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    public void setDestroy(){
        if(mMapView!=null){
            mMapView.onDestroy();
        }
        if(mMapController!=null){
            mMapController.destroey();
        }
    }
}
