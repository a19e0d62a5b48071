/*
 * Robolectric tests for the contacts screen reached from the messages tab. They cover the friends
 * list, the blacklist, friend requests and friends found in the phone's contacts, and they check
 * both what the screens show and the records the stub server stores. Each test starts a fresh stub
 * server and stops it afterwards. Most tests begin with openContacts, which logs in as
 * Mine.ACC_ID, so every record check is made against that account. The static helpers header, row
 * and friend then find the view or stored record each test acts on or asserts about.
 */
package com.evtavel.net.buz.mine;

import android.Manifest;
import android.app.Dialog;
import android.app.Activity;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.BlackListActivity;
import com.evtavel.net.buz.activity.activity_mine.FriendNewActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.activity.activity_mine.MineContactActivity;
import com.evtavel.net.buz.activity.activity_mine.PhoneContactFineActivity;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.fragment.fragment_main.IMomentRecentContactFragment;
import com.evtavel.net.buz.house.HouseFlow;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My contacts, blacklist and friend requests; friends from the phone's contacts; adding a friend. */
@RunWith(RobolectricTestRunner.class)
public class MineContactsTest {

    /**
     * Starting the server per test gives each test the seeded records again, so a blacklist
     * emptied or a friend added in one test does not leak into the next.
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
    public void myFriendsAndUnblockingSomeone() throws Exception {
        final MineContactActivity contacts = openContacts();
        final ListView friends = contacts.findViewById(R.id.contact_lv);
        // The friends list fills from a server reply after the activity opens, so the test waits
        // for the seeded friend before navigating on.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(friends).contains("张三");
            }
        });

        // The blacklist entry is one of the contact list's header views, which header finds
        // through the list's adapter; Mine.click returns the activity the click starts.
        final BlackListActivity black = Mine.click(contacts, header(contacts, R.id.black_ll));
        final ListView blocked = black.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(blocked).contains("王芳");
            }
        });
        // A long press on the row's item view raises the unblock confirmation, and getLatestDialog
        // returns the dialog shown most recently.
        row(blocked, "王芳").findViewById(R.id.item).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Mine.rows(blocked).contains("王芳");
            }
        });
        // Asserting the whole blacklist collection is empty means the seed must hold only this one
        // blocked user for the test to pass.
        assertTrue(StubServer.store().records("blacklist").isEmpty());
    }

    /** A finger held on a blocked user's row asks to unblock them; lifting it opens no user page over that question. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void holdingABlockedUsersRowUnblocksWithoutOpeningTheirPage() throws Exception {
        // The nick comes from the first stored blacklist record owned by this account rather than
        // a fixed name, so get(0) throws if the seed has none.
        final String nick = TestApp.records("blacklist", "owner", Mine.ACC_ID).get(0).getString("nick");
        MineContactActivity contacts = openContacts();
        final BlackListActivity black = Mine.click(contacts, header(contacts, R.id.black_ll));
        final ListView blocked = black.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(black).contains(nick);
            }
        });
        // After the press is held and released, no activity may have been started; a started user
        // page would mean the release also counted as a click on the row.
        TestApp.hold(black, TestApp.find(blocked, nick));
        assertNull(shadowOf(black).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be both showing and holding the unblock question; either check alone
        // would pass for a dismissed or unrelated dialog.
        assertTrue(dialog.isShowing() && Mine.texts(dialog.getWindow().getDecorView()).contains("确定移出黑名单？"));
        dialog.findViewById(R.id.sure_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Mine.rows(blocked).contains(nick);
            }
        });
    }

    /**
     * Someone's page opened logged out, from a listing's publisher (首页 > 二手房): 加入黑名单 asks me
     * to log in, and once I have, they are on my blacklist.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void blockingSomeoneFromTheirPageOnceLoggedIn() throws Exception {
        // Logging out first makes 加入黑名单 go through the login screen, which is the path under test.
        Tool.loginOut();
        MainActivity main = HouseFlow.home();
        HouseFlow.waitForText(main, "阳光花园");
        main.findViewById(R.id.icon2).performClick();
        Activity list = TestApp.next(main);
        HouseFlow.waitForText(list, "望京两居 南北通透");
        HouseFlow.tap(list, "望京两居 南北通透");
        Activity listing = TestApp.next(list);
        HouseFlow.waitForText(listing, "王先生");
        // Touching the publisher's avatar in the listing's footer opens that publisher's page.
        Reach.touch(listing, listing.findViewById(R.id.iv_footer_house_detail_avatar));
        final MeMainActivity page = TestApp.next(listing);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(page).toString().contains("主页");
            }
        });
        Reach.touch(page, page.findViewById(R.id.right_ll));
        // The page's menu is a PopupWindow rather than a dialog, so it is fetched from the
        // application shadow's latest popup window; the click then goes to the parent of the view
        // holding the item's text.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) TestApp.find(menu.getContentView(), "加入黑名单").getParent()).performClick();
        // The blacklist action opened the login screen; logging in there lets the pending block
        // request go to the server.
        TestApp.login((LoginPhoneActivity) TestApp.next(page), Mine.MOBILE);

        // The page's accId extra names the person blocked, so the record must match both the owner
        // and that accId.
        final String him = page.getIntent().getStringExtra("accId");
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TestApp.records("blacklist", "owner", Mine.ACC_ID, "accId", him).isEmpty();
            }
        });
    }

    /**
     * On a phone's screen the letter bar lies over the friends list: a friend's row, touched, opens
     * that friend's page, which reads them as added (已添加), not 加好友.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFriendTouchedOnAPhoneOpensTheirPage() throws Exception {
        final MineContactActivity contacts = openContacts();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(contacts).contains("张三");
            }
        });
        // touchOnScreen touches the friend's screen position, so if the letter bar lay over the
        // row the touch would go to the bar and no page would open.
        Reach.touchOnScreen(contacts, "张三");
        MeMainActivity page = TestApp.next(contacts);
        // The opened page must be for the accId stored with that nick in this account's friends,
        // not only a page for some user.
        assertEquals(TestApp.records("friends", "owner", Mine.ACC_ID, "nick", "张三").get(0).getString("accId"),
                page.getIntent().getStringExtra("accId"));
        Flow.waitShows(page, "已添加");
        // Checking that 加好友 is absent as well rules out a page that shows both labels.
        assertFalse(TestApp.visibleTexts(page).contains("加好友"));
    }

    /** With friends under many letters, a finger on a letter of the side bar brings its first friend to the top of the list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLetterOnTheSideBarBringsItsFirstFriendToTheTop() throws Exception {
        // Nineteen friends, each stored under this account with an accId built from its index, are
        // added before the contacts screen opens, so its first load already includes them.
        String[] nicks = {"安娜", "白雪", "陈晨", "丁一", "方圆", "高山", "黄河", "金星", "孔明", "刘洋", "马力", "牛牛",
                "彭湃", "钱多", "孙悦", "唐糖", "吴桐", "许诺", "杨帆"};
        for (int i = 0; i < nicks.length; i++) {
            com.alibaba.fastjson.JSONObject friend = new com.alibaba.fastjson.JSONObject();
            friend.put("owner", Mine.ACC_ID);
            friend.put("accId", "u3010" + i);
            friend.put("nick", nicks[i]);
            StubServer.store().add("friends", friend);
        }
        MineContactActivity contacts = openContacts();
        final ListView friends = contacts.findViewById(R.id.contact_lv);
        // Waiting for a friend near the end of the list makes sure all of the added friends have
        // loaded before the bar is touched.
        TestApp.waitFor(() -> Mine.rows(friends).contains("马力"));

        // the bar's letters, top to bottom: ☆, A to Z, #; M is the 14th of 28
        View bar = contacts.findViewById(R.id.sidrbar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f;
        // The bar has 28 equal slots, and 13.5/28 of its height is the middle of the 14th slot,
        // which spans 13/28 to 14/28; for a bar 560 px tall the touch lands 270 px below its top.
        float y = at[1] + bar.getHeight() * 13.5f / 28;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap on the bar rather
        // than a drag across letters.
        contacts.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        contacts.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Settling lets the list finish moving before its first child is read.
        TestApp.settle(100);
        // The failure message prints the first row's texts, so a wrong letter shows which friend
        // came to the top instead.
        assertTrue(Mine.texts(friends.getChildAt(0)).toString(), Mine.texts(friends.getChildAt(0)).contains("马力"));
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
        // The accept control sits on the request's row; row builds that row from the adapter by
        // matching the sender's name.
        row(list, "赵六").findViewById(R.id.access_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("已通过验证");
            }
        });
        // Accepting has to store the friendship both ways, so one record is owned by this account
        // and one by the other user.
        assertNotNull(friend(Mine.ACC_ID, "u20005"));
        assertNotNull(friend("u20005", Mine.ACC_ID));
    }

    /** A friend request unread shows a red dot under 新的朋友, gone once 新的朋友 is touched. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anUnreadFriendRequestShowsTheTip() throws Exception {
        // the mark a request leaves, as MineContactActivity reads it (no screen of the app stores it)
        LocalValue.saveSingleString("unread_myfriend" + Mine.ACC_ID, "1");
        MineContactActivity contacts = openContacts();
        View tip = contacts.findViewById(R.id.unread_number_tip);
        // The tip must be shown and laid out with real height, while the group tip stays hidden,
        // so the dot appears under 新的朋友 alone.
        assertTrue(tip.isShown() && tip.getHeight() > 0 && !contacts.findViewById(R.id.unread_number_group_tip).isShown());
        Reach.touchOnScreen(contacts, "新的朋友");
        assertFalse(tip.isShown());
    }

    @Test
    public void phoneContactsWhoAreNotUsersAreInvitedBySms() throws Exception {
        ListView list = phoneContacts();
        // The list shows the phone contacts found among users.
        assertTrue(Mine.rows(list).containsAll(Arrays.asList("张三", "李四")));

        // The touch goes to the contact's on-screen position, and the short settle lets the action
        // dialog appear before it is read.
        Reach.touch((Activity) list.getContext(), TestApp.find(list, "王五"));
        TestApp.settle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView action = dialog.findViewById(R.id.add_tv);
        // For this contact the dialog's action reads 邀请 rather than 加好友, and clicking it sends an
        // invitation by SMS.
        assertEquals("邀请", action.getText().toString());
        action.performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "邀请短信发送成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The SmsManager shadow keeps the last text sent; its destination must be the number given
        // for this contact in PhoneContacts.fill.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800009999", sms.getDestinationAddress());
        assertEquals("林小满邀请你一起用搜房，下载：https://m.evtavel.example/down", sms.getText());
    }

    @Test
    public void aPhoneContactIsAskedToBeAFriendWithAMessage() throws Exception {
        ListView list = phoneContacts();
        Reach.touch((Activity) list.getContext(), TestApp.find(list, "李四"));
        TestApp.settle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView action = dialog.findViewById(R.id.add_tv);
        assertEquals("加好友", action.getText().toString());
        // 加好友 opens an edit screen for the request's message, which Mine.click returns.
        final InfoEditActivity message = Mine.click((Activity) list.getContext(), action);
        ((EditText) message.findViewById(R.id.edit_name)).setText("我是小满，加个好友");
        // The send control is the toolbar's right_ll, and the screen finishing is taken as the
        // sign that the request has completed.
        message.findViewById(R.id.toolbar).findViewById(R.id.right_ll).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.isFinishing();
            }
        });
        assertEquals("已发送验证信息，等待好友验证", ShadowToast.getTextOfLatestToast());
        // The stub stores the request with owner u20003 and accId set to this account, carrying
        // the message typed on the edit screen.
        com.alibaba.fastjson.JSONObject apply = StubServer.store().find("friendApplies", "owner", "u20003");
        assertEquals(Mine.ACC_ID, apply.getString("accId"));
        assertEquals("我是小满，加个好友", apply.getString("inviteMsg"));
    }

    /** The phone's contacts matched to users, from my contacts' header. */
    private static ListView phoneContacts() throws Exception {
        // fill takes name and number in pairs, and READ_CONTACTS is granted so the screen can read
        // those entries.
        PhoneContacts.fill("张三", "13900000002", "李四", "13900000003", "王五", "13800009999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MineContactActivity contacts = openContacts();
        // The contact_ll header of the contacts list opens the screen that matches phone contacts
        // to users.
        PhoneContactFineActivity find = Mine.click(contacts, header(contacts, R.id.contact_ll));
        final ListView list = find.findViewById(R.id.lv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("王五");
            }
        });
        return list;
    }

    /** The messages tab, then its contacts icon. */
    static MineContactActivity openContacts() throws Exception {
        // The login comes first, so every caller starts as Mine.MOBILE's account whatever state an
        // earlier step left.
        TestApp.login(Mine.MOBILE);
        MainActivity main = Mine.tab(R.id.main_tab_msg);
        // The contacts icon lives in the title bar of the messages tab's fragment, which
        // MineCollectTest.fragment finds by its class.
        View page = ((IMomentRecentContactFragment) MineCollectTest.fragment(main, IMomentRecentContactFragment.class)).getView();
        return Mine.click(main, page.findViewById(R.id.titleBar).findViewById(R.id.right_imom_iv));
    }

    /** The view of the contact list's header. */
    static View header(MineContactActivity contacts, int id) {
        ListView list = contacts.findViewById(R.id.contact_lv);
        // Only positions below getHeaderViewsCount are asked, since the adapter puts the header
        // views before the data rows; the first header holding the id is returned, and an
        // AssertionError is thrown when none does.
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
        // Each position, headers included, is built with a null convertView, so rows scrolled off
        // screen are matched too; the first row whose texts contain the text wins, and an
        // AssertionError is thrown when none does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Mine.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The search has a direction: friend(a, b) finds the record owned by a that names b, and
     * friend(b, a) finds the reverse one; it returns null when neither field pair matches.
     */
    static com.alibaba.fastjson.JSONObject friend(String owner, String accId) {
        for (com.alibaba.fastjson.JSONObject f : StubServer.store().records("friends")) {
            if (owner.equals(f.getString("owner")) && accId.equals(f.getString("accId"))) {
                return f;
            }
        }
        return null;
    }
}
