/*
 * Robolectric tests of the price page's valuation and history, against a stub server started once
 * for the class, each test logging in with its own phone number. The first fills the valuation
 * form through its area picker and three pickers confirmed as they stand, checks the result page's
 * price and summary, then deletes the valuation from the price page and waits for the store to
 * empty. The second opens two communities in turn and expects 查看更多评估 to list them newest first;
 * the third expects the empty history view.
 */
package com.evtavel.net.buz.house;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_house.ComPanelSelectAreaActivity;
import com.evtavel.net.buz.activity.price_house_new.EvalueHousePriceActivity;
import com.evtavel.net.buz.activity.price_house_new.EvlueHousePriceHistoryActivity;
import com.evtavel.net.buz.activity.price_house_new.SearchHousePriceNewActivity;
import com.evtavel.net.buz.activity.price_house_new.SeeHouseEvalueResultActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Value my home from the price page, see the result, then delete the valuation; 查看更多评估
 * lists the communities whose price I looked at.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeValuationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void valuationShowsItsPriceThenIsDeleted() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000023");
        SearchHousePriceNewActivity prices = HouseUserSteps.pricePage();
        // The assess entry is clicked directly, without a scroll or a touch.
        prices.findViewById(R.id.price_ViewAssess01).performClick();

        EvalueHousePriceActivity form = TestApp.next(prices);
        form.findViewById(R.id.evalue_tvArea).performClick();
        ComPanelSelectAreaActivity picker = TestApp.next(form);
        HouseUserSteps.waitForText(picker, "阳光花园");
        HouseUserSteps.tapText(picker, "阳光花园");
        // Hands the picker's chosen community back to the form as its result.
        HouseUserSteps.returnResult(form, picker);
        ((EditText) form.findViewById(R.id.evalue_etSize)).setText("100");
        form.findViewById(R.id.evalue_tvHuXing).performClick();
        // Each picker is confirmed without changing its choice; the result's 1室1厅1卫 and 东 come
        // from these.
        HouseUserSteps.confirmPicker(form);
        form.findViewById(R.id.evalue_tvDirection).performClick();
        HouseUserSteps.confirmPicker(form);
        form.findViewById(R.id.evalue_tvLouCeng).performClick();
        HouseUserSteps.confirmPicker(form);
        HouseUserSteps.tapText(form, "开始评估");

        // Waits until the form has opened the result page.
        SeeHouseEvalueResultActivity result = HouseUserSteps.nextWhenOpened(form);
        // 52000 yuan a square metre in 阳光花园, 100 square metres.
        HouseUserSteps.waitForText(result, "520.0");
        List<String> texts = TestApp.visibleTexts(result);
        assertTrue(texts.toString(), texts.contains("阳光花园"));
        // The result page joins the parts with two spaces, the price page's row below with one.
        assertTrue(texts.toString(), texts.contains("1室1厅1卫  100㎡  东"));

        // Back on the price page, the valuation shows among mine; delete it.
        HouseUserSteps.waitForText(prices, "1室1厅1卫 100㎡ 东");
        prices.findViewById(R.id.price_viewDele).performClick();
        // The delete asks for confirmation in a dialog with this text.
        HouseUserSteps.confirmDialog("确定删除此条评估？");
        // The stub store is polled until the deletion has reached it.
        HouseUserSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.store().records("evaluations").isEmpty();
            }
        });
        assertEquals(0, StubServer.store().records("evaluations").size());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theCommunitiesLookedAtAreListedLastFirst() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000122");
        SearchHousePriceNewActivity prices = HouseUserSteps.pricePage();
        HouseUserSteps.tapText(prices, "阳光花园");
        // Each detail page is waited for before the next tap, so 阳光花园 is opened before 望京新城.
        HouseUserSteps.waitForText(TestApp.next(prices), "朝阳公园 朝阳路1号");
        HouseUserSteps.tapText(prices, "望京新城");
        HouseUserSteps.waitForText(TestApp.next(prices), "望京 望京街8号");

        HouseUserSteps.tapText(prices, "查看更多评估");
        EvlueHousePriceHistoryActivity history = TestApp.next(prices);
        HouseUserSteps.waitForText(history, "朝阳路1号");
        // Texts before 望京新城 are ignored; the rest must match exactly, in this order.
        List<String> texts = TestApp.visibleTexts(history);
        // The last looked at first, each with its address, average price and its monthly and yearly
        // change; 青年汇 was not opened.
        assertEquals(Arrays.asList("望京新城", "望京街8号", "68000", "1.0%", "1.2%", "查看详情",
                "阳光花园", "朝阳路1号", "52000", "1.0%", "1.2%"), texts.subList(texts.indexOf("望京新城"), texts.size()));
    }

    @Test
    public void withNoCommunityLookedAtTheHistorySaysSo() throws Exception {
        HouseUserSteps.inBeijing();
        // A phone number used by no other test here.
        TestApp.login("13800000123");
        SearchHousePriceNewActivity prices = HouseUserSteps.pricePage();
        // the entry is further down the page: the user scrolls to it, then touches it
        View more = TestApp.find(prices.getWindow().getDecorView(), "查看更多评估");
        more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true);
        Reach.touch(prices, more);
        // A short settle lets the touch start the history page before next looks for it.
        TestApp.settle(50);
        EvlueHousePriceHistoryActivity history = TestApp.next(prices);
        // the empty view takes the list's place
        HouseUserSteps.waitForText(history, "暂无数据");
        // The list itself is hidden, not only empty.
        assertEquals(View.GONE, history.findViewById(R.id.evlue_history_listView).getVisibility());
    }
}
