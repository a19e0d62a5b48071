/*
 * Robolectric tests that open listing screens from the home page by tapping views, poll until
 * expected text shows or disappears, and then check texts, on-screen positions, rows recorded by
 * the server or values stored on the device. The rent tests start from rentals(), which waits for
 * both rentals so that the filters act on a fully loaded list. waitUntilGone and
 * assertPricedByTheSquareMetre are shared checks that the tests call after navigation has settled.
 */
package com.evtavel.net.buz.house;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.HouseUserListActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.BusSeeHouseDetailsActivity;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The listing lists' rent and area filters, the shared rental's rooms, a publisher's listings, a
 * tour's page, and what the home page tells the server: a banner's tap and the city's launch ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingPagesTest extends LoggedOutTest {

    /** Home > 租房, both rentals shown. */
    private static Activity rentals() throws Exception {
        // The third home icon leads to the rental list. Waiting for both titles means a later
        // disappearance comes from a filter, not from a list that has not loaded yet.
        Activity list = HouseListsTest.openFromHome(R.id.icon3);
        HouseFlow.waitForText(list, "合租 五道口主卧");
        HouseFlow.waitForText(list, "整租 望京一居 拎包入住");
        return list;
    }

    /**
     * The inverse of HouseFlow.waitForText: TestApp.waitFor keeps calling the Callable until the
     * text is no longer shown anywhere in the activity.
     */
    private static void waitUntilGone(final Activity activity, final String text) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HouseFlow.shows(activity, text);
            }
        });
    }

    @Test
    public void rentalsNarrowByRentAndByADistrictWithAnyBusinessArea() throws Exception {
        Activity list = rentals();
        HouseFlow.tap(list, "租金");
        GridView rents = list.findViewById(R.id.listView1_menu_price_house_activity);
        // Picks the rent range by its grid position (the fourth item), not by its label.
        rents.performItemClick(null, 3, 0);
        View menu = rents;
        // Climbs from the grid to its enclosing PriceView so that bt_Ok is found inside this menu.
        // An activity-wide findViewById returns the first bt_Ok in the tree, which need not be
        // this menu's.
        while (!(menu instanceof PriceView)) {
            menu = (View) menu.getParent();
        }
        menu.findViewById(R.id.bt_Ok).performClick();
        // the loading view takes the list's place until the answer comes
        waitUntilGone(list, "合租 五道口主卧");
        // After the rent filter only the whole-flat rental remains, so the shared room had to
        // vanish first.
        HouseFlow.waitForText(list, "整租 望京一居 拎包入住");

        // Reopens an unfiltered list so the district filter is tested on its own, not combined
        // with the rent range.
        list = rentals();
        HouseFlow.tap(list, "区域");
        ((ListView) list.findViewById(R.id.areaList1_area_house)).performItemClick(null, 0, 0);
        // The district is chosen by its text, while the first and third levels are chosen by
        // position 0.
        HouseUserSteps.tapItem((ListView) list.findViewById(R.id.areaList2_area_house), "海淀");
        ((ListView) list.findViewById(R.id.areaList3_area_house)).performItemClick(null, 0, 0);
        list.findViewById(R.id.bt_Ok).performClick();
        // Filtering to 海淀 drops the 望京 rental and keeps the 五道口 one.
        waitUntilGone(list, "整租 望京一居 拎包入住");
        HouseFlow.waitForText(list, "合租 五道口主卧");
    }

    @Test
    public void sharedRentalShowsEachRoomWithItsPhotos() throws Exception {
        Activity list = rentals();
        HouseFlow.tap(list, "合租 五道口主卧");
        Activity detail = TestApp.next(list);
        assertEquals(HouseDetailNormalActivity.class, detail.getClass());
        // Waiting for 1/3 lets the page finish loading before its texts are read in one pass.
        HouseFlow.waitForText(detail, "1/3");
        List<String> texts = HouseFlow.texts(detail);
        assertTrue(texts.toString(), texts.contains("主卧"));
        assertTrue(texts.toString(), texts.contains("次卧"));
        assertTrue(texts.toString(), texts.contains("2400"));
    }

    /** On a phone's screen the listing's page keeps its publisher's bar below its body: a finger reaches TA发布的房源. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void publishersListingsOpenFromTheListing() throws Exception {
        Activity list = HouseListsTest.openFromHome(R.id.icon2);
        HouseFlow.waitForText(list, "望京两居 南北通透");
        HouseFlow.tap(list, "望京两居 南北通透");
        Activity detail = TestApp.next(list);
        View screen = detail.getWindow().getDecorView();
        TestApp.waitFor(() -> {
            // Each poll advances the main looper by 20 ms so that posted layout and network
            // callbacks run before the tree is searched again.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return TestApp.find(screen, "王先生") != null;
        });
        // 推荐房源: other homes than this one, each reading its price per ㎡ worked out from its own total and area
        ViewGroup recommended = detail.findViewById(R.id.secound_tuijianHouseView).findViewById(R.id.house_tuijian_listView);
        // The recommendations load after the page, so the loop below runs only once rows exist.
        TestApp.waitFor(() -> recommended.isShown() && recommended.getChildCount() > 0);
        for (int i = 0; i < recommended.getChildCount(); i++) {
            assertFalse(HouseFlow.textsOf(recommended.getChildAt(i)).contains("望京两居 南北通透"));
            assertPricedByTheSquareMetre(recommended.getChildAt(i));
        }
        Reach.touchOnScreen(detail, "TA发布的房源");
        HouseUserListActivity publisher = TestApp.next(detail);
        HouseFlow.waitForText(publisher, "望京两居 南北通透");
        ViewPager pages = publisher.findViewById(R.id.viewpager);
        // The publisher's pager holds the listing on its second page, not its first.
        assertFalse(HouseFlow.textsOf(pages.getChildAt(0)).contains("望京两居 南北通透"));
        assertTrue(HouseFlow.textsOf(pages.getChildAt(1)).contains("望京两居 南北通透"));
        // its row reads its price per ㎡ worked out from its total (万) and its area
        assertPricedByTheSquareMetre(TestApp.find(pages.getChildAt(1), "望京两居 南北通透"));
    }

    /** The home's row (around the view) reads its price per ㎡ worked out from its total (万) and its area. */
    private static void assertPricedByTheSquareMetre(View row) {
        // Climbs from the matched view until an ancestor holds the unit-price field, so any view
        // inside a row can be passed.
        while (row.findViewById(R.id.main_second_tvPriceDan) == null) {
            row = (View) row.getParent();
        }
        double total = Double.parseDouble(((TextView) row.findViewById(R.id.main_second_tvPriceZong)).getText().toString());
        // The area is the text before the first / or ㎡. For example, a total of 500 and an
        // introduction of 100㎡/... give 500 × 10000 / 100 = 50000, and the unit price must read
        // 50000.
        String area = ((TextView) row.findViewById(R.id.main_second_tvIntroduce)).getText().toString().split("[/㎡]")[0];
        assertEquals(String.valueOf(Math.round(total * 10000 / Double.parseDouble(area))),
                ((TextView) row.findViewById(R.id.main_second_tvPriceDan)).getText().toString());
    }

    @Test
    public void tourPageOpensFromTheTourList() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.house_main_seeHouse).performClick();
        Activity tours = TestApp.next(main);
        HouseFlow.waitForText(tours, "周六望京看房团");
        // findViewById returns the first matching view, so this taps the first tour in the list.
        tours.findViewById(R.id.nameParent_item_bus_see_house_fragment).performClick();
        BusSeeHouseDetailsActivity tour = TestApp.next(tours);
        HouseFlow.waitForText(tour, "望京地铁站A口");
        List<String> texts = HouseFlow.texts(tour);
        assertTrue(texts.toString(), texts.contains("12人报名"));
        assertTrue(texts.toString(), texts.contains("2030-06-02 09:00"));
        assertTrue(texts.toString(), texts.contains("待售"));
    }

    @Test
    public void bannerTapIsToldToTheServer() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        // Only the banner's image view is clicked; the banner container itself is not.
        main.findViewById(R.id.house_main_banner).findViewById(R.id.riv_img_house_details_viewpager).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once the stub server has stored any adClicks record whose ad_id is 1.
                return !TestApp.records("adClicks", "ad_id", "1").isEmpty();
            }
        });
    }

    @Test
    public void theCitysLaunchAdsAreKeptWhenTheCityChanges() throws Exception {
        // Permissions are granted before login so that the city picker and launch-ad loading are
        // not stopped by permission prompts.
        TestApp.grantPermissions();
        // a user of their own: the server keeps the city the account chose
        TestApp.login("13900000042");
        MainActivity main = HouseFlow.home();
        // Switching the city should replace the locally stored launch ads with that city's ads.
        HouseFlow.pickCity(main, "海口");
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the list stored under soufang_advlaunchlist and waits until its first ad
                // has id 902; a null or empty list keeps the wait going.
                List<HouseDefault.DataBean.AvdBean> ads = LocalValue.getSingleObject("soufang_advlaunchlist", HouseDefault.DataBean.AvdBean.class);
                return ads != null && !ads.isEmpty() && "902".equals(ads.get(0).id);
            }
        });
    }
}
