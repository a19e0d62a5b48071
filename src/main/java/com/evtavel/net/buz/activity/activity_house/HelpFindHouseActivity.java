/*
 * Runs a "help me find a home" request form: the user enters a phone number, a min and max budget,
 * one or more unit sizes by checkbox and target locations from an area/subway dialog, and must
 * tick the agreement icon before submitting. On create it loads the city's area and subway tree
 * into areaAndSubWayBean, trimming leading "不限" entries and stamping each child with its parent's
 * index. Dialog picks are grouped back to their parents through that index into the wantArea and
 * wantSubway JSON strings. signUp validates the form, posts it with HouseClient.houseHelp and, on
 * success, caches the entries and the server result under a key made of account id, city name and
 * a constant; initView reads those entries back to prefill the form.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.QiuZuQiuGouDiDuanBean;
import com.evtavel.net.buz.entity.EvtavelWantAreaBean;
import com.evtavel.net.buz.entity.EvtavelWantAreaBusiness2Bean;
import com.evtavel.net.buz.entity.EvtavelWantAreaBusinessBean;
import com.evtavel.net.buz.entity.EvtavelWantSubwayBean;
import com.evtavel.net.buz.entity.EvtavelWantSubwayStationBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.listener.HouseSureCaleListencer;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.HouseRentSaleBottomDialog;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮我找房
 */

public class HelpFindHouseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Kept so the network callback in signUp can finish this activity once the request succeeds.
     */
    private HelpFindHouseActivity instance;
    private EditText minPrice;
    private EditText maxPrice;
    private ImageView ivCleandiduan;
    private TextView tvDidua;
    private EditText mTvPhoneNum;
    private TextView mTvSignUp;
    private boolean isCode = false;
    private ImageView ivIsAgree;
    /**
     * Toggled by the agreement icon; signUp stops with a toast while this is false.
     */
    private boolean isAgree;
    private User user;
    /**
     * Filled by initSetHeadData and handed to the location dialog; getSelectedAreaData and
     * getSelectedSubData index into its lists by secoundIndex, so they rely on the header data
     * having arrived first.
     */
    private QiuZuQiuGouDiDuanBean areaAndSubWayBean = new QiuZuQiuGouDiDuanBean();
    private HouseRentSaleBottomDialog diDuanDialog;
    /**
     * Set from the dialog's area selection by getSelectedAreaData; empty string when that
     * selection is empty.
     */
    private String wantArea;
    /**
     * Set from the dialog's subway selection by getSelectedSubData; empty string when that
     * selection is empty.
     */
    private String wantSubway;
    /**
     * Comma-joined locations restored from the saved form data in initView.
     */
    private String location;
    /**
     * These three arrays are parallel to checkBoxIds by position: when box i is checked,
     * hxingListValue[i] holds hxingListNum[i], otherwise -1. Checking the second and fourth boxes
     * gives {-1, 2, -1, 4, -1, -1}.
     */
    private String[] hxingList = {"一居", "二居", "三居", "四居", "五居", "五居以上"};
    private int[] hxingListNum = {1, 2, 3, 4, 5, 6};
    private int[] hxingListValue = {-1, -1, -1, -1, -1, -1};
    /**
     * Comma-joined numbers of the checked boxes, e.g. "2,4", rebuilt on every check change; empty
     * when nothing is checked, which signUp rejects.
     */
    private String chooseHxing;
    /**
     * Order matches hxingList, so box i is labelled hxingList[i] and maps to hxingListNum[i].
     */
    protected int[] checkBoxIds = {
            R.id.house_release_checkBox01,
            R.id.house_release_checkBox02,
            R.id.house_release_checkBox03,
            R.id.house_release_checkBox04,
            R.id.house_release_checkBox05,
            R.id.house_release_checkBox06};
    /**
     * Locations restored from saved data that are still shown; a new dialog selection is appended
     * after them, and the clear icon resets this to an empty list.
     */
    private List<String> selectLocation = new ArrayList<>();

    /**
     * An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, HelpFindHouseActivity.class);
        if (!(context instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpfhouse);
        instance = this;
        initView();
        // The header data fills areaAndSubWayBean inside initSetHeadData itself; only a failed
        // load reaches this listener, which swaps in the error view.
        initSetHeadData(new HeadDiDuanListencer() {
            @Override
            public void onFailure() {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    private void initView() {
        minPrice = (EditText) findViewById(R.id.et_minPrice);
        maxPrice = (EditText) findViewById(R.id.et_maxPrice);
        tvDidua = (TextView) this.findViewById(R.id.house_release_diduan);
        tvDidua.setOnClickListener(this);
        ivCleandiduan = (ImageView) findViewById(R.id.iv_cleandiduan);
        ivCleandiduan.setOnClickListener(this);
        mTvPhoneNum = (EditText) this.findViewById(R.id.tvPhoneNum_house_group_buy_signup_activity);
        mTvSignUp = (TextView) this.findViewById(R.id.tvSignUp_house_group_buy_signup_activity);
        mTvSignUp.setOnClickListener(this);
        ivIsAgree = (ImageView) findViewById(R.id.iv_isAgree);
        // The agreement icon starts unticked on every launch, so the user must tick it again
        // before each submit.
        ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
        isAgree = false;
        ivIsAgree.setOnClickListener(this);
        findViewById(R.id.ll_xieyi).setOnClickListener(this);
        // Prefills the phone field with the logged-in user's mobile; saved form data restored
        // below overwrites it.
        user = Tool.getUser();
        if (user != null) {
            mTvPhoneNum.setText(user.getMobile());
        }
        mTvPhoneNum.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (user != null) {
                    user.getMobile().equals(s.toString());
                }
            }
        });


        // Swaps the clear icon's image: a cancel image while a location is shown, the "more" image
        // when empty. The same icon clears the text in onClick.
        tvDidua.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ivCleandiduan.setImageResource(R.mipmap.ic_quxiao);
                } else {
                    ivCleandiduan.setImageResource(R.mipmap.now_more);
                }
            }
        });
        /**
         * 监听户型的勾选
         */
        for (int checkBoxId : checkBoxIds) {
            CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
            checkBox.setOnCheckedChangeListener(this);
        }
        // Labels each box from hxingList by position.
        for (int i = 0; i < checkBoxIds.length; i++) {
            CheckBox checkBox = (CheckBox) findViewById(checkBoxIds[i]);
            checkBox.setText(hxingList[i]);
        }
        // Saved entries: phone, "min-max万", selected unit names, then selected locations
        final List<String> beanHouseData = (List<String>) LocalValue.getSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.HELP_DATA, String.class);
        if (!Tool.isEmptyList(beanHouseData)){
            mTvPhoneNum.setText(beanHouseData.get(0));
            // The budget entry such as "100-200万" splits into "100" and "200万"; dropping the last
            // character of the second part leaves "200" for the max field.
            String[] split1 = beanHouseData.get(1).split("-");
            minPrice.setText(split1[0]);
            maxPrice.setText(split1[1].substring(0,split1[1].length()-1));
            int curUnIt=0;
            // Entries from index 2 that equal a unit name tick that box; curUnIt counts the
            // matches so the location entries can be found after them.
            for (int i=2;i<beanHouseData.size();i++){
                for (int j=0;j<hxingList.length;j++){
                    if (hxingList[j].equals(beanHouseData.get(i))){
                        CheckBox checkBox= (CheckBox) findViewById(checkBoxIds[j]);
                        checkBox.setChecked(true);
                        curUnIt++;
                    }
                }

            }
            DLog.log(curUnIt+"---aaaaaaaaaaa");
            StringBuilder builder=new StringBuilder();
            boolean isF=true;
            // With saved data [phone, "100-200万", "二居", "三居", "A", "B"], curUnIt is 2,
            // selectLocation becomes ["A", "B"] and the field shows "A,B".
            selectLocation=beanHouseData.subList(2+curUnIt,beanHouseData.size());
            // isF suppresses the comma before the first item, so the locations are joined without
            // a leading separator.
            for (int k=2+curUnIt;k<beanHouseData.size();k++){
                if (isF){
                    isF=false;
                }else {
                    builder.append(",");
                }
                builder.append(beanHouseData.get(k));
            }
            location=builder.toString();
            tvDidua.setText(location);

        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears only when something is shown, resetting both the text and the restored
            // location list.
            case R.id.iv_cleandiduan:
                if (tvDidua.getText().toString().length() > 0) {
                    tvDidua.setText("");
                    selectLocation = new ArrayList<>();
                    ivCleandiduan.setImageResource(R.mipmap.now_more);
                }
                break;
            case R.id.house_release_diduan:
                // The dialog is built on the first tap and reused afterwards, so its confirm
                // callback is registered once.
                if (diDuanDialog == null) {
                    diDuanDialog = HouseReleaseTool.showCityArearDialog(mBaseActivity, areaAndSubWayBean, new HouseSureCaleListencer() {
                        @Override
                        public void sureClick(final String showTvStr, String area, String subway) {
                            getSelectedAreaData(area);
                            getSelectedSubData(subway);
                            if (!Tool.isEmpty(showTvStr)) {
                                DLog.log("showTvStr----------" + showTvStr);
                                String[] split = showTvStr.substring(0, showTvStr.length()-1).split(",");
                                List<String> strings = new ArrayList<>();
                                for (int i = 0; i < split.length; i++) {
                                    strings.add(split[i]);
                                }
                                DLog.log(strings.toString());
//                                判断地段归属去重
                                for (int i=0;i<strings.size();i++){
                                    DLog.log("------------"+selectLocation.toString());
                                    if ( !Tool.isEmptyList(selectLocation)){
                                        for (int j=0;j<selectLocation.size();j++){
                                            if (strings.get(i).equals(selectLocation.get(j))){
                                                selectLocation.remove(j);
                                            }
                                        }
                                    }

                                    DLog.log("++++++++++++++++"+selectLocation.toString());
                                }
                                // Restored locations come first, then the new selection: restored
                                // ["A", "B"] with showTvStr "B,C," leaves ["A"] and shows "A,B,C".
                                if (!Tool.isEmptyList(selectLocation)){
                                    StringBuilder builder=new StringBuilder();
                                    boolean isF=true;
                                    for (int k=0;k<selectLocation.size();k++){
                                        if (isF){
                                            isF=false;
                                        }else {
                                            builder.append(",");
                                        }
                                        builder.append(selectLocation.get(k));
                                    }
                                    tvDidua.setText(builder.toString()+","+showTvStr.substring(0,showTvStr.length()-1));
                                }else {
                                    tvDidua.setText(showTvStr.substring(0,showTvStr.length()-1));
                                }
                            }

                        }
                    });
                }
                // Avoids calling show on a dialog that is already visible.
                if (!diDuanDialog.isShowing()) {
                    diDuanDialog.show();
                }
                break;
            case R.id.iv_isAgree:
                // Flips the agreement flag and its image together.
                if (isAgree) {
                    isAgree = false;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
                } else {
                    isAgree = true;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox_selected);
                }
                break;
            case R.id.ll_xieyi:
                AgreementActivity.start(this);
                break;
            case R.id.tvSignUp_house_group_buy_signup_activity:
                signUp();
                break;

        }
    }

    /**
     * Checks phone, agreement, min budget, max budget, unit choice and location in that order; the
     * first failure shows a toast and returns without a request. helpData is built in the layout
     * initView reads back: phone, "min-max万", unit names, then locations.
     */
    private void signUp() {
        RequestParam requestParam = new RequestParam();
        final List<String> helpData=new ArrayList<>();
        String phone = mTvPhoneNum.getText().toString();
        if (!Tool.isPhone(phone)) {
            toast("请输入正确的电话号码");
            return;
        } else {
            helpData.add(phone);
        }
        if (!isAgree) {
            toast("请阅读并同意《搜房网使用协议》");
            return;
        }
        if (Tool.isEmpty(minPrice.getText().toString())) {
            toast("请输入最小预算");
            return;
        }
        if (Tool.isEmpty(maxPrice.getText().toString())) {
            toast("请输入最大预算");
            return;
        }
        // Both fields are non-empty here after the checks above, so the budget entry always lands
        // at index 1 of helpData.
        if (!Tool.isEmpty(minPrice.getText().toString())&&!Tool.isEmpty(maxPrice.getText().toString())) {
            helpData.add(minPrice.getText().toString()+"-"+maxPrice.getText().toString()+"万");
        }
        if (Tool.isEmpty(chooseHxing)) {
            toast("请选择户型");
            return;
        }

        String[] split = chooseHxing.split(",");

        // Walks units in hxingList order and matches each against the chosen numbers. The key uses
        // the position j in chooseHxing and the value is the array index i: "2,4" adds unit[0]=1
        // and unit[1]=3, and helpData gets "二居" and "三居".
        for (int i = 0; i < hxingListNum.length; i++) {
            for (int j = 0; j < split.length; j++) {

                if (hxingListNum[i] == Integer.parseInt(split[j])) {
                    requestParam.add("unit[" + j + "]", i);
                    helpData.add(hxingList[i]);
                }
            }
        }
        if (Tool.isEmpty(tvDidua.getText().toString())) {
            toast("请选择意向购房区域");
            return;
        } else {
            // Each comma-separated name in the location field becomes its own address[i] parameter
            // and helpData entry.
            String[] split1 = tvDidua.getText().toString().split(",");

            for (int i = 0; i < split1.length; i++) {
                requestParam.add("address[" + i + "]", split1[i]);
                helpData.add(split1[i]);
            }
        }

        requestParam.add("city", Tool.getCityName());
        requestParam.add("mobile", phone);
        requestParam.add("min_price", minPrice.getText().toString());
        requestParam.add("max_price", maxPrice.getText().toString());
        // The old saved form is removed before the request; it is written again only in onSuccess,
        // so a failed request leaves no saved form.
        LocalValue.deleteSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.HELP_DATA, String.class);
        DLog.log(helpData.toString());
        HouseClient.houseHelp(requestParam, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                toast("预约成功");
                List<HouseListEntity> beans = JSON.parseArray(jsonObject.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(jsonObject.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);

                LocalValue.saveSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.HELP_DATA, helpData);
                LocalValue.deleteSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.HELP_RESULT, HouseListEntity.class);
                LocalValue.deleteSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.ONLINESERVICE, OnSaleHouseEntity.LineServiceBean.class);
                LocalValue.saveSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.HELP_RESULT, beans);
                LocalValue.saveSingleObject(UserInfoValue.getMyAccId()+Tool.getCityName() + CommenStaticData.ONLINESERVICE, lineServiceBean);
                instance.finish();
            }

            @Override
            public void onStateError(int code, String error) {
                DLog.log("帮我找房接口：" + error);
                toast(error);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("帮我找房接口：" + code);
                toast("预约失败了");
            }
        });
    }

    private void initSetHeadData(final HeadDiDuanListencer listencer) {
        HouseClient.getHeaderData(Tool.getCityName(), new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean data) {
                List<HouseHeaderEntity.DataBean.AreaBean> area = data.getArea();
                if (!Tool.isEmptyList(area)) {
                    areaAndSubWayBean.area = area;
                    // get(0) is reached only for a non-empty list; a leading "不限" area is removed
                    // so it cannot be chosen.
                    HouseHeaderEntity.DataBean.AreaBean areaBean = areaAndSubWayBean.area.get(0);
                    String cityArea = areaBean.getCityArea();
                    if (cityArea.equals("不限")) {
                        areaAndSubWayBean.area.remove(0);
                    }
                    for (HouseHeaderEntity.DataBean.AreaBean areaBean2 : areaAndSubWayBean.area) {
                        List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> businessAreaBeen = areaBean2.getBusinessArea();
                        // Same trimming one level down: a leading "不限" business area is dropped
                        // from each area that has any.
                        if (!businessAreaBeen.isEmpty()) {
                            String businessArea = businessAreaBeen.get(0).getBusinessArea();
                            if (businessArea.equals("不限")) {
                                businessAreaBeen.remove(0);
                            }
                        }
                    }
                }
                // Runs after the removals so secoundIndex equals the parent's final position in
                // area; getSelectedAreaData uses it with area.get to find the parent.
                if (!Tool.isEmptyList(areaAndSubWayBean.area)) {
                    for (int i = 0; i < areaAndSubWayBean.area.size(); i++) {
                        List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> businessAreaBeen = areaAndSubWayBean.area.get(i).getBusinessArea();
                        for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean businessAreaBeanSub : businessAreaBeen) {
                            businessAreaBeanSub.secoundIndex = i;
                        }
                    }
                }

                List<HouseHeaderEntity.DataBean.SubwayBean> subway = data.getSubway();
                if (!Tool.isEmptyList(subway)) {
                    areaAndSubWayBean.subway = subway;
                    HouseHeaderEntity.DataBean.SubwayBean subwayBean = areaAndSubWayBean.subway.get(0);
                    // The constant is on the left of equals, so a null line name does not throw
                    // here.
                    if ("不限".equals(subwayBean.subwayLine)) {
                        areaAndSubWayBean.subway.remove(0);
                    }
                    for (HouseHeaderEntity.DataBean.SubwayBean areaBean2 : areaAndSubWayBean.subway) {
                        List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> businessAreaBeen = areaBean2.getSubwayStation();
                        if (!businessAreaBeen.isEmpty()) {
                            String businessArea = businessAreaBeen.get(0).getSubwayStation();
                            if (businessArea.equals("不限")) {
                                businessAreaBeen.remove(0);
                            }
                        }
                    }
                }
                // Stamps each station with its line's position in subway after trimming, for
                // getSelectedSubData to look up the line.
                if (!Tool.isEmptyList(areaAndSubWayBean.subway)) {
                    for (int i = 0; i < areaAndSubWayBean.subway.size(); i++) {
                        List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> subwayBeen = areaAndSubWayBean.subway.get(i).getSubwayStation();
                        for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subwayBeanSub : subwayBeen) {
                            subwayBeanSub.secoundIndex = i;
                        }
                    }
                }


            }

            @Override
            public void onFailure() {
                listencer.onFailure();

            }
        });
    }

    // 将选中数据转为json
    private void getSelectedAreaData(String area) {
        // Parses the selected business areas, collects their distinct secoundIndex values, and for
        // each index builds one entry holding the parent area's name and id plus the selected
        // business areas under it. Picks with indices 0, 0 and 2 give two area entries, the first
        // with two business areas. HashSet iteration order is not specified, so area order in the
        // JSON may differ from the dialog's.
        if (!TextUtils.isEmpty(area)) {
            EvtavelWantAreaBean evtavelWantAreaBean = new EvtavelWantAreaBean();
            evtavelWantAreaBean.city = Tool.getCityName();
            evtavelWantAreaBean.cityId = Tool.getCityId();
            List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> businessAreaBeen = JSON.parseArray(area, HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean.class);
            List<EvtavelWantAreaBusinessBean> wantAreas = new ArrayList<>();
            Set<Integer> numbers = new HashSet<>();
            for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean businessAreaBean : businessAreaBeen) {
                numbers.add(businessAreaBean.secoundIndex);
            }
            DLog.log(numbers.toString());
            for (Integer integer : numbers) {
                HouseHeaderEntity.DataBean.AreaBean areaBean = areaAndSubWayBean.area.get(integer);
                EvtavelWantAreaBusinessBean areaBusinessBean = new EvtavelWantAreaBusinessBean();
                areaBusinessBean.cityArea = areaBean.getCityArea();
                areaBusinessBean.cityAreaId = areaBean.getCityAreaId();
                List<EvtavelWantAreaBusiness2Bean> business2List = new ArrayList<>();
                business2List.clear();
                for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean businessAreaBean : businessAreaBeen) {
                    if (integer.intValue() == businessAreaBean.secoundIndex) {
                        EvtavelWantAreaBusiness2Bean business2Bean = new EvtavelWantAreaBusiness2Bean();
                        business2Bean.businessArea = businessAreaBean.businessArea;
                        business2Bean.businessAreaId = businessAreaBean.businessAreaId;
                        business2List.add(business2Bean);
                    }
                }
                areaBusinessBean.businessArea = business2List;
                wantAreas.add(areaBusinessBean);
            }
            evtavelWantAreaBean.cityArea = wantAreas;
            wantArea = JSON.toJSONString(evtavelWantAreaBean);
        } else {
            wantArea = "";
        }

    }

    /**
     * Same grouping as for areas, by line instead of city area, but the result is a bare JSON
     * array of lines with no city fields around it.
     */
    private void getSelectedSubData(String subway) {
        if (!TextUtils.isEmpty(subway)) {
            List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> businessAreaBeen = JSON.parseArray(subway, HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean.class);
            List<EvtavelWantSubwayBean> wantSubways = new ArrayList<>();
            Set<Integer> numbers = new HashSet<>();
            for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean businessAreaBean : businessAreaBeen) {
                numbers.add(businessAreaBean.secoundIndex);
            }
            for (Integer integer : numbers) {
                HouseHeaderEntity.DataBean.SubwayBean areaBean = areaAndSubWayBean.subway.get(integer);
                EvtavelWantSubwayBean areaBusinessBean = new EvtavelWantSubwayBean();
                areaBusinessBean.subwayLineId = areaBean.subwayLineId;
                areaBusinessBean.subwayLine = areaBean.subwayLine;
                List<EvtavelWantSubwayStationBean> business2List = new ArrayList<>();
                for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean businessAreaBean : businessAreaBeen) {
                    if (integer.intValue() == businessAreaBean.secoundIndex) {
                        EvtavelWantSubwayStationBean business2Bean = new EvtavelWantSubwayStationBean();
                        business2Bean.subwayStation = businessAreaBean.subwayStation;
                        business2Bean.subwayStationId = businessAreaBean.subwayStationId;
                        business2List.add(business2Bean);
                    }
                }
                areaBusinessBean.subwayStation = business2List;
                wantSubways.add(areaBusinessBean);
            }

            wantSubway = JSON.toJSONString(wantSubways);
        } else {
            wantSubway = "";
        }

    }

    /**
     * Callback for initSetHeadData; the header success path does not call it, only failure is
     * forwarded.
     */
    interface HeadDiDuanListencer {
        void onSuccess();

        void onFailure();
    }

    /**
     * Updates the slot of the box that changed, then rebuilds chooseHxing from all slots in box
     * order: ticking boxes 4 then 2 still gives "2,4".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        for (int i = 0; i < checkBoxIds.length; i++) {
            if (id == checkBoxIds[i]) {
                hxingListValue[i] = (isChecked) ? hxingListNum[i] : -1;
                DLog.log(hxingListValue[i] + "------------hxingListValue");
                break;
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < hxingListValue.length; i++) {
            if (hxingListValue[i] != -1) {
                buffer.append(hxingListValue[i] + ",");
            }

        }
        String s = buffer.toString();
        // 防止由于没选中任何时,而截取时产生异常
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(0, s.length() - 1);
            DLog.log(s);
        }
        chooseHxing = s;
    }
}
