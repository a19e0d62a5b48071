package com.evtavel.net.buz.community;

import android.widget.EditText;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.ReleaseServiceActivity;
import com.evtavel.net.buz.activity.activity_community.ServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing in a community: a post, and a neighbourhood service (community page > 说点什么吧). */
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
        assertEquals(1, Flow.records("moments", "parentId", "101", "parentType", "community",
                "sort", "邻里", "content", "楼下新开了面包店").size());
    }

    @Test
    public void publishANeighbourhoodService() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000202");
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("服务");
        ReleaseServiceActivity sorts = Flow.open(page, ReleaseServiceActivity.class);
        Flow.waitShows(sorts, "家政服务");
        Flow.tap(sorts, "家政服务");
        ServiceActivity form = Flow.open(sorts, ServiceActivity.class);
        assertTrue("where it is offered", Flow.shows(form, "翠湖花园"));
        EditText content = form.findViewById(R.id.et);
        content.append("每周上门保洁");
        ((EditText) form.findViewById(R.id.et_price)).setText("100");
        Flow.tapTitleRight(form, R.id.title);
        Flow.waitFor(form::isFinishing);

        assertEquals(1, Flow.records("services", "parentId", "101", "sort", "家政服务",
                "content", "家政服务 每周上门保洁", "price", "100元", "address", "翠湖花园").size());
        Flow.waitShows(page, "100元 家政服务 每周上门保洁");
    }
}
