/*
 * Checks how Client.SimpleNetCallback sorts a raw answer string by its code. Each test feeds
 * strings to onSuccess(String) on a callback built by Seen, then compares the recorded events. The
 * envelope's JSON step is overridden to record "parsed <code>", and the RequestCallback methods
 * record successes, state errors and net errors, so the expected list shows which path each answer
 * took. One test server serves the whole class.
 */
package com.evtavel.net.buz.net;

import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.chatConfig.UserInfoValue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The answer envelope every request goes through (Client.SimpleNetCallback): which codes reach the
 * caller's parsing, which log the user out, and what message an error shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientEnvelopeTest {

    /**
     * Runs once, before any test of the class; stopServer undoes it after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    /** Records what the envelope hands on. */
    private static class Seen implements Client.RequestCallback<Object> {
        /**
         * Events are kept in arrival order; each test makes its own Seen, so the list starts
         * empty.
         */
        final List<String> events = new ArrayList<>();

        Client.SimpleNetCallback callback() {
            // Overriding the parsing step means a "parsed N" entry proves the answer passed the
            // envelope with code N.
            return new Client.SimpleNetCallback(this) {
                @Override
                public void onSuccess(JSONObject message) {
                    events.add("parsed " + message.optInt("code"));
                }
            };
        }

        @Override
        public void onSuccess(Object data) {
            events.add("success");
        }

        @Override
        public void onStateError(int code, String msg) {
            events.add(code + " " + msg);
        }

        @Override
        public void onNetError(int code) {
            events.add("net " + code);
        }
    }

    @Test
    public void successCodesReachTheParsing() {
        Seen seen = new Seen();
        for (String code : new String[]{"200", "209", "415"}) {
            // Each pass builds a fresh callback, but all of them share seen.events.
            seen.callback().onSuccess("{\"code\":" + code + "}");
        }
        assertEquals("[parsed 200, parsed 209, parsed 415]", seen.events.toString());
    }

    @Test
    public void errorCodesShowTheServersMessage() {
        Seen seen = new Seen();
        // Expected: msg wins over error (400), error is used when msg is absent (500), an empty
        // msg falls back to a fixed text (404), and a body that is not JSON becomes net error 500.
        seen.callback().onSuccess("{\"code\":400,\"msg\":\"验证码错误\",\"error\":\"x\"}");
        seen.callback().onSuccess("{\"code\":500,\"error\":\"服务器错误\"}");
        seen.callback().onSuccess("{\"code\":404,\"msg\":\"\"}");
        seen.callback().onSuccess("not json");
        assertEquals("[400 验证码错误, 500 服务器错误, 404 错误, net 500]", seen.events.toString());
    }

    @Test
    public void sessionCodesLogTheUserOut() throws Exception {
        String[][] cases = {
                {"{\"code\":402}", "该账号在其他设备登录，请重新登录"},
                {"{\"code\":401,\"error\":\"登录已失效\"}", "登录已失效"},
                {"{\"code\":403}", "账号被禁用!"}};
        for (String[] c : cases) {
            // Logs in again each round, because the previous case logged the user out.
            TestApp.login("13900000402");
            assertTrue(UserInfoValue.isLogin());
            Seen seen = new Seen();
            seen.callback().onSuccess(c[0]);
            assertFalse(UserInfoValue.isLogin());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // A session code stops at the envelope: the user is logged out and a toast is shown,
            // but nothing reaches Seen.
            assertTrue(seen.events.isEmpty());
        }
    }
}
