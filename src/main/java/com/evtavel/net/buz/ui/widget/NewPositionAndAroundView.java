/*
 * Shows a static Baidu map preview of a property's location, an address row, a strip of
 * surrounding-facility category tabs, and a short list of the nearby places in the selected
 * category. The host sets the coordinates with setLatLng, the categories with setSubData, and the
 * title mode with setAddress, and it forwards its lifecycle through setResume, setPause and
 * setDestroy. Choosing a tab redraws the map with the property marker and up to three name labels,
 * and fills the list with the same entries. Taps on the map, the address row or the see-more link
 * open ExploreAroundActivity with the coordinates, the selected category tag and the house type.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class NewPositionAndAroundView extends RelativeLayout implements View.OnClickListener {
    private TextView mTvTitleBig, mTvTitleLittle, mTvAddress;
    private RelativeLayout mMapParent;
    private LinearLayout mMapParent1, mAddressParent;
    private TextureMapView mMapView;
    private BaiduMapOptions mBaiduMapOptions;
    private BaiduMap mBaiduMap;
    private BaiduMapController mMapController;
    private Context mActivity;
    /**
     * Both stay 0 until setLatLng parses real values, and the address-row handler treats 0 as "no
     * position yet".
     */
    private double mDoubleLat, mDoubleLng;
    private View mView;
    /**
     * Tag of the currently selected category, set when tab 0 is first drawn and on each tab click,
     * and passed to ExploreAroundActivity; it is null until then.
     */
    private String flag;
    private LinearLayout linearLayout;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Set by the first map touch so that one gesture, which fires many touch events, opens
     * ExploreAroundActivity only once; setResume clears it.
     */
    private boolean mTouch;
    private MyListView mlvInfo;
    private InfoAdapter adapter;
    /**
     * Copy of groupCommunityRoom that the tab click handlers index by tab position.
     */
    private List<NewHouseDetailEntity.DataBean.SurroundingArr> group = new ArrayList<>();
    private List<NewHouseDetailEntity.DataBean.SurroundingArr.Surrounding> allCommunityRoom = new ArrayList<>();
    private List<Marker> mMakerList;
    private String mHouseType;
    private List<NewHouseDetailEntity.DataBean.SurroundingArr> groupCommunityRoom = new ArrayList<>();
    /**
     * Measured width of each tab, appended by the posted runnables in initTitle; the scroll step
     * in the click handler sums these widths.
     */
    private final List<Integer> viewWidth = new ArrayList<>();
    private ImageView ivTitleImg;

    public NewPositionAndAroundView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, which Android uses when inflating from XML, builds the layout, map
     * and listeners; the other two leave every view field null.
     */
    public NewPositionAndAroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.nhouse_view_position_and_around, null);
        addView(mView);
        initView(mView);
        initData();
    }

    public NewPositionAndAroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If isBigTitle is true, the big title is shown and the small one hidden. If it is false, both
     * titles, the address row, the tab strip, the list and the see-more link are hidden, leaving
     * only the map. The null check on the titles guards the whole branch.
     */
    public void setAddress(String address, boolean isBigTitle, String titleImg, String houseType) {
        mHouseType = houseType;
        if (mTvAddress != null) {
            mTvAddress.setText("位置：" + address);
        }
        if (isBigTitle) {
            if (mTvTitleBig != null && mTvTitleLittle != null) {
                mTvTitleBig.setVisibility(VISIBLE);
                mTvTitleLittle.setVisibility(GONE);
            }
        } else {
            if (mTvTitleBig != null && mTvTitleLittle != null) {
                mTvTitleLittle.setVisibility(GONE);
                mTvTitleBig.setVisibility(GONE);
                mAddressParent.setVisibility(GONE);
                horizontalScrollView.setVisibility(GONE);
                mlvInfo.setVisibility(GONE);
                findViewById(R.id.tv_seeMore).setVisibility(GONE);
            }
        }

        if (ivTitleImg != null) {
            GlideUtils.glideItemImage(mActivity, titleImg, ivTitleImg);
        }
    }

    /**
     * Does nothing if either string is empty, and throws NumberFormatException on non-numeric
     * text. Otherwise it centers the map on the point at zoom 16 and adds the property marker icon
     * there.
     */
    public void setLatLng(String lat, String lng) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            mDoubleLat = Double.parseDouble(lat);
            mDoubleLng = Double.parseDouble(lng);
            mMapController.moveMap(new LatLng(mDoubleLat, mDoubleLng), 16);
            mMapController.addMarker(mDoubleLng, mDoubleLat, "positon", 70, 70, R.drawable.loupanweizhi);
        }
    }

    /**
     * Only the value 1 has an effect, hiding both titles; any other value leaves them as they are.
     */
    public void setGoneOrVisible(int visibleBig) {
        if (visibleBig == 1) {
            mTvTitleBig.setVisibility(GONE);
            mTvTitleLittle.setVisibility(GONE);
        }
    }

    private void initView(View view) {
        mTvTitleBig = (TextView) view.findViewById(R.id.titleBig);
        mTvTitleLittle = (TextView) view.findViewById(R.id.titleLittle);
        mTvAddress = (TextView) view.findViewById(R.id.address_view_position_and_around);
        mMapParent = (RelativeLayout) view.findViewById(R.id.mapParent_view_position_and_around);
        mMapParent1 = (LinearLayout) view.findViewById(R.id.mapParent1_view_position_and_around);
        // The address row also gets this listener here, but initData replaces it with its own
        // handler.
        mMapParent1.setOnClickListener(this);
        mAddressParent = (LinearLayout) view.findViewById(R.id.addressParent_view_position_and_around);
        mAddressParent.setOnClickListener(this);
        mapOptions();
        // The map view is built in code from mBaiduMapOptions, so mapOptions must run first so
        // that the gestures are already disabled.
        mMapView = new TextureMapView(mActivity, mBaiduMapOptions);
        mBaiduMap = mMapView.getMap();
        mMapController = new BaiduMapController(mActivity, mBaiduMap);
        mMapView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mMapParent.addView(mMapView);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        mlvInfo = (MyListView) findViewById(R.id.mlv_info);
        mlvInfo.setFocusable(false);
        findViewById(R.id.tv_seeMore).setOnClickListener(this);
        ivTitleImg = findViewById(R.id.iv_titleImg);
        findViewById(R.id.iv_del_titleImg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rl_titleImg).setVisibility(GONE);
            }
        });

        // On success this request only dismisses the loading dialog; on failure it does nothing.
        HouseClient.getHeaderData(Tool.getCityName(), new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean data) {
                UITool.dissLoadingDialog();
                data.getSubway();

            }

            @Override
            public void onFailure() {
            }
        });

    }

    private void initData() {
        // Replaces the listener set in initView, so address taps come here rather than to onClick,
        // and they open the explore screen only after setLatLng has stored nonzero coordinates.
        mAddressParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoubleLat != 0 && mDoubleLng != 0) {
                    ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, flag, mHouseType);
                }
            }
        });
        // Scroll and zoom gestures are off, so a touch on the map acts as a tap that opens the
        // explore screen with the current category.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (!mTouch) {
                    mTouch = true;
                    ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, flag, mHouseType);
                }
            }
        });
    }

    /**
     * A null or empty list is ignored, and the previous tabs stay as they were.
     */
    public void setSubData(List<NewHouseDetailEntity.DataBean.SurroundingArr> subData) {
        if (!Tool.isEmptyList(subData)) {
            groupCommunityRoom = subData;
            initTitle();
        }
    }

    /**
     * Each category becomes a tab labelled "tag(count)", and the tab's index is stored as its view
     * tag.
     */
    private void initTitle() {
        group.clear();
        group.addAll(groupCommunityRoom);
        //数据准备完毕，初始化控件
        if (!Tool.isEmptyList(group)) {
            mMakerList = new ArrayList<>();
            adapter = new InfoAdapter();
            mlvInfo.setAdapter(adapter);
            int size = group.size();
            final TextView[] serviceItemTvs = new TextView[size];
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = view.findViewById(R.id.tv_name);
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(group.get(i).tag + "(" + groupCommunityRoom.get(i).data.size() + ")");
                nameTv.setTag(i);
                nameTv.setTextSize(14);
                nameTv.setBackgroundResource(R.color.white_ffffff);
                // The runnable runs after layout, so getMeasuredWidth returns the tab's real
                // width; tab 0 also uses this moment to become selected and draw its entries.
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        viewWidth.add(nameTv.getMeasuredWidth());
                        int tag = (int) nameTv.getTag();
                        if (tag == 0) {
                            nameTv.setTextColor(mActivity.getResources().getColor(R.color.blue_0097FF));
                            List<NewHouseDetailEntity.DataBean.SurroundingArr.Surrounding> addList = new ArrayList<>();
                            flag = group.get(tag).tag;
                            List<NewHouseDetailEntity.DataBean.SurroundingArr.Surrounding> data = group.get(tag).data;
                            // At most three entries are shown; subList returns a view backed by
                            // the category's own list.
                            if (data.size() > 3) {
                                addList = group.get(tag).data.subList(0, 3);
                            } else {
                                addList = group.get(tag).data;
                            }
                            adapter.setData(addList);
                            adapter.notifyDataSetChanged();


                            // Each shown entry gets a text label on the map at its own
                            // coordinates, drawn on top of the marker that setLatLng added.
                            for (int j = 0; j < addList.size(); j++) {
                                LatLng llText = new LatLng(addList.get(j).location.lat, addList.get(j).location.lng);
                                OverlayOptions textOptions = new TextOptions()
                                        .align(4, 32)
                                        .text(addList.get(j).name)
                                        .bgColor(0xFFFFFFFF)
                                        .fontSize(26)
                                        .fontColor(0xFF303133)
                                        .position(llText);
                                mBaiduMap.addOverlay(textOptions);
                            }


                        } else {
                            nameTv.setTextColor(mActivity.getResources().getColor(R.color.black_303133));
                        }
                    }
                });
                serviceItemTvs[i] = nameTv;
                linearLayout.addView(view);
            }
            // Tags are set again here so each click handler can read its tab index from the
            // clicked view.
            for (int i = 0; i < serviceItemTvs.length; i++) {
                serviceItemTvs[i].setTag(i);
                serviceItemTvs[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int tag = (int) view.getTag();
                        // All tabs are reset to the unselected color, then the clicked one turns
                        // blue.
                        for (int j = 0; j < serviceItemTvs.length; j++) {
                            serviceItemTvs[j].setTextColor(mActivity.getResources().getColor(R.color.black_303133));
                            if (tag == j) {
                                serviceItemTvs[j].setTextColor(mActivity.getResources().getColor(R.color.blue_0097FF));
                            }
                        }

                        flag = group.get(tag).tag;
                        // Clearing the map also removes the property marker, so the view recenters
                        // at zoom 16 and adds the marker again before drawing the new labels.
                        mBaiduMap.clear();
                        mMapController.moveMap(new LatLng(mDoubleLat, mDoubleLng), 16);
                        mMapController.addMarker(mDoubleLng, mDoubleLat, "positon", 70, 70, R.drawable.loupanweizhi);

                        List<NewHouseDetailEntity.DataBean.SurroundingArr.Surrounding> addList = new ArrayList<>();
                        if (group.get(tag).data.size() > 3) {
                            addList = group.get(tag).data.subList(0, 3);
                        } else {
                            addList = group.get(tag).data;
                        }

                        adapter.setData(addList);
                        adapter.notifyDataSetChanged();

                        for (int j = 0; j < addList.size(); j++) {
                            LatLng llText = new LatLng(addList.get(j).location.lat, addList.get(j).location.lng);
                            OverlayOptions textOptions = new TextOptions()
                                    .align(4, 32)
                                    .text(addList.get(j).name)
                                    .bgColor(0xFFFFFFFF)
                                    .fontSize(36)
                                    .fontColor(0xFF303133)
                                    .position(llText);
                            mBaiduMap.addOverlay(textOptions);
                        }

                        // 滚动使选中的标签完整可见
                        int maxviewWidth = 0;
                        // Sums the widths of tabs 0 through the selected one to find the right
                        // edge of the selected tab. This relies on viewWidth already holding at
                        // least tag+1 entries from the posted runnables. Example: widths 200, 250,
                        // 300 on a 600px screen. Selecting tab 2 gives 750 - 600 = 150, so a strip
                        // at scrollX 0 scrolls to 150. Selecting tab 0 gives 200 - 600 = -400,
                        // which is below any scrollX, so the strip does not move.
                        for (Integer mm : viewWidth.subList(0, tag + 1)) {
                            maxviewWidth = maxviewWidth + mm;
                        }
                        int distance = maxviewWidth - ScreenUtil.screenWidth;
                        if (horizontalScrollView.getScrollX() < distance) {
                            horizontalScrollView.scrollTo(distance, 0);
                        }
                    }
                });
            }


        }
    }

    @Override
    public void onClick(View v) {
        // The map container and the see-more link both open the explore screen with whatever
        // coordinates and category are current, even if they are still 0 or null.
        switch (v.getId()) {
            case R.id.mapParent1_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, flag, mHouseType);
                break;
            case R.id.tv_seeMore:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, flag, mHouseType);
                break;
        }
    }

    /**
     * The host must call these three from its own onResume, onPause and onDestroy so the
     * TextureMapView follows the screen's lifecycle. Resuming also clears mTouch so the map can
     * open the explore screen again.
     */
    public void setResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        mTouch = false;
    }

    public void setPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }


    public void setDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mMapController != null) {
            mMapController.destroey();
        }
    }


    /**
     * All gestures are turned off, so the map stays a fixed preview that only setLatLng and tab
     * clicks can move.
     */
    private void mapOptions() {
        mBaiduMapOptions = new BaiduMapOptions();
        mBaiduMapOptions.overlookingGesturesEnabled(false);//取消俯视效果
        mBaiduMapOptions.rotateGesturesEnabled(false);//取消旋转效果
        mBaiduMapOptions.scrollGesturesEnabled(false);//取消地图拖动
        mBaiduMapOptions.zoomControlsEnabled(false);//设置是否显示缩放控件
        mBaiduMapOptions.zoomGesturesEnabled(false);//取消双指缩放
    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap of the same size, then writes name at x=23,
     * baseline y=32, in 24px dark text, leaving the source bitmap unchanged.
     */
    private Bitmap drawtext(Bitmap bitmap, String name) {
        DLog.log(name + "-----------name");
        Bitmap bm = bitmap;
        int w = bm.getWidth();
        int h = bm.getHeight();
        Bitmap bmp2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); //创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(bmp2);
        Paint paintImage = new Paint();
        paintImage.setDither(true); //获取跟清晰的图像采样
        paintImage.setFilterBitmap(true);//过滤一些
        Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        Rect dst = new Rect(0, 0, w, h);
        canvas.drawBitmap(bm, src, dst, paintImage);
        Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paintText.setTextSize((float) 24);
        paintText.setTypeface(Typeface.DEFAULT);
        paintText.setColor(getResources().getColor(R.color.black_303133));
        canvas.drawText(name, 23, 32, paintText);
        canvas.save();
        canvas.restore();
        return bmp2;
    }

    /**
     * Decodes the pop2 drawable and returns a same-sized ARGB_8888 copy of it.
     */
    private Bitmap drawbitmap() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.pop2);
        int w = bm.getWidth();
        int h = bm.getHeight();
        Bitmap bmp2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp2);
        Paint paintImage = new Paint();
        canvas.drawBitmap(bm, 0, 0, paintImage);
        canvas.save();
        canvas.restore();
        return bmp2;
    }

    /**
     * Caches the row's text views in the row's tag so that recycled rows skip findViewById.
     */
    static final class ViewHolder {
        TextView nameTv, distanceTv;
        LinearLayout item;
    }

    private class InfoAdapter extends BaseAdapter {
        private List<NewHouseDetailEntity.DataBean.SurroundingArr.Surrounding> mList = new ArrayList<>();
        private TextView textView;

        public InfoAdapter() {
            textView = new TextView(mActivity);
        }

        /**
         * Stores the list reference without copying it, so the caller must call
         * notifyDataSetChanged afterwards, as both call sites in initTitle do.
         */
        public void setData(List<NewHouseDetailEntity.DataBean.SurroundingArr.Surrounding> data) {
            mList = data;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null view means no row is available to recycle, so a new row is inflated and its
            // holder attached. Otherwise the holder is read back from the recycled row's tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_surround, null);
                viewHolder.nameTv = (TextView) view.findViewById(R.id.tv_hName);
                viewHolder.distanceTv = (TextView) view.findViewById(R.id.tv_distance);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nameTv.setText(mList.get(position).name);
            viewHolder.distanceTv.setText(mList.get(position).distance);

            return view;
        }
    }
}
