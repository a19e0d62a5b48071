package com.evtavel.net.buz.chat;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.util.Tool;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a new-house project's advisor from its listing: as a guest or after logging in,
 * and with the house card the chat offers.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @After
    public void loggedOut() {
        Tool.loginOut();
        UserInfoValue.deleteTem();
    }

    /**
     * The new-house list (the home page's first icon, Beijing chosen as the city), its project
     * 阳光花园 advised by advisor.
     */
    private static NewHouseListActivity projects(String advisor) throws Exception {
        StubServer.store().find("communities", "id", "101").fluentPut("accId", advisor).fluentPut("userName", "置业顾问小王");
        Tool.saveCityNameId("北京", "1");
        Tool.saveCityLanLog("39.90", "116.40");
        MainActivity main = TestApp.main();
        Steps.waitForText(main, "阳光花园");
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.icon1).performClick();
        NewHouseListActivity list = Steps.next(main);
        Steps.waitForText(list, "阳光花园");
        return list;
    }

    private static void chatButton(NewHouseListActivity list) {
        Steps.listRow(list, "阳光花园").findViewById(R.id.iv_msg).performClick();
    }

    private static void send(P2PMessageActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText(text);
        chat.findViewById(R.id.nim_message_send).performClick();
        Steps.waitForText(chat, text);
    }

    /** The advisor logs in and finds the text in the messages tab. */
    private static void advisorReads(String mobile, String text) throws Exception {
        Steps.login(mobile);
        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, text);
    }

    @Test
    public void aGuestChatsWithTheAdvisorAfterATemporaryLogin() throws Exception {
        String advisor = Steps.login("13900000502");
        Tool.loginOut();
        NewHouseListActivity list = projects(advisor);
        chatButton(list);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        P2PMessageActivity chat = Steps.next(list);
        assertTrue(TestApp.visibleTexts(chat).contains("临时聊天 - 置业顾问小王"));
        send(chat, "请问还有两居吗");
        chat.finish();

        advisorReads("13900000502", "请问还有两居吗");
    }

    @Test
    public void aGuestLogsInAndTheChatOpens() throws Exception {
        String advisor = Steps.login("13900000512");
        Tool.loginOut();
        NewHouseListActivity list = projects(advisor);
        chatButton(list);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        final LoginPhoneActivity login = Steps.next(list);
        ((EditText) login.findViewById(R.id.customer_phone)).setText("13900000511");
        login.findViewById(R.id.tv_getvcode).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.code("13900000511") != null;
            }
        });
        ((EditText) login.findViewById(R.id.customer_vcode)).setText(StubServer.code("13900000511"));
        login.findViewById(R.id.iv_isAgree).performClick();
        login.findViewById(R.id.login_btn).performClick();
        P2PMessageActivity chat = Steps.next(login);
        assertTrue(TestApp.visibleTexts(chat).containsAll(java.util.Arrays.asList("置业顾问小王", "聊天设置")));
        send(chat, "想约周六看房");
        chat.finish();

        advisorReads("13900000512", "想约周六看房");
    }

    @Test
    public void theChatAboutAProjectSendsItsHouseCard() throws Exception {
        String advisor = Steps.login("13900000522");
        Steps.login("13900000521");
        NewHouseListActivity list = projects(advisor);
        chatButton(list);
        P2PMessageActivity chat = Steps.next(list);
        chat.findViewById(R.id.nim_message_more).performClick();
        android.view.ViewGroup actions = (android.view.ViewGroup) chat.findViewById(R.id.nim_message_actions);
        assertTrue(actions.getChildCount() == 3);
        actions.getChildAt(2).performClick();
        // LinkAction's card: the project's picture, name, address and price as the server has them
        Steps.waitForText(chat, "阳光花园");
        assertTrue(TestApp.visibleTexts(chat).containsAll(java.util.Arrays.asList("北京市朝阳区望京街1号", "58000元/㎡")));
        chat.finish();

        advisorReads("13900000522", "来自LinkAction 阳光花园");
    }
}
