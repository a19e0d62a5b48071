/*
 * Binds "live" rows of MeMainActivity's log list and opens the tapped broadcast. convert shows the
 * cover, community, tag, description, view count and a status badge. A tap stores the item in
 * data, finishes any player or live-room activity flagged in LocalValue, then calls setItem.
 * setItem copies the log into a VideoBean and a NewVideoBean.DataBean and routes it: type "adv" to
 * AdvanceDetailsActivity, status 0 or 2 to a video player, status 1 or 3 into the live room
 * through CommonClient.zhibo. Both the constructor and the bottomMenuDialog field read
 * MeMainActivity.instance.
 */
package com.evtavel.net.buz.adapter.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.live.MyTrailerActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.mine.MeMainLog;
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
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 我的主页--直播
 */
public class TypeLiveLog implements ItemViewDelegate<MeMainLog> {

    private MeMainActivity mContext;
    private MeLogUtils meLogUtils;

    public TypeLiveLog() {
        mContext = MeMainActivity.instance;
        meLogUtils = new MeLogUtils(mContext);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_trailer;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "live".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder holder, final MeMainLog item, final int pos) {
        meLogUtils.setBar(holder,mContext.mDatas,pos,mContext.curNick);

        ImageView riv_image = (ImageView) holder.getView(R.id.riv_image);
        GlideUtils.glideHouseItemIcon(mContext, item.cover, riv_image);

        holder.setText(R.id.tv_housename, item.community);
        holder.setText(R.id.tv_tag, item.tag);
        holder.setText(R.id.tv_desc, item.desc);
        // A fixed suffix is appended; for example, count 12 shows "12人".
        holder.setText(R.id.tv_playnum, item.count + "人");
        //设置直播状态
        if (item.parentType.equals("adv")) {
            holder.setText(R.id.icon_tv_tag, "预告");
            holder.setImageResource(R.id.icon_iv_tag,R.mipmap.icon_yugao);
        } else {
            if (item.status == 1 || item.status == 3) {
                holder.setText(R.id.icon_tv_tag, "实播中");
                holder.setImageResource(R.id.icon_iv_tag,R.mipmap.icon_zhibo);
            } else if(item.status == 0 || item.status == 2){
                holder.setImageResource(R.id.icon_iv_tag,R.mipmap.icon_huifang);
                holder.setText(R.id.icon_tv_tag, "实播回放");
            }
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the field so the dialog's case 2 can reopen the same item after its own
                // cleanup.
                data = item;
                String liveID = CommenStaticData.LIVE_URL;
                String liveUrl = LocalValue.getSingleString(liveID);
                String liveRoomId = CommenStaticData.LIVE_ID;
                String roomID = LocalValue.getSingleString(liveRoomId);
                String playbackID = CommenStaticData.PLAYBACK_URL;
                String playbackUrl = LocalValue.getSingleString(playbackID);
                String playbackRoomId = CommenStaticData.PLAYBACK_ID;
                String playbackroomID = LocalValue.getSingleString(playbackRoomId);
                // Cleanup runs only when a live or playback URL is stored. Each player pair is
                // then finished when its LocalValue flag is non-empty and its static instance is
                // not null.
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
                // setItem runs whether or not anything was finished above.
                setItem(data);
            }
        });
        holder.getView(R.id.ll_com_more).setVisibility(View.GONE);
        holder.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTrailerActivity.start(mContext,mContext.targetAccId,mContext.curNick);
            }
        });
    }

    private MeMainLog data;
    /**
     * Field initializers run before the constructor body, so this dialog is built against
     * MeMainActivity.instance at construction. Position 0 does nothing. Position 1 finishes the
     * home page and, when flagged, the new-house details page. Position 2 finishes flagged players
     * and the home page, then reopens data through setItem.
     */
    private BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(MeMainActivity.instance, new BottomMenuDialog.OnBottomMenuSelectListener() {
        @Override
        public void onSelected(int position) {
            switch (position) {
                case 0:
                    break;
                case 1: //关闭主页和新房详情页
                    if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                        MeMainActivity.instance.finish();
                    }
                    if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                        NewHouseDetailsActivity.instance.finish();
                    }
                    MeMainActivity.instance.finish();
                    break;
                case 2: //继续观看，并关闭当前所在正在播放视频的页面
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
                    MeMainActivity.instance.finish();
                    // Depends on data having been set by an earlier row click; setItem reads its
                    // fields directly.
                    setItem(data);
                    break;
            }
        }

    });


    /**
     * Two copies are built. VideoBean drives the routing below, while DataBean carries the cover,
     * desc, title and the poster's name and accid into the live room.
     */
    private void setItem(final MeMainLog item) {
        VideoBean bean = new VideoBean();
        bean.id = item.id;
        bean.community = item.community;
        bean.communityId = item.communityId;
        bean.nick = item.nick;
        bean.accId = item.accId;
        bean.icon = item.icon;
        // desc wins; description is used only when desc is empty.
        bean.description = Tool.isEmpty(item.desc) ? item.description : item.desc;
        bean.url = item.url;
        bean.type = item.parentType;
        bean.state = item.state;
        bean.count = item.count;
        bean.status = item.status;
        bean.screen = item.screen;

        NewVideoBean.DataBean data = new NewVideoBean.DataBean();
        data.setCover(item.cover);
        data.setDesc(item.desc);
        data.setTitle(item.title);
        NewVideoBean.DataBean.UserBean user = new NewVideoBean.DataBean.UserBean();
        user.setName(item.nick);
        user.setAccid(item.accId);
        data.setUser(user);

        DLog.log(bean.type + bean.id + "------------");
        // The checks run in order, so an "adv" item opens the advance page whatever its status.
        // For example, a non-adv item with status 2, a url and screen 1 opens VideoPlayerActivity;
        // with screen 0 it opens VideoPlayerHorizontalActivity.
        if (TextUtils.equals(bean.type,"adv")) {
            AdvanceDetailsActivity.start(mContext,bean.id);
        } else if (bean.status == 0 || bean.status == 2) {
            // A replay without a url shows a toast instead of opening a player.
            if (Tool.isEmpty(bean.url)) {
                ToastUtil.showLong("视频上传中，请稍后重试");
            } else {
                if (bean.screen == 1) {
                    VideoPlayerActivity.startActivity(mContext, bean.url, bean.id, 2);
                } else {
                    VideoPlayerHorizontalActivity.startActivity(mContext, bean.url, bean.id, 2);
                }
            }
        } else if (item.status == 1 || item.status == 3) {
            // A logged-in user whose accid equals the item's accId gets a one-button dialog whose
            // Runnable does nothing. Everyone else, logged in or not, enters through
            // CommonClient.zhibo.
            if (UserInfoValue.isLogin()) {
                if (bean.accId.equals(UserInfoValue.get().accid)){
                    UITool.showDialogOneButtonNoCancelable(mContext, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {
                    CommonClient.zhibo(mContext,bean.id,data,2);
                }
            } else {
                CommonClient.zhibo(mContext,bean.id,data,2);
            }
        }
    }
}
