/*
 * Opens a new-house project page through NewHouseProjectTest.project() and checks the pages
 * reached from it: buildings, floor plans, the album and its list, the dynamics and one dynamic,
 * and the history and collections screen. The class has no setup of its own and takes
 * LoggedOutTest's. Some tests change the stub server's records partway through, to make a page
 * fail or to have something new to load. Tests with phone qualifiers touch by screen position and
 * check layout; the others click views directly.
 */
package com.evtavel.net.buz.house;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.AllHouseTypeActivity;
import com.evtavel.net.buz.activity.activity_house.HouseBuildingInfoActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailPicsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseHistoryAndCollectActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsAndCommentsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHousePicActivity;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new-house project's own pages, from its page: buildings, floor plans and one plan, the album,
 * the dynamics and one dynamic, and the projects I opened and collected.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHouseProjectPagesTest extends LoggedOutTest {

    @Test
    public void buildingsOpenFromTheProjectPage() throws Exception {
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        HouseFlow.waitForText(detail, "查看全部3栋楼信息");
        // a finger scrolls the page to the buildings and touches them
        View buildingsText = TestApp.find(detail.getWindow().getDecorView(), "查看全部3栋楼信息");
        // Scrolls the page at once until the text is on screen, so the touch that follows lands on
        // it.
        buildingsText.requestRectangleOnScreen(new Rect(0, 0, buildingsText.getWidth(), buildingsText.getHeight()), true);
        Reach.touch(detail, buildingsText);
        // Lets the touch's work run before the activity it opened is taken.
        TestApp.settle(50);
        HouseBuildingInfoActivity buildings = TestApp.next(detail);
        HouseFlow.waitForText(buildings, "1号楼");
        List<String> texts = HouseFlow.texts(buildings);
        // Each building's row shows its lifts per floor and its units.
        assertTrue(texts.toString(), texts.contains("2梯4户"));
        assertTrue(texts.toString(), texts.contains("2单元"));
    }

    @Test
    public void floorPlansOpenByRoomCountAndOnePlanShowsItsProject() throws Exception {
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        HouseFlow.waitForText(detail, "户型介绍");
        // The button is looked up inside the newHouseDetails_huxing section before it is clicked.
        detail.findViewById(R.id.newHouseDetails_huxing).findViewById(R.id.onSaleHouseType_new_house_details_activity).performClick();
        AllHouseTypeActivity plans = TestApp.next(detail);
        HouseFlow.waitForText(plans, "三居(2)");
        List<String> texts = HouseFlow.texts(plans);
        // The tabs count plans by number of rooms: 全部(3) is 二居(1) plus 三居(2).
        assertTrue(texts.toString(), texts.contains("全部(3)"));
        assertTrue(texts.toString(), texts.contains("二居(1)"));

        // the discounted plan on sale heads the list
        HouseFlow.tap(plans, "户型详情");
        NewHousePicActivity plan = TestApp.next(plans);
        // The plan page shows its price and its project's name, and also lists the project's other
        // plan.
        HouseFlow.waitForText(plan, "B户型 3室2厅2卫");
        texts = HouseFlow.texts(plan);
        assertTrue(texts.toString(), texts.contains("690万/套"));
        assertTrue(texts.toString(), texts.contains("阳光花园"));
        assertTrue(texts.toString(), texts.contains("2室2厅1卫"));
        assertFalse(texts.toString(), texts.contains("建面140"));
    }

    /** The album a project's first picture opens, once its groups show. */
    private static NewHouseDetailPicsActivity album() throws Exception {
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        // 共4张 is the picture count, which the album's groups add up to: 效果图 2, 实景图 1, 户型图 1.
        HouseFlow.waitForText(detail, "共4张");
        ViewPager pictures = detail.findViewById(R.id.imgBig_new_house_detail_activity);
        // The image on the picture pager's first page is the one that opens the album.
        pictures.getChildAt(0).findViewById(R.id.img_house_details_viewpager).performClick();
        NewHouseDetailPicsActivity album = TestApp.next(detail);
        HouseFlow.waitForText(album, "效果图(2)");
        return album;
    }

    @Test
    public void albumOpensFromTheProjectsPicture() throws Exception {
        NewHouseDetailPicsActivity album = album();
        List<String> texts = HouseFlow.texts(album);
        assertTrue(texts.contains("实景图(1)"));
        assertTrue(texts.toString(), texts.contains("小区鸟瞰"));
        // The whole text list is searched, so a null in any group label or caption fails the test.
        assertFalse(texts.toString(), texts.toString().contains("null"));

        // a floor plan shows its plan
        HouseFlow.tap(album, "户型图(1)");
        // A floor-plan picture shows its plan's rooms, area, orientation and sale status on one
        // line.
        HouseFlow.waitForText(album, "2室2厅1卫  建面89㎡  朝向南北  在售");
    }

    /** Back from the album's list at a floor plan, a group's tab still moves the pictures to that group. */
    @Test
    public void afterTheAlbumsListATabStillMovesToItsGroup() throws Exception {
        NewHouseDetailPicsActivity album = album();
        album.findViewById(R.id.imgToList).performClick();
        Activity list = TestApp.next(album);
        HouseFlow.waitForText(list, "户型图");
        // The parent of the 户型图 heading holds that group's gv_pics grid.
        View plans = (View) TestApp.find(list.getWindow().getDecorView(), "户型图").getParent();
        ((ViewGroup) plans.findViewById(R.id.gv_pics)).getChildAt(0).performClick();
        // Hands the list's result back to the album, because Robolectric does not deliver it by
        // itself.
        HouseUserSteps.returnResult(album, list);
        HouseFlow.tap(album, "效果图(2)");
        // 1/2 is the first of the two 效果图 pictures, so the tab moved the pager to that group.
        HouseFlow.waitForText(album, "1/2");
    }

    /** The project's dynamics, opened by its dynamics' 查看更多, once they show. */
    private static NewHouseNewsAndCommentsActivity dynamics() throws Exception {
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        // The page's dynamics preview must show before its 查看更多 is clicked.
        HouseFlow.waitForText(detail, "阳光花园2号楼加推");
        detail.findViewById(R.id.dongtaiView).findViewById(R.id.dongtaiMore).performClick();
        NewHouseNewsAndCommentsActivity dynamics = TestApp.next(detail);
        HouseFlow.waitForText(dynamics, "阳光花园1号楼取得预售证");
        return dynamics;
    }

    @Test
    public void dynamicsListAndOneDynamicOpen() throws Exception {
        NewHouseNewsAndCommentsActivity dynamics = dynamics();
        List<String> texts = HouseFlow.texts(dynamics);
        // The list puts 2号楼加推 above 1号楼取得预售证.
        assertTrue(texts.indexOf("阳光花园2号楼加推") < texts.indexOf("阳光花园1号楼取得预售证"));

        HouseFlow.tap(dynamics, "阳光花园1号楼取得预售证");
        NewHouseNewsDetailActivity one = TestApp.next(dynamics);
        // The dynamic's page has loaded once its creation time shows.
        HouseFlow.waitForText(one, "2024-05-10 09:00:00");
        assertTrue(HouseFlow.texts(one).contains("阳光花园1号楼取得预售证"));
    }

    /** A dynamic taken down after its list showed: its page offers to load again, and a tap there loads it once it is back. */
    @Test
    public void aDynamicThatFailedToLoadLoadsAgainOnATap() throws Exception {
        NewHouseNewsAndCommentsActivity dynamics = dynamics();
        List<JSONObject> trends = StubServer.store().records("projectTrends");
        int at = trends.indexOf(StubServer.store().find("projectTrends", "id", "t1011"));
        // The dynamic comes out of the list the store returns and goes back at the same index
        // below, so the order is as before once it returns.
        JSONObject dynamic = trends.remove(at);
        HouseFlow.tap(dynamics, "阳光花园1号楼取得预售证");
        NewHouseNewsDetailActivity one = TestApp.next(dynamics);
        // Loading the removed dynamic fails, and the page offers a retry.
        HouseFlow.waitForText(one, "加载失败，点击重试");
        trends.add(at, dynamic);
        // The retry comes only after the dynamic is back, so this time it loads and shows its
        // time.
        HouseFlow.tap(one, "加载失败，点击重试");
        HouseFlow.waitForText(one, "2024-05-10 09:00:00");
    }

    /** A dynamic the project publishes while its dynamics are open shows once a finger pulls the list down. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNewDynamicShowsWhenTheDynamicsAreRefreshed() throws Exception {
        NewHouseNewsAndCommentsActivity dynamics = dynamics();

        JSONObject dynamic = new JSONObject();
        dynamic.put("id", "t1014");
        dynamic.put("communityId", "101");
        dynamic.put("title", "阳光花园3号楼开盘");
        dynamic.put("intro", "3号楼开盘，共96套房源。");
        dynamic.put("timeCreate", "2024-06-10 09:00:00");
        dynamic.put("tag", new JSONArray());
        StubServer.store().add("projectTrends", dynamic);
        // The refresh is a finger's drag on the list, which is why this test uses the phone-sized
        // screen.
        HouseUserSteps.pullDown(dynamics, (AbsListView) dynamics.findViewById(R.id.xListView_new_house_news_comments_activity));
        HouseFlow.waitForText(dynamics, "阳光花园3号楼开盘");
        // Refreshing keeps the older dynamics as well as adding the new one.
        assertTrue(HouseFlow.texts(dynamics).contains("阳光花园2号楼加推"));
    }

    /** On a phone's screen, the project page's foot bar shows its four buttons side by side, whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFootBarsFourButtonsLieOnOneLine() throws Exception {
        NewHouseDetailsActivity detail = NewHouseProjectTest.project();
        NewHouseProjectTest.waitOnScreen(detail, "电话咨询");
        View screen = detail.getWindow().getDecorView();
        int[] first = new int[2];
        // The top of 收藏, the first button, is the line all four must share.
        TestApp.find(screen, "收藏").getLocationInWindow(first);
        for (String word : Arrays.asList("收藏", "楼盘对比", "在线咨询", "电话咨询")) {
            View button = TestApp.find(screen, word);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertEquals(word, first[1], at[1]);
            // Each button's bottom must lie within the screen's height, so none is cut off.
            assertTrue(word + " ends at " + (at[1] + button.getHeight()), at[1] + button.getHeight() <= screen.getHeight());
        }
    }

    /** On a phone's screen, the project page's 分享, 收藏 and 对比 lie on its first screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void projectsOpenedAndCollectedAreListedForComparison() throws Exception {
        // A logged-in user is needed for 收藏 and for the collected list.
        TestApp.login("13900000031");
        // Opening 阳光花园 and closing it puts it in the browsing history before 河畔雅苑 is opened.
        NewHouseProjectTest.project().finish();
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "河畔雅苑");
        HouseFlow.tap(main, "河畔雅苑");
        Activity detail = TestApp.next(main);
        NewHouseProjectTest.waitOnScreen(detail, "北京市海淀区成府路8号");
        Reach.touchOnScreen(detail, "分享");
        // 分享 opens a BottomShareDialog, which is dismissed so the next touch reaches the page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        Reach.touchOnScreen(detail, "收藏");
        HouseFlow.waitForToast("已收藏！");

        Reach.touchOnScreen(detail, "对比");
        // the page was not scrolled to reach them
        assertEquals(0, detail.findViewById(R.id.scrollView).getScrollY());
        Activity compare = TestApp.next(detail);
        // right_ll on the comparison screen opens the history and collections screen.
        compare.findViewById(R.id.right_ll).performClick();
        NewHouseHistoryAndCollectActivity mine = TestApp.next(compare);
        HouseFlow.waitForText(mine, "阳光花园");
        ViewPager pages = mine.findViewById(R.id.viewpager);
        List<String> seen = HouseFlow.textsOf(pages.getChildAt(0));
        // Page 0 is the browsing history: 河畔雅苑, opened last, is listed above 阳光花园.
        assertTrue(seen.toString(), seen.indexOf("河畔雅苑") < seen.indexOf("阳光花园"));
        // 我的收藏 loads apart from 浏览记录
        TestApp.waitFor(() -> !HouseFlow.textsOf(pages.getChildAt(1)).contains("数据加载中..."));
        List<String> collected = HouseFlow.textsOf(pages.getChildAt(1));
        // Only 河畔雅苑 was collected, so 阳光花园, though it was opened, must not be on page 1.
        assertTrue(collected.toString(), collected.contains("河畔雅苑"));
        assertFalse(collected.toString(), collected.contains("阳光花园"));
    }
}
