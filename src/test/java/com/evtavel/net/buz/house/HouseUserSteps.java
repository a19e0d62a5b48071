package com.evtavel.net.buz.house;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Adapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.price_house_new.SearchHousePriceNewActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.pickerview.lib.WheelView;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.Tool;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** What a user does on the house screens: find a text on screen and tap it. */
final class HouseUserSteps {

    private HouseUserSteps() {
    }

    /** The city the user picked earlier (as the city chooser stores it): 北京, with its place. */
    static void inBeijing() {
        Tool.saveCityNameId("北京", "1");
        Tool.saveCityLanLog("39.92", "116.46");
    }

    /**
     * The device located in 天津 河西区 (the location stand-in's fix, until noLocation), and the
     * main screen open until its home tab has found the city in the city list.
     */
    static void inTianjin() throws Exception {
        locatedIn("39.105,117.206", "天津市", "河西区");
    }

    /** The device located there (as inTianjin), the home tab having taken its city. */
    static void locatedIn(String latLng, String city, String district) throws Exception {
        System.setProperty("evtavel.location", latLng);
        System.setProperty("evtavel.location.city", city);
        System.setProperty("evtavel.location.district", district);
        TestApp.grantPermissions();
        TestApp.main();
        waitFor(() -> !Tool.getCityId().isEmpty());
    }

    /** No fix any more, as the other tests expect, and the location client the app started stopped. */
    static void noLocation() {
        for (String p : new String[]{"", ".city", ".district"}) {
            System.clearProperty("evtavel.location" + p);
        }
        LocUtil.stop();
    }

    /** Home tab > 查房价: the price page, its communities shown. */
    static SearchHousePriceNewActivity pricePage() throws Exception {
        MainActivity main = TestApp.main();
        tapText(main, "查房价");
        SearchHousePriceNewActivity prices = TestApp.next(main);
        waitForText(prices, "望京新城");
        return prices;
    }

    /** Confirms (确定) the two-button dialog that shows this title. */
    static void confirmDialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && TestApp.find(dialog.getWindow().getDecorView(), title) != null) {
                dialog.findViewById(R.id.sure_tv).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog shows \"" + title + "\"");
    }

    static TextView findText(Activity activity, String text) {
        return TestApp.find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the check box (or other two-state button) that shows this text. */
    static void tapCheck(Activity activity, String text) {
        CompoundButton box = findCheck(activity.getWindow().getDecorView(), text);
        if (box == null) {
            throw new AssertionError("no check box \"" + text + "\" on screen");
        }
        box.performClick();
    }

    private static CompoundButton findCheck(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof CompoundButton && text.equals(String.valueOf(((CompoundButton) root).getText()))) {
            return (CompoundButton) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findCheck(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the text: the nearest view that takes the tap, from the text up. A text not laid out
     * on screen is looked for in the rows the lists and grids of the screen show (their
     * adapters' views), and its row is tapped.
     */
    static void tapText(View root, String text) {
        View view = TestApp.find(root, text);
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
        if (view instanceof CompoundButton) {
            // a check box or radio button takes the tap itself
            return view.performClick();
        }
        while (!view.hasOnClickListeners() && view != top && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a list on screen: the list takes the tap
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        return false;
    }

    /** Whether the text shows on screen or in a row of one of its lists. */
    static boolean findTextInLists(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        return TestApp.find(root, text) != null || findInLists(root, text) != null;
    }

    private static View findInLists(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (TestApp.find(row, text) != null) {
                    return row;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findInLists(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
                View found = TestApp.find(row, text);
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
            if (TestApp.find(row, text) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in the list");
    }

    /**
     * Waits until a row of the list shows the text, then taps that row: a text typed into a search
     * field shows in the field at once, before the list has its rows.
     */
    static void tapRowWhenListed(AbsListView list, String text) throws Exception {
        waitFor(() -> findInLists(list, text) != null);
        tapItem(list, text);
    }

    /** Picks the row with this text in the list of the showing dialog that has it. */
    static void pickInDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && findInLists(dialog.getWindow().getDecorView(), text) != null) {
                tapItem(firstList(dialog.getWindow().getDecorView()), text);
                return;
            }
        }
        throw new AssertionError("no dialog lists \"" + text + "\"");
    }

    /** 地段 on a wanted-post form: the district (its districts come with the city's filter data), 确定. */
    static void pickDistrict(Activity form, String district) throws Exception {
        waitFor(() -> {
            java.lang.reflect.Field field = form.getClass().getDeclaredField("areaAndSubWayBean");
            field.setAccessible(true);
            return ((com.evtavel.net.buz.entity.QiuZuQiuGouDiDuanBean) field.get(form)).area != null;
        });
        form.findViewById(R.id.house_release_diduan).performClick();
        View areas = dialogWith(district);
        tapText(areas, district);
        tapText(areas, "确定");
    }

    /** The root view of the showing dialog that shows this text (or lists it). */
    static View dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && (TestApp.find(root, text) != null || findInLists(root, text) != null)) {
                return root;
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"");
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

    /**
     * Hands the result the picker set back to the screen that opened it for a result, as the
     * system does when the picker finishes.
     */
    static void returnResult(Activity caller, final Activity picker) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        ShadowActivity shadow = Shadows.shadowOf(picker);
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Comes back to the screen once the one over it finished (which the screen did not start for
     * a result): the screen starts and resumes again, as the system does.
     */
    static void backTo(Activity screen, final Activity over) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return over.isFinishing();
            }
        });
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
    }

    /** Taps 确定 on the wheel picker shown last over the activity (its chosen rows as they are). */
    static void confirmPicker(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        List<View> buttons = new ArrayList<>();
        collectById(content, R.id.btnSubmit, buttons);
        if (buttons.isEmpty()) {
            throw new AssertionError("no picker shows");
        }
        buttons.get(buttons.size() - 1).performClick();
    }

    /** Turns the single wheel of the picker shown last to the row, as a user scrolls it, and confirms. */
    static void turnWheelAndConfirm(Activity activity, int row) {
        List<View> wheels = new ArrayList<>();
        collectById(activity.findViewById(android.R.id.content), R.id.face, wheels);
        if (wheels.isEmpty()) {
            throw new AssertionError("no wheel picker shows");
        }
        ((WheelView) wheels.get(wheels.size() - 1)).setCurrentItem(row);
        confirmPicker(activity);
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectById(group.getChildAt(i), id, out);
            }
        }
    }

    /**
     * Waits for the screen the activity opens once the server answered (a toast, if one shows
     * instead, is the failure's message), and opens it.
     */
    static <T extends Activity> T nextWhenOpened(final Activity from) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Shadows.shadowOf(from).peekNextStartedActivity() != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing; last toast: "
                    + ShadowToast.getTextOfLatestToast());
        }
        return TestApp.next(from);
    }

    /** A finger pulls the list down from its top row by a third of the screen and lets go, as to refresh it. */
    static void pullDown(Activity activity, AbsListView list) {
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 10;
        drag(activity, x, y, y + activity.getWindow().getDecorView().getHeight() / 3f);
        ShadowLooper.idleMainLooper();
    }

    /** A finger going down at (x, from), moving in ten steps to (x, to) and lifting there. */
    static void drag(Activity activity, float x, float from, float to) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * As TestApp.waitFor, but the main looper's clock goes on with the time that passes, so
     * what a screen posts for later (a debounce, a delayed step) runs too.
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

    /** Waits until the text shows on the activity's screen (or in a row of one of its lists). */
    static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findTextInLists(activity, text);
            }
        });
    }

    /** Home tab > 发布 > the trade (出售, 出租 ...) > the kinds, each as it shows: the form it opens. */
    static <T extends Activity> T publishForm(String trade, String... kinds) throws Exception {
        MainActivity main = TestApp.main();
        main.findViewById(R.id.iv_fabu).performClick();
        Activity types = TestApp.next(main);
        tapText(types, trade);
        Activity choices = TestApp.next(types);
        for (String kind : kinds) {
            waitForText(choices, kind);
            tapText(choices, kind);
        }
        return TestApp.next(choices);
    }

    /** Taps the form's 发布 and waits for the screen it opens: the one listing the user published. */
    static JSONObject publish(Activity form) throws Exception {
        tapText(form, "发布");
        nextWhenOpened(form);
        List<JSONObject> published = TestApp.records("publishedHouses", "accId", UserInfoValue.getMyAccId());
        assertEquals(1, published.size());
        return published.get(0);
    }

    /** Taps the grid's add tile and picks these pictures in the gallery it opens, then confirms. */
    static void pickPhotos(FragmentActivity photos, int gridId, final List<String> paths) throws Exception {
        GridView grid = (GridView) photos.findViewById(gridId);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.iv_addimage).performClick();
        TestApp.settle(300);
        List<Fragment> fragments = photos.getSupportFragmentManager().getFragments();
        final GalleryPopFragment gallery = (GalleryPopFragment) fragments.get(fragments.size() - 1);
        // The gallery has read the device's pictures once its loading line is gone.
        HouseUserSteps.waitFor(() -> gallery.getView() != null
                && gallery.getView().findViewById(R.id.bottom).getVisibility() == View.GONE);
        gallery.setSelectList(paths);
        gallery.getView().findViewById(R.id.titleBar).findViewById(R.id.right_ll).performClick();
        TestApp.settle(300);
    }

    /** Pictures on the device (small PNG files). */
    static List<String> photos(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
