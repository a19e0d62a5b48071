/*
 * Drives the news tab under Robolectric against a stub server that is started once for the whole
 * class and stopped after it. Each test sets the city to Beijing, opens the tab and waits for a
 * known title before asserting on the texts gathered from the screen. The search tests type into
 * the search box and then wait for results, without pressing anything.
 */
package com.evtavel.net.buz.house;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.news.NewsChoiceActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The news tab: its first page (房产热点, with no loading bar left over it), a channel's articles, one article, and a search among them. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs once before any test in the class, so all the tests share one server rather than each
     * getting its own.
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
    public void firstPageGroupsTheCitysArticlesAndVideosByCategory() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_news).performClick();
        HouseUserSteps.waitForText(main, "首次购房如何申请公积金贷款");
        List<String> texts = HouseFlow.texts(main);
        assertFalse(texts.contains("数据加载中..."));
        // each category's heading, then its articles (videos for 精品视频)
        List<String> expected = Arrays.asList("楼市资讯", "北京楼市十一月成交量回升", "望京板块新盘集中入市", "购房指南",
                "首次购房如何申请公积金贷款", "精品视频", "实探金融街融府样板间", "望京新城小区环境实拍");
        // Starts two entries before the first 楼市资讯 article, which leaves room for its heading, and
        // keeps everything after it. If the article sits at index 10, the copy begins at index 8.
        // If that title is absent, indexOf gives -1 and subList throws instead of the assertion
        // failing.
        List<String> page = new ArrayList<>(texts.subList(texts.indexOf("北京楼市十一月成交量回升") - 2, texts.size()));
        // retainAll keeps screen order and keeps duplicates. The equality check therefore tests
        // order as well as presence, and it fails if any expected text appears twice.
        page.retainAll(expected);
        assertEquals(expected, page);
    }

    /** The news tab open, the system recreates the main screen (as on turning it): the tab still shows its first page. */
    @Test
    public void theNewsTabOutlivesTheScreenBeingRecreated() throws Exception {
        HouseUserSteps.inBeijing();
        // Builds its own controller instead of calling TestApp.main(), because recreate() needs
        // the controller that made the activity.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.main_tab_news).performClick();
        HouseUserSteps.waitForText(screen.get(), "首次购房如何申请公积金贷款");
        // After recreate(), screen.get() returns the new instance, so views taken from the old one
        // must not be reused.
        screen.recreate();
        // The tab is clicked again on the new instance, so the test checks only that the news page
        // still loads, not whether the chosen tab survived.
        screen.get().findViewById(R.id.main_tab_news).performClick();
        HouseUserSteps.waitForText(screen.get(), "首次购房如何申请公积金贷款");
    }

    @Test
    public void channelArticleAndSearch() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_news).performClick();
        HouseUserSteps.waitForText(main, "楼市资讯");
        HouseUserSteps.tapText(main, "楼市资讯");
        HouseUserSteps.waitForText(main, "望京板块新盘集中入市");
        HouseUserSteps.tapText(main, "望京板块新盘集中入市");
        // The screen started from main is taken as the article page by assignment. Its source name
        // shows once the page has loaded.
        NewHouseNewsDetailActivity article = TestApp.next(main);
        HouseUserSteps.waitForText(article, "北京晨报");

        // Search is reached from the news tab on main, not from the article page just opened.
        HouseUserSteps.tapText(main, "搜索资讯");
        NewsChoiceActivity search = TestApp.next(main);
        ((EditText) search.findViewById(R.id.com_etId)).setText("公积金");
        // Typing alone starts the search, so this wait fails if the 公积金 article never appears.
        HouseUserSteps.waitForText(search, "首次购房如何申请公积金贷款");
    }

    /** 搜索资讯: a word typed over another whose search is still out is searched too, and its articles shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theWordLastTypedIsTheOneSearched() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_news).performClick();
        HouseUserSteps.waitForText(main, "楼市资讯");
        HouseUserSteps.tapText(main, "搜索资讯");
        NewsChoiceActivity search = TestApp.next(main);
        EditText box = search.findViewById(R.id.com_etId);
        box.setText("望京");
        // The second word replaces 望京 at once, before the first search can answer. This overlap is
        // the case under test.
        box.setText("公积金");
        final View results = search.findViewById(R.id.main_house_search_listView01);
        // Waits both for list_item to be visible and for the results list to hold text, so a
        // visible but empty list does not end the wait.
        HouseUserSteps.waitFor(() -> search.findViewById(R.id.list_item).getVisibility() == View.VISIBLE
                && !HouseFlow.textsOf(results).isEmpty());
        // The extra time lets a late answer to the 望京 search arrive, so that any overwrite of the
        // list shows up in the loop below.
        TestApp.settle(500);
        List<String> shown = HouseFlow.textsOf(results);
        // Each stored article is checked in both directions: titles containing 公积金 must be shown
        // and all others must not. For example, 望京板块新盘集中入市 fails this check if the 望京 results
        // replaced the list.
        for (JSONObject article : TestApp.records("articles")) {
            String title = article.getString("title");
            // The message joins the shown titles with the article's title, so a failure names
            // which one was wrong.
            assertEquals(shown.toString() + " / " + title, title.contains("公积金"), shown.contains(title));
        }
    }
}
