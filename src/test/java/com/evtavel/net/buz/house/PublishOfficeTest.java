package com.evtavel.net.buz.house;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.ComPanelSelectAreaActivity;
import com.evtavel.net.buz.activity.activity_house.LatLngLocationActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeSaleActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 27: a new office for sale from the home tab's 发布: its building, the address picked on the
 * map around it, its details from the detail sub-form (floor, orientation, fitment), price, area,
 * title, description, contact and photos, published to the server.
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
    public void aNewOfficeForSaleIsPublishedFromTheHomeTab() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login("13800000027");
        PublishOfficeSaleActivity form = HouseUserSteps.publishForm("出售", "写字楼", "纯写字楼");
        HouseUserSteps.waitForText(form, "纯写字楼出售");
        ((View) form.findViewById(R.id.house_release_tv_xiaoqu).getParent()).performClick();
        ComPanelSelectAreaActivity buildings = TestApp.next(form);
        HouseUserSteps.waitForText(buildings, "天津环球金融中心");
        HouseUserSteps.tapText(buildings, "天津环球金融中心");
        HouseUserSteps.returnResult(form, buildings);

        // the map around the building lists the places the search finds by its name
        ((View) form.findViewById(R.id.house_release_tv_dizhi).getParent()).performClick();
        LatLngLocationActivity map = TestApp.next(form);
        HouseUserSteps.waitForText(map, "天津市和平区大沽北路2号");
        HouseUserSteps.tapText(map, "天津市和平区大沽北路2号");
        HouseUserSteps.returnResult(form, map);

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

        ((EditText) form.findViewById(R.id.house_release_et_title)).setText("环球金融中心 精装整层");
        ((EditText) form.findViewById(R.id.house_release_et_shoujia2)).setText("2800");
        ((EditText) form.findViewById(R.id.house_release_et_mianji)).setText("650");
        ((EditText) form.findViewById(R.id.house_release_et_miaoshu)).setText("海河景观，整层交付");
        ((EditText) form.findViewById(R.id.house_release_et_name)).setText("孙经理");
        HouseUserSteps.pickPhotos(form, R.id.house_release_noGridView, HouseUserSteps.photos("office1", "office2"));

        JSONObject office = HouseUserSteps.publish(form);
        assertEquals("2011", office.getString("type"));
        assertEquals("天津环球金融中心", office.getString("community"));
        assertEquals("c10", office.getString("communityId"));
        assertEquals("和平区", office.getString("cityArea"));
        assertEquals("天津市和平区大沽北路2号", office.getString("address"));
        assertEquals("39.126", office.getString("latitude"));
        assertEquals("117.203", office.getString("longitude"));
        assertEquals("1|1|2|4", office.getString("currentFloor") + "|" + office.getString("totalFloor")
                + "|" + office.getString("faceTo") + "|" + office.getString("fitment"));
        assertEquals("环球金融中心 精装整层", office.getString("title"));
        assertEquals("2800", office.getString("price"));
        assertEquals("650", office.getString("acreage"));
        assertEquals("海河景观，整层交付", office.getString("describe"));
        assertEquals("孙经理", office.getString("contacts"));
        assertEquals("13800000027", office.getString("phone"));
        assertTrue(office.toJSONString(), String.valueOf(office.get("img")).contains("/stub/files/"));
    }
}
