/*
 * Backs a list of VideoBean rows using the item_video layout, showing a live, preview or replay
 * badge according to liveState. Tapping a row's header area reads the row position from the view
 * tag and stores the bean in videoBean. It then finishes any open player or live-room activities
 * when a live or playback URL is stored locally, and calls setItem. setItem opens the preview
 * detail screen, the replay player (chosen by screen value), or the live room through
 * CommonClient.zhibo. A bottom menu built in the constructor also finishes screens and, for its
 * third option, calls setItem with the last clicked bean.
 */
package com.evtavel.net.buz.adapter.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应视频列表布局:item_video
 */


public class HouseLiveAdapter extends BaseAdapter implements View.OnClickListener {
    private List<VideoBean> mData;
    private Context mContext;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * The bean of the last tapped row, written by onClick and read by the menu's third option.
     */
    private VideoBean videoBean;

    public HouseLiveAdapter(Context context, List<VideoBean> mData) {
        this.mData = new ArrayList<>();
        mContext = context;
        this.mData = mData;
        bottomMenuDialog = new BottomMenuDialog((Activity) context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                // Option 1 finishes the profile and house-detail screens when their stored flags
                // are non-empty, then finishes the host activity; a non-empty flag is the only
                // check made before the static instance is used.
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
                        ((Activity) context).finish();
                        break;
                    case 2: {
                        // Each stored flag guards the finishing of its pair of player or live-room
                        // activities, and each instance is null-checked, so a missing screen is
                        // simply skipped.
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
                        // Relies on videoBean having been set by an earlier row tap.
                        setItem(videoBean);
                        break;
                    }

                }
            }
        });

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers only pass positions below getCount, since there is no bounds or null check here.
        return mData.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoBean bean = mData.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once; the click listener is attached
        // only here, since recycled rows keep it.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video, null);
            holder = new ViewHolder();
            holder.lineshuleft = convertView.findViewById(R.id.line_shu_left);
            holder.videoivBg = (ImageView) convertView.findViewById(R.id.video_ivBg);
            holder.videobodytvDuration = (TextView) convertView.findViewById(R.id.video_body_tvDuration);//时间显示
            holder.videoviewHuiFang = (LinearLayout) convertView.findViewById(R.id.video_viewHuiFang);
            holder.headiv = (RoundedImageView) convertView.findViewById(R.id.head_iv);
            holder.videoviewYuGao = (LinearLayout) convertView.findViewById(R.id.video_viewYuGao);
            holder.videoBodyTvYugao = (TextView) convertView.findViewById(R.id.video_body_tvYugao);
            holder.videoviewZhiBo = (TextView) convertView.findViewById(R.id.video_viewZhiBo);
            holder.videotvTag01 = (TextView) convertView.findViewById(R.id.video_tvTag01);//标识
            holder.videotvTag = (TextView) convertView.findViewById(R.id.video_tvTag);//标题
            holder.userivIcon = (RoundedImageView) convertView.findViewById(R.id.user_ivIcon);
            holder.usertvName = (TextView) convertView.findViewById(R.id.user_tvName);
            holder.videotvPeopleNum = (TextView) convertView.findViewById(R.id.video_tvPeopleNum);
            holder.lineshuright = convertView.findViewById(R.id.line_shu_right);
            holder.llPeopleNum = convertView.findViewById(R.id.ll_PeopleNum);
            holder.videoheaditemView = (LinearLayout) convertView.findViewById(R.id.video_head_itemView);
            holder.videoheaditemView.setOnClickListener(this);
            convertView.setTag(holder);
        }
        // Read back for both fresh and recycled rows, so the code below handles either case the
        // same way.
        holder = (ViewHolder) convertView.getTag();

        // The position is stored on the clickable view so that onClick can map the tap back to an
        // index in mData.
        holder.videoheaditemView.setTag(position);
        // Following the layout comments, 1 shows the live badge with the viewer count, 0 shows the
        // preview badge with its start time, and 2 shows the replay badge with its duration. Other
        // values change no visibility, so a recycled row keeps its previous badges.
        if (bean.liveState == 1) {
            holder.videoviewZhiBo.setVisibility(View.VISIBLE);
            holder.videoviewHuiFang.setVisibility(View.GONE);
            holder.videoviewYuGao.setVisibility(View.GONE);
            holder.llPeopleNum.setVisibility(View.VISIBLE);
        } else if (bean.liveState == 0) {
            holder.videoviewZhiBo.setVisibility(View.GONE);
            holder.videoviewHuiFang.setVisibility(View.GONE);
            holder.videoviewYuGao.setVisibility(View.VISIBLE);
            holder.videoBodyTvYugao.setText(bean.liveStart);
            holder.llPeopleNum.setVisibility(View.GONE);
        } else if (bean.liveState == 2) {
            holder.videoviewZhiBo.setVisibility(View.GONE);
            holder.videoviewYuGao.setVisibility(View.GONE);
            holder.videoviewHuiFang.setVisibility(View.VISIBLE);
            //播放时长时间转换
            holder.videobodytvDuration.setText(Tool.secToTime(bean.duration));
            holder.llPeopleNum.setVisibility(View.GONE);
        }
        //图片
        GlideUtils.loadImageViewError(mContext, bean.cover, holder.videoivBg, R.mipmap.error_rect);
        //标签显示
        holder.videotvTag01.setVisibility(View.VISIBLE);

        // Builds a padding string with one ideographic space (U+3000) per tag character plus three
        // spaces; for example, a two-character tag gives two ideographic spaces followed by three
        // spaces.
        if (!Tool.isEmpty(bean.tag)) {
            int lengthTag01 = bean.tag.length();
            String distanceTag01 = "";
            for (int i = 0; i < lengthTag01; i++) {
                distanceTag01 += "\u3000";
            }
            if (!TextUtils.isEmpty(distanceTag01)) {
                distanceTag01 += "   ";
            }
        }
        // A null or empty tag shows the fixed label "其他" (other) instead of blank text.
        if (bean.tag == null || bean.tag.equals("")) {
            holder.videotvTag01.setText("其他");
        } else {
            holder.videotvTag01.setText(bean.tag);
        }
        holder.videotvTag.setText(bean.title);
        GlideUtils.glideIcon(mContext, bean.icon, holder.userivIcon);
        holder.usertvName.setText(bean.nick);
        // The count is suffixed with "人次" (person-times).
        holder.videotvPeopleNum.setText(bean.count + "人次");

        return convertView;
    }

    static class ViewHolder {
        View lineshuleft;//直播样式线
        ImageView videoivBg;//图片
        TextView videobodytvDuration;//回放时长
        LinearLayout videoviewHuiFang;//回放
        LinearLayout videoviewYuGao;//预告
        TextView videoBodyTvYugao;//预告时间 动态
        TextView videoviewZhiBo;//直播
        TextView videotvTag01;//标签
        TextView videotvTag;//标题
        RoundedImageView userivIcon;//用户图片
        TextView usertvName;//用户昵称
        TextView videotvPeopleNum;//人数
        View lineshuright;//直播样式线
        View llPeopleNum;//观看人数
        LinearLayout videoheaditemView;
        RoundedImageView headiv;                //头部

    }

    @Override
    public void onClick(View v) {
        // Recovers the row index from the tag set in getView.
        int count = Integer.parseInt(v.getTag().toString());
        videoBean = mData.get(count);
        String live_url = LocalValue.getSingleString(CommenStaticData.LIVE_URL);//直播地址
        String live_id = LocalValue.getSingleString(CommenStaticData.LIVE_ID);//直播id
        String playback_url = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);//回放地址
        String playback_id = LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);//回放id
        DLog.log("live_url---------" + live_url + "live_id-------" + live_id);
        DLog.log("playback_url---------" + playback_url + "playback_id-------" + playback_id);
        // Existing players and live rooms are finished only when a live or playback URL is stored,
        // so the screen opened next replaces them rather than stacking on top.
        if (!TextUtils.isEmpty(live_url) || !TextUtils.isEmpty(playback_url)) {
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
        // Navigation happens whether or not anything was finished above.
        setItem(videoBean);
    }

    private void setItem(VideoBean bean) {

        // Copies cover, description, screen, title, the author's account, name and photo, the id
        // and the share URL into the structure that the live-room call takes.
        NewVideoBean.DataBean datas = new NewVideoBean.DataBean();
        datas.setCover(bean.cover);
        datas.setDesc(bean.desc);
        datas.setScreen(bean.screen);
        datas.setTitle(bean.title);

        NewVideoBean.DataBean.UserBean userBean = new NewVideoBean.DataBean.UserBean();
        String id = bean.id;
        userBean.setAccid(bean.accId);
        userBean.setName(bean.nick);
        userBean.setPhoto(bean.icon);

        datas.setUser(userBean);
        // bean.id must be a decimal integer, or parseInt throws before any screen is opened, even
        // for previews that only need the raw id.
        datas.setId(Integer.parseInt(id));
        datas.setShareUrl(bean.shareUrl);

        if (bean.liveState == 0) {//预告
            AdvanceDetailsActivity.start(mContext, bean.id);
        } else if (bean.liveState == 2) {//已播放
            // A screen value of 1 opens VideoPlayerActivity, and any other value opens the
            // horizontal player; both receive the id as a string.
            if (bean.screen == 1) {
                VideoPlayerActivity.startActivity(mContext, bean.url, datas.getId() + "", 1);
            } else {
                VideoPlayerHorizontalActivity.startActivity(mContext, bean.url, datas.getId() + "", 1);
            }
        } else if (bean.liveState == 1) {//正在直播
            // Only a logged-in viewer who is the streamer gets the one-button notice, which has an
            // empty action. Every other case, including logged-out users, calls
            // CommonClient.zhibo.
            if (UserInfoValue.isLogin()) {
                // bean.accId must be non-null here, or equals throws NullPointerException.
                if (bean.accId.equals(UserInfoValue.get().accid)) {
                    UITool.showDialogOneButtonNoCancelable((Activity) mContext, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    CommonClient.zhibo((Activity) mContext, bean.id, datas, 1);
                }
            } else {
                CommonClient.zhibo((Activity) mContext, bean.id, datas, 1);
            }
        }
    }
}
