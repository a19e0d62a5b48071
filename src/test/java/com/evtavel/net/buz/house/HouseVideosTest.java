package com.evtavel.net.buz.house;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/** House videos: the news tab's 精品视频 channel and one video's page. */
@RunWith(RobolectricTestRunner.class)
public class HouseVideosTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** On a phone the video's page keeps 返回 and 分享 in one bar at its top; 返回 closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void videoChannelOpensAVideo() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_news).performClick();
        HouseUserSteps.waitForText(main, "精品视频");
        HouseUserSteps.tapText(main, "精品视频");
        HouseUserSteps.waitForText(main, "样板间");
        HouseUserSteps.waitForText(main, "1260");
        HouseUserSteps.tapText(main, "样板间");

        BoutiqueVideoDetailActivity video = TestApp.next(main);
        HouseUserSteps.waitForText(video, "带你看金融街融府三居样板间的细节。");
        View screen = video.getWindow().getDecorView();
        int[] back = new int[2], share = new int[2], play = new int[2];
        TestApp.find(screen, "返回").getLocationOnScreen(back);
        TestApp.find(screen, "分享").getLocationOnScreen(share);
        TestApp.find(screen, "播放").getLocationOnScreen(play);
        assertTrue(back[1] == share[1] && back[0] < screen.getWidth() / 4 && share[0] > screen.getWidth() * 3 / 4 && back[1] < play[1]);
        Reach.touchOnScreen(video, "返回");
        assertTrue(video.isFinishing());
    }

    /**
     * On a phone, Home > 新房 > 楼盘视频 with 31 more videos of the city (33, in pages of 15): a
     * finger swiping the list on to its end brings each next page, down to the last video.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void projectVideosPageOnToTheLastOne() throws Exception {
        JSONObject seeded = StubServer.store().records("communityVideos").get(0);
        for (int i = 1; i <= 31; i++) {
            JSONObject video = new JSONObject(new LinkedHashMap<>(seeded));
            video.put("title", "万科城市花园 第" + i + "集");
            StubServer.store().add("communityVideos", video);
        }
        Activity videos = NewHouseCollectionsTest.collection("楼盘视频");
        HouseFlow.waitForText(videos, "万科城市花园 园林航拍 | 65000元/㎡");
        RecyclerView list = videos.findViewById(R.id.rcv_vlist);
        TestApp.waitFor(() -> {
            swipeUp(videos, list);
            return list.getAdapter().getItemCount() >= 30;
        });
        TestApp.waitFor(() -> {
            swipeUp(videos, list);
            return HouseFlow.shows(videos, "万科城市花园 第31集 | 65000元/㎡");
        });
    }

    /** A finger swiping the view up by half its height, through the activity's touch dispatch. */
    private static void swipeUp(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * 3 / 4f;
        float to = at[1] + view.getHeight() / 4f;
        HouseUserSteps.drag(activity, x, from, to);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Home > 新房 > 楼盘视频: the city's project videos; one opens its project. */
    @Test
    public void projectVideosOpenFromTheNewHouseList() throws Exception {
        Activity videos = NewHouseCollectionsTest.collection("楼盘视频");
        HouseFlow.waitForText(videos, "万科城市花园 园林航拍 | 65000元/㎡");
        View row = (View) HouseFlow.textView(videos, "万科城市花园 园林航拍 | 65000元/㎡").getParent();
        HouseUserSteps.tapText(row, "查看详情");
        NewHouseDetailsActivity project = TestApp.next(videos);
        HouseFlow.waitForText(project, "望京东路1号");
    }
}
