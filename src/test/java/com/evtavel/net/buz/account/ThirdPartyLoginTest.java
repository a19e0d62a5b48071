/*
 * Tests signing in with WeChat or QQ from the login screen. The evtavel.login system property sets
 * the platform account on the device, in the form PLATFORM,uid,name,icon. A sign-in the server
 * doesn't know leads to BindUserActivity, where a phone and code are bound to it; a known one logs
 * in at once. signInToBind taps the button, picks the bind intent out of the activities the login
 * screen started while skipping any other, and builds that activity with Robolectric. The property
 * is cleared after each test.
 */
package com.evtavel.net.buz.account;

import android.content.Intent;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.BindUserActivity;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evtavel.net.buz.account.AccountSteps.click;
import static com.evtavel.net.buz.account.AccountSteps.header;
import static com.evtavel.net.buz.account.AccountSteps.requestCode;
import static com.evtavel.net.buz.account.AccountSteps.type;
import static com.evtavel.net.buz.account.AccountSteps.waitFinished;
import static com.evtavel.net.buz.account.AccountSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with WeChat or QQ from the login screen as the account on the device
 * (the sign-in stand-in's evtavel.login) or with none there, and binding a phone to a new
 * third-party account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends LoggedOutTest {

    /**
     * System properties are shared across the JVM, so a property left set would make the next test
     * sign in as that account.
     */
    @After
    public void noPlatformAccount() {
        System.clearProperty("evtavel.login");
    }

    /** The login screen from the mine tab, the agreement ticked. */
    private static LoginPhoneActivity loginScreen(MainActivity main) throws Exception {
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        // With the box ticked, every third-party tap in the tests that use this helper gets past
        // the agreement check.
        click(login, R.id.iv_isAgree);
        return login;
    }

    /** The device signed in to the platform as account ("PLATFORM,uid,name,icon"), the user taps its button. */
    private static BindUserActivity signInToBind(LoginPhoneActivity login, int button, String account) throws Exception {
        // The property must be in place before the tap that starts the sign-in.
        System.setProperty("evtavel.login", account);
        click(login, button);
        // what the main screen starts meanwhile (the city choice) is left aside
        Intent[] bind = new Intent[1];
        TestApp.waitFor(() -> {
            // Each poll takes the next started intent off the queue. Intents for other activities
            // are dropped, and polling continues until the bind intent turns up.
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && BindUserActivity.class.getName().equals(next.getComponent().getClassName())) {
                bind[0] = next;
            }
            return bind[0] != null;
        });
        // The bind screen is built from that exact intent, so it sees everything the login screen
        // put in it.
        return Robolectric.buildActivity(BindUserActivity.class, bind[0]).setup().get();
    }

    @Test
    public void weChatAndQqAreUnavailable() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);

        // Without the agreement tick, the WeChat button is stopped before any sign-in starts.
        click(login, R.id.view_login_wx);
        assertEquals("请阅读并同意 示例应用《用户协议》《隐私权政策》", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_isAgree);
        click(login, R.id.view_login_wx);
        // With no property set, WeChat sign-in fails with the not-installed toast, and the wait
        // dialog it showed is closed again.
        TestApp.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the wait dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        // an account on the device for WeChat leaves QQ unavailable
        System.setProperty("evtavel.login", "WEIXIN,wx-openid-1,微信用户,");
        click(login, R.id.view_login_qq);
        TestApp.waitFor(() -> "没有安装正式版QQ".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(UserInfoValue.isLogin());
    }

    /**
     * The server doesn't know the WeChat account (isRegistered 0): UMLoginUtil opens the bind
     * screen with the platform's profile, and the phone bound becomes the account's.
     */
    @Test
    public void bindsAPhoneToANewWeChatAccount() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        LoginPhoneActivity login = loginScreen(main);
        // The server doesn't know uid wx-openid-7, so the sign-in leads to the bind screen.
        BindUserActivity bind = signInToBind(login, R.id.view_login_wx, "WEIXIN,wx-openid-7,微信用户,https://img.example/wx7.png");

        type(bind, R.id.customer_phone1, "13800000007");
        // The code button is enabled only after the typed number is handled, so the test waits for
        // it before asking for a code.
        TestApp.waitFor(() -> bind.findViewById(R.id.code_tv).isEnabled());
        String code = requestCode(bind, R.id.code_tv, "13800000007");
        type(bind, R.id.customer_code, code);
        click(bind, R.id.register_btn1);
        waitFinished(bind);
        waitFinished(login);

        // The new account takes the platform's nick rather than the 用户-plus-digits form a phone
        // registration gets.
        waitText(main, R.id.nick_tv, "微信用户");
        assertEquals("微信用户 138****0007", header(main));
        // The WeChat uid is kept on the account record, and the platform's icon on the users
        // record for the number.
        assertEquals("wx-openid-7", AccountSteps.account("13800000007").getString("uId_wechat"));
        assertEquals("https://img.example/wx7.png", TestApp.records("users", "mobile", "13800000007").get(0).getString("icon"));
    }

    /** A QQ account the server has bound signs in at once, as the account it is bound to. */
    @Test
    public void aBoundQqAccountSignsInWithoutBinding() throws Exception {
        AccountSteps.registered("13800000010", "secret12");
        // Storing the QQ uid on the server record makes this account known, so no bind screen
        // opens.
        AccountSteps.account("13800000010").put("uId_qq", "qq-uid-10");
        MainActivity main = AccountSteps.mineTab();
        LoginPhoneActivity login = loginScreen(main);
        System.setProperty("evtavel.login", "QQ,qq-uid-10,QQ用户,");
        click(login, R.id.view_login_qq);
        // The login screen finishes directly, with no bind screen in between.
        waitFinished(login);

        waitText(main, R.id.nick_tv, "用户0010");
        assertEquals("用户0010 138****0010", header(main));
    }

    /** "如果继续，原微信号将自动解绑": going on binds the number to this WeChat account instead. */
    @Test
    public void goesOnBindingANumberBoundToAnotherWeChat() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        LoginPhoneActivity login = loginScreen(main);
        // The number is registered after the login screen opened; the bind screen checks it only
        // when it is typed.
        AccountSteps.registered("13800000011", "secret12");
        AccountSteps.account("13800000011").put("uId_wechat", "wx-openid-other");

        BindUserActivity bind = signInToBind(login, R.id.view_login_wx, "WEIXIN,wx-openid-11,微信用户,");
        type(bind, R.id.customer_phone1, "13800000011");
        // The conflict dialog appears on typing, and confirming keeps the bind screen open to go
        // on with the binding.
        TestApp.waitFor(() -> "该手机号已绑定其它微信号".equals(AccountSteps.dialogTitle()));
        AccountSteps.confirmDialog();
        assertFalse(bind.isFinishing());
        String code = requestCode(bind, R.id.code_tv, "13800000011");
        type(bind, R.id.customer_code, code);
        click(bind, R.id.register_btn1);
        waitFinished(bind);
        waitFinished(login);

        waitText(main, R.id.nick_tv, "用户0011");
        // The number's WeChat uid is replaced by the new one, while the nick stays the account's
        // own.
        assertEquals("wx-openid-11", AccountSteps.account("13800000011").getString("uId_wechat"));
    }

    @Test
    public void aNumberBoundToAnotherWeChatOrAWrongCodeIsRefused() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        LoginPhoneActivity login = loginScreen(main);
        AccountSteps.registered("13800000008", "secret12");
        AccountSteps.account("13800000008").put("uId_wechat", "wx-openid-other");

        BindUserActivity bind = signInToBind(login, R.id.view_login_wx, "WEIXIN,wx-openid-8,微信用户,");
        type(bind, R.id.customer_phone1, "13800000008");
        // The conflict dialog is left unanswered, and a second sign-in for another account starts
        // from the same login screen.
        TestApp.waitFor(() -> "该手机号已绑定其它微信号".equals(AccountSteps.dialogTitle()));

        BindUserActivity bind9 = signInToBind(login, R.id.view_login_wx, "WEIXIN,wx-openid-9,微信用户,");
        type(bind9, R.id.customer_phone1, "13800000009");
        String code = requestCode(bind9, R.id.code_tv, "13800000009");
        // A wrong code keeps the bind screen open and creates no account for 13800000009.
        type(bind9, R.id.customer_code, code + "0");
        click(bind9, R.id.register_btn1);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind9.isFinishing());
        assertNull(AccountSteps.account("13800000009"));
    }
}
