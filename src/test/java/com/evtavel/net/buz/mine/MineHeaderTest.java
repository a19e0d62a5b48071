/*
 * Checks the mine tab's header against the stub server: name, masked phone and the follow and fan
 * counts, each count opening its own list. A follow made from a fan's home page must raise the
 * follow count once the tab is shown again. The profile reached through a home page's menu must
 * lay each value beside its label on a phone-sized screen, and a published moment must appear and
 * be counted on the user's own home page. The static text helper is also used by the other mine
 * tests.
 */
package com.evtavel.net.buz.mine;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.UserInfoActivity;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My header and its counts, my home page, my fans, following someone. */
@RunWith(RobolectricTestRunner.class)
public class MineHeaderTest {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void someoneIFollowFromMyFansCountsAndIsListedAmongMyFollows() throws Exception {
        MainActivity main = Mine.open();
        // The count's parent is the tappable cell; it gets its listener once the header data has
        // loaded, which is what the wait watches for.
        final View fansCount = (View) main.findViewById(R.id.tv_me_fans_num).getParent();
        TestApp.waitFor(fansCount::hasOnClickListeners);
        assertEquals("林小满", text(main, R.id.nick_tv));
        assertEquals("139****0001", text(main, R.id.phone_tv));
        // One follow before the test acts, so the new follow makes it two.
        assertEquals("1", text(main, R.id.tv_me_focus_num));

        FindComActivity fans = Mine.click(main, fansCount);
        Flow.waitShows(fans, "李四");
        assertTrue(TestApp.visibleTexts(fans).containsAll(Arrays.asList("我的粉丝", "张三")));
        Reach.tap(fans, "李四");
        MeMainActivity his = TestApp.next(fans);
        Flow.waitShows(his, "加关注");
        // His fan count is zero before the follow below.
        assertEquals("0", text(his, R.id.tv_me_fans_num));
        Reach.tap(his, "加关注");
        Flow.waitShows(his, "已关注");

        final MainActivity again = Mine.tab(R.id.main_tab_mine);
        // The tab refreshes from the server, so the count is polled rather than read at once.
        TestApp.waitFor(() -> text(again, R.id.tv_me_focus_num).equals("2"));
        assertEquals("2", text(again, R.id.tv_me_fans_num));
        FindComActivity follows = Mine.click(again, (View) again.findViewById(R.id.tv_me_focus_num).getParent());
        Flow.waitShows(follows, "李四");
        assertTrue(TestApp.visibleTexts(follows).containsAll(Arrays.asList("我的关注", "张三")));
    }

    /** 李四's home page (from my fans) > 更多 > 资料, on a phone: each of his values reads beside its label. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void someonesProfileLabelsEachValue() throws Exception {
        MainActivity main = Mine.open();
        final View fansCount = (View) main.findViewById(R.id.tv_me_fans_num).getParent();
        TestApp.waitFor(fansCount::hasOnClickListeners);
        FindComActivity fans = Mine.click(main, fansCount);
        Flow.waitShows(fans, "李四");
        Reach.tap(fans, "李四");
        MeMainActivity his = TestApp.next(fans);
        Flow.waitShows(his, "加关注");
        // 资料 opens once the page has loaded his profile, which shows nothing: the user tries again
        TestApp.waitFor(() -> {
            his.findViewById(R.id.right_ll).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((View) TestApp.find(menu.getContentView(), "资料").getParent()).performClick();
            return shadowOf(his).peekNextStartedActivity() != null;
        });
        UserInfoActivity profile = TestApp.next(his);

        // Labels and value views are paired by index, so both arrays must keep the same order and
        // length.
        String[] labels = {"性别", "城市", "兴趣", "学校", "职业", "简介"};
        int[] values = {R.id.tv_xbie, R.id.tv_city, R.id.tv_xqu, R.id.tv_school, R.id.tv_job, R.id.tv_intro};
        for (int i = 0; i < labels.length; i++) {
            TextView label = TestApp.find(profile.getWindow().getDecorView(), labels[i]);
            assertTrue(labels[i], label != null);
            int[] at = new int[2];
            int[] valueAt = new int[2];
            label.getLocationOnScreen(at);
            profile.findViewById(values[i]).getLocationOnScreen(valueAt);
            // on the value's line, left of it
            assertTrue(labels[i], Math.abs(valueAt[1] - at[1]) < label.getHeight() / 2);
            // The label's right edge must not pass the value's left edge.
            assertTrue(labels[i], at[0] + label.getWidth() <= valueAt[0]);
        }
    }

    @Test
    public void myHomePageShowsTheMomentIPublishedAndCountsIt() throws Exception {
        MainActivity main = Mine.open();
        Mine.publishMoment(main, "望京的房子看完了");
        MeMainActivity home = Mine.click(main, R.id.head_ll);
        Flow.waitShows(home, "望京的房子看完了");
        Flow.waitShows(home, "此刻");
        assertTrue(TestApp.visibleTexts(home).containsAll(Arrays.asList("林小满主页", "周末去望京看了新盘")));
        List<String> counts = Mine.texts(home.findViewById(R.id.rv_me_main_header));
        // Each count's number comes just before its label in the header's text order; the expected
        // two includes the moment published here.
        assertEquals(counts.toString(), "2", counts.get(counts.indexOf("此刻") - 1));
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
