/*
 * Settings screen for one team chat, chosen by the "tid" intent extra and run as the stored login
 * user. onCreate starts two requests at once: groupInfo fills the name, nick, switches, owner-only
 * rows and a short member preview, and userOfGroup fills the full member list and count. Each
 * request method has its own boolean flag, set before the call and cleared in every callback, so a
 * repeat call made while one is in flight is dropped. Row clicks open editor screens whose results
 * return through onActivityResult. Switch changes go to the server, or for the top switch to local
 * lists; dissolving or quitting broadcasts locally, posts an RxBus event and closes the chat
 * screen and this one.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.GroupSettingFriendAdapter;
import com.evtavel.net.buz.entity.GroupInfo;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick and one OnChanged method serve every row and switch, each dispatching on the view
 * id.
 */
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnChangedListener {
    private Login login;
    private NoScrollGv gv;
    /**
     * Set in onCreate and cleared in onDestroy; this class uses it as the context for its
     * confirmation and report dialogs.
     */
    public static GroupSettingActivity instance;
    /**
     * Grid preview: at most 6 members when the user is owner and 7 otherwise, refilled by
     * groupInfo. The adapter gets this same list object when it is built, so clear/addAll followed
     * by notifyDataSetChanged redraws the grid.
     */
    private ArrayList<User> memlist = new ArrayList<>();
    /**
     * Full member list from userOfGroup. It stays empty until that request succeeds, and it is
     * what the all-members and transfer screens receive.
     */
    private ArrayList<User> allMemsList = new ArrayList<>();
    private TextView quitTv, dissTv, gonggaoAllTv, gonggaoMasterTv, communityTv, cityTv;
    private GroupSettingFriendAdapter adapter;
    private TextView groupNameTv;
    /**
     * Set only from the rename editor's result. Once non-empty it wins over groupInfo.getName()
     * when the editor is opened again.
     */
    private String groupName;
    /**
     * True when the owner in the last groupInfo response equals login.accid; it picks the preview
     * size and is passed to the adapter.
     */
    private boolean isM;
    private TextView ninameTv;
    private SwitchButton msgButton;
    private SwitchButton joinSb;
    private String tid;
    private TextView memCountTv;
    private boolean isLoadList;
    private SwitchButton agreeSb;
    /**
     * Shared by enablePublic and enableAudit, so while either request runs, a call to the other
     * returns without sending.
     */
    private boolean isLoadAgree;
    private boolean isLoadInfo;
    /**
     * Null until the first groupInfo response that is not null, so click handlers test it before
     * reading from it.
     */
    private GroupInfo groupInfo;
    private ScrollView sv;
    private LinearLayout groupNameLl, zhuanrangLl, joinLl, gonggaoAllLl, gonggaoMasterLl;
    private boolean isLoadDiss;
    /**
     * Copied from the groupInfo response; it stays null until then and is passed to the editors
     * and to every settings request.
     */
    private String owner;
    /**
     * Copied from groupInfo; isMaster reads it to decide whether the transfer and dissolve rows
     * appear.
     */
    private String parentType;
    private LinearLayout ninameLL, agreeLl;
    /**
     * Set from the ann editor's result. Because groupInfo is not fetched again after that edit,
     * this value wins over groupInfo.getAnn() when the editor reopens.
     */
    private String masterAnn;
    private SwitchButton topSb;
    private boolean isLoadMsg;
    private boolean isLoadOut;
    /**
     * Becomes true once history is cleared. Later taps on the clear row in this activity instance
     * only toast and show no dialog.
     */
    private boolean hasClead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        // Assigned before any click can happen, because the dialogs opened from onClick use it as
        // their context.
        instance = this;
        initView();

        // The login object stored under "loginRes" supplies the access_token and accid sent with
        // every request here.
        login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        tid = getIntent().getStringExtra("tid");
        initChangeHolder();
        // The loading view stays up until a success callback calls showDataView. Both requests do
        // this, so whichever finishes first reveals the content.
        getChangeHolder().showLoadingView();
        // The two requests are independent and may finish in either order; each fills only its own
        // fields.
        groupInfo(tid, login.access_token, login.accid);
        userOfGroup(login.accid, tid, login.access_token);
    }

    @Override
    public void onErrorViewRefresh() {
        // Retry from the error view re-runs both requests; one still in flight ignores the call
        // because of its flag.
        groupInfo(tid, login.access_token, login.accid);
        userOfGroup(login.accid, tid, login.access_token);
    }

    private void initView() {

        gv = (NoScrollGv) findViewById(R.id.group_gv);
        sv = (ScrollView) findViewById(R.id.sv);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        gonggaoAllTv = (TextView) findViewById(R.id.gonggao_all_tv);
        gonggaoMasterTv = (TextView) findViewById(R.id.gonggao_master_tv);
        quitTv = (TextView) findViewById(R.id.quit_tv);
        dissTv = (TextView) findViewById(R.id.diss_group_tv);
        communityTv = (TextView) findViewById(R.id.community_tv);
        cityTv = (TextView) findViewById(R.id.city_tv);
        groupNameLl = (LinearLayout) findViewById(R.id.group_name_ll);
        zhuanrangLl = (LinearLayout) findViewById(R.id.zhuanrang_ll);
        joinLl = (LinearLayout) findViewById(R.id.join_ll);
        gonggaoAllLl = (LinearLayout) findViewById(R.id.gonggao_all_ll);
        gonggaoMasterLl = (LinearLayout) findViewById(R.id.gonggao_master_ll);
        ninameLL = (LinearLayout) findViewById(R.id.niname_ll);
        ninameTv = (TextView) findViewById(R.id.niname_tv);
        msgButton = (SwitchButton) findViewById(R.id.msg_notice_sb);
        joinSb = (SwitchButton) findViewById(R.id.join_tv);
        topSb = (SwitchButton) findViewById(R.id.top_sb);
        memCountTv = (TextView) findViewById(R.id.mem_count_tv);


        findViewById(R.id.all_mems_ll).setOnClickListener(this);
        findViewById(R.id.tousu_ll).setOnClickListener(this);
        findViewById(R.id.gonggao_master_ll).setOnClickListener(this);
        findViewById(R.id.gonggao_all_ll).setOnClickListener(this);
        findViewById(R.id.qingkong_all_ll).setOnClickListener(this);
        ninameLL.setOnClickListener(this);
        dissTv.setOnClickListener(this);
        groupNameLl.setOnClickListener(this);
        zhuanrangLl.setOnClickListener(this);
        msgButton.setOnChangedListener(this);
        joinSb.setOnChangedListener(this);
        topSb.setOnChangedListener(this);
        gonggaoMasterLl.setOnClickListener(this);
        quitTv.setOnClickListener(this);



        // The adapter is given both lists by reference, so later in-place refills show up without
        // handing it new lists.
        adapter = new GroupSettingFriendAdapter(this, memlist, allMemsList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes memlist, the same preview list the grid draws. Empty lists
                    // and blank accids are skipped, and any exception is printed and the tap
                    // ignored.
                    if (!Tool.isEmptyList(memlist)&&!Tool.isEmptyStr(memlist.get(position).getAccId())){
                        MeMainActivity.start(GroupSettingActivity.this, memlist.get(position).getAccId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public way to reload both the group details and the member list; it does the same as the
     * error-view retry.
     */
    public void updateData() {
        groupInfo(tid, login.access_token, login.accid);
        userOfGroup(login.accid, tid, login.access_token);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.qingkong_all_ll:
                // After one clear, further taps toast straight away and skip the confirmation.
                if (hasClead) {
                    toast("已清空");
                    return;
                }
                UITool.showDialogTwoButton(GroupSettingActivity.instance, "清空聊天记录?", new Runnable() {
                    @Override
                    public void run() {
                        hasClead = true;
                        // Clears the stored team history through the NIM message service, then
                        // tells the UI kit's message list helper, so an open chat view for this
                        // tid also drops its messages.
                        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
                        MessageListPanelHelper.getInstance().notifyClearMessages(tid);
                        toast("已清空");
                    }
                });

                break;
            case R.id.all_mems_ll:
                // Sends the current full list, which is empty if userOfGroup has not succeeded
                // yet.
                AllMemsActivity.start(this, allMemsList, tid);
                break;

            case R.id.zhuanrang_ll:
                DLog.log("群主转让");
                MasterTransferActivity.start(this, allMemsList, tid);
                break;

            case R.id.gonggao_all_ll:
                // Shows the ann text from groupInfo, or the fixed fallback text when it is empty;
                // without groupInfo the tap does nothing.
                if (groupInfo == null) break;
                LookOverActivity.start(this, Tool.isEmptyStr(groupInfo.getAnn()) ? "群主很忙，没时间发布公告" : groupInfo.getAnn(), 1);
                break;

            case R.id.group_name_ll:
                // Skips only when both sources are missing. If groupName is empty, groupInfo must
                // be non-null here, so getName() is reached only with data. Example: after
                // renaming to "A", "A" is sent even though groupInfo still has the old name.
                if (groupInfo == null && Tool.isEmptyStr(groupName)) break;
                Intent  intent3 = new Intent(this, NameEditActivity.class);
                intent3.putExtra("which", "GroupSettingActivity_groupname");
                intent3.putExtra("tid", tid);
                intent3.putExtra("owner", owner);
                intent3.putExtra("group_name", Tool.isEmptyStr(groupName) ? groupInfo.getName() + "" : groupName);
                // Request code 598 is handled in onActivityResult only when the result code is
                // 758.
                startActivityForResult(intent3, 598);
                break;

            case R.id.niname_ll:

                // The nick editor receives the label's current text. Request code 445 is matched
                // with result code 552.
                Intent intent1 = new Intent(this, NameEditActivity.class);
                intent1.putExtra("which", "GroupSettingActivity_niname");
                intent1.putExtra("tid", tid);
                intent1.putExtra("owner", owner);
                DLog.log(ninameTv.getText().toString());
                intent1.putExtra("nick", ninameTv.getText().toString());
                startActivityForResult(intent1, 445);
                break;

            case R.id.gonggao_master_ll:
                // Content is chosen in this order: masterAnn if non-empty, else groupInfo's ann,
                // else "". Example: masterAnn empty and ann "x" sends "x". The guard makes sure
                // groupInfo is non-null whenever the inner choice reads it.
                if (groupInfo == null && Tool.isEmptyStr(masterAnn)) break;
                Intent intent2 = new Intent(this, NameEditActivity.class);
                intent2.putExtra("which", "GroupSettingActivity_public");
                intent2.putExtra("tid", tid);
                intent2.putExtra("owner", owner);
                intent2.putExtra("content", Tool.isEmptyStr(masterAnn) ? Tool.isEmptyStr(groupInfo.getAnn()) ? "" : groupInfo.getAnn() : masterAnn);
                startActivityForResult(intent2, 583);


                break;

            case R.id.quit_tv:
                // The quit request is made only from the Runnable given to the two-button dialog.
                UITool.showDialogTwoButton(GroupSettingActivity.instance, "是否退出该群？", new Runnable() {
                    @Override
                    public void run() {
                        quitGroup(owner, tid, login.accid, login.access_token);
                    }
                });
                break;

            case R.id.tousu_ll:
                ReportDialog reportDialog = new ReportDialog(GroupSettingActivity.instance, login.accid, "9", "", "", "", "", null);
                reportDialog.show();
                break;
            case R.id.diss_group_tv:
                // 解散群
                if (StringUtil.isEmpty(tid)) {
                    return;
                }
                UITool.showDialogTwoButton(GroupSettingActivity.instance, "是否解散该群？", new Runnable() {
                    @Override
                    public void run() {
                        dissGroup(owner, tid, login.access_token);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Each switch maps its checked state to a flag string, "1" for checked and "0" for unchecked;
     * only the top switch is handled locally.
     */
    @Override
    public void OnChanged(View view, boolean checkState) {
        switch (view.getId()) {
            case R.id.msg_notice_sb:
                if (checkState) {
                    // Matches how groupInfo reads mute, where "1" shows the switch as checked.
                    changeMsg(tid, owner, login.accid, "1", login.access_token);
                } else {
                    changeMsg(tid, owner, login.accid, "0", login.access_token);
                }
                break;
            case R.id.join_tv:
                if (checkState) {
                    // Sends the join-check flag. It shares isLoadAgree, so a toggle made while a
                    // request is in flight is not sent.
                    enableAudit(tid, owner, "1", login.access_token);
                } else {
                    enableAudit(tid, owner, "0", login.access_token);
                }
                break;
            case R.id.top_sb:
                List<String> strings;
                // Missing or empty stored lists are replaced by new empty lists, so the
                // contains/add/remove calls below always have a list.
                if (UITool.isEmptyList((List<String>) LocalValue.getSingleObject("top", String.class))) {
                    strings = new ArrayList<>();
                } else {
                    strings = (List<String>) LocalValue.getSingleObject("top", String.class);
                }
                List<String> cancel;
                if (UITool.isEmptyList((List<String>) LocalValue.getSingleObject("cancel_top", String.class))) {
                    cancel = new ArrayList<>();
                } else {
                    cancel = (List<String>) LocalValue.getSingleObject("cancel_top", String.class);
                }
                // The "top" and "cancel_top" lists are kept apart for this tid. Checking adds it
                // to top and removes it from cancel; unchecking does the reverse. Example:
                // top=[t], cancel=[] and unchecked gives top=[], cancel=[t]. When top already
                // matches the new state, cancel is left alone.
                if (checkState) {
                    DLog.log("置顶 ");

                    if (!strings.contains(tid)) {
                        strings.add(tid);
                        if (cancel.contains(tid)) {
                            cancel.remove(tid);
                        }
                    }
                } else {
                    DLog.log("么置顶 ");
                    if (strings.contains(tid)) {
                        strings.remove(tid);
                        if (!cancel.contains(tid)) {
                            cancel.add(tid);
                        }
                    }
                }

                // Both lists are written back on every change of this switch, even when neither
                // changed.
                LocalValue.saveSingleObject("cancel_top", cancel);
                LocalValue.saveSingleObject("top", strings);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is paired with a fixed result code; any other pair, including a
        // cancelled editor, changes nothing.
        if (requestCode == 445 && resultCode == 552) {

            String name = data.getStringExtra("name");
            ninameTv.setText(name + "");
            // After a nick change, groupInfo is fetched again so the other fields match the
            // server.
            groupInfo(tid, login.access_token, login.accid);
        } else if (requestCode == 598 && resultCode == 758) {

            groupName = data.getStringExtra("group_name");
            // The rename is told to others in two ways: a local broadcast with the name and tid,
            // and an RxBus event carrying the tid and name. groupInfo is not fetched again, so
            // groupName holds the new value.
            groupNameTv.setText(groupName + "");

            Intent intent = new Intent("GROUP_NAME_CHANGED_ACTION");
            intent.putExtra("name", groupName);
            intent.putExtra("tid", tid);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            RxBus.getInstance().post(new CommunityDismissEvent(5, tid, groupName));
        } else if (requestCode == 583 && resultCode == 758) {
            //群公告
            masterAnn = data.getStringExtra("group_name");
            // The ann editor returns its text under the "group_name" extra, the same key the
            // rename result uses. Only the label and masterAnn change here.
            DLog.log("...xxx" + masterAnn);
            gonggaoMasterTv.setText(masterAnn + "");
        }

    }


    /**
     * 判断是否是群主
     *
     * @param isM
     */
    private void isMaster(boolean isM) {
        // Owner branch: "customer" shows the transfer and dissolve rows, while "circle" and
        // "topic" hide them. Any other parentType leaves those two rows as they were. The owner
        // also gets the name, join and master-ann rows, and the quit button and the all-ann row
        // are hidden. The member branch does the opposite.
        if (isM) {
            // 群主可以边公告、群名，群主转让、解散群
            if (parentType.equals("customer")) {
                zhuanrangLl.setVisibility(View.VISIBLE);
                dissTv.setVisibility(View.VISIBLE);
            } else if (parentType.equals("circle") ||
                    parentType.equals("topic")) {
                zhuanrangLl.setVisibility(View.GONE);
                dissTv.setVisibility(View.GONE);
            }
            groupNameLl.setVisibility(View.VISIBLE);
            joinLl.setVisibility(View.VISIBLE);
            gonggaoMasterLl.setVisibility(View.VISIBLE);
            quitTv.setVisibility(View.GONE);
            gonggaoAllLl.setVisibility(View.GONE);
            gonggaoAllTv.setVisibility(View.GONE);
        } else {
            // 普通群员只能看公告、退群
            groupNameLl.setVisibility(View.GONE);
            zhuanrangLl.setVisibility(View.GONE);
            joinLl.setVisibility(View.GONE);
            gonggaoMasterLl.setVisibility(View.GONE);
            gonggaoAllLl.setVisibility(View.VISIBLE);
            dissTv.setVisibility(View.GONE);

            quitTv.setVisibility(View.VISIBLE);
            gonggaoAllTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解散群
     * 需要群主权限
     *
     * @param owner
     * @param tid
     * @param access
     */
    private void dissGroup(String owner, final String tid, String access) {

        // Flag blocks a second dissolve request while one is pending; every callback clears it.
        if (isLoadDiss) return;
        isLoadDiss = true;
        OtherClient.dissGroup(this, owner, tid, access, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object listResult) {
                isLoadDiss = false;

                ToastUtil.show("解散群成功");

                // On success, listeners get a local "group_dissolve_action" broadcast with the tid
                // and an RxBus event. Then the static chat screen, if it is set, and this screen
                // are finished.
                Intent intent = new Intent("group_dissolve_action");
                intent.putExtra("tid", tid);
                LocalBroadcastManager.getInstance(GroupSettingActivity.this).sendBroadcast(intent);
                RxBus.getInstance().post(new CommunityDismissEvent(2, null));

                if (TeamMessageActivity.instance != null) {
                    TeamMessageActivity.instance.finish();
                }
                finish();

            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadDiss = false;
                DLog.log("code:" + state + "--msg:" + msg);
                // The server's message is toasted, or a fixed text when it is null; network errors
                // are only logged.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int error) {
                isLoadDiss = false;
                DLog.log("解散群-网络故障" );

            }
        });
    }


    /**
     * 群信息查询
     *
     * @param tid
     * @param token
     * @param accid
     */
    public void groupInfo(String tid, String token, String accid) {
        // Flag blocks overlapping info requests; every callback clears it before anything else.
        if (isLoadInfo) return;
        isLoadInfo = true;
        String count = "10";
        OtherClient.groupInfo(this, tid, count, token, accid, new Client.RequestCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo listResult) {
                isLoadInfo = false;
                // A null response clears the flag and leaves every view as it was.
                if (listResult == null) return;
                groupInfo = listResult;

                // Blank names show a fixed placeholder instead of an empty label.
                groupNameTv.setText(StringUtil.isEmpty(listResult.getName()) ? "未命名" : listResult.getName());
                gonggaoAllTv.setText(Tool.isEmptyStr(listResult.getAnn()) ? "群主很忙，没时间发布公告" : listResult.getAnn());
                gonggaoMasterTv.setText(listResult.getAnn() + "");
                ninameTv.setText(listResult.getNick() + "");
                parentType = listResult.parentType;
                if (listResult.city != null) cityTv.setText(listResult.city);
                // The whole community row, the parent of communityTv, is hidden when there is no
                // community name.
                if (Tool.isEmptyStr(listResult.communityName)) {
                    ((View) communityTv.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) communityTv.getParent()).setVisibility(View.VISIBLE);
                    communityTv.setText(listResult.communityName);
                }
                //获取群消息提示开关状态  1开启 0关闭
                if (!UITool.isEmptyStr(listResult.getMute())) {
                    // An empty mute value shows the switch as checked; any non-empty value other
                    // than "1" unchecks it.
                    if (listResult.getMute().equals("1")) {
                        msgButton.setCheck(true);
                    } else {
                        msgButton.setCheck(false);
                    }
                } else {
                    msgButton.setCheck(true);
                }
                //获取加群认证开关状态  1开启 0关闭
                if (!UITool.isEmptyStr(listResult.getJoin())) {
                    // An empty value unchecks the switch. Any non-empty value other than "0" or
                    // "1" leaves it unchanged.
                    if (listResult.getJoin().equals("0")) {
                        joinSb.setCheck(false);
                    } else if (listResult.getJoin().equals("1")) {
                        joinSb.setCheck(true);
                    }
                } else {
                    joinSb.setCheck(false);
                }

                List<String> strings;
                if (UITool.isEmptyList((List<String>) LocalValue.getSingleObject("top", String.class))) {
                    strings = new ArrayList<>();
                } else {
                    strings = (List<String>) LocalValue.getSingleObject("top", String.class);
                }

                // The top switch reflects the local "top" list, not the server response.
                if (strings.contains(tid)) {
                    topSb.setCheck(true);
                } else {
                    topSb.setCheck(false);
                }
                if (listResult.getOwner().equals(login.accid)) {
                    isMaster(true);
                    isM = true;
                } else {
                    isMaster(false);
                    isM = false;
                }
                // The owner is saved and handed to the adapter together with the tid and isM.
                // isMaster has already run, so the row visibility matches this response.
                owner = listResult.getOwner();
                adapter.setData(owner, GroupSettingActivity.this.tid, isM);
                memlist.clear();

                // Example: 10 members gives the owner the first 6 and anyone else the first 7;
                // with 5 members all 5 appear. addAll copies the subList's elements into memlist.
                if (isM) {  //  群主最多6人，其他最多7人
                    if (listResult.getMembers().size() > 6) {
                        List<User> members = listResult.getMembers().subList(0, 6);
                        memlist.addAll(members);
                    } else {
                        memlist.addAll(listResult.getMembers());
                    }
                } else {
                    if (listResult.getMembers().size() > 7) {
                        List<User> members = listResult.getMembers().subList(0, 7);
                        memlist.addAll(members);
                    } else {
                        memlist.addAll(listResult.getMembers());
                    }
                }
                adapter.notifyDataSetChanged();

                // Shows the content even if the member list request has not finished.
                getChangeHolder().showDataView(sv);
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadInfo = false;
                // Failures show the error view, and its refresh calls onErrorViewRefresh to retry
                // both requests.
                getChangeHolder().showErrorView();
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int error) {
                isLoadInfo = false;
                getChangeHolder().showErrorView();
                DLog.log("获取群资料及用户信息-网络故障" );
            }
        });
    }


    /**
     * 获取群成员列表
     *
     * @param accid
     * @param tid
     * @param token
     */
    public void userOfGroup(String accid, String tid, String token) {
        // Flag blocks overlapping member list requests; every callback clears it.
        if (isLoadList) return;
        isLoadList = true;
        OtherClient.userOfGroup(accid, tid, token, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> listResult) {
                isLoadList = false;
                DLog.log("群成员列表-----------------------");
                // The label shows the number of members returned over a fixed 1000, for example 25
                // members gives "(25/1000".
                memCountTv.setText("群成员(" + listResult.size() + "/1000人)");
                allMemsList.clear();
                allMemsList.addAll(listResult);
                // The adapter gets the same allMemsList object it already holds, after it has been
                // refilled in place.
                adapter.setMems(allMemsList);
                adapter.notifyDataSetChanged();
                getChangeHolder().showDataView(sv);
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadList = false;
                // Unlike groupInfo, failures here show the empty view instead of the error view.
                getChangeHolder().showEmptyView();
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int error) {
                isLoadList = false;
                getChangeHolder().showEmptyView();
                DLog.log( " 群成员-网络故障");
            }
        });
    }

    /**
     * 修改消息提醒开关
     *
     * @param tid
     * @param owner
     * @param accid
     * @param mute
     * @param token
     */
    public void changeMsg(String tid, String owner, String accid, String mute, String token) {
        // Flag drops a toggle made while a previous mute change is in flight. No callback touches
        // the UI: they only clear the flag and log.
        if (isLoadMsg) return;
        isLoadMsg = true;
        OtherClient.changeMsg(this, tid, owner, accid, mute, token, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> listResult) {
                isLoadMsg = false;
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadMsg = false;
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int error) {

                isLoadMsg = false;
                DLog.log("修改消息提醒开关-网络故障" );
            }
        });
    }


    /**
     * 搜索群开关
     *
     * @param tid
     * @param owner
     * @param access_token
     */
    public void enablePublic(String tid, String owner, String enable, String access_token) {
        // Uses the same isLoadAgree flag as enableAudit, so only one of the two requests can be
        // pending at a time.
        if (isLoadAgree) return;
        isLoadAgree = true;
        OtherClient.enablePublic(this, tid, owner, enable, access_token, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> listResult) {
                isLoadAgree = false;
                DLog.log("群是否可以被搜索到--------------------");
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadAgree = false;
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int error) {
                isLoadAgree = false;
                DLog.log("群是否可以被搜索到-网络故障");
            }
        });
    }

    /**
     * 用户加入群是否需要群主同意
     *
     * @param tid
     * @param owner
     * @param enable
     * @param access_token
     */
    public void enableAudit(String tid, String owner, String enable, String access_token) {
        // Called from the join switch. Callbacks only clear the shared flag and log; the switch
        // keeps whatever state the user set.
        if (isLoadAgree) return;
        isLoadAgree = true;
        OtherClient.enableAudit(this, tid, owner, enable, access_token, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> listResult) {
                isLoadAgree = false;
                DLog.log("用户加入群是否需要群主同意----------------");
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadAgree = false;
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int error) {
                isLoadAgree = false;
                DLog.log("\t用户加入群是否需要群主同意-网络故障");
            }
        });
    }


    private void quitGroup(String owner, final String tid, final String accId, String access) {
        // Flag blocks a repeat quit. The wait dialog shown next is dismissed in each of the three
        // callbacks.
        if (isLoadOut) return;
        isLoadOut = true;
        this.showWaitDialog();
        OtherClient.quitGroupAuto(owner, tid, accId, access, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object listResult) {
                isLoadOut = false;
                ToastUtil.show("退群成功");

                // Receivers get the tid in a local "group_quit_action" broadcast; the RxBus event
                // below carries the same tid.
                Intent intent = new Intent("group_quit_action");
                intent.putExtra("tid", tid);

                // The city is included in the quit broadcast only for "evtavel" groups.
                if ("evtavel".equals(groupInfo.parentType)) {
                    intent.putExtra("city", groupInfo.city);
                }
                LocalBroadcastManager.getInstance(GroupSettingActivity.this).sendBroadcast(intent);

                RxBus.getInstance().post(new CommunityDismissEvent(4, tid));
                // The dialog is closed before the static chat screen, if set, and this screen are
                // finished.
                dismissWaitDialog();
                if (TeamMessageActivity.instance != null) {
                    TeamMessageActivity.instance.finish();
                }
                finish();

            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadOut = false;
                dismissWaitDialog();
                DLog.log("code:" + state + "--msg:" + msg);
                // Server errors toast the message or a fixed text when it is null; network errors
                // toast a fixed text.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int error) {

                isLoadOut = false;
                dismissWaitDialog();
                DLog.log("踢人出群-网络故障" );
                toast("网络异常");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from pointing at a destroyed activity.
        instance = null;
    }
}
