/*
 * Checks the settings screen against the stub server and the IM SDK: clearing chat history through
 * a confirmation dialog, the notification row when notifications are off, and the update check,
 * which shows a new-version dialog or a toast depending on the stub's version record. recents
 * queries the SDK's conversations asynchronously and waits for its callback, so it can be read
 * before and after an action.
 */
package com.evtavel.net.buz.mine;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;
import com.evtavel.net.buz.activity.activity_mine.UpdateAppActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (clear chat history, notifications) and the update check, either answer. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void clearingChatHistoryEmptiesTheConversations() throws Exception {
        MainActivity main = Mine.open();
        MineSettingActivity settings = Mine.click(main, R.id.setting_ll);
        // Sending a text to another account creates a conversation to clear.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("u20002", SessionTypeEnum.P2P, "你好"), false);
        // Precondition: there is something to clear.
        assertFalse(recents().isEmpty());

        settings.findViewById(R.id.clear_notes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清空聊天记录？", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // Confirms in the dialog; the toast and the empty list are checked after a short pause.
        dialog.findViewById(R.id.sure_tv).performClick();
        TestApp.settle(100);

        assertEquals("清空聊天记录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recents().size());
    }

    @Test
    public void notificationsOffOpenTheSystemSettings() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications reported off, the row offers to turn them on.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = Mine.open();
        MineSettingActivity settings = Mine.click(main, R.id.setting_ll);
        TextView state = settings.findViewById(R.id.tv_message_notification);
        assertEquals("去开启", state.getText().toString());

        state.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        // The intent names the app's package so the system opens this app's notification page.
        assertEquals("com.evtavel.net.buz", intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        MainActivity main = Mine.open();
        MineSettingActivity settings = Mine.click(main, R.id.setting_ll);
        final UpdateAppActivity update = Mine.click(settings, R.id.check_update);
        // The current version shows at once; the dialog comes later, after the server answers.
        assertEquals("当前版本号V1.0", ((TextView) update.findViewById(R.id.tv)).getText().toString());

        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // Title and content come from the stub's version record.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新增我的二维码", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theNewestVersionIsSaidToBeSo() throws Exception {
        // Sets the stub's first version record to 1, matching the installed V1.0, so no newer
        // version is offered.
        StubServer.store().records("appVersions").get(0).put("version", 1);
        MineSettingActivity settings = Mine.click(Mine.open(), R.id.setting_ll);
        Mine.click(settings, R.id.check_update);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** This device's conversations, as the IM service answers. */
    static List<RecentContact> recents() throws Exception {
        final List<RecentContact> out = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        final boolean[] done = {false};
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // Results are copied into the outer list for the caller.
                out.addAll(result);
                done[0] = true;
            }
        });
        // Returns only after the callback has run.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return out;
    }
}
