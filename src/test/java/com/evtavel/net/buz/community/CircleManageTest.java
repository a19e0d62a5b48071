/*
 * Exercises an owner's management screens on seeded circles. These cover the settings (name,
 * publish mode, join mode), handing a circle to a member, inviting a friend, approving and pinning
 * a waiting post, and appointing a manager and muting a member. Every test reaches the manager
 * screen through manage, which CircleRulesTest also calls. manage opens the circle's page as
 * OWNER, taps 管 理 and waits for the circle's name. Outcomes are read from the stub server's
 * records, found by table and field values. The last test swaps a server rule and edits a seeded
 * record, then restores both in finally.
 */
package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.CircleTransferActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FindMemberManagerNewActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FindPostsManageActivity;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_find.manager.InviteNewMembersActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A circle's owner at work (circle page > 管 理): its settings, handing it over, its members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CircleManageTest {

    /** The seeded owner of 晨跑俱乐部, 读书会 and 羽毛球. */
    static final String OWNER = "13970000001";

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** The owner opens the circle of that name, then 管 理. */
    static FindManagerActivity manage(String name) throws Exception {
        FindOShowActivity page = CircleOpenTest.circle(OWNER, name);
        Reach.tap(page, "管 理");
        FindManagerActivity manager = Reach.open(page, FindManagerActivity.class);
        // Waiting for the name makes sure the manager screen has loaded before a test taps its
        // entries.
        Flow.waitShows(manager, name);
        return manager;
    }

    @Test
    public void renameACircleAndLetOnlyMembersPost() throws Exception {
        FindManagerActivity manager = manage("读书会");
        Reach.tap(manager, "设置管理");
        SetManageActivity settings = Reach.open(manager, SetManageActivity.class);
        assertTrue(Flow.shows(settings, "设置管理"));
        settings.findViewById(R.id.goToSetName).performClick();
        WrtringInActivity name = Reach.open(settings, WrtringInActivity.class);
        ((EditText) name.findViewById(R.id.editText)).setText("周末读书会");
        Reach.tap(name, "确定");
        // The new name reaches the settings screen only through the text screen's returned result.
        Reach.returnResult(name, settings);
        settings.findViewById(R.id.goToBute).performClick();
        // Choosing 加入后才可投稿 is stored as publishMode 1, as checked below.
        Reach.tapInDialog("加入后才可投稿");
        Reach.tap(settings, "保存");
        Flow.waitFor(settings::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // Record 204 is 读书会; the query returns a list and its first entry is read.
        JSONObject circle = TestApp.records("circles", "id", "204").get(0);
        assertEquals("周末读书会", circle.getString("name"));
        assertEquals(1, circle.getIntValue("publishMode"));
        // Handing the settings result back to the manager screen makes it show the new name.
        Reach.returnResult(settings, manager);
        Flow.waitShows(manager, "周末读书会");
    }

    @Test
    public void makeNewcomersAskToJoinWithNothingElseChanged() throws Exception {
        FindManagerActivity manager = manage("晨跑俱乐部");
        Reach.tap(manager, "设置管理");
        SetManageActivity settings = Reach.open(manager, SetManageActivity.class);
        // Waiting for the circle's existing text means the form holds the current values, so
        // saving changes only the join mode and is not refused as unchanged.
        Flow.waitShows(settings, "每天早上六点奥森见");
        Reach.touchOnScreen(settings, "加入方式");
        Reach.tapInDialog("审核后加入");
        Reach.tap(settings, "保存");
        Flow.waitFor(settings::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // 201 is 晨跑俱乐部; approval to join is stored as joinMode 1.
        assertEquals(1, TestApp.records("circles", "id", "201").get(0).getIntValue("joinMode"));
    }

    @Test
    public void handACircleToAMember() throws Exception {
        FindManagerActivity manager = manage("羽毛球");
        Reach.tap(manager, "圈主转让");
        CircleTransferActivity transfer = Reach.open(manager, CircleTransferActivity.class);
        Flow.waitShows(transfer, "小红");
        Reach.tap(transfer, "转让");
        // The confirmation puts the receiver's nick on its own line after the question.
        assertTrue(Reach.dialogTexts().contains("您确认将您的圈子转让给\n小红"));
        Reach.tapInDialog("确定");
        Flow.waitFor(() -> "转让成功".equals(ShadowToast.getTextOfLatestToast()));
        // Circle 205 (羽毛球) now has u70002 as accId, and u70001's membership row in it has the role
        // member.
        assertEquals("u70002", TestApp.records("circles", "id", "205").get(0).getString("accId"));
        assertEquals("member", TestApp.records("members", "parentId", "205", "accId", "u70001").get(0).getString("role"));
    }

    @Test
    public void inviteAFriendIn() throws Exception {
        FindManagerActivity manager = manage("晨跑俱乐部");
        Reach.tap(manager, "邀请新成员");
        InviteNewMembersActivity invite = Reach.open(manager, InviteNewMembersActivity.class);
        Flow.waitShows(invite, "阿杰");
        // Friends who are already in the circle, such as 小红, must not be offered.
        assertTrue("friends already in it are not listed", !Flow.shows(invite, "小红"));
        Reach.tap(invite, "阿杰");
        Reach.tap(invite, "邀请");
        Flow.waitFor(invite::isFinishing);
        // The invite stores memState "20" on 阿杰's (u70004) row in circle 201.
        assertEquals("20", TestApp.records("members", "parentId", "201", "accId", "u70004").get(0).getString("memState"));
        // After the invite screen closes, the manager screen is expected to show 4.
        Flow.waitShows(manager, "4");
    }

    @Test
    public void letAWaitingPostThroughAndPinIt() throws Exception {
        FindManagerActivity manager = manage("晨跑俱乐部");
        Reach.tap(manager, "帖子管理");
        FindPostsManageActivity posts = Reach.open(manager, FindPostsManageActivity.class);
        Flow.waitShows(posts, "周六早上一起跑半马？");
        // Each post row has its own menu button, dotBody, which is found inside the row that has
        // that title.
        Reach.row(posts, "周六早上一起跑半马？").findViewById(R.id.dotBody).performClick();
        Reach.tapInDialog("通过");
        // An approved post leaves the waiting list, so the wait is for it to disappear; moment
        // 6002 is that post.
        Flow.waitFor(() -> !Flow.shows(posts, "周六早上一起跑半马？"));
        assertEquals(1, TestApp.records("moments", "mid", "6002").get(0).getIntValue("isApproved"));

        // The 已通过 tab lists approved posts, where the same menu offers 置顶.
        Reach.tap(posts, "已通过");
        Flow.waitShows(posts, "周六早上一起跑半马？");
        Reach.row(posts, "周六早上一起跑半马？").findViewById(R.id.dotBody).performClick();
        Reach.tapInDialog("置顶");
        // Pinning is checked on the record itself, by waiting until isTop becomes 1.
        Flow.waitFor(() -> TestApp.records("moments", "mid", "6002").get(0).getIntValue("isTop") == 1);
    }

    @Test
    public void appointAManagerAndMuteAMemberForAWeek() throws Exception {
        FindManagerActivity manager = manage("晨跑俱乐部");
        Reach.tap(manager, "成员管理");
        FindMemberManagerNewActivity members = Reach.open(manager, FindMemberManagerNewActivity.class);
        Flow.waitShows(members, "老周");
        // ll_you on 小红's row opens the actions for that member.
        Reach.row(members, "小红").findViewById(R.id.ll_you).performClick();
        Reach.tapInDialog("任命小圈主");
        Flow.waitFor(() -> Flow.shows(members, "（小圈主）"));
        assertEquals("manager", TestApp.records("members", "parentId", "201", "accId", "u70002").get(0).getString("role"));

        Reach.row(members, "老周").findViewById(R.id.ll_you).performClick();
        Reach.tapInDialog("禁言");
        Reach.tapInDialog("一周");
        // A week's mute is stored as mute 1 with muteType 1 on 老周's (u70003) row.
        Flow.waitFor(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject muted = TestApp.records("members", "parentId", "201", "accId", "u70003").get(0);
        assertEquals(1, muted.getIntValue("mute"));
        assertEquals(1, muted.getIntValue("muteType"));

        Reach.tap(members, "禁言成员");
        GagManagerActivity silenced = Reach.open(members, GagManagerActivity.class);
        Flow.waitShows(silenced, "老周");
        // The muted list holds 老周 but not 小红, who was appointed rather than muted.
        assertTrue(!Flow.shows(silenced, "小红"));
    }

    @Test
    public void listTheWeeksMutedWhenTheForeverGroupFails() throws Exception {
        JSONObject zhou = TestApp.records("members", "parentId", "201", "accId", "u70003").get(0);
        // 老周 is seeded as muted for a week from now, with muteTime in the date-time text the
        // record uses, so the week has not run out.
        zhou.fluentPut("mute", 1).fluentPut("muteType", 1).put("muteTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        StubServer.Rule members = StubServer.RULES.get("member.list");
        // Requests whose muteType parameter is "4" get a 500 error and all others go to the saved
        // rule, so the muted list must still show 老周 from the week's group.
        StubServer.RULES.put("member.list", r -> "4".equals(r.param("muteType")) ? StubServer.Reply.error(500, "服务器繁忙") : members.handle(r));
        try {
            FindManagerActivity manager = manage("晨跑俱乐部");
            Reach.tap(manager, "成员管理");
            FindMemberManagerNewActivity list = Reach.open(manager, FindMemberManagerNewActivity.class);
            Flow.waitShows(list, "老周");
            Reach.tap(list, "禁言成员");
            Flow.waitShows(Reach.open(list, GagManagerActivity.class), "老周");
        } finally {
            StubServer.RULES.put("member.list", members);
            zhou.put("mute", 0);
        }
    }
}
