/*
 * Collects a sign-up for a house tour or a house viewing. start serialises a SignUpBean to JSON,
 * and onCreate parses it back and closes the screen unless it has a signUpId. The bean's type
 * picks the layout: type 1 shows a tour date, a meeting place and a pickable intended property,
 * and other types show the property name. initData fills these views and pre-fills the phone. The
 * submit button works only after a verification code has been sent, then gathers the form through
 * getParamStrList, checks it and posts it through SeeHouseClient. On success it broadcasts a
 * BusSeeSignUpEvent on RxBus, and the canClick flag blocks repeat submits while a request is
 * pending.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.see_house.SignUpBean;
import com.evtavel.net.buz.entity.rx_java.BusSeeSignUpEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HouseSignUpActivity
 * @Description: 报名或预约看房
 */
public class HouseSignUpActivity extends BaseActivity implements View.OnClickListener {

    private HouseSignUpActivity mActivity;
    //报名需要显示的内容
    private SignUpBean mSignUpBean;
    // false--没发短信 true--发了短信
    private boolean hadSendMsg = false;
    // 报名标示 ，防止重复提交
    private boolean canClick = true;
    /**
     * Copied from the bean in onCreate. Type 1 selects the tour layout, 2 only relabels the button
     * "预约看房", 3 titles the screen "报名看房", and any other value titles it "报名".
     */
    private int type;
    //上个页面已经有电话号码，可以修改
    private EditText callEt;
    /*开团日期*/
    private TextView topTitleTv;
    /*截团日期*/
    private TextView bottemTitleTv;
    // 集合地点
    private TextView pathTv;
    // 区域
    private TextView areaTv;
    // 昵称
    private EditText nickEt;
    /*验证码*/
    private EditText msgEt;
    //报名人数
    private EditText peopleCountEt;
    /**
     * The send-code button; after a successful send it gets a new background and runs
     * Tool.doCountDown with the text "重新获取".
     */
    private TextView sendMsgTv;
    private TextView mBottonTv;
    // 意向楼盘
    private TextView tv_like;
    //意向楼盘id
    private String likeId;

    public static void start(BaseActivity context,SignUpBean bean){
        Intent intent = new Intent(context, HouseSignUpActivity.class);
        if(!(context instanceof BaseActivity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The bean travels as a JSON string, so onCreate must parse it back with SignUpBean.class.
        intent.putExtra("signUpBean", JSON.toJSONString(bean));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_house_signup_activity);
        mActivity = this;
        Intent intent = getIntent();
        if(intent.hasExtra("signUpBean")){
            String obj = intent.getStringExtra("signUpBean");
            if(!TextUtils.isEmpty(obj)) {
                mSignUpBean = JSON.parseObject(obj, SignUpBean.class);
            }
        }
        // A missing bean and an empty signUpId both end the activity before any view is looked up;
        // the submit request is keyed on signUpId.
        if(mSignUpBean == null){
            toast("参数不符合规定");
            finish();
            return;
        }
        if(TextUtils.isEmpty(mSignUpBean.signUpId)){
            toast("参数不符合规定");
            finish();
            return;
        }
        // type must be set before initView, which branches on it.
        type = mSignUpBean.type;
        initView();
        initData();
    }

    private void initView() {
        AppTitleBar baseTitleBar = (AppTitleBar) findViewById(R.id.signUp_titleBar);
        topTitleTv = (TextView) findViewById(R.id.signUp_topTitleTv);
        bottemTitleTv = (TextView) findViewById(R.id.signUp_bottemTitleTv);
        pathTv = (TextView) findViewById(R.id.signUp_pathTv);
        areaTv = (TextView) findViewById(R.id.signUp_areaTv);
        nickEt = (EditText) findViewById(R.id.signUp_nickEt);
        msgEt = (EditText) findViewById(R.id.signUp_msgEt);
        callEt = (EditText) findViewById(R.id.signUp_callEt);
        peopleCountEt = (EditText) findViewById(R.id.signUp_peopleCountEt);
        mBottonTv = (TextView) findViewById(R.id.signUp_botton);
        mBottonTv.setOnClickListener(this);
        sendMsgTv = (TextView) findViewById(R.id.signUp_sendMsgTv);
        sendMsgTv.setOnClickListener(this);
        // 意向楼盘
        LinearLayout ll_like = (LinearLayout) findViewById(R.id.ll_likehouse);
        View ll_houseName = findViewById(R.id.ll_houseName);
        String mTitle = "预约看房";
        // Only type 1 shows the intended-property row and wires its click, and only this branch
        // looks up tv_like, which onActivityResult writes to.
        if (type == 1) {
            ll_like.setVisibility(View.VISIBLE);
            ll_like.setOnClickListener(this);
            tv_like = (TextView) findViewById(R.id.like_houseTv);
            ll_houseName.setVisibility(View.GONE);
            mTitle = "报名";
        } else {
            ll_like.setVisibility(View.GONE);
            ll_houseName.setVisibility(View.VISIBLE);

            View head = findViewById(R.id.signUp_headBody);
            View firstLL = findViewById(R.id.signUp_firstLL);
            View firstLine = findViewById(R.id.signUp_firstLine);
            TextView secondTv = (TextView) findViewById(R.id.signUp_secondTv);

            // Non-tour types hide the head and the first row and relabel the second row as the
            // property name.
            firstLL.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            secondTv.setText("楼盘名称");
            if (type == 2) {
                mBottonTv.setText("预约看房");
            } else if (type == 3) {
                mTitle = "报名看房";
            } else {
                mTitle = "报名";
            }
        }
        baseTitleBar.setTitle(mTitle);
    }

    private void initData() {
        if(type == 1){
            if(!TextUtils.isEmpty(mSignUpBean.timeStart)){
                // A 19-character value is taken as a full timestamp and cut to its first 10
                // characters, the yyyy-MM-dd part.
                if(mSignUpBean.timeStart.length() == 19) {
                    mSignUpBean.timeStart = mSignUpBean.timeStart.substring(0, 10);
                }
                String startTimeStr = "";
                // Takes the month digits at indices 5-6 and the day digits at 8-9 and drops a
                // leading zero, so month "05" with day "08" becomes "5月8日" and "12" with "20"
                // gives "12月20日". A value of any other length is shown as received.
                if(mSignUpBean.timeStart.length() == 10) {
                    String month_one = mSignUpBean.timeStart.substring(5,6);
                    String month_two = mSignUpBean.timeStart.substring(6,7);
                    String day_one = mSignUpBean.timeStart.substring(8,9);
                    String day_two = mSignUpBean.timeStart.substring(9,10);
                    if(!TextUtils.equals("0",month_one))
                        startTimeStr = startTimeStr + month_one;
                    startTimeStr = startTimeStr + month_two + "月";
                    if(!TextUtils.equals("0",day_one))
                        startTimeStr = startTimeStr + day_one;
                    startTimeStr = startTimeStr + day_two + "日";
                }else{
                    startTimeStr = mSignUpBean.timeStart;
                }
                topTitleTv.setText(startTimeStr + "看房团");
            }else{
                topTitleTv.setText("看房团");
            }
            // The status line needs both a count and an end time; otherwise it is hidden.
            if(!TextUtils.isEmpty(mSignUpBean.peopleCount)&&!TextUtils.isEmpty(mSignUpBean.timeEnd)){
                // Keeps the first 10 characters of the end time, the same date cut used for
                // timeStart.
                String timeEnd = mSignUpBean.timeEnd.substring(0,10);
                bottemTitleTv.setText("已有" + mSignUpBean.peopleCount + "人报名，报名截止至" + timeEnd);
            }else{
                bottemTitleTv.setVisibility(View.GONE);
            }
            pathTv.setText(mSignUpBean.path);
        }else{
            areaTv.setText(mSignUpBean.houseName);
        }
        // Clearing nick makes the name fallback in getParamStrList give "", so the name can only
        // come from the nick field.
        mSignUpBean.nick = "";
        // When the bean has no phone, the stored user's mobile number, read from LocalValue under
        // "userInfo", is copied into the bean and the field.
        if(TextUtils.isEmpty(mSignUpBean.phone)){
            User user = (User) LocalValue.getSingleObject("userInfo",User.class);
            if(!TextUtils.isEmpty(user.getMobile())){
                mSignUpBean.phone = user.getMobile();
                callEt.setText(mSignUpBean.phone);
                callEt.setSelection(mSignUpBean.phone.length());
            }
        }
        // A phone from the bean, or the one just copied from the user, is shown with the cursor
        // after its last digit.
        if(!TextUtils.isEmpty(mSignUpBean.phone)){
            callEt.setText(mSignUpBean.phone);
            callEt.setSelection(mSignUpBean.phone.length());
        }
    }

    /**
     *	获取提交参数是否合规则
     *	@return map
     */
    private Map<String,String> getParamStrList(){
        // Keys are the Chinese field labels that the submit branch reads back. Each value is the
        // trimmed field text or a fallback, and an empty field yields "".
        Map<String, String> hashMap = new HashMap<>();
        //昵称
        String nickStr = nickEt.getText().toString().trim();
        String nick = "";
        if(!TextUtils.isEmpty(nickStr))
            nick = nickStr;
        else if(!TextUtils.isEmpty(mSignUpBean.nick))
            nick = mSignUpBean.nick;
        hashMap.put("姓名", nick);
        hashMap.put("电话", getPhone());
        //人数
        hashMap.put("人数", peopleCountEt.getText().toString().trim());
        //验证码
        hashMap.put("验证码", msgEt.getText().toString().trim());
        String communityId = "";
        // Ids picked in LikeHouseActivity (comma-joined) take priority over the bean's
        // communityId.
        if(!Tool.isEmpty(likeId)) {
            communityId = likeId;
        }else{
            communityId = mSignUpBean.communityId;
        }

        hashMap.put("意向楼盘", communityId);
        return hashMap;
    }

    /**
     * The field text wins over the bean's phone; when both are empty the result is "", which fails
     * the 11-character checks in onClick.
     */
    private String getPhone(){
        String phoneStr = callEt.getText().toString().trim();
        String phone = "";
        if(!TextUtils.isEmpty(phoneStr)){
            phone = phoneStr;
        }else if(!TextUtils.isEmpty(mSignUpBean.phone)){
            phone = mSignUpBean.phone;
        }
        return phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_likehouse:
                // Passes the bean's path as the name string and pathId as the id string that
                // LikeHouseActivity splits, plus the current pick or a single space when there is
                // none, under request code 111.
                LikeHouseActivity.start(mActivity,mSignUpBean.path,mSignUpBean.pathId,Tool.isEmpty(likeId) ? " " : likeId,111);
                break;
            case R.id.signUp_botton://报名
                //已发短信就可以点击
                if(!hadSendMsg){
                    toast("请获取验证码");
                    return;
                }
                if(!canClick){
                    return;
                }
                // The flag is cleared before validation so a second tap is ignored; every failing
                // branch and each request callback sets it back to true.
                canClick = false;
                Map<String, String> mapValue = getParamStrList();
                if(Tool.checkMapValue2(mapValue)){
                    String phone = mapValue.get("电话");
                    // The number must be exactly 11 characters and pass Tool.isPhone; the flag is
                    // reset before returning so the user can try again.
                    if (phone.length() != 11 || !Tool.isPhone(phone)) {
                        canClick = true;
                        toast("请输入正确的电话号码");
                        return;
                    }
                    String nick = mapValue.get("姓名");
                    // The phone value is read again here and passed as the third argument of the
                    // request.
                    String path = mapValue.get("电话");
                    String peopleCount = mapValue.get("人数");
                    String verifyCode = mapValue.get("验证码");
                    // The intended-property ids go as the sixth argument of the request.
                    String payRequestNo = mapValue.get("意向楼盘");
                    showWaitDialog();
                    SeeHouseClient.postHouseHouseTourSignUp(mSignUpBean.signUpId,
                            nick,
                            path,
                            peopleCount,
                            verifyCode,
                            payRequestNo,
                            new Client.RequestCallback<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject result) throws JSONException {
                                    canClick = true;
                                    dismissWaitDialog();

                                    // The event carries 1, the signUpId and the head count parsed
                                    // from the people field, and the screen then closes.
                                    RxBus.getInstance().post(new BusSeeSignUpEvent(1,mSignUpBean.signUpId,Integer.valueOf(peopleCount)));
                                    toast("报名成功");
                                    finish();
                                }

                                @Override
                                public void onStateError(int code, String error) {
                                    // Both error callbacks close the wait dialog and re-enable
                                    // submitting, so the user can retry.
                                    dismissWaitDialog();
                                    canClick = true;
                                    toast(error);
                                }

                                @Override
                                public void onNetError(int code) {
                                    dismissWaitDialog();
                                    canClick = true;
                                    toast(Tool.ERROR_STE);
                                }
                            });
                }else{
                    canClick = true;
                }
                break;
            case R.id.signUp_sendMsgTv:
                String phone = getPhone();
                //验证手机号
                if (phone.length() != 11 || !Tool.isPhone(phone)) {
                    UITool.showTitleDialog(mActivity, "请输入正确的手机号");
                    return;
                }
                OtherClient.getCode(phone, "6", new Client.RequestCallback<Object>() {

                    @Override
                    public void onSuccess(Object result) throws JSONException {
                        // Only a successful request unlocks submitting; the error callbacks just
                        // show a message and leave hadSendMsg false.
                        hadSendMsg = true;
                        sendMsgTv.setBackgroundResource(R.drawable.shape_house_head_acreage);
                        Tool.doCountDown(mActivity, sendMsgTv, "重新获取", null);
                    }

                    @Override
                    public void onStateError(int code, String error) {
                        toast(error);
                    }

                    @Override
                    public void onNetError(int code) {
                        toast(Tool.ERROR_STE);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches request code 111 from onClick; resultCode is not checked, and a back press
            // delivers null data, so the earlier choice is kept.
            case 111:
                if (data != null) {
                    String houseName = data.getStringExtra("houseName");
                    tv_like.setText(houseName);
                    likeId = data.getStringExtra("houseId");
                }
                break;
        }
    }

}
