/*
 * Shows a group's card from the server and lets the user join it or open its team chat. On start
 * the activity reads a group id from its intent, shows a loading view and fetches the card; the
 * parsed JSON is kept in `result` and copied into the views, while `isIn` records membership. The
 * join button opens the team chat for members, or follows the group's `joinMode` for non-members:
 * join at once, send an application with a reason typed into a dialog, or refuse. A user who is
 * not logged in is sent to the phone login screen first, and a login-success callback then repeats
 * the join-or-chat choice.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_mine.AllMemsActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAddGroupEvent;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, so `onClick` tells the join button and the member and
 * announcement rows apart by comparing view references.
 */
public class GroupCardActivity extends BaseActivity implements View.OnClickListener {
    private RoundedImageView ivAvatar;
    private TextView tvNick, tvGroupName, tvType, tvCommunity,
            tvCity, tvMemberNum, tvDesc;
    private TextView tvJoin;
    /**
     * Group id taken from the "id" extra; the same value is used for fetching the card, joining,
     * applying, listing members and opening the chat.
     */
    private String tid;
    private String nick = "";

    /**
     * Raw card JSON from the last successful fetch; it stays null until then, and `joinGroup`
     * reads `joinMode` from it again.
     */
    private JSONObject result;
    /**
     * Membership flag from the card: 0 leads to the join flow, any other value opens the team
     * chat; it stays 0 until a card has been parsed.
     */
    private int isIn;
    private String desc;
    private String groupName;
    private ScrollView dataView;
    private AlertDialog ad;
    /**
     * Reason field of the current application dialog, replaced each time `showAlertDialog`
     * inflates a new layout; the dialog's confirm handler reads it.
     */
    private EditText mEt;
    /**
     * Guards `initAddGroup` so a second tap during a pending direct join sends no second request.
     */
    private boolean isLoad;


    /**
     * Callers must pass the group id; it travels as the "id" extra that `init` reads.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, GroupCardActivity.class);
        intent.putExtra("id", tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card);

        // Only subscribes when logged out, because only then can `onClick` send the user to log in
        // and the callback is needed to resume the action.
        if (!UserInfoValue.isLogin()) subLogInEvent();
        init();
    }

    //登陆成功后选择加入群 还是聊天
    private void subLogInEvent() {
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                switch (event.eventName) {
                    // Matches the tag passed to `LoginPhoneActivity.start2` in `onClick`, so only
                    // a login started from this screen's join button resumes here.
                    case "GroupCardActivity_join":
                        try {
                            if (isIn == 0) {
                                joinGroup();
                            } else
                                SFChatKit.startTeamChat(GroupCardActivity.this, tid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    private void init() {
        // Without the "id" extra no views are bound and nothing is fetched, so the screen stays on
        // its bare layout.
        if (getIntent().hasExtra("id") && !Tool.isEmptyStr("id")) {
            User user = (User) LocalValue.getSingleObject("userInfo", User.class);
            if (user != null)
                nick = user.getNick();
            tid = getIntent().getStringExtra("id");
            ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
            tvNick = (TextView) findViewById(R.id.tv_nick);
            tvGroupName = (TextView) findViewById(R.id.tv_group_name);
            tvType = (TextView) findViewById(R.id.tv_group_type);
            tvCommunity = (TextView) findViewById(R.id.tv_group_community);
            tvCity = (TextView) findViewById(R.id.tv_group_city);

            tvMemberNum = (TextView) findViewById(R.id.tv_group_member);
            ((View) tvMemberNum.getParent()).setOnClickListener(this);
            tvDesc = (TextView) findViewById(R.id.tv_group_desc);
            ((View) tvDesc.getParent()).setOnClickListener(this);

            tvJoin = (TextView) findViewById(R.id.tv_join);
            tvJoin.setOnClickListener(this);
            dataView = (ScrollView) findViewById(R.id.sv);
            initChangeHolder();
            // The loading view must be shown before `getData`, whose callbacks switch to the data
            // or error view.
            getChangeHolder().showLoadingView();
            getData();
        }
    }

    @Override
    public void onErrorViewRefresh() {
        // Retry from the error view; if a fetch is still pending, `getData` returns at once and
        // leaves that request to finish.
        getData();
        getChangeHolder().showLoadingView();
    }

    /**
     * Guards `getData` against overlapping requests; each callback clears it so a later retry can
     * run.
     */
    private boolean loading;

    private void getData() {
        if (loading) return;
        loading = true;
        MineClient.getGroupCard(tid, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                loading = false;
                // A body that is not valid JSON throws here before the data view is shown, so the
                // screen stays on the loading view.
                result = new JSONObject(s);
                getChangeHolder().showDataView(dataView);
                setData();
            }

            @Override
            public void onStateError(int i, String s) {
                loading = false;
                getChangeHolder().showErrorView();
                DLog.log("code:" + i + "--msg:" + s);
                toast(s == null ? "server error " : s);
            }

            @Override
            public void onNetError(int i) {
                loading = false;
                getChangeHolder().showErrorView();
                DLog.log("网络故障 " + i);
            }
        });

    }


    private void setData() {
        try {
            tvNick.setText(result.getString("ownerNick"));
            groupName = result.getString("name");
            tvGroupName.setText(groupName);
            // Maps the join policy to a label: 0 means no verification, 1 means verification
            // needed, 2 means nobody may join; any other value leaves the label empty.
            int joinMode = result.getInt("joinMode");
            String type = "";
            if (joinMode == 0) {
                type = "不用验证";
            } else if (joinMode == 1) {
                type = "需要验证";
            } else if (joinMode == 2) {
                type = "不允许任何人加入";
            }
            tvType.setText(type);
            tvMemberNum.setText(result.getString("count"));


            // `getString` throws when a key is missing, and the catch below then skips every later
            // field, so a card with no "announcement" also leaves the city, avatar and community
            // unset and `isIn` unchanged.
            desc = result.getString("announcement");
            // An empty announcement is replaced by a placeholder, and `desc` keeps that
            // placeholder for the announcement page opened from `onClick`.
            desc = Tool.isEmptyStr(desc) ? "群主很忙，没时间发布公告" : desc;
            tvDesc.setText(desc);
            if (result.has("icons"))
                GlideUtils.glideIcon(mBaseActivity, result.getString("icons"), ivAvatar);
            tvCity.setText(result.getString("city"));
            isIn = result.getInt("isIn");
            // The community row is hidden when the name is empty and shown otherwise, so the row
            // is reset on each fetch.
            if (Tool.isEmptyStr(result.getString("communityName"))) {
                ((View) tvCommunity.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tvCommunity.getParent()).setVisibility(View.VISIBLE);
                tvCommunity.setText(result.getString("communityName"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("群名片数据处理异常");
        }
    }

    @Override
    public void onClick(View v) {
        // If the button is tapped before the card has loaded, `result` is still null, `joinGroup`
        // throws, and its own catch prints the error.
        if (v == tvJoin) {
            if (UserInfoValue.isLogin()) {
                try {
                    if (isIn == 0) {
                        joinGroup();
                    } else
                        SFChatKit.startTeamChat(this, tid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else LoginPhoneActivity.start2(this, "GroupCardActivity_join");
        } else if (v == tvMemberNum.getParent()) {
            // Opens the member list for this group id.
            AllMemsActivity.start(this, tid);
        } else if (v == tvDesc.getParent()) {
            TextShowActivity.start(this, "群公告", desc);
        }
    }

    /**
     * 0.公开，不需要身份验证；
     * 1.公开，需要身份验证；
     * 2.群组不允许加入；
     */
    private void joinGroup() {
        try {
            // `joinMode` is read from the stored JSON rather than the label, for example a stored
            // 1 opens the reason dialog and 0 joins with the user's own account id.
            int joinMode = result.getInt("joinMode");
            if (joinMode == 2) {
                toast("该群不允许任何人加入");
            } else if (joinMode == 1) {
                ad = showAlertDialog("申请入群\n请填写验证信息：", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the typed reason at click time, so the user's edits to the
                        // prefilled text are what is sent.
                        String reason = mEt.getText().toString();
                        initGroup(tid, reason);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; nothing is sent.
                        ad.dismiss();
                    }
                });
            } else if (joinMode == 0)
                initAddGroup(tid, UserInfoValue.getMyAccId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AlertDialog showAlertDialog(String title, String positive, View.OnClickListener ok,
                                        String negative, View.OnClickListener cancel) {
        // Inflates a fresh dialog layout on each call, so `mEt` always points at the field of the
        // newest dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.com_dialog, null);
        Button positiveButton = (Button) view.findViewById(R.id.dialog_text_pbutId);
        Button negativeButton = (Button) view.findViewById(R.id.dialog_text_nbutId);

        TextView messageTV = (TextView) view.findViewById(R.id.dialog_text_msgId);
        mEt = (EditText) view.findViewById(R.id.dialog_edit_pwdId);
        mEt.setVisibility(View.VISIBLE);
        // Prefills the reason with the group name, which `setData` has already stored by the time
        // `joinGroup` can reach this.
        mEt.setText("希望加入该群【" + groupName + "】");
        view.findViewById(R.id.ll_dialog).setVisibility(View.VISIBLE);
        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(title);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
        positiveButton.setOnClickListener(ok);
        negativeButton.setOnClickListener(cancel);
        // `show` both builds and displays the dialog; the returned instance is kept in `ad` so the
        // request callbacks can close it.
        return new AlertDialog.Builder(this).setView(view).show();
    }

    /**
     * Guards `initGroup` so repeated confirm taps send one application at a time.
     */
    private boolean isLoadJoin;

    /**
     * 申请加入群组
     */
    private void initGroup(String tid, String reason) {
        // While an application is pending, further confirms are ignored and the dialog stays open.
        if (isLoadJoin) return;
        isLoadJoin = true;
        OtherClient.applyForGroup(tid, reason, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadJoin = false;
                ToastUtil.show("请求已发送");
                //请求发送成功后刷新邻里联盟列表
                RxBus.getInstance().post(new CommunityAddGroupEvent(2));
                // Each of the three outcomes closes the dialog, so a failed application also
                // dismisses it, with only a log entry as feedback.
                ad.dismiss();
            }

            @Override
            public void onStateError(int i, String s) {
                isLoadJoin = false;
                DLog.log("code:" + i + "--msg:" + s);
                ad.dismiss();
            }

            @Override
            public void onNetError(int i) {
                isLoadJoin = false;
                ad.dismiss();
            }
        });
    }

    /**
     * 主动加群
     */
    private void initAddGroup(final String id, String account) {
        // A second call while the first request is pending returns at once; every callback resets
        // the flag.
        if (isLoad) return;
        isLoad = true;
        OtherClient.normalPullGroup(id, account, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                ToastUtil.show("加群成功");
                // After joining, the chat opens at once and three notifications follow: a local
                // broadcast carrying the "tid" extra, and two bus events that carry the group id
                // where needed.
                SFChatKit.startTeamChat(GroupCardActivity.this, id);
                //更新群组列表
                Intent intent = new Intent("group_added_action");
                intent.putExtra("tid", id);
                LocalBroadcastManager.getInstance(GroupCardActivity.this).sendBroadcast(intent);
                //刷新邻里联盟群组列表
                RxBus.getInstance().post(new CommunityAddGroupEvent(1));
                //更新推荐所有群组列表
                RxBus.getInstance().post(new CommunityDismissEvent(3, id));
            }

            @Override
            public void onStateError(int i, String s) {
                isLoad = false;
                DLog.log("code:" + i + "--msg:" + s);
                toast(s == null ? "server error " : s);
            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                DLog.log("主动加群-网络故障");
                toast("网络异常");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after `super.onDestroy`, and it removes this activity's bus registration so that
        // later events do not reach a destroyed screen.
        RxBus.getInstance().unSubscribe(this);
    }
}
