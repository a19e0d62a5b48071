/*
 * Checks the fund-loan path of the mortgage calculator end to end, in Beijing. The path runs from
 * the home icon through an amount, the base rate and a 20-year term, then to the totals and the
 * repayment schedule on the details screen.
 */
package com.evtavel.net.buz.house;

import android.widget.EditText;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCalculaterActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCalculaterDetails;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The mortgage calculator, from the home icon 计算器 to the repayment schedule. */
@RunWith(RobolectricTestRunner.class)
public class MortgageCalculatorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void fundLoanShowsItsTotalsAndSchedule() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        HouseUserSteps.tapText(main, "计算器");
        HouseCalculaterActivity calculator = TestApp.next(main);
        // the rates arrived (the calculator keeps them)
        HouseUserSteps.waitFor(() -> com.evtavel.net.buz.util.LocalValue.getSingleString("house_rate") != null);

        ((EditText) calculator.findViewById(R.id.calg_amountId)).setText("100");
        // The amount just typed is in ten-thousands of yuan: 100 is 1,000,000 yuan, shown back as
        // 100.0.
        calculator.findViewById(R.id.calg_rate_ll).performClick();
        HouseUserSteps.pickInDialog("基准利率");
        calculator.findViewById(R.id.calg_year_ll).performClick();
        HouseUserSteps.pickInDialog("20年(240)期");
        HouseUserSteps.tapText(calculator, "开始计算");

        HouseCalculaterDetails details = TestApp.next(calculator);
        // 1,000,000 yuan at 3.25% a year (0.002708 a month) over 240 months: 5671.75 a month.
        assertEquals("100.0", text(details, R.id.cald_tv1Id));
        // Total repaid, in ten-thousands: 5671.75 × 240 = 1,361,220 yuan, shown as 136.122; the
        // interest is that total less the 100 borrowed, 36.122.
        assertEquals("136.122", text(details, R.id.cald_tv2Id));
        assertEquals("36.122", text(details, R.id.cald_tv3Id));
        assertEquals("240月", text(details, R.id.cald_tv4Id));
        ListView schedule = (ListView) details.findViewById(R.id.cald_lvId);
        // 240 monthly rows plus one heading row per year, 20 of them, make 260.
        assertEquals(260, schedule.getAdapter().getCount());
        assertNotNull(TestApp.find(schedule.getAdapter().getView(0, null, schedule), "第1年"));
        // Row 1 is the first month, with its payment rounded: 5671.75 reads 5672.
        assertNotNull(TestApp.find(schedule.getAdapter().getView(1, null, schedule), "5672"));
    }

    /**
     * Reads the text of a TextView on any activity; an id whose view is not a TextView throws
     * ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
