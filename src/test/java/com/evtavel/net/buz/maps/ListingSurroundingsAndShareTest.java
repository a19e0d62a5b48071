/*
 * Robolectric tests of a second-hand listing's detail screen, opened from the home tab in 海口. Its
 * address opens the surroundings map with a list of nearby places per category, and its share
 * button opens a sheet of platforms. Before each test the location is reset and set to 海口, and
 * after it location is turned off; the stub server runs for the whole class. The helpers open a
 * listing by scrolling the listings screen until its title appears, open the surroundings or the
 * share sheet, read the list's rows through its adapter, collect a dialog's texts and search
 * Robolectric's log.
 */
package com.evtavel.net.buz.maps;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A second-hand listing's surroundings on the map (探索周边: the places near it, of each category) and sharing the listing: the share
 * sheet, the platform's answer (the share stand-in: not installed) and a listing with no link.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingSurroundingsAndShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void inHaikou() {
        MapSteps.noLocation();
        MapSteps.inHaikou();
    }

    @After
    public void locationOff() {
        MapSteps.noLocation();
    }

    @Test
    public void theUserExploresAroundAListing() throws Exception {
        ExploreAroundActivity explore = explore();
        ListView list = explore.findViewById(R.id.bottomListView_explore_around_activity);

        MapView map = MapSteps.map(explore);
        MapStatus status = map.getMap().getMapStatus();
        // The map starts on the listing's point at zoom 16.
        assertEquals(20.0255, status.target.latitude, 1e-6);
        assertEquals(110.3230, status.target.longitude, 1e-6);
        assertEquals(16f, status.zoom, 0);
        assertTrue(TestApp.visibleTexts(explore).containsAll(Arrays.asList("周边", "公交", "楼盘", "医院", "银行", "购物")));

        // the first tab, 周边: every place within 5 km of the listing's point, nearest first, each with its marker
        List<String> around = rows(list);
        // last starts at 0, so the first place only has to lie within 5000 m; each later one must
        // be no nearer than the one before it.
        double last = 0;
        for (int i = 0; i < list.getCount(); i++) {
            // Distance in metres from the map's centre to the place, from the map SDK's
            // DistanceUtil.
            double distance = DistanceUtil.getDistance(status.target, ((PoiInfo) list.getItemAtPosition(i)).location);
            assertTrue(last <= distance && distance <= 5000);
            last = distance;
        }
        // One marker per row plus one more; 6 rows would mean 7 markers.
        assertEquals(1 + around.size(), MapSteps.markers(map).size());

        // the projects within 5 km, nearest first, each with its distance and its marker: 周边 listed them among others
        MapSteps.click(explore, "楼盘");
        // Waits for the rows to differ from those of 周边, since the new category's rows arrive
        // later.
        TestApp.waitFor(() -> !rows(list).equals(around));
        List<String> projects = rows(list);
        // Under a kilometre the distance is in 米; from a kilometre on it is in 公里 with two
        // decimals, as in 1.35公里.
        assertEquals(Arrays.asList("国贸花园 0米", "国贸天地 213米", "滨海公馆 517米", "金牛新村 1.35公里",
                "金牛新城 1.40公里", "海甸湾 4.04公里"), projects);
        // Six projects plus the one extra marker make 7.
        assertEquals(7, MapSteps.markers(map).size());
        // 周边 lists every project and more places besides.
        assertTrue(around.containsAll(projects) && around.size() > projects.size());
    }

    @Test
    public void eachCategoryTabIsItsTitleAndLeavesTheListItsRoom() throws Exception {
        ExploreAroundActivity explore = explore();
        ListView list = explore.findViewById(R.id.bottomListView_explore_around_activity);
        TextView title = TestApp.find(explore.getWindow().getDecorView(), "楼盘");
        // The title text itself is touched, not the tab view around it.
        Reach.touch(explore, title);
        // the six projects within 5 km (周边 listed more places)
        TestApp.waitFor(() -> rows(list).size() == 6 && rows(list).get(0).equals("国贸花园 0米"));
        // Runs 100 ms of main-looper time so layout is done before the heights are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the tab shows its title over its underline, nothing more
        View tab = (View) title.getParent();
        // The tab's height is exactly the title's plus the underline's, so the tab adds no height
        // of its own.
        assertEquals(title.getHeight() + tab.findViewById(R.id.view_bottom).getHeight(), tab.getHeight());
        // below it the list lays out the nearest project's row on screen
        View first = list.getChildAt(0);
        assertTrue(list.getHeight() > 0 && first.getHeight() > 0);
        assertEquals("国贸花园", ((TextView) first.findViewById(R.id.tvName_explore_around_list_item)).getText().toString());
    }

    /** The listing 国贸花园 三房 近万达 > its address: 探索周边, its list shown. */
    private static ExploreAroundActivity explore() throws Exception {
        SecondHouseDetailsActivity detail = openListing("国贸花园 三房 近万达");
        // the address is further down the page: the user scrolls to it, then touches it
        View address = detail.findViewById(R.id.houseAddress_second_house_details_activity);
        // Asks the enclosing views to scroll the whole address on screen at once (immediate is
        // true, so without animation) before it is touched.
        address.requestRectangleOnScreen(new Rect(0, 0, address.getWidth(), address.getHeight()), true);
        Reach.touch(detail, address);
        TestApp.settle(50);
        ExploreAroundActivity explore = TestApp.next(detail);
        ListView list = explore.findViewById(R.id.bottomListView_explore_around_activity);
        // Waits for the list to become visible before the caller reads it.
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE);
        return explore;
    }

    /** The list's rows: each place's name and distance. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter through getView(i, null, list), so every row counts, not only
        // those on screen; each is the name, a space, then the distance.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvName_explore_around_list_item)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvDistance_explore_around_list_item)).getText());
        }
        return rows;
    }

    @Test
    public void theUserSharesAListingToAPlatform() throws Exception {
        SecondHouseDetailsActivity detail = openListing("国贸花园 三房 近万达");
        Dialog share = openShare(detail);
        // Five platforms in order, then 取消.
        assertEquals(Arrays.asList("微信", "朋友圈", "微博", "QQ", "空间", "取消"), texts(share));

        MapSteps.click(share, "微信");
        // The sheet closes on the tap.
        assertFalse(share.isShowing());
        // Idling the main looper runs the platform's answer before the log is read.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("同步失败WEIXIN错误码：2008 错误信息：没有安装应用（WEIXIN 在此环境中不可用）"));
        // The failure answer only reaches the log: no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListingWithoutALinkIsNotShared() throws Exception {
        SecondHouseDetailsActivity detail = openListing("金牛新村 两房 自住");
        MapSteps.click(openShare(detail), "微信");
        // With no link a toast shows at once, and nothing is sent, so no 同步失败WEIXIN line may be
        // logged.
        assertEquals("分享链接不见了", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(logged("同步失败WEIXIN"));
    }

    /** Home (海口) > 二手房 > the listing. */
    private static SecondHouseDetailsActivity openListing(final String title) throws Exception {
        TestApp.grantPermissions();
        MainActivity main = TestApp.main();
        HomeCityTest.waitForCity(main, "海口");
        // R.id.icon2 on the home tab opens the list of listings.
        main.findViewById(R.id.icon2).performClick();
        final Activity list = TestApp.next(main);
        // Each check scrolls the whole list and looks for the title again, so a listing further
        // down is found once scrolled to or loaded.
        TestApp.waitFor(() -> {
            MapSteps.scrollAll(list);
            return TestApp.find(list.getWindow().getDecorView(), title) != null;
        });
        MapSteps.click(list, title);
        SecondHouseDetailsActivity detail = TestApp.next(list);
        MapSteps.waitForText(detail, title);
        return detail;
    }

    private static Dialog openShare(SecondHouseDetailsActivity detail) {
        detail.findViewById(R.id.imgFenXiang_second_house_details_activity).performClick();
        // The dialog is taken right after the click, before the looper runs; idling afterwards
        // lets the sheet finish showing.
        Dialog share = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        return share;
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first, in child order; any TextView subclass, such as a Button, adds its text too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A message containing text anywhere matches; log entries without a message are
            // skipped.
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
