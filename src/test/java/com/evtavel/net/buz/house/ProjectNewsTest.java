/*
 * Reaches a new district's page through the home screen's 产业新区 list and the search opened from it,
 * then checks what the page and one of its articles show. Setup comes from LoggedOutTest. The
 * private district() helper holds this shared path. Each step waits for a known text before
 * tapping, since screens fill only after the server answers. The sign-up test checks the server's
 * reservations records, not only the toast.
 */
package com.evtavel.net.buz.house;

import android.app.Activity;
import android.widget.EditText;

import com.evtavel.net.buz.LoggedOutTest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SearchHouseActivity;
import com.evtavel.net.buz.activity.activity_house.housenews.BoutiqueVideoListActivity;
import com.evtavel.net.buz.activity.house_list.DistrictHouseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new district's dynamics, news and reviews on its page, signing up from one of its articles,
 * and the projects the video list recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectNewsTest extends LoggedOutTest {

    /** Home > 产业新区 > search > 临空经济产业园. */
    private static NewDistrictDetailsActivity district() throws Exception {
        HouseUserSteps.inBeijing();
        MainActivity main = TestApp.main();
        // The entry is polled for inside the main screen's lists until it is found, so the tap
        // that follows does not miss it.
        HouseUserSteps.waitFor(() -> HouseUserSteps.findTextInLists(main, "产业新区"));
        HouseUserSteps.tapText(main, "产业新区");
        DistrictHouseListActivity list = TestApp.next(main);
        HouseFlow.waitForText(list, "临空经济产业园");
        // The search opens from the list screen, and typing 临空 there narrows the results to the
        // district.
        list.findViewById(R.id.search_house_parent).performClick();
        SearchHouseActivity search = TestApp.next(list);
        ((EditText) search.findViewById(R.id.edtSearchHouse_search_house_activity)).setText("临空");
        HouseFlow.waitForText(search, "临空经济产业园");
        HouseUserSteps.tapText(search, "临空经济产业园");
        // Returned only once its first article shows, so callers can tap that title straight away.
        NewDistrictDetailsActivity detail = TestApp.next(search);
        HouseFlow.waitForText(detail, "大兴临空区出台产业扶持政策");
        return detail;
    }

    @Test
    public void districtPageShowsItsDynamicsNewsAndReviews() throws Exception {
        NewDistrictDetailsActivity detail = district();
        // The first review is waited for too, since district() waited only for the articles.
        HouseFlow.waitForText(detail, "配套还在建设中，餐饮不多。");
        List<String> texts = HouseFlow.texts(detail);
        // An earlier position on screen means a smaller index. The subsidy news must precede the
        // 竣工 news, and the newer review must precede the older one.
        assertTrue(texts.toString(), texts.indexOf("临空产业园入驻企业享租金减免") < texts.indexOf("临空产业园A栋厂房竣工"));
        assertTrue(texts.toString(), texts.indexOf("配套还在建设中，餐饮不多。") < texts.indexOf("园区交通便利，厂房层高够用。"));
        assertTrue(texts.toString(), texts.contains("王先生"));
    }

    @Test
    public void videoListRecommendsTheCitysProjects() throws Exception {
        // The screen's class is checked first, so the text checks that follow are made on the
        // video list.
        Activity videos = NewHouseCollectionsTest.collection("精品视频");
        assertEquals(BoutiqueVideoListActivity.class, videos.getClass());
        HouseFlow.waitForText(videos, "望京新城小区环境实拍");
        HouseFlow.waitForText(videos, "河畔雅苑");
        // The district found in the other tests must not be among the recommended projects.
        assertFalse(HouseFlow.texts(videos).contains("临空经济产业园"));
    }

    @Test
    public void signUpFromAnArticleIsKept() throws Exception {
        NewDistrictDetailsActivity detail = district();
        HouseFlow.tap(detail, "大兴临空区出台产业扶持政策");
        NewHouseNewsDetailActivity article = TestApp.next(detail);
        // The source name marks the article page as loaded before its sign-up fields are filled.
        HouseFlow.waitForText(article, "北京日报");
        ((EditText) article.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) article.findViewById(R.id.et_phone)).setText("13900000041");
        article.findViewById(R.id.tvSignUp).performClick();
        HouseFlow.waitForToast("报名成功");
        // Reads the reservation stored under that mobile. get(0) throws if none was kept, so the
        // test also fails when the toast shows but nothing was stored.
        assertEquals("赵六", TestApp.records("reservations", "mobile", "13900000041").get(0).getString("name"));
    }
}
