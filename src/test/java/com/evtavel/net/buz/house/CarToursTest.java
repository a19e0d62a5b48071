/*
 * Robolectric tests on a phone-sized screen that go from the home page's see-house entry to the
 * tour list and its 专车看房 tab. Expected titles, project names and sign-up counts are read from
 * TestApp.records and the StubServer store, so the checks follow the seeded data instead of fixed
 * strings. The first test, logged out, checks that every Beijing car tour shows its first project
 * and count, that the bus tour leaves the screen, and that the last tour's project opens a page
 * holding its pre-sale permit. The second, logged in, signs two people up with the SMS code the
 * stub server kept for the phone and expects the row's count to rise by two.
 */
package com.evtavel.net.buz.house;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.HouseSignUpActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseListActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertFalse;

/** 看房团 > 专车看房, the city's car tours, each opening its project. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CarToursTest extends LoggedOutTest {

    /**
     * 北京's 看房团 shows both tabs; a finger on 专车看房 lists its car tours (their project and
     * sign-ups) instead of the bus tours, and one on a tour's project opens the project's page.
     */
    @Test
    public void carToursAreListedAndOpenTheirProject() throws Exception {
        HouseFlow.loggedOut();
        MainActivity main = HouseFlow.home();
        TestApp.waitFor(() -> main.findViewById(R.id.house_main_seeHouse).isShown());
        main.findViewById(R.id.house_main_seeHouse).performClick();
        // TestApp.next yields the activity that main started, typed by this assignment.
        SeeHouseListActivity tours = TestApp.next(main);
        // both tabs, the bus tours shown first
        String busTour = TestApp.records("houseTours", "city", "北京").get(0).getString("title");
        // The first Beijing bus tour's title stands for the bus tab; all three texts must be
        // visible at the same time.
        TestApp.waitFor(() -> TestApp.visibleTexts(tours).containsAll(Arrays.asList("看房团", "专车看房", busTour)));

        Reach.touchOnScreen(tours, "专车看房");
        List<JSONObject> cars = TestApp.records("carTours", "city", "北京");
        for (JSONObject car : cars) {
            // Only each tour's first project is checked; a tour with an empty community array
            // fails here.
            JSONObject project = car.getJSONArray("community").getJSONObject(0);
            // A tour whose hasSignUpNum is 3 must read "3人已报名" beside its project name.
            TestApp.waitFor(() -> TestApp.visibleTexts(tours).containsAll(Arrays.asList(
                    project.getString("communityName"), car.getString("hasSignUpNum") + "人已报名")));
        }
        // Gone once the tab switches, so the car tours replaced the bus tours rather than joining
        // them.
        assertFalse(TestApp.visibleTexts(tours).contains(busTour));

        JSONObject opened = cars.get(cars.size() - 1).getJSONArray("community").getJSONObject(0);
        Reach.touchOnScreen(tours, opened.getString("communityName"));
        NewHouseDetailsActivity page = TestApp.next(tours);
        // The permit comes from the store's community record with the same id; contains on the
        // joined texts lets it sit inside a longer label.
        String permit = StubServer.store().find("communities", "id", opened.getString("id")).getString("preSalePermit");
        TestApp.waitFor(() -> TestApp.visibleTexts(page).toString().contains(permit));
    }

    /** A car tour's row counts the people of a sign-up (its code sent to the phone). */
    @Test
    public void aSignUpCountsOnTheCarToursRow() throws Exception {
        TestApp.login("13900000021");
        MainActivity main = HouseFlow.home();
        TestApp.waitFor(() -> main.findViewById(R.id.house_main_seeHouse).isShown());
        main.findViewById(R.id.house_main_seeHouse).performClick();
        SeeHouseListActivity tours = TestApp.next(main);
        TestApp.waitFor(() -> TestApp.visibleTexts(tours).contains("专车看房"));
        Reach.touchOnScreen(tours, "专车看房");
        // The count is read before signing up, from the first Beijing car tour.
        int before = TestApp.records("carTours", "city", "北京").get(0).getIntValue("hasSignUpNum");
        String signedUp = before + "人已报名";
        TestApp.waitFor(() -> TestApp.visibleTexts(tours).contains(signedUp));
        // The button is looked up inside the row that shows this count, not across the whole
        // screen.
        View signUp = ((View) TestApp.find(tours.getWindow().getDecorView(), signedUp).getParent())
                .findViewById(R.id.signUp_item_bus_see_house_fragment);
        // Scrolls the button fully into view before the touch lands on it.
        signUp.requestRectangleOnScreen(new Rect(0, 0, signUp.getWidth(), signUp.getHeight()), true);
        Reach.touch(tours, signUp);
        HouseSignUpActivity form = TestApp.next(tours);

        form.findViewById(R.id.signUp_sendMsgTv).performClick();
        // sent, and the app has its answer: the button counts down
        TestApp.waitFor(() -> StubServer.code("13900000021") != null && !form.findViewById(R.id.signUp_sendMsgTv).isEnabled());
        ((EditText) form.findViewById(R.id.signUp_nickEt)).setText("李四");
        ((EditText) form.findViewById(R.id.signUp_peopleCountEt)).setText("2");
        ((EditText) form.findViewById(R.id.signUp_msgEt)).setText(StubServer.code("13900000021"));
        form.findViewById(R.id.signUp_botton).performClick();
        HouseFlow.waitForToast("报名成功");
        // Two people were entered, so a count of 5 must become "7人已报名".
        TestApp.waitFor(() -> TestApp.visibleTexts(tours).contains((before + 2) + "人已报名"));
    }
}
