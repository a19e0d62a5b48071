/*
 * Shows a live room's header: the host's name and avatar, the stream title, a horizontal strip of
 * chat-room members, a popularity label and a view-count label. getInstance packs the audience
 * flag, video, layout id and live-detail bean into arguments, and onCreateView reads them back to
 * pick the layout before onViewCreated fills the views. After that, the owning activity pushes
 * changes through updateMember, refreshRoomInfo and onReceivedNotification, which update the
 * member adapter, onlineCount and the two counter labels. getHome refreshes the same counters from
 * the server, and member taps are passed back to the hosting activity.
 */
package com.evtavel.net.buz.live.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.RdBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.base.BaseFragment;
import com.evtavel.net.buz.live.nim.adapter.MemberAdapter;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.ui.MarqueTextView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so results of the phone-call permission request made in
 * requestReadContactsPermission come back to this fragment.
 */
public class LiveRoomInfoFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {


    private boolean isAudience;
    public static final String EXTRA_IS_AUDIENCE = "is_audence";
    int like;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * The resouce argument is a layout resource id, used only for audience views. videoBean and
     * zbDetailBean must be non-null, because initView dereferences both without checks.
     */
    public static LiveRoomInfoFragment getInstance(boolean isAudience, NewVideoBean.DataBean videoBean,
                                                   int isCommunity, int resouce,
                                                   ZBDetailBean zbDetailBean) {
        LiveRoomInfoFragment fragment = new LiveRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_AUDIENCE, isAudience);
        bundle.putSerializable("VideoBean", videoBean);
        bundle.putInt("isCommunity", isCommunity);
        bundle.putInt("resource", resouce);
        bundle.putSerializable("zbBean1", zbDetailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private NewVideoBean.DataBean videoBean;

    private ZBDetailBean zbDetailBean;
    private int isCommunity = 0;
    private int mResource;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defaults to true, so a fragment created without this flag inflates the audience layout.
        isAudience = getArguments().getBoolean(EXTRA_IS_AUDIENCE, true);
        videoBean = (NewVideoBean.DataBean) getArguments().getSerializable("VideoBean");
        zbDetailBean = (ZBDetailBean) getArguments().getSerializable("zbBean1");
        Log.i("====嘿嘿哈哈===", new Gson().toJson(videoBean));
        isCommunity = getArguments().getInt("isCommunity");
        mResource = getArguments().getInt("resource");
        DLog.log(isAudience + "------------------isAudience");
        // The audience gets the caller's layout id and the host gets the fixed capture layout.
        // Whichever is used must contain every id that initView looks up.
        return inflater.inflate(isAudience ? mResource : R.layout.layout_live_captrue_room_info,
                container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private RecyclerView recyclerView;
    private MemberAdapter memberAdapter;
    private TextView tvMasterName;
    private ChatRoomInfo roomInfo;
    private CircleImageView masterHeadIv;
    private MarqueTextView tv_tittle;

    /**
     * Looks up the shared views first, because initRecycleView needs recyclerView. The master_name
     * view is looked up only for the audience, so every later use of tvMasterName is guarded by
     * isAudience.
     */
    private void initView() {
        masterHeadIv = (CircleImageView) findView(R.id.iv_master_head);
        tvOnlineCount = (TextView) findView(R.id.online_count_text);
        tv_tittle = (MarqueTextView) findView(R.id.tv_tittle);
        tv_tittle.setSelected(true);

        recyclerView = (RecyclerView) findView(R.id.rv_room_member);
        tvHot = (TextView) findView(R.id.tv_hot);
        tv_tittle.setText(videoBean.getTitle());

        initRecycleView();
        if (isAudience) {
            tvMasterName = (TextView) findView(R.id.master_name);
        }

        if (isAudience) {
            tvMasterName.setText(zbDetailBean.getData().getUser().getName() + "");
            GlideUtils.glideIcon(getActivity(), zbDetailBean.getData().getUser().getPhoto(), masterHeadIv);
        }
        getViewerCount();

        masterHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A missing like value shows as zero. For example, a like of 25 renders as "25热度" and null
        // renders as "0热度"; the view count below follows the same pattern.
        if (zbDetailBean.getData().getLike() != null) {
            tvHot.setText(zbDetailBean.getData().getLike() + "热度");
        }else {
            tvHot.setText("0热度");
        }

        Log.i("====我是直播间人===", new Gson().toJson(zbDetailBean));
        if (zbDetailBean.getData().getCount() != null) {
            tvOnlineCount.setText(zbDetailBean.getData().getCount() + "人次观看");
        } else {
            tvOnlineCount.setText("0人次观看");
        }

    }

    /**
     * 获取直播详情
     */
    public void getHome(String room_id) {
        // The room id is appended to the path unchanged.
        String url = "https://api.live-app.example/api/live/" + room_id;
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Assumes the body parses to a bean whose getData() is non-null. The
                        // labels are then refreshed with the same zero fallbacks that initView
                        // uses.
                        String json = response.body().toString();
                        ZBDetailBean zbBean = new Gson().fromJson(json,
                                ZBDetailBean.class);

                        if (zbBean.getData().getLike() != null) {
                            tvHot.setText(zbBean.getData().getLike() + "热度");
                        } else {
                            tvHot.setText("0热度");
                        }

                        if (zbBean.getData().getCount() != null) {
                            tvOnlineCount.setText(zbBean.getData().getCount() +
                                    "人次观看");
                        } else {
                            tvOnlineCount.setText("0人次观看");
                        }
                    }

                });
    }


    private void initRecycleView() {
        memberAdapter = new MemberAdapter(getContext());
        recyclerView.setAdapter(memberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The same fragment serves the portrait and landscape rooms. Any activity that is not a
        // LiveRoomActivity is cast to LiveRoomHorizontalActivity.
        memberAdapter.setOnItemClickListener(new MemberAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ChatRoomMember member) {
                // 竖屏和横屏直播间都用这个页面
                if (getActivity() instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) getActivity()).onMemberOperate(member);
                } else {
                    ((LiveRoomHorizontalActivity) getActivity()).onMemberOperate(member);
                }
            }
        });
    }

    /**
     * Replaces the adapter's list and sets onlineCount to the list size, so three members give a
     * count of 3. A later refreshRoomInfo overwrites the count with the room's reported online
     * total.
     */
    public void updateMember(List<ChatRoomMember> members) {

        Log.i("====我是未登录===", new Gson().toJson(members));
        memberAdapter.updateMember(members);
        Log.i("====嘻嘻====", new Gson().toJson(members));
        onlineCount = members.size();
        DLog.log(onlineCount + ":updateMember:onlineCount");
        getViewerCount();

    }

    /**
     * Keeps the room info and takes onlineCount from it. The host name and avatar are redrawn from
     * zbDetailBean, not from roomInfo.
     */
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        onlineCount = roomInfo.getOnlineUserCount();
        Log.i("====我是房间信息===", new Gson().toJson(roomInfo));
        DLog.log(onlineCount + ":refreshRoomInfo:onlineCount");
        if (isAudience) {
            tvMasterName.setText(zbDetailBean.getData().getUser().getName() + "");
            GlideUtils.glideIcon(getActivity(), zbDetailBean.getData().getUser().getPhoto(), masterHeadIv);
        }
        getViewerCount();
    }

    private boolean isJump2House = false;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume.
        isJump2House = false;
    }


    /**
     * Handles one chat-room notification. It first refreshes the counter labels from the
     * attachment's extension, then applies the member change to the adapter unless the event is
     * the host's own.
     */
    public void onReceivedNotification(ChatRoomNotificationAttachment attachment) {
        ChatRoomMember member = new ChatRoomMember();
        // Only the first target account and nickname are used, so the target lists must be
        // non-empty.
        member.setAccount(attachment.getTargets().get(0));
        member.setNick(attachment.getTargetNicks().get(0));

        Map<String, Object> extension = attachment.getExtension();
        Log.i("======哈哈哈哈=====", new Gson().toJson(extension));
        if (extension != null) {
            // The extension map is serialised back to JSON and parsed into RdBean, so its keys
            // land in typed fields.
            String json = new Gson().toJson(extension);
            RdBean zbBean = new Gson().fromJson(json, RdBean.class);

            // A null like count leaves the popularity label unchanged, whereas a null view count
            // resets the view label to zero.
            if (zbBean.getLikeCount() != null) {
                tvHot.setText(zbBean.getLikeCount() + "热度");
            }

            if (zbBean.getViewCount() != null) {
                tvOnlineCount.setText(zbBean.getViewCount() + "人次观看");
            } else {
                tvOnlineCount.setText("0人次观看");
            }
        } else {
            tvOnlineCount.setText("0人次观看");
        }


        // 若消息是自己的，不再处理
        if (UserInfoValue.isLogin() && !isAudience && member.getAccount().equals(UserInfoValue.get().accid)) {
            return;
        }

        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                // 有成员进入直播间
                if (memberAdapter.addMember(member)) {
                    // 直播间在线人数更新
                    if (++onlineCount > 10000) {

                        int onlineCountInWan = onlineCount / 10000;

                    }
                }
                break;
            case ChatRoomMemberExit:
                // 有成员离开直播间
                Log.i("====我是====", "消息");
                break;
            // Kicked members are removed from the adapter and onlineCount drops by one. For
            // example, 10001 becomes 10000.
            case ChatRoomMemberKicked:
                // 有成员被踢出直播间
                memberAdapter.removeMember(member);
                // 直播间在线人数更新
                if (--onlineCount > 10000) {
                    String countText = onlineCount / 10000 + "万+ ";

                } else {
                    String countText = onlineCount + " ";

                }
                break;
            case ChatRoomMemberMuteAdd:
                // 禁言成员
                member.setMuted(true);
                memberAdapter.updateSingleMember(member);
                break;
            case ChatRoomMemberMuteRemove:
                // 解除禁言成员
                member.setMuted(false);
                memberAdapter.updateSingleMember(member);
                break;
        }
    }

    /**
     * Passes a changed member to the adapter so that single entry is redrawn.
     */
    public void updateMemberState(ChatRoomMember member) {
        memberAdapter.updateSingleMember(member);
    }

    public ChatRoomMember getMember(String account) {
        return memberAdapter.getMember(account);
    }

    /**
     * Because of this annotation, EasyPermissions calls the method again after request 124 is
     * granted. That request code must stay equal to the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(124)
    public void requestReadContactsPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需开启拨打电话的权限，以确保功能正常使用", 124, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Logs each permission's outcome by index. For denied permissions, it also checks whether
        // a rationale should be shown.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DLog.log("权限已申请---" + i);

            } else {
                boolean res = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                if (res) {
                    DLog.log("选了不再询问---" + i);
                }
            }
        }
        // The superclass handler is called after logging, with the same arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private static final int OPEN_READ_PHONE_STATE = 124;

    private void getViewerCount() {
    }

    public int onlineCount;
    public static TextView tvOnlineCount;
    public static TextView tvHot;
}
