/*
 * Checks, logged out, the four curated collections reached from icons on the new-house list.
 * collection walks from home to the 新房 icon, then to the chosen icon on the list, and returns
 * whatever activity opened. The test then checks each activity's class and the projects it shows,
 * starting again from home for each one.
 */
package com.evtavel.net.buz.house;

import android.app.Activity;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.BrandCollectionActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDiscountListActivity;
import com.evtavel.net.buz.activity.activity_house.RealEstateActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseRecommendListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The curated collections the new-house list's icons open. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseCollectionsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void loggedOut() {
        HouseFlow.loggedOut();
    }

    /** Home > 新房 > the list's icon. */
    static Activity collection(String icon) throws Exception {
        MainActivity main = HouseFlow.home();
        // Home is waited on until a project shows, so its data has loaded before the icon is
        // clicked.
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.icon1).performClick();
        Activity list = TestApp.next(main);
        // The list's icons are tapped by their labels, which must have loaded first.
        HouseFlow.waitForText(list, icon);
        HouseFlow.tap(list, icon);
        // The class of the returned activity is not checked here; each caller asserts it.
        return TestApp.next(list);
    }

    @Test
    public void brandsPicksHotProjectsAndSpecialsShowTheirProjects() throws Exception {
        Activity brands = collection("品牌馆");
        assertEquals(BrandCollectionActivity.class, brands.getClass());
        HouseFlow.waitForText(brands, "阳光地产");
        HouseFlow.waitForText(brands, "河畔置业");

        Activity picks = collection("编辑推荐");
        assertEquals(NewHouseRecommendListActivity.class, picks.getClass());
        HouseFlow.waitForText(picks, "河畔雅苑");

        Activity hot = collection("全国热盘");
        assertEquals(RealEstateActivity.class, hot.getClass());
        HouseFlow.waitForText(hot, "东湖别墅");

        Activity specials = collection("特价好房");
        assertEquals(NewHouseDiscountListActivity.class, specials.getClass());
        HouseFlow.waitForText(specials, "阳光花园");
        // The specials show one project while leaving out another that appears in the picks above.
        assertFalse(HouseFlow.texts(specials).contains("河畔雅苑"));
    }
}
