/*
 * Binds a mixed list of video rows and ad-banner rows into a RecyclerView, and opens the matching
 * screen when a video row is tapped. getItemViewType picks the row kind from isAdvSlot1,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it according to the
 * row's type field. A tap goes through onClick, which records the clicked row in videoBean, closes
 * any player or live-room activities flagged in LocalValue, and hands the row to setItem to route
 * it to a details, playback or live screen. The bottom-menu listener built in the constructor
 * repeats that close-and-route step with the same videoBean.
 */
package com.evtavel.net.buz.adapter.live;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.live.activity.LiveOverActivity;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.squareup.picasso.Picasso;

public class HouseLiveAdapter2 extends BaseRecycleViewAdapter<NewVideoBean.DataBean> implements View.OnClickListener {
    /**
     * Used as a Context for Picasso and Glide, but the constructor and setItem also cast it to
     * Activity, so callers must pass an Activity.
     */
    private Context mContext;

    /**
     * Row last tapped, set in onClick; the menu listener's case 2 routes it again through setItem.
     */
    private NewVideoBean.DataBean videoBean;

    /**
     * Filled only by getHome's success callback, parsed from the response body with Gson.
     */
    private  ZBDetailBean zbDetailBean;

    /**
     * The Context given must be an Activity: it is cast for the BottomMenuDialog and again when
     * case 2 finishes it.
     */
    public HouseLiveAdapter2(Context activity) {
        this.mContext = activity;
        bottomMenuDialog = new BottomMenuDialog((Activity) activity, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                // Index 0 does nothing; index 1 closes the two screens whose LocalValue flags are
                // non-empty; index 2 closes flagged players and live rooms, finishes the host
                // activity, then routes videoBean again.
                switch (index) {
                    case 0:

                        break;
                    case 1:
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                            MeMainActivity.instance.finish();
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                            NewHouseDetailsActivity.instance.finish();
                        }

                        break;
                    case 2:
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if(VideoPlayerActivity.instance != null){
                                VideoPlayerActivity.instance.finish();
                            }
                            if(VideoPlayerHorizontalActivity.instance != null){
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if(LiveRoomActivity.instance != null){
                                LiveRoomActivity.instance.finish();
                            }
                            if(LiveRoomHorizontalActivity.instance != null){
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                        ((Activity)activity).finish();
                        // setItem starts the next screen from mContext, the same activity that was
                        // just told to finish.
                        setItem(videoBean);
                        break;
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a video card and type 2 an ad row, matching getItemViewType; inflating with a
        // null root means the item root's layout params are not taken from a parent.
        if (viewType == 1) {
            View view = View.inflate(parent.getContext(), R.layout.item_video, null);
            return new ViewHolder(view);
        }else if(viewType == 2){
            View view = View.inflate(parent.getContext(), R.layout.item_adslot1, null);
            return new AdvViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type decides which holder cast is valid, so it must agree with the holder built
        // in onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        NewVideoBean.DataBean dataBean = datas.get(position);

        if(itemViewType == 1){
            ViewHolder viewHolder = (ViewHolder)holder;

            // The position is stored on the clickable header so onClick can find the row; it is
            // reset on every bind because holders are recycled.
            viewHolder.videoheaditemView.setTag(position);
            viewHolder.videoheaditemView.setOnClickListener(this);

            // Type 1 shows the videoviewZhiBo badge and viewer count, type 0 shows the
            // videoviewYuGao panel with the start time, and type 2 shows the videoviewHuiFang
            // panel with the duration; any other value leaves the visibilities the recycled holder
            // already had.
            int type = dataBean.getType();
            if (type == 1) {
                viewHolder.videoviewZhiBo.setVisibility(View.VISIBLE);
                viewHolder.videoviewHuiFang.setVisibility(View.GONE);
                viewHolder.videoviewYuGao.setVisibility(View.GONE);
                viewHolder.llPeopleNum.setVisibility(View.VISIBLE);
            } else if (type == 0) {
                viewHolder.videoviewZhiBo.setVisibility(View.GONE);
                viewHolder.videoviewHuiFang.setVisibility(View.GONE);
                viewHolder.videoviewYuGao.setVisibility(View.VISIBLE);
                viewHolder.videoBodyTvYugao.setText(dataBean.getStartedAt());
                viewHolder.videobodytvDuration.setVisibility(View.GONE);
                viewHolder.llPeopleNum.setVisibility(View.GONE);
            } else if (type == 2) {
                viewHolder.videoviewZhiBo.setVisibility(View.GONE);
                viewHolder.videoviewYuGao.setVisibility(View.GONE);
                viewHolder.videoviewHuiFang.setVisibility(View.VISIBLE);
                // getDuration goes through Tool.secToTime, so it is taken as a number of seconds.
                viewHolder.videobodytvDuration.setText(Tool.secToTime(dataBean.getDuration()));
                viewHolder.videobodytvDuration.setVisibility(View.VISIBLE);
                viewHolder.llPeopleNum.setVisibility(View.GONE);

            }
            Log.i("====我是封面===",dataBean.getCover());
            // The cover string is parsed as a URI for Picasso; setItem also uses this same cover
            // as the playback address for type 2 rows.
            Picasso.with(mContext).load(Uri.parse(dataBean.getCover())).into(viewHolder.videoivBg);
            viewHolder.videotvTag01.setVisibility(View.VISIBLE);
            // A null or empty tag falls back to a fixed label, so the view never keeps a recycled
            // row's tag text.
            if (dataBean.getTag() == null || dataBean.getTag().equals("")) {
                viewHolder.videotvTag01.setText("其他");
            } else {
                viewHolder.videotvTag01.setText(dataBean.getTag());
            }
            viewHolder.videotvTag.setText(dataBean.getTitle());

            // The avatar loads through GlideUtils while the cover uses Picasso; getUser must be
            // non-null here.
            RoundedImageView useravatar = viewHolder.userivIcon;
            String avatar = dataBean.getUser().getPhoto();
            GlideUtils.glideIcon(mContext, avatar, useravatar);

            viewHolder.usertvName.setText(dataBean.getUser().getName());
            // The count is shown with a fixed suffix; its container llPeopleNum is visible only
            // for type 1.
            viewHolder.videotvPeopleNum.setText(dataBean.getCount() + "人次");

        }else if(itemViewType == 2){
            AdvViewHolder advViewHolder = (AdvViewHolder)holder;

            // Both banners share one params object: full width, 400 px high, 45 px top and right
            // margins, 20 px bottom and no left margin.
            LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    400);
            lpb.leftMargin = 0;
            lpb.topMargin = 45;
            lpb.rightMargin = 45;
            lpb.bottomMargin = 20;
            // A banner is filled and shown only when its slot data is non-null; a null slot leaves
            // the banner's visibility as the layout or a previous bind left it.
            if(dataBean.getAdvTop1() != null){
                advViewHolder.banner_adSlot1_1.setData(dataBean.getAdvTop1(), true, 10);
                advViewHolder.banner_adSlot1_1.setLayoutParams(lpb);
                advViewHolder.banner_adSlot1_1.setVisibility(View.VISIBLE);
            }

            if(dataBean.getAdvTop2() != null){
                advViewHolder.banner_adSlot2_2.setData(dataBean.getAdvTop2(), true, 10);
                advViewHolder.banner_adSlot2_2.setLayoutParams(lpb);
                advViewHolder.banner_adSlot2_2.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {

        // datas may be null before any data is set; the count is then 0, so no bind reads from it.
        if(datas == null){
            return 0;
        }else{
            return datas.size();
        }
    }

    /**
     * Holds the views of item_video, looked up once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView videoivBg;
        TextView videobodytvDuration;
        LinearLayout videoviewHuiFang;
        RoundedImageView headiv;
        LinearLayout videoviewYuGao;
        TextView videoviewZhiBo;
        TextView videotvTag01;
        TextView videotvTag;
        RoundedImageView userivIcon;
        TextView usertvName;
        TextView videotvPeopleNum;
        LinearLayout videoheaditemView;


        View llBg;
        View lineshuleft;
        View lineshuright;
        TextView videoBodyTvYugao;
        View llPeopleNum;

        public ViewHolder(View itemView) {

            super(itemView);

            llBg = itemView.findViewById(R.id.ll_bg);
            lineshuleft = itemView.findViewById(R.id.line_shu_left);
            videoivBg = (ImageView) itemView.findViewById(R.id.video_ivBg);
            videobodytvDuration = (TextView) itemView.findViewById(R.id.video_body_tvDuration);
            videoviewHuiFang = (LinearLayout) itemView.findViewById(R.id.video_viewHuiFang);
            headiv = (RoundedImageView) itemView.findViewById(R.id.head_iv);
            videoviewYuGao = (LinearLayout) itemView.findViewById(R.id.video_viewYuGao);
            videoviewZhiBo = (TextView) itemView.findViewById(R.id.video_viewZhiBo);
            videotvTag01 = (TextView) itemView.findViewById(R.id.video_tvTag01);
            videotvTag = (TextView) itemView.findViewById(R.id.video_tvTag);
            userivIcon = (RoundedImageView) itemView.findViewById(R.id.user_ivIcon);
            usertvName = (TextView) itemView.findViewById(R.id.user_tvName);
            videotvPeopleNum = (TextView) itemView.findViewById(R.id.video_tvPeopleNum);
            lineshuright = itemView.findViewById(R.id.line_shu_right);
            videoheaditemView = (LinearLayout) itemView.findViewById(R.id.video_head_itemView);
            videoBodyTvYugao = (TextView) itemView.findViewById(R.id.video_body_tvYugao);
            llPeopleNum = itemView.findViewById(R.id.ll_PeopleNum);

        }
    }

    /**
     * Holds the two banner widgets of item_adslot1, filled from getAdvTop1 and getAdvTop2.
     */
    class AdvViewHolder extends RecyclerView.ViewHolder {
        HouseMainFragmentBanner banner_adSlot1_1, banner_adSlot2_2;

        public AdvViewHolder(View itemView) {
            super(itemView);
            banner_adSlot1_1 = (HouseMainFragmentBanner) itemView.findViewById(R.id.banner_adSlot1_1);
            banner_adSlot2_2 = (HouseMainFragmentBanner) itemView.findViewById(R.id.banner_adSlot2_2);
        }
    }

    private BottomMenuDialog bottomMenuDialog;

    /**
     * Routes a row by its type: 0 opens the details screen with the id, 2 plays the recording, and
     * 1 joins the live room.
     */
    private void setItem(NewVideoBean.DataBean item) {
        if(item.getType() == 0){
            AdvanceDetailsActivity.start(mContext, item.getId() + "");
        }else if(item.getType() == 2){
            // An empty cover means there is no recording yet, so a toast is shown and
            // LiveOverActivity opens with the row and its count instead of a player.
            if(Tool.isEmpty(item.getCover())){
                ToastUtil.showLong("视频上传中，请稍后重试");
                LiveOverActivity.starts(mContext, item, item.getCount());

            }else{
                // screen 1 chooses the vertical player and any other value the horizontal one;
                // both get the cover as address, the id as a string and a trailing 0.
                if(item.getScreen() == 1){
                    VideoPlayerActivity.startActivity(mContext,item.getCover(),item.getId()+"",0);
                }else{
                    VideoPlayerHorizontalActivity.startActivity(mContext, item.getCover(), item.getId()+"", 0);
                }
            }

        }else if(item.getType() == 1){
            Log.i("====我是AccId===",item.getUser().getAccid());
            // A logged-in user whose accid equals the row owner's gets a one-button dialog whose
            // action does nothing, and no room opens; everyone else, logged-out users included,
            // goes to CommonClient.zhibo with mode 1.
            if (UserInfoValue.isLogin()) {
                String accid = item.getUser().getAccid();
                if (accid.equals(UserInfoValue.get().accid)) {
                    UITool.showDialogOneButtonNoCancelable((Activity) mContext, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {
                            return;
                        }
                    });
                } else {
                    CommonClient.zhibo((Activity) mContext, item.getId() + "", item, 1);
                }
            } else {
                CommonClient.zhibo((Activity) mContext, item.getId() + "", item, 1);
            }

        }

    }
    /**
     * Fetches the live detail for zbId asynchronously and stores the parsed result in
     * zbDetailBean; nothing waits for it, so the field keeps its old value until the callback
     * runs.
     */
    public void getHome(String zbId){
        // Tagging the request with this adapter lets OkGo cancel it by that tag.
        GetRequest<String> stringGetRequest = OkGo.<String>get("https://api.listings.example/api/live/" + zbId).tag(this);
        GetRequest<String> stringGetRequest1 = stringGetRequest.cacheKey("cachekey");
        // NO_CACHE means the fixed cache key is neither read nor written, so each call goes to the
        // network.
        GetRequest<String> request = stringGetRequest1.cacheMode(CacheMode.NO_CACHE);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                Gson gson = new Gson();
                zbDetailBean = gson.fromJson(body, ZBDetailBean.class);

            }
        });

    }


    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder; for example, tag 3 selects
        // datas.get(3).
        int tag = Integer.parseInt(v.getTag().toString());
        videoBean = datas.get(tag);
        // The stored live and playback URLs show whether a stream was opened before; if both are
        // empty, no activity is closed.
        String live_url = LocalValue.getSingleString(CommenStaticData.LIVE_URL);
        String live_id = LocalValue.getSingleString(CommenStaticData.LIVE_ID);
        String playback_url = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);
        String playback_id = LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);
        DLog.log("live_url---------" + live_url + "live_id-------" + live_id);
        DLog.log("playback_url---------" + playback_url + "playback_id-------" + playback_id);


        // A live room or player may still be open; close it before opening the new one
        if (!TextUtils.isEmpty(live_url) || !TextUtils.isEmpty(playback_url)) {
            // Each activity family is closed only when its LocalValue flag is non-empty, and each
            // instance is checked for null before finish.
            if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                if(VideoPlayerActivity.instance != null){
                    VideoPlayerActivity.instance.finish();
                }
                if(VideoPlayerHorizontalActivity.instance != null){
                    VideoPlayerHorizontalActivity.instance.finish();
                }

            }
            if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                if(LiveRoomActivity.instance != null){
                    LiveRoomActivity.instance.finish();
                }
                if(LiveRoomHorizontalActivity.instance != null){
                    LiveRoomHorizontalActivity.instance.finish();
                }
            }
        }
        // setItem runs after the closes, so the new screen is started once the old ones have been
        // told to finish.
        setItem(videoBean);
    }

    @Override
    public int getItemViewType(int position) {
        // isAdvSlot1 marks ad rows as type 2; every other row is a video card, type 1.
        NewVideoBean.DataBean dataBean = datas.get(position);
        if(dataBean.isAdvSlot1){
            return 2;
        }
        return 1;
    }
}
