/*
 * Fetches the plan by roomId through HouseClient, keeps it in mData and fills every view from it
 * in showData. Until that reply arrives mData is null and onClick ignores taps. The picture pager
 * makes one ImageView per picture up front, and a counter follows the current page. The collect
 * state starts from the server's isCollect and flips locally only after an add or delete call
 * succeeds, while isCollecting keeps a second tap from sending another request before the first
 * one answers. Collecting needs a logged-in user; otherwise the login page opens.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.NewHouseRecyclerViewAdatper;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseRoomEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 户型详情: one floor plan of a new-house project, by the "roomId" extra. Its pictures (a tap opens
 * them large), price, areas, orientation, buildings and features, the project it belongs to (which
 * opens the project), the project's other floor plans, collecting the plan and the project's 400
 * line.
 */
public class NewHousePicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent and passed to the request as it is.
     */
    private String roomId;
    /**
     * Null until getData succeeds; onClick checks it before any action.
     */
    private HouseRoomEntity mData;
    /**
     * Set from the server in showData and flipped after each successful change.
     */
    private boolean isCollect;
    /**
     * True while an add or delete request is running; each of its callbacks clears it.
     */
    private boolean isCollecting;

    private AppTitleBar titleBar;
    private ViewPager vpImg;
    private TextView tvImgNum;
    private TextView tvName;
    private TextView tvState;
    private TextView tvPrice;
    private TextView tvBuildArea;
    private TextView tvUseArea;
    private TextView tvFaceTo;
    private TextView tvFloorHeight;
    private TextView tvStructure;
    private TextView tvBuilding;
    private TextView tvFeature;
    private View llCommunity;
    private TextView tvCommunityName;
    private TextView tvCommunityAddress;
    private View llOtherRoom;
    private RecyclerView rvOtherRoom;
    private TextView tvCollect;
    private TextView tvCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_pic);
        roomId = getIntent().getStringExtra("roomId");
        initView();
        getData();
    }

    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.room_title);
        titleBar.setTitle("户型详情");
        vpImg = (ViewPager) findViewById(R.id.vp_room_img);
        tvImgNum = (TextView) findViewById(R.id.tv_room_img_num);
        tvName = (TextView) findViewById(R.id.tv_room_name);
        tvState = (TextView) findViewById(R.id.tv_room_state);
        tvPrice = (TextView) findViewById(R.id.tv_room_price);
        tvBuildArea = (TextView) findViewById(R.id.tv_room_build_area);
        tvUseArea = (TextView) findViewById(R.id.tv_room_use_area);
        tvFaceTo = (TextView) findViewById(R.id.tv_room_face_to);
        tvFloorHeight = (TextView) findViewById(R.id.tv_room_floor_height);
        tvStructure = (TextView) findViewById(R.id.tv_room_structure);
        tvBuilding = (TextView) findViewById(R.id.tv_room_building);
        tvFeature = (TextView) findViewById(R.id.tv_room_feature);
        llCommunity = findViewById(R.id.ll_room_community);
        tvCommunityName = (TextView) findViewById(R.id.tv_room_community_name);
        tvCommunityAddress = (TextView) findViewById(R.id.tv_room_community_address);
        llOtherRoom = findViewById(R.id.ll_room_other);
        rvOtherRoom = (RecyclerView) findViewById(R.id.rv_room_other);
        rvOtherRoom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvCollect = (TextView) findViewById(R.id.tv_room_collect);
        tvCall = (TextView) findViewById(R.id.tv_room_call);
        // The project row, the collect button and the call button all go to this activity's
        // onClick.
        llCommunity.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvCall.setOnClickListener(this);
    }

    private void getData() {
        HouseClient.getRoomDetail(roomId, new Client.RequestCallback<HouseRoomEntity>() {
            @Override
            public void onSuccess(HouseRoomEntity data) throws JSONException {
                // A finishing activity or a null body leaves the page unfilled; the error
                // callbacks below only show a toast.
                if (isFinishing() || data == null) {
                    return;
                }
                mData = data;
                showData();
            }

            @Override
            public void onStateError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show("网络错误");
            }
        });
    }

    private void showData() {
        // Keeps the fixed title when the plan has no name.
        if (!Tool.isEmpty(mData.name)) {
            titleBar.setTitle(mData.name);
        }
        initImages();
        // The room text, when present, follows the name after a space.
        tvName.setText(Tool.isEmpty(mData.roomStr) ? mData.name : mData.name + " " + mData.roomStr);
        tvState.setText(mData.state);
        tvState.setVisibility(Tool.isEmpty(mData.state) ? View.GONE : View.VISIBLE);
        // The unit is appended only when present; a missing price shows a placeholder text
        // instead.
        tvPrice.setText(Tool.isEmpty(mData.price) ? "价格待定"
                : mData.price + (Tool.isEmpty(mData.priceUnit) ? "" : mData.priceUnit));
        // Falls back to floorage when the build area is empty.
        tvBuildArea.setText(showValue(Tool.isEmpty(mData.buildArea) ? mData.floorage : mData.buildArea));
        tvUseArea.setText(showValue(mData.useArea));
        tvFaceTo.setText(showValue(mData.faceToStr));
        tvFloorHeight.setText(showValue(mData.floorHeight));
        tvStructure.setText(showValue(mData.unitStructure));
        // Building names are joined into one line; an empty list shows the placeholder.
        tvBuilding.setText(Tool.isEmptyList(mData.buildingName) ? "暂无"
                : TextUtils.join("、", mData.buildingName));
        tvFeature.setText(showValue(mData.feature));

        if (mData.community != null) {
            llCommunity.setVisibility(View.VISIBLE);
            tvCommunityName.setText(mData.community.name);
            tvCommunityAddress.setText(mData.community.address);
            // onClick dials the first 400 number, so the button shows only when the list has at
            // least one.
            tvCall.setVisibility(Tool.isEmptyList(mData.community.mobile400Play) ? View.GONE : View.VISIBLE);
        } else {
            llCommunity.setVisibility(View.GONE);
            // Without a project there is nothing to open or call.
            tvCall.setVisibility(View.GONE);
        }

        if (Tool.isEmptyList(mData.otherRoom)) {
            llOtherRoom.setVisibility(View.GONE);
        } else {
            llOtherRoom.setVisibility(View.VISIBLE);
            // A new adapter is set each time showData runs.
            rvOtherRoom.setAdapter(new NewHouseRecyclerViewAdatper(this, mData.otherRoom));
        }

        // isCollect below 1 means not collected.
        isCollect = mData.isCollect >= 1;
        tvCollect.setText(isCollect ? "已收藏" : "收藏");
    }

    /**
     * Gives every empty field the same placeholder.
     */
    private String showValue(String value) {
        return Tool.isEmpty(value) ? "暂无" : value;
    }

    /**
     * One page a picture; a tap opens all pictures large at the one tapped.
     */
    private void initImages() {
        // A null picture list gives an empty pager and a hidden counter.
        final ArrayList<String> urls = new ArrayList<>();
        if (mData.image != null) {
            for (HouseRoomEntity.ImageData image : mData.image) {
                urls.add(image.img);
            }
        }
        final ArrayList<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtils.glideRoomItemIcon(this, urls.get(i), iv);
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHousePicActivity.this, HousePicsActivity.class);
                    // The whole list goes with the tapped index, so the large view starts at that
                    // picture.
                    intent.putExtra("pictures", urls);
                    intent.putExtra("position", index);
                    startActivity(intent);
                }
            });
            imageViews.add(iv);
        }
        // The pager adds and removes the views itself; each position always gets the same
        // ImageView back.
        vpImg.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tvImgNum.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        // Set even when hidden; with 3 pictures it reads 1/3, then 2/3 on the second page.
        tvImgNum.setText("1/" + urls.size());
        vpImg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvImgNum.setText((position + 1) + "/" + urls.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps before the detail has loaded do nothing.
        if (mData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_room_community:
                // Reached only when mData.community is not null, because showData hides this row
                // otherwise.
                NewHouseDetailsActivity.start(this, mData.communityId, mData.community.houseType1, mData.community.name);
                break;
            case R.id.tv_room_collect:
                collect();
                break;
            case R.id.tv_room_call:
                // The button is visible only when mobile400Play has an entry, so get(0) exists.
                Tool.call400Phone(this, mData.community.mobile400Play.get(0));
                break;
        }
    }

    /**
     * Collects the plan, or takes it out of the collection when it is collected ("room" kind).
     */
    private void collect() {
        // When not logged in, the login page opens with this class's simple name and no request is
        // sent.
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(this, getClass().getSimpleName());
            return;
        }
        // Ignores taps while an earlier request has not answered.
        if (isCollecting) {
            return;
        }
        isCollecting = true;
        Client.RequestCallback<Object> callback = new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) throws JSONException {
                isCollecting = false;
                // Flipped only on success: a collected plan becomes uncollected once delAttent
                // answers.
                isCollect = !isCollect;
                tvCollect.setText(isCollect ? "已收藏" : "收藏");
                ToastUtil.show(isCollect ? "已收藏！" : "已取消！");
            }

            @Override
            public void onStateError(int code, String msg) {
                isCollecting = false;
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int code) {
                isCollecting = false;
                // The message follows the state before the failed change, which stays as it was.
                ToastUtil.show(isCollect ? "取消失败" : "收藏失败");
            }
        };
        // The current state picks the call: delete when collected, add otherwise, both with the
        // plan id.
        if (isCollect) {
            ComClient.delAttent(mData.id, "room", callback);
        } else {
            ComClient.addAttent(mData.id, "room", callback);
        }
    }
}
