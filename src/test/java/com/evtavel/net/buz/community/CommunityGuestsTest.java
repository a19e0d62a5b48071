/*
 * Follows users from a community's page into its homes for sale and rent, its visitors, agents and
 * group chats, its info page, and the comments and likes on a post there. Some tests then log in
 * as the post's author or the group's owner to see what reached them. Unlike the circle tests,
 * this class starts the server and sets the location before each test and undoes both after each
 * one. Pages are reached through CommunityHubTest's helpers and the local wangjingPage and
 * runningPost. Expected prices are worked out from the stub server's listing records rather than
 * written out.
 */
package com.evtavel.net.buz.community;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.NewCommentFavourActivity;
import com.evtavel.net.buz.activity.activity_find.IMomentDetailCommentActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityDetailNewActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_community.CommunitySaleRentActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From a community's page: the homes for sale or rent in it, its visitors, agents (置业顾问) and group
 * chats, joining one and chatting in it, and its info page; a comment and a like on a post there, in
 * its author's 评论和赞.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityGuestsTest {

    @Before
    public void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    @Test
    public void homesForSaleAndForRentInACommunity() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000302");
        Flow.tap(page, "出售房源");
        CommunitySaleRentActivity sale = Flow.open(page, CommunitySaleRentActivity.class);
        Flow.waitShows(sale, "3室2厅 128 南北");
        // The sale list must leave out the 86 ㎡ home that belongs to the rent list.
        assertTrue(!Flow.shows(sale, "2室1厅 86 南北"));

        Flow.tap(page, "出租房源");
        CommunitySaleRentActivity rent = Flow.open(page, CommunitySaleRentActivity.class);
        // The rent list stays open for the detail check at the end of the test.
        Flow.waitShows(rent, "2室1厅 86");
        assertTrue(Flow.shows(rent, "9500"));
        assertTrue(!Flow.shows(rent, "3室2厅 128 南北"));

        // 望京新城's page lists its own
        CommuntityShowActivity other = wangjingPage("13900000302");
        Flow.tap(other, "出售房源");
        CommunitySaleRentActivity itsSale = Flow.open(other, CommunitySaleRentActivity.class);
        Flow.waitShows(itsSale, "2室1厅 89 南北");
        assertTrue(!Flow.shows(itsSale, "3室2厅 128 南北"));
        // 总价 in 万, 单价 the total over the area in 元/㎡
        JSONObject home = TestApp.records("listings", "title", "望京新城 南北两居").get(0);
        assertTrue(Flow.shows(itsSale, home.getString("totalPrice")));
        // The unit price is totalPrice in 万 × 10000 / acreage, rounded; for example 500 over 89
        // gives 5000000 / 89 = 56179.78, shown as 56180.
        assertTrue(Flow.shows(itsSale, String.valueOf(Math.round(home.getDoubleValue("totalPrice") * 10000 / home.getDoubleValue("acreage")))));

        // 查看详情 opens the listing with its fields
        Flow.tap(itsSale, "查看详情");
        SecondHouseDetailsActivity detail = Flow.open(itsSale, SecondHouseDetailsActivity.class);
        Flow.waitShows(detail, home.getString("title"));
        // The rent list opened earlier is still live, so its 查看详情 opens the rental's detail.
        Flow.tap(rent, "查看详情");
        HouseDetailNormalActivity rental = Flow.open(rent, HouseDetailNormalActivity.class);
        Flow.waitShows(rental, "翠湖花园 整租两居");
    }

    /**
     * 翠湖花园's 在售 > 售价 > 7-9万/㎡ matches none of its homes; the homes shown under it read as 单价
     * their total over their area (元/㎡), as the list's own rows do.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homesShownWhenNoneMatchReadTheirUnitPrice() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000303");
        Flow.tap(page, "出售房源");
        CommunitySaleRentActivity sale = Flow.open(page, CommunitySaleRentActivity.class);
        Flow.waitShows(sale, "3室2厅 128 南北");
        // The price filter is set by touching 售价, the range and 确定 in turn, running the main
        // looper for 200 ms after each so one step settles before the next.
        for (String text : new String[]{"售价", "7-9万/㎡", "确定"}) {
            Reach.touchOnScreen(sale, text);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        JSONObject other = TestApp.records("listings", "title", "望京两居 南北通透").get(0);
        // 望京两居 南北通透 is one of the homes shown; its unit price is computed the same way as the sale
        // list's rows.
        Flow.waitShows(sale, String.valueOf(Math.round(other.getDoubleValue("totalPrice") * 10000 / other.getDoubleValue("acreage"))));
    }

    /** ... > 附近社区 > 望京新城: its home page, loaded. */
    private static CommuntityShowActivity wangjingPage(String mobile) throws Exception {
        CommunityNearActivity near = CommunityHubTest.nearCommunities(mobile);
        Flow.tapRow(near, "望京新城");
        CommuntityShowActivity page = Flow.open(near, CommuntityShowActivity.class);
        // The address marks the page as loaded.
        Flow.waitShows(page, "朝阳区望京街8号");
        return page;
    }

    @Test
    public void visitorsAgentsAndGroupChatsOfACommunity() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000301");
        // The user's accId is needed to find the follow and group records this test creates.
        String me = TestApp.records("users", "mobile", "13900000301").get(0).getString("accId");

        Flow.tap(page, "访客");
        CommunityGuestActivity visitors = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(visitors, "湖边老王");
        assertTrue(Flow.shows(visitors, "社区访客"));
        Flow.tap(visitors, "关注");
        Flow.waitShows(visitors, "已关注");
        // Following stores one collect row of parentType user for u90001.
        assertEquals(1, TestApp.records("collects", "accId", me, "collectId", "u90001", "parentType", "user").size());

        Flow.tap(page, "置业顾问");
        // Visitors, agents and groups all open the same activity type; the entry tapped decides
        // which list it shows.
        CommunityGuestActivity agents = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(agents, "顾问陈");
        assertTrue(Flow.shows(agents, "服务年限:5"));

        Flow.tap(page, "翠湖花园业主群");
        CommunityGuestActivity groups = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(groups, "翠湖花园业主群");
        assertTrue(Flow.shows(groups, "社区的群"));
        Flow.tap(groups, "加入");
        Flow.waitShows(groups, "已添加");
        // Joining adds this user as a member of group t7001.
        assertEquals(1, TestApp.records("groups", "tid", "t7001", "member", me).size());
    }

    @Test
    public void theCommunitysInfoPageShowsHousePricesWhereTheCommunityHasThem() throws Exception {
        CommuntityShowActivity page = wangjingPage("13900000303");
        Flow.tap(page, "社区信息");
        CommunityDetailNewActivity info = Flow.open(page, CommunityDetailNewActivity.class);
        assertTrue(Flow.shows(info, "望京新城"));
        // The house-price entry is expected to end up GONE for 望京新城; waiting allows it to be
        // hidden only once the data arrives.
        Flow.waitFor(() -> info.findViewById(R.id.gotoHousePrice).getVisibility() == View.GONE);
    }

    /** The user's 翠湖花园 page > 周末一起去湖边跑步: the post's page. */
    private static IMomentDetailActivity runningPost(String mobile) throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage(mobile);
        Flow.tap(page, "周末一起去湖边跑步");
        return Flow.open(page, IMomentDetailActivity.class);
    }

    @Test
    public void aCommentAndALikeOnSomeonesPostShowInTheirCommentsAndLikes() throws Exception {
        IMomentDetailActivity post = runningPost("13900000304");
        Flow.waitShows(post, "点赞 0");
        // Tapping the label itself likes the post, raising the count from 0 to 1.
        Flow.tap(post, "点赞 0");
        Flow.waitShows(post, "点赞 1");
        Flow.tap(post, "说点什么...");
        ((EditText) post.findViewById(R.id.commentEditText)).setText("周六早上算我一个");
        Reach.touch(post, post.findViewById(R.id.sendButton));
        // the typed comment shows in its field at once: wait for the count the server's answer brings
        Flow.waitShows(post, "评论 1");
        Flow.waitShows(post, "周六早上算我一个");

        // the post's author (湖边老王) reads them on the messages tab: 评论和赞
        TestApp.login("13800009001");
        // The post's author logs in and opens the message tab, where the favorite entry leads to
        // 评论和赞.
        MainActivity main = Reach.tab(R.id.main_tab_msg);
        main.findViewById(R.id.nim_recent_entry_favorite).performClick();
        NewCommentFavourActivity tips = Flow.open(main, NewCommentFavourActivity.class);
        Flow.waitShows(tips, "周六早上算我一个");
        // The comment's row must name the commenter, 用户0304, and the post.
        assertTrue(Reach.texts(Reach.row(tips, "周六早上算我一个")).containsAll(Arrays.asList("用户0304", "周末一起去湖边跑步")));
        ((ViewPager) tips.findViewById(R.id.comment_favour_viewPager)).setCurrentItem(1);
        Flow.waitShows(tips, "赞了你的帖子");
        assertTrue(Reach.texts(Reach.row(tips, "赞了你的帖子")).containsAll(Arrays.asList("用户0304", "周末一起去湖边跑步")));
    }

    /** Back with the post's comment bar open closes the bar; the post stays open. */
    @Test
    public void backClosesTheOpenCommentBarAndKeepsThePost() throws Exception {
        IMomentDetailActivity post = runningPost("13900000307");
        Flow.waitShows(post, "说点什么...");
        Flow.tap(post, "说点什么...");
        // The first back press only closes the open bar.
        post.onBackPressed();
        assertTrue(!post.isFinishing() && Flow.shows(post, "说点什么..."));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCommentsRepliesOpenItsPageWhereItsLikeComesAndGoes() throws Exception {
        IMomentDetailActivity post = runningPost("13900000305");
        Flow.waitShows(post, "说点什么...");
        Flow.tap(post, "说点什么...");
        ((EditText) post.findViewById(R.id.commentEditText)).setText("周六早上算我一个");
        Reach.touch(post, post.findViewById(R.id.sendButton));
        Flow.waitShows(post, "评论 1");

        // another neighbour answers the comment, then opens its replies
        post = runningPost("13900000306");
        Flow.waitShows(post, "周六早上算我一个");
        // a finger on the comment's row (its time) answers it
        View row = TestApp.find(post.getWindow().getDecorView(), "周六早上算我一个");
        // Climbs from the text to its enclosing row with id item; the text must sit inside such a
        // row.
        while (row.getId() != R.id.item) {
            row = (View) row.getParent();
        }
        Reach.touch(post, row.findViewById(R.id.tvCommentTime));
        EditText box = post.findViewById(R.id.commentEditText);
        box.setText("几点集合？");
        Reach.touch(post, post.findViewById(R.id.sendButton));
        // The box empties once the reply is sent, so only then is the reply looked for.
        Flow.waitFor(() -> box.length() == 0);
        Flow.waitShows(post, "几点集合？");
        Reach.touchOnScreen(post, "几点集合？");
        // Touching the reply opens the comment's own page, which shows the comment and its
        // replies.
        IMomentDetailCommentActivity comment = Flow.open(post, IMomentDetailCommentActivity.class);
        Flow.waitShows(comment, "几点集合？");
        assertTrue(Flow.shows(comment, "周六早上算我一个") && Flow.shows(comment, "点赞 0"));
        // 赞 toggles the like: the first touch raises the count to 1, the second brings it back to
        // 0.
        Reach.touchOnScreen(comment, "赞");
        Flow.waitShows(comment, "点赞 1");
        Reach.touchOnScreen(comment, "赞");
        Flow.waitShows(comment, "点赞 0");
    }

    @Test
    public void theCommunityGroupIJoinedChatsWithItsMembers() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000303");
        Flow.tap(page, "翠湖花园业主群");
        CommunityGuestActivity groups = Flow.open(page, CommunityGuestActivity.class);
        Flow.waitShows(groups, "翠湖花园业主群");
        Flow.tap(groups, "加入");
        // Joining opens the group chat directly.
        TeamMessageActivity chat = Flow.open(groups, TeamMessageActivity.class);
        assertTrue(Flow.shows(chat, "翠湖花园业主群"));
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("新邻居报到");
        chat.findViewById(R.id.nim_message_send).performClick();
        Flow.waitShows(chat, "新邻居报到");

        // its owner, 湖边老王, has it among his chats
        TestApp.login("13800009001");
        MainActivity owner = Reach.tab(R.id.main_tab_msg);
        Flow.waitShows(owner, "新邻居报到");
        assertTrue(Flow.shows(owner, "翠湖花园业主群"));
    }
}
