package com.evtavel.net.buz.community;

import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Moments (此刻): publishing one from my home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MomentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Reach.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void publishAMomentWithAPhotoWhereIAm() throws Exception {
        TestApp.grantPermissions();
        DevicePhotos.one();
        TestApp.login("13970000106");
        MeMainActivity home = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        home.findViewById(R.id.view_me_main_pub).performClick();
        Reach.tapInDialog("动态");
        IMomentReleaseActivity release = Reach.open(home, IMomentReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et)).setText("奥森的银杏黄了");
        ((GridView) release.findViewById(R.id.gv)).getChildAt(0).findViewById(R.id.image).performClick();
        Reach.choosePhoto(release);
        Reach.tap(release, "发布");
        Reach.waitFor(release::isFinishing);

        List<JSONObject> moments = Reach.records("moments", "parentType", "moment", "content", "奥森的银杏黄了");
        assertEquals(1, moments.size());
        assertEquals("北京", moments.get(0).getString("city"));
        assertEquals("39.99", moments.get(0).getString("lat"));
        assertEquals(1, moments.get(0).getIntValue("picsCount"));
    }
}
