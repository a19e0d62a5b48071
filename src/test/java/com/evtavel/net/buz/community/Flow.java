package com.evtavel.net.buz.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The steps the community tests share: where a user starts, and opening the screens they reach. */
final class Flow {

    private Flow() {
    }

    /** The device's fix, so that "near me" is Beijing (the seed's communities are there). */
    static void locateInBeijing() {
        System.setProperty("evtavel.location", "39.99,116.40");
        System.setProperty("evtavel.location.city", "北京");
    }

    /**
     * Opens the screen of that type the app started (as the system would), skipping the others
     * started meanwhile (the home tab may open the city choice on its own).
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Logs in, then Mine tab > 我加入＆创建的. */
    static MeCreateFindActivity joinedAndCreated(String mobile) throws Exception {
        TestApp.login(mobile);
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle(100);
        main.findViewById(R.id.join_create_ll).performClick();
        return open(main, MeCreateFindActivity.class);
    }

    static boolean shows(Activity activity, String text) {
        return TestApp.visibleTexts(activity).contains(text);
    }

    /** Waits until the activity shows text (fails with what it shows instead). */
    static void waitShows(final Activity activity, final String text) throws Exception {
        try {
            TestApp.waitFor(() -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text + "\": "
                    + TestApp.visibleTexts(activity));
        }
    }

    /** Clicks the visible text view showing text, as a user taps what they read. */
    static void tap(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\" on " + activity.getClass().getSimpleName()
                    + ": " + TestApp.visibleTexts(activity));
        }
        view.performClick();
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
