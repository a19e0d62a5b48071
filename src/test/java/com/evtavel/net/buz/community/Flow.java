package com.evtavel.net.buz.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_find.FindReleaSyncMeCommActivity;
import com.evtavel.net.buz.activity.activity_find.FindReleaseSyncActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


import static org.robolectric.Shadows.shadowOf;

/** The steps the community tests share: where a user starts, and opening the screens they reach. */
public final class Flow {

    private Flow() {
    }

    /** The device's fix, so that "near me" is Beijing (the seed's communities are there). */
    static void locateInBeijing() {
        System.setProperty("evtavel.location", "39.99,116.40");
        System.setProperty("evtavel.location.city", "北京");
    }

    /** No fix any more, as the other tests expect. */
    static void forgetLocation() {
        System.clearProperty("evtavel.location");
        System.clearProperty("evtavel.location.city");
    }

    /**
     * Opens the screen of that type the app started (as the system would), skipping the others
     * started meanwhile (the home tab may open the city choice on its own); waits for it while the
     * app is still answering (a screen may open after a request).
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(type.getSimpleName() + " was not started");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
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

    /** Clicks the view with this id inside a title bar or other parent, as the user taps it. */
    static void tap(View parent, int id) {
        View view = parent.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + parent.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    /** The right-hand button of the screen's AppTitleBar with this id. */
    static void tapTitleRight(Activity activity, int titleBarId) {
        tap(activity.findViewById(titleBarId), R.id.right_ll);
    }

    /** 同步到 on the form, the kind (话题, 活动, ...), then the community I joined, confirmed back to the form. */
    static void syncTo(Activity form, String kind, String community) throws Exception {
        tap(form, "同步到");
        FindReleaseSyncActivity sync = open(form, FindReleaseSyncActivity.class);
        tap(sync, kind);
        FindReleaSyncMeCommActivity mine = open(sync, FindReleaSyncMeCommActivity.class);
        waitShows(mine, community);
        tap(mine, community);
        tapTitleRight(mine, R.id.titleBar);
        returnResult(mine, sync);
        tapTitleRight(sync, R.id.titleBar);
        returnResult(sync, form);
    }

    /** Gives the caller the result the screen finished with, as the system does on going back. */
    static void returnResult(Activity screen, Activity caller) {
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " has not finished");
        }
        ShadowActivity shadow = shadowOf(screen);
        Intent result = shadow.getResultIntent();
        shadowOf(caller).receiveResult(screen.getIntent(), shadow.getResultCode(), result == null ? null : parcelled(result));
    }

    /**
     * The intent as another screen gets it: the system parcels an intent between activities, so
     * its extras are copies, not the sender's objects.
     */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Clicks the visible text of the dialog shown last. */
    static void tapInDialog(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        TextView view = TestApp.find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("the dialog shows no \"" + text + "\": " + dialogTexts());
        }
        click(view);
    }

    /** Clicks the row of the popup menu shown last. */
    static void tapInPopup(String text) {
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup shows");
        }
        TextView view = TestApp.find(popup.getContentView(), text);
        if (view == null) {
            throw new AssertionError("the popup shows no \"" + text + "\"");
        }
        click(view);
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            TestApp.collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper, its clock going on with the time that passes, until the condition
     * holds (the app's debounced events and delayed posts need the clock); fails after twenty seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the activity shows text (fails with what it shows instead). */
    public static void waitShows(final Activity activity, final String text) throws Exception {
        try {
            waitFor(() -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text + "\": "
                    + TestApp.visibleTexts(activity));
        }
    }

    /** Clicks the visible text view showing text, as a user taps what they read. */
    static void tap(Activity activity, String text) {
        TextView view = TestApp.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\" on " + activity.getClass().getSimpleName()
                    + ": " + TestApp.visibleTexts(activity));
        }
        click(view);
    }

    /** Clicks the visible text inside the nearest group that also shows anchor (one page of several). */
    static void tapNear(Activity activity, String anchor, String text) {
        TextView a = TestApp.find(activity.getWindow().getDecorView(), anchor);
        if (a == null) {
            throw new AssertionError("no visible \"" + anchor + "\": " + TestApp.visibleTexts(activity));
        }
        View group = a;
        TextView view = null;
        while (view == null && group.getParent() instanceof View) {
            group = (View) group.getParent();
            view = TestApp.find(group, text);
        }
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\" near \"" + anchor + "\"");
        }
        click(view);
    }

    /** Taps the list row showing text, as the list reports a tap on one of its rows. */
    static void tapRow(Activity activity, String text) {
        TextView view = TestApp.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\": " + TestApp.visibleTexts(activity));
        }
        View row = view;
        while (!(row.getParent() instanceof AdapterView)) {
            if (!(row.getParent() instanceof View)) {
                throw new AssertionError("\"" + text + "\" is not in a list row");
            }
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * A tap on a view reaches the innermost clickable view holding it; in a list, a row that is not
     * clickable itself reports the tap to its list.
     */
    private static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Waits until the activity no longer shows text. */
    static void waitGone(final Activity activity, final String text) throws Exception {
        try {
            waitFor(() -> !shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " still shows \"" + text + "\": "
                    + TestApp.visibleTexts(activity));
        }
    }
}
