/*
 * Robolectric tests of topic browsing, with the location set and the server started before each
 * test and stopped after it. topics walks from the Mine tab's joined-and-created page, empty for a
 * new user, to the topic list of the located city. topic then opens one named topic and waits for
 * its post count. The second test joins, follows, shares, reports and leaves one topic, and checks
 * the server's member, collect and complaint records after each step.
 */
package com.evtavel.net.buz.community;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicListActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topics: Mine tab > 我加入＆创建的 > 话题 (empty for a new user) > 去看看. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Per test, unlike a class-wide setup, so each test starts its own server.
     */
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

    /** Mine tab > 我加入＆创建的 > 话题 > 去看看: the topics of my city. */
    static TopicListActivity topics(String mobile) throws Exception {
        MeCreateFindActivity mine = Flow.joinedAndCreated(mobile);
        Flow.waitShows(mine, "你还没有加入话题");
        Flow.tapNear(mine, "你还没有加入话题", "去看看");
        TopicListActivity list = Flow.open(mine, TopicListActivity.class);
        Flow.waitShows(list, "周末去哪儿");
        return list;
    }

    static TopicDetailActivity topic(String mobile, String name) throws Exception {
        TopicListActivity list = topics(mobile);
        Flow.waitShows(list, name);
        Flow.tapRow(list, name);
        TopicDetailActivity topic = Flow.open(list, TopicDetailActivity.class);
        // The expected count depends on the name: 周末去哪儿 waits for "帖子: 1", and any other name,
        // such as 夜跑团, waits for "帖子: 0".
        Flow.waitShows(topic, "帖子: " + ("周末去哪儿".equals(name) ? 1 : 0));
        return topic;
    }

    @Test
    public void browseTheTopicsOfMyCity() throws Exception {
        TopicListActivity list = topics("13900000401");
        Flow.waitShows(list, "夜跑团");
        assertTrue("its intro", Flow.shows(list, "分享北京周边好去处"));
    }

    @Test
    public void openJoinFollowShareReportAndLeaveATopic() throws Exception {
        TopicDetailActivity topic = topic("13900000402", "周末去哪儿");
        String me = TestApp.records("users", "mobile", "13900000402").get(0).getString("accId");
        assertTrue(Flow.shows(topic, "香山的红叶正好"));
        assertTrue("its owner", Flow.shows(topic, "跑步的小周"));

        Flow.tap(topic, "加入");
        Flow.waitShows(topic, "退出");
        // A joined member is stored with memState "20" for topic 401.
        assertEquals(1, TestApp.records("members", "parentId", "401", "parentType", "topic", "accId", me, "memState", "20").size());

        Flow.tap(topic, "关注");
        Flow.waitShows(topic, "取消");
        assertEquals(1, TestApp.records("collects", "accId", me, "collectId", "u90003", "parentType", "user").size());

        // The toolbar button opens a popup menu whose 分享 entry must show the bottom share dialog;
        // the dialog is dismissed so the next latest dialog is the report one.
        Flow.tap(topic.findViewById(R.id.toolbar), R.id.tv_topic_fabu);
        Flow.tapInPopup("分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Flow.tap(topic.findViewById(R.id.toolbar), R.id.tv_topic_fabu);
        Flow.tapInPopup("举报");
        Flow.tapInDialog("广告");
        // A report is confirmed only by a toast, so this polls until it appears.
        Flow.waitFor(() -> "举报成功，我们会尽快处理".equals(Flow.toast()));
        assertEquals(1, TestApp.records("complaints", "guid", "401", "msg", "广告", "parentType", "topic").size());

        Flow.tap(topic, "退出");
        Flow.tapInDialog("确定");
        Flow.waitShows(topic, "加入");
        // Leaving deletes the membership rather than changing its state.
        assertEquals(0, TestApp.records("members", "parentId", "401", "parentType", "topic", "accId", me).size());
    }
}
