package com.evtavel.net.buz.chat;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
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

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the chat rests on: the group a chat goes with (contact, stranger, broker), what a
 * message's menu offers (the forward and recall filters), and how unread messages are counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** Opens the recent row showing text, replies with reply and goes back to the list. */
    private static void reply(MainActivity main, String text, String reply) throws Exception {
        Steps.waitForText(main, text);
        Steps.tapRow(main, text);
        P2PMessageActivity chat = Steps.next(main);
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText(reply);
        chat.findViewById(R.id.nim_message_send).performClick();
        Steps.waitForText(chat, reply);
        chat.finish();
    }

    @Test
    public void aChatGoesWithAContactAStrangerOrABroker() throws Exception {
        String stranger = Steps.login("13900000603");
        String broker = Steps.login("13900000604");
        StubServer.store().find("users", "accId", broker).put("isBroker", 1);
        String[] ab = Steps.friends("13900000601", "13900000602");
        String a = ab[0];
        ImServer.sendFrom(ab[1], ChatP2PTool.getFriendMessage(a, "朋友的消息"));
        ImServer.sendFrom(stranger, ChatP2PTool.getFriendMessage(a, "路人的消息"));
        ImServer.sendFrom(broker, ChatP2PTool.getFriendMessage(a, "经纪人的消息"));

        MainActivity main = Steps.messagesTab();
        reply(main, "朋友的消息", "回朋友");
        reply(main, "路人的消息", "回路人");
        reply(main, "经纪人的消息", "回经纪人");

        Steps.waitForText(main, "回经纪人");
        assertTrue(Steps.rowTexts(main, "回朋友").contains("用户0602"));
        assertTrue(Steps.rowTexts(main, "回路人").contains("陌生人消息"));
        assertTrue(Steps.rowTexts(main, "回经纪人").contains("经纪人来信"));
    }

    @Test
    public void theMenuOffersForwardAndRecallOnlyWhereTheFiltersAllow() throws Exception {
        String b = Steps.login("13900000612");
        String a = Steps.login("13900000611");
        LinkAttachment card = new LinkAttachment();
        card.setName("望京两居");
        card.setAddress("朝阳区望京");
        card.setPrice("560万");
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "他的文字"));
        ImServer.sendFrom(b, ChatP2PTool.setFriendMessage(MessageBuilder.createCustomMessage(a, SessionTypeEnum.P2P, "房源", card), "1"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "房源");
        Steps.tapRow(main, "房源");
        P2PMessageActivity chat = Steps.next(main);
        Steps.waitForText(chat, "望京两居");
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("我的文字");
        chat.findViewById(R.id.nim_message_send).performClick();
        Steps.waitForText(chat, "我的文字");

        Steps.longPressRow(chat, "他的文字");
        assertEquals(Arrays.asList("复制", "转发", "删除"), Steps.dialogItems());
        Steps.longPressRow(chat, "望京两居");
        assertEquals(Arrays.asList("删除"), Steps.dialogItems());
        Steps.longPressRow(chat, "我的文字");
        assertEquals(Arrays.asList("复制", "转发", "撤回", "删除"), Steps.dialogItems());
    }

    @Test
    public void strangersUnreadMessagesAddUpInTheirFolder() throws Exception {
        String c = Steps.login("13900000623");
        String d = Steps.login("13900000624");
        String a = Steps.login("13900000621");
        ImServer.sendFrom(c, ChatP2PTool.setFriendMessage(MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "一"), "2"));
        ImServer.sendFrom(c, ChatP2PTool.setFriendMessage(MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "二"), "2"));
        ImServer.sendFrom(d, ChatP2PTool.setFriendMessage(MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "三"), "2"));
        ImServer.sendFrom("evtavel_comment_favour", MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "有人赞了你"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "陌生人消息");
        List<String> folder = Steps.rowTexts(main, "陌生人消息");
        assertTrue(folder.toString(), folder.containsAll(Arrays.asList("三", "3")));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.nim_recent_favorite_unread)).getText().toString());
        assertFalse(TestApp.visibleTexts(main).contains("有人赞了你"));
    }
}
