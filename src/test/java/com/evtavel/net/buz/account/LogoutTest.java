/*
 * Covers leaving an account from the settings screen in two ways. A plain logout keeps the server
 * record, while cancelling the account, confirmed with a texted code, deletes it. Each test logs
 * in with TestApp.login, opens settings from the mine tab, follows each started activity with
 * TestApp.next, and then checks the mine tab header, UserInfoValue.isLogin and the account record
 * on the server.
 */
package com.evtavel.net.buz.account;

import android.view.View;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LogoutActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evtavel.net.buz.account.AccountSteps.click;
import static com.evtavel.net.buz.account.AccountSteps.header;
import static com.evtavel.net.buz.account.AccountSteps.requestCode;
import static com.evtavel.net.buz.account.AccountSteps.type;
import static com.evtavel.net.buz.account.AccountSteps.waitFinished;
import static com.evtavel.net.buz.account.AccountSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Logging out on this device, and cancelling the account, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends LoggedOutTest {

    @Test
    public void logsOutAndTheMineTabOffersTheLogin() throws Exception {
        TestApp.login("13800000021");
        MainActivity main = AccountSteps.mineTab();
        assertEquals("用户0021 138****0021", header(main));
        click(main, R.id.setting_ll);
        MineSettingActivity settings = TestApp.next(main);

        click(settings, R.id.exit_btn);
        assertEquals("是否退出程序", AccountSteps.dialogTitle());
        AccountSteps.confirmDialog();
        // The settings screen closes after the confirmation, and only then is the mine tab
        // checked.
        waitFinished(settings);

        waitText(main, R.id.nick_tv, "注册/登录");
        // The logged-out mine tab hides ll_toMeMain.
        assertEquals(View.GONE, main.findViewById(R.id.ll_toMeMain).getVisibility());
        assertFalse(UserInfoValue.isLogin());
        assertNotNull("the account stays", AccountSteps.account("13800000021"));
    }

    @Test
    public void cancelsTheAccount() throws Exception {
        TestApp.login("13800000022");
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.setting_ll);
        MineSettingActivity settings = TestApp.next(main);
        click(settings, R.id.logout);
        LogoutActivity cancel = TestApp.next(settings);
        // The cancel screen fills in the logged-in number itself; the test never types it.
        assertEquals("13800000022", AccountSteps.text(cancel, R.id.customer_phone));

        assertEquals(View.GONE, cancel.findViewById(R.id.ll_qren).getVisibility());
        // logout_btn shows the confirmation row and hides the notice row. The code is requested
        // only after this step.
        click(cancel, R.id.logout_btn);
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.ll_qren).getVisibility());
        assertEquals(View.GONE, cancel.findViewById(R.id.ll_tishi).getVisibility());
        String code = requestCode(cancel, R.id.tv_getvcode, "13800000022");
        type(cancel, R.id.customer_vcode, code);
        click(cancel, R.id.login_btn);
        // The cancel screen and the settings screen both finish, leaving the mine tab in front.
        waitFinished(cancel);
        waitFinished(settings);

        waitText(main, R.id.nick_tv, "注册/登录");
        assertFalse(UserInfoValue.isLogin());
        assertNull("the server no longer has it", AccountSteps.account("13800000022"));
    }
    @Test
    public void aWrongCodeCancelsNothing() throws Exception {
        TestApp.login("13800000023");
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.setting_ll);
        MineSettingActivity settings = TestApp.next(main);
        click(settings, R.id.logout);
        LogoutActivity cancel = TestApp.next(settings);
        click(cancel, R.id.logout_btn);
        String code = requestCode(cancel, R.id.tv_getvcode, "13800000023");
        // An extra digit makes the code wrong.
        type(cancel, R.id.customer_vcode, code + "0");
        click(cancel, R.id.login_btn);
        // A refused cancellation gives nothing to wait for here, so the test lets work run
        // briefly. It then checks that nothing changed: the screen is open, the account exists and
        // the header is the same.
        TestApp.settle(500);

        assertFalse(cancel.isFinishing());
        assertNotNull(AccountSteps.account("13800000023"));
        assertEquals("用户0023 138****0023", header(main));
    }
}
