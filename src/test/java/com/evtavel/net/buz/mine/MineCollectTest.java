/*
 * Walks the mine tab's collections, comment lists and like lists as a user would, through the
 * Mine, Reach and Flow helpers. Each test checks what the screens show, and where it counts, the
 * stub server's store as well. Collection tests go through collectedHouses, which waits until a
 * known row loads. Comment and like tests act on another account's post, then log in as each side
 * and read the list fragment behind the home page's header count. The server is started and
 * stopped around every test.
 */
package com.evtavel.net.buz.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.PunishmentActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCollectActivity;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.fragment.fragment_mine.CollectHouseFragment;
import com.evtavel.net.buz.fragment.fragment_mine.CommentMeFragment;
import com.evtavel.net.buz.fragment.fragment_mine.MeCommentFragment;
import com.evtavel.net.buz.fragment.fragment_mine.MeUpsFragment;
import com.evtavel.net.buz.fragment.fragment_mine.UpsMeFragment;
import com.evtavel.net.buz.house.HouseFlow;
import com.evtavel.net.buz.ui.widget.listview.XListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My collections (a rental I collect among them) and removing one; comments
 * and likes from my home page; a collected listing's brokerage company and its penalty record.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCollectTest {

    /**
     * Unlike a once-per-class server, each test starts it again, so a removal or like is made on a
     * server started for that test.
     */
    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void aCollectedHouseIsShownAndRemoved() throws Exception {
        // collectedHouses has already waited for the row 望京西园三区 两室一厅, so the list is loaded.
        final XListView list = collectedHouses();
        assertTrue(Mine.rows(list).contains("芍药居北里 一居室整租"));

        delete(list, "望京西园三区 两室一厅");
        // Mine.rows rebuilds every row from the adapter on each poll, so the condition sees the
        // list's current data.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Mine.rows(list).contains("望京西园三区 两室一厅");
            }
        });
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        // The removal reached the server: no collects record with collectId h101 is left.
        assertNull(StubServer.store().find("collects", "collectId", "h101"));
        // Only the tapped row went; the other collection stays.
        assertTrue(Mine.rows(list).contains("芍药居北里 一居室整租"));
    }

    /**
     * House tab > 租房 > a rental, 收藏: then among my collections with its price and area, and
     * cancelled there.
     */
    @Test
    public void aRentalICollectIsListedAndCancelledThere() throws Exception {
        TestApp.login(Mine.MOBILE);
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        // icon3 on the house home opens the rentals list.
        Activity rentals = Mine.click(main, R.id.icon3);
        HouseFlow.waitForText(rentals, "合租 五道口主卧");
        HouseFlow.tap(rentals, "合租 五道口主卧");
        Activity detail = TestApp.next(rentals);
        // The price showing marks the detail as loaded before 收藏 is tapped.
        HouseFlow.waitForText(detail, "3200");
        detail.findViewById(R.id.iv_house_detail_collection).performClick();
        HouseFlow.waitForToast("已收藏");

        final XListView list = collectedHouses();
        List<String> rows = Mine.rows(list);
        // rows flattens the texts of all rows into one list, so these three texts need not come
        // from the same row.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("合租 五道口主卧", "3200元/月", "20㎡")));
        delete(list, "合租 五道口主卧");
        TestApp.waitFor(() -> !Mine.rows(list).contains("合租 五道口主卧"));
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        // The collect created by this test's 收藏 carries collectId 312, and it is gone after the
        // cancel.
        assertNull(StubServer.store().find("collects", "collectId", "312"));
    }

    @Test
    public void aFailedRemovalKeepsTheRow() throws Exception {
        XListView list = collectedHouses();
        // With the server down, the removal request cannot succeed; settle then gives the failure
        // 1500 ms to be handled.
        TestApp.stopServer();
        delete(list, "望京西园三区 两室一厅");
        TestApp.settle(1500);

        assertTrue(Mine.rows(list).contains("望京西园三区 两室一厅"));
        // The latest toast may be null or some other text; only the success text is ruled out.
        assertFalse("取消成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCommentIsAmongMineAndAmongTheCommentsOnTheAuthor() throws Exception {
        IMomentDetailActivity post = Mine.hisPost(Mine.open());
        Reach.tap(post, "说点什么...");
        ((EditText) post.findViewById(R.id.commentEditText)).setText("价格还能谈吗？");
        Reach.touch(post, post.findViewById(R.id.sendButton));
        // The count label turning to 评论 1 shows the comment was accepted.
        Flow.waitShows(post, "评论 1");

        List<String> mine = rowsOf(fromHomePage(Mine.MOBILE, "评论"), MeCommentFragment.class);
        assertTrue(mine.toString(), mine.containsAll(Arrays.asList("价格还能谈吗？", "朝阳公园南门两居室急售")));
        // The post's author, logged in, sees the comment among those on him, together with the
        // post title and the commenter's name.
        List<String> onHim = rowsOf(fromHomePage("13900000002", "评论"), CommentMeFragment.class);
        assertTrue(onHim.toString(), onHim.containsAll(Arrays.asList("朝阳公园南门两居室急售", "林小满", "价格还能谈吗？")));
    }

    @Test
    public void aPostILikedIsAmongMineAndAmongTheAuthorsLikes() throws Exception {
        IMomentDetailActivity post = Mine.hisPost(Mine.open());
        Reach.tap(post, "点赞 0");
        Flow.waitShows(post, "点赞 1");

        assertTrue(rowsOf(fromHomePage(Mine.MOBILE, "点赞"), MeUpsFragment.class).contains("朝阳公园南门两居室急售"));
        List<String> onHim = rowsOf(fromHomePage("13900000002", "点赞"), UpsMeFragment.class);
        // The author's list shows the liked post with its count 点赞 1.
        assertTrue(onHim.toString(), onHim.containsAll(Arrays.asList("朝阳公园南门两居室急售", "点赞 1")));
    }

    /** On a phone's screen, a finger on the head of a post among my likes opens its author's home page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theHeadOfAPostILikedOpensItsAuthor() throws Exception {
        IMomentDetailActivity post = Mine.hisPost(Mine.open());
        Reach.tap(post, "点赞 0");
        Flow.waitShows(post, "点赞 1");

        MeCollectActivity likes = fromHomePage(Mine.MOBILE, "点赞");
        assertTrue(rowsOf(likes, MeUpsFragment.class).contains("朝阳公园南门两居室急售"));
        XListView list = fragment(likes, MeUpsFragment.class).getView().findViewById(R.id.lv);
        View row = TestApp.find(list, "朝阳公园南门两居室急售");
        // Climbs from the matched text up to the row that is a direct child of the list. find must
        // succeed, or the loop fails on null.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        Reach.touch(likes, row.findViewById(R.id.head_iv));
        Intent home = shadowOf(likes).getNextStartedActivity();
        assertEquals(MeMainActivity.class.getName(), home.getComponent().getClassName());
        // The started home page belongs to the post's author, as the store records it for that
        // moment.
        assertEquals(StubServer.store().find("moments", "content", "朝阳公园南门两居室急售").getString("accId"),
                home.getStringExtra("accId"));
    }

    /**
     * A collected rental opens its detail (the house area's screen); the detail's penalty entry
     * (tv_toPunish) hands the penalty screen the listing's brokerage company and complaint phone.
     * The detail screen is started here with the listing, and the penalty screen with what the
     * detail holds (the seeded listing), because the detail's layouts belong to the house area.
     */
    @Test
    public void aCollectedRentalsCompanyHasAPenaltyRecord() throws Exception {
        XListView list = collectedHouses();
        // The list's context is the collections screen, which the started-activity checks read
        // from.
        final MeCollectActivity collect = (MeCollectActivity) list.getContext();
        // Rows are built fresh from the adapter and clicked, and every row showing the title is
        // clicked, not only the first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Mine.texts(row).contains("芍药居北里 一居室整租")) {
                row.performClick();
            }
        }
        // The row starts the house detail with the listing id h102 and type 3012 as extras.
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(HouseDetailNormalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("h102", detail.getStringExtra("id"));
        assertEquals("3012", detail.getStringExtra("type"));

        // The penalty screen is started straight from the seeded listing's company and complaint
        // phone, read from the store.
        JSONObject listing = StubServer.store().find("listingDetails", "id", "h102");
        PunishmentActivity.start(collect, listing.getString("broker_company"), listing.getString("company_complaintPhone"));
        final PunishmentActivity punish = TestApp.next(collect);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2次 is the penalty count the screen shows once its answer arrives.
                return MineHeaderTest.text(punish, R.id.tv_punishmentNum).equals("2次");
            }
        });
        List<String> texts = TestApp.visibleTexts(punish);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("安居房产经纪有限公司", "010-55508888", "发布虚假房源信息", "罚款5000元")));
    }

    /** The mine tab, my collections, its houses tab, loaded. */
    private static XListView collectedHouses() throws Exception {
        MainActivity main = Mine.open();
        MeCollectActivity collect = Mine.click(main, R.id.collect_focus_ll);
        // The houses tab's list is read from the fragment's xlv field, not looked up by id.
        final XListView list = ((CollectHouseFragment) fragment(collect, CollectHouseFragment.class)).xlv;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("望京西园三区 两室一厅");
            }
        });
        return list;
    }

    /** Taps the delete of the row showing that title. */
    private static void delete(XListView list, String title) {
        // Builds each row from the adapter, taps the delete in the first row showing the title,
        // and fails if no row shows it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Mine.texts(row).contains(title)) {
                row.findViewById(R.id.del_tv).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Logged in with that number, my home page, then the header count of that name. */
    private static MeCollectActivity fromHomePage(String mobile, final String count) throws Exception {
        // Each call logs in again, so one test can look from both accounts in turn.
        TestApp.login(mobile);
        MainActivity main = Mine.tab(R.id.main_tab_mine);
        final MeMainActivity home = Mine.click(main, R.id.head_ll);
        final RecyclerView header = home.findViewById(R.id.rv_me_main_header);
        // The header counts come from the server, so the test waits until one labelled with that
        // name shows.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.texts(header).contains(count);
            }
        });
        // Clicks the header item whose texts include the count's name, then returns the screen it
        // started.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (Mine.texts(header.getChildAt(i)).contains(count)) {
                return Mine.click(home, header.getChildAt(i));
            }
        }
        throw new AssertionError("no count " + count);
    }

    /**
     * Returns the first attached fragment of that type and fails if there is none.
     */
    static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of the list of that fragment of the pager, once loaded. */
    private static List<String> rowsOf(FragmentActivity activity, Class<?> type) throws Exception {
        final XListView list = fragment(activity, type).getView().findViewById(R.id.lv);
        assertNotNull(list);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for more than two adapter items, so a list holding only one or two never
                // passes.
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        return Mine.rows(list);
    }
}
