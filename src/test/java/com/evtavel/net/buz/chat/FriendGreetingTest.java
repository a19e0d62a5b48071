package com.evtavel.net.buz.chat;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_mine.FriendNewActivity;
import com.evtavel.net.buz.activity.activity_mine.MineContactActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Accepting a friend request: both become friends and a greeting opens their chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendGreetingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void acceptingARequestSendsTheGreeting() throws Exception {
        String b = Steps.login("13900000402");
        String a = Steps.login("13900000401");
        Steps.call("POST", "/v10/friend/apply", "accId", b, "fAccId", a, "msg", "我是小李，想加你好友");

        MainActivity main = Steps.messagesTab();
        main.findViewById(R.id.right_imom_iv).performClick();
        MineContactActivity contacts = Steps.next(main);
        contacts.findViewById(R.id.new_friend_ll).performClick();
        FriendNewActivity requests = Steps.next(contacts);
        Steps.waitForText(requests, "我是小李，想加你好友");
        Steps.tapRow(requests, "接受");
        Steps.waitForText(requests, "已通过验证");
        assertTrue(TestApp.visibleTexts(requests).contains("已添加"));
        assertNotNull(friendOf(a, b));
        assertNotNull(friendOf(b, a));

        String greeting = "我们已经是好友了，现在可以开始聊天了";
        Steps.waitForText(main, greeting);
        assertTrue(Steps.rowTexts(main, greeting).contains("用户0402"));
    }

    private static Object friendOf(String owner, String account) {
        for (com.alibaba.fastjson.JSONObject record : StubServer.store().records("friends")) {
            if (owner.equals(record.getString("owner")) && account.equals(record.getString("accId"))) {
                return record;
            }
        }
        return null;
    }
}
