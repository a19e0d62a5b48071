/*
 * Shows a video item's detail page: header image, title, type and description, with a share
 * action, a play action that opens VideoPlayActivity, and a recommended-houses list. onCreate
 * makes the status bar translucent, binds views, shows a loading view, and then starts two
 * independent requests: initData fills dataBean and the text views from the id in the Intent, and
 * initRecomHouseList fills the recommended list. A scroll listener fades the title bar from
 * transparent to opaque via setAlpha. The share and play clicks read dataBean, which only the
 * detail request sets.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.LoupzXunRecycleAdapter;
import com.evtavel.net.buz.entity.VideoDetailsList;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.HouseTuiJianListView;
import com.evtavel.net.buz.view.scrollview.HouseDetailsScrollView;
import com.evtavel.net.buz.view.scrollview.ScrollViewListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous callbacks can use it as a Context.
     */
    private BoutiqueVideoDetailActivity instance;
    private HouseTuiJianListView mTopHouseTuiJianListView;
    private LinearLayout mLineBar;
    private ImageView mImgFenXiang;
    private ImageView mImgFenXiang1;
    private ImageView mImgReturn;
    private HouseDetailsScrollView mScrollView;
    private ImageView image;
    private TextView tvHouseName;
    private TextView tvType;
    private TextView tvDescribe;
    private View ll_lpzxun;//楼盘动态
    private RelativeLayout mTitleParent;
    private View mTitleLine;
    private RecyclerView mRecyclerViewLpzxun;//楼盘动态
    private LinearLayoutManager lpZxunRecyclerView;
    private LoupzXunRecycleAdapter lpzxunAdapter;
    private VideoDetailsList.DataBean dataBean;
    private String id;
    private View mViewBody;
    /**
     * True when the last alpha applied by setAlpha was fully opaque, letting it skip repeating the
     * same 255 writes while scrolling.
     */
    private boolean mIsHave255;

    /**
     * Launches the page with the video id stored under the "id" key read in onCreate.
     */
    public static void start(BaseActivity mActivity, String id) {
        Intent intent = new Intent(mActivity, BoutiqueVideoDetailActivity.class);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_xgvideo_detail);
        id=getIntent().getStringExtra("id");
        initTitleBar();
        initView();
        // The loading view stays up until initData succeeds. On failure a message is shown and
        // the page closes.
        getChangeHolder().showLoadingView();
        initData();
        // The two requests do not wait for each other, so the recommended list can appear before
        // or after the details.
        initRecomHouseList();
    }

    private void initTitleBar() {
        // From API 19 the status bar is translucent, so both spacer bars are sized to the status
        // bar height to keep the title content below it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mLineBar = (LinearLayout) findViewById(R.id.liner_bar_new_house_details_activity);
            LinearLayout mLineBar1 = (LinearLayout) findViewById(R.id.liner_bar1_new_house_details_activity);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLineBar.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(mBaseActivity);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLineBar1.getLayoutParams();
            layoutParams1.height = ScreenUtil.getStatusBarHeight(mBaseActivity);
            mLineBar.setLayoutParams(layoutParams);
            mLineBar1.setLayoutParams(layoutParams1);
        }
    }

    private void initView() {
        initChangeHolder();
        mViewBody = findViewById(R.id.viewBody);
        mTitleParent = findViewById(R.id.titleBar_new_house_details_activity);
        mTitleLine = findViewById(R.id.titleLine_new_house_details_activity);
        mScrollView = (HouseDetailsScrollView) findViewById(R.id.scrollView);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_new_house_details_activity00);
        mImgReturn.setOnClickListener(this);
        findViewById(R.id.imgReturn1_new_house_details_activity00).setOnClickListener(this);

        mImgFenXiang = (ImageView) findViewById(R.id.imgFenXiang_new_house_details_activity00);
        mImgFenXiang.setOnClickListener(this);
        mImgFenXiang1 = (ImageView) findViewById(R.id.imgFenXiang1_new_house_details_activity00);
        mImgFenXiang1.setOnClickListener(this);
        // Each vertical scroll offset is forwarded to setAlpha, which fades the title bar in.
        mScrollView.setmScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                setAlpha(y);
            }
        });

        image = findViewById(R.id.img_new_house_detail_activity);
        image.setOnClickListener(this);
        findViewById(R.id.iv_videoOpen).setOnClickListener(this);
        tvHouseName = findViewById(R.id.houseName_new_house);
        tvType = findViewById(R.id.tv_vType);
        tvDescribe = findViewById(R.id.tv_describe);

        ll_lpzxun = findViewById(R.id.ll_lpzxun);
        mRecyclerViewLpzxun = findViewById(R.id.house_main_recyclerView_lpzxun);
        // The lpzxun list scrolls horizontally; its adapter starts empty here.
        lpZxunRecyclerView = new LinearLayoutManager(instance);
        lpZxunRecyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewLpzxun.setLayoutManager(lpZxunRecyclerView);
        lpzxunAdapter = new LoupzXunRecycleAdapter(instance);
        mRecyclerViewLpzxun.setAdapter(lpzxunAdapter);
        setFirstTitleAlpha();

        mTopHouseTuiJianListView = findViewById(R.id.new_tuijianHouseView);

    }

    /**
     * Starts the title bar, its divider, the status-bar spacer and the back and share icons fully
     * transparent, so the header image shows through until the user scrolls.
     */
    private void setFirstTitleAlpha() {
        mTitleParent.getBackground().setAlpha(0);
        mTitleLine.getBackground().setAlpha(0);
        mLineBar.getBackground().setAlpha(0);
        mImgReturn.setAlpha(0);
        mImgFenXiang.setAlpha(0);
    }

    private void initData() {
        HouseClient.getVideoDetail(id, new Client.RequestCallback<VideoDetailsList>() {
            @Override
            public void onSuccess(VideoDetailsList response) throws JSONException {
                // Replaces the loading view with the page body before filling it.
                getChangeHolder().showDataView(mViewBody);
                dataBean = response.data;
                GlideUtils.glideIcon(instance, dataBean.imgUrl, image);
               Tool.SJ(instance,tvHouseName,dataBean.title,40);
                tvType.setText(dataBean.type);
                tvDescribe.setText(dataBean.describe);
                // The share icons are shown only when the item has a share URL, so the share click
                // normally has a link to send.
                if (!Tool.isEmpty(dataBean.shareUrl)) {
                    mImgFenXiang.setVisibility(View.VISIBLE);
                    mImgFenXiang1.setVisibility(View.VISIBLE);
                } else {
                    mImgFenXiang.setVisibility(View.GONE);
                    mImgFenXiang1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // A server error shows its message and closes the page, since there is nothing to
                // display without the details.
                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onNetError(int ret) {
                Toast.makeText(instance, "网络异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    private void initRecomHouseList() {
        HouseClient.getLikeList(10,new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The recommended houses come from the "data" array and the online-service info
                // from "onlineService"; an empty list leaves the recommendation view as the layout
                // set it.
                List<HouseListEntity> tuijianList = JSON.parseArray(response.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean serviceBean = JSON.parseObject(response.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                // The online flag is true only when the service object and its accId are both
                // present.
                if (!Tool.isEmptyList(tuijianList))
                    if (serviceBean != null && serviceBean.accId != null)
                        setTuiJianHouseTopView(true, tuijianList, true);
                    else
                        setTuiJianHouseTopView(true, tuijianList, false);
            }

            // Errors are ignored; the recommendation view simply keeps its initial state.
            @Override
            public void onStateError(int code, String msg) {

            }

            @Override
            public void onNetError(int ret) {

            }
        });
    }

    /**
     * Hides the view when isShow is false; otherwise configures it with the list, the online flag
     * and a heading, before the data is drawn.
     */
    private void setTuiJianHouseTopView(boolean isShow, List<HouseListEntity> tuijianList, boolean hasOnline) {
        if (!isShow) {
            mTopHouseTuiJianListView.setVisibility(View.GONE);
        } else {
            mTopHouseTuiJianListView.setVisibility(View.VISIBLE);
            mTopHouseTuiJianListView.setAdapterType("6001");
            mTopHouseTuiJianListView.hasOnLine(hasOnline);
            mTopHouseTuiJianListView.setHouseData(tuijianList);
            mTopHouseTuiJianListView.setBiao(1, "猜你喜欢");
        }
    }


    /**
     * Maps the scroll offset linearly onto 0–255 over the distance from Tool.getPx(300, false).
     * For example, if that is 900 px, y = 450 gives (450 / 900) × 255 = 127.5, truncated to 127.
     */
    private void setAlpha(int y) {
        boolean isHave255 = false;
        int dp300 = Tool.getPx(300, false);
        int alpha = 0;
        if (y <= dp300) {
            alpha = (int) ((y * 1.0 / dp300) * 255);
            // The clamp covers rounding at the boundary; y equal to dp300 gives exactly 255.
            if (alpha >= 255) alpha = 255;
            // Once 255 has been applied inside the range, further offsets that also give 255
            // return early without touching the views.
            if (alpha == 255 && mIsHave255) {
                return;
            }
            mIsHave255 = (alpha == 255);

            mLineBar.getBackground().setAlpha(alpha);
            mTitleParent.getBackground().setAlpha(alpha);
            mTitleLine.getBackground().setAlpha(alpha);
            mImgReturn.setAlpha(alpha);
            mImgFenXiang.setAlpha(alpha);
            int isUkonwn = alpha / 255;
        } else {
            // Past the fade distance the bar is forced fully opaque on every scroll event, and the
            // flag is set so a scroll back to exactly 255 is skipped.
            mIsHave255 = true;
            mLineBar.getBackground().setAlpha(255);
            mTitleParent.getBackground().setAlpha(255);
            mTitleLine.getBackground().setAlpha(255);
            mImgReturn.setAlpha(255);
            mImgFenXiang.setAlpha(255);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn_new_house_details_activity00:
            case R.id.imgReturn1_new_house_details_activity00:
                finish();
                break;
            case R.id.imgFenXiang_new_house_details_activity00:
            case R.id.imgFenXiang1_new_house_details_activity00:
                BottomShareDialog bottomShareDialog = new BottomShareDialog(this, false);
                // The item's image is the share thumbnail when present; otherwise the bundled
                // share logo is used.
                if (!Tool.isEmpty(dataBean.imgUrl)) {
                    bottomShareDialog.open(dataBean.title, dataBean.describe, dataBean.shareUrl, dataBean.imgUrl);
                } else {
                    bottomShareDialog.open(dataBean.title, dataBean.describe, dataBean.shareUrl, R.mipmap.share_logo);
                }
                break;
            case R.id.img_new_house_detail_activity:
            case R.id.iv_videoOpen:
                // Both the header image and the play icon open the player, passing the video URL,
                // cover image, an empty string, type and description.
                VideoPlayActivity.start(instance, dataBean.videoUrl, dataBean.imgUrl, "", dataBean.type, dataBean.describe);
                break;
        }
    }

}
