package com.evtavel.net.buz.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.CutPhotoActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the circle, moment and people tests share: where a user starts, opening the screens
 * they reach, tapping what they read, and the stand-in server's records.
 */
public final class Reach {

    private Reach() {
    }

    /**
     * The screen finished with a result, which the system hands back to the screen that started
     * it for one.
     */
    static void returnResult(Activity child, Activity parent) throws InterruptedException {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        TestApp.settle(50);
    }

    /**
     * In the gallery the host showed, taps the phone's one photo, then confirms its crop; the
     * cropped picture goes back to the host.
     */
    public static void pickPhoto(BaseActivity host) throws Exception {
        GridView grid = gallery(host).getView().findViewById(R.id.gridview);
        grid.getChildAt(1).findViewById(R.id.click).performClick();
        TestApp.settle(50);
        CutPhotoActivity crop = open(host, CutPhotoActivity.class);
        crop.findViewById(R.id.tv_cut_photo_sure).performClick();
        returnResult(crop, host);
    }

    /** In the gallery the host showed, ticks the phone's one photo and confirms (确定). */
    public static void choosePhoto(BaseActivity host) throws Exception {
        GalleryPopFragment gallery = gallery(host);
        GridView grid = gallery.getView().findViewById(R.id.gridview);
        grid.getChildAt(1).findViewById(R.id.click).performClick();
        tap(gallery.getView(), "确定", "the gallery");
        TestApp.settle(50);
    }

    private static GalleryPopFragment gallery(BaseActivity host) throws Exception {
        final GalleryPopFragment[] gallery = new GalleryPopFragment[1];
        Flow.waitFor(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f instanceof GalleryPopFragment && f.getView() != null) {
                    gallery[0] = (GalleryPopFragment) f;
                }
            }
            return gallery[0] != null && ((GridView) gallery[0].getView().findViewById(R.id.gridview)).getChildCount() > 1;
        });
        return gallery[0];
    }

    /** The main screen with the tab of that id chosen. */
    static MainActivity tab(int tabId) throws Exception {
        MainActivity main = TestApp.main();
        main.findViewById(tabId).performClick();
        TestApp.settle(100);
        return main;
    }

    /** Mine tab, then the entry of that id; the screen it opens. */
    public static <T extends Activity> T fromMine(int entryId, Class<T> type) throws Exception {
        MainActivity main = tab(R.id.main_tab_mine);
        main.findViewById(entryId).performClick();
        return open(main, type);
    }

    /**
     * Opens the screen of that type the activity started (as the system would), skipping the
     * others started meanwhile.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started by " + from.getClass().getSimpleName());
    }

    /**
     * Clicks the visible text view showing text, as a user taps what they read: the tap goes to
     * the text, or to the row holding it when the text itself takes no clicks.
     */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text, activity.getClass().getSimpleName());
    }

    /** Clicks the text in the dialog shown last. */
    public static void tapInDialog(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog");
        }
        tap(dialog.getWindow().getDecorView(), text, "the dialog");
    }

    private static void tap(View root, String text, String where) {
        TextView view = TestApp.find(root, text);
        if (view == null) {
            List<String> texts = new ArrayList<>();
            TestApp.collect(root, texts);
            throw new AssertionError("no visible \"" + text + "\" on " + where + ": " + texts);
        }
        View target = view;
        while (!target.isClickable() && target != root && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = parent;
        }
        (target.isClickable() ? target : view).performClick();
    }

    /** The texts of the visible text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            TestApp.collect(view, texts);
        }
        return texts;
    }

    /**
     * A finger down and up on the middle of the view, through the activity's touch dispatch (for
     * screens that route touches themselves).
     */
    public static void touch(Activity activity, View view) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the test host keeps the activity's current focus apart from its window's: the same here
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // the tap the finger made runs
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger on the visible text on the phone's screen: the page is scrolled first, as a finger
     * swipes it, until the text lies on the screen, then touched. Fails when the text has no size
     * or no scrolling brings it onto the screen.
     */
    public static void touchOnScreen(Activity activity, String text) {
        touchOnScreen(activity, activity.getWindow().getDecorView(), text);
    }

    /** The same, for the text shown inside within (where the screen shows that word elsewhere too). */
    public static void touchOnScreen(Activity activity, View within, String text) {
        View view = TestApp.find(within, text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\": " + TestApp.visibleTexts(activity));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View screen = activity.getWindow().getDecorView();
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        if (view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0 || x >= screen.getWidth() || y >= screen.getHeight()) {
            throw new AssertionError("\"" + text + "\" (" + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + ","
                    + at[1] + ") can't be reached on the " + screen.getWidth() + "x" + screen.getHeight() + " screen");
        }
        touch(activity, view);
    }

    /** The row of a list on the activity's screen that shows text. */
    static View row(Activity activity, String text) {
        View view = TestApp.find(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no list row showing \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Clicks the text in the pop-up menu shown last. */
    static void tapInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no pop-up menu");
        }
        tap(popup.getContentView(), text, "the pop-up menu");
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TestApp.collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }
}
