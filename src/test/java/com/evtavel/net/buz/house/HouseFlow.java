package com.evtavel.net.buz.house;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.util.Tool;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Steps the house tests share: a user who chose 北京 before (so the home page loads without a
 * location fix: the city switch is the maps area's job), the house tab, and waiting for a text.
 */
public final class HouseFlow {

    private HouseFlow() {
    }

    /**
     * Nobody logged in, as on a fresh install: the app keeps the logged-in user in a static field,
     * which outlives one test's application.
     */
    static void loggedOut() {
        UserInfoValue.delete();
        UserInfoValue.deleteTem();
    }

    /** The main screen on its house tab, for a user whose chosen city is 北京. */
    public static MainActivity home() throws Exception {
        Tool.saveCityNameId("北京", "1");
        Tool.saveCityLanLog("39.90", "116.40");
        MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_house).performClick();
        return main;
    }

    /** Waits until the activity shows the text (in a visible text view). */
    /** 首页's city, touched: the city list, where the city is touched. */
    static void pickCity(MainActivity main, String city) throws Exception {
        waitForText(main, "阳光花园");
        main.findViewById(R.id.house_main_view_city).performClick();
        ChoiceCityActivity cities = TestApp.next(main);
        waitForText(cities, city);
        tap(cities, city);
    }

    public static void waitForText(final Activity activity, final String text) throws Exception {
        try {
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shows(activity, text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text
                    + "\"; it shows " + texts(activity));
        }
    }

    /** Lays the screen out (list views make their rows in a layout pass) and reads its texts. */
    static List<String> texts(Activity activity) {
        layout(activity);
        return TestApp.visibleTexts(activity);
    }

    /** The latest toast's text, whether a plain toast or one with its own view (uikit ToastUtil). */
    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        List<String> texts = textsOf(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(final String text) throws Exception {
        try {
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(toast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the latest says " + toast());
        }
    }

    /** The visible texts under a view (a dialog's, say). */
    static List<String> textsOf(View root) {
        List<String> texts = new java.util.ArrayList<>();
        TestApp.collect(root, texts);
        return texts;
    }

    static void layout(Activity activity) {
        // A tall window, so a list shows all its rows (a user would scroll to them).
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
    }

    static boolean shows(Activity activity, String text) {
        for (String s : texts(activity)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The visible view showing exactly this text, to click it. */
    static View textView(Activity activity, String text) {
        layout(activity);
        View found = TestApp.find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\": " + TestApp.visibleTexts(activity));
        }
        return found;
    }

    /**
     * Taps the text as a user does: the nearest view around it that handles a click, or the row
     * of the list that holds it.
     */
    public static void tap(Activity activity, String text) {
        View view = textView(activity, text);
        View v = view;
        while (v != null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("nothing handles a tap on \"" + text + "\"");
    }

    /**
     * A finger down and up on the shown text: the view under it takes the tap, as on a phone (a
     * list row reports it once the pressed state has shown).
     */
    public static void touch(Activity activity, String text) {
        // the screen settles first, then lies in the tall window textView lays out (a user scrolls)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Reach.touch(activity, textView(activity, text));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
