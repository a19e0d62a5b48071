/*
 * Covers the people screens reached from the messages and mine tabs: recommended people with a
 * phone search, nearby people ordered by distance from a fix given through system properties, and
 * my groups with a pending join request. The static main field holds the last opened messages-tab
 * activity and entry reads it, so messagesTab or an assignment to main must come before any entry
 * lookup. The location properties set by locatedAt are cleared after each test together with the
 * stub server, so a fix never carries into the next test.
 */
package com.evtavel.net.buz.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MyGroupsActivity;
import com.evtavel.net.buz.activity.activity_mine.NearbyPersonActivity;
import com.evtavel.net.buz.activity.activity_mine.RecommendNewActivity;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.fragment.fragment_main.IMomentRecentContactFragment;
import com.evtavel.net.buz.util.Tool;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recommended and nearby people; my groups and a request to join one. */
@RunWith(RobolectricTestRunner.class)
public class MinePeopleTest {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
        // The empty suffix clears the fix itself; the other three clear the region parts locatedAt
        // sets.
        for (String p : new String[]{"", ".province", ".city", ".district"}) {
            System.clearProperty("evtavel.location" + p);
        }
    }

    @Test
    public void recommendedPeopleAndASearchByPhone() throws Exception {
        // Arguments run left to right, so messagesTab sets main before entry reads it.
        RecommendNewActivity recommend = Mine.click(messagesTab(), entry(R.id.nim_recent_entry_tuijian));
        final ListView list = recommend.findViewById(R.id.xListView);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both recommended people must be present before the search, so the later wait
                // reflects only the search.
                return Mine.rows(list).contains("王芳") && Mine.rows(list).contains("李四");
            }
        });

        ((EditText) recommend.findViewById(R.id.friend_add_text)).setText("13900000003");
        recommend.findViewById(R.id.friend_add_button).performClick();
        // the search runs once the typing has paused for half a second
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        final ListView found = recommend.findViewById(R.id.listView);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The results sit in a separate list from the recommendations and count only once
                // it is visible.
                return found.getVisibility() == View.VISIBLE && Mine.rows(found).contains("李四");
            }
        });
    }

    /** A new account, with nothing recommended (暂无可推荐好友), searches a phone number: its user is shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void withNothingRecommendedASearchByPhoneShowsItsUser() throws Exception {
        TestApp.login("13900000401");
        // its city, as the city chooser stores it, has nobody active: with no city the active people
        // of every city come, 北京's 李四 among them
        Tool.saveCityNameId("上海", "2");
        Tool.saveCityLanLog("31.2304", "121.4737");
        // Set directly because messagesTab would log in the default account instead of this new
        // one.
        main = Mine.tab(R.id.main_tab_msg);
        RecommendNewActivity recommend = Mine.click(main, entry(R.id.nim_recent_entry_tuijian));
        Flow.waitShows(recommend, "暂无可推荐好友");

        // Number and nick are read from the stub's user record, so they follow the stub's data.
        com.alibaba.fastjson.JSONObject someone = StubServer.store().find("users", "accId", "u20003");
        ((EditText) recommend.findViewById(R.id.friend_add_text)).setText(someone.getString("mobile"));
        Reach.tap(recommend, "搜索");
        // the search runs once the typing has paused for half a second
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Flow.waitShows(recommend, someone.getString("nick"));
    }

    @Test
    public void peopleNearMeComeByDistanceFromMyFix() throws Exception {
        locatedAt("39.99,116.47");
        List<String> rows = nearby();
        // Each row's texts run name, then one more text, then the distance, so the distance sits
        // two places after the name.
        assertTrue(rows.toString(), rows.indexOf("李四") < rows.indexOf("王芳"));
        // At the first fix one person is 203 m away, shown in metres, and the other about a
        // kilometre, shown as 1.0km.
        assertEquals("203m", rows.get(rows.indexOf("李四") + 2));
        assertEquals("1.0km", rows.get(rows.indexOf("王芳") + 2));

        // Only the coordinates change; province, city and district stay as locatedAt set them.
        System.setProperty("evtavel.location", "39.996,116.481");
        rows = nearby();
        // The move reverses the order: 140 m against 947 m.
        assertTrue(rows.toString(), rows.indexOf("王芳") < rows.indexOf("李四"));
        assertEquals("140m", rows.get(rows.indexOf("王芳") + 2));
        assertEquals("947m", rows.get(rows.indexOf("李四") + 2));
    }

    @Test
    public void myGroupsAndAcceptingARequestToJoin() throws Exception {
        ListView list = myGroups();
        assertTrue(TestApp.visibleTexts((MyGroupsActivity) list.getContext()).contains("我的群"));
        assertTrue(Mine.rows(list).contains("望京业主群"));

        // Accepts the pending request, found by its message text.
        MineContactsTest.row(list, "我也住望京，想进群").findViewById(R.id.jieshou_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The accepted request leaves the applies collection, which marks the server as
                // done.
                return StubServer.store().records("groupApplies").isEmpty();
            }
        });
        // The member account now appears in the group records under that group's id.
        assertEquals("t301", StubServer.store().find("groups", "member", "u20005").getString("tid"));
    }

    /** 我的 > 我的群: a joined group's row shows no request's buttons; a finger on its name opens its chat. */
    @Test
    public void aJoinedGroupsNameOpensItsChat() throws Exception {
        ListView list = myGroups();
        List<String> joined = Mine.texts(MineContactsTest.row(list, "望京业主群"));
        // A joined group carries none of the ignore, accept or agreed texts a request row shows.
        assertFalse(joined.toString(), joined.contains("忽略") || joined.contains("接受") || joined.contains("已同意"));

        MyGroupsActivity groups = (MyGroupsActivity) list.getContext();
        Reach.touch(groups, TestApp.find(list, "望京业主群"));
        TeamMessageActivity chat = TestApp.next(groups);
        // The chat is opened with the group's tid as its account extra.
        assertEquals(StubServer.store().find("groups", "tname", "望京业主群").getString("tid"),
                chat.getIntent().getStringExtra("account"));
    }

    /** 消息 > 附近的人: a finger on a person's name opens that person's page. */
    @Test
    public void aFingerOnANearbyNameOpensThatPersonsPage() throws Exception {
        locatedAt("39.99,116.47");
        NearbyPersonActivity nearby = nearbyPage();
        Reach.touch(nearby, TestApp.find(nearby.getWindow().getDecorView(), "李四"));
        Flow.waitShows(TestApp.<MeMainActivity>next(nearby), "李四主页");
    }

    /** The phone's fix, in 北京市朝阳区. */
    private static void locatedAt(String latLng) {
        System.setProperty("evtavel.location.province", "北京市");
        System.setProperty("evtavel.location.city", "北京市");
        System.setProperty("evtavel.location.district", "朝阳区");
        System.setProperty("evtavel.location", latLng);
    }

    /** 我的 > 我的群, once the request to join has come. */
    private static ListView myGroups() throws Exception {
        final MainActivity main = Mine.open();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The group count reads one once the header has loaded, before the groups list is
                // opened.
                return MineHeaderTest.text(main, R.id.tv_me_group_num).equals("1");
            }
        });
        // The count's parent is the tappable cell, as in the header tests.
        MyGroupsActivity groups = Mine.click(main, (View) main.findViewById(R.id.tv_me_group_num).getParent());
        final ListView list = groups.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("我也住望京，想进群");
            }
        });
        return list;
    }

    /**
     * Shared by messagesTab, the empty-recommendation test and entry; static because those helpers
     * are static.
     */
    private static MainActivity main;

    /** Logged in, the messages tab. */
    private static MainActivity messagesTab() throws Exception {
        TestApp.login(Mine.MOBILE);
        main = Mine.tab(R.id.main_tab_msg);
        return main;
    }

    /** The messages tab's 附近的人, once its people have come: the texts of its rows. */
    private static List<String> nearby() throws Exception {
        // Each call opens a new nearby page, so a changed fix is read afresh.
        return Mine.rows((ListView) nearbyPage().findViewById(R.id.xListView));
    }

    /** The messages tab's 附近的人, once its people have come. */
    private static NearbyPersonActivity nearbyPage() throws Exception {
        NearbyPersonActivity nearby = Mine.click(messagesTab(), entry(R.id.nim_recent_entry_nearby));
        final ListView list = nearby.findViewById(R.id.xListView);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("李四");
            }
        });
        return nearby;
    }

    /** An entry of the messages tab's header. */
    private static View entry(int id) {
        // Looks the view up inside the recent-contact fragment of the activity in main, so main
        // must already hold the messages tab.
        return MineCollectTest.fragment(main, IMomentRecentContactFragment.class).getView().findViewById(id);
    }
}
