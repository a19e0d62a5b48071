package com.evtavel.net.buz.house;

import android.widget.AbsListView;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCommunityList;
import com.evtavel.net.buz.activity.activity_house.HouseCommunitySearch;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The city's property advisers from the home tab's 顾问 button. */
@RunWith(RobolectricTestRunner.class)
public class AdvisersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void loggedOut() {
        HouseFlow.loggedOut();
    }

    /** An agent (logged out: 二手房's 顾问 > 加入, then logs in) joins a community it serves from the list, then leaves it. */
    @Test
    public void anAgentJoinsAndLeavesACommunityFromItsList() throws Exception {
        HouseCommunityList served = joinedFromTheList("望京新城");
        org.junit.Assert.assertEquals("20", TestApp.records("members", "parentId", "102", "parentType", "comagent",
                "accId", "u20002").get(0).getString("memState"));
        HouseUserSteps.tapText(served, "望京新城");
        HouseUserSteps.waitFor(() -> "已退出".equals(HouseFlow.toast()));
        org.junit.Assert.assertEquals(0, TestApp.records("members", "parentType", "comagent").size());
    }

    /** The community an agent joins from the list is what its 我服务的 tab lists. */
    @Test
    public void aJoinedCommunityIsListedUnderWhatTheAgentServes() throws Exception {
        HouseCommunityList served = joinedFromTheList("翠湖花园");
        HouseUserSteps.tapText(served, "我服务的");
        HouseUserSteps.waitFor(() -> !HouseUserSteps.findTextInLists(served, "望京新城"));
        org.junit.Assert.assertTrue(HouseUserSteps.findTextInLists(served, "翠湖花园"));
    }

    /** An agent leaves a community from its 我服务的 tab and switches to 推荐社区 before the answer comes. */
    @Test
    public void anAgentSwitchesTabsWhileLeavingACommunity() throws Exception {
        HouseCommunityList served = joinedFromTheList("翠湖花园");
        HouseUserSteps.tapText(served, "我服务的");
        HouseUserSteps.waitFor(() -> !HouseUserSteps.findTextInLists(served, "望京新城"));
        HouseUserSteps.tapText(served, "翠湖花园");
        HouseUserSteps.tapText(served, "推荐社区");
        HouseUserSteps.waitFor(() -> "已退出".equals(HouseFlow.toast()));
        HouseUserSteps.waitFor(() -> HouseUserSteps.findTextInLists(served, "望京新城"));
        org.junit.Assert.assertEquals(0, TestApp.records("members", "parentType", "comagent").size());
    }

    /** An agent taps 我服务的 and, before its list comes, 推荐社区 again: the recommended communities stay listed. */
    @Test
    public void anAgentSwitchesBackBeforeTheServedListComes() throws Exception {
        HouseCommunityList served = joinedFromTheList("翠湖花园");
        HouseUserSteps.tapText(served, "我服务的");
        HouseUserSteps.tapText(served, "推荐社区");
        TestApp.settle(1000);
        assertTrue(HouseUserSteps.findTextInLists(served, "望京新城"));
    }

    @Test
    public void advisersOfTheCityAreListed() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        // The button opens the advisers of the list the home page shows (new houses here).
        HouseUserSteps.waitFor(() -> main.findViewById(R.id.iv_new).getVisibility() == android.view.View.VISIBLE);
        main.findViewById(R.id.house_main_rightView_agent).performClick();
        HouseGuwenListActivity advisers = TestApp.next(main);
        HouseUserSteps.waitForText(advisers, "张顾问");
        HouseUserSteps.waitForText(advisers, "李顾问");
        assertFalse(HouseUserSteps.findTextInLists(advisers, "赵顾问"));
    }

    /** A project's consultants (阳光花园: 张顾问 alone) stay its own when a finger pulls their list down to refresh it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aProjectsConsultantsStayItsOwnWhenTheListIsRefreshed() throws Exception {
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        detail.findViewById(R.id.houseAgent_view).findViewById(R.id.dongtaiMore).performClick();
        HouseGuwenListActivity consultants = TestApp.next(detail);
        HouseUserSteps.waitForText(consultants, "张顾问");
        final AbsListView list = consultants.findViewById(R.id.house_xlvId);
        HouseUserSteps.pullDown(consultants, list);
        // the refresh has answered once the header stops loading
        HouseUserSteps.waitFor(() -> TestApp.find(list, "正在加载...") == null);
        assertTrue(HouseUserSteps.findTextInLists(consultants, "张顾问"));
        assertFalse(HouseUserSteps.findTextInLists(consultants, "李顾问"));
    }

    /** An agent (logged out: 二手房's 顾问 > 加入, then logs in) searches communities by part of a name. */
    @Test
    public void anAgentFindsACommunityByPartOfItsNameAndJoinsAndLeavesIt() throws Exception {
        HouseCommunityList served = servedCommunities();
        served.findViewById(R.id.house_community_searchId).performClick();
        HouseCommunitySearch search = TestApp.next(served);
        ((EditText) search.findViewById(R.id.com_etId)).setText("翠湖");
        HouseUserSteps.waitFor(() -> HouseUserSteps.findTextInLists(search, "翠湖花园"));
        assertFalse(HouseUserSteps.findTextInLists(search, "望京新城"));
        HouseUserSteps.tapText(search, "翠湖花园");
        HouseUserSteps.waitFor(() -> "已加入".equals(HouseFlow.toast()));
        org.junit.Assert.assertEquals(1, TestApp.records("members", "parentId", "101", "parentType", "comagent").size());
        HouseUserSteps.tapText(search, "翠湖花园");
        HouseUserSteps.waitFor(() -> "已退出".equals(HouseFlow.toast()));
        HouseUserSteps.waitFor(() -> TestApp.records("members", "parentId", "101", "parentType", "comagent").isEmpty());
    }

    /** An agent types on before the results for the first letter come: the list is what the field then holds. */
    @Test
    public void anAgentTypesOnBeforeTheFirstResultsCome() throws Exception {
        HouseCommunityList served = servedCommunities();
        served.findViewById(R.id.house_community_searchId).performClick();
        HouseCommunitySearch search = TestApp.next(served);
        ((EditText) search.findViewById(R.id.com_etId)).setText("望");
        ((EditText) search.findViewById(R.id.com_etId)).setText("翠湖");
        HouseUserSteps.waitFor(() -> HouseUserSteps.findTextInLists(search, "翠湖花园"));
        assertFalse(HouseUserSteps.findTextInLists(search, "望京新城"));
    }

    /** The served communities, once the agent has joined the named one from the list. */
    private static HouseCommunityList joinedFromTheList(String name) throws Exception {
        HouseCommunityList served = servedCommunities();
        HouseUserSteps.waitForText(served, name);
        HouseUserSteps.tapText(served, name);
        HouseUserSteps.waitFor(() -> "已加入".equals(HouseFlow.toast()));
        return served;
    }

    /** Logged out, 二手房's 顾问 > 加入, then logging in as 张三 (u20002, whose login answers idCard_verify 2, an agent): the communities an agent serves. */
    private static HouseCommunityList servedCommunities() throws Exception {
        HouseFlow.loggedOut();
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        HouseUserSteps.waitFor(() -> main.findViewById(R.id.iv_new).getVisibility() == android.view.View.VISIBLE);
        main.findViewById(R.id.ll_second).performClick();
        main.findViewById(R.id.house_main_rightView_agent).performClick();
        HouseGuwenListActivity advisers = TestApp.next(main);
        HouseUserSteps.tapText(advisers, "加入");
        TestApp.login((LoginPhoneActivity) TestApp.next(advisers), "13900000002");
        return HouseUserSteps.nextWhenOpened(advisers);
    }
}
