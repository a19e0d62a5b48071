package com.evtavel.net.buz.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.ReviewHouseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5, 6 and 7: a new-house project's page from the home page's list, following it and
 * subscribing to its price changes, asking its consultant or for a quote, and reviewing it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHouseProjectTest {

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

    /** Home > the 阳光花园 row of the new-house list. */
    static NewHouseDetailsActivity project() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        HouseFlow.tap(main, "阳光花园");
        Activity detail = TestApp.next(main);
        assertEquals(NewHouseDetailsActivity.class, detail.getClass());
        HouseFlow.waitForText(detail, "京房售证字2024第001号");
        return (NewHouseDetailsActivity) detail;
    }


    @Test
    public void projectIsFollowedAndItsPriceChangesSubscribed() throws Exception {
        TestApp.login("13900000005");
        NewHouseDetailsActivity detail = project();
        List<String> texts = HouseFlow.texts(detail);
        assertTrue(texts.contains("北京市朝阳区望京街1号"));
        assertTrue(texts.contains("阳光花园，品质住区。"));

        detail.findViewById(R.id.ll_shouCang).performClick();
        HouseFlow.waitForToast("已收藏！");
        assertNotNull(StubServer.store().find("collects", "communityId", "101"));
        detail.findViewById(R.id.ll_shouCang).performClick();
        HouseFlow.waitForToast("已取消！");
        assertNull(StubServer.store().find("collects", "communityId", "101"));

        detail.findViewById(R.id.ll_bjtxing).performClick();
        HouseFlow.waitForToast("降价通知订阅成功");
        assertEquals("1", StubServer.store().records("subscriptions").get(0).getString("data_type"));
        detail.findViewById(R.id.ll_bjtxing).performClick();
        HouseFlow.waitForToast("取消订阅降价通知成功");
        assertEquals(0, StubServer.store().records("subscriptions").size());
    }

    @Test
    public void consultantChatOpensForAUserAndAsksAGuestToLogIn() throws Exception {
        NewHouseDetailsActivity guest = project();
        guest.findViewById(R.id.seeHouseGroup_new_house_details_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the guest is asked to log in", dialog);
        List<String> asked = HouseFlow.textsOf(dialog.getWindow().getDecorView());
        assertTrue(asked.toString(), asked.contains("尚未登录，您要？"));

        TestApp.login("13900000006");
        NewHouseDetailsActivity detail = project();
        detail.findViewById(R.id.seeHouseGroup_new_house_details_activity).performClick();
        TestApp.settle(300);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertNotNull("a chat opens", chat);
        assertTrue(String.valueOf(chat.getExtras()).contains("kefu101"));
    }

    @Test
    public void quoteRequestFormChecksThePhoneThenIsSent() throws Exception {
        NewHouseDetailsActivity detail = project();
        detail.findViewById(R.id.ll_yybjia).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1390000");
        form.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入正确的电话号码", HouseFlow.toast());

        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000016");
        form.findViewById(R.id.sure_tv).performClick();
        HouseFlow.waitForToast("预约报价提交成功");
        assertEquals("5", StubServer.store().find("clues", "mobile", "13900000016").getString("type"));
        assertEquals("101", StubServer.store().find("clues", "mobile", "13900000016").getString("communityId"));
    }

    @Test
    public void reviewIsWrittenAndShownOnTheProjectPage() throws Exception {
        TestApp.login("13900000007");
        NewHouseDetailsActivity detail = project();
        HouseFlow.waitForText(detail, "该楼盘暂无评论，快来说两句~");
        detail.findViewById(R.id.dianpingView).findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        ReviewHouseActivity review = TestApp.next(detail);
        review.findViewById(R.id.tv_ok).performClick();
        assertEquals("不打算说点什么吗", HouseFlow.toast());

        ((EditText) review.findViewById(R.id.et_content)).setText("交通方便，小区绿化好");
        review.findViewById(R.id.tv_ok).performClick();
        HouseFlow.waitForToast("发布成功");
        assertEquals(1, TestApp.records("houseComments", "communityId", "101").size());

        NewHouseDetailsActivity again = project();
        HouseFlow.waitForText(again, "交通方便，小区绿化好");
    }
}
