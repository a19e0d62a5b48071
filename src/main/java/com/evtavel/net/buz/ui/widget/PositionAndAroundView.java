/*
 * Shows an address text, a static Baidu map and a row of shortcut pictures, and opens
 * ExploreAroundActivity at the stored coordinates when the address, the map or a shortcut is
 * tapped. Only the two-argument constructor builds anything: it inflates the layout, wires the
 * views and the map in initView, then installs the address and map-touch listeners in initData.
 * Callers push data through setAddress and setLatLng, which fill mDoubleLat and mDoubleLng, the
 * coordinates every launch reads. The host forwards its lifecycle to setResume, setPause and
 * setDestroy, which drive the map view and reset the single-launch flag.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class PositionAndAroundView extends RelativeLayout implements View.OnClickListener {
    private Context mActivity;
    private View mView;
    private TextView mTvAddress, mTvTitleBig, mTvTitleLittle;
    private double mDoubleLat, mDoubleLng;
    private RelativeLayout mMapParent, mAddressParent;
    private LinearLayout mMapParent1, mPicturesParent;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapOptions mBaiduMapOptions;
    private BaiduMapController mMapController;
    /**
     * Set by the first map touch; only setResume clears it again.
     */
    private boolean mTouch;//防止多次点击打开多个页面
    /**
     * Eight shortcut ids; initView makes this view the click listener of each, and index 2 is the
     * one hidden when the header data has no subway list.
     */
    private int[] picsId = {R.id.pic1_view_position_and_around, R.id.pic2_view_position_and_around, R.id.pic3_view_position_and_around, R.id.pic4_view_position_and_around, R.id.pic5_view_position_and_around, R.id.pic6_view_position_and_around, R.id.pic7_view_position_and_around, R.id.pic8_view_position_and_around};

    /**
     * Builds nothing: views, map and controller stay null, which setAddress and the lifecycle
     * methods tolerate through their null checks.
     */
    public PositionAndAroundView(Context context) {
        super(context);
    }

    public PositionAndAroundView(final Context context, AttributeSet attrs) {
        super(context, attrs);


        mActivity = context;
        // Inflated without a parent and then added, so the root's size comes from addView defaults
        // rather than its XML layout attributes.
        mView = LayoutInflater.from(context).inflate(R.layout.view_position_and_around, null);
        addView(mView);
        // initView must run before initData, because initData attaches listeners to mAddressParent
        // and mBaiduMap, which initView creates.
        initView(mView);
        initData();
    }

    /**
     * Like the one-argument constructor, this inflates nothing.
     */
    public PositionAndAroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mark picks the title: true shows the big title and hides the little one, false does the
     * reverse. The address text is set either way.
     */
    public void setAddress(String address, boolean mark) {
        if (mTvAddress != null)
            mTvAddress.setText(address);

        if (mark) {
            if (mTvTitleBig != null && mTvTitleLittle != null) {
                mTvTitleBig.setVisibility(VISIBLE);
                mTvTitleLittle.setVisibility(GONE);
            }
        } else {
            if (mTvTitleBig != null && mTvTitleLittle != null) {
                mTvTitleLittle.setVisibility(VISIBLE);
                mTvTitleBig.setVisibility(GONE);
            }
        }

    }

    /**
     * Returns without change when either string is null or empty, so coordinates stay at their
     * previous values (0 before the first call). A non-numeric string makes Double.parseDouble
     * throw NumberFormatException.
     */
    public void setLatLng(String lat, String lng) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) return;

        mDoubleLat = Double.parseDouble(lat);

        mDoubleLng = Double.parseDouble(lng);

        // Centers the map on the point at zoom 18, then drops a marker there. addMarker receives
        // longitude before latitude, the reverse of the LatLng order.
        mMapController.moveMap(new LatLng(mDoubleLat, mDoubleLng), 18);

        mMapController.addMarker(mDoubleLng, mDoubleLat, "positon", 70, 70, R.drawable.loupanweizhi);
    }

    private void initView(View view) {
        mTvTitleBig = (TextView) view.findViewById(R.id.titleBig);
        mTvTitleLittle = (TextView) view.findViewById(R.id.titleLittle);
        mTvAddress = (TextView) view.findViewById(R.id.address_view_position_and_around);
        mMapParent = (RelativeLayout) view.findViewById(R.id.mapParent_view_position_and_around);
        mMapParent1 = (LinearLayout) view.findViewById(R.id.mapParent1_view_position_and_around);
        mMapParent1.setOnClickListener(this);
        mPicturesParent = (LinearLayout) view.findViewById(R.id.picturesParent_view_position_and_around);
        mAddressParent = (RelativeLayout) view.findViewById(R.id.addressParent_view_position_and_around);
        mAddressParent.setOnClickListener(this);
        // The options must exist before the TextureMapView is built, because they are passed to
        // its constructor and fix its gestures.
        mapOptions();//选项
        mMapView = new TextureMapView(mActivity, mBaiduMapOptions);
        mBaiduMap = mMapView.getMap();
        mMapController = new BaiduMapController(mActivity, mBaiduMap);
        // Every shortcut routes to onClick, which decides per id which category to open.
        for (int i = 0; i < picsId.length; i++)
            view.findViewById(picsId[i]).setOnClickListener(this);
        mMapView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mMapParent.addView(mMapView);
        // Fetches header data for the current city. On success it dismisses the loading dialog and
        // hides pic3 when the subway list is null or empty. On failure every shortcut stays
        // visible and the dialog is left alone.
        HouseClient.getHeaderData(Tool.getCityName(), new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean header) {
                UITool.dissLoadingDialog();
                if (header.getSubway() == null || header.getSubway().size() == 0) {
                    view.findViewById(picsId[2]).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
            }
        });

    }

    private void initData() {
        //小区的文字详细地址
        mAddressParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates still at 0 mean no point has been stored, so the tap is ignored.
                // This listener replaces the one initView set, so onClick never receives
                // mAddressParent.
                if (mDoubleLat == 0 || mDoubleLng == 0) return;
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "周边", null);
            }
        });

        //地图的点击事件
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch reaches here because scrolling and zooming are disabled. The activity
                // opens once, until setResume clears mTouch.
                if (!mTouch) {
                    mTouch = true;
                    ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "周边", null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case opens ExploreAroundActivity at the current coordinates with a category label.
        // pic1 and mapParent1 use the same label as the address and map taps.
        switch (v.getId()) {

            case R.id.pic1_view_position_and_around:

                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "周边", null);
                break;
            case R.id.pic2_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "公交", null);
                break;
            case R.id.pic3_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "地铁", null);
                break;
            case R.id.pic5_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "楼盘", null);
                break;
            case R.id.pic6_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "医院", null);
                break;
            case R.id.pic7_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "银行", null);
                break;
            case R.id.pic8_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "购物", null);
                break;
            case R.id.mapParent1_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, "周边", null);
                break;


        }
    }

    /**
     * Clears mTouch so the map can open the activity again; call this from the host's onResume.
     */
    public void setResume() {
        if (mMapView != null)
            mMapView.onResume();
        mTouch = false;
    }

    public void setPause() {
        if (mMapView != null)
            mMapView.onPause();
    }

    /**
     * Releases the map view and then the controller; call this once from the host's onDestroy.
     */
    public void setDestroy() {
        if (mMapView != null)
            mMapView.onDestroy();
        if (mMapController != null)
            mMapController.destroey();
    }

    /**
     * Turns off overlooking, rotate, scroll and zoom gestures as well as the zoom controls. The
     * map becomes a fixed preview whose touches only reach the listener set in initData.
     */
    private void mapOptions() {
        //地图设置
        mBaiduMapOptions = new BaiduMapOptions();
        mBaiduMapOptions.overlookingGesturesEnabled(false);
        mBaiduMapOptions.rotateGesturesEnabled(false);
        mBaiduMapOptions.scrollGesturesEnabled(false);
        mBaiduMapOptions.zoomControlsEnabled(false);
        mBaiduMapOptions.zoomGesturesEnabled(false);
    }
}
