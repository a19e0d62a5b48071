/*
 * Checks the refusals and holds that circle rules produce. These cover a create form missing
 * fields, a settings save with no change, circles that refuse joining or posting or require
 * approval, a post that waits for approval, and muted members. Results are read from the latest
 * toast, from dialog texts and from the stub server's records. The location is set to Beijing
 * before the server starts and cleared after the class. Screens that a tap may start only later
 * are opened through open, which waits for the start first.
 */
package com.evtavel.net.buz.community;

import android.app.Activity;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_community.CommunityTableActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_find.FindOActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules circles keep: what a new circle and a settings change need, who may join (join
 * modes), who may post and whether a post waits (publish and approval modes), and a member muted
 * for a period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CircleRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Flow.locateInBeijing();
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
        Flow.forgetLocation();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewCircleNeedsANameCategoryAndIcon() throws Exception {
        TestApp.login("13970000121");
        FindOActivity circles = Reach.fromMine(R.id.circle_ll, FindOActivity.class);
        Flow.waitShows(circles, "晨跑俱乐部");
        Reach.tap(circles, "创建");
        SetManageActivity form = Reach.open(circles, SetManageActivity.class);
        // An empty form must be refused with 请完善信息 before anything is sent.
        Reach.tap(form, "创建");
        assertEquals("请完善信息", toast());

        form.findViewById(R.id.goToSetName).performClick();
        WrtringInActivity name = Reach.open(form, WrtringInActivity.class);
        ((EditText) name.findViewById(R.id.editText)).setText("周末徒步");
        Reach.tap(name, "确定");
        Reach.returnResult(name, form);
        form.findViewById(R.id.goToType).performClick();
        Reach.returnResult(pick(form, "运动"), form);
        // With a name and category but no icon, the refusal names the missing icon and no record
        // with that name is stored.
        Reach.tap(form, "创建");
        assertEquals("缺少圈标，请选择", toast());
        assertTrue(TestApp.records("circles", "name", "周末徒步").isEmpty());
    }

    /** The category list the form opened, with the category tapped. */
    private static Activity pick(SetManageActivity form, String sort) throws Exception {
        // pick expects the form to have just started the category list, and returns that screen so
        // the caller can hand its result back.
        CommunityTableActivity sorts = Reach.open(form, CommunityTableActivity.class);
        Flow.waitShows(sorts, sort);
        Reach.tap(sorts, sort);
        return sorts;
    }

    @Test
    public void settingsSavedWithoutAChangeAreRefused() throws Exception {
        FindManagerActivity manager = CircleManageTest.manage("读书会");
        Reach.tap(manager, "设置管理");
        SetManageActivity settings = Reach.open(manager, SetManageActivity.class);
        Reach.tap(settings, "保存");
        assertEquals("您未进行任何修改", toast());
        // Unchanged settings are refused with a toast and the screen stays open.
        assertTrue(!settings.isFinishing());
    }

    @Test
    public void aCircleThatLetsNobodyJoinOrPostRefusesBoth() throws Exception {
        FindOShowActivity page = CircleOpenTest.circle("13970000122", "夜跑小分队");
        Reach.tap(page, "加入圈子");
        // The join refusal is read right after the tap, while the post refusal is waited for.
        assertEquals("sorry，圈主暂不允许任何人加入", toast());
        Reach.tap(page, "发帖");
        Flow.waitFor(() -> "此圈子目前拒绝发布帖子".equals(toast()));
        // No membership row for this user (nick 用户0122) appears in circle 203.
        assertTrue(TestApp.records("members", "parentId", "203", "nick", "用户0122").isEmpty());
    }

    @Test
    public void aCircleThatVerifiesWantsAMessageAndOnlyMembersPost() throws Exception {
        FindOShowActivity page = CircleOpenTest.circle("13970000123", "胡同摄影");
        Reach.tap(page, "发帖");
        Flow.waitFor(() -> "此圈子加入后才可发布帖子".equals(toast()));

        Reach.tap(page, "加入圈子");
        Reach.tapInDialog("确定");
        // Confirming with an empty application is refused; the text is then typed into the latest
        // dialog's field and confirmed again.
        assertEquals("请填写申请", toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_pwdId)).setText("想学拍照");
        Reach.tapInDialog("确定");
        Flow.waitFor(() -> Reach.dialogTexts().contains("验证消息已经发送\n请耐心等待结果"));
        Reach.tapInDialog("确定");
        Reach.tap(page, "加入圈子");
        // A second attempt reports the application as still pending.
        assertTrue(Reach.dialogTexts().contains("您已发送过申请，圈主暂未通过！"));
    }

    @Test
    public void aPostInACircleThatApprovesPostsWaitsForItsManagers() throws Exception {
        FindOShowActivity page = CircleOpenTest.circle("13970000002", "晨跑俱乐部");
        Reach.tap(page, "发帖");
        CommuntityReleaseActivity release = open(page, CommuntityReleaseActivity.class);
        ((EditText) release.findViewById(R.id.editText)).setText("明早谁一起？");
        // The post is sent from the right-hand item of the release screen's title bar.
        release.findViewById(R.id.title).findViewById(R.id.right_ll).performClick();
        Flow.waitFor(release::isFinishing);
        // isApproved 0 marks the post as waiting; another user sees the circle's older post but
        // not this one.
        assertEquals(0, TestApp.records("moments", "content", "明早谁一起？").get(0).getIntValue("isApproved"));

        FindOShowActivity visitor = CircleOpenTest.circle("13970000124", "晨跑俱乐部");
        Flow.waitShows(visitor, "今天奥森跑了十公里");
        assertTrue(!Flow.shows(visitor, "明早谁一起？"));
    }

    @Test
    public void aMemberMutedForEverCannotPostButOneWhoseWeekIsOverCan() throws Exception {
        FindOShowActivity muted = CircleOpenTest.circle("13970000003", "读书会");
        Reach.tap(muted, "发帖");
        Flow.waitFor(() -> "对不起，您已经被禁言了！".equals(toast()));
        // No screen was started, so the muted member never reaches the post form.
        assertEquals(null, shadowOf(muted).peekNextStartedActivity());

        FindOShowActivity free = CircleOpenTest.circle("13970000004", "读书会");
        Reach.tap(free, "发帖");
        // 13970000004's mute in 读书会 is over, so the post form opens.
        open(free, CommuntityReleaseActivity.class);
    }

    /** Waits until the activity has started a screen of that type, then opens it. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // peekNextStartedActivity only looks at the started intent, leaving it for Reach.open.
        Flow.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Reach.open(from, type);
    }
}
