/*
 * Robolectric tests for the refusals and limits of the community, topic and activity screens. They
 * use the same server and location lifecycle as CommunityHubTest and reuse its helpers, along with
 * TopicTest.topic. A refusal is shown in three ways: a toast, a screen that stays open
 * (isFinishing is false), and a record count on the server that stays unchanged.
 */
package com.evtavel.net.buz.community;

import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.CommunityCreateActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.IMomentCommmunitySearchActivity;
import com.evtavel.net.buz.activity.activity_community.ReleaseServiceActivity;
import com.evtavel.net.buz.activity.activity_community.ServiceActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_find.manager.MemberManagerActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the community, topic and activity features rest on: empty or too long entries, the join
 * and approval modes and who may post, signing up and cancelling, the organiser's choices.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {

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
    public void emptyPostsReportsAndCommunitiesAreRefused() throws Exception {
        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000601");
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("动态");
        CommuntityReleaseActivity release = Flow.open(page, CommuntityReleaseActivity.class);
        ((EditText) release.findViewById(R.id.editText)).setText("   ");
        // A text of three spaces is treated as empty: the toast appears and the release screen
        // does not finish.
        Flow.tapTitleRight(release, R.id.title);
        assertEquals("您还没有编辑要发布的内容", Flow.toast());
        assertFalse(release.isFinishing());

        Flow.tap(page.findViewById(R.id.toolbar), R.id.toolbarRight);
        Flow.tapInPopup("反馈错误");
        // The report dialog is confirmed with nothing typed in it.
        Flow.tapInDialog("确定");
        // Settling for 300 ms gives any report request time to reach the server, so the zero count
        // below cannot pass merely because the check ran too early.
        TestApp.settle(300);
        assertEquals(0, TestApp.records("sysErrors", "guid", "101").size());

        // The create form is reached again as a second, unjoined user, because nearCommunities
        // needs the empty-state path.
        CommunityNearActivity near = CommunityHubTest.nearCommunities("13900000602");
        Flow.tapTitleRight(near, R.id.titleBar);
        IMomentCommmunitySearchActivity search = Flow.open(near, IMomentCommmunitySearchActivity.class);
        Flow.waitShows(search, "创建社区");
        Flow.tap(search, "创建社区");
        CommunityCreateActivity create = Flow.open(search, CommunityCreateActivity.class);
        // Both the name and the place are still empty, yet the toast names the address.
        Flow.tapTitleRight(create, R.id.title);
        assertEquals("without a place on the map", "地址必填", Flow.toast());
        // No filter is given, so the check requires that the communityRequests table holds no rows
        // at all.
        assertEquals(0, TestApp.records("communityRequests").size());
    }

    @Test
    public void namesAreCutToTwentyCharactersAndServicesKeepTheirCategory() throws Exception {
        CommunityNearActivity near = CommunityHubTest.nearCommunities("13900000603");
        Flow.tapTitleRight(near, R.id.titleBar);
        IMomentCommmunitySearchActivity search = Flow.open(near, IMomentCommmunitySearchActivity.class);
        Flow.waitShows(search, "创建社区");
        Flow.tap(search, "创建社区");
        CommunityCreateActivity create = Flow.open(search, CommunityCreateActivity.class);
        Flow.tap(create, "社区名称");
        WrtringInActivity name = Flow.open(create, WrtringInActivity.class);
        EditText box = name.findViewById(R.id.editText);
        // The text is 21 characters long (two runs of ten, then 多); the box keeps 20 of them and
        // shows the limit toast.
        box.setText("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(20, box.getText().length());
        assertEquals("名称最多可输入20字", Flow.toast());
        // Two spaces make a blank name; the writing screen stays open and returns nothing to the
        // create form.
        box.setText("  ");
        Flow.tapTitleRight(name, R.id.title);
        assertFalse("a blank name is not taken", name.isFinishing());

        CommuntityShowActivity page = CommunityHubTest.communityPage("13900000604");
        Flow.tap(page, "说点什么吧");
        Flow.tapInDialog("服务");
        ReleaseServiceActivity sorts = Flow.open(page, ReleaseServiceActivity.class);
        Flow.waitShows(sorts, "维修安装");
        Flow.tap(sorts, "维修安装");
        ServiceActivity form = Flow.open(sorts, ServiceActivity.class);
        EditText content = form.findViewById(R.id.et);
        content.setText("维修");
        // Even after setText with 维修, the field holds only the category name followed by one
        // space.
        assertEquals("the category stays in front", "维修安装 ", content.getText().toString());
    }

    /** A message pasted in at once past 150 characters is cut to 150, as one typed is. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPastedCommunityMessageIsCutToOneHundredFiftyCharacters() throws Exception {
        CommunityNearActivity near = CommunityHubTest.nearCommunities("13900000606");
        Flow.tapTitleRight(near, R.id.titleBar);
        IMomentCommmunitySearchActivity search = Flow.open(near, IMomentCommmunitySearchActivity.class);
        Flow.waitShows(search, "创建社区");
        Flow.tap(search, "创建社区");
        CommunityCreateActivity create = Flow.open(search, CommunityCreateActivity.class);
        StringBuilder pasted = new StringBuilder();
        // Each run is 12 characters, so 16 runs make 192, which is 42 over the limit.
        for (int i = 0; i < 16; i++) {
            pasted.append("小区旁边有个很大的公园呀");
        }
        EditText message = create.findViewById(R.id.editText);
        // Appending the whole text in one call stands in for a paste, rather than characters
        // arriving one at a time.
        message.getText().append(pasted);
        assertEquals(150, message.getText().length());
        assertEquals("留言最多可编辑150字", Flow.toast());
    }

    @Test
    public void aTopicThatApprovesMembersTakesAReasonAndKeepsTheRequest() throws Exception {
        TopicDetailActivity topic = TopicTest.topic("13900000605", "夜跑团");
        String me = TestApp.records("users", "mobile", "13900000605").get(0).getString("accId");

        Flow.tap(topic.findViewById(R.id.toolbar), R.id.manager_iv);
        // Publishing is refused before the user joins, which is why the toast is awaited before
        // any join.
        Flow.waitFor(() -> "此话题加入后才可发布帖子".equals(Flow.toast()));

        Flow.tap(topic, "加入");
        assertTrue(Flow.dialogTexts().contains("本话题规定，关注需要进行审核"));
        Flow.tapInDialog("确定");
        // The approval dialog does not accept a confirm with an empty reason.
        assertEquals("请填写申请", Flow.toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_pwdId)).setText("每周都跑");
        Flow.tapInDialog("确定");
        // The wait is on the server record rather than on the UI, because the request is sent in
        // the background after the dialog closes.
        Flow.waitFor(() -> TestApp.records("members", "parentId", "402", "accId", me).size() == 1);
        // The request is stored as a member row with memState 10, with the typed reason kept as
        // its msg.
        assertEquals("每周都跑", TestApp.records("members", "parentId", "402", "accId", me, "memState", "10").get(0).getString("msg"));

        // Reopening the topic as the same user shows that the pending request was kept and is read
        // back.
        TopicDetailActivity again = TopicTest.topic("13900000605", "夜跑团");
        Flow.tap(again, "加入");
        assertTrue(Flow.dialogTexts().contains("您已发送过申请，题主暂未通过！"));
    }

    @Test
    public void anAcceptedSignUpCanNoLongerBeCancelled() throws Exception {
        // u90001 (13800009001) signed up to both: accepted on 501 (on its 活动 tab), waiting on 502.
        MeCreateFindActivity mine = Flow.joinedAndCreated("13800009001");
        Flow.waitShows(mine, "周五晚上一起吃火锅");
        Flow.tapRow(mine, "周五晚上一起吃火锅");
        FuncDetailActivity accepted = Flow.open(mine, FuncDetailActivity.class);
        Flow.waitShows(accepted, "地点:望京海底捞");
        // For an accepted sign-up, neither the sign-up button nor the cancel button is offered;
        // only private chat remains.
        assertFalse(Flow.shows(accepted, "报名"));
        assertFalse(Flow.shows(accepted, "取消报名"));
        assertTrue(Flow.shows(accepted, "私聊"));
    }

    @Test
    public void theOrganiserMustPickMembersAndChangeTheState() throws Exception {
        MeCreateFindActivity mine = Flow.joinedAndCreated("13800009003");
        Flow.waitShows(mine, "周末香山徒步");
        Flow.tapRow(mine, "周末香山徒步");
        FuncDetailActivity detail = Flow.open(mine, FuncDetailActivity.class);
        Flow.waitShows(detail, "新报名1");
        Flow.tap(detail, "新报名1");
        MemberManagerActivity members = Flow.open(detail, MemberManagerActivity.class);
        Flow.waitShows(members, "湖边老王");

        Flow.tap(members, "拒绝");
        // Refusing with no member selected is rejected before anything is sent.
        assertEquals("请选择要处理的成员", Flow.toast());
        Flow.tap(members, "公开");
        Flow.tapInDialog("公开");
        // Choosing 公开 again gives a toast that the state did not change.
        assertEquals("状态未改变，请重新选择！", Flow.toast());
        // The member row for u90001 on 502 keeps memState 10 and the activity keeps isOpen 1, so
        // neither refused action changed the server's data.
        assertEquals(1, TestApp.records("members", "parentId", "502", "accId", "u90001", "memState", "10").size());
        assertEquals(1, TestApp.records("activities", "id", "502", "isOpen", "1").size());
    }
}
