package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncListActivity;
import com.evtavel.net.buz.activity.activity_find.manager.MemberManagerActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Activity invitations (活动): Mine tab > 我加入＆创建的 > 活动 (empty for a new user) > 去看看. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** Mine tab > 我加入＆创建的 > 活动 > 去看看: the private invitations of my city. */
    static FuncListActivity activities(String mobile) throws Exception {
        MeCreateFindActivity mine = Flow.joinedAndCreated(mobile);
        Flow.waitShows(mine, "你还没有创建活动");
        Flow.tapNear(mine, "你还没有创建活动", "去看看");
        FuncListActivity list = Flow.open(mine, FuncListActivity.class);
        Flow.waitShows(list, "周五晚上一起吃火锅");
        return list;
    }

    @Test
    public void browseInvitationsByKindAndCategory() throws Exception {
        FuncListActivity list = activities("13900000501");
        assertTrue(Flow.shows(list, "2-4人，男女不限"));
        Flow.tap(list, "团体邀约");
        Flow.waitShows(list, "周末香山徒步");
        assertTrue(!Flow.shows(list, "周五晚上一起吃火锅"));
        Flow.tap(list, "聚会");
        Flow.waitShows(list, "暂无相关内容");
    }

    @Test
    public void signUpCollectCommentAndCancel() throws Exception {
        FuncListActivity list = activities("13900000502");
        String me = Flow.records("users", "mobile", "13900000502").get(0).getString("accId");
        Flow.tapRow(list, "周五晚上一起吃火锅");
        FuncDetailActivity detail = Flow.open(list, FuncDetailActivity.class);
        Flow.waitShows(detail, "地点:望京海底捞");

        Flow.tap(detail, "报名");
        Flow.waitShows(detail, "取消报名");
        assertEquals(1, Flow.records("members", "parentId", "501", "parentType", "activity", "accId", me, "memState", "10").size());

        Flow.tap(detail.findViewById(R.id.titleBar), R.id.right_imom_menu_iv);
        Flow.tapInPopup("收藏");
        Flow.waitFor(() -> "已收藏".equals(Flow.toast()));
        assertEquals(1, Flow.records("collects", "accId", me, "collectId", "501", "parentType", "activity").size());

        Flow.tap(detail, "评论 0");
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("算我一个");
        Flow.tap(detail, "发送");
        Flow.waitShows(detail, "算我一个");
        assertEquals(1, Flow.records("momentComments", "mid", "501", "accId", me, "content", "算我一个").size());

        Flow.tap(detail, "取消报名");
        Flow.tapInDialog("确定");
        Flow.waitShows(detail, "报名");
        assertEquals(0, Flow.records("members", "parentId", "501", "parentType", "activity", "accId", me).size());
    }

    @Test
    public void organiserAcceptsASignUpAndHidesTheMembers() throws Exception {
        // The seeded organiser's number: its activities show on its 活动 tab.
        MeCreateFindActivity mine = Flow.joinedAndCreated("13800009003");
        Flow.waitShows(mine, "周末香山徒步");
        Flow.tapRow(mine, "周末香山徒步");
        FuncDetailActivity detail = Flow.open(mine, FuncDetailActivity.class);
        Flow.waitShows(detail, "新报名1");

        Flow.tap(detail, "新报名1");
        MemberManagerActivity members = Flow.open(detail, MemberManagerActivity.class);
        Flow.waitShows(members, "湖边老王");
        Flow.tapRow(members, "湖边老王");
        Flow.tap(members, "邀约");
        Flow.waitFor(() -> "邀约成功".equals(Flow.toast()));
        assertEquals(1, Flow.records("members", "parentId", "502", "accId", "u90001", "memState", "20").size());

        Flow.tap(members, "公开");
        Flow.tapInDialog("不公开");
        Flow.waitShows(members, "不公开");
        assertEquals(1, Flow.records("activities", "id", "502", "isOpen", "0").size());
    }
}
