package com.evtavel.net.buz.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.util.Tool;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

/**
 * The steps the account tests share: the mine tab, typing, asking for a code and reading it back
 * from the stand-in server, the dialogs the screens show.
 */
final class AccountSteps {

    private AccountSteps() {
    }

    /** The main screen with the mine tab tapped. */
    static MainActivity mineTab() {
        return mineTab(TestApp.main());
    }

    /** Taps the mine tab of this main screen. */
    static MainActivity mineTab(MainActivity main) {
        main.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** What the mine tab's header shows: nick, masked phone. */
    static String header(Activity main) {
        return text(main, R.id.nick_tv) + " " + text(main, R.id.phone_tv);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the view that asks for a code and waits until the stand-in server sent a new one. */
    static String requestCode(Activity activity, int id, final String mobile) throws Exception {
        final String before = StubServer.code(mobile);
        click(activity, id);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String code = StubServer.code(mobile);
                return code != null && !code.equals(before);
            }
        });
        return StubServer.code(mobile);
    }

    /** The title of the dialog showing last (null when none shows). */
    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        for (int id : new int[]{R.id.tvTopTitle, R.id.tvTitle, R.id.tv_title}) {
            View view = dialog.findViewById(id);
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    /** Taps the confirm button of the dialog showing last. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
    }

    /** Waits until the activity is finishing (its job done). */
    static void waitFinished(final Activity activity) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the text view shows the text. */
    static void waitText(final Activity activity, final int id, final String expected) throws Exception {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    /** An account with this password made at the stand-in server, as the register screen makes one. */
    static void registered(String mobile, String password) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String server = System.getProperty("evtavel.server");
        post(client, server + "/v10/verifycode", new FormBody.Builder().add("mobile", mobile).build());
        post(client, server + "/v10/user/register", new FormBody.Builder().add("mobile", mobile)
                .add("pwd", Tool.md5(password)).add("vc", StubServer.code(mobile)).build());
    }

    private static void post(OkHttpClient client, String url, FormBody body) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            JSONObject answer = JSONObject.parseObject(response.body().string());
            if (answer.getIntValue("code") != 200) {
                throw new AssertionError(url + ": " + answer);
            }
        }
    }

    /** The account the stand-in server keeps for this number, or null. */
    static JSONObject account(String mobile) {
        return StubServer.store().find("accounts", "mobile", mobile);
    }
}
