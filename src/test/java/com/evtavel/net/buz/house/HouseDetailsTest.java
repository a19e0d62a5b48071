package com.evtavel.net.buz.house;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.ReportDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 17 and 18: a rental's detail, following it, and reporting it as false; with the rules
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

    private static void waitForToast(final String text) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void rentalDetailIsFollowedThenUnfollowed() throws Exception {
        TestApp.login("13900000017");
        Activity detail = rentalDetail();
        assertTrue(HouseFlow.texts(detail).contains("望京花园"));

        detail.findViewById(R.id.iv_house_detail_collection).performClick();
        waitForToast("已收藏");
        assertEquals(1, StubServer.store().records("collects").size());
        assertEquals("311", String.valueOf(StubServer.store().records("collects").get(0).get("collectId")));

        detail.findViewById(R.id.iv_house_detail_collection).performClick();
        waitForToast("已取消");
        assertEquals(0, StubServer.store().records("collects").size());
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
        waitForToast("举报成功");
        assertTrue(form.isFinishing());
        assertEquals(1, StubServer.store().records("reports").size());
        assertEquals("311", StubServer.store().records("reports").get(0).getString("id"));

        ReportDetailActivity again = reportForm(detail);
        ((RadioButton) again.findViewById(R.id.rb_context2)).setChecked(true);
        again.findViewById(R.id.ok_btn).performClick();
        waitForToast("您已举报过该房源！");
        assertEquals(1, StubServer.store().records("reports").size());
    }

    @Test
    public void reportFormRefusesAWrongPhoneAndAnOtherReasonWithoutExplanation() throws Exception {
        TestApp.login("13900000019");
        ReportDetailActivity form = reportForm(rentalDetail());
        ((RadioButton) form.findViewById(R.id.rb_context7)).setChecked(true);
        form.findViewById(R.id.ok_btn).performClick();
        assertEquals("请添加补充说明", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.feedbackET)).setText("图片与实际不符");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1390000");
        form.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.store().records("reports").size());
    }
}
