package com.evtavel.net.buz.house;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseSeeMoreActivity;
import com.evtavel.net.buz.activity.activity_house.ReviewHouseActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new-house project's page from the home page's list, following it and
 * subscribing to its price changes, asking its consultant or for a quote, and reviewing it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHouseProjectTest {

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

    /** Home > the 阳光花园 row of the new-house list. */
    static NewHouseDetailsActivity project() throws Exception {
        return project("阳光花园");
    }

    /** Home > the project's row of the new-house list. */
    private static NewHouseDetailsActivity project(String name) throws Exception {
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, name);
        HouseFlow.tap(main, name);
        Activity detail = TestApp.next(main);
        assertEquals(NewHouseDetailsActivity.class, detail.getClass());
        HouseFlow.waitForText(detail, StubServer.store().find("communities", "name", name).getString("preSalePermit"));
        return (NewHouseDetailsActivity) detail;
    }


    @Test
    public void projectIsFollowedAndItsPriceChangesSubscribed() throws Exception {
        TestApp.login("13900000005");
        NewHouseDetailsActivity detail = project();
        List<String> texts = HouseFlow.texts(detail);
        assertTrue(texts.contains("北京市朝阳区望京街1号"));
        assertTrue(texts.contains("阳光花园，品质住区。"));

        detail.findViewById(R.id.ll_shouCang).performClick();
        HouseFlow.waitForToast("已收藏！");
        assertNotNull(StubServer.store().find("collects", "communityId", "101"));
        detail.findViewById(R.id.ll_shouCang).performClick();
        HouseFlow.waitForToast("已取消！");
        assertNull(StubServer.store().find("collects", "communityId", "101"));

        detail.findViewById(R.id.ll_bjtxing).performClick();
        HouseFlow.waitForToast("降价通知订阅成功");
        assertEquals("1", StubServer.store().records("subscriptions").get(0).getString("data_type"));
        detail.findViewById(R.id.ll_bjtxing).performClick();
        HouseFlow.waitForToast("取消订阅降价通知成功");
        assertEquals(0, StubServer.store().records("subscriptions").size());
    }

    @Test
    public void consultantChatOpensForAUserAndAsksAGuestToLogIn() throws Exception {
        NewHouseDetailsActivity guest = project();
        guest.findViewById(R.id.seeHouseGroup_new_house_details_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the guest is asked to log in", dialog);
        List<String> asked = HouseFlow.textsOf(dialog.getWindow().getDecorView());
        assertTrue(asked.toString(), asked.contains("尚未登录，您要？"));

        TestApp.login("13900000006");
        NewHouseDetailsActivity detail = project();
        detail.findViewById(R.id.seeHouseGroup_new_house_details_activity).performClick();
        TestApp.settle(300);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertNotNull("a chat opens", chat);
        assertTrue(String.valueOf(chat.getExtras()).contains("kefu101"));
    }

    /** 在线咨询, touched on each other project's page, opens a chat with the consultant the project offers. */
    @Test
    public void anotherProjectsConsultantTakesTheChat() throws Exception {
        TestApp.login("13900000017");
        for (String name : Arrays.asList("河畔雅苑", "万科城市花园")) {
            final NewHouseDetailsActivity detail = project(name);
            View ask = detail.findViewById(R.id.seeHouseGroup_new_house_details_activity);
            // a project with no consultant leaves the button disabled
            assertTrue(ask.isEnabled());
            ask.performClick();
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(detail).peekNextStartedActivity() != null;
                }
            });
            Intent chat = shadowOf(detail).getNextStartedActivity();
            String consultant = StubServer.store().find("communities", "name", name).getJSONArray("kefu").getJSONObject(0).getString("accId");
            assertTrue(String.valueOf(chat.getExtras()).contains(consultant));
        }
    }

    @Test
    public void seeMoreListsTheProjectsInformationBySection() throws Exception {
        NewHouseDetailsActivity detail = project();
        detail.findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        NewHouseSeeMoreActivity more = TestApp.next(detail);
        HouseFlow.waitForText(more, "京房售证字2024第001号");
        List<String> texts = HouseFlow.texts(more);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("基本信息", "楼盘地址：", "北京市朝阳区望京街1号", "销售信息", "2024年6月开盘")));
    }

    /**
     * A guest's finger on 收藏 on the project's 查看更多 page opens the login; once logged in there,
     * back on the page, the project is collected and the page reads 已收藏.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void seeMoresCollectIsDoneOnceTheGuestLogsIn() throws Exception {
        NewHouseDetailsActivity detail = project();
        detail.findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        NewHouseSeeMoreActivity more = TestApp.next(detail);
        HouseFlow.waitForText(more, "京房售证字2024第001号");
        Reach.touchOnScreen(more, more.findViewById(R.id.ll_shouCang), "收藏");
        LoginPhoneActivity login = TestApp.next(more);
        TestApp.login(login, "13900000021");

        HouseFlow.waitForToast("已收藏！");
        assertNotNull(StubServer.store().find("collects", "communityId", "101"));
        assertEquals("已收藏", ((TextView) more.findViewById(R.id.tv_collect)).getText().toString());
    }

    @Test
    public void quoteRequestFormChecksThePhoneThenIsSent() throws Exception {
        NewHouseDetailsActivity detail = project();
        detail.findViewById(R.id.ll_yybjia).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1390000");
        form.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入正确的电话号码", HouseFlow.toast());

        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000016");
        form.findViewById(R.id.sure_tv).performClick();
        HouseFlow.waitForToast("预约报价提交成功");
        assertEquals("5", StubServer.store().find("clues", "mobile", "13900000016").getString("type"));
        assertEquals("101", StubServer.store().find("clues", "mobile", "13900000016").getString("communityId"));
    }

    /**
     * On a phone's screen the project's section tabs lie in a row on the page: a finger on 评论
     * scrolls the page down and marks the tab, and the row stays at the top of the page, under its
     * title bar.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSectionTabScrollsThePage() throws Exception {
        MainActivity main = HouseFlow.home();
        waitOnScreen(main, "阳光花园");
        Reach.touchOnScreen(main, "阳光花园");
        NewHouseDetailsActivity detail = TestApp.next(main);
        waitOnScreen(detail, "评论");
        ScrollView page = detail.findViewById(R.id.scrollView);
        TextView tab = TestApp.find(detail.findViewById(R.id.ll), "评论");

        Reach.touchOnScreen(detail, "评论");
        frames(detail);
        assertTrue(page.getScrollY() > 0);
        assertEquals(detail.getResources().getColor(R.color.blue_0097FF), tab.getCurrentTextColor());
        int[] tabAt = new int[2];
        int[] pageAt = new int[2];
        tab.getLocationInWindow(tabAt);
        page.getLocationInWindow(pageAt);
        // the title bar lies over the top of the page, the row of tabs right under it
        assertEquals(pageAt[1] + detail.findViewById(R.id.titleBar_new_house_details_activity).getHeight(), tabAt[1]);
        // the section 评论 lies right under the row of tabs
        int[] sectionAt = new int[2];
        detail.findViewById(R.id.dianpingView).getLocationInWindow(sectionAt);
        assertEquals(tabAt[1] + detail.findViewById(R.id.rl_top).getHeight(), sectionAt[1]);
    }

    /**
     * The project's 周边 has a tab for each kind of place within 5 km of it (as
     * the place search finds them); a finger on 医院 lists the nearest hospital and its distance.
     * 河畔雅苑's 购物 lists the nearest shop to its address.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theProjectsSurroundingsAreTabbedByKind() throws Exception {
        for (String[] nameAndKind : new String[][]{{"阳光花园", "医院"}, {"河畔雅苑", "购物"}}) {
            NewHouseDetailsActivity detail = project(nameAndKind[0]);
            JSONObject project = StubServer.store().find("communities", "name", nameAndKind[0]);
            // the point of its address, as the place search finds it
            LatLng at = Places.inCity(project.getString("city"), project.getString("address")).get(0).location;
            List<PoiInfo> places = Places.nearby(at, nameAndKind[1], 5000, 0);
            // the page's section tabs first (scrolling the page before they stand fails: no tabs to mark)
            waitOnScreen(detail, "评论");
            waitOnScreen(detail, nameAndKind[1] + "(" + places.size() + ")");
            Reach.touchOnScreen(detail, nameAndKind[1] + "(" + places.size() + ")");
            PoiInfo nearest = places.get(0);
            waitOnScreen(detail, nearest.name);
            assertTrue(TestApp.visibleTexts(detail).contains((int) DistanceUtil.getDistance(at, nearest.location) + "米"));
        }
    }

    /** A project's 400 row reads its sales line: a finger on its 电话, confirmed, dials it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theProjectsSalesLineIsDialled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        NewHouseDetailsActivity detail = project("河畔雅苑");
        String shown = ((TextView) detail.findViewById(R.id.tv_400Call)).getText().toString();
        // the page's section tabs first, as above
        waitOnScreen(detail, "评论");
        Reach.touchOnScreen(detail, detail.findViewById(R.id.rl_400Call), "电话");
        Reach.tapInDialog("确定");
        assertEquals("tel:" + shown, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** A second of the phone drawing its frames (a page scrolls smoothly as they are drawn). */
    private static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
    }

    /**
     * Waits until the screen shows the text. The project page builds its section tabs over several
     * layout passes (one per section it measures); a phone lays the page out again as its pictures
     * come in, so each wait asks for a pass.
     */
    static void waitOnScreen(Activity activity, final String text) throws Exception {
        final View screen = activity.getWindow().getDecorView();
        TestApp.waitFor(() -> {
            screen.requestLayout();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return TestApp.find(screen, text) != null;
        });
    }

    /** The project page's 写点评 > the review form. */
    private static ReviewHouseActivity reviewForm(NewHouseDetailsActivity detail) throws Exception {
        HouseFlow.waitForText(detail, "该楼盘暂无评论，快来说两句~");
        detail.findViewById(R.id.dianpingView).findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        return TestApp.next(detail);
    }

    @Test
    public void reviewIsWrittenAndShownOnTheProjectPage() throws Exception {
        TestApp.login("13900000007");
        ReviewHouseActivity review = reviewForm(project());
        review.findViewById(R.id.tv_ok).performClick();
        assertEquals("不打算说点什么吗", HouseFlow.toast());

        ((EditText) review.findViewById(R.id.et_content)).setText("交通方便，小区绿化好");
        review.findViewById(R.id.tv_ok).performClick();
        HouseFlow.waitForToast("发布成功");
        assertEquals(1, TestApp.records("houseComments", "communityId", "101").size());

        NewHouseDetailsActivity again = project();
        HouseFlow.waitForText(again, "交通方便，小区绿化好");
    }

    @Test
    public void reviewIsLikedUnlikedAndDeletedByItsWriter() throws Exception {
        TestApp.login("13900000018");
        ReviewHouseActivity review = reviewForm(project("河畔雅苑"));
        ((EditText) review.findViewById(R.id.et_content)).setText("样板间很用心");
        review.findViewById(R.id.tv_ok).performClick();
        HouseFlow.waitForToast("发布成功");
        final JSONObject stored = TestApp.records("houseComments", "comment", "样板间很用心").get(0);

        reviewOnThePage().findViewById(R.id.ll_zan).performClick();
        waitForLikes(stored, "1");
        assertEquals(Arrays.asList(UserInfoValue.getMyAccId()), stored.getJSONArray("likers"));
        View again = reviewOnThePage();
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_zanNum)).getText().toString());
        again.findViewById(R.id.ll_zan).performClick();
        waitForLikes(stored, "0");

        again.findViewById(R.id.dianping_item).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.lv_bottom_menu);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        HouseFlow.waitForToast("已删除");
        assertEquals(0, TestApp.records("houseComments", "comment", "样板间很用心").size());
    }

    /**
     * On a phone's screen, a finger held on 长按删除 under one's own review on 楼盘点评 opens the
     * review's menu, and its 删除 takes the review off the server. A short review reads no 收起 or 展开.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void ownReviewIsDeletedByALongPressOnTheReviewList() throws Exception {
        TestApp.login("13900000028");
        NewHouseDetailsActivity detail = project("万科城市花园");
        for (String words : Arrays.asList("楼间距大", "物业响应快")) {
            review(detail, words);
        }
        NewHouseDetailsActivity again = project("万科城市花园");
        HouseFlow.waitForText(again, "物业响应快");
        again.findViewById(R.id.dianpingView).findViewById(R.id.dongtaiMore).performClick();
        Activity list = TestApp.next(again);
        HouseFlow.waitForText(list, "物业响应快");

        View row = (View) TestApp.find(list.getWindow().getDecorView(), "物业响应快").getParent();
        // a short review reads neither 收起 nor 展开, on the project's page or on 楼盘点评
        for (View shown : Arrays.asList(again.findViewById(R.id.dianpingView), row)) {
            List<String> texts = HouseFlow.textsOf(shown);
            assertTrue(texts.toString(), texts.contains("物业响应快") && !texts.contains("收起") && !texts.contains("展开"));
        }
        TestApp.hold(list, TestApp.find(row, "长按删除"));
        Reach.tapInDialog("删除");
        HouseFlow.waitForToast("已删除");
        assertEquals(0, TestApp.records("houseComments", "comment", "物业响应快").size());
        assertEquals(1, TestApp.records("houseComments", "comment", "楼间距大").size());
    }

    /** 楼盘点评 whose first page failed to load shows the reviews once a finger pulls the list up. */
    @Test
    public void reviewListLoadsOnAPullUpAfterItsFirstPageFailed() throws Exception {
        TestApp.login("13900000029");
        NewHouseDetailsActivity detail = project("万科城市花园");
        for (String words : Arrays.asList("车位充足", "学校很近")) {
            review(detail, words);
        }
        NewHouseDetailsActivity again = project("万科城市花园");
        HouseFlow.waitForText(again, "学校很近");
        StubServer.Rule reviewList = StubServer.RULES.get("house.comment.list");
        StubServer.RULES.put("house.comment.list", request -> StubServer.Reply.error(500, "服务器繁忙"));
        Activity list;
        try {
            again.findViewById(R.id.dianpingView).findViewById(R.id.dongtaiMore).performClick();
            list = TestApp.next(again);
            HouseFlow.waitForToast("服务器繁忙");
        } finally {
            StubServer.RULES.put("house.comment.list", reviewList);
        }
        View rows = list.findViewById(R.id.xListView_new_house_news_comments_activity);
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        HouseUserSteps.drag(list, at[0] + rows.getWidth() / 2f, at[1] + rows.getHeight() - 10, at[1] + 10);
        HouseFlow.waitForText(list, "学校很近");
    }

    /**
     * 东湖别墅, from 首页 > 新房, opened a third time after a review was written on each of its first
     * two openings, opens at its top: on a phone that draws the page's first
     * frame only once the project's answer is in, its reviews' 查看更多 came in after that frame.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aProjectReviewedTwiceOpensAtItsTopTheThirdTime() throws Exception {
        TestApp.login("13941000002");
        List<String> reviews = Arrays.asList("湖景开阔", "独栋私密");
        for (String words : reviews) {
            NewHouseDetailsActivity detail = TestApp.next(newHouseRow("东湖别墅"));
            HouseFlow.waitForText(detail, "我要点评");
            review(detail, words);
        }
        // a phone slow to draw, on a slow network: the page's first frame comes after the
        // project's answer, the reviews' answer after that frame
        Activity list = newHouseRow("东湖别墅");
        CountDownLatch drawn = new CountDownLatch(1);
        StubServer.Rule reviewList = StubServer.RULES.get("house.comment.list");
        StubServer.RULES.put("house.comment.list", request -> {
            try {
                drawn.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return reviewList.handle(request);
        });
        NewHouseDetailsActivity again;
        try {
            ActivityController<NewHouseDetailsActivity> opening = Robolectric.buildActivity(NewHouseDetailsActivity.class,
                    shadowOf(list).getNextStartedActivity()).create();
            View page = opening.get().findViewById(R.id.scrollView);
            TestApp.waitFor(() -> page.getVisibility() == View.VISIBLE);
            again = opening.start().postCreate(null).resume().visible().get();
        } finally {
            drawn.countDown();
            StubServer.RULES.put("house.comment.list", reviewList);
        }
        waitOnScreen(again, reviews.get(1));
        waitOnScreen(again, "评论");
        assertEquals(0, again.findViewById(R.id.scrollView).getScrollY());
    }

    /** 我要点评 on the project's page: the words written and sent. */
    private static void review(NewHouseDetailsActivity detail, String words) throws Exception {
        detail.findViewById(R.id.dianpingView).findViewById(R.id.seeMoreParent_house_details_activity).performClick();
        ReviewHouseActivity review = TestApp.next(detail);
        ((EditText) review.findViewById(R.id.et_content)).setText(words);
        review.findViewById(R.id.tv_ok).performClick();
        HouseFlow.waitForToast("发布成功");
    }

    /** 首页 > 新房, the project's row touched. */
    private static Activity newHouseRow(String name) throws Exception {
        Activity list = HouseListsTest.openFromHome(R.id.icon1);
        HouseFlow.waitForText(list, name);
        HouseFlow.tap(list, name);
        return list;
    }

    /** Home > 河畔雅苑: its reviews, once the review written shows. */
    private static View reviewOnThePage() throws Exception {
        NewHouseDetailsActivity detail = project("河畔雅苑");
        HouseFlow.waitForText(detail, "样板间很用心");
        return detail.findViewById(R.id.dianpingView);
    }

    private static void waitForLikes(final JSONObject review, final String count) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(review.getString("likeCount"));
            }
        });
    }
}
