/*
 * Robolectric tests, on a 360x760 dp screen, of the main activity's video tab. Each test gets the
 * tab from LiveSteps.videoTab after LiveSteps.freshStart has run, reads the texts shown, then taps
 * a tag, a tab or a list row and checks what the screen lists or which activity it starts. After
 * each test, LiveSteps.closeAll runs before TestApp.stopServer.
 */
package com.evtavel.net.buz.live;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab, its server-defined tabs, the lives grid with its tags and ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class VideoTabTest {

    @Before
    public void startServer() throws Exception {
        LiveSteps.freshStart();
    }

    @After
    public void close() {
        LiveSteps.closeAll();
        TestApp.stopServer();
    }

    @Test
    public void videoTabShowsTheServersTabsAndTheLivesByTag() throws Exception {
        final MainActivity main = LiveSteps.videoTab();
        List<String> texts = TestApp.visibleTexts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("实播", "楼盘视频", "精品视频", "万科城市花园实播看房", "周六开盘预告", "样板间回放：三居")));
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv);
        // six lives, the ad slot after them (the ad comes with the tags, which may answer after a
        // first page without it)
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only at exactly seven items, so a first page of six lives that has
                // no ad yet does not end it.
                return grid.getAdapter().getItemCount() == 7;
            }
        });
        // Index 6 is the seventh item, the one after the six lives, and its view type must be 2,
        // the type this adapter gives the ad slot.
        assertEquals(2, grid.getAdapter().getItemViewType(6));

        // Tapping the 探盘 tag in the tag grid narrows the lives to those of that tag.
        LiveSteps.tapItem((GridView) main.findViewById(R.id.mgv_type), "探盘");
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is waited for before any text is read, so the checks below see the new
                // list and not the six lives shown before.
                return grid.getAdapter().getItemCount() == 3;
            }
        });
        texts = TestApp.visibleTexts(main);
        assertTrue(texts.contains("竖屏探盘：金地檀府"));
        assertTrue(texts.contains("竖屏回放：园林漫步"));
        // A live from the full list must be gone, so the grid has not just added the tag's lives
        // to the old ones.
        assertFalse(texts.contains("万科城市花园实播看房"));
    }

    @Test
    public void houseVideosTabListsTheProjectsVideos() throws Exception {
        MainActivity main = LiveSteps.videoTab();
        // The tab is found by its text inside the tab row R.id.ll, not by its own id.
        LiveSteps.tapText(main.findViewById(R.id.ll), "楼盘视频");
        // Waiting on a name from the project's videos makes the checks below run only after that
        // list has loaded.
        LiveSteps.waitText(main, "王经理");
        List<String> texts = TestApp.visibleTexts(main);
        assertTrue(texts.contains("万科城市花园 样板间实拍 | 65000元/㎡"));
        assertTrue(texts.contains("万科城市花园 园林航拍 | 65000元/㎡"));
        assertFalse(texts.contains("万科城市花园实播看房"));
    }

    @Test
    public void boutiqueVideosTabListsTheCitysVideos() throws Exception {
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.ll), "精品视频");
        LiveSteps.waitText(main, "实探金融街融府样板间");
        assertTrue(TestApp.visibleTexts(main).contains("望京新城小区环境实拍"));
        // LiveSteps.shown is given the whole decor view and the list's id.
        LiveSteps.tapItem((ListView) LiveSteps.shown(main.getWindow().getDecorView(), R.id.lv), "实探金融街融府样板间");
        // Robolectric records a started activity rather than launching it, so the row tap's intent
        // is read back here.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(BoutiqueVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The row passes the video's id as the string extra id.
        assertEquals("701", video.getStringExtra("id"));
    }
}
