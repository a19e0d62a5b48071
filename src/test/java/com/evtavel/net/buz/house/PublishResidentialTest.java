package com.evtavel.net.buz.house;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRoomChushouActivity;
import com.evtavel.net.buz.activity.activity_house.RoomPhotoActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 26: a home for sale, its form's two steps and its photos (the gallery's picks, as the form
 * reads them), published to the server. The form is opened on one of my listings (编辑): a new
 * listing's community and address come only from the Baidu place search, which the stand-in
 * answers with nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishResidentialTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void homeForSaleIsPublishedWithItsPhotos() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login("13800000026");
        JSONObject home = myHomeForSale();

        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(300);
        main.findViewById(R.id.pub_ll).performClick();
        MinePublishHouseActivity mine = TestApp.next(main);
        HouseUserSteps.waitForText(mine, "小白楼花园 南北通透三居");
        HouseUserSteps.tapText(mine, "编辑");

        PublishRoomChushouActivity form = TestApp.next(mine);
        HouseUserSteps.waitForText(form, "和平区");
        HouseUserSteps.tapText(form, "下一步");
        HouseUserSteps.waitForText(form, "小白楼花园 南北通透三居");
        ((View) form.findViewById(R.id.tv_zhaopian).getParent()).performClick();

        RoomPhotoActivity photos = TestApp.next(form);
        pickPhotos(photos, R.id.nsg_room_private, photos("bedroom1"));
        pickPhotos(photos, R.id.nsg_room_public, photos("living1", "kitchen1", "bath1"));
        HouseUserSteps.tapText(photos, "确定");
        HouseUserSteps.returnResult(form, photos);
        HouseUserSteps.waitForText(form, "已添加4张图片");

        HouseUserSteps.tapText(form, "发布");
        HouseUserSteps.nextWhenOpened(form);
        assertTrue(home.toJSONString(), String.valueOf(home.get("img")).contains("/stub/files/"));
        assertEquals(3, ((List<?>) home.get("kfcimg")).size());
    }

    /** Taps the grid's add tile and picks these pictures in the gallery it opens, then confirms. */
    private static void pickPhotos(RoomPhotoActivity photos, int gridId, final List<String> paths) throws Exception {
        GridView grid = (GridView) photos.findViewById(gridId);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.iv_addimage).performClick();
        TestApp.settle(300);
        List<Fragment> fragments = photos.getSupportFragmentManager().getFragments();
        final GalleryPopFragment gallery = (GalleryPopFragment) fragments.get(fragments.size() - 1);
        // The gallery has read the device's pictures once its loading line is gone.
        HouseUserSteps.waitFor(() -> gallery.getView() != null
                && gallery.getView().findViewById(R.id.bottom).getVisibility() == View.GONE);
        gallery.setSelectList(paths);
        gallery.getView().findViewById(R.id.titleBar).findViewById(R.id.right_ll).performClick();
        TestApp.settle(300);
    }

    /** Pictures on the device (small PNG files). */
    private static List<String> photos(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** A home of mine for sale, as the server keeps it (no photos yet). */
    private static JSONObject myHomeForSale() {
        JSONObject home = new JSONObject(true);
        home.put("accId", UserInfoValue.getMyAccId());
        home.put("trade", "1");
        home.put("type", "3001");
        home.put("houseType1", "3");
        home.put("houseType2", "301");
        home.put("title", "小白楼花园 南北通透三居");
        home.put("community", "小白楼花园");
        home.put("communityId", "c9");
        home.put("city", "天津");
        home.put("cityId", "2");
        home.put("cityArea", "和平区");
        home.put("cityAreaId", "201");
        home.put("address", "和平区南京路88号");
        home.put("latitude", "39.12");
        home.put("longitude", "117.21");
        home.put("roomStr", "3_2_1");
        home.put("roomStr2", "3室2厅1卫");
        home.put("acreage", "110");
        home.put("faceTo", "5");
        home.put("fitment", "4");
        home.put("currentFloor", "6");
        home.put("totalFloor", "18");
        home.put("price", "350");
        home.put("ownership", "1");
        home.put("proyear", "1");
        home.put("describe", "南北通透，满五唯一");
        home.put("contacts", "刘女士");
        home.put("phone", "13800000026");
        home.put("state", 1);
        home.put("timeUpdate", "2024-12-03 10:00:00");
        return StubServer.store().add("publishedHouses", home);
    }
}
