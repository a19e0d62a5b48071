/*
 * Robolectric tests that drive the community screens through a test server and then check both the
 * visible text and the server's record tables. Each test sets a Beijing location before starting
 * the server, and stopServer undoes the two steps in reverse order. The static helper
 * nearCommunities walks from the Mine tab to the nearby list, and communityPage builds on it to
 * open 翠湖花园. CommunityPublishTest and CommunityRulesTest reuse both helpers as their starting
 * points.
 */
package com.evtavel.net.buz.community;

import android.view.KeyEvent;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.CommunityCreateActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.IMomentCommmunitySearchActivity;
import com.evtavel.net.buz.activity.activity_community.SonLocationActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Finding, joining and creating a community, and its home page: reached from Mine tab >
 * 我加入＆创建的 > 社区 (empty for a new user) > 去看看.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHubTest {

    @Before
    public void startServer() throws Exception {
        // The location is set before the server starts and is cleared only after the server stops,
        // so no step of a test runs without a fix.
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    /** Mine tab > 我加入＆创建的 > 去看看: the communities near me. */
    static CommunityNearActivity nearCommunities(String mobile) throws Exception {
        // Waiting for the empty-state text means the mobile passed must belong to a user who has
        // joined no community yet, so each test uses its own fresh number.
        MeCreateFindActivity mine = Flow.joinedAndCreated(mobile);
        Flow.waitShows(mine, "你还没有加入社区");
        Flow.tap(mine, "去看看");
        CommunityNearActivity near = Flow.open(mine, CommunityNearActivity.class);
        // Returning only once a community name is shown lets callers tap a row straight away.
        Flow.waitShows(near, "翠湖花园");
        return near;
    }

    /** ... > 附近社区 > 翠湖花园: its home page, loaded. */
    static CommuntityShowActivity communityPage(String mobile) throws Exception {
        CommunityNearActivity near = nearCommunities(mobile);
        Flow.tapRow(near, "翠湖花园");
        CommuntityShowActivity page = Flow.open(near, CommuntityShowActivity.class);
        // The address is shown only once the page's data has arrived, so the returned page is
        // loaded, not just opened.
        Flow.waitShows(page, "海淀区翠湖南路1号");
        return page;
    }

    @Test
    public void nearMeListsTheCommunitiesNearestFirstAndOpensOne() throws Exception {
        // at 116.40 望京新城 (116.47) is nearer than 翠湖花园 (116.30); at 116.33 翠湖花园 is
        System.setProperty("evtavel.location", "39.99,116.33");
        List<String> texts = TestApp.visibleTexts(nearCommunities("13900000105"));
        // The message prints the whole list, so a failure shows the order that was actually
        // displayed.
        assertTrue(texts.toString(), texts.indexOf("翠湖花园") < texts.indexOf("望京新城"));
        // This restores the 116.40 fix for the second user; without the 61-second idle that
        // follows, the list could still be sorted from 116.33.
        Flow.locateInBeijing();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // the app locates again a minute later
        // A second, still-unjoined user is needed because nearCommunities waits for the
        // empty-state text.
        CommunityNearActivity near = nearCommunities("13900000101");
        texts = TestApp.visibleTexts(near);
        assertTrue(texts.toString(), texts.indexOf("望京新城") < texts.indexOf("翠湖花园"));
        assertTrue(Flow.shows(near, "附近社区"));
        assertTrue(Flow.shows(near, "周末一起去湖边跑步"));

        Flow.tapRow(near, "翠湖花园");
        CommuntityShowActivity page = Flow.open(near, CommuntityShowActivity.class);
        Flow.waitShows(page, "海淀区翠湖南路1号");
        assertTrue(Flow.shows(page, "翠湖花园"));
        assertTrue("the community's posts", Flow.shows(page, "周末一起去湖边跑步"));
        // The join button appears only for someone who is not a member, so it shows that the page
        // reads this user's membership.
        assertTrue("not a member yet", Flow.shows(page, "加入社区"));
    }

    @Test
    public void searchACommunityByNameAndJoinIt() throws Exception {
        CommunityNearActivity near = nearCommunities("13900000102");
        Flow.tapTitleRight(near, R.id.titleBar);
        IMomentCommmunitySearchActivity search = Flow.open(near, IMomentCommmunitySearchActivity.class);
        EditText box = search.findViewById(R.id.com_etId);
        // Dispatching Enter on the box starts the search from the keyboard; no search button is
        // tapped.
        box.setText("望京");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Flow.waitShows(search, "朝阳区望京街8号");
        // The 翠湖花园 address is absent, which shows the results are filtered by name and not simply
        // the nearby list repeated.
        assertTrue(!Flow.shows(search, "海淀区翠湖南路1号"));

        Flow.tap(search, "加入");
        // Waiting for the 加入 button to disappear makes sure the join request has finished before
        // the records are read.
        Flow.waitGone(search, "加入");
        String me = TestApp.records("users", "mobile", "13900000102").get(0).getString("accId");
        // The membership is looked up by the user's accId, fetched just above from the mobile
        // number, in community 102 with memState 20, the same state a join from the community page
        // records.
        assertEquals(1, TestApp.records("members", "parentId", "102", "accId", me, "memState", "20").size());
    }

    @Test
    public void createACommunityForReview() throws Exception {
        CommunityNearActivity near = nearCommunities("13900000103");
        Flow.tapTitleRight(near, R.id.titleBar);
        IMomentCommmunitySearchActivity search = Flow.open(near, IMomentCommmunitySearchActivity.class);
        Flow.waitShows(search, "创建社区");
        Flow.tap(search, "创建社区");
        CommunityCreateActivity create = Flow.open(search, CommunityCreateActivity.class);

        Flow.tap(create, "社区名称");
        WrtringInActivity name = Flow.open(create, WrtringInActivity.class);
        ((EditText) name.findViewById(R.id.editText)).setText("银杏家园");
        Flow.tapTitleRight(name, R.id.title);
        // The typed name comes back to the create form only as the result of the writing screen,
        // so the next assertion checks that this hand-off worked.
        Flow.returnResult(name, create);
        assertTrue(Flow.shows(create, "银杏家园"));

        // the map picker lists the places the map search finds around the fix
        Flow.tap(create, "地图位置");
        SonLocationActivity map = Flow.open(create, SonLocationActivity.class);
        Flow.waitShows(map, "奥林匹克公园");
        Flow.tapRow(map, "奥林匹克公园");
        // One map row fills two fields on the form, the city (北京市) and the place (奥林匹克公园), as the
        // two assertions below check.
        Flow.returnResult(map, create);
        assertTrue(Flow.shows(create, "北京市"));
        assertTrue(Flow.shows(create, "奥林匹克公园"));

        Flow.tapTitleRight(create, R.id.title);
        Flow.waitFor(() -> Flow.dialogTexts().toString().contains("我们将尽快的审核"));
        // A single request row must hold the typed name together with everything the map pick
        // supplied: city, place, full address and the coordinates 40.0015 and 116.3925.
        assertEquals(1, TestApp.records("communityRequests", "name", "银杏家园", "city", "北京市",
                "business", "奥林匹克公园", "address", "北京市朝阳区北辰东路15号", "lat", "40.0015", "lon", "116.3925").size());
    }

    @Test
    public void joinReportShareAndLeaveOnACommunityPage() throws Exception {
        CommuntityShowActivity page = communityPage("13900000104");
        String me = TestApp.records("users", "mobile", "13900000104").get(0).getString("accId");

        Flow.tap(page, "加入社区");
        Flow.waitFor(() -> "加入成功".equals(Flow.toast()));
        // 101 is the community that communityPage opened, so this is the membership the page's own
        // join button created.
        assertEquals(1, TestApp.records("members", "parentId", "101", "accId", me, "memState", "20").size());
        assertTrue(!Flow.shows(page, "加入社区"));

        // The toolbar menu closes after each choice, so every later action opens it again from the
        // right-hand toolbar button.
        Flow.tap(page.findViewById(R.id.toolbar), R.id.toolbarRight);
        Flow.tapInPopup("反馈错误");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_pwdId)).setText("地址写错了");
        Flow.tapInDialog("确定");
        Flow.waitFor(() -> "感谢您的反馈".equals(Flow.toast()));
        // The report is stored with the community id as its guid and the typed text as its msg.
        assertEquals(1, TestApp.records("sysErrors", "guid", "101", "msg", "地址写错了").size());

        Flow.tap(page.findViewById(R.id.toolbar), R.id.toolbarRight);
        Flow.tapInPopup("分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomShareDialog);
        // The share sheet is dismissed so that the next tap reaches the page's toolbar.
        ShadowDialog.getLatestDialog().dismiss();

        Flow.tap(page.findViewById(R.id.toolbar), R.id.toolbarRight);
        Flow.tapInPopup("退出社区");
        Flow.tapInDialog("确定");
        Flow.waitShows(page, "加入社区");
        // No memState filter is used here, so leaving removes the membership row entirely rather
        // than changing its state; the join button returns as well.
        assertEquals(0, TestApp.records("members", "parentId", "101", "accId", me).size());
    }
}
