/*
 * Robolectric tests for the feedback form, each against a freshly started stub server. One fills
 * the form, feeds it a screenshot the way the picture picker's result would, sends it, and checks
 * the sysErrors record the stub stores. The other sends an empty form and checks that it is
 * refused and nothing is stored. The screenshot helper writes a real PNG file to the activity's
 * cache so the screen has a file it can upload.
 */
package com.evtavel.net.buz.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.activity_mine.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback with screenshots, and the form's check. */
@RunWith(RobolectricTestRunner.class)
public class MineFeedbackTest {

    /**
     * Each test needs an empty sysErrors store, which a fresh server gives it.
     */
    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void feedbackWithAScreenshotIsSent() throws Exception {
        final FeedBackActivity feedback = Mine.click(Mine.open(), R.id.feedback_ll);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("收藏的房源打不开");
        // the picture picker hands back the chosen screenshots (request 104, result 1041)
        ArrayList<String> shots = new ArrayList<>();
        shots.add(screenshot(feedback));
        // onActivityResult is protected, so ReflectionHelpers calls it directly with the request
        // and result codes the screen checks and an imgUrls list of file paths.
        ReflectionHelpers.callInstanceMethod(Activity.class, feedback, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 104),
                ReflectionHelpers.ClassParameter.from(int.class, 1041),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putStringArrayListExtra("imgUrls", shots)));
        // The send control is the right_ll inside the title view.
        feedback.findViewById(R.id.title).findViewById(R.id.right_ll).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing marks that the send completed before the stored record is
                // read.
                return feedback.isFinishing();
            }
        });

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject sent = StubServer.store().records("sysErrors").get(0);
        assertEquals("收藏的房源打不开", sent.getString("msg"));
        assertEquals("11", sent.getString("type"));
        assertEquals(Mine.ACC_ID, sent.getString("accId"));
        // pics[] must hold a path under the stub's files, showing the picture was uploaded before
        // the feedback was sent.
        assertTrue(sent.getString("pics[]").contains("/stub/files/"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedBackActivity feedback = Mine.click(Mine.open(), R.id.feedback_ll);
        feedback.findViewById(R.id.title).findViewById(R.id.right_ll).performClick();
        // A 300 ms settle gives any request time to reach the server, so the empty store shows
        // nothing was sent.
        TestApp.settle(300);

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(StubServer.store().records("sysErrors").isEmpty());
    }

    /** A small picture file, as a screenshot on the device. */
    private static String screenshot(Activity activity) throws Exception {
        // A 60x100 bitmap filled with one color is written as a PNG into the cache dir; PNG is
        // lossless, so quality 100 changes nothing, and the absolute path is returned the way the
        // picker would hand it back.
        File file = new File(activity.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
