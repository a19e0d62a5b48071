package com.evtavel.net.buz.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.community.DevicePhotos;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The mine tab as its tests reach it: the seeded account logged in, the tab open. */
final class Mine {

    /** The seeded account of mine.json (林小满). */
    static final String MOBILE = "13900000001";
    static final String ACC_ID = "u20001";

    private Mine() {
    }

    /** Logs in as the seeded account and opens the mine tab of the main screen. */
    static MainActivity open() throws Exception {
        TestApp.login(MOBILE);
        return tab(R.id.main_tab_mine);
    }

    /** The main screen with the given tab clicked; what the other tabs started is left behind. */
    static MainActivity tab(int tabId) throws Exception {
        MainActivity main = TestApp.main();
        main.findViewById(tabId).performClick();
        TestApp.settle(300);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Clicks the view and opens the screen it started. */
    static <T extends Activity> T click(Activity from, int viewId) throws Exception {
        return click(from, from.findViewById(viewId));
    }

    /** The texts of every row of the list, as scrolling through it shows them. */
    static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /** The texts of the visible text views under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            texts.addAll(rows((AdapterView<?>) view));
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * From my home page (the mine tab's head), 发布 > 动态: this text with the phone's one photo,
     * sent; the mine tab is left as it was.
     */
    static void publishMoment(MainActivity main, String text) throws Exception {
        TestApp.grantPermissions();
        DevicePhotos.one();
        MeMainActivity home = click(main, R.id.head_ll);
        home.findViewById(R.id.view_me_main_pub).performClick();
        Reach.tapInDialog("动态");
        IMomentReleaseActivity release = TestApp.next(home);
        ((EditText) release.findViewById(R.id.et)).setText(text);
        ((GridView) release.findViewById(R.id.gv)).getChildAt(0).findViewById(R.id.image).performClick();
        Reach.choosePhoto(release);
        Reach.tap(release, "发布");
        TestApp.waitFor(release::isFinishing);
    }

    /** The post 朝阳公园南门两居室急售 of 张三, whom I follow: 我的关注, his home page, the post. */
    static IMomentDetailActivity hisPost(MainActivity main) throws Exception {
        final View count = (View) main.findViewById(R.id.tv_me_focus_num).getParent();
        // the counts take clicks once they have come
        TestApp.waitFor(count::hasOnClickListeners);
        FindComActivity follows = click(main, count);
        Flow.waitShows(follows, "张三");
        Reach.tap(follows, "张三");
        MeMainActivity home = TestApp.next(follows);
        Flow.waitShows(home, "朝阳公园南门两居室急售");
        Reach.tap(home, "朝阳公园南门两居室急售");
        IMomentDetailActivity post = TestApp.next(home);
        Flow.waitShows(post, "说点什么...");
        return post;
    }

    static <T extends Activity> T click(Activity from, View view) throws Exception {
        view.performClick();
        TestApp.settle(200);
        return TestApp.next(from);
    }
}
