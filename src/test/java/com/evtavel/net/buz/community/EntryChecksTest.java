/*
 * Checks two input rules on the client: a moment with text but no photo, and a phone-number friend
 * search with empty or ten-digit input. The class places the device in Beijing through Flow's
 * system properties and starts the test server once. After all tests it stops the server and
 * clears those properties, so later classes see no location. Each test checks the latest toast,
 * and that nothing was stored or listed.
 */
package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.PlusAddFriendActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.SearchAddFriendActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a moment and a search by phone need before they go to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class EntryChecksTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The location is set for the whole class, before any test runs.
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
        // Cleared after the server stops, restoring the no-location state other test classes
        // expect.
        Flow.forgetLocation();
    }

    @Test
    public void aMomentNeedsAPhoto() throws Exception {
        TestApp.login("13970000131");
        MeMainActivity home = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        home.findViewById(R.id.view_me_main_pub).performClick();
        // The publish button opens a dialog; "动态" picks a moment as the kind to publish.
        Reach.tapInDialog("动态");
        IMomentReleaseActivity release = Reach.open(home, IMomentReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et)).setText("只有文字");
        Reach.tap(release, "发布");
        // The toast shows the client refused; the next lines check that the screen stayed open and
        // that no moments record has this content.
        assertEquals("请选择至少一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!release.isFinishing());
        assertTrue(TestApp.records("moments", "content", "只有文字").isEmpty());
    }

    @Test
    public void aSearchNeedsAnElevenDigitNumber() throws Exception {
        PlusAddFriendActivity add = PeopleTest.addFriends("13970000132");
        Reach.tap(add, "手机号搜索");
        SearchAddFriendActivity search = Reach.open(add, SearchAddFriendActivity.class);
        Reach.tap(search, "搜索");
        // Empty input is refused first, with its own message.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.editText_search_add_friend_activity)).setText("1397000000");
        Reach.tap(search, "搜索");
        assertEquals("您输入的手机号有误", ShadowToast.getTextOfLatestToast());
        // No search result, such as this user, appears after a refused number.
        assertTrue(!Flow.shows(search, "老周"));
    }
}
