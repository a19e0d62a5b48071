/*
 * Drives the profile screen and its editors against the stub server, checking both the screen and
 * the stored user record after each change. An editor is opened from the row that is the parent of
 * a text view, saved through the title bar's right button and waited on until it closes.
 * Robolectric does not deliver an activity's result to the one that started it, so returnResult
 * hands it over before the profile is read again. Other cases cover the nick editor's rules, a
 * two-step province and city choice, a job, the gender picker and a new avatar.
 */
package com.evtavel.net.buz.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_imom.MeInfoActivity;
import com.evtavel.net.buz.activity.activity_mine.EditAddrCityActivity;
import com.evtavel.net.buz.activity.activity_mine.EditAddrProActivity;
import com.evtavel.net.buz.activity.activity_mine.EditDescActivity;
import com.evtavel.net.buz.activity.activity_mine.EditJobActivity;
import com.evtavel.net.buz.activity.activity_mine.EditNameActivity;
import com.evtavel.net.buz.community.DevicePhotos;
import com.evtavel.net.buz.community.Flow;
import com.evtavel.net.buz.community.Reach;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.ui.widget.EditTextWithDel;
import com.evtavel.net.buz.util.LocalValue;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile (nick, intro, region, job, avatar), and the editors' checks. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void aNewNickIsSavedAndShown() throws Exception {
        MainActivity main = Mine.open();
        final MeInfoActivity info = Mine.click(main, R.id.mine_info_ll);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The intro appearing marks the profile as loaded from the server.
                return MineHeaderTest.text(info, R.id.tv_info_desc).equals("喜欢看房");
            }
        });
        TextView name = info.findViewById(R.id.tv_info_name);
        assertEquals("林小满", name.getText().toString());

        // The text view's parent is the row that opens the editor.
        EditNameActivity edit = Mine.click(info, (View) name.getParent());
        EditTextWithDel et = edit.findViewById(R.id.et_info_edit_name_del);
        assertEquals("林小满", et.getText());
        et.setText("小满");
        save(edit);
        // Without this hand-over the profile would not show the new nick.
        returnResult(edit, info);

        assertEquals("小满", name.getText().toString());
        assertEquals("小满", StubServer.store().find("users", "accId", Mine.ACC_ID).getString("nick"));
    }

    @Test
    public void anEmptyNickIsRefused() throws Exception {
        EditNameActivity edit = openEditor(R.id.tv_info_name);
        ((EditTextWithDel) edit.findViewById(R.id.et_info_edit_name_del)).setText("");
        // Save is tapped without waiting for the editor to finish, since here it must stay open.
        edit.findViewById(R.id.title).findViewById(R.id.right_ll).performClick();
        // A fixed pause, then the toast and the still-open editor are checked.
        TestApp.settle(300);

        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The stored nick keeps its old value.
        assertEquals("林小满", StubServer.store().find("users", "accId", Mine.ACC_ID).getString("nick"));
    }

    @Test
    public void aNickKeepsOnlyLettersDigitsAndHanzi() throws Exception {
        EditNameActivity edit = openEditor(R.id.tv_info_name);
        EditTextWithDel et = edit.findViewById(R.id.et_info_edit_name_del);
        et.setText("小满 Lin_2!");
        // The space, underscore and exclamation mark are dropped as typed, leaving letters, digits
        // and hanzi.
        assertEquals("小满Lin2", et.getText());
    }

    @Test
    public void anIntroMayBeClearedAndIsSaved() throws Exception {
        EditDescActivity edit = openEditor(R.id.tv_info_desc);
        ((EditTextWithDel) edit.findViewById(R.id.et_info_edit_desc)).setText("");
        save(edit);
        // An empty intro is saved as an empty string rather than refused like an empty nick.
        assertEquals("", StubServer.store().find("users", "accId", Mine.ACC_ID).getString("intro"));
    }

    @Test
    public void aRegionChosenByProvinceAndCityIsSavedAndShown() throws Exception {
        MeInfoActivity info = info();
        EditAddrProActivity provinces = Mine.click(info, (View) info.findViewById(R.id.tv_info_address).getParent());
        Flow.waitShows(provinces, "海南");
        Reach.tap(provinces, "海南");
        final EditAddrCityActivity cities = TestApp.next(provinces);
        Flow.waitShows(cities, "三亚");
        // Only the chosen province's cities are offered.
        assertFalse(TestApp.visibleTexts(cities).contains("保定"));
        Reach.tap(cities, "三亚");
        TestApp.waitFor(cities::isFinishing);
        // Results go back one screen at a time, innermost first: cities to provinces, then
        // provinces to the profile.
        returnResult(cities, provinces);
        returnResult(provinces, info);

        assertEquals("三亚", MineHeaderTest.text(info, R.id.tv_info_address));
        JSONObject me = StubServer.store().find("users", "accId", Mine.ACC_ID);
        assertEquals("三亚", me.getString("city"));
        // The city's id from the stub data is stored beside its name.
        assertEquals("47", me.getString("cityId"));
    }

    @Test
    public void aJobChosenIsSavedAndShown() throws Exception {
        MeInfoActivity info = info();
        EditJobActivity jobs = Mine.click(info, (View) info.findViewById(R.id.tv_info_job).getParent());
        Flow.waitShows(jobs, "程序员");
        Reach.tap(jobs, "程序员");
        TestApp.waitFor(jobs::isFinishing);
        returnResult(jobs, info);

        assertEquals("程序员", MineHeaderTest.text(info, R.id.tv_info_job));
        assertEquals("程序员", StubServer.store().find("users", "accId", Mine.ACC_ID).getString("job"));
    }

    /** Picking the gender I already have keeps my profile open. */
    @Test
    public void pickingTheSameGenderKeepsTheProfileOpen() throws Exception {
        MeInfoActivity info = info();
        info.findViewById(R.id.tv_info_sex).performClick();
        // The picker's confirm button is found through the window's decor view; confirming the
        // current gender must not close the profile.
        info.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        TestApp.settle(300);
        assertFalse(info.isFinishing());
    }

    @Test
    public void aNewAvatarIsSavedAndShownOnMyPosts() throws Exception {
        // Permissions and one device photo let the photo picker return an image.
        TestApp.grantPermissions();
        DevicePhotos.one();
        MeInfoActivity info = info();
        info.findViewById(R.id.head_iv).performClick();
        Reach.pickPhoto(info);
        // the app keeps the icon the server answers with
        TestApp.waitFor(() -> ((User) LocalValue.getSingleObject("userInfo", User.class)).getIcon().length() > 0);

        String icon = ((User) LocalValue.getSingleObject("userInfo", User.class)).getIcon();
        // The icon points into the stub server's files.
        assertTrue(icon, icon.contains("/stub/files/"));
        assertEquals(icon, StubServer.store().find("users", "accId", Mine.ACC_ID).getString("icon"));
        // The stored moment gets the same icon, so posts show the new avatar.
        assertEquals(icon, StubServer.store().find("moments", "mid", "m1").getString("icon"));
    }

    /** The mine tab, then my profile. */
    private static MeInfoActivity info() throws Exception {
        MainActivity main = Mine.open();
        MeInfoActivity info = Mine.click(main, R.id.mine_info_ll);
        // A fixed pause for the profile to load; callers read its rows afterwards.
        TestApp.settle(500);
        return info;
    }

    /** My profile, then the editor of the row with that text view. */
    private static <T extends Activity> T openEditor(int rowId) throws Exception {
        MeInfoActivity info = info();
        // T is inferred from the caller's variable; a mismatched editor type fails with
        // ClassCastException.
        return Mine.click(info, (View) info.findViewById(rowId).getParent());
    }

    /** Taps the title bar's save and waits for the editor to close. */
    private static void save(final Activity edit) throws Exception {
        edit.findViewById(R.id.title).findViewById(R.id.right_ll).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing is the sign that the save was answered and the editor closed.
                return edit.isFinishing();
            }
        });
    }

    /** Gives the closed editor's result to the screen that started it. */
    private static void returnResult(Activity edit, Activity to) throws Exception {
        // The editor's own intent stands as the request, passed with its result code and data.
        shadowOf(to).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Gives the receiving screen time to update its rows.
        TestApp.settle(100);
    }
}
