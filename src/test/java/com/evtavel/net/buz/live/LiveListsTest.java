/*
 * Robolectric tests that walk the lives list screens as a user would, through LiveSteps and
 * TestApp. Each test reaches LiveListActivity from the house tab, or a preview from the video tab,
 * taps a row, and follows the intent that tap starts with LiveSteps.open, which builds the next
 * activity and keeps its controller for closing. Checks read each screen's visible texts and, for
 * the reminder, the records StubServer's store holds. Every test begins with a fresh server and no
 * logged-in user, and ends with every opened screen destroyed and the server stopped.
 */
package com.evtavel.net.buz.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.live.MyTrailerActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.activity.scress.LiveListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lives by tag from the house tab, a preview and its reminder, a house's lives,
 * one host's lives from his home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LiveListsTest {

    @Before
    public void startServer() throws Exception {
        // freshStart starts the server and deletes the cached user; the user cache is static, so
        // without this a login from an earlier test would carry over.
        LiveSteps.freshStart();
    }

    @After
    public void close() {
        // closeAll destroys the opened screens newest first and empties the static list they are
        // kept in, which every test shares.
        LiveSteps.closeAll();
        TestApp.stopServer();
    }

    /** The house tab's 直播 button: the lives list, one page a tag. */
    private static Activity livesFromTheHouseTab() throws Exception {
        MainActivity main = TestApp.main();
        // The click only starts an intent; open polls main's started intents until
        // LiveListActivity appears, skipping any other screen main starts, and only then builds
        // it.
        main.findViewById(R.id.house_main_rightView_zhibo).performClick();
        Activity list = LiveSteps.open(main, LiveListActivity.class);
        // Waiting for a known preview title makes sure the first tag's page has loaded before
        // callers tap into it.
        LiveSteps.waitText(list, "周六开盘预告");
        return list;
    }

    @Test
    public void livesByTagThenAPreviewAndItsReminder() throws Exception {
        // The test logs in before opening the list, so the reminder later in it is made as a
        // logged-in user.
        TestApp.login("13800000031");
        Activity list = livesFromTheHouseTab();
        assertTrue(TestApp.visibleTexts(list).containsAll(Arrays.asList("看房", "探盘", "样板间", "万科城市花园实播看房")));

        // The title is searched inside the view pager; tapText climbs from the text view to the
        // first ancestor with a click listener, so the row itself receives the tap.
        LiveSteps.tapText(list.findViewById(R.id.live_viewpager), "周六开盘预告");
        Activity preview = LiveSteps.open(list, AdvanceDetailsActivity.class);
        LiveSteps.waitText(preview, "万科城市花园");
        List<String> texts = TestApp.visibleTexts(preview);
        assertTrue(texts.containsAll(Arrays.asList("周六开盘预告", "首开两栋，现场讲解", "王经理", "开播时间:2030-06-01 10:00", "预约实播")));

        // The wait for 已预约 shows the button changed after the server answered, and exactly one
        // reminds record shows the request reached the server once.
        preview.findViewById(R.id.tv_remead).performClick();
        LiveSteps.waitText(preview, "已预约");
        assertEquals("您已成功预约此实播", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.store().records("reminds").size());
        // Closing every screen here makes the second pass build a new list and a new preview, so
        // 已预约 there must come from data loaded again.
        LiveSteps.closeAll();

        // a later look at the preview shows it reminded
        Activity again = livesFromTheHouseTab();
        LiveSteps.tapText(again.findViewById(R.id.live_viewpager), "周六开盘预告");
        Activity preview2 = LiveSteps.open(again, AdvanceDetailsActivity.class);
        LiveSteps.waitText(preview2, "已预约");
    }

    /** Back on the lives list from a preview it opened, each live is still listed once. */
    @Test
    public void backOnTheLivesListEachLiveIsListedOnce() throws Exception {
        Activity list = livesFromTheHouseTab();
        // shown searches only visible views, because a hidden pager page may hold another view
        // with the recycleView id; the count taken here is the baseline for after the return.
        RecyclerView lives = LiveSteps.shown(list.findViewById(R.id.live_viewpager), R.id.recycleView);
        int rows = lives.getAdapter().getItemCount();

        LiveSteps.tapText(lives, "周六开盘预告");
        LiveSteps.open(list, AdvanceDetailsActivity.class);
        // comeBack runs the list through pause, stop, restart, start and resume, as when the
        // preview above it closes; the settle gives any reload started on resume time to finish
        // before the rows are counted again.
        LiveSteps.comeBack(list);
        TestApp.settle(1500);
        assertEquals(rows, lives.getAdapter().getItemCount());
    }

    @Test
    public void aHousesLivesFromItsDetail() throws Exception {
        Activity list = livesFromTheHouseTab();
        LiveSteps.tapText(list.findViewById(R.id.live_viewpager), "周六开盘预告");
        Activity preview = LiveSteps.open(list, AdvanceDetailsActivity.class);
        LiveSteps.waitText(preview, "万科城市花园");
        // the preview's house
        preview.findViewById(R.id.house_main_newHouse_body).performClick();
        Activity house = LiveSteps.open(preview, NewHouseDetailsActivity.class);
        LiveSteps.waitText(house, "楼盘实播");
        assertTrue(TestApp.visibleTexts(house).containsAll(Arrays.asList("万科城市花园实播看房", "周六开盘预告")));
        // five lives: the first four and the way to all of them
        house.findViewById(R.id.zhiboView).findViewById(R.id.dongtaiMore).performClick();
        Activity all = LiveSteps.open(house, LiveListActivity.class);
        LiveSteps.waitText(all, "刚结束的实播");
        // The portrait live 竖屏探盘：金地檀府 is checked to be absent from this house's full list of
        // lives.
        assertTrue(!TestApp.visibleTexts(all).contains("竖屏探盘：金地檀府"));
    }

    @Test
    public void oneHostsLivesFromHisHomePage() throws Exception {
        // Here the preview is reached from the video tab's grid instead of the house tab.
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "周六开盘预告");
        Activity preview = LiveSteps.open(main, AdvanceDetailsActivity.class);
        LiveSteps.waitText(preview, "开播时间:2030-06-01 10:00");
        preview.findViewById(R.id.img_user).performClick();
        final Activity home = LiveSteps.open(preview, MeMainActivity.class);
        // his home page's counts: his lives among them
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.find(home.findViewById(R.id.rv_me_main_header), "实播") != null;
            }
        });
        LiveSteps.tapText(home.findViewById(R.id.rv_me_main_header), "实播");
        Activity lives = LiveSteps.open(home, MyTrailerActivity.class);
        LiveSteps.waitText(lives, "带你看三居样板间");
        assertTrue(TestApp.visibleTexts(lives).containsAll(Arrays.asList("实播中", "预告", "首开两栋，现场讲解")));
        // his six lives, the first on screen
        ListView list = (ListView) lives.findViewById(R.id.lv);
        // The list view's adapter is a HeaderViewListAdapter; counting its wrapped adapter leaves
        // out header and footer rows and gives the six lives alone.
        assertEquals(6, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
