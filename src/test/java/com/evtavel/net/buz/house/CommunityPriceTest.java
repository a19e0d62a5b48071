package com.evtavel.net.buz.house;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceListActivity;
import com.evtavel.net.buz.activity.activity_house.SearchHouseActivity;
import com.evtavel.net.buz.activity.price_house_new.SearchHousePriceNewActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Check a community's price, from the home icon 查房价 to the community's detail. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPriceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void communityPriceOpensItsDetailWithItsListings() throws Exception {
        HouseUserSteps.inBeijing();
        SearchHousePriceNewActivity prices = HouseUserSteps.pricePage();
        HouseUserSteps.tapText(prices, "阳光花园");

        CheckHousePriceDetailsActivity detail = TestApp.next(prices);
        // The sale listings of the community: rooms, area, orientation, total and unit price.
        HouseUserSteps.waitForText(detail, "3室2厅 120 南北");
        HouseUserSteps.waitForText(detail, "朝阳公园 朝阳路1号");
        List<String> texts = TestApp.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("朝阳公园 朝阳路1号"));
        assertTrue(texts.toString(), texts.contains("阳光物业"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("620", "51667")));
        // The price trend: the average price and its change over the last year.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("52000", "1.2%")));
    }

    /** On a phone's screen the communities lie one under another: 青年汇, scrolled to and touched, opens its prices. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCommunityTouchedOnAPhoneOpensItsPrices() throws Exception {
        HouseUserSteps.inBeijing();
        SearchHousePriceNewActivity prices = HouseUserSteps.pricePage();
        Reach.touchOnScreen(prices, "青年汇");

        CheckHousePriceDetailsActivity detail = TestApp.next(prices);
        HouseUserSteps.waitForText(detail, "青年路 青年路5号");
    }

    /** 查房价 > 查看更多 (小区) > search 望京: of the communities listed, only those whose name holds 望京 stay. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSearchedWordNarrowsTheCommunities() throws Exception {
        CheckHousePriceListActivity list = communities();
        ListView rows = list.findViewById(R.id.xiaoqu_listView);
        List<String> wanted = new ArrayList<>();
        for (String name : names(rows)) {
            if (name.contains("望京")) {
                wanted.add(name);
            }
        }
        assertTrue(wanted.size() < names(rows).size());

        Reach.touch(list, list.findViewById(R.id.search_house_parent));
        SearchHouseActivity search = TestApp.next(list);
        EditText word = search.findViewById(R.id.edtSearchHouse_search_house_activity);
        word.setText("望京");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HouseUserSteps.returnResult(list, search);
        TestApp.waitFor(() -> names(rows).equals(wanted));
    }

    /**
     * 查房价 > 查看更多 > 均价 > 5-6万/㎡ > 确定, touched on a phone, lists the communities whose 均价 (as their rows read
     * it) lies within it, and no others; 均价 > 不限 > 确定 lists every one again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAveragePriceNarrowsTheCommunities() throws Exception {
        CheckHousePriceListActivity list = communities();
        ListView rows = list.findViewById(R.id.xiaoqu_listView);
        Map<String, String> all = avgPrices(rows);
        Map<String, String> within = new LinkedHashMap<>();
        all.forEach((name, price) -> {
            if (Double.parseDouble(price) >= 50000 && Double.parseDouble(price) <= 60000) {
                within.put(name, price);
            }
        });
        assertTrue(all.toString(), !within.isEmpty() && within.size() < all.size());

        choose(list, "均价", "5-6万/㎡");
        TestApp.waitFor(() -> avgPrices(rows).equals(within));
        choose(list, "5-6万/㎡", "不限");
        TestApp.waitFor(() -> avgPrices(rows).equals(all));
    }

    /** In 北京, 查房价 > 查看更多 (小区), touched: the list, once its rows show. */
    private static CheckHousePriceListActivity communities() throws Exception {
        HouseUserSteps.inBeijing();
        SearchHousePriceNewActivity prices = HouseUserSteps.pricePage();
        Reach.touchOnScreen(prices, prices.findViewById(R.id.price_see_ViewMore02), "查看更多");
        CheckHousePriceListActivity list = TestApp.next(prices);
        TestApp.waitFor(() -> !names(list.findViewById(R.id.xiaoqu_listView)).isEmpty());
        return list;
    }

    /** The menu under the tab, touched, and its choice > 确定. */
    private static void choose(CheckHousePriceListActivity list, String tab, String choice) {
        Reach.touchOnScreen(list, tab);
        Reach.touchOnScreen(list, list.findViewById(R.id.listView1_menu_price_house_activity), choice);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Reach.touchOnScreen(list, "确定");
    }

    /** The community names the list's rows read, each with its 均价. */
    private static Map<String, String> avgPrices(ListView list) {
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.price_area_tvName);
            if (name != null) {
                rows.put(name.getText().toString(), ((TextView) row.findViewById(R.id.price_area_tvPrices)).getText().toString());
            }
        }
        return rows;
    }

    /** The community names the list's rows read. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.price_area_tvName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
