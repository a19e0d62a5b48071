package com.evtavel.net.buz.mine;

import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;

import com.evtavel.net.buz.ui.widget.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 12, 13 and 19: my header on the mine tab, my home page, my fans and someone else's home page. */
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
    public void theHeaderShowsMyNickMaskedPhoneAndCounts() throws Exception {
        final MainActivity main = Mine.open();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_me_fans_num).equals("2");
            }
        });
        assertEquals("林小满", text(main, R.id.nick_tv));
        assertEquals("139****0001", text(main, R.id.phone_tv));
        assertEquals("1", text(main, R.id.tv_me_focus_num));
        assertEquals("1", text(main, R.id.tv_me_group_num));
    }

    @Test
    public void myHomePageShowsMyCountsAndWhatIPublished() throws Exception {
        MainActivity main = Mine.open();
        final MeMainActivity home = Mine.click(main, R.id.head_ll);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(home).containsAll(java.util.Arrays.asList("周末去望京看了新盘", "点赞"));
            }
        });
        List<String> texts = TestApp.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("林小满主页"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("此刻", "评论", "点赞")));
    }

    @Test
    public void myFansListOpensAFansHomePage() throws Exception {
        final MainActivity main = Mine.open();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_me_fans_num).equals("2");
            }
        });
        FindComActivity fans = Mine.click(main, (View) main.findViewById(R.id.tv_me_fans_num).getParent());
        final XListView list = fans.findViewById(R.id.xListView);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Mine.rows(list).contains("李四");
            }
        });
        assertTrue(TestApp.visibleTexts(fans).contains("我的粉丝"));
        assertTrue(Mine.rows(list).contains("张三"));

        // the list's first row is its pull-to-refresh header
        list.performItemClick(null, 1, 1);
        final MeMainActivity home = TestApp.next(fans);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(home).contains("朝阳公园南门两居室急售");
            }
        });
        assertTrue(TestApp.visibleTexts(home).contains("张三主页"));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
