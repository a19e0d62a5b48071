/*
 * Shows a list of tour communities as numbered markers on a Baidu map and zooms so that all
 * markers fit on screen. start packs the list and a title into the Intent, and onCreate reads them
 * back. initView then builds the map view and its controller, and only after that does setMapData
 * place the markers, because it needs the controller. The map view's pause, resume and destroy
 * follow the activity lifecycle, and the controller is released on destroy.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.BaiduMapController;

import java.util.ArrayList;
import java.util.List;

public class SeeHouseMapDetailsActivity extends BaseActivity{
    private AppTitleBar mTitleBar;
    private ArrayList<SeeHouseListEntity.TourBean.CommunityBean> mData;
    private FrameLayout mMapContainer;
    private TextureMapView mMapView;
    private BaiduMapController mMapController;
    private String mTitle;
    /**
     * 将所有的mark放到里面，用来缩放地图以显示全部mark
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    /**
     * The list travels as a serializable Intent extra; "data" and "title" are the keys that
     * onCreate reads back.
     */
    public static void start(Context context, ArrayList<SeeHouseListEntity.TourBean.CommunityBean> data, String title){
        Intent intent = new Intent(context, SeeHouseMapDetailsActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_see_house_details_activity);
        mData = (ArrayList<SeeHouseListEntity.TourBean.CommunityBean>) getIntent().getSerializableExtra("data");
        mTitle = getIntent().getStringExtra("title");
        initView();
        setMapData();
    }

    private void setMapData() {
        // Null or empty data leaves the map with no markers and no zoom change.
        if(mData == null || mData.size() == 0) return;
        for (int i = 0; i < mData.size(); i++) {
            // Each marker is labelled with its 1-based position, so the first community shows 1
            // and the second shows 2, and it carries the community name. Longitude is passed
            // before latitude.
            Marker marker = mMapController.addSelfMarker(mData.get(i).lon, mData.get(i).lat, "", (i+1) + "", mData.get(i).communityName);
            mMarkerList.add(marker);
        }

        // Fits the view to every marker added above.
        mMapController.zoomToSpan(mMarkerList);
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_see_house_details_activity);
        // A null or empty title falls back to the default 看房路线.
        mTitleBar.setTitle(TextUtils.isEmpty(mTitle) ? "看房路线" : mTitle);


        mMapContainer = (FrameLayout) findViewById(R.id.mapContainer_see_house_details_activity);
        // The map view is created in code with custom options rather than in the layout, then
        // added to fill the container.
        mMapView = new TextureMapView(this, mapOptions());
        BaiduMap baiduMap = mMapView.getMap();
        mMapController = new BaiduMapController(this, baiduMap);

        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mMapView.setLayoutParams(mapParams);
        mMapContainer.addView(mMapView);
    }

    private BaiduMapOptions mapOptions(){
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        // Turns off the map's built-in zoom buttons.
        baiduMapOptions.zoomControlsEnabled(false);
        return baiduMapOptions;
    }

    @Override
    protected void onPause() {
        // Forwards the activity lifecycle to the map view so that it pauses and resumes together
        // with the screen.
        super.onPause();
        if(mMapView != null){
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMapView != null){
            mMapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the map view first, then releases the controller that was built on its map.
        super.onDestroy();
        if(mMapView != null){
            mMapView.onDestroy();
        }
        if(mMapController != null){
            mMapController.destroey();
        }
    }
}
