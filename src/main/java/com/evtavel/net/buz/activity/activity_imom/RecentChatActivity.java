/*
 * Hosts a recent-conversation list fragment filtered by a type passed in the intent (1 strangers,
 * 2 agents) and titles the screen to match. It also relays the fragment's callbacks: an emptied
 * list posts an RxBus event, unread-count changes go to ReminderManager, and taps on one-to-one
 * sessions open a chat. The type is read in onCreate before the view and fragment are set up,
 * since both depend on it.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.recent.RecentFenZuCallback;
import com.netease.nim.uikit.recent.RecentFenzuContactFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.reminder.ReminderManager;
import com.evtavel.net.buz.ui.widget.RxBus;

public class RecentChatActivity extends BaseActivity{
    private RecentChatActivity mRecentChatActivity;
    private int type = -1;//1:陌生人 2：经纪人

    public static void start(Context con,int type) {
        Intent intent = new Intent(con, RecentChatActivity.class);
        intent.putExtra("type",type);
        if (!(con instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_chat);
        mRecentChatActivity = this;
        // A missing extra falls back to 1, so the screen then behaves as the stranger list.
        type = getIntent().getIntExtra("type",1);
        initView();
        initFragment();
    }

    private void initView() {
        TextView viewById = (TextView) findViewById(R.id.titleBar).findViewById(R.id.title_tv);
        // Any type other than 1 or 2 gets the generic chat-list title.
        viewById.setText(type == 1 ?"陌生人聊天"
                :type == 2?"经纪人来信"
                :"聊天列表");
    }

    private void initFragment() {
        RecentFenzuContactFragment listContactFragment = (RecentFenzuContactFragment) getSupportFragmentManager().findFragmentById(R.id.imom_container);
        // A fragment already in the container, as after the activity is recreated, is reused
        // instead of a second one being added; the callback is set on it either way.
        if (listContactFragment == null) {
            listContactFragment = RecentFenzuContactFragment.newInstance(type);
            getSupportFragmentManager().beginTransaction().add(R.id.imom_container, listContactFragment).commit();
        }
        listContactFragment.setCallback(new RecentFenZuCallback() {//最近聊天回调
            @Override
            public void hadEmity() {
                // Every type other than 1 posts the agent event.
                if (type == 1) {
                    RxBus.getInstance().post("gone_moshengren");
                } else {
                    RxBus.getInstance().post("gone_jingjirenlaixin");
                }
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                //未读数变化
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                //单聊会话
                if(recent.getSessionType() == SessionTypeEnum.P2P) {
                    // Types other than 1 and 2 open no chat; the third argument differs by type, 2
                    // for strangers and 3 for agents.
                    if (type == 1) {//陌生人
                        SFChatKit.startP2PChat(mRecentChatActivity, recent.getContactId(), "2");
                    } else if (type == 2) {//经纪人
                        SFChatKit.startP2PChat(mRecentChatActivity, recent.getContactId(), "3");
                    }
                }
            }
        });
    }
}
