package com.evtavel.net.buz.house;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMeMainActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/** Job 30: a user's house log, from the mine tab through their home page's 房产 count. */
@RunWith(RobolectricTestRunner.class)
public class HouseLogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void homePageHouseCountOpensTheHouseLog() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000030");
        String me = UserInfoValue.getMyAccId();
        JSONObject rental = new JSONObject(true);
        rental.put("accId", me);
        rental.put("trade", "2");
        rental.put("type", "3012");
        rental.put("houseType1", "3");
        rental.put("houseType2", "301");
        rental.put("title", "整租 望京新城 2室1厅 89㎡");
        rental.put("price", "7500");
        rental.put("acreage", "89");
        rental.put("roomStr", "2室1厅1卫");
        // 精装 and 西, as the form sends them
        rental.put("fitment", "4");
        rental.put("faceTo", "3");
        rental.put("address", "望京街8号");
        rental.put("state", 1);
        rental.put("timeUpdate", "2024-12-02 09:00:00");
        StubServer.store().add("publishedHouses", rental);

        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(300);
        main.findViewById(R.id.head_ll).performClick();
        MeMainActivity home = TestApp.next(main);
        HouseUserSteps.waitForText(home, "房产");
        HouseUserSteps.tapText(home, "房产");

        HouseMeMainActivity log = TestApp.next(home);
        HouseUserSteps.waitForText(log, "整租 望京新城 2室1厅 89㎡");
        assertTrue(HouseFlow.texts(log).toString(), HouseFlow.texts(log).stream().anyMatch(t -> t.startsWith("精装/") && t.endsWith("/西")));
    }
}
