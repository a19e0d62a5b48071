package com.evtavel.net.buz.house;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.LandListActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.activity.house_list.OfficeStoreHouseListActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.activity.house_list.ZuHouseListActivity;
import com.evtavel.net.buz.community.Reach;
import com.umeng.socialize.Shared;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The listing lists the home page's icons open, each with its own kind
 * (厂房仓库: a tab each for 厂房, 仓库 and 土地).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListsTest {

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

    @After
    public void locationOff() {
        HouseUserSteps.noLocation();
    }

    static Activity openFromHome(int icon) throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(icon).performClick();
        return TestApp.next(main);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newHouseListShowsTheCitysProjectsInListAndGridAndOffersToShare() throws Exception {
        Activity list = openFromHome(R.id.icon1);
        assertEquals(NewHouseListActivity.class, list.getClass());
        HouseFlow.waitForText(list, "东湖别墅");
        List<String> texts = HouseFlow.texts(list);
        assertTrue(texts.contains("阳光花园"));
        assertTrue(texts.contains("72000元/㎡"));

        list.findViewById(R.id.iv_toListOrGrid).performClick();
        HouseFlow.waitForText(list, "河畔雅苑");

        list.findViewById(R.id.imgFenXiang1_new_house_details_activity00).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.share_layout).getVisibility());
        System.setProperty("evtavel.share", "WEIXIN");
        try {
            list.findViewById(R.id.ll_wx).performClick();
        } finally {
            System.clearProperty("evtavel.share");
        }
        // WeChat took the list of the chosen city (北京, initials bj)
        Shared shared = Shared.last();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("好房网-北京新房推荐", shared.title);
        assertTrue(shared.link, shared.link.startsWith("https://m.house-portal.example/bj/building?params="));

        // 分享 again, then 取消, touched: the panel closes
        Reach.touchOnScreen(list, "分享");
        Reach.touchOnScreen(list, "取消");
        assertEquals(View.GONE, list.findViewById(R.id.share_layout).getVisibility());
    }

    /**
     * On a phone, 新房 (the entry, touched) lists each project in its own row: its name and price as wide as the row, from
     * its left edge; 切换, touched, shows the project in the grid with its name, price and tags.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newHouseRowsShowNameAndPriceAcrossTheRow() throws Exception {
        MainActivity main = HouseFlow.home();
        Reach.touchOnScreen(main, "新房");
        Activity list = TestApp.next(main);
        JSONObject project = TestApp.records("communities", "name", "阳光花园").get(0);
        String price = project.getString("showPrice");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).containsAll(Arrays.asList("阳光花园", price)));
        View row = rowOf(list);
        // the row spans the list; its name and price span the row (the code sets the row's body 32 px into the left edge)
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        for (String text : new String[] {"阳光花园", price}) {
            TextView shown = TestApp.find(row, text);
            int[] at = new int[2];
            shown.getLocationOnScreen(at);
            assertEquals(text, 0, at[0]);
            assertEquals(text, row.getWidth(), shown.getWidth());
            assertEquals(text, 1, shown.getLineCount());
            assertTrue(text, shown.getHeight() > 0);
        }

        Reach.touchOnScreen(list, "切换");
        View cell = rowOf(list);
        assertTrue(cell != row);
        String tag = project.getJSONArray("label").getString(0);
        for (String text : new String[] {"阳光花园", price, tag}) {
            assertTrue(text, TestApp.find(cell, text).getHeight() > 0);
        }
    }

    /** A project row without a rank badge keeps no empty badge image. */
    @Test
    public void newHouseRowWithoutRankShowsNoBadge() throws Exception {
        Activity list = openFromHome(R.id.icon1);
        HouseFlow.waitForText(list, "阳光花园");
        assertEquals(View.GONE, rowOf(list).findViewById(R.id.iv_num).getVisibility());
    }

    /** The list's row that shows 阳光花园. */
    private static View rowOf(Activity list) {
        View row = TestApp.find(list.getWindow().getDecorView(), "阳光花园");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void secondHandListShowsOnlySecondHandHouses() throws Exception {
        Activity list = openFromHome(R.id.icon2);
        assertEquals(SecoundHouseListActivity.class, list.getClass());
        HouseFlow.waitForText(list, "五道口三居 学区房");
        List<String> texts = HouseFlow.texts(list);
        assertTrue(texts.contains("望京两居 南北通透"));
        assertFalse(texts.contains("整租 望京一居 拎包入住"));
    }

    @Test
    public void areaFilterAsksForTheChosenAreaAndListsOnlyItsHouses() throws Exception {
        final Activity list = openFromHome(R.id.icon2);
        HouseFlow.waitForText(list, "五道口三居 学区房");
        HouseFlow.tap(list, "区域");
        ((ListView) list.findViewById(R.id.areaList1_area_house)).performItemClick(null, 0, 0);
        // the menu's lists are as tall as the menu leaves them: their rows are tapped as a user scrolls to them
        HouseUserSteps.tapItem((ListView) list.findViewById(R.id.areaList2_area_house), "海淀");
        HouseUserSteps.tapItem((ListView) list.findViewById(R.id.areaList3_area_house), "五道口");
        list.findViewById(R.id.bt_Ok).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HouseFlow.shows(list, "望京两居 南北通透");
            }
        });
        HouseFlow.waitForText(list, "五道口三居 学区房");
    }

    @Test
    public void rentalListShowsWholeAndSharedRentals() throws Exception {
        Activity list = openFromHome(R.id.icon3);
        assertEquals(ZuHouseListActivity.class, list.getClass());
        HouseFlow.waitForText(list, "合租 五道口主卧");
        List<String> texts = HouseFlow.texts(list);
        assertTrue(texts.contains("整租 望京一居 拎包入住"));
        assertFalse(texts.contains("望京两居 南北通透"));
    }

    @Test
    public void officeAndShopListsShowTheirOwnKind() throws Exception {
        Activity offices = openFromHome(R.id.icon4);
        assertEquals(OfficeStoreHouseListActivity.class, offices.getClass());
        HouseFlow.waitForText(offices, "望京SOHO 整层办公");
        assertFalse(HouseFlow.texts(offices).contains("五道口临街旺铺"));

        Activity shops = openFromHome(R.id.icon5);
        HouseFlow.waitForText(shops, "五道口临街旺铺");
        assertFalse(HouseFlow.texts(shops).contains("望京SOHO 整层办公"));
    }

    @Test
    public void officeAndShopFiltersWithNoResultRecommendTheirKind() throws Exception {
        noneMatch(openFromHome(R.id.icon4), "望京SOHO 整层办公", "200㎡以下");
        noneMatch(openFromHome(R.id.icon5), "五道口临街旺铺", "100㎡以上");
    }

    /**
     * On a phone's screen 区域's lists and buttons lie inside its menu: 海淀 > 五道口 > 确定, touched, leave no office
     * listed but 去求租 over the recommended; the menu, opened again over them, takes 朝阳 > 望京 > 确定, which lists
     * the office of 望京.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void officeAreaFilterIsTouchedOnAPhone() throws Exception {
        MainActivity main = HouseFlow.home();
        main.findViewById(R.id.icon4).performClick();
        Activity offices = TestApp.next(main);
        TestApp.waitFor(() -> TestApp.visibleTexts(offices).contains("望京SOHO 整层办公"));

        touchAll(offices, "区域", "海淀", "五道口", "确定");
        TestApp.waitFor(() -> TestApp.visibleTexts(offices).contains("去求租"));

        // the 区域 tab reads the area chosen
        touchAll(offices, "五道口", "朝阳", "望京", "确定");
        TestApp.waitFor(() -> !TestApp.visibleTexts(offices).contains("去求租") && TestApp.visibleTexts(offices).contains("望京SOHO 整层办公"));
    }

    /**
     * 二手房's 区域 > 海淀 > 五道口 > 确定 leaves one home; 售价, touched, opens its menu over that one
     * row, and 区域, its tab reading 五道口, takes 朝阳 > 望京 > 确定, which lists 望京两居 and 望京新城's.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandMenusOpenOverOneHome() throws Exception {
        Activity list = secondHandList();

        touchAll(list, "区域", "海淀", "五道口", "确定");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("五道口三居 学区房"));
        assertFalse(TestApp.visibleTexts(list).contains("望京两居 南北通透"));
        touchAll(list, "售价");
        // its menu lies on the screen
        TextView unitPrice = TestApp.find(list.getWindow().getDecorView(), "单价");
        assertTrue(unitPrice != null && unitPrice.getGlobalVisibleRect(new Rect()));
        touchAll(list, "五道口", "朝阳", "望京", "确定");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("望京两居 南北通透"));
        assertTrue(TestApp.visibleTexts(list).contains("望京新城 南北两居"));
    }

    /** 二手房 > 售价 > 总价 500万以下 > 确定 leaves no home but 去求购 over the recommended; 售价 (its tab reading the choice) > 清空 lists every home again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandPriceCleanListsEveryHome() throws Exception {
        Activity list = secondHandList();
        List<String> homes = HouseFlow.textsOf(list.findViewById(R.id.house_detail_listView));

        touchAll(list, "售价");
        Reach.touchOnScreen(list, list.findViewById(R.id.listView2_menu_price_house_activity), "500万以下");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        touchAll(list, "确定");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("去求购"));
        touchAll(list, "500万以下", "清空");
        TestApp.waitFor(() -> !TestApp.visibleTexts(list).contains("去求购") && TestApp.visibleTexts(list).containsAll(homes));
    }

    /** 租房 > 户型 > 一居 > 确定 leaves only rentals of one room; 户型 (its tab reading 一居) > 清空 lists every rental again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void rentalRoomsCleanListsEveryRental() throws Exception {
        Activity list = openFromHome(R.id.icon3);
        Map<String, String> rentals = rows(list, R.id.rent_tvTitle, R.id.rent_tvIntroduce);

        touchAll(list, "户型", "一居", "确定");
        TestApp.waitFor(() -> !TestApp.visibleTexts(list).containsAll(rentals.keySet()));
        for (String rooms : rows(list, R.id.rent_tvTitle, R.id.rent_tvIntroduce).values()) {
            assertTrue(rooms, rooms.contains("1室"));
        }
        touchAll(list, "一居", "清空");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).containsAll(rentals.keySet()));
    }

    /** 二手房's rows read each home's area with its unit, as 租房's do: 望京两居's 89㎡. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandRowsReadTheAreaWithItsUnit() throws Exception {
        Activity list = secondHandList();
        JSONObject home = TestApp.records("listings", "title", "望京两居 南北通透").get(0);
        String introduce = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvIntroduce).get("望京两居 南北通透");
        assertEquals(home.getString("acreage") + home.getString("acreageUnit"), introduce.split("/")[0]);
    }

    /**
     * In 海口, located at 国贸: 二手房 > 附近 > 1km > 确定 lists the homes within 1km of the user, fewer than before;
     * 3km lists every home again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandNearbyListsTheHomesWithinTheDistance() throws Exception {
        HouseUserSteps.locatedIn("20.0258,110.3228", "海口市", "龙华区");
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_house).performClick();
        Reach.touchOnScreen(main, "二手房");
        Activity list = TestApp.next(main);
        Map<String, String> homes = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvIntroduce);

        touchAll(list, "附近", "1km", "确定");
        TestApp.waitFor(() -> !TestApp.visibleTexts(list).containsAll(homes.keySet()));
        Map<String, String> near = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvIntroduce);
        for (String title : homes.keySet()) {
            JSONObject home = TestApp.records("listings", "title", title).get(0);
            double metres = DistanceUtil.getDistance(new LatLng(20.0258, 110.3228),
                    new LatLng(home.getDoubleValue("latitude"), home.getDoubleValue("longitude")));
            assertEquals(title, metres <= 1000, near.containsKey(title));
        }
        touchAll(list, "1km", "3km", "确定");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).containsAll(homes.keySet()));
    }

    /** 二手房 > 售价: the 单价 grid's 不限, touched, is chosen: it reads in another colour than 总价's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandUnitPriceAnyIsTouched() throws Exception {
        Activity list = secondHandList();

        touchAll(list, "售价");
        View unitGrid = list.findViewById(R.id.listView1_menu_price_house_activity);
        Reach.touchOnScreen(list, unitGrid, "不限");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View totalGrid = list.findViewById(R.id.listView2_menu_price_house_activity);
        assertNotEquals(TestApp.find(totalGrid, "不限").getCurrentTextColor(), TestApp.find(unitGrid, "不限").getCurrentTextColor());
    }

    /**
     * 新房 > 价格 > 6-8万/㎡ > 确定 lists the projects whose 单价 (as their rows read it) lies within it; 排序 > 价格从低到高 orders
     * them up by it; 户型 > 三居 > 确定 leaves those of them with a 三居 plan (万科城市花园 has none).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newHouseListNarrowsByPriceAndRoomsAndOrdersByPrice() throws Exception {
        MainActivity main = HouseFlow.home();
        Reach.touchOnScreen(main, "新房");
        Activity list = TestApp.next(main);
        Map<String, String> before = rows(list, R.id.house_main_newHouse_tvName, R.id.house_main_newHouse_tvPrices);

        touchAll(list, "价格", "6-8万/㎡", "确定");
        Map<String, String> priced = rows(list, R.id.house_main_newHouse_tvName, R.id.house_main_newHouse_tvPrices);
        for (Map.Entry<String, String> row : before.entrySet()) {
            double unit = number(row.getValue());
            assertEquals(row.toString(), row.getValue().endsWith("元/㎡") && unit >= 60000 && unit <= 80000, priced.containsKey(row.getKey()));
        }
        assertTrue(priced.toString(), priced.size() > 1);

        touchAll(list, "排序", "价格从低到高");
        List<String> up = new ArrayList<>(priced.values());
        up.sort(Comparator.comparingDouble(HouseListsTest::number));
        assertEquals(up, new ArrayList<>(rows(list, R.id.house_main_newHouse_tvName, R.id.house_main_newHouse_tvPrices).values()));

        touchAll(list, "户型", "三居", "确定");
        assertEquals(Arrays.asList("河畔雅苑"), new ArrayList<>(rows(list, R.id.house_main_newHouse_tvName, R.id.house_main_newHouse_tvPrices).keySet()));
    }

    /** 新房 > 价格 > 6-8万/㎡ > 确定, then 地图 and back: the 价格 tab still reads 6-8万/㎡. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newHousePriceStillReadsAfterTheMap() throws Exception {
        MainActivity main = HouseFlow.home();
        Reach.touchOnScreen(main, "新房");
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "河畔雅苑");
        touchAll(list, "价格", "6-8万/㎡", "确定");
        list.findViewById(R.id.tvToMap_house_list).performClick();
        Activity map = TestApp.next(list);
        map.onBackPressed();
        HouseUserSteps.returnResult(list, map);
        HouseFlow.waitForText(list, "河畔雅苑");
        assertTrue(TestApp.visibleTexts(list).toString(), TestApp.visibleTexts(list).contains("6-8万/㎡"));
    }

    /**
     * 二手房 > 更多: 类型 reads above its grid, whose 三居, reached by finger, > 确定 lists the homes whose rows read 3室;
     * 更多 (its tab reading 三居) > 朝向 南 > 确定 those of them that read 南 as their orientation, and no others.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandMoreNarrowsByRoomsAndOrientation() throws Exception {
        Activity list = secondHandList();
        Map<String, String> before = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvIntroduce);

        touchAll(list, "更多");
        View grid = list.findViewById(R.id.gv04);
        Reach.touchOnScreen(list, grid, "三居");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView title = list.findViewById(R.id.tv04);
        Rect titleOnScreen = new Rect();
        Rect gridOnScreen = new Rect();
        assertTrue(title.getGlobalVisibleRect(titleOnScreen) && grid.getGlobalVisibleRect(gridOnScreen));
        assertEquals("类型", title.getText().toString());
        assertTrue(titleOnScreen.height() == title.getHeight() && titleOnScreen.bottom <= gridOnScreen.top);
        touchAll(list, "确定");
        Map<String, String> rooms = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvIntroduce);
        for (Map.Entry<String, String> row : before.entrySet()) {
            assertEquals(row.toString(), Arrays.stream(row.getValue().split("/")).anyMatch(part -> part.startsWith("3室")), rooms.containsKey(row.getKey()));
        }

        touchAll(list, "三居", "南", "确定");
        Map<String, String> after = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvIntroduce);
        for (Map.Entry<String, String> row : rooms.entrySet()) {
            assertEquals(row.toString(), Arrays.asList(row.getValue().split("/")).contains("南"), after.containsKey(row.getKey()));
        }
        assertTrue(rooms.keySet().containsAll(after.keySet()));
    }

    /** 租房 > 更多 > 方式 > 整租 > 确定 lists the rentals whose rows read 整租, and no others. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void rentalMoreNarrowsByMode() throws Exception {
        Activity list = openFromHome(R.id.icon3);
        Map<String, Boolean> whole = new LinkedHashMap<>();
        for (String title : rows(list, R.id.rent_tvTitle, R.id.rent_tvPrice).keySet()) {
            whole.put(title, HouseFlow.textsOf((View) TestApp.find(list.getWindow().getDecorView(), title).getParent()).contains("整租"));
        }
        assertTrue(whole.toString(), whole.containsValue(false));

        touchAll(list, "更多");
        Reach.touchOnScreen(list, list.findViewById(R.id.gv01), "整租");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        touchAll(list, "确定");
        Map<String, String> after = rows(list, R.id.rent_tvTitle, R.id.rent_tvPrice);
        for (Map.Entry<String, Boolean> row : whole.entrySet()) {
            assertEquals(row.toString(), row.getValue(), after.containsKey(row.getKey()));
        }
    }

    /** 二手房 > 售价 > 最低单价 60000, 最高单价 70000 > 确定 lists the homes whose rows read a 单价 within it, and no others. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondHandTypedUnitPriceListsTheHomesWithin() throws Exception {
        Activity list = secondHandList();
        Map<String, String> before = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvPriceDan);

        touchAll(list, "售价");
        ((EditText) list.findViewById(R.id.et_topPriceMin)).setText("60000");
        ((EditText) list.findViewById(R.id.et_topPriceMax)).setText("70000");
        touchAll(list, "确定");
        Map<String, String> after = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvPriceDan);
        for (Map.Entry<String, String> row : before.entrySet()) {
            double unit = number(row.getValue());
            assertEquals(row.toString(), unit >= 60000 && unit <= 70000, after.containsKey(row.getKey()));
        }
        assertTrue(before.keySet().containsAll(after.keySet()));
    }

    /**
     * In 海口, picked in the city list, 二手房 > 售价 > 单价 1.5-2万/㎡ > 确定 lists the homes whose rows read a 单价 within
     * it, and no others.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anotherCitysUnitPriceNarrowsItsHomes() throws Exception {
        // a user of their own: the server keeps the city the account chose
        TestApp.login("13950000046");
        MainActivity main = HouseFlow.home();
        HouseFlow.pickCity(main, "海口");
        HouseFlow.waitForText(main, "国贸花园 三房 近万达");
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        Map<String, String> before = rows(list, R.id.main_second_tvTitle, R.id.main_second_tvPriceDan);
        List<String> within = new ArrayList<>();
        before.forEach((title, unit) -> {
            if (number(unit) >= 15000 && number(unit) <= 20000) {
                within.add(title);
            }
        });
        assertTrue(before.toString(), !within.isEmpty() && within.size() < before.size());

        touchAll(list, "售价");
        Reach.touchOnScreen(list, list.findViewById(R.id.listView1_menu_price_house_activity), "1.5-2万/㎡");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        touchAll(list, "确定");
        TestApp.waitFor(() -> new ArrayList<>(rows(list, R.id.main_second_tvTitle, R.id.main_second_tvPriceDan).keySet()).equals(within));
    }

    /** The rows the list shows once loaded: each row's text of titleId with its text of valueId. */
    private static Map<String, String> rows(Activity list, int titleId, int valueId) throws Exception {
        Map<String, String> rows = new LinkedHashMap<>();
        TestApp.waitFor(() -> {
            rows.clear();
            collectRows(list.getWindow().getDecorView(), titleId, valueId, rows);
            return !rows.isEmpty();
        });
        return rows;
    }

    private static void collectRows(View view, int titleId, int valueId, Map<String, String> rows) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == titleId) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            rows.put(((TextView) view).getText().toString(), ((TextView) row.findViewById(valueId)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), titleId, valueId, rows);
            }
        }
    }

    /** The number a price reads ("65000元/㎡": 65000). */
    private static double number(String price) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(price);
        return m.find() ? Double.parseDouble(m.group()) : Double.NaN;
    }

    /** 首页 > 二手房, its homes listed. */
    private static Activity secondHandList() throws Exception {
        MainActivity main = HouseFlow.home();
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("望京两居 南北通透"));
        return list;
    }

    /** 二手房's 区域 > 不限 (an area without business areas) > 确定, then 地图: the map's 区域 menu opens without an empty third list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAreaWithoutBusinessAreasOpensNoThirdListOnTheMap() throws Exception {
        Activity list = secondHandList();
        touchAll(list, "区域", "不限", "确定");
        list.findViewById(R.id.tvToMap_house_list).performClick();
        Activity map = TestApp.next(list);
        View menu = map.findViewById(R.id.houseHeadMenuView_house_main_map_fragment);
        TestApp.waitFor(() -> TestApp.find(menu, "区域") != null);
        Reach.touchOnScreen(map, menu, "区域");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(TestApp.visibleTexts(map).contains("朝阳"));
        assertFalse(map.findViewById(R.id.area3_area_house).isShown());
    }

    /** In 天津, which has no project, 首页 > 新房 reads 没有符合的结果, with 为你推荐's projects below. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void emptyNewHouseListRecommendsProjects() throws Exception {
        HouseUserSteps.inTianjin();
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_house).performClick();
        Reach.touchOnScreen(main, "新房");
        Activity list = TestApp.next(main);
        String liked = TestApp.records("communities", "type", "6001").get(0).getString("name");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).containsAll(Arrays.asList("为你推荐", liked)));
        assertTrue(TestApp.visibleTexts(list).toString().contains("没有符合的结果"));
    }

    private static void touchAll(Activity list, String... texts) {
        for (String text : texts) {
            Reach.touchOnScreen(list, text);
            // the finger lifts: a list's row takes the tap once its pressed state has shown
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 面积 > the choice > 确定, touched: no listing matches, so the list heads with 去求租 and recommends the
     * listings of the row's kind and city, and no others.
     */
    private static void noneMatch(Activity list, String row, String acreage) throws Exception {
        HouseFlow.waitForText(list, row);
        HouseFlow.touch(list, "面积");
        HouseFlow.touch(list, acreage);
        HouseFlow.touch(list, "确定");
        HouseFlow.waitForText(list, "去求租");
        JSONObject listed = TestApp.records("listings", "title", row).get(0);
        List<String> rows = HouseFlow.textsOf(list.findViewById(R.id.house_detail_listView));
        assertEquals("去求租", rows.get(0));
        for (JSONObject home : TestApp.records("listings")) {
            boolean liked = listed.get("listType").equals(home.get("listType")) && listed.get("city").equals(home.get("city"));
            assertEquals(home.getString("title"), liked, rows.contains(home.getString("title")));
        }
    }

    @Test
    public void factoryListOpensFromTheIconGrid() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        HouseFlow.tap(main, "厂房仓库");
        Activity land = TestApp.next(main);
        assertEquals(LandListActivity.class, land.getClass());
        HouseFlow.waitForText(land, "大兴单层厂房 层高9米");

        // each tab lists its own kind
        List<String> warehouses = tabTexts(land, "仓库", "亦庄恒温仓库 可分租");
        assertFalse(warehouses.contains("大兴单层厂房 层高9米"));
        List<String> lands = tabTexts(land, "土地", "大兴工业用地 五十亩");
        assertFalse(lands.contains("亦庄恒温仓库 可分租"));
    }

    /** Taps the tab and waits for its page to show the row; the texts of that page. */
    private static List<String> tabTexts(Activity land, String tab, final String row) throws Exception {
        // the tab around its title takes the tap
        ((View) HouseFlow.textView(land, tab).getParent()).performClick();
        ViewPager pager = land.findViewById(R.id.viewpager);
        final View page = ((FragmentActivity) land).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()).getView();
        TestApp.waitFor(() -> HouseFlow.textsOf(page).contains(row));
        return HouseFlow.textsOf(page);
    }
}
