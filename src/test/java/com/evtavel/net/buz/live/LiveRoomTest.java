/*
 * Robolectric tests of a live room as a viewer uses it. enter taps a live on the video tab and
 * opens whichever room activity the app starts, landscape or portrait; each test then clicks the
 * room's buttons and checks visible texts, the video path, started intents, log lines and the
 * records in StubServer's store. Before each test the server starts afresh with no user logged in.
 * After each, the share property is cleared, every opened screen is destroyed and the server
 * stops, so no property, screen or login reaches the next test.
 */
package com.evtavel.net.buz.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.community.DevicePhotos;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.live.activity.InputActivity;
import com.evtavel.net.buz.live.activity.LiveOverActivity;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;

import com.umeng.socialize.Shared;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import server.Lives;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live room entered from the video tab, landscape (live 101) and
 * portrait (live 102, with the bottom bar LiveRoomActivity builds): watching, chat, picture
 * updates, like, share, the house it shows, the end of the live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LiveRoomTest {

    @Before
    public void startServer() throws Exception {
        LiveSteps.freshStart();
    }

    @After
    public void close() {
        // The share test sets this system-wide property to WEIXIN before entering a room; @After
        // runs whether a test passed or failed, so the property never outlives its test.
        System.clearProperty("evtavel.share");
        LiveSteps.closeAll();
        TestApp.stopServer();
    }

    /** Taps the live's row on the video tab and opens the room it leads to. */
    private static Activity enter(String title) throws Exception {
        // Both the landscape and the portrait room live on the video tab, and the tap on the row
        // decides which one starts.
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), title);
        // open accepts either room class because the live itself decides which one the app starts;
        // callers check which one they got.
        Activity room = LiveSteps.open(main, LiveRoomHorizontalActivity.class, LiveRoomActivity.class);
        // The message hint 说点什么... showing means the room's layout is up before callers act on it.
        LiveSteps.waitText(room, "说点什么...");
        return room;
    }

    @Test
    public void landscapeRoomPlaysTheStreamWithTheRoomInfo() throws Exception {
        Activity room = enter("万科城市花园实播看房");
        assertTrue(room instanceof LiveRoomHorizontalActivity);
        List<String> texts = TestApp.visibleTexts(room);
        // 35 views seeded, and this entry
        assertTrue(texts.containsAll(java.util.Arrays.asList("王经理", "万科城市花园实播看房", "36人次观看", "12热度")));
        VideoView video = (VideoView) room.findViewById(R.id.live_audience_video);
        // The shadow VideoView records the path it was given without playing, so this checks the
        // stream address the room passed to the view.
        assertEquals("rtmp://live.example/101", shadowOf(video).getVideoPath());

        // the guest likes, taps 说点什么, logs in and comes back: the room is entered again and its
        // member-in notice carries the live's counts as the server keeps them
        room.findViewById(R.id.audience_like).performClick();
        // The like raises the shown heat by one, from 12 to 13, before the guest goes on to the
        // message button.
        LiveSteps.waitText(room, "13热度");
        room.findViewById(R.id.audience_message).performClick();
        // As a guest the message button starts the login screen instead of the input screen; the
        // intent is only read, not opened, so the room stays in front.
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        TestApp.login("13800000024");
        // comeBack replays the room's lifecycle up to resume, as if login closed above it; the
        // expected counts are then read from the store instead of fixed numbers, because the like
        // and the second entry have changed them.
        LiveSteps.comeBack(room);
        TestApp.settle(500);
        com.alibaba.fastjson.JSONObject live = StubServer.store().find("lives", "id", "101");
        assertTrue(TestApp.visibleTexts(room).containsAll(java.util.Arrays.asList(
                live.getString("count") + "人次观看", live.getString("like") + "热度")));
    }

    @Test
    public void portraitRoomOpensForAPortraitLiveWithItsBottomBar() throws Exception {
        Activity room = enter("竖屏探盘：金地檀府");
        assertTrue(room instanceof LiveRoomActivity);
        // The portrait room starts from its own seeded numbers, 9 views and 3 heat, different from
        // the landscape live's.
        assertTrue(TestApp.visibleTexts(room).containsAll(java.util.Arrays.asList("王经理", "9人次观看", "3热度")));
        // the bar's intro button opens the live's intro
        room.findViewById(R.id.audience_screen_btn).performClick();
        assertTrue(TestApp.visibleTexts(room).contains("边走边看园林"));
        room.findViewById(R.id.info_layout).performClick();
        room.findViewById(R.id.audience_like).performClick();
        LiveSteps.waitText(room, "4热度");
        // The server's like count for live 102 goes from 3 to 4, matching the heat on screen.
        assertEquals(4, StubServer.store().find("lives", "id", "102").getIntValue("like"));
    }

    @Test
    public void chatInTheRoom() throws Exception {
        // Logged in, the message button opens InputActivity instead of the login page.
        TestApp.login("13800000021");
        final Activity room = enter("万科城市花园实播看房");
        room.findViewById(R.id.audience_message).performClick();
        Activity input = LiveSteps.open(room, InputActivity.class);
        ((EditText) input.findViewById(R.id.live_input_edit)).setText("请问几号开盘？");
        // The sent message shows in the room's chat under the sender's display name, 用户0021: for
        // this account.
        input.findViewById(R.id.live_input_send).performClick();
        LiveSteps.waitText(room, "请问几号开盘？");
        assertTrue(TestApp.visibleTexts(room).contains("用户0021:"));

        // leaving asks first
        room.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定离开实播", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.isFinishing();
            }
        });
    }

    @Test
    public void anEditorPostsAPictureUpdateThatViewersRead() throws Exception {
        // Permissions are granted and one device photo is prepared before entering, because the
        // photo picker reached below needs both.
        TestApp.grantPermissions();
        DevicePhotos.one();
        // This account gets the editor's post entry on the 实播 tab; the plain viewer later in the
        // test does not.
        TestApp.login("13946000002");
        LiveRoomHorizontalActivity room = (LiveRoomHorizontalActivity) enter("万科城市花园实播看房");
        // an editor gets the 实播 tab and its post entry; the picture picked is uploaded
        LiveSteps.tapText(room.findViewById(R.id.ll), "实播");
        room.findViewById(R.id.edt_send).performClick();
        room.findViewById(R.id.img_pic).performClick();
        Reach.pickPhoto(room);
        // The upload runs in the background: the poll waits until the server records an upload in
        // the other bucket, and the short settle lets the room take the answer before the caption
        // is typed.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TestApp.records("uploads", "bucket", "other").isEmpty();
            }
        });
        TestApp.settle(200);
        ((EditText) room.findViewById(R.id.edt_photo)).setText("样板间客厅朝南，采光很好");
        room.findViewById(R.id.btn_send).performClick();
        LiveSteps.waitText(room, "样板间客厅朝南，采光很好");
        // Closing every screen and logging in as another user gives a fresh room for the reader's
        // side.
        LiveSteps.closeAll();

        TestApp.login("13800000022");
        Activity other = enter("万科城市花园实播看房");
        LiveSteps.tapText(other.findViewById(R.id.ll), "实播");
        LiveSteps.waitText(other, "样板间客厅朝南，采光很好");
        // edt_send is gone for this viewer, so posting stays with the editor.
        assertEquals(View.GONE, other.findViewById(R.id.edt_send).getVisibility());
        View update = TestApp.find(other.getWindow().getDecorView(), "样板间客厅朝南，采光很好");
        // Climbs from the caption's text view to the row the RecyclerView holds, so the picture is
        // looked up in that update's own row and not in another one.
        while (!(update.getParent() instanceof RecyclerView)) {
            update = (View) update.getParent();
        }
        assertEquals("the picture goes with it", View.VISIBLE, update.findViewById(R.id.img_itemjd).getVisibility());
    }

    /** Each entry counts into the live's views: the second viewer sees two more than there were. */
    @Test
    public void eachEntryCountsIntoTheViews() throws Exception {
        // The seeded count is read first so the expected text is derived: from 35, the first entry
        // makes 36 and the second 37, shown as 37人次观看.
        int views = StubServer.store().find("lives", "id", "101").getIntValue("count");
        enter("万科城市花园实播看房");
        // Each entry here is a separate room opening; closing the first room and logging in as
        // another user makes the second entry a second viewer.
        LiveSteps.closeAll();
        TestApp.login("13800000025");
        Activity second = enter("万科城市花园实播看房");
        assertTrue(TestApp.visibleTexts(second).contains((views + 2) + "人次观看"));
    }

    @Test
    public void likeRaisesTheHeat() throws Exception {
        Activity room = enter("万科城市花园实播看房");
        room.findViewById(R.id.audience_like).performClick();
        // The like shows as 13热度 on screen and leaves 13 in the server's record for live 101, one
        // above the seeded 12.
        LiveSteps.waitText(room, "13热度");
        assertEquals(13, StubServer.store().find("lives", "id", "101").getIntValue("like"));
    }

    @Test
    public void shareGoesToThePlatformChosen() throws Exception {
        // The property is set before entering, so the room already has it when the share panel is
        // used.
        System.setProperty("evtavel.share", "WEIXIN");
        Activity room = enter("万科城市花园实播看房");
        // img_shard shows the share panel; picking ll_wx hides it again and hands the share to the
        // library, whose last call Shared.last returns.
        room.findViewById(R.id.img_shard).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.share_layout).getVisibility());
        room.findViewById(R.id.ll_wx).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.share_layout).getVisibility());
        // WeChat took the live's title, description, link and cover, the room answers success
        com.alibaba.fastjson.JSONObject live = StubServer.store().find("lives", "id", "101");
        Shared shared = Shared.last();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals(java.util.Arrays.asList(live.getString("title"), live.getString("desc"), live.getString("shareUrl"), live.getString("cover")),
                java.util.Arrays.asList(shared.title, shared.text, shared.link, shared.picture));
        // The success answer is seen only in the log, so the poll scans every log line for a
        // message starting with 分享成功WEIXIN.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg != null && item.msg.startsWith("分享成功WEIXIN")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theHouseCardOpensTheHouse() throws Exception {
        Activity room = enter("万科城市花园实播看房");
        // audience_house shows the live's house card inside the room, with its name and its price
        // per square metre.
        room.findViewById(R.id.audience_house).performClick();
        LiveSteps.waitText(room, "万科城市花园");
        assertTrue(TestApp.visibleTexts(room).contains("65000元/㎡"));
        room.findViewById(R.id.house_main_newHouse_body).performClick();
        // The card's body starts house details with houseId 201 and finishes the room, so leaving
        // for the house also leaves the live.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(NewHouseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("houseId"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void whenTheLiveEndsTheSummaryShowsItsViews() throws Exception {
        TestApp.login("13800000023");
        final Activity room = enter("万科城市花园实播看房");
        // Lives.end ends live 101 while the room is open; the room has to notice this by itself,
        // finish, and then start LiveOverActivity.
        Lives.end("101");
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.isFinishing();
            }
        });
        Activity over = LiveSteps.open(room, LiveOverActivity.class);
        // The summary keeps the count as it stood: 35 seeded views plus this entry, 36.
        assertTrue(TestApp.visibleTexts(over).contains("36人次观看"));
        // the live is now a replay whose video is still uploading
        assertEquals(2, StubServer.store().find("lives", "id", "101").getIntValue("type"));
    }

    @Test
    public void cancellingTheEntryLeavesTheUserOnTheVideoTab() throws Exception {
        TestApp.login("13800000025");
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "万科城市花园实播看房");
        // the user cancels 进入房间中 before the room info arrives: no login page, no room
        ShadowDialog.getLatestDialog().cancel();
        // The settle gives a late answer to the cancelled request time to start a screen; started
        // drains the queued intents, so the later open sees only the new ones.
        TestApp.settle(1000);
        List<String> started = LiveSteps.started(main);
        assertTrue(started.toString(), !started.contains(LoginPhoneActivity.class.getName())
                && !started.contains(LiveRoomHorizontalActivity.class.getName()));
        // tapping the live again enters its room
        LiveSteps.tapText(main.findViewById(R.id.rcv), "万科城市花园实播看房");
        Activity room = LiveSteps.open(main, LiveRoomHorizontalActivity.class, LiveRoomActivity.class);
        // Seeing the room's hint shows that the cancelled first tap left nothing that blocks a
        // second entry.
        LiveSteps.waitText(room, "说点什么...");
    }
}
