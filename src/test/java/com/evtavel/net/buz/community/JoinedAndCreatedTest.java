/*
 * Scenarios on Mine > 我加入＆创建的 and on the home page, against a test server started once for the
 * class, with no location set. The circles tab's page is read through the ViewPager adapter.
 * names() drops its counts and labels, and the rest is compared in screen order or as a set. One
 * test changes a topic's intro through the manager and settings screens, handing each finished
 * screen's result back by hand. Another leaves and rejoins a circle and checks that no circle then
 * shows twice.
 */
package com.evtavel.net.buz.community;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What a user joined or created (Mine > 我加入＆创建的), and the moments on a home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class JoinedAndCreatedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void theCirclesIJoinedOrCreated() throws Exception {
        TestApp.login("13970000002");
        MeCreateFindActivity mine = Reach.fromMine(R.id.join_create_ll, MeCreateFindActivity.class);
        // The tab's label has a space in it, as on screen.
        Reach.tap(mine, "圈 子");
        Flow.waitShows(mine, "晨跑俱乐部");
        // Reading only page 1 keeps the other tabs' texts out of the comparison.
        List<String> circles = Reach.texts(circlesPage(mine));
        // Order matters: the created header and its circle come first, then the joined header and
        // the joined circles.
        assertEquals(Arrays.asList("我创建的", "胡同摄影", "我加入的", "羽毛球", "晨跑俱乐部"), names(circles));
        Reach.tap(mine, "晨跑俱乐部");
        FindOShowActivity circle = Reach.open(mine, FindOShowActivity.class);
        Flow.waitShows(circle, "今天奥森跑了十公里");
    }

    @Test
    public void theMomentsOnMyHomePage() throws Exception {
        TestApp.login("13970000002");
        MeMainActivity home = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        Flow.waitShows(home, "此刻");
        Reach.tap(home, "此刻");
        MeCreateFindActivity moments = Reach.open(home, MeCreateFindActivity.class);
        Flow.waitShows(moments, "胡同里的老槐树开花了");
    }

    /** The owner gives a topic a new intro; the topics they created show it when they come back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTopicsNewIntroShowsAmongMyTopics() throws Exception {
        TestApp.login("13800009003");
        MeCreateFindActivity mine = Reach.fromMine(R.id.join_create_ll, MeCreateFindActivity.class);
        Reach.touchOnScreen(mine, "话 题");
        Flow.waitShows(mine, "分享北京周边好去处");
        Reach.tap(mine, "周末去哪儿");
        TopicDetailActivity topic = Reach.open(mine, TopicDetailActivity.class);
        // The button is touched only once shown; Flow.waitFor polls isShown until then.
        Flow.waitFor(() -> topic.findViewById(R.id.tv_topic_fabu).isShown());
        Reach.touch(topic, topic.findViewById(R.id.tv_topic_fabu));
        FindManagerActivity manager = Reach.open(topic, FindManagerActivity.class);
        Flow.waitShows(manager, "设置管理");
        Reach.touchOnScreen(manager, "设置管理");
        SetManageActivity settings = Reach.open(manager, SetManageActivity.class);
        Flow.waitShows(settings, "分享北京周边好去处");
        Reach.touchOnScreen(settings, "简介");
        WrtringInActivity intro = Reach.open(settings, WrtringInActivity.class);
        ((EditText) intro.findViewById(R.id.editText)).setText("秋天一起去爬香山");
        Reach.tap(intro, "确定");
        // Robolectric does not deliver a finished screen's result by itself, so it is passed to
        // settings here, before 保存 reads it.
        Reach.returnResult(intro, settings);
        Reach.tap(settings, "保存");
        // Saving waits on the server; settings finishes only after that.
        Flow.waitFor(settings::isFinishing);
        Reach.returnResult(settings, manager);
        // The check is on the original list screen still open, so that screen must refresh on its
        // own.
        Flow.waitShows(mine, "秋天一起去爬香山");
        assertEquals("秋天一起去爬香山", TestApp.records("topicGroups", "id", "401").get(0).getString("intro"));
    }

    /** A circle left and joined again from 我加入＆创建的: the circles there each show once after. */
    @Test
    public void aCircleLeftAndJoinedAgainShowsOnceAmongMine() throws Exception {
        TestApp.login("13970000003");
        MeCreateFindActivity mine = Reach.fromMine(R.id.join_create_ll, MeCreateFindActivity.class);
        Reach.tap(mine, "圈 子");
        Flow.waitShows(mine, "晨跑俱乐部");
        // The names before leaving are the reference for the end of the test.
        List<String> before = names(Reach.texts(circlesPage(mine)));
        Reach.tap(mine, "晨跑俱乐部");
        FindOShowActivity circle = Reach.open(mine, FindOShowActivity.class);
        Flow.waitShows(circle, "今天奥森跑了十公里");
        circle.findViewById(R.id.toolbarRight).performClick();
        Reach.tapInPopup("退出");
        Reach.tapInDialog("确定");
        Flow.waitFor(() -> "您已成功退出该圈子".equals(Flow.toast()));
        // The left circle disappearing shows the list has reloaded after leaving.
        Flow.waitFor(() -> !names(Reach.texts(circlesPage(mine))).contains("晨跑俱乐部"));
        // This snapshot lets the next wait notice the reload that follows the rejoin.
        List<String> left = names(Reach.texts(circlesPage(mine)));
        // The rejoin happens from the circle screen, which is still open.
        Reach.tap(circle, "加入圈子");
        Flow.waitFor(() -> "加入成功".equals(Flow.toast()));
        // the list reloads once the join is heard of
        Flow.waitFor(() -> !names(Reach.texts(circlesPage(mine))).equals(left));
        // Extra time so that any later reload also lands before the final read.
        TestApp.settle(500);
        List<String> after = names(Reach.texts(circlesPage(mine)));
        // Set equality alone misses a circle shown twice; the size check catches it, e.g. [a, b]
        // against [a, b, b].
        assertEquals(new HashSet<>(before), new HashSet<>(after));
        assertEquals(before.size(), after.size());
    }

    /** The page of the 圈 子 tab. */
    private static android.view.View circlesPage(MeCreateFindActivity mine) {
        ViewPager pager = mine.findViewById(R.id.viewPager);
        // Index 1 is the 圈 子 tab; getView is null while that fragment has no view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /** The headers and names among a page's texts (not its counts and their labels). */
    private static List<String> names(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) {
            // For ["我创建的", "胡同摄影", "12", "成员"] this keeps ["我创建的", "胡同摄影"]: numbers fail the \d+
            // test and labels are listed.
            if (!t.matches("\\d+") && !Arrays.asList("帖子", "成员", "人气", "下拉刷新").contains(t)) {
                out.add(t);
            }
        }
        return out;
    }
}
