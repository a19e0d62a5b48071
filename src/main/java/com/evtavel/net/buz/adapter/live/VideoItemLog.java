/*
 * Binds one video card per VideoBean in a RecyclerView multi-type adapter and sends a tap to the
 * matching screen. convert shows the preview, live or replay panel from the bean's liveState and
 * wires the card's click. The click first finishes any player or live-room activity whose flag is
 * stored in LocalValue, then calls setItem. setItem copies the bean into a NewVideoBean.DataBean
 * and opens one of four screens: the preview details, the replay player, the finished-live page or
 * the live room. The bottom menu listener reads the videoBean field written by the last click, so
 * its entry 2 re-opens that same item.
 */
package com.evtavel.net.buz.adapter.live;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.live.activity.LiveOverActivity;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoItemLog implements ItemViewDelegate<VideoBean> {
    private BottomMenuDialog bottomMenuDialog;
    private Activity mActivity;
    /**
     * An empty or null value makes setItem pass 0 to CommonClient.zhibo; any other value passes 1.
     */
    private String houseId;//是新房详情流过来的，要传相应的参数
    private int headCount=0;
    /**
     * Last item whose card was tapped, written in the click handler before setItem so that menu
     * entry 2 can open the same item again; it is null until the first tap.
     */
    private VideoBean videoBean;
    private String kongGe = "　";
    public VideoItemLog(Activity mActivity, String houseId) {
        this.mActivity = mActivity;
        this.houseId = houseId;
        // Menu actions by index: 0 does nothing. 1 finishes the host activity, plus MeMainActivity
        // and NewHouseDetailsActivity when their LocalValue flags are non-empty. 2 finishes open
        // player and live-room activities and re-opens videoBean through setItem.
        bottomMenuDialog = new BottomMenuDialog(mActivity,new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                switch (index) {
                    case 0:

                        break;
                    case 1:
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                            // Only the stored flag is checked, so a non-empty MEMAIN value
                            // requires MeMainActivity.instance to be set at this point; the same
                            // holds for NEWHOUSEDETAIL below.
                            MeMainActivity.instance.finish();
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                            NewHouseDetailsActivity.instance.finish();
                        }
                        mActivity.finish();
                        break;
                    case 2:
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if (VideoPlayerActivity.instance != null)
                                VideoPlayerActivity.instance.finish();
                            if (VideoPlayerHorizontalActivity.instance!=null) {
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if (LiveRoomActivity.instance!=null)
                                LiveRoomActivity.instance.finish();
                            if (LiveRoomHorizontalActivity.instance != null)
                                LiveRoomHorizontalActivity.instance.finish();
                        }
                        // Finishing the old players before setItem keeps a second player or live
                        // room from stacking on the first. videoBean must already hold a tapped
                        // item, because setItem reads its fields straight away.
                        setItem(videoBean);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_video;
    }

    @Override
    public boolean isForViewType(VideoBean item, int position) {
        // Claims every VideoBean row regardless of position or live state.
        return true;
    }

    public void setHeadCount(int count){
        this.headCount = count;
    }

    @Override
    public void convert(ViewHolder holder, final VideoBean data, int position) {
        // 0为预热；1为直播；2为回放
        int liveState = headCount;
        // The bean's state picks the layout. 1 shows the live badge and viewer count, 0 the
        // preview panel with the liveStart text, and 2 the replay panel with the duration
        // formatted by Tool.secToTime. Any other value leaves the four panels as the recycled view
        // last had them.
        liveState = data.liveState;
        if (liveState == 1) {
            holder.getView(R.id.video_viewZhiBo).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_PeopleNum).setVisibility(View.VISIBLE);
            holder.getView(R.id.video_viewHuiFang).setVisibility(View.GONE);
            holder.getView(R.id.video_viewYuGao).setVisibility(View.GONE);
        } else if (liveState == 0) {
            holder.getView(R.id.video_viewZhiBo).setVisibility(View.GONE);
            holder.getView(R.id.ll_PeopleNum).setVisibility(View.GONE);
            holder.getView(R.id.video_viewHuiFang).setVisibility(View.GONE);
            holder.getView(R.id.video_viewYuGao).setVisibility(View.VISIBLE);
            TextView video_body_tvYugao = holder.getView(R.id.video_body_tvYugao);
            video_body_tvYugao.setText(data.liveStart);
        } else if (liveState == 2) {
            holder.getView(R.id.video_viewZhiBo).setVisibility(View.GONE);
            holder.getView(R.id.ll_PeopleNum).setVisibility(View.GONE);
            holder.getView(R.id.video_viewYuGao).setVisibility(View.GONE);
            holder.getView(R.id.video_viewHuiFang).setVisibility(View.VISIBLE);
            TextView video_body_tvDuration = holder.getView(R.id.video_body_tvDuration);
            video_body_tvDuration.setText(Tool.secToTime(data.duration));
        }

        ImageView video_ivBg = holder.getView(R.id.video_ivBg);
        GlideUtils.glideHouseItemIcon(mActivity, data.cover, video_ivBg);
        TextView video_tvTag = holder.getView(R.id.video_tvTag);
        TextView video_tvTag01 = holder.getView(R.id.video_tvTag01);
        video_tvTag01.setVisibility(View.VISIBLE);
        // A null or empty tag falls back to the fixed label, so the tag chip made visible just
        // above never shows empty.
        if (data.tag!=null && !data.tag.equals("")) {
            video_tvTag01.setText(data.tag);
        } else {
            video_tvTag01.setText("其他");
        }
        video_tvTag.setText(""+data.title);
        ImageView user_ivIcon = holder.getView(R.id.user_ivIcon);
        GlideUtils.glideIcon(mActivity, data.icon, user_ivIcon);
        TextView user_tvName = holder.getView(R.id.user_tvName);
        UITool.setName(data.nick, user_tvName);
        TextView video_tvPeopleNum = holder.getView(R.id.video_tvPeopleNum);
        LinearLayout ll_PeopleNum = holder.getView(R.id.ll_PeopleNum);
        // Repeats the visibility set in the state branch above. It also hides the count for states
        // outside 0 to 2, which that branch leaves untouched.
        if (liveState == 1) {
            ll_PeopleNum.setVisibility(View.VISIBLE);
            UITool.setName(data.count +"人次", video_tvPeopleNum);
        } else {
            ll_PeopleNum.setVisibility(View.GONE);
        }

        holder.getView(R.id.video_head_itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the tapped bean for the menu's re-open action before anything else
                // runs.
                videoBean = data;
                String zhiboUrl = LocalValue.getSingleString(CommenStaticData.LIVE_URL);
                String singleString1 = LocalValue.getSingleString(CommenStaticData.LIVE_ID);
                String huifangUrl = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);
                String singleString2 = LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);
                // When a live or playback URL is stored, any player or live room flagged in
                // LocalValue is finished first. A null static instance is skipped.
                if (!TextUtils.isEmpty(zhiboUrl) || !TextUtils.isEmpty(huifangUrl)) {
                    if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                        if (VideoPlayerActivity.instance != null)
                            VideoPlayerActivity.instance.finish();
                        if (VideoPlayerHorizontalActivity.instance!=null) {
                            VideoPlayerHorizontalActivity.instance.finish();
                        }
                    }
                    if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                        if (LiveRoomActivity.instance!=null)
                            LiveRoomActivity.instance.finish();

                        if (LiveRoomHorizontalActivity.instance != null)
                            LiveRoomHorizontalActivity.instance.finish();
                    }
                }
                // Runs on every tap, after the optional cleanup above.
                setItem(data);
            }
        });
    }
//0为预热；1为直播；2为回放
    private void setItem(VideoBean videoBean) {
        // Copies the bean into the DataBean shape taken by LiveOverActivity and
        // CommonClient.zhibo; the preview and player branches pass only the id and cover instead.
        NewVideoBean.DataBean dataBean = new NewVideoBean.DataBean();
        dataBean.setCover(videoBean.cover);
        dataBean.setDesc(videoBean.desc);
        dataBean.setScreen(videoBean.screen);
        dataBean.setTitle(videoBean.title);
        NewVideoBean.DataBean.UserBean userBean = new NewVideoBean.DataBean.UserBean();
        String id = videoBean.id;
        userBean.setAccid(videoBean.accId);
        userBean.setName(videoBean.nick);
        userBean.setPhoto(videoBean.icon);
        dataBean.setUser(userBean);
        // id and count must be decimal integer strings. parseInt throws NumberFormatException on
        // null or other text, and it runs before any branch, so in that case no screen opens.
        dataBean.setId(Integer.parseInt(id));
        dataBean.setShareUrl(videoBean.shareUrl);
        dataBean.setCount(Integer.parseInt(videoBean.count));

        if (videoBean.liveState == 0) {//预热
            AdvanceDetailsActivity.start(mActivity, videoBean.id);
        } else if (videoBean.liveState == 2) {//回放
            // A replay with no cover goes to the finished-live page with the full DataBean.
            // Otherwise cover is handed to the player, which opens as VideoPlayerActivity when
            // screen is 1 and as the horizontal player for any other value.
            if (Tool.isEmpty(videoBean.cover)) {
                LiveOverActivity.startA(mActivity, dataBean);
            } else {
                if (videoBean.screen == 1) {
                    VideoPlayerActivity.startActivity(mActivity, videoBean.cover, videoBean.id, 1);
                } else {
                    VideoPlayerHorizontalActivity.startActivity(mActivity, videoBean.cover, videoBean.id, 1);
                }
            }
        } else if (videoBean.liveState == 1) {//直播--进入直播间
            //是直播状态,判断是否是自己的房间
            if (UserInfoValue.isLogin()) {
                // A logged-in user who taps their own live room gets a one-button notice whose
                // action does nothing. accId must be non-null here for equals to run.
                if (videoBean.accId.equals(UserInfoValue.get().accid)) {
                    UITool.showDialogOneButtonNoCancelable(mActivity, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {//不是主播
                    // The logged-in viewer and the logged-out branch below make the same call; the
                    // last argument is 1 only when this delegate was built with a non-empty
                    // houseId.
                    if (Tool.isEmpty(houseId)) {
                        CommonClient.zhibo(mActivity, videoBean.id, dataBean, 0);
                    } else {
                        CommonClient.zhibo(mActivity, videoBean.id, dataBean, 1);
                    }
                }
            } else {//未登录
                if (Tool.isEmpty(houseId)) {
                    CommonClient.zhibo(mActivity, videoBean.id, dataBean, 0);
                } else {
                    CommonClient.zhibo(mActivity, videoBean.id, dataBean, 1);
                }
            }
        }
    }

}
