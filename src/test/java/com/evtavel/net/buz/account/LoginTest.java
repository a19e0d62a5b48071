/*
 * Drives the phone login screen opened from the mine tab through text-code, voice-code and
 * password login, and through its input checks. Each test starts logged out, reaches the login
 * screen with TestApp.next after a tap, fills fields with type and taps with click. Results are
 * checked on the mine tab header, on UserInfoValue and on the records StubServer keeps. Server
 * answers arrive asynchronously, so the tests wait with waitFinished, waitText and TestApp.waitFor
 * before asserting. Codes come from requestCode or straight from StubServer.code for the number
 * typed.
 */
package com.evtavel.net.buz.account;

import android.view.View;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evtavel.net.buz.account.AccountSteps.click;
import static com.evtavel.net.buz.account.AccountSteps.confirmDialog;
import static com.evtavel.net.buz.account.AccountSteps.dialogTitle;
import static com.evtavel.net.buz.account.AccountSteps.header;
import static com.evtavel.net.buz.account.AccountSteps.requestCode;
import static com.evtavel.net.buz.account.AccountSteps.type;
import static com.evtavel.net.buz.account.AccountSteps.waitFinished;
import static com.evtavel.net.buz.account.AccountSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging in from the mine tab, with a code sent to the phone (text or voice) or the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoggedOutTest {

    @Test
    public void logsInWithACodeAndTheMineTabShowsTheAccount() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        // The trailing space matches the logged-in form asserted later (name, space, masked phone)
        // with the phone part empty.
        assertEquals("注册/登录 ", header(main));
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);

        type(login, R.id.customer_phone, "13800000001");
        // requestCode taps the code button for this number and returns a code that the login below
        // accepts.
        String code = requestCode(login, R.id.tv_getvcode, "13800000001");
        type(login, R.id.customer_vcode, code);
        // The agreement box must be ticked before login_btn; without it the screen only shows the
        // agreement toast, as the checks test shows.
        click(login, R.id.iv_isAgree);
        click(login, R.id.login_btn);
        waitFinished(login);

        // The main screen updates only after the login screen finishes, so the nick is waited for.
        // Here it is 用户 followed by the phone's last four digits, 0001.
        waitText(main, R.id.nick_tv, "用户0001");
        // The phone is masked as its first three digits, four stars and its last four digits:
        // 13800000001 becomes 138****0001.
        assertEquals("用户0001 138****0001", header(main));
        assertTrue(UserInfoValue.isLogin());
        // The account id UserInfoValue holds must equal the accId the server stored for this
        // number.
        assertEquals(AccountSteps.account("13800000001").getString("accId"), UserInfoValue.getMyAccId());
    }

    @Test
    public void logsInWithThePassword() throws Exception {
        // A password login needs an existing account, so the test creates one with this password
        // directly instead of using the register screen.
        AccountSteps.registered("13800000002", "secret12");
        MainActivity main = AccountSteps.mineTab();
        // This opens the login screen from mine_info_ll rather than head_ll, covering the second
        // entry on the mine tab.
        click(main, R.id.mine_info_ll);
        LoginPhoneActivity login = TestApp.next(main);

        click(login, R.id.tv_toPWD);
        assertEquals("账号密码登录", AccountSteps.text(login, R.id.tv_title));
        // Password mode hides the code row and shows the password row.
        assertEquals(View.GONE, login.findViewById(R.id.ll_vcode).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_pwd).getVisibility());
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
        // The voice request replaces the code stored for the number, so the wait ends once
        // StubServer holds a code that differs from the text one. Typing before that would send
        // the old code.
        TestApp.waitFor(() -> !before.equals(server.StubServer.code("13800000003")));
        // The code is read again after the change, so the voice code is the one typed.
        type(login, R.id.customer_vcode, server.StubServer.code("13800000003"));
        click(login, R.id.iv_isAgree);
        click(login, R.id.login_btn);
        waitFinished(login);

        waitText(main, R.id.nick_tv, "用户0003");
        assertNotNull(AccountSteps.account("13800000003"));
    }
    /** A voice code asked for with a wrong number: once the number is right the entry still calls. */
    @Test
    public void asksForAVoiceCodeAfterCorrectingTheNumber() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        // This number has ten digits, one short of the eleven-digit numbers accepted elsewhere, so
        // the tap is refused with a toast.
        type(login, R.id.customer_phone, "1380000004");
        click(login, R.id.login_yuyinLL);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.customer_phone, "13800000004");
        // After a refused tap the entry must be enabled again, or the second tap below would have
        // no effect.
        assertTrue("the voice entry takes a tap again", login.findViewById(R.id.login_yuyinLL).isEnabled());
        click(login, R.id.login_yuyinLL);
        assertEquals("语音验证码", dialogTitle());
        confirmDialog();
        // The only check is that a code got stored for the corrected number, which shows the voice
        // request reached StubServer.
        TestApp.waitFor(() -> server.StubServer.code("13800000004") != null);
    }

    /** What the login screen checks before it asks the server; none of it reaches the server. */
    @Test
    public void checksTheAgreementThePhoneTheCodeAndThePassword() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);

        // the screen fills in the number last used on this device; the user clears it
        type(login, R.id.customer_phone, "");
        // With no number the code button answers with a dialog. The phone checks use dialogs,
        // while the agreement check uses a toast.
        click(login, R.id.tv_getvcode);
        assertEquals("请输入手机号", dialogTitle());
        type(login, R.id.customer_phone, "1380000003");
        click(login, R.id.tv_getvcode);
        assertEquals("请输入正确的手机号", dialogTitle());

        // The agreement is checked before the phone: the field still holds the ten-digit number,
        // yet the agreement toast is the one shown.
        click(login, R.id.login_btn);
        assertEquals("请阅读并同意 示例应用《用户协议》《隐私权政策》", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_isAgree);
        // With the agreement ticked, the checks run in this order: empty phone, malformed phone,
        // then missing code.
        type(login, R.id.customer_phone, "");
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", dialogTitle());
        type(login, R.id.customer_phone, "1380000003");
        click(login, R.id.login_btn);
        assertEquals("请输入正确的手机号", dialogTitle());
        type(login, R.id.customer_phone, "13800000031");
        click(login, R.id.login_btn);
        assertEquals("请填写验证码", dialogTitle());

        // In password mode the code is no longer asked for; the missing password is reported
        // instead.
        click(login, R.id.tv_toPWD);
        click(login, R.id.login_btn);
        assertEquals("请填写密码", dialogTitle());
        // Five characters, one below the six-to-twelve range named in the message.
        type(login, R.id.customer_pwd, "12345");
        click(login, R.id.login_btn);
        assertEquals("请填写6-12位密码", dialogTitle());

        // This lets pending work run briefly, so any request that slipped through would have
        // reached StubServer before the absence checks.
        TestApp.settle(200);
        assertNull(server.StubServer.code("13800000031"));
        assertNull(AccountSteps.account("13800000031"));
        assertFalse(login.isFinishing());
    }

    /** A wrong code (reported back to the server), a wrong password, a number with no account. */
    @Test
    public void showsWhatTheServerRefuses() throws Exception {
        AccountSteps.registered("13800000032", "secret12");
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        // The agreement is ticked once up front, so every refusal below comes from the server and
        // not from the agreement check.
        click(login, R.id.iv_isAgree);

        type(login, R.id.customer_phone, "13800000033");
        String code = requestCode(login, R.id.tv_getvcode, "13800000033");
        // Appending a digit makes the code wrong while it was still obtained the normal way.
        type(login, R.id.customer_vcode, code + "0");
        click(login, R.id.login_btn);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed login is recorded on the server in loginResults asynchronously, so the test
        // polls until the record exists before reading its msg.
        TestApp.waitFor(() -> server.StubServer.store().find("loginResults", "mobile", "13800000033") != null);
        assertEquals("验证码错误", server.StubServer.store().find("loginResults", "mobile", "13800000033").getString("msg"));

        click(login, R.id.tv_toPWD);
        type(login, R.id.customer_phone, "13800000032");
        // 13800000032 was registered with secret12, so secret13 fails on the password alone.
        type(login, R.id.customer_pwd, "secret13");
        click(login, R.id.login_btn);
        TestApp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // 13800000034 was never registered, so the correct-looking password gets the
        // unregistered-number toast.
        type(login, R.id.customer_phone, "13800000034");
        type(login, R.id.customer_pwd, "secret12");
        click(login, R.id.login_btn);
        TestApp.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        // After all three refusals the login screen stays open, nobody is logged in, and the
        // header still shows the logged-out form.
        assertFalse(login.isFinishing());
        assertFalse(UserInfoValue.isLogin());
        assertEquals("注册/登录 ", header(main));
    }
}
