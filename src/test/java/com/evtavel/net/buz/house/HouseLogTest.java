/*
 * Runs a user's house log through Robolectric against a stub server, reached from the mine tab
 * through a home page's 房产 entry. One test seeds a rental record straight into the server store
 * and opens the user's own log. The other publishes a wanted post as one account, logs in as a
 * second, and reaches the first account's log through the fans list. Each test waits for
 * asynchronous screens before it taps or asserts.
 */
package com.evtavel.net.buz.house;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMeMainActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/** A user's house log, from the mine tab through their home page's 房产 count. */
@RunWith(RobolectricTestRunner.class)
public class HouseLogTest {

    /**
     * The stub server is shared by both tests, so it starts once for the class rather than per
     * test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void homePageHouseCountOpensTheHouseLog() throws Exception {
        // The city is saved before login so the house screens open with 北京 already chosen.
        HouseUserSteps.inBeijing();
        TestApp.login("13800000030");
        // Read after login so the seeded record carries this account's id, which is what ties it
        // to this user's log.
        String me = UserInfoValue.getMyAccId();
        // Passing true makes fastjson keep the fields in insertion order.
        JSONObject rental = new JSONObject(true);
        rental.put("accId", me);
        rental.put("trade", "2");
        rental.put("type", "3012");
        rental.put("houseType1", "3");
        rental.put("houseType2", "301");
        rental.put("title", "整租 望京新城 2室1厅 89㎡");
        rental.put("price", "7500");
        rental.put("acreage", "89");
        rental.put("roomStr", "2室1厅1卫");
        // 精装 and 西, as the form sends them
        rental.put("fitment", "4");
        rental.put("faceTo", "3");
        rental.put("address", "望京街8号");
        rental.put("state", 1);
        rental.put("timeUpdate", "2024-12-02 09:00:00");
        // The record goes straight into the server's store, so the log has it without the publish
        // form being used.
        StubServer.store().add("publishedHouses", rental);

        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(300);
        // The header opens the user's own home page, which is where the 房产 count lives.
        main.findViewById(R.id.head_ll).performClick();
        MeMainActivity home = TestApp.next(main);
        HouseUserSteps.waitForText(home, "房产");
        HouseUserSteps.tapText(home, "房产");

        HouseMeMainActivity log = TestApp.next(home);
        HouseUserSteps.waitForText(log, "整租 望京新城 2室1厅 89㎡");
        // The message lists every text on screen, so a failure shows what was there; the check
        // needs a slash-joined line that opens with the fitment and closes with the facing.
        assertTrue(HouseFlow.texts(log).toString(), HouseFlow.texts(log).stream().anyMatch(t -> t.startsWith("精装/") && t.endsWith("/西")));
    }

    /** 李四 publishes a 求租 (望京, 二居, 6000); 林小满, whose fan he is, opens his home page's 房产: the 求租 is listed with its words. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void someonesHouseLogListsTheirWantedPost() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13900000003");
        // Waits until publishing opens its next screen, so the post is stored before the second
        // login.
        HouseUserSteps.nextWhenOpened(WantedPostTest.wantToRent(TestApp.main()));

        TestApp.login("13900000001");
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(300);
        // The click listener sits on the parent of the fans number, not on the number itself.
        View fansCount = (View) main.findViewById(R.id.tv_me_fans_num).getParent();
        // The listener is attached only after the screen loads, so clicking before it appears
        // would do nothing.
        TestApp.waitFor(fansCount::hasOnClickListeners);
        fansCount.performClick();
        Activity fans = TestApp.next(main);
        HouseUserSteps.waitForText(fans, "李四");
        Reach.tap(fans, "李四");
        MeMainActivity his = TestApp.next(fans);
        HouseUserSteps.waitForText(his, "房产");
        HouseUserSteps.tapText(his, "房产");

        HouseMeMainActivity log = TestApp.next(his);
        HouseUserSteps.waitForText(log, "6000");
        // The visible texts are checked, not list rows, so these words must actually be laid out
        // on screen.
        assertTrue(TestApp.visibleTexts(log).toString(), TestApp.visibleTexts(log).containsAll(Arrays.asList("望京;", "二居")));
    }
}
