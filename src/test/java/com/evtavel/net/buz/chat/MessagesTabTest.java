package com.evtavel.net.buz.chat;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.WelcomeActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupRecomListActivity;
import com.evtavel.net.buz.activity.activity_imom.MeInfoActivity;
import com.evtavel.net.buz.activity.activity_imom.RecentChatActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.activity.activity_mine.MineContactActivity;
import com.evtavel.net.buz.activity.activity_mine.NearbyPersonActivity;
import com.evtavel.net.buz.activity.activity_mine.RecommendNewActivity;
import com.evtavel.net.buz.activity.activity_mine.SysInfoActivity;
import com.evtavel.net.buz.community.DevicePhotos;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab: IM at launch and its notifications, the recent chats with their unread counts,
 * the folders the list opens, and the title bar's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void aMessageArrivingShowsANotificationThatOpensTheApp() throws Exception {
        String b = Steps.login("13900000102");
        String a = Steps.login("13900000101");
        // b renames itself, as its app's profile editor does
        Steps.call("PUT", "/v10/user/info", "accId", b, "nick", "王房东");

        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "今晚看房吗"));
        TestApp.settle(300);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("王房东", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("今晚看房吗", shadowOf(shown.get(0)).getContentText().toString());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theTabListsRecentChatsWithUnreadCountsUntilTheChatIsRead() throws Exception {
        String b = Steps.login("13900000104");
        String a = Steps.login("13900000103");
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "在吗"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "在吗");
        List<String> row = Steps.rowTexts(main, "在吗");
        assertTrue(row.toString(), row.contains("用户0104") && row.contains("2"));

        Steps.tapRow(main, "在吗");
        P2PMessageActivity chat = Steps.next(main);
        assertEquals("用户0104", ((android.widget.TextView) chat.findViewById(R.id.nim_title)).getText().toString());
        chat.finish();
        TestApp.settle(200);
        assertFalse(Steps.rowTexts(main, "在吗").contains("2"));
    }

    @Test
    public void theFoldersOpenTheirLists() throws Exception {
        String stranger = Steps.login("13900000106");
        String a = Steps.login("13900000105");
        // the stranger's app sends with subgroup 2: A is not among its contacts
        ImServer.sendFrom(stranger, ChatP2PTool.setFriendMessage(MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "房子还在吗"), "2"));
        ImServer.sendFrom("evtavel_sys_msg", MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "您的房源已通过审核"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "陌生人消息");
        Steps.tapRow(main, "陌生人消息");
        RecentChatActivity strangers = Steps.next(main);
        Steps.waitForText(strangers, "房子还在吗");
        assertTrue(Steps.rowTexts(strangers, "房子还在吗").contains("用户0106"));

        Steps.tapRow(main, "系统消息");
        SysInfoActivity sys = Steps.next(main);
        Steps.waitForText(sys, "您的房源已通过审核");

        Steps.tapRow(main, "推荐群组");
        assertEquals(GroupRecomListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Steps.tapRow(main, "推荐好友");
        assertEquals(RecommendNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Steps.tapRow(main, "附近的人");
        assertEquals(NearbyPersonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger held on a system message asks whether to delete it, and leaves the list open. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void holdingASystemMessageOnlyAsksToDeleteIt() throws Exception {
        String a = Steps.login("13900000109");
        ImServer.sendFrom("evtavel_sys_msg", MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "房源审核不通过,图片不清晰"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "系统消息");
        Steps.tapRow(main, "系统消息");
        SysInfoActivity sys = Steps.next(main);
        Steps.waitForText(sys, "图片不清晰");
        TestApp.hold(sys, Steps.text(sys, "图片不清晰"));

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        assertTrue(TestApp.find(asked.getWindow().getDecorView(), "确认删除系统消息？") != null);
        assertNull(shadowOf(sys).getNextStartedActivity());
    }

    @Test
    public void theTitleBarOpensContactsAndTheMenu() throws Exception {
        Steps.login("13900000107");
        MainActivity main = Steps.messagesTab();
        main.findViewById(R.id.right_imom_iv).performClick();
        assertEquals(MineContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.right_imom_menu_iv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Steps.tapRow(menu.getContentView(), "创建群聊");
        assertFalse(menu.isShowing());
        assertEquals(GroupCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A guest's finger on the top of the page, under its title, leaves the app running. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aGuestTouchingThePageTopKeepsTheAppRunning() throws Exception {
        Tool.loginOut();
        MainActivity main = Steps.messagesTab();
        View page = (View) main.findViewById(R.id.imom_container).getParent();
        int[] at = new int[2];
        page.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, at[1] + 30, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, at[1] + 30, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
    }

    /** A guest who logs in from 我的 reads their own name in 消息's header, opened before as a guest. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aGuestWhoLogsInReadsTheirNameInTheHeader() throws Exception {
        Tool.loginOut();
        final MainActivity main = Steps.messagesTab();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the tabs drop a second tap within 230 ms
        main.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        main.findViewById(R.id.head_ll).performClick();
        TestApp.login((LoginPhoneActivity) TestApp.next(main), "13900000108");
        main.findViewById(R.id.main_tab_msg).performClick();
        final TextView name = main.findViewById(R.id.recent_header_user).findViewById(R.id.tv_me_name);
        TestApp.waitFor(() -> name.isShown() && name.getText().toString().equals("用户" + "13900000108".substring(7)));
    }

    /** My new avatar, chosen from 消息's header, leaves the header's counts (粉丝) as they were. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNewAvatarKeepsTheCountsInTheHeader() throws Exception {
        TestApp.grantPermissions();
        DevicePhotos.one();
        Steps.login("13900000001");
        MainActivity main = Steps.messagesTab();
        final TextView fans = main.findViewById(R.id.recent_header).findViewById(R.id.tv_me_fans_num);
        TestApp.waitFor(() -> fans.getText().length() > 0 && !fans.getText().toString().equals("0"));
        String before = fans.getText().toString();

        main.findViewById(R.id.recent_header).findViewById(R.id.me_editId).performClick();
        MeInfoActivity info = Steps.next(main);
        TestApp.settle(500);
        info.findViewById(R.id.head_iv).performClick();
        Reach.pickPhoto(info);
        TestApp.waitFor(() -> ((User) LocalValue.getSingleObject("userInfo", User.class)).getIcon().length() > 0);
        TestApp.settle(100);
        assertEquals(before, fans.getText().toString());
    }
}
