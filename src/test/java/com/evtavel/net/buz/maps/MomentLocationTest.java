package com.evtavel.net.buz.maps;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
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

/**
 * Picking the place of a new moment on the map (发布时刻 > 位置): the picker centres on the user,
 * and lists the places the map search finds there (the search stand-in finds none).
 */
@RunWith(RobolectricTestRunner.class)
public class MomentLocationTest {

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
    public void thePickerCentresOnTheUserAndSearchesThePlacesThere() throws Exception {
        MapSteps.inHaikou();
        LocationActivity picker = openPicker("13900004601");
        MapStatus status = MapSteps.map(picker).getMap().getMapStatus();
        assertEquals(20.0440, status.target.latitude, 1e-6);
        assertEquals(110.3250, status.target.longitude, 1e-6);
        assertEquals(18f, status.zoom, 0);
        assertEquals("没有检索到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, picker.mDatas.size());
    }

    @Test
    public void withoutALocationThePickerSaysItFailed() throws Exception {
        openPicker("13900004602");
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    /** Logged in: Mine tab > my homepage > 发布 > 发布时刻 > 位置. */
    private static LocationActivity openPicker(String mobile) throws Exception {
        TestApp.grantPermissions();
        TestApp.login(mobile);
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(200);
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // what the home tab opened on its own (the city list without a location)
        }
        main.findViewById(R.id.head_ll).performClick();
        MeMainActivity me = TestApp.next(main);
        me.findViewById(R.id.view_me_main_pub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gotoMoment).performClick();
        IMomentReleaseActivity release = TestApp.next(me);
        ((View) release.tvLocation.getParent()).performClick();
        LocationActivity picker = TestApp.next(release);
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(picker.mDatas.isEmpty());
        return picker;
    }
}
