/*
 * Drives the new-district (产业新区) screens in Beijing against the stub server. The first test covers
 * the list opened from the home icon, a row opening its project page, the search screen opened
 * from the list, and the district's detail and see-more pages. The second test runs on a
 * phone-sized screen: it reads every row through parks, notes the parks whose rows show 厂房, then
 * applies the 类型 filter by touch. It expects exactly those parks, in the same order.
 */
package com.evtavel.net.buz.house;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewDistrictHouseDetailSeeMoreActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.SearchHouseActivity;
import com.evtavel.net.buz.activity.house_list.DistrictHouseListActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The new districts (产业新区) from the home icon, one opened from the list, a search among
 * them, one's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDistrictTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void districtListSearchAndDetail() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        // The icon shows once the server says the city has new districts.
        HouseUserSteps.waitFor(() -> HouseUserSteps.findTextInLists(main, "产业新区"));
        HouseUserSteps.tapText(main, "产业新区");
        DistrictHouseListActivity list = TestApp.next(main);
        // Both parks must load before a row is tapped, because the search later looks for the
        // second one.
        HouseUserSteps.waitForText(list, "临空经济产业园");
        HouseUserSteps.waitForText(list, "中关村科技产业园");

        // A row opens its district on the new-house page; the district has no consultant to chat.
        HouseUserSteps.tapText(list, "临空经济产业园");
        // A list row opens NewHouseDetailsActivity, while the search result below opens
        // NewDistrictDetailsActivity.
        NewHouseDetailsActivity project = TestApp.next(list);
        HouseUserSteps.waitForText(project, "大兴区礼贤镇航空路8号");
        List<String> shown = TestApp.visibleTexts(project);
        assertTrue(shown.toString(), shown.contains("查看全部1栋楼信息"));
        // The consultant button is disabled rather than hidden.
        assertFalse(project.findViewById(R.id.seeHouseGroup_new_house_details_activity).isEnabled());

        // The search opens from the list screen, which is still alive behind the project page.
        list.findViewById(R.id.search_house_parent).performClick();
        SearchHouseActivity search = TestApp.next(list);
        ((EditText) search.findViewById(R.id.edtSearchHouse_search_house_activity)).setText("科技");
        // Typing 科技 is enough to bring up the park whose name contains it.
        HouseUserSteps.waitForText(search, "中关村科技产业园");
        HouseUserSteps.tapText(search, "中关村科技产业园");

        NewDistrictDetailsActivity detail = TestApp.next(search);
        HouseUserSteps.waitForText(detail, "海淀区上地信息路12号");
        List<String> texts = TestApp.visibleTexts(detail);
        // The rent is one text, joining price and unit, and the hotline is one text together with
        // its label.
        assertTrue(texts.toString(), texts.contains("3.5元/㎡/天"));
        assertTrue(texts.toString(), texts.contains("招商热线：400-800-1234"));

        detail.findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        NewDistrictHouseDetailSeeMoreActivity more = TestApp.next(detail);
        HouseUserSteps.waitForText(more, "中关村发展集团");
    }

    /** 产业新区 > 类型 > 厂房 > 确定, touched on a phone, lists the parks whose rows read 厂房 among their kinds, and no others. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aKindNarrowsTheParks() throws Exception {
        // The phone-sized qualifiers give real screen positions, which Reach.touchOnScreen needs
        // to hit 类型, 厂房 and 确定.
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        HouseUserSteps.waitFor(() -> HouseUserSteps.findTextInLists(main, "产业新区"));
        HouseUserSteps.tapText(main, "产业新区");
        DistrictHouseListActivity list = TestApp.next(main);
        ListView rows = list.findViewById(R.id.house_detail_listView);
        // More than one park is needed, or the filter has nothing to remove.
        HouseUserSteps.waitFor(() -> parks(rows).size() > 1);
        List<String> factories = new ArrayList<>();
        parks(rows).forEach((name, texts) -> {
            if (texts.contains("厂房")) {
                factories.add(name);
            }
        });
        // Guards the test itself: at least one park lists 厂房 and at least one does not, so neither
        // an unfiltered list nor an empty one can pass.
        assertTrue(parks(rows).toString(), !factories.isEmpty() && factories.size() < parks(rows).size());

        Reach.touchOnScreen(list, "类型");
        // 厂房 is looked for inside the filter's gridview, so a 厂房 in some row's kinds is not
        // touched instead.
        Reach.touchOnScreen(list, list.findViewById(R.id.gridview), "厂房");
        // Runs 200 ms of the main looper's posted work, so the choice is taken before 确定 is
        // touched.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Reach.touchOnScreen(list, "确定");
        // Comparing the key lists checks both which parks remain and their order, since parks
        // keeps the rows' order.
        HouseUserSteps.waitFor(() -> new ArrayList<>(parks(rows).keySet()).equals(factories));
    }

    /** The parks the list's rows name, each with the texts its row reads. */
    private static Map<String, List<String>> parks(ListView list) {
        // LinkedHashMap keeps the adapter's order; a name seen twice keeps only the later row's
        // texts.
        Map<String, List<String>> parks = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.house_main_newHouse_tvName);
            // Rows without a name view are skipped, so they never appear as parks.
            if (name != null) {
                List<String> texts = new ArrayList<>();
                TestApp.collect(row, texts);
                parks.put(name.getText().toString(), texts);
            }
        }
        return parks;
    }
}
