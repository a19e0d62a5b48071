package com.evtavel.net.buz.house;

import android.app.Activity;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.house_list.OfficeStoreHouseListActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The house home page of the chosen city, and of the city the user switches to. */
@RunWith(RobolectricTestRunner.class)
public class HouseHomeTest {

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

    @Test
    public void homePageShowsTheCitysHeadlinesAndTopLists() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        List<String> texts = HouseFlow.texts(main);
        assertTrue(texts.contains("北京"));
        assertTrue(texts.contains("北京楼市五月成交回暖"));
        assertTrue(texts.contains("58000元/㎡"));
        assertTrue(texts.contains("河畔雅苑"));
        assertTrue(texts.contains("阳光花园 样板间实拍"));
        assertTrue(texts.contains("厂房仓库"));
        assertFalse(texts.contains("望京两居 南北通透"));
    }

    /** On a phone, a finger on 二手房, 租房 or 新房 lists the city's houses of that kind only. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnAKindListsTheHousesOfThatKind() throws Exception {
        MainActivity main = HouseFlow.home();
        List<String> projects = titles("communities", "name", "type", "6001");
        List<String> sales = titles("listings", "title", "listType", "3001");
        List<String> rents = titles("listings", "title", "listType", "3002");
        TestApp.waitFor(() -> TestApp.visibleTexts(main).containsAll(projects));

        // the tabs' words: the entries at the top say them too, and open the lists' pages
        Reach.touchOnScreen(main, main.findViewById(R.id.ll_second), "二手房");
        assertListed(main, sales, projects, rents);
        // a home's row reads its total, its price per ㎡ and its area with its unit, as the 二手房 list does
        com.alibaba.fastjson.JSONObject home = TestApp.records("listings", "title", sales.get(0)).get(0);
        assertTrue(TestApp.visibleTexts(main).containsAll(Arrays.asList(home.getString("price"),
                String.valueOf(Math.round(home.getDoubleValue("price") * 10000 / home.getDoubleValue("acreage"))))));
        assertTrue(TestApp.visibleTexts(main).stream().anyMatch(t -> t.startsWith(home.getString("acreage") + home.getString("acreageUnit") + "/")));
        Reach.touchOnScreen(main, main.findViewById(R.id.ll_rent), "租房");
        assertListed(main, rents, projects, sales);
        Reach.touchOnScreen(main, main.findViewById(R.id.ll_new), "新房");
        assertListed(main, projects, sales, rents);
    }

    /** On a phone, a finger on the entry 写字楼 opens the list of the city's offices. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheOfficeEntryOpensTheOfficeList() throws Exception {
        MainActivity main = HouseFlow.home();
        List<String> offices = titles("listings", "title", "listType", "2012");
        Reach.touchOnScreen(main, "写字楼");
        Activity list = TestApp.next(main);
        assertEquals(OfficeStoreHouseListActivity.class, list.getClass());
        TestApp.waitFor(() -> TestApp.visibleTexts(list).containsAll(offices));
    }

    /** The field of the stand-in server's records in 北京 of that kind. */
    private static List<String> titles(String collection, String field, String kindField, String kind) {
        List<String> titles = new ArrayList<>();
        for (com.alibaba.fastjson.JSONObject r : TestApp.records(collection, "city", "北京", kindField, kind)) {
            titles.add(r.getString(field));
        }
        assertFalse(titles.isEmpty());
        return titles;
    }

    private static void assertListed(MainActivity main, List<String> shown, List<String> other, List<String> another) {
        List<String> texts = TestApp.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(shown));
        assertTrue(texts.toString(), Collections.disjoint(texts, other) && Collections.disjoint(texts, another));
    }

    /** The headline shown opens its article: its title, date and source as stored. */
    @Test
    public void aHeadlineOpensItsArticle() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "北京楼市五月成交回暖");
        HouseFlow.tap(main, "北京楼市五月成交回暖");
        NewHouseNewsDetailActivity article = TestApp.next(main);
        HouseFlow.waitForText(article, "北京楼市五月成交回暖");
        com.alibaba.fastjson.JSONObject stored = StubServer.store().find("articles", "title", "北京楼市五月成交回暖");
        assertTrue(HouseFlow.texts(article).containsAll(Arrays.asList(stored.getString("source"), stored.getString("timeCreate"))));
    }

    @Test
    public void homePageFollowsTheCityChosenInThePicker() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.pickCity(main, "海口");

        HouseFlow.waitForText(main, "国贸花园 三房 近万达");
        List<String> texts = HouseFlow.texts(main);
        assertTrue(texts.contains("海口楼市一季度成交稳中有升"));
        assertFalse(texts.contains("阳光花园"));
        assertFalse(texts.contains("北京楼市五月成交回暖"));
    }
}
