/*
 * Exercises activity invitations against a server started and stopped around every test, with the
 * device located in Beijing. Most tests enter through activities(), which reaches the invitation
 * list from the Mine tab. They then act on the screens through Flow and Reach helpers and check
 * both what is shown and the server's records, which TestApp.records filters by field and value
 * pairs. Seeded data supply the invitations "周五晚上一起吃火锅" (id 501) and "周末香山徒步" (id 502), plus the
 * organiser number 13800009003; new users have numbers of their own per test.
 */
package com.evtavel.net.buz.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.NewCommentFavourActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncListActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncReleaseActivity;
import com.evtavel.net.buz.activity.activity_mine.FunLocationActivity;
import com.evtavel.net.buz.ui.widget.pickerview.lib.WheelView;
import com.evtavel.net.buz.activity.activity_find.manager.MemberManagerActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Activity invitations (活动): Mine tab > 我加入＆创建的 > 活动 (empty for a new user) > 去看看. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Before
    public void startServer() throws Exception {
        // The location is set before the server starts and is forgotten after it stops, so no test
        // inherits an earlier test's location.
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    /** Mine tab > 我加入＆创建的 > 活动 > 去看看: the private invitations of my city. */
    static FuncListActivity activities(String mobile) throws Exception {
        MeCreateFindActivity mine = Flow.joinedAndCreated(mobile);
        // The empty text is awaited first because 去看看 is found by its position near that text.
        Flow.waitShows(mine, "你还没有创建活动");
        Flow.tapNear(mine, "你还没有创建活动", "去看看");
        FuncListActivity list = Flow.open(mine, FuncListActivity.class);
        // Returns only once the seeded invitation is listed, so callers start on a loaded list.
        Flow.waitShows(list, "周五晚上一起吃火锅");
        return list;
    }

    @Test
    public void browseInvitationsByKindAndCategory() throws Exception {
        FuncListActivity list = activities("13900000501");
        assertTrue(Flow.shows(list, "2-4人，男女不限"));
        // Switching kind replaces the list: the group invitation appears and the private one is
        // gone.
        Flow.tap(list, "团体邀约");
        Flow.waitShows(list, "周末香山徒步");
        assertTrue(!Flow.shows(list, "周五晚上一起吃火锅"));
        Flow.waitShows(list, "聚会");
        Flow.tap(list, "聚会");
        // The 聚会 category has no invitations of this kind, so the empty text shows.
        Flow.waitShows(list, "暂无相关内容");
    }

    @Test
    public void signUpCollectCommentAndCancel() throws Exception {
        FuncListActivity list = activities("13900000502");
        // The account id is read back from the users record so that later record queries can match
        // it.
        String me = TestApp.records("users", "mobile", "13900000502").get(0).getString("accId");
        Flow.tapRow(list, "周五晚上一起吃火锅");
        FuncDetailActivity detail = Flow.open(list, FuncDetailActivity.class);
        Flow.waitShows(detail, "地点:望京海底捞");

        Flow.tap(detail, "报名");
        Flow.waitShows(detail, "取消报名");
        // A sign-up is stored as a member record of invitation 501 with memState 10.
        assertEquals(1, TestApp.records("members", "parentId", "501", "parentType", "activity", "accId", me, "memState", "10").size());

        // Collecting sits in the title bar's right menu, which opens as a popup.
        Flow.tap(detail.findViewById(R.id.titleBar), R.id.right_imom_menu_iv);
        Flow.tapInPopup("收藏");
        Flow.waitFor(() -> "已收藏".equals(Flow.toast()));
        assertEquals(1, TestApp.records("collects", "accId", me, "collectId", "501", "parentType", "activity").size());

        // Tapping the comment count opens the comment box.
        Flow.tap(detail, "评论 0");
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("算我一个");
        Flow.tap(detail, "发送");
        Flow.waitShows(detail, "评论 1");
        assertTrue(Flow.shows(detail, "算我一个"));
        assertEquals(1, TestApp.records("momentComments", "mid", "501", "accId", me, "content", "算我一个").size());

        Flow.tap(detail, "取消报名");
        Flow.tapInDialog("确定");
        Flow.waitShows(detail, "报名");
        // After cancelling, no member record of any state remains, not just one whose state has
        // changed.
        assertEquals(0, TestApp.records("members", "parentId", "501", "parentType", "activity", "accId", me).size());
    }

    /**
     * The organiser reads a comment on their invitation in 消息 > 评论和赞; its row opens the
     * invitation, where they answer it: opened again, the answer lies under the comment.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theOrganiserReadsACommentAndOpensTheInvitation() throws Exception {
        // The commenter is a new user; the organiser who reads the comment logs in afterwards with
        // the seeded number.
        FuncListActivity list = activities("13900000703");
        Flow.tapRow(list, "周五晚上一起吃火锅");
        FuncDetailActivity detail = Flow.open(list, FuncDetailActivity.class);
        Flow.waitShows(detail, "评论 0");
        Flow.tap(detail, "评论 0");
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("我也想去吃火锅");
        Flow.tap(detail, "发送");
        Flow.waitShows(detail, "评论 1");

        TestApp.login("13800009003");
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_msg).performClick();
        Flow.waitShows(main, "评论和赞");
        Flow.tap(main, "评论和赞");
        NewCommentFavourActivity comments = Flow.open(main, NewCommentFavourActivity.class);
        Flow.waitShows(comments, "我也想去吃火锅");
        // The row's label joins the category, the gender rule and the invitation's title.
        Flow.tap(comments, "#吃饭# 男女不限 周五晚上一起吃火锅");
        FuncDetailActivity mine = Flow.open(comments, FuncDetailActivity.class);
        Flow.waitShows(mine, "地点:望京海底捞");
        // a finger on the comment's row (its time) answers it
        View row = TestApp.find(mine.getWindow().getDecorView(), "我也想去吃火锅");
        while (row.getId() != R.id.item) {
            row = (View) row.getParent();
        }
        Reach.touch(mine, row.findViewById(R.id.tvCommentTime));
        ((EditText) mine.findViewById(R.id.commentEditText)).setText("周五七点见");
        Flow.tap(mine, "发送");
        Flow.waitShows(mine, "周五七点见");

        // The screen is reopened so the answer is read back from the server rather than from what
        // was shown locally.
        mine.finish();
        Flow.tap(comments, "#吃饭# 男女不限 周五晚上一起吃火锅");
        FuncDetailActivity again = Flow.open(comments, FuncDetailActivity.class);
        Flow.waitShows(again, "我也想去吃火锅");
        // The answer sits under the comment and leaves the comment count at 1.
        assertTrue(Flow.shows(again, "评论 1"));
        assertTrue(Reach.texts(again.findViewById(R.id.replyCommuntityListview)).contains("周五七点见"));
    }

    /** 发送 with the box empty sends nothing; a comment typed after it is sent, listed and counted. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCommentTypedAfterAnEmptySendIsSent() throws Exception {
        FuncListActivity list = activities("13900000504");
        Flow.tapRow(list, "周五晚上一起吃火锅");
        FuncDetailActivity detail = Flow.open(list, FuncDetailActivity.class);
        Flow.waitShows(detail, "评论 0");
        // These are real touches at the views' screen positions; the first 发送 with an empty box
        // must leave the count at 0, and only the later send makes it 1.
        Reach.touchOnScreen(detail, "评论 0");
        Reach.touchOnScreen(detail, "发送");
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("几点集合");
        Reach.touchOnScreen(detail, "发送");
        Flow.waitShows(detail, "评论 1");
        assertTrue(Flow.shows(detail, "几点集合"));
    }

    @Test
    public void publishAPrivateInvitation() throws Exception {
        FuncListActivity list = activities("13900000503");
        String me = TestApp.records("users", "mobile", "13900000503").get(0).getString("accId");
        // The title bar's right icon opens the publishing form.
        Flow.tap(list.findViewById(R.id.titleBar), R.id.right_imom_menu_iv);
        FuncReleaseActivity form = Flow.open(list, FuncReleaseActivity.class);
        fillPrivateInvitation(form);

        // typeId 2 marks a private invitation; the head count and the payment are whatever the
        // pickers held when confirmed unchanged.
        List<JSONObject> published = TestApp.records("activities", "accId", me, "typeId", "2", "sort", "看电影",
                "address", "奥林匹克公园", "city", "北京", "person", "1-3人", "invite", "AA制", "isOpen", "1");
        assertEquals(1, published.size());
        assertEquals("周六下午看新上映的电影", published.get(0).getString("content"));
    }

    /** Synced under 同步到 to a community I joined, the invitation is sent with that community. */
    @Test
    public void anInvitationSyncedToMyCommunityIsSentWithIt() throws Exception {
        // Joining first is what puts 翠湖花园 under 同步到; in the stored record it appears as community
        // id 101.
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000505");
        Flow.tap(page, "加入社区");
        Flow.waitFor(() -> "加入成功".equals(Flow.toast()));
        FuncListActivity list = activities("13900000505");
        Flow.tap(list.findViewById(R.id.titleBar), R.id.right_imom_menu_iv);
        FuncReleaseActivity form = Flow.open(list, FuncReleaseActivity.class);
        Flow.syncTo(form, "活动", "翠湖花园");
        fillPrivateInvitation(form);
        assertEquals(1, TestApp.records("activities", "content", "周六下午看新上映的电影", "communityIds", "101").size());
    }

    /** 看电影 at 奥林匹克公园 a year on, for 1-3人, with its text, sent. */
    private static void fillPrivateInvitation(FuncReleaseActivity form) throws Exception {
        Flow.tap(form, "类别");
        FindComActivity kinds = Flow.open(form, FindComActivity.class);
        Flow.waitShows(kinds, "看电影");
        Flow.tap(kinds, "看电影");
        // Hands the chosen category back to the form, as the system would.
        Flow.returnResult(kinds, form);

        // the place picker lists the places the map search finds around me
        Flow.tap(form, "地点");
        FunLocationActivity map = Flow.open(form, FunLocationActivity.class);
        Flow.waitShows(map, "奥林匹克公园");
        Flow.tapRow(map, "奥林匹克公园");
        Flow.returnResult(map, form);

        Flow.tap(form, "时间");
        // Moves the date picker's first wheel on by one row before confirming it.
        rollWheels(form, 1);
        Flow.tap(form, "确定");
        Flow.tap(form, "人数");
        Flow.tap(form, "确定");
        ((EditText) form.findViewById(R.id.et_func_content)).setText("周六下午看新上映的电影");
        // The title bar's right button sends the form, and the form finishing is taken as the sign
        // that publishing succeeded.
        Flow.tapTitleRight(form, R.id.titleBar);
        Flow.waitFor(form::isFinishing);
    }

    /** Rolls the first wheel of the picker shown on the screen on by some rows (a year later). */
    private static void rollWheels(Activity activity, int rows) {
        WheelView wheel = findWheel(activity.getWindow().getDecorView());
        wheel.setCurrentItem(wheel.getCurrentItem() + rows);
    }

    /**
     * Searches depth first and returns the first WheelView that is shown, skipping hidden pickers,
     * or null when none is shown.
     */
    private static WheelView findWheel(View view) {
        if (view instanceof WheelView && view.isShown()) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = findWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void organiserAcceptsASignUpAndHidesTheMembers() throws Exception {
        // The seeded organiser's number: its activities show on its 活动 tab.
        MeCreateFindActivity mine = Flow.joinedAndCreated("13800009003");
        Flow.waitShows(mine, "周末香山徒步");
        Flow.tapRow(mine, "周末香山徒步");
        FuncDetailActivity detail = Flow.open(mine, FuncDetailActivity.class);
        // The invitation has one new sign-up, and its link opens the member manager.
        Flow.waitShows(detail, "新报名1");

        Flow.tap(detail, "新报名1");
        MemberManagerActivity members = Flow.open(detail, MemberManagerActivity.class);
        Flow.waitShows(members, "湖边老王");
        Flow.tapRow(members, "湖边老王");
        Flow.tap(members, "邀约");
        Flow.waitFor(() -> "邀约成功".equals(Flow.toast()));
        // Accepting raises the seeded applicant's record on invitation 502 to memState 20.
        assertEquals(1, TestApp.records("members", "parentId", "502", "accId", "u90001", "memState", "20").size());

        Flow.tap(members, "公开");
        // Choosing 不公开 in the dialog stores isOpen 0 on the invitation.
        Flow.tapInDialog("不公开");
        Flow.waitShows(members, "不公开");
        assertEquals(1, TestApp.records("activities", "id", "502", "isOpen", "0").size());
    }
}
