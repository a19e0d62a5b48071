/*
 * Runs the friends-activity and phone-connection screens under Robolectric against a stub server
 * that each test starts and stops. One test publishes a moment, logs in as a second account and
 * waits for that moment in the friends list. The other two seed phone contacts and follow them
 * from the connections screen, through the permission check and the upload service, to the stored
 * records.
 */
package com.evtavel.net.buz.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_mine.ConnectionActivity;
import com.evtavel.net.buz.activity.activity_mine.FriendDynamicActivity;
import com.evtavel.net.buz.service.UploadContactsService;
import com.evtavel.net.buz.ui.widget.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My friends' activity, my connections from my phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class MineFriendsTest {

    /**
     * A fresh stub server per test keeps records written by one test, such as uploaded contacts,
     * from reaching the next.
     */
    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void aMomentIPublishedIsInMyFriendsActivity() throws Exception {
        // Published as the account Mine.open signs in, before the switch of users, so the second
        // account sees it as a friend's post.
        Mine.publishMoment(Mine.open(), "望京的房子看完了");

        // 张三, my friend
        TestApp.login("13900000002");
        // The second account opens its own mine tab and its friends-activity entry.
        FriendDynamicActivity dynamic = Mine.click(Mine.tab(R.id.main_tab_mine), R.id.friend_dynamic_ll);
        final ListView list = dynamic.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("发布了此刻：望京的房子看完了");
            }
        });
        // Checked after the wait: the row also names the publisher beside the moment text.
        assertTrue(Mine.rows(list).contains("林小满"));
    }

    @Test
    public void myPhoneContactsBecomeMyConnections() throws Exception {
        PhoneContacts.fill("张三", "139 0000 0002", "李四", "+86 13900000003", "王五", "13800009999");
        // Granted before the screen opens, so it reads the contacts at once instead of asking as
        // in the third test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final ConnectionActivity connections = Mine.click(Mine.open(), R.id.mine_renmai_ll);
        // the contacts are read, then uploaded by the upload service
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(connections).peekNextStartedService() != null;
            }
        });
        // Robolectric only records started services, so the recorded intent is built into a
        // service here and given one start command (flags 0, start id 1) to make the upload run.
        Robolectric.buildService(UploadContactsService.class, shadowOf(connections).getNextStartedService()).create().startCommand(0, 1);
        final XListView list = connections.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills only after the upload answers, so the wait is for one matched
                // contact.
                return Mine.rows(list).contains("李四");
            }
        });
        List<String> rows = Mine.rows(list);
        assertTrue(rows.toString(), rows.contains("张三"));
        // One seeded contact must stay out of the list.
        assertTrue(rows.toString(), !rows.contains("王五"));
        // All three seeded contacts reach the store, the unlisted one included.
        assertEquals(3, StubServer.store().records("phoneContacts").size());
    }

    /** 我的 > 人脉 before the contacts are allowed: the app asks for them; once allowed, they go up. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void myConnectionsAskForTheContactsFirst() throws Exception {
        PhoneContacts.fill("张三", "139 0000 0002", "王五", "13800009999");
        final ConnectionActivity connections = Mine.click(Mine.open(), R.id.mine_renmai_ll);
        ShadowActivity.PermissionsRequest asked = shadowOf(connections).getLastRequestedPermission();
        // Without the grant the screen asks for exactly one permission, reading contacts.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));

        // the user allows it in the system's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Delivers the dialog's answer by hand, with the request code and permissions the screen
        // asked with.
        connections.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(connections).peekNextStartedService() != null;
            }
        });
        Intent upload = shadowOf(connections).getNextStartedService();
        assertEquals(UploadContactsService.class.getName(), upload.getComponent().getClassName());
        // The "num" extra matches the two contacts seeded in this test.
        assertEquals(2, upload.getIntExtra("num", 0));
    }
}
