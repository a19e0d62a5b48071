package com.evtavel.net.buz.mine;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_mine.BlackListActivity;
import com.evtavel.net.buz.activity.activity_mine.FriendNewActivity;
import com.evtavel.net.buz.activity.activity_mine.MineContactActivity;
import com.evtavel.net.buz.fragment.fragment_main.IMomentRecentContactFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 to 29: my contacts, blacklist and friend requests; friends from the phone's contacts; adding a friend. */
@RunWith(RobolectricTestRunner.class)
public class MineContactsTest {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void myFriendsAndUnblockingSomeone() throws Exception {
        final MineContactActivity contacts = openContacts();
        final ListView friends = contacts.findViewById(R.id.contact_lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(friends).contains("张三");
            }
        });

        final BlackListActivity black = Mine.click(contacts, header(contacts, R.id.black_ll));
        final ListView blocked = black.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(blocked).contains("王芳");
            }
        });
        row(blocked, "王芳").findViewById(R.id.item).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Mine.rows(blocked).contains("王芳");
            }
        });
        assertTrue(StubServer.store().records("blacklist").isEmpty());
    }

    @Test
    public void acceptingAFriendRequest() throws Exception {
        MineContactActivity contacts = openContacts();
        FriendNewActivity requests = Mine.click(contacts, header(contacts, R.id.new_friend_ll));
        final ListView list = requests.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("我是赵六，一起看过房");
            }
        });
        row(list, "赵六").findViewById(R.id.access_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("已通过验证");
            }
        });
        assertNotNull(friend(Mine.ACC_ID, "u20005"));
        assertNotNull(friend("u20005", Mine.ACC_ID));
    }

    /** The messages tab, then its contacts icon. */
    static MineContactActivity openContacts() throws Exception {
        TestApp.login(Mine.MOBILE);
        MainActivity main = Mine.tab(R.id.main_tab_msg);
        View page = ((IMomentRecentContactFragment) MineCollectTest.fragment(main, IMomentRecentContactFragment.class)).getView();
        return Mine.click(main, page.findViewById(R.id.titleBar).findViewById(R.id.right_imom_iv));
    }

    /** The view of the contact list's header. */
    static View header(MineContactActivity contacts, int id) {
        ListView list = contacts.findViewById(R.id.contact_lv);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no header view");
    }

    /** The row of the list that shows the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Mine.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static com.alibaba.fastjson.JSONObject friend(String owner, String accId) {
        for (com.alibaba.fastjson.JSONObject f : StubServer.store().records("friends")) {
            if (owner.equals(f.getString("owner")) && accId.equals(f.getString("accId"))) {
                return f;
            }
        }
        return null;
    }
}
