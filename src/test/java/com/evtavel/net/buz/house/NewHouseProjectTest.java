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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5, 6 and 7: a new-house project's page from the home page's list, following it and
 * subscribing to its price changes, asking its consultant, and reviewing it.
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
    private static NewHouseDetailsActivity project() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        HouseFlow.tap(main, "阳光花园");
        Activity detail = TestApp.next(main);
        assertEquals(NewHouseDetailsActivity.class, detail.getClass());
        HouseFlow.waitForText(detail, "京房售证字2024第001号");
        return (NewHouseDetailsActivity) detail;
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
    public void projectIsFollowedAndItsPriceChangesSubscribed() throws Exception {
        TestApp.login("13900000005");
        NewHouseDetailsActivity detail = project();
        List<String> texts = HouseFlow.texts(detail);
        assertTrue(texts.contains("北京市朝阳区望京街1号"));
        assertTrue(texts.contains("阳光花园，品质住区。"));

        detail.findViewById(R.id.ll_shouCang).performClick();
        waitForToast("已收藏！");
        assertNotNull(StubServer.store().find("collects", "communityId", "101"));
        detail.findViewById(R.id.ll_shouCang).performClick();
        waitForToast("已取消！");
        assertNull(StubServer.store().find("collects", "communityId", "101"));

        detail.findViewById(R.id.ll_bjtxing).performClick();
        waitForToast("降价通知订阅成功");
        assertEquals("1", StubServer.store().records("subscriptions").get(0).getString("data_type"));
        detail.findViewById(R.id.ll_bjtxing).performClick();
        waitForToast("取消订阅降价通知成功");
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
    public void reviewIsWrittenAndShownOnTheProjectPage() throws Exception {
        TestApp.login("13900000007");
        NewHouseDetailsActivity detail = project();
        HouseFlow.waitForText(detail, "该楼盘暂无评论，快来说两句~");
        detail.findViewById(R.id.dianpingView).findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        ReviewHouseActivity review = TestApp.next(detail);
        review.findViewById(R.id.tv_ok).performClick();
        assertEquals("不打算说点什么吗", ShadowToast.getTextOfLatestToast());

        ((EditText) review.findViewById(R.id.et_content)).setText("交通方便，小区绿化好");
        review.findViewById(R.id.tv_ok).performClick();
        waitForToast("发布成功");
        assertEquals(1, StubServer.store().records("houseComments").size());

        NewHouseDetailsActivity again = project();
        HouseFlow.waitForText(again, "交通方便，小区绿化好");
    }
}
