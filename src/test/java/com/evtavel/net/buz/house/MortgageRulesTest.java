/*
 * Checks the mortgage calculator's form checks and its arithmetic on a calculator built fresh
 * before each test, once the rates are stored. The first two tests stay on the form and read its
 * toasts. The other two fill the commercial and combined tabs and read the totals and the first
 * schedule row on the details screen. Amounts and totals are in ten-thousands of yuan.
 */
package com.evtavel.net.buz.house;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_house.HouseCalculaterActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCalculaterDetails;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rules of the mortgage calculator: its form's checks and its arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class MortgageRulesTest {

    /**
     * Set by openCalculator before each test; the helpers below all read from it.
     */
    private HouseCalculaterActivity calculator;

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void openCalculator() throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // straight away.
        calculator = Robolectric.buildActivity(HouseCalculaterActivity.class).setup().get();
        // the rates arrived (the calculator keeps them)
        HouseUserSteps.waitFor(() -> com.evtavel.net.buz.util.LocalValue.getSingleString("house_rate") != null);
    }

    @Test
    public void eachMissingFieldStopsTheCalculation() throws Exception {
        // The checks run in a fixed order (amount, then rate, then term), so each step fills one
        // more field to reach the next message.
        calculate();
        assertEquals("公积金贷款金额不能空", ShadowToast.getTextOfLatestToast());
        // An amount of 0 is refused like an empty one.
        amount(R.id.calg_amountId, "0");
        calculate();
        assertEquals("公积金贷款金额不能空", ShadowToast.getTextOfLatestToast());
        amount(R.id.calg_amountId, "80");
        calculate();
        assertEquals("公积金利率不能为空", ShadowToast.getTextOfLatestToast());
        calculator.findViewById(R.id.calg_rate_ll).performClick();
        HouseUserSteps.pickInDialog("基准利率");
        calculate();
        assertEquals("贷款时间不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountStartingWithADotIsRefused() {
        // The field does not keep a leading dot: it drops the dot, leaving 5, and shows a toast.
        amount(R.id.calg_amountId, ".5");
        assertEquals("5", text(R.id.calg_amountId));
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalPrincipalRepaysTheSameShareWithFallingInterest() throws Exception {
        // cal_02Id switches to the tab whose amount and rate are the cals_ fields; the term is
        // still picked through calg_year_ll.
        calculator.findViewById(R.id.cal_02Id).performClick();
        amount(R.id.cals_amountId, "60");
        calculator.findViewById(R.id.cals_rate_ll).performClick();
        HouseUserSteps.pickInDialog("基准利率");
        calculator.findViewById(R.id.calg_year_ll).performClick();
        HouseUserSteps.pickInDialog("1年(12)期");
        ((android.widget.RadioButton) calculator.findViewById(R.id.cal_rb02Id)).setChecked(true);

        HouseCalculaterDetails details = TestApp.next(calculator);
        // 600,000 yuan at 4.9% a year (0.004083 a month): 50,000 of principal a month plus the
        // interest on what is left, 2449.8 in the first month; 15,923.7 of interest in all.
        assertEquals("60.0", detail(details, R.id.cald_tv1Id));
        // Interest is 0.004083 × 50,000 × (12 + 11 + … + 1) = 0.004083 × 50,000 × 78 = 15,923.7,
        // so the total is 61.592 and the interest is 1.592, in ten-thousands.
        assertEquals("61.592", detail(details, R.id.cald_tv2Id));
        assertEquals("1.592", detail(details, R.id.cald_tv3Id));
        // Row 0 is the year heading and row 1 the first month: 50,000 + 2449.8 = 52,449.8, shown
        // rounded as 52450.
        assertNotNull(TestApp.find(row(details, 1), "52450"));
    }

    @Test
    public void combinedLoanAddsTheFundAndTheCommercialLoans() throws Exception {
        // cal_03Id shows both amount fields and both rate pickers; each rate is set on its own.
        calculator.findViewById(R.id.cal_03Id).performClick();
        amount(R.id.calg_amountId, "30");
        amount(R.id.cals_amountId, "70");
        calculator.findViewById(R.id.calg_rate_ll).performClick();
        HouseUserSteps.pickInDialog("基准利率");
        calculator.findViewById(R.id.cals_rate_ll).performClick();
        HouseUserSteps.pickInDialog("基准利率");
        calculator.findViewById(R.id.calg_year_ll).performClick();
        HouseUserSteps.pickInDialog("20年(240)期");
        calculate();

        HouseCalculaterDetails details = TestApp.next(calculator);
        // 300,000 at 3.25% (1701.53 a month) and 700,000 at 4.9% (4580.95 a month) over 240 months.
        assertEquals("100.0", detail(details, R.id.cald_tv1Id));
        // Monthly payment 1701.53 + 4580.95 = 6282.48; × 240 = 1,507,795 yuan, shown as 150.780,
        // which is 50.780 of interest over the 100 borrowed.
        assertEquals("150.780", detail(details, R.id.cald_tv2Id));
        assertEquals("50.780", detail(details, R.id.cald_tv3Id));
        // The first month's row shows the combined payment, rounded to 6282.
        assertNotNull(TestApp.find(row(details, 1), "6282"));
    }

    private void calculate() {
        HouseUserSteps.tapText(calculator, "开始计算");
    }

    /**
     * setText fires any TextWatcher on the field at once, as if the whole value were typed in one
     * step.
     */
    private void amount(int id, String value) {
        ((EditText) calculator.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    private static String detail(HouseCalculaterDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static android.view.View row(HouseCalculaterDetails details, int position) {
        // getView with a null convertView builds a new row on each call, which is enough for
        // reading its texts.
        ListView schedule = (ListView) details.findViewById(R.id.cald_lvId);
        return schedule.getAdapter().getView(position, null, schedule);
    }
}
