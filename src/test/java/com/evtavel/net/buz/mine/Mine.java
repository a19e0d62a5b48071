package com.evtavel.net.buz.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;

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

    static <T extends Activity> T click(Activity from, View view) throws Exception {
        view.performClick();
        TestApp.settle(200);
        return TestApp.next(from);
    }
}
