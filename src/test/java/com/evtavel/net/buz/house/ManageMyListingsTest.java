/*
 * Drives the screen that lists the user's own published houses against the stub server, checking
 * both the app's screens and the server's stored record. myListings prepares each test in a fixed
 * order: city, login, one record seeded in the store's publishedHouses list, then the screen,
 * which is ready once the seeded title shows. The first test fetches that record once and checks
 * it after each confirmed action. The second test checks where the empty view lands once the only
 * listing is deleted.
 */
package com.evtavel.net.buz.house;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeSaleActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.community.Reach;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * My published listings from the mine tab: refresh one, take it down, edit it (its
 * details through the detail sub-form), delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageMyListingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @After
    public void locationOff() {
        // Runs after every test, so location stays off whatever the next test does.
        HouseUserSteps.noLocation();
    }

    @Test
    public void refreshTakeDownEditAndDeleteMyListing() throws Exception {
        MinePublishHouseActivity mine = myListings();
        // Only one listing is seeded, so index 0 is it; the later asserts read fields of this
        // object, so they see the server's changes only if the store updates this record in place.
        final JSONObject office = StubServer.store().records("publishedHouses").get(0);

        HouseUserSteps.tapText(mine, "刷新");
        HouseUserSteps.confirmDialog("确认刷新此房源？");
        HouseUserSteps.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Refreshing must move timeUpdate off the value myOfficeForSale seeded.
        assertNotEquals("2024-12-01 10:00:00", office.getString("timeUpdate"));

        HouseUserSteps.tapText(mine, "下架");
        HouseUserSteps.confirmDialog("确认下架该房源？");
        HouseUserSteps.waitFor(() -> "已下架".equals(ShadowToast.getTextOfLatestToast()));
        // The record was seeded with state 1; taking it down sets 0, and the row's button then
        // reads 上架 instead of 下架.
        assertEquals(0, office.getIntValue("state"));
        HouseUserSteps.waitForText(mine, "上架");

        HouseUserSteps.tapText(mine, "编辑");
        PublishOfficeSaleActivity form = TestApp.next(mine);
        // The edit form is ready once it shows the seeded address.
        HouseUserSteps.waitForText(form, "和平区南京路100号");
        form.findViewById(R.id.house_release_fangxingqing2).performClick();
        HouseReleasNewDetailsActivity details = TestApp.next(form);
        details.findViewById(R.id.ll_detail_fitment).performClick();
        // the fitment wheel: 精装, 简装, 毛坯
        HouseUserSteps.turnWheelAndConfirm(details, 1);
        // Choosing position 1 of the wheel ends up as fitment "2" on the record, checked below,
        // where it was seeded "1".
        details.findViewById(R.id.tv_detail_save).performClick();
        // Hands the detail form's result back to the publish form, because Robolectric does not
        // deliver activity results by itself.
        HouseUserSteps.returnResult(form, details);
        HouseUserSteps.tapText(form, "发布");
        MinePublishHouseActivity edited = HouseUserSteps.nextWhenOpened(form);
        assertEquals("2", office.getString("fitment"));

        // The edit leaves the title unchanged, so the reopened screen still finds the listing by
        // it.
        HouseUserSteps.waitForText(edited, "小白楼写字楼 精装整层出售");
        HouseUserSteps.tapText(edited, "删除");
        HouseUserSteps.confirmDialog("确认删除该房源？");
        // With the one seeded record deleted, the store's list must end up empty.
        HouseUserSteps.waitFor(() -> StubServer.store().records("publishedHouses").isEmpty());
    }

    /** 删除 on the only listing left shows the empty view where the list was. */
    @Test
    public void deletingMyLastListingShowsTheEmptyViewInTheListsPlace() throws Exception {
        MinePublishHouseActivity mine = myListings();
        View list = mine.findViewById(R.id.lv);
        int[] listAt = new int[2];
        // The list's position is taken before deleting, while the list is still showing.
        list.getLocationOnScreen(listAt);

        HouseUserSteps.tapText(mine, "删除");
        HouseUserSteps.confirmDialog("确认删除该房源？");
        HouseUserSteps.waitForText(mine, "您还没有发布过房源");
        int[] emptyAt = new int[2];
        HouseUserSteps.findText(mine, "您还没有发布过房源").getLocationOnScreen(emptyAt);
        // Only the vertical coordinate is compared: the empty text must start where the list
        // began.
        assertEquals(listAt[1], emptyAt[1]);
        assertFalse(list.isShown());
    }

    /** Logged in in Tianjin with my office for sale published, 我的 > 我的发布 once it shows. */
    private static MinePublishHouseActivity myListings() throws Exception {
        // Login comes before seeding because the record takes its accId from the logged-in user,
        // and seeding comes before opening the screen so its first load already finds the record.
        HouseUserSteps.inTianjin();
        TestApp.login("13800000029");
        myOfficeForSale();
        MinePublishHouseActivity mine = Reach.fromMine(R.id.pub_ll, MinePublishHouseActivity.class);
        HouseUserSteps.waitForText(mine, "小白楼写字楼 精装整层出售");
        return mine;
    }

    /** An office of mine for sale, as the server keeps it once published. */
    private static JSONObject myOfficeForSale() {
        // Passing true makes fastjson keep the keys in the order they are put.
        JSONObject office = new JSONObject(true);
        office.put("accId", UserInfoValue.getMyAccId());
        office.put("trade", "1");
        office.put("type", "2011");
        office.put("houseType1", "2");
        office.put("houseType2", "201");
        office.put("title", "小白楼写字楼 精装整层出售");
        office.put("price", "1800");
        office.put("priceUnit", "1");
        office.put("acreage", "600");
        office.put("community", "小白楼");
        office.put("city", "天津");
        office.put("cityId", "3");
        office.put("address", "和平区南京路100号");
        office.put("latitude", "39.12");
        office.put("longitude", "117.21");
        office.put("currentFloor", "12");
        office.put("totalFloor", "30");
        office.put("fitment", "1");
        office.put("faceTo", "2");
        office.put("yImg", "http://127.0.0.1/img/office1.jpg");
        office.put("img", "http://127.0.0.1/img/office1.jpg");
        office.put("contacts", "李先生");
        office.put("phone", "13800000029");
        office.put("describe", "整层出售，可分割");
        // State 1 is the listed state that the take-down moves to 0; timeUpdate and fitment are
        // the seeds the first test compares against.
        office.put("state", 1);
        office.put("timeUpdate", "2024-12-01 10:00:00");
        // Returns what the store gives back from add; myListings ignores it, and the tests fetch
        // the record from the store instead.
        return StubServer.store().add("publishedHouses", office);
    }
}
