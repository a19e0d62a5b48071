/*
 * Logs a seeded user in, opens the circle list from the Mine tab and checks which circle comes
 * first on the 动态 and 最新 pages, then that choosing a category narrows the list. The page helper
 * reads the texts of whichever pager fragment is current, so each assertion follows a wait until
 * that page holds the expected circle.
 */
package com.evtavel.net.buz.community;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_find.FindOActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Circles (圈子): browsing them by category and by 动态/最热/最新, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CircleBrowseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void browseCirclesByCategory() throws Exception {
        TestApp.login("13970000101");
        final FindOActivity circles = Reach.fromMine(R.id.circle_ll, FindOActivity.class);
        // The list counts as loaded once 夜跑小分队 shows; reading the order earlier could see an empty
        // or partial page.
        Flow.waitFor(() -> page(circles).contains("夜跑小分队"));
        // 动态: the circle with the latest post first
        assertEquals("晨跑俱乐部", page(circles).get(0));
        Reach.tap(circles, "最 新");
        // The wait needs both the switch to item 2 and that page's circles, or the assertion could
        // read the previous page.
        Flow.waitFor(() -> ((ViewPager) circles.findViewById(R.id.viewPager)).getCurrentItem() == 2
                && page(circles).contains("夜跑小分队"));
        assertEquals("羽毛球", page(circles).get(0));

        Reach.tap(circles, "摄影");
        Flow.waitFor(() -> page(circles).contains("胡同摄影"));
        assertEquals(1, page(circles).size());
        assertTrue(Flow.shows(circles, "创建"));
    }

    /** The texts of the page the circle list shows now. */
    private static List<String> page(FindOActivity circles) {
        ViewPager pager = circles.findViewById(R.id.viewPager);
        // Before the adapter exists or has a page at the current index, getItem cannot be used; an
        // empty list lets the waits keep waiting.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= pager.getCurrentItem()) {
            return new java.util.ArrayList<>(); // the categories have not arrived yet
        }
        View view = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView();
        List<String> texts = Reach.texts(view);
        // The pull-to-refresh header's text is dropped so that index 0 is the first circle's name.
        texts.remove("下拉刷新");
        return texts;
    }
}
