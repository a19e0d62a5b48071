/*
 * Robolectric test that opens the home page's 装修 entry in Beijing and checks its company and case
 * sections: each opens its detail page, the cases' 更多 list narrows to one style, and the
 * companies' 更多 list loads. The stub server is started once for the class and stopped after it.
 */
package com.evtavel.net.buz.house;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.FimentCompanyActivity;
import com.evtavel.net.buz.activity.activity_house.FitmentActivity;
import com.evtavel.net.buz.activity.activity_house.FitmentListActivity;
import com.evtavel.net.buz.activity.zx.CaseDetaileActivity;
import com.evtavel.net.buz.activity.zx.ZxGsDetailaActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Decoration from the home icon 装修: companies and cases, one of each, all cases by style, all companies. */
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void companiesAndCasesOpenTheirPages() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        HouseUserSteps.tapText(main, "装修");
        FitmentActivity decoration = TestApp.next(main);
        HouseUserSteps.waitForText(decoration, "业之峰装饰");
        HouseUserSteps.waitForText(decoration, "望京三居 现代简约");

        // Tapping within the company container keeps the same text elsewhere on the page from
        // being hit.
        HouseUserSteps.tapText(decoration.findViewById(R.id.fitment_company_container), "业之峰装饰");
        ZxGsDetailaActivity company = TestApp.next(decoration);
        HouseUserSteps.waitForText(company, "朝阳区东三环中路20号");

        // Scoped to the case container, as the company tap was.
        HouseUserSteps.tapText(decoration.findViewById(R.id.fitment_case_container), "望京三居 现代简约");
        CaseDetaileActivity aCase = TestApp.next(decoration);
        HouseUserSteps.waitForText(aCase, "现代简约丨120㎡丨三居");

        // All the cases, then those of one style.
        decoration.findViewById(R.id.fitment_case_container).findViewById(R.id.btn_more).performClick();
        FitmentListActivity cases = TestApp.next(decoration);
        HouseUserSteps.waitForText(cases, "中关村两居 北欧风");
        // Waits until a style checkbox exists before ticking one.
        HouseUserSteps.waitFor(() -> cases.findViewById(R.id.ck_state) != null);
        HouseUserSteps.tapCheck(cases, "北欧");
        // Waiting for the modern case to leave, then checking the Nordic case stayed, shows the
        // filter dropped a case of another style and kept one of its own.
        HouseUserSteps.waitFor(() -> !HouseUserSteps.findTextInLists(cases, "望京三居 现代简约"));
        assertTrue(HouseUserSteps.findTextInLists(cases, "中关村两居 北欧风"));

        // 更多 in the company container, not the case one, opens the full company list.
        decoration.findViewById(R.id.fitment_company_container).findViewById(R.id.btn_more).performClick();
        FimentCompanyActivity companies = TestApp.next(decoration);
        HouseUserSteps.waitForText(companies, "东易日盛");
    }
}
