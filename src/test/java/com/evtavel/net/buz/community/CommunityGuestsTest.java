package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_community.CommunitySaleRentActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From a community's page: the homes for sale or rent in it, its visitors, agents (置业顾问) and group chats, joining one
 * and chatting in it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityGuestsTest {

    @Before
    public void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    @Test
    public void homesForSaleAndForRentInACommunity() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000302");
        Flow.tap(page, "出售房源");
        CommunitySaleRentActivity sale = Flow.open(page, CommunitySaleRentActivity.class);
        Flow.waitShows(sale, "3室2厅 128 南北");
        assertTrue(!Flow.shows(sale, "2室1厅 86 南北"));

        Flow.tap(page, "出租房源");
        CommunitySaleRentActivity rent = Flow.open(page, CommunitySaleRentActivity.class);
        Flow.waitShows(rent, "2室1厅 86");
        assertTrue(Flow.shows(rent, "9500"));
        assertTrue(!Flow.shows(rent, "3室2厅 128 南北"));
    }

    @Test
    public void visitorsAgentsAndGroupChatsOfACommunity() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000301");
        String me = TestApp.records("users", "mobile", "13900000301").get(0).getString("accId");

        Flow.tap(page, "访客");
        CommunityGuestActivity visitors = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(visitors, "湖边老王");
        assertTrue(Flow.shows(visitors, "社区访客"));
        Flow.tap(visitors, "关注");
        Flow.waitShows(visitors, "已关注");
        assertEquals(1, TestApp.records("collects", "accId", me, "collectId", "u90001", "parentType", "user").size());

        Flow.tap(page, "置业顾问");
        CommunityGuestActivity agents = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(agents, "顾问陈");
        assertTrue(Flow.shows(agents, "服务年限:5"));

        Flow.tap(page, "翠湖花园业主群");
        CommunityGuestActivity groups = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(groups, "翠湖花园业主群");
        assertTrue(Flow.shows(groups, "社区的群"));
        Flow.tap(groups, "加入");
        Flow.waitShows(groups, "已添加");
        assertEquals(1, TestApp.records("groups", "tid", "t7001", "member", me).size());
    }

    @Test
    public void theCommunityGroupIJoinedChatsWithItsMembers() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000303");
        Flow.tap(page, "翠湖花园业主群");
        CommunityGuestActivity groups = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(groups, "翠湖花园业主群");
        Flow.tap(groups, "加入");
        TeamMessageActivity chat = Flow.open(groups, TeamMessageActivity.class);
        assertTrue(Flow.shows(chat, "翠湖花园业主群"));
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("新邻居报到");
        chat.findViewById(R.id.nim_message_send).performClick();
        Flow.waitShows(chat, "新邻居报到");

        // its owner, 湖边老王, has it among his chats
        TestApp.login("13800009001");
        MainActivity owner = Reach.tab(R.id.main_tab_msg);
        Flow.waitShows(owner, "新邻居报到");
        assertTrue(Flow.shows(owner, "翠湖花园业主群"));
    }
}
