package com.evtavel.net.buz.mine;

import android.app.Activity;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;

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

    static <T extends Activity> T click(Activity from, View view) throws Exception {
        view.performClick();
        TestApp.settle(200);
        return TestApp.next(from);
    }
}
