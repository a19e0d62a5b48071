/*
 * Collects a group-buy sign-up (name, phone, gender, intended house, agreement) and posts it
 * through HouseClient.teamBuySignUp. The isFromNewHouse extra picks one of two layouts. In
 * new-house mode a house card is loaded through initData and initSetData, and an agreement
 * checkbox must be ticked. In the other mode the house name and note are shown, and an intended
 * house is picked in LikeHouseActivity, whose result replaces mHouseId and mHouseName. Typing a
 * phone number other than the stored mobile shows a code row; signUp then has the code checked by
 * the server and calls itself again once it passes.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.LikeHouseActivity;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购报名
 */
public class HouseGroupBuySignUpActivity extends BaseActivity implements View.OnClickListener {

    private AppTitleBar mTitleBar;
    private TextView mTvHouseName;
    private TextView mTvBeiZhu;
    private EditText mTvName;
    private EditText mTvPhoneNum;
    private TextView mTvSignUp;
    private ImageView mImgMan;
    private ImageView mImgWoman;
    private LinearLayout mLikeHouseParent;
    private TextView mTvLikeHouse;
    private String mHouseName;
    /**
     * Holds this activity so the anonymous listeners and network callbacks can pass it as a
     * Context and finish it.
     */
    private HouseGroupBuySignUpActivity instance;
    /**
     * Starts as true, so a user who never taps a gender is sent as gender "1".
     */
    private boolean mIsChooseMan = true;
    private String mHouseId;
    private String mTeamBuyId;
    private String mTeamBuyNote;
    private boolean mIsFromNewHouse;
    /**
     * Filled only by a successful initData response; initSetData reads it and runs only after it
     * is set.
     */
    private NewHouseDetailEntity.DataBean mData;

    /**
     * The extra keys written here are the ones onCreate reads back, so a renamed key must change
     * in both places.
     */
    public static void start(Context context, String houseName, String houseId, String teamBuyId, String teamBuyNote, boolean isFromNewHouse, String flag) {

        Intent intent = new Intent(context, HouseGroupBuySignUpActivity.class);
        intent.putExtra("houseName", houseName);
        intent.putExtra("houseId", houseId);
        intent.putExtra("teamBuyId", teamBuyId);
        intent.putExtra("teamBuyNote", teamBuyNote);
        intent.putExtra("isFromNewHouse", isFromNewHouse);
        intent.putExtra("flag", flag);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_house_group_buy_signup_activity);
        // Set before initView, because listeners created there pass instance to Tool and the
        // network layer.
        instance = this;
        Intent intent = getIntent();
        mHouseName = intent.getStringExtra("houseName");
        mHouseId = intent.getStringExtra("houseId");
        mTeamBuyId = intent.getStringExtra("teamBuyId");
        mTeamBuyNote = intent.getStringExtra("teamBuyNote");
        mIsFromNewHouse = intent.getBooleanExtra("isFromNewHouse", false);
        flag = intent.getStringExtra("flag");

        // initView must run before initData: the response callbacks toggle llHouseBody and fill
        // card views that initView looks up only in new-house mode.
        initView();
        if (mIsFromNewHouse)
            initData(mHouseId);

    }

    /**
     * Passed on as the "flag" request parameter only outside new-house mode; in new-house mode an
     * empty string is sent instead.
     */
    private String flag;

    /**
     * Asks for one house's detail. A response with a named house is stored in mData, then the card
     * is shown and filled; any state or network error hides the card.
     */
    private void initData(String id) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("id", id);
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("houseType1", "3");
        requestParam.add("live", "live");

        HouseClient.getNewHouseShow(requestParam, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity data) throws JSONException {
                // A null entity, a null data body or a null house name are all treated as "no
                // house", so initSetData never runs on partial data.
                if (data == null || data.data == null || data.data.name == null) {
                    llHouseBody.setVisibility(View.GONE);
                    return;
                }
                mData = data.data;
                llHouseBody.setVisibility(View.VISIBLE);
                initSetData();
            }

            @Override
            public void onStateError(int errCode, String errInfo) {

                llHouseBody.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(int errCode) {
                llHouseBody.setVisibility(View.GONE);
            }
        });

    }

    private ImageView imageView;
    private TextView picenewtvName;
    private CommuntityListView topCommunityListView;
    private TextView picenewtvDress;
    private CommuntityListView bottomCommunityListView;
    private TextView picenewtvPrices;

    /**
     * Reads mIsFromNewHouse, so onCreate must have copied the extras before this call.
     */
    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_house_group_buy_signup_activity);
        mTvHouseName = (TextView) findViewById(R.id.tvHouseName_house_group_buy_signup_activity);
        mTvBeiZhu = (TextView) findViewById(R.id.tvBeiZhu_house_group_buy_signup_activity);
        mTvName = findViewById(R.id.tvName_house_group_buy_signup_activity);
        mTvPhoneNum = findViewById(R.id.tvPhoneNum_house_group_buy_signup_activity);
        mTvSignUp = findViewById(R.id.tvSignUp_house_group_buy_signup_activity);
        mTvSignUp.setOnClickListener(this);
        mImgMan = findViewById(R.id.imgMan_house_group_buy_signup_activity);
        mImgMan.setOnClickListener(this);
        mImgWoman = findViewById(R.id.imgWoman_house_group_buy_signup_activity);
        mImgWoman.setOnClickListener(this);
        mLikeHouseParent = findViewById(R.id.likeHouseParent_house_group_buy_signup_activity);
        mTvLikeHouse = findViewById(R.id.tvLikeHouse_house_group_buy_signup_activity);
        mTvLikeHouse.setOnClickListener(this);

        findViewById(R.id.tvMan_house_group_buy_signup_activity).setOnClickListener(this);
        findViewById(R.id.tvWoman_house_group_buy_signup_activity).setOnClickListener(this);

        // 是否从新房来的
        mLikeHouseParent.setVisibility(mIsFromNewHouse ? View.GONE : View.VISIBLE);
        mTvHouseName.setText(mHouseName);
        // An empty or missing group-buy note shows "无" rather than a blank line.
        mTvBeiZhu.setText(Tool.isEmpty(mTeamBuyNote) ? "无" : mTeamBuyNote);
        // The stored user both prefills the phone and is the reference the text watcher below
        // compares against.
        user = Tool.getUser();
        if (user != null)
            mTvPhoneNum.setText(user.getMobile());
        llHouseBody = findViewById(R.id.house_main_newHouse_body);
        llInfo = findViewById(R.id.tv_infoTitle);
        llLoupan = findViewById(R.id.ll_loupan);
        llBeizhu = findViewById(R.id.ll_beizhu);
        llXingbie = findViewById(R.id.ll_xingbie);
        llYixiang = findViewById(R.id.ll_yixiang);
        llXieyi = findViewById(R.id.ll_xieyi);

        customercode = findViewById(R.id.customer_code);
        tvgetvcode = findViewById(R.id.tv_getvcode);
        llvcode = findViewById(R.id.ll_vcode);
        // The code row starts hidden; the watcher is attached after the prefill, so setting the
        // stored mobile never shows it.
        llvcode.setVisibility(View.GONE);
        mTvPhoneNum.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // With no stored user every number counts as new. The row is shown only when a new
                // number reaches exactly 11 characters. A new number of another length leaves the
                // row as it was, while retyping the stored mobile hides it.
                if (user != null ? !user.getMobile().equals(s.toString()) : true) {
                    if (s.toString().length() == 11) {
                        llvcode.setVisibility(View.VISIBLE);
                        tvgetvcode.setEnabled(true);
                        // A new number needs its own code checked.
                        isCode = false;
                        // The countdown lives on Tool, so it is stopped here and the button label
                        // reset. This lets a fresh code be requested for the new number at once.
                        if (Tool.countDown != null)
                            Tool.countDown.cancel(false);
                        tvgetvcode.setText("获取验证码");
                    }
                } else {
                    llvcode.setVisibility(View.GONE);
                }
            }
        });
        tvgetvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked before a code is requested; the full Tool.isPhone
                // check happens later in signUp.
                if (mTvPhoneNum.getText().length() == 11) {
                    Tool.doCountDown(instance, tvgetvcode, "重新获取");
                    OtherClient.sendCodeNumber(mTvPhoneNum.getText().toString(), "7");
                } else
                    ToastUtil.show("请输入正确的电话号码");
            }
        });
        // New-house mode hides the house-name, note, gender and intended-house rows and shows the
        // info title and agreement row. It looks up the card views, which only this mode fills,
        // and starts with the agreement unticked.
        if (mIsFromNewHouse) {
            llLoupan.setVisibility(View.GONE);
            llBeizhu.setVisibility(View.GONE);
            llXingbie.setVisibility(View.GONE);
            llYixiang.setVisibility(View.GONE);
            llInfo.setVisibility(View.VISIBLE);
            llXieyi.setVisibility(View.VISIBLE);
            imageView = findViewById(R.id.house_main_newHouse_ivIcon);
            picenewtvName = findViewById(R.id.house_main_newHouse_tvName);
            topCommunityListView = findViewById(R.id.house_main_newHouse_communityListViewTop);
            picenewtvDress = findViewById(R.id.house_main_newHouse_tvDress);
            bottomCommunityListView = findViewById(R.id.house_main_newHouse_tagCommunityListView);
            picenewtvPrices = findViewById(R.id.house_main_newHouse_tvPrices);
            iv_video = findViewById(R.id.iv_video);
            ivIsAgree = findViewById(R.id.iv_isAgree);
            ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
            isAgree = false;
            ivIsAgree.setOnClickListener(this);
            // Both the checkbox and its row get this listener: onClick toggles on iv_isAgree and
            // opens the agreement page on ll_xieyi.
            findViewById(R.id.ll_xieyi).setOnClickListener(this);
        } else {
            // Outside new-house mode the card, info title and agreement stay hidden, so signUp
            // skips the agreement check there. The intended-house picker is reached through
            // mLikeHouseParent, made visible earlier.
            llHouseBody.setVisibility(View.GONE);
            llLoupan.setVisibility(View.VISIBLE);
            llBeizhu.setVisibility(View.VISIBLE);
            llXingbie.setVisibility(View.VISIBLE);
            llYixiang.setVisibility(View.GONE);
            llInfo.setVisibility(View.GONE);
            llXieyi.setVisibility(View.GONE);
        }
    }

    private View llHouseBody;
    private View llInfo;
    private View llLoupan;
    private View llBeizhu;
    private View llXingbie;
    private View llYixiang;
    private View llXieyi;
    private User user;
    private EditText customercode;
    private TextView tvgetvcode;
    private LinearLayout llvcode;
    private ImageView ivIsAgree;

    private boolean isAgree = false;
    private boolean isCode = false;
    private ImageView iv_video;

    /**
     * The top tags are the sell state and then the house type, each added only when its TagBean
     * text is non-empty. If both are empty, the adapter is left without data.
     */
    private void initSetData() {
        GlideUtils.glideHouseItemIcon(instance, mData.imgList.firstImage, imageView);
        picenewtvName.setText(mData.name);
        HouseMainNewHouseTopTagAdapter topTagAdapter = new HouseMainNewHouseTopTagAdapter(instance);
        topCommunityListView.setAdapter(topTagAdapter);
        String type = mData.houseType;
        String sell = mData.sellState;

        List<TagBean> topTagDatas = new ArrayList<>();

        TagBean tagBean = new TagBean(sell);
        if (!TextUtils.isEmpty(tagBean.tagStr))
            topTagDatas.add(tagBean);
        TagBean tagBean2 = new TagBean(type);
        if (!TextUtils.isEmpty(tagBean2.tagStr))
            topTagDatas.add(tagBean2);
        if (!Tool.isEmptyList(topTagDatas)) {
            topTagAdapter.setDatas(topTagDatas);
            topTagAdapter.notifyDataSetChanged();
        }

        // The address is prefixed by the city area and a dash when one exists; for example, area
        // "A" and address "B" show "A-B", and an empty area shows just "B".
        String typeStr = TextUtils.isEmpty(mData.cityArea) ? "" : mData.cityArea + "-";
        String address = typeStr + mData.address;
        picenewtvDress.setText(address);

        picenewtvPrices.setText(mData.priceAvg);
        CommunityHouseTagAdapter2 adapter = new CommunityHouseTagAdapter2(instance);
        bottomCommunityListView.setAdapter(adapter);

        List<TagBean> galleryTemp = new ArrayList<>();
        if (!Tool.isEmpty(mData.tags)) {
            // For example, tags "x,y,z" show only x and y, each wrapped as TagBean(3, ...); an
            // empty tags string hides the bottom list instead.
            String[] detailTag = mData.tags.split(",");
            // 最多显示两个标签
            for (int i = 0, size = detailTag.length > 2 ? 2 : detailTag.length; i < size; i++) {
                galleryTemp.add(new TagBean(3, detailTag[i]));
            }

            adapter.setDatas(galleryTemp);
            adapter.notifyDataSetChanged();
            bottomCommunityListView.setVisibility(View.VISIBLE);
        } else {
            bottomCommunityListView.setVisibility(View.GONE);
        }
        // The video marker is shown only when the video list has a non-empty first image.
        UITool.setViewGoneOrVisible(!Tool.isEmpty(mData.videoList.firstImage), iv_video);
    }

    /**
     * 报名
     */
    private void signUp() {
        // The checks run in a fixed order (name, phone format, code, agreement, group-buy id,
        // intended house), and the first failure shows its toast and stops.
        String name = mTvName.getText().toString();
        String phone = mTvPhoneNum.getText().toString();
        if (Tool.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        if (!Tool.isPhone(phone)) {
            toast("请输入正确的电话号码");
            return;
        }
        // A code is demanded only while the code row is visible, that is, for a number other than
        // the stored mobile. The server checks it first; once it passes, isCode is set and the
        // sign-up runs again.
        if (llvcode.getVisibility() == View.VISIBLE && !isCode) {
            if (Tool.isEmpty(customercode.getText().toString())) {
                ToastUtil.show("请输入验证码");
                return;
            }
            OtherClient.checkPhoneCode(UserInfoValue.getMyAccId(), phone, customercode.getText().toString(), new Client.RequestCallback<Object>() {
                @Override
                public void onSuccess(Object s) throws JSONException {
                    // Only a body whose "code" is 200 marks the number verified and re-enters
                    // signUp. Any other code does nothing, a state error shows the server's
                    // message, and a network error is only logged.
                    if (new JSONObject(s.toString()).getInt("code") == 200) {
                        isCode = true;
                        signUp();
                    }
                }

                @Override
                public void onStateError(int errCode, String errInfo) {
                    toast(errInfo);
                }

                @Override
                public void onNetError(int errCode) {
                    DLog.log("验证码接口：" + errCode);
                }
            });
            // Returning here keeps the request from being sent before the code passes; the
            // successful callback's own signUp call finishes the work.
            return;
        }
        // The agreement is required only in new-house mode, the only mode where its checkbox is
        // shown.
        if (!isAgree && mIsFromNewHouse) {
            toast("请阅读并同意《示例网使用协议》");
            return;
        }
        if (Tool.isEmpty(mTeamBuyId)) {
            DLog.log("团购报名缺少团购Id");
            toast("缺少楼盘信息");
            return;
        }
        // The intended-house text is filled only by onActivityResult, so outside new-house mode
        // the user must come back from the picker first.
        if (!mIsFromNewHouse && Tool.isEmpty(mTvLikeHouse.getText().toString())) {
            DLog.log("团购报名缺少意向楼盘");
            toast("请选择意向楼盘");
            return;
        }
        RequestParam param = new RequestParam();
        param.add("city", Tool.getCityName());
        param.add("cityId", Tool.getCityId());
        param.add("teamBuyId", mTeamBuyId);
        param.add("name", name);
        param.add("mobile", phone);
        param.add("gender", mIsChooseMan ? "1" : "0");
        // These may be the values replaced by the picker result rather than the ones passed to
        // start.
        param.add("communityIds", mHouseId);
        param.add("communityNames", mHouseName);
        param.add("from", mIsFromNewHouse ? "newHouse" : "article");
        param.add("flag", mIsFromNewHouse ? "" : flag);
        param.add("operate", 4);
        HouseClient.teamBuySignUp(param, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {

                // Only a "code" string of "200" toasts success and closes the page. State and
                // network errors are only logged, leaving the form open with no message.
                if (data.getString("code").equals("200")) {
                    toast("报名成功");
                    instance.finish();
                }
            }

            @Override
            public void onStateError(int errCode, String errInfo) {
                DLog.log("团购报名接口：" + errInfo);
            }

            @Override
            public void onNetError(int errCode) {
                DLog.log("团购报名接口：" + errCode);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The gender icon and its label share each case, so tapping either swaps both images and
        // sets mIsChooseMan.
        switch (view.getId()) {
            case R.id.imgMan_house_group_buy_signup_activity:
            case R.id.tvMan_house_group_buy_signup_activity:
                mImgMan.setImageResource(R.drawable.xuanzehuang);
                mImgWoman.setImageResource(R.drawable.xuanzehui);
                mIsChooseMan = true;
                break;
            case R.id.imgWoman_house_group_buy_signup_activity:
            case R.id.tvWoman_house_group_buy_signup_activity:
                mImgMan.setImageResource(R.drawable.xuanzehui);
                mImgWoman.setImageResource(R.drawable.xuanzehuang);
                mIsChooseMan = false;
                break;
            case R.id.iv_isAgree:
                if (isAgree) {
                    isAgree = false;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
                } else {
                    isAgree = true;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox_selected);
                }
                break;

            case R.id.ll_xieyi:
                // 查看协议
                AgreementActivity.start(this);
                break;
            case R.id.tvLikeHouse_house_group_buy_signup_activity:
                // 选择意向楼盘
                String houseId = mHouseId.replaceAll(",", "\\|");
                LikeHouseActivity.start(this, mHouseName.replaceAll(",", "-"),
                        houseId, mTeamBuyId, 666);
                break;
            case R.id.tvSignUp_house_group_buy_signup_activity:
                signUp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 with data is handled, whatever the request code. Each extra replaces
        // the stored value only when it is non-empty.
        if (resultCode == 11 && null != data) {
            if (!Tool.isEmpty(data.getStringExtra("houseName"))) {
                String houseName = data.getStringExtra("houseName");
                mTvLikeHouse.setText(houseName);
                // The name is shown as received, but the stored copy turns double spaces into
                // commas; for example, "A  B" is displayed as is and kept as "A,B". The next
                // picker launch then turns that into "A-B".
                mHouseName = houseName.replaceAll("  ", ",");
            }
            if (!Tool.isEmpty(data.getStringExtra("houseId"))) {
                mHouseId = data.getStringExtra("houseId");
            }
        }
    }
}
