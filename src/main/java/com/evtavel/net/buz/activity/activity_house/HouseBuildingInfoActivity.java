/*
 * Shows the buildings of one housing listing, found by the "id" extra, as swipeable pages over a
 * zoomable site picture, with buttons to collect the listing, chat with an agent and call a
 * hotline. onCreate reads the extras, subscribes to login events only when logged out, wires page
 * changes to setSelected and requests the data. A successful reply stores the community in mData,
 * rebuilds the pages and sets the state of each button. The action buttons do nothing until
 * hadNetOk is true. A collect tap while logged out opens login; the login event reloads the data,
 * and the reload then performs the pending collect.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.HouseBuildingAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.BuildingBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;

public class HouseBuildingInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in init and cleared in onDestroy; it is used as the Context for unit rows, the chat
     * screen, the call dialog and dialing.
     */
    public static HouseBuildingInfoActivity instance;

    private List<BuildingBean.DataBean> buildingList = new ArrayList<>();
    /**
     * One cached page per building, rebuilt to the list size on each load; instantiateItem fills a
     * slot the first time it is needed and reuses it after that.
     */
    private View[] buildingViews;
    private PhotoView iv;
    private ViewPager vp;
    private InfoPagerAdapter pagerAdapter;
    private HouseBuildingAdapter buildingAdapter;
    private FrameLayout container;
    private int selectedIndex;
    private String id;
    private View llEmpty;
    public static ImageView mImgShouCang;   //收藏按钮图标
    public static TextView tvCollect;   //收藏按钮文字
    private View seeHouseGroup;
    private boolean isShouCang;
    private NewHouseDetailEntity.DataBean mData;
    private View mCallPhoneView;
    /**
     * Becomes true only after a reply with code 200; the click handlers check it because mData is
     * null until then.
     */
    private boolean hadNetOk = false;
    /**
     * Set only when subLogInEvent runs while logged out; it forms the login tag in shouCang and
     * the filter in the login callback.
     */
    private String className;
    /**
     * -1 means no pending action, and 1 means collect once the reload after login succeeds;
     * getData resets it to -1.
     */
    private int classNameType = -1;
    private boolean isPicLoad;
    private boolean isDataLoad;
    private boolean mIsNewHouse;  //是否新房
    /**
     * Stays 0 until a toggle succeeds; onDestroy reacts only to 1.
     */
    private int collectNum;//收藏状态变更：2已收藏，1已取消

    /**
     * Outside an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag
     * is added only for other contexts.
     */
    public static void start(Context context, String id, boolean isNewHouse) {
        Intent intent = new Intent(context, HouseBuildingInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        intent.putExtra("isNewHouse", isNewHouse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_building_info);
        // init must run first because the later steps use vp and the button views that it looks
        // up.
        init();
        subLogInEvent();
        addListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Only a last action of cancel is broadcast, with the listing id and type "house", so a
        // listener can drop the item; a last action of collect sends nothing.
        if (collectNum == 1) {
            Intent intent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id", mData.id);
            intent.putExtra("type", "house");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void init() {
        instance = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        mIsNewHouse = intent.getBooleanExtra("isNewHouse", false);
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        iv = (PhotoView) findViewById(R.id.iv_building_pic);
        vp = (ViewPager) findViewById(R.id.vp_building_info);
        container = (FrameLayout) findViewById(R.id.container);
        llEmpty = findViewById(R.id.ll_empty);
        // The adapter receives the same list instance that setData later clears and refills.
        buildingAdapter = new HouseBuildingAdapter(this, buildingList, container, mIsNewHouse);
        pagerAdapter = new InfoPagerAdapter();
        vp.setAdapter(pagerAdapter);
        findViewById(R.id.ll_shouCang).setOnClickListener(this);
        mImgShouCang = (ImageView) findViewById(R.id.imgShouCang_new_house_details_activity00);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        seeHouseGroup = findViewById(R.id.seeHouseGroup_new_house_details_activity);
        seeHouseGroup.setOnClickListener(this);
        mCallPhoneView = findViewById(R.id.telephoneParent_new_house_details_activity);
        mCallPhoneView.setOnClickListener(this);
    }

    private void setData(BuildingBean bean) {

        // The list is cleared first so a reload replaces the buildings rather than adding to them;
        // the picture loads whether or not there are buildings.
        buildingList.clear();
        if (Tool.isEmptyList(bean.data)) {
            llEmpty.setVisibility(View.VISIBLE);
            vp.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            vp.setVisibility(View.VISIBLE);
            buildingList.addAll(bean.data);
        }
        GlideUtils.glideHouseItemIcon(this, bean.image, iv);
        // The cache is reallocated before notifyDataSetChanged so pages are bound to the new data;
        // for example, 3 buildings give an array of 3 nulls.
        buildingViews = new View[buildingList.size()];
        pagerAdapter.notifyDataSetChanged();

        // Only isCollect == 1 shows the collected icon and "已收藏"; any other value shows the plain
        // state.
        isShouCang = mData.isCollect == 1;
        if (isShouCang) {
            mImgShouCang.setImageResource(R.drawable.shoucanghong);
            tvCollect.setText("已收藏");
        } else {
            mImgShouCang.setImageResource(R.mipmap.shoucanghui);
            tvCollect.setText("收藏");
        }

        //无在线客服时咨询按钮置灰
        boolean isOk = false;
        // Chat is enabled when onlineService has an accId or the kefu list has entries, which are
        // the same two sources that onClick picks from.
        if (mData.onlineService.accId != null || (!Tool.isEmptyList(mData.kefu))) {
            isOk = true;
        }
        if (isOk) {
            seeHouseGroup.setBackgroundResource(R.drawable.button_green3ab850__rounded10);
            seeHouseGroup.setClickable(true);
            seeHouseGroup.setEnabled(true);
        } else {
            seeHouseGroup.setBackgroundResource(R.drawable.button_green9cdba7__rounded10);
            seeHouseGroup.setClickable(false);
            seeHouseGroup.setEnabled(false);
        }


        //true都不为空
        boolean isGrayBlue = false;
        // Both lists must be non-empty to enable the call button; callHouse400 also checks that
        // they are the same size.
        if (!(Tool.isEmptyList(mData.mobile400)
                || Tool.isEmptyList(mData.mobile400Play))) {
            isGrayBlue = true;
        }

        if (isGrayBlue) {
            mCallPhoneView.setBackgroundResource(R.drawable.button_blue109eff__rounded10);
            mCallPhoneView.setClickable(true);
            mCallPhoneView.setEnabled(true);
        } else {
            mCallPhoneView.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
            mCallPhoneView.setClickable(false);
            mCallPhoneView.setEnabled(false);
        }
    }


    private void getData() {
        HouseClient.getHouseBuildingInfo(id,
                new Client.RequestCallback<BuildingBean>() {
                    @Override
                    public void onSuccess(BuildingBean result) throws JSONException {
                        // A reply with any code other than 200 is ignored here, so hadNetOk stays
                        // false and the buttons stay inert.
                        if (result.code == 200) {
                            hadNetOk = true;
                            // mData must be set before setData, because setData reads isCollect,
                            // onlineService, kefu and the phone lists from it.
                            mData = result.community;

                            setData(result);

                            // After a login that came from a collect tap, the reload collects only
                            // if the listing is not already collected; clearing the flag stops
                            // later reloads from toggling again.
                            if (classNameType != -1) {
                                if (classNameType == 1 && !isShouCang) {
                                    shouCang();
                                }
                                classNameType = -1;
                            }
                        }
                    }

                    @Override
                    public void onStateError(int Code, String message) {
                        toast(message == null ? "server error" : message);
                    }

                    @Override
                    public void onNetError(int Code) {
                        toast("网络异常 " + Code);
                    }

                });
    }

    private void addListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through setSelected so that buildingAdapter and selectedIndex follow
                // the pager.
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Makes one page per building; instantiateItem returns the page view itself, so
     * isViewFromObject is a plain identity check.
     */
    private class InfoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return buildingList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A cached page is added again without rebinding; only a null slot is inflated and
            // filled.
            View v = buildingViews[position];

            if (v == null) {
                v = LayoutInflater.from(HouseBuildingInfoActivity.this)
                        .inflate(R.layout.item_house_building, container, false);
                buildingViews[position] = v;
                    // Any exception while binding is printed, and the page is still added with
                    // whatever fields were set before the failure.
                    try {
                        BuildingBean.DataBean bean = buildingList.get(position);
                        ((TextView) v.findViewById(R.id.tv_building_num)).setText(bean.name+ "号楼");
                        ((TextView) v.findViewById(R.id.tv_building_bi)).setText(bean.liftHouseRatio);
                        ((TextView) v.findViewById(R.id.tv_building_floor)).setText(bean.floorTotal);
                        ((TextView) v.findViewById(R.id.tv_building_count)).setText(bean.houseTotal);
                        ((TextView) v.findViewById(R.id.tv_building_state)).setText(bean.state);
                        ((TextView) v.findViewById(R.id.tv_des)).setText(bean.note);
                        MyListView lv = (MyListView) v.findViewById(R.id.lv_build);
                        lv.setAdapter(new BuildUnitListAdapter(bean.unit));
                        // A building with an empty unit list hides the unit list.
                        if (Tool.isEmptyList(bean.unit)) {
                            lv.setVisibility(View.GONE);
                        }else {
                            lv.setVisibility(View.VISIBLE);
                        }
                        View llLeft = v.findViewById(R.id.llLeft);
                        View llRight = v.findViewById(R.id.llRight);
                        // With 3 buildings, page 0 hides the left arrow, page 2 hides the right
                        // arrow and page 1 shows both; a single building hides only the left
                        // arrow.
                        if (buildingViews.length > 1) {
                            if (position == 0) {
                                llLeft.setVisibility(View.INVISIBLE);
                                llRight.setVisibility(View.VISIBLE);
                                llLeft.setOnClickListener(null);
                            } else if (position == buildingViews.length - 1) {
                                llLeft.setVisibility(View.VISIBLE);
                                llRight.setVisibility(View.INVISIBLE);
                                llRight.setOnClickListener(null);
                            } else {
                                llLeft.setVisibility(View.VISIBLE);
                                llRight.setVisibility(View.VISIBLE);
                            }
                        }else if (buildingViews.length == 1) {
                            llLeft.setVisibility(View.INVISIBLE);
                            llRight.setVisibility(View.VISIBLE);
                            llLeft.setOnClickListener(null);
                        }

                        // Each arrow selects the page next to the position this page was built
                        // for, so the left arrow of page 2 selects 1; INVISIBLE views receive no
                        // touches.
                        llLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSelected(position - 1);
                            }
                        });
                        llRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSelected(position + 1);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // The page is added to the container every time it is instantiated, whether it is new
            // or cached.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in buildingViews, so it can be added back
            // when the pager needs that position again.
            container.removeView((View) object);
        }

        /**
         * Lists each unit's name and floor count; the constructor's list replaces the empty
         * default list.
         */
        private class BuildUnitListAdapter extends BaseAdapter {
            private List<BuildingBean.DataBean.UnitData> uList = new ArrayList<>();

            public BuildUnitListAdapter(List<BuildingBean.DataBean.UnitData> list) {
                uList = list;
            }

            @Override
            public int getCount() {
                return uList.size();
            }

            @Override
            public Object getItem(int position) {
                return uList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder vh = null;
                View view;
                // The ViewHolder in the view tag saves repeated findViewById calls when a row is
                // recycled; new rows are inflated with instance and no parent.
                if (convertView == null) {
                    vh = new ViewHolder();
                    view = View.inflate(instance, R.layout.item_housebuild_unit, null);
                    vh.tvName = (TextView) view.findViewById(R.id.tv_buildunit_name);
                    vh.tvFloor = (TextView) view.findViewById(R.id.tv_buildunit_floor);
                    view.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                    view = convertView;
                }
                vh.tvName.setText(uList.get(position).name);
                vh.tvFloor.setText(uList.get(position).floorTotal);
                return view;
            }

            private class ViewHolder {
                TextView tvName, tvFloor;
            }
        };
    }

    public void setSelected(int position) {
        DLog.log("setSelected-----------"+position);
        // Arrow clicks move the pager, and its onPageSelected calls this method again; the second
        // call finds the pager already on that page and only updates buildingAdapter and
        // selectedIndex again.
        if (vp.getCurrentItem() != position){
            vp.setCurrentItem(position);
        }
        buildingAdapter.setSelected(position);
        selectedIndex = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_400Call:
            case R.id.telephoneParent_new_house_details_activity:  //400电话
                callHouse400();
                break;
            case R.id.ll_shouCang:
                // Before the first successful load mData is null, so the tap is dropped.
                if (!hadNetOk) {
                    return;
                }
                shouCang();
                break;
            case R.id.seeHouseGroup_new_house_details_activity:  //在线咨询
                if (!hadNetOk) {
                    return;
                }

                // The chat target is onlineService when its accId is set; otherwise it is the
                // first kefu entry if there is one. isFri is "1" only for a kefu target whose
                // isFriend is 1, and "2" in every other case.
                String accId = (mData.onlineService.accId == null
                        && !Tool.isEmptyList(mData.kefu)) ?
                        mData.kefu.get(0).accId : mData.onlineService.accId;
                String nick = (mData.onlineService.accId == null
                        && !Tool.isEmptyList(mData.kefu)) ?
                        mData.kefu.get(0).nick : mData.onlineService.name;
                String photo = (mData.onlineService.accId == null
                        && !Tool.isEmptyList(mData.kefu)) ?
                        mData.kefu.get(0).icon : mData.onlineService.photo;
                String isFri = (mData.onlineService.accId == null
                        && !Tool.isEmptyList(mData.kefu)) ?
                        (mData.kefu.get(0).isFriend == 1)?"1":"2" : "2";

                // The values have no keys and are read by position, so their order is what tells
                // the chat which value is which.
                ArrayList<String> productMsg = new ArrayList<>();
                productMsg.add(mData.id);
                productMsg.add(mData.houseType1);
                productMsg.add(mData.img);
                productMsg.add(mData.name);
                productMsg.add(mData.address);
                productMsg.add(mData.showPrice);
                productMsg.add("newHouse");
                productMsg.add(accId);

                SFChatKit.startP2PChat(instance, accId, nick, photo, 0, isFri, productMsg);
                break;

        }
    }


    /***********************
     * 网络读取数据
     ******/
    private void readInputStream(final String path) {
        // Reads the whole body of a GET on path into memory on a new thread, with a 10 second
        // connect timeout; any exception is printed.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                ByteArrayOutputStream bos = null;
                try {
                    URL url = new URL(path);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    is = connection.getInputStream();
                    bos = new ByteArrayOutputStream();
                    int len = -1;
                    byte[] buf = new byte[1024];
                    // read returns -1 at the end of the stream; only len bytes are written because
                    // a chunk can be partial, so 2500 bytes arrive as 1024, 1024 and 452.
                    while ((len = is.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    bos.toByteArray();
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each resource is null-checked because the failure may have happened before
                    // it was assigned.
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();

    }

    private void shouCang() {
        // A logged-out user is sent to login with the tag className + "_1", such as
        // "HouseBuildingInfoActivity_1"; subLogInEvent maps the "_1" suffix to a pending collect.
        if (!UserInfoValue.isLogin()) {

            LoginPhoneActivity.start2(mBaseActivity, className + "_" + 1);
            return;
        }
        // The tap toggles on isShouCang: it adds when not collected and deletes otherwise. Success
        // updates the icon and text, returns the new state to the caller and records it in
        // collectNum. Failures show a toast unless the activity is finishing.
        if (!isShouCang) {
            ComClient.addAttentNewHouse(mData.id, mData.houseType1, mData.houseType2, new Client.RequestCallback() {
                @Override
                public void onSuccess(Object result) throws JSONException {
                    isShouCang = true;
                    mImgShouCang.setImageResource(R.drawable.shoucanghong);
                    tvCollect.setText("已收藏");
                    Toast.makeText(HouseBuildingInfoActivity.this, "已收藏！", Toast.LENGTH_SHORT).show();

                    Intent sendIntent = new Intent();
                    sendIntent.putExtra("data", true);
                    // Each successful toggle replaces the result, so the caller gets the state
                    // after the last toggle.
                    setResult(Activity.RESULT_OK, sendIntent);
                    collectNum = 2;

                }

                @Override
                public void onStateError(int Code, String message) {
                    if (isFinishing()) return;
                    ToastUtil.show(message);
                }

                @Override
                public void onNetError(int Code) {
                    if (isFinishing()) return;
                    ToastUtil.show("收藏失败");
                }
            });
        } else {
            ComClient.delAttentNewHouse(mData.id, mData.houseType1, mData.houseType2, new Client.RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) throws JSONException {
                    isShouCang = false;
                    mImgShouCang.setImageResource(R.mipmap.shoucanghui);
                    tvCollect.setText("收藏");
                    Toast.makeText(HouseBuildingInfoActivity.this, "已取消！", Toast.LENGTH_SHORT).show();

                    Intent sendIntent = new Intent();
                    sendIntent.putExtra("data", false);
                    setResult(Activity.RESULT_OK, sendIntent);
                    collectNum = 1;
                }

                @Override
                public void onStateError(int Code, String message) {
                    if (isFinishing()) return;
                    ToastUtil.show(message);
                }

                @Override
                public void onNetError(int Code) {
                    if (isFinishing()) return;
                    ToastUtil.show("取消失败");
                }
            });
        }
    }

    private void callHouse400() {
        if (!hadNetOk) {
            return;
        }

        // Dialing needs non-empty phone lists of equal size and non-empty first entries;
        // mismatched or empty lists show a toast, and blank first entries just return.
        if ((Tool.isEmptyList(mData.mobile400)
                || Tool.isEmptyList(mData.mobile400Play))
                || mData.mobile400.size() != mData.mobile400Play.size()) {

            toast("暂无咨询电话");
            return;
        } else {
            if (TextUtils.isEmpty(mData.mobile400Play.get(0))
                    || TextUtils.isEmpty(mData.mobile400.get(0))) {
                return;
            }
        }


        // The dialog shows the first mobile400 entry, but the number dialed comes from the first
        // mobile400Play entry.
        UITool.showDialogTwoButton(instance, "确认拨打\n" + mData.mobile400.get(0), new Runnable() {
            @Override
            public void run() {

                String[] split = mData.mobile400Play.get(0).split(",");

                // A value with no comma is dialed as it is. "A,B" is dialed as "A,,B", where each
                // comma is a pause in an Android dial string; only the first two parts are used.
                if (split.length < 2) {
                    Tool.callPhone1(instance, mData.mobile400Play.get(0));
                } else {
                    DLog.log("新房--返回的400：" + mData.mobile400Play);
                    // If either part is empty, nothing is dialed.
                    if (!TextUtils.isEmpty(split[0])
                            && !TextUtils.isEmpty(split[1])) {
                        String toCallPhoneStr = split[0] + ",," + split[1];
                        DLog.log("新房--拨打的400：" + toCallPhoneStr);
                        Tool.callPhone1(instance, toCallPhoneStr);
                    }
                }
            }
        });
    }


    private void subLogInEvent() {
        // A logged-in user has no pending login action, so no subscription is made and className
        // stays null.
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Events whose name lacks this class name belong to other screens and are ignored.
                if (!event.eventName.contains(className)) {
                    return;
                }
                int intString = -1;
                // Removing the class name from "HouseBuildingInfoActivity_1" leaves "_1", which
                // maps to 1; any other remainder leaves classNameType as it was.
                String s = event.eventName.replace(className, "");
                switch (s) {
                    case "_1":
                        intString = 1;
                        break;
                }
                switch (intString) {
                    case 1:
                        classNameType = 1;
                        break;
                }
                // Any matching login reloads the data so isCollect reflects the new user, and the
                // pending collect then runs in the getData callback.
                getData();
            }
        });
    }
}
