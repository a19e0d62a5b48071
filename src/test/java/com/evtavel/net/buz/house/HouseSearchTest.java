/*
 * Drives the house search screen in Robolectric against a stub server, with each test starting
 * logged out. Every test opens the search page from the home tab's search bar, then types a
 * keyword or switches the kind first. The tests check which suggestions appear, that the hot lists
 * give way to them, and that the picked project or community opens on the right screen with its
 * own houses.
 */
package com.evtavel.net.buz.house;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseChoiceActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The house search by keyword per kind, and the houses on sale in a community. */
@RunWith(RobolectricTestRunner.class)
public class HouseSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out, so no earlier login changes what the search shows.
        HouseFlow.loggedOut();
    }

    private static Activity searchPage() throws Exception {
        MainActivity main = HouseFlow.home();
        // Waiting for a home project name means the home data has loaded before the search bar is
        // tapped.
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.house_main_editText_bg).performClick();
        Activity search = TestApp.next(main);
        assertEquals(HouseChoiceActivity.class, search.getClass());
        return search;
    }

    /** Types key and waits for the suggestions list (the hot lists show project names too) to list name. */
    private static void typed(Activity search, String key, String name) throws Exception {
        ((EditText) search.findViewById(R.id.com_etId)).setText(key);
        View suggestions = search.findViewById(R.id.main_house_search_listView01);
        TestApp.waitFor(() -> {
            // the list lays out its rows on the next frame
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // isShown is true only when the list and all its ancestors are visible, so a name
            // matched only in the hot lists does not count.
            return suggestions.isShown() && TestApp.find(suggestions, name) != null;
        });
    }

    @Test
    public void keywordFindsANewHouseProjectThatOpens() throws Exception {
        Activity search = searchPage();
        typed(search, "阳光", "阳光花园");
        // 河畔雅苑 is missing, which shows the suggestions are filtered by 阳光.
        assertFalse(HouseFlow.texts(search).contains("河畔雅苑"));

        HouseFlow.tap(search, "阳光花园");
        Activity detail = TestApp.next(search);
        assertEquals(NewHouseDetailsActivity.class, detail.getClass());
        // The detail screen fills in asynchronously, so the test waits for one of its texts.
        HouseFlow.waitForText(detail, "京房售证字2024第001号");
    }

    /** Typing 河畔 lists its suggestions in place of 热搜榜 and its list. */
    @Test
    public void typingListsSuggestionsInPlaceOfTheHotLists() throws Exception {
        Activity search = searchPage();
        View hot = search.findViewById(R.id.view_recomlist);
        // The hot lists must show before typing; otherwise the later assertFalse would prove
        // nothing.
        assertTrue(hot.isShown());
        typed(search, "河畔", "河畔雅苑");
        assertFalse(hot.isShown());
        assertFalse(HouseFlow.texts(search).contains("热搜榜"));
    }

    @Test
    public void communityFoundUnderSecondHandListsItsHousesOnSale() throws Exception {
        Activity search = searchPage();
        // Switching to 二手房 first makes 望京 search communities instead of new projects.
        HouseFlow.tap(search, "二手房");
        ((EditText) search.findViewById(R.id.com_etId)).setText("望京");
        HouseFlow.waitForText(search, "望京花园");

        HouseFlow.tap(search, "望京花园");
        Activity community = TestApp.next(search);
        assertEquals(RecommendHouseActivity.class, community.getClass());
        HouseFlow.waitForText(community, "望京两居 南北通透");
        List<String> texts = HouseFlow.texts(community);
        // The community's list leaves out a sale in another area.
        assertFalse(texts.contains("五道口三居 学区房"));
        // It also leaves out a rental whose title contains 望京, since it lists only houses on sale.
        assertFalse(texts.contains("整租 望京一居 拎包入住"));
    }
}
