package com.evtavel.net.buz.house;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * A sale's price on the lists that read it as the total (厂房仓库), where only
 * the 二手房 lists read it as 单价.
 */
@RunWith(RobolectricTestRunner.class)
public class SalePricesTest extends LoggedOutTest {

    /** A 厂房 published for sale at 2100万 for 1800㎡: 厂房仓库 > 出售 shows its total, 2100万. */
    @Test
    public void aFactoryForSaleShowsItsTotal() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.grantPermissions();
        TestApp.login("13800000301");
        FragmentActivity form = HouseUserSteps.publishForm("出售", "厂房土地", "厂房");
        PublishOfficeTest.placeAndAddress(form, "望京新城", "北京市朝阳区望京街1号");
        String total = "2100";
        ((EditText) form.findViewById(R.id.house_release_et_jiage)).setText(total);
        ((EditText) form.findViewById(R.id.house_release_et_mianji)).setText("1800");
        ((EditText) form.findViewById(R.id.house_release_et_title)).setText("望京 单层厂房出售");
        ((EditText) form.findViewById(R.id.house_release_et_name)).setText("周先生");
        HouseUserSteps.pickPhotos(form, R.id.house_release_noGridView, HouseUserSteps.photos("factory1"));
        HouseUserSteps.publish(form);

        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        HouseFlow.tap(main, "厂房仓库");
        Activity land = TestApp.next(main);
        HouseFlow.waitForText(land, "大兴单层厂房 层高9米");
        HouseFlow.tap(land, "出售");
        HouseFlow.waitForText(land, "望京 单层厂房出售");
        // the total in 万 as the form took it, not its price over its area
        assertTrue(HouseFlow.texts(land).toString(), HouseFlow.texts(land).contains(total + "万"));
    }
}
