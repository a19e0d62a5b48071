/*
 * Collects a text comment with a rating for either a property listing or a news item and posts it,
 * either as a new review or as a reply to sonId. The start overloads pass extras, onCreate reads
 * them into fields, and initView wires a live character counter, the rating group, the yes/no
 * choice and the submit button. For type "house" it also loads the listing through
 * HouseClient.getNewHouseShow and fills the summary card in initSetData. The listeners store
 * commentLevel and ischeck in fields, and fabu reads both when it sends the comment through
 * HouseClient.addComment. A success code of 200 closes the screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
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
 * 我要点评
 */

public class ReviewHouseActivity extends BaseActivity {
    private ReviewHouseActivity instance;
    private AppTitleBar mTitleBar;
    private EditText etContent;
    private TextView tvNum;
    private RadioGroup radioGroup;
    /**
     * Rating sent as the comment level. It starts at 5 and the rating listener sets it to 5, 3 or
     * 1.
     */
    private int commentLevel = 5;
    private View llHouseBody;
    private ImageView imageView, iv_video;
    private TextView picenewtvName;
    private CommuntityListView topCommunityListView;
    private TextView picenewtvDress;
    private TextView picenewtvPrices;
    private CommuntityListView bottomCommunityListView;

    /**
     * Set from the yes/no radios only at submit time, then sent to addComment as 1 when true and 0
     * when false. If neither radio is checked, it keeps its previous value, which starts as false.
     */
    boolean ischeck;
    /**
     * All four are read from intent extras in onCreate. type chooses between the "house" and
     * "news" layouts, and houseType1 is forwarded to the detail request.
     */
    private String houseId, houseType1, type, sonId;
    private boolean isSon;//是否是回复
    /**
     * Listing details, assigned only after a successful load that has a name; initSetData reads
     * it.
     */
    private NewHouseDetailEntity.DataBean mData;
    private RadioButton rb_yes, rb_no;

    /**
     * This overload sets no "type" or "houseType1". type is therefore null, so neither layout
     * branch in initView runs, and fabu sends target code 2.
     */
    public static void start(Context context, String houseId, boolean isSon, String sonId) {
        Intent starter = new Intent(context, ReviewHouseActivity.class);
        starter.putExtra("houseId", houseId);
        starter.putExtra("isSon", isSon);
        starter.putExtra("sonId", sonId);
        context.startActivity(starter);
    }

    /**
     * Full launch: type "house" shows and loads the listing card, while "news" hides it.
     */
    public static void start(Context context, String houseId, String houseType1, boolean isSon, String sonId, String type) {
        Intent starter = new Intent(context, ReviewHouseActivity.class);
        starter.putExtra("houseId", houseId);
        starter.putExtra("houseType1", houseType1);
        starter.putExtra("isSon", isSon);
        starter.putExtra("sonId", sonId);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_review);
        instance = this;
        houseId = getIntent().getStringExtra("houseId");
        houseType1 = getIntent().getStringExtra("houseType1");
        type = getIntent().getStringExtra("type");
        sonId = getIntent().getStringExtra("sonId");
        isSon = getIntent().getBooleanExtra("isSon", false);

        initView();
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar);
        if (isSon) {
            mTitleBar.setTitle("回复");
        } else {
            mTitleBar.setTitle("点评");
        }
        etContent = (EditText) findViewById(R.id.et_content);
        tvNum = (TextView) findViewById(R.id.tv_num);
        llHouseBody = findViewById(R.id.house_main_newHouse_body);
        imageView = (ImageView) findViewById(R.id.house_main_newHouse_ivIcon);
        picenewtvName = (TextView) findViewById(R.id.house_main_newHouse_tvName);
        topCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop);
        picenewtvDress = (TextView) findViewById(R.id.house_main_newHouse_tvDress);
        bottomCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView);
        picenewtvPrices = (TextView) findViewById(R.id.house_main_newHouse_tvPrices);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        rb_yes = (RadioButton) findViewById(R.id.radiobutton1);
        rb_no = (RadioButton) findViewById(R.id.radiobutton2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        etContent.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // The counter shows the current length against 300, for example "12/300" after 12
                // characters. A toast appears on every change while the length is above 300.
                if (s.length() > 300) {
                    ToastUtil.show("输入的字数已经超过了限制！");
                }
                tvNum.setText(s.length() + "/300");
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the yes/no state when the button is pressed rather than through a
                // listener.
                if (rb_yes.isChecked()) {
                    ischeck = true;
                }
                if (rb_no.isChecked()) {
                    ischeck = false;
                }
                // Only a zero-length text is rejected, so text made only of spaces is still
                // posted.
                if (etContent.getText().toString().length() == 0) {
                    ToastUtil.show("不打算说点什么吗");
                } else {
                    fabu();
                }
            }
        });
        //单选监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three options to levels 5, 3 and 1. Any other checked id leaves
                // commentLevel unchanged.
                switch (checkedId) {
                    case R.id.rb_hping:
                        DLog.log("点了好评");
                        commentLevel = 5;
                        break;
                    case R.id.rb_zping:
                        DLog.log("点了中评");
                        commentLevel = 3;
                        break;
                    case R.id.rb_cping:
                        DLog.log("点了差评");
                        commentLevel = 1;
                        break;
                }
            }
        });

        // Only "house" triggers the detail request; the card stays visible until that request
        // fails or returns no name.
        if ("house".equals(type)) {
            initData(houseId);
            llHouseBody.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_yinxiang).setVisibility(View.VISIBLE);
            etContent.setHint("您觉得这个楼盘位置如何，环境怎么样，配套规划满意吗？");
        } else if ("news".equals(type)) {
            llHouseBody.setVisibility(View.GONE);
            findViewById(R.id.ll_yinxiang).setVisibility(View.GONE);
            etContent.setHint("您觉得这条资讯如何，是否对您有帮助？");
        }


    }


    /**
     * Asks for the listing by id along with the current account id, houseType1 and a fixed "live"
     * value. The card is hidden on an empty result, a state error or a network error.
     */
    private void initData(String id) {
        RequestParam param = new RequestParam();
        param.add("id", id);
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("houseType1", houseType1);
        param.add("live", "live");
        HouseClient.getNewHouseShow(param, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity ret) throws JSONException {
                // A response with no name is treated like a failure, so mData stays unset and
                // initSetData is never called.
                if (ret == null || ret.data.name == null) {
                    llHouseBody.setVisibility(View.GONE);
                    return;
                }
                mData = ret.data;
                llHouseBody.setVisibility(View.VISIBLE);
                initSetData();
            }

            @Override
            public void onStateError(int errNo, String errMsg) {
                llHouseBody.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(int e) {
                llHouseBody.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the summary card from mData: cover image, name, top tags, a styled location line,
     * price, bottom tags and the video marker.
     */
    private void initSetData() {
        GlideUtils.glideHouseItemIcon(instance, mData.imgList.firstImage, imageView);
        picenewtvName.setText(mData.name);
        HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(instance);
        topCommunityListView.setAdapter(topAdapter);
        String houseType = mData.houseType;
        String sellState = mData.sellState;
        // Top tags are added in the order sale state, rent state, house type, and any whose tagStr
        // is empty is skipped.
        List<TagBean> datas = new ArrayList<TagBean>();
        TagBean tagBean = new TagBean(sellState);
        if (!TextUtils.isEmpty(tagBean.tagStr)) {
            datas.add(tagBean);
        }
        tagBean = new TagBean(mData.rentState);
        if (!TextUtils.isEmpty(tagBean.tagStr)) {
            datas.add(tagBean);
        }
        tagBean = new TagBean(houseType);
        if (!TextUtils.isEmpty(tagBean.tagStr)) {
            datas.add(tagBean);
        }
        // The adapter is only given data when at least one tag survived.
        if (!Tool.isEmptyList(datas)) {
            topAdapter.setDatas(datas);
            topAdapter.notifyDataSetChanged();
        }

        //处理小区等信息
        String adress = "";
        // The entry whose key equals mData.houseType1 becomes adress and is placed first. Every
        // other value is trimmed and appended to sb with a trailing space.
        StringBuffer sb = new StringBuffer();
        if (!Tool.isEmptyList(mData.houseType1Array)) {
            for (int i = 0; i < mData.houseType1Array.size(); i++) {
                if (mData.houseType1Array.get(i).key.equals(mData.houseType1)) {
                    adress = mData.houseType1Array.get(i).value;
                } else {
                    sb.append(mData.houseType1Array.get(i).value.trim() + " ");
                }
            }
        }
        String other = "";
        if (sb.length() > 0) {
            // Drops the final trailing space that the loop left in sb.
            other = sb.substring(0, sb.length() - 1);
        }
        // Example: entries k1 "East", k2 "Park", k3 "Lake" with houseType1 "k2" give adress "Park"
        // and other "Park East Lake". With cityArea "North" and businessArea "Mall", this becomes
        // "Park East Lake | North-Mall".
        if (!Tool.isEmpty(adress)) {
            if (other.length() != 0) {
                other = adress + " " + other;
            } else {
                other = adress;
            }
        }
        if (!Tool.isEmpty(other)) {
            // The " | " separator is used only when some text comes before the city area.
            other = other + (TextUtils.isEmpty(mData.cityArea) ? "" : " | " + mData.cityArea);
        } else {
            other = other + (TextUtils.isEmpty(mData.cityArea) ? "" : mData.cityArea);
        }
        other = other + (TextUtils.isEmpty(mData.businessArea) ? "" : "-" + mData.businessArea);
        // SPANNABLE is required so that getText on the next line can be cast to Spannable.
        picenewtvDress.setText(other, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) picenewtvDress.getText();
        // Colours and underlines the first adress.length() characters. These are exactly adress,
        // because it was put at the start of the line.
        if (!Tool.isEmpty(adress)) {
            spannable.setSpan(new ForegroundColorSpan(instance.getResources().getColor(R.color.blue_304D7E)), 0, adress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), 0, adress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        picenewtvPrices.setText(mData.price);


        CommunityHouseTagAdapter2 bottomAdapter = new CommunityHouseTagAdapter2(instance);
        bottomCommunityListView.setAdapter(bottomAdapter);
        // Bottom tags are every houseType2Array entry followed by every label, each wrapped as
        // TagBean(3, value). The list is hidden when there are none.
        List<TagBean> bottomdatas = new ArrayList<TagBean>();
        if (!Tool.isEmptyList(mData.houseType2Array)) {
            for (int i = 0; i < mData.houseType2Array.size(); i++) {
                bottomdatas.add(new TagBean(3, mData.houseType2Array.get(i)));
            }
        }
        if (!Tool.isEmptyList(mData.label)) {
            for (int i = 0; i < mData.label.size(); i++) {
                bottomdatas.add(new TagBean(3, mData.label.get(i)));
            }
        }

        if (!Tool.isEmptyList(bottomdatas)) {
            bottomAdapter.setDatas(bottomdatas);
            bottomAdapter.notifyDataSetChanged();
            bottomCommunityListView.setVisibility(View.VISIBLE);
        } else {
            bottomCommunityListView.setVisibility(View.GONE);
        }
        // The video icon is visible only when the video list has a non-empty first image.
        UITool.setViewGoneOrVisible(!Tool.isEmpty(mData.videoList.firstImage), iv_video);
    }

    private void fabu() {
        // Sends houseId, the text, sonId, the rating, the reply flag, target 1 for "house" and 2
        // otherwise, and 1 or 0 from ischeck.
        HouseClient.addComment(houseId, etContent.getText().toString(), sonId, commentLevel, isSon, "house".equals(type) ? 1 : 2, !ischeck ? 0 : 1, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject ret) throws JSONException {
                // Only code 200 gives feedback and closes the screen. Other codes in a successful
                // response leave it open with no message.
                if (ret.getInt("code") == 200) {
                    // A house comment reports plain success. Other types report success and say
                    // the comment will be shown after it is approved.
                    ToastUtil.show("house".equals(type) ? "发布成功" : "发布成功，审核通过后将为您展示");
                    finish();
                }
            }

            @Override
            public void onStateError(int errNo, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void onNetError(int e) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }
}
