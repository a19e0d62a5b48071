/*
 * A form to add, edit or delete one school entry. It combines a city chosen in EditAddrProActivity
 * (request 111), a school name from AddInfoActivity (request 333) and an entrance year from a
 * picker. The caller passes the entry to edit as JSON in "data", where an empty value means add
 * mode, and the user's existing schools as JSON in "oldSchoolStr" for the duplicate check. A save
 * or delete calls ImomAddClient; after a 500 ms delay the screen finishes with result code 114 and
 * a "type" extra: 1 for add, 3 for edit, 2 for delete. isLoadList and isLoadDel stop repeat taps
 * from sending a second request while one is pending.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.EditAddrProActivity;
import com.evtavel.net.buz.entity.SchoolBean;
import com.evtavel.net.buz.entity.add_friend.Province;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加学校页面
 *
 */
public class ChoiceSchoolActivity extends BaseActivity implements View.OnClickListener {

    private TextView textCityName;
    private TextView textSchoolName;
    private TextView textTimeName;
    private TextView delTv;

    /**
     * Years listed newest first; the picker's selected index is read directly from this list.
     */
    private ArrayList<String> yearItem = new ArrayList<>();

    private String oldSchoolStr;
    private List<SchoolBean> oldSchoolList;

    /**
     * JSON of the entry being edited, or "" in add mode; every add-versus-edit decision in this
     * class checks this value.
     */
    private String data;
    private Handler handler;

    /**
     * The parsed entry being edited; its ids and names are sent on save when no new city was
     * picked.
     */
    private SchoolBean jsonObject;

    private String provinceName;
    private String cityName;
    private String schoolName;
    private String timeName;
    private HouseFaceView pvYear;//入学时间
    private boolean isLoadList;
    private boolean isLoadDel;

    /**
     * The kind of result reported to the caller: 1 add, 2 delete, 3 edit.
     */
    private int type;
    /**
     * Null until the user picks a city on this screen; cheackSchool and the edit save both branch
     * on it.
     */
    private Province province;
    private RelativeLayout goToCity;

    public static void start(BaseActivity context, String data, String oldSchoolStr, int requestCode) {
        Intent intent = new Intent(context, ChoiceSchoolActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", data);
        intent.putExtra("oldSchoolStr", oldSchoolStr);
        // The caller receives the outcome in onActivityResult under the requestCode it passed in.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_school);
        textCityName = (TextView) findViewById(R.id.textCityName);
        findViewById(R.id.goToCity).setOnClickListener(this);

        textSchoolName = (TextView) findViewById(R.id.textSchoolName);
        findViewById(R.id.goToSchool).setOnClickListener(this);

        textTimeName = (TextView) findViewById(R.id.textTimeName);
        findViewById(R.id.goToTime).setOnClickListener(this);

        findViewById(R.id.add_tv).setOnClickListener(this);

        delTv = (TextView) findViewById(R.id.del_tv);
        delTv.setOnClickListener(this);

        handler = new Handler();

        oldSchoolStr = getIntent().getStringExtra("oldSchoolStr");
        // A missing extra becomes "" before parsing; the null check after parseArray covers a
        // parse that yields no list.
        if (oldSchoolStr == null)
            oldSchoolStr = "";
        oldSchoolList = JSON.parseArray(oldSchoolStr, SchoolBean.class);
        if (oldSchoolList == null)
            oldSchoolList = new ArrayList<>();

        data = getIntent().getStringExtra("data");
        if (data == null)
            data = "";
        // Edit mode fills in the form and seeds schoolName and timeName, so a save passes the
        // field checks without picking anything again.
        if (!Tool.isEmptyStr(data)) {
            jsonObject = JSON.parseObject(data, SchoolBean.class);
            // An entry with no city shows its province instead.
            textCityName.setText(TextUtils.isEmpty(jsonObject.city) ? jsonObject.province : jsonObject.city);
            textSchoolName.setText(jsonObject.schoolName);
            textTimeName.setText(jsonObject.entranceTime);
            delTv.setVisibility(View.VISIBLE);
            schoolName = jsonObject.schoolName;
            timeName = jsonObject.entranceTime;
            DLog.log(data);
        } else {
            delTv.setVisibility(View.GONE);
        }
        initYear();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goToCity: {
                //选择城市页面
                //0,地址1,户口2,家乡3，学校
                EditAddrProActivity.start(this, 3, 111);
                break;
            }
            case R.id.goToSchool: {
                //选学校页面
                Intent intent = new Intent(this, AddInfoActivity.class);
                // The current school name goes to the picker together with which=1; the answer
                // comes back under request 333.
                intent.putExtra("which", 1);
                intent.putExtra("school_name", schoolName);
                startActivityForResult(intent, 333);
                break;
            }
            case R.id.goToTime: {
                //选时间页面
                pvYear.show();
                break;
            }
            case R.id.add_tv: {//添加更改学校
                // The city check reads the label, because in edit mode province may still be null
                // while the label shows the stored city.
                if (Tool.isEmptyStr(textCityName.getText().toString().trim())) {
                    ToastUtil.show("请填写省市信息");
                    return;
                }
                if (Tool.isEmptyStr(schoolName)) {
                    ToastUtil.show("请填写学校信息");
                    return;
                }
                if (Tool.isEmptyStr(timeName)) {
                    ToastUtil.show("请填写入学时间");
                    return;
                }
                // Edit mode: check for duplicates against the other schools, then send the update
                // carrying the entry's id.
                if (!Tool.isEmptyStr(data)) {
                    for (SchoolBean bean : oldSchoolList) {
                        //全等直接返回
                        if (cheackSchool(bean)) {
                            UITool.showTitleDialog(this, "不能添加同一所学校");
                            return;
                        }
                    }

                    //调用修改学校接口
                    if (province != null) {
                        // The first argument is the entry's previous school name and the last is
                        // its id, which together identify the record being changed.
                        addSchool(jsonObject.schoolName, "中国", province.id, province.name, province.cityId,
                                province.city, schoolName, "", textTimeName.getText().toString(), "", jsonObject.id);
                    } else {
                        addSchool(jsonObject.schoolName, "中国", jsonObject.provinceId, jsonObject.province, jsonObject.cityId,
                                jsonObject.city, schoolName, "", textTimeName.getText().toString(), "", jsonObject.id);
                    }

                } else {
                    //调用添加学校接口
                    for (SchoolBean bean : oldSchoolList) {
                        //全等直接返回
                        if (cheackSchool(bean)) {
                            UITool.showTitleDialog(this, "不能添加同一所学校");
                            return;
                        }
                    }

                    // Add mode sends an empty previous name and an empty id.
                    addSchool("", "中国", province.id, province.name, province.cityId,
                            province.city, schoolName, "", timeName, "", "");

                }

                break;
            }
            case R.id.del_tv: {//删除之前学校
                // The entry is parsed again from data so the delete uses the stored name and id.
                jsonObject = JSON.parseObject(data, SchoolBean.class);
                deleteSchool(jsonObject.schoolName, jsonObject.id);
                break;
            }
        }
    }

    /**
     * 是否能添加学校
     *
     * @param bean 旧的学校
     * @return 新旧学校是否一样
     */
    private boolean cheackSchool(SchoolBean bean) {
        // With no city picked on this screen, nothing counts as a duplicate. Example: an old entry
        // with name A, provinceId p1 and cityId c1 matches once the user picks p1/c1 and school A,
        // so the save is blocked.
        if (province == null)//还没选省市
            return false;
        //判断学校名字和，省市是否一样
        return TextUtils.equals(bean.schoolName, schoolName) &&
                TextUtils.equals(bean.provinceId, province.id) && TextUtils.equals(bean.cityId, province.cityId);
    }

    private void initYear() {
        //年
        int current = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        // For current year Y the list runs from Y down to Y-100, which is 101 entries.
        int last = current - 100;
        for (int i = current; i >= last; i--) {
            yearItem.add(i + "");
        }
        pvYear = new HouseFaceView<String>(this);
        pvYear.setTime(yearItem);
        pvYear.setCyclic(false);
        // Index 0 is the current year because the list is ordered newest first.
        pvYear.setSelectOptions(0);//开始的时候选择当前年份
        pvYear.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int index) {
                timeName = yearItem.get(index);
                textTimeName.setText(timeName);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            this.province = JSON.parseObject(data.getStringExtra("data"), Province.class);
            // An empty city name falls back to the province name, so the city check on save
            // passes.
            textCityName.setText(Tool.isEmptyStr(province.city) ? province.name : province.city);
        } else if (requestCode == 333 && resultCode == 555) {
            String stringExtra = data.getStringExtra("data");
            textSchoolName.setText(Tool.isEmptyStr(stringExtra) ? "学校" : stringExtra);
            // A blank result only shows a placeholder; the name itself stays blank, so the check
            // on save rejects it.
            schoolName = stringExtra;
        }
    }

    public void addSchool(String originSchool, String country, String provinceId, String provinceName, String cityId, String cityName,
                          String schoolName, String classNumber, String entranceTime, String graduationTime, String schoolId) {
        // While a save is pending, further taps are dropped; every callback clears the flag.
        if (isLoadList)
            return;
        isLoadList = true;
        showWaitDialog();
        ImomAddClient.addSchool(originSchool, country, provinceId, provinceName, cityId, cityName, schoolName, classNumber,
                entranceTime, graduationTime, schoolId, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        isLoadList = false;
                        // A transport success can still carry a non-200 code in the body; in that
                        // case the server's msg is shown, or a default message if msg is missing.
                        if (jsonObject.getInt("code") == 200) {
                            // The add-or-edit type is decided from data when the response arrives.
                            if (TextUtils.isEmpty(data))
                                type = 1;//添加学校
                            else
                                type = 3;//修改学校
                            // The result is delivered through runnable after 500 ms instead of
                            // finishing right away.
                            handler.postDelayed(runnable, 500);
                        } else {
                            dismissWaitDialog();
                            String msg = jsonObject.getString("msg");
                            UITool.showTitleDialog(ChoiceSchoolActivity.this, msg == null ? "不能重复添加同一学校" : msg);
                        }
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        isLoadList = false;
                        dismissWaitDialog();
                        UITool.showTitleDialog(ChoiceSchoolActivity.this, msg == null ? "不能重复添加同一学校" : msg);
                    }

                    @Override
                    public void onNetError(int code) {
                        isLoadList = false;
                        dismissWaitDialog();
                        ToastUtil.show("网络异常，请稍后重试");
                    }
                });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            if (type == 1)
                dismissWaitDialog();
            // The caller reads the type extra under result code 114 to tell add, edit and delete
            // apart.
            setResult(114, intent);
            finish();
        }
    };

    public void deleteSchool(String schoolName, String schoolId) {
        if (isLoadDel)
            return;
        isLoadDel = true;
        // Delete shows no wait dialog; on failure it only resets the flag and logs, so the screen
        // stays open.
        ImomAddClient.deleteSchool(schoolName, schoolId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadDel = false;
                type = 2;//删除学校
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadDel = false;
                DLog.log("code:" + code + "--msg:" + msg);

            }

            @Override
            public void onNetError(int code) {
                isLoadDel = false;

            }
        });
    }
}
