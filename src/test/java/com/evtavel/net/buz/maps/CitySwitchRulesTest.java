/*
 * Robolectric tests of when the home tab's city follows the device's location. The stub server
 * runs once for the class, and location is turned off before and after each test. Each test
 * launches MainActivity several times in order, moving the location and the clock with MapSteps in
 * between, and reads the city text or the latest dialog after each launch. What is checked is how
 * an earlier launch's choice, refusal or hand-picked city changes the next one.
 */
package com.evtavel.net.buz.maps;

import android.content.Intent;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.util.LocalValue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * When the home tab follows the located city: the offer to switch, a city chosen by hand, and
 * starting without a location.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySwitchRulesTest {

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
    public void theSwitchIsOfferedOnceForANewPlaceAndNeverForTheCurrentCity() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity first = TestApp.main();
        HomeCityTest.waitForCity(first, "海口");
        // Each launch is finished before the next TestApp.main, so only the newest home tab is
        // read.
        first.finish();

        MapSteps.inSanya();
        MapSteps.aMinutePasses();
        MainActivity declined = TestApp.main();
        // Refusing with 否 keeps 海口 as the city.
        MapSteps.click(HomeCityTest.waitForDialog(), "否");
        HomeCityTest.waitForCity(declined, "海口");
        declined.finish();

        // Clearing Robolectric's dialog record means the null check below can only see a dialog
        // from this launch.
        ShadowDialog.reset();
        MainActivity again = TestApp.main();
        HomeCityTest.waitForCity(again, "海口");
        // Still in 三亚, the next launch asks nothing: the refusal holds for that place.
        assertNull("declined for this place already", ShadowDialog.getLatestDialog());
        again.finish();

        MapSteps.inHaikou();
        MapSteps.aMinutePasses();
        MainActivity back = TestApp.main();
        HomeCityTest.waitForCity(back, "海口");
        // Back in 海口, which is already the city shown, there is no offer either.
        assertNull("located in the current city", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCityChosenByHandHoldsForEightHoursAgainstTheLocatedOne() throws Exception {
        TestApp.grantPermissions();
        MapSteps.inHaikou();
        MainActivity main = TestApp.main();
        HomeCityTest.waitForCity(main, "海口");
        main.findViewById(R.id.house_main_view_city).performClick();
        ChoiceCityActivity cities = TestApp.next(main);
        MapSteps.waitForText(cities, "北京");
        MapSteps.click(cities, "北京");
        HomeCityTest.waitForCity(main, "北京");
        main.finish();

        MainActivity soon = TestApp.main();
        HomeCityTest.waitForCity(soon, "北京");
        // Lets pending answers come in, so a later location answer has had its chance to replace
        // 北京 before the check.
        MapSteps.waitForAnswers();
        assertEquals("北京", ((TextView) soon.findViewById(R.id.house_main_tv_city)).getText().toString());
        soon.finish();

        // nine hours later: the choice's time, as the app keeps it, is that far back
        LocalValue.saveCommonString("CITY_SELECTED_TIME", "" + (System.currentTimeMillis() - 9 * 3600 * 1000L));
        // The stored time is 9 × 3600 × 1000 = 32,400,000 ms back, one hour past the eight-hour
        // hold, so this launch goes back to the located 海口.
        MainActivity later = TestApp.main();
        HomeCityTest.waitForCity(later, "海口");
    }

    @Test
    public void withoutALocationACityChosenBeforeIsKept() throws Exception {
        TestApp.grantPermissions();
        MainActivity first = TestApp.main();
        // With no location the first launch opens the city list by itself; 三亚 is picked there.
        MapSteps.click(HomeCityTest.nextScreen(first), "三亚");
        HomeCityTest.waitForCity(first, "三亚");
        first.finish();

        MainActivity next = TestApp.main();
        HomeCityTest.waitForCity(next, "三亚");
        MapSteps.waitForAnswers();
        Intent started;
        // Takes every activity start Robolectric recorded for this launch; none may be the city
        // list, since the earlier choice has to be used without asking again.
        while ((started = shadowOf(next).getNextStartedActivity()) != null) {
            // An intent with no component is compared as null, so it passes rather than throwing
            // on getComponent().
            assertNotEquals("the city list is not opened again", ChoiceCityActivity.class.getName(),
                    started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
