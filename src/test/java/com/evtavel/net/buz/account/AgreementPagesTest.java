/*
 * Checks that the user agreement and privacy policy links, both on the login screen and in the
 * settings, open a page whose web view loaded the expected address. Each test starts logged out on
 * the mine tab and taps an entry. It takes the activity that tap started with TestApp.next, then
 * compares the web view's last loaded URL, which loaded reads through a Robolectric shadow. Both
 * links are tapped on the same parent screen, which is not left in between.
 */
package com.evtavel.net.buz.account;

import android.app.Activity;
import android.webkit.WebView;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.PrivacyActivity;
import com.evtavel.net.buz.activity.UserXyActivity;
import com.evtavel.net.buz.activity.YszcActivity;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evtavel.net.buz.account.AccountSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user agreement and the privacy policy, from the login screen and from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest extends LoggedOutTest {

    @Test
    public void theLoginScreenOpensTheAgreementAndThePrivacyPolicy() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.head_ll);
        LoginPhoneActivity login = TestApp.next(main);

        click(login, R.id.tv_newlogin_agreement);
        AgreementActivity agreement = TestApp.next(login);
        assertTrue(TestApp.visibleTexts(agreement).contains("用户协议"));
        // The expected address is read from the string resource, so the check follows whatever
        // that resource holds.
        assertEquals(agreement.getString(R.string.useragreement_url), loaded(agreement, R.id.wv_agreement));

        // The tap goes to the login screen again rather than back from the agreement page, which
        // the test never finishes.
        click(login, R.id.tv_newlogin_privacypolicy);
        PrivacyActivity privacy = TestApp.next(login);
        assertTrue(TestApp.visibleTexts(privacy).contains("隐私政策"));
        assertEquals(privacy.getString(R.string.privacypolicy_url), loaded(privacy, R.id.wv_agreement));
    }

    @Test
    public void theSettingsOpenTheAgreementAndThePrivacyPolicy() throws Exception {
        MainActivity main = AccountSteps.mineTab();
        click(main, R.id.setting_ll);
        MineSettingActivity settings = TestApp.next(main);

        click(settings, R.id.user_xy);
        UserXyActivity agreement = TestApp.next(settings);
        // This screen's web view has the id wb and is compared with a literal address, while the
        // other pages use the privacy policy string resource.
        assertEquals("https://www.estate-portal.example/brokerxy/agreement.html", loaded(agreement, R.id.wb));

        click(settings, R.id.user_yszc);
        YszcActivity privacy = TestApp.next(settings);
        assertTrue(TestApp.visibleTexts(privacy).contains("隐私政策"));
        assertEquals(privacy.getString(R.string.privacypolicy_url), loaded(privacy, R.id.wv_agreement));
    }

    /**
     * Reads the URL the web view last loaded from its Robolectric shadow, which records loads
     * without any network. The view at webViewId must be a WebView, or the cast fails.
     */
    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }
}
