/*
 * Shows services around a point on a Baidu map, with a strip of category tabs, a small marker for
 * each result, one enlarged marker for the current result and a ViewPager of result cards. Tab 0
 * is a fixed adviser tab with its own request; the other tabs come from a server category list, so
 * tab i maps to mSSList entry i - 1. Each load removes the old markers, stores the results in
 * mDataList and rebuilds the pager and markers in afterNetvisit. Marker titles hold the result
 * index as text, which links a marker tap to a pager page and a page swipe to the big marker
 * through addBigMarker.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.CommunityServiceViewPagerAdapter;
import com.evtavel.net.buz.entity.CommunityServiceEntity;
import com.evtavel.net.buz.entity.Finds.ServictSort;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunityServiceActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapController mBaiduController;
    //当前定位经纬度
    public double mMyLat = -1;
    /**
     * Device position, left at -1 until location() gets a fix or falls back to fixed coordinates.
     */
    public double mMyLng = -1;
    /**
     * Map centre from the launching intent, 0 if the extra is missing; it is used for the centre
     * marker and sent with each service request.
     */
    private double mLat;
    private double mLng;
    private FrameLayout mViewPagerParent;
    /**
     * Category to preselect; null means the adviser tab starts selected.
     */
    private String mSort;
    /**
     * Result id to highlight; afterNetvisit compares it, trimmed, with each entry's mid.
     */
    private String mId;
    private boolean mIsFromCommunityShouYe;
    private ViewPager mViewPager;
    //适配器
    private CommunityServiceViewPagerAdapter csvpa;
    public int mViewPagerNum = 0;
    public Marker mBigMarker;
    private AppTitleBar mTitleBar;
    /**
     * Cleared by onMarkerClick so that the page change it causes does not repeat the big-marker
     * swap.
     */
    private boolean can = true;
    //网络加载到的数据
    private List<CommunityServiceEntity.DataBean> mDataList;
    private List<ServictSort> mSSList;
    private LinearLayout mItemParent;
    /**
     * Tab views in display order: index 0 is the adviser tab and index i > 0 belongs to
     * mSSList.get(i - 1).
     */
    private List<View> mItemList;
    private LayoutInflater mLayoutInflater;
    /**
     * Index in mItemList of the selected tab, -1 while none is selected.
     */
    private int mClickItem = -1;
    //marker标记链表
    public List<Marker> mMarkerList;
    //上一个移除的
    private Marker mLastRemoveMarker;

    /**
     * Entry used from the community home screen; the map centre is then marked with the
     * my-location icon and the title becomes the nearby-services title.
     */
    public static void start(Context c, double lng, double lat, boolean isFromCommunityShouYe) {
        Intent intent = new Intent(c, CommunityServiceActivity.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("isFromCommunityShouYe", isFromCommunityShouYe);
        c.startActivity(intent);
    }

    public static void start(Context c, double lng, double lat, String sort, String id) {
        Intent intent = new Intent(c, CommunityServiceActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("sort", sort);
        intent.putExtra("id", id);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        Um.get().eve_zhoubianfuwu(this);
        Intent i = getIntent();
        mLng = i.getDoubleExtra("lng", 0);
        mLat = i.getDoubleExtra("lat", 0);
        mSort = i.getStringExtra("sort");
        mId = i.getStringExtra("id");
        mIsFromCommunityShouYe = i.getBooleanExtra("isFromCommunityShouYe", false);
        // The map and its controller are set up before initView and before the calls below,
        // because moveAndShow and the marker code use mBaiduController.
        mMapView = (MapView) findViewById(R.id.mapView_explore_around_activity);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduController = new BaiduMapController(this, mBaiduMap);
        // initView must run before getItems, which adds tabs to mItemParent and may fill
        // mViewPager.
        initView();
        // From the home screen the device is located first and moveAndShow runs in the location
        // callback; otherwise the map is centred at once.
        if (mIsFromCommunityShouYe) {
            location();
        } else {
            moveAndShow();
        }
        getItems();
    }

    /**
     * Inflates one category tab and appends it to both the strip and mItemList, so the tab index
     * stays in step with its position in mSSList plus one.
     */
    private void addItem(ServictSort ss, boolean isFirst) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        View v = mLayoutInflater.inflate(R.layout.community_service_itme, null);
        ImageView itemImg = (ImageView) v.findViewById(R.id.itemImg_community_service_item_activity);
        TextView itemTv = (TextView) v.findViewById(R.id.itemTv_community_service_item_activity);
        View itemLine = v.findViewById(R.id.itemLine_community_service_item_activity);
        itemTv.setText(ss.sort);
        // A selected tab uses the selected icon, blue text and a visible underline; changeItem
        // applies the same two looks later.
        if (isFirst) {
            GlideUtils.glideHouseItemIcon(mBaseActivity, ss.iconSelected, itemImg);
            itemTv.setTextColor(Color.parseColor("#0074e0"));
            itemLine.setVisibility(View.VISIBLE);
        } else {
            GlideUtils.glideHouseItemIcon(mBaseActivity, ss.iconNormal, itemImg);
            itemTv.setTextColor(Color.parseColor("#535353"));
            itemLine.setVisibility(View.GONE);
        }
        mItemParent.addView(v);
        v.setOnClickListener(this);
        if (mItemList == null) mItemList = new ArrayList<>();
        mItemList.add(v);
    }

    /**
     * Adds the fixed adviser tab at index 0 synchronously, then requests the category list and
     * appends its tabs behind it, which is what keeps the i - 1 offset valid.
     */
    private void getItems() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        View v = mLayoutInflater.inflate(R.layout.community_service_itme, null);
        ImageView itemImg = (ImageView) v.findViewById(R.id.itemImg_community_service_item_activity);
        TextView itemTv = (TextView) v.findViewById(R.id.itemTv_community_service_item_activity);
        View itemLine = v.findViewById(R.id.itemLine_community_service_item_activity);
        itemTv.setText("置业顾问");
        if (mSort == null) {
            itemImg.setImageResource(R.drawable.zhiyeguwenlan);
            itemTv.setTextColor(Color.parseColor("#0074e0"));
            itemLine.setVisibility(View.VISIBLE);
            mClickItem = 0;
        } else {
            itemImg.setImageResource(R.drawable.zhiyeguwenhui);
            itemTv.setTextColor(Color.parseColor("#535353"));
            itemLine.setVisibility(View.GONE);
        }
        mItemParent.addView(v);
        v.setOnClickListener(this);
        if (mItemList == null) mItemList = new ArrayList<>();
        mItemList.add(v);
        // With no preselected category the adviser results load straight away, in parallel with
        // the category request.
        if (mSort == null) {
            zhiYeGuWenNetVisit();
        }
        CommunityClient.getServiceSort("community", new Client.RequestCallback<List<ServictSort>>() {
            @Override
            public void onSuccess(List<ServictSort> response) throws JSONException {
                //处理分类项
                if (response != null) {
                    mSSList = response;
                    // Without a preselected category, every server tab is added unselected.
                    if (mSort == null) {
                        for (int i = 0; i < response.size(); i++) {
                            addItem(response.get(i), false);
                        }
                    } else {
                        for (int i = 0; i < response.size(); i++) {
                            if (mSort.equals(response.get(i).sort)) {
                                addItem(response.get(i), true);
                                // The +1 skips the adviser tab, e.g. a match at response index 2
                                // is tab 3. If no name matches, mClickItem stays -1 yet the data
                                // for mSort is still requested.
                                mClickItem = i + 1;
                            } else {
                                addItem(response.get(i), false);
                            }
                        }
                        netVisit(mSort);
                    }
                }
            }

            @Override
            public void onStateError(int state, String msg) {
                // Errors are shown only while the activity is not finishing.
                if (!isFinishing())
                    ToastUtil.show(msg == null ? "server error" : msg);
            }

            @Override
            public void onNetError(int state) {
                if (!isFinishing())
                    ToastUtil.show("网络错误");
            }
        });
    }

    private void location() {
        LocUtil.loc(this, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean locBean) {
                mMyLat = locBean.lat;
                mMyLng = locBean.lon;
                moveAndShow();
            }

            @Override
            public void onFailed(String msg) {
                // Fixed fallback position used when locating fails, so the map is still centred.
                mMyLat = 39.91273268484013;
                mMyLng = 116.40400898082098;
                moveAndShow();
            }
        });
    }

    /**
     * Loads the adviser results for the map centre; clears the previous markers first so results
     * from two categories never mix.
     */
    private void zhiYeGuWenNetVisit() {
        if (mMarkerList != null && mMarkerList.size() != 0) {
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();
        }
        if (mBigMarker != null) mBigMarker.remove();
        // Reset so the next addBigMarker does not restore a small marker from the previous data
        // set.
        mLastRemoveMarker = null;
        CommunityClient.getCommServiceZhiYeGuWen("" + mLat, "" + mLng, new Client.RequestCallback<CommunityServiceEntity>() {
            @Override
            public void onSuccess(CommunityServiceEntity response) throws JSONException {
                mDataList = response.data;
                afterNetvisit("置业顾问");
            }

            @Override
            public void onStateError(int state, String msg) {
                if (!isFinishing())
                    ToastUtil.show(msg == null ? "server error" : msg);
            }

            @Override
            public void onNetError(int state) {
                if (!isFinishing())
                    ToastUtil.show("网络错误");
            }
        });
    }

    /**
     * Same flow as zhiYeGuWenNetVisit but for a server category; sort is also the label used in
     * the not-found toast.
     */
    private void netVisit(final String sort) {
        if (mMarkerList != null && mMarkerList.size() != 0) {
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();
        }

        if (mBigMarker != null) mBigMarker.remove();
        mLastRemoveMarker = null;
        CommunityClient.getCommService("" + mLng, "" + mLat, sort, new Client.RequestCallback<CommunityServiceEntity>() {
            @Override
            public void onSuccess(CommunityServiceEntity response) throws JSONException {
                mDataList = response.data;
                afterNetvisit(sort);
            }

            @Override
            public void onStateError(int state, String msg) {
                if (!isFinishing())
                    ToastUtil.show(msg == null ? "server error" : msg);
            }

            @Override
            public void onNetError(int state) {
                if (!isFinishing())
                    ToastUtil.show("网络错误");
            }
        });
    }

    /**
     * Rebuilds the pager and the markers from mDataList. An empty or missing list hides the pager
     * and shows a not-found toast that names the category.
     */
    private void afterNetvisit(String sort) {
        if (mDataList == null || mDataList.size() == 0) {
            mViewPager.setVisibility(View.GONE);
            Toast.makeText(this, "未找到" + sort + "相关结果...", Toast.LENGTH_SHORT).show();
            return;
        }
        mViewPager.setVisibility(View.VISIBLE);
        setNetData();
        // Clears the controller's image and loader list before new markers are added.
        mBaiduController.clearImageAndLoaderList();
        int viewPagerNum = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            // The title is the index as text, e.g. "3" for the fourth entry; onMarkerClick and
            // findSmallMarker read it back as the position.
            addPeopleMarker(mDataList.get(i).lon, mDataList.get(i).lat, "" + i, mDataList.get(i).icon, R.layout.people_marker);
            if (null != mId) {
                if (mDataList.get(i).mid != null && mDataList.get(i).mid.equals(mId.trim())) {
                    // If several entries match mId, the last one wins; with no match, entry 0 is
                    // highlighted.
                    viewPagerNum = i;
                }
            }
        }
        // The big marker is only placed when the chosen entry has both coordinates.
        if (!mDataList.get(viewPagerNum).lat.equals("") && !mDataList.get(viewPagerNum).lon.equals("")) {
            double lat = Double.parseDouble(mDataList.get(viewPagerNum).lat.trim());
            double lng = Double.parseDouble(mDataList.get(viewPagerNum).lon.trim());
            addBigMarker(lng, lat, viewPagerNum);
        }
    }

    private void setNetData() {
        // The gap between pages is 20 pixels, and up to three pages on each side of the current
        // one stay built.
        mViewPager.setPageMargin(20);
        mViewPager.setOffscreenPageLimit(3);
        csvpa = new CommunityServiceViewPagerAdapter(this, mDataList,mLat,mLng);
        mViewPager.setAdapter(csvpa);
    }

    private void addPeopleMarker(String lng, String lat, String text, String imgURL, int id) {
        // Entries with a missing or empty coordinate get no marker, so a marker index can have no
        // marker on the map.
        if (lng == null || lat == null || lng.equals("") || lat.equals("")) {
            return;
        } else {
            double longitude = 0;
            double latitude = 0;
            if (lng != null && !lng.equals("")) {
                longitude = Double.parseDouble(lng.trim());
            }
            if (lat != null && !lat.equals("")) {
                latitude = Double.parseDouble(lat.trim());
            }
            mBaiduController.addPeopleMarkView(longitude, latitude, text, imgURL, id);
        }
    }

    private void moveAndShow() {
        if (mIsFromCommunityShouYe) {
            // Marks the centre with a 90 by 90 icon, which is the my-location one from the home
            // screen or the property one otherwise, then moves the camera there at zoom level 16.
            // The marker's empty title makes onMarkerClick ignore it.
            mBaiduController.addMarker(mLng, mLat, "", 90, 90, R.drawable.wodeweizhi);
        } else {
            mBaiduController.addMarker(mLng, mLat, "", 90, 90, R.drawable.loupanweizhi);
        }
        mBaiduController.moveMap(new LatLng(mLat, mLng), 16);
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.appBarId);
        // Only the home-screen entry sets this title; otherwise the layout's title stays.
        if (mIsFromCommunityShouYe) {
            mTitleBar.setTitle("周边服务");
        }
        mViewPagerParent = (FrameLayout) findViewById(R.id.viewPagerParent_community_service_activity);
        mViewPagerParent.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_community_service_activity);
        // A swipe to a page enlarges that entry's marker, unless the page change came from a
        // marker tap, which has done so already.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (can) {
                    if (!mDataList.get(position).lon.equals("") && !mDataList.get(position).lat.equals("")) {
                        double lat = Double.parseDouble(mDataList.get(position).lat.trim());
                        double lng = Double.parseDouble(mDataList.get(position).lon.trim());
                        addBigMarker(lng, lat, position);
                    }
                }
                // Kept up to date even when the marker swap is skipped.
                mViewPagerNum = position;
                can = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mItemParent = (LinearLayout) findViewById(R.id.item_parent_community_service_activity);
        // Created here so the loaders can clear it before any markers exist.
        mMarkerList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Reset on every click, since a new category starts at page 0; clicks that are not on a
        // tab, such as on the pager's parent, match no entry in the loop.
        mViewPagerNum = 0;
        if (mItemList == null) {
            return;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            if (v == mItemList.get(i)) {
                // Tapping the tab that is already selected does nothing, so the same data is not
                // loaded again.
                if (i == mClickItem) {
                    return;
                } else {
                    //点击的item的更改
                    changeItem(v, true, i);
                    //上一个item的更改
                    if (mClickItem != -1) {
                        changeItem(mItemList.get(mClickItem), false, mClickItem);
                    }
                    //加载点击的分类数据
                    mClickItem = i;

                    if (i == 0) {
                        zhiYeGuWenNetVisit();
                    } else {
                        // Tab i maps to category i - 1, e.g. tapping the third tab (i = 2) loads
                        // mSSList.get(1).sort.
                        String sort = mSSList.get(i - 1).sort;
                        netVisit(sort);
                    }
                    break;
                }
            }
        }
    }

    //切换分类项的选中状态
    private void changeItem(View v, boolean isSelected, int position) {
        ImageView itemImg = (ImageView) v.findViewById(R.id.itemImg_community_service_item_activity);
        TextView itemTv = (TextView) v.findViewById(R.id.itemTv_community_service_item_activity);
        View itemLine = v.findViewById(R.id.itemLine_community_service_item_activity);
        if (isSelected) {
            // Tab 0 uses local drawables; other tabs load their icons from mSSList with the same
            // offset of one.
            if (position == 0) {
                itemImg.setImageResource(R.drawable.zhiyeguwenlan);
            } else {
                GlideUtils.glideHouseItemIcon(mBaseActivity, mSSList.get(position - 1).iconSelected, itemImg);
            }
            itemTv.setTextColor(Color.parseColor("#0074e0"));
            itemLine.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                itemImg.setImageResource(R.drawable.zhiyeguwenhui);
            } else {
                GlideUtils.glideHouseItemIcon(mBaseActivity, mSSList.get(position - 1).iconNormal, itemImg);
            }
            itemTv.setTextColor(Color.parseColor("#535353"));
            itemLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Baidu MapView must get the activity lifecycle calls forwarded to it; the controller
        // is released here as well.
        mMapView.onDestroy();
        mBaiduController.destroey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Swaps the small marker at position for the big one and adds back the small marker that the
     * previous call removed. position must be a valid index into mDataList.
     */
    private void addBigMarker(double lng, double lat, int position) {
        // Returns early if the big marker is already at these exact coordinates, so repeated
        // selection of the same entry changes nothing.
        if (mBigMarker != null) {
            if (mBigMarker.getPosition().latitude == lat && mBigMarker.getPosition().longitude == lng) {
                return;
            }
            mBigMarker.remove();
        }
        if (mMarkerList != null && mMarkerList.size() != 0) {
            if (findSmallMarker(position) != null)
                findSmallMarker(position).remove();
        }

        // Restores the small marker hidden by the previous call from the lat, lng and imgURL
        // stored in its extra info, keeping its index title. For example, selecting 2 and then 5
        // hides small "2" and later brings it back while hiding "5".
        if (mLastRemoveMarker != null) {
            Bundle b = mLastRemoveMarker.getExtraInfo();
            String lat1 = b.getString("lat");
            String lng1 = b.getString("lng");
            String imgURL = b.getString("imgURL");
            addPeopleMarker(lng1, lat1, mLastRemoveMarker.getTitle() + "", imgURL, R.layout.people_marker);
        }
        if (mMarkerList != null && mMarkerList.size() != 0) {
            // Remembers the marker just hidden for this position, so the next call can put it
            // back.
            mLastRemoveMarker = findSmallMarker(position);
        }
        mBaiduController.addPeopleMarkView(lng, lat, position + "", mDataList.get(position).icon, R.layout.people_marker_big);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Blocks the enlargement in onPageSelected while setCurrentItem below runs, because
        // addBigMarker has already been called for this marker.
        can = false;
        String text = marker.getTitle();
        if (text != null && !text.equals("")) {
            // Titles are result indices as text, so "4" selects page 4; the centre marker has an
            // empty title and is skipped.
            int position = Integer.parseInt(text);
            addBigMarker(marker.getPosition().longitude, marker.getPosition().latitude, position);
            mViewPager.setCurrentItem(position);
        }
        can = true;
        return false;
    }

    //按标题查找小marker，取最后添加的一个
    private Marker findSmallMarker(int position) {
        // Searching from the end means that if a restored marker with the same title sits after an
        // earlier one in the list, the newer one is found. Returns null when no marker has this
        // title; callers check that mMarkerList is non-empty first.
        for (int i = mMarkerList.size() - 1; i >= 0; i--) {
            Marker m = mMarkerList.get(i);
            if (m != null && (position + "").equals(m.getTitle())) return m;
        }
        return null;
    }
}
