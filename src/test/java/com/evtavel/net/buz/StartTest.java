/*
 * Drives the first start under Robolectric: the welcome activity shows its notice, and the confirm
 * tap makes it start the main activity and finish. The main activity, built from that intent, is
 * checked for its five tab labels and a selected first tab. Native graphics mode lets the decor
 * view draw real pixels, which draw saves as a PNG once every check has passed.
 */
package com.evtavel.net.buz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a new user sees it: the launcher with its notice, then the main screen. Also the
 * README's start command: it prints what the main screen shows and draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void launcherShowsTheNoticeThenOpensTheMainScreen() throws Exception {
        // Granted before the welcome activity is built, since it asks for them as it starts.
        TestApp.grantPermissions();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull("the notice shows on the first start", notice);
        notice.findViewById(R.id.sure_tv).performClick();
        // Runs what the tap posted for up to a second, so a delayed start of the next screen has
        // happened before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Robolectric records the intent instead of opening the screen; the result is null if no
        // activity was started.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Two seconds of looper time let the main screen's requests to the server answer.
        TestApp.settle(2000);
        List<String> texts = TestApp.visibleTexts(main);
        System.out.println("== the main screen shows:");
        for (String text : texts) {
            System.out.println(text);
        }
        // containsAll ignores order and any other texts on the screen.
        assertTrue(texts.containsAll(java.util.Arrays.asList("首页", "视频", "资讯", "消息", "我的")));
        assertEquals(0, main.tabHolder.getCurrentShowPosition());
        draw(main.getWindow().getDecorView());
    }

    private static void draw(View view) throws Exception {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory; the target folder has to exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== drawn to " + file.getAbsolutePath());
    }
}
