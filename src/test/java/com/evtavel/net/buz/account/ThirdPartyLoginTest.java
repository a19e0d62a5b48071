package com.evtavel.net.buz.account;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.BindUserActivity;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.junit.Test;
import org.junit.runner.RunWith;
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

/**
 * Jobs 2 and 3: signing in with WeChat or QQ (the sign-in stand-in reports the platform
 * unavailable), and binding a phone to a new third-party account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends LoggedOutTest {

    @Test
    public void weChatAndQqAreUnavailable() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);

        click(login, R.id.view_login_wx);
        assertEquals("请阅读并同意 示例应用《用户协议》《隐私权政策》", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_isAgree);
        click(login, R.id.view_login_wx);
        TestApp.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the wait dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        click(login, R.id.view_login_qq);
        TestApp.waitFor(() -> "没有安装正式版QQ".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(UserInfoValue.isLogin());
    }

    /**
     * The server answers a WeChat sign-in it doesn't know (isRegistered 0) by UMLoginUtil opening
     * the bind screen over the login screen with the platform's profile: the test opens it with
     * those extras, since the sign-in itself can't succeed here.
     */
    @Test
    public void bindsAPhoneToANewWeChatAccount() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        BindUserActivity.start(login, "wechat", "wx-openid-7", "wx-token", "", "微信用户", "1", "北京", "MineFragment");
        BindUserActivity bind = TestApp.next(login);

        type(bind, R.id.customer_phone1, "13800000007");
        TestApp.waitFor(() -> bind.findViewById(R.id.code_tv).isEnabled());
        String code = requestCode(bind, R.id.code_tv, "13800000007");
        type(bind, R.id.customer_code, code);
        click(bind, R.id.register_btn1);
        waitFinished(bind);
        waitFinished(login);

        waitText(main, R.id.nick_tv, "微信用户");
        assertEquals("微信用户 138****0007", header(main));
        assertEquals("wx-openid-7", AccountSteps.account("13800000007").getString("uId_wechat"));
    }

    @Test
    public void aNumberBoundToAnotherWeChatOrAWrongCodeIsRefused() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);
        AccountSteps.registered("13800000008", "secret12");
        AccountSteps.account("13800000008").put("uId_wechat", "wx-openid-other");

        BindUserActivity.start(login, "wechat", "wx-openid-8", "wx-token", "", "微信用户", "1", "北京", "MineFragment");
        BindUserActivity bind = TestApp.next(login);
        type(bind, R.id.customer_phone1, "13800000008");
        TestApp.waitFor(() -> "该手机号已绑定其它微信号".equals(AccountSteps.dialogTitle()));

        BindUserActivity.start(login, "wechat", "wx-openid-9", "wx-token", "", "微信用户", "1", "北京", "MineFragment");
        bind = TestApp.next(login);
        type(bind, R.id.customer_phone1, "13800000009");
        String code = requestCode(bind, R.id.code_tv, "13800000009");
        type(bind, R.id.customer_code, code + "0");
        click(bind, R.id.register_btn1);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertNull(AccountSteps.account("13800000009"));
    }
}
