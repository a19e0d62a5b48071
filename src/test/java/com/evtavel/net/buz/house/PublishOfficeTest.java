package com.evtavel.net.buz.house;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.ComPanelSelectAreaActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.HouseUserListActivity;
import com.evtavel.net.buz.activity.activity_house.LatLngLocationActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeRentActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeSaleActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new office for sale from the home tab's 发布: its building, the address picked on the
 * map around it, its details from the detail sub-form (floor, orientation, fitment), price, area,
 * title, description, contact and photos, published to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishOfficeTest {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
        HouseUserSteps.noLocation();
    }

    @Test
    public void aNewOfficeForSaleIsPublishedFromTheHomeTab() throws Exception {
        JSONObject office = officeForSale("13800000027");
        assertEquals("2011", office.getString("type"));
        assertEquals("天津环球金融中心", office.getString("community"));
        assertEquals("c10", office.getString("communityId"));
        assertEquals("和平区", office.getString("cityArea"));
        assertEquals("天津市和平区大沽北路2号", office.getString("address"));
        assertEquals("39.126", office.getString("latitude"));
        assertEquals("117.203", office.getString("longitude"));
        assertEquals("1|1|2|4", office.getString("currentFloor") + "|" + office.getString("totalFloor")
                + "|" + office.getString("faceTo") + "|" + office.getString("fitment"));
        assertEquals("环球金融中心 精装整层", office.getString("title"));
        assertEquals("2800", office.getString("price"));
        assertEquals("650", office.getString("acreage"));
        assertEquals("海河景观，整层交付", office.getString("describe"));
        assertEquals("孙经理", office.getString("contacts"));
        assertEquals("13800000027", office.getString("phone"));
        assertTrue(office.toJSONString(), String.valueOf(office.get("img")).contains("/stub/files/"));
    }

    /**
     * Another user finds the published office in the city's list, opens it,
     * sees its publisher and the publisher's listings; taken down, it leaves the list.
     */
    @Test
    public void anotherUserFindsAPublishedOfficeUntilItIsTakenDown() throws Exception {
        officeForSale("13800000127");
        TestApp.login("13800000128");
        Activity list = officesForSale();
        HouseFlow.waitForText(list, "环球金融中心 精装整层");
        HouseFlow.tap(list, "环球金融中心 精装整层");
        HouseDetailNormalActivity detail = TestApp.next(list);
        HouseFlow.waitForText(detail, "用户0127");
        assertTrue(detail.findViewById(R.id.view_footer_house_detail_chat).isShown());
        HouseFlow.tap(detail, "TA发布的房源");
        HouseUserListActivity theirs = TestApp.next(detail);
        HouseFlow.waitForText(theirs, "环球金融中心 精装整层");

        TestApp.login("13800000127");
        MinePublishHouseActivity mine = Reach.fromMine(R.id.pub_ll, MinePublishHouseActivity.class);
        HouseUserSteps.waitForText(mine, "环球金融中心 精装整层");
        HouseUserSteps.tapText(mine, "下架");
        HouseUserSteps.confirmDialog("确认下架该房源？");
        HouseUserSteps.waitFor(() -> "已下架".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = officesForSale();
        HouseFlow.waitForText(again, "没有符合的结果");
        assertFalse(HouseFlow.shows(again, "环球金融中心 精装整层"));
    }

    /**
     * An office to rent, paid 半年付 with an invoice: another user sees those terms on its detail,
     * and it under its publisher's 出租 listings, its row reading the fields it has.
     */
    @Test
    public void anOfficeToRentShowsItsTermsAndItsPublishersRentals() throws Exception {
        PublishOfficeRentActivity form = officeForm("13800000227", "出租");
        form.findViewById(R.id.house_release_chuzuxingqing).performClick();
        HouseReleasNewDetailsActivity terms = TestApp.next(form);
        HouseUserSteps.waitForText(terms, "出租详情");
        ((EditText) terms.findViewById(R.id.et_detail_price)).setText("120000");
        ((EditText) terms.findViewById(R.id.et_detail_acreage)).setText("650");
        terms.findViewById(R.id.ll_detail_payment).performClick();
        // the payment wheel: 押一付三, 押一付二, 押一付一, 半年付, ...
        HouseUserSteps.turnWheelAndConfirm(terms, 3);
        String payment = ((TextView) terms.findViewById(R.id.tv_detail_payment)).getText().toString();
        terms.findViewById(R.id.cb_detail_invoice).performClick();
        terms.findViewById(R.id.tv_detail_save).performClick();
        HouseUserSteps.returnResult(form, terms);
        publishOffice(form, "环球金融中心 整层出租");

        TestApp.login("13800000228");
        Activity list = offices();
        HouseFlow.waitForText(list, "环球金融中心 整层出租");
        HouseFlow.tap(list, "环球金融中心 整层出租");
        HouseDetailNormalActivity detail = TestApp.next(list);
        HouseFlow.waitForText(detail, payment);
        assertTrue(HouseFlow.shows(detail, "含发票"));
        HouseFlow.tap(detail, "TA发布的房源");
        HouseUserListActivity theirs = TestApp.next(detail);
        HouseFlow.waitForText(theirs, "环球金融中心 整层出租");
        // its row joins its kind, rooms and area: an office has only an area, no "null"
        assertTrue(HouseFlow.texts(theirs).toString(), HouseFlow.texts(theirs).contains("650"));
    }

    /** A shop published for sale at 520万 for 140㎡ (its form's row of the sale's details named as the page it opens): its row in 商铺 > 出售 reads 520万, its page its price, area and words. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aShopForSaleReadsItsPriceOnItsRowAndItsPage() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login("13800000327");
        FragmentActivity form = HouseUserSteps.publishForm("出售", "商铺", "住宅底商");
        placeAndAddress(form, "天津环球金融中心", "天津市和平区大沽北路2号");
        // the row of the sale's details reads the title of the page it opens
        TextView label = form.findViewById(R.id.house_release_tv_chushouxiangqingTag);
        form.findViewById(R.id.house_release_chuzuxingqing).performClick();
        HouseReleasNewDetailsActivity terms = TestApp.next(form);
        assertTrue(TestApp.visibleTexts(terms).toString(), TestApp.visibleTexts(terms).contains(label.getText().toString()));
        String price = "520", area = "140";
        ((EditText) terms.findViewById(R.id.et_detail_price)).setText(price);
        ((EditText) terms.findViewById(R.id.et_detail_acreage)).setText(area);
        terms.findViewById(R.id.tv_detail_save).performClick();
        HouseUserSteps.returnResult(form, terms);
        ((EditText) form.findViewById(R.id.house_release_et_title)).setText("金融中心 临街底商");
        ((EditText) form.findViewById(R.id.house_release_et_miaoshu)).setText("临街旺铺，人流密集");
        ((EditText) form.findViewById(R.id.house_release_et_name)).setText("周先生");
        HouseUserSteps.pickPhotos(form, R.id.house_release_noGridView, HouseUserSteps.photos("shop1"));
        HouseUserSteps.publish(form);

        Activity list = forSale(R.id.icon5);
        HouseFlow.waitForText(list, "金融中心 临街底商");
        assertTrue(HouseFlow.texts(list).toString(), HouseFlow.texts(list).contains(price + "万"));
        HouseFlow.tap(list, "金融中心 临街底商");
        HouseDetailNormalActivity detail = TestApp.next(list);
        HouseFlow.waitForText(detail, "临街旺铺，人流密集");
        assertTrue(HouseFlow.texts(detail).toString(), HouseFlow.texts(detail).containsAll(Arrays.asList(price, area)));
    }

    /**
     * An office published for sale in 北京, 800万 for 200㎡: 写字楼 > 出售 > 售价's 单价 grid reads 元/㎡, and a
     * range below its 单价 (the total over the area) leaves it out; the 总价 grid's range holding its total (万) lists it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anOfficeForSaleAnswersTheUnitAndTotalPriceGrids() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.grantPermissions();
        TestApp.login("13800000427");
        PublishOfficeSaleActivity form = HouseUserSteps.publishForm("出售", "写字楼", "纯写字楼");
        placeAndAddress(form, "阳光花园", "北京市朝阳区望京街1号");
        ((EditText) form.findViewById(R.id.house_release_et_shoujia2)).setText("800");
        ((EditText) form.findViewById(R.id.house_release_et_mianji)).setText("200");
        PublishResidentialTest.prove(form);
        publishOffice(form, "望京 精装半层");

        Activity list = HouseListsTest.openFromHome(R.id.icon4);
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("望京SOHO 整层办公"));
        for (String text : new String[]{"出租", "出售"}) {
            Reach.touchOnScreen(list, text);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("望京 精装半层"));
        // its 单价, 800万 over 200㎡, is 40000元/㎡; its total lies in 500-1000万
        choosePrice(list, "售价", R.id.listView1_menu_price_house_activity, "3万/㎡以下");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).toString().contains("没有符合的结果"));
        choosePrice(list, "3万/㎡以下", R.id.listView2_menu_price_house_activity, "500-1000万");
        TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("望京 精装半层"));
    }

    /** The price tab (reading its title), touched, the choice in the grid, 确定. */
    private static void choosePrice(Activity list, String tab, int grid, String choice) {
        Reach.touchOnScreen(list, tab);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Reach.touchOnScreen(list, list.findViewById(grid), choice);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Reach.touchOnScreen(list, "确定");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Home tab > 写字楼, its 出租 menu switched to 出售: the list. */
    private static Activity officesForSale() throws Exception {
        return forSale(R.id.icon4);
    }

    /** Home tab > the kind's icon (写字楼, 商铺), its 出租 menu switched to 出售: the list. */
    private static Activity forSale(int icon) throws Exception {
        Activity list = offices(icon);
        HouseFlow.tap(list, "出租");
        HouseFlow.tap(list, "出售");
        return list;
    }

    /** Home tab > 写字楼: the list, offices to rent. */
    private static Activity offices() throws Exception {
        return offices(R.id.icon4);
    }

    /** Home tab > the kind's icon (写字楼, 商铺): the list, to rent. */
    private static Activity offices(int icon) throws Exception {
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_house).performClick();
        main.findViewById(icon).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "出租");
        return list;
    }

    /**
     * Logged in with that number, a new office for sale from the home tab's 发布 in 天津: the
     * building, the address picked around it, its details, price, area, title, description,
     * contact and photos; the listing as the server keeps it.
     */
    private static JSONObject officeForSale(String mobile) throws Exception {
        PublishOfficeSaleActivity form = officeForm(mobile, "出售");
        ((EditText) form.findViewById(R.id.house_release_et_shoujia2)).setText("2800");
        ((EditText) form.findViewById(R.id.house_release_et_mianji)).setText("650");
        return publishOffice(form, "环球金融中心 精装整层");
    }

    /**
     * On a 发布 form of an office, shop or factory: the building or place picked by name, then the
     * address picked on the map around it, which lists the places the search finds by its name.
     */
    static void placeAndAddress(FragmentActivity form, String place, String address) throws Exception {
        ((View) form.findViewById(R.id.house_release_tv_xiaoqu).getParent()).performClick();
        ComPanelSelectAreaActivity places = TestApp.next(form);
        HouseUserSteps.waitForText(places, place);
        HouseUserSteps.tapText(places, place);
        HouseUserSteps.returnResult(form, places);
        ((View) form.findViewById(R.id.house_release_tv_dizhi).getParent()).performClick();
        LatLngLocationActivity map = TestApp.next(form);
        HouseUserSteps.waitForText(map, address);
        HouseUserSteps.tapText(map, address);
        HouseUserSteps.returnResult(form, map);
    }

    /**
     * Logged in with that number, a new office of the trade from the home tab's 发布 in 天津: the
     * building, the address picked around it and its details.
     */
    private static <T extends FragmentActivity> T officeForm(String mobile, String trade) throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login(mobile);
        T form = HouseUserSteps.publishForm(trade, "写字楼", "纯写字楼");
        HouseUserSteps.waitForText(form, "纯写字楼" + trade);
        placeAndAddress(form, "天津环球金融中心", "天津市和平区大沽北路2号");

        form.findViewById(R.id.house_release_fangxingqing2).performClick();
        HouseReleasNewDetailsActivity details = TestApp.next(form);
        HouseUserSteps.waitForText(details, "房源详情");
        details.findViewById(R.id.ll_detail_floor).performClick();
        HouseUserSteps.confirmPicker(details);
        details.findViewById(R.id.ll_detail_face_to).performClick();
        // the orientation wheel: 东, 南, 西, 北, ...
        HouseUserSteps.turnWheelAndConfirm(details, 1);
        details.findViewById(R.id.ll_detail_fitment).performClick();
        HouseUserSteps.turnWheelAndConfirm(details, 0);
        details.findViewById(R.id.tv_detail_save).performClick();
        HouseUserSteps.returnResult(form, details);
        assertEquals("第1层,共1层;朝南方向;精装",
                ((TextView) form.findViewById(R.id.house_release_tv_fangxingqing2)).getText().toString());

        return form;
    }

    /** The office's title, description, contact and photos, published: the listing as the server keeps it. */
    private static JSONObject publishOffice(FragmentActivity form, String title) throws Exception {
        ((EditText) form.findViewById(R.id.house_release_et_title)).setText(title);
        ((EditText) form.findViewById(R.id.house_release_et_miaoshu)).setText("海河景观，整层交付");
        ((EditText) form.findViewById(R.id.house_release_et_name)).setText("孙经理");
        HouseUserSteps.pickPhotos(form, R.id.house_release_noGridView, HouseUserSteps.photos("office1", "office2"));

        return HouseUserSteps.publish(form);
    }
}
