package com.evtavel.net.buz.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.standin.ImServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class P2PChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void chatOneToOneSendsTextAndAPicture() throws Exception {
        String b = Steps.login("13900000202");
        String a = Steps.login("13900000201");
        ImServer.sendFrom(b, ChatP2PTool.getFriendMessage(a, "你好"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "你好");
        Steps.tapRow(main, "你好");
        P2PMessageActivity chat = Steps.next(main);
        Steps.waitForText(chat, "你好");

        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("晚上见");
        chat.findViewById(R.id.nim_message_send).performClick();
        Steps.waitForText(chat, "晚上见");

        chat.findViewById(R.id.nim_message_more).performClick();
        Steps.tapRow(chat, chat.getString(R.string.nim_input_panel_photo));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(chat.getCacheDir(), "house.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestApp.settle(500);
        Dump.tree(chat);
        chat.finish();
        TestApp.settle(500);
        Dump.tree(main);
    }
}
