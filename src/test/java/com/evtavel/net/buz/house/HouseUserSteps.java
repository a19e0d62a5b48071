package com.evtavel.net.buz.house;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.util.Tool;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** What a user does on the house screens of jobs 21-38: find a text on screen and tap it. */
final class HouseUserSteps {

    private HouseUserSteps() {
    }

    /** The city the user picked earlier (as the city chooser stores it): 北京, with its place. */
    static void inBeijing() {
        Tool.saveCityNameId("北京", "1");
        Tool.saveCityLanLog("39.92", "116.46");
    }

    /** The shown text view whose text is exactly this, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the text: the nearest view that takes the tap, from the text up. A text not laid out
     * on screen is looked for in the rows the lists and grids of the screen show (their
     * adapters' views), and its row is tapped.
     */
    static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view != null) {
            if (!tapFrom(view, null)) {
                throw new AssertionError("nothing takes a tap on \"" + text + "\"");
            }
            return;
        }
        if (!tapInLists(root, text)) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
    }

    /** Clicks the nearest view with a click listener from view up to top; true when one took it. */
    private static boolean tapFrom(View view, View top) {
        while (!view.hasOnClickListeners() && view != top && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        return false;
    }

    private static boolean tapInLists(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                View found = findText(row, text);
                if (found != null) {
                    if (!tapFrom(found, row)) {
                        list.performItemClick(row, i, adapter.getItemId(i));
                    }
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapInLists(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row of the list whose view shows this text, as a user taps it. */
    static void tapItem(AbsListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (findText(row, text) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in the list");
    }

    /** Picks the row with this text in the list of the dialog shown last. */
    static void pickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        tapItem(firstList(dialog.getWindow().getDecorView()), text);
    }

    static AbsListView firstList(View root) {
        if (root instanceof AbsListView) {
            return (AbsListView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows on the activity's screen. */
    static void waitForText(final Activity activity, final String text) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity, text) != null;
            }
        });
    }

    /** Prints the view tree (for finding out why a tap fails). */
    static void dump(View view, String indent) {
        String name = view.getClass().getSimpleName();
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + name + " " + id + text + " vis=" + view.getVisibility() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
