package com.evtavel.net.buz.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.util.LocalValue;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the chat tests do as a user does: log in, wait for a screen, tap a list row by its text. */
final class Steps {

    private Steps() {
    }

    /** Logs in (a new number is registered) and returns the account's IM id. */
    static String login(String mobile) throws Exception {
        // A contact-list request of an earlier test whose answer never ran (its looper was reset)
        // leaves CommonClient's in-flight flag set, and the login would load no contacts.
        java.lang.reflect.Field inFlight = CommonClient.class.getDeclaredField("isLoadContact");
        inFlight.setAccessible(true);
        inFlight.setBoolean(null, false);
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

    /**
     * Sends what another user's app sends to the stand-in server (a form request to path) and
     * returns the answer; fails unless its code is 200.
     */
    static JSONObject call(String method, String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(params[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("evtavel.server") + path
                + (method.equals("GET") ? "?" + body : "")).openConnection();
        connection.setRequestMethod(method);
        if (!method.equals("GET")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            JSONObject answer = JSON.parseObject(in.useDelimiter("\\A").next());
            if (answer.getIntValue("code") != 200) {
                throw new AssertionError(method + " " + path + ": " + answer);
            }
            return answer;
        }
    }

    /**
     * Registers the numbers, makes the first friends with each other one, and logs in as the first
     * (its contact list loaded with them); returns their accounts in order.
     */
    static String[] friends(String mobile, String... others) throws Exception {
        String[] accounts = new String[others.length + 1];
        for (int i = 0; i < others.length; i++) {
            accounts[i + 1] = login(others[i]);
        }
        accounts[0] = login(mobile);
        for (int i = 1; i < accounts.length; i++) {
            befriend(accounts[0], accounts[i]);
        }
        login(mobile);
        final String last = accounts[accounts.length - 1];
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> contacts = (List<?>) LocalValue.getSingleObject("CONTACT_LIST", User.class);
                if (contacts != null) {
                    for (Object contact : contacts) {
                        if (last.equals(((User) contact).getAccId())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return accounts;
    }

    /** b asks a to be friends and a accepts, as their apps do. */
    static void befriend(String a, String b) throws Exception {
        call("POST", "/v10/friend/apply", "accId", b, "fAccId", a, "msg", "你好");
        call("PUT", "/v10/friend/apply", "accId", a, "fAccId", b);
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

    /**
     * Hands the result the opened screen finished with back to the screen that started it for a
     * result (the oldest such start), as the system does.
     */
    static void returnResult(Activity from, Activity opened) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Chooses the item with this label in the list dialog shown last. */
    static void chooseInDialog(String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no \"" + label + "\" in the dialog");
    }

    /** The labels of the list dialog shown last. */
    static List<String> dialogItems() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            labels.add(String.valueOf(items.getItem(i)));
        }
        return labels;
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
        TextView found = TestApp.find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + TestApp.visibleTexts(activity));
        }
        return found;
    }

    /** The list row that shows the text (the whole screen when it is in no list). */
    static View listRow(Activity activity, String text) {
        View row = text(activity, text);
        while (row.getParent() instanceof View
                && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The texts of the list row that shows the text (the whole screen's when in no list). */
    static List<String> rowTexts(Activity activity, String text) {
        List<String> texts = new ArrayList<>();
        TestApp.collect(listRow(activity, text), texts);
        return texts;
    }

    /** Taps the list row (or the button) that shows the text. */
    static void tapRow(Activity activity, String text) {
        row(text(activity, text)).performClick();
    }

    /** Taps the row (or the button) inside root that shows the text. */
    static void tapRow(View root, String text) {
        TextView found = TestApp.find(root, text);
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
}
