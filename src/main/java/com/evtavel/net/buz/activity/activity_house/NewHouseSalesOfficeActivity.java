/*
 * Shows a new-housing project's sales-office screen for the project id passed to start(), and lets
 * a visitor register interest in it. onCreate binds every view in initView and then starts two
 * independent requests. initData fetches the project detail, and its callback hands the result to
 * setData, which fills each section, hides sections with no data and wires every click.
 * initNetData fetches the list of earlier sign-ups into its own list. Clicks share state through
 * fields: nowType for the selected media tab, isTan for the intro's expanded state, and videoBean
 * for the live or playback item that setItem opens.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseAgentView;
import com.evtavel.net.buz.ui.widget.NewPositionAndAroundView;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.SpaceItemDecoration;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseNewsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 新房售楼处
public class NewHouseSalesOfficeActivity extends BaseActivity {

    /**
     * Holds this activity so that anonymous listeners and adapters can use it as a Context; it is
     * assigned in onCreate before any view or request is set up.
     */
    private NewHouseSalesOfficeActivity instance;
    private AppTitleBar titleBar;
    /**
     * Adapter for the status tags over the cover image; setData fills it with the sell and rent
     * state tags.
     */
    public HouseMainNewHouseTopTagAdapter topAdapter;
    public RoundedImageView img;
    public CommuntityListView cListView;
    public TextView tvTitle;
    public View item;
    public TextView tvAddress;
    public CommunityHouseTagAdapter2 middleAdapter;
    public CommuntityListView communtityListView;
    public TextView tvPrice;
    /**
     * Rows of the reused house-item layout that are always hidden on this screen; see setData.
     */
    public LinearLayout ll_item_news, ll_item_guwen;
    public TextView tv_item_news;
    public TextView tv_nick;
    public RoundedImageView ivIcon;
    public ImageView ivPhone, ivMsg, ivVideo, iv_vr, iv_360;
    public RoundedImageView ivLive;
    public View rlLive;
    public TextView liveType;
    // 看房团、优惠
    public ImageView ivChoose;
    public View ivSale;
    /**
     * Section headings; setData sets each to the project name plus a suffix, or hides the section
     * under it.
     */
    public TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4, tvTitle5, tvTitle6, tvTitle7, tvTitle8, tvTitle9;
    public HouseAgentView mAgentView;
    public View llAgent;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Live or playback entry from the last detail response; read by setItem and by the bottom
     * menu's third option.
     */
    private VideoBean videoBean;//实播
    private RelativeLayout mHeadView;
    public ImageView ivVideoOpen;
    public TextView tvVr, tvVideo360, tvVideo;
    public RoundedImageView mImgFirst;
    /**
     * Media tab whose cover is shown in the header and whose first item the play button opens;
     * setData picks the first tab that has data, and tab clicks change it.
     */
    private int nowType = 1;//默认 1：视频 2:360 3:vr
    public TextView tvHouseDes, tvTan, tvMorepics;
    public View llHouseDes;
    /**
     * True while the intro text is expanded past its five-line limit; toggled by the tvTan click.
     */
    private boolean isTan;
    private NewPositionAndAroundView mPaav;
    private View llRooms;
    private MyListView lvRoom;
    private TextView tvMoreRooms;
    private HouseNewsView mDongtaiView;
    private View llNews;
    private TextView tvMoreNews;
    private EditText etName, etPhone;
    private RecyclerView gv_house3;
    private View llSign;
    private MyListView lvSign;
    private TextView tvSignUp2;
    /**
     * Share title, text, image and link; filled from the detail data only when the title bar's
     * right button is pressed, just before the share dialog opens.
     */
    private String mFenXiangTitle;
    private String mFenXiangContent;
    private String mFenXiangImg;
    private String mFenXiangURL;

    /**
     * Opens this screen for one project; the two extra keys must match the ones onCreate reads,
     * and houseType1 is sent back to the server unchanged in initData.
     */
    public static void start(Context mContext, String houseId, String houseType1) {
        Intent intent = new Intent(mContext, NewHouseSalesOfficeActivity.class);
        intent.putExtra("communityId", houseId);
        intent.putExtra("houseType1", houseType1);
        mContext.startActivity(intent);
    }

    /**
     * Read once in onCreate; communityId is the project id used by both requests and by the
     * sign-up request.
     */
    private String communityId, houseType1;

    /**
     * Views must be bound before the requests start, because the request callbacks write into
     * them; initData and initNetData run independently and may complete in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_office);
        instance = this;
        communityId = getIntent().getStringExtra("communityId");
        houseType1 = getIntent().getStringExtra("houseType1");
        initView();
        initData();
        initNetData();
        // Position 0 does nothing. Position 1 closes the profile and project-detail screens
        // through their static instances, but only when their stored marker strings are non-empty,
        // then closes this screen. Position 2 closes any open video or live player the same way,
        // closes this screen and then opens videoBean through setItem.
        bottomMenuDialog = new BottomMenuDialog(instance, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // The stored marker only gates the call; MeMainActivity.instance is not
                        // null-checked here, unlike the player instances below.
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                            MeMainActivity.instance.finish();
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                            NewHouseDetailsActivity.instance.finish();
                        }
                        instance.finish();
                        break;
                    case 2:
                        // Each player activity has a vertical and a horizontal form, so both
                        // static instances are checked for null and closed.
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if (VideoPlayerActivity.instance != null) {
                                VideoPlayerActivity.instance.finish();
                            }
                            if (VideoPlayerHorizontalActivity.instance != null) {
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if (LiveRoomActivity.instance != null) {
                                LiveRoomActivity.instance.finish();
                            }
                            if (LiveRoomHorizontalActivity.instance != null) {
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                        instance.finish();
                        setItem(videoBean);
                        break;
                }
            }
        });
    }

    /**
     * Binds every view once by id and attaches the two tag adapters; the inline comments name what
     * each view shows.
     */
    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        topAdapter = new HouseMainNewHouseTopTagAdapter(instance);
        img = (RoundedImageView) findViewById(R.id.house_main_newHouse_ivIcon);// 房源封面图
        cListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop);// 封面图左上角标签
        cListView.setAdapter(topAdapter);
        tvTitle = (TextView) findViewById(R.id.house_main_newHouse_tvName);// 房源名称
        item = findViewById(R.id.house_main_newHouse_body);
        tvAddress = (TextView) findViewById(R.id.house_main_newHouse_tvDress);// 房源地址
        middleAdapter = new CommunityHouseTagAdapter2(instance);
        communtityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView);// 地址标签
        communtityListView.setAdapter(middleAdapter);
        tvPrice = (TextView) findViewById(R.id.house_main_newHouse_tvPrices);// 房源均价
        ll_item_news = (LinearLayout) findViewById(R.id.ll_item_news);
        tv_item_news = (TextView) findViewById(R.id.tv_item_news);
        ll_item_guwen = (LinearLayout) findViewById(R.id.ll_item_guwen);
        tv_nick = (TextView) findViewById(R.id.tv_nick);// 昵称
        ivIcon = (RoundedImageView) findViewById(R.id.iv_icon);// 头像
        ivPhone = (ImageView) findViewById(R.id.iv_phone);
        ivMsg = (ImageView) findViewById(R.id.iv_msg);
        ivVideo = (ImageView) findViewById(R.id.iv_video);// 视频
        iv_vr = (ImageView) findViewById(R.id.iv_vr);// vr
        iv_360 = (ImageView) findViewById(R.id.iv_360);// 360
        liveType = (TextView) findViewById(R.id.tv_vType);// 实播状态
        // The spacer in the reused house-item layout is not used on this screen.
        findViewById(R.id.space).setVisibility(View.GONE);
        ivChoose = (ImageView) findViewById(R.id.iv_choose);// 看房团
        ivSale = findViewById(R.id.iv_sale);// 优惠
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);//视频
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);//实播
        tvTitle3 = (TextView) findViewById(R.id.tv_title3);//图片
        tvTitle4 = (TextView) findViewById(R.id.tv_title4);//顾问
        tvTitle5 = (TextView) findViewById(R.id.tv_title5);//地址
        tvTitle6 = (TextView) findViewById(R.id.tv_title6);//楼盘介绍
        tvTitle7 = (TextView) findViewById(R.id.tv_title7);//户型
        tvTitle8 = (TextView) findViewById(R.id.tv_title8);//新楼盘动态
        tvTitle9 = (TextView) findViewById(R.id.tv_title9);//报名
        // The section wrappers (llAgent, llHouseDes, llRooms, llNews, llSign) are what setData and
        // initNetData show or hide; the inner views only hold content.
        llAgent = findViewById(R.id.ll_Agent);//顾问整个View，拿它来控制显示和隐藏
        mAgentView = (HouseAgentView) findViewById(R.id.houseAgent_view);
        gv_house3 = (RecyclerView) findViewById(R.id.house_main_myGridView_house3);//内嵌的图片列表
        rlLive = findViewById(R.id.rl_live);// 实播视图container
        ivLive = (RoundedImageView) findViewById(R.id.iv_live);
        mHeadView = (RelativeLayout) findViewById(R.id.images_second_house_details_activity);//视频头部
        ivVideoOpen = (ImageView) findViewById(R.id.iv_videoOpen);  //视频播放按钮
        tvVr = (TextView) findViewById(R.id.tv_vr);
        tvVideo360 = (TextView) findViewById(R.id.tv_video360);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        mImgFirst = (RoundedImageView) findViewById(R.id.img_new_house_detail_activity);//视频封面图
        tvHouseDes = (TextView) findViewById(R.id.tv_houseDes);//楼盘介绍
        tvTan = (TextView) findViewById(R.id.tv_tan);
        tvMorepics = (TextView) findViewById(R.id.tv_morepics);
        llHouseDes = findViewById(R.id.ll_houseDes);//楼盘介绍整个View，拿它来控制显示和隐藏
        mPaav = (NewPositionAndAroundView) findViewById(R.id.paav_new_house_details_activity);//地址
        llRooms = findViewById(R.id.ll_rooms);
        lvRoom = (MyListView) findViewById(R.id.lv_room);
        tvMoreRooms = (TextView) findViewById(R.id.tv_moreRooms);
        llNews = findViewById(R.id.ll_news);
        mDongtaiView = (HouseNewsView) findViewById(R.id.dongtaiView);
        // The widget's built-in heading is blanked because tvTitle8 serves as this section's
        // heading.
        mDongtaiView.setTvTitle("");
        tvMoreNews = (TextView) findViewById(R.id.tv_moreNews);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        llSign = findViewById(R.id.ll_sign);
        lvSign = (MyListView) findViewById(R.id.lv_sign);
        // The custom back area only closes this screen.
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests the project detail. The live flag asks the server to include liveInfo, which
     * setData reads for the live section and the live badge.
     */
    private void initData() {
        RequestParam params = new RequestParam();
        params.add("id", communityId);
        params.add("accId", UserInfoValue.getMyAccId());
        // Appending an empty string turns a null extra into the text "null" rather than a null
        // parameter.
        params.add("houseType1", houseType1 + "");
        params.add("live", "live");
        HouseClient.getNewHouseShow(params, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity o) throws JSONException {
                // A response without a project name counts as empty and shows the base activity's
                // empty view; state and network errors both show its error view.
                if (o == null || o.data.name == null) {
                    getChangeHolder().showEmptyView();
                } else {
                    setData(o.data);
                }
            }

            @Override
            public void onStateError(int error, String errorMsg) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int error) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Fills the screen from one detail response, section by section, in page order: header card,
     * media header, live, pictures, intro, agents, address, room types, news, sign-up and share.
     * Each section is shown only when its source data is non-empty, and every listener captures
     * data, so clicks always act on this response.
     */
    private void setData(final NewHouseDetailEntity.DataBean data) {
        GlideUtils.glideItemImage(instance, data.img, img);
        tvTitle.setText(data.name);
        // Sell state first, then rent state; a tag whose resulting text is empty is left out.
        List<TagBean> tags = new ArrayList<>();
        TagBean tagBean1 = new TagBean(data.sellState);
        if (!TextUtils.isEmpty(tagBean1.tagStr)) {
            tags.add(tagBean1);
        }
        TagBean tagBean2 = new TagBean(data.rentState);
        if (!TextUtils.isEmpty(tagBean2.tagStr)) {
            tags.add(tagBean2);
        }
        topAdapter.setDatas(tags);
        topAdapter.notifyDataSetChanged();
        // Builds the type part of the address line. The type whose key equals the project's own
        // houseType1 is pulled out, and the others are joined with spaces. Example: values Home
        // (key 1) and Shop (key 2) with houseType1 "2" give showHouseType1 Shop and sb "Home ".
        StringBuffer sb = new StringBuffer();
        String showHouseType1 = "";
        if (!Tool.isEmptyList(data.houseType1Array)) {
            for (int i = 0; i < data.houseType1Array.size(); i++) {
                if (data.houseType1Array.get(i).key.equals(data.houseType1)) {
                    showHouseType1 = data.houseType1Array.get(i).value;
                } else {
                    sb.append(data.houseType1Array.get(i).value.trim() + " ");
                }
            }
        }
        // Drops the single trailing space added after the last value, so "Home " becomes "Home".
        String a = "";
        if (sb.length() > 0) {
            a = sb.substring(0, sb.length() - 1);
        }
        // Puts the project's own type first: "Shop" and "Home" become "Shop Home". If only the own
        // type exists, a is just "Shop".
        if (!Tool.isEmpty(showHouseType1)) {//当前类型放在最前面
            if (a.length() != 0) {
                a = showHouseType1 + " " + a;
            } else {
                a = showHouseType1;
            }
        }
        // The " | " separator appears only when there is type text before the city area. A
        // business area is joined with "-". Example: "Shop Home", East, Center gives "Shop Home |
        // East-Center"; no types gives "East-Center".
        String b;
        if (!Tool.isEmpty(a)) {
            b = a + (TextUtils.isEmpty(data.cityArea) ? "" : " | " + data.cityArea);
        } else {
            b = a + (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea);
        }
        String c = b + (TextUtils.isEmpty(data.businessArea) ? "" : "-" + data.businessArea);
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
        // relies on.
        tvAddress.setText(c, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) tvAddress.getText();
        // Colours and underlines only the leading own-type text. For "Shop Home | East-Center" the
        // span covers characters 0 to 4, that is "Shop".
        if (!Tool.isEmpty(showHouseType1)) {
            spannable.setSpan(new ForegroundColorSpan(instance.getResources().getColor(R.color.blue_304D7E)), 0, showHouseType1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), 0, showHouseType1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(data.showPrice);
        List<TagBean> communityTage = new ArrayList<>();
        // Address-line tags: all houseType2Array entries first, then all labels. The loop
        // conditions also test for emptiness, so a null list simply adds nothing.
        if ((!Tool.isEmptyList(data.label)) || (!Tool.isEmptyList(data.houseType2Array))) {
            for (int i = 0; !Tool.isEmptyList(data.houseType2Array) && i < data.houseType2Array.size(); i++) {
                communityTage.add(new TagBean(3, data.houseType2Array.get(i)));
            }
            for (int i = 0; !Tool.isEmptyList(data.label) && i < data.label.size(); i++) {
                communityTage.add(new TagBean(3, data.label.get(i)));
            }
        }
        if (!Tool.isEmptyList(communityTage)) {
            middleAdapter.setDatas(communityTage);
            middleAdapter.notifyDataSetChanged();
            communtityListView.setVisibility(View.VISIBLE);
        } else {
            communtityListView.setVisibility(View.GONE);
        }
        // The news and adviser rows of the reused house-item layout are not used here.
        ll_item_news.setVisibility(View.GONE);
        ll_item_guwen.setVisibility(View.GONE);
        // Each small media icon and its header tab label appear only when that media type has a
        // first image.
        if (!Tool.isEmpty(data.videoList.firstImage)) {
            ivVideo.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
            tvVideo.setVisibility(View.GONE);
        }
        if (!Tool.isEmpty(data.vrList.firstImage)) {
            iv_vr.setVisibility(View.VISIBLE);
            tvVr.setVisibility(View.VISIBLE);
        } else {
            iv_vr.setVisibility(View.GONE);
            tvVr.setVisibility(View.GONE);
        }
        if (!Tool.isEmpty(data.video360List.firstImage)) {
            iv_360.setVisibility(View.VISIBLE);
            tvVideo360.setVisibility(View.VISIBLE);
        } else {
            iv_360.setVisibility(View.GONE);
            tvVideo360.setVisibility(View.GONE);
        }
        // A special offer shows the sale badge and skips the live badge entirely. Without one,
        // liveInfo state "1" shows live, "2" playback and "0" preview. Any other state, or no
        // liveInfo, hides the badge.
        if (data.special != null) {
            ivSale.setVisibility(View.VISIBLE);
        } else {
            ivSale.setVisibility(View.GONE);
            if (data.liveInfo != null && TextUtils.equals("1", data.liveInfo.state)) {
                liveType.setVisibility(View.VISIBLE);
                liveType.setText("实播中");
                liveType.setBackgroundResource(R.drawable.bg_rede83636);
            } else if (data.liveInfo != null && TextUtils.equals("2", data.liveInfo.state)) {
                liveType.setVisibility(View.VISIBLE);
                liveType.setText("实播回放");
                liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            } else if (data.liveInfo != null && TextUtils.equals("0", data.liveInfo.state)) {
                liveType.setVisibility(View.VISIBLE);
                liveType.setText("实播预告");
                liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            } else {
                liveType.setVisibility(View.GONE);
            }
        }
        // The viewing-group icon is always hidden on this screen.
        ivChoose.setVisibility(View.GONE);
        // Tapping the project card opens the full project details with id, type and name.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(instance, data.id, data.houseType1, data.name);
            }
        });

        // The media header exists only if at least one of video, 360 or VR has a first image.
        if (Tool.isEmpty(data.vrList.firstImage) && Tool.isEmpty(data.video360List.firstImage) && Tool.isEmpty(data.videoList.firstImage)) {
            tvTitle1.setVisibility(View.GONE);
            mHeadView.setVisibility(View.GONE);
        } else {
            tvTitle1.setVisibility(View.VISIBLE);
            tvTitle1.setText(data.name + " - 视频");
            mHeadView.setVisibility(View.VISIBLE);
            // The first selected tab goes by priority: video (nowType 1), else 360 (2), else VR
            // (3). The selected tab is styled blue and its cover is loaded; the other present tabs
            // are white, and absent ones are hidden. Example: only 360 and VR present gives
            // nowType 2, 360 blue, VR white.
            if (!Tool.isEmpty(data.videoList.firstImage)) {
                nowType = 1;
                tvVideo.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(instance, data.videoList.firstImage, mImgFirst);
                setTvBgBlue(tvVideo);
                ivVideoOpen.setImageResource(R.mipmap.nlist_shipin_big);
                if (!Tool.isEmpty(data.video360List.firstImage)) {
                    tvVideo360.setVisibility(View.VISIBLE);
                    setTvBgWhite(tvVideo360);
                } else {
                    tvVideo360.setVisibility(View.GONE);
                }
                if (!Tool.isEmpty(data.vrList.firstImage)) {
                    tvVr.setVisibility(View.VISIBLE);
                    setTvBgWhite(tvVr);
                } else {
                    tvVr.setVisibility(View.GONE);
                }
            } else {
                tvVideo.setVisibility(View.GONE);
                if (!Tool.isEmpty(data.video360List.firstImage)) {
                    nowType = 2;
                    tvVideo360.setVisibility(View.VISIBLE);
                    GlideUtils.glideItemImage(instance, data.video360List.firstImage, mImgFirst);
                    setTvBgBlue(tvVideo360);
                    ivVideoOpen.setImageResource(R.mipmap.ic_360_large);
                    if (!Tool.isEmpty(data.vrList.firstImage)) {
                        tvVr.setVisibility(View.VISIBLE);
                        setTvBgWhite(tvVr);
                    } else {
                        tvVr.setVisibility(View.GONE);
                    }
                } else {
                    tvVideo360.setVisibility(View.GONE);
                    if (!Tool.isEmpty(data.vrList.firstImage)) {
                        nowType = 3;
                        tvVr.setVisibility(View.VISIBLE);
                        GlideUtils.glideItemImage(instance, data.vrList.firstImage, mImgFirst);
                        setTvBgBlue(tvVr);
                        ivVideoOpen.setImageResource(R.mipmap.ic_vr_large);
                    } else {
                        tvVr.setVisibility(View.GONE);
                    }
                }
            }
            // Opens the picture browser at the first item of the selected media type. Video items
            // carry their picture in imgUrl, while 360 and VR items use img. Nothing opens when
            // all three lists are empty.
            ivVideoOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageItemInfo.ImageItemInfoXin> video = data.videoList.data;
                    ArrayList<ImageItemInfo.ImageItemInfoXin> video360 = data.video360List.data;
                    ArrayList<ImageItemInfo.ImageItemInfoXin> vr = data.vrList.data;
                    if (!Tool.isEmptyList(video) || !Tool.isEmptyList(video360) || !Tool.isEmptyList(vr)) {
                        Intent i = new Intent(instance, NewHouseDetailPicsActivity.class);
                        String imgUrl = "";
                        if (nowType == 1) {
                            imgUrl = video.get(0).imgUrl;
                        } else if (nowType == 2) {
                            imgUrl = video360.get(0).img;
                        } else if (nowType == 3) {
                            imgUrl = vr.get(0).img;
                        }
                        i.putExtra("houseId", data.id);
                        i.putExtra("houseType1", data.houseType1);
                        i.putExtra("imgUrl", imgUrl);
                        instance.startActivity(i);
                    }
                }
            });
            // The three tab listeners share one pattern: make the tapped tab blue and the other
            // two white, set nowType, and load that type's cover and large play icon. They leave
            // visibility alone, so a hidden tab cannot be tapped.
            tvVr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvBgBlue(tvVr);
                    nowType = 3;
                    GlideUtils.glideItemImage(instance, data.vrList.firstImage, mImgFirst);
                    ivVideoOpen.setImageResource(R.mipmap.ic_vr_large);
                    setTvBgWhite(tvVideo);
                    setTvBgWhite(tvVideo360);
                }
            });
            tvVideo360.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvBgBlue(tvVideo360);
                    nowType = 2;
                    GlideUtils.glideItemImage(instance, data.video360List.firstImage, mImgFirst);
                    ivVideoOpen.setImageResource(R.mipmap.ic_360_large);
                    setTvBgWhite(tvVr);
                    setTvBgWhite(tvVideo);
                }
            });
            tvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvBgBlue(tvVideo);
                    nowType = 1;
                    GlideUtils.glideItemImage(instance, data.videoList.firstImage, mImgFirst);
                    ivVideoOpen.setImageResource(R.mipmap.nlist_shipin_big);
                    setTvBgWhite(tvVr);
                    setTvBgWhite(tvVideo360);
                }
            });
        }

        //实播
        videoBean = data.liveInfo;
        // The live section needs a liveInfo with a non-empty id; the cover comes from liveInfo.
        if (videoBean != null && !Tool.isEmptyStr(videoBean.id)) {
            tvTitle2.setVisibility(View.VISIBLE);
            tvTitle2.setText(data.name + " - 实播");
            rlLive.setVisibility(View.VISIBLE);
            GlideUtils.glideItemImage(instance, data.liveInfo.cover, ivLive);
            rlLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored live or playback URL means a player may still be open. In that case
                    // any live or video player screen that has its stored marker set and a
                    // non-null static instance is closed before setItem opens the new one.
                    String liveUrl = LocalValue.getSingleString(CommenStaticData.LIVE_URL);
                    String liveId = LocalValue.getSingleString(CommenStaticData.LIVE_ID);
                    String playbackUrl = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);
                    String playbackId = LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);
                    if (!TextUtils.isEmpty(liveUrl) || !TextUtils.isEmpty(playbackUrl)) {
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if (VideoPlayerActivity.instance != null) {
                                VideoPlayerActivity.instance.finish();
                            }
                            if (VideoPlayerHorizontalActivity.instance != null) {
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if (LiveRoomActivity.instance != null) {
                                LiveRoomActivity.instance.finish();
                            }
                            if (LiveRoomHorizontalActivity.instance != null) {
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                    }
                    // Opens the live stream or its playback according to liveInfo.state; see
                    // setItem.
                    setItem(data.liveInfo);
                }
            });
        } else {
            tvTitle2.setVisibility(View.GONE);
            rlLive.setVisibility(View.GONE);
        }

        //实景图
        List<String> mImgShow = new ArrayList<>();
        // imgList.data is a list of groups, each holding its own item list. All groups are
        // flattened in order into i_list, and then each item's img URL is collected.
        if (!Tool.isEmptyList(data.imgList.data)) {
            tvTitle3.setText(data.name + " - 图片");
            tvTitle3.setVisibility(View.VISIBLE);
            gv_house3.setVisibility(View.VISIBLE);
            List<ImageItemInfo.ImageItemInfoXin> i_list = new ArrayList<>();
            for (int i = 0; i < data.imgList.data.size(); i++) {
                i_list.addAll(data.imgList.data.get(i).data);
            }
            List<String> mImg = new ArrayList<>();

            for (int i = 0; i < i_list.size(); i++) {
                String s = i_list.get(i).img;
                mImg.add(s);
            }
            if (!Tool.isEmptyList(mImg)) {
                // At most four pictures are shown. With more, the "more" link opens the full
                // picture list with request code 1. Example: six pictures show the first four plus
                // the link; three pictures show all three and no link.
                if (mImg.size() > 4) {
                    mImgShow.addAll(mImg.subList(0, 4));
                    tvMorepics.setVisibility(View.VISIBLE);
                    tvMorepics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(instance, NewHousePicsListActivity.class);
                            intent.putExtra("houseId", data.id);
                            intent.putExtra("houseType1", data.houseType1);
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    mImgShow.addAll(mImg);
                    tvMorepics.setVisibility(View.GONE);
                }
            }
            // Two columns. With two or more pictures each cell spans one column, and with a single
            // picture it spans both. This matches PictureAdapter, which uses its large layout for
            // fewer than two items.
            GridLayoutManager manager = new GridLayoutManager(instance, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int c = 0;
                    if (!Tool.isEmptyList(mImgShow)) {
                        c = mImgShow.size();
                    }
                    // The size is read each time a span is asked for, so it follows mImgShow's
                    // content when the grid lays out.
                    return c >= 2 ? 1 : 2;
                }
            });
            gv_house3.setLayoutManager(manager);
            // Adds 30 units of spacing between grid cells.
            gv_house3.addItemDecoration(new SpaceItemDecoration(30));
            // The adapter keeps the entity so that a picture tap can pass the project id and type
            // to the picture browser.
            PictureAdapter adapter = new PictureAdapter(instance, data);
            gv_house3.setAdapter(adapter);
            adapter.setDatas(mImgShow);
        } else {
            tvTitle3.setVisibility(View.GONE);
            gv_house3.setVisibility(View.GONE);
        }
        // The intro section shows only for non-empty intro text, and its line count is measured
        // after layout.
        if (!Tool.isEmpty(data.intro)) {
            llHouseDes.setVisibility(View.VISIBLE);
            tvTitle6.setText(data.name + " - 介绍");
            tvHouseDes.setLineSpacing(0, 1.0f);
            tvHouseDes.setText(data.intro);
            // getLineCount is only meaningful once the TextView has been laid out, so the check is
            // posted to run after layout. Text over five lines is cut to five with an ellipsis and
            // gets the "view details" toggle; otherwise the toggle is hidden.
            tvHouseDes.post(new Runnable() {
                @Override
                public void run() {
                    if (tvHouseDes.getLineCount() > 5) {
                        tvHouseDes.setMaxLines(5);
                        tvHouseDes.setEllipsize(TextUtils.TruncateAt.END);
                        tvTan.setVisibility(View.VISIBLE);
                        tvTan.setText("查看项目介绍详情 ∨");
                        isTan = false;
                    } else {
                        tvTan.setVisibility(View.GONE);
                    }
                }
            });
            // Switches between five ellipsized lines and unlimited lines with no ellipsis,
            // flipping isTan and the toggle text to match.
            tvTan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTan) {
                        tvHouseDes.setMaxLines(5);
                        tvHouseDes.setEllipsize(TextUtils.TruncateAt.END);
                        tvTan.setText("查看项目介绍详情 ∨");
                        isTan = false;
                    } else {
                        tvHouseDes.setMaxLines(Integer.MAX_VALUE);
                        tvHouseDes.setEllipsize(null);
                        tvTan.setText("收起项目介绍详情 ∧");
                        isTan = true;
                    }
                }
            });
        } else {
            llHouseDes.setVisibility(View.GONE);
        }

        // The adviser section shows when the kefu list is non-empty; the widget's own heading is
        // blanked because tvTitle4 serves as the heading.
        if (!Tool.isEmptyList(data.kefu)) {
            llAgent.setVisibility(View.VISIBLE);
            tvTitle4.setText(data.name + " - 顾问");
            mAgentView.setTvTitle("");
            // A positional list that HouseAgentView receives together with the advisers: id,
            // houseType1, cover image, name, address, display price, then the fixed marker
            // "newHouse". Changing the order changes what the widget reads.
            ArrayList<String> houseList = new ArrayList<>();
            houseList.add(data.id);
            houseList.add(data.houseType1);
            houseList.add(data.img);
            houseList.add(data.name);
            houseList.add(data.address);
            houseList.add(data.showPrice);
            houseList.add("newHouse");
            // Online service counts as available only when an onlineService object with a non-null
            // accId exists.
            boolean hasOnlineService = data.onlineService != null && data.onlineService.accId != null;
            mAgentView.setAgentData(data.kefu, Tool.getCityName(), houseList, hasOnlineService);
            findViewById(R.id.tv_moreAgents).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseGuwenListActivity.start(instance, "6001", false, Tool.getCityName());
                }
            });
        } else {
            llAgent.setVisibility(View.GONE);
        }
        // The address heading is always set, but the map view shows only when an address exists;
        // latitude and longitude are passed to it as strings.
        tvTitle5.setText(data.name + " - 地址");
        if (!Tool.isEmpty(data.address)) {
            mPaav.setVisibility(View.VISIBLE);
            mPaav.setSubData(data.surrounding);
            mPaav.setAddress(data.address, false, data.img, "6001");
            mPaav.setLatLng(data.latitude + "", data.longitude + "");
        } else {
            mPaav.setVisibility(View.GONE);
        }
        // The room-type section shows when communityRoomArr is non-empty, and each entry's value
        // list is flattened into list1.
        if (!Tool.isEmptyList(data.communityRoomArr)) {
            llRooms.setVisibility(View.VISIBLE);
            tvTitle7.setText(data.name + " - 户型");
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list1 = new ArrayList<>();
            for (int i = 0; i < data.communityRoomArr.size(); i++) {
                for (int j = 0; j < data.communityRoomArr.get(i).value.size(); j++) {
                    list1.add(data.communityRoomArr.get(i).value.get(j));
                }
            }
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list2 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list3 = new ArrayList<>();//有优惠
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list4 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list5 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list6 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list7 = new ArrayList<>();//没有优惠
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list8 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list9 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list10 = new ArrayList<>();
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list11 = new ArrayList<>();
            // Splits room types by discount: a positive community_discount_count goes to list3,
            // anything else to list7.
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).community_discount_count > 0) {
                    list3.add(list1.get(i));
                } else {
                    list7.add(list1.get(i));
                }
            }
            // Reorders each group by state: on sale ("在售"), then pending sale ("待售"), then sold
            // out ("售罄"). A room whose state is none of these three is not added back and is not
            // shown.
            for (int i = 0; i < list3.size(); i++) {
                if (list3.get(i).state.equals("在售")) {
                    list4.add(list3.get(i));
                }
                if (list3.get(i).state.equals("待售")) {
                    list5.add(list3.get(i));
                }
                if (list3.get(i).state.equals("售罄")) {
                    list6.add(list3.get(i));
                }
            }
            list3.clear();
            list3.addAll(list4);
            list3.addAll(list5);
            list3.addAll(list6);
            for (int i = 0; i < list7.size(); i++) {
                if (list7.get(i).state.equals("在售")) {
                    list8.add(list7.get(i));
                }
                if (list7.get(i).state.equals("待售")) {
                    list9.add(list7.get(i));
                }
                if (list7.get(i).state.equals("售罄")) {
                    list10.add(list7.get(i));
                }
            }
            list7.clear();
            list7.addAll(list8);
            list7.addAll(list9);
            list7.addAll(list10);
            // Discounted rooms come before non-discounted ones. Example: discounted sold-out A,
            // plain on-sale B and discounted on-sale C give the order C, A, B.
            list2.addAll(list3);
            list2.addAll(list7);
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list = new ArrayList<>();
            // Only the first five rooms are listed; tvMoreRooms opens the full list. subList
            // returns a view over list2, not a copy.
            if (list2.size() > 5) {
                list = list2.subList(0, 5);
            } else {
                list = list2;
            }

            // Binds one room row: a state tag, name, layout or area, facing, price, picture and
            // sale badge. Tapping the row opens that room's picture page by room id.
            lvRoom.setAdapter(new BaseCommonAdapter<NewHouseDetailEntity.DataBean.CommunityRoom>(instance, list, R.layout.fragment_all_house_type_item) {
                @Override
                public void convert(ViewHolder viewHolder, final NewHouseDetailEntity.DataBean.CommunityRoom item) {
                    //设置图片左上角的状态标签
                    CommuntityListView mTagListView = (CommuntityListView) viewHolder.getView(R.id.state_view);
                    // Each row builds its own tag adapter for the single state tag; a state whose
                    // tag text is empty shows no tag.
                    HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
                    mTagListView.setAdapter(topAdapter);
                    List<TagBean> tags = new ArrayList<>();
                    TagBean tagBean1 = new TagBean(item.state);
                    if (!TextUtils.isEmpty(tagBean1.tagStr)) {
                        tags.add(tagBean1);
                    }
                    topAdapter.setDatas(tags);
                    topAdapter.notifyDataSetChanged();
                    // The name falls back to roomStr when it is empty.
                    viewHolder.setText(R.id.tv_house_type, Tool.isEmpty(item.name) ? item.roomStr : item.name);
                    // An empty type1 or type1 "3" shows the room layout plus build area. Other
                    // types show only the build area, or "暂无资料" if it is empty, in the style
                    // field, and they hide the area field.
                    if (Tool.isEmpty(item.type1) || item.type1.equals("3")) {
                        viewHolder.setText(R.id.tv_house_type_style, item.roomStr);
                        viewHolder.setText(R.id.tv_house_type_area, Tool.isEmpty(item.buildarea) ? "" : "建面" + item.buildarea);
                    } else {
                        viewHolder.setText(R.id.tv_house_type_style, Tool.isEmpty(item.buildarea) ? "暂无资料" : "建面" + item.buildarea);
                        viewHolder.getView(R.id.tv_house_type_area).setVisibility(View.GONE);
                    }
                    viewHolder.setText(R.id.tv_house_type_faceTo, Tool.isEmpty(item.faceTo) ? "" : "朝向" + item.faceTo);
                    viewHolder.setText(R.id.tv_house_type_price, item.price);
                    GlideUtils.glideRoomItemIcon(mContext, item.img, (ImageView) viewHolder.getView(R.id.iv_house_type));
                    viewHolder.getView(R.id.ll_bottom).setVisibility(View.GONE);
                    // The sale badge uses the same discount test as the sort above.
                    if (item.community_discount_count > 0) {
                        viewHolder.getView(R.id.iv_sale).setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getView(R.id.iv_sale).setVisibility(View.GONE);
                    }
                    viewHolder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NewHousePicActivity.class);
                            intent.putExtra("roomId", item.id);
                            mContext.startActivity(intent);
                        }
                    });

                }
            });
            tvMoreRooms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllHouseTypeActivity.start(instance, data.id, data.houseType1);
                }
            });
        } else {
            llRooms.setVisibility(View.GONE);
        }
        // The news section shows when newsList is non-empty. When it is empty, the section keeps
        // the visibility it has in the layout.
        if (!Tool.isEmptyList(data.newsList)) {
            llNews.setVisibility(View.VISIBLE);
            tvTitle8.setText(data.name + " - 动态");
            mDongtaiView.setNewsData("5", data.id, true, data.newsList);
            tvMoreNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseNewsAndCommentsActivity.start(instance, "5", data.id, true);
                }
            });
        }
        // The sign-up section has no data condition; its heading and buttons are wired every time.
        tvTitle9.setText(data.name + " - 报名");
        findViewById(R.id.ll_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.start(instance);
            }
        });
        // The first button validates and submits the name and phone fields (signUp). The second
        // opens a shared dialog from UITool for this project.
        findViewById(R.id.tvSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        findViewById(R.id.tvSignUp2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITool.showDialog(instance, data.name, data.id, "搜房售楼处", 12, "售楼处", "");
            }
        });
        // Builds the share text only when the share button is tapped, so it always uses this
        // response's data.
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Appends every type value followed by "、"; substring(0, length) keeps the whole
                // buffer, including the last separator.
                StringBuffer sb = new StringBuffer();
                if (!Tool.isEmptyList(data.houseType1Array)) {
                    for (int i = 0; i < data.houseType1Array.size(); i++) {
                        sb.append(data.houseType1Array.get(i).value.trim() + "、");
                    }
                }
                String a = sb.substring(0, sb.length());
                final BottomShareDialog dialog = new BottomShareDialog(instance, false);
                // Title is the name plus price, falling back to totalPrice when price is empty.
                mFenXiangTitle = data.name + " " + (Tool.isEmpty(data.price) ? data.totalPrice : data.price);
                // The third line shows the first discount if there is one, otherwise the first
                // news title, otherwise nothing.
                mFenXiangContent = "楼盘类型：" + a + "\n" + "楼盘地址：" + data.address + "\n" + (Tool.isEmptyList(data.discount) ?
                        (Tool.isEmptyList(data.newsList) ? "" : "楼盘动态：" + data.newsList.get(0).title) : "优惠信息：" + data.discount.get(0).discountVal);
                mFenXiangURL = data.salesOfficeUrl;
                // Uses the first project picture as the share image, or the bundled share logo
                // when there is none.
                if (!Tool.isEmpty(data.imgList.firstImage)) {
                    mFenXiangImg = data.imgList.firstImage;
                    dialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, mFenXiangImg, false);
                } else {
                    dialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, R.mipmap.share_logo, false);
                }
            }
        });
    }

    /**
     * Opens a live entry. It copies cover, description, screen, title, streamer nick and accId
     * into a NewVideoBean.DataBean, then branches on state. State "1" (live) joins the stream
     * through CommonClient.zhibo, except that a logged-in viewer whose accId equals the streamer's
     * only gets a notice. State "2" (playback) plays the recorded url. Any other state does
     * nothing.
     */
    private void setItem(VideoBean videoBean) {
        NewVideoBean.DataBean.UserBean userBean;
        NewVideoBean.DataBean dataBean = new NewVideoBean.DataBean();
        dataBean.setCover(videoBean.cover);
        dataBean.setDesc(videoBean.desc);
        dataBean.setScreen(videoBean.screen);
        dataBean.setTitle(videoBean.title);
        userBean = new NewVideoBean.DataBean.UserBean();
        String id = videoBean.id;
        userBean.setName(videoBean.nick);
        userBean.setAccid(videoBean.accId);
        dataBean.setUser(userBean);
        if (videoBean.state.equals("1")) {
            if (UserInfoValue.isLogin()) {
                if (videoBean.accId.equals(UserInfoValue.get().accid)) {
                    UITool.showDialogOneButtonNoCancelable(instance, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    CommonClient.zhibo(instance, videoBean.id, dataBean, 1);
                }
            } else {
                CommonClient.zhibo(instance, videoBean.id, dataBean, 1);
            }
        } else if (videoBean.state.equals("2")) {
            // An empty playback url shows a toast asking to retry later instead of opening a
            // player.
            if (Tool.isEmpty(videoBean.url)) {
                ToastUtil.showLong("视频上传中，请稍后重试");
            } else {
                // screen 1 selects the vertical player; any other value selects the horizontal
                // player.
                if (videoBean.screen == 1)
                    VideoPlayerActivity.startActivity(instance, videoBean.url, videoBean.id, 1);
                else
                    VideoPlayerHorizontalActivity.startActivity(instance, videoBean.url, videoBean.id, 1);
            }
        }
    }

    /**
     * Selected media tab style: blue background with white text. The tab listeners keep exactly
     * one visible tab in this style.
     */
    private void setTvBgBlue(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_0097ff_50px);
        tv.setTextColor(instance.getResources().getColor(R.color.white_ffffff));
    }

    /**
     * Unselected media tab style: no background and dark text.
     */
    private void setTvBgWhite(TextView tv) {
        tv.setBackground(null);
        tv.setTextColor(instance.getResources().getColor(R.color.black_303133));
    }

    /**
     * Loads the earlier sign-ups for this project, independently of initData.
     */
    private void initNetData() {
        //报名列表
        HouseClient.getHouseSalesOfficeSignUpList(communityId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) throws JSONException {
                // The response's "data" field is parsed as a JSON array of HouseListEntity with
                // fastjson.
                List<HouseListEntity> list = JSON.parseArray(o.getString("data"), HouseListEntity.class);
                // The sign-up list shows only with at least one entry; each row shows name, mobile
                // and created time.
                if (!Tool.isEmptyList(list)) {
                    llSign.setVisibility(View.VISIBLE);
                    lvSign.setAdapter(new BaseCommonAdapter<HouseListEntity>(instance, list, R.layout.item_sign) {
                        @Override
                        public void convert(ViewHolder viewHolder, HouseListEntity item) {
                            viewHolder.setText(R.id.tv_name, item.name);
                            viewHolder.setText(R.id.tv_phone, item.mobile);
                            viewHolder.setText(R.id.tv_time, item.created_at);
                        }
                    });
                } else {
                    llSign.setVisibility(View.GONE);
                }
            }

            // Network and state errors are ignored, so the sign-up section keeps its layout
            // visibility.
            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String errorMsg) {

            }
        });
    }

    /**
     * Validates and submits the sign-up form. The name must be non-empty and the phone must pass
     * Tool.isPhone; on the first failure a toast is shown and nothing is sent.
     */
    private void signUp() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        if (Tool.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        if (!Tool.isPhone(phone)) {
            toast("请输入正确的电话号码");
            return;
        }
        RequestParam params = new RequestParam();
        params.add("city", Tool.getCityName());
        params.add("cityId", Tool.getCityId());
        params.add("name", name);
        params.add("mobile", phone);
        params.add("communityId", communityId);
        // No discount is attached to this sign-up, so discountId is sent empty.
        params.add("discountId", "");
        HouseClient.teamBuySignUp(params, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) throws JSONException {
                // Only code "200" counts as success; then both fields are cleared so the same
                // entry is not sent twice by accident. Any other code in a successful response
                // does nothing.
                if (o.getString("code").equals("200")) {
                    toast("报名成功");
                    etName.setText("");
                    etPhone.setText("");
                }

            }

            // State errors are logged and shown to the user; network errors are only logged.
            @Override
            public void onStateError(int code, String errorMsg) {
                DLog.log("报名接口：" + errorMsg);
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("报名接口：" + code);
            }
        });
    }

    /**
     * 图片列表的适配器
     */
    private static class PictureAdapter extends BaseRecycleViewAdapter<String> {

        /**
         * Grid adapter for the project pictures: each cell loads one URL and opens the picture
         * browser at that URL. entity supplies the project id and type for that browser.
         */
        private NewHouseDetailEntity.DataBean entity;
        private Activity context;

        public PictureAdapter(Activity context, NewHouseDetailEntity.DataBean entity) {
            this.entity = entity;
            this.context = context;
        }

        /**
         * View type 1 inflates the large single-picture layout; any other type inflates the normal
         * grid cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == 1) {//独图
                view = View.inflate(parent.getContext(), R.layout.itembig_salesoffice_img, null);
            } else {
                view = View.inflate(parent.getContext(), R.layout.item_salesoffice_img, null);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // datas holds picture URLs in display order, as set by setDatas.
            GlideUtils.glideItemImage(context, datas.get(position), viewHolder.rivPic);
            // Passes the same extras as the header play button, with the tapped picture's URL as
            // imgUrl.
            viewHolder.rivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, NewHouseDetailPicsActivity.class);
                    i.putExtra("houseId", entity.id);
                    i.putExtra("houseType1", entity.houseType1);
                    i.putExtra("imgUrl", datas.get(position));
                    context.startActivity(i);
                }
            });
        }

        /**
         * datas must be set before the grid asks for its count; setData calls setDatas right after
         * setAdapter.
         */
        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * All cells share one type: 1 when there is a single picture, 2 otherwise, matching the
         * span lookup in setData.
         */
        @Override
        public int getItemViewType(int position) {
            if (datas.size() < 2) {//独图
                return 1;
            }
            return 2;
        }

        /**
         * Replaces the list reference, without copying it, and redraws the whole grid.
         */
        @Override
        public void setDatas(List<String> items) {
            datas = items;
            notifyDataSetChanged();
        }

        /**
         * Holds the one picture view of a cell; it is made visible when the holder is created,
         * whichever layout was inflated.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView rivPic;

            public ViewHolder(View itemView) {
                super(itemView);
                rivPic = (RoundedImageView) itemView.findViewById(R.id.riv_pic_detail);
                rivPic.setVisibility(View.VISIBLE);
            }
        }
    }
}
