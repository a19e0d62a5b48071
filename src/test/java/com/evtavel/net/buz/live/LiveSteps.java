package com.evtavel.net.buz.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the live tests do as a user: open the video tab, tap a row or a text, wait for a text. */
final class LiveSteps {

    /** The screens opened with open(), closed (destroyed) by closeAll() after each test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private LiveSteps() {
    }

    /**
     * A new user's start: the stand-in server afresh and nobody logged in (the app keeps its
     * user in a static cache, which outlives a test in this process).
     */
    static void freshStart() throws Exception {
        TestApp.startServer();
        UserInfoValue.delete();
    }

    /** The main screen on its video tab, once the lives grid has its rows. */
    static MainActivity videoTab() throws Exception {
        final MainActivity main = TestApp.main();
        main.findViewById(R.id.main_tab_video).performClick();
        waitText(main, "万科城市花园实播看房");
        return main;
    }

    /**
     * Waits until the activity starts one of the given screens (skipping others it starts, such
     * as the home tab's city choice), opens it with its intent as the system would, and keeps it
     * to close.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(final Activity from, Class<?>... types) throws Exception {
        final List<String> names = new ArrayList<>();
        for (Class<?> type : types) {
            names.add(type.getName());
        }
        final Intent[] found = new Intent[1];
        final List<String> others = new ArrayList<>();
        try {
            TestApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Intent intent;
                    while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                        if (names.contains(intent.getComponent().getClassName())) {
                            found[0] = intent;
                            return true;
                        }
                        others.add(intent.getComponent().getClassName());
                    }
                    return false;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " started none of " + names + " but " + others);
        }
        Class<T> type = (Class<T>) Class.forName(found[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, found[0]).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screens the activity has started that nothing opened yet, by class name. */
    static List<String> started(Activity from) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Leaves every screen open() opened, as the system destroys them. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Comes back to a screen open() opened, as when the screen it started closes. */
    static void comeBack(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                c.pause().stop().restart().start().resume();
            }
        }
    }

    /** Taps what shows text under root: the text view, or the row or button around it that listens. */
    static void tapText(View root, String text) {
        View view = TestApp.find(root, text);
        assertNotNull("no text " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the item of a list or grid that shows text, as AdapterView hears a tap on it. */
    static void tapItem(android.widget.AdapterView<?> list, String text) {
        View view = TestApp.find(list, text);
        assertNotNull("no item " + text, view);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    static void waitText(final Activity activity, final String text) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.visibleTexts(activity).contains(text);
            }
        });
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The shown view with that id (a hidden tab page may hold another), or null. */
    @SuppressWarnings("unchecked")
    static <V extends View> V shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return (V) found;
                }
            }
        }
        return null;
    }
}
