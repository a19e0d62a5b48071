package com.evtavel.net.buz.house;

import android.app.Activity;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseCompareDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseCompareListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Two projects added to the comparison from their pages, then compared side by side. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseCompareTest {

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
        HouseFlow.loggedOut();
    }

    /** Home > the project's row > 加对比; returns its page. */
    private static Activity addToComparison(String name) throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, name);
        HouseFlow.tap(main, name);
        Activity detail = TestApp.next(main);
        HouseFlow.waitForText(detail, "京房售证字2024第001号");
        detail.findViewById(R.id.ll_pk).performClick();
        assertEquals("添加对比成功", HouseFlow.toast());
        return detail;
    }

    /** The comparison list's row of the project, long-pressed, and its deletion confirmed. */
    private static void deleteFromComparison(Activity list, String name) {
        TestApp.hold(list, HouseFlow.textView(list, name));
        HouseUserSteps.confirmDialog("确认删除此楼盘对比");
    }

    /** 阳光花园, 河畔雅苑 and 东湖别墅 added; returns the comparison list, opened from the last one's page. */
    private static Activity comparisonOfThree() throws Exception {
        addToComparison("阳光花园");
        addToComparison("河畔雅苑");
        Activity detail = addToComparison("东湖别墅");
        detail.findViewById(R.id.iv_pk).performClick();
        Activity list = TestApp.next(detail);
        HouseFlow.waitForText(list, "阳光花园");
        return list;
    }

    /** 开始对比 on the list; returns the two compared projects' 参考均价, in the order shown. */
    private static List<String> comparedPrices(Activity list) throws Exception {
        list.findViewById(R.id.tv_cpmpare).performClick();
        Activity compared = TestApp.next(list);
        assertEquals(NewHouseCompareDetailActivity.class, compared.getClass());
        HouseFlow.waitForText(compared, "参考均价");
        List<String> texts = HouseFlow.texts(compared);
        int row = texts.indexOf("参考均价");
        return texts.subList(row + 1, row + 3);
    }

    @Test
    public void twoProjectsAreComparedSideBySide() throws Exception {
        addToComparison("阳光花园");
        Activity detail = addToComparison("河畔雅苑");
        detail.findViewById(R.id.iv_pk).performClick();
        Activity list = TestApp.next(detail);
        assertEquals(NewHouseCompareListActivity.class, list.getClass());
        HouseFlow.waitForText(list, "阳光花园");
        HouseFlow.waitForText(list, "河畔雅苑");

        HouseFlow.tap(list, "阳光花园");
        list.findViewById(R.id.tv_cpmpare).performClick();
        assertEquals("请至多至少选择两个楼盘进行对比", HouseFlow.toast());

        HouseFlow.tap(list, "河畔雅苑");
        assertEquals(Arrays.asList("58000元/㎡", "72000元/㎡"), comparedPrices(list));
    }

    /** A chosen project deleted from the comparison (long press, 确定) no longer holds a place. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aChosenProjectDeletedFromTheListIsNoLongerCompared() throws Exception {
        Activity list = comparisonOfThree();
        HouseFlow.tap(list, "阳光花园");
        HouseFlow.tap(list, "河畔雅苑");

        deleteFromComparison(list, "阳光花园");
        HouseFlow.tap(list, "东湖别墅");
        assertEquals(Arrays.asList("72000元/㎡", "900万/套"), comparedPrices(list));
    }

    /** A chosen project stays chosen when the list is redrawn, so touching it again unchooses it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aChosenProjectStaysChosenWhenTheListIsRedrawn() throws Exception {
        Activity list = comparisonOfThree();
        HouseFlow.tap(list, "河畔雅苑");
        deleteFromComparison(list, "东湖别墅");

        HouseFlow.tap(list, "河畔雅苑");
        HouseFlow.tap(list, "阳光花园");
        HouseFlow.tap(list, "河畔雅苑");
        assertEquals(Arrays.asList("58000元/㎡", "72000元/㎡"), comparedPrices(list));
    }
}
