/*
 * Robolectric tests for the entries of the mine tab. They check what each entry opens, whether a
 * screen, an Intent to another app or its store page, or a dialog, through the activity shadows'
 * started intents and the stub server's records. Each test starts the stub server before it runs
 * and stops it after. Mine.open sets up the tab that each entry is clicked from. The drag helper
 * builds raw touch streams for list gestures, and assertOnScreen checks that a view is scrolled
 * fully into sight on phone-sized screens.
 */
package com.evtavel.net.buz.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.PDFActivity;
import com.evtavel.net.buz.activity.activity_imom.MeInfoActivity;
import com.evtavel.net.buz.activity.activity_mine.AboutUsActivity;
import com.evtavel.net.buz.activity.activity_mine.ErWeiMaActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.ui.widget.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the mine tab: reaching what I created or joined and my
 * publications, the agent verification hand-off, the sister apps, my QR code and the
 * qualification document, about us; on a phone, the page scrolls to my header and my profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {

    /**
     * A fresh stub server per test means records a test adds, such as posts, do not reach other
     * tests.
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
    public void aMomentIPublishedIsAmongMyPublishedPosts() throws Exception {
        MainActivity main = Mine.open();
        // The moment is published first, so it must then be listed under 帖 子 among this account's
        // publications.
        Mine.publishMoment(main, "望京的房子看完了");
        MinePublishHouseActivity publish = Mine.click(main, R.id.pub_ll);
        assertTrue(TestApp.visibleTexts(publish).containsAll(Arrays.asList("房 源", "帖 子", "服 务")));
        Reach.tap(publish, "帖 子");
        Flow.waitShows(publish, "望京的房子看完了");
        // 今天 is the posting-date label expected for a moment published during the test.
        assertTrue(TestApp.visibleTexts(publish).contains("今天"));
    }

    /** Pulled down while its next page loads, 帖 子 comes afresh, with the post published meanwhile first. */
    @Test
    public void aPullWhileMorePostsLoadListsThemAfresh() throws Exception {
        // The seeded moment 6101 is cloned and given this account as owner, and each copy is
        // cloned again with its own content, so the fifteen posts are separate records.
        JSONObject post = StubServer.store().find("moments", "mid", "6101").clone().fluentPut("accId", Mine.ACC_ID);
        for (int i = 1; i <= 15; i++) { // a full first page
            StubServer.store().add("moments", post.clone().fluentPut("content", "帖子" + i));
        }
        MinePublishHouseActivity publish = Mine.click(Mine.open(), R.id.pub_ll);
        Reach.tap(publish, "帖 子");
        Flow.waitShows(publish, "帖子15");
        // The new post is stored only after the first page is shown, so it can appear only if the
        // list reloads from the start.
        StubServer.store().add("moments", post.clone().fluentPut("content", "刚发的帖子"));
        View list = TestApp.find(publish.getWindow().getDecorView(), "帖子15");
        // The walk climbs from the text view of one row until it reaches the XListView that holds
        // the rows.
        while (!(list instanceof XListView)) {
            list = (View) list.getParent();
        }
        // Measuring and laying out the window at 480 by 8000 px lays out every row, which gives
        // the list a real height for the drags that follow.
        View decor = publish.getWindow().getDecorView(); // tall enough for every row
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 8000);
        // Going down 10 px above the list's bottom and moving up 600 px is the gesture that loads
        // the next page.
        drag(list, list.getHeight() - 10, -600); // up at the bottom: the next page
        // Going down 10 px from the top and pulling 600 px down is the refresh, made while the
        // next page may still be loading.
        drag(list, 10, 600); // down at the top: afresh
        Flow.waitShows(publish, "刚发的帖子");
    }

    /** A finger on the list going down at y, moving by dy in ten steps and lifting. */
    private static void drag(View list, float y, float dy) {
        // All events share one down time; the moves come at 20 ms steps and the up at 250 ms,
        // after the last move at 200 ms.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i is at y + dy·i/10, so drag(list, 10, 600) moves through y = 70, 130 and on up
            // to 610 before lifting at 610.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** The lists (communities, circles, topics, activities) are the community area's records. */
    @Test
    public void whatICreatedOrJoinedOpensOnItsFourTabs() throws Exception {
        MeCreateFindActivity created = Mine.click(Mine.open(), R.id.join_create_ll);
        assertTrue(TestApp.visibleTexts(created).containsAll(Arrays.asList("我加入＆创建的", "社 区", "圈 子", "话 题", "活 动")));
    }

    @Test
    public void verificationHandsOffToTheAgentAppStorePage() throws Exception {
        MainActivity main = Mine.open();
        // Without an agent account, this entry shows a dialog that offers to go to the agent app's
        // page.
        main.findViewById(R.id.mine_verify_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有入驻经纪人，是否前往搜房经纪人申请入驻？", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        dialog.findViewById(R.id.sure_tv).performClick();
        // Confirming starts an ACTION_VIEW Intent for the store page, which the activity shadow
        // records rather than opening.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.evtavel.net.agent", store.getDataString());
    }

    @Test
    public void anInstalledSisterAppOpensAndAMissingOneOpensItsStorePage() throws Exception {
        // Installing a PackageInfo in the package manager shadow makes this sister app count as
        // installed; the second sister app is left uninstalled.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.evtavel.imoment.buz";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity main = Mine.open();

        main.findViewById(R.id.tudigongId).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The installed app is launched straight at its WelcomeActivity component.
        assertEquals("com.evtavel.imoment.buz.activity.WelcomeActivity", open.getComponent().getClassName());

        main.findViewById(R.id.kongfouId).performClick();
        // The uninstalled app gets a store-page Intent instead.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.soufang.business", store.getDataString());
    }

    @Test
    public void myQrCodeShowsMyInviteLink() throws Exception {
        final ErWeiMaActivity qr = Mine.click(Mine.open(), R.id.ewm_ll);
        // The QR image is drawn after the screen opens, so the test waits for a drawable before
        // decoding it.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) qr.findViewById(R.id.iv_er_wei_ma)).getDrawable() != null;
            }
        });
        assertEquals("扫一扫，下载APP加我为好友", ((TextView) qr.findViewById(R.id.tv_er_wei_ma)).getText().toString());
        // qrText decodes the image, so the code must carry this account's own invite link.
        assertEquals("https://m.evtavel.example/invite?accId=" + Mine.ACC_ID,
                TestApp.qrText((ImageView) qr.findViewById(R.id.iv_er_wei_ma)));
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void theQualificationDocumentShowsItsPage() throws Exception {
        final PDFActivity pdf = Mine.click(Mine.open(), R.id.zizhi_ll);
        final ListView pages = pdf.findViewById(R.id.lv_pdf_pages);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getAdapter() != null;
            }
        });
        // One adapter item per page, so a count of 1 means the document's single page was listed,
        // and the hidden state text means no error or loading message is left.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_pdf_state).getVisibility());
    }

    @Test
    public void aboutUsCallsCustomerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        AboutUsActivity about = Mine.click(Mine.open(), R.id.about_ll);
        about.findViewById(R.id.phone_tv).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone entry starts an ACTION_DIAL Intent for the customer-service number.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** On a phone, the page scrolls down to my name in its header and to 个人资料, which opens my profile. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneThePageScrollsToMyNameAndMyProfile() throws Exception {
        MainActivity main = Mine.open();
        // On a 360x640 dp screen, the name in the header must be fully visible once scrolled to.
        assertOnScreen(main, "林小满");
        Reach.touchOnScreen(main, "个人资料");
        MeInfoActivity info = TestApp.next(main);
        TestApp.waitFor(() -> ((TextView) info.findViewById(R.id.tv_info_name)).getText().toString().equals("林小满"));
    }

    /** The text lies whole on the phone's screen once the page is scrolled to it. */
    private static void assertOnScreen(Activity activity, String text) {
        View view = TestApp.find(activity.getWindow().getDecorView(), text);
        // requestRectangleOnScreen with immediate set asks the scrolling parents to bring the
        // view's whole bounds into sight, and idling the main looper runs whatever that posted.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        // The visible part must be as tall as the view, so a 48 px view half hidden by the screen
        // edge gives 24 px and fails with the text as message.
        assertTrue(text, view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }
}
