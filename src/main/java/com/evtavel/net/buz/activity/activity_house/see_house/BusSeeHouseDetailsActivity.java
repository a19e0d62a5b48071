/*
 * Shows the details of one free bus house-viewing tour and lets the user sign up for it. onCreate
 * reads the tour id from the intent, binds views and click handlers, subscribes to sign-up and
 * login events, then requests the tour; on success the response is stored in mBusSeeBean and
 * delateData fills every section from it. Clicks, the countdown and the event callbacks all read
 * that shared bean, and timeEnd and hadBaoming decide how canSignUp draws the sign-up button. A
 * login that completes after a sign-up tap resumes goToSignUp through the login event.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.see_house.BusSeeRuleAdapter;
import com.evtavel.net.buz.adapter.see_house.BusSeeTagAdapter;
import com.evtavel.net.buz.adapter.see_house.BusSeeWayAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.see_house.BusSeeBean;
import com.evtavel.net.buz.entity.house.see_house.BusSeeWayBean;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.entity.house.see_house.SignUpBean;
import com.evtavel.net.buz.entity.rx_java.BusSeeSignUpEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.TimeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BusSeeHouseDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at this activity and is passed as the Context to adapters, dialogs and the activities
     * started from here.
     */
    private BusSeeHouseDetailsActivity mBaseActivity;
    private String houseId;
    private ImageView busseemapViewIv;
    private TextView busseetitleTv;
    private TextView busseetiemTv;
    private TextView busseeAdTitleTv;
    private TimeTextView busseeAdTimeTv;
    private TextView busseeadPopleTv;
    private TextView busseeTelTv;
    private TextView busseewayStartTimeTv;
    private TextView busseewayStartWhereTv;
    private TextView busseestatementTitleTv;
    private RelativeLayout busseebody;
    private CommuntityListView busseetagCommunityListView;
    private CommuntityListView busseewayCommunityListView;
    private CommuntityListView busseeruleCommunityListView;
    private CommuntityListView busseestatementCommunitListView;
    private LinearLayout mButton03;
    private TextView mBus_see_button03Tv;
    private ImageView mBus_see_button03Iv;
    /**
     * Stays null when the user was already logged in on creation; otherwise holds this class's
     * simple name, passed to the login screen and matched against the login event's name.
     */
    private String className;
    /**
     * 报名截止日期
     */
    private String mShowTime;
    /**
     * 地图点击跳转数据
     */
    private ArrayList<SeeHouseListEntity.TourBean.CommunityBean> mapList = new ArrayList<>();
    /**
     * 时间是否结束
     */
    private boolean timeEnd = false;
    /**
     * 是否有报名
     */
    private boolean hadBaoming = false;
    /**
     * Rule items are separated by '|' so Tool.strToListByVirguleLine can turn them into rows for
     * the rule list.
     */
    private String busSeeRule = "报名成功会收到确认短信;" +
            "|" +
            "在活动前一天,工作人员会电话通知集合时间及地点,确认参加后会发送通知短信;" +
            "|" +
            "报名截止时间为前一天的22:00;" +
            "|" +
            "看房流程:在规定时间内到达指定地点签到上车->按照示例平台安排路线参观项目->返回集合地点,统一返程;" +
            "|" +
            "本次活动最终解释权归示例平台所有。";
    /**
     * Items of the disclaimer text, built once in onCreate; the page shows the first three and the
     * "more" screen gets all of them.
     */
    private List<String> mBusseestatementList;
    private BusSeeTagAdapter mBusSeeTagAdapter;
    private BusSeeWayAdapter mBusSeeWayAdapter;
    private BusSeeRuleAdapter mBusSeeRuleAdapter;
    private BusSeeRuleAdapter mBusSeeStatementAdapter;
    /**
     * Tour details from the server; null until initData succeeds, and read by the click handlers
     * and event callbacks afterwards.
     */
    private BusSeeBean mBusSeeBean;

    public static void start(Context context, String houseid) {
        Intent intent = new Intent(context, BusSeeHouseDetailsActivity.class);
        // Any context that is not a BaseActivity, including a plain Activity, gets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
        // activity.
        if (!(context instanceof BaseActivity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("houseId", houseid);
        context.startActivity(intent);
    }

    private String busseestatementTitle = "  为规范示例平台免费看房活动,明确每位示例平台网友权责,敬请购房网友仔细阅读本声明内容,自愿选择参加本次看房活动,凡参与者均示为认同并自愿遵守本声明内容。";
    /**
     * The string holds six pieces split by '|', so the three-item preview in delateData always has
     * enough items.
     */
    private String busseestatement = "本次免费看房活动以参与者自愿参加、自愿退出为原则;" +
            "|" +
            "活动参与者确认,免费看房活动期间的风险及责任均自行承担;" +
            "|" +
            "免费看房活动都应该遵守国家相关法律、法规,一切与活动直接或间接相关的法律责任均由活动参与者自行承担;" +
            "|" +
            "所有免费看房活动的参与者应发扬团结互助、助人为乐的精神,在力所能及的范围内尽量给予他人便利和帮助。但任何便利和帮助的给予并不构成法律上的义务,更不构成对其他参与者损失或责任在法律上分担的根据" +
            "|活动参与者事先对本声明条款的含义及相关法律后果已全部通晓并充分理解,凡参加本次活动者均视为接受本声明;" +
            "|参与看房团活动的网友均应为18周岁-60周岁之间完全民事责任行为能力人。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_see_house_details);
        mBaseActivity = this;
        houseId = getIntent().getStringExtra("houseId");
        // Built before initData so the list is ready when delateData previews it and when the
        // "more" button passes it on.
        mBusseestatementList = Tool.strToListByVirguleLine(busseestatement);
        initView();
        initListence();
        initData();
        // Event subscriptions come after initView, because their callbacks write to the views
        // bound there.
        subLogInEvent();
    }

    private void initView() {
        initChangeHolder();
        busseemapViewIv = findViewById(R.id.bus_see_iv);
        busseetitleTv = findViewById(R.id.bus_see_titleTv);
        busseetiemTv = findViewById(R.id.bus_see_tiemTv);
        busseeAdTitleTv = findViewById(R.id.bus_see_adTitleTv);
        busseeAdTimeTv = findViewById(R.id.bus_see_adTimeTv);
        busseeadPopleTv = findViewById(R.id.bus_see_adPopleTv);
        busseeTelTv = findViewById(R.id.bus_see_telTv);
        busseewayStartTimeTv = findViewById(R.id.bus_see_wayStartTimeTv);
        busseewayStartWhereTv = findViewById(R.id.bus_see_wayStartWhereTv);
        busseestatementTitleTv = findViewById(R.id.bus_see_statementTitleTv);
        busseebody = findViewById(R.id.bus_see_body);
        busseetagCommunityListView = findViewById(R.id.bus_see_tagCommunityListView);
        mBusSeeTagAdapter = new BusSeeTagAdapter(mBaseActivity);
        busseetagCommunityListView.setAdapter(mBusSeeTagAdapter);
        busseewayCommunityListView = findViewById(R.id.bus_see_wayCommunityListView);
        mBusSeeWayAdapter = new BusSeeWayAdapter(mBaseActivity);
        busseewayCommunityListView.setAdapter(mBusSeeWayAdapter);
        busseeruleCommunityListView = findViewById(R.id.bus_see_ruleCommunityListView);
        mBusSeeRuleAdapter = new BusSeeRuleAdapter(mBaseActivity);
        busseeruleCommunityListView.setAdapter(mBusSeeRuleAdapter);
        busseestatementCommunitListView = findViewById(R.id.bus_see_statementCommunitListView);
        // The disclaimer reuses the rule adapter type, since both lists show plain text rows.
        mBusSeeStatementAdapter = new BusSeeRuleAdapter(mBaseActivity);
        busseestatementCommunitListView.setAdapter(mBusSeeStatementAdapter);
        mButton03 = (LinearLayout) findViewById(R.id.bus_see_button03);
        mBus_see_button03Tv = (TextView) findViewById(R.id.bus_see_button03Tv);
        mBus_see_button03Iv = (ImageView) findViewById(R.id.bus_see_button03Iv);
    }

    private void initListence() {
        // Subscribed here, before the request, so a sign-up event is handled once the tour has
        // loaded.
        subBaoming();
        findViewById(R.id.bus_see_iv).setOnClickListener(this);
        findViewById(R.id.bus_see_goToAdButton).setOnClickListener(this);
        findViewById(R.id.bus_see_goToCall).setOnClickListener(this);
        findViewById(R.id.bus_see_moreButton).setOnClickListener(this);
        findViewById(R.id.bus_see_button02).setOnClickListener(this);
        mButton03.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_see_iv:
                // 地图数据只在首次点击时组装
                if (Tool.isEmptyList(mapList) && !Tool.isEmptyList(mBusSeeBean.community))
                    for (BusSeeWayBean busSeeWayBean : mBusSeeBean.community) {
                        // An entry whose id, lat or lon will not parse, such as a non-numeric
                        // communityId, throws and is skipped, so the map gets only the valid
                        // stops, e.g. "12" becomes 12.
                        try {
                            SeeHouseListEntity.TourBean.CommunityBean communityBean = new SeeHouseListEntity().new TourBean().new CommunityBean();
                            communityBean.communityId = Integer.valueOf(busSeeWayBean.communityId);
                            communityBean.communityName = busSeeWayBean.communityName;
                            communityBean.lat = Double.valueOf(busSeeWayBean.lat);
                            communityBean.lon = Double.valueOf(busSeeWayBean.lon);
                            mapList.add(communityBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                SeeHouseMapDetailsActivity.start(mBaseActivity, mapList, mBusSeeBean.title);
                break;
            case R.id.bus_see_goToAdButton:
                // With no remark there is nothing to show, so the tap is ignored; delateData also
                // hides the remark row in that case.
                if (TextUtils.isEmpty(mBusSeeBean.remark)) return;
                BusSeeStatementActivity.start(mBaseActivity, mBusSeeBean.title, mBusSeeBean.remark, null);
                break;
            case R.id.bus_see_goToCall:
                //点击拨打电话
                UITool.showDialogTwoButton(mBaseActivity, "确认拨打\n" + mBusSeeBean.mobile400.get(0), new Runnable() {
                    @Override
                    public void run() {
                        Tool.call400Phone(mBaseActivity, mBusSeeBean.mobile400Play.get(0));
                    }
                });
                break;
            case R.id.bus_see_moreButton:
                BusSeeStatementActivity.start(mBaseActivity, "免责声明", busseestatementTitle, mBusseestatementList);
                break;
            case R.id.bus_see_button02:
                UITool.showDialogTwoButton(mBaseActivity, "确认拨打\n" + mBusSeeBean.mobile400.get(0), new Runnable() {
                    @Override
                    public void run() {
                        Tool.call400Phone(mBaseActivity, mBusSeeBean.mobile400Play.get(0));
                    }
                });
                break;
            case R.id.bus_see_button03:
                // Once the countdown has ended, signing up is refused, whatever hadBaoming holds.
                if (timeEnd) {
                    toast("报名已结束");
                    return;
                }
                if (hadBaoming) {
                    // A user who already signed up here is asked to confirm before a second
                    // sign-up.
                    UITool.showDialogTwoButton(mBaseActivity, "您已报名，是否继续报名？", new Runnable() {
                        @Override
                        public void run() {
                            goToSignUp();
                        }
                    });
                } else
                    goToSignUp();
                break;
        }
    }

    /**
     * 跳转到报名
     */
    private void goToSignUp() {
        // A user who is not logged in goes to login first, tagged with className; subLogInEvent
        // calls this method again when that login succeeds.
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(mBaseActivity, className);
            return;
        }
        SignUpBean signUpBean = new SignUpBean(houseId);
        signUpBean.timeStart = mBusSeeBean.gatheringTime;
        signUpBean.timeEnd = mBusSeeBean.signUpDeadline;
        signUpBean.peopleCount = mBusSeeBean.hasSignUpNum;
        signUpBean.teamName = mBusSeeBean.title;
        signUpBean.path = mBusSeeBean.communityName;
        signUpBean.area = mBusSeeBean.area;
        // The same type value 1 is what subBaoming looks for in a sign-up event before it counts
        // the new sign-ups.
        signUpBean.type = 1;//标识是免费看房
        signUpBean.pathId = mBusSeeBean.communityId;
        HouseSignUpActivity.start(mBaseActivity, signUpBean);
    }

    private void initData() {
        // The loading view covers the page until one of the three callbacks swaps it for data or
        // for the error view.
        getChangeHolder().showLoadingView();
        SeeHouseClient.getHouseHouseTourDetail(houseId, 1, new Client.RequestCallback<BusSeeBean>() {
            @Override
            public void onSuccess(BusSeeBean entity) throws JSONException {
                mBusSeeBean = entity;
                // With no 400 numbers, the consulting mobile becomes the only entry, so the call
                // buttons and the phone row still have a number.
                if (Tool.isEmptyList(mBusSeeBean.mobile400) && !TextUtils.isEmpty(mBusSeeBean.consultingMobile)){
                    mBusSeeBean.mobile400 = new ArrayList<>();
                    mBusSeeBean.mobile400.add(mBusSeeBean.consultingMobile);
                }
                if (Tool.isEmptyList(mBusSeeBean.mobile400Play) && !Tool.isEmptyList(mBusSeeBean.mobile400)){
                    // Built from the first number only; e.g. "4001234567转8888" becomes
                    // "4001234567,8888".
                    String mo = mBusSeeBean.mobile400.get(0).replace("转", ",");
                    mBusSeeBean.mobile400Play = new ArrayList<>();
                    mBusSeeBean.mobile400Play.add(mo);
                }
                getChangeHolder().showDataView(busseebody);
                // Every view is filled only after mBusSeeBean is set and the phone lists are
                // filled in where a number exists.
                delateData();
            }

            @Override
            public void onStateError(int code, String message) {
                toast(message);
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView();
            }
        });
    }

    private void delateData() {
        //设置图片
        GlideUtils.glideHouseItemIcon(mBaseActivity, mBusSeeBean.baiduImage, busseemapViewIv);
        //设置标题
        UITool.setName(busseetitleTv, mBusSeeBean.title);
        //设置报名截止时间
        if (!TextUtils.isEmpty(mBusSeeBean.signUpDeadline) && mBusSeeBean.signUpDeadline.length() > 10) {
            mShowTime = mBusSeeBean.signUpDeadline.substring(0, 10);
            UITool.setName(busseetiemTv, mShowTime);
        } else
            UITool.setName(busseetiemTv, mBusSeeBean.signUpDeadline);
        //设置标签
        List<String> tagList = Tool.strToListByVirguleLine(mBusSeeBean.tag);
        mBusSeeTagAdapter.setDatas(tagList);
        mBusSeeTagAdapter.notifyDataSetChanged();
        //设置备注
        if (!TextUtils.isEmpty(mBusSeeBean.remark)) {
            UITool.setName(busseeAdTitleTv, mBusSeeBean.remark);
        } else {
            // Without a remark both the divider and the remark block are hidden, not left blank.
            findViewById(R.id.bus_see_beizhuLine).setVisibility(View.GONE);
            findViewById(R.id.bus_see_beizhuLL).setVisibility(View.GONE);
        }
        //设置倒计时
        busseeAdTimeTv.setEndTime(mBusSeeBean.signUpDeadline, new TimeTextView.TimeEndListence() {
            @Override
            public void timeEnd() {
                timeEnd = true;
                canSignUp();
            }
        });
        //设置几人报名
        UITool.setName(busseeadPopleTv, mBusSeeBean.hasSignUpNum + "人报名");
        //设置拨打电话数字
        if (!Tool.isEmptyList(mBusSeeBean.mobile400))
            UITool.setName(busseeTelTv, mBusSeeBean.mobile400.get(0));
        //设置集合时间和地点
        UITool.setName(busseewayStartTimeTv, mBusSeeBean.gatheringTime);
        UITool.setName(busseewayStartWhereTv, mBusSeeBean.address);
        //设置线路
        mBusSeeWayAdapter.setDatas(mBusSeeBean.community);
        mBusSeeWayAdapter.notifyDataSetChanged2();
        //设置规则
        mBusSeeRuleAdapter.setDatas(Tool.strToListByVirguleLine(busSeeRule));
        mBusSeeRuleAdapter.notifyDataSetChanged2();
        //设置免责声明的描述
        UITool.setName(busseestatementTitleTv, busseestatementTitle);
        //默认显示前三条
        mBusSeeStatementAdapter.setDatas(mBusseestatementList.subList(0, 3));
        mBusSeeStatementAdapter.notifyDataSetChanged2();
    }

    // 订阅报名事件
    private void subBaoming() {
        // Only type 1 events for this tour's id change the page, so sign-ups for other tours are
        // ignored.
        Tool.subEvent(this, 0L, new BusSeeSignUpEvent(), new EventListence<BusSeeSignUpEvent>() {
            @Override
            public void callBack(BusSeeSignUpEvent signUpEvent) {
                if (signUpEvent.type == 1) {
                    if (TextUtils.equals(signUpEvent.id, houseId)) {
                        hadBaoming = true;
                        int num = signUpEvent.num;
                        // The count is stored as a string, so it is parsed, increased and written
                        // back, e.g. "12" plus 2 gives "14".
                        int count = Integer.valueOf(mBusSeeBean.hasSignUpNum);
                        mBusSeeBean.hasSignUpNum = count + num + "";
                        UITool.setName(busseeadPopleTv, mBusSeeBean.hasSignUpNum + "人报名");
                        // Redraws the button so it shows the already-signed-up state, unless the
                        // countdown has ended.
                        canSignUp();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped and this activity is unsubscribed from RxBus before teardown,
        // so no timer or event callback keeps touching its views.
        if (busseeAdTimeTv != null)
            busseeAdTimeTv.removeTime();
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }

    /**
     * 判断能不能报名
     */
    private void canSignUp() {
        // An ended deadline wins: the button turns grey with "报名已结束" and no icon, even for a user
        // who signed up.
        if (timeEnd) {
            UITool.setViewGoneOrVisible(false, mBus_see_button03Iv);
            mButton03.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.gray_efefef));
            mBus_see_button03Tv.setText("报名已结束");
            mBus_see_button03Tv.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.textColor000));
        } else {
            // Before the deadline, a signed-up user sees a grey "已报名" button without the icon;
            // otherwise it is blue with "立即报名" and the icon.
            UITool.setViewGoneOrVisible(!hadBaoming, mBus_see_button03Iv);
            mBus_see_button03Iv.setVisibility(hadBaoming ? View.GONE : View.VISIBLE);
            mButton03.setBackgroundColor(ContextCompat.getColor(mBaseActivity, hadBaoming ? R.color.gray_efefef : R.color.blue_0097FF));
            mBus_see_button03Tv.setText(hadBaoming ? "已报名" : "立即报名");
            mBus_see_button03Tv.setTextColor(ContextCompat.getColor(mBaseActivity, hadBaoming ? R.color.textColor000 : R.color.red_df3031));
        }
    }


    @Override
    public void onErrorViewRefresh() {
        // Retrying from the error view reruns the whole request and fill path.
        initData();
    }

    /**
     * 订阅登录事件
     */
    private void subLogInEvent() {
        // Logged-in users need no resume hook, so className stays null and nothing is subscribed.
        if (UserInfoValue.isLogin()) return;
        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent loginRegModel) {
                // Only a login started from this screen's sign-up tap, carrying this class's name,
                // resumes the sign-up.
                if (TextUtils.equals(loginRegModel.eventName, className))
                    goToSignUp();
            }
        });
    }


}
