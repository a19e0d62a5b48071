package com.evtavel.net.buz.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the chat tests do as a user does: log in, wait for a screen, tap a list row by its text. */
final class Steps {

    private Steps() {
    }

    /** Logs in (a new number is registered) and returns the account's IM id. */
    static String login(String mobile) throws Exception {
        TestApp.login(mobile);
        return UserInfoValue.getMyAccId();
    }

    /**
     * The main screen on its messages tab. What the main screen started on its own at launch (the
     * city choice when no location is known) is left aside.
     */
    static MainActivity messagesTab() {
        MainActivity main = TestApp.main();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Waits until the activity starts another (some screens ask the server first), then opens it. */
    static <T extends Activity> T next(final Activity from) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return TestApp.next(from);
    }

    /** Waits until the screen shows the text. */
    static void waitForText(final Activity activity, final String text) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(activity).contains(text);
            }
        });
    }

    /** The visible text view showing exactly this text. */
    static TextView text(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + TestApp.visibleTexts(activity));
        }
        return found;
    }

    /** The texts of the list row that shows the text. */
    static List<String> rowTexts(Activity activity, String text) {
        List<String> texts = new ArrayList<>();
        collect(row(text(activity, text)), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the list row (or the button) that shows the text. */
    static void tapRow(Activity activity, String text) {
        row(text(activity, text)).performClick();
    }

    /** Taps the row (or the button) inside root that shows the text. */
    static void tapRow(View root, String text) {
        TextView found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        row(found).performClick();
    }

    /** Long-presses the list row that shows the text. */
    static void longPressRow(Activity activity, String text) {
        row(text(activity, text)).performLongClick();
    }

    /** The nearest of the view and its parents that reacts to a tap, or the list row holding it. */
    static View row(View view) {
        View v = view;
        while (true) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || v.isLongClickable() || parent instanceof RecyclerView
                    || parent instanceof AbsListView || !(parent instanceof View)) {
                return v;
            }
            v = (View) parent;
        }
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
