package com.evtavel.net.buz.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailMoreActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNearActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.ReportDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.util.Tool;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second-hand house's detail and its publisher's phone, a rental's detail,
 * following it, and reporting it as false; a villa's other listings under the 更多 filter; with the
 * rules they rest on (the follow toggle, the report form's checks, one report a listing).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsTest {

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

    /** Home > 租房 > the whole-flat rental; its page as large as the screen. */
    private static Activity rentalDetail() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.icon3).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "整租 望京一居 拎包入住");
        HouseFlow.tap(list, "整租 望京一居 拎包入住");
        Activity detail = TestApp.next(list);
        assertEquals(HouseDetailNormalActivity.class, detail.getClass());
        View screen = detail.getWindow().getDecorView();
        TestApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return TestApp.find(screen, "6500") != null;
        });
        return detail;
    }


    /** On a phone's screen, a finger on the rental's 收藏 follows it, and on 收藏 again unfollows it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void rentalDetailIsFollowedThenUnfollowed() throws Exception {
        TestApp.login("13900000017");
        Activity detail = rentalDetail();
        assertTrue(HouseFlow.texts(detail).contains("望京花园"));

        Reach.touchOnScreen(detail, "收藏");
        HouseFlow.waitForToast("已收藏");
        assertNotNull(StubServer.store().find("collects", "collectId", "311"));

        Reach.touchOnScreen(detail, "收藏");
        HouseFlow.waitForToast("已取消");
        assertNull(StubServer.store().find("collects", "collectId", "311"));
    }

    /** Home > 写字楼 > 望京SOHO 整层办公; its page as large as the screen, loaded. */
    private static Activity officeDetail() throws Exception {
        MainActivity main = HouseFlow.home();
        main.findViewById(R.id.icon4).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "望京SOHO 整层办公");
        HouseFlow.tap(list, "望京SOHO 整层办公");
        Activity detail = TestApp.next(list);
        View screen = detail.getWindow().getDecorView();
        TestApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return TestApp.find(screen, "望京SOHO 整层办公") != null;
        });
        return detail;
    }

    /** An office followed by a finger on its 收藏, opened again: it reads followed, so 收藏 unfollows it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFollowedOfficeOpensFollowed() throws Exception {
        TestApp.login("13900000021");
        Reach.touchOnScreen(officeDetail(), "收藏");
        HouseFlow.waitForToast("已收藏");

        Activity again = officeDetail();
        assertEquals(R.drawable.shoucanghong, shadowOf(((ImageView) again.findViewById(R.id.iv_house_detail_collection)).getDrawable()).getCreatedFromResId());
        Reach.touchOnScreen(again, "收藏");
        HouseFlow.waitForToast("已取消");
    }

    /** An office's 该楼盘附近房源: offices other than its building's; its 查看更多 opens the list holding them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anOfficesNearbyListingsOpenTheirList() throws Exception {
        Activity detail = officeDetail();
        View near = detail.findViewById(R.id.house_recommend02);
        ViewGroup rows = near.findViewById(R.id.house_tuijian_listView);
        TestApp.waitFor(() -> near.isShown() && rows.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.xiezilou_shangpu_tvHouseName)).getText().toString());
        }
        assertFalse(titles.contains("望京SOHO 整层办公"));

        Reach.touchOnScreen(detail, near, "查看更多");
        HouseDetailNearActivity list = TestApp.next(detail);
        for (String title : titles) {
            HouseUserSteps.waitForText(list, title);
        }
        assertFalse(HouseFlow.shows(list, "望京SOHO 整层办公"));
    }

    /** Home > 二手房 > 望京两居 南北通透; its page, loaded. */
    private static Activity secondHandDetail() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "望京两居 南北通透");
        HouseFlow.tap(list, "望京两居 南北通透");
        Activity detail = TestApp.next(list);
        assertEquals(SecondHouseDetailsActivity.class, detail.getClass());
        HouseFlow.waitForText(detail, "2室1厅");
        return detail;
    }

    @Test
    public void secondHandDetailShowsTheHouseAndDialsItsPublisher() throws Exception {
        Activity detail = secondHandDetail();
        List<String> texts = HouseFlow.texts(detail);
        assertTrue(texts.contains("560万"));
        assertTrue(texts.contains("望京花园"));
        assertTrue(texts.contains("王先生"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.view_footer_house_detail_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    /** A finger on the second-hand listing's 收藏: then among 我的 > 我的收藏, with the total its page reads. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSecondHandListingCollectedByItsWordIsAmongMyCollections() throws Exception {
        TestApp.login("13900000020");
        Activity detail = secondHandDetail();
        String total = ((TextView) detail.findViewById(R.id.housePrice_second_house_details_activity)).getText().toString();
        Reach.touchOnScreen(detail, "收藏");
        HouseFlow.waitForToast("已收藏");

        Activity collected = myCollections();
        HouseFlow.waitForText(collected, "望京两居 南北通透");
        assertTrue(HouseFlow.texts(collected).toString(), HouseFlow.texts(collected).contains(total));
    }

    /** 我的 > 我的收藏. */
    private static Activity myCollections() throws Exception {
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(300);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.collect_focus_ll).performClick();
        return TestApp.next(main);
    }

    /**
     * 我的 > 我的收藏 > the collected villa > 查看更多 of its community's listings > 更多: 朝向 南北. A
     * screen tall enough for every row, so the reload has no scrolling back to the top to do.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void theMoreFilterOfAVillasOtherListingsTakesAnOrientation() throws Exception {
        TestApp.login("13900000001");
        Tool.saveCityNameId("北京", "1");
        Activity collect = myCollections();
        HouseFlow.waitForText(collect, "玉泉山庄 独栋别墅");
        HouseFlow.tap(collect, "玉泉山庄 独栋别墅");
        Activity detail = TestApp.next(collect);
        HouseFlow.waitForText(detail, "玉泉山庄 联排别墅 带花园");
        HouseFlow.tap(detail, "查看更多");
        HouseDetailMoreActivity more = TestApp.next(detail);
        HouseFlow.waitForText(more, "玉泉山庄 双拼别墅 临湖");

        HouseFlow.tap(more, "更多");
        assertTrue(HouseFlow.texts(more).containsAll(Arrays.asList("朝向", "南北", "面积", "装修", "精装")));
        HouseFlow.tap(more, "南北");
        HouseFlow.tap(more, "确定");
        HouseFlow.waitForText(more, "玉泉山庄 双拼别墅 临湖");
        List<String> texts = HouseFlow.texts(more);
        assertTrue(texts.contains("朝向") && !texts.contains("更多"));
        // the villa whose page it is is not among its other listings
        assertFalse(texts.contains("玉泉山庄 独栋别墅"));
    }

    /**
     * A villa of 3室 I published in 玉泉山庄 joins the other listings on the page of a villa there I
     * follow; their 查看更多 > 户型 > 三居 > 确定 leaves the villas of three rooms: mine, not the others (4室 and more),
     * and that tab's 清空 lists them all again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPublishedVillaJoinsTheRecommendationsWhichTheMenusNarrow() throws Exception {
        TestApp.login("13900000001");
        Tool.saveCityNameId("北京", "1");
        JSONObject villa = JSON.parseObject("{\"type\": \"3041\", \"title\": \"玉泉山庄 新装独栋\", \"community\": \"玉泉山庄\", "
                + "\"communityId\": \"205\", \"city\": \"北京\", \"price\": \"1800\", \"acreage\": \"140\", \"roomStr\": \"3_2_2\", \"state\": 1}");
        villa.put("accId", UserInfoValue.getMyAccId());
        StubServer.store().add("publishedHouses", villa);
        Activity collect = myCollections();
        HouseFlow.waitForText(collect, "玉泉山庄 独栋别墅");
        HouseFlow.tap(collect, "玉泉山庄 独栋别墅");
        Activity detail = TestApp.next(collect);
        HouseFlow.waitForText(detail, "玉泉山庄 新装独栋");

        HouseFlow.touch(detail, "查看更多");
        HouseDetailMoreActivity more = TestApp.next(detail);
        HouseFlow.waitForText(more, "玉泉山庄 双拼别墅 临湖");
        for (String text : new String[]{"户型", "三居", "确定"}) {
            HouseFlow.touch(more, text);
        }
        TestApp.waitFor(() -> !HouseFlow.shows(more, "玉泉山庄 双拼别墅 临湖"));
        HouseFlow.waitForText(more, "玉泉山庄 新装独栋");

        // That tab's 清空 lists them all again.
        HouseFlow.touch(more, "三居");
        HouseFlow.touch(more, "清空");
        HouseFlow.waitForText(more, "玉泉山庄 双拼别墅 临湖");
    }

    /** 举报, further down the rental's page: the user scrolls to it and touches it. */
    private static ReportDetailActivity reportForm(Activity detail) throws Exception {
        Reach.touchOnScreen(detail, "举报");
        return TestApp.next(detail);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void falseListingIsReportedOnce() throws Exception {
        TestApp.login("13900000018");
        Activity detail = rentalDetail();
        ReportDetailActivity form = reportForm(detail);
        ((RadioButton) form.findViewById(R.id.rb_context2)).setChecked(true);
        form.findViewById(R.id.ok_btn).performClick();
        HouseFlow.waitForToast("举报成功");
        assertTrue(form.isFinishing());
        assertEquals(1, StubServer.store().records("reports").size());
        assertEquals("311", StubServer.store().records("reports").get(0).getString("id"));

        ReportDetailActivity again = reportForm(detail);
        ((RadioButton) again.findViewById(R.id.rb_context2)).setChecked(true);
        again.findViewById(R.id.ok_btn).performClick();
        HouseFlow.waitForToast("您已举报过该房源！");
        assertEquals(1, StubServer.store().records("reports").size());
    }

    @Test
    public void reportFormRefusesAWrongPhoneAndAnOtherReasonWithoutExplanation() throws Exception {
        TestApp.login("13900000019");
        ReportDetailActivity form = reportForm(rentalDetail());
        ((RadioButton) form.findViewById(R.id.rb_context7)).setChecked(true);
        form.findViewById(R.id.ok_btn).performClick();
        assertEquals("请添加补充说明", HouseFlow.toast());

        ((EditText) form.findViewById(R.id.feedbackET)).setText("图片与实际不符");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1390000");
        form.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入正确的手机号", HouseFlow.toast());
        assertEquals(0, StubServer.store().records("reports").size());
    }
}
