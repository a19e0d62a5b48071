/*
 * One scenario against the test server, with the device placed in Beijing. User 13970000111 opens
 * the messages tab's recommended groups, joins one group directly, then asks to join a group that
 * needs verification, with a message. Each step waits through Flow.waitShows or Flow.waitFor,
 * which run the main looper until the screen or toast shows the answer or twenty seconds pass.
 * Then the groups and groupApplies records on the server are checked.
 */
package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupRecomListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group chats of my city (消息 > 推荐群组): joining one, and asking to join one that verifies, from its card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class GroupChatsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    @Test
    public void joinAGroupOfMyCityThenAskToJoinOneThatVerifies() throws Exception {
        TestApp.login("13970000111");
        MainActivity main = Reach.tab(R.id.main_tab_msg);
        Flow.waitShows(main, "推荐群组");
        Reach.tap(main, "推荐群组");
        GroupRecomListActivity groups = Reach.open(main, GroupRecomListActivity.class);
        // Waiting for a listed group means the list has loaded before rows are looked up.
        Flow.waitShows(groups, "胡同摄影交流群");

        // The add button inside that group's row joins directly, without opening the card.
        Reach.row(groups, "晨跑俱乐部群").findViewById(R.id.view_add).performClick();
        Flow.waitFor(() -> "加群成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two seeded members plus this user make the 3 records for t7101.
        assertEquals("its two members and me", 3, TestApp.records("groups", "tid", "t7101").size());

        Reach.tap(groups, "胡同摄影交流群");
        GroupCardActivity card = Reach.open(groups, GroupCardActivity.class);
        // The card only shows this label once its data has arrived, so later taps act on a loaded
        // card.
        Flow.waitShows(card, "需要验证");
        assertTrue(Flow.shows(card, "小红"));
        Reach.tap(card, "申请加群");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_pwdId)).setText("我也爱拍照");
        Reach.tapInDialog("确定");
        Flow.waitFor(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) expects at least one application for t7102; an empty list throws rather than
        // failing the assertion.
        assertEquals("我也爱拍照", TestApp.records("groupApplies", "tid", "t7102").get(0).getString("msg"));
    }
}
