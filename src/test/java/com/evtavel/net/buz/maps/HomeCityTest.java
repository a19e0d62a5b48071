/*
 * Robolectric tests of the home tab's city: taken from the location, switched through the offer
 * dialog, picked in the city list or found by search, and the weather on the messages tab. The
 * stub server runs once for the class, and location is off before and after each test. The static
 * helpers at the end wait on the city text, the latest dialog, the next started activity and the
 * server's record of chosen cities. CitySwitchRulesTest, HouseMapTest and
 * ListingSurroundingsAndShareTest use some of these helpers as well.
 */
package com.evtavel.net.buz.maps;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.activity.activity_imom.SearchCityActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's city: located and offered when the user has moved, chosen in the city list
 * (also when no location can be had), found by name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCityTest {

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
    public void theHomeTabLocatesTheUserAndOffersTheCityTheyMovedTo() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity main = TestApp.main();
        waitForCity(main, "海口");
        // The first location after a start sets the city without any dialog.
        assertNull("the first fix is taken as it is", ShadowDialog.getLatestDialog());
        main.finish();

        MapSteps.inSanya();
        MapSteps.aMinutePasses();
        MainActivity later = TestApp.main();
        // Moving to 三亚 and letting a minute pass before the next launch brings up the offer to
        // switch.
        Dialog offer = waitForDialog();
        assertEquals("定位到您所在城市是三亚，是否切换到三亚",
                ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString());
        MapSteps.click(offer, "是");
        waitForCity(later, "三亚");
    }

    @Test
    public void withoutALocationTheCityListOpensAndTheChosenCityIsShown() throws Exception {
        TestApp.grantPermissions();
        MainActivity main = TestApp.main();
        // Without a location the home tab opens the city list by itself, after its answers arrive.
        ChoiceCityActivity cities = nextScreen(main);
        MapSteps.waitForText(cities, "海口");
        // The list's title reads 定位失败, and its back arrow is INVISIBLE, which hides it but keeps
        // its space.
        assertEquals("定位失败", cities.titleTv.getText().toString());
        assertEquals(View.INVISIBLE, cities.findViewById(R.id.left_iv).getVisibility());

        MapSteps.click(cities, "海口");
        // Picking a city finishes the list at once, before the home tab has updated.
        assertTrue(cities.isFinishing());
        waitForCity(main, "海口");
        // The server must have recorded the choice of 海口 with the cityId 46.
        assertChosenOnServer("海口", "46");
    }

    @Test
    public void theUserSwitchesToAnotherCityFromTheHomeTab() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity main = TestApp.main();
        waitForCity(main, "海口");

        main.findViewById(R.id.house_main_view_city).performClick();
        ChoiceCityActivity cities = TestApp.next(main);
        MapSteps.waitForText(cities, "北京");
        // Opened by hand while located, the list's title is 当前城市 and its city is the located 海口.
        assertEquals("当前城市", cities.titleTv.getText().toString());
        assertEquals("海口", cities.cityTv.getText().toString());

        MapSteps.click(cities, "北京");
        waitForCity(main, "北京");
        assertChosenOnServer("北京", "1");
    }

    @Test
    public void theUserFindsACityByItsName() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity main = TestApp.main();
        waitForCity(main, "海口");
        main.findViewById(R.id.house_main_view_city).performClick();
        ChoiceCityActivity cities = TestApp.next(main);
        MapSteps.waitForText(cities, "三亚");

        // R.id.view_choice opens the search screen.
        cities.findViewById(R.id.view_choice).performClick();
        SearchCityActivity search = TestApp.next(cities);
        ((EditText) search.findViewById(R.id.et_search)).setText("三");
        // Runs the main looper, so whatever the text change posted has run before 三亚 is looked
        // for.
        ShadowLooper.idleMainLooper();
        MapSteps.click(search, "三亚");
        // Picking a search result finishes the search screen at once.
        assertTrue(search.isFinishing());
        waitForCity(main, "三亚");
        assertChosenOnServer("三亚", "47");
    }

    @Test
    public void theMessagesTabShowsTheWeatherOfTheCity() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity main = TestApp.main();
        waitForCity(main, "海口");
        main.findViewById(R.id.main_tab_msg).performClick();
        // The wait is on the weather word; the degree and the date are read after it.
        MapSteps.waitForText(main, "雷阵雨");
        assertEquals("31℃", ((TextView) main.findViewById(R.id.tv_degree)).getText().toString());
        // The date line is today formatted with the pattern M月d日 EEEE in the China locale, so the
        // weekday is written out in that locale.
        assertEquals(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()),
                ((TextView) main.findViewById(R.id.tv_day)).getText().toString());
    }

    /**
     * Waits until the home tab's city text equals city; the view is looked up again on every
     * check.
     */
    static void waitForCity(final MainActivity main, final String city) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.equals(((TextView) main.findViewById(R.id.house_main_tv_city)).getText().toString());
            }
        });
    }

    /**
     * Waits for any dialog in Robolectric's record, then returns the latest one; after
     * ShadowDialog.reset only dialogs shown later count.
     */
    static Dialog waitForDialog() throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The screen the activity opens (after its answers arrive). */
    static <T extends Activity> T nextScreen(final Activity from) throws Exception {
        // peek leaves the intent in place, so TestApp.next can still take it afterwards.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return TestApp.next(from);
    }

    /**
     * Waits until the last record in the stub server's chosenCities store has this city name, then
     * checks that record's cityId. Only the newest record counts, so an earlier choice in the same
     * test cannot pass the check.
     */
    static void assertChosenOnServer(final String city, String cityId) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<JSONObject> chosen = StubServer.store().records("chosenCities");
                // isEmpty is checked first, so get(size - 1) is never reached on an empty list.
                return !chosen.isEmpty() && city.equals(chosen.get(chosen.size() - 1).getString("city"));
            }
        });
        // The list is read again here, because the one read inside the wait is not kept.
        List<JSONObject> chosen = StubServer.store().records("chosenCities");
        assertEquals(cityId, chosen.get(chosen.size() - 1).getString("cityId"));
    }
}
