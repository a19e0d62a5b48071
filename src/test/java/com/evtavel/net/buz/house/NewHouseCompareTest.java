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

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 8: two projects added to the comparison from their pages, then compared side by side. */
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
        list.findViewById(R.id.tv_cpmpare).performClick();
        Activity compared = TestApp.next(list);
        assertEquals(NewHouseCompareDetailActivity.class, compared.getClass());
        HouseFlow.waitForText(compared, "参考均价");
        List<String> texts = HouseFlow.texts(compared);
        int row = texts.indexOf("参考均价");
        assertEquals("58000元/㎡", texts.get(row + 1));
        assertEquals("72000元/㎡", texts.get(row + 2));
    }
}
