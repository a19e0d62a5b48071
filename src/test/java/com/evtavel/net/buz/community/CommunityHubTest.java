package com.evtavel.net.buz.community;

import android.view.View;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommunityHubTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void nearCommunityOpensItsHomePage() throws Exception {
        final MeCreateFindActivity mine = Flow.joinedAndCreated("13900000101");
        TestApp.waitFor(() -> TestApp.visibleTexts(mine).contains("去看看"));
        System.out.println(TestApp.visibleTexts(mine));
        Flow.tap(mine, "去看看");
        final CommunityNearActivity near = Flow.open(mine, CommunityNearActivity.class);
        Flow.waitShows(near, "翠湖花园");
        System.out.println(TestApp.visibleTexts(near));
        ListView list = near.findViewById(R.id.xListView);
        list.performItemClick(null, 1, 0);
        final CommuntityShowActivity show = Flow.open(near, CommuntityShowActivity.class);
        Flow.waitShows(show, "翠湖花园");
        System.out.println(TestApp.visibleTexts(show));
    }
}
