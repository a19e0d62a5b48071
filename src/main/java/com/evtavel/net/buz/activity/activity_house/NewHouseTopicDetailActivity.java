/*
 * Shows one featured house topic fetched by its id: a header image, a news list, an advertising
 * banner and a list of house communities, plus a share action in the title bar. onCreate reads the
 * id from the launching intent, binds views in initView and only then calls initDetail, whose
 * success callback writes into the views initView found. Each section is shown only when the
 * response holds data for it and is hidden otherwise. The inner HouseAdapter builds the community
 * rows, each of which can place a call or open that community's detail screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainZiXunAdapter;
import com.evtavel.net.buz.entity.FeaturedTopicsEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;

public class NewHouseTopicDetailActivity extends BaseActivity{
    private AppTitleBar titleBar;
    private ImageView ivHead;
    private CommuntityListView mCommuntityListViewZixun;
    private HouseMainFragmentBanner mBanner;
    private CommuntityListView clvHouse;
    private HouseMainZiXunAdapter mHouseMainZiXunAdapter;
    private String id;
    /**
     * Holds this activity so the anonymous callbacks and the inner adapter can pass it as the
     * Context and as the Glide owner.
     */
    private NewHouseTopicDetailActivity instance;
    private View llNews;
    private View llHouse;

    /**
     * Launches the screen with the topic id under the "id" extra, which onCreate reads back into
     * the id field.
     */
    public static void start(Context context,String id){
        Intent intent = new Intent(context,NewHouseTopicDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nhouse_topic_detail);
        id = getIntent().getStringExtra("id");
        instance = this;
        // initView must run first, because the success callback in initDetail uses the fields it
        // fills.
        initView();
        initDetail();
    }

    private void initView() {
        titleBar =  findViewById(R.id.titleBar);
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivHead = findViewById(R.id.iv_head);
        mCommuntityListViewZixun = (CommuntityListView) findViewById(R.id.house_main_communtityListView_zixun);
        mBanner = (HouseMainFragmentBanner) findViewById(R.id.house_zixun_banner);
        llNews = findViewById(R.id.ll_news);
        llHouse = findViewById(R.id.ll_house);
        clvHouse = findViewById(R.id.clv_house);
    }

    private void initDetail() {
        // On success each section follows the same rule: an empty or missing list sets its
        // container to GONE, and a non-empty one sets it VISIBLE and fills it. For example, a
        // topic with news but no communities shows only the news block. Network and state errors
        // do nothing here.
        HouseClient.getFeaturedTopicsDetail(id, new Client.RequestCallback<FeaturedTopicsEntity>() {
            @Override
            public void onSuccess(final FeaturedTopicsEntity data) throws JSONException {
                // The header image is loaded only for a non-empty banner string; otherwise the
                // image view keeps whatever the layout gives it.
                if(!Tool.isEmpty(data.banner)){
                    GlideUtils.glideIcon(instance,data.banner,ivHead);
                }
                if(Tool.isEmptyList(data.news)){
                    llNews.setVisibility(View.GONE);
                }else {
                    llNews.setVisibility(View.VISIBLE);
                    // A new adapter is made for each successful response, and it is filled and
                    // refreshed only after it is attached to the list view.
                    mHouseMainZiXunAdapter = new HouseMainZiXunAdapter(instance, true);
                    mHouseMainZiXunAdapter.setType("0", "");
                    mCommuntityListViewZixun.setAdapter(mHouseMainZiXunAdapter);
                    mHouseMainZiXunAdapter.setDatas(data.news);
                    mHouseMainZiXunAdapter.notifyDataSetChanged2();
                }
                if(Tool.isEmptyList(data.adv)){
                    mBanner.setVisibility(View.GONE);
                }else {
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setData(data.adv,false,10);
                }
                if(Tool.isEmptyList(data.community)){
                    llHouse.setVisibility(View.GONE);
                }else {
                    llHouse.setVisibility(View.VISIBLE);
                    HouseAdapter adapter =  new HouseAdapter(instance);
                    clvHouse .setAdapter(adapter);
                    adapter.setDatas(data.community);
                    adapter.notifyDataSetChanged2();
                }
                // The share handler is attached only after the details arrive, so before that this
                // code sets no listener on the title bar's right button.
                titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                    @Override
                    public void setRightClick() {
                        BottomShareDialog shareDialog = new BottomShareDialog(instance, false);
                        // A non-empty image URL is shared as the picture; otherwise the bundled
                        // share_logo resource is used.
                        if (!Tool.isEmpty(data.image)) {
                            shareDialog.open(data.title, data.desc, data.url, data.image, false);
                        } else {
                            shareDialog.open(data.title, data.desc, data.url, R.mipmap.share_logo, false);
                        }
                    }
                });
            }

            @Override
            public void onNetError(int id) {

            }

            @Override
            public void onStateError(int stateCode, String error) {

            }
        });
    }

    /**
     * Turns each HouseListEntity into a freshly inflated row; getView receives only a position, so
     * nothing is reused between calls.
     */
    private class HouseAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {

        private final  Context mContext;

        public HouseAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public View getView(int position) {
            final HouseListEntity data = mDatas.get(position);
            View view = View.inflate(mContext, R.layout.item_topic_detail_house,null);
            RoundedImageView ivIcon = view.findViewById(R.id.ivIcon);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            View ivPhone = view.findViewById(R.id.iv_phone);
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because the adapter is only built with the activity itself as
                    // its context.
                    Tool.call400Phone((BaseActivity) mContext,data.phone);
                }
            });
            GlideUtils.glideItemImage(instance,data.listImage,ivIcon);
            tvTitle.setText(data.name);
            tvDesc.setText(data.address);
            tvPrice.setText(data.price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the community detail screen with this row's community id and name.
                    NewHouseDetailsActivity.start(mContext,data.communityId,"3",data.name);
                }
            });

            return view;
        }
    }
}
