package com.evtavel.net.buz.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ChatSettingActivity;
import com.evtavel.net.buz.activity.activity_mine.EditRemarksActivity;
import com.netease.nim.uikit.contact_selector.activity.EvtavelForwardActivity;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-to-one chat: sending text and pictures, cards, the message menu (forward, recall), the
 * partner's profile and the chat settings.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** Logs in as a, b having written "你好", and opens the chat with b from the messages tab. */
    private static P2PMessageActivity chatWith(MainActivity main, String text) throws Exception {
        Steps.waitForText(main, text);
        Steps.tapRow(main, text);
        P2PMessageActivity chat = Steps.next(main);
        Steps.waitForText(chat, text);
        return chat;
    }

    private static void type(P2PMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText(text);
        chat.findViewById(R.id.nim_message_send).performClick();
    }

    private static void pickPicture(P2PMessageActivity chat, String action) throws Exception {
        chat.findViewById(R.id.nim_message_more).performClick();
        Steps.tapRow(chat, action);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(chat.getCacheDir(), "house" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestApp.settle(100);
    }

    @Test
    public void chatOneToOneSendsTextAndAPicture() throws Exception {
        String[] ab = Steps.friends("13900000201", "13900000202");
        String a = ab[0];
        String b = ab[1];
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "你好");
        assertTrue(TestApp.visibleTexts(chat).contains("聊天设置"));

        type(chat, "晚上见");
        Steps.waitForText(chat, "晚上见");
        pickPicture(chat, "图片");
        final P2PMessageActivity shown = chat;
        TestApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.findViewById(R.id.message_item_picture) != null && shown.findViewById(R.id.message_item_picture).isShown();
            }
        });

        Steps.waitForText(main, "[图片]");
        assertTrue(Steps.rowTexts(main, "[图片]").contains("用户0202"));
    }

    @Test
    public void aMessageIsForwardedToAFriendWithANote() throws Exception {
        String[] abc = Steps.friends("13900000211", "13900000212", "13900000213");
        String a = abc[0];
        String b = abc[1];
        String c = abc[2];
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "看看这套房"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "看看这套房");

        Steps.longPressRow(chat, "看看这套房");
        Steps.chooseInDialog("转发");
        EvtavelForwardActivity forward = Steps.next(chat);
        Steps.waitForText(forward, "用户0213");
        Steps.tapRow(forward, "用户0213");
        ShadowDialog.getLatestDialog().findViewById(R.id.nim_select_dialog_input);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nim_select_dialog_input)).setText("推荐给你");
        ShadowDialog.getLatestDialog().findViewById(R.id.nim_select_dialog_sure).performClick();
        assertTrue(forward.isFinishing());
        Steps.returnResult(chat, forward);

        assertEquals("已转发", ShadowToast.getTextOfLatestToast());
        Steps.waitForText(main, "推荐给你");
        assertTrue(Steps.rowTexts(main, "推荐给你").contains("用户0213"));
    }

    @Test
    public void aForwardCancelledForOneFriendGoesOnlyToTheNextChosen() throws Exception {
        String[] abcd = Steps.friends("13900000251", "13900000252", "13900000253", "13900000254");
        String a = abcd[0];
        String b = abcd[1];
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "这套不错"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "这套不错");

        Steps.longPressRow(chat, "这套不错");
        Steps.chooseInDialog("转发");
        EvtavelForwardActivity forward = Steps.next(chat);
        Steps.waitForText(forward, "用户0253");
        Steps.tapRow(forward, "用户0253");
        ShadowDialog.getLatestDialog().findViewById(R.id.nim_select_dialog_cancel).performClick();
        Steps.tapRow(forward, "用户0254");
        ShadowDialog.getLatestDialog().findViewById(R.id.nim_select_dialog_sure).performClick();
        assertTrue(forward.isFinishing());
        Steps.returnResult(chat, forward);

        Steps.waitForText(main, "用户0254");
        assertFalse(TestApp.visibleTexts(main).contains("用户0253"));
    }

    @Test
    public void aSentMessageIsRecalled() throws Exception {
        String b = Steps.login("13900000222");
        String a = Steps.login("13900000221");
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "你好");
        type(chat, "发错了");
        Steps.waitForText(chat, "发错了");

        Steps.longPressRow(chat, "发错了");
        Steps.chooseInDialog("撤回");
        Steps.waitForText(chat, "你撤回了一条消息");
        assertFalse(TestApp.visibleTexts(chat).contains("发错了"));
        Steps.waitForText(main, "你撤回了一条消息");
    }

    @Test
    public void aHouseCardSentByThePartnerShowsAsACard() throws Exception {
        String b = Steps.login("13900000232");
        String a = Steps.login("13900000231");
        LinkAttachment card = new LinkAttachment();
        card.setName("阳光花园 3室2厅");
        card.setAddress("朝阳区阳光路8号");
        card.setPrice("520万");
        ImServer.sendFrom(b, ChatP2PTool.setFriendMessage(MessageBuilder.createCustomMessage(a, SessionTypeEnum.P2P, "房源", card), "1"));
        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "房源");
        Steps.tapRow(main, "房源");
        P2PMessageActivity chat = Steps.next(main);
        Steps.waitForText(chat, "阳光花园 3室2厅");
        assertTrue(TestApp.visibleTexts(chat).containsAll(java.util.Arrays.asList("朝阳区阳光路8号", "520万")));
    }

    @Test
    public void aBurnAfterReadingPictureIsSentAndCannotBeForwarded() throws Exception {
        String b = Steps.login("13900000242");
        String a = Steps.login("13900000241");
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "你好");
        pickPicture(chat, "阅后即焚");
        Steps.waitForText(chat, "阅后即焚");

        Steps.longPressRow(chat, "阅后即焚");
        assertFalse(Steps.dialogItems().contains("转发"));
        assertTrue(Steps.dialogItems().contains("撤回"));
    }

    @Test
    public void tappingThePartnersAvatarOpensTheirProfile() throws Exception {
        String b = Steps.login("13900000252");
        String a = Steps.login("13900000251");
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "你好");
        chat.findViewById(R.id.message_item_portrait_left).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(MeMainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b, profile.getStringExtra("accId"));
    }

    @Test
    public void chatSettingsGiveTheFriendARemark() throws Exception {
        String[] ab = Steps.friends("13900000261", "13900000262");
        String a = ab[0];
        String b = ab[1];
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));
        MainActivity main = Steps.messagesTab();
        P2PMessageActivity chat = chatWith(main, "你好");
        Steps.tapRow(chat, "聊天设置");
        ChatSettingActivity settings = Steps.next(chat);
        Steps.waitForText(settings, "用户0262");
        Steps.tapRow(settings, "设置备注");
        final EditRemarksActivity remarks = Steps.next(settings);
        ((EditText) remarks.findViewById(R.id.edit_name)).setText("房东王");
        Steps.tapRow(remarks, "保存");
        TestApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return remarks.isFinishing();
            }
        });
        Steps.returnResult(settings, remarks);
        assertTrue(TestApp.visibleTexts(settings).contains("房东王"));
        assertEquals("房东王", StubServer.store().find("friends", "owner", a).getString("alias"));

        settings.findViewById(R.id.noti_sb).performClick();
        TestApp.settle(100);
        assertEquals("关闭消息提醒成功", ShadowToast.getTextOfLatestToast());
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "静音后的消息"));
        TestApp.settle(100);
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification shown : shadowOf(manager).getAllNotifications()) {
            assertFalse("静音后的消息".equals(String.valueOf(shadowOf(shown).getContentText())));
        }
    }
}
