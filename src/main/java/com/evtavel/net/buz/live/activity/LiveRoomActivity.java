/*
 * Portrait live room screen: it reads the room, video and host data from its intent, builds the
 * player, room-info and chat fragments plus a LiveBottomBar, then lets NimController enter the
 * chat room. NimController reports back through the NimContract.Ui methods at the bottom, which
 * wire up the chat fragment, refresh members and room info, and end the room. Tapping a member's
 * chat message leads to a kick or mute dialog, on the host side only. The static instance and the
 * LIVEACTIVITY marker in LocalValue track whether any live room is open, and this tracking is
 * shared with LiveRoomHorizontalActivity.
 */
package com.evtavel.net.buz.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.session.extension.DefaultCustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.live.fragment.AudienceFragment;
import com.evtavel.net.buz.live.fragment.ChatRoomMessageFragment;
import com.evtavel.net.buz.live.fragment.ChatRoomMsgListPanel;
import com.evtavel.net.buz.live.fragment.LiveBottomBar;
import com.evtavel.net.buz.live.fragment.LiveRoomInfoFragment;
import com.evtavel.net.buz.live.nim.NimContract;
import com.evtavel.net.buz.live.nim.NimController;
import com.evtavel.net.buz.live.nim.session.extension.LikeAttachment;
import com.evtavel.net.buz.live.nim.session.input.InputConfig;
import com.evtavel.net.buz.live.util.VcloudFileUtils;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 竖屏直播间：全屏的直播画面，上方主播信息和在线成员，下方聊天和底部栏(介绍、点赞、分享、楼盘)。
 * 聊天室的进出和成员管理由 NimController 完成，结果通过 NimContract.Ui 回到这里。
 */
public class LiveRoomActivity extends BaseActivity implements NimContract.Ui {
    /**
     * Intent extra key read by handleIntent; when the extra is missing the screen opens as
     * audience, since the default is true.
     */
    public static final String IS_AUDIENCE = "is_audience";

    /**
     * onCreate 时设置，onDestroy 时清掉；打开别的直播或回放前用它关掉这个直播间
     */
    public static LiveRoomActivity instance;

    private boolean isAudience = true; // true表示观众端 false表示主播端
    /**
     * Chat room id taken from ROOM_ID; the bottom bar gets it, and exitLive uses it when an
     * audience member leaves.
     */
    private String roomId;
    private NewVideoBean.DataBean videoBean;
    private ZBDetailBean zbDetailBean;
    /**
     * Passed unchanged to LiveRoomInfoFragment.getInstance; it is 0 when the extra is absent.
     */
    private int isCommunity = 0;

    private LiveBottomBar bottomBar;
    private AudienceFragment audienceFragment;
    private LiveRoomInfoFragment liveRoomInfoFragment;
    private ChatRoomMessageFragment chatRoomFragment;
    private NimController nimController;
    /**
     * Kept so that dismissMemberOperateLayout can close the kick/mute dialog when NimController
     * asks for it.
     */
    private AlertDialog memberOperateDialog;

    private InputConfig inputConfig = new InputConfig(false, false, false);
    /**
     * Draft text handed to InputActivity each time it opens and replaced by the text it returns in
     * onActivityResult; it starts empty.
     */
    private String cacheInputString = "";

    /**
     * 观众进入竖屏直播间
     */
    public static void startAudienceA(Context context, String chatRoomId, String liveRtmpUrl,
                                      boolean softH264Hardware, NewVideoBean.DataBean videoBean,
                                      int isCommunity, ZBDetailBean zbDetailBean) {
        // Each extra is read back on the other side: handleIntent takes IS_AUDIENCE, ROOM_ID,
        // VideoBean, zbBean1 and isCommunity, AudienceFragment takes extra_url and is_live, and
        // the whole intent also goes to NimController.onHandleIntent.
        Intent intent = new Intent();
        intent.setClass(context, LiveRoomActivity.class);
        intent.putExtra(IS_AUDIENCE, true);
        intent.putExtra("ROOM_ID", chatRoomId);
        intent.putExtra("is_live", true);
        intent.putExtra("is_soft_decode", softH264Hardware);
        intent.putExtra("extra_url", liveRtmpUrl);
        intent.putExtra("VideoBean", videoBean);
        intent.putExtra("zbBean1", zbDetailBean);
        intent.putExtra("isCommunity", isCommunity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        instance = this;
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // handleIntent must run first, because loadFragment and the LiveBottomBar constructor read
        // isAudience, roomId, videoBean and zbDetailBean from the fields it fills.
        handleIntent(getIntent());
        loadFragment();
        // The chat fragment is declared in the layout rather than added by the transaction, so it
        // can be looked up right after setContentView.
        chatRoomFragment = (ChatRoomMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_fragment);

        bottomBar = new LiveBottomBar(this, isAudience, roomId, videoBean, zbDetailBean);
        ((FrameLayout) findViewById(R.id.layout_bottom_bar)).addView(bottomBar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the bottom bar's message button goes through showInputPanel, which asks for
        // login or re-enters the chat room before the input screen opens.
        bottomBar.setMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPanel();
            }
        });

        // 标记有直播间打开，onDestroy 时删除
        LocalValue.saveSingleString(CommenStaticData.LIVEACTIVITY, "live");
        DLog.log(this.getClass().getSimpleName());
        // NimController is created only after the fragments and the bottom bar exist, because its
        // NimContract.Ui callbacks use them.
        nimController = new NimController(this, this);
        // Enters the chat room from the same intent; onResume and showInputPanel call this again
        // to re-enter.
        nimController.onHandleIntent(getIntent());
        VcloudFileUtils.getInstance(getApplicationContext()).init();
    }

    private void handleIntent(Intent intent) {
        // A missing boolean means audience and a missing isCommunity means 0; the string and
        // serializable extras come back null when absent.
        isAudience = intent.getBooleanExtra(IS_AUDIENCE, true);
        roomId = intent.getStringExtra("ROOM_ID");
        videoBean = (NewVideoBean.DataBean) intent.getSerializableExtra("VideoBean");
        zbDetailBean = (ZBDetailBean) intent.getSerializableExtra("zbBean1");
        isCommunity = intent.getIntExtra("isCommunity", 0);
    }

    private void loadFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the audience side gets a player fragment, so audienceFragment stays null on the
        // host side; onChatRoomFinished checks for that.
        if (isAudience) {
            audienceFragment = new AudienceFragment();
            transaction.replace(R.id.layout_main_content, audienceFragment);
        }
        // The room-info fragment is added on both sides, always with the audience room-info
        // layout.
        liveRoomInfoFragment = LiveRoomInfoFragment.getInstance(isAudience, videoBean, isCommunity,
                R.layout.layout_live_audience_room_info, zbDetailBean);
        transaction.replace(R.id.layout_room_info, liveRoomInfoFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 匿名进入聊天室后登录了，以登录身份重新进入
        if (UserInfoValue.isLogin() && nimController.anonymousInChatRoom) {
            nimController.onHandleIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is shut down and the chat room left before the static reference and the
        // marker are cleared.
        nimController.onDestroy();
        nimController.logoutChatRoom();
        DialogMaker.dismissProgressDialog();
        // A newer LiveRoomActivity may already have replaced instance, so it is cleared only if it
        // still points to this one.
        if (instance == this) {
            instance = null;
        }
        // 另一个直播间(竖屏或横屏)已打开时保留标记
        if (instance == null && LiveRoomHorizontalActivity.instance == null) {
            LocalValue.deleteSingleString(CommenStaticData.LIVEACTIVITY);
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt says end (结束) when the host's accid in zbDetailBean equals the current user's
        // accid, and leave (离开) otherwise; confirming reports the exit to the server only when
        // logged in, then finishes either way.
        showConfirmDialog(null, zbDetailBean.getData().getUser().getAccid().equals(UserInfoValue.getMyAccId()) ? "确定结束实播" : "确定离开实播",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UserInfoValue.isLogin()) {
                            normalFinishLive();
                        }
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * 观众离开时告诉服务器
     */
    public void normalFinishLive() {
        // Only the audience side calls exitLive with roomId; the callbacks do nothing with the
        // result.
        if (isAudience) {
            LiveClient.exitLive(roomId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                }

                @Override
                public void onNetError(int code) {
                }

                @Override
                public void onStateError(int code, String desc) {
                }
            });
        }
    }

    public void showInputPanel() {
        // Three cases: a user who is not logged in gets LoginPhoneActivity; a logged-in user
        // outside the chat room re-enters first; otherwise the input screen opens at once.
        if (UserInfoValue.isLogin()) {
            if (!nimController.isLoginChatRoom) {
                nimController.onHandleIntent(getIntent());// 未登录聊天室时重新登录
                // The input screen opens after a fixed 200 ms rather than when re-entry reports
                // back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startInputActivity();
                    }
                }, 200);
            } else {
                startInputActivity();
            }
        } else {
            LoginPhoneActivity.start(this);
        }
    }

    private void startInputActivity() {
        // The current draft and inputConfig go to InputActivity; text sent from there reaches the
        // chat fragment, which sends it into the room.
        InputActivity.startActivityForResult(this, cacheInputString, inputConfig,
                new InputActivity.InputActivityProxy() {
                    @Override
                    public void onSendMessage(String text) {
                        chatRoomFragment.onTextMessageSendButtonPressed(text);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with this request code and RESULT_OK updates the draft; a cancelled input
        // keeps the old one.
        if (resultCode == RESULT_OK && requestCode == InputActivity.REQ_CODE) {
            // 未发送的草稿下次打开输入框时带回去
            cacheInputString = data.getStringExtra(InputActivity.EXTRA_TEXT);
        }
    }

    /**
     * 主播端点成员或成员的消息时：踢出或禁言/解禁
     */
    public void onMemberOperate(final ChatRoomMember member) {
        // Only the host may kick or mute; for the audience, or for a member getMember could not
        // find (null), nothing is shown.
        if (member == null || isAudience) {
            return;
        }
        // The second item reads 解禁 (unmute) for a muted member and 禁言 (mute) otherwise; either
        // way, which == 1 goes to muteMember.
        String[] items = {"踢出实播间", member.isMuted() ? "解禁" : "禁言"};
        memberOperateDialog = new AlertDialog.Builder(this)
                .setTitle(member.getNick())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            nimController.kickMember(member);
                        } else {
                            nimController.muteMember(member);
                        }
                    }
                })
                .show();
    }

    // ------------------- NimContract.Ui 接口方法 -----------------------
    @Override
    public void onEnterChatRoomSuc(String roomId) {
        // The video id becomes the live id string, and 1 marks the portrait room, which the
        // fragment stores as LIVE_SCREEN.
        chatRoomFragment.init(roomId, videoBean.getId() + "", videoBean.getType(), 1);
        // Set after init, so the new message panel receives it through setMsgExtraDelegate; the
        // panel forwards only custom and notification messages here.
        chatRoomFragment.setMsgExtraDelegate(new ChatRoomMsgListPanel.ExtraDelegate() {
            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage message) {
                // Like and default custom attachments each add one heart on the bottom bar,
                // chat-room notifications go to the room-info fragment, and other custom types are
                // dropped here.
                if (message.getAttachment() instanceof LikeAttachment || message.getAttachment() instanceof DefaultCustomAttachment) {
                    bottomBar.addHeart();
                } else if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    liveRoomInfoFragment.onReceivedNotification((ChatRoomNotificationAttachment) message.getAttachment());
                }
            }

            @Override
            public void onMessageClick(IMMessage message) {
                // Only text messages open the member dialog, which looks the sender up among the
                // members held by the room-info fragment.
                if (message.getMsgType() == MsgTypeEnum.text) {
                    onMemberOperate(liveRoomInfoFragment.getMember(message.getFromAccount()));
                }
            }
        });
    }

    @Override
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        liveRoomInfoFragment.refreshRoomInfo(roomInfo);
    }

    @Override
    public void refreshRoomMember(List<ChatRoomMember> chatRoomMembers) {
        // A null list leaves the current member display as it is.
        if (chatRoomMembers == null)
            return;
        liveRoomInfoFragment.updateMember(chatRoomMembers);
    }

    @Override
    public void onChatRoomFinished(String roomId, int audienceCount) {
        DialogMaker.dismissProgressDialog();
        // Playback stops in every case, but only on the audience side, since the host has no
        // player fragment.
        if (audienceFragment != null) {
            audienceFragment.stopWatching();
        }
        // 直播结束：带着观看人次去结束页；被踢出(0)时只停止播放
        if (audienceCount != 0) {
            // The count shown on the end page is read back from the online-count label: its last
            // four characters are dropped and the rest is parsed as an integer.
            String countText = LiveRoomInfoFragment.tvOnlineCount.getText().toString();
            int countNum = Integer.parseInt(countText.substring(0, countText.length() - 4));
            LiveOverActivity.starts(this, videoBean, countNum);
            finish();
        }
    }

    @Override
    public void dismissMemberOperateLayout() {
        // Does nothing when no dialog was ever shown or when it has already closed.
        if (memberOperateDialog != null && memberOperateDialog.isShowing()) {
            memberOperateDialog.dismiss();
        }
    }

    @Override
    public void showTextToast(String text) {
        showToast(text);
    }
}
