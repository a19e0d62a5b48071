/*
 * Builds the bottom control bar of a live room as a RelativeLayout that inflates either an
 * audience layout or a broadcaster layout, then wires its buttons. The constructor stores the room
 * and video data, inflates, then runs bindView followed by clickView. clickView attaches listeners
 * to the views bindView found, so that order must hold. The intro, share and house panels are
 * overlays switched by visibility: a button shows one, and tapping its backdrop hides it. Likes go
 * out over HTTP and bump a heat label held statically by LiveRoomInfoFragment, community details
 * are fetched into the house panel, and sharing goes through UMShareUtil.
 */
package com.evtavel.net.buz.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.nim.chatroom.helper.ChatRoomMemberCache;
import com.evtavel.net.buz.live.widget.PeriscopeLayout;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Which view fields are non-null depends on isAudience: the filter and music fields exist only for
 * the broadcaster, while the like button and tvNum exist only for the audience.
 */
public class LiveBottomBar extends RelativeLayout {
    public View view;
    private View btn_msg;
    private View btn_filter;
    private View btn_music;
    private View btn_capture;
    private View btn_like;
    private View btn_share;
    private View rl_house;

    private PeriscopeLayout periscopeLayout;

    private View filter_layout_empty;
    private LinearLayout layout_filter, layout_filter_content;
    private TextView btn_beauty_filter, btn_no_filter;

    private RelativeLayout rl_info;
    private LinearLayout rl_info_content;

    private RelativeLayout rl_share;
    private LinearLayout ll_share_content;
    private View ll_wx, ll_wxznoe, ll_sina, ll_qq, ll_qqznoe;
    private Button btn_share_cancel;
    private TextView titleTv, contentTv;
    private ImageView houseIv;
    private LinearLayout ll_item_news;

    private LinearLayout lin_cc;
    private View pice_new_body;
    private ImageView iv_video;

    private ImageView imageView;
    private TextView picenewtvName, picenewtvDress, picenewtvPrices;
    private CommuntityListView topCommunityListView, bottomCommunityListView;
    private TextView tv_item_news;
    /**
     * Static, so the most recently built audience bar replaces it for every instance. It is
     * assigned only in audience mode and keeps its earlier value otherwise.
     */
    public static TextView tvNum;
    /**
     * Timestamp of the last click that isFastClick accepted, in milliseconds. Zero means no click
     * has been accepted yet.
     */
    private long lastClickTime = 0;

    boolean isAudience;
    private String roomId;
    private NewVideoBean.DataBean videoBean;
    private ZBDetailBean zbDetailBean;

    /**
     * videoBean and zbDetailBean, including zbDetailBean.getData(), are dereferenced during
     * construction, so they must not be null. share() casts getContext() to Activity, so the
     * context must be an Activity.
     */
    public LiveBottomBar(Context context, boolean isAudience, String roomId, NewVideoBean.DataBean videoBean, ZBDetailBean zbDetailBean) {
        super(context);
        this.isAudience = isAudience;
        this.roomId = roomId;
        this.videoBean = videoBean;
        this.zbDetailBean = zbDetailBean;
        // The two layouts hold different button ids, which is why bindView branches on the same
        // flag.
        int layoutId = isAudience ? R.layout.layout_live_audience_bottom_bar : R.layout.layout_live_captrue_bottom_bar;
        // Attaching to this bar makes it the parent, so findViewById on the bar can reach every
        // inflated child.
        view = LayoutInflater.from(context).inflate(layoutId, this, true);
        initView();
    }

    /**
     * Binding runs before click wiring because clickView dereferences the fields bindView fills.
     */
    private void initView() {
        bindView();
        clickView();
    }

    private View btn_send_gift;

    /**
     * Both layouts must contain every id looked up outside the isAudience branch. Otherwise the
     * setText and setOnClickListener calls below fail on a null view.
     */
    private void bindView() {
        periscopeLayout = (PeriscopeLayout) findView(R.id.periscope);// 爱心动画的布局

        rl_info = (RelativeLayout) findView(R.id.info_layout);
        rl_info_content = (LinearLayout) findView(R.id.ll_info_content);

        rl_share = (RelativeLayout) findView(R.id.share_layout);
        ll_share_content = (LinearLayout) findView(R.id.ll_share_content);
        ll_wx = findView(R.id.ll_wx);
        ll_wxznoe = findView(R.id.ll_wxznoe);
        ll_sina = findView(R.id.ll_sina);
        ll_qq = findView(R.id.ll_qq);
        lin_cc = (LinearLayout) findView(R.id.lin_cc);
        ll_qqznoe = findView(R.id.ll_qqznoe);
        btn_share_cancel = (Button) findView(R.id.btn_share_cancel);
        titleTv = (TextView) findViewById(R.id.tv_title);
        contentTv = (TextView) findViewById(R.id.tv_content);

        // Audience mode binds the like button and heat counter and leaves btn_filter and btn_music
        // null.
        if (isAudience) {// 听众
            btn_msg = findView(R.id.audience_message);//聊天框
            btn_capture = findView(R.id.audience_screen_btn);//介绍 1
            btn_share = findView(R.id.audience_share);//分享 2
            btn_like = findView(R.id.audience_like);//爱心 3
            // Stored statically, so other classes can update it without holding this bar.
            tvNum = (TextView) findViewById(R.id.tv_num);// hot number
        } else {
            btn_msg = findView(R.id.live_message);
            btn_filter = findView(R.id.live_filter);
            btn_music = findView(R.id.live_music_btn);
            btn_capture = findView(R.id.live_screen_btn);
            btn_share = findView(R.id.live_share);

            layout_filter = (LinearLayout) findView(R.id.ll_filter_operate);
            layout_filter_content = (LinearLayout) findView(R.id.filter_layout_content);
            filter_layout_empty = findView(R.id.filter_layout_empty);
            btn_no_filter = (TextView) findView(R.id.btn_no_filter);
            btn_beauty_filter = (TextView) findView(R.id.btn_beauty_filter);
            // Starts with the "no filter" option marked as the current choice.
            btn_no_filter.setSelected(true);// 默认选中  无滤镜
        }
        // The share button is shown and enabled in every case. The later check on shareUrl only
        // repeats this step.
        btn_share.setVisibility(View.VISIBLE);
        btn_share.setEnabled(true);
        houseIv = (ImageView) findViewById(R.id.audience_house);//楼盘图标
        // The second setOnClickListener call further down replaces this listener, so this one
        // never takes effect.
        houseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_house.setVisibility(View.GONE);
            }
        });
        // Bound after the first listener is created. That listener reads rl_house only when
        // clicked, so the order causes no problem.
        rl_house = findViewById(R.id.house_layout);
        Log.i("====我是id===", videoBean.getId() + "");// 视频id
        // A communityId of "0" means the live room has no community. Any other id shows the house
        // icon, fills the title and starts the detail fetch. lin_cc is made visible in both
        // branches.
        if (!zbDetailBean.getData().getCommunityId().equals("0")) {// 楼盘
            houseIv.setVisibility(View.VISIBLE);
            lin_cc.setVisibility(View.VISIBLE);
            if (zbDetailBean.getData().getCommunity() != null) {
                titleTv.setText(zbDetailBean.getData().getCommunity().getName() + "");
            }
            String id = zbDetailBean.getData().getCommunityId() + "";
            // The fetch is asynchronous. The house panel views bound below are filled only after
            // it succeeds, so they exist by then.
            getHouseDetail(id + "", 3);
        } else {
            houseIv.setVisibility(View.GONE);
            lin_cc.setVisibility(View.VISIBLE);
        }
        // Opens the house overlay only when the community id is not empty. Appending "" makes a
        // null id become the text "null", not null.
        houseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = zbDetailBean.getData().getCommunityId() + "";// 楼盘id
                if (Tool.isEmptyStr(id + "")) {
                    return;
                } else {
                    rl_house.setVisibility(View.VISIBLE);
                }
            }
        });
        contentTv.setText(zbDetailBean.getData().getDesc() + "");// 简介
        // Tool.isEmpty on shareUrl decides only whether the share button is shown again. It is
        // already visible.
        if (!Tool.isEmpty(zbDetailBean.getData().getShareUrl())) {
            btn_share.setVisibility(View.VISIBLE);
            btn_share.setEnabled(true);
        }
        pice_new_body = findViewById(R.id.house_main_newHouse_body);
        imageView = (ImageView) findViewById(R.id.house_main_newHouse_ivIcon1);//楼盘图片
        picenewtvName = (TextView) findViewById(R.id.house_main_newHouse_tvName1);//楼盘名称
        topCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop1);
        picenewtvDress = (TextView) findViewById(R.id.house_main_newHouse_tvDress1);//楼盘地址
        bottomCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView1);
        picenewtvPrices = (TextView) findViewById(R.id.house_main_newHouse_tvPrices1);//楼盘价格
        iv_video = (ImageView) findViewById(R.id.iv_video1);
        ll_item_news = (LinearLayout) findViewById(R.id.ll_item_news1);
        tv_item_news = (TextView) findViewById(R.id.tv_item_news1);
    }

    //点赞
    private void sendLike() {
        // Sends a PATCH to the like endpoint with the live id from zbDetailBean and the parameter
        // like=1. NO_CACHE means the cacheKey has no effect. The request is tagged with this bar,
        // so OkGo can cancel it by tag.
        OkGo.<String>patch("https://api.livehouse.example/api/live/like/" + zbDetailBean.getData().getId() + "")
                .tag(this)
                .cacheKey("cachekey")
                .params("like", 1)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        response.body().toString();
                        // The local counter changes only on HTTP 200. Any other outcome leaves the
                        // displayed heat as it was.
                        if (response.code() == 200) {

                            // Expects the label to be digits followed by a two-character suffix.
                            // For example, "128热度" becomes "128" after the last two characters are
                            // cut off.
                            String nu = LiveRoomInfoFragment.tvHot.getText().toString()
                                    .substring(0, LiveRoomInfoFragment.tvHot.getText().length() - 2);
                            // Continuing the example, 128 parses and becomes 129, so the label is
                            // rewritten as "129热度". Any text that is not digits plus the suffix
                            // makes parseInt throw.
                            int a = Integer.parseInt(nu);
                            a = a + 1;

                            Log.i("===我是点赞==", a + "");
                            LiveRoomInfoFragment.tvHot.setText(a + "热度");
                        }
                    }
                });
    }

    /**
     * Each overlay follows the same pattern: the outer backdrop hides the overlay, and its inner
     * content gets an empty listener. That listener consumes taps so they do not fall through to
     * the backdrop and close the panel.
     */
    private void clickView() {
        btn_capture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_info.setVisibility(View.VISIBLE);// 介绍布局

            }
        });
        // Empty on purpose. Without it, a tap inside the intro card would reach rl_info and hide
        // it.
        rl_info_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        // Tapping the dim area around the intro card closes it.
        rl_info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_info.setVisibility(View.GONE);
            }
        });
        // rl_house is the house overlay. Tapping anywhere on it closes it, including its card,
        // because its content has no blocking listener here.
        rl_house.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_house.setVisibility(View.GONE);
            }
        });
        btn_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.VISIBLE);
            }
        });
        rl_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.GONE);
            }
        });
        // Keeps taps on the share sheet itself from closing it. Only the backdrop and the cancel
        // button close it.
        ll_share_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        // Each platform button starts the share first and then hides the sheet. Hiding happens
        // right away and does not wait for the share callback.
        ll_wx.setOnClickListener(new OnClickListener() {//微信好友

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_wxznoe.setOnClickListener(new OnClickListener() {//微信朋友圈

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                rl_share.setVisibility(View.GONE);
            }
        });

        ll_sina.setOnClickListener(new OnClickListener() {//新浪微博

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA);
                rl_share.setVisibility(View.GONE);
            }
        });

        ll_qq.setOnClickListener(new OnClickListener() {//QQ好友

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);
                rl_share.setVisibility(View.GONE);
            }
        });

        ll_qqznoe.setOnClickListener(new OnClickListener() {//QQ 空间

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE);
                rl_share.setVisibility(View.GONE);
            }
        });
        btn_share_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_share.setVisibility(View.GONE);
            }
        });
        // 点赞按钮只在听众布局中存在
        if (btn_like != null) {
            btn_like.setOnClickListener(new OnClickListener() {//点赞

                @Override
                public void onClick(View view) {
                    // The heart animation plays right away, whatever the result of the like
                    // request.
                    periscopeLayout.addHeart();
                    /** 调用接口 "api/live/like/" + id 增加点赞数 */
                    sendLike();
                }
            });
        }
        // The filter views exist only in the broadcaster layout, so this block must stay guarded
        // by the same flag used in bindView.
        if (!isAudience) {
            btn_filter.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    layout_filter.setVisibility(View.VISIBLE);// 滤镜
                }
            });
            filter_layout_empty.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    layout_filter.setVisibility(View.GONE);
                }
            });
            // Consumes taps inside the filter panel so that only filter_layout_empty closes it.
            layout_filter_content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Posts the id, houseType1 and the fixed flag live=live. It then fills the house panel from
     * the returned entity. Network and status errors are ignored, which leaves the panel unfilled.
     */
    private void getHouseDetail(String id, int houseType) {
        RequestParam par = new RequestParam();
        par.add("id", id + "");
        par.add("houseType1", houseType + "");
        par.add("live", "live");
        HouseClient.getNewHouseShow(par, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity entity) throws JSONException {
                Log.i("=====刺激====", new Gson().toJson(entity));
                // A null entity or a missing name stops rendering, so the panel keeps its layout
                // defaults. Other fields, such as imgList, are used without a check.
                if (entity == null || entity.data.name == null) {
                    return;
                }
                final NewHouseDetailEntity.DataBean data = entity.data;
                // Uses the static LiveRoomActivity.instance as the context for image loading, the
                // adapters and navigation, so that activity must already be set.
                GlideUtils.glideHouseItemIcon(LiveRoomActivity.instance, data.imgList.firstImage, imageView);// 加载图片
                picenewtvName.setText(data.name);
                HouseMainNewHouseTopTagAdapter adapter = new HouseMainNewHouseTopTagAdapter(LiveRoomActivity.instance);
                topCommunityListView.setAdapter(adapter);
                String sellState = data.sellState;// 出售状态
                String houseType = data.houseType;// 类型
                /** 最多两个tag标签 */
                List<TagBean> topTagList = new ArrayList<TagBean>();

                // At most two top tags appear, sell state first and then house type. Each is added
                // only if the TagBean built from it has a non-empty tagStr.
                TagBean tag = new TagBean(sellState);
                if (!TextUtils.isEmpty(tag.tagStr)) {
                    topTagList.add(tag);
                }
                tag = new TagBean(houseType);
                if (!TextUtils.isEmpty(tag.tagStr)) {
                    topTagList.add(tag);
                }

                // When both tags are empty, the adapter gets no data and the top list stays empty.
                if (!Tool.isEmptyList(topTagList)) {
                    adapter.setDatas(topTagList);
                    adapter.notifyDataSetChanged();
                }
                String cityArea = "";// 地区
                // A dash joins the area and address only when the area is non-empty. For example,
                // area "East" and address "No. 5" give "East-No. 5", while an empty area gives
                // "No. 5".
                cityArea = (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea + "-");
                String address = data.address;// 地址
                address = cityArea + address;
                picenewtvDress.setText(address);
                picenewtvPrices.setText(data.priceAvg);// 价格
                CommunityHouseTagAdapter2 cadapter = new CommunityHouseTagAdapter2(LiveRoomActivity.instance);
                bottomCommunityListView.setAdapter(cadapter);
                List<TagBean> datas = new ArrayList<TagBean>();

                // The sale tag goes first, followed by up to three labels. Every bottom tag uses
                // TagBean type 3.
                if (!TextUtils.isEmpty(data.saleTag)) {// 售楼标签
                    datas.add(new TagBean(3, data.saleTag));
                }
                if (!Tool.isEmptyList(data.label)) {// 标签
                    // The loop bound is min(size, 3). A label list of 5 entries adds only indices
                    // 0 to 2, so with a sale tag there are 4 bottom tags.
                    for (int i = 0; i < (data.label.size() > 3 ? 3 : data.label.size()); i++) {
                        datas.add(new TagBean(3, data.label.get(i)));
                    }

                    // Data is set and the list shown only inside the label branch. When label is
                    // empty, the list is hidden even if a sale tag was collected.
                    cadapter.setDatas(datas);
                    cadapter.notifyDataSetChanged();

                    bottomCommunityListView.setVisibility(View.VISIBLE);
                } else {
                    bottomCommunityListView.setVisibility(View.GONE);
                }
                // Only the first news title is shown, and the news row is hidden when there is no
                // news.
                if (!Tool.isEmptyList(data.newsList)) {// 楼盘新闻
                    ll_item_news.setVisibility(View.VISIBLE);
                    tv_item_news.setText(data.newsList.get(0).title);
                } else {
                    ll_item_news.setVisibility(View.GONE);
                }
                iv_video.setVisibility(View.GONE);
                // data is final so the click handler can capture it.
                pice_new_body.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only houses that HouseTypeTool counts as new open the detail screen,
                        // passing type "3" and the name. The live room is then finished. Other
                        // types ignore the tap.
                        if (HouseTypeTool.isNewHouse(data.type + "")) {
                            NewHouseDetailsActivity.start(LiveRoomActivity.instance, data.id, "3", data.name);
                            LiveRoomActivity.instance.finish();
                        }
                    }
                });
            }

            // Both failure callbacks are empty, so a failed fetch leaves the house panel with its
            // layout defaults.
            @Override
            public void onNetError(int stateErrorCode) {
            }

            @Override
            public void onStateError(int statusCode, String msg) {
            }
        });
    }

    /**
     * Title, description and URL come from zbDetailBean. The image is the video cover, or the
     * bundled logo when the cover is empty.
     */
    private void share(SHARE_MEDIA platform) {
        // Casting the context means this bar must sit in an Activity. Any other context throws
        // ClassCastException.
        UMShareUtil share = new UMShareUtil((Activity) getContext())
                .setPlatform(platform)
                .setTitle(zbDetailBean.getData().getTitle())
                .setText(zbDetailBean.getData().getDesc())
                .setUrl(zbDetailBean.getData().getShareUrl())
                .setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a Sina result shows a toast. Every result is logged.
                        if (share_media == SHARE_MEDIA.SINA) {
                            ToastUtil.show("分享成功");// 新浪微博
                        }
                        DLog.log("分享成功" + share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DLog.log("同步失败" + share_media.toString() + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DLog.log("同步取消" + share_media.toString());
                    }
                });
        if (Tool.isEmpty(videoBean.getCover())) {
            share.setImage(R.mipmap.logo_180);
        } else {
            share.setImage(videoBean.getCover());
        }
        share.share();
    }

    /**
     * Replaces any listener clickView set on the message button. clickView sets none there, so
     * this is its only handler.
     */
    public void setMsgClickListener(OnClickListener listener) {
        btn_msg.setOnClickListener(listener);
    }

    /**
     * Replaces the listener from clickView that opens the intro overlay, so after this call the
     * capture button no longer shows rl_info.
     */
    public void setCaptureClickListener(OnClickListener listener) {
        btn_capture.setOnClickListener(listener);
    }

    /**
     * Ignored in audience mode, where btn_music was never bound and is null.
     */
    public void setMusicClickListener(OnClickListener listener) {
        if (!isAudience)
            btn_music.setOnClickListener(listener);
    }

    /**
     * Returns true when less than 1000 ms have passed since the last accepted click. Only accepted
     * clicks update the timestamp. For example, with the last click at 10000, a click at 10500 is
     * rejected and the timestamp stays at 10000, while a click at 11200 is accepted and recorded.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of zero or less, for example after the system clock moves back, counts as a
        // normal click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Looks up the current account in the member cache for this room. If the member and its type
     * are known, the type's value is put under "type" in the message's remote extension. Otherwise
     * the message is left unchanged.
     */
    private void setMemberType(ChatRoomMessage message) {
        Map<String, Object> content = new HashMap<>();
        ChatRoomMember roommember = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, UserInfoValue.getMyAccId());
        if (roommember != null && roommember.getMemberType() != null) {
            content.put("type", roommember.getMemberType().getValue());
            message.setRemoteExtension(content);
        }

    }

    /**
     * Safe to call before binding or on either layout. It does nothing if the periscope view is
     * absent.
     */
    public void addHeart() {
        if (periscopeLayout != null) {
            periscopeLayout.addHeart();
        }
    }

    /**
     * Returns null in audience mode, as do the two filter button getters below.
     */
    public View getFilterView() {
        return btn_filter;
    }

    public View getBeautyFilterBtn() {
        return btn_beauty_filter;
    }

    public View getNoFilterBtn() {
        return btn_no_filter;
    }

    public View getCaptureView() {
        return btn_capture;
    }

    /**
     * The cast is unchecked. A mismatch between the view and the caller's target type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
