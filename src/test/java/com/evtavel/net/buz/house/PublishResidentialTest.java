package com.evtavel.net.buz.house;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.ChoiceDistrictActivity;
import com.evtavel.net.buz.activity.activity_house.ComPanelSelectLabelActivity;
import com.evtavel.net.buz.activity.activity_house.EditRoomPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.EditRoomTitleDescActivity;
import com.evtavel.net.buz.activity.activity_house.HouseNumberActivity;
import com.evtavel.net.buz.activity.activity_house.NewChooseAddressActivity;
import com.evtavel.net.buz.activity.activity_house.NewChooseAreaActivity;
import com.evtavel.net.buz.activity.activity_house.ProvePremisesPermitActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRoomChushouActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRoomZhengzuActivity;
import com.evtavel.net.buz.activity.activity_house.RentDetailActivity;
import com.evtavel.net.buz.activity.activity_house.RoomPhotoActivity;
import com.evtavel.net.buz.activity.activity_house.VerifyHouseActivity;
import com.evtavel.net.buz.activity.activity_house.VerifyInfoActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.ui.widget.EditTextWithDel;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A new home for sale and a shared rental from the house tab's 发布: district, community
 * and the address picked from the place search, door number, details, labels, title, description,
 * name, a contact number confirmed by code, the rental's rooms, the photos, published to the
 * server; a district that verifies houses takes the community of the verified house.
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

    @After
    public void locationOff() {
        HouseUserSteps.noLocation();
    }

    @Test
    public void aNewHomeForSaleIsPublishedFromTheHouseTab() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login("13800000026");
        PublishRoomChushouActivity form = HouseUserSteps.publishForm("出售", "住宅");

        // 区县: the city's districts
        district(form, "和平区");

        // 小区名称: the community by name, then its address from the place search
        communityAndAddress(form, "小白楼", "小白楼花园", "天津市和平区南京路88号");
        HouseUserSteps.waitForText(form, "和平区");

        HouseUserSteps.tapText(form, "楼栋号");
        HouseNumberActivity number = TestApp.next(form);
        ((EditText) number.findViewById(R.id.et_number1)).setText("3");
        ((EditText) number.findViewById(R.id.et_number2)).setText("2");
        ((EditText) number.findViewById(R.id.et_number3)).setText("502");
        number.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.returnResult(form, number);

        rooms(form, "110");
        String rooms = ((TextView) form.findViewById(R.id.tv_huxing)).getText().toString();
        ((EditText) form.findViewById(R.id.et_shoujia)).setText("350");
        HouseUserSteps.tapText(form, "下一步");

        for (String row : new String[]{"产权性质", "产权年限", "类别"}) {
            HouseUserSteps.tapText(form, row);
            HouseUserSteps.confirmPicker(form);
        }

        ((View) form.findViewById(R.id.tv_biaoqianHint).getParent()).performClick();
        ComPanelSelectLabelActivity labels = TestApp.next(form);
        HouseUserSteps.waitForText(labels, "南北通透");
        HouseUserSteps.tapText(labels, "满五唯一");
        HouseUserSteps.tapText(labels, "南北通透");
        labels.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.returnResult(form, labels);

        write(form, "标题", "小白楼花园 南北通透三居");
        write(form, "描述", "满五唯一，南北通透");
        write(form, "称呼", "刘女士");

        // another contact number: the code sent to it confirms it
        HouseUserSteps.tapText(form, "手机号");
        EditRoomPhoneActivity phone = TestApp.next(form);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13900000126");
        HouseUserSteps.waitFor(() -> phone.findViewById(R.id.ll_vcode).getVisibility() == View.VISIBLE);
        phone.findViewById(R.id.tv_getvcode).performClick();
        HouseUserSteps.waitFor(() -> StubServer.code("13900000126") != null);
        ((EditText) phone.findViewById(R.id.customer_code)).setText(StubServer.code("13900000126"));
        phone.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.returnResult(form, phone);

        roomPhotos(form, HouseUserSteps.photos("bedroom1"), HouseUserSteps.photos("living1", "kitchen1", "bath1"));
        HouseUserSteps.waitForText(form, "已添加4张图片");

        JSONObject home = HouseUserSteps.publish(form);
        assertEquals("和平区", home.getString("cityArea"));
        assertEquals("201", home.getString("cityAreaId"));
        assertEquals("小白楼花园", home.getString("community"));
        assertEquals("c9", home.getString("communityId"));
        assertEquals("天津市和平区南京路88号", home.getString("address"));
        assertEquals("39.12", home.getString("latitude"));
        assertEquals("117.21", home.getString("longitude"));
        assertEquals("3|2|502", home.getString("building") + "|" + home.getString("unit") + "|" + home.getString("houseNum"));
        assertEquals("1|3", home.getString("tagId"));
        assertEquals("小白楼花园 南北通透三居", home.getString("title"));
        assertEquals("满五唯一，南北通透", home.getString("describe"));
        assertEquals("刘女士", home.getString("contacts"));
        assertEquals("13900000126", home.getString("phone"));
        assertEquals("350", home.getString("price"));
        assertTrue(home.toJSONString(), String.valueOf(home.get("img")).contains("/stub/files/"));
        assertEquals(3, ((List<?>) home.get("kfcimg")).size());

        // the 二手房 list shows it with the labels picked, its total and its price over its area
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_house).performClick();
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "小白楼花园 南北通透三居");
        assertTrue(HouseFlow.texts(list).toString(), HouseFlow.texts(list).containsAll(Arrays.asList(
                "满五唯一", "南北通透", "350", String.valueOf(Math.round(350 * 10000 / 110.0)))));
        // and its 户型 in the words the form's dialog showed (2室1厅1卫), not the code it sent
        assertTrue(HouseFlow.texts(list).toString(), HouseFlow.shows(list, rooms));

        // its page reads its total, and beside 单价 the total over its area
        HouseFlow.tap(list, "小白楼花园 南北通透三居");
        Activity page = TestApp.next(list);
        HouseFlow.waitForText(page, "350万");
        assertTrue(HouseFlow.texts(page).toString(), HouseFlow.shows(page, Math.round(350 * 10000 / 110.0) + "元/㎡"));
    }

    /**
     * In 北京 every district, 朝阳 too, asks for 房源核验 by
     * the owner's ID card and title deed; a home in 朝阳, so verified, is published and listed in
     * 我的发布 with its 户型 in the words the form showed, which its edit form shows again.
     */
    @Test
    public void aHomeInChaoyangIsPublishedAfterItsVerification() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.grantPermissions();
        TestApp.login("13800000326");
        PublishRoomChushouActivity form = HouseUserSteps.publishForm("出售", "住宅");
        district(form, "朝阳");
        communityAndAddress(form, "望京", "望京新城", "北京市朝阳区望京街8号");
        rooms(form, "89");
        String rooms = ((TextView) form.findViewById(R.id.tv_huxing)).getText().toString();
        ((EditText) form.findViewById(R.id.et_shoujia)).setText("650");

        prove(form);
        assertEquals("已添加", ((TextView) form.findViewById(R.id.tv_prove)).getText().toString());

        assertEquals("朝阳", detailsAndPublish(form, "望京新城 朝南两居").getString("cityArea"));
        MinePublishHouseActivity mine = Reach.fromMine(R.id.pub_ll, MinePublishHouseActivity.class);
        HouseUserSteps.waitForText(mine, "望京新城 朝南两居");
        assertTrue(HouseFlow.texts(mine).toString(), HouseFlow.shows(mine, rooms));
        HouseUserSteps.tapText(mine, "编辑");
        PublishRoomChushouActivity edit = TestApp.next(mine);
        HouseUserSteps.waitFor(() -> rooms.equals(((TextView) edit.findViewById(R.id.tv_huxing)).getText().toString()));
    }

    @Test
    public void aSharedRentalIsPublishedWithItsRooms() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login("13800000126");
        PublishRoomZhengzuActivity form = HouseUserSteps.publishForm("出租", "住宅");
        HouseUserSteps.tapText(form, "出租方式");
        // the rent wheel: 整租, 合租
        HouseUserSteps.turnWheelAndConfirm(form, 1);

        district(form, "河西区");

        // a community the server does not know: the name as typed, its address from the place search
        communityAndAddress(form, "友谊新天地", "友谊新天地", "天津市河西区友谊路35号");

        rooms(form, "90");
        HouseUserSteps.tapText(form, "支付方式");
        HouseUserSteps.confirmPicker(form);
        form.findViewById(R.id.house_release_checkBox01).performClick();
        HouseUserSteps.tapText(form, "合租方式");
        // the sharing wheel: 2户合租, 3户合租, ...
        HouseUserSteps.turnWheelAndConfirm(form, 1);

        // 添加房间: a room with its photo, rent, size, tenant and orientation
        HouseUserSteps.tapText(form, "添加房间");
        RentDetailActivity room = TestApp.next(form);
        HouseUserSteps.pickPhotos(room, R.id.hpub_gv, HouseUserSteps.photos("room1"));
        ((EditText) room.findViewById(R.id.hpub_pricesId)).setText("1800");
        ((EditText) room.findViewById(R.id.hpub_sizeId)).setText("15");
        room.findViewById(R.id.hpub_renter).performClick();
        // the tenant wheel: 租客不限, 限女性, ...
        HouseUserSteps.turnWheelAndConfirm(room, 1);
        room.findViewById(R.id.hpub_faceto).performClick();
        HouseUserSteps.confirmPicker(room);
        room.findViewById(R.id.house_release_checkBox01).performClick();
        room.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.returnResult(form, room);
        HouseUserSteps.waitFor(() -> form.findViewById(R.id.lv_hezuxiangqing).isShown()
                && ((ListView) form.findViewById(R.id.lv_hezuxiangqing)).getAdapter().getCount() == 1);
        // its rent by the month
        assertTrue(HouseFlow.texts(form).toString(), HouseFlow.shows(form, "1800元/月"));
        HouseUserSteps.tapText(form, "下一步");

        write(form, "描述", "主卧朝南，近地铁");
        write(form, "称呼", "王先生");
        roomPhotos(form, null, HouseUserSteps.photos("living2", "kitchen2", "bath2"));

        JSONObject rental = HouseUserSteps.publish(form);
        assertEquals("河西区", rental.getString("cityArea"));
        assertEquals("友谊新天地", rental.getString("community"));
        assertEquals("天津市河西区友谊路35号", rental.getString("address"));
        assertEquals("39.105", rental.getString("latitude"));
        assertEquals("2", rental.getString("rentType"));
        assertEquals("3", rental.getString("houseRoomDetail"));
        assertEquals("主卧朝南，近地铁", rental.getString("describe"));
        assertEquals("王先生", rental.getString("contacts"));
        assertEquals("13800000126", rental.getString("phone"));
        List<JSONObject> rooms = TestApp.records("rentRooms", "parentId", rental.getString("parentId"));
        assertEquals(1, rooms.size());
        assertEquals("1800|15|1", rooms.get(0).getString("price") + "|" + rooms.get(0).getString("acreage")
                + "|" + rooms.get(0).getString("renterLimit"));
        assertTrue(rooms.get(0).getString("firstImg").contains("/stub/files/"));
        assertEquals(3, ((List<?>) rental.get("kfcimg")).size());

        // 首页 > 租房: its row reads its room's rent, its page the room's rent and picture
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_house).performClick();
        main.findViewById(R.id.icon3).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, rooms.get(0).getString("price"));
        HouseFlow.tap(list, rooms.get(0).getString("price"));
        Activity page = TestApp.next(list);
        HouseFlow.waitForText(page, "1/" + rooms.get(0).getString("yImg").split(",").length);
        assertTrue(HouseFlow.texts(page).toString(), HouseFlow.texts(page).contains(rooms.get(0).getString("price")));
    }

    /**
     * Located in 天津, 河西区 verifies a home for sale by its inspection number (where no deed
     * picture is asked); the home is published with it.
     */
    @Test
    public void aDistrictThatVerifiesTakesTheCommunityOfTheVerifiedHouse() throws Exception {
        HouseUserSteps.inTianjin();
        TestApp.grantPermissions();
        TestApp.login("13800000226");
        PublishRoomChushouActivity form = HouseUserSteps.publishForm("出售", "住宅");

        district(form, "河西区");
        assertTrue(form.findViewById(R.id.ll_prove).isShown());

        // 房源核验: the inspection number and the owner's ID card must match a registered house
        HouseUserSteps.tapText(form, "房源核验");
        VerifyHouseActivity verify = TestApp.next(form);
        ((EditText) verify.findViewById(R.id.et_number)).setText("120103202400099");
        ((EditText) verify.findViewById(R.id.et_idCard)).setText("120103198001010011");
        verify.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        HouseUserSteps.confirmDialog("核验编码无效，请重新输入");
        ((EditText) verify.findViewById(R.id.et_number)).setText("120103202400011");
        ((EditText) verify.findViewById(R.id.et_idCard)).setText("120103198001010022");
        verify.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.waitFor(() -> "产权人身份证号错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.et_idCard)).setText("120103198001010011");
        verify.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.waitFor(() -> Shadows.shadowOf(verify).peekNextStartedActivity() != null);
        VerifyInfoActivity info = TestApp.next(verify);
        assertEquals("友谊新天地", ((TextView) info.findViewById(R.id.tv_xiaoqu)).getText().toString());

        // its address from the place search, then the form holds the verified community
        info.findViewById(R.id.tv_right).performClick();
        NewChooseAddressActivity addresses = TestApp.next(info);
        HouseUserSteps.waitForText(addresses, "天津市河西区友谊路35号");
        HouseUserSteps.tapText(addresses, "天津市河西区友谊路35号");
        HouseUserSteps.backTo(form, addresses);
        assertEquals("友谊新天地", ((TextView) form.findViewById(R.id.tv_xiaoqu)).getText().toString());
        assertEquals("天津市河西区友谊路35号", ((TextView) form.findViewById(R.id.tv_dizhi)).getText().toString());
        assertEquals("已添加", ((TextView) form.findViewById(R.id.tv_prove)).getText().toString());
        HouseUserSteps.tapText(form, "小区名称");
        assertNull(Shadows.shadowOf(form).peekNextStartedActivity());

        rooms(form, "110");
        ((EditText) form.findViewById(R.id.et_shoujia)).setText("500");
        JSONObject home = detailsAndPublish(form, "友谊新天地 核验三居");
        assertEquals("天津|河西区|120103202400011",
                home.getString("city") + "|" + home.getString("cityArea") + "|" + home.getString("housingInspectionNum"));
    }

    /** 下一步, the 产权 pickers, the title, a description, a name and the photos, then 发布: the home kept. */
    private static JSONObject detailsAndPublish(Activity form, String title) throws Exception {
        HouseUserSteps.tapText(form, "下一步");
        for (String row : new String[]{"产权性质", "产权年限", "类别"}) {
            HouseUserSteps.tapText(form, row);
            HouseUserSteps.confirmPicker(form);
        }
        write(form, "标题", title);
        write(form, "描述", "业主自住");
        write(form, "称呼", "陈先生");
        roomPhotos(form, HouseUserSteps.photos("bedroom3"), HouseUserSteps.photos("living3", "kitchen3", "bath3"));
        return HouseUserSteps.publish(form);
    }

    /** 照片: the room's own pictures (none when null) and the shared ones, 确定. */
    private static void roomPhotos(Activity form, List<String> own, List<String> shared) throws Exception {
        ((View) form.findViewById(R.id.tv_zhaopian).getParent()).performClick();
        RoomPhotoActivity photos = TestApp.next(form);
        if (own != null) {
            HouseUserSteps.pickPhotos(photos, R.id.nsg_room_private, own);
        }
        HouseUserSteps.pickPhotos(photos, R.id.nsg_room_public, shared);
        HouseUserSteps.tapText(photos, "确定");
        HouseUserSteps.returnResult(form, photos);
    }

    /** 区县: picks the district in the city's list. */
    private static void district(Activity form, String name) throws Exception {
        HouseUserSteps.tapText(form, "区县");
        ChoiceDistrictActivity districts = TestApp.next(form);
        HouseUserSteps.waitForText(districts, name);
        HouseUserSteps.tapText(districts, name);
        HouseUserSteps.returnResult(form, districts);
    }

    /** 房源核验, which 北京 asks for: the owner's ID card and title deed, photographed, 下一步. */
    static void prove(Activity form) throws Exception {
        HouseUserSteps.tapText(form, "房源核验");
        ProvePremisesPermitActivity proof = TestApp.next(form);
        provePhoto(proof, R.id.ivCard, "idcard");
        provePhoto(proof, R.id.ivPermit, "deed");
        proof.findViewById(R.id.nextButton).performClick();
        HouseUserSteps.returnResult(form, proof);
    }

    /** A finger on the proof's picture slot, 上传照片, and this picture picked in the gallery. */
    private static void provePhoto(ProvePremisesPermitActivity proof, int slot, String name) throws Exception {
        proof.findViewById(slot).performClick();
        HouseUserSteps.pickInDialog("上传照片");
        TestApp.settle(300);
        List<Fragment> fragments = proof.getSupportFragmentManager().getFragments();
        GalleryPopFragment gallery = (GalleryPopFragment) fragments.get(fragments.size() - 1);
        HouseUserSteps.waitFor(() -> gallery.getView() != null
                && gallery.getView().findViewById(R.id.bottom).getVisibility() == View.GONE);
        gallery.setSelectList(HouseUserSteps.photos(name));
        gallery.getView().findViewById(R.id.titleBar).findViewById(R.id.right_ll).performClick();
        TestApp.settle(300);
    }

    /** 小区名称: types the name, picks the community, then its address the place search finds. */
    private static void communityAndAddress(Activity form, String typed, String community, String address) throws Exception {
        HouseUserSteps.tapText(form, "小区名称");
        NewChooseAreaActivity communities = TestApp.next(form);
        ((EditText) communities.findViewById(R.id.area_etId)).setText(typed);
        HouseUserSteps.tapRowWhenListed((ListView) communities.findViewById(R.id.lvId), community);
        NewChooseAddressActivity addresses = TestApp.next(communities);
        HouseUserSteps.waitForText(addresses, address);
        HouseUserSteps.tapText(addresses, address);
        HouseUserSteps.backTo(form, addresses);
    }

    /** 户型, 朝向, 装修, 楼层 as their pickers open, and the area. */
    private static void rooms(Activity form, String area) {
        for (String row : new String[]{"户型", "朝向", "装修", "楼层"}) {
            HouseUserSteps.tapText(form, row);
            HouseUserSteps.confirmPicker(form);
        }
        ((EditText) form.findViewById(R.id.et_mianji)).setText(area);
    }

    /** Taps the row with this label and writes the text on the page it opens, then confirms. */
    private static void write(Activity form, String label, String text) throws Exception {
        HouseUserSteps.tapText(form, label);
        EditRoomTitleDescActivity page = TestApp.next(form);
        ((EditTextWithDel) page.findViewById(R.id.et_info_edit_name_del)).setText(text);
        page.findViewById(R.id.tv_right).performClick();
        HouseUserSteps.returnResult(form, page);
    }
}
