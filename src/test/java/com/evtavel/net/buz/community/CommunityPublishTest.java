package com.evtavel.net.buz.community;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.ReleaseServiceActivity;
import com.evtavel.net.buz.activity.activity_community.ServiceActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.PostsReleaseActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_house.HouseLifeService;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Publishing: a post in a community (community page > 说点什么吧), a topic post synced to my
 * communities (topic page > publish), a neighbourhood service, and deleting it from 我的 > 我的发布;
 * one published from 我的发布 is then listed among the life services of its sort (HouseLifeService).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPublishTest {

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
    public void publishAPostToACommunity() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000201");
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("动态");
        CommuntityReleaseActivity release = Flow.open(page, CommuntityReleaseActivity.class);
        assertTrue("the page's first tag", Flow.shows(release, "邻里"));
        ((EditText) release.findViewById(R.id.editText)).setText("楼下新开了面包店");
        Flow.tapTitleRight(release, R.id.title);
        Flow.waitFor(release::isFinishing);

        Flow.waitShows(page, "楼下新开了面包店");
        assertEquals(1, TestApp.records("moments", "parentId", "101", "parentType", "community",
                "sort", "邻里", "content", "楼下新开了面包店").size());
    }

    /** Back on a post with a photo asks first, and the post stays open until the user leaves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void backOnAPostWithAPhotoAsksBeforeLeaving() throws Exception {
        TestApp.grantPermissions();
        DevicePhotos.one();
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000208");
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("动态");
        CommuntityReleaseActivity release = Flow.open(page, CommuntityReleaseActivity.class);
        ((GridView) release.findViewById(R.id.noScrollGV)).getChildAt(0).findViewById(R.id.image).performClick();
        Reach.choosePhoto(release);

        release.onBackPressed();
        assertTrue(Flow.dialogTexts().toString(), Flow.dialogTexts().contains("退出此次编辑？"));
        assertFalse("the post stays open while the user decides", release.isFinishing());
        Flow.tapInDialog("退出");
        Flow.waitFor(release::isFinishing);
    }

    @Test
    public void publishATopicPostSyncedToMyCommunity() throws Exception {
        // u90001 (13800009001) is a member of 翠湖花园, so the post can be synced there.
        TopicDetailActivity topic = TopicTest.topic("13800009001", "周末去哪儿");
        Flow.tap(topic.findViewById(R.id.toolbar), R.id.manager_iv);
        PostsReleaseActivity release = Flow.open(topic, PostsReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et_func_content)).setText("十渡漂流也不错");

        Flow.syncTo(release, "话题", "翠湖花园");
        assertTrue(Flow.shows(release, "话题,社区"));

        Flow.tapTitleRight(release, R.id.title);
        Flow.waitFor(release::isFinishing);
        Flow.waitShows(topic, "十渡漂流也不错");
        assertEquals(1, TestApp.records("moments", "parentId", "401", "parentType", "topic", "content", "十渡漂流也不错").size());
        assertEquals("synced", 1, TestApp.records("moments", "parentId", "101", "parentType", "community", "content", "十渡漂流也不错").size());
    }

    @Test
    public void publishANeighbourhoodService() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000202");
        publishService(page);

        assertEquals(1, TestApp.records("services", "parentId", "101", "sort", "家政服务",
                "content", "家政服务 每周上门保洁", "price", "100元", "address", "翠湖花园").size());
        Flow.waitShows(page, "100元 家政服务 每周上门保洁");
    }

    /** 显示联系方式 ticked is sent as 0 in its place, as the other contact boxes are. */
    @Test
    public void theThirdContactBoxTickedIsSentAsTheOthersAre() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000209");
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("服务");
        ServiceActivity form = serviceForm(page);
        Flow.tap(form, "显示联系方式");
        send(form);
        assertEquals(1, TestApp.records("services", "content", "家政服务 每周上门保洁", "contactWay", "110").size());
    }

    /** A service posted in 翠湖花园 opens from its row, and is listed, and counted, when 翠湖花园 opens again. */
    @Test
    public void aServicePostedInACommunityOpensAndIsListedAgain() throws Exception {
        CommunityNearActivity near = CommunityHubTest.nearCommunities("13900000207");
        Flow.tapRow(near, "翠湖花园");
        CommuntityShowActivity first = Flow.open(near, CommuntityShowActivity.class);
        Flow.waitShows(first, "海淀区翠湖南路1号");
        publishService(first);
        JSONObject service = TestApp.records("services", "content", "家政服务 每周上门保洁").get(0);
        Flow.tapRow(near, "翠湖花园");
        CommuntityShowActivity page = Flow.open(near, CommuntityShowActivity.class);
        Flow.waitShows(page, "100元 家政服务 每周上门保洁");
        int posts = TestApp.records("moments", "parentId", "101", "parentType", "community").size() + 1;
        assertEquals(String.valueOf(posts), ((TextView) page.findViewById(R.id.postTextNum)).getText().toString());
        Reach.touchOnScreen(page, "100元 家政服务 每周上门保洁");
        IMomentDetailActivity detail = Flow.open(page, IMomentDetailActivity.class);
        Flow.waitShows(detail, service.getString("content"));
    }

    @Test
    public void aServiceIPublishedIsDeletedFromMyPublishing() throws Exception {
        publishService(CommunityHubTest.communityPage("13900000203"));
        MinePublishHouseActivity mine = Reach.fromMine(R.id.pub_ll, MinePublishHouseActivity.class);
        Reach.tap(mine, "服 务");
        Flow.waitShows(mine, "100元  家政服务 每周上门保洁");
        Flow.tap(mine.getWindow().getDecorView(), R.id.inv_share_iv);
        Flow.tapInDialog("删除");
        Flow.tapInDialog("确定");
        Flow.waitShows(mine, "您还没有发布过服务");
        assertEquals("已删除", Flow.toast());
        assertEquals(0, TestApp.records("services", "content", "家政服务 每周上门保洁").size());
    }

    @Test
    public void theServiceMapListsTheAgentsAroundTheService() throws Exception {
        publishService(CommunityHubTest.communityPage("13900000204"));
        MeMainActivity home = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        Flow.waitShows(home, "翠湖花园");
        Flow.tap(home, "翠湖花园");
        CommunityServiceActivity map = Flow.open(home, CommunityServiceActivity.class);
        Flow.waitShows(map, "家政服务 每周上门保洁");
        Flow.tap(map, "置业顾问");
        Flow.waitShows(map, "赵顾问");
        assertTrue(Flow.shows(map, "孙顾问"));
        assertTrue("more than 5 km away", !Flow.shows(map, "周顾问"));
    }

    /**
     * In 海口, 我的 > 我的发布 > 服务 > 去发布 > 家政服务, its place picked: the city's life services of
     * that sort list it with the others kept.
     */
    @Test
    public void aServicePublishedFromMyPublishingIsListedAmongTheLifeServices() throws Exception {
        List<JSONObject> others = TestApp.records("services", "city", "海口", "sort", "家政服务");
        HouseLifeService list = lifeServicesInHaikou("13900000205");
        assertTrue(Flow.shows(list, "100元 家政服务 每周上门保洁"));
        // the list is laid in the page's container, which it fills: no empty box takes its height
        View container = list.findViewById(R.id.container);
        assertTrue(TestApp.find(container, "100元 家政服务 每周上门保洁") != null);
        assertEquals(container.getHeight(), list.findViewById(R.id.house_xlvId).getHeight());
        // scrolled down, the city's other 家政服务 follow
        ListView services = list.findViewById(R.id.house_xlvId);
        for (JSONObject other : others) {
            Flow.waitFor(() -> {
                services.scrollListBy(services.getHeight() / 2);
                return Flow.shows(list, other.getString("nick"));
            });
        }
    }

    /**
     * 海口's 家政服务: a finger on a row opens that service's page, not a deleted post's, which reads
     * its sort once, as its text starts (no tags kept).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLifeServiceRowOpensTheServicesPage() throws Exception {
        HouseLifeService list = lifeServicesInHaikou("13900000206");
        Reach.touchOnScreen(list, "100元 家政服务 每周上门保洁");
        IMomentDetailActivity page = Flow.open(list, IMomentDetailActivity.class);
        JSONObject service = TestApp.records("services", "content", "家政服务 每周上门保洁").get(0);
        Flow.waitShows(page, service.getString("price") + "  " + service.getString("content"));
    }

    /**
     * In 海口, 我的 > 我的发布 > 服务 > 去发布 > 家政服务 at 国贸花园, sent as this new user: the
     * city's life services of that sort, listed.
     */
    private static HouseLifeService lifeServicesInHaikou(String mobile) throws Exception {
        System.setProperty("evtavel.location", "20.0258,110.3228");
        System.setProperty("evtavel.location.city", "海口");
        TestApp.login(mobile);
        MinePublishHouseActivity mine = Reach.fromMine(R.id.pub_ll, MinePublishHouseActivity.class);
        Reach.tap(mine, "服 务");
        Flow.waitShows(mine, "您还没有发布过服务");
        Flow.tapNear(mine, "您还没有发布过服务", "去发布");
        ServiceActivity form = serviceForm(mine);
        Flow.tap(form, "位置");
        LocationActivity map = Flow.open(form, LocationActivity.class);
        Flow.waitShows(map, "国贸花园");
        Flow.tapRow(map, "国贸花园");
        Flow.returnResult(map, form);
        send(form);

        HouseLifeService list = Flow.open(form, HouseLifeService.class);
        Flow.waitShows(list, "国贸花园");
        return list;
    }

    /** From the community page, 说点什么吧 > 服务 > 家政服务: 每周上门保洁 at 100元, sent. */
    private static void publishService(CommuntityShowActivity page) throws Exception {
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("服务");
        ServiceActivity form = serviceForm(page);
        assertTrue("where it is offered", Flow.shows(form, "翠湖花园"));
        send(form);
    }

    /** 家政服务 among the service sorts the screen opened: its form. */
    private static ServiceActivity serviceForm(Activity from) throws Exception {
        ReleaseServiceActivity sorts = Flow.open(from, ReleaseServiceActivity.class);
        Flow.waitShows(sorts, "家政服务");
        Flow.tap(sorts, "家政服务");
        return Flow.open(sorts, ServiceActivity.class);
    }

    /** 每周上门保洁 at 100元, sent. */
    private static void send(ServiceActivity form) throws Exception {
        EditText content = form.findViewById(R.id.et);
        content.append("每周上门保洁");
        ((EditText) form.findViewById(R.id.et_price)).setText("100");
        Flow.tapTitleRight(form, R.id.title);
        Flow.waitFor(form::isFinishing);
    }
}
