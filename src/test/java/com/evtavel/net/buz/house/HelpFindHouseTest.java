/*
 * Robolectric tests of the home page's 帮我找房 request form, against a stub server started once for
 * the class. The first fills a price range, a unit type and a district, agrees and submits; once
 * the form closes, the stored request holds the district and the same entry then opens a result
 * page with the matching project and the wishes. The second ticks and unticks its only unit type
 * and checks the form refuses to send, stores nothing and stays open.
 */
package com.evtavel.net.buz.house;

import android.widget.CheckBox;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseResultActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Help me find a house, from the home icon 帮我找房 to the matching projects. */
@RunWith(RobolectricTestRunner.class)
public class HelpFindHouseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void requestShowsTheProjectsOfTheWantedArea() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000025");
        MainActivity main = TestApp.main();
        HouseUserSteps.tapText(main, "帮我找房");
        final HelpFindHouseActivity form = TestApp.next(main);
        // Lets the form finish loading before its fields are filled.
        TestApp.settle(500);

        ((EditText) form.findViewById(R.id.et_minPrice)).setText("300");
        ((EditText) form.findViewById(R.id.et_maxPrice)).setText("600");
        ((CheckBox) form.findViewById(R.id.house_release_checkBox02)).setChecked(true);
        HouseUserSteps.pickDistrict(form, "望京");
        form.findViewById(R.id.iv_isAgree).performClick();
        HouseUserSteps.tapText(form, "帮我找房");
        // The form closing is the sign that the request was accepted.
        HouseUserSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        // The other test asserts that no request was stored, so the first record is this one
        // whichever test runs first.
        assertEquals("望京", StubServer.store().records("houseHelps").get(0).getString("address[0]"));

        // The icon now opens the result: the wishes and the projects that match them.
        HouseUserSteps.tapText(main, "帮我找房");
        HelpFindHouseResultActivity result = TestApp.next(main);
        HouseUserSteps.waitForText(result, "阳光花园");
        // Built from the 300 and 600 entered above.
        HouseUserSteps.waitForText(result, "300-600万");
        HouseUserSteps.waitForText(result, "二居");
    }

    /** A unit type ticked and then unticked is no longer wished for: the form asks for one again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void untickingTheOnlyUnitTypeAsksForOneAgain() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000027");
        MainActivity main = TestApp.main();
        HouseUserSteps.tapText(main, "帮我找房");
        HelpFindHouseActivity form = TestApp.next(main);
        TestApp.settle(500);
        // Counted before submitting, since the stub server's store is shared by the class's tests.
        int requests = StubServer.store().records("houseHelps").size();

        ((EditText) form.findViewById(R.id.et_minPrice)).setText("300");
        ((EditText) form.findViewById(R.id.et_maxPrice)).setText("600");
        // Two taps on the same box leave it unticked.
        HouseUserSteps.tapCheck(form, "二居");
        HouseUserSteps.tapCheck(form, "二居");
        HouseUserSteps.pickDistrict(form, "望京");
        form.findViewById(R.id.iv_isAgree).performClick();
        HouseUserSteps.tapText(form, "帮我找房");
        TestApp.settle(500);

        assertEquals("请选择户型", HouseFlow.toast());
        assertFalse(form.isFinishing());
        // No request reached the server: the count is the one read before.
        assertEquals(requests, StubServer.store().records("houseHelps").size());
    }
}
