/*
 * Robolectric tests that drive the Message tab's add-friend and invite screens against a server
 * started once for the class, with the location set first and cleared last. Each test logs in as
 * its own user, and most reach the 添加朋友 screen through addFriends. Reach.open builds the next
 * screen from the intent its caller started. Reach.returnResult passes a finished screen's result
 * back to the screen that opened it, so pickers that return a city, school or interest are walked
 * back up the chain one screen at a time. Assertions check both what the screens show and the
 * records the server keeps.
 */
package com.evtavel.net.buz.community;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_imom.PhoneContactActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.PlusAddFriendActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.SelectShoolActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddCustomInterestActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddInfoActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddInterestGuyActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddSchoolGuyActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddTowneeActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.ChoiceSchoolActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.SearchAddFriendActivity;
import com.evtavel.net.buz.activity.activity_mine.EditAddrCityActivity;
import com.evtavel.net.buz.activity.activity_mine.EditAddrProActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.mine.PhoneContacts;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding people to add (消息 > + > 添加朋友): by phone number, schoolmates, interests, hometown, contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PeopleTest {

    /**
     * Runs once for the whole class, so every test below talks to the same started server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    /**
     * Undoes the setup in reverse order.
     */
    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    /** Logs in, then the Message tab's + menu > 添加朋友. */
    static PlusAddFriendActivity addFriends(String mobile) throws Exception {
        // The popup menu comes from the icon's click, and tapInPopup fails unless the latest popup
        // is still showing. Reach.open then takes the PlusAddFriendActivity intent from main's
        // started queue and skips any others.
        TestApp.login(mobile);
        MainActivity main = Reach.tab(R.id.main_tab_msg);
        main.findViewById(R.id.right_imom_menu_iv).performClick();
        Reach.tapInPopup("添加朋友");
        return Reach.open(main, PlusAddFriendActivity.class);
    }

    @Test
    public void findSomeoneByPhoneThenFollowAndAskToBeFriends() throws Exception {
        PlusAddFriendActivity add = addFriends("13970000108");
        Reach.tap(add, "手机号搜索");
        SearchAddFriendActivity search = Reach.open(add, SearchAddFriendActivity.class);
        ((EditText) search.findViewById(R.id.editText_search_add_friend_activity)).setText("13970000003");
        Reach.tap(search, "搜索");
        // The search answer arrives asynchronously, so this waits for the name; the number check
        // after it can then be immediate.
        Flow.waitShows(search, "老周");
        assertTrue(Flow.shows(search, "13970000003"));

        Reach.tap(search, "关注");
        Flow.waitShows(search, "已关注");
        // Exactly one collect record for the found user, so a second follow record would fail this
        // as surely as a missing one.
        assertEquals(1, TestApp.records("collects", "collectId", "u70003", "parentType", "user").size());

        Reach.tap(search, "好友");
        InfoEditActivity request = Reach.open(search, InfoEditActivity.class);
        assertTrue(Flow.shows(request, "用户0108希望加您为好友"));
        Reach.tap(request, "发送");
        // The request is sent in the background; this polls until the server holds an application
        // with the prefilled message.
        Flow.waitFor(() -> !TestApp.records("friendApplies", "inviteMsg", "用户0108希望加您为好友").isEmpty());
    }

    @Test
    public void schoolmatesPeopleWhoShareAnInterestAndTownees() throws Exception {
        PlusAddFriendActivity add = addFriends(CircleManageTest.OWNER);
        Reach.tap(add, "校友");
        AddSchoolGuyActivity school = Reach.open(add, AddSchoolGuyActivity.class);
        Flow.waitShows(school, "阿杰");
        assertTrue(Flow.shows(school, "北京大学"));

        // The tap goes to add again rather than to the school screen. The school intent was
        // already taken off add's queue by the last open, so this open finds the new interest
        // screen.
        Reach.tap(add, "兴趣相同的人");
        AddInterestGuyActivity interest = Reach.open(add, AddInterestGuyActivity.class);
        Flow.waitShows(interest, "小红");
        assertTrue(Flow.shows(interest, "跑步,摄影"));
        // Only people sharing this user's interests are listed, so the hometown match must be
        // absent here.
        assertTrue(!Flow.shows(interest, "老周"));

        Reach.tap(add, "同乡");
        AddTowneeActivity townees = Reach.open(add, AddTowneeActivity.class);
        Flow.waitShows(townees, "老周");
        assertTrue(Flow.shows(townees, "长沙"));
        // a new home city, picked as for a school, is the one shown
        townees.findViewById(R.id.goToSelectHobby).performClick();
        EditAddrProActivity provinces = Reach.open(townees, EditAddrProActivity.class);
        Flow.waitShows(provinces, "河北");
        Reach.tap(provinces, "河北");
        EditAddrCityActivity cities = Reach.open(provinces, EditAddrCityActivity.class);
        Flow.waitShows(cities, "保定");
        Reach.tap(cities, "保定");
        // The city screen finishes once a city is tapped; returnResult throws unless it is
        // finishing.
        Flow.waitFor(cities::isFinishing);
        // Results go back in stack order: the city reaches the province screen first, and only
        // then has that screen finished with a result for the townee screen.
        Reach.returnResult(cities, provinces);
        Reach.returnResult(provinces, townees);
        assertEquals("保定", ((TextView) townees.findViewById(R.id.city_tv)).getText().toString());
    }

    @Test
    public void addMySchoolToFindMySchoolmates() throws Exception {
        PlusAddFriendActivity add = addFriends("13970000113");
        Reach.tap(add, "校友");
        AddSchoolGuyActivity schoolmates = Reach.open(add, AddSchoolGuyActivity.class);
        Flow.waitShows(schoolmates, "未添加");
        Reach.tap(schoolmates, "未添加");
        SelectShoolActivity mySchools = Reach.open(schoolmates, SelectShoolActivity.class);
        Flow.waitShows(mySchools, "添加学校");
        // A touch through the activity's dispatch rather than a click, because this screen routes
        // touches itself. The settle after it lets the started screen's intent be posted before
        // open looks for it.
        Reach.touch(mySchools, TestApp.find(mySchools.getWindow().getDecorView(), "添加学校"));
        TestApp.settle(50);
        ChoiceSchoolActivity school = Reach.open(mySchools, ChoiceSchoolActivity.class);

        Reach.tap(school, "省市");
        EditAddrProActivity provinces = Reach.open(school, EditAddrProActivity.class);
        Flow.waitShows(provinces, "河北");
        Reach.tap(provinces, "河北");
        EditAddrCityActivity cities = Reach.open(provinces, EditAddrCityActivity.class);
        Flow.waitShows(cities, "保定");
        Reach.tap(cities, "保定");
        // No wait here: returnResult itself asserts the city screen is finishing.
        Reach.returnResult(cities, provinces);
        Reach.returnResult(provinces, school);
        Reach.tap(school, "学校");
        AddInfoActivity name = Reach.open(school, AddInfoActivity.class);
        ((EditText) name.findViewById(R.id.edit_name)).setText("北京大学");
        Flow.tapTitleRight(name, R.id.title);
        Reach.returnResult(name, school);
        // Opens the enrollment-date picker; 确定 accepts its preset value.
        Reach.tap(school, "入学时间");
        Reach.tap(school, "确定");
        Reach.tap(school, "保存");
        Flow.waitFor(school::isFinishing);
        Reach.returnResult(school, mySchools);
        Flow.waitShows(mySchools, "北京大学");
        // row climbs from the school name to its list row, so province and city must be shown on
        // that same row, not elsewhere on the screen.
        assertTrue(Reach.texts(Reach.row(mySchools, "北京大学")).containsAll(Arrays.asList("河北", "保定")));
        assertEquals(1, TestApp.records("schools", "schoolName", "北京大学", "province", "河北", "city", "保定").size());

        Flow.tap(mySchools.findViewById(R.id.titleBar), R.id.left_ll);
        // Back on the schoolmates screen, the newly saved school lets it list people from that
        // school.
        Reach.returnResult(mySchools, schoolmates);
        Flow.waitShows(schoolmates, "阿杰");
        assertTrue(Flow.shows(schoolmates, "跑者阿明"));
    }

    @Test
    public void withNoSchoolTheEmptyPagesButtonAddsOne() throws Exception {
        PlusAddFriendActivity add = addFriends("13970000114");
        Reach.tap(add, "校友");
        AddSchoolGuyActivity schoolmates = Reach.open(add, AddSchoolGuyActivity.class);
        // A user with no school gets the empty page, whose button is checked here.
        Flow.waitShows(schoolmates, "去添加");
        Reach.tap(schoolmates, "去添加");
        // open throws an AssertionError when the screen was not started, so this line is the
        // test's assertion.
        Reach.open(schoolmates, SelectShoolActivity.class);
    }

    @Test
    public void chooseAnInterestToFindPeopleWhoShareIt() throws Exception {
        PlusAddFriendActivity add = addFriends("13970000111");
        Reach.tap(add, "兴趣相同的人");
        AddInterestGuyActivity interest = Reach.open(add, AddInterestGuyActivity.class);
        Flow.waitShows(interest, "您暂未添加兴趣");
        Reach.tap(interest, "去添加");
        AddCustomInterestActivity choose = Reach.open(interest, AddCustomInterestActivity.class);
        Flow.waitShows(choose, "钓鱼");
        // Two interests are chosen; after the result returns, people matching them are listed and
        // one not matching is absent.
        Reach.tap(choose, "钓鱼");
        Reach.tap(choose, "旅行");
        Flow.tapTitleRight(choose, R.id.titleBar);
        Flow.waitFor(choose::isFinishing);
        Reach.returnResult(choose, interest);
        Flow.waitShows(interest, "老周");
        assertTrue(!Flow.shows(interest, "小红"));
    }

    @Test
    public void matchMyPhoneContactsAndInviteTheOthersBySms() throws Exception {
        // The fake contacts are filled in and the read permission is granted before the screen
        // opens, since the screen reads them as it loads.
        PhoneContacts.fill("阿明", "13970000001", "王五", "13800009999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PlusAddFriendActivity add = addFriends("13970000109");
        Reach.tap(add, "通讯录好友");
        PhoneContactActivity contacts = Reach.open(add, PhoneContactActivity.class);
        Flow.waitShows(contacts, "王五");
        // A contact whose number belongs to a user is offered 加好友; an unknown number is offered
        // 邀请.
        assertTrue(Reach.texts(Reach.row(contacts, "阿明")).contains("加好友"));
        assertTrue(Reach.texts(Reach.row(contacts, "王五")).contains("邀请"));

        Reach.row(contacts, "王五").findViewById(R.id.yaoqing_tv).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        Flow.waitFor(() -> shadowOf(contacts).peekNextStartedActivity() != null);
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:13800009999", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("https://m.evtavel.example/down"));

        Reach.row(contacts, "阿明").findViewById(R.id.jiahaoyou_tv).performClick();
        InfoEditActivity request = Reach.open(contacts, InfoEditActivity.class);
        assertTrue(Flow.shows(request, "用户0109希望加您为好友"));
    }

    @Test
    public void inviteSomeoneBySmsOrWithMyQrCode() throws Exception {
        // Logs in without addFriends because 邀请朋友 is a different entry in the same menu.
        TestApp.login("13970000110");
        MainActivity main = Reach.tab(R.id.main_tab_msg);
        main.findViewById(R.id.right_imom_menu_iv).performClick();
        Reach.tapInPopup("邀请朋友");
        ImomentInviteActivity invite = Reach.open(main, ImomentInviteActivity.class);

        ((EditText) invite.findViewById(R.id.invite_input_mobile)).setText("13800009999");
        Reach.tap(invite, "发送邀请");
        Flow.waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:13800009999", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("扫一扫，下载APP加我为好友https://s.example/"));

        Reach.tap(invite, "扫码邀请");
        // The QR image is drawn asynchronously, so the view is taken from the latest dialog and
        // the test waits until it has a drawable.
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_ios);
        Flow.waitFor(() -> code.getDrawable() != null);
        String me = TestApp.records("users", "mobile", "13970000110").get(0).getString("accId");
        // The code must encode the invite address ending with the logged-in user's accId, read
        // from the users records.
        assertEquals("https://m.evtavel.example/invite?accId=" + me, TestApp.qrText(code));
    }
}
