package com.evtavel.net.buz.house;

import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.ChoicePropertyTypeActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeSaleActivity;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 27: an office for sale from the home tab's 发布: its form and its detail sub-form (floor,
 * orientation, fitment), whose answer the form shows. (Its address comes only from the Baidu
 * place search, which the stand-in answers with nothing; an edit of an office goes all the way,
 * see ManageMyListingsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PublishOfficeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void officeFormTakesItsDetailsFromTheSubForm() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.login("13800000027");
        MainActivity main = TestApp.main();
        main.findViewById(R.id.iv_fabu).performClick();
        ReleaseTypeActivity types = TestApp.next(main);
        HouseUserSteps.tapText(types, "出售");
        ChoicePropertyTypeActivity kinds = TestApp.next(types);
        HouseUserSteps.waitForText(kinds, "写字楼");
        HouseUserSteps.tapText(kinds, "写字楼");
        HouseUserSteps.waitForText(kinds, "纯写字楼");
        HouseUserSteps.tapText(kinds, "纯写字楼");

        PublishOfficeSaleActivity form = TestApp.next(kinds);
        HouseUserSteps.waitForText(form, "纯写字楼出售");
        form.findViewById(R.id.house_release_fangxingqing2).performClick();
        HouseReleasNewDetailsActivity details = TestApp.next(form);
        HouseUserSteps.waitForText(details, "房源详情");
        details.findViewById(R.id.ll_detail_floor).performClick();
        HouseUserSteps.confirmPicker(details);
        details.findViewById(R.id.ll_detail_face_to).performClick();
        // the orientation wheel: 东, 南, 西, 北, ...
        HouseUserSteps.turnWheelAndConfirm(details, 1);
        details.findViewById(R.id.ll_detail_fitment).performClick();
        HouseUserSteps.turnWheelAndConfirm(details, 0);
        details.findViewById(R.id.tv_detail_save).performClick();
        HouseUserSteps.returnResult(form, details);

        assertEquals("第1层,共1层;朝南方向;精装",
                ((TextView) form.findViewById(R.id.house_release_tv_fangxingqing2)).getText().toString());
    }
}
