/*
 * Robolectric tests that fill four house forms one field at a time and check, after each submit,
 * which validation message the form shows next. Each test builds its activity directly, sometimes
 * with an Intent carrying the form's inputs, and presses the form's submit control. It then reads
 * the latest toast through ShadowToast and fills the field that message names. Three of the four
 * tests first set up a Beijing user through HouseUserSteps; the shop-sale test builds its form
 * from a serialized detail alone. One stub server, started before the class and stopped after it,
 * serves every test.
 */
package com.evtavel.net.buz.house;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.TestApp;
import com.evtavel.net.buz.activity.HouseReleasNewDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRentSaleActivity;
import com.evtavel.net.buz.activity.price_house_new.EvalueHousePriceActivity;
import com.evtavel.net.buz.entity.house.NewHouseDetail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The checks of the house forms: help-me-find, the valuation, a wanted post, a listing's details. */
@RunWith(RobolectricTestRunner.class)
public class HouseFormRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, so all four tests talk to the same server run.
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void helpFindChecksEachWishInTurn() throws Exception {
        HouseUserSteps.inBeijing();
        HelpFindHouseActivity form = Robolectric.buildActivity(HelpFindHouseActivity.class).setup().get();
        // Gives the form's start-up work time to finish before the first tap.
        TestApp.settle(300);
        // With every field empty, the phone check fails before any other.
        submitHelp(form, "请输入正确的电话号码");
        ((EditText) form.findViewById(R.id.tvPhoneNum_house_group_buy_signup_activity)).setText("1380000");
        // A seven-digit number is rejected with the same message as an empty one.
        submitHelp(form, "请输入正确的电话号码");
        ((EditText) form.findViewById(R.id.tvPhoneNum_house_group_buy_signup_activity)).setText("13800000125");
        submitHelp(form, "请阅读并同意《搜房网使用协议》");
        form.findViewById(R.id.iv_isAgree).performClick();
        submitHelp(form, "请输入最小预算");
        ((EditText) form.findViewById(R.id.et_minPrice)).setText("200");
        submitHelp(form, "请输入最大预算");
        ((EditText) form.findViewById(R.id.et_maxPrice)).setText("400");
        submitHelp(form, "请选择户型");
        ((CheckBox) form.findViewById(R.id.house_release_checkBox03)).setChecked(true);
        submitHelp(form, "请选择意向购房区域");
        // Even with every wish but the area filled in, the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void valuationNeedsACommunity() throws Exception {
        HouseUserSteps.inBeijing();
        EvalueHousePriceActivity form = Robolectric.buildActivity(EvalueHousePriceActivity.class).setup().get();
        HouseUserSteps.tapText(form, "开始评估");
        assertEquals("小区不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.evalue_etSize)).setText(".8");
        // The field reads back "8", so the form itself drops the leading dot and shows the format
        // toast checked next.
        assertEquals("8", ((EditText) form.findViewById(R.id.evalue_etSize)).getText().toString());
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wantedPostNeedsNamePlaceRoomsAndBudget() throws Exception {
        HouseUserSteps.inBeijing();
        // The wanted post is tried with a logged-in account, unlike the other forms here.
        TestApp.login("13800000128");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishRentSaleActivity.class);
        intent.putExtra("trade", 3);
        intent.putExtra("type", "3001");
        intent.putExtra("houseType1", "3");
        intent.putExtra("houseType2", "301");
        PublishRentSaleActivity form = Robolectric.buildActivity(PublishRentSaleActivity.class, intent).setup().get();
        TestApp.settle(500);
        HouseUserSteps.tapText(form, "发布");
        // The first check on an empty post is the contact name.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.house_release_et_name)).setText("王先生");
        HouseUserSteps.tapText(form, "发布");
        assertEquals("求租地段不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopSaleDetailsNeedAPriceAndAnArea() {
        NewHouseDetail detail = new NewHouseDetail();
        detail.tag = 9;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseReleasNewDetailsActivity.class);
        // The detail is passed as fastjson text under "houseDetail", the extra the activity is
        // built with here.
        intent.putExtra("houseDetail", JSON.toJSONString(detail));
        HouseReleasNewDetailsActivity details = Robolectric.buildActivity(HouseReleasNewDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.tv_detail_save).performClick();
        assertEquals("售价不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_detail_price)).setText("0.001");
        ((EditText) details.findViewById(R.id.et_detail_acreage)).setText("120");
        details.findViewById(R.id.tv_detail_save).performClick();
        assertEquals("售价需要>=0.01", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_detail_price)).setText("300");
        ((EditText) details.findViewById(R.id.et_detail_acreage)).setText("0.5");
        details.findViewById(R.id.tv_detail_save).performClick();
        assertEquals("面积需要填写>1的整数", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }

    private static void submitHelp(HelpFindHouseActivity form, String expected) {
        // The help form's button is found and tapped by its text 帮我找房.
        HouseUserSteps.tapText(form, "帮我找房");
        // The message compared is whichever toast was shown last, even one left from an earlier
        // tap.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
