/*
 * Drives the one register/recover/change-password screen in its three modes, reached from the
 * login screen's register and forgotten-password links and from settings. Every mode fills the
 * phone, code and two password fields and taps register_btn1. The password is checked on the
 * server record as Tool.md5 of the typed text. Registration ends on a new MainActivity started by
 * the screen, recovery returns to the login screen, and a change logs the user out. The last test
 * walks the screen's own checks first, then the refusals that come from the server.
 */
package com.evtavel.net.buz.account;

import android.view.View;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.RegisterOrPwdActivity;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.util.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.evtavel.net.buz.account.AccountSteps.click;
import static com.evtavel.net.buz.account.AccountSteps.header;
import static com.evtavel.net.buz.account.AccountSteps.requestCode;
import static com.evtavel.net.buz.account.AccountSteps.type;
import static com.evtavel.net.buz.account.AccountSteps.waitFinished;
import static com.evtavel.net.buz.account.AccountSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On the one screen RegisterOrPwdActivity: registering, recovering a forgotten
 * password, changing the password while logged in (which logs out); and its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest extends LoggedOutTest {

    @Test
    public void registersAndOpensTheMainScreenLoggedIn() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        click(login, R.id.tv_toRegister);
        RegisterOrPwdActivity register = TestApp.next(login);
        // The same activity class serves every mode, so the visible title is how the test tells
        // which mode opened.
        assertTrue(TestApp.visibleTexts(register).contains("注册账号"));

        type(register, R.id.customer_phone1, "13800000011");
        // On this screen the code button is code_tv, not tv_getvcode as on the login screen.
        String code = requestCode(register, R.id.code_tv, "13800000011");
        type(register, R.id.customer_code, code);
        type(register, R.id.customer_pwd1, "secret12");
        type(register, R.id.customer_pwd2, "secret12");
        click(register, R.id.iv_isAgree);
        click(register, R.id.register_btn1);
        waitFinished(register);

        // Registration starts a new main screen instead of returning to the old one, so the test
        // follows the activity the register screen started and goes to its mine tab.
        MainActivity newMain = AccountSteps.mineTab(TestApp.next(register));
        assertEquals("用户0011 138****0011", header(newMain));
        // The server stores the MD5 of the password, so the typed password is hashed the same way
        // for the comparison.
        assertEquals(Tool.md5("secret12"), AccountSteps.account("13800000011").getString("pwd"));
    }

    @Test
    public void recoversAForgottenPasswordAndLogsInWithIt() throws Exception {
        // The account starts with oldpass1, and the password login with newpass1 below shows that
        // recovery replaced it.
        AccountSteps.registered("13800000012", "oldpass1");
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        click(login, R.id.tv_toForgetPWD);
        RegisterOrPwdActivity recover = TestApp.next(login);
        assertTrue(TestApp.visibleTexts(recover).contains("找回密码"));

        type(recover, R.id.customer_phone1, "13800000012");
        String code = requestCode(recover, R.id.code_tv, "13800000012");
        type(recover, R.id.customer_code, code);
        type(recover, R.id.customer_pwd1, "newpass1");
        type(recover, R.id.customer_pwd2, "newpass1");
        // Recovery goes through here without the agreement tick that registration needs.
        click(recover, R.id.register_btn1);
        waitFinished(recover);

        // The recover screen finished back onto the same login screen, which is reused for the
        // password login.
        click(login, R.id.tv_toPWD);
        type(login, R.id.customer_phone, "13800000012");
        type(login, R.id.customer_pwd, "newpass1");
        click(login, R.id.iv_isAgree);
        click(login, R.id.login_btn);
        waitFinished(login);
        waitText(main, R.id.nick_tv, "用户0012");
    }

    @Test
    public void changesThePasswordAndIsLoggedOut() throws Exception {
        TestApp.login("13800000013");
        MainActivity main = AccountSteps.mineTab();
        assertEquals("用户0013 138****0013", header(main));
        click(main, R.id.setting_ll);
        MineSettingActivity settings = TestApp.next(main);
        click(settings, R.id.update_pwd);
        RegisterOrPwdActivity change = TestApp.next(settings);
        // In change mode the phone field comes filled with the logged-in account's number.
        assertEquals("the phone is the account's", "13800000013", AccountSteps.text(change, R.id.customer_phone1));

        String code = requestCode(change, R.id.code_tv, "13800000013");
        type(change, R.id.customer_code, code);
        type(change, R.id.customer_pwd1, "newpass1");
        type(change, R.id.customer_pwd2, "newpass1");
        click(change, R.id.register_btn1);
        waitFinished(change);
        // The change screen and settings both close, and the mine tab then shows the logged-out
        // nick.
        waitFinished(settings);

        waitText(main, R.id.nick_tv, "注册/登录");
        assertFalse(UserInfoValue.isLogin());
        // The account survives the logout, now holding the hash of the new password.
        assertEquals(Tool.md5("newpass1"), AccountSteps.account("13800000013").getString("pwd"));
    }

    /** What the screen checks itself, then what the server refuses. */
    @Test
    public void refusesARegisteredNumberMismatchedPasswordsAndAWrongCode() throws Exception {
        AccountSteps.registered("13800000014", "secret12");
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        click(login, R.id.tv_toRegister);
        RegisterOrPwdActivity register = TestApp.next(login);

        type(register, R.id.customer_phone1, "13800000014");
        // Typing a registered number alone brings up this dialog, with no tap needed. The check
        // goes through the server, so the test polls.
        TestApp.waitFor(() -> "该手机号已被注册".equals(AccountSteps.dialogTitle()));
        AccountSteps.confirmDialog();
        // Confirming finishes the register screen and the old login screen, then starts a new
        // login screen that carries the number.
        waitFinished(register);
        assertTrue("a new login screen replaces the old one", login.isFinishing());
        login = TestApp.next(register);
        assertEquals("去登录 brings the number along", "13800000014", AccountSteps.text(login, R.id.customer_phone));

        click(login, R.id.tv_toRegister);
        register = TestApp.next(login);
        type(register, R.id.customer_phone1, "13800000015");
        String code = requestCode(register, R.id.code_tv, "13800000015");
        type(register, R.id.customer_code, code);
        type(register, R.id.customer_pwd1, "secret12");
        type(register, R.id.customer_pwd2, "secret13");
        // Mismatched passwords show the tv_tishi hint and make the button unclickable, so the test
        // checks that state rather than tapping.
        View tishi = register.findViewById(R.id.tv_tishi);
        assertEquals(View.VISIBLE, tishi.getVisibility());
        assertFalse("the button can't be tapped", register.findViewById(R.id.register_btn1).isClickable());

        // Both fields are set to the same five characters, so only the length check can refuse
        // them, and it answers with a toast.
        type(register, R.id.customer_pwd2, "12345");
        type(register, R.id.customer_pwd1, "12345");
        click(register, R.id.register_btn1);
        assertEquals("请填写6-12位密码", ShadowToast.getTextOfLatestToast());

        type(register, R.id.customer_pwd1, "secret12");
        type(register, R.id.customer_pwd2, "secret12");
        click(register, R.id.register_btn1);
        // On this screen the password checks come before the agreement check, the reverse of the
        // login screen, and the toast text differs from the login screen's.
        assertEquals("请阅读并同意 安居示例网《用户协议》《隐私权政策》", ShadowToast.getTextOfLatestToast());

        click(register, R.id.iv_isAgree);
        // With the agreement ticked, only the wrong code is left. The server rejects it and
        // creates no account for the number.
        type(register, R.id.customer_code, code + "0");
        click(register, R.id.register_btn1);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(AccountSteps.account("13800000015"));

        // The login screen that replaced the old one is still open and now opens recovery.
        click(login, R.id.tv_toForgetPWD);
        RegisterOrPwdActivity recover = TestApp.next(login);
        type(recover, R.id.customer_phone1, "13800000016");
        code = requestCode(recover, R.id.code_tv, "13800000016");
        type(recover, R.id.customer_code, code);
        type(recover, R.id.customer_pwd1, "newpass1");
        type(recover, R.id.customer_pwd2, "newpass1");
        click(recover, R.id.register_btn1);
        // The code checks pass, but recovery is refused because the number has no account.
        TestApp.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recover.isFinishing());
    }
}
