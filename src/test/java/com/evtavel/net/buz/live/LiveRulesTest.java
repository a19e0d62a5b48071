package com.evtavel.net.buz.live;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.live.activity.LiveOverActivity;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.live.nim.adapter.MemberAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The rules the live features rest on: which screen a live's state opens (preview, live landscape
 * or portrait, replay landscape or portrait, a replay whose video isn't there yet, the host's own
 * live), and how a room takes its chat room's member notices (in, muted, kicked out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LiveRulesTest {

    @Before
    public void startServer() throws Exception {
        LiveSteps.freshStart();
    }

    @After
    public void close() {
        LiveSteps.closeAll();
        TestApp.stopServer();
    }

    /** Taps the live's row and returns the screen it starts (waiting for one of the live screens). */
    private static String opens(MainActivity main, String title) throws Exception {
        LiveSteps.tapText(main.findViewById(R.id.rcv), title);
        Activity next = LiveSteps.open(main, AdvanceDetailsActivity.class, LiveRoomHorizontalActivity.class,
                LiveRoomActivity.class, VideoPlayerActivity.class, VideoPlayerHorizontalActivity.class,
                LiveOverActivity.class);
        return next.getClass().getSimpleName();
    }

    @Test
    public void eachStateOfALiveOpensItsScreen() throws Exception {
        MainActivity main = LiveSteps.videoTab();
        assertEquals("AdvanceDetailsActivity", opens(main, "周六开盘预告"));
        assertEquals("LiveRoomHorizontalActivity", opens(main, "万科城市花园实播看房"));
        assertEquals("LiveRoomActivity", opens(main, "竖屏探盘：金地檀府"));
        assertEquals("VideoPlayerHorizontalActivity", opens(main, "样板间回放：三居"));
        assertEquals("VideoPlayerActivity", opens(main, "竖屏回放：园林漫步"));
        // a replay whose video is still uploading: a toast, then the live's summary
        assertEquals("LiveOverActivity", opens(main, "刚结束的实播"));
        assertEquals("视频上传中，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHostTappingHisOwnLiveIsToldHeIsInItAlready() throws Exception {
        TestApp.login("13946000001");
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "万科城市花园实播看房");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(TestApp.find(dialog.getWindow().getDecorView(), "你是主播，已经在实播间了"));
        TestApp.settle(300);
        assertFalse(LiveSteps.started(main).contains(LiveRoomHorizontalActivity.class.getName()));
    }

    @Test
    public void theRoomTakesItsMemberNotices() throws Exception {
        TestApp.login("13800000041");
        final String me = UserInfoValue.getMyAccId();
        MainActivity main = LiveSteps.videoTab();
        LiveSteps.tapText(main.findViewById(R.id.rcv), "万科城市花园实播看房");
        final Activity room = LiveSteps.open(main, LiveRoomHorizontalActivity.class);
        final MemberAdapter members = (MemberAdapter) ((RecyclerView) room.findViewById(R.id.rv_room_member)).getAdapter();
        // in: the room lists its members, me among them
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getMember(me) != null;
            }
        });
        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);

        // the host mutes me: the room marks me muted
        rooms.markChatRoomMutedList(true, new MemberOption("9101", me));
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getMember(me).isMuted();
            }
        });

        // the host puts me out: told so, the stream stops, the room stays without me
        rooms.kickMember("9101", me, null);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "你已被踢出实播间".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(members.getMember(me));
        assertEquals("9101", ((TextView) room.findViewById(R.id.tv_finish_tip)).getText().toString());
        assertFalse(room.isFinishing());
        assertFalse(LiveSteps.started(room).contains(LiveOverActivity.class.getName()));
    }
}
