package com.evtavel.net.buz.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.ReportDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13, 17 and 18: a second-hand house's detail and its publisher's phone, a rental's detail,
 * following it, and reporting it as false; with the rules
 * they rest on (the follow toggle, the report form's checks, one report a listing).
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

    /** Home > 租房 > the whole-flat rental. */
    private static Activity rentalDetail() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.icon3).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "整租 望京一居 拎包入住");
        HouseFlow.tap(list, "整租 望京一居 拎包入住");
        Activity detail = TestApp.next(list);
        assertEquals(HouseDetailNormalActivity.class, detail.getClass());
        HouseFlow.waitForText(detail, "6500");
        return detail;
    }


    @Test
    public void rentalDetailIsFollowedThenUnfollowed() throws Exception {
        TestApp.login("13900000017");
        Activity detail = rentalDetail();
        assertTrue(HouseFlow.texts(detail).contains("望京花园"));

        detail.findViewById(R.id.iv_house_detail_collection).performClick();
        HouseFlow.waitForToast("已收藏");
        assertNotNull(StubServer.store().find("collects", "collectId", "311"));

        detail.findViewById(R.id.iv_house_detail_collection).performClick();
        HouseFlow.waitForToast("已取消");
        assertNull(StubServer.store().find("collects", "collectId", "311"));
    }

    @Test
    public void secondHandDetailShowsTheHouseAndDialsItsPublisher() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "望京两居 南北通透");
        HouseFlow.tap(list, "望京两居 南北通透");
        Activity detail = TestApp.next(list);
        assertEquals(SecondHouseDetailsActivity.class, detail.getClass());
        HouseFlow.waitForText(detail, "2室1厅");
        List<String> texts = HouseFlow.texts(detail);
        assertTrue(texts.contains("560"));
        assertTrue(texts.contains("望京花园"));
        assertTrue(texts.contains("王先生"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.view_footer_house_detail_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    private static ReportDetailActivity reportForm(Activity detail) throws Exception {
        detail.findViewById(R.id.jubao_clickView).performClick();
        return TestApp.next(detail);
    }

    @Test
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
