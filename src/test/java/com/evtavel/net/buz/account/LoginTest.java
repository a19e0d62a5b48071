package com.evtavel.net.buz.account;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.util.Tool;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evtavel.net.buz.account.AccountSteps.click;
import static com.evtavel.net.buz.account.AccountSteps.confirmDialog;
import static com.evtavel.net.buz.account.AccountSteps.dialogTitle;
import static com.evtavel.net.buz.account.AccountSteps.header;
import static com.evtavel.net.buz.account.AccountSteps.requestCode;
import static com.evtavel.net.buz.account.AccountSteps.type;
import static com.evtavel.net.buz.account.AccountSteps.waitFinished;
import static com.evtavel.net.buz.account.AccountSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: logging in from the mine tab, with a code sent to the phone (text or voice) or the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
        Tool.loginOut();
    }

    @Test
    public void logsInWithACodeAndTheMineTabShowsTheAccount() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        assertEquals("注册/登录 ", header(main));
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);

        type(login, R.id.customer_phone, "13800000001");
        String code = requestCode(login, R.id.tv_getvcode, "13800000001");
        type(login, R.id.customer_vcode, code);
        click(login, R.id.iv_isAgree);
        click(login, R.id.login_btn);
        waitFinished(login);

        waitText(main, R.id.nick_tv, "用户0001");
        assertEquals("用户0001 138****0001", header(main));
        assertTrue(UserInfoValue.isLogin());
        assertEquals(AccountSteps.account("13800000001").getString("accId"), UserInfoValue.getMyAccId());
    }

    @Test
    public void logsInWithThePassword() throws Exception {
        AccountSteps.registered("13800000002", "secret12");
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.mine_info_ll);
        LoginPhoneActivity login = TestApp.next(main);

        click(login, R.id.tv_toPWD);
        assertEquals("账号密码登录", AccountSteps.text(login, R.id.tv_title));
        type(login, R.id.customer_phone, "13800000002");
        type(login, R.id.customer_pwd, "secret12");
        click(login, R.id.iv_isAgree);
        click(login, R.id.login_btn);
        waitFinished(login);

        waitText(main, R.id.nick_tv, "用户0002");
        assertEquals("用户0002 138****0002", header(main));
    }

    /**
     * The voice entry shows 30 s after a text code was asked for (a real-time timer); the test taps
     * it without waiting those 30 s.
     */
    @Test
    public void logsInWithAVoiceCode() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        type(login, R.id.customer_phone, "13800000003");
        String textCode = requestCode(login, R.id.tv_getvcode, "13800000003");

        click(login, R.id.login_yuyinLL);
        assertEquals("语音验证码", dialogTitle());
        String before = textCode;
        confirmDialog();
        TestApp.waitFor(() -> !before.equals(server.StubServer.code("13800000003")));
        type(login, R.id.customer_vcode, server.StubServer.code("13800000003"));
        click(login, R.id.iv_isAgree);
        click(login, R.id.login_btn);
        waitFinished(login);

        waitText(main, R.id.nick_tv, "用户0003");
        assertNotNull(AccountSteps.account("13800000003"));
    }
}
