/*
 * Robolectric tests of the replay players reached from the video tab: a portrait replay opens
 * VideoPlayerActivity and a landscape one VideoPlayerHorizontalActivity. Each test checks the
 * player's video address, chat log texts and view count, and the host page or house it leads to.
 * Server side effects are read from StubServer's store and polled with waitViews, because the
 * counting request may finish after the screen shows. Every test starts from a fresh server with
 * nobody logged in and ends with its opened screens destroyed and the server stopped.
 */
package com.evtavel.net.buz.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import cn.jzvd.JzvdStd;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A replay, portrait and landscape, with its chat log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ReplayTest {

    @Before
    public void startServer() throws Exception {
        LiveSteps.freshStart();
    }

    @After
    public void close() {
        LiveSteps.closeAll();
        TestApp.stopServer();
    }

    /**
     * Polls until the store's view count for the live with that id equals views exactly; a count
     * that goes past it never satisfies the poll either.
     */
    private static void waitViews(final String id, final int views) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.store().find("lives", "id", id).getIntValue("count") == views;
            }
        });
    }

    @Test
    public void portraitReplayPlaysTheVideoWithItsChatLogAndOpensTheHost() throws Exception {
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "竖屏回放：园林漫步");
        Activity player = LiveSteps.open(main, VideoPlayerActivity.class);
        // Waiting for a chat log message makes sure the log has loaded before the screen's texts
        // are collected.
        LiveSteps.waitText(player, "两万平米，人车分流");
        List<String> texts = TestApp.visibleTexts(player);
        assertTrue(texts.containsAll(java.util.Arrays.asList("竖屏回放：园林漫步", "王经理", "小李", "这个园林有多大？", "9热度")));
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // The shadow VideoView keeps the path it was handed, so this checks the replay file the
        // player chose without playing it.
        assertEquals("https://video.example/replay105.mp4", shadowOf(video).getVideoPath());
        // playing it counts one more view
        waitViews("105", 67);

        // The host's head image starts the host's home page; only the started intent is checked,
        // the page is not opened.
        player.findViewById(R.id.iv_master_head).performClick();
        Intent host = shadowOf(player).getNextStartedActivity();
        assertEquals(MeMainActivity.class.getName(), host.getComponent().getClassName());
    }

    @Test
    public void landscapeReplayPlaysTheVideoWithItsChatLogAndOpensTheHouse() throws Exception {
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "样板间回放：三居");
        Activity player = LiveSteps.open(main, VideoPlayerHorizontalActivity.class);
        LiveSteps.waitText(player, "互动");
        // The landscape player holds a JzvdStd view instead of a VideoView, so the address is read
        // from its data source.
        JzvdStd video = (JzvdStd) player.findViewById(R.id.dianbo);
        assertEquals("https://video.example/replay104.mp4", video.jzDataSource.getCurrentUrl().toString());
        // Live 104 is expected at 121 views once playing it has been counted.
        waitViews("104", 121);

        // The chat log sits behind the 互动 tab in ll; its messages show only after the tab is
        // tapped.
        LiveSteps.tapText(player.findViewById(R.id.ll), "互动");
        LiveSteps.waitText(player, "主卧朝南吗？");
        assertTrue(TestApp.visibleTexts(player).contains("小李"));

        // audience_house shows the house card, and its body starts house details with houseId 201.
        player.findViewById(R.id.audience_house).performClick();
        LiveSteps.waitText(player, "万科城市花园");
        player.findViewById(R.id.house_main_newHouse_body).performClick();
        Intent house = shadowOf(player).getNextStartedActivity();
        assertEquals(NewHouseDetailsActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("201", house.getStringExtra("houseId"));
    }

    @Test
    public void aLikeOnTheLandscapeReplayRaisesItsHeatOnceForAFastRepeat() throws Exception {
        // The test logs in before tapping like, so the like is made as a logged-in user.
        TestApp.login("13800000031");
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "样板间回放：三居");
        Activity player = LiveSteps.open(main, VideoPlayerHorizontalActivity.class);
        LiveSteps.waitText(player, "互动");
        // The like count is read from the store and the wait confirms the screen shows that same
        // number before tapping; from 5, the first tap must show 6热度 and leave 6 on the server.
        int likes = StubServer.store().find("lives", "id", "104").getIntValue("like");
        LiveSteps.waitText(player, likes + "热度");

        player.findViewById(R.id.audience_like).performClick();
        LiveSteps.waitText(player, (likes + 1) + "热度");
        // a second tap within the second is a fast repeat: no second like
        player.findViewById(R.id.audience_like).performClick();
        // The settle gives a second request time to arrive; the server and the screen must both
        // still show the count from the first tap.
        TestApp.settle(300);
        assertEquals(likes + 1, StubServer.store().find("lives", "id", "104").getIntValue("like"));
        assertTrue(TestApp.visibleTexts(player).contains((likes + 1) + "热度"));
    }
}
