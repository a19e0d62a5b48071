/*
 * Drives the place picker through the app's own screens, from login through the forms, and checks
 * the map's centre and zoom, the listed places and what the tapped place hands back to the form.
 * The stub server runs once for the whole class, and each test logs in with its own mobile number.
 * The device's fix comes from the properties that MapSteps sets, and these are cleared around
 * every test. A test therefore has a location only if it sets one itself.
 */
package com.evtavel.net.buz.maps;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.core.PoiInfo;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.FunLocationActivity;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a place on the map for a new moment (发布时刻 > 位置) and for an activity (发布活动 >
 * 位置): the picker centres on the user and lists the places the map search finds there, nearest
 * first, or around the place a keyword names; the place tapped goes back to the form. Without a
 * location it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {

    /**
     * One server serves every test in the class, so any state a test leaves on it is still there
     * for the tests that run after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /**
     * Clearing before each test leaves the no-location test without a fix. Clearing after each
     * test keeps a fix, or a running location client, from reaching later tests in the same
     * process.
     */
    @Before
    @After
    public void locationOff() {
        MapSteps.noLocation();
    }

    @Test
    public void theMomentPickerCentresOnTheUserAndSearchesThePlacesThere() throws Exception {
        // The Haikou fix is 20.0440,110.3250, which are the exact figures assertCentredOnTheUser
        // checks.
        MapSteps.inHaikou();
        IMomentReleaseActivity release = momentForm("13900004601");
        LocationActivity picker = TestApp.next(release);
        // mDatas fills only once the map search has answered, so the test polls until it holds
        // something.
        TestApp.waitFor(() -> !picker.mDatas.isEmpty());
        assertCentredOnTheUser(picker);
        // Only the first three places are compared, in order, so more may follow. subList throws
        // if fewer than three came back.
        assertEquals(Arrays.asList("万绿园", "海口市人民医院", "海口滨海学校"), names(picker).subList(0, 3));

        MapSteps.click(picker, "海口市人民医院");
        // Hands the picker's set result code and intent to the form's result handling, as
        // finishing the picker would.
        shadowOf(release).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("海口市人民医院", release.tvLocation.getText().toString());
        // 20.0530 is the picked place's latitude, not the user's 20.0440, so the form kept the
        // place's own coordinates.
        assertEquals(20.0530, release.locationJson.getDouble("latitude"), 1e-6);
        assertEquals("海口", release.locCity);
    }

    @Test
    public void theActivityPickerSearchesTheActivitysCity() throws Exception {
        MapSteps.inHaikou();
        MainActivity main = loggedIn("13900004603");
        // Collections, the empty activities tab, its 发布 button, the menu, then the release form's
        // location entry.
        main.findViewById(R.id.collect_focus_ll).performClick();
        Activity collected = TestApp.next(main);
        MapSteps.click(collected, "活动");
        MapSteps.waitForText(collected, "您还没有收藏活动");
        View empty = TestApp.find(collected.getWindow().getDecorView(), "您还没有收藏活动");
        ((View) empty.getParent()).findViewById(R.id.fabu_tv).performClick();
        Activity activities = TestApp.next(collected);
        activities.findViewById(R.id.right_imom_menu_iv).performClick();
        Activity release = TestApp.next(activities);
        release.findViewById(R.id.ll_func_release7).performClick();
        FunLocationActivity picker = TestApp.next(release);
        TestApp.waitFor(() -> !picker.mDatas.isEmpty());
        // The keyword box opens holding the city of the activity.
        assertEquals("海口", ((EditText) picker.findViewById(R.id.et_location_content)).getText().toString());
        assertCentredOnTheUser(picker);

        ((EditText) picker.findViewById(R.id.et_location_content)).setText("国贸");
        picker.findViewById(R.id.tv_location_serach).performClick();
        // The first entry changes from a nearby place to the keyword's hit, and the list is
        // already non-empty from the earlier wait.
        TestApp.waitFor(() -> "国贸花园".equals(picker.mDatas.get(0).name));
        MapStatus status = MapSteps.map(picker).getMap().getMapStatus();
        // 20.0255,110.3230 is not the user's fix, so the map has moved to the hit.
        assertEquals(20.0255, status.target.latitude, 1e-6);
        assertEquals(110.3230, status.target.longitude, 1e-6);
        assertEquals(Arrays.asList("国贸花园", "国贸公交站", "国贸健身会所"), names(picker).subList(0, 3));
        assertEquals("海口", picker.curCity);
    }

    /** 发布时刻 > 位置, a keyword searched: the places it names stay listed once the map has moved to the first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theMomentPickersKeywordHitsStayListed() throws Exception {
        MapSteps.inHaikou();
        LocationActivity picker = TestApp.next(momentForm("13900004604"));
        TestApp.waitFor(() -> !picker.mDatas.isEmpty());
        // Lets the picker's first map moves play out before the keyword search.
        TestApp.settle(300);

        ((EditText) picker.findViewById(R.id.et_location_content)).setText("金牛");
        picker.findViewById(R.id.tv_location_serach).performClick();
        TestApp.waitFor(() -> picker.mDatas.get(0).name.contains("金牛"));
        // Gives the map time to move to the first hit after the search, so the checks below see
        // the list as it stands afterwards.
        TestApp.settle(300);
        for (PoiInfo place : picker.mDatas) {
            // A place passes if the keyword is in its name or its address; the message shows both.
            assertTrue(place.name + " " + place.address, (place.name + place.address).contains("金牛"));
        }
        MapStatus status = MapSteps.map(picker).getMap().getMapStatus();
        assertEquals(picker.mDatas.get(0).location.latitude, status.target.latitude, 1e-6);
        assertEquals(picker.mDatas.get(0).location.longitude, status.target.longitude, 1e-6);
    }

    @Test
    public void withoutALocationThePickerSaysItFailed() throws Exception {
        // No fix is set here, so the picker's request fails.
        TestApp.next(momentForm("13900004602"));
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> names(LocationActivity picker) {
        List<String> names = new ArrayList<>();
        for (PoiInfo place : picker.mDatas) {
            names.add(place.name);
        }
        return names;
    }

    private static void assertCentredOnTheUser(LocationActivity picker) {
        MapStatus status = MapSteps.map(picker).getMap().getMapStatus();
        // The zoom must be exactly 18, since the delta is 0.
        assertEquals(20.0440, status.target.latitude, 1e-6);
        assertEquals(110.3250, status.target.longitude, 1e-6);
        assertEquals(18f, status.zoom, 0);
    }

    /** Logged in, on the mine tab (what the home tab opened on its own is left aside). */
    private static MainActivity loggedIn(String mobile) throws Exception {
        TestApp.grantPermissions();
        TestApp.login(mobile);
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        MapSteps.waitForAnswers();
        // getNextStartedActivity removes the intent it returns, so the empty loop drains every
        // pending start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the city list, opened by the home tab when there is no location
        }
        return main;
    }

    /** Mine tab > my homepage > 发布 > 发布时刻, where 位置 has been tapped. */
    private static IMomentReleaseActivity momentForm(String mobile) throws Exception {
        MainActivity main = loggedIn(mobile);
        main.findViewById(R.id.head_ll).performClick();
        MeMainActivity me = TestApp.next(main);
        me.findViewById(R.id.view_me_main_pub).performClick();
        // 发布 opens a dialog; gotoMoment in it leads to the moment form.
        ShadowDialog.getLatestDialog().findViewById(R.id.gotoMoment).performClick();
        IMomentReleaseActivity release = TestApp.next(me);
        ((View) release.tvLocation.getParent()).performClick();
        return release;
    }
}
