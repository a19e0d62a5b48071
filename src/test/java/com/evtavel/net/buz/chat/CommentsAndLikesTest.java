package com.evtavel.net.buz.chat;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.NewCommentFavourActivity;
import com.evtavel.net.buz.activity.activity_house.housenews.HouseNewsDetailActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** New comments and likes on my posts, from the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndLikesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void aNewCommentShowsAndItsBadgeClears() throws Exception {
        String b = Steps.login("13900000702");
        String a = Steps.login("13900000701");
        // b commented on a's post: the backend keeps the tip and tells a through its system account
        JSONObject tip = new JSONObject(true);
        tip.fluentPut("owner", a).fluentPut("kind", "comment").fluentPut("timeCreate", "2024-06-01 10:00:00")
                .fluentPut("accId", b).fluentPut("nick", "用户0702").fluentPut("icon", "")
                .fluentPut("content", "这套房采光怎么样").fluentPut("commentType", "moment").fluentPut("type", "1")
                .fluentPut("exist", 1).fluentPut("momentContent", "望京两居出租").fluentPut("mid", "1");
        StubServer.store().add("commentTips", tip);
        ImServer.sendFrom("evtavel_comment_favour", MessageBuilder.createTextMessage(a, SessionTypeEnum.P2P, "用户0702评论了你"));

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "评论和赞");
        TestApp.settle(200);
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.nim_recent_favorite_unread)).getText().toString());
        Steps.tapRow(main, "评论和赞");
        NewCommentFavourActivity comments = Steps.next(main);
        Steps.waitForText(comments, "这套房采光怎么样");
        assertTrue(Steps.rowTexts(comments, "这套房采光怎么样").containsAll(Arrays.asList("用户0702", "望京两居出租")));
        TestApp.settle(200);
        assertEquals(View.GONE, main.findViewById(R.id.nim_recent_favorite_unread).getVisibility());
    }

    /** A comment under a news article since taken down: the article's page shows nothing, and its share icon offers nothing to share. */
    @Test
    public void aNewsArticleThatIsGoneIsNotShared() throws Exception {
        String a = Steps.login("13900000703");
        JSONObject tip = new JSONObject(true);
        tip.fluentPut("owner", a).fluentPut("kind", "comment").fluentPut("timeCreate", "2024-06-02 10:00:00")
                .fluentPut("accId", "u0704").fluentPut("nick", "用户0704").fluentPut("content", "说得对")
                .fluentPut("commentType", "moment").fluentPut("exist", 1)
                .fluentPut("parentType", "houseArticle").fluentPut("parentId", "699").fluentPut("title", "已撤下的资讯");
        StubServer.store().add("commentTips", tip);

        MainActivity main = Steps.messagesTab();
        Steps.waitForText(main, "评论和赞");
        Steps.tapRow(main, "评论和赞");
        NewCommentFavourActivity comments = Steps.next(main);
        Steps.waitForText(comments, "已撤下的资讯");
        Steps.tapRow(comments, "已撤下的资讯");
        HouseNewsDetailActivity article = Steps.next(comments);
        Steps.waitForText(article, "暂无内容");
        article.findViewById(R.id.right_ll).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomShareDialog);
    }
}
