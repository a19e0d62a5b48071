/*
 * Walks a new user through creating a circle from the circle list. The user picks a device photo
 * as its icon, types its name on a separate text screen, picks a category on a list screen and
 * chooses approval to join. The test then checks the record the stub server stored and that the
 * new circle's page opens for its creator. The location is set to Beijing before the server starts
 * and forgotten after the class, which the form's city line relies on.
 */
package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.CommunityTableActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_find.FindOActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating a circle: its icon, name, category, city and join mode (圈子 > 创建). */
@RunWith(RobolectricTestRunner.class)
public class CircleCreateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    @Test
    public void createACircleThatAsksToJoin() throws Exception {
        // Permissions and one device photo are set up before the form opens, so the icon picker
        // has a photo to return.
        TestApp.grantPermissions();
        DevicePhotos.one();
        TestApp.login("13970000102");
        FindOActivity circles = Reach.fromMine(R.id.circle_ll, FindOActivity.class);
        Flow.waitShows(circles, "晨跑俱乐部");
        Reach.tap(circles, "创建");
        SetManageActivity form = Reach.open(circles, SetManageActivity.class);
        assertTrue(Flow.shows(form, "创建圈子"));
        assertTrue("the app's city", Flow.shows(form, "北京"));

        form.findViewById(R.id.ivHead).performClick();
        Reach.pickPhoto(form);

        form.findViewById(R.id.goToSetName).performClick();
        WrtringInActivity name = Reach.open(form, WrtringInActivity.class);
        ((EditText) name.findViewById(R.id.editText)).setText("周末徒步");
        Reach.tap(name, "确定");
        // The typed name reaches the form only through this result being handed back.
        Reach.returnResult(name, form);

        form.findViewById(R.id.goToType).performClick();
        CommunityTableActivity sorts = Reach.open(form, CommunityTableActivity.class);
        Flow.waitShows(sorts, "运动");
        Reach.tap(sorts, "运动");
        Reach.returnResult(sorts, form);

        form.findViewById(R.id.goToApply).performClick();
        Reach.tapInDialog("审核后加入");
        assertTrue(Flow.shows(form, "审核后加入"));

        Reach.tap(form, "创建");
        Flow.waitFor(form::isFinishing);
        // The query matches name, category and city together, so exactly one record shows that the
        // form sent all three.
        List<JSONObject> made = TestApp.records("circles", "name", "周末徒步", "sort", "运动", "city", "北京");
        assertEquals(1, made.size());
        // Choosing 审核后加入 is stored as joinMode 1.
        assertEquals(1, made.get(0).getIntValue("joinMode"));
        // The icon path must point into the stub server's files, showing that the photo was
        // uploaded.
        assertTrue("the icon was uploaded", made.get(0).getString("icon").contains("/stub/files/"));

        // Creating starts the new circle's page, where its creator is expected to see 管 理.
        FindOShowActivity circle = Reach.open(form, FindOShowActivity.class);
        Flow.waitShows(circle, "周末徒步");
        assertTrue("its owner manages it", Flow.shows(circle, "管 理"));
    }
}
