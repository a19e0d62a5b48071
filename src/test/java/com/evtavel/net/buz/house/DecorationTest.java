package com.evtavel.net.buz.house;

import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.FitmentActivity;
import com.evtavel.net.buz.activity.zx.CaseDetaileActivity;
import com.evtavel.net.buz.activity.zx.ZxGsDetailaActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: decoration from the home icon 装修: companies and cases, one company, one case. */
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

        HouseUserSteps.tapText(decoration, "业之峰装饰");
        ZxGsDetailaActivity company = TestApp.next(decoration);
        HouseUserSteps.waitForText(company, "朝阳区东三环中路20号");

        HouseUserSteps.tapText(decoration, "望京三居 现代简约");
        CaseDetaileActivity aCase = TestApp.next(decoration);
        HouseUserSteps.waitForText(aCase, "现代简约丨120㎡丨三居");
    }
}
