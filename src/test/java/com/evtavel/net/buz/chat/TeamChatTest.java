/*
 * Drives the app through group chat against a server that runs for the whole class: creating a
 * group from the messages menu, renaming it, dissolving it and adding a member. Each test
 * registers its own numbers through Steps.friends and makes the first one the logged-in owner.
 * Groups are made either through the app's screens or directly with makeGroup. A member's message
 * sent with ImServer.sendFrom then puts the group on the owner's messages tab, and the chat and
 * its settings are opened from that row. Results are checked on screen and in StubServer.store(),
 * the server's records.
 */
package com.evtavel.net.buz.chat;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupSettingActivity;
import com.evtavel.net.buz.activity.activity_mine.NameEditActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chat: creating a group, chatting in it, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    /**
     * The server is not restarted between tests, so each test uses numbers no other test uses and
     * finds only its own records in the shared store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** The group a's app makes of a and the others, as GroupCreateActivity asks; its tid. */
    private static String makeGroup(String name, String a, String... others) throws Exception {
        // Lists the others first and the owner last with commas between them, so others b, c and
        // owner a give "b,c,a" with no trailing comma.
        StringBuilder members = new StringBuilder();
        for (String other : others) {
            members.append(other).append(',');
        }
        members.append(a);
        // Steps.call throws unless the answer's code is 200, so a failed creation stops the test
        // here instead of returning a null tid.
        JSONObject answer = Steps.call("POST", "/v10/group", "accId", a, "tname", name, "members", members.toString(),
                "msg", "msg", "type", "1", "verify", "0");
        return answer.getString("tid");
    }

    @Test
    public void aGroupIsCreatedFromContactsAndChattedIn() throws Exception {
        // abc[0] is logged in, and its contact list already holds the two others, so the group
        // picker can list them.
        String[] abc = Steps.friends("13900000301", "13900000302", "13900000303");
        MainActivity main = Steps.messagesTab();
        main.findViewById(R.id.right_imom_menu_iv).performClick();
        // The menu is a popup window rather than an activity, so it is fetched from the
        // application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Steps.tapRow(menu.getContentView(), "创建群聊");
        GroupCreateActivity create = Steps.next(main);
        Steps.waitForText(create, "用户0303");
        Steps.tapRow(create, "用户0302");
        Steps.tapRow(create, "用户0303");
        // The button's count is the number of contacts ticked, two here; the owner is not counted.
        Steps.tapRow(create, "确定(2)");
        TeamMessageActivity chat = Steps.next(create);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.visibleTexts(chat).contains("用户0301, 用户0302, 用户0303"));
        JSONObject group = StubServer.store().find("groupInfos", "owner", abc[0]);
        // The stored name ends with a space that the chat title on screen lacks.
        assertEquals("用户0301, 用户0302, 用户0303 ", group.getString("name"));
        int members = 0;
        // The groups collection holds one record per member, so counting the records that carry
        // this tid gives the owner plus the two chosen contacts.
        for (JSONObject member : StubServer.store().records("groups")) {
            members += member.getString("tid").equals(group.getString("tid")) ? 1 : 0;
        }
        assertEquals(3, members);

        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("大家好");
        chat.findViewById(R.id.nim_message_send).performClick();
        Steps.waitForText(chat, "大家好");

        // Logging in as the second account switches the app to it; its messages row for the group
        // must carry the group name and an unread count of 1.
        Steps.login("13900000302");
        MainActivity mainOfB = Steps.messagesTab();
        Steps.waitForText(mainOfB, "大家好");
        List<String> row = Steps.rowTexts(mainOfB, "大家好");
        assertTrue(row.toString(), row.contains("用户0301, 用户0302, 用户0303") && row.contains("1"));
    }

    @Test
    public void theOwnerRenamesTheGroupInItsSettings() throws Exception {
        String[] abc = Steps.friends("13900000311", "13900000312", "13900000313");
        // The group is created straight on the server, and the message from abc[1] is what makes
        // it appear on the owner's messages tab.
        String tid = makeGroup("看房群", abc[0], abc[1], abc[2]);
        ImServer.sendFrom(abc[1], MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "周末去看房"));
        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "周末去看房");
        Steps.tapRow(main, "周末去看房");
        TeamMessageActivity chat = Steps.next(main);
        Steps.tapRow(chat, "群设置");
        GroupSettingActivity settings = Steps.next(chat);
        // The member count is read from the settings screen's own server answer; 1000 is the limit
        // it shows.
        Steps.waitForText(settings, "群成员(3/1000人)");
        // the group's name comes with its own answer
        Steps.waitForText(settings, "看房群");

        Steps.tapRow(settings, "群名称");
        final NameEditActivity edit = Steps.next(settings);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("朝阳看房团");
        Steps.tapRow(edit, "保存");
        // Saving answers asynchronously, so the test waits until the edit screen finishes before
        // handing its result back; without returnResult, settings would never receive the new
        // name.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        Steps.returnResult(settings, edit);
        assertTrue(TestApp.visibleTexts(settings).contains("朝阳看房团"));
        // The rename must reach the server record as well as the screen.
        assertEquals("朝阳看房团", StubServer.store().find("groupInfos", "tid", tid).getString("name"));
    }

    @Test
    public void aDissolvedGroupHasNoSettingsAnyMore() throws Exception {
        String[] ab = Steps.friends("13900000321", "13900000322", "13900000323");
        String tid = makeGroup("临时群", ab[0], ab[1], ab[2]);
        ImServer.sendFrom(ab[1], MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "在吗"));
        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "在吗");
        Steps.tapRow(main, "在吗");
        TeamMessageActivity chat = Steps.next(main);
        Steps.tapRow(chat, "群设置");
        final GroupSettingActivity settings = Steps.next(chat);
        Steps.waitForText(settings, "解散该群");
        Steps.tapRow(settings, "解散该群");
        // Confirms the dissolve in the dialog that the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertEquals("解散群成功", ShadowToast.getTextOfLatestToast());
        // Dissolving closes the chat screen under settings as well.
        assertTrue(chat.isFinishing());

        // The group's row stays on the messages tab; opening settings again now only shows a
        // toast.
        Steps.tapRow(main, "在吗");
        TeamMessageActivity again = Steps.next(main);
        Steps.tapRow(again, "群设置");
        assertEquals("该群已解散", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerAddsAMemberWhoThenGetsTheGroupsMessages() throws Exception {
        String[] abcd = Steps.friends("13900000331", "13900000332", "13900000333", "13900000334");
        String tid = makeGroup("业主群", abcd[0], abcd[1], abcd[2]);
        ImServer.sendFrom(abcd[1], MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "欢迎"));
        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "欢迎");
        Steps.tapRow(main, "欢迎");
        TeamMessageActivity chat = Steps.next(main);
        Steps.tapRow(chat, "群设置");
        final GroupSettingActivity settings = Steps.next(chat);
        Steps.waitForText(settings, "群成员(3/1000人)");

        // The grid lists the three members' cells first, so the child at index 3 is the first cell
        // after them, and its image opens AddGroupMemActivity; the wait covers the grid filling in
        // late.
        final android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.group_gv);
        TestApp.waitFor(() -> grid.getChildCount() > 3);
        grid.getChildAt(3).findViewById(R.id.image).performClick();
        com.evtavel.net.buz.activity.activity_mine.AddGroupMemActivity add = Steps.next(settings);
        Steps.waitForText(add, "用户0334");
        // Existing members are not offered again, while the friend outside the group is.
        assertTrue(!TestApp.visibleTexts(add).contains("用户0332"));
        Steps.tapRow(add, "用户0334");
        Steps.tapRow(add, "确定");
        Steps.waitForText(settings, "群成员(4/1000人)");
        assertEquals("拉人入群成功", ShadowToast.getTextOfLatestToast());

        // This message is sent after the member was added, so the new member's messages tab must
        // list it under the group's name.
        ImServer.sendFrom(abcd[1], MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "新人来了"));
        Steps.login("13900000334");
        MainActivity mainOfD = Steps.messagesTab();
        Steps.waitForText(mainOfD, "新人来了");
        assertTrue(Steps.rowTexts(mainOfD, "新人来了").contains("业主群"));
    }
}
