/*
 * Robolectric tests of the house map and the house-price map, both opened from the home tab after
 * the location is set. The tests wait for the markers drawn on the map SDK's MapView, tap down
 * through their levels, switch the kind of house and press the locate button. House markers are
 * compared in order as MapSteps.housePoints strings such as 龙华区/3, through waitForPoints. On the
 * price map, priceNearby and waitForCommunities count only price markers, leaving out the user's
 * own marker titled mySelf.
 */
package com.evtavel.net.buz.maps;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.util.Tool;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Finding houses on the map (地图找房): the markers the server's houses give at each zoom, the
 * kinds of house, and the locate button.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseMapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    @After
    public void locationOff() {
        MapSteps.noLocation();
    }

    @Test
    public void theUserFindsANewHouseOnTheMap() throws Exception {
        HouseMapActivity screen = openMap();
        MapView map = MapSteps.map(screen);
        // The city level: one marker per district, named with the number of houses after the
        // slash.
        waitForPoints(map, "龙华区/3", "美兰区/1");

        MapSteps.tapMarker(map, "龙华区");
        // The numbers add up level by level: 国贸/2 + 金牛岭/1 = 3 under 龙华区/3, and below, 国贸天地/1 +
        // 滨海公馆/1 = 2 under 国贸/2.
        waitForPoints(map, "国贸/2", "金牛岭/1");
        MapSteps.tapMarker(map, "国贸");
        waitForPoints(map, "国贸天地/1", "滨海公馆/1");

        // At the last level a tap opens the project's sheet with its price, area, address and
        // tags.
        MapSteps.tapMarker(map, "国贸天地");
        MapSteps.waitForText(screen, "国贸天地");
        List<String> shown = TestApp.visibleTexts(screen);
        // shown.toString() is the failure message, so a miss prints every visible text.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "国贸天地", "21000元/㎡", "面积：89-143㎡", "龙华区国贸路12号", "地铁", "学区")));
    }

    @Test
    public void eachHouseIsDrawnOnceAndAnEmptyAnswerKeepsTheMarkers() throws Exception {
        HouseMapActivity screen = openMap();
        final MapView map = MapSteps.map(screen);
        waitForPoints(map, "龙华区/3", "美兰区/1");

        // A 20 px drag brings answers for the moved map, yet the list must stay the same, with no
        // house drawn twice.
        MapSteps.drag(map, 20, 0);
        MapSteps.waitForAnswers();
        // The whole list is compared, so a second marker for the same district fails it.
        assertEquals(Arrays.asList("龙华区/3", "美兰区/1"), MapSteps.housePoints(map));

        // Three map widths away the answer is empty, and the markers drawn before must stay.
        MapSteps.drag(map, map.getWidth() * 3, 0);
        MapSteps.waitForAnswers();
        assertEquals(Arrays.asList("龙华区/3", "美兰区/1"), MapSteps.housePoints(map));
    }

    @Test
    public void anotherKindOfHouseShowsItsOwnHouses() throws Exception {
        HouseMapActivity screen = openMap();
        MapView map = MapSteps.map(screen);
        waitForPoints(map, "龙华区/3", "美兰区/1");

        // 租房 and 二手房 each draw a single house in 龙华区.
        MapSteps.click(screen, "租房");
        waitForPoints(map, "龙华区/1");
        MapSteps.click(screen, "二手房");
        waitForPoints(map, "龙华区/1");

        // down to 国贸花园: its sheet lists its houses for sale
        MapSteps.tapMarker(map, "龙华区");
        waitForPoints(map, "国贸/1");
        MapSteps.tapMarker(map, "国贸");
        waitForPoints(map, "国贸花园/1");

        MapSteps.tapMarker(map, "国贸花园");
        MapSteps.waitForText(screen, "3室2厅 118 南北");
        // 总价 its total, 单价 its unit price
        JSONObject house = TestApp.records("listings", "title", "国贸花园 三房 近万达").get(0);
        assertTrue(TestApp.visibleTexts(screen).containsAll(Arrays.asList(house.getString("totalPrice"), house.getString("unitPrice"))));
    }

    /** The user in 北京 opens 地图找房: 二手房 draws 北京's homes. */
    @Test
    public void theMapShowsTheHousesOfTheUsersCity() throws Exception {
        TestApp.grantPermissions();
        // The location is given as a latitude,longitude string with province, city and district;
        // the home tab shows 北京市 as 北京.
        MapSteps.locateAt("39.9945,116.4715", "北京市", "北京市", "朝阳区");
        MainActivity main = TestApp.main();
        HomeCityTest.waitForCity(main, "北京");
        MapSteps.click(main, "地图找房");
        HouseMapActivity screen = TestApp.next(main);
        MapSteps.click(screen, "二手房");
        waitForPoints(MapSteps.map(screen), "朝阳/3");
    }

    /** On a phone's screen each kind in the title is as wide as its text: 二手房, touched, draws the houses for sale. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aKindTouchedInTheTitleOnAPhoneSwitchesTheMap() throws Exception {
        HouseMapActivity screen = openMap();
        MapView map = MapSteps.map(screen);
        waitForPoints(map, "龙华区/3", "美兰区/1");

        // The kind is touched where it is drawn on screen, on the phone-sized screen set by
        // @Config.
        Reach.touchOnScreen(screen, "二手房");
        waitForPoints(map, "龙华区/1");
    }

    /** 查房价 > 查看更多 in 北京, then 定位 in 望京: the community there drawn, and its price on a tap. */
    @Test
    public void thePriceMapDrawsTheCommunitiesAroundTheUser() throws Exception {
        CheckHousePriceActivity screen = priceNearby("39.9945,116.4715", "北京市", "北京市", "朝阳区", "望京新城");
        // The visible texts are the failure message.
        assertTrue(TestApp.visibleTexts(screen).toString(), TestApp.visibleTexts(screen).contains("68000"));
    }

    /** 查房价 in 海口 lists 国贸花园; on its price map, 定位 at 国贸, 国贸花园 tapped shows its price record's average. */
    @Test
    public void thePriceMapOfHaikouShowsItsCommunitysPrice() throws Exception {
        CheckHousePriceActivity screen = priceNearby("20.0258,110.3228", "海南省", "海口市", "龙华区", "国贸花园");
        // The expected text is the priceSaleAvg3 field of the server's price record for 国贸花园.
        String average = TestApp.records("communityPriceDetails", "community", "国贸花园").get(0).getString("priceSaleAvg3");
        assertTrue(TestApp.visibleTexts(screen).toString(), TestApp.visibleTexts(screen).contains(average));
    }

    /**
     * The user at that place: 查房价 (its page listing the community) > 查看更多, then 定位: the
     * community near the user drawn, and tapped, its name shown.
     */
    private static CheckHousePriceActivity priceNearby(String latLng, String province, String city, String district,
                                                       String community) throws Exception {
        TestApp.grantPermissions();
        MapSteps.locateAt(latLng, province, city, district);
        MainActivity main = TestApp.main();
        // The home tab shows the city without 市: 海口市 is waited for as 海口.
        HomeCityTest.waitForCity(main, city.replace("市", ""));
        MapSteps.click(main, "查房价");
        Activity prices = TestApp.next(main);
        MapSteps.waitForText(prices, community);
        // 查看更多 on the price page opens the price map.
        prices.findViewById(R.id.price_see_ViewMore03).performClick();
        CheckHousePriceActivity screen = TestApp.next(prices);
        final MapView map = MapSteps.map(screen);
        // the city's price communities all lie in one district: one district marker
        waitForCommunities(map, 1);
        // the first moves' answers are in before the user locates (an old answer would draw its district again)
        MapSteps.waitForAnswers();

        // The locate control moves the map to the user; the wait below is for the single community
        // marker near the user.
        screen.findViewById(R.id.locParent_check_house_price_activity).performClick();
        List<Marker> near = waitForCommunities(map, 1);
        // Tapping that marker shows the community's name, the one the caller passed in.
        MapSteps.tap(map, near.get(0));
        MapSteps.waitForText(screen, community);
        return screen;
    }

    /** Waits for this many price markers (the user's own place is not one), and answers them. */
    private static List<Marker> waitForCommunities(final MapView map, final int count) throws Exception {
        // found is cleared and refilled on every check, so when the wait ends it holds the markers
        // of the check that passed.
        final List<Marker> found = new ArrayList<>();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found.clear();
                for (Marker marker : MapSteps.markers(map)) {
                    // Markers titled mySelf are never added, so the count is of price markers
                    // only.
                    if (!"mySelf".equals(marker.getTitle())) {
                        found.add(marker);
                    }
                }
                return found.size() == count;
            }
        });
        return found;
    }

    @Test
    public void theLocateButtonOffersTheCityTheUserIsIn() throws Exception {
        MainActivity main = located();
        // Located in 海口 first, then moved to 三亚 with a minute passed, so the locate button finds a
        // city other than the current one.
        MapSteps.inSanya();
        MapSteps.aMinutePasses();
        MapSteps.click(main, "地图找房");
        HouseMapActivity screen = TestApp.next(main);
        final MapView map = MapSteps.map(screen);
        waitForPoints(map, "龙华区/3", "美兰区/1");

        screen.findViewById(R.id.dingweiImg_house_map_fragment).performClick();
        Dialog offer = HomeCityTest.waitForDialog();
        // The offer names the current city 海口.
        assertTrue(TestApp.find(offer.getWindow().getDecorView(), "当前城市是海口") != null);
        MapSteps.click(offer, "切换到三亚");
        // After the switch, Tool.getCityName already returns 三亚, before the home tab is waited
        // for.
        assertEquals("三亚", Tool.getCityName());
        // Waits for the user's own marker, titled mySelf, to be drawn.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Marker marker : MapSteps.markers(map)) {
                    if ("mySelf".equals(marker.getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The zoom must be exactly 18 (delta 0); only the centre's latitude is given a 1e-6
        // tolerance.
        assertEquals(18f, map.getMap().getMapStatus().zoom, 0);
        assertEquals(18.2528, map.getMap().getMapStatus().target.latitude, 1e-6);
        HomeCityTest.waitForCity(main, "三亚");
    }

    @Test
    public void withoutALocationTheLocateButtonAsksForIt() throws Exception {
        // No location: the city comes from the list, and the locate button then has no location
        // and shows a toast asking for the location permission.
        TestApp.grantPermissions();
        MainActivity main = TestApp.main();
        ChoiceCityActivity cities = HomeCityTest.nextScreen(main);
        MapSteps.waitForText(cities, "海口");
        MapSteps.click(cities, "海口");
        HomeCityTest.waitForCity(main, "海口");
        MapSteps.click(main, "地图找房");
        HouseMapActivity screen = TestApp.next(main);
        waitForPoints(MapSteps.map(screen), "龙华区/3", "美兰区/1");

        screen.findViewById(R.id.dingweiImg_house_map_fragment).performClick();
        assertEquals("缺少位置信息，请开启定位权限", ShadowToast.getTextOfLatestToast());
    }

    /** The user in 海口 opens 地图找房 from the home tab. */
    private static HouseMapActivity openMap() throws Exception {
        MainActivity main = located();
        MapSteps.click(main, "地图找房");
        return TestApp.next(main);
    }

    private static MainActivity located() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity main = TestApp.main();
        HomeCityTest.waitForCity(main, "海口");
        return main;
    }

    /**
     * Waits until the house markers equal the expected strings in the same order. If the wait
     * throws an AssertionError, assertEquals compares the lists again, so the failure shows both
     * lists.
     */
    static void waitForPoints(final MapView map, String... points) throws Exception {
        final List<String> expected = Arrays.asList(points);
        try {
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(MapSteps.housePoints(map));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, MapSteps.housePoints(map));
        }
    }
}
