package com.evtavel.net.buz.maps;

import android.app.Activity;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ListingMapAndShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void located() {
        MapSteps.inHaikou();
    }

    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        TestApp.grantPermissions();
        MainActivity main = TestApp.main();
        HomeCityTest.waitForCity(main, "海口");
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        TestApp.settle(2000);
        System.out.println("LIST " + TestApp.visibleTexts(list));
        MapSteps.click(list, "国贸花园 三房 近万达");
        Activity detail = TestApp.next(list);
        TestApp.settle(2000);
        System.out.println("DETAIL " + TestApp.visibleTexts(detail));
    }
}
