/*
 * Shows one property listing: it reads the listing id, type and parent id from the launching
 * Intent, loads the detail bean over the network and then fills a long scrolling page whose
 * sections depend on the listing type. In onCreate every optional section is hidden first, before
 * any bean exists; setViewShow later re-enables only the sections that fit the type. The bean, the
 * type and the favourite state (isCollecting, collectNum) are shared by the click handlers, the
 * network callbacks and the activity result. A favourite or report tapped while logged out goes
 * through login, and a matching login event reloads the page and then replays that action.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.PunishmentActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.adapter.circle.RentItemTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.LineChartPriceEntity;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_house.HouseDetailInfoFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseDetailFooter;
import com.evtavel.net.buz.ui.widget.PositionAndAroundView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.CheckHouseLineChartView;
import com.evtavel.net.buz.view.HouseJuBaoView;
import com.evtavel.net.buz.view.HouseMiaoShuView;
import com.evtavel.net.buz.view.HousePeiTaoSheShiView;
import com.evtavel.net.buz.view.HouseTuiJianListView;
import com.evtavel.net.buz.view.HouseVisitorViewNew;
import com.evtavel.net.buz.view.HouseofficialAuth;
import com.evtavel.net.buz.view.RentHouseTemplateView;
import com.evtavel.net.buz.view.scrollview.HouseDetailsScrollView;
import com.evtavel.net.buz.view.scrollview.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The favourite, share, back, address, community and punishment views all route their clicks to
 * the single onClick below, which switches on the view id.
 */
public class HouseDetailNormalActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivCollect;
    private ImageView ivShare;

    private HouseDetailsScrollView scrollView;
    /**
     * Set only by the scroll listener when the page reports position (0,0). While it is false, the
     * map and chart layout listeners force the page back to the top.
     */
    private boolean mIsOk;//滚动到顶部后置为true

    private View mActivityBody;
    private PositionAndAroundView mPaav;
    private HouseJuBaoView mJuBaoView;
    private ViewPager vpCover, vpInfo;

    /**
     * Guards collect() so that only one add or remove request is in flight. Every callback path
     * clears it again.
     */
    private boolean isCollecting;
    /**
     * 0 while the favourite is unchanged, 2 after a successful add and 1 after a successful
     * removal. Back handling and onDestroy both read it.
     */
    private int collectNum;
    /**
     * Holds this activity so anonymous listeners and callbacks can pass it as the Context without
     * qualifying the outer class.
     */
    private HouseDetailNormalActivity instance;
    private ViewGroup containerFooter;
    private HouseDetailFooter mFooter;
    /**
     * Null until the first successful load. Handlers that can fire before then check for null.
     */
    public HouseDetailBean bean;

    /**
     * Stays -1 unless the activity was opened through the startActivityForResult variant. Back
     * handling uses -1 to tell the two launch modes apart.
     */
    private int requestCode = -1;
    private String id, type, parentId, className;
    /**
     * In onCreate the rental branch leaves the bottom title empty, and the other branch sets both
     * titles.
     */
    private String tuijianTopTitle = "", tuijianBottomTitle = "";
    /**
     * Set from the login event: 1 replays the favourite tap and 2 replays the report tap after the
     * reload. It is reset to -1 once handled.
     */
    private int classNameType = -1;//1 收藏 2 投诉

    /**
     * Launches the page from any Context. A null parentId is stored as "", and a non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK because it has no task to join.
     */
    public static void start(Context context, String id, String type, String parentId) {
        Intent intent = new Intent(context, HouseDetailNormalActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("parentId", parentId == null ? "" : parentId);
        intent.putExtra("boolean", false);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Launches the page for a result under the given request code. The code is also stored as an
     * extra, so the page can return it as the result code when the favourite is unchanged.
     */
    public static void start(Activity activity, int requestCode, String id, String type, String parentId) {
        Intent intent = new Intent(activity, HouseDetailNormalActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("parentId", parentId);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("boolean", false);
        // The parameter is typed Activity, so this check is false for every caller and the flag is
        // never set here.
        if (!(activity instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_normal);
        instance = this;
        // Must run before the type checks below, because the type is read from the Intent here.
        initIntent();
        DLog.log(type);
        if (HouseTypeTool.isZuHouse(type)) {
            tuijianTopTitle = "推荐房源";
        } else {
            tuijianTopTitle = "本楼盘其它房源";
            tuijianBottomTitle = "该楼盘附近房源";
        }
        // initView hides every optional section and wires the static views. initData then replaces
        // the loading view with content once the bean arrives.
        initView();
        getChangeHolder().showLoadingView();
        initData();
        // Subscribes to login events only if the user is not logged in yet.
        subLogInEvent();
    }

    private void initIntent() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        parentId = getIntent().getStringExtra("parentId");
        requestCode = getIntent().getIntExtra("requestCode", -1);
        // The first start method already replaces null, but the for-result variant passes parentId
        // through unchanged, so null is normalised here too.
        if (parentId == null)
            parentId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPaav is looked up in initView, so it is set once onCreate has run. The map view gets
        // the same resume, pause and destroy lifecycle as the activity.
        if (mPaav != null)
            mPaav.setResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPaav != null)
            mPaav.setPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a successful removal (collectNum 1) broadcasts the cancel locally. A successful add
        // (2) sends nothing, so listeners can drop this id from their favourites.
        if (collectNum == 1) {
            Intent intent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id", id);
            intent.putExtra("type", "house");
            LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
        }
        if (mPaav != null)
            mPaav.setDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When started for a result and the favourite did not change, the request code itself goes
        // back as the result code. The key is then reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && requestCode != -1) {
            // After a favourite change, collect() has already set RESULT_OK with a "data" extra,
            // so that result is kept instead.
            if (collectNum == 0)
                setResult(requestCode);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //初始化控件

    private void initView() {
        // Each set*View(false) call below only looks up its view and hides it, returning before it
        // reads the bean. That is why they can run here while the bean is still null.
        initChangeHolderHouse();

        setZuHouseTag(false);
        setZhouBianView(false);
        setZuHousePriceView(false);
        setHousePriceView(false);
        setHeZuRoomsView(false);
        setFangkeView(false);
        setSupport(false);
        setHouseMiaoshuView(false);
        setTuiJianHouseBottomView(false, null, null);
        setTuiJianHouseTopView(false, null, null);
        mActivityBody = findViewById(R.id.activityBody);
        findViewById(R.id.iv_house_detail_back).setOnClickListener(this);
        ivCollect = findViewById(R.id.iv_house_detail_collection);
        ivShare = findViewById(R.id.iv_house_detail_share);
        scrollView = findViewById(R.id.scrollview_house_detail);
        // The listener only ever sets the flag. Nothing here clears it again.
        scrollView.setmScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(final ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (x == 0 && y == 0)
                    mIsOk = true;
            }
        });
        vpCover = findViewById(R.id.vp_house_detail_cover);
        containerFooter = findViewById(R.id.container_house_detail_footer);

        // setCompanyPunish(false) and setofficialAuth(false) take no action at all, so both
        // sections keep the visibility the layout gives them until setViewShow may turn them on.
        setCompanyPunish(false);
        setofficialAuth(false);
    }

    //获取数据
    private void initData() {
        // Also called again from onErrorViewRefresh and from the login event, so every step in
        // onSuccess must be able to run more than once.
        HouseClient.houseDetails(id, type+"", parentId, new Client.RequestCallback<HouseDetailBean>() {
            @Override
            public void onSuccess(HouseDetailBean bean) {
                // A bean without a name is treated like a missing listing, and the page closes
                // instead of showing an empty layout.
                if (bean == null || bean.name == null) {
                    finish();
                    return;
                }
                getChangeHolder().showDataView(mActivityBody);
                HouseDetailNormalActivity.this.bean = bean;
                setViewShow();
                // Runs after setViewShow so the bean is filled in first. For example, a login from
                // the favourite tap (classNameType 1) adds the favourite only if the fresh bean
                // says it is not yet collected, which avoids turning an existing favourite off.
                if (classNameType != -1) {
                    switch (classNameType) {
                        case 1:
                            if (HouseDetailNormalActivity.this.bean.isCollect.equals("0"))
                                collect();
                            break;
                        case 2:
                            ReportDetailActivity.start(instance, HouseDetailNormalActivity.this.bean.id, HouseDetailNormalActivity.this.bean.cityId,
                                    HouseDetailNormalActivity.this.bean.cityAreaId,type,111);
                            break;
                    }
                    classNameType = -1;
                }
            }

            @Override
            public void onStateError(int code, String message) {
                toast(message);
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Loads the recommended listings for the current bean and type, and routes the list into the
     * top or the bottom list view. Both error callbacks are empty, so on failure the section stays
     * hidden as initView left it.
     */
    private void getHouseRecom(boolean isTopListHouse, String titleName) {
        HouseClient.getHouseRecom(bean, type, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> data) throws JSONException {
                if (isTopListHouse) {
                    setTuiJianHouseTopView(true, titleName, data);
                } else {
                    setTuiJianHouseBottomView(true, titleName, data);
                }
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String message) {

            }
        });


    }

    //初始化控件数据
    private void setViewShow() {
        // Order matters below. initInfoView assigns vpInfo before setHeZuRoomsView uses it, and
        // setTitleView hides the tag list before the rental branch shows it again.
        if (bean == null)
            return;

        initTopImage();
        setTitleView();
        initInfoView();
        setCommuntyViewAddress();

        // Office and shop listings get the top list from the recommendation request, and the
        // bottom list straight from bean.nearHouse.
        if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {//写字楼，商铺
            setHouseMiaoshuView(true);
            setJuBaoView(true);

            getHouseRecom(true, tuijianTopTitle);

            setTuiJianHouseBottomView(true, tuijianBottomTitle, bean.nearHouse);
            setZhouBianView(true);
        }

        if (HouseTypeTool.isZuHouse(type) || HouseTypeTool.isHaoZhaiBieShu(type)) {//租房、豪宅别墅
            // The price, layout and area block is shown only for type "3012", which the share text
            // labels 整租.
            setZuHousePriceView(TextUtils.equals(type, "3012"));
            setZuHouseTag(true);
            setZhouBianView(true);
            setSupport(true);
            setHouseMiaoshuView(true);
            setJuBaoView(true);
            setFangkeView(true);
            if (type.equals("3022")) {
                setHeZuRoomsView(true);
            }
            getHouseRecom(true, tuijianTopTitle);
            if (!Tool.isEmptyList(bean.contractTemplate))
                setCompanyPunish(true);
            // Uses the non-short-circuit &, so both operands are always evaluated before the auth
            // section can be shown.
            if (!Tool.isEmptyList(bean.officialAuth) & bean.user_type==2)
                setofficialAuth(true);
        }

        if (HouseTypeTool.isChangCangTu(type)) {//厂仓图
            setHouseMiaoshuView(true);
            setJuBaoView(true);
            getHouseRecom(true, tuijianTopTitle);
            setTuiJianHouseBottomView(true, tuijianBottomTitle, bean.nearHouse);
            setZhouBianView(true);
        }
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // A null isCollect shows the grey icon, just like "0".
        if (bean.isCollect != null && bean.isCollect.equals("1")) {
            ivCollect.setImageResource(R.drawable.shoucanghong);
        } else {
            ivCollect.setImageResource(R.mipmap.shoucanghui);
        }
        // The footer is removed and rebuilt on each load, so a reload does not stack a second
        // footer. It is added only when accId or webId is non-empty.
        if (mFooter != null)
            containerFooter.removeView(mFooter);
        if (!Tool.isEmptyStr(bean.accId) || !Tool.isEmptyStr(bean.webId + "")) {
            mFooter = new HouseDetailFooter(this, bean, type);
            containerFooter.addView(mFooter);
        }
    }

    //上方图片
    private void initTopImage() {
        final List<ImageView> imgList = new ArrayList<>();
        // For type "3022" (labelled 合租 in the share text) the cover list is rebuilt from the
        // rooms. It holds the images of every room in room order, and both lists are cleared first
        // so a reload does not duplicate them.
        if (type.equals("3022")) {//合租的时候
            bean.sImg.clear();
            bean.yImg.clear();
            for (HouseDetailBean.Rooms rooms : bean.room) {
                bean.sImg.addAll(rooms.sImg);
                bean.yImg.addAll(rooms.yImg);
            }
        }
        final ImageView imgNull = findViewById(R.id.imgNull_house_detail);
        final View imgNumParent = findViewById(R.id.imgNumParent_house_detail);
        final TextView tvImgCount = findViewById(R.id.tv_house_detail_img_count);
        // Both the small and the large image lists must be non-empty for the pager to show.
        // Otherwise a placeholder image replaces the pager and the counter.
        if (Tool.isEmptyList(bean.sImg) || Tool.isEmptyList(bean.yImg)) {
            imgNull.setVisibility(View.VISIBLE);
            vpCover.setVisibility(View.GONE);
            imgNumParent.setVisibility(View.GONE);
        } else {
            imgNull.setVisibility(View.GONE);
            vpCover.setVisibility(View.VISIBLE);
            imgNumParent.setVisibility(View.VISIBLE);
            // The counter and the page count use the size of sImg. For example, 5 images start the
            // counter at "1/5".
            int length = bean.sImg.size();
            tvImgCount.setText("1/" + length);
            for (int i = 0; i < length; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final int index = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(instance, HousePicsActivity.class);
                        // Passes the whole sImg list and the index of the tapped page, so the
                        // picture viewer opens on the same image.
                        intent.putExtra("pictures", bean.sImg);
                        intent.putExtra("position", index);
                        startActivity(intent);
                    }
                });
                imgList.add(iv);
            }
            // Each ImageView is created once and reused. instantiateItem detaches a view from any
            // earlier parent before adding it again, because a view can have only one parent.
            vpCover.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return imgList.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView iv = imgList.get(position);
                    if (iv.getParent() != null)
                        ((ViewGroup) iv.getParent()).removeAllViews();
                    GlideUtils.glideOfficeItemIcon(mBaseActivity, bean.sImg.get(position), iv);
                    container.addView(iv);
                    return iv;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(imgList.get(position));
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            // For type "3022" this maps the cover page to the room that owns it by subtracting
            // each room's image count. For example, with rooms of 3 and 2 images, page 4 leaves 1
            // after room 0 and -1 after room 1, so the info pager moves to room 1.
            vpCover.addOnPageChangeListener(new MyViewPagerChangeListener() {
                @Override
                public void myOnPageSelected(int position) {
                    tvImgCount.setText((position + 1) + "/" + bean.sImg.size());
                    if (type.equals("3022")) {
                        for (int i = 0; i < bean.room.size(); i++) {
                            position -= bean.room.get(i).sImg.size();
                            if (position < 0) {
                                if (vpInfo.getCurrentItem() != i) {
                                    vpInfo.setCurrentItem(i);
                                }
                                return;
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Builds the info area below the title. A listing of type "3022" with at least two rooms gets
     * one fragment per room in vpInfo, and any other listing gets a single fragment in a plain
     * container. The bean is passed to each fragment as a fastjson string.
     */
    public void initInfoView() {
        // When a login-triggered reload replays an action, this returns early, so the info area
        // built by the earlier load is not rebuilt.
        if (classNameType != -1) {
            return;
        }
        vpInfo = findViewById(R.id.vp_house_detail_info);
        vpInfo.setFocusable(false);
        final List<HouseDetailInfoFragment> frags = new ArrayList<>();
        if (type.equals("3022") && bean.room.size() >= 2) {//合租
            for (int i = 0; i < bean.room.size(); i++) {
                final HouseDetailInfoFragment frag = HouseDetailInfoFragment.newInstance(type, JSON.toJSONString(bean), i);
                frags.add(frag);
                if (i == 0) {
                    // Only the first room's fragment reports its measured height. The pager's
                    // parent is resized to that height, so the page can scroll inside the outer
                    // scroll view.
                    frag.setOnLayoutFinishedCallBack(new HouseDetailInfoFragment.OnLayoutFinishedCallBack() {
                        @Override
                        public void onFinish(int height) {
                            ViewGroup vg = (ViewGroup) vpInfo.getParent();
                            ViewGroup.LayoutParams lp = vg.getLayoutParams();
                            lp.height = height;
                            vg.setLayoutParams(lp);
                            DLog.log("回调height = " + height);
                        }
                    });
                }
            }
            vpInfo.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return frags.get(position);
                }

                @Override
                public int getCount() {
                    return frags.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return bean.room.get(position).name;
                }
            });
            // Keeps every room's fragment alive, so switching tabs never has to recreate one.
            vpInfo.setOffscreenPageLimit(bean.room.size());
        } else {//普通
            HouseDetailInfoFragment frag = HouseDetailInfoFragment.newInstance(type, JSON.toJSONString(bean), -1);
            // commitAllowingStateLoss lets the commit go through even if the response arrives
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container_house_detail, frag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_house_detail_back://返回
                if (requestCode != -1 && collectNum == 0) {
                    setResult(requestCode);
                }
                finish();
                break;
            // A logged-out tap opens login with the suffix "_1". The login event handler maps that
            // suffix back to the favourite action.
            case R.id.iv_house_detail_collection://收藏
                if (bean != null) {
                    if (!UserInfoValue.isLogin()) {
                        LoginPhoneActivity.start2(mBaseActivity, className + "_1");
                        return;
                    }
                    collect();
                }
                break;
            case R.id.iv_house_detail_share://分享
                if (bean == null) return;
                BottomShareDialog shareDialog = new BottomShareDialog(HouseDetailNormalActivity.this, false);
                String fangshi = "";
                // The type codes map to the 合租, 整租, 出售 or 出租 label. An unlisted type leaves the
                // label empty, but its separating comma is still added.
                if (bean.type.equals("3022"))
                    fangshi = "合租";
                else if (bean.type.equals("3012"))
                    fangshi = "整租";
                else if (bean.type.equals("2011") || bean.type.equals("1001")||bean.type.equals("4011") ||bean.type.equals("4021")||bean.type.equals("4031") ||bean.type.equals("5011"))
                    fangshi = "出售";
                else if (bean.type.equals("2012") || bean.type.equals("1002")||bean.type.equals("4012") ||
                        bean.type.equals("4022")||bean.type.equals("4032") ||bean.type.equals("5012"))
                    fangshi = "出租";
                // Empty parts are dropped together with their separator. For example, cityArea
                // "A", businessArea "B", name "N", an empty roomStr, label 出售 and price "100" give
                // "A B，N，出售，100".
                String content = (TextUtils.isEmpty(bean.cityArea) ? "" : bean.cityArea + " ") +
                        (TextUtils.isEmpty(bean.businessArea) ? "" : bean.businessArea + "，")
                        + (TextUtils.isEmpty(bean.name) ? "" : bean.name + "，")
                        + (TextUtils.isEmpty(bean.roomStr) ? "" : bean.roomStr + "，") + fangshi + "，"
                        + (TextUtils.isEmpty(bean.price) ? "" : bean.price);
                String title = bean.title;
                // The share image is the first listing image, or the app's share logo when there
                // is none.
                if (!Tool.isEmptyList(bean.sImg))
                    shareDialog.open(content, title, bean.url, bean.sImg.get(0), bean.isCollect.equals("1"));
                else
                    shareDialog.open(content, title, bean.url, R.mipmap.share_logo, bean.isCollect.equals("1"));
                break;
            case R.id.dizhi_body://地址(地图定位)
                // The map page opens only when the bean has both a latitude and a longitude.
                if (!(bean == null) && !Tool.isEmptyStr(bean.latitude) && !Tool.isEmptyStr(bean.longitude))
                    ExploreAroundActivity.start(HouseDetailNormalActivity.this, bean.longitude, bean.latitude,false,"");
                break;
            case R.id.communityParent_house_detail_community://所在小区
                // A missing community id or the id "0" means there is no community page, so the
                // tap does nothing.
                if (!(bean == null || Tool.isEmptyStr(bean.communityId) || bean.communityId.equals("0")))
                    CommuntityShowActivity.start(HouseDetailNormalActivity.this, bean.communityId);
                break;
            case R.id.tv_toPunish:
                PunishmentActivity.start(HouseDetailNormalActivity.this,bean.broker_company,bean.company_complaintPhone);
                break;
        }
    }

    // 点击重新加载
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * Swaps the icon first, then calls the server. On either kind of failure the icon is set back,
     * so the icon only lags behind the true state while a request is pending.
     */
    private void collect() {
        if (isCollecting) return;
        isCollecting = true;
        if (bean.isCollect.equals("0")) {//添加收藏
            ivCollect.setImageResource(R.drawable.shoucanghong);
            ComClient.addAttent(bean.id, "house",type, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    toast("已收藏");
                    isCollecting = false;
                    bean.isCollect = "1";
                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    // Sets the result to RESULT_OK with "data" true. Because collectNum is no
                    // longer 0, back handling does not overwrite this result.
                    setResult(RESULT_OK, intent);
                    collectNum = 2;
                }

                @Override
                public void onStateError(int code, String message) {
                    DLog.log("code:" + code + "--msg:" + message);
                    toast(message == null ? "server error " : message);
                    isCollecting = false;
                    ivCollect.setImageResource(R.mipmap.shoucanghui);
                }

                @Override
                public void onNetError(int code) {
                    DLog.log("网络故障" + code);
                    toast("网络故障");
                    isCollecting = false;
                    ivCollect.setImageResource(R.mipmap.shoucanghui);
                }
            });
        } else {//取消收藏
            ivCollect.setImageResource(R.mipmap.shoucanghui);
            // Unlike the add call, removal passes no listing type.
            ComClient.delAttent(bean.id, "house", new Client.RequestCallback<String>() {

                @Override
                public void onSuccess(String result) throws JSONException {
                    toast("已取消");
                    bean.isCollect = "0";
                    isCollecting = false;
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    // Sets RESULT_OK with "data" false. collectNum 1 then also makes onDestroy
                    // send the cancel broadcast.
                    setResult(RESULT_OK, intent);
                    collectNum = 1;
                }

                @Override
                public void onStateError(int code, String message) {
                    toast(message == null ? "server error " : message);
                    isCollecting = false;
                    ivCollect.setImageResource(R.drawable.shoucanghong);
                }

                @Override
                public void onNetError(int code) {
                    toast("网络故障");
                    isCollecting = false;
                    ivCollect.setImageResource(R.drawable.shoucanghong);
                }
            });

        }
    }

    private void setTitleView() {
        TextView tvTitle = findViewById(R.id.tv_house_detail_title);
        TextView tvName = findViewById(R.id.tv_house_detail_name);
        // Each text falls back to the other field, so both views show something when either name
        // or title is set.
        tvTitle.setText(Tool.isEmptyStr(bean.name) ? bean.title : bean.name);
        tvName.setText(Tool.isEmptyStr(bean.title) ? bean.name : bean.title);
        TextView tvPrice = findViewById(R.id.tv_house_detail_price);
        // The next visibility call overrides this one. The price view ends up shown only for
        // non-rental types, whether or not the price is empty.
        UITool.setViewGoneOrVisible(!Tool.isEmptyStr(bean.price), tvPrice);
        tvPrice.setText(bean.price);
        UITool.setViewGoneOrVisible(!HouseTypeTool.isZuHouse(type), tvPrice);
        TextView tvUpdateTime = findViewById(R.id.tv_house_detail_time);
        UITool.setViewGoneOrVisible(!Tool.isEmptyStr(bean.timeUpdate), tvUpdateTime);
        tvUpdateTime.setText("更新时间：" + bean.timeUpdate);
        tvUpdateTime.setVisibility(View.GONE);
        // Hides the tag list. The rental branch of setViewShow calls setZuHouseTag(true) later,
        // after this has run.
        setZuHouseTag(false);
    }

    private void setCommuntyViewAddress() {
        View communntyView = findViewById(R.id.communityParent_house_detail_community);
        // Factory and warehouse listings never show the community row. For the other types the row
        // is hidden when there is no usable community id or name.
        if (HouseTypeTool.isChangCangTu(type)) {
            communntyView.setVisibility(View.GONE);
        } else {
            communntyView.setVisibility(View.VISIBLE);
            communntyView.setOnClickListener(HouseDetailNormalActivity.this);
            TextView tvCommuntity = findViewById(R.id.tv_house_detail_community);
            if (Tool.isEmptyStr(bean.communityId) || bean.communityId.equals("0") || TextUtils.isEmpty(bean.name))
                communntyView.setVisibility(View.GONE);
            tvCommuntity.setText(bean.name);
        }
        // The address row stays clickable for every type. onClick itself checks the coordinates.
        findViewById(R.id.dizhi_body).setOnClickListener(this);
        TextView tvAddr = findViewById(R.id.tv_house_detail_addr);
        tvAddr.setText(bean.address);

    }

    //周边信息
    private void setZhouBianView(boolean isSHow) {
        // The view is looked up before the early return, so the hiding call from initView also
        // sets mPaav for the lifecycle methods.
        mPaav = findViewById(R.id.positionAndAroundView_house_detail_room);
        if (!isSHow) {
            mPaav.setVisibility(View.GONE);
            return;
        }
        mPaav = findViewById(R.id.positionAndAroundView_house_detail_room);
        if (!TextUtils.isEmpty(bean.latitude) && !TextUtils.isEmpty(bean.longitude)) {
            mPaav.setAddress(bean.address, false);
            mPaav.setVisibility(View.VISIBLE);
            mPaav.setLatLng(bean.latitude, bean.longitude);
            // Showing the map can make the scroll view jump. The first layout pass while mIsOk is
            // false scrolls back to the top and unregisters the listener.
            mPaav.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!mIsOk) {
                                scrollView.scrollTo(0, 0);
                                mPaav.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
        }
    }

//房源价格走势

    private void setHousePriceView(boolean isShow) {
        final CheckHouseLineChartView lineChartView = findViewById(
                R.id.housePriceView_second_house_details_activity);
        if (!isShow) {
            lineChartView.setVisibility(View.GONE);
            return;
        }
        lineChartView.setFocusable(false);
        // For a listing with no community (null or "0") or no rent price data, the chart just
        // stays hidden from the initial call.
        if (bean.communityId == null
                || bean.communityId.equals("0")) {
            return;
        }
        if (bean.rentPrice == null)
            return;
        lineChartView.setVisibility(View.VISIBLE);
        // Feeds the rent price data together with a price entity built from its three-month
        // average, its trend status and its yearly margin.
        lineChartView.setData(bean.rentPrice, null, 0, 3,
                new LineChartPriceEntity(bean.rentPrice.priceRentAvg3,
                        bean.rentPrice.statusRentIncre,
                        bean.rentPrice.yearMargin), null, false);

        lineChartView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!mIsOk) {
                            scrollView.scrollTo(0, 0);
                            lineChartView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });

    }

    //配套设施
    private void setSupport(boolean isShow) {
        HousePeiTaoSheShiView houseSupport = findViewById(R.id.houseSupport);
        if (!isShow) {
            houseSupport.setVisibility(View.GONE);
            return;
        }
        houseSupport.setSheShiData(bean.equipment);

    }

    //最新访客
    private void setFangkeView(boolean isShow) {
        HouseVisitorViewNew houseVisitorView = findViewById(R.id.normal_visitorView);
        if (!isShow) {
            houseVisitorView.setVisibility(View.GONE);
            return;
        }
        // Visits are loaded for the listing's community id and the visit data in the bean.
        houseVisitorView.setTvTitle("最新访客");
        houseVisitorView.setVisitorData(mBaseActivity, bean.communityId, bean.visits);
    }

    //推荐房源
    private void setTuiJianHouseTopView(boolean isShow, String title, List<HouseListEntity> data) {
        HouseTuiJianListView houseTuiJianListView = findViewById(R.id.house_recommend01);
        if (!isShow) {
            houseTuiJianListView.setVisibility(View.GONE);
            return;
        }
        houseTuiJianListView.setVisibility(View.VISIBLE);
        houseTuiJianListView.setAdapterType(type);
        houseTuiJianListView.setHouseData(data);
        houseTuiJianListView.setBiao(1, title);
        // Factory and warehouse listings open their own "more" page keyed by city, listing id and
        // community. Every other type opens the general page with the full bean.
        houseTuiJianListView.setOnCliceMoreView(new HouseTuiJianListView.OnCliceMoreView() {
            @Override
            public void clickMore() {//点击更多按钮的事件
                if (HouseTypeTool.isChangCangTu(type)) {

                    HouseDetailChangTuCangMoreActivity.start(mBaseActivity, tuijianTopTitle, type, bean.city, bean.id, bean.communityId);
                } else {
                    HouseDetailMoreActivity.start(mBaseActivity, type, bean, tuijianTopTitle);
                }

            }
        });


    }

    //该楼盘附近房源
    private void setTuiJianHouseBottomView(boolean isShow, String title, List<HouseListEntity> nearHouse) {
        HouseTuiJianListView houseTuiJianListView = findViewById(R.id.house_recommend02);
        if (!isShow) {
            houseTuiJianListView.setVisibility(View.GONE);
            return;
        }
        houseTuiJianListView.setVisibility(View.VISIBLE);
        houseTuiJianListView.setAdapterType(type);
        houseTuiJianListView.setHouseData(nearHouse);
        houseTuiJianListView.setBiao(1, title);
        // The "more" page for nearby listings gets the coordinates. For factory and warehouse
        // types it also gets the city and listing id. Other types also get the community and the
        // page's own listing id.
        houseTuiJianListView.setOnCliceMoreView(new HouseTuiJianListView.OnCliceMoreView() {
            @Override
            public void clickMore() {//点击更多按钮的事件
                if (HouseTypeTool.isChangCangTu(type)) {
                    HouseDetailChangTuCangMoreActivity.start(mBaseActivity, tuijianBottomTitle, type, bean.city, bean.latitude, bean.longitude, bean.id);
                } else {
                    HouseDetailNearActivity.start(mBaseActivity, bean.communityId, id, type, bean.latitude, bean.longitude, bean.city, tuijianBottomTitle);
                }

            }
        });


    }

    //举报

    private void setJuBaoView(boolean isShow) {
        // The lookup is kept in a field, because onActivityResult refreshes the counts on this
        // view after a report is sent.
        mJuBaoView = findViewById(R.id.jubao_view);
        if (!isShow) {
            mJuBaoView.setVisibility(View.GONE);
            return;
        }
        mJuBaoView.setVisibility(View.VISIBLE);
        mJuBaoView.setJuBaoData(bean.r_count);
        mJuBaoView.setOnClickJuBao(new HouseJuBaoView.OnClickJuBao() {
            @Override
            public void clickJuBao() {
                if (!UserInfoValue.isLogin()) {
                    // A logged-out report tap opens login with the suffix "_2", so the report can
                    // resume after login. Otherwise the report page opens with request code 111,
                    // which onActivityResult checks.
                    LoginPhoneActivity.start2(HouseDetailNormalActivity.this, className + "_2");
                    return;
                }
                ReportDetailActivity.start(instance, bean.id, bean.cityId, bean.cityAreaId,type,111);
            }
        });
    }

    //描述
    private void setHouseMiaoshuView(boolean isShow) {
        HouseMiaoShuView houseMiaoshu = findViewById(R.id.houseMiaoshu);
        if (!isShow) {
            houseMiaoshu.setVisibility(View.GONE);
            return;
        }
        houseMiaoshu.setMioshuData(bean.describe, bean.timeUpdate);
    }

    //出租方式、结构标签等
    private void setZuHouseTag(boolean isShow) {
        CommuntityListView communtiyFewInfoParent = findViewById(R.id.container_house_detail_tag);
        if (!isShow) {
            communtiyFewInfoParent.setVisibility(View.GONE);
            return;
        }
        communtiyFewInfoParent.setVisibility(View.VISIBLE);
        // For listing types other than 豪宅别墅 (as the setViewShow comment names them), the price and
        // update-time views are also hidden when the tags are shown.
        if (!HouseTypeTool.isHaoZhaiBieShu(type)) {
            findViewById(R.id.tv_house_detail_price).setVisibility(View.GONE);
            findViewById(R.id.tv_house_detail_time).setVisibility(View.GONE);
        }
        communtiyFewInfoParent.setVisibility(View.VISIBLE);
        RentItemTagAdapter gridViewAdapter = new RentItemTagAdapter(mBaseActivity);
        communtiyFewInfoParent.setAdapter(gridViewAdapter);
        gridViewAdapter.setMyData(bean.tags);
    }

    //整租价格/房型/面积---整租
    private void setZuHousePriceView(boolean isShow) {
        LinearLayout newThingsParent = findViewById(R.id.newThingsParent_house_detail_room);
        if (!isShow) {
            newThingsParent.setVisibility(View.GONE);
            return;
        }
        newThingsParent.setVisibility(View.VISIBLE);
        TextView tvHousePrice = findViewById(R.id.housePrice_house_detail_room);
        TextView tvHouseType = findViewById(R.id.houseType_house_detail_room);
        TextView tvHouseAcreage = findViewById(R.id.houseAcreage_house_detail_room);
        tvHousePrice.setText(bean.price);
        tvHouseType.setText(bean.roomStr);
        tvHouseAcreage.setText(bean.acreage);
    }


    //合租房间列表
    private void setHeZuRoomsView(boolean isShow) {
        View hezuBody = findViewById(R.id.hezu_tabBody);
        if (!isShow) {
            hezuBody.setVisibility(View.GONE);
            return;
        }
        hezuBody.setVisibility(View.VISIBLE);
        TabLayout tablayout = findViewById(R.id.tablayout_house_detail_room);
        // Tabs are cleared first, so a second load does not duplicate them. The tab whose room id
        // matches the opened id becomes the selected one.
        tablayout.removeAllTabs();
        tablayout.setVisibility(View.VISIBLE);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        int selectPosition = 0;
        for (int i = 0; i < bean.room.size(); i++) {
            HouseDetailBean.Rooms room = bean.room.get(i);
            tablayout.addTab(tablayout.newTab().setText(room.name).setTag(room.id));
            if (room.id.equals(id))
                selectPosition = i;
        }
        // Links the tabs to the room pager that initInfoView filled. The listener below moves the
        // cover pager to match the selected room.
        tablayout.setupWithViewPager(vpInfo);
        vpInfo.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                HouseDetailBean.Rooms room = bean.room.get(position);
                int vpPosition = 0;
                // Adds up the image counts of the rooms before the selected one to find its first
                // cover page. For example, with rooms of 3 and 2 images, selecting room 1 gives
                // page 3. The cover moves only if its current page is outside 3 to 4.
                for (int i = 0; i < bean.room.size(); i++) {
                    if (bean.room.get(i) == room) {
                        if (vpCover.getCurrentItem() < vpPosition || vpCover.getCurrentItem() >= vpPosition + room.sImg.size()) {
                            vpCover.setCurrentItem(vpPosition);
                        }
                        return;
                    }
                    vpPosition += bean.room.get(i).sImg.size();
                }
            }
        });
        vpInfo.setCurrentItem(selectPosition);

    }

//公司举报
    private void setCompanyPunish(boolean isShow){
        RentHouseTemplateView view_contract = findViewById(R.id.view_contract);
        if(isShow){
            // Listings with user_type 2 also show the complaint and ll_zzck rows. For any other
            // user type both rows are hidden.
            if (bean.user_type == 2) {
                findViewById(R.id.ll_complaint).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_zzck).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.ll_complaint).setVisibility(View.GONE);
                findViewById(R.id.ll_zzck).setVisibility(View.GONE);
            }
            view_contract.setVisibility(View.VISIBLE);
            TextView tv = findViewById(R.id.tv_comPhone);
            tv.setText(bean.company_complaintPhone);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tool.callPhone(instance,bean.company_complaintPhone);
                }
            });
            // The punishment link goes to onClick, which opens the punishment page with the broker
            // company and its complaint phone.
            findViewById(R.id.tv_toPunish).setOnClickListener(this);
            view_contract.setTemplateData(instance,bean.contractTemplate);

            // Holds the broker card image, then the company licence image, each only if present,
            // and is shared by both click handlers below.
            final List<String> renzhengListUrl = new ArrayList<>();
            bean.hadRenZhneg = !TextUtils.isEmpty(bean.broker_card_info);
            bean.hadZhiZhao = !TextUtils.isEmpty(bean.company_url);
            View ll_renzheng = findViewById(R.id.ll_renzheng);
            View ll_zhizhao = findViewById(R.id.ll_zhizhao);
            ll_renzheng.setVisibility(bean.hadRenZhneg?View.VISIBLE:View.GONE);
            if (bean.hadRenZhneg)
                renzhengListUrl.add(bean.broker_card_info);
            ll_zhizhao.setVisibility(bean.hadZhiZhao?View.VISIBLE:View.GONE);
            if (bean.hadZhiZhao)
                renzhengListUrl.add(bean.company_url);

            ll_renzheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePagerActivity.startImagePagerActivity(instance, renzhengListUrl, 0, null, null);
                }
            });
            ll_zhizhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = 0;
                    // The licence image sits at index 1 only when the broker card is also in the
                    // list. Otherwise it is the only entry, at index 0.
                    if(renzhengListUrl.size()==2){
                        pos = 1;
                    }
                    ImagePagerActivity.startImagePagerActivity(instance, renzhengListUrl, pos, null, null);
                }
            });
        }
    }
        //房源认证
    private void setofficialAuth(boolean isShow){
        HouseofficialAuth houseofficialAuth = findViewById(R.id.houseOfficialAuth);
        // There is no hide branch, so passing false leaves the view unchanged.
        if (isShow){
            houseofficialAuth.setVisibility(View.VISIBLE);
            houseofficialAuth.setTemplateData(bean.officialAuth);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // 111 is the request code used for the report page. The result code 1111 with a "type"
        // extra "1" to "7" tells which report counter to raise before the report view is redrawn.
        if (requestCode == 111 && resultCode == 1111) {
            // This local variable shadows the listing type field for the rest of the block.
            String type = data.getStringExtra("type");
            DLog.log(type + "----------------");
            switch (type) {
                case "1":
                    bean.r_count.hr_count++;
                    break;
                case "2":
                    bean.r_count.rr_count++;
                    break;
                case "3":
                    bean.r_count.pr_count++;
                    break;
                case "4":
                    bean.r_count.ar_count++;
                    break;
                case "5":
                    bean.r_count.img_count++;
                    break;
                case "6":
                    bean.r_count.price_count++;
                    break;
                case "7":
                    bean.r_count.sale_count++;
                    break;
            }
            mJuBaoView.setJuBaoData(bean.r_count);
        }
    }
    private void subLogInEvent() {
        // A user who is already logged in at creation never subscribes, and className then stays
        // null.
        if (UserInfoValue.isLogin())
            return;
        className = this.getClass().getSimpleName();

        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Only events whose name contains this class's simple name are handled. For
                // example, "HouseDetailNormalActivity_1" has the class name stripped to "_1",
                // which means replay the favourite.
                if (!event.eventName.contains(className))
                    return;
                String className = event.eventName.replace(HouseDetailNormalActivity.this.className, "");
                switch (className) {
                    case "_1":
                        classNameType = 1;
                        break;
                    case "_2":
                        classNameType = 2;
                        break;
                }
                // Reloads the listing, so the bean reflects the logged-in user. The pending action
                // runs in the load's success callback.
                initData();
            }
        });
    }
}
