/*
 * Posts a wanted-to-rent request for a home through the main screen's publish flow and checks it
 * against the stub server, which starts once for the class, so records from one test stay visible
 * to the next. wantToRent fills and sends the form; each test follows it to the user's own posts
 * and opens the request's detail. One test sends a comment and reopens the detail; the other seeds
 * 21 comments and scrolls until the rest load.
 */
package com.evtavel.net.buz.house;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.ChoicePropertyTypeActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRentSaleActivity;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.community.Reach;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Post a wanted-to-rent request from the home tab's 发布, then read it among mine and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class WantedPostTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void wantedToRentPostIsPublishedAndShown() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000028");
        PublishRentSaleActivity form = wantToRent(TestApp.main());

        MinePublishHouseActivity mine = HouseUserSteps.nextWhenOpened(form);
        // The store's first published record; its location is the district picked in wantToRent,
        // 望京, followed by a semicolon.
        JSONObject post = StubServer.store().records("publishedHouses").get(0);
        assertEquals("3013", post.getString("type"));
        assertEquals("望京;", post.getString("location"));
        HouseUserSteps.waitForText(mine, "6000");
        // The budget 6000 typed in the form is the text that finds the row in the user's list.
        HouseUserSteps.tapText(mine, "6000");

        RentListDetailActivity detail = TestApp.next(mine);
        HouseUserSteps.waitForText(detail, "望京附近，近地铁");
        HouseUserSteps.waitForText(detail, "二居");
        HouseUserSteps.waitForText(detail, "王先生");

        // a comment on the request is sent from its comment bar and listed
        HouseUserSteps.tapText(detail, "说点什么...");
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("还在找吗？");
        Reach.touch(detail, detail.findViewById(R.id.sendButton));
        HouseFlow.waitForText(detail, "评论 1");
        HouseFlow.waitForText(detail, "还在找吗？");
        // Exactly one stored comment with this parent and content shows the send reached the
        // server once.
        assertEquals(1, TestApp.records("momentComments", "parentId", post.getString("id"), "content", "还在找吗？").size());
        // back with its comment bar open closes the bar, not the request
        HouseUserSteps.tapText(detail, "说点什么...");
        // The second tap on the placeholder reopens the comment bar, so back is spent closing it
        // and the activity keeps running.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        // opened again, the request's detail lists the comment the server keeps on it
        detail.finish();
        // With the first detail finished, tapping the row again starts a fresh detail, which must
        // load the comment from the server.
        HouseUserSteps.tapText(mine, "6000");
        RentListDetailActivity again = TestApp.next(mine);
        HouseFlow.waitForText(again, "评论 1");
        HouseFlow.waitForText(again, "还在找吗？");
    }

    /** A request with 21 comments lists the first twenty, then, scrolled to their end, the last one, each once. */
    @Test
    public void manyCommentsAreAllListedOnceWhenScrolledTo() throws Exception {
        HouseUserSteps.inBeijing();
        TestApp.login("13800000029");
        MinePublishHouseActivity mine = HouseUserSteps.nextWhenOpened(wantToRent(TestApp.main()));
        List<JSONObject> posts = StubServer.store().records("publishedHouses");
        // The last record is this test's post, since the shared store keeps posts published by
        // earlier tests.
        String id = posts.get(posts.size() - 1).getString("id");
        // Comments are added straight to the store with mid set to the post's id, so they attach
        // to this request without the app sending them.
        for (int i = 1; i <= 21; i++) {
            JSONObject c = new JSONObject();
            c.put("cid", "c" + i);
            c.put("mid", id);
            c.put("parentType", "house");
            c.put("nick", "邻居");
            c.put("timeUpdate", "2024-06-01 09:00:00");
            c.put("content", "第" + i + "条");
            StubServer.store().add("momentComments", c);
        }
        HouseUserSteps.waitForText(mine, "6000");
        HouseUserSteps.tapText(mine, "6000");
        RentListDetailActivity detail = TestApp.next(mine);
        HouseUserSteps.waitForText(detail, "第21条");
        RecyclerView comments = detail.findViewById(R.id.noScrollListview);
        // Each poll drags from 80% to 20% of the window height, scrolling toward the list's end,
        // until the adapter holds more than 21 items.
        HouseUserSteps.waitFor(() -> {
            int h = detail.getWindow().getDecorView().getHeight();
            HouseUserSteps.drag(detail, 100, h * 0.8f, h * 0.2f);
            return comments.getAdapter().getItemCount() > 21;
        });
        // Exactly 22 after the wait: a page fetched or appended twice would push the count higher.
        assertEquals(22, comments.getAdapter().getItemCount());
    }

    /** 发布 > 求租 > 住宅 on the main screen: 地段 望京, 二居, 预算 6000, its words and contact, sent; the form. */
    static PublishRentSaleActivity wantToRent(MainActivity main) throws Exception {
        main.findViewById(R.id.iv_fabu).performClick();
        ReleaseTypeActivity types = TestApp.next(main);
        HouseUserSteps.tapText(types, "求租");
        ChoicePropertyTypeActivity kinds = TestApp.next(types);
        HouseUserSteps.waitForText(kinds, "住宅");
        HouseUserSteps.tapText(kinds, "住宅");

        PublishRentSaleActivity form = TestApp.next(kinds);
        HouseUserSteps.waitForText(form, "住宅求租");
        HouseUserSteps.pickDistrict(form, "望京");
        form.findViewById(R.id.house_release_jushi).performClick();
        // The rooms choice opens a dialog where 二居 is picked; the detail later shows it.
        HouseUserSteps.pickInDialog("二居");
        ((EditText) form.findViewById(R.id.house_release_et_yusuan02)).setText("6000");
        ((EditText) form.findViewById(R.id.house_release_et_miaoshu)).setText("望京附近，近地铁");
        ((EditText) form.findViewById(R.id.house_release_et_name)).setText("王先生");
        HouseUserSteps.tapText(form, "发布");
        // Returned after 发布 so callers can wait for the screen the form opens next.
        return form;
    }
}
