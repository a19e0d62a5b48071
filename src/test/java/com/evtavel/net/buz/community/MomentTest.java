/*
 * Scenarios on moments and circle posts against the test server, with the device placed in
 * Beijing. momentWithAPhoto prepares a release screen: it grants permissions, puts one photo in
 * the gallery, logs in, goes to the home page, then 发布 > 动态, types the text and chooses the photo.
 * The tests then publish and check the stored moment's city, latitude and picture count, and set a
 * place afterwards through the moment's pin. One test likes, comments on, collects and reports a
 * circle post, checking each record. Another sends a moment again after publishing failed while
 * the server was stopped.
 */
package com.evtavel.net.buz.community;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Moments (此刻) and posts: publishing one from my home page; opening a circle's post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MomentTest {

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

    /** Logged in as mobile: my home page > 发布 > 动态, the text typed and a photo of the device chosen. */
    private static IMomentReleaseActivity momentWithAPhoto(String mobile, String text) throws Exception {
        // Granted before the photo choice starts, so the choice is not stopped by a permission
        // request.
        TestApp.grantPermissions();
        // Puts a real file behind the MediaStore authority, so the choice has one picture to list.
        DevicePhotos.one();
        TestApp.login(mobile);
        MeMainActivity home = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        home.findViewById(R.id.view_me_main_pub).performClick();
        Reach.tapInDialog("动态");
        IMomentReleaseActivity release = Reach.open(home, IMomentReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et)).setText(text);
        ((GridView) release.findViewById(R.id.gv)).getChildAt(0).findViewById(R.id.image).performClick();
        Reach.choosePhoto(release);
        return release;
    }

    @Test
    public void publishAMomentWithAPhotoWhereIAm() throws Exception {
        IMomentReleaseActivity release = momentWithAPhoto("13970000106", "奥森的银杏黄了");
        Reach.tap(release, "发布");
        Flow.waitFor(release::isFinishing);

        List<JSONObject> moments = TestApp.records("moments", "parentType", "moment", "content", "奥森的银杏黄了");
        assertEquals(1, moments.size());
        // City and latitude match the values set by Flow.locateInBeijing, "北京" and "39.99,116.40".
        assertEquals("北京", moments.get(0).getString("city"));
        assertEquals("39.99", moments.get(0).getString("lat"));
        // One picture: the single photo DevicePhotos placed.
        assertEquals(1, moments.get(0).getIntValue("picsCount"));

        // No place was picked: the pin on my moment sets one afterwards, and it stays.
        MeMainActivity home = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        Flow.waitShows(home, "奥森的银杏黄了");
        View row = TestApp.find(home.getWindow().getDecorView(), "奥森的银杏黄了");
        // Climbs from the text to the first ancestor holding the pin view, which is this moment's
        // row.
        while (row.findViewById(R.id.dingwei_iv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.dingwei_iv).performClick();
        LocationActivity picker = Reach.open(home, LocationActivity.class);
        // The picker fills mDatas asynchronously, so the test waits until at least one place is
        // listed.
        Flow.waitFor(() -> !picker.mDatas.isEmpty());
        // Whatever place comes first is used, so no place name is fixed in the test.
        String place = picker.mDatas.get(0).name;
        Reach.tap(picker, place);
        Flow.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new home page loads again, so the place shown must come from the stored moment.
        MeMainActivity reopened = Reach.fromMine(R.id.head_ll, MeMainActivity.class);
        Flow.waitShows(reopened, "奥森的银杏黄了");
        assertTrue(TestApp.visibleTexts(reopened).toString(), Flow.shows(reopened, place));
    }

    @Test
    public void likeCommentCollectAndReportACirclePost() throws Exception {
        FindOShowActivity circle = CircleOpenTest.circle("13970000107", "晨跑俱乐部");
        Flow.waitShows(circle, "今天奥森跑了十公里");
        Reach.tap(circle, "今天奥森跑了十公里");
        IMomentDetailActivity post = Reach.open(circle, IMomentDetailActivity.class);
        Flow.waitShows(post, "今天奥森跑了十公里");

        // The label carries the count, so "点赞 0" becoming "点赞 1" shows the like was counted.
        Reach.tap(post, "点赞 0");
        Flow.waitShows(post, "点赞 1");
        // One postUps record for post 6001 under this user's nickname.
        assertEquals(1, TestApp.records("postUps", "mid", "6001", "nick", "用户0107").size());

        Reach.tap(post, "说点什么...");
        ((EditText) post.findViewById(R.id.commentEditText)).setText("一起跑！");
        Reach.touch(post, post.findViewById(R.id.sendButton));
        Flow.waitShows(post, "评论 1");
        Flow.waitShows(post, "一起跑！");
        assertEquals(1, TestApp.records("momentComments", "mid", "6001", "content", "一起跑！").size());

        post.findViewById(R.id.right_ll).performClick();
        Reach.tapInPopup("收藏");
        Flow.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestApp.records("collects", "collectId", "6001", "parentType", "moment").size());

        post.findViewById(R.id.right_ll).performClick();
        Reach.tapInPopup("举报");
        Reach.tapInDialog("广告");
        // No toast is checked here; the test waits for a complaints record for post 6001.
        Flow.waitFor(() -> !TestApp.records("complaints", "guid", "6001").isEmpty());
    }

    /** A moment whose upload failed (the server could not be reached) is sent again from the same screen. */
    @Test
    public void aMomentWhoseUploadFailedIsSentAgain() throws Exception {
        IMomentReleaseActivity release = momentWithAPhoto("13970000141", "再发一次");
        // Stopped only after the screen is prepared, so only publishing fails.
        TestApp.stopServer();
        try {
            Reach.tap(release, "发布");
            Flow.waitFor(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestApp.startServer();
        }
        Reach.tap(release, "发布");
        Flow.waitFor(release::isFinishing);
        // Exactly one record: the failed attempt stored nothing, and the retry stored the moment
        // once.
        assertEquals(1, TestApp.records("moments", "content", "再发一次").size());
    }
}
