/*
 * A map screen for searching houses. start() puts the type, city, nearby flag and an optional
 * earlier filter into the intent, with the filter stored as JSON inside a HouseListTransmitBean;
 * onCreate reads them back, sets up two bottom sheets and a ViewPager, then adds HouseMapFragment2
 * with the same values as arguments. The map fragment calls back into showBottomSheet (a list
 * fragment in one sheet), showBottomSheetNewHouse (a pager of entries in the other sheet) and
 * hideBottomSheet. Sheet state changes flow back to that fragment through setTitleMenuState and
 * clearLastClickMarker. Back first hides the list sheet if it is showing; otherwise it returns
 * result code 3 carrying the fragment's selected filter and the city-changed and clear flags.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseMapViewPagerAdapter;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.fragment.fragment_house.HouseMapFragment2;
import com.evtavel.net.buz.fragment.fragment_house.HouseMapListFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.userLog.UserLogUtil;

import java.util.List;

public class HouseMapActivity extends BaseActivity {

    /**
     * The earlier filter is added only when non-null, so the map fragment then gets a null string
     * for hadSelectedRequestParam.
     */
    public static void start(BaseActivity activity, String type, String city, boolean isNearby, RequestParam hadSelectData, int requestCode) {
        Intent intent = new Intent(activity, HouseMapActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isNearby", isNearby);
        if (hadSelectData != null) {
            HouseListTransmitBean requestParam = new HouseListTransmitBean();
            requestParam.setRequestParam(hadSelectData);
            intent.putExtra("hadSelectedRequestParam", JSON.toJSONString(requestParam));
        }
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, requestCode);
    }

    private FragmentManager mFragmentManager;
    private String mType, mCityName;
    private String mSelectedDataStr;
    /**
     * One-shot mute for the pager's page-selected callback. It starts false, so the first
     * selection is never forwarded, and showBottomSheetNewHouse sets it false again before it
     * moves the pager itself.
     */
    private boolean can;
    private boolean mIsNearby;
    private BottomSheetBehavior mBehavior;
    private LinearLayout mBottomParent;
    private LinearLayout mBottomNewHouseParent;
    private BottomSheetBehavior mNewHouseBehavior;
    private ImageView mBottomImgJianTou;
    private ViewPager mVp;
    private HouseMapListFragment mHouseMapListFragment;
    public HouseMapFragment2 mHouseMapFragment;
    public HouseMapViewPagerAdapter mVpAdapter;
    private RequestParam mRpFromList;
    /**
     * Public so the map fragment can set it; it is returned to the caller as isNeedClear.
     */
    public boolean mIsClearSelected;
    public boolean mCityIsChanged;
    /**
     * True for both office and shop types; with isXieZiLou it decides which selected type survives
     * in onBackPressed.
     */
    private boolean isXieZiLouShangPu = false;
    private boolean isXieZiLou = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_map_layout);
        // The intent must be read before showMap, which copies these fields into the fragment's
        // arguments.
        handleIntent();
        initView();
        showMap();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        isXieZiLouShangPu = HouseTypeTool.isShangPu(mType) || HouseTypeTool.isXieZiLou(mType);
        isXieZiLou = HouseTypeTool.isXieZiLou(mType);
        mIsNearby = intent.getBooleanExtra("isNearby", false);
        mCityName = intent.getStringExtra("city");
        mSelectedDataStr = getIntent().getStringExtra("hadSelectedRequestParam");
        DLog.log("HouseMapActivity  ---------mSelectedDataStr   " + mSelectedDataStr);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserLogUtil.log(this, this.getClass().getSimpleName() + mType, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserLogUtil.log(this, this.getClass().getSimpleName() + mType, false);
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        mVp = (ViewPager) findViewById(R.id.vp_house_map_activity);
        mVp.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                // A swipe by the user passes the new position to the map fragment, clearing the
                // fragment's mCanVisitNet flag first. The mute is then lifted so that later swipes
                // are forwarded.
                if (can && null != mHouseMapFragment) {
                    mHouseMapFragment.mCanVisitNet = false;
                    mHouseMapFragment.newHouseClick(position);
                }
                can = true;
            }
        });
        // The 30 px margin separates the pages, and up to 3 pages on each side stay alive.
        mVp.setPageMargin(30);
        mVp.setOffscreenPageLimit(3);
        mBottomParent = (LinearLayout) findViewById(R.id.bottomSheetParent_house_map_activity);
        mBottomNewHouseParent = (LinearLayout) findViewById(R.id.bottomSheetNewHouseParent_house_map_activity);
        mBehavior = BottomSheetBehavior.from(mBottomParent);
        // Both sheets peek at half the screen height when collapsed.
        mBehavior.setPeekHeight(ScreenUtil.screenHeight / 2);
        // Each sheet is hidden before its callback is attached, so this initial hide never reaches
        // the callback.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBehavior.setBottomSheetCallback(callback);

        mNewHouseBehavior = BottomSheetBehavior.from(mBottomNewHouseParent);
        mNewHouseBehavior.setPeekHeight(ScreenUtil.screenHeight / 2);
        mNewHouseBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mNewHouseBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Hiding the pager sheet resets the map fragment's title menu and clears its last
                // clicked marker.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (null != mHouseMapFragment) {
                        mHouseMapFragment.setTitleMenuState(false);
                        mHouseMapFragment.clearLastClickMarker();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
            //这里是拖拽中的回调，slideOffset为拖拽的偏移量，从0到1( up)或-1(down)
        });
        mBottomImgJianTou = (ImageView) findViewById(R.id.bottomImgJianTou_house_map_activity);
        mBottomImgJianTou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow expands the list sheet from its half-height peek to full height.
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    private void showMap() {
        // After the activity is recreated, the fragment manager has already restored the map
        // fragment in this container, so it is reused and not added a second time.
        mHouseMapFragment = (HouseMapFragment2) mFragmentManager.findFragmentById(R.id.mapParent_house_map_activity);
        if (null != mHouseMapFragment) return;
        mHouseMapFragment = new HouseMapFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("type", mType);
        bundle.putBoolean("isNearby", mIsNearby);
        bundle.putString("hadSelectedRequestParam", mSelectedDataStr);
        bundle.putString("city", mCityName);
        mHouseMapFragment.setArguments(bundle);
        // A newly built fragment has not been added yet, so this places it in the map container.
        if (mHouseMapFragment.isAdded())
            mFragmentManager.beginTransaction().show(mHouseMapFragment).commit();
        else mFragmentManager.beginTransaction().add(R.id.mapParent_house_map_activity, mHouseMapFragment).commit();
    }

    public void showBottomSheet(String type, MapSearchEntity.DataBean bean, boolean isNearby) {
        // The list fragment is built with arguments only on the first call; later calls pass the
        // new type, id and name through setData.
        if (null == mHouseMapListFragment) {
            mHouseMapListFragment = new HouseMapListFragment();
            mHouseMapListFragment.setState(false);
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("id", bean.getId());
            bundle.putString("name", bean.getName());
            if (null != mHouseMapFragment) {
                // The earlier filter is passed only when the map fragment exists and the screen
                // type is set and is not "3002".
                if (null != mType && !mType.equals("3002")) {
                    bundle.putString("mSelectedDataStr", mSelectedDataStr);
                }
            }
            mHouseMapListFragment.setArguments(bundle);
        } else mHouseMapListFragment.setData(type, bean.getId(), bean.getName());
        if (mHouseMapListFragment.isAdded()) {
            mFragmentManager.beginTransaction().show(mHouseMapListFragment).commit();
        } else {
            mFragmentManager.beginTransaction().add(R.id.bottomListParent_house_map_activity, mHouseMapListFragment).commit();
        }
        // The pager belongs to the other sheet, so it is hidden while the list is shown.
        mVp.setVisibility(View.GONE);
        // A sheet that is already collapsed or expanded keeps its state. Only a hidden sheet is
        // raised to its peek height, and only then is the title menu turned on.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (null != mHouseMapFragment)
                mHouseMapFragment.setTitleMenuState(true);
        }
    }

    /**
     * Shows the entries in the pager sheet and first hides the list fragment. The adapter is built
     * once and then refreshed in place, with id turned into a string.
     */
    public void showBottomSheetNewHouse(int id, List<MapSearchEntity.DataBean> data, int clickPosition) {
        if (null != mHouseMapListFragment) mFragmentManager.beginTransaction().hide(mHouseMapListFragment).commit();
        mVp.setVisibility(View.VISIBLE);
        if (null == mVpAdapter) {
            mVpAdapter = new HouseMapViewPagerAdapter(this, data, id + "");
            mVp.setAdapter(mVpAdapter);
        } else {
            mVpAdapter.refreshData(data, id + "");
        }
        // Mutes the page-selected callback so that this programmatic move does not echo back as a
        // click. For example, if the pager is on item 2 and clickPosition is 5, can becomes false,
        // selecting item 5 skips newHouseClick, and can is then true again.
        if (clickPosition != 0 && clickPosition != mVp.getCurrentItem()) can = false;
        mVp.setCurrentItem(clickPosition);
        if (mNewHouseBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mNewHouseBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (null != mHouseMapFragment)
                mHouseMapFragment.setTitleMenuState(true);
        }
    }

    /**
     * Closes both sheets and turns the map's title menu off. The null checks let it run before
     * initView.
     */
    public void hideBottomSheet() {
        if (null != mBehavior && mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        if (null != mBehavior) mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        if (null != mNewHouseBehavior) {
            mNewHouseBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        if (null != mHouseMapFragment) mHouseMapFragment.setTitleMenuState(false);
    }

    private BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Java matches the case labels whatever their order, so default only catches states
            // other than expanded and hidden, such as collapsed and dragging.
            switch (newState) {
                default://收起、拖拽等其他状态
                    mBottomImgJianTou.setVisibility(View.VISIBLE);
                    if (null != mHouseMapListFragment) {
                        mHouseMapListFragment.setState(false);
                    }
                    break;
                case BottomSheetBehavior.STATE_EXPANDED://这里是展开状态
                    // The arrow is only needed while the sheet is not fully expanded, because its
                    // click expands the sheet.
                    mBottomImgJianTou.setVisibility(View.GONE);
                    if (null != mHouseMapListFragment) {
                        mHouseMapListFragment.setState(true);
                    }
                    break;
                case BottomSheetBehavior.STATE_HIDDEN://默认是隐藏状态
                    mBottomImgJianTou.setVisibility(View.VISIBLE);
                    mHouseMapListFragment.setState(false);
                    if (null != mHouseMapFragment) {
                        mHouseMapFragment.setTitleMenuState(false);
                    }
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            //这里是拖拽中的回调，slideOffset为拖拽的偏移量，从0到1( up)或-1(down)
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mHouseMapFragment) {
            // Passes results on to the map fragment, which started the child screens.
            mHouseMapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        //don't super
        if (mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            Intent intent = new Intent();
            intent.putExtra("isCityChanged", mCityIsChanged);
            intent.putExtra("isNeedClear", mIsClearSelected);
            if (null != mHouseMapFragment) {
                RequestParam requestParam = mHouseMapFragment.getSelectedData();
                HouseListTransmitBean houseListTransmitBean = new HouseListTransmitBean();
                // Only office and shop screens keep a type filter. The selected type stays only if
                // it belongs to the same category as the screen; for example, an office screen
                // whose first selected type is a shop has the type removed.
                if (!isXieZiLouShangPu) requestParam.remove("type");
                else {
                    String type0 = requestParam.get("type").get(0);
                    if (isXieZiLou && !HouseTypeTool.isXieZiLou(type0)) {
                        requestParam.remove("type");
                    } else if (!isXieZiLou && !HouseTypeTool.isShangPu(type0)) {
                        requestParam.remove("type");
                    }
                }
                houseListTransmitBean.setRequestParam(requestParam);
                intent.putExtra("hadSelectedRequestParam", JSON.toJSONString(houseListTransmitBean));
            }
            // Result code 3 is what the caller receives, together with the flags and the JSON
            // filter.
            setResult(3, intent);
            finish();
        }
    }
}
