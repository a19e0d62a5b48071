package com.evtavel.net.buz.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDiscountListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseOnlineZoneActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseSalesOfficeActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.HouseSignUpActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.LikeHouseActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseListActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online sales offices and featured topics, signing up at a project's sales
 * office, and for a house-viewing tour
 * with the projects one likes (the tour checks the code sent to the phone).
 */
@RunWith(RobolectricTestRunner.class)
public class NewHouseSalesAndToursTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    public void loggedOut() {
        HouseFlow.loggedOut();
    }


    /**
     * A finger on the video head's title of the first sales office (阳光花园's show-flat video),
     * which opens it; again while the list, still taking answers, lays itself out anew under it.
     */
    private static void openVideoHead(Activity zone) throws Exception {
        RecyclerView offices = zone.findViewById(R.id.mrcv);
        TestApp.waitFor(() -> {
            HouseFlow.layout(zone);
            Reach.touch(zone, offices.getChildAt(0).findViewById(R.id.tv_title1));
            ShadowLooper.idleMainLooper();
            return shadowOf(zone).peekNextStartedActivity() != null;
        });
    }

    @Test
    public void salesOfficeTakesASignUpAndListsIt() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.iv_saleOffice).performClick();
        Activity zone = TestApp.next(main);
        assertEquals(NewHouseOnlineZoneActivity.class, zone.getClass());
        HouseFlow.waitForText(zone, "河畔雅苑 - 报名");

        openVideoHead(zone);
        Activity office = TestApp.next(zone);
        assertEquals(NewHouseSalesOfficeActivity.class, office.getClass());
        HouseFlow.waitForText(office, "阳光花园 - 报名");
        ((EditText) office.findViewById(R.id.et_name)).setText("李四");
        ((EditText) office.findViewById(R.id.et_phone)).setText("1390000");
        office.findViewById(R.id.tvSignUp).performClick();
        assertEquals("请输入正确的电话号码", HouseFlow.toast());

        ((EditText) office.findViewById(R.id.et_phone)).setText("13900000009");
        office.findViewById(R.id.tvSignUp).performClick();
        HouseFlow.waitForToast("报名成功");
        assertEquals("101", StubServer.store().records("clues").get(0).getString("communityId"));

        openVideoHead(zone);
        Activity again = TestApp.next(zone);
        HouseFlow.waitForText(again, "13900000009");
        assertTrue(HouseFlow.texts(again).contains("李四"));

        HouseFlow.tap(zone, "精选专题");
        HouseFlow.waitForText(zone, "五月北京新盘巡礼");
    }

    /** Pulled down, the featured topics load again and the list no longer shows that it loads. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void featuredTopicsStopLoadingOnceRefreshed() throws Exception {
        Activity zone = featuredTopics();
        AbsListView topics = zone.findViewById(R.id.topic_lv);
        HouseUserSteps.pullDown(zone, topics);
        HouseUserSteps.waitFor(() -> TestApp.find(topics, "正在加载...") == null);
    }

    /** A next page of featured topics that fails (the server out of reach) is the page the next pull up asks for. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFailedPageOfTopicsIsAskedForAgain() throws Exception {
        Activity zone = featuredTopics();
        for (int i = 1; i <= 10; i++) { // twelve topics: the second page holds 专题9 and 专题10
            StubServer.store().add("topics", StubServer.store().records("topics").get(1).clone().fluentPut("id", "").fluentPut("title", "专题" + i));
        }
        AbsListView topics = zone.findViewById(R.id.topic_lv);
        String server = System.getProperty("evtavel.server");
        System.setProperty("evtavel.server", "http://127.0.0.1:1");
        for (int pull = 0; pull < 2; pull++) { // a finger pulls the list up, the first time in vain
            ShadowLooper.idleMainLooper();
            int[] at = new int[2];
            topics.getLocationInWindow(at);
            float y = at[1] + topics.getHeight() - 10;
            HouseUserSteps.drag(zone, at[0] + topics.getWidth() / 2f, y, y - 600);
            HouseUserSteps.waitFor(() -> topics.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
            System.setProperty("evtavel.server", server);
        }
        HouseFlow.waitForText(zone, "专题10");
    }

    /** From the home tab, the online sales zone's 精选专题 tab, once its topics show. */
    private static Activity featuredTopics() throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.iv_saleOffice).performClick();
        Activity zone = TestApp.next(main);
        HouseFlow.tap(zone, "精选专题");
        HouseFlow.waitForText(zone, "五月北京新盘巡礼");
        return zone;
    }

    /** Waits until the screen, laid out at the phone's size, shows the text. */
    private static void waitToSee(Activity activity, String text) throws Exception {
        TestApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return TestApp.find(activity.getWindow().getDecorView(), text) != null;
        });
    }

    /** As Reach.touchOnScreen, for a view whose text shows more than once on the screen. */
    private static void touchOnScreen(Activity activity, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int screen = activity.getWindow().getDecorView().getHeight();
        assertTrue(view.getHeight() + "px at " + at[1] + " on " + screen, view.getHeight() > 0 && at[1] + view.getHeight() / 2 < screen);
        Reach.touch(activity, view);
    }

    /**
     * On a phone's screen the sales office's page and the discount list scroll their body: 报名,
     * below the office's news, takes the sign-up typed above it, and the second discount row's
     * 查看详情 opens its project.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void salesOfficeAndDiscountListScrollToTheirPartsOnAPhone() throws Exception {
        MainActivity main = HouseFlow.home();
        main.findViewById(R.id.iv_saleOffice).performClick();
        Activity zone = TestApp.next(main);
        RecyclerView offices = zone.findViewById(R.id.mrcv);
        TestApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return offices.getChildCount() > 0 && offices.getChildAt(0).findViewById(R.id.tv_title1).getHeight() > 0;
        });
        // the first office's video head, by its title (阳光花园, as is the office's name above it)
        touchOnScreen(zone, offices.getChildAt(0).findViewById(R.id.tv_title1));
        Activity office = TestApp.next(zone);
        assertEquals(NewHouseSalesOfficeActivity.class, office.getClass());
        waitToSee(office, "阳光花园 - 报名");
        ((EditText) office.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) office.findViewById(R.id.et_phone)).setText("13900000019");
        Reach.touchOnScreen(office, "报名");
        HouseFlow.waitForToast("报名成功");
        assertEquals(StubServer.store().find("communities", "name", "阳光花园").getString("id"),
                StubServer.store().find("clues", "mobile", "13900000019").getString("communityId"));

        main.findViewById(R.id.icon1).performClick();
        Activity list = TestApp.next(main);
        waitToSee(list, "特价好房");
        Reach.touchOnScreen(list, "特价好房");
        Activity specials = TestApp.next(list);
        assertEquals(NewHouseDiscountListActivity.class, specials.getClass());
        waitToSee(specials, "万科城市花园");
        View row = (View) TestApp.find(specials.getWindow().getDecorView(), "万科城市花园").getParent();
        touchOnScreen(specials, row.findViewById(R.id.house_main_newHouse_body));
        Intent project = shadowOf(specials).getNextStartedActivity();
        assertEquals(NewHouseDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(StubServer.store().find("communities", "name", "万科城市花园").getString("id"), project.getStringExtra("houseId"));
    }

    /** On a phone's screen, a finger on the form's 报名 sends the sign-up. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tourSignUpNeedsTheCodeSentToThePhone() throws Exception {
        TestApp.login("13900000011");
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.house_main_seeHouse).performClick();
        Activity tours = TestApp.next(main);
        assertEquals(SeeHouseListActivity.class, tours.getClass());
        HouseFlow.waitForText(tours, "周六望京看房团");
        tours.findViewById(R.id.signUp_item_bus_see_house_fragment).performClick();
        HouseSignUpActivity form = TestApp.next(tours);

        Reach.touch(form, form.findViewById(R.id.like_houseTv));
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(form).peekNextStartedActivity();
        LikeHouseActivity like = TestApp.next(form);
        HouseFlow.waitForText(like, "河畔雅苑");
        like.findViewById(R.id.ckb).performClick();
        Reach.touch(like, TestApp.find(like.findViewById(R.id.ll_ok), "确定"));
        shadowOf(form).receiveResult(pick, shadowOf(like).getResultCode(), shadowOf(like).getResultIntent());

        final View send = form.findViewById(R.id.signUp_sendMsgTv);
        send.performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // sent, and the app has its answer: the button counts down
                return StubServer.code("13900000011") != null && !send.isEnabled();
            }
        });
        ((EditText) form.findViewById(R.id.signUp_nickEt)).setText("李四");
        ((EditText) form.findViewById(R.id.signUp_peopleCountEt)).setText("2");
        ((EditText) form.findViewById(R.id.signUp_msgEt)).setText("000000".equals(StubServer.code("13900000011")) ? "111111" : "000000");
        // the title reads 报名 too: the finger goes on the form's button, which reads 报名
        TextView signUp = form.findViewById(R.id.signUp_botton);
        assertEquals("报名", signUp.getText().toString());
        touchOnScreen(form, signUp);
        HouseFlow.waitForToast("验证码错误");
        assertEquals(0, StubServer.store().records("tourSignUps").size());

        ((EditText) form.findViewById(R.id.signUp_msgEt)).setText(StubServer.code("13900000011"));
        touchOnScreen(form, signUp);
        HouseFlow.waitForToast("报名成功");
        assertEquals("701", StubServer.store().records("tourSignUps").get(0).getString("houseTourId"));
        assertEquals("101", StubServer.store().records("tourSignUps").get(0).getString("intent"));
    }

    /** On a phone's screen, a finger on 电话咨询 of a tour that has no number to dial says so. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tourWithoutANumberToDialSaysSo() throws Exception {
        assertTrue(StubServer.store().find("houseTours", "title", "周六望京看房团").getJSONArray("mobile400Play").isEmpty());
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.house_main_seeHouse).performClick();
        Activity tours = TestApp.next(main);
        waitToSee(tours, "周六望京看房团");
        View row = (View) TestApp.find(tours.getWindow().getDecorView(), "周六望京看房团").getParent().getParent();
        Reach.touchOnScreen(tours, row, "电话咨询");
        assertEquals("暂无咨询电话", HouseFlow.toast());
    }

    /** On a phone's screen, a finger on a project page's 看房团 opens the sign-up to view the project. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void projectPagesTourOpensTheSignUp() throws Exception {
        TestApp.login("13900000012");
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        NewHouseProjectTest.waitOnScreen(detail, "看房团");
        Reach.touchOnScreen(detail, "看房团");
        HouseSignUpActivity form = TestApp.next(detail);
        HouseFlow.waitForText(form, "阳光花园");
        assertEquals("预约看房", ((TextView) form.findViewById(R.id.signUp_botton)).getText().toString());
    }
}
