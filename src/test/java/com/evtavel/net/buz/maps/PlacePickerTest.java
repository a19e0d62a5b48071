package com.evtavel.net.buz.maps;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatus;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a place on the map for a new moment (发布时刻 > 位置) and for an activity (发布活动 >
 * 位置): the picker centres on the user and lists the places the map search finds there (the
 * search stand-in finds none); without a location it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {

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
    public void theMomentPickerCentresOnTheUserAndSearchesThePlacesThere() throws Exception {
        MapSteps.inHaikou();
        LocationActivity picker = momentPicker("13900004601");
        assertCentredOnTheUser(picker);
        assertEquals("没有检索到结果", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.mDatas.isEmpty());
    }

    @Test
    public void theActivityPickerSearchesTheActivitysCity() throws Exception {
        MapSteps.inHaikou();
        MainActivity main = loggedIn("13900004603");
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
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("海口", ((EditText) picker.findViewById(R.id.et_location_content)).getText().toString());
        assertCentredOnTheUser(picker);

        ShadowToast.reset();
        ((EditText) picker.findViewById(R.id.et_location_content)).setText("国贸");
        picker.findViewById(R.id.tv_location_serach).performClick();
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有检索到结果", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.mDatas.isEmpty());
    }

    @Test
    public void withoutALocationThePickerSaysItFailed() throws Exception {
        momentPicker("13900004602");
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    private static void assertCentredOnTheUser(LocationActivity picker) {
        MapStatus status = MapSteps.map(picker).getMap().getMapStatus();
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
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the city list, opened by the home tab when there is no location
        }
        return main;
    }

    /** Mine tab > my homepage > 发布 > 发布时刻 > 位置. */
    private static LocationActivity momentPicker(String mobile) throws Exception {
        MainActivity main = loggedIn(mobile);
        main.findViewById(R.id.head_ll).performClick();
        MeMainActivity me = TestApp.next(main);
        me.findViewById(R.id.view_me_main_pub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gotoMoment).performClick();
        IMomentReleaseActivity release = TestApp.next(me);
        ((View) release.tvLocation.getParent()).performClick();
        LocationActivity picker = TestApp.next(release);
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return picker;
    }
}
